/*
 * Lists gyms as checkboxes where only one may be ticked at a time. A tick sets the model's
 * selected flag, records the gym name in FavGymListActivity.list1 and stores its id in
 * EditUserImageActivity.gym_id; unticking clears all three. filter searches gym names over a copy
 * of the list taken in the constructor.
 */
package com.alriren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.activity.EditProfile.EditUserImageActivity;
import com.alriren.activity.EditProfile.FavGymListActivity;
import com.alriren.bean.EditProfileGymListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GymListAdapter extends RecyclerView.Adapter<GymListAdapterHolderClasss> {
    List<EditProfileGymListModel> list;
    Context context;
    int last;
    /**
     * Set up at declaration, so even the no-argument constructor leaves it as an empty list rather
     * than null.
     */
    public ArrayList<EditProfileGymListModel> arraylist = new ArrayList<EditProfileGymListModel>();

    public GymListAdapter() {
    }

    public GymListAdapter(List<EditProfileGymListModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public GymListAdapterHolderClasss onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_gym_list_fragment, parent, false);
        GymListAdapterHolderClasss vh = new GymListAdapterHolderClasss(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(GymListAdapterHolderClasss holder, final int position) {
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
                EditProfileGymListModel EditProfileGymListModel1 = list.get(position);


                if (holder.checkbox.isChecked()) {
                    // Passes only while list1 is empty, which limits the favourite gym to one: a
                    // second tick is undone and a toast is shown.
                    if (FavGymListActivity.list1.size() <= 0) {
                        EditProfileGymListModel1.setSelected(true);
                        FavGymListActivity.list1.add(EditProfileGymListModel1.getGymName());
                        // Stored in a static field of EditUserImageActivity, where that class can
                        // read the chosen id.
                        EditUserImageActivity.gym_id = EditProfileGymListModel1.getGymId();

                    } else {
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than one gym", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    EditProfileGymListModel1.setSelected(false);
                    FavGymListActivity.list1.remove(EditProfileGymListModel1.getGymName());
                    // Reset to an empty string, not null, when the gym is unticked.
                    EditUserImageActivity.gym_id = "";
                }
            }
        });

        EditProfileGymListModel msg = list.get(position);
        holder.checkbox.setText(msg.getGymName());
        // The tick is restored from the model's flag, so it survives scrolling and filtering.
        holder.checkbox.setChecked(msg.isSelected());
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Rebuilds list from arraylist. An empty query shows every gym; otherwise "fit" keeps "Fitness
     * Hall" because both sides are lowercased. notifyDataSetChanged then redraws all rows.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (EditProfileGymListModel wp : arraylist) {
                try {
                    if (wp.getGymName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(wp);
                    }
                } catch (Exception e) {

                }
            }
        }
        notifyDataSetChanged();
    }
}
