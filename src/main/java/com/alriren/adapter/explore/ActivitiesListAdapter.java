/*
 * Feeds a RecyclerView with activity rows and narrows them by a name search. The constructor keeps
 * the caller's list as the displayed list and copies its items into a static backup. filter
 * rebuilds the displayed list from that backup and calls notifyDataSetChanged, after which
 * RecyclerView rebinds rows through onBindViewHolder.
 */
package com.alriren.adapter.explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.CommunityExplore.ActivityExploreListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListHolderClass>
{
    /**
     * The caller's own list object is shown as is, and filter clears and refills it in place, so
     * the caller sees the filtered contents too.
     */
    List<ActivityExploreListModel> list;
    Context context;
    UnFriendBtnInterface unFriendBtnInterface;
    int staticPosition;
    int last;
    /**
     * Full unfiltered copy taken at construction; being static it is shared by every instance, and
     * constructing another adapter replaces it.
     */
    public static ArrayList<ActivityExploreListModel> arraylist;

    public ActivitiesListAdapter(List<ActivityExploreListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface)
    {
        this.list = list;
        this.context = context;
        this.unFriendBtnInterface = unFriendBtnInterface;
        this.arraylist = new ArrayList<>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public ActivitiesListHolderClass onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.row_explore_activities_list, parent, false);
        ActivitiesListHolderClass holderClass = new ActivitiesListHolderClass(view);
        return holderClass;
    }

    @Override
    public void onBindViewHolder(final ActivitiesListHolderClass holder, final int position)
    {
        holder.name_tv.setText(list.get(position).getActivityName());
        holder.goal_tv.setText(list.get(position).getActivityAddress());
        holder.distance_tv.setText(list.get(position).getActivityDistance());
        holder.count_tv.setText(list.get(position).getActivityCount());

        // Hide the separator line below the last row
        if(position==(list.size()-1))
        {
            holder.row_line.setVisibility(View.GONE);
        }
        else
        {
            // Set explicitly because holders are recycled: a holder last used for the final row
            // would otherwise keep its line hidden.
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

        // The query and each name are both lowercased, so matching ignores case; for example "Run"
        // keeps an item named "Morning RUN".
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        // An empty query restores every item from the backup.
        if (charText.length() == 0)
        {
            list.addAll(arraylist);
        }
        else
        {
            for (ActivityExploreListModel friendsListModel : arraylist)
            {

                // An item whose name check throws is left out, and the loop goes on with the rest.
                try
                {
                    if (friendsListModel.getActivityName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(friendsListModel);
                    }
                }catch (Exception e){}
            }
        }
        // The list changed outside the adapter's finer notify calls, so all visible rows are
        // rebound.
        notifyDataSetChanged();
    }
}
