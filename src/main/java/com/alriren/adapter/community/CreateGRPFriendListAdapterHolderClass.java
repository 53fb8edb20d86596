/*
 * Holds the checkbox of one friend-pick row. Both the create-group and edit-group adapters use it.
 */
package com.alriren.adapter.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alriren.R;

public class CreateGRPFriendListAdapterHolderClass extends RecyclerView.ViewHolder{

    public CheckBox checkbox;
    public LinearLayout root_layout;
    public CreateGRPFriendListAdapterHolderClass(View itemView) {
        super(itemView);
        // The checkbox shows the friend's name as its own label, so the row needs no separate text
        // view.
        checkbox = (CheckBox) itemView.findViewById(R.id.activity_checkbox);
        root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
    }
}
