/*
 * Lists friends as checkboxes while a group is being edited, and lets the user search by name. It
 * matches the create-group adapter, except that a toggle updates the static list1 and
 * selected_friends_id on EditGRPActivity. Checking a box adds the friend's name and id there and
 * sets the model's selected flag, and unchecking reverses both. Binding restores each box from the
 * model's flag.
 */
package com.alriren.adapter.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alriren.R;
import com.alriren.activity.Community.EditGRPActivity;
import com.alriren.bean.CommunityCreateGRPFriendListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditGRPFriendListAdapter extends RecyclerView.Adapter<CreateGRPFriendListAdapterHolderClass>{


    List<CommunityCreateGRPFriendListModel> list;
    /**
     * Static copy of all friends, replaced by each new adapter of this class. filter searches it.
     */
    public static ArrayList<CommunityCreateGRPFriendListModel> arraylist;
    Context context;
    int last;


    public EditGRPFriendListAdapter(List<CommunityCreateGRPFriendListModel> list, Context context) {

        this.list = list;
        this.context = context;
        arraylist=new ArrayList<CommunityCreateGRPFriendListModel>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    public EditGRPFriendListAdapter() {
    }

    @Override
    public CreateGRPFriendListAdapterHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the create-group row layout and holder, so both screens share one row design.
        View view = LayoutInflater.from(context).inflate(R.layout.row_community_create_grp_friend_list, parent, false);
        return new CreateGRPFriendListAdapterHolderClass(view);
    }

    @Override
    public void onBindViewHolder(final CreateGRPFriendListAdapterHolderClass holder, final int position) {


        // checkbox toggles the friend's selection for the edited group
        holder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
                CommunityCreateGRPFriendListModel msg = list.get(position);
                // The box has already toggled when onClick runs, so isChecked gives the state the
                // user just chose.
                if(holder.checkbox.isChecked()){
                    msg.setSelected(true);
                    // The name and id are added and removed as a pair, which keeps the two
                    // collections in step.
                    EditGRPActivity.list1.add(msg.getFrientName());
                    EditGRPActivity.selected_friends_id.add(msg.getFriendId());
                }else{
                    msg.setSelected(false);
                    EditGRPActivity.list1.remove(msg.getFrientName());
                    EditGRPActivity.selected_friends_id.remove(msg.getFriendId());
                }


            }
        });


        CommunityCreateGRPFriendListModel msg = list.get(position);
        holder.checkbox.setText(msg.getFrientName());
        // Restores the check state from the model, so recycled views show the right friend's
        // selection.
        holder.checkbox.setChecked(list.get(position).isSelected());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // Filters the list by friend name
    public void filter(String charText, int textlength) {
        // Case-insensitive substring search. For example, "jo" matches "Jonah" and "Majo". An
        // empty query brings back every friend.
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
