/*
 * Lets the user fill in an activity request (when, how many, activity, location, invited friends,
 * privacy) whose values live in static draft fields on CreatePostActivity rather than in this
 * screen. Tapping a picker field opens date and time dialogs or another list screen, and those
 * screens write their choices into the same statics. onResume copies the statics back into the
 * fields. A text watcher on every field re-runs validateFields and turns the create button blue
 * and clickable only when the required fields are filled. The "back" intent extra decides whether
 * leaving restarts CreatePostActivity with some selections cleared or simply finishes.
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.network.SuperActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateActivityRequestActivity extends SuperActivity implements View.OnClickListener {

    Button create_btn;
    TextView toolbar_tv;
    String dateTime = "";
    /**
     * Empty means leaving this screen (back arrow, back key or create) starts a new
     * CreatePostActivity; any other value means just finish().
     */
    String onbackpressed = "";
    ImageView back_img;
    EditText when_et, how_many_et, muscle_grp_et, location_et, invite_et;
    SwitchCompat weight_measerment_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_partner_request);
        // The extra is absent when the caller did not set it, so null is turned into "" to keep
        // the later equalsIgnoreCase calls from throwing.
        onbackpressed = getIntent().getStringExtra("back");
        if (onbackpressed == null) {
            onbackpressed = "";
        }

        intialize();
    }

    private void intialize() {
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        when_et = (EditText) findViewById(R.id.when_et);
        how_many_et = (EditText) findViewById(R.id.how_many_et);
        muscle_grp_et = (EditText) findViewById(R.id.muscle_grp_et);
        muscle_grp_et.setHint("Activity");
        location_et = (EditText) findViewById(R.id.location_et);
        invite_et = (EditText) findViewById(R.id.invite_et);
        create_btn = (Button) findViewById(R.id.create_btn);
        back_img = (ImageView) findViewById(R.id.back_img);

        toolbar_tv.setText("ACTIVITY REQUEST");
        // Picker fields are made non-focusable in touch mode so a tap goes to onClick instead of
        // opening the keyboard; only how_many_et stays typeable.
        when_et.setClickable(false);
        when_et.setFocusableInTouchMode(false);
        muscle_grp_et.setClickable(false);
        muscle_grp_et.setFocusableInTouchMode(false);
        location_et.setClickable(false);
        location_et.setFocusableInTouchMode(false);
        invite_et.setClickable(false);
        invite_et.setFocusableInTouchMode(false);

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
        weight_measerment_switch = (SwitchCompat) findViewById(R.id.weight_measerment_switch);


        // isPrivate "0" or "" shows the switch off, and any other value shows it on; setChecked
        // runs before the listener is attached, so this initial sync does not write back.
        if (CreatePostActivity.isPrivate.equalsIgnoreCase("0")) {
            weight_measerment_switch.setChecked(false);
        } else if (CreatePostActivity.isPrivate.equalsIgnoreCase("")) {
            weight_measerment_switch.setChecked(false);

        } else {
            weight_measerment_switch.setChecked(true);

        }


        // Writes the switch state straight into the shared draft as "1" (on) or "0" (off).
        weight_measerment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If switch is ON
                if (isChecked) {
                    CreatePostActivity.isPrivate = "1";
                    // If switch is OFF
                } else {

                    CreatePostActivity.isPrivate = "0";
                }
            }
        });
        muscle_grp_et.setClickable(false);
        muscle_grp_et.setFocusableInTouchMode(false);
        location_et.setClickable(false);
        location_et.setFocusableInTouchMode(false);
        invite_et.setClickable(false);
        invite_et.setFocusableInTouchMode(false);

        // Every field triggers the same validation; invite_et is watched even though
        // validateFields does not require it. The setText calls in onResume fire these watchers,
        // so the button state is refreshed each time the screen comes back.
        when_et.addTextChangedListener(new addListenerOnTextChange(this, when_et));
        how_many_et.addTextChangedListener(new addListenerOnTextChange(this, how_many_et));
        muscle_grp_et.addTextChangedListener(new addListenerOnTextChange(this, muscle_grp_et));
        location_et.addTextChangedListener(new addListenerOnTextChange(this, location_et));
        invite_et.addTextChangedListener(new addListenerOnTextChange(this, invite_et));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the label from the separately stored date and time; if only one is set the text
        // has a leading or trailing space.
        if (!CreatePostActivity.gymDate.equalsIgnoreCase("") || !CreatePostActivity.gymTime.equalsIgnoreCase("")) {
            when_et.setText(CreatePostActivity.gymDate + " " + CreatePostActivity.gymTime);
        }
        if (!CreatePostActivity.howMany.equalsIgnoreCase("")) {
            how_many_et.setText(CreatePostActivity.howMany);
        }
        // Set unconditionally, so returning from the activity, location or friends screens shows
        // whatever those screens left in the statics.
        muscle_grp_et.setText(CreatePostActivity.workoutSelectedPlansNames);
        invite_et.setText(CreatePostActivity.selected_friends);
        location_et.setText(CreatePostActivity.selected_gymLocation);

    }

    /**
     * Chains into timePicker() once a date is chosen, so a full pick is date first, then time.
     */
    public void datePicker() {
        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this, R.style.DialogTheme,
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based; e.g. dayOfMonth 7, monthOfYear 2
                        // builds "7-3-<year>", which parses as the 7th of March under dd-MM-yyyy.
                        String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        Date date1 = new Date();
                        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");

                        try {
                            // If parsing fails, date1 keeps the current time from new Date(), so
                            // the label would show today.
                            date1 = originalFormat.parse(date);

                        } catch (Exception e) {

                        }
                        String dayOfTheWeek = (String) android.text.format.DateFormat
                                .format("EEEE", date1);// Thursday
                        String stringMonth = (String) android.text.format.DateFormat
                                .format("MMM", date1); // Jun
                        String monthNumber = (String) android.text.format.DateFormat
                                .format("MM", date1); // 06
                        String yearString = (String) android.text.format.DateFormat
                                .format("yyyy", date1); // 2013
                        String day = (String) android.text.format.DateFormat
                                .format("dd", date1); // 20


                        // Yields text like "Friday. Mar 07". Resetting dateTime here drops any
                        // earlier time, and timePicker appends the new one.
                        dateTime = dayOfTheWeek + ". " + stringMonth + " " + day;
                        CreatePostActivity.gymDate = dateTime;
                        timePicker();
                    }
                }, 1980, 1, 1);

        // Sets the minimum to the current moment so past days cannot be picked; the 1980 start
        // values passed above fall below it.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    public void timePicker() {
        final TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker,
                                          int hour, int minute) {
                        // Not zero-padded and in 24-hour form even though the dialog shows AM/PM,
                        // e.g. hour 9, minute 5 gives "9:5" and 2:30 PM gives "14:30".
                        String time = hour + ":" + minute;
                        CreatePostActivity.gymTime = time;
                        // gymTime is stored on its own so onResume can rebuild "gymDate gymTime"
                        // after returning from another screen.
                        dateTime = dateTime + " " + time;
                        when_et.setText(dateTime);
                    }
                }, 12, 0, false);
        mTimePicker.show();
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click; how_many_et's window token serves for the whole
        // window, since it is the only typed field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(how_many_et.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.back_img:
                // Clears only the activity and location selections (names, ids and list1/list13);
                // date, time, howMany, friends and privacy stay in the draft. The transition
                // animation is turned off.
                if (onbackpressed.equalsIgnoreCase("")) {
                    CreatePostActivity.workoutSelectedPlansNames = "";
                    CreatePostActivity.activitySelectedPlansIds.clear();
                    CreatePostActivity.list1.clear();

                    CreatePostActivity.selected_gymLocation = "";
                    CreatePostActivity.selected_gymLocation_id.clear();
                    CreatePostActivity.list13.clear();

                    Intent i = new Intent(this, CreatePostActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    finish();
                }
                break;
            case R.id.when_et:
                datePicker();
                break;
            case R.id.muscle_grp_et:
                Intent i1 = new Intent(this, ListOfActivity.class);
                startActivity(i1);
                break;
            case R.id.location_et:
                Intent i2 = new Intent(this, ActivityLocationListActivity.class);
                startActivity(i2);
                break;
            case R.id.invite_et:
                Intent i3 = new Intent(this, FriendsListActivity.class);
                startActivity(i3);
                break;

            case R.id.create_btn:

                // Both branches save the trimmed count; every other value is already in the
                // statics, so nothing else needs copying before leaving.
                if (onbackpressed.equalsIgnoreCase("")) {
                    CreatePostActivity.howMany = how_many_et.getText().toString().trim();
                    Intent returnIntent = new Intent(this, CreatePostActivity.class);
                    startActivity(returnIntent);
                    finish();
                } else {
                    CreatePostActivity.howMany = how_many_et.getText().toString().trim();
                    finish();
                }


                break;
        }
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 21:
                try {
                    JSONObject jsonobj = jsonObject.getJSONObject("data");

                    if (jsonobj.optString("status").equalsIgnoreCase("1")) {

                    } else {
                        Toast.makeText(this, jsonobj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Shared watcher type; afterTextChanged reads the outer activity's fields, so one instance per
     * EditText gives the same result.
     */
    public class addListenerOnTextChange implements TextWatcher {
        private Context mContext;
        EditText mEdittextview;


        public addListenerOnTextChange(Context context, EditText edittext) {
            super();
            this.mContext = context;
            this.mEdittextview = edittext;
        }

        public void afterTextChanged(Editable s) {

            try {

                // Gray and unclickable when any required field is empty, blue and clickable
                // otherwise; any exception here is swallowed and the button keeps its previous
                // state.
                if (validateFields()) {
                    create_btn.setClickable(true);
                    create_btn.setBackgroundColor(getResources().getColor(R.color.blue30));
                } else {
                    create_btn.setClickable(false);
                    create_btn.setBackgroundColor(getResources().getColor(R.color.gray));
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

    }

    /**
     * Repeats the back_img cleanup after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (onbackpressed.equalsIgnoreCase("")) {
            CreatePostActivity.workoutSelectedPlansNames = "";
            CreatePostActivity.activitySelectedPlansIds.clear();
            CreatePostActivity.list1.clear();

            CreatePostActivity.selected_gymLocation = "";
            CreatePostActivity.selected_gymLocation_id.clear();
            CreatePostActivity.list13.clear();
            Intent i = new Intent(this, CreatePostActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        } else {
            finish();
        }
    }

    /**
     * Requires when, how many, activity and location after trimming, so whitespace-only text
     * counts as empty; invited friends are optional.
     */
    private boolean validateFields() {
        String when_tv = when_et.getText().toString().trim();
        String how_many_tv = how_many_et.getText().toString().trim();
        String muscle_grp_tv = muscle_grp_et.getText().toString().trim();
        String location_tv = location_et.getText().toString().trim();


        if (when_tv.length() == 0 || when_tv == null || when_tv.equalsIgnoreCase("")) {
            return false;
        }
        if (how_many_tv.length() == 0 || how_many_tv == null || how_many_tv.equalsIgnoreCase("")) {
            return false;
        }
        if (muscle_grp_tv.length() == 0 || muscle_grp_tv == null || muscle_grp_tv.equalsIgnoreCase("")) {
            return false;
        }
        if (location_tv.length() == 0 || location_tv == null || location_tv.equalsIgnoreCase("")) {
            return false;
        }


        return true;
    }

}
