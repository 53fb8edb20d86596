/*
 * Lists workout plans by name as checkboxes and lets the user pick up to three. A pick sets the
 * WorkOutShecduleModel selected flag and adds its plan name to
 * AddAllRelativeWorkOutScheduleListActivity.list1; unticking reverses both. filter searches plan
 * names and rebuilds the visible list from a copy taken in the constructor.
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
import com.alriren.activity.AddAllRelativeWorkOutScheduleListActivity;
import com.alriren.bean.WorkOutShecduleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddAllRelativeWorkOutScheduleAdapter extends RecyclerView.Adapter<WorkOutScheduleAdapterHolderClasss> {
    List<WorkOutShecduleModel> list;
    Context context;
    int last;
    /**
     * Unfiltered copy of the plans, one per instance; filter reads from it and never changes it.
     */
    public ArrayList<WorkOutShecduleModel> arraylist;

    public AddAllRelativeWorkOutScheduleAdapter() {
    }

    public AddAllRelativeWorkOutScheduleAdapter(List<WorkOutShecduleModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.arraylist = new ArrayList<WorkOutShecduleModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);

    }

    @Override
    public WorkOutScheduleAdapterHolderClasss onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_workoutschedule_fragment, parent, false);
        WorkOutScheduleAdapterHolderClasss vh = new WorkOutScheduleAdapterHolderClasss(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(WorkOutScheduleAdapterHolderClasss holder, final int position) {
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
                // Read at click time from the current list, using the position captured when the
                // row was bound. The notifyDataSetChanged call in filter rebinds the rows, which
                // refreshes that position.
                WorkOutShecduleModel workOutShecduleModel = list.get(position);


                if (holder.checkbox.isChecked()) {
                    // Sizes 0 to 2 pass, so the fourth pick is refused: with list1 at size 3 the
                    // box is unticked again and a toast explains the limit.
                    if (AddAllRelativeWorkOutScheduleListActivity.list1.size() <= 2) {
                        workOutShecduleModel.setSelected(true);
                        AddAllRelativeWorkOutScheduleListActivity.list1.add(workOutShecduleModel.getPlanName());
                    } else {
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than three Workout", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unticking clears the flag and takes the plan name out of list1, which frees
                    // a slot under the three-pick limit.
                    workOutShecduleModel.setSelected(false);
                    AddAllRelativeWorkOutScheduleListActivity.list1.remove(workOutShecduleModel.getPlanName());
                }

            }
        });

        WorkOutShecduleModel msg = list.get(position);
        holder.checkbox.setText(msg.getPlanName());
        // Restores the tick from the model, because a recycled holder would otherwise keep the
        // tick from its previous row.
        holder.checkbox.setChecked(msg.isSelected());
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Clears list in place and refills it from arraylist with the plans whose lowercase name
     * contains the lowercase query, so "run" keeps "Morning Run". An empty query brings back all
     * plans.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (WorkOutShecduleModel wp : arraylist) {
                try {
                    if (wp.getPlanName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(wp);
                    }
                } catch (Exception e) {

                }
            }
        }
        notifyDataSetChanged();
    }
}
