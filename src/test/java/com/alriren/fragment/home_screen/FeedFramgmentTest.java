/*
 * Sets up HomeActivity after logging in and checks the friends feed. The feed is held in the
 * static FeedFramgment.feedFriendList and shown in the fragment's RecyclerView. openFriendsFeed is
 * the shared setup: it passes waitFor a condition that the list has an adapter and a bound first
 * row, because both tests read that row.
 */
package com.alriren.fragment.home_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.activity.HomeActivity;
import com.alriren.bean.FeedFriends.FeedFriendsModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedFramgmentTest extends AppTestBase {

    private RecyclerView openFriendsFeed() throws Exception {
        logInAsJohn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Index 0 of the fragment manager's list is taken to be the feed fragment.
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.friends_recycleview);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void showsFriendsPostsOfSeveralTypes() throws Exception {
        RecyclerView list = openFriendsFeed();
        Set<String> friends = new HashSet<>(Arrays.asList("Emma Stone", "Liam Brooks", "Olivia Reed"));
        for (FeedFriendsModel post : FeedFramgment.feedFriendList) {
            // A post passes if its author is one of the three friends or if it has a non-empty
            // sharer. The author name serves as the failure message.
            assertTrue(post.getUserName(), friends.contains(post.getUserName()) || !post.getPostShareBy().isEmpty());
        }
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        // At least three distinct view types across the adapter's items shows that the feed mixes
        // post kinds; the set of types is printed on failure.
        assertTrue(types.toString(), types.size() >= 3);
    }

    @Test
    public void likeChangesCountAndSecondLikeTakesItBack() throws Exception {
        final RecyclerView list = openFriendsFeed();
        final FeedFriendsModel post = FeedFramgment.feedFriendList.get(0);
        final String before = post.getPostLike();
        final String meLike = post.getPostMeLike();
        // Expected count after one click: up by one when postMeLike is "0", otherwise down by one.
        // For example, "12" with "0" gives "13".
        final String after = "" + (Integer.parseInt(before) + (meLike.equals("0") ? 1 : -1));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_tv).performClick();
        waitFor(() -> FeedFramgment.feedFriendList.get(0).getPostLike().equals(after));

        // The row can be rebound after the first change, so the holder is looked up again before
        // the second click.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_tv).performClick();
        waitFor(() -> FeedFramgment.feedFriendList.get(0).getPostLike().equals(before));
        // The second click must restore both the count and the liked flag to their starting
        // values.
        assertEquals(meLike, FeedFramgment.feedFriendList.get(0).getPostMeLike());
    }
}
