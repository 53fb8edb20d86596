/*
 * Fills the shared tour page layout with a fixed title and one line of text; only these two
 * strings differ between the tour pages.
 */
package com.alriren.fragment.app_tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriren.R;

/**
 * App tour page: Activity requests.
 */
public class ActivityRequestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_app_tour_page, container, false);
        ((TextView) v.findViewById(R.id.tour_title_tv)).setText("Activity requests");
        ((TextView) v.findViewById(R.id.tour_text_tv)).setText("Invite friends and people near you to join an activity.");
        return v;
    }

    /**
     * Puts text in the arguments under msg, where it survives re-creation, but onCreateView
     * ignores it and always shows the same strings.
     */
    public static ActivityRequestFragment newInstance(String text) {
        ActivityRequestFragment f = new ActivityRequestFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
