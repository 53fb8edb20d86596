package com.alriren.tmpac;

import com.alriren.AppTestBase;
import com.alriren.network.SoapServicePath;
import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TmpAcDebugTest extends AppTestBase {
    @Test
    public void debug() throws Exception {
        final String[] got = {null};
        CometChat c = CometChat.getInstance(RuntimeEnvironment.getApplication(), "k");
        c.setCometChatUrl(SoapServicePath.siteUrl);
        c.login(SoapServicePath.siteUrl, "John Carter", "secret123", new Callbacks() {
            public void successCallback(JSONObject r) { got[0] = "ok " + r; }
            public void failCallback(JSONObject r) { got[0] = "fail " + r; }
        });
        try { waitFor(() -> got[0] != null); } finally { System.out.println("GOT " + got[0]); }
    }
}
