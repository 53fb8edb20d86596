/*
 * Shows a searchable list of gym locations, one row per GymLocationListModel with its name,
 * address and distance. The constructor keeps the caller's list as the displayed list and copies
 * its items into the static arraylist snapshot. filter rebuilds the displayed list from that
 * snapshot and redraws, so the caller's list changes in place. onCreateViewHolder always builds a
 * GymListAdapterHolderClasss, and onBindViewHolder relies on that when it casts.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.bean.FeedFriends.Create.GymLocationListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityLocationListAdapter extends RecyclerView.Adapter<ActivityLocationListAdapter.ViewHolder>{
    List<GymLocationListModel> list;
    Context context;
    int last;
    /**
     * Unfiltered copy of the items. Because it is static, every instance shares it, and each new
     * adapter replaces it.
     */
    public static ArrayList<GymLocationListModel> arraylist;

    public ActivityLocationListAdapter(List<GymLocationListModel> list, Context context)
    {
        this.list=list;
        this.context=context;
        this.arraylist = new ArrayList<GymLocationListModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.row_post_activitylocation_list, parent, false);
        return new GymListAdapterHolderClasss(view);

    }

    @Override
    public void onBindViewHolder(final ActivityLocationListAdapter.ViewHolder viewHolder, final int position)
    {

        // This cast holds because onCreateViewHolder only ever returns GymListAdapterHolderClasss.
        final GymListAdapterHolderClasss holder = (GymListAdapterHolderClasss) viewHolder;
        final GymLocationListModel msg = list.get(position);
        holder.name_tv.setText(msg.getGymName());
        holder.address_tv.setText(msg.getGymAddress());
        holder.distance_tv.setText(msg.getGymDistance());


    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }
    /**
     * Empty base holder type named in the adapter's generic signature; rows use the
     * GymListAdapterHolderClasss subtype.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View v) {
            super(v);

        }
    }

    public class GymListAdapterHolderClasss extends ViewHolder {
        public TextView name_tv, address_tv,distance_tv;
        LinearLayout root_layout;

        public GymListAdapterHolderClasss(View itemView)
        {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            address_tv = (TextView) itemView.findViewById(R.id.address_tv);
            distance_tv = (TextView) itemView.findViewById(R.id.distance_tv);
            root_layout=(LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }
    /**
     * Matches by case-insensitive substring of the gym name. An empty query restores every
     * snapshot item, and an item whose name lookup throws is left out. Example: "FIT" becomes
     * "fit", so "Fit Club" stays and "Iron Gym" is dropped.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (GymLocationListModel friendsListModel : arraylist) {
                try
                {
                    if (friendsListModel.getGymName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(friendsListModel);
                    }
                } catch (Exception e)
                {

                }
            }
        }
        // A full redraw is needed because the list was rebuilt, not changed at known positions.
        notifyDataSetChanged();
    }

}
