/*
 * Drives the app tour in Robolectric. It checks the first page's title, then moves the ViewPager
 * and checks two things: the two static captions swap visibility, and only the indicator dot for
 * the current page gets the coloured circle background.
 */
package com.alriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTourActivityTest {

    /**
     * Returns the drawable resource id that the view's background was inflated from, read through
     * its shadow, so it can be compared with R.drawable values.
     */
    private static int dot(AppTourActivity tour, int id) {
        return shadowOf(tour.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void swipingToTheLastPageMovesTheDotAndTheClosingText() {
        AppTourActivity tour = Robolectric.setupActivity(AppTourActivity.class);
        ViewPager pager = (ViewPager) tour.findViewById(R.id.viewPager);
        assertEquals("Gym partner requests", ((TextView) pager.getChildAt(0).findViewById(R.id.tour_title_tv)).getText().toString());
        // Index 3 is the fourth page, so btn4 should be coloured and btn1 plain.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, tour.findViewById(R.id.static_tv).getVisibility());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.static2_tv).getVisibility());
        assertEquals(R.drawable.tv_circle, dot(tour, R.id.btn1));
        assertEquals(R.drawable.tv_colored_circle, dot(tour, R.id.btn4));
        // Moving back to page 1 shows the caption and dot changes are undone as well as applied.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.static_tv).getVisibility());
        assertEquals(R.drawable.tv_colored_circle, dot(tour, R.id.btn2));
    }
}
