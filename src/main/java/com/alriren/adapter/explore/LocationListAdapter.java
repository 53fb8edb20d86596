/*
 * Feeds a RecyclerView with location rows, each with a remote image, and narrows them by a name
 * search. The constructor keeps the caller's list as the displayed list and copies it into a
 * static backup. filter rebuilds the displayed list from that backup and triggers a full rebind
 * through onBindViewHolder.
 */
package com.alriren.adapter.explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.CommunityExplore.LocationExploreListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListHolderClass>
{
    /**
     * The caller's list object; filter empties and refills it in place, so the caller sees the
     * change.
     */
    List<LocationExploreListModel> list;
    Context context;
    UnFriendBtnInterface unFriendBtnInterface;
    int staticPosition;
    int last;
    /**
     * Static full copy shared by all instances; each new adapter overwrites it with its own list.
     */
    public static ArrayList<LocationExploreListModel> arraylist;

    public LocationListAdapter(List<LocationExploreListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface)
    {
        this.list = list;
        this.context = context;
        this.unFriendBtnInterface = unFriendBtnInterface;
        this.arraylist = new ArrayList<>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public LocationListHolderClass onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.row_explore_location_list, parent, false);
        LocationListHolderClass holderClass = new LocationListHolderClass(view);
        return holderClass;
    }

    @Override
    public void onBindViewHolder(final LocationListHolderClass holder, final int position)
    {
        holder.name_tv.setText(list.get(position).getLocationName());
        holder.goal_tv.setText(list.get(position).getLocationAddress());
        holder.distance_tv.setText(list.get(position).getLocationDistance());

        // The URL is a fixed host prefix plus the item's image name. The menu icon shows while
        // loading and on failure, and the bitmap is scaled to 50 by 50 before it goes into the
        // circular view.
        Picasso.with(context).load("http://media-host.example/" + list.get(position).getLocationImage()).placeholder(R.mipmap.ic_menupic).
                error(R.mipmap.ic_menupic).resize(50, 50).into(holder.user_image_iv);

        // Hide the separator line below the last row
        if(position==(list.size()-1))
        {
            holder.row_line.setVisibility(View.GONE);
        }
        else
        {
            // Reset on every bind because a recycled holder may carry the hidden state from a
            // former last row.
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

        // Both sides are lowercased, so "park" matches "Central PARK".
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0)
        {
            // An empty query restores the full backup.
            list.addAll(arraylist);
        }
        else
        {
            for (LocationExploreListModel friendsListModel : arraylist)
            {

                // An item whose name check throws is skipped, and the rest are still checked.
                try
                {
                    if (friendsListModel.getLocationName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(friendsListModel);
                    }
                }catch (Exception e){}
            }
        }
        // Rebinds all rows after the list was replaced in bulk.
        notifyDataSetChanged();
    }
}
