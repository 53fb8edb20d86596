/*
 * Feeds raw reply strings to a w built with a p, a Callback and the channel "gym", calling a with
 * an h made from "history". On success the callback records the first element of the first array.
 * On failure it records the error code and extended code.
 */
package com.pubnub.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class wTest {

    /**
     * Shared by all calls in one test, so several replies append into one string in call order.
     */
    private final StringBuilder outcome = new StringBuilder();

    private void reply(String response) {
        new w(new p(), new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                outcome.append(channel).append(" ok ").append(((JSONArray) message).optJSONArray(0).opt(0));
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                outcome.append(channel).append(" error ").append(error.errorCode).append('-').append(error.errorCodeExtended);
            }
        }, "gym").a(new h("history"), response);
    }

    @Test
    public void historyReplyReachesTheChannelsCallback() {
        reply("[[\"{\\\"text\\\":\\\"hi\\\"}\"],1,2]");
        assertEquals("gym ok {\"text\":\"hi\"}", outcome.toString());
    }

    @Test
    public void eachFailureIsReportedWithItsKindAndPlace() {
        reply("not json");
        reply("[{\"a\":1},1,2]");
        reply("[[\"{broken\"],1,2]");
        // Expects one error per bad reply, in order: text that is not JSON, a first element that
        // is an object, and an array whose string is broken JSON. The last two share PubnubError.o
        // and differ only in their extended codes.
        assertEquals("gym error " + PubnubError.q.errorCode + "-3"
                + "gym error " + PubnubError.o.errorCode + "-11"
                + "gym error " + PubnubError.o.errorCode + "-10", outcome.toString());
    }
}
