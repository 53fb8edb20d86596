/*
 * Holds the checkbox and root layout found once in each row view that MusclesGroupAdapter
 * inflates; the adapter sets the checkbox text, tick and click listener on bind.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alriren.R;

public class MusclesgroupHolderClasss extends RecyclerView.ViewHolder {
    CheckBox checkbox;
    LinearLayout root_layout;

    public MusclesgroupHolderClasss(View itemView) {
        super(itemView);
        checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);

    }

}
