/*
 * Lets the user pick workout plans for one weekday, the day being the text held in
 * EditWorkScheduleActivity.clickFrom. On create, the saved names for that day are copied from the
 * matching EditProfileActivity list into list1. Each plan in the shared workOutShecduleList is
 * then flagged selected if its name is among them, and that list is handed to the adapter. Typing
 * in the search box refilters the adapter. Submit writes list1 back to the day list and stores a
 * comma-joined string on the first profile entry and in
 * EditWorkScheduleActivity.selected_workouts, then closes; onDestroy clears every selected flag.
 */
package com.alriren.activity.EditProfile;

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
import com.alriren.adapter.WorkOutScheduleAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class WorkOutScheduleListActivity extends Activity {

    /**
     * Static, so it outlives this instance and is reachable as WorkOutScheduleListActivity.list1;
     * onCreate replaces it with a fresh list, and submit reads whatever names it holds at the
     * moment of the click.
     */
    public static ArrayList<String> list1;

    ImageView back_img;
    EditText search_et;
    RecyclerView workout_list_recycleview;
    Button submit_workoutSchedule_list_btn;

    WorkOutScheduleAdapter workOutScheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_schedule_list);
        list1 = new ArrayList<>();

        back_img = (ImageView) findViewById(R.id.back_img);
        search_et = (EditText) findViewById(R.id.search_et);
        workout_list_recycleview = (RecyclerView) findViewById(R.id.workout_list_recycleview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        workout_list_recycleview.setLayoutManager(linearLayout);

        list1.clear();
        // Filters after every edit: the box text is lowercased with the default locale and passed,
        // with its character count, to the adapter's filter. Any exception thrown while doing so
        // is caught and dropped, so a failed filter leaves the list as it was instead of ending
        // the screen.
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {

                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    workOutScheduleAdapter.filter(text,textlength);
                } catch (Exception e) {

                }
            }
        });
        
        // Only one branch runs, chosen by comparing clickFrom to the spellings shown, including
        // thrusday, with case ignored. If none matches, list1 stays empty and no selection flag is
        // changed here.
        if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("sunday")) {
            // Names are appended in order; a sunday list of [Yoga, Run] gives list1 [Yoga, Run].
            for (int i = 0; i < EditProfileActivity.sundayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.sundayWorkoutScheduleArrayList.get(i));
                // The inner pass sets every plan's flag from membership in the whole day list, not
                // just the current name, so each outer pass gives the same result: with [Yoga,
                // Run], plans named Yoga and Run end selected and all others unselected. Matching
                // uses List.contains, so names must be equal exactly, case included, and an empty
                // day list means the inner pass never runs.
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.sundayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("monday")) {
            for (int i = 0; i < EditProfileActivity.mondayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.mondayWorkoutScheduleArrayList.get(i));
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.mondayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("tuesday")) {
            for (int i = 0; i < EditProfileActivity.tuesdayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.tuesdayWorkoutScheduleArrayList.get(i));
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.tuesdayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("wednesday")) {
            for (int i = 0; i < EditProfileActivity.wednesdayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.wednesdayWorkoutScheduleArrayList.get(i));
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.wednesdayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("thrusday")) {
            for (int i = 0; i < EditProfileActivity.thrusdayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.thrusdayWorkoutScheduleArrayList.get(i));
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.thrusdayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("friday")) {
            for (int i = 0; i < EditProfileActivity.fridayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.fridayWorkoutScheduleArrayList.get(i));
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.fridayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("saturday")) {
            for (int i = 0; i < EditProfileActivity.saturdayWorkoutScheduleArrayList.size(); i++) {
                list1.add(EditProfileActivity.saturdayWorkoutScheduleArrayList.get(i));
                for (int j = 0; j < EditProfileActivity.workOutShecduleList.size(); j++) {
                    if (EditProfileActivity.saturdayWorkoutScheduleArrayList.contains(EditProfileActivity.workOutShecduleList.get(j).getPlanName())) {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(true);
                    } else {
                        EditProfileActivity.workOutShecduleList.get(j).setSelected(false);
                    }
                }
            }
        }

        // Built only after the flags are set, so the adapter is given the plan list already marked
        // for this day, together with this activity.
        workOutScheduleAdapter = new WorkOutScheduleAdapter(EditProfileActivity.workOutShecduleList, WorkOutScheduleListActivity.this);
        workout_list_recycleview.setAdapter(workOutScheduleAdapter);

        submit_workoutSchedule_list_btn = (Button) findViewById(R.id.submit_workoutSchedule_list_btn);
        submit_workoutSchedule_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins list1 with commas and no spaces: [Yoga, Run] gives Yoga,Run, a single name
                // gives just that name, and an empty list1 gives an empty string. A comma is added
                // only once selected is non-empty, so a leading empty name adds none: an empty
                // name followed by Run gives Run.
                String selected = "";
                for (String name : list1) {
                    if (selected.equalsIgnoreCase("")) {

                    } else {
                        selected = selected + ",";
                    }
                    selected = selected + name;

                }

                // Picks the day with the same comparison as onCreate. The day list's contents are
                // replaced in place by clear and addAll rather than swapping the list object, so
                // anything holding that list sees the new names; list1 is emptied afterwards.
                if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("sunday")) {
                    EditProfileActivity.sundayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.sundayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    // Needs editProfileArrayList to hold at least one entry, since get(0) on an
                    // empty list throws IndexOutOfBoundsException. Each branch calls the setter
                    // for its own day.
                    EditProfileActivity.editProfileArrayList.get(0).setSundayWorkOutPlan(selected);
                } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("monday")) {
                    EditProfileActivity.mondayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.mondayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    EditProfileActivity.editProfileArrayList.get(0).setMondayWorkOutPlan(selected);
                } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("tuesday")) {
                    EditProfileActivity.tuesdayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.tuesdayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    EditProfileActivity.editProfileArrayList.get(0).setTuesdayWorkOutPlan(selected);
                } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("wednesday")) {
                    EditProfileActivity.wednesdayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.wednesdayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    EditProfileActivity.editProfileArrayList.get(0).setWednesdayWorkOutPlan(selected);
                } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("thrusday")) {
                    EditProfileActivity.thrusdayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.thrusdayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    EditProfileActivity.editProfileArrayList.get(0).setThrusdayWorkOutPlan(selected);
                } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("friday")) {
                    EditProfileActivity.fridayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.fridayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    EditProfileActivity.editProfileArrayList.get(0).setFridayWorkOutPlan(selected);
                } else if (EditWorkScheduleActivity.clickFrom.equalsIgnoreCase("saturday")) {
                    EditProfileActivity.saturdayWorkoutScheduleArrayList.clear();
                    EditProfileActivity.saturdayWorkoutScheduleArrayList.addAll(list1);
                    list1.clear();

                    EditProfileActivity.editProfileArrayList.get(0).setSaturdayWorkOutPlan(selected);
                }
                // Set whether or not clickFrom matched a day; with no match, list1 was not cleared
                // and no day list or profile field was touched.
                EditWorkScheduleActivity.selected_workouts = selected;
                finish();
            }
        });

        // Leaves without writing anything back; the day lists and the profile keep their earlier
        // values, and list1 keeps its names until the next onCreate replaces it.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after finish from either submit or back, and unmarks every plan in the shared list
        // so the flags set in onCreate do not carry over; the next opening recomputes them from
        // that day's list.
        for (int i = 0; EditProfileActivity.workOutShecduleList.size() > i; i++) {
            EditProfileActivity.workOutShecduleList.get(i).setSelected(false);
        }
    }
}
