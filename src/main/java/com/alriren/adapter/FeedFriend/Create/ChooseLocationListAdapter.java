/*
 * Shows a searchable list of places to choose from, each row with a name, address, distance and an
 * icon picked from the item's type. The caller's list is displayed and filtered in place. The
 * static arraylist keeps the unfiltered copy taken at construction. Rows are held in
 * ChooseLocationListAdapterHolderClass.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.bean.FeedFriends.Create.ChooseLocationListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseLocationListAdapter extends RecyclerView.Adapter<ChooseLocationListAdapterHolderClass>
    {
        List<ChooseLocationListModel> list;
        Context context;
        int last;
        /**
         * Being static, this snapshot is shared by all instances and replaced by each constructor
         * call that takes a list.
         */
        public static ArrayList<ChooseLocationListModel> arraylist;
         /**
          * The no-argument form sets no fields, leaving list and context null.
          */
         public ChooseLocationListAdapter()
         {

         }
        public ChooseLocationListAdapter(List<ChooseLocationListModel> list, Context context)
        {
        this.list=list;
        this.context=context;
        this.arraylist = new ArrayList<ChooseLocationListModel>();
        this.arraylist.clear();
        this.arraylist.addAll(list);
        }

        @Override
        public ChooseLocationListAdapterHolderClass onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.row_choose_location_list, parent, false);
            return new ChooseLocationListAdapterHolderClass(view);
        }

        @Override
        public void onBindViewHolder(final ChooseLocationListAdapterHolderClass holder, final int position) {


        final ChooseLocationListModel msg = list.get(position);
            holder.name_tv.setText(msg.getName());
            holder.address_tv.setText(msg.getAddress());
            holder.distance_tv.setText(msg.getDistance());

             // Type "gym" in any letter case gets the gym icon; every other type value gets the
             // activity icon.
             if(msg.getType().equalsIgnoreCase("gym"))
             {
                 holder.image_tv.setImageResource(R.mipmap.ic_gym);
             }else{
                 holder.image_tv.setImageResource(R.mipmap.ic_activity);
             }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }



        /**
         * Lowercases the query, then refills list from the snapshot with items whose name contains
         * it. An empty query restores all items, items whose name lookup throws are skipped, and
         * the list is fully redrawn.
         */
        public void filter(String charText, int textlength) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (ChooseLocationListModel friendsListModel : arraylist) {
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
