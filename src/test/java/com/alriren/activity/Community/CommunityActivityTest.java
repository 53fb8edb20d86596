/*
 * Runs the community screens end to end in Robolectric against whatever backend AppTestBase
 * provides: the explore, friends and groups tabs and the screens they open. Each test sets the
 * user and, where needed, a simulated location, then drives clicks. The app keeps its lists in
 * static fields, so tests read and wait on those statics instead of inspecting views. The public
 * static helpers start, row, fragment, clickYes and atNewYork are shared with other test classes:
 * a click records the next intent, start turns it into a running activity, and row lays out a list
 * so its rows can be clicked.
 */
package com.alriren.activity.Community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.activity.Community.explore.LocationListActivity;
import com.alriren.activity.Community.explore.UsersListActivity;
import com.alriren.fragment.Community.ExploreCommunityFramgment;
import com.alriren.fragment.Community.FriendListCommunityFramgment;
import com.alriren.fragment.Community.GroupListCommunityFramgment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityActivityTest extends AppTestBase {

    @Test
    public void exploreListsUsersNearAndSendsAFriendRequest() throws Exception {
        // Emma: Noah is near her and not yet her friend.
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "user_id", "2");
        // The explore tab reads the device location, so the fix must exist before the activity is
        // created.
        atNewYork();
        CommunityActivity community = Robolectric.setupActivity(CommunityActivity.class);
        // The condition checks for null first because the list is a static that may not be
        // assigned until the first load finishes.
        waitFor(() -> ExploreCommunityFramgment.userExploreList != null && !ExploreCommunityFramgment.userExploreList.isEmpty());
        // Stays -1 if no user is named Noah Hayes, and the lookup below then fails. If the name
        // appears more than once, the last match wins.
        int noah = -1;
        for (int i = 0; i < ExploreCommunityFramgment.userExploreList.size(); i++) {
            if (ExploreCommunityFramgment.userExploreList.get(i).getUserName().equals("Noah Hayes")) {
                noah = i;
            }
        }
        assertEquals("no", ExploreCommunityFramgment.userExploreList.get(noah).getUserIsFriend());

        // From New York: John within 1 mile; Liam and Noah too within 10.
        Spinner radius = (Spinner) community.findViewById(R.id.filter_sp);
        // Selection 1 should narrow the list to the one user in the smallest radius, and the
        // second user slot is then hidden.
        radius.setSelection(1);
        waitFor(() -> ExploreCommunityFramgment.userExploreList.size() == 1);
        assertEquals(View.GONE, community.findViewById(R.id.user_layout2).getVisibility());
        // Selection 3 should widen the list to all three nearby users, bringing the second slot
        // back.
        radius.setSelection(3);
        waitFor(() -> ExploreCommunityFramgment.userExploreList.size() == 3);
        assertEquals(View.VISIBLE, community.findViewById(R.id.user_layout2).getVisibility());
        community.findViewById(R.id.exp_location_seeall_tv).performClick();
        // The see-all list must show as many rows as the static list holds.
        Activity locations = start(community, LocationListActivity.class);
        assertEquals(ExploreCommunityFramgment.locationExploreList.size(),
                ((RecyclerView) locations.findViewById(R.id.recycleview)).getAdapter().getItemCount());

        community.findViewById(R.id.exp_user_seeall_tv).performClick();
        Activity users = start(community, UsersListActivity.class);
        // This assumes the users screen lists users in the same order as userExploreList, so
        // Noah's index from that list is reused as a row position.
        row(users, R.id.recycleview, noah).findViewById(R.id.delete_img).performClick();
        clickYes();
        // A lambda can only capture effectively final locals, and noah is reassigned in the loop,
        // so it is copied first.
        final int n = noah;
        waitFor(() -> "pending".equals(ExploreCommunityFramgment.userExploreList.get(n).getUserIsFriend()));
    }

    @Test
    public void unfriendRemovesThatFriend() throws Exception {
        // groupsTab and the friend counts below assume John's data, so this login must come first.
        logInAsJohn();
        CommunityActivity community = Robolectric.setupActivity(CommunityActivity.class);
        FriendListCommunityFramgment friends = fragment(community, FriendListCommunityFramgment.class);
        // friendsList is read from the fragment instance, not a static, so the fragment has to be
        // looked up first.
        waitFor(() -> friends.friendsList.size() == 3);
        // The last row is drawn too; only its divider is hidden.
        View last = row(community, R.id.friend_list_recycleview, 2);
        // Both checks need real layout: row() measures and lays out the list, so a drawn row has a
        // nonzero height.
        assertTrue(last.findViewById(R.id.name_tv).isShown() && last.findViewById(R.id.name_tv).getHeight() > 0);
        assertEquals(View.GONE, last.findViewById(R.id.friend_row_line).getVisibility());
        // The name is captured before the click because the list shrinks afterwards and index 1
        // would then point at another friend.
        String name = friends.friendsList.get(1).getFrientName();
        row(community, R.id.friend_list_recycleview, 1).findViewById(R.id.unfriend_img).performClick();
        waitFor(() -> friends.friendsList.size() == 2);
        assertEquals("Unfriended " + name, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsAGroupWithPickedFriends() throws Exception {
        logInAsJohn();
        // The controller is kept, not just the activity, so the lifecycle can be paused and
        // resumed later to trigger a reload.
        ActivityController<CommunityActivity> controller = groupsTab();
        CommunityActivity community = controller.get();
        community.findViewById(R.id.create_grp_fab).performClick();
        CreateGRPActivity create = (CreateGRPActivity) start(community, CreateGRPActivity.class);
        ((EditText) create.findViewById(R.id.grp_name_et)).setText("Park Sprinters");
        create.findViewById(R.id.members_et).performClick();
        Activity pick = start(create, CreateGRPFriendsListActivity.class);
        // The picker's list is a static field, so the wait watches it rather than the adapter.
        waitFor(() -> CreateGRPFriendsListActivity.friendsList.size() == 3);
        row(pick, R.id.frnd_list_recycleview, 0).findViewById(R.id.activity_checkbox).performClick();
        pick.findViewById(R.id.submit_list_btn).performClick();
        // With only the first friend ticked, the comma-free selection string is exactly that
        // friend's name.
        assertEquals(CreateGRPFriendsListActivity.friendsList.get(0).getFrientName(), CreateGRPActivity.selected_friends);

        create.findViewById(R.id.submit_btn).performClick();
        waitFor(create::isFinishing);
        // Back on the groups tab, the list reloads.
        controller.pause().resume();
        // John starts with two groups, so the new one is the third and, appended last, sits at
        // index 2.
        waitFor(() -> GroupListCommunityFramgment.grpList.size() == 3);
        assertEquals("Park Sprinters", GroupListCommunityFramgment.grpList.get(2).getGrpName());
        assertEquals(CreateGRPActivity.selected_friends, GroupListCommunityFramgment.grpList.get(2).getMembersString());
    }

    @Test
    public void ownerRemovesAndAddsMembers() throws Exception {
        logInAsJohn();
        // The flag is static and survives earlier tests, so it is cleared here before it is
        // asserted true at the end.
        GRPMemberListActivity.finish = false;
        CommunityActivity community = groupsTab().get();
        // Morning Runners (John's): Emma and Liam.
        row(community, R.id.grp_list_recycleview, 0).findViewById(R.id.root_layout).performClick();
        Activity members = start(community, GRPMemberListActivity.class);
        // Morning Runners opens with the two members named above.
        assertEquals(2, GRPMemberListActivity.grpMemberList.size());
        row(members, R.id.grp_member_list_recycleview, 0).findViewById(R.id.delete_img).performClick();
        clickYes();
        waitFor(() -> GRPMemberListActivity.grpMemberList.size() == 1);
        // Opened again, the group still lists only the member left.
        row(community, R.id.grp_list_recycleview, 0).findViewById(R.id.root_layout).performClick();
        members = start(community, GRPMemberListActivity.class);
        assertEquals(1, GRPMemberListActivity.grpMemberList.size());

        members.findViewById(R.id.edit_grp_fab).performClick();
        EditGRPActivity edit = (EditGRPActivity) start(members, EditGRPActivity.class);
        edit.findViewById(R.id.members_et).performClick();
        Activity pick = start(edit, EditGRPFriendsListActivity.class);
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.frnd_list_recycleview);
        // Two friends are offered here, presumably those not already in the group. The adapter can
        // be null until the load finishes.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(pick, R.id.frnd_list_recycleview, 0).findViewById(R.id.activity_checkbox).performClick();
        pick.findViewById(R.id.submit_list_btn).performClick();
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);
        // Saving the edit must raise the static flag that GRPMemberListActivity reads.
        assertTrue(GRPMemberListActivity.finish);
    }

    @Test
    public void memberLeavesAGroup() throws Exception {
        logInAsJohn();
        CommunityActivity community = groupsTab().get();
        // Leg Day Crew is Emma's; John may only leave it.
        assertEquals("Leave", GroupListCommunityFramgment.grpList.get(1).getLeaveOrDeleteOption());
        // Row 1 is Leg Day Crew, the group whose option reads Leave.
        row(community, R.id.grp_list_recycleview, 1).findViewById(R.id.delete_leave_option_tv).performClick();
        clickYes();
        waitFor(() -> GroupListCommunityFramgment.grpList.size() == 1);
        assertEquals("You left the group", ShadowToast.getTextOfLatestToast());
        // The remaining row is still drawn at position 0 after the removal.
        assertTrue(row(community, R.id.grp_list_recycleview, 0).findViewById(R.id.grp_name_tv).isShown());
        // Clearing the search does not bring it back.
        EditText search = (EditText) fragment(community, GroupListCommunityFramgment.class).getView().findViewById(R.id.search_et);
        // Filtering and then clearing the search must not restore the left group from an older
        // copy of the list.
        search.setText("Leg");
        search.setText("");
        assertEquals(1, GroupListCommunityFramgment.grpList.size());
    }

    /**
     * Precondition: a user whose groups number two must already be logged in, or the wait below
     * never succeeds.
     */
    private static ActivityController<CommunityActivity> groupsTab() throws Exception {
        // setup() runs the activity through create, start and resume, so the ViewPager and its
        // fragments exist.
        ActivityController<CommunityActivity> controller = Robolectric.buildActivity(CommunityActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> GroupListCommunityFramgment.grpList != null && GroupListCommunityFramgment.grpList.size() == 2);
        return controller;
    }

    /**
     * Puts the simulated GPS fix at New York so location-based lists load. Call it before the
     * activity under test is created.
     */
    public static void atNewYork() {
        Context app = RuntimeEnvironment.getApplication();
        // Granting the permission first lets the app's permission check pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location newYork = new Location(LocationManager.GPS_PROVIDER);
        newYork.setLatitude(40.7128);
        newYork.setLongitude(-74.0060);
        newYork.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so the app sees GPS as on when it
        // asks, and the fix is delivered to it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(newYork);
    }

    /** Starts the activity that the given one just asked for, with its real extras. */
    public static Activity start(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call handles the next
        // started activity. If nothing was started, next is null and the call fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Failing here shows right away that the click opened a different screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The same intent is passed on, so the new activity receives the extras the app set.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static View row(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // The wait needs more than position items, so the row requested actually exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Robolectric does not lay views out by itself. Measuring and laying out at 1080 by 1920
        // binds view holders for the rows that fit, and a position below that height still has no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first attached support fragment of the type. A ViewPager tab the pager has not
     * created yet is not found, which raises an AssertionError naming the class.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Confirms the most recently shown dialog. Screens use both the support and the platform
     * AlertDialog, and any other dialog type fails on the cast.
     */
    public static void clickYes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
