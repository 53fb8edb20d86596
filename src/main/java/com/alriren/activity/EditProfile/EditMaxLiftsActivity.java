/*
 * Edits five max-lift values and a weight unit, prefilled from element 0 of
 * EditProfileActivity.editProfileArrayList, and sends them through MainAsyncTask with action
 * edit_max_lift and service id 9. A switch chooses between pounds (off) and kilograms (on), and
 * its listener keeps weight_meserment in step with it. On a success reply, getFinalLogger copies
 * the field text and the unit into the shared profile and closes the screen; on any other status
 * it only shows the server message.
 */
package com.alriren.activity.EditProfile;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMaxLiftsActivity extends SuperActivity implements View.OnClickListener {
    Button submit_maxlifts_btn;
    ImageView back_img;
    EditText bench_tv, squat_tv, row_tv, deadlift_tv, overhead_tv;

    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    SwitchCompat weight_measerment_switch;
    /**
     * Always either "pounds" or "kilograms". This exact string is sent to the server and stored in
     * the profile.
     */
    String weight_meserment = "pounds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lifts);

        submit_maxlifts_btn = (Button) findViewById(R.id.submit_maxlifts_btn);
        submit_maxlifts_btn.setOnClickListener(this);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        bench_tv = (EditText) findViewById(R.id.bench_tv);
        squat_tv = (EditText) findViewById(R.id.squat_tv);
        row_tv = (EditText) findViewById(R.id.row_tv);
        deadlift_tv = (EditText) findViewById(R.id.deadlift_tv);
        overhead_tv = (EditText) findViewById(R.id.overhead_tv);

        bench_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getBench());
        squat_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSquat());
        row_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getRow());
        deadlift_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getDeadLift());
        overhead_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getOverHead());

        weight_measerment_switch = (SwitchCompat) findViewById(R.id.weight_measerment_switch);
        // A stored unit of "pounds" or an empty unit both mean pounds; any other value, in any
        // case, is treated as kilograms. For example, "Kilograms" turns the switch on and sets the
        // unit to "kilograms". The unit is set here as well as in the listener, because setChecked
        // runs before the listener exists.
        if (EditProfileActivity.editProfileArrayList.get(0).getWeightUnit().equalsIgnoreCase("pounds")) {
            weight_measerment_switch.setChecked(false);
            weight_meserment = "pounds";
        } else if (EditProfileActivity.editProfileArrayList.get(0).getWeightUnit().equalsIgnoreCase("")) {
            weight_measerment_switch.setChecked(false);
            weight_meserment = "pounds";
        } else {
            weight_measerment_switch.setChecked(true);
            weight_meserment = "kilograms";
        }

        weight_measerment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weight_meserment = "kilograms";
                } else {
                    weight_meserment = "pounds";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_maxlifts_btn:
                // Field text is sent exactly as typed, with no checks, so an empty field goes out
                // as an empty string. The keys are the server's names; for example, overhead_tv is
                // sent under overheadpress.
                urlParameter = new HashMap<String, String>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("bench", bench_tv.getText().toString());
                urlParameter.put("squat", squat_tv.getText().toString());
                urlParameter.put("row", row_tv.getText().toString());
                urlParameter.put("deadlift", deadlift_tv.getText().toString());
                urlParameter.put("overheadpress", overhead_tv.getText().toString());
                urlParameter.put("weight_meserment", weight_meserment);
                // 9 is the service id that getFinalLogger below handles.
                asyncTask = new MainAsyncTask(this, urlParameter, "edit_max_lift", 9);
                asyncTask.executeNetworkCall();
                break;
            case R.id.back_img:
                finish();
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
            case 9:
                try {
                    // getJSONObject throws if "data" is absent; the catch only logs it, so nothing
                    // is shown to the user.
                    JSONObject dataObject = finalResponse.getJSONObject("data");
                    // The profile is updated only on status "1". It is read from the field text at
                    // the moment the reply arrives, so any edits made while the request was in
                    // flight are the values that get stored.
                    if (dataObject.optString("status").equalsIgnoreCase("1")) {
                        EditProfileActivity.editProfileArrayList.get(0).setBench(bench_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setSquat(squat_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setRow(row_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setDeadLift(deadlift_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setOverHead(overhead_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setWeightUnit(weight_meserment);
                        Toast.makeText(this, dataObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // Closing this screen returns to whichever screen started it.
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
