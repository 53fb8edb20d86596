// Stands in for the CometChat SDK's SubscribeCallbacks interface (events of a chat subscription).
package com.inscripts.interfaces;

import org.json.JSONObject;

public interface SubscribeCallbacks {
    void onMessageReceived(JSONObject message);

    void onActionMessageReceived(JSONObject action);

    void gotProfileInfo(JSONObject profile);

    void gotOnlineList(JSONObject onlineUsers);

    void onError(JSONObject error);

    void onAVChatMessageReceived(JSONObject message);

    void gotAnnouncement(JSONObject announcement);
}
