/*
 * Shows states as checkbox rows and lets the user pick exactly one, recording it in
 * StateListActivity's static lists: list1 gets the state name and selected_state_id gets its id.
 * Each model's selected flag holds the tick for redraws. The constructor snapshots the starting
 * entries into a static list, and filter rebuilds the displayed list from it by name.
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
import com.alriren.activity.Feed.CreatePosts.StateListActivity;
import com.alriren.bean.FeedFriends.Create.StateListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.ViewHolder> {
    /**
     * Static and replaced by each constructor call, so every instance filters against the entries
     * of the adapter built last.
     */
    public static ArrayList<StateListModel> arraylist;
    List<StateListModel> list;
    Context context;
    int last;

    public StateListAdapter(List<StateListModel> list, Context context) {
        this.list = list;
        this.context = context;
        arraylist = new ArrayList<>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    @Override
    public StateListAdapterHolderClasss onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_state_list, parent, false);
        return new StateListAdapterHolderClasss(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final StateListAdapterHolderClasss holder=(StateListAdapterHolderClasss)viewHolder;
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                StateListModel workOutShecduleModel = list.get(position);
                if (holder.checkbox.isChecked()) {

                    // The limit is one: a pick is taken only while selected_state_id is empty, so
                    // a second state is refused until the first is unticked. The count comes from
                    // the id list, not from list1.
                    if(StateListActivity.selected_state_id.size()<=0){
                        workOutShecduleModel.setSelected(true);
                        StateListActivity.list1.add(workOutShecduleModel.getName());
                        StateListActivity.selected_state_id.add(workOutShecduleModel.getId());
                    }
                    else {
                        // Reverts the tick so the row agrees with the unchanged model.
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than one State", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Unticking frees the single slot by removing the name and the id, after which
                    // another state can be picked.
                    workOutShecduleModel.setSelected(false);
                    StateListActivity.list1.remove(workOutShecduleModel.getName());
                    StateListActivity.selected_state_id.remove(workOutShecduleModel.getId());

                }
            }
        });

        // Text and tick are set after the listener. setChecked here fires no click, so binding
        // does not change selected_state_id.
        StateListModel msg = list.get(position);
        holder.checkbox.setText(msg.getName());
        holder.checkbox.setChecked(msg.isSelected());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the list given to the constructor and refills it from the snapshot. An empty query
     * brings back every state; otherwise it keeps those whose name contains the query, ignoring
     * case, e.g. "new" keeps "New York". An entry whose name check throws is skipped.
     */
    public void filter(String wordToSearch, int textlength) {

        wordToSearch = wordToSearch.toLowerCase(Locale.getDefault());
        list.clear();
        if (wordToSearch.length() == 0) {
            list.addAll(arraylist);
        }
        else {
            for (StateListModel friendsListModel : arraylist) {
                try{

                    if (friendsListModel.getName().toLowerCase().contains(wordToSearch.toString().toLowerCase())) {

                        list.add(friendsListModel);

                    }
                }catch (Exception ex){

                }


            }

        }
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    public class StateListAdapterHolderClasss extends ViewHolder {
        CheckBox checkbox;
        LinearLayout root_layout;

        public StateListAdapterHolderClasss(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);

        }

    }


}
