/*
 * Inflates the common tour page layout and writes a fixed title and sentence into it, so this page
 * looks the same every time it is created.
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
 * App tour page: Your fitness profile.
 */
public class FitnessProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_tour_page, container, false);
        ((TextView) v.findViewById(R.id.tour_title_tv)).setText("Your fitness profile");
        ((TextView) v.findViewById(R.id.tour_text_tv)).setText("Keep your goal, workout schedule and max lifts in one place.");
        return v;
    }

    /**
     * Factory used in place of a constructor with parameters; text is kept under msg in the
     * arguments, but the page content never depends on it.
     */
    public static FitnessProfileFragment newInstance(String text) {
        FitnessProfileFragment f = new FitnessProfileFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
