/*
 * Binds SingleUserModel rows to a RecyclerView using one row layout per chat partner. list is the
 * caller's own object, so filter's clear and add change it for the caller too. Users added to list
 * after construction are missing from the snapshot and disappear on the next filter.
 */
package com.alriren.cometchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.cometchat.holder.RecentMssgOneToOneListHolder;
import com.alriren.cometchat.model.SingleUserModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Recent one-to-one chats: partner name, last message and its time. filter narrows the shown
 * list by name from the copy taken when the adapter is made.
 */
public class RecentMessageOneToOneListAdapter extends RecyclerView.Adapter<RecentMssgOneToOneListHolder> {
    Context context;
    ArrayList<SingleUserModel> list;
    ArrayList<SingleUserModel> arraylist;

    public RecentMessageOneToOneListAdapter(Context context, ArrayList<SingleUserModel> list) {
        this.context = context;
        this.list = list;
        // Copies the references once; every later filter rebuilds list from this copy.
        this.arraylist = new ArrayList<>(list);
    }

    @Override
    public RecentMssgOneToOneListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_recent_message_one_to_one, parent, false);
        return new RecentMssgOneToOneListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentMssgOneToOneListHolder holder, int position) {
        SingleUserModel user = list.get(position);
        holder.userName.setText(user.getName());
        // Image messages ("12") show the picture icon in place of the message text.
        if ("12".equals(user.getMessageType())) {
            holder.statusMessage.setText("");
            holder.mssg_image_img.setVisibility(View.VISIBLE);
        } else {
            holder.statusMessage.setText(user.getStatusMessage());
            holder.mssg_image_img.setVisibility(View.GONE);
        }
        holder.time_tv.setText(user.getTime());
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the snapshot.
        return list.size();
    }

    public void filter(String charText, int textlength) {
        // Both the query and each name are lower-cased with the default locale, so matching
        // ignores case: "an" finds "Dana". An empty query matches every name and brings back all
        // rows.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        for (SingleUserModel user : arraylist) {
            if (user.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                list.add(user);
            }
        }
        // Refreshes every row, since any subset of rows may have changed.
        notifyDataSetChanged();
    }
}
