/*
 * Mirrors AddAllRelativeActivity's seven per-day lists into seven read-only fields and sends taps
 * to the picker screen. All state is shared through statics. onCreateView points
 * workOutShecduleList at the host's list. onClick records the tapped day in clickFrom before
 * starting the picker. onResume redraws every field from the host's lists, so picks made in the
 * picker show when this page returns.
 */
package com.alriren.fragment.addallrelative_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alriren.R;
import com.alriren.activity.AddAllRelativeActivity;
import com.alriren.activity.AddAllRelativeWorkOutScheduleListActivity;
import com.alriren.bean.WorkOutShecduleModel;

import java.util.ArrayList;

/**
 * Onboarding page 3: one field per weekday; a tap opens AddAllRelativeWorkOutScheduleListActivity
 * for that day (clickFrom), which stores the picks in AddAllRelativeActivity's day lists.
 */
public class WorkOutScheduleFragmenr extends Fragment implements View.OnClickListener {
    /**
     * The last tapped day as a lower-case name, "" before any tap; the Thursday value is spelled
     * "thrusday".
     */
    public static String clickFrom = "";
    public static String selected_workouts = "";
    /**
     * After onCreateView it refers to the same object as the host's list, so a change made through
     * either name is seen through both.
     */
    public static ArrayList<WorkOutShecduleModel> workOutShecduleList = new ArrayList<>();

    EditText sun_tv, mon_tv, tues_tv, wed_tv, thurs_tv, friday_tv, satur_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workout_schedule, container, false);
        // The plans the host loaded from the server are the ones offered for every day.
        workOutShecduleList = AddAllRelativeActivity.workOutShecduleList;
        sun_tv = field(v, R.id.sun_tv);
        mon_tv = field(v, R.id.mon_tv);
        tues_tv = field(v, R.id.tues_tv);
        wed_tv = field(v, R.id.wed_tv);
        thurs_tv = field(v, R.id.thurs_tv);
        friday_tv = field(v, R.id.friday_tv);
        satur_tv = field(v, R.id.satur_tv);
        return v;
    }

    private EditText field(View v, int id) {
        EditText et = (EditText) v.findViewById(id);
        // With focus in touch mode turned off, a tap does not start typing and fires the click
        // listener instead.
        et.setFocusableInTouchMode(false);
        et.setOnClickListener(this);
        return et;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each field shows its day's entries joined by " & ": two entries Chest and Back show
        // "Chest & Back", and an empty list clears the field.
        sun_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.sun_scheduleList));
        mon_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.mon_scheduleList));
        tues_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.tues_scheduleList));
        wed_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.wed_scheduleList));
        thurs_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.thrus_scheduleList));
        friday_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.fri_scheduleList));
        satur_tv.setText(TextUtils.join(" & ", AddAllRelativeActivity.satur_scheduleList));
    }

    @Override
    public void onClick(View v) {
        // Only the seven day fields register this listener, through field(), so one case always
        // matches.
        switch (v.getId()) {
            case R.id.sun_tv:
                clickFrom = "sunday";
                break;
            case R.id.mon_tv:
                clickFrom = "monday";
                break;
            case R.id.tues_tv:
                clickFrom = "tuesday";
                break;
            case R.id.wed_tv:
                clickFrom = "wednesday";
                break;
            case R.id.thurs_tv:
                clickFrom = "thrusday";
                break;
            case R.id.friday_tv:
                clickFrom = "friday";
                break;
            case R.id.satur_tv:
                clickFrom = "saturday";
                break;
        }
        // The day travels only through clickFrom; this Intent carries no extras.
        startActivity(new Intent(getActivity(), AddAllRelativeWorkOutScheduleListActivity.class));
    }

    /**
     * Stores text as the msg argument; onCreateView never reads it.
     */
    public static WorkOutScheduleFragmenr newInstance(String text) {
        WorkOutScheduleFragmenr f = new WorkOutScheduleFragmenr();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
