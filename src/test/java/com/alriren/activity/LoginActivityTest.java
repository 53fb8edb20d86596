/*
 * Exercises LoginActivity through its form. A valid login finishes the screen, stores user_id,
 * name and password, and starts HomeActivity. A second account is routed to AddAllRelativeActivity
 * first. A wrong password or a malformed email leaves the screen open with a toast.
 */
package com.alriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alriren.AppTestBase;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.StandardMessages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Only fills the form and clicks; callers wait for the reply themselves, except where the
     * check is local.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.email_et)).setText(email);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void logInLandsOnHomeScreen() throws Exception {
        final LoginActivity activity = logIn("john@fitapp.example", "secret123");
        // Finishing marks the reply as handled, so the started Intent and stored values are read
        // only after it.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", CommonUtility.getGlobalString(activity, "user_id"));
        assertEquals("John Carter", CommonUtility.getGlobalString(activity, "name"));
        // These kept values are what HomeActivityTest sets by hand before starting HomeActivity.
        assertEquals("secret123", CommonUtility.getGlobalString(activity, "password"));
    }

    @Test
    public void userWithoutGoalGoesThroughAboutYouFirst() throws Exception {
        final LoginActivity activity = logIn("ava@fitapp.example", "secret123");
        waitFor(() -> activity.isFinishing());
        assertEquals(AddAllRelativeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appTourLinkOpensTheTour() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.app_tour_tv).performClick();
        assertEquals(AppTourActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() throws Exception {
        final LoginActivity activity = logIn("john@fitapp.example", "wrong");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed login the screen neither finishes nor starts anything, so the form stays
        // available for another try.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidEmailIsRefusedBeforeAskingTheServer() {
        LoginActivity activity = logIn("john-at-fitapp", "secret123");
        // No waitFor is used: the toast is already shown right after the click, so the email check
        // runs before any request.
        assertEquals(StandardMessages.INVALIDEMAIL, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
