/*
 * Lets the user pick one of three training goals with radio buttons and sends the choice to the
 * server through MainAsyncTask, with action edit_goal and service id 7. The current goal in
 * element 0 of EditProfileActivity.editProfileArrayList decides which button starts checked. The
 * goal field itself is set only by the change listener, in underscore form. On a success reply,
 * getFinalLogger turns the underscores into spaces, stores the goal in the shared profile and
 * closes the screen.
 */
package com.alriren.activity.EditProfile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGoalActivity extends SuperActivity implements View.OnClickListener {
    ImageView back_img;
    RadioGroup radio_grp;
    RadioButton muscle_rb, fat_rb, active_rb;
    Button submit_goal_btn;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;
    /**
     * Stays empty until the user changes the checked button; while it is empty, submitting is
     * blocked.
     */
    String goal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goal);

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        radio_grp = (RadioGroup) findViewById(R.id.radio_grp);
        muscle_rb = (RadioButton) findViewById(R.id.muscle_rb);
        fat_rb = (RadioButton) findViewById(R.id.fat_rb);
        active_rb = (RadioButton) findViewById(R.id.active_rb);
        submit_goal_btn = (Button) findViewById(R.id.submit_goal_btn);
        submit_goal_btn.setOnClickListener(this);

        // Matching ignores case and expects the spaced form, e.g. "Lose Fat". These setChecked
        // calls run before the listener is registered, so they leave goal empty. A user who keeps
        // the preselected button therefore gets the "Please Select Goal" toast.
        if (EditProfileActivity.editProfileArrayList.get(0).getGoal().equalsIgnoreCase("Build Muscle")) {
            muscle_rb.setChecked(true);
        } else if (EditProfileActivity.editProfileArrayList.get(0).getGoal().equalsIgnoreCase("Lose Fat")) {
            fat_rb.setChecked(true);
        } else if (EditProfileActivity.editProfileArrayList.get(0).getGoal().equalsIgnoreCase("Stay Active")) {
            active_rb.setChecked(true);
        }

        radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the server form with underscores; for example, fat_rb gives "Lose_Fat".
                switch (checkedId) {
                    case R.id.muscle_rb:
                        goal = "Build_Muscle";
                        break;
                    case R.id.fat_rb:
                        goal = "Lose_Fat";
                        break;
                    case R.id.active_rb:
                        goal = "Stay_Active";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.submit_goal_btn:
                if (!goal.equalsIgnoreCase("")) {
                    urlParameter = new HashMap<String, String>();
                    urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                    urlParameter.put("goal", goal);
                    asyncTask = new MainAsyncTask(this, urlParameter, "edit_goal", 7);
                    asyncTask.executeNetworkCall();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Goal", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    public void getFinalLogger(JSONObject finalResponse, int service_ID) {
        switch (service_ID) {
            case 7:
                try {
                    // A missing "data" object throws; the catch only logs it, so no message is
                    // shown.
                    JSONObject dataObject = finalResponse.getJSONObject("data");
                    if (dataObject.optString("status").equalsIgnoreCase("1")) {
                        // Converts the goal back to the spaced form that onCreate matches, e.g.
                        // "Build_Muscle" becomes "Build Muscle", so the right button is
                        // preselected next time.
                        if (goal.contains("_")) {
                            goal = goal.replace("_", " ");
                        }
                        EditProfileActivity.editProfileArrayList.get(0).setGoal(goal);
                        Toast.makeText(this, dataObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, dataObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
