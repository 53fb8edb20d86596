/*
 * Caches the views of one choose-location row, looked up once by id when the row is inflated so
 * binding doesn't search the layout again. Fields without public stay reachable by the adapter
 * because it is in the same package.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alriren.R;

public class ChooseLocationListAdapterHolderClass extends RecyclerView.ViewHolder {
    public TextView name_tv, address_tv,distance_tv;
    LinearLayout root_layout;
    ImageView image_tv;
    public ChooseLocationListAdapterHolderClass(View itemView)
    {
        super(itemView);
        image_tv=(ImageView)itemView.findViewById(R.id.image_tv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        address_tv = (TextView) itemView.findViewById(R.id.address_tv);
        distance_tv = (TextView) itemView.findViewById(R.id.distance_tv);
        root_layout=(LinearLayout) itemView.findViewById(R.id.root_layout);
    }
}
