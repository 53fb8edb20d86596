/*
 * Lets the user review the seven per-day activity fields of the shared profile in
 * EditProfileActivity.editProfileArrayList and upload the day-by-day activity lists to the server.
 * Tapping a day field records that day in the static clickFrom and opens ActivitiesListActivity.
 * onResume refreshes every field from element 0 of the shared list each time this screen comes
 * back. Submitting runs the inner AddAlbumTask, which posts the static per-day lists of
 * EditProfileActivity as a multipart form and hands the parsed reply to getFinalLogger with
 * service id 10. On a success status the field text is copied into the shared profile and
 * EditProfileActivity is started again.
 */
package com.alriren.activity.EditProfile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.MultipartUtility;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivitiesActivity extends SuperActivity implements View.OnClickListener {
    ImageView back_img;
    EditText sun_activity_tv, mon_activity_tv, tues_activity_tv,
            wed_activity_tv, thurs_activity_tv, friday_activity_tv, satur_activity_tv;
    Button submit_activities_btn;
    /**
     * Public static, so it outlives this instance and can be read from other classes; onDestroy
     * clears it to empty along with clickFrom.
     */
    public static String selected_activies = "";
    /**
     * Holds the lowercase day name of the last tapped field, e.g. "monday". Thursday is stored as
     * "thrusday", so any code that compares this value must use that spelling.
     */
    public static String clickFrom = "";

    Intent intent;
    /**
     * Receives the server reply in AddAlbumTask.onPostExecute. It is assigned in onClick just
     * before the task starts, so it stays null until the first submit.
     */
    SuperActivity superActivity;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activities);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        sun_activity_tv = (EditText) findViewById(R.id.sun_activity_tv);
        mon_activity_tv = (EditText) findViewById(R.id.mon_activity_tv);
        tues_activity_tv = (EditText) findViewById(R.id.tues_activity_tv);
        wed_activity_tv = (EditText) findViewById(R.id.wed_activity_tv);
        thurs_activity_tv = (EditText) findViewById(R.id.thurs_activity_tv);
        friday_activity_tv = (EditText) findViewById(R.id.friday_activity_tv);
        satur_activity_tv = (EditText) findViewById(R.id.satur_activity_tv);

        submit_activities_btn = (Button) findViewById(R.id.submit_activities_btn);
        submit_activities_btn.setOnClickListener(this);

        // The day fields are EditTexts but behave as buttons: each click opens the list screen
        // instead of editing the text in place.
        sun_activity_tv.setOnClickListener(this);
        mon_activity_tv.setOnClickListener(this);
        tues_activity_tv.setOnClickListener(this);
        wed_activity_tv.setOnClickListener(this);
        thurs_activity_tv.setOnClickListener(this);
        friday_activity_tv.setOnClickListener(this);
        satur_activity_tv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first start, so values changed in
        // element 0 of the shared list while ActivitiesListActivity was on top show up here. The
        // list must hold at least one element, or get(0) throws IndexOutOfBoundsException.
        sun_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSundayActivity());
        mon_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getMondayActivity());
        tues_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getTuesdayActivity());
        wed_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getWednesdayActivity());
        thurs_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getThrusdayActivity());
        friday_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getFridayActivity());
        satur_activity_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSaturdayActivity());

        // Keeps the soft keyboard from opening on resume, even when one of the EditTexts holds
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared statics so a later instance starts with no day selected.
        clickFrom = "";
        selected_activies = "";
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The back icon starts a new EditProfileActivity and then finishes this one, instead of
        // only finishing.
        if (i == R.id.back_img) {
            Intent i1 = new Intent(this, EditProfileActivity.class);
            startActivity(i1);
            finish();
        } else if (i == R.id.sun_activity_tv) {
            // clickFrom is set before startActivity so the value is already in place when the list
            // screen starts.
            clickFrom = "sunday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            // Replaces the default transition with the push-up animations. It has to come right
            // after startActivity to affect that transition.
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.mon_activity_tv) {
            clickFrom = "monday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.tues_activity_tv) {
            clickFrom = "tuesday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.wed_activity_tv) {
            clickFrom = "wednesday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.thurs_activity_tv) {
            clickFrom = "thrusday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.friday_activity_tv) {
            clickFrom = "friday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.satur_activity_tv) {
            clickFrom = "saturday";
            intent = new Intent(EditActivitiesActivity.this, ActivitiesListActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (i == R.id.submit_activities_btn) {
            // Set before the task starts, because onPostExecute sends the reply through this
            // field.
            superActivity = this;
            // A fresh task is made on every tap, because an AsyncTask instance can be executed
            // only once.
            AddAlbumTask asyncTask = new AddAlbumTask(this);
            asyncTask.executeNetworkCall();
        }
    }

    @Override
    public void getFinalLogger(JSONObject finalResponse, int service_ID) {
        // Service id 10 is the id AddAlbumTask passes with its reply; any other id is ignored.
        switch (service_ID) {
            case 10:
                try {
                    // getJSONObject throws if "data" is missing or is not an object. The catch
                    // below only logs, so no toast is shown in that case.
                    JSONObject dataObject = finalResponse.getJSONObject("data");
                    if (dataObject.optString("status").equalsIgnoreCase("1")) {
                        // The shared profile is updated only on status "1". The new values come
                        // from the field text, not from the lists that were uploaded.
                        EditProfileActivity.editProfileArrayList.get(0).setMondayActivity(mon_activity_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setTuesdayActivity(tues_activity_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setWednesdayActivity(wed_activity_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setThrusdayActivity(thurs_activity_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setFridayActivity(friday_activity_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setSaturdayActivity(satur_activity_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setSundayActivity(sun_activity_tv.getText().toString());

                        Toast.makeText(this, dataObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(this, EditProfileActivity.class);
                        startActivity(i);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, EditProfileActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Runs the update_activity upload off the UI thread. onPreExecute shows a progress dialog,
     * doInBackground builds and sends the form and keeps the raw reply, and onPostExecute
     * dismisses the dialog and parses the reply back on the UI thread.
     */
    class AddAlbumTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        /**
         * Raw response body. doInBackground sets it to null on any exception, and onPostExecute
         * reports that case as a server error.
         */
        private String reply = "";

        public AddAlbumTask(Context con) {
        }

        public void executeNetworkCall() {
            // With no connection the task is never executed, so no dialog appears and only a toast
            // is shown.
            if (Constant.isNetworkAvailable(EditActivitiesActivity.this)) {
                execute();
            } else {
                Toast.makeText(EditActivitiesActivity.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivitiesActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String charset = "UTF-8";
                String requestURL = "http://fitness-app.example/App_controller/update_activity";

                MultipartUtility mu = new MultipartUtility(requestURL, charset);

                // user_id comes from the stored global string. Each day list then adds one field
                // per element under a repeated array-style name.
                mu.addFormField("user_id", CommonUtility.getGlobalString(EditActivitiesActivity.this, "user_id"));
                // Example: a Sunday list of ["Run", "Swim"] adds two sunday[] fields with those
                // values; an empty list adds no field for that day.
                for (int k = 0; k < EditProfileActivity.sundayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.sundayActivityArrayList.get(k);
                    mu.addFormField("sunday[]", test);
                }
                for (int k = 0; k < EditProfileActivity.mondayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.mondayActivityArrayList.get(k);
                    mu.addFormField("monday[]", test);
                }
                for (int k = 0; k < EditProfileActivity.tuesdayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.tuesdayActivityArrayList.get(k);
                    mu.addFormField("tuesday[]", test);
                }
                for (int k = 0; k < EditProfileActivity.wednesdayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.wednesdayActivityArrayList.get(k);
                    mu.addFormField("wednesday[]", test);
                }
                // Read from thrusdayActivityArrayList but sent under the key thursday[].
                for (int k = 0; k < EditProfileActivity.thrusdayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.thrusdayActivityArrayList.get(k);
                    mu.addFormField("thursday[]", test);
                }
                for (int k = 0; k < EditProfileActivity.fridayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.fridayActivityArrayList.get(k);
                    mu.addFormField("friday[]", test);
                }
                for (int k = 0; k < EditProfileActivity.saturdayActivityArrayList.size(); k++) {
                    String test = EditProfileActivity.saturdayActivityArrayList.get(k);
                    mu.addFormField("saturday[]", test);
                }

                // finish sends the request and returns the response text. A failure here or in any
                // earlier step is caught below.
                reply = mu.finish();

            } catch (Exception e) {
                e.printStackTrace();
                reply = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Dismissed on every path and before parsing, so a malformed reply does not leave the
            // dialog showing.
            progressDialog.dismiss();

            if (reply != null) {
                JSONObject s;
                try {
                    // A body that is not a JSON object throws here and is only logged, so the user
                    // sees no message.
                    s = new JSONObject(reply);
                    superActivity.getFinalLogger(s, 10);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
