/*
 * Lets the user edit a seven-day workout schedule and save it to the server. Tapping a day field
 * stores that day's name in the static clickFrom and opens WorkOutScheduleListActivity. onResume
 * then refills every field from the first EditProfileActivity.editProfileArrayList entry.
 * Submitting checks connectivity and runs AddAlbumTask. That task posts the per-day lists held in
 * EditProfileActivity as a multipart form, parses the reply and hands it to getFinalLogger with
 * service id 8. On success, getFinalLogger copies the field texts back into the shared model and
 * returns to EditProfileActivity.
 */
package com.alriren.activity.EditProfile;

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

public class EditWorkScheduleActivity extends SuperActivity implements View.OnClickListener {
    ImageView back_img;
    Intent intent;
    Button submit_workoutSchedule_btn;
    SuperActivity superActivity;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;
    /**
     * Public static, so it outlives this instance and other screens can see it; onDestroy resets
     * it to empty.
     */
    public static String selected_workouts = "";
    EditText sun_tv, mon_tv, tues_tv, wed_tv, thurs_tv, friday_tv, satur_tv;
    /**
     * Public static per-day strings start empty; no code in this class reads or writes them.
     */
    public static String monday = "", tuesday = "", wednesday = "", friday = "", satuarday = "", sunday = "";
    /**
     * Holds the lower-case day name of the last tapped field while the list screen is open,
     * cleared to empty in onDestroy; Thursday is stored as "thrusday", so any comparison must use
     * that spelling.
     */
    public static String clickFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        sun_tv = (EditText) findViewById(R.id.sun_tv);
        mon_tv = (EditText) findViewById(R.id.mon_tv);
        tues_tv = (EditText) findViewById(R.id.tues_tv);
        wed_tv = (EditText) findViewById(R.id.wed_tv);
        thurs_tv = (EditText) findViewById(R.id.thurs_tv);
        friday_tv = (EditText) findViewById(R.id.friday_tv);
        satur_tv = (EditText) findViewById(R.id.satur_tv);

        submit_workoutSchedule_btn = (Button) findViewById(R.id.submit_workoutSchedule_btn);
        submit_workoutSchedule_btn.setOnClickListener(this);

        sun_tv.setOnClickListener(this);
        mon_tv.setOnClickListener(this);
        tues_tv.setOnClickListener(this);
        wed_tv.setOnClickListener(this);
        thurs_tv.setOnClickListener(this);
        friday_tv.setOnClickListener(this);
        // The day fields are tap targets rather than typing targets: each click routes to onClick,
        // which opens the list screen for that day.
        satur_tv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not just the first, so fields are refreshed after returning
        // from the list screen. editProfileArrayList must hold at least one entry, otherwise
        // get(0) throws IndexOutOfBoundsException.
        sun_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSundayWorkOutPlan());
        mon_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getMondayWorkOutPlan());
        tues_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getTuesdayWorkOutPlan());
        wed_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getWednesdayWorkOutPlan());
        thurs_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getThrusdayWorkOutPlan());
        friday_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getFridayWorkOutPlan());
        satur_tv.setText(EditProfileActivity.editProfileArrayList.get(0).getSaturdayWorkOutPlan());
        // Keeps the keyboard hidden when the screen shows, because the EditTexts are used for
        // tapping, not typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared statics here stops a later open of this screen from seeing a stale
        // day or selection.
        clickFrom = "";
        selected_workouts = ""; ////used for store the selected data in string
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Back opens a fresh EditProfileActivity and then finishes this one, so the
                // profile screen is rebuilt rather than resumed.
                Intent i = new Intent(EditWorkScheduleActivity.this, EditProfileActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.sun_tv:
                // clickFrom must be set before startActivity, because the launched screen can read
                // it as soon as it starts.
                clickFrom = "sunday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.mon_tv:
                clickFrom = "monday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.tues_tv:
                clickFrom = "tuesday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.wed_tv:
                clickFrom = "wednesday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.thurs_tv:
                clickFrom = "thrusday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.friday_tv:
                clickFrom = "friday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.satur_tv:
                clickFrom = "saturday";
                intent = new Intent(EditWorkScheduleActivity.this, WorkOutScheduleListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

            case R.id.submit_workoutSchedule_btn:
                // superActivity must be assigned before the task is created, because onPostExecute
                // routes the reply through it; it points back at this activity.
                superActivity = EditWorkScheduleActivity.this;
                // A new task is built on every click because an AsyncTask instance can be executed
                // only once.
                AddAlbumTask addAlbumTask = new EditWorkScheduleActivity.AddAlbumTask(EditWorkScheduleActivity.this);
                addAlbumTask.executeNetworkCall();
                break;

            default:
                break;
        }

    }

    /**
     * Network task for saving the schedule. onPreExecute shows a dialog, doInBackground does the
     * upload on a worker thread, and onPostExecute dismisses the dialog and parses the reply on
     * the UI thread.
     */
    class AddAlbumTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        /**
         * Starts as an empty string. If the upload throws, it stays empty, new JSONObject("")
         * throws JSONException in onPostExecute, and that exception is only printed.
         */
        private String reply = "";

        public AddAlbumTask(Context con) {
        }

        public void executeNetworkCall() {
            // With no connection the task is never executed, so no dialog appears and only the
            // toast is shown.
            if (Constant.isNetworkAvailable(EditWorkScheduleActivity.this)) {
                execute();
            } else {
                Toast.makeText(EditWorkScheduleActivity.this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(EditWorkScheduleActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                MultipartUtility mu = new MultipartUtility("http://fitness-app.example/App_controller/edit_workout_schedule", "UTF-8");
                // Every field goes into one multipart request, with user_id first, followed by the
                // days.
                mu.addFormField("user_id", CommonUtility.getGlobalString(EditWorkScheduleActivity.this, "user_id"));

                // Each list entry becomes its own repeated "sunday[]" field, so ["a","b"] sends
                // two fields; an empty list sends no field at all for that day.
                for (int test_int = 0; test_int < EditProfileActivity.sundayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.sundayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("sunday[]", test);
                }

                for (int test_int = 0; test_int < EditProfileActivity.mondayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.mondayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("monday[]", test);
                }

                for (int test_int = 0; test_int < EditProfileActivity.tuesdayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.tuesdayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("tuesday[]", test);
                }

                for (int test_int = 0; test_int < EditProfileActivity.wednesdayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.wednesdayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("wednesday[]", test);
                }

                // The source list is named thrusday but the form key is "thursday[]"; the two
                // names are kept apart here.
                for (int test_int = 0; test_int < EditProfileActivity.thrusdayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.thrusdayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("thursday[]", test);
                }

                for (int test_int = 0; test_int < EditProfileActivity.fridayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.fridayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("friday[]", test);
                }

                for (int test_int = 0; test_int < EditProfileActivity.saturdayWorkoutScheduleArrayList.size(); test_int++) {
                    String test = EditProfileActivity.saturdayWorkoutScheduleArrayList.get(test_int);
                    mu.addFormField("saturday[]", test);
                }
                // finish() completes the request and returns the response body; nothing is sent
                // before this call.
                reply = mu.finish();
            } catch (Exception ex) {
                // Any failure, whether network or I/O, is swallowed here, and control still
                // reaches onPostExecute.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the reply cannot be
            // parsed.
            progressDialog.dismiss();
            if (reply != null) {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    // Service id 8 selects the matching case in getFinalLogger below.
                    superActivity.getFinalLogger(jsonObject, 8);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        JSONObject jobj_main;
        switch (service_ID) {
            case 8:
                try {
                    // getJSONObject throws if "data" is missing; the catch then only prints, so
                    // the user sees no message.
                    jobj_main = jsonObject.getJSONObject("data");
                    // optString returns "" for a missing status, which sends the flow to the
                    // failure branch; "1" is matched case-insensitively.
                    if (jobj_main.optString("status").equalsIgnoreCase("1")) {

                        // The server was sent the per-day lists, while the local model is updated
                        // from the visible field texts; both must describe the same selection for
                        // them to agree.
                        EditProfileActivity.editProfileArrayList.get(0).setMondayWorkOutPlan(mon_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setTuesdayWorkOutPlan(tues_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setWednesdayWorkOutPlan(wed_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setThrusdayWorkOutPlan(thurs_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setFridayWorkOutPlan(friday_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setSaturdayWorkOutPlan(satur_tv.getText().toString());
                        EditProfileActivity.editProfileArrayList.get(0).setSundayWorkOutPlan(sun_tv.getText().toString());

                        Toast.makeText(EditWorkScheduleActivity.this, jobj_main.optString("msg"), Toast.LENGTH_SHORT).show();
                        // On success this returns to a fresh EditProfileActivity, which can read
                        // the updated shared model.
                        Intent intent = new Intent(EditWorkScheduleActivity.this, EditProfileActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(EditWorkScheduleActivity.this, jobj_main.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action finishes this activity, and EditProfileActivity is then started
        // on top; calling finish() again does no harm.
        super.onBackPressed();

        Intent i = new Intent(EditWorkScheduleActivity.this, EditProfileActivity.class);
        startActivity(i);
        finish();
    }
}
