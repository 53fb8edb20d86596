/*
 * Holds the row's checkbox, looked up by the id activity_checkbox, and its root layout. Both are
 * found once per inflated row, so binding does not search the view tree again.
 */
package com.alriren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alriren.R;

public class ActivityAdapterHolderClasss extends RecyclerView.ViewHolder {
    LinearLayout root_layout;
    CheckBox checkbox;

    public ActivityAdapterHolderClasss(View itemView) {
        super(itemView);

        checkbox = (CheckBox) itemView.findViewById(R.id.activity_checkbox);
        root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
    }
}
