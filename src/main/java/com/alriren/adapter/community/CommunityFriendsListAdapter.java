/*
 * Lists community friends with name, goal, picture and an unfriend button, and lets the user
 * search them by name. The constructor keeps the caller's list as the displayed rows and copies
 * its entries into arraylist as the full set. filter rebuilds the displayed rows from that copy
 * and redraws. An unfriend tap passes the row's position to the supplied callback.
 */
package com.alriren.adapter.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.FriendsListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommunityFriendsListAdapter extends RecyclerView.Adapter<CommunityFriendsListHolderClass> {

    /**
     * The displayed rows. filter clears and refills this same list object, so the caller's list
     * changes along with it.
     */
    List<FriendsListModel> list;
    /**
     * Full set copied once in the constructor, and the set filter searches. Friends added to the
     * caller's list afterwards are not in it.
     */
    public ArrayList<FriendsListModel> arraylist = new ArrayList<FriendsListModel>();
    Context context;
    int last;
    UnFriendBtnInterface unFriendBtnInterface;



    public CommunityFriendsListAdapter(List<FriendsListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface) {

        this.list = list;
        this.context = context;
        this.unFriendBtnInterface= unFriendBtnInterface;
        arraylist.clear();
        arraylist.addAll(list);
    }

    /**
     * Leaves every field unset, so list and context must be assigned before this instance is bound
     * or filtered.
     */
    public CommunityFriendsListAdapter() {
    }

    @Override
    public CommunityFriendsListHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_community_friend_list_fragment, parent, false);
        return new CommunityFriendsListHolderClass(view);
    }

    @Override
    public void onBindViewHolder(CommunityFriendsListHolderClass holder, final int position) {
        holder.name_tv.setText(list.get(position).getFrientName());
        holder.goal_tv.setText(list.get(position).getFrientGoal());
        holder.unfriend_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. It indexes the displayed list, which may
                // be filtered, not the full set.
                unFriendBtnInterface.unFriendRequest(position);
            }
        });
        // Null or empty image paths skip loading and show the default picture instead.
        if(list.get(position).getFriendImage()!=null && !list.get(position).getFriendImage().equalsIgnoreCase("")){
            Picasso.with(context).load("http://app-host.example/App_controller/" + list.get(position).getFriendImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(holder.user_image_iv);
        } else {
            // Cancels any pending load for this recycled view, so an earlier friend's picture
            // cannot arrive later and replace the default image.
            Picasso.with(context).cancelRequest(holder.user_image_iv);
            holder.user_image_iv.setImageResource(R.mipmap.ic_menupic);
        }

        // Only the last row hides its divider. The else branch turns the divider back on for a
        // recycled view that was last before.
        if (position == list.size() - 1) {
            holder.friend_row_line.setVisibility(View.GONE);
        }else {
            holder.friend_row_line.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // Filters the list by friend name
    public void filter(String charText, int textlength) {
        // Query and names are both lowercased, so the match is a case-insensitive substring test.
        // For example, "an" matches "Dan" and "Anna".
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            // An empty query restores the full set.
            list.addAll(arraylist);
        }else {
            for (FriendsListModel wp : arraylist)
            {

                // An exception for one friend, such as a null name, leaves only that friend out of
                // the results.
                try {
                    if (wp.getFrientName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(wp);
                    }

                }catch (Exception e){
                }

            }


        }
        // Redraws the whole list, because rows can be added and removed anywhere.
        notifyDataSetChanged();
    }



}
