/*
 * Shows workout plans as checkbox rows using the separate MusclesgroupHolderClasss holder. Picks
 * go into CreatePostActivity's static list1 as plan names and into workoutSelectedPlansIds as plan
 * ids. The model's selected flag drives each row's tick on bind. The constructor snapshots the
 * starting plans into a static list, which filter uses to rebuild the displayed list by plan name.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.activity.Feed.CreatePosts.CreatePostActivity;
import com.alriren.bean.WorkOutShecduleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusclesGroupAdapter extends RecyclerView.Adapter<MusclesgroupHolderClasss> {
    public static ArrayList<WorkOutShecduleModel> arraylist;
    List<WorkOutShecduleModel> list;
    Context context;
    int last;

    /**
     * Sets no fields. Every other method reads list and context, and only the two-argument
     * constructor sets them.
     */
    public MusclesGroupAdapter() {
    }

    public MusclesGroupAdapter(List<WorkOutShecduleModel> list, Context context) {
        this.list = list;
        this.context = context;
        arraylist = new ArrayList<>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    @Override
    public MusclesgroupHolderClasss onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_workoutschedule_fragment, parent, false);
        return new MusclesgroupHolderClasss(v);
    }

    @Override
    public void onBindViewHolder(final MusclesgroupHolderClasss holder, final int position) {
        // Installed before setChecked below, which does not trigger click listeners, so rebinding
        // leaves the selections alone.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                WorkOutShecduleModel workOutShecduleModel = list.get(position);
                if (holder.checkbox.isChecked()) {


                    // Accepts a pick only while list1 has two or fewer names.
                    // ListOfActivityAdapter shares list1, so two activities already picked leave
                    // room for only one workout.
                    if(CreatePostActivity.list1.size()<=2){
                        workOutShecduleModel.setSelected(true);
                        CreatePostActivity.list1.add(workOutShecduleModel.getPlanName());
                        CreatePostActivity.workoutSelectedPlansIds.add(workOutShecduleModel.getPlanId());
                    }
                    else {
                        // Reverts the click's tick because the selection was refused.
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than three Workout", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    workOutShecduleModel.setSelected(false);
                    CreatePostActivity.list1.remove(workOutShecduleModel.getPlanName());
                    CreatePostActivity.workoutSelectedPlansIds.remove(workOutShecduleModel.getPlanId());
                }
            }
        });

        WorkOutShecduleModel msg = list.get(position);
        holder.checkbox.setText(msg.getPlanName());
        holder.checkbox.setChecked(msg.isSelected());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the list the constructor was given and refills it from the snapshot. An empty query
     * brings back all entries; otherwise it keeps those whose plan name contains the query,
     * ignoring case, and skips any whose check throws. Ends with a full redraw.
     */
    public void filter(String wordToSearch, int textlength) {

        wordToSearch = wordToSearch.toLowerCase(Locale.getDefault());
        list.clear();
        if (wordToSearch.length() == 0) {
            list.addAll(arraylist);
        }
        else {
            for (WorkOutShecduleModel friendsListModel : arraylist) {
                try{

                    if (friendsListModel.getPlanName().toLowerCase().contains(wordToSearch.toString().toLowerCase())) {

                        list.add(friendsListModel);

                    }
                }catch (Exception ex){

                }


            }

        }
        notifyDataSetChanged();
    }





}
