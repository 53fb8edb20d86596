/*
 * Feeds a RecyclerView with user rows showing a name, goal, photo and a friend-status button, and
 * narrows them by a name search. The constructor keeps the caller's list for display and copies it
 * into a static backup that filter rebuilds from. A tap on the button passes the row index to the
 * UnFriendBtnInterface supplied by the host.
 */
package com.alriren.adapter.explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.CommunityExplore.UsersExploreListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsersListAdapter extends RecyclerView.Adapter<UsersListHolderClass>
{
    /**
     * The caller's list object; filter clears and refills it in place.
     */
    List<UsersExploreListModel> list;
    Context context;
    UnFriendBtnInterface unFriendBtnInterface;
    int staticPosition;
    int last;
    /**
     * Static unfiltered copy shared by every instance and replaced whenever another adapter is
     * constructed.
     */
    public static ArrayList<UsersExploreListModel> arraylist;

    public UsersListAdapter(List<UsersExploreListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface)
    {
        this.list = list;
        this.context = context;
        this.unFriendBtnInterface = unFriendBtnInterface;
        this.arraylist = new ArrayList<>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public UsersListHolderClass onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.row_explore_users_list, parent, false);
        UsersListHolderClass holderClass = new UsersListHolderClass(view);
        return holderClass;
    }

    @Override
    public void onBindViewHolder(final UsersListHolderClass holder, final int position)
    {
        holder.name_tv.setText(list.get(position).getUserName());
        holder.goal_tv.setText(list.get(position).getUserGoal());

        // The image name is appended to a fixed host prefix. The menu icon covers loading and
        // failure, and the bitmap is resized to 50 by 50.
        Picasso.with(context).load("http://media-host.example/" + list.get(position).getUserImage()).placeholder(R.mipmap.ic_menupic).
                error(R.mipmap.ic_menupic).resize(50, 50).into(holder.user_image_iv);

        // Each bind installs a new listener in place of the old one. It captures position as
        // bound, so a click reports that index.
        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "no" status sends a request; for other statuses the click does nothing.
                if(list.get(position).getUserIsFriend().equalsIgnoreCase("no"))
                {
                    // The index refers to the displayed list, which after filtering differs from
                    // the backup.
                    unFriendBtnInterface.unFriendRequest(position);
                }

            }
        });

        // Hide the separator line below the last row
        if(position==(list.size()-1))
        {
            holder.row_line.setVisibility(View.GONE);
        }
        else
        {
            // Restored here because holders are recycled, and one that showed the last row has its
            // line hidden.
            holder.row_line.setVisibility(View.VISIBLE);
        }

        // "yes": already a friend, "no": can be added, anything else: request pending
        if (list.get(position).getUserIsFriend().equalsIgnoreCase("yes"))
        {
            holder.delete_img.setVisibility(View.GONE);
        }
        else if (list.get(position).getUserIsFriend().equalsIgnoreCase("no"))
        {
            holder.delete_img.setVisibility(View.VISIBLE);
            // The icon is set in each visible branch, since a recycled holder may still show the
            // other icon.
            holder.delete_img.setImageResource(R.mipmap.ic_add1);

        }
        else
        {
            holder.delete_img.setVisibility(View.VISIBLE);
            holder.delete_img.setImageResource(R.mipmap.ic_clock);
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

        // The query and names are lowercased alike, so "ann" keeps "Anna".
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0)
        {
            // An empty query brings back every user from the backup.
            list.addAll(arraylist);
        }
        else
        {
            for (UsersExploreListModel friendsListModel : arraylist)
            {

                // A user whose name check throws is left out of the results.
                try
                {
                    if (friendsListModel.getUserName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(friendsListModel);
                    }
                }catch (Exception e){}
            }
        }
        // Full rebind, since the list contents were replaced wholesale.
        notifyDataSetChanged();
    }
}
