/*
 * Collects an email address and submits it to the "forgot_password" service. A text watcher
 * re-validates the field on each edit and toggles the save button's clickability and colour.
 * Tapping save validates again, this time with toast messages, and starts a MainAsyncTask tagged
 * with service id 3. The response is handled in getFinalLogger under that same id. Pressing back
 * always opens LoginActivity.
 */
package com.alriren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.alriren.R;
import com.alriren.Utils.Constant;
import com.alriren.Utils.StandardMessages;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends SuperActivity implements View.OnClickListener {


    EditText email_tv;
    Button save_btn;

    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;

    LoginButton login_button;
    CallbackManager callbackManager;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    String regid = "111";
    String name, email, gender, thumb_image_path;
    LoginButton loginButton;
    String SENDER_ID = "YOUR_SENDER_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        intialize();
    }

    private void intialize() {
        email_tv = (EditText) findViewById(R.id.email_tv);
        save_btn = (Button) findViewById(R.id.save_btn);
        email_tv.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        // Stays disabled until the watcher sees a valid address.
        save_btn.setClickable(false);

        email_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // validateFields also writes the trimmed text into the shared Constant.Email on
                // every edit. If an exception is thrown, the button keeps its previous state.
                try {
                    if (validateFields()) {
                        save_btn.setClickable(true);
                        save_btn.setBackgroundColor(getResources().getColor(R.color.blue30));
                    } else {
                        save_btn.setClickable(false);
                        save_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.save_btn:
                String email = email_tv.getText().toString().trim();
                callApiMethod(email);
                break;
        }
    }

    public void callApiMethod(String email) {
        // On failure, validateFieldsApi has already shown its own toast, and no request is made.
        if (validateFieldsApi(email)) {
            urlParameter = new HashMap<>();
            urlParameter.put("email_id", email);
            asyncTask = null;
            // The id 3 links this request to the matching case in getFinalLogger; the previous
            // task reference is dropped before a new one is created.
            asyncTask = new MainAsyncTask(ForgotPasswordActivity.this, urlParameter, "forgot_password", 3);
            asyncTask.executeNetworkCall();
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 3:
                try {
                    // Expects an object "data" holding "status" and "msg"; a missing "data" throws
                    // JSONException, which is only printed.
                    JSONObject jsonObject = response.getJSONObject("data");

                    // A status of "1" means success: the field is cleared and the button is
                    // disabled again. Clearing the text also fires afterTextChanged, which reaches
                    // the same disabled state.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(ForgotPasswordActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        email_tv.setText("");
                        save_btn.setClickable(false);
                        save_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    } else {
                        // Any other status only shows the server message and keeps the address so
                        // the user can retry.
                        Toast.makeText(ForgotPasswordActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and LoginActivity is then started explicitly
        // so back always lands on login.
        Intent i = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        callbackManager.onActivityResult(requestCode, responseCode, intent);
    }

    //Field Validations...
    private boolean validateFields() {
        boolean bRet = false;
        Constant.Email = email_tv.getText().toString().trim();
        // Accepts only non-empty text that also passes Constant.emailValidator.
        if (Constant.Email.length() != 0 && Constant.Email != null && !Constant.Email.equalsIgnoreCase("") && Constant.emailValidator(Constant.Email)) {
            bRet = true;
        }
        return bRet;
    }

    //Field Validations...
    private boolean validateFieldsApi(String email) {
        boolean bRet = false;
        // Empty input shows StandardMessages.EMAIL; non-empty input that fails the validator shows
        // StandardMessages.INVALIDEMAIL.
        if (email.length() != 0 && email != null && !email.equalsIgnoreCase("")) {
            if (!Constant.emailValidator(email)) {
                Toast.makeText(ForgotPasswordActivity.this, StandardMessages.INVALIDEMAIL, Toast.LENGTH_SHORT).show();
            } else {
                bRet = true;
            }
        } else {
            Toast.makeText(ForgotPasswordActivity.this, StandardMessages.EMAIL, Toast.LENGTH_SHORT).show();
        }
        return bRet;
    }

}
