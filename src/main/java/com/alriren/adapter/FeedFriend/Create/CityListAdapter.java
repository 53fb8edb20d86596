/*
 * Lists selectable cities as checkboxes and records the chosen one in static lists on
 * CityListActivity: list1 gets the name and selected_city_id gets the id. Each StateListModel also
 * carries its own selected flag, which binding reads back so a recycled row shows the right check
 * state. filter narrows the displayed list by name from the arraylist snapshot taken at
 * construction.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.activity.Feed.CreatePosts.CityListActivity;
import com.alriren.bean.FeedFriends.Create.StateListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder>{
    List<StateListModel> list;
    Context context;
    /**
     * Unfiltered copy of the items, taken once in the constructor; here it belongs to each
     * instance rather than being static.
     */
    public ArrayList<StateListModel> arraylist;
    int last;
    public CityListAdapter(List<StateListModel> list, Context context)
    {
        this.list=list;
        this.context=context;
        this.arraylist = new ArrayList<StateListModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
    }

    @Override
    public CityListAdapterHolderClasss onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.row_state_list, parent, false);
        return new CityListAdapterHolderClasss(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {

        final CityListAdapterHolderClasss holder = (CityListAdapterHolderClasss) viewHolder;


        // The listener is attached before setChecked below; setChecked raises no click events, so
        // restoring state during binding never runs this code.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
                StateListModel workOutShecduleModel = list.get(position);
                // By the time onClick runs, isChecked already holds the new state. Ticking while
                // selected_city_id is non-empty is undone and a toast is shown, so at most one
                // city is ever recorded.
                if (holder.checkbox.isChecked()) {
                    if (CityListActivity.selected_city_id.size() > 0) {
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than one City", Toast.LENGTH_SHORT).show();

                    } else {
                        workOutShecduleModel.setSelected(true);
                        CityListActivity.list1.add(workOutShecduleModel.getName());
                        CityListActivity.selected_city_id.add(workOutShecduleModel.getId());
                    }
                }
                else
                {
                    // Unchecking clears the model flag and drops the city's name and id from the
                    // activity's lists, freeing the slot for another choice.
                    workOutShecduleModel.setSelected(false);
                    CityListActivity.list1.remove(workOutShecduleModel.getName());
                    CityListActivity.selected_city_id.remove(workOutShecduleModel.getId());
                }

            }
        });

        // The model's selected flag, not the reused view, decides the check state, so a recycled
        // row does not keep another city's tick.
        StateListModel msg = list.get(position);
        holder.checkbox.setText(msg.getName());
        holder.checkbox.setChecked(msg.isSelected());
    }


    @Override
    public int getItemCount()
    {
        return list.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View v) {
            super(v);

        }
    }

    /**
     * Row holder; onBindViewHolder casts to it, which holds because onCreateViewHolder builds only
     * this type.
     */
    public class CityListAdapterHolderClasss extends ViewHolder {
        CheckBox checkbox;
        LinearLayout root_layout;

        public CityListAdapterHolderClasss(View itemView)
        {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            root_layout=(LinearLayout) itemView.findViewById(R.id.root_layout);

        }
    }
    /**
     * Lowercases the query and refills list from the snapshot with cities whose name contains it;
     * an empty query restores all. A city whose name lookup throws is skipped, and then the whole
     * list is redrawn.
     */
    public void filter(String charText, int textlength) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (StateListModel friendsListModel : arraylist) {
                try
                {
                    if (friendsListModel.getName().toLowerCase().contains(charText.toString().toLowerCase())) {
                        list.add(friendsListModel);
                    }
                } catch (Exception e)
                {

                }
            }
        }
        notifyDataSetChanged();
    }
}
