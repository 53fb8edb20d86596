/*
 * Caches the views of one friend row: photo, name and goal texts, unfriend icon, divider and root
 * layout. They are looked up once per inflated row, and FriendsListAdapter fills them on each
 * bind.
 */
package com.alriren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendsListHolderClass extends RecyclerView.ViewHolder {
    CircleImageView user_image_iv;
    public TextView name_tv, goal_tv;

    ImageView unfriend_img;
    RelativeLayout friend_row_line;
    LinearLayout root_layout;


    public FriendsListHolderClass(View itemView) {
        super(itemView);

        root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        user_image_iv = (CircleImageView) itemView.findViewById(R.id.user_image_iv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        // The goal text is found by the id frient_goal_tv, not by a goal_tv id.
        goal_tv = (TextView) itemView.findViewById(R.id.frient_goal_tv);
        unfriend_img = (ImageView) itemView.findViewById(R.id.unfriend_img);
        friend_row_line = (RelativeLayout) itemView.findViewById(R.id.friend_row_line);

    }
}
