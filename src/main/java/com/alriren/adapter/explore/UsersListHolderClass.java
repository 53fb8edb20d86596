/*
 * Holds the views of one user row, found by id once when the row is inflated, so the adapter only
 * sets their contents on each bind.
 */
package com.alriren.adapter.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UsersListHolderClass extends RecyclerView.ViewHolder
{
    CircleImageView user_image_iv;
    public TextView name_tv;
    public TextView goal_tv;
    RelativeLayout row_line;
    /**
     * Button whose icon and visibility the adapter sets from friend status, and whose tap may send
     * a friend request.
     */
    ImageView delete_img;

    public UsersListHolderClass(View view)
    {
        super(view);
        user_image_iv = (CircleImageView) view.findViewById(R.id.user_image_iv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        goal_tv = (TextView) view.findViewById(R.id.member_goal_tv);
        row_line = (RelativeLayout) view.findViewById(R.id.row_line);
        delete_img = (ImageView) view.findViewById(R.id.delete_img);
    }
}
