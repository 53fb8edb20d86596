/*
 * Row holder for EditProfileListAdapter; the constructor only passes the row view to
 * RecyclerView.ViewHolder.
 */
package com.alriren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class EditProfileListAdapterHolderClasss extends RecyclerView.ViewHolder {
    public TextView tv;

    public EditProfileListAdapterHolderClasss(View itemView) {
        super(itemView);

    }
}
