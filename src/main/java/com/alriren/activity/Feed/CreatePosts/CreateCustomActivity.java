/*
 * Lets the user type a name for a new custom activity and create it through a network call. A tick
 * icon is shown only while the trimmed text is non-empty, and tapping it sends the user id and
 * name to "create_custom_activity" with service ID 40. On a success response the new activity is
 * turned into an ActivitiesModel and appended to ListOfActivity's static list before this screen
 * closes, so the list screen can show it. On failure the server's message is shown and the screen
 * stays open for another try.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.bean.ActivitiesModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCustomActivity extends SuperActivity {
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;

    EditText create_activity_tv;
    ImageView back_img, ok_tik_img;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_custom_activity);
        context = this;
        create_activity_tv = (EditText) findViewById(R.id.create_activity_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        ok_tik_img = (ImageView) findViewById(R.id.ok_tik_img);

        // Hides the tick for empty or whitespace-only input so a blank name cannot be submitted
        // from the UI.
        create_activity_tv.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {
                    if (!create_activity_tv.getText().toString().trim().equalsIgnoreCase("")) {
                        ok_tik_img.setVisibility(View.VISIBLE);
                    } else {
                        ok_tik_img.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        // Hides the keyboard before sending, since the request follows right away.
        ok_tik_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(create_activity_tv.getWindowToken(), 0);
                bindData();
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(create_activity_tv.getWindowToken(), 0);
                finish();
            }
        });

    }

    /**
     * A fresh parameter map on each tap holds the stored user_id and the trimmed name; ID 40 ties
     * the reply to the matching case in getFinalLogger.
     */
    public void bindData() {
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        urlParameter.put("name", create_activity_tv.getText().toString().trim());
        asyncTask = new MainAsyncTask(this, urlParameter, "create_custom_activity", 40);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 40:
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // Only status "1" counts as success; a missing "data" or "details" object
                    // throws JSONException, which is printed, and the screen stays open.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        JSONObject jobj = jsonObject1.getJSONObject("details");
                        ActivitiesModel workOutShecduleModel = new ActivitiesModel();
                        workOutShecduleModel.setActivityId(jobj.optString("activity_id"));
                        workOutShecduleModel.setActivityName(jobj.optString("activity_name"));
                        // Added unselected at the end of the shared list, so the user must still
                        // pick it on the list screen.
                        workOutShecduleModel.setSelected(false);
                        ListOfActivity.chooseLocationListModelArrayList.add(workOutShecduleModel);

                        finish();
                    } else {
                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
