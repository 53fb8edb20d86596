/*
 * Lets the user pick workouts for one weekday from a searchable list and writes the picks back
 * into shared static state. The list shows WorkOutScheduleFragmenr.workOutShecduleList through an
 * adapter that is given this screen, and typed text is passed to the adapter's filter. On submit,
 * the picks in list1 replace the day list in AddAllRelativeActivity chosen by
 * WorkOutScheduleFragmenr.clickFrom and are joined into a summary string for the fragment. On
 * destroy, the selected flag of every workout in the shared list is cleared.
 */
package com.alriren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alriren.R;
import com.alriren.adapter.AddAllRelativeWorkOutScheduleAdapter;
import com.alriren.fragment.addallrelative_fragment.WorkOutScheduleFragmenr;

import java.util.ArrayList;
import java.util.Locale;

public class AddAllRelativeWorkOutScheduleListActivity extends Activity {
    ImageView back_img;
    EditText search_et;
    RecyclerView workout_list_recycleview;

    /**
     * Picks for the current visit; recreated empty in each onCreate and public static, so any
     * class can reach it.
     */
    public static ArrayList<String> list1;
    AddAllRelativeWorkOutScheduleAdapter workOutScheduleAdapter;
    Button submit_workoutSchedule_list_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_schedule_list);
        list1=new ArrayList<>();

        back_img= (ImageView) findViewById(R.id.back_img);
        search_et= (EditText) findViewById(R.id.search_et);

        workout_list_recycleview= (RecyclerView) findViewById(R.id.workout_list_recycleview);


        LinearLayoutManager linearLayout=new LinearLayoutManager(AddAllRelativeWorkOutScheduleListActivity.this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        workout_list_recycleview.setLayoutManager(linearLayout);




        // The adapter gets the fragment's static list itself, the same list whose selected flags
        // onDestroy resets.
        workOutScheduleAdapter=new AddAllRelativeWorkOutScheduleAdapter(WorkOutScheduleFragmenr.workOutShecduleList, AddAllRelativeWorkOutScheduleListActivity.this);
        workout_list_recycleview.setAdapter(workOutScheduleAdapter);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Text is lower-cased with the device locale before filtering, and its length
                    // is passed alongside, so an empty box gives length 0; any exception from
                    // filtering is swallowed.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength=search_et.getText().length();
                    workOutScheduleAdapter.filter(text,textlength);
                }
                catch (Exception ex){

                }

            }
        });

        submit_workoutSchedule_list_btn= (Button) findViewById(R.id.submit_workoutSchedule_list_btn);
        submit_workoutSchedule_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clickFrom is matched against weekday names ignoring case, with Thursday matched
                // by the spelling thrusday; a value matching none of them updates no day list but
                // still sets the summary below.
                if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("sunday"))
                {
                    // clear followed by addAll replaces the day's picks rather than appending, so
                    // a second submit for the same day does not duplicate entries.
                    AddAllRelativeActivity.sun_scheduleList.clear();
                    AddAllRelativeActivity.sun_scheduleList.addAll(list1);

                }
                else if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("monday"))
                {
                    AddAllRelativeActivity.mon_scheduleList.clear();
                    AddAllRelativeActivity.mon_scheduleList.addAll(list1);
                }
                else if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("tuesday"))
                {
                    AddAllRelativeActivity.tues_scheduleList.clear();
                    AddAllRelativeActivity.tues_scheduleList.addAll(list1);
                }
                else if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("wednesday"))
                {
                    AddAllRelativeActivity.wed_scheduleList.clear();
                    AddAllRelativeActivity.wed_scheduleList.addAll(list1);
                }
                else if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("thrusday"))
                {
                    AddAllRelativeActivity.thrus_scheduleList.clear();
                    AddAllRelativeActivity.thrus_scheduleList.addAll(list1);
                }
                else if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("friday"))
                {
                    AddAllRelativeActivity.fri_scheduleList.clear();
                    AddAllRelativeActivity.fri_scheduleList.addAll(list1);
                }
                else if(WorkOutScheduleFragmenr.clickFrom.equalsIgnoreCase("saturday"))
                {
                    AddAllRelativeActivity.satur_scheduleList.clear();
                    AddAllRelativeActivity.satur_scheduleList.addAll(list1);
                }


                // Joins the picks with " & ": for picks Squat and Bench the result is "Squat &
                // Bench", and no picks give an empty string.
                String ss="";
                for(String str:list1)
                {
                    if(!ss.equalsIgnoreCase("")) {
                        ss = ss + " & ";
                    }
                    ss=ss+str;
                }
                WorkOutScheduleFragmenr.selected_workouts=ss;

                finish();

            }
        });


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the selected flag on every workout in the shared list when the screen goes away,
        // so the next visit starts with nothing marked; list1 is not cleared here but is recreated
        // in onCreate.
        for(int i=0;WorkOutScheduleFragmenr.workOutShecduleList.size()>i;i++)
        {
            WorkOutScheduleFragmenr.workOutShecduleList.get(i).setSelected(false);
        }
    }
}
