/*
 * Runs a four-page swipeable tour. onCreate inflates the layout and finds the ViewPager, inisilize
 * binds two captions and four indicator dots into static fields, and setpager attaches the
 * fragment adapter and a page listener. The listener is a static nested class, so it reaches the
 * views only through those static fields, which inisilize must fill before any page change can
 * arrive. On each page selection it colours the dot for that page and swaps which caption is
 * visible on the last page. onClick and getFinalLogger do nothing here.
 */
package com.alriren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.fragment.app_tour.ActivityRequestFragment;
import com.alriren.fragment.app_tour.FitnessFeedFragment;
import com.alriren.fragment.app_tour.FitnessProfileFragment;
import com.alriren.fragment.app_tour.GymPatnerRequestFragment;
import com.alriren.network.JsonResponce;

import org.json.JSONObject;

public class AppTourActivity extends FragmentActivity implements View.OnClickListener, JsonResponce {
    /**
     * Static so the static PageListener can update them; they point at the views of the most
     * recently created instance of this activity.
     */
    static ImageView btn1, btn2, btn3, btn4;
    ViewPager pager;

    static TextView static_tv, static2_tv;

    PageListener pageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frgactivity_apptour);
        pager = (ViewPager) findViewById(R.id.viewPager);
        // With four pages, a limit of 3 keeps every other page's fragment alive, so swiping never
        // recreates a page.
        pager.setOffscreenPageLimit(3);
        // Must run before setpager so the static views are set before the listener can use them.
        inisilize();
        setpager();
    }

    private void inisilize() {

        static_tv = (TextView) findViewById(R.id.static_tv);
        static2_tv = (TextView) findViewById(R.id.static2_tv);
        // onPageSelected fires only when the page changes, so the initial state for page 0 (first
        // caption, first dot coloured) is set here rather than by the listener.
        static_tv.setVisibility(View.VISIBLE);
        static2_tv.setVisibility(View.GONE);

        btn1 = (ImageView) findViewById(R.id.btn1);
        btn2 = (ImageView) findViewById(R.id.btn2);
        btn3 = (ImageView) findViewById(R.id.btn3);
        btn4 = (ImageView) findViewById(R.id.btn4);

        btn1.setBackgroundResource(R.drawable.tv_colored_circle);
    }

    /*---------- You need a ViewPager and an adapter for it ---------- */
    public void setpager() {

        // The adapter decides which fragment sits at each position; PageListener assumes the same
        // four positions.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        pageListener = new PageListener();
        pager.setOnPageChangeListener(pageListener);

    }


    /*---------- Listener class to get the pager's notifications ---------- */
    private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
            // Each case colours exactly one dot and resets the other three; for example, swiping
            // to position 2 colours btn3 and clears btn1, btn2 and btn4. A position outside 0 to 3
            // leaves every view unchanged.
            switch (position) {
                case 0:
                    static_tv.setVisibility(View.VISIBLE);
                    static2_tv.setVisibility(View.GONE);
                    btn1.setBackgroundResource(R.drawable.tv_colored_circle);
                    btn2.setBackgroundResource(R.drawable.tv_circle);
                    btn3.setBackgroundResource(R.drawable.tv_circle);
                    btn4.setBackgroundResource(R.drawable.tv_circle);
                    break;
                case 1:
                    static_tv.setVisibility(View.VISIBLE);
                    static2_tv.setVisibility(View.GONE);
                    btn1.setBackgroundResource(R.drawable.tv_circle);
                    btn2.setBackgroundResource(R.drawable.tv_colored_circle);
                    btn3.setBackgroundResource(R.drawable.tv_circle);
                    btn4.setBackgroundResource(R.drawable.tv_circle);
                    break;
                case 2:
                    static_tv.setVisibility(View.VISIBLE);
                    static2_tv.setVisibility(View.GONE);
                    btn1.setBackgroundResource(R.drawable.tv_circle);
                    btn2.setBackgroundResource(R.drawable.tv_circle);
                    btn3.setBackgroundResource(R.drawable.tv_colored_circle);
                    btn4.setBackgroundResource(R.drawable.tv_circle);
                    break;
                case 3:
                    // Only the last page swaps captions; positions 0 to 2 all show static_tv.
                    static_tv.setVisibility(View.GONE);
                    static2_tv.setVisibility(View.VISIBLE);
                    btn1.setBackgroundResource(R.drawable.tv_circle);
                    btn2.setBackgroundResource(R.drawable.tv_circle);
                    btn3.setBackgroundResource(R.drawable.tv_circle);
                    btn4.setBackgroundResource(R.drawable.tv_colored_circle);
                    break;
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position yet, so each call builds a fresh fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            // This order must match the dot order in PageListener; any other position falls back
            // to the first page's fragment.
            switch (pos) {
                case 0:
                    fragment = GymPatnerRequestFragment.newInstance("");
                    break;
                case 1:
                    fragment = ActivityRequestFragment.newInstance("");
                    break;
                case 2:
                    fragment = FitnessProfileFragment.newInstance("");
                    break;
                case 3:
                    fragment = FitnessFeedFragment.newInstance("");
                    break;

                default:
                    fragment = GymPatnerRequestFragment.newInstance("");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and in PageListener.
            return 4;
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // No view ids are handled, so every click falls through to the default and is ignored.
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {

    }
}
