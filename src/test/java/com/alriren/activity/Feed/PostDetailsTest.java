/*
 * Drives the post detail screens through Robolectric as the user that logInAsJohn signs in,
 * checking likes, comments, joins, accept and reject, share-as-new-post and the viewers each
 * screen starts. A screen is reached in one of two ways: by tapping a row of the friends feed in
 * HomeActivity (tapInFeed, openFromFeed), or by building it directly with an "id" extra (open).
 * Each follow-on screen is built from the Intent its parent started (next). open returns only
 * after the user name label is filled, so assertions see a loaded post. Several checks read static
 * lists such as TextDetailsActivity.arrayList and FeedFramgment.feedFriendList, which the screens
 * fill and all tests share.
 */
package com.alriren.activity.Feed;

import static com.alriren.activity.Community.CommunityActivityTest.atNewYork;
import static com.alriren.activity.Community.CommunityActivityTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.activity.Feed.ShareAsNewPost.DetailsShareAsNewPostActivity;
import com.alriren.activity.Feed.ShareAsNewPost.ProfileShareAsNewPostActivity;
import com.alriren.activity.Feed.ShareAsNewPost.ShareAsNewPostActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.fragment.home_screen.FeedFramgment;
import com.alriren.fragment.home_screen.NearByFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PostDetailsTest extends AppTestBase {

    /**
     * Casts straight to TextView, so an id naming another view type throws ClassCastException and
     * a missing id throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts a detail screen and waits for its post to load. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup() drives the screen through create, start and resume, but the post arrives later,
        // so an empty user name label means loading is still pending; every screen opened here
        // must have R.id.user_name_tv.
        final T a = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> !text(a, R.id.user_name_tv).isEmpty());
        return a;
    }

    private static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
        // Logs in before building, unlike the Intent overload, whose callers must log in
        // themselves (tapInFeed does, and the partner request test does it by hand).
        logInAsJohn();
        return open(screen, new Intent().putExtra("id", id));
    }

    /** Starts the screen that the given one started last. */
    private static Activity next(Class<? extends Activity> screen, Activity from) {
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // recorded start can be consumed once; the new screen is built from that Intent, extras
        // included.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the friends feed and taps a view in the first row of the given view type. */
    private static HomeActivity tapInFeed(int viewType, int viewId) throws Exception {
        logInAsJohn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.friends_recycleview);
        // The adapter is set and row 0 is bound only after the feed has loaded, so both are needed
        // before the rows are searched.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Searches adapter positions rather than bound holders, because rows that are off screen
        // have no holder yet.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                list.scrollToPosition(i);
                // The lambda below needs an effectively final copy of the loop index.
                final int row = i;
                // After scrollToPosition the row is bound on a later layout pass, so its holder is
                // waited for before the click.
                waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId).performClick();
                return home;
            }
        }
        // Reached only when no position has the requested type, so the test fails instead of
        // clicking nothing.
        throw new AssertionError("no row of type " + viewType);
    }

    /** The detail screen a tap on a feed row of the given view type opens. */
    private static Intent openFromFeed(int viewType) throws Exception {
        // Taps the row's root_layout and returns the Intent the feed started, without building the
        // screen; the caller chooses the class to build it with.
        return shadowOf(tapInFeed(viewType, R.id.root_layout)).getNextStartedActivity();
    }

    @Test
    public void textPostLikeCommentLikeCommentAndShare() throws Exception {
        // The row of view type 3 starts the screen that is built here as TextDetailsActivity.
        final TextDetailsActivity a = open(TextDetailsActivity.class, openFromFeed(3));
        assertEquals("Emma Stone", text(a, R.id.user_name_tv));
        assertEquals("2", text(a, R.id.like_tv));

        // John already likes Emma's post: a tap takes the like back
        a.findViewById(R.id.like_tv).performClick();
        // The tap is handled asynchronously, so the label is polled until it drops from 2 to 1.
        waitFor(() -> text(a, R.id.like_tv).equals("1"));

        final RecyclerView comments = (RecyclerView) a.findViewById(R.id.recycleview);
        waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null);
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_tv).performClick();
        // The comment's like is checked in the static arrayList model rather than in its row; both
        // the count and the me-like flag are kept as strings.
        waitFor(() -> TextDetailsActivity.arrayList.get(0).getCommentLikeCount().equals("2"));
        assertEquals("1", TextDetailsActivity.arrayList.get(0).getCommentMeLike());
        // the comment's Share sends nothing (it used to like the comment)
        Dialog before = ShadowDialog.getLatestDialog();
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_tv).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        ((EditText) a.findViewById(R.id.comment_et)).setText("Count me in");
        a.findViewById(R.id.send_iv).performClick();
        // The sent comment is appended after the loaded one, so the list grows from 1 to 2 and
        // index 1 holds the new text.
        waitFor(() -> TextDetailsActivity.arrayList.size() == 2);
        assertEquals("Count me in", TextDetailsActivity.arrayList.get(1).getPostText());

        a.findViewById(R.id.share_tv).performClick();
        // In the share dialog, complete_trip_btn shares the post in place, which the share label
        // reaching 1 confirms; the same dialog's suspend_trip_btn instead opens a
        // share-as-new-post screen in the later tests.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_trip_btn).performClick();
        waitFor(() -> text(a, R.id.share_tv).equals("1"));
    }

    @Test
    public void activityRequestLikeJoinAndShareAsNewPost() throws Exception {
        // the feed rows hand a request's request_id as "id"
        final ActivityRequestDetailsActivity a = open(ActivityRequestDetailsActivity.class, "6");
        assertEquals("1/5", text(a, R.id.activity_count_tv));
        assertEquals(1, a.requestedMemberList.size());

        a.findViewById(R.id.like_tv).performClick();
        waitFor(() -> text(a, R.id.like_tv).equals("1"));
        a.findViewById(R.id.join_tv).performClick();
        // Joining flips the join label to its leave text once the reply is handled.
        waitFor(() -> text(a, R.id.join_tv).equals("LEAVE ACTIVITY"));

        a.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.suspend_trip_btn).performClick();
        // suspend_trip_btn starts DetailsShareAsNewPostActivity from the request screen, and next
        // builds it from that Intent.
        final Activity s = next(DetailsShareAsNewPostActivity.class, a);
        assertEquals(text(a, R.id.activity_name_tv), text(s, R.id.activity_name_tv));
        ((EditText) s.findViewById(R.id.simple_txt_tv)).setText("Join us!");
        s.findViewById(R.id.tick_img).performClick();
        // Confirming with tick_img finishes the share screen, which starts HomeActivity and shows
        // the shared-as-new-post toast.
        waitFor(s::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Post shared as a new post", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerRequestLikeRejectAfterConfirmationAcceptAndBackToNearby() throws Exception {
        // open(Class, Intent) does not log in, so it is done here first.
        logInAsJohn();
        final PartnerRequestDetailsActivity a = open(PartnerRequestDetailsActivity.class,
                new Intent().putExtra("id", "7").putExtra("from", "NearBy"));
        a.findViewById(R.id.like_tv).performClick();
        waitFor(() -> text(a, R.id.like_tv).equals("2"));

        // Reject at first only shows the confirmation card cardview2; no hides it again, and yes
        // then rejects, turning the label to Rejected and showing cardview.
        a.findViewById(R.id.reject_tv).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardview2).getVisibility());
        a.findViewById(R.id.no_tv).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.cardview2).getVisibility());
        a.findViewById(R.id.reject_tv).performClick();
        a.findViewById(R.id.yes_tv).performClick();
        waitFor(() -> text(a, R.id.reject_tv).equals("Rejected"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardview).getVisibility());

        a.findViewById(R.id.accept_tv).performClick();
        waitFor(() -> text(a, R.id.accept_tv).equals("Accepted"));
        // Accepting resets the reject label, so accept and reject exclude each other.
        assertEquals("Reject", text(a, R.id.reject_tv));

        // back returns to the Nearby tab
        a.onBackPressed();
        // onBackPressed starts a new screen carrying the "from" value it received instead of only
        // finishing.
        assertEquals("NearBy", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void mapPostShowsItsPlaceAndOpensTheFullMap() throws Exception {
        // The Intent from the view type 4 row carries the place as "lat" and "long" string extras,
        // parsed below as the expected position.
        Intent details = openFromFeed(4);
        final MapDetailsActivity a = open(MapDetailsActivity.class, details);
        LatLng place = new LatLng(Double.parseDouble(details.getStringExtra("lat")), Double.parseDouble(details.getStringExtra("long")));
        // Only the first marker's latitude is compared, within 1e-9, while the zoom must be
        // exactly 10.
        assertEquals(place.latitude, mapOf(a).getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(10f, mapOf(a).getCameraZoom(), 0f);

        a.findViewById(R.id.lay).performClick();
        // Tapping lay starts FullMapDetailsActivity; its first marker is titled Gym and its camera
        // is centred on the same longitude.
        Activity full = next(FullMapDetailsActivity.class, a);
        GoogleMap map = mapOf(full);
        assertEquals("Gym", map.getMarkers().get(0).getTitle());
        assertEquals(place.longitude, map.getCameraTarget().longitude, 1e-9);
    }

    @Test
    public void imageVideoAndWebPostsOpenTheirViewers() throws Exception {
        final ImageDetailsActivity image = open(ImageDetailsActivity.class, "2");
        image.findViewById(R.id.image1_iv).performClick();
        // The image tap passes the stored relative path as the "image" extra, not a full URL.
        assertEquals("uploads/posts/2a.png", shadowOf(image).getNextStartedActivity().getStringExtra("image"));

        final VideoDetailsActivity video = open(VideoDetailsActivity.class, "3");
        video.findViewById(R.id.lay).performClick();
        Activity player = next(VideoPlayerActivity.class, video);
        VideoView view = (VideoView) player.findViewById(R.id.VideoView);
        // The URI is read from the VideoView's shadow, since Robolectric does not play media.
        assertEquals("http://gymfinder.example/uploads/videos/3.mp4", shadowOf(view).getVideoURIString());
        // The thumbnail tap comes first, and onPrepared is then fired by hand with a null
        // MediaPlayer, so the listener must not dereference its argument; together they hide the
        // thumbnail and start playback.
        player.findViewById(R.id.video_thumbnail_layout).performClick();
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.video_thumbnail_layout).getVisibility());
        assertTrue(view.isPlaying());

        final WebDetailsActivity web = open(WebDetailsActivity.class, "5");
        web.findViewById(R.id.lay).performClick();
        Activity browser = next(WebViewScreenActivity.class, web);
        // The URL is read from the WebView's shadow as the last one loaded.
        assertEquals("http://www.example.com/recovery-tips", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void feedAndProfileRowsShareAsNewPost() throws Exception {
        // Tapping share_tv instead of the row itself opens the share dialog rather than a detail
        // screen.
        HomeActivity home = tapInFeed(3, R.id.share_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.suspend_trip_btn).performClick();
        final Activity s = next(ShareAsNewPostActivity.class, home);
        // The share screen is prefilled with the text of the first entry in the static feed list.
        assertEquals(FeedFramgment.feedFriendList.get(0).getPostText(), text(s, R.id.simple_txt_tv));
        ((EditText) s.findViewById(R.id.simple_txt_tv)).setText("Worth a read");
        s.findViewById(R.id.tick_img).performClick();
        waitFor(s::isFinishing);
        assertEquals("Post shared as a new post", ShadowToast.getTextOfLatestToast());

        EditProfileActivity profile = Robolectric.setupActivity(EditProfileActivity.class);
        // The profile's tabs are made when its reply comes.
        waitFor(() -> profile.findViewById(R.id.recycleview) != null);
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 of the profile list holds the newest post, so this depends on the share above
        // having completed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.suspend_trip_btn).performClick();
        final Activity p = next(ProfileShareAsNewPostActivity.class, profile);
        // John's newest post is the new copy
        assertEquals("Worth a read", text(p, R.id.simple_txt_tv));
        p.findViewById(R.id.tick_img).performClick();
        waitFor(p::isFinishing);
    }

    @Test
    public void nearbyRowSharesAsNewPostAndOpensItsComments() throws Exception {
        logInAsJohn();
        // atNewYork, from CommunityActivityTest, runs before HomeActivity is built, so it is in
        // place when the Nearby list loads during setup.
        atNewYork();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("from", "NearBy")).setup().get();
        // The list is looked up inside NearByFragment's own view because the feed list uses the
        // same friends_recycleview id, and a search from the activity would return whichever comes
        // first.
        final RecyclerView list = (RecyclerView) fragment(home, NearByFragment.class).getView().findViewById(R.id.friends_recycleview);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.suspend_trip_btn).performClick();
        final Activity s = next(ShareAsNewPostActivity.class, home);
        // Prefilled from NearByFragment's static feedFriendList, which is separate from the one in
        // FeedFramgment.
        assertEquals(NearByFragment.feedFriendList.get(0).getPostText(), text(s, R.id.simple_txt_tv));
        s.findViewById(R.id.tick_img).performClick();
        waitFor(s::isFinishing);
        assertEquals("Post shared as a new post", ShadowToast.getTextOfLatestToast());

        // the comments open the detail screen that goes back to the Nearby tab
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_tv).performClick();
        // The comment tap starts the detail screen with from=NearBy, the extra whose back
        // behaviour the partner request test checks.
        assertEquals("NearBy", shadowOf(home).getNextStartedActivity().getStringExtra("from"));
    }

    private static GoogleMap mapOf(Activity a) {
        // A one-element array lets the callback lambda store the map, since a lambda cannot assign
        // a local.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) a.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers its callback on the main looper, so idling it runs the callback
        // before returning; if the callback never arrives, null is returned.
        ShadowLooper.idleMainLooper();
        return map[0];
    }
}
