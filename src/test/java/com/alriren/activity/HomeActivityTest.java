/*
 * Checks that HomeActivity logs into chat on start, using the id, name and password kept through
 * CommonUtility.setGlobalString, with Constant.isCommitchatLogin as the signal.
 */
package com.alriren.activity;

import com.alriren.AppTestBase;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void logsInToChatWithTheKeptNameAndPassword() throws Exception {
        logInAsJohn();
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "commit_user_id", "1");
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "name", "John Carter");
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "password", "secret123");
        // Cleared first so that the flag turning true can only come from this start and not from
        // an earlier test.
        Constant.isCommitchatLogin = false;
        Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> Constant.isCommitchatLogin);
    }
}
