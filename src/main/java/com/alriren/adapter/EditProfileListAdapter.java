/*
 * Inflates one row_edit_profile_listt row for each WorkOutShecduleModel in the given list. Binding
 * sets nothing, so each row shows only its layout as inflated, and the row count follows
 * list.size().
 */
package com.alriren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.bean.WorkOutShecduleModel;

import java.util.List;

public class EditProfileListAdapter extends RecyclerView.Adapter<EditProfileListAdapterHolderClasss> {
    List<WorkOutShecduleModel> list;
    Context context;
    int last;


    public EditProfileListAdapter() {
    }

    public EditProfileListAdapter(List<WorkOutShecduleModel> list, Context context) {
        // The list is kept by reference, not copied, so changes the caller makes show up after the
        // adapter is next notified.
        this.list = list;
        this.context = context;
    }

    @Override
    public EditProfileListAdapterHolderClasss onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_edit_profile_listt, parent, false);
        EditProfileListAdapterHolderClasss vh = new EditProfileListAdapterHolderClasss(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(EditProfileListAdapterHolderClasss holder, final int position) {
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

}
