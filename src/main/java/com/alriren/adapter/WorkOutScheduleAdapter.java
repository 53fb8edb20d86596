/*
 * Lists workout plans as checkboxes and lets the user tick up to three. Each ticked plan's name
 * goes into the static list WorkOutScheduleListActivity.list1, and the model's selected flag is
 * set to match. The constructor copies the given list into the static arraylist as the full set.
 * filter rebuilds the shown list from that copy and refreshes the view.
 */
package com.alriren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.activity.EditProfile.WorkOutScheduleListActivity;
import com.alriren.bean.WorkOutShecduleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkOutScheduleAdapter extends RecyclerView.Adapter<WorkOutScheduleAdapterHolderClasss> {

    Context context;
    /**
     * Full, unfiltered copy used by filter; being static, each constructor call replaces it for
     * every instance.
     */
    public static ArrayList<WorkOutShecduleModel> arraylist;

    /**
     * The shown list is the caller's own list object, so filter's clear and add also change the
     * caller's list.
     */
    List<WorkOutShecduleModel> list=null;
    int last;
    public WorkOutScheduleAdapter(List<WorkOutShecduleModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.arraylist = new ArrayList<>();
        this.arraylist.clear();
        this.arraylist.addAll(list);

    }

    public WorkOutScheduleAdapter() {

    }

    @Override
    public WorkOutScheduleAdapterHolderClasss onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_workoutschedule_fragment,parent,false);
        return new WorkOutScheduleAdapterHolderClasss(view);
    }

    @Override
    public void onBindViewHolder(final WorkOutScheduleAdapterHolderClasss holder, final int position) {
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
                WorkOutShecduleModel contact = list.get(position);
                if(holder.checkbox.isChecked()== true)
                {
                    // Sizes 0, 1 and 2 allow another tick, so list1 holds at most three names; a
                    // fourth tick is undone and a message shown.
                    if(WorkOutScheduleListActivity.list1.size() <= 2) {
                        contact.setSelected(true);
                        WorkOutScheduleListActivity.list1.add(contact.getPlanName());
                    }
                    else{
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context,"You can't select more than three Workout",Toast.LENGTH_SHORT).show();
                    }

                }
                else{

                    contact.setSelected(false);
                    // Removes the first entry equal to the plan name.
                    WorkOutScheduleListActivity.list1.remove(contact.getPlanName());
                }

            }
        });

        WorkOutShecduleModel msg = list.get(position);
        holder.checkbox.setText(msg.getPlanName()); // set plan name
        // Restores the tick from the model, so a recycled row shows the state of its new item
        // rather than the old one.
        holder.checkbox.setChecked(msg.isSelected());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    // Filters the list by plan name
    public void filter(String charText,int textlength) {
        // The search text is lowercased with the default locale, while plan names at the
        // comparison use toLowerCase() without an argument.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        // An empty search restores every plan from the full copy.
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (WorkOutShecduleModel wp : arraylist) {
                // Any exception while matching, such as a null plan name, is swallowed, and that
                // plan is left out.
                try {
                    if (wp.getPlanName().toLowerCase()
                            .contains(charText.toString().toLowerCase())) {
                        list.add(wp);
                    }
                }catch (Exception e){

                }
            }
        }
        notifyDataSetChanged();
    }
}
