/*
 * Collects a gym partner request, meaning a time, a head count, muscle groups, a location and
 * invitees, and keeps every value in static fields of CreatePostActivity instead of in this
 * activity. Tapping the read-only fields opens other list screens or the date and time pickers,
 * which write into those shared fields; onResume copies them back into the fields when this screen
 * returns. A text watcher on each field re-runs validateFields and colours and enables the create
 * button. The "back" extra picks the exit path: when absent or empty, leaving starts a new
 * CreatePostActivity, otherwise the activity just finishes back to its caller.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.network.SuperActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGymPartnerRequestActivity extends SuperActivity implements View.OnClickListener{

    EditText when_et,how_many_et,muscle_grp_et,location_et,invite_et;
    Button create_btn;
    ImageView back_img;
    /**
     * Date text built in datePicker, to which timePicker appends the time, so the date step must
     * come first.
     */
    String dateTime="";
    SwitchCompat weight_measerment_switch;
    /**
     * Value of the "back" extra, set to "" when absent; empty selects the exit path that starts a
     * fresh CreatePostActivity.
     */
    String onbackpressed="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_partner_request);
        onbackpressed= getIntent().getStringExtra("back");
        if(onbackpressed==null)
        {
            onbackpressed="";
        }
        intialize();
    }

    private void intialize() {

        when_et = (EditText)findViewById(R.id.when_et);
        how_many_et = (EditText)findViewById(R.id.how_many_et);
        muscle_grp_et = (EditText)findViewById(R.id.muscle_grp_et);
        location_et = (EditText)findViewById(R.id.location_et);
        invite_et = (EditText)findViewById(R.id.invite_et);
        create_btn = (Button) findViewById(R.id.create_btn);
        back_img = (ImageView) findViewById(R.id.back_img);

        // These fields take no keyboard focus and are filled only by pickers or other screens
        // through their click handlers; how_many_et stays typeable.
        when_et.setClickable(false);
        when_et.setFocusableInTouchMode(false);
        muscle_grp_et.setClickable(false);
        muscle_grp_et.setFocusableInTouchMode(false);
        location_et.setClickable(false);
        location_et.setFocusableInTouchMode(false);
        invite_et.setClickable(false);
        invite_et.setFocusableInTouchMode(false);
        back_img.setOnClickListener(this);
        when_et.setOnClickListener(this);
        muscle_grp_et.setOnClickListener(this);
        invite_et.setOnClickListener(this);
        create_btn.setOnClickListener(this);
        location_et.setOnClickListener(this);
        weight_measerment_switch=(SwitchCompat) findViewById(R.id.weight_measerment_switch);
        // The switch starts off for "0" or an empty isPrivate and on for any other value; toggling
        // writes "1" or "0" back to the shared field.
        if (CreatePostActivity.isPrivate.equalsIgnoreCase("0")) {
            weight_measerment_switch.setChecked(false);
        }else if (CreatePostActivity.isPrivate.equalsIgnoreCase("")) {
            weight_measerment_switch.setChecked(false);
        } else {
            weight_measerment_switch.setChecked(true);
        }

        weight_measerment_switch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            CreatePostActivity.isPrivate = "1";

                        } else {
                            CreatePostActivity.isPrivate = "0";

                        }
                    }
                });

        when_et.setClickable(false);
        when_et.setFocusableInTouchMode(false);
        muscle_grp_et.setClickable(false);
        muscle_grp_et.setFocusableInTouchMode(false);
        location_et.setClickable(false);
        location_et.setFocusableInTouchMode(false);
        invite_et.setClickable(false);
        invite_et.setFocusableInTouchMode(false);

        // Every watcher re-validates the whole form, not just its own field, so a change anywhere
        // updates the create button.
        when_et.addTextChangedListener(new addListenerOnTextChange(this, when_et));
        how_many_et.addTextChangedListener(new addListenerOnTextChange(this, how_many_et));
        muscle_grp_et.addTextChangedListener(new addListenerOnTextChange(this, muscle_grp_et));
        location_et.addTextChangedListener(new addListenerOnTextChange(this, location_et));
        invite_et.addTextChangedListener(new addListenerOnTextChange(this, invite_et));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any keyboard left open for how_many_et when this screen comes back to the front.
        if (how_many_et!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(how_many_et.getWindowToken(), 0);
        }


        // The time line is shown if either part is set; with only a date it ends in a trailing
        // space. Each setText here fires the watchers, so the create button state is recomputed on
        // every resume.
        if((!CreatePostActivity.gymDate.equalsIgnoreCase(""))||(!CreatePostActivity.gymTime.equalsIgnoreCase(""))){
            when_et.setText(CreatePostActivity.gymDate + " " +CreatePostActivity.gymTime);
        }
        if(!CreatePostActivity.howMany.equalsIgnoreCase("")){
            how_many_et.setText(CreatePostActivity.howMany);
        }
        // Set unconditionally, so whatever the list screens left in the shared fields, empty
        // strings included, is shown.
        muscle_grp_et.setText(CreatePostActivity.workoutSelectedPlansNames);
        invite_et.setText(CreatePostActivity.selected_friends);
        location_et.setText(CreatePostActivity.selected_gymLocation);
    }

    public void datePicker(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence +1: dayOfMonth 5 with monthOfYear 2
                        // gives "5-3-" plus the year, which dd-MM-yyyy still parses. If parsing
                        // throws, date keeps the current time.
                        String input= ""+dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                        Date date=new Date();
                        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");

                        try {
                            date =  inFormat.parse(input);
                        } catch (Exception e) {

                        }
                        String dayOfTheWeek = (String) DateFormat.format("EEEE", date);
                        String stringMonth = (String) DateFormat.format("MMM", date);
                        String month1 = (String) DateFormat.format("MM", date);
                        String year1 = (String) DateFormat.format("yyyy", date);
                        String day = (String) DateFormat.format("dd", date);
                        // Yields weekday, a period, short month and two-digit day, e.g.
                        // "<weekday>. Mar 05" in an English locale; the time picker then opens at
                        // once so date and time are chosen in one flow.
                        dateTime = dayOfTheWeek+". "+stringMonth+" "+day;
                        CreatePostActivity.gymDate = dateTime;
                        timePicker();
                    }
                }, 1980, 1, 1);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() );
        datePickerDialog.show();
    }

    public void timePicker(){

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(CreateGymPartnerRequestActivity.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // selectedHour is 0 to 23 even with the 12-hour display, and neither part is
                // zero-padded, so 2:05 PM is stored as "14:5".
                String currentTime=selectedHour+":"+selectedMinute;
                CreatePostActivity.gymTime = currentTime;
                // gymTime is stored separately from the combined text so onResume can rebuild the
                // same line from gymDate and gymTime.
                dateTime = dateTime +" " + currentTime;
                when_et.setText(dateTime);
            }
        }, 12, 00, false);// 12 hour format
        mTimePicker.show();

    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard before every action so it does not stay up over a picker or the next
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(how_many_et.getWindowToken(), 0);
        switch (v.getId()){

            case R.id.invite_et:
                Intent i = new Intent(CreateGymPartnerRequestActivity.this,FriendsListActivity.class);
                startActivity(i);
                break;

            case R.id.muscle_grp_et:
                Intent i1 = new Intent(CreateGymPartnerRequestActivity.this,MusclesGroupListActivity.class);
                startActivity(i1);
                break;

            case R.id.location_et:
                Intent i2 = new Intent(CreateGymPartnerRequestActivity.this,GymLocationListActivity.class);
                startActivity(i2);
                break;

            case R.id.when_et:
                datePicker();

                break;

            case R.id.back_img:
                // With no "back" extra, leaving drops the chosen muscle groups and gym location
                // with their id lists, then reopens CreatePostActivity without a transition
                // animation; date, time, head count and invitees stay in the shared fields.
                if(onbackpressed.equalsIgnoreCase("")){
                CreatePostActivity.workoutSelectedPlansNames="";
                if(CreatePostActivity.workoutSelectedPlansIds!=null) {
                    CreatePostActivity.workoutSelectedPlansIds.clear();
                }
                if(CreatePostActivity.list1!=null) {
                    CreatePostActivity.list1.clear();
                }
                CreatePostActivity.selected_gymLocation = "";
                if(CreatePostActivity.selected_gymLocation_id!=null) {
                    CreatePostActivity.selected_gymLocation_id.clear();
                }
                if(CreatePostActivity.list13!=null) {
                    CreatePostActivity.list13.clear();
                }
                Intent i3 = new Intent(CreateGymPartnerRequestActivity.this, CreatePostActivity.class);
                startActivity(i3);
                finish();
                overridePendingTransition(0, 0);
            }
            else {
                finish();
            }
                break;

            case R.id.create_btn:
                if(onbackpressed.equalsIgnoreCase("")){
                    // Only the head count is copied here, because the pickers and list screens
                    // already wrote the other values to the shared fields.
                    CreatePostActivity.howMany =  how_many_et.getText().toString().trim();
                    Intent i4 = new Intent(CreateGymPartnerRequestActivity.this, CreatePostActivity.class);
                    startActivity(i4);
                    finish();
                }
                else {
                    CreatePostActivity.howMany =  how_many_et.getText().toString().trim();
                    finish();
                }
                break;
        }
    }

    @Override
    public void getFinalLogger(JSONObject jobj, int service) {

        switch (service) {

            case 21:
                try {

                    JSONObject jobj1 = jobj.getJSONObject("data");

                    if (!jobj1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(this, jobj1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }

    }


    @Override
    public void onBackPressed() {

        // Same reset as the back image, but the lists are cleared directly, so they must be
        // non-null when the back key is pressed.
        if(onbackpressed.equalsIgnoreCase("")) {
            CreatePostActivity.workoutSelectedPlansNames = "";
            CreatePostActivity.workoutSelectedPlansIds.clear();
            CreatePostActivity.list1.clear();
            CreatePostActivity.selected_gymLocation = "";
            CreatePostActivity.selected_gymLocation_id.clear();
            CreatePostActivity.list13.clear();
            Intent i = new Intent(CreateGymPartnerRequestActivity.this, CreatePostActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            finish();
        }
    }


    /**
     * One watcher per field; the stored context and field are not consulted, each text change only
     * re-runs validateFields.
     */
    public class addListenerOnTextChange implements TextWatcher {

        EditText mEdittextview;

        private Context mContext;

        public addListenerOnTextChange(Context context, EditText edittextview) {
            super();
            this.mContext = context;
            this.mEdittextview = edittextview;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The disabled state is shown by grey colour and clickable false; any exception
                // while updating is ignored.
                if (validateFields()) {
                    create_btn.setClickable(true);
                    create_btn.setBackgroundColor(getResources()
                            .getColor(R.color.blue30));
                } else {
                    create_btn.setClickable(false);
                    create_btn.setBackgroundColor(getResources().getColor(
                            R.color.gray));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false as soon as when, how many, muscle group or location is empty after trimming,
     * so "  " counts as empty; the invite field is not required.
     */
    private boolean validateFields() {
        boolean status = true;

        String when =  when_et.getText().toString().trim();
        String howMany =  how_many_et.getText().toString().trim();
        String muscleGrp =  muscle_grp_et.getText().toString().trim();
        String location =  location_et.getText().toString().trim();
        if (when.length() == 0 || when == null || when.equalsIgnoreCase("")) {
            return false;
        } else if (howMany.length() == 0 || howMany == null || howMany.equalsIgnoreCase("")) {
            return false;
        } else if (muscleGrp.length() == 0 || muscleGrp == null || muscleGrp.equalsIgnoreCase("")) {
            return false;
        } else if (location.length() == 0 || location == null || location.equalsIgnoreCase("")) {
            return false;
        }
        return status;
    }

}
