// Stands in for the CometChat SDK's Callbacks interface (result of login, getUserInfo, sendMessage).
package com.inscripts.interfaces;

import org.json.JSONObject;

public interface Callbacks {
    void successCallback(JSONObject response);

    void failCallback(JSONObject response);
}
