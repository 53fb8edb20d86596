/*
 * Exercises the profile area in Robolectric: own posts and sharing, the photo album, friend
 * requests and friends, and the goal, max lifts, schedule, activities and picture editors.
 * profile() sets the user and waits for the feed. Navigation uses the shared helpers from
 * CommunityActivityTest, and editors reached from the profile are started from the intents the
 * profile recorded. Results are checked in the app's static lists, such as
 * EditProfileActivity.editProfileArrayList, after each editor finishes.
 */
package com.alriren.activity.EditProfile;

import static com.alriren.activity.Community.CommunityActivityTest.atNewYork;
import static com.alriren.activity.Community.CommunityActivityTest.clickYes;
import static com.alriren.activity.Community.CommunityActivityTest.fragment;
import static com.alriren.activity.Community.CommunityActivityTest.row;
import static com.alriren.activity.Community.CommunityActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.activity.Feed.TextDetailsActivity;
import com.alriren.bean.FeedFriends.FeedFriendsModel;
import com.alriren.fragment.Edit_Profile.FeedProfileFramgment;
import com.alriren.fragment.Edit_Profile.PhotosProfileFragment;
import com.alriren.fragment.Edit_Profile.RequestProfileFramgment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditProfileActivityTest extends AppTestBase {

    /**
     * The default user "1" is the one whose posts the tests expect to show as John Carter.
     */
    private ActivityController<EditProfileActivity> profile() throws Exception {
        return profile("1");
    }

    /**
     * Sets the logged-in user, then nulls the fragments' static lists so the wait below sees this
     * load and not data left by an earlier test. Returns the controller so callers can also drive
     * the lifecycle.
     */
    private ActivityController<EditProfileActivity> profile(String userId) throws Exception {
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "user_id", userId);
        FeedProfileFramgment.feedFriendList = null;
        PhotosProfileFragment.alAlbum = null;
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
        // Returns only once the feed holds at least one post, so a user with no posts would never
        // get past this wait.
        waitFor(() -> FeedProfileFramgment.feedFriendList != null && !FeedProfileFramgment.feedFriendList.isEmpty());
        return controller;
    }

    @Test
    public void showsOwnProfileAndPostsAndSharesOne() throws Exception {
        EditProfileActivity activity = profile().get();
        // Every post on the own-profile feed must belong to the logged-in user.
        for (FeedFriendsModel post : FeedProfileFramgment.feedFriendList) {
            assertEquals("John Carter", post.getUserName());
        }
        assertEquals(EditProfileActivity.editProfileArrayList.get(0).getBench(),
                ((android.widget.TextView) activity.findViewById(R.id.bench_tv)).getText().toString());

        // The share count is stored as a string, so it is parsed to compare with the reloaded
        // value plus one, for example "4" becoming "5".
        int shares = Integer.parseInt(FeedProfileFramgment.feedFriendList.get(0).getPostShare());
        row(activity, R.id.recycleview, 0).findViewById(R.id.share_tv).performClick();
        // The share dialog is confirmed with its complete_trip_btn.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_trip_btn).performClick();
        waitFor(() -> "Post shared".equals(ShadowToast.getTextOfLatestToast()));
        // The feed reloads with the new count.
        waitFor(() -> !FeedProfileFramgment.feedFriendList.isEmpty()
                && FeedProfileFramgment.feedFriendList.get(0).getPostShare().equals("" + (shares + 1)));
    }

    @Test
    public void opensAnOwnPostWithoutShareAndGoesBackToTheProfile() throws Exception {
        EditProfileActivity activity = profile().get();
        // Finds the first feed row whose type is 3. If there is none, indexOf gives -1 and row()
        // fails. That row is expected to open TextDetailsActivity.
        int text = fragment(activity, FeedProfileFramgment.class).mDatasetTypes.indexOf(3);
        row(activity, R.id.recycleview, text).findViewById(R.id.root_layout).performClick();
        Activity post = start(activity, TextDetailsActivity.class);
        waitFor(() -> "John Carter".equals(((TextView) post.findViewById(R.id.user_name_tv)).getText().toString()));
        // The share action is hidden on the viewer's own post.
        assertEquals(View.GONE, post.findViewById(R.id.share_tv).getVisibility());
        post.findViewById(R.id.back_img).performClick();
        // Back from the post is expected to start the profile screen again, which start() checks
        // by class.
        start(post, EditProfileActivity.class);
    }

    @Test
    public void uploadsPickedPhotosIntoAnEmptyAlbumAndDeletesOne() throws Exception {
        // Noah has no photos yet.
        EditProfileActivity activity = profile("5").get();
        View photos = fragment(activity, PhotosProfileFragment.class).getView();
        // The album's empty-state image shows once the empty album has loaded.
        waitFor(() -> photos.findViewById(R.id.agenda_error_iv).getVisibility() == View.VISIBLE);

        pickAPicture(activity, R.id.add_photo_img);
        waitFor(() -> PhotosProfileFragment.alAlbum != null && PhotosProfileFragment.alAlbum.size() == 1);
        // The stored photo has a positive height, so the uploaded picture's size was recorded.
        assertTrue(PhotosProfileFragment.alAlbum.get(0).getHeight() > 0);

        RecyclerView list = (RecyclerView) photos.findViewById(R.id.recycler_view_album);
        // The album cell is tapped with a touch gesture instead of performClick, and the
        // confirmation that follows is accepted.
        tap(list, row(activity, R.id.recycler_view_album, 0));
        clickYes();
        waitFor(() -> PhotosProfileFragment.alAlbum.isEmpty());
    }

    @Test
    public void acceptsAFriendRequest() throws Exception {
        EditProfileActivity activity = profile().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        RequestProfileFramgment requests = fragment(activity, RequestProfileFramgment.class);
        // row() waits for the requests to load, so the count has to be taken after it and not
        // before.
        View first = row(activity, R.id.request_recycleview, 0);
        int count = requests.mDatasetTypes.size();
        first.findViewById(R.id.friend_request_accept_tv).performClick();
        waitFor(() -> "Friend request accepted".equals(ShadowToast.getTextOfLatestToast()));
        // Each row keeps the layout of its own request type.
        assertEquals(count - 1, requests.mDatasetTypes.size());
    }

    @Test
    public void unfriendsAfterConfirming() throws Exception {
        EditProfileActivity activity = profile().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        row(activity, R.id.friend_list_recycleview, 0).findViewById(R.id.unfriend_img).performClick();
        clickYes();
        waitFor(() -> "Unfriended Emma Stone".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter shrinks to the two friends left.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.friend_list_recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void changesTheGoalAndShowsItWhenEditedAgain() throws Exception {
        EditProfileActivity activity = profile().get();
        activity.findViewById(R.id.edit_goal_tv).performClick();
        EditGoalActivity goal = (EditGoalActivity) start(activity, EditGoalActivity.class);
        goal.findViewById(R.id.fat_rb).performClick();
        goal.findViewById(R.id.submit_goal_btn).performClick();
        waitFor(goal::isFinishing);
        // Saving writes the new goal into the shared profile list that the profile screen reads.
        assertEquals("Lose Fat", EditProfileActivity.editProfileArrayList.get(0).getGoal());
        // A fresh editor started without extras must read the saved goal back and pre-check its
        // radio button.
        EditGoalActivity again = Robolectric.setupActivity(EditGoalActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.fat_rb)).isChecked());
    }

    @Test
    public void editsMaxLifts() throws Exception {
        EditProfileActivity activity = profile().get();
        activity.findViewById(R.id.edit_max_lifts_tv).performClick();
        Activity lifts = start(activity, EditMaxLiftsActivity.class);
        ((EditText) lifts.findViewById(R.id.bench_tv)).setText("230");
        lifts.findViewById(R.id.submit_maxlifts_btn).performClick();
        waitFor(lifts::isFinishing);
        assertEquals("230", EditProfileActivity.editProfileArrayList.get(0).getBench());
    }

    @Test
    public void plansSundayWorkouts() throws Exception {
        EditProfileActivity activity = profile().get();
        activity.findViewById(R.id.edit_schedule_tv).performClick();
        // The intent is taken by hand instead of through start(), because the editor's controller
        // is needed to pause and resume it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<EditWorkScheduleActivity> schedule = Robolectric.buildActivity(EditWorkScheduleActivity.class, next).setup();
        schedule.get().findViewById(R.id.sun_tv).performClick();
        Activity plans = start(schedule.get(), WorkOutScheduleListActivity.class);
        // The first plan in the shared schedule list is the one ticked below.
        String plan = EditProfileActivity.workOutShecduleList.get(0).getPlanName();
        row(plans, R.id.workout_list_recycleview, 0).findViewById(R.id.checkbox).performClick();
        plans.findViewById(R.id.submit_workoutSchedule_list_btn).performClick();
        // Pausing and resuming lets the editor pick up the choice the list screen left behind.
        schedule.pause().resume();
        assertTrue(((EditText) schedule.get().findViewById(R.id.sun_tv)).getText().toString().contains(plan));
        schedule.get().findViewById(R.id.submit_workoutSchedule_btn).performClick();
        waitFor(schedule.get()::isFinishing);
        assertEquals("Workout schedule updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plansMondayActivitiesWithOneMessage() throws Exception {
        EditProfileActivity activity = profile().get();
        activity.findViewById(R.id.edit_activity_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<EditActivitiesActivity> edit = Robolectric.buildActivity(EditActivitiesActivity.class, next).setup();
        edit.get().findViewById(R.id.mon_activity_tv).performClick();
        Activity list = start(edit.get(), ActivitiesListActivity.class);
        String name = EditProfileActivity.activitiesModelsList.get(0).getActivityName();
        row(list, R.id.activities_list_recycleview, 0).findViewById(R.id.activity_checkbox).performClick();
        list.findViewById(R.id.submit_activities_list_btn).performClick();
        edit.pause().resume();
        assertTrue(((EditText) edit.get().findViewById(R.id.mon_activity_tv)).getText().toString().contains(name));
        // Clearing the toast count first means the assert counts only the toasts raised by
        // submitting: exactly one.
        ShadowToast.reset();
        edit.get().findViewById(R.id.submit_activities_btn).performClick();
        waitFor(edit.get()::isFinishing);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Native graphics, as the start command runs the app: the picture is decoded from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesThePictureAndPicksAFavouriteGym() throws Exception {
        logInAsJohn();
        // The favourite gym list uses the device location, so a fix is set before the editor
        // opens.
        atNewYork();
        ActivityController<EditUserImageActivity> edit = Robolectric.buildActivity(EditUserImageActivity.class).setup();
        pickAPicture(edit.get(), R.id.user_img);
        edit.get().findViewById(R.id.fav_gym_et).performClick();
        Activity gyms = start(edit.get(), FavGymListActivity.class);
        row(gyms, R.id.gym_list_recycleview, 0).findViewById(R.id.activity_checkbox).performClick();
        gyms.findViewById(R.id.submit_activities_list_btn).performClick();
        edit.pause().resume();
        String gym = ((EditText) edit.get().findViewById(R.id.fav_gym_et)).getText().toString();
        edit.get().findViewById(R.id.submit_btn).performClick();
        waitFor(edit.get()::isFinishing);
        // Reloading the profile for user "1" refreshes editProfileArrayList with the server's
        // saved values.
        profile();
        assertEquals(gym, EditProfileActivity.editProfileArrayList.get(0).getFavGym());
        // The uploaded image is stored under a name that starts with the user id, here 1.
        assertTrue(EditProfileActivity.editProfileArrayList.get(0).getUserImage().startsWith("uploads/profile/1_"));
    }

    /** Picks one picture in the image picker that the button opens and hands it back. */
    private static void pickAPicture(Activity activity, int button) throws Exception {
        // Writes a 4 by 4 PNG into the public pictures folder so the image picker has exactly one
        // picture to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "squat.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker reads external storage, so the permission is granted before the button opens
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(button).performClick();
        // The request intent is kept so the result can be matched to it below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // This relies on the picker's layout: its content root is a LinearLayout whose second
        // child is the picture list and whose first child returns the selection.
        LinearLayout layout = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 0, 0);
        layout.getChildAt(0).performClick();
        // Delivers the picker's result intent to the calling activity as if the picker had
        // finished, with RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Sends a down and up pair 5 pixels inside the cell's top-left corner, 50 ms apart. That is
     * well under the long-press timeout, so the list sees a single tap.
     */
    private static void tap(RecyclerView list, View cell) {
        long now = SystemClock.uptimeMillis();
        float x = cell.getLeft() + 5, y = cell.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
