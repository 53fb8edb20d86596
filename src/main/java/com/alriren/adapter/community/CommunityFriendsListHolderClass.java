/*
 * Holds the views of one friend row, looked up once when the row is inflated so that each bind
 * skips the layout search.
 */
package com.alriren.adapter.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityFriendsListHolderClass extends RecyclerView.ViewHolder{

    public TextView name_tv,goal_tv;
    /**
     * Divider under the row. The adapter hides it on the last row.
     */
    RelativeLayout friend_row_line;
    CircleImageView user_image_iv;
    ImageView unfriend_img;

    public CommunityFriendsListHolderClass(View itemView) {
        super(itemView);
        user_image_iv = (CircleImageView) itemView.findViewById(R.id.user_image_iv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        // The goal text's id differs from the field name. It must exist in the friend row layout
        // or this field stays null.
        goal_tv = (TextView) itemView.findViewById(R.id.frient_goal_tv);
        friend_row_line = (RelativeLayout) itemView.findViewById(R.id.friend_row_line);
        // The adapter attaches the unfriend click to this image.
        unfriend_img = (ImageView) itemView.findViewById(R.id.unfriend_img);
    }
}
