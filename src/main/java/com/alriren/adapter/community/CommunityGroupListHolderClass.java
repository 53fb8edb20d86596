/*
 * Holds the views of one group row, looked up once when the row is inflated. The adapter then sets
 * the text, image and icon on them and attaches the two click listeners.
 */
package com.alriren.adapter.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityGroupListHolderClass extends RecyclerView.ViewHolder{

    public TextView grp_name_tv,grp_members_tv;
    RelativeLayout grp_row_line;
    CircleImageView grp_image_iv;
    /**
     * An image, not a text view. The adapter switches its drawable between the delete and leave
     * icons and listens for taps on it.
     */
    ImageView delete_leave_option_tv;
    /**
     * The whole row. Its click goes to the adapter's item-click callback.
     */
    LinearLayout root_layout;

    public CommunityGroupListHolderClass(View itemView) {
        super(itemView);
        grp_image_iv = (CircleImageView) itemView.findViewById(R.id.grp_image_iv);
        grp_name_tv = (TextView) itemView.findViewById(R.id.grp_name_tv);
        grp_members_tv = (TextView) itemView.findViewById(R.id.grp_members_tv);
        delete_leave_option_tv = (ImageView) itemView.findViewById(R.id.delete_leave_option_tv);
        grp_row_line = (RelativeLayout) itemView.findViewById(R.id.grp_row_line);
        // Generic findViewById infers LinearLayout from the field type, so no cast is written.
        root_layout = itemView.findViewById(R.id.root_layout);
    }
}
