/*
 * Lists friends as checkboxes so the user can pick members for a new group, and lets the user
 * search by name. Checking a box sets the model's selected flag and adds the friend's name and id
 * to the static collections list1 and selected_friends_id on CreateGRPActivity. Unchecking clears
 * the flag and removes both. Binding restores each box from the model's flag, so selections
 * survive recycling and filtering.
 */
package com.alriren.adapter.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alriren.R;
import com.alriren.activity.Community.CreateGRPActivity;
import com.alriren.bean.CommunityCreateGRPFriendListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreateGRPFriendListAdapter extends RecyclerView.Adapter<CreateGRPFriendListAdapterHolderClass>{


    List<CommunityCreateGRPFriendListModel> list;
    /**
     * Static copy of all friends, replaced by each new adapter. filter searches it.
     */
    public static ArrayList<CommunityCreateGRPFriendListModel> arraylist;
    Context context;
    int last;


    public CreateGRPFriendListAdapter(List<CommunityCreateGRPFriendListModel> list, Context context) {

        this.list = list;
        this.context = context;
        arraylist=new ArrayList<CommunityCreateGRPFriendListModel>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    public CreateGRPFriendListAdapter() {
    }

    @Override
    public CreateGRPFriendListAdapterHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_community_create_grp_friend_list, parent, false);
        return new CreateGRPFriendListAdapterHolderClass(view);
    }

    @Override
    public void onBindViewHolder(final CreateGRPFriendListAdapterHolderClass holder, final int position) {


        // checkbox toggles the friend's selection for the new group
        holder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
                CommunityCreateGRPFriendListModel msg = list.get(position);
                // The box has already toggled when onClick runs, so isChecked gives the new state.
                if(holder.checkbox.isChecked()){
                    msg.setSelected(true);
                    // The name and id are added together and removed together, which keeps the two
                    // collections in step.
                    CreateGRPActivity.list1.add(msg.getFrientName());
                    CreateGRPActivity.selected_friends_id.add(msg.getFriendId());
                }else{
                    msg.setSelected(false);
                    CreateGRPActivity.list1.remove(msg.getFrientName());
                    CreateGRPActivity.selected_friends_id.remove(msg.getFriendId());
                }


            }
        });


        CommunityCreateGRPFriendListModel msg = list.get(position);
        holder.checkbox.setText(msg.getFrientName());
        // Restores the box from the model, so a recycled view does not show the previous friend's
        // state.
        holder.checkbox.setChecked(list.get(position).isSelected());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // Filters the list by friend name
    public void filter(String charText, int textlength) {
        // Lowercases both sides for a case-insensitive substring match. An empty query restores
        // everyone. Selected flags live on the shared model objects, so they survive filtering.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        }else {
            for (CommunityCreateGRPFriendListModel wp : arraylist)
            {

                try {
                    if (wp.getFrientName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(wp);
                    }

                }catch (Exception e){
                }

            }


        }
        // Redraws the whole list after it is rebuilt.
        notifyDataSetChanged();
    }



}
