/*
 * Checks under Robolectric that SingleChatAdapter rebinds a row it is handed back for each new
 * position. Four outgoing messages, each with a different type string and tick value, go into the
 * same recycled view. For each one the test checks the message text and that the tick image is
 * visible.
 */
package com.alriren.cometchat.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.cometchat.model.SingleChatMessageModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleChatAdapterTest {

    /**
     * Builds an outgoing message (the boolean is true) in which only the id, text, type and tick
     * vary; every other field is shared fixture data.
     */
    private static SingleChatMessageModel mine(String id, String text, String type, int tick) {
        return new SingleChatMessageModel(id, text, "1700000000000", true, "1", "2", type, tick, "John Carter", "1", "2", "");
    }

    @Test
    public void aRecycledRowShowsItsOwnTextAndTick() {
        ArrayList<SingleChatMessageModel> messages = new ArrayList<>();
        messages.add(mine("1", "See you at seven", "10", 0));
        messages.add(mine("2", "www.example.com/route", "19", 1));
        messages.add(mine("3", "Meet|#|here", "10", 2));
        messages.add(mine("4", "www.example.com/gym", "21", 3));
        Context context = RuntimeEnvironment.getApplication();
        SingleChatAdapter adapter = new SingleChatAdapter(context, messages);
        ListView parent = new ListView(context);

        // Passing null first makes the adapter inflate a row. Every later call gets that same row
        // back, so text or tick state left over from the previous position would fail the asserts.
        View row = adapter.getView(0, null, parent);
        for (int position = 1; position < messages.size(); position++) {
            row = adapter.getView(position, row, parent);
            assertEquals(messages.get(position).getMessage(), ((TextView) row.findViewById(R.id.textViewMessage)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewmessageTicks).getVisibility());
        }
    }
}
