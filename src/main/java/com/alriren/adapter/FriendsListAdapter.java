/*
 * Lists friends with their name, goal and photo. A tap on a row's unfriend icon passes that row's
 * position to an UnFriendBtnInterface. filter runs a case-insensitive name search over a copy made
 * in the constructor and rewrites the shown list in place. The last row hides its divider line.
 */
package com.alriren.adapter;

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

public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListHolderClass> {
    List<FriendsListModel> list;
    Context context;
    int last;
    /**
     * Static, so every instance shares it, and each new adapter overwrites it with a copy of its
     * own list.
     */
    public static ArrayList<FriendsListModel> arraylist;
    UnFriendBtnInterface unFriendBtnInterface;

    public FriendsListAdapter() {
    }

    public FriendsListAdapter(List<FriendsListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface) {
        this.list = list;
        this.context = context;
        this.unFriendBtnInterface = unFriendBtnInterface;
        this.arraylist = new ArrayList<FriendsListModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public FriendsListHolderClass onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_friend_list_fragment, parent, false);
        FriendsListHolderClass vh = new FriendsListHolderClass(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(FriendsListHolderClass holder, final int position) {
        holder.name_tv.setText(list.get(position).getFrientName());
        holder.goal_tv.setText(list.get(position).getFrientGoal());

        // The stored path is appended to a fixed base URL. The photo is scaled to 50 by 50, with
        // ic_menupic shown while loading and on error.
        Picasso.with(context).load("http://fitness-app.example/" + list.get(position).getFriendImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(holder.user_image_iv);
        holder.unfriend_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index points into list as it stands after any filtering, not into the full
                // copy.
                unFriendBtnInterface.unFriendRequest(position);

            }
        });

        // With four friends, only position 3 hides the line. The else branch makes the line
        // visible again on recycled holders.
        if (position == list.size() - 1) {
            holder.friend_row_line.setVisibility(View.GONE);
        } else {
            holder.friend_row_line.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {

        return list.size();

    }

    /**
     * An empty query refills list with the whole copy. Otherwise a friend stays if the lowercased
     * query appears inside the lowercased name.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (FriendsListModel wp : arraylist) {
                try {
                    if (wp.getFrientName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(wp);
                    }
                } catch (Exception e) {

                }
            }
        }
        notifyDataSetChanged();
    }
}
