package com.alriren.activity.Feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PostDetailsTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the friends feed and taps the first row of the given view type; returns the detail screen's intent. */
    private static Intent openFromFeed(int viewType) throws Exception {
        logInAsJohn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.friends_recycleview);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                list.scrollToPosition(i);
                final int row = i;
                waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.root_layout).performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row of type " + viewType);
    }

    @Test
    public void textPostLikeCommentLikeCommentAndShare() throws Exception {
        Intent in = openFromFeed(3);
        System.out.println("DBG " + in + " " + in.getExtras());
        final TextDetailsActivity a = Robolectric.buildActivity(TextDetailsActivity.class, in).setup().get();
        for (int k = 0; k < 100; k++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " name=" + text(a, R.id.user_name_tv));
        waitFor(() -> !text(a, R.id.user_name_tv).isEmpty());
        assertEquals("Emma Stone", text(a, R.id.user_name_tv));
        assertEquals("2", text(a, R.id.like_tv));

        a.findViewById(R.id.like_tv).performClick();
        waitFor(() -> text(a, R.id.like_tv).equals("3"));

        ((EditText) a.findViewById(R.id.comment_et)).setText("Count me in");
        a.findViewById(R.id.send_iv).performClick();
        waitFor(() -> TextDetailsActivity.arrayList.size() == 2);
        assertEquals("Count me in", TextDetailsActivity.arrayList.get(1).getPostText());

        final RecyclerView comments = (RecyclerView) a.findViewById(R.id.recycleview);
        waitFor(() -> comments.findViewHolderForAdapterPosition(1) != null);
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.like_tv).performClick();
        waitFor(() -> TextDetailsActivity.arrayList.get(1).getCommentLikeCount().equals("1"));

        a.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.complete_trip_btn).performClick();
        waitFor(() -> text(a, R.id.share_tv).equals("1"));
    }
}
