/*
 * Shows activities as checkbox rows and records the user's picks in static lists on
 * CreatePostActivity: list1 gets activity names and activitySelectedPlansIds gets their ids. Each
 * model's selected flag holds the check state, so a recycled row redraws with the right tick. The
 * constructor copies the starting entries into a static snapshot, and filter rebuilds the
 * displayed list from it with a case-insensitive name search.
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
import com.alriren.activity.Feed.CreatePosts.CreatePostActivity;
import com.alriren.bean.ActivitiesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public  class ListOfActivityAdapter extends RecyclerView.Adapter<ListOfActivityAdapter.ViewHolder> {
    public static ArrayList<ActivitiesModel> arraylist;
    List<ActivitiesModel> list;
    Context context;
    int last;

    public ListOfActivityAdapter(List<ActivitiesModel> list, Context context) {
        this.list = list;
        this.context = context;
        arraylist = new ArrayList<>();
        arraylist.clear();
        arraylist.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_list_of_activity, parent, false);
        return new ListOfActivityAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {
        final ListOfActivityAdapterHolder holder = (ListOfActivityAdapterHolder) viewholder;
        // The listener is set before setChecked below. setChecked does not fire an
        // OnClickListener, so binding a row never adds or removes a selection.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                ActivitiesModel workOutShecduleModel = list.get(position);
                if (holder.checkbox.isChecked()) {


                    // Allows a pick only while list1 holds at most two names, which caps picks at
                    // three. MusclesGroupAdapter also fills list1, so workout and activity picks
                    // count toward the same cap.
                    if(CreatePostActivity.list1.size()<=2){
                        workOutShecduleModel.setSelected(true);
                        CreatePostActivity.list1.add(workOutShecduleModel.getActivityName());
                        CreatePostActivity.activitySelectedPlansIds.add(workOutShecduleModel.getActivityId());
                    }
                    else {
                        // Undoes the tick the click just made, so the row matches the unchanged
                        // model flag.
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, "You can't select more than three Activities", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Unticking clears the flag and removes the name and the id from both static
                    // lists.
                    workOutShecduleModel.setSelected(false);
                    CreatePostActivity.list1.remove(workOutShecduleModel.getActivityName());
                    CreatePostActivity.activitySelectedPlansIds.remove(workOutShecduleModel.getActivityId());
                }
            }
        });

        ActivitiesModel msg = list.get(position);
        holder.checkbox.setChecked(msg.isSelected());
        holder.checkbox.setText(msg.getActivityName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Clears the caller's list and restores every snapshot entry on an empty query. Otherwise it
     * keeps the entries whose activity name contains the query, ignoring case, and skips any entry
     * whose check throws. Selected flags live on the models, so they survive filtering.
     */
    public void filter(String wordToSearch, int textlength) {

        wordToSearch = wordToSearch.toLowerCase(Locale.getDefault());
        list.clear();
        if (wordToSearch.length() == 0) {
            list.addAll(arraylist);
        }
        else {
            for (ActivitiesModel friendsListModel : arraylist) {
                try{

                    if (friendsListModel.getActivityName().toLowerCase().contains(wordToSearch.toString().toLowerCase())) {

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


    public class ListOfActivityAdapterHolder extends ViewHolder {
        CheckBox checkbox;
        LinearLayout root_layout;

        public ListOfActivityAdapterHolder(View itemView) {
            super(itemView);
            checkbox = (CheckBox) itemView.findViewById(R.id.activity_checkbox);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);

        }

    }
}
