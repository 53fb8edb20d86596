/*
 * Inflates the common tour page layout and sets one fixed title and sentence; only those strings
 * set it apart from the other tour pages.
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
 * App tour page: Gym partner requests.
 */
public class GymPatnerRequestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_tour_page, container, false);
        ((TextView) v.findViewById(R.id.tour_title_tv)).setText("Gym partner requests");
        ((TextView) v.findViewById(R.id.tour_text_tv)).setText("Find a partner for your next workout at your gym.");
        return v;
    }

    /**
     * Wraps text in an arguments Bundle under msg, which survives re-creation; onCreateView does
     * not read it, so the page shows the same strings for any text.
     */
    public static GymPatnerRequestFragment newInstance(String text) {
        GymPatnerRequestFragment f = new GymPatnerRequestFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
