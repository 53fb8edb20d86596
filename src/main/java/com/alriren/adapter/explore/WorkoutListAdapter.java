/*
 * Feeds a RecyclerView with workout rows and narrows them by muscle name. It inflates the same row
 * layout as the activities list. The constructor keeps the caller's list for display and copies it
 * into a static backup, and filter rebuilds the displayed list from that backup before a full
 * rebind.
 */
package com.alriren.adapter.explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.CommunityExplore.WorkOutExploreListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkoutListAdapter extends RecyclerView.Adapter<WorkoutListHolderClass>
{
    /**
     * The caller's list object; filter clears and refills it in place, so the caller sees the
     * result.
     */
    List<WorkOutExploreListModel> list;
    Context context;
    UnFriendBtnInterface unFriendBtnInterface;
    int staticPosition;
    int last;
    /**
     * Static full copy shared by all instances; a newly constructed adapter overwrites it.
     */
    public static ArrayList<WorkOutExploreListModel> arraylist;

    public WorkoutListAdapter(List<WorkOutExploreListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface)
    {
        this.list = list;
        this.context = context;
        this.unFriendBtnInterface = unFriendBtnInterface;
        this.arraylist = new ArrayList<>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public WorkoutListHolderClass onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Reuses the activities row layout, so the holder finds the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.row_explore_activities_list, parent, false);
        WorkoutListHolderClass holderClass = new WorkoutListHolderClass(view);
        return holderClass;
    }

    @Override
    public void onBindViewHolder(final WorkoutListHolderClass holder, final int position)
    {
        // The muscle name fills the name view and is also the field filter searches.
        holder.name_tv.setText(list.get(position).getWorkoutMuscleName());
        holder.goal_tv.setText(list.get(position).getWorkoutAddress());
        holder.distance_tv.setText(list.get(position).getWorkoutDistance());
        holder.count_tv.setText(list.get(position).getWorkoutCount());

        // Hide the separator line below the last row
        if(position==(list.size()-1))
        {
            holder.row_line.setVisibility(View.GONE);
        }
        else
        {
            // Reset because a recycled holder may have had its line hidden as the last row.
            holder.row_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }


    /*Filter Search*/
    public void filter(String charText, int textlength)
    {

        // Lowercasing both the query and the names makes "Chest" match "upper chest".
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0)
        {
            // An empty query shows every workout again.
            list.addAll(arraylist);
        }
        else
        {
            for (WorkOutExploreListModel friendsListModel : arraylist)
            {

                // A workout whose name check throws is left out of the results.
                try
                {
                    if (friendsListModel.getWorkoutMuscleName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(friendsListModel);
                    }
                }catch (Exception e){}
            }
        }
        // Full rebind after the list contents were replaced.
        notifyDataSetChanged();
    }
}
