/*
 * Lists the members of one group with name, goal and picture, shows a remove button, and lets the
 * user search by member name. staticPosition indexes GroupListCommunityFramgment.grpList, and each
 * bind uses that group's option to decide whether the remove button shows. A remove tap passes the
 * row's position to the supplied callback. The constructor keeps the caller's list for display and
 * makes two copies of it, and filter draws from the private allMembers copy.
 */
package com.alriren.adapter.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.bean.CommunityOneGRPMemberModel;
import com.alriren.fragment.Community.GroupListCommunityFramgment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GRPMemberListAdapter extends RecyclerView.Adapter<GRPMemberListHolderClass> {

    List<CommunityOneGRPMemberModel> list;
    public static ArrayList<CommunityOneGRPMemberModel> arraylist;
    /**
     * Copy owned by this instance and searched by filter, so constructing another adapter does not
     * change what this one restores.
     */
    private ArrayList<CommunityOneGRPMemberModel> allMembers;
    Context context;
    /**
     * staticPosition is this group's index in GroupListCommunityFramgment.grpList, fixed when the
     * adapter is built.
     */
    int last,staticPosition;
    UnFriendBtnInterface unFriendBtnInterface;



    public GRPMemberListAdapter(List<CommunityOneGRPMemberModel> list, Context context, UnFriendBtnInterface unFriendBtnInterface,int staticPosition) {

        this.list = list;
        this.context = context;
        this.unFriendBtnInterface= unFriendBtnInterface;
        arraylist=new ArrayList<CommunityOneGRPMemberModel>();
        arraylist.clear();
        arraylist.addAll(list);
        allMembers = new ArrayList<CommunityOneGRPMemberModel>(list);
        this.staticPosition=staticPosition;
    }



    @Override
    public GRPMemberListHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_community_grp_member_list, parent, false);
        return new GRPMemberListHolderClass(view);
    }

    @Override
    public void onBindViewHolder(GRPMemberListHolderClass holder, final int position) {
        holder.name_tv.setText(list.get(position).getMemberName());
        holder.goal_tv.setText(list.get(position).getMemberGoal());
        // Member pictures come from the host's root path. A failed load shows the default picture.
        Picasso.with(context).load("http://app-host.example/"+list.get(position).getMemberImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(holder.user_image_iv);



        //  onclick event started
        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position indexes the displayed list, which may be filtered.
                unFriendBtnInterface.unFriendRequest(position);
            }
        });


        // onclick event ended


        // only the group's owner may remove members
        if(GroupListCommunityFramgment.grpList.get(staticPosition).getLeaveOrDeleteOption().equalsIgnoreCase("Delete")){
            // Read from grpList on every bind, so the button follows that group's current option.
            // An index outside grpList throws here.
            holder.delete_img.setVisibility(View.VISIBLE);
        }else {
            holder.delete_img.setVisibility(View.GONE);
        }

        if (position == list.size() - 1) {
            // Only the last row hides its divider. The else branch restores it for recycled rows.
            holder.row_line.setVisibility(View.GONE);
        }else {
            holder.row_line.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    // Filters the list by member name
    public void filter(String charText, int textlength) {
        // Case-insensitive substring match over member names. For example, "li" matches "Alice"
        // and "Li". An empty query restores all members from allMembers.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(allMembers);
        }else {
            for (CommunityOneGRPMemberModel wp : allMembers)
            {

                // A member whose name lookup throws is left out of the results.
                try {
                    if (wp.getMemberName().toLowerCase().contains(charText.toString().toLowerCase()))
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
