/*
 * Lists friends as checkboxes for tagging in a new post and mirrors each tick into static lists on
 * CreatePostActivity: list12 gets the friend's name and selected_friends_id the id. Unlike the
 * city list, there is no limit on how many friends can be ticked. Rows reuse
 * CreateGRPFriendListAdapterHolderClass from the community package, and filter narrows the
 * caller's list in place from the static arraylist snapshot.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alriren.R;
import com.alriren.activity.Feed.CreatePosts.CreatePostActivity;
import com.alriren.adapter.community.CreateGRPFriendListAdapterHolderClass;
import com.alriren.bean.CommunityCreateGRPFriendListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendListAdapter extends RecyclerView.Adapter<CreateGRPFriendListAdapterHolderClass>{
    List<CommunityCreateGRPFriendListModel> list;
    Context context;
    int last;
    /**
     * Being static, this snapshot is shared by all instances and replaced whenever the list-taking
     * constructor runs.
     */
    public static ArrayList<CommunityCreateGRPFriendListModel> arraylist;
   /**
    * The no-argument form sets no fields, leaving list and context null.
    */
   public FriendListAdapter()
   {

   }
    public FriendListAdapter(List<CommunityCreateGRPFriendListModel> list, Context context)
    {
        this.list=list;
        this.context=context;
        this.arraylist = new ArrayList<CommunityCreateGRPFriendListModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public CreateGRPFriendListAdapterHolderClass onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.row_community_create_grp_friend_list, parent, false);
        return new CreateGRPFriendListAdapterHolderClass(view);

    }

    @Override
    public void onBindViewHolder(final CreateGRPFriendListAdapterHolderClass holder, final int position)
    {

        // The listener is attached before setChecked below, which fires no click listeners, so
        // only user taps change the selection.
        holder.checkbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
                CommunityCreateGRPFriendListModel friendsListModel = list.get(position);
                // isChecked holds the state after the tap. Ticking sets the model flag and adds
                // the name and id; unticking clears the flag and removes them.
                if (holder.checkbox.isChecked()) {
                    friendsListModel.setSelected(true);
                    CreatePostActivity.list12.add(friendsListModel.getFrientName());
                    CreatePostActivity.selected_friends_id.add(friendsListModel.getFriendId());
                }
                else
                {
                    friendsListModel.setSelected(false);
                    CreatePostActivity.list12.remove(friendsListModel.getFrientName());
                    CreatePostActivity.selected_friends_id.remove(friendsListModel.getFriendId());

                }

            }
        });
        // The model's selected flag decides the check state, so a recycled row does not keep a
        // previous friend's tick.
        CommunityCreateGRPFriendListModel msg = list.get(position);
        holder.checkbox.setText(msg.getFrientName());
        holder.checkbox.setChecked(msg.isSelected());

    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }


    /**
     * Lowercases the query and refills list from the snapshot with friends whose name contains it;
     * an empty query restores everyone. An entry whose name lookup throws is skipped before the
     * full redraw.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (CommunityCreateGRPFriendListModel friendsListModel : arraylist) {
                try
                {
                    if (friendsListModel.getFrientName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(friendsListModel);
                    }
                } catch (Exception e)
                {

                }
            }
        }
        notifyDataSetChanged();
    }
}
