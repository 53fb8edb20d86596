/*
 * Takes an email and password, checks them on the device, and sends them as the "login" call
 * through MainAsyncTask with service id 1, which getFinalLogger handles. On success it stores the
 * user id, name, typed password and chat id through CommonUtility, then opens the about-you pages
 * or the home screen and finishes. The password field carries the typed value from the click to
 * the response, because the stored password comes from that field and not from the response. The
 * forgot-password link replaces this screen, and the app tour opens on top of it.
 */
package com.alriren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.StandardMessages;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: logs in with email and password and opens the home screen, or first the
 * about-you pages for a user who has not filled them in. Also opens the app tour.
 */
public class LoginActivity extends SuperActivity implements View.OnClickListener {

    EditText email_et, password_et;
    Button login_btn;
    TextView forgot_password_tv, app_tour_tv;

    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * Assigned on each login click and read when the login response arrives, so it must be set
     * before the network call starts.
     */
    String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email_et = (EditText) findViewById(R.id.email_et);
        password_et = (EditText) findViewById(R.id.password_et);
        login_btn = (Button) findViewById(R.id.login_btn);
        forgot_password_tv = (TextView) findViewById(R.id.forgot_password_tv);
        login_btn.setOnClickListener(this);
        app_tour_tv = (TextView) findViewById(R.id.app_tour_tv);
        forgot_password_tv.setOnClickListener(this);
        app_tour_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The email is trimmed but the password is not, so spaces at either end of a
                // password are sent exactly as typed.
                String email = email_et.getText().toString().trim();
                password = password_et.getText().toString();
                if (validateFieldsApi(email, password)) {
                    urlParameter = new HashMap<>();
                    urlParameter.put("email_id", email);
                    urlParameter.put("password", password);
                    // Service id 1 ties this request to the case 1 branch of getFinalLogger.
                    asyncTask = new MainAsyncTask(LoginActivity.this, urlParameter, "login", 1);
                    asyncTask.executeNetworkCall();
                }
                break;
            case R.id.forgot_password_tv:
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
                // Finishing removes the login screen from the back stack; the app tour link below
                // does not, so back returns here from the tour.
                finish();
                break;
            case R.id.app_tour_tv:
                startActivity(new Intent(LoginActivity.this, AppTourActivity.class));
                break;
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 1:
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    // Only a "status" of "1", in any letter case, counts as success. A missing
                    // status gives an empty string and falls through to the message toast.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        // A missing "details" object throws JSONException, which is only printed,
                        // so the user sees no message and stays on this screen.
                        JSONObject details = jsonObject.getJSONObject("details");
                        CommonUtility.setGlobalString(LoginActivity.this, "user_id", details.optString("user_id"));
                        CommonUtility.setGlobalString(LoginActivity.this, "name", details.optString("name"));
                        CommonUtility.setGlobalString(LoginActivity.this, "password", password);
                        // The chat id the server keeps from update_commit_user, so the home
                        // screen can log in to chat.
                        CommonUtility.setGlobalString(LoginActivity.this, "commit_user_id", details.optString("commit_user_id"));
                        // The about-you pages end on the home screen.
                        Intent i = new Intent(LoginActivity.this, details.optString("work_out_goal").isEmpty() ? AddAllRelativeActivity.class : HomeActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //Field Validations...
    private boolean validateFieldsApi(String email, String password) {
        // Checks in order and shows only the first failing message: empty email, then an email
        // that Constant.emailValidator rejects, then an empty password. It returns true only when
        // all three pass; for example, an empty email with an empty password shows just the email
        // message.
        boolean bRet = false;
        if (email.length() == 0) {
            Toast.makeText(LoginActivity.this, StandardMessages.EMAIL, Toast.LENGTH_SHORT).show();
        } else if (!Constant.emailValidator(email)) {
            Toast.makeText(LoginActivity.this, StandardMessages.INVALIDEMAIL, Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(LoginActivity.this, StandardMessages.PASSWORD, Toast.LENGTH_SHORT).show();
        } else {
            bRet = true;
        }
        return bRet;
    }
}
