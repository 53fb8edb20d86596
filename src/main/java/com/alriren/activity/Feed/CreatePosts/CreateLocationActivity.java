/*
 * Collects a new location and sends it with the device's position as one "create_location"
 * request. Name, address and zip are typed or filled from the gym search's result. State and city
 * come from static selections made in StateListActivity and CityListActivity, which onResume
 * copies into the fields after those screens close. Only the name is required, and a successful
 * reply in getFinalLogger closes the screen.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.GPSTracker;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new check-in location at the current position: a name and an address, typed or taken from a
 * gym found in CreateGymLocationActivity, with the state and city picked in StateListActivity and
 * CityListActivity.
 */
public class CreateLocationActivity extends SuperActivity implements View.OnClickListener {
    /**
     * Request code for the gym search; only results carrying it fill the form.
     */
    private static final int REQUEST_GYM = 1;

    ImageView back_img;
    EditText location_name_et, address_et, state_et, city_et, zip_et;
    Button search_gym_btn, submit_btn;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_location);
        back_img = (ImageView) findViewById(R.id.back_img);
        location_name_et = (EditText) findViewById(R.id.location_name_et);
        address_et = (EditText) findViewById(R.id.address_et);
        state_et = (EditText) findViewById(R.id.state_et);
        city_et = (EditText) findViewById(R.id.city_et);
        zip_et = (EditText) findViewById(R.id.zip_et);
        search_gym_btn = (Button) findViewById(R.id.search_gym_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        // Not focusable in touch mode, so taps reach the click listener and open the pickers
        // instead of the keyboard.
        state_et.setFocusableInTouchMode(false);
        city_et.setFocusableInTouchMode(false);
        back_img.setOnClickListener(this);
        state_et.setOnClickListener(this);
        city_et.setOnClickListener(this);
        search_gym_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static lists may hold a choice made on an earlier visit; only their first entry is
        // shown.
        if (StateListActivity.list1 != null && !StateListActivity.list1.isEmpty()) {
            state_et.setText(StateListActivity.list1.get(0));
        }
        if (CityListActivity.list1 != null && !CityListActivity.list1.isEmpty()) {
            city_et.setText(CityListActivity.list1.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.state_et:
                startActivity(new Intent(this, StateListActivity.class));
                break;
            case R.id.city_et:
                startActivity(new Intent(this, CityListActivity.class));
                break;
            case R.id.search_gym_btn:
                // Started for a result, so the picked gym comes back through onActivityResult
                // rather than through static fields.
                startActivityForResult(new Intent(this, CreateGymLocationActivity.class), REQUEST_GYM);
                break;
            case R.id.submit_btn:
                // The name is trimmed, so a name of only spaces counts as empty, and break skips
                // the request.
                if (location_name_et.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "Please enter location name", Toast.LENGTH_SHORT).show();
                    break;
                }
                GPSTracker gpsTracker = new GPSTracker(this);
                gpsTracker.canGetLocation();
                urlParameter = new HashMap<>();
                urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
                urlParameter.put("type", "location");
                urlParameter.put("name", location_name_et.getText().toString().trim());
                urlParameter.put("address", address_et.getText().toString().trim());
                // Several ids are joined with commas, e.g. ids 4 and 7 give "4,7"; a null list
                // sends an empty value.
                urlParameter.put("state_id", StateListActivity.selected_state_id == null ? "" : TextUtils.join(",", StateListActivity.selected_state_id));
                urlParameter.put("city_id", CityListActivity.selected_city_id == null ? "" : TextUtils.join(",", CityListActivity.selected_city_id));
                urlParameter.put("zip_code", zip_et.getText().toString().trim());
                // The coordinates are whatever the tracker reports at submit time, turned into
                // text by concatenation.
                urlParameter.put("lat", "" + gpsTracker.getLatitude());
                urlParameter.put("long", "" + gpsTracker.getLongitude());
                // The reply is handled under case 50 in getFinalLogger.
                asyncTask = new MainAsyncTask(this, urlParameter, "create_location", 50);
                asyncTask.executeNetworkCall();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GYM && resultCode == RESULT_OK && data != null) {
            // Only name, address and zip are filled from the gym; state and city keep their
            // current values.
            location_name_et.setText(data.getStringExtra("gymName"));
            address_et.setText(data.getStringExtra("address1"));
            zip_et.setText(data.getStringExtra("postalCode"));
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 50:
                try {
                    JSONObject data = response.getJSONObject("data");
                    // The server message is shown either way; on failure the form stays open for
                    // another try.
                    Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    // ChooseLocationListActivity reloads its list when it is shown again.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
