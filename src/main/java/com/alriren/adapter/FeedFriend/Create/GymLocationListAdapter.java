/*
 * Shows a searchable list of gym entries, each row giving the name, address and distance text from
 * a GymLocationListModel. The constructor keeps the caller's list as the displayed list and copies
 * its entries into a static snapshot. filter clears the displayed list, refills it from that
 * snapshot and then tells the RecyclerView to redraw.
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

public class GymLocationListAdapter extends RecyclerView.Adapter<GymLocationListAdapter.ViewHolder> {
    /**
     * Static, so every instance shares it; each constructor call replaces it with a fresh copy of
     * that adapter's starting entries.
     */
    public static ArrayList<GymLocationListModel> arraylist;
    List<GymLocationListModel> list;
    Context context;
    int last;

    public GymLocationListAdapter(List<GymLocationListModel> list, Context context) {
        this.list = list;
        this.context = context;
        arraylist = new ArrayList<>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_post_gymlocation_list, parent, false);
        // Always returns the inner holder subclass, which is what lets onBindViewHolder cast
        // without checking.
        return new GymListAdapterHolderClasss(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GymListAdapterHolderClasss holderClasss = (GymListAdapterHolderClasss) holder;

        GymLocationListModel msg = list.get(position);
        holderClasss.name_tv.setText(msg.getGymName());
        holderClasss.address_tv.setText(msg.getGymAddress());
        holderClasss.distance_tv.setText(msg.getGymDistance());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and rebuilds the list given to the constructor, so the caller's own list changes too.
     * An empty query restores every snapshot entry. Otherwise it keeps, in snapshot order, the
     * entries whose name contains the query ignoring case, e.g. "fit" keeps "Gold Fitness". An
     * entry whose name check throws, such as one with a null name, is skipped.
     */
    public void filter(String wordToSearch, int textlength) {

        wordToSearch = wordToSearch.toLowerCase(Locale.getDefault());
        list.clear();
        if (wordToSearch.length() == 0) {
            list.addAll(arraylist);
        }
        else {
            for (GymLocationListModel friendsListModel : arraylist) {
                try{

                    if (friendsListModel.getGymName().toLowerCase().contains(wordToSearch.toString().toLowerCase())) {

                        list.add(friendsListModel);

                    }
                }catch (Exception ex){

                }


            }

        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }


    public class GymListAdapterHolderClasss extends ViewHolder {
        public TextView name_tv,address_tv,distance_tv;
        LinearLayout root_layout;

        public GymListAdapterHolderClasss(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            address_tv = (TextView) itemView.findViewById(R.id.address_tv);
            distance_tv = (TextView) itemView.findViewById(R.id.distance_tv);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);

        }

    }

}
