/*
 * Keeps one gym row's checkbox and root layout, looked up once when the row is created. The
 * checkbox uses the id activity_checkbox, the same id ActivityAdapterHolderClasss looks up.
 */
package com.alriren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alriren.R;

public class GymListAdapterHolderClasss extends RecyclerView.ViewHolder {
    LinearLayout root_layout;
    CheckBox checkbox;

    public GymListAdapterHolderClasss(View itemView) {
        super(itemView);

        checkbox = (CheckBox) itemView.findViewById(R.id.activity_checkbox);
        root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
    }
}
