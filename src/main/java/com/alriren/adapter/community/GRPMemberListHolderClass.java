/*
 * Holds the views of one group-member row, looked up once when the row is inflated. The adapter
 * fills the text and picture and shows or hides the remove button.
 */
package com.alriren.adapter.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GRPMemberListHolderClass extends RecyclerView.ViewHolder{

    public TextView name_tv,goal_tv;
    RelativeLayout row_line;
    CircleImageView user_image_iv;
    /**
     * Remove button. It is visible only when the group's option is Delete.
     */
    ImageView delete_img;

    public GRPMemberListHolderClass(View itemView) {
        super(itemView);
        user_image_iv = (CircleImageView) itemView.findViewById(R.id.user_image_iv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        // The goal text uses its own id, so this holder needs the member row layout, not the
        // friend row layout.
        goal_tv = (TextView) itemView.findViewById(R.id.member_goal_tv);
        row_line = (RelativeLayout) itemView.findViewById(R.id.row_line);
        // Generic findViewById infers ImageView from the field type, so no cast is written.
        delete_img = itemView.findViewById(R.id.delete_img);
    }
}
