/*
 * Tests the post composer in Robolectric for each post type: text, photos, gym partner request,
 * activity request and check-in. Each flow opens its picker screens through follow, ticks or taps
 * rows, and resumes the form so it reads the choices from CreatePostActivity's static fields. post
 * submits and then asks the server, through WebAPICallingClass, for the newest own post to check
 * what was stored. The before-step logs John in, clears the composer's statics and simulates a New
 * York location.
 */
package com.alriren.activity.Feed.CreatePosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.bean.FeedFriends.Create.ChooseLocationListModel;
import com.alriren.network.WebAPICallingClass;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreatePostActivityTest extends AppTestBase {

    @Before
    public void johnInNewYork() {
        logInAsJohn();
        // What an earlier test gathered stays in the composer's statics.
        new CreatePostActivity().onBackPressed();
        Context app = RuntimeEnvironment.getApplication();
        // Location lists such as gyms and places need the permission, an enabled provider and a
        // fix before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location newYork = new Location(LocationManager.GPS_PROVIDER);
        newYork.setLatitude(40.7128);
        newYork.setLongitude(-74.0060);
        newYork.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(newYork);
    }

    /** Starts the screen that the activity asked for last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Pops the most recent started intent and fails if it names a different class. If nothing
        // was started, next is null and the call fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return (ActivityController<T>) Robolectric.buildActivity(type, next).setup();
    }

    /** Waits for every load of the check-in list and checks that each place shows once; returns the count. */
    private static int placesOnce() throws Exception {
        // Waits until the most recently shown dialog has closed, taken here as the end of loading.
        // The check relies on that dialog having been shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        HashSet<String> names = new HashSet<String>();
        for (ChooseLocationListModel place : ChooseLocationListActivity.chooseLocationListModelArrayList) {
            // HashSet.add returns false for a name already seen, so a duplicate place fails with
            // that name as the message.
            assertTrue(place.getName(), names.add(place.getName()));
        }
        return names.size();
    }

    private static View row(Activity activity, int listId, int position) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Unlike the shared row(), this waits only for a non-empty list and returns the laid-out
        // child at that index. That matches the adapter position only while the list is at the
        // top, and rows below 1920 pixels give null.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /**
     * Clicks every CheckBox that is a direct child of the row. A checkbox nested deeper is not
     * found, and a row that is not a ViewGroup fails on the cast.
     */
    private static void tick(Activity activity, int listId, int position) throws Exception {
        ViewGroup row = (ViewGroup) row(activity, listId, position);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CheckBox) {
                row.getChildAt(i).performClick();
            }
        }
    }

    /** A finger tap on a row of a list that listens with RecyclerOnClickListener. */
    private static void tap(Activity activity, int listId, int position) throws Exception {
        View child = row(activity, listId, position);
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pickWhen() {
        // The date dialog must be showing already. Accepting it and idling the main looper lets
        // the app open the time dialog, which is then set to 18:30 and accepted.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the composer's tick and waits for the post to be stored; gives the newest own post. */
    private static JSONObject post(CreatePostActivity composer) throws Exception {
        composer.findViewById(R.id.tick_img).performClick();
        // A failed validation shows a toast and keeps the composer open, so the wait would not
        // succeed.
        waitFor(() -> composer.isFinishing());
        assertEquals("Post created", ShadowToast.getTextOfLatestToast());
        // Reads page 1 of user "1"'s feeds straight from the server and returns the first entry of
        // data.details. This assumes the newest post comes first.
        HashMap<String, String> urlParameter = new HashMap<>();
        urlParameter.put("user_id", "1");
        urlParameter.put("page", "1");
        return new WebAPICallingClass().performPostCallDirect("", urlParameter, "get_my_feeds").getJSONObject("data").getJSONArray("details").getJSONObject(0);
    }

    @Test
    public void textPostNeedsText() throws Exception {
        CreatePostActivity composer = Robolectric.setupActivity(CreatePostActivity.class);
        // With no text, the tick only shows a toast and the composer stays open.
        composer.findViewById(R.id.tick_img).performClick();
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.simple_txt_tv)).setText("Leg day done");
        JSONObject mine = post(composer);
        assertEquals("Text", mine.getString("post_type"));
        assertEquals("Leg day done", mine.getString("post_description"));
    }

    @Test
    public void photoPostUploadsThePickedImages() throws Exception {
        CreatePostActivity composer = Robolectric.setupActivity(CreatePostActivity.class);
        composer.findViewById(R.id.photo_option_tv).performClick();
        // The picker's intent is taken so a result can be delivered in its place, without running
        // the picker.
        Intent picker = shadowOf(composer).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        // Two 4 by 4 PNGs are written to the cache folder, and their paths are returned under
        // MultiImageSelector.EXTRA_RESULT as the picker would.
        for (String name : new String[]{"a.png", "b.png"}) {
            File image = new File(composer.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(image);
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(image.getPath());
        }
        shadowOf(composer).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));
        // The two photos and the cell that adds more.
        assertEquals(3, ((RecyclerView) composer.findViewById(R.id.recycler_view_album)).getAdapter().getItemCount());
        JSONObject mine = post(composer);
        assertEquals("Image", mine.getString("post_type"));
        assertEquals(2, mine.getJSONArray("post_item").length());
    }

    @Test
    public void gymPartnerRequestIsGatheredFromItsPickersAndPosted() throws Exception {
        CreatePostActivity composer = Robolectric.setupActivity(CreatePostActivity.class);
        composer.findViewById(R.id.partner_option_tv).performClick();
        ActivityController<CreateGymPartnerRequestActivity> form = follow(composer, CreateGymPartnerRequestActivity.class);

        form.get().findViewById(R.id.muscle_grp_et).performClick();
        MusclesGroupListActivity muscles = follow(form.get(), MusclesGroupListActivity.class).get();
        // Ticking four muscle groups hits the limit of three: the fourth is refused with a toast
        // and only three ids are kept.
        for (int i = 0; i < 4; i++) {
            tick(muscles, R.id.workout_list_recycleview, i);
        }
        assertEquals("You can't select more than three Workout", ShadowToast.getTextOfLatestToast());
        assertEquals(3, CreatePostActivity.workoutSelectedPlansIds.size());
        muscles.findViewById(R.id.submit_workoutSchedule_list_btn).performClick();

        form.get().findViewById(R.id.location_et).performClick();
        GymLocationListActivity gyms = follow(form.get(), GymLocationListActivity.class).get();
        // Tapping a gym chooses it and closes the list without a submit button.
        tap(gyms, R.id.gym_list_recycleview, 0);
        assertTrue(gyms.isFinishing());

        form.get().findViewById(R.id.invite_et).performClick();
        FriendsListActivity friends = follow(form.get(), FriendsListActivity.class).get();
        tick(friends, R.id.frnd_list_recycleview, 0);
        friends.findViewById(R.id.submit_list_btn).performClick();

        // Resuming lets the form read the muscle groups, gym and friends that the pickers left in
        // the statics.
        form.pause().resume();
        // The create button stays unclickable until the time and the number of people are filled
        // in.
        assertFalse(form.get().findViewById(R.id.create_btn).isClickable());
        form.get().findViewById(R.id.when_et).performClick();
        pickWhen();
        ((EditText) form.get().findViewById(R.id.how_many_et)).setText("2");
        assertTrue(form.get().findViewById(R.id.create_btn).isClickable());
        // The form joins names with bare commas, while the stored post has them separated by a
        // comma and a space.
        assertEquals("Chest,Back,Legs", ((EditText) form.get().findViewById(R.id.muscle_grp_et)).getText().toString());
        form.get().findViewById(R.id.create_btn).performClick();

        CreatePostActivity back = follow(form.get(), CreatePostActivity.class).get();
        assertEquals(View.VISIBLE, back.findViewById(R.id.gym_partner_request).getVisibility());
        JSONObject mine = post(back);
        assertEquals("partner_request", mine.getString("post_type"));
        assertEquals("Chest, Back, Legs", mine.getString("muscle_group_name"));
        assertEquals("2", mine.getString("how_many"));
        assertEquals("18:30", mine.getString("event_time"));
        // Posting clears the selected ids so the next composer starts empty.
        assertTrue(CreatePostActivity.workoutSelectedPlansIds.isEmpty());
    }

    @Test
    public void activityRequestTakesACustomActivityAndAnActivityLocation() throws Exception {
        CreatePostActivity composer = Robolectric.setupActivity(CreatePostActivity.class);
        composer.findViewById(R.id.activity_option_tv).performClick();
        ActivityController<CreateActivityRequestActivity> form = follow(composer, CreateActivityRequestActivity.class);

        form.get().findViewById(R.id.muscle_grp_et).performClick();
        ActivityController<ListOfActivity> activities = follow(form.get(), ListOfActivity.class);
        // Waits for the activity list to load before adding a custom activity.
        row(activities.get(), R.id.activities_list_recycleview, 0);
        activities.get().findViewById(R.id.create_activity_tv).performClick();
        CreateCustomActivity custom = follow(activities.get(), CreateCustomActivity.class).get();
        ((EditText) custom.findViewById(R.id.create_activity_tv)).setText("Rowing on the Hudson");
        custom.findViewById(R.id.ok_tik_img).performClick();
        waitFor(() -> custom.isFinishing());
        // Resuming reloads the list so the new custom activity appears, taken to be last. tick()
        // uses laid-out children, so that row must fit on screen.
        activities.pause().resume();
        int last = ListOfActivity.chooseLocationListModelArrayList.size() - 1;
        tick(activities.get(), R.id.activities_list_recycleview, last);
        activities.get().findViewById(R.id.submit_activities_list_btn).performClick();
        // With one activity ticked, the joined names equal that single name.
        assertEquals("Rowing on the Hudson", CreatePostActivity.workoutSelectedPlansNames);

        form.get().findViewById(R.id.location_et).performClick();
        ActivityLocationListActivity places = follow(form.get(), ActivityLocationListActivity.class).get();
        tap(places, R.id.gym_list_recycleview, 0);

        form.pause().resume();
        form.get().findViewById(R.id.when_et).performClick();
        pickWhen();
        ((EditText) form.get().findViewById(R.id.how_many_et)).setText("4");
        form.get().findViewById(R.id.create_btn).performClick();

        JSONObject mine = post(follow(form.get(), CreatePostActivity.class).get());
        assertEquals("Activity", mine.getString("post_type"));
        assertEquals("Rowing on the Hudson", mine.getString("activity_name"));
        // The selected activity location is cleared once the post is made.
        assertEquals(CreatePostActivity.selected_gymLocation, "");
    }

    @Test
    public void checkInAtANewLocationInAPickedStateAndCity() throws Exception {
        CreatePostActivity composer = Robolectric.setupActivity(CreatePostActivity.class);
        composer.findViewById(R.id.checkin_option_tv).performClick();
        ActivityController<ChooseLocationListActivity> choose = follow(composer, ChooseLocationListActivity.class);
        // Counts the places before the new location is added, checking there are no duplicates.
        int places = placesOnce();

        choose.get().findViewById(R.id.fab).performClick();
        ActivityController<CreateLocationActivity> create = follow(choose.get(), CreateLocationActivity.class);
        create.get().findViewById(R.id.state_et).performClick();
        StateListActivity states = follow(create.get(), StateListActivity.class).get();
        // Rows 1 and 2 are ticked. The second is refused because only one state may be chosen.
        tick(states, R.id.workout_list_recycleview, 1);
        tick(states, R.id.workout_list_recycleview, 2);
        assertEquals("You can't select more than one State", ShadowToast.getTextOfLatestToast());
        states.findViewById(R.id.submit_workoutSchedule_list_btn).performClick();
        create.get().findViewById(R.id.city_et).performClick();
        CityListActivity cities = follow(create.get(), CityListActivity.class).get();
        tick(cities, R.id.workout_list_recycleview, 0);
        cities.findViewById(R.id.submit_workoutSchedule_list_btn).performClick();
        create.pause().resume();
        // The state field shows the first entry of the chosen-states list.
        assertEquals(StateListActivity.list1.get(0), ((EditText) create.get().findViewById(R.id.state_et)).getText().toString());

        create.get().findViewById(R.id.search_gym_btn).performClick();
        // Peeking leaves the intent queued for follow and keeps the original request, which
        // receiveResult below needs.
        Intent search = shadowOf(create.get()).peekNextStartedActivityForResult().intent;
        CreateGymLocationActivity gymSearch = follow(create.get(), CreateGymLocationActivity.class).get();
        AutoCompleteTextView name = (AutoCompleteTextView) gymSearch.findViewById(R.id.location_search_et);
        name.setText("iron works");
        // Waits for the name suggestions to arrive, then picks the first by calling the item
        // listener directly.
        waitFor(() -> name.getAdapter().getCount() > 0);
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Hands the gym search's own result code and intent back to the location form.
        shadowOf(create.get()).receiveResult(search, shadowOf(gymSearch).getResultCode(), shadowOf(gymSearch).getResultIntent());
        assertEquals("Iron Works Gym", ((EditText) create.get().findViewById(R.id.location_name_et)).getText().toString());
        create.get().findViewById(R.id.submit_btn).performClick();
        waitFor(() -> create.get().isFinishing());

        choose.pause().resume();
        // After the reload there is exactly one more place and still no duplicates.
        assertEquals(places + 1, placesOnce());
        // Stays -1 if Iron Works Gym is missing. When the name repeats, the last index wins.
        int at = -1;
        for (int i = 0; i < ChooseLocationListActivity.chooseLocationListModelArrayList.size(); i++) {
            if (ChooseLocationListActivity.chooseLocationListModelArrayList.get(i).getName().equals("Iron Works Gym")) {
                at = i;
            }
        }
        // Tapping the new place is expected to return to the composer with that place, ready to
        // post.
        tap(choose.get(), R.id.frnd_list_recycleview, at);
        JSONObject mine = post(follow(choose.get(), CreatePostActivity.class).get());
        assertEquals("location", mine.getString("post_type"));
        assertEquals("Iron Works Gym", mine.getString("location_name"));
    }
}
