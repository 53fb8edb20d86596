/*
 * Holds the views of one workout-schedule row, looked up once from row_workoutschedule_fragment;
 * the adapter uses checkbox both as the label showing the plan name and as the selection control.
 */
package com.alriren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alriren.R;

public class WorkOutScheduleAdapterHolderClasss extends RecyclerView.ViewHolder {
    public TextView tv;
    CheckBox checkbox;
    LinearLayout root_layout;
    public WorkOutScheduleAdapterHolderClasss(View itemView) {
        super(itemView);
        tv=(TextView)itemView.findViewById(R.id.tv);
        checkbox=(CheckBox)itemView.findViewById(R.id.checkbox);
        root_layout=(LinearLayout)itemView.findViewById(R.id.root_layout);
    }
}
