/*
 * Robolectric tests drive the multi-page profile screen against a stub server. Each test logs in,
 * builds the screen and waits until its pager and finish button exist. Tests then pick spinner
 * entries, flip pages and click controls, and check static fields, toasts, started intents or the
 * profile the server returns. One test goes through the workout plan list screen and resumes the
 * profile screen to read the chosen plan back. Others stop the server or destroy the screen during
 * a save.
 */
package com.alriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.network.WebAPICallingClass;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AddAllRelativeActivityTest extends AppTestBase {

    /**
     * Selects every entry whose text equals name, so with duplicates the last match wins and with
     * no match the selection is left as it was.
     */
    private static void pick(AddAllRelativeActivity about, int spinnerId, String name) {
        Spinner spinner = (Spinner) about.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
            }
        }
        // Runs pending main-thread work, such as the spinner's selection callback, so the caller's
        // asserts see the updated static fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in before building so the screen starts as that user, then waits until the pager has an
     * adapter and the finish button is inflated.
     */
    private static ActivityController<AddAllRelativeActivity> start() throws Exception {
        logInAsJohn();
        ActivityController<AddAllRelativeActivity> controller = Robolectric.buildActivity(AddAllRelativeActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && controller.get().findViewById(R.id.finish_btn) != null);
        return controller;
    }

    @Test
    public void anotherStateDropsTheCityAndGymPickedBefore() throws Exception {
        AddAllRelativeActivity about = start().get();
        pick(about, R.id.state_sp, "New York");
        pick(about, R.id.city_sp, "Brooklyn");
        pick(about, R.id.favorite_gym_sp, "Brooklyn Barbell Club");
        // The static fields hold ids rather than names: picking the gym by name stores "2".
        assertEquals("2", AddAllRelativeActivity.fav_gym);
        // Changing the state resets the dependent choices: state becomes "2" while city and gym go
        // back to empty.
        pick(about, R.id.state_sp, "California");
        assertEquals("2", AddAllRelativeActivity.state);
        assertEquals("", AddAllRelativeActivity.city);
        assertEquals("", AddAllRelativeActivity.fav_gym);
    }

    @Test
    public void aboutYouIsAnsweredPageByPageAndSaved() throws Exception {
        ActivityController<AddAllRelativeActivity> controller = start();
        AddAllRelativeActivity about = controller.get();
        ViewPager pager = (ViewPager) about.findViewById(R.id.viewPager);

        pick(about, R.id.state_sp, "New York");
        pick(about, R.id.city_sp, "Brooklyn");
        pick(about, R.id.favorite_gym_sp, "Brooklyn Barbell Club");

        // Page 1 holds the goal choice, page 2 the weekly schedule and page 3 the lifts and finish
        // button.
        pager.setCurrentItem(1);
        about.findViewById(R.id.fat_rb).performClick();

        pager.setCurrentItem(2);
        about.findViewById(R.id.thurs_tv).performClick();
        // Clicking the Thursday field starts the plan list screen; the test builds that screen
        // from the same intent.
        Intent next = shadowOf(about).getNextStartedActivity();
        AddAllRelativeWorkOutScheduleListActivity plans = Robolectric.buildActivity(AddAllRelativeWorkOutScheduleListActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.workout_list_recycleview);
        // Without a measure and layout pass the RecyclerView creates no rows and getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Ticks rows 0 and 2, which yield the "Chest & Legs" text checked below.
        for (int position : new int[]{0, 2}) {
            ViewGroup row = (ViewGroup) list.getChildAt(position);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof CheckBox) {
                    row.getChildAt(i).performClick();
                }
            }
        }
        plans.findViewById(R.id.submit_workoutSchedule_list_btn).performClick();
        // Pausing and resuming lets the profile screen pick up the plans chosen on the other
        // screen.
        controller.pause().resume();
        assertEquals("Chest & Legs", ((EditText) about.findViewById(R.id.thurs_tv)).getText().toString());

        pager.setCurrentItem(3);
        ((EditText) about.findViewById(R.id.bench_tv)).setText("110");
        // Flipping the switch makes the saved unit "kilograms".
        about.findViewById(R.id.weight_measerment_switch).performClick();
        about.findViewById(R.id.finish_btn).performClick();
        // The save runs in the background, so the test waits for the screen to finish.
        waitFor(() -> about.isFinishing());
        assertEquals("Your profile is saved", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        HashMap<String, String> urlParameter = new HashMap<>();
        urlParameter.put("user_id", "1");
        // Reads the saved profile back through the same client to check what reached the server.
        JSONObject profile = new WebAPICallingClass().performPostCallDirect("", urlParameter, "get_profile").getJSONObject("data").getJSONObject("details");
        assertEquals("2", profile.getString("favorite_gym_id"));
        assertEquals("Lose Fat", profile.getString("work_out_goal"));
        assertEquals("110", profile.getString("bench"));
        assertEquals("kilograms", profile.getString("weight_meserment"));
        assertEquals("[\"Chest\",\"Legs\"]", profile.getJSONArray("thursday_schedule").toString());
    }

    @Test
    public void aSaveThatFailsSaysServerErrorAndStays() throws Exception {
        AddAllRelativeActivity about = start().get();
        ((ViewPager) about.findViewById(R.id.viewPager)).setCurrentItem(3);
        // With the server down the save fails, and the screen must show the error and not finish.
        StubServer.stop();
        about.findViewById(R.id.finish_btn).performClick();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(about.isFinishing());
    }

    @Test
    public void aSaveAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        ActivityController<AddAllRelativeActivity> controller = start();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(3);
        controller.get().findViewById(R.id.finish_btn).performClick();
        controller.pause().stop().destroy();
        // Waits until the AsyncTask pool has no running or queued work, then idles the main looper
        // so any result callback reaches the destroyed screen; the test passes if nothing throws.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
