/*
 * Holds the views of one workout row, found once by id in the shared activities row layout, so the
 * adapter sets them on each bind without searching.
 */
package com.alriren.adapter.explore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkoutListHolderClass extends RecyclerView.ViewHolder
{
    CircleImageView user_image_iv;
    public TextView name_tv;
    public TextView goal_tv;
    public TextView distance_tv;
    public TextView count_tv;
    RelativeLayout row_line;

    public WorkoutListHolderClass(View view)
    {
        super(view);
        user_image_iv = (CircleImageView) view.findViewById(R.id.user_image_iv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        // The adapter puts the workout address in the view with id member_goal_tv.
        goal_tv = (TextView) view.findViewById(R.id.member_goal_tv);
        distance_tv = (TextView) view.findViewById(R.id.distance_tv);
        count_tv = (TextView) view.findViewById(R.id.count_tv);
        // Separator under the row, which the adapter hides for the last item.
        row_line = (RelativeLayout) view.findViewById(R.id.row_line);
    }
}
