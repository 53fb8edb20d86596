/*
 * Inflates the common tour page and sets this page's own title and text on its two TextViews; the
 * result depends on nothing outside this class.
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
 * App tour page: Fitness feed.
 */
public class FitnessFeedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_tour_page, container, false);
        ((TextView) v.findViewById(R.id.tour_title_tv)).setText("Fitness feed");
        ((TextView) v.findViewById(R.id.tour_text_tv)).setText("See what your friends and people nearby are doing.");
        return v;
    }

    /**
     * Keeps text as the msg argument so it survives the fragment being re-created; nothing in this
     * class reads it back, so any text gives the same page.
     */
    public static FitnessFeedFragment newInstance(String text) {
        FitnessFeedFragment f = new FitnessFeedFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
