/*
 * Shows activity names as checkboxes and lets the user tick up to three of them. Each tick is
 * stored twice: in the ActivitiesModel selected flag and as a name in
 * ActivitiesListActivity.list1. Rows are redrawn from the model flag. filter narrows the rows by a
 * name search, rebuilding them from a copy taken in the constructor.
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
import com.alriren.activity.EditProfile.ActivitiesListActivity;
import com.alriren.bean.ActivitiesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapterHolderClasss> {
    List<ActivitiesModel> list;
    Context context;
    int last;
    /**
     * Static, so all instances share one copy, and each new adapter replaces it with a copy of its
     * own list.
     */
    public static ArrayList<ActivitiesModel> arraylist;

    public ActivityAdapter() {
    }

    public ActivityAdapter(List<ActivitiesModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Copies the full list before any filtering, because filter clears and refills list, which
        // is the caller's own list object.
        this.arraylist = new ArrayList<ActivitiesModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);

    }

    @Override
    public ActivityAdapterHolderClasss onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_activity_fragment, parent, false);
        ActivityAdapterHolderClasss vh = new ActivityAdapterHolderClasss(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ActivityAdapterHolderClasss holder, final int position) {
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
                ActivitiesModel activitiesModel = list.get(position);

                if (holder.checkbox.isChecked()) {
                    // Adding is allowed while list1 holds 0, 1 or 2 names, so at most three end up
                    // selected. With three already there, the new tick is undone and a toast is
                    // shown.
                    if (ActivitiesListActivity.list1.size() <= 2) {
                        activitiesModel.setSelected(true);
                        ActivitiesListActivity.list1.add(activitiesModel.getActivityName());
                    } else {
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than three activities", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activitiesModel.setSelected(false);
                    ActivitiesListActivity.list1.remove(activitiesModel.getActivityName());
                }

            }
        });

        ActivitiesModel msg = list.get(position);
        holder.checkbox.setText(msg.getActivityName());
        // The tick comes from the model, not from list1, so a recycled holder does not keep the
        // state of its previous row.
        holder.checkbox.setChecked(msg.isSelected());
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Matches a case-insensitive substring: the query "YO" becomes "yo" and keeps "Yoga". An empty
     * query restores every item, and an item whose name lookup throws is skipped.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (ActivitiesModel wp : arraylist) {
                try {
                    if (wp.getActivityName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(wp);
                    }
                } catch (Exception e) {

                }
            }
        }
        notifyDataSetChanged();
    }
}
