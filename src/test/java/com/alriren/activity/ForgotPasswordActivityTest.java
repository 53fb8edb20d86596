/*
 * Checks that submitting a known address on ForgotPasswordActivity clears the field and confirms
 * the reset mail with a toast naming that address.
 */
package com.alriren.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alriren.AppTestBase;
import com.alriren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTestBase {

    @Test
    public void knownEmailGetsResetMailAndClearsField() throws Exception {
        ForgotPasswordActivity activity = Robolectric.setupActivity(ForgotPasswordActivity.class);
        final EditText email = (EditText) activity.findViewById(R.id.email_tv);
        email.setText("emma@fitapp.example");
        activity.findViewById(R.id.save_btn).performClick();
        // The field is emptied only when the reply is handled, so its length reaching zero marks
        // the point where the toast can be read.
        waitFor(() -> email.getText().length() == 0);
        assertEquals("A password reset link has been sent to emma@fitapp.example", ShadowToast.getTextOfLatestToast());
    }
}
