/*
 * Lists community groups with name, member text, image and a leave-or-delete icon, and lets the
 * user search by group name. Tapping the icon sends the position to the unfriend callback, and
 * tapping the row sends it to the item-click callback. Both positions index the currently
 * displayed list. The constructor copies the groups into the static arraylist, and filter refills
 * the displayed list from that copy.
 */
package com.alriren.adapter.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.Interface.AdapterItemClickInterface;
import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.CommunityGRPListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommunityGroupListAdapter extends RecyclerView.Adapter<CommunityGroupListHolderClass> {

    List<CommunityGRPListModel> list;
    /**
     * Static, so all instances share it. Each new adapter replaces it with a copy of its own list,
     * and filter on any instance then searches that newest copy.
     */
    public static ArrayList<CommunityGRPListModel> arraylist;
    Context context;
    int last;
    UnFriendBtnInterface unFriendBtnInterface;
    AdapterItemClickInterface adapterItemClickInterface;



    public CommunityGroupListAdapter(List<CommunityGRPListModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface,AdapterItemClickInterface adapterItemClickInterface) {

        // The displayed list is the caller's own object, so filter changes the caller's list too.
        this.list = list;
        this.context = context;
        this.unFriendBtnInterface= unFriendBtnInterface;
        this.adapterItemClickInterface= adapterItemClickInterface;
        arraylist=new ArrayList<CommunityGRPListModel>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    public CommunityGroupListAdapter() {
    }

    @Override
    public CommunityGroupListHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_community_grp_list_fragment, parent, false);
        return new CommunityGroupListHolderClass(view);
    }

    @Override
    public void onBindViewHolder(CommunityGroupListHolderClass holder, final int position) {
        holder.grp_name_tv.setText(list.get(position).getGrpName());
        holder.grp_members_tv.setText(list.get(position).getMembersString());
        // The option string picks the icon, ignoring case. For any other value the icon is left as
        // it was, so a recycled row keeps the drawable it last showed.
        if(list.get(position).getLeaveOrDeleteOption().equalsIgnoreCase("delete")){
            holder.delete_leave_option_tv.setImageResource(R.mipmap.btn_delete);
        }else  if(list.get(position).getLeaveOrDeleteOption().equalsIgnoreCase("Leave")){
            holder.delete_leave_option_tv.setImageResource(R.mipmap.exit_group);
        }
        // Group images come from a different base path than friend pictures. A failed load shows
        // the default picture.
        Picasso.with(context).load("http://app-host.example/"+list.get(position).getGrpImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(holder.grp_image_iv);


        //  onclick event started
        holder.delete_leave_option_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unFriendBtnInterface.unFriendRequest(position);
            }
        });
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap passes the same bind-time position as the icon, but to the separate
                // item-click callback.
                adapterItemClickInterface.itemClick(position);
            }
        });
        // onclick event ended

        if (position == list.size() - 1) {
            // Only the last row hides its divider. The else branch turns it back on for recycled
            // rows.
            holder.grp_row_line.setVisibility(View.GONE);
        }else {
            holder.grp_row_line.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // Filters the list by group name
    public void filter(String charText, int textlength) {
        // Case-insensitive substring match over group names. For example, "run" matches "Morning
        // Runners". An empty query restores every group.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        }else {
            for (CommunityGRPListModel wp : arraylist)
            {

                // A group whose name lookup throws, such as a null name, is left out of the
                // results, and the loop goes on.
                try {
                    if (wp.getGrpName().toLowerCase().contains(charText.toString().toLowerCase()))
                    {
                        list.add(wp);
                    }

                }catch (Exception e){
                }

            }


        }
        // Redraws the whole list, because the filtered rows can differ anywhere.
        notifyDataSetChanged();
    }



}
