/*
 * Lets the user pick activities for one weekday, chosen by EditActivitiesActivity.clickFrom, from
 * the shared EditProfileActivity.activitiesModelsList, with a search box that filters the adapter.
 * On open, the day's saved names are copied into the static working list list1, and each model
 * whose name is among them is flagged selected. Submit writes list1 back into that day's list,
 * stores the comma-joined names on the first profile entry and in
 * EditActivitiesActivity.selected_activies, and then closes. onDestroy clears every model's
 * selected flag, so flags from one visit don't carry into the next.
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
import com.alriren.adapter.ActivityAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class ActivitiesListActivity extends Activity{

    ImageView back_img;
    RecyclerView activities_list_recycleview;
    /**
     * Working copy of the chosen day's activity names. Because it is static it is shared by every
     * instance and outlives the screen, and onCreate replaces it with a new empty list on each
     * open.
     */
    public static ArrayList<String> list1;
    ActivityAdapter activityAdapter;
    EditText search_et;
    Button submit_activities_list_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_list);
        list1 = new ArrayList<>();
        back_img =(ImageView) findViewById(R.id.back_img);
        search_et = (EditText) findViewById(R.id.search_et);
        activities_list_recycleview = (RecyclerView) findViewById(R.id.activities_list_recycleview);

        LinearLayoutManager linearLayout = new LinearLayoutManager(ActivitiesListActivity.this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        activities_list_recycleview.setLayoutManager(linearLayout);

        list1.clear();
        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering uses the lower-cased text. An exception from the adapter's filter is
                // caught and ignored, so a failed filter does not propagate out of the watcher.
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    activityAdapter.filter(text,textlength);
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // The day is matched case-insensitively against the spellings below, including "thrusday".
        // A value that matches none of them leaves list1 empty and the selected flags untouched.
        if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("sunday")) {
            for (int i = 0; i < EditProfileActivity.sundayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.sundayActivityArrayList.get(i));
                // For each saved name, every model is re-flagged against the whole day list, so
                // each pass gives the same result. For example, a day list of ["Yoga","Swim"]
                // flags those two models true and all others false; names must match
                // getActivityName exactly. If the day list is empty this loop never runs and the
                // flags keep their earlier values.
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.sundayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }

            }
            }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("monday")) {
            // Same copy-and-flag steps as the sunday branch, applied to mondayActivityArrayList.
            for (int i = 0; i < EditProfileActivity.mondayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.mondayActivityArrayList.get(i));
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.mondayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }
            }
        }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("tuesday")) {
            for (int i = 0; i < EditProfileActivity.tuesdayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.tuesdayActivityArrayList.get(i));
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.tuesdayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }
            }
        }
        else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("wednesday")) {
            for (int i = 0; i < EditProfileActivity.wednesdayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.wednesdayActivityArrayList.get(i));
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.wednesdayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }
            }
        }
        else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("thrusday")) {
            // The key here is spelled "thrusday", matching the list and setter names used for that
            // day.
            for (int i = 0; i < EditProfileActivity.thrusdayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.thrusdayActivityArrayList.get(i));
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.thrusdayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }
            }
        }
        else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("friday")) {
            for (int i = 0; i < EditProfileActivity.fridayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.fridayActivityArrayList.get(i));
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.fridayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }
            }
        }
        else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("saturday")) {
            // Last branch. A clickFrom matching no weekday falls through with nothing copied or
            // flagged.
            for (int i = 0; i < EditProfileActivity.saturdayActivityArrayList.size(); i++) {
                list1.add(EditProfileActivity.saturdayActivityArrayList.get(i));
                for (int j=0; j<EditProfileActivity.activitiesModelsList.size(); j++){
                    if(EditProfileActivity.saturdayActivityArrayList.contains(EditProfileActivity.activitiesModelsList.get(j).getActivityName())) {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(true);
                    }
                    else {
                        EditProfileActivity.activitiesModelsList.get(j).setSelected(false);
                    }
                }
            }
        }
       // The adapter is created after the flags are set, so its first draw already shows the day's
       // saved choices as selected.
       activityAdapter = new ActivityAdapter(EditProfileActivity.activitiesModelsList, ActivitiesListActivity.this);
       activities_list_recycleview.setAdapter(activityAdapter);

       submit_activities_list_btn = (Button) findViewById(R.id.submit_activities_list_btn);
        submit_activities_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins list1 with commas and no spaces. ["Yoga","Swim"] gives "Yoga,Swim", a
                // single name gives just that name, and an empty list gives "". A comma is added
                // only once activity is non-empty.
                String activity = "";

                for (String m : list1) {
                    if (!activity.equalsIgnoreCase("")) {
                        activity  = activity + ",";
                    }
                    activity = activity + m;
                }
                // The joined string has to be built before this point, because each branch clears
                // list1 right after copying it. Clearing the day's list before addAll replaces its
                // contents rather than appending to them.
                if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("sunday")) {
                    EditProfileActivity.sundayActivityArrayList.clear();
                    EditProfileActivity.sundayActivityArrayList.addAll(list1);
                    list1.clear();
                    // editProfileArrayList must hold at least one entry; its first element
                    // receives the day's joined string.
                    EditProfileActivity.editProfileArrayList.get(0).setSundayActivity(activity);
                }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("monday")) {
                    EditProfileActivity.mondayActivityArrayList.clear();
                    EditProfileActivity.mondayActivityArrayList.addAll(list1);
                    list1.clear();
                    EditProfileActivity.editProfileArrayList.get(0).setMondayActivity(activity);
                }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("tuesday")) {
                    EditProfileActivity.tuesdayActivityArrayList.clear();
                    EditProfileActivity.tuesdayActivityArrayList.addAll(list1);
                    list1.clear();
                    EditProfileActivity.editProfileArrayList.get(0).setTuesdayActivity(activity);
                }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("wednesday")) {
                    EditProfileActivity.wednesdayActivityArrayList.clear();
                    EditProfileActivity.wednesdayActivityArrayList.addAll(list1);
                    list1.clear();
                    EditProfileActivity.editProfileArrayList.get(0).setWednesdayActivity(activity);
                }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("thrusday")) {
                    EditProfileActivity.thrusdayActivityArrayList.clear();
                    EditProfileActivity.thrusdayActivityArrayList.addAll(list1);
                    list1.clear();
                    EditProfileActivity.editProfileArrayList.get(0).setThrusdayActivity(activity);
                }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("friday")) {
                    EditProfileActivity.fridayActivityArrayList.clear();
                    EditProfileActivity.fridayActivityArrayList.addAll(list1);
                    list1.clear();
                    EditProfileActivity.editProfileArrayList.get(0).setFridayActivity(activity);
                }else if (EditActivitiesActivity.clickFrom.equalsIgnoreCase("saturday")) {
                    EditProfileActivity.saturdayActivityArrayList.clear();
                    EditProfileActivity.saturdayActivityArrayList.addAll(list1);
                    list1.clear();
                    EditProfileActivity.editProfileArrayList.get(0).setSaturdayActivity(activity);
                }
                // This is assigned on every submit, even when clickFrom matched no weekday and no
                // day list was written.
                EditActivitiesActivity.selected_activies = activity;
                finish();
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes without writing list1 anywhere, so the day's saved list keeps its
                // earlier contents.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets every model's selected flag to false, so the next opening of this screen starts
        // only from that day's saved names.
        for (int i=0 ;EditProfileActivity.activitiesModelsList.size() > i ; i++ ) {
            EditProfileActivity.activitiesModelsList.get(i).setSelected(false);
        }
    }
}
