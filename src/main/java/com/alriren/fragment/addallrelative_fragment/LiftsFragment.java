/*
 * Collects five lift values and a weight unit on the last screen of a multi-step profile flow,
 * then sends the whole profile in one multipart request. Every screen writes into shared public
 * fields on the hosting AddAllRelativeActivity. The finish button copies the lift fields there and
 * starts AddAlbumTask. That task posts every collected field plus seven day-schedule lists, then
 * reads the JSON reply. On success it opens HomeActivity and closes the host; otherwise it shows
 * the server's message.
 */
package com.alriren.fragment.addallrelative_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.MultipartUtility;
import com.alriren.activity.AddAllRelativeActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.network.AsyncTaskForFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host activity, context and the activity-typed reference all point to the same object, set in
 * onCreateView; the click and task code rely on them being set first.
 */
public class LiftsFragment extends Fragment implements View.OnClickListener {
    Activity activity;
    Context context;
    AddAllRelativeActivity addAllRelativeActivity;
    AsyncTaskForFragment asyncTask;
    Button finish_btn;
    EditText bench_tv,squat_tv,row_tv,deadlift_tv,overhead_tv;
    SwitchCompat weight_measerment_switch;
    HashMap<String, String> urlParameter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_lifts, container, false);
        // The fragment must be hosted by AddAllRelativeActivity; any other host makes this cast
        // throw ClassCastException.
        addAllRelativeActivity = (AddAllRelativeActivity) getActivity();
        activity = (Activity) addAllRelativeActivity;
        context = activity;
        intilizeIDS(v); 
        return v;
    }

    private void intilizeIDS(View v) {
        finish_btn = (Button) v.findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);

        bench_tv = (EditText) v.findViewById(R.id.bench_tv);
        squat_tv = (EditText) v.findViewById(R.id.squat_tv);
        row_tv = (EditText) v.findViewById(R.id.row_tv);
        deadlift_tv = (EditText) v.findViewById(R.id.deadlift_tv);
        overhead_tv = (EditText) v.findViewById(R.id.overhead_tv);
        weight_measerment_switch = (SwitchCompat) v.findViewById(R.id.weight_measerment_switch);
        // The activity's unit field changes only when the switch changes. An untouched switch
        // leaves whatever value the activity already holds.
        weight_measerment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "kilograms" and unchecked to "pounds"; these exact strings are
                // sent to the server as weight_meserment.
                if (isChecked){
                    addAllRelativeActivity.weight_meserment="kilograms";
                }else{
                    addAllRelativeActivity.weight_meserment="pounds";
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.finish_btn:

                // Lift values are copied as raw text, so an empty box sends an empty string; the
                // background task reads these activity fields, not the EditTexts.
                addAllRelativeActivity.bench=bench_tv.getText().toString();
                addAllRelativeActivity.squat=squat_tv.getText().toString();
                addAllRelativeActivity.row=row_tv.getText().toString();
                addAllRelativeActivity.deadlift=deadlift_tv.getText().toString();
                addAllRelativeActivity.overhead=overhead_tv.getText().toString();

                urlParameter = new HashMap<String, String>();

                // A new task is built on each click, because an AsyncTask instance may run only
                // once.
                AddAlbumTask asyncTask1 = new AddAlbumTask(addAllRelativeActivity);
                asyncTask1.executeNetworkCall();

                break;
        }
    }
    /**
     * Stores the text under the key "msg" in the arguments; onCreateView does not read it back.
     */
    public static LiftsFragment newInstance(String text) {

        LiftsFragment f = new LiftsFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        System.out.println("pos =a ");
        f.setArguments(b);

        return f;
    }

    class AddAlbumTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String reply = "";

        public AddAlbumTask(Context con) {
        }

        /**
         * Runs the request only when Constant reports a network. Otherwise it shows a toast, and
         * no dialog or request happens.
         */
        public void executeNetworkCall() {

            if (Constant.isNetworkAvailable(context)) {
                execute();
            } else {
                Toast.makeText(context, "Internet connection is not available.",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is created on the UI thread before doInBackground starts, and
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                MultipartUtility mu = new MultipartUtility("http://fitapp.example/App_controller/about_you_data", "UTF-8");
                // The user id comes from CommonUtility's global string store. The other fields
                // were filled in by earlier steps on the same activity.
                mu.addFormField("user_id", CommonUtility.getGlobalString(activity, "user_id"));
                mu.addFormField("state_id", addAllRelativeActivity.state);
                mu.addFormField("city_id", addAllRelativeActivity.city);
                mu.addFormField("favorite_gym_id", addAllRelativeActivity.fav_gym);
                mu.addFormField("workout_goal", addAllRelativeActivity.goal);
                mu.addFormField("bench", addAllRelativeActivity.bench);
                mu.addFormField("squat", addAllRelativeActivity.squat);
                mu.addFormField("row", addAllRelativeActivity.row);
                mu.addFormField("deadlift", addAllRelativeActivity.deadlift);
                mu.addFormField("overhead_press", addAllRelativeActivity.overhead);
                mu.addFormField("weight_meserment",addAllRelativeActivity.weight_meserment);

                // Each list entry adds one more field with the same array-style name. For example,
                // a Sunday list holding two entries sends sunday_schedule[] twice, and an empty
                // list sends none.
                for(int i=0;i<addAllRelativeActivity.sun_scheduleList.size();i++){
                    String test = addAllRelativeActivity.sun_scheduleList.get(i);
                    mu.addFormField("sunday_schedule[]", test);
                }
                for(int i=0;i<addAllRelativeActivity.mon_scheduleList.size();i++){
                    String test = addAllRelativeActivity.mon_scheduleList.get(i);
                    mu.addFormField("monday_schedule[]", test);
                }
                for(int i=0;i<addAllRelativeActivity.tues_scheduleList.size();i++){
                    String test = addAllRelativeActivity.tues_scheduleList.get(i);
                    mu.addFormField("tuesday_schedule[]", test);
                }
                for(int i=0;i<addAllRelativeActivity.wed_scheduleList.size();i++){
                    String test = addAllRelativeActivity.wed_scheduleList.get(i);
                    mu.addFormField("wednesday_schedule[]", test);
                }
                for(int i=0;i<addAllRelativeActivity.thrus_scheduleList.size();i++){
                    String test = addAllRelativeActivity.thrus_scheduleList.get(i);
                    mu.addFormField("thursday_schedule[]", test);
                }

                for(int i=0;i<addAllRelativeActivity.fri_scheduleList.size();i++){
                    String test = addAllRelativeActivity.fri_scheduleList.get(i);
                    mu.addFormField("friday_schedule[]", test);
                }
                for(int i=0;i<addAllRelativeActivity.satur_scheduleList.size();i++){
                    String test = addAllRelativeActivity.satur_scheduleList.get(i);
                    mu.addFormField("saturday_schedule[]", test);
                }
                // finish() completes the request and returns the response body. If any step
                // throws, reply keeps its initial empty string.
                reply = mu.finish();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stops when the fragment is no longer attached, since every later step needs its
            // activity.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();

            // An empty reply still enters this block: new JSONObject("") throws JSONException, so
            // a failed request ends in the "Server Error" toast.
            if (reply != null) {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The status is read from the nested "data" object. optString yields "" when
                    // the key is missing, so a missing status takes the else branch.
                    if(jsonObject1.optString("status").equalsIgnoreCase("1")){

                        Toast.makeText(getActivity(), jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                        Intent homeIntent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(homeIntent);
                        // Finishing the host after starting HomeActivity removes the profile steps
                        // from the back stack.
                        getActivity().finish();

                    }else {
                        Toast.makeText(getActivity(), jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
