/*
 * Shows a RecyclerView of pending requests in three row layouts: friend, partner and activity.
 * Each row's layout is picked from a type code in a list that runs parallel to the data list. The
 * layout manager first calls getItemViewType, then onCreateViewHolder to inflate the matching
 * layout and holder, then onBindViewHolder. onBindViewHolder casts the holder by the same type
 * code, fills its text from the model at that position, and wires the accept and reject taps. Each
 * tap goes to the RequestAcceptRejectBtnInterface callback with the row position, a request-kind
 * string and an action string.
 */
package com.alriren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.bean.RequestProfileModel;
import com.alriren.network.RequestAcceptRejectBtnInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RequestProfileAdapter extends RecyclerView.Adapter<RequestProfileAdapter.ViewHolder> {
    private static final String TAG = "CustomAdapter";
    /**
     * The type codes must match the values stored in mDataSetTypes; onCreateViewHolder treats
     * PATNER_REQUEST and any code other than 0 or 2 alike, giving them the partner layout.
     */
    public static final int FRIEND_REQUEST=0;
    public static final int PATNER_REQUEST=1;
    public static final int ACTIVITY_REQUEST=2;
    /**
     * Row data, read by position in onBindViewHolder; its size alone sets the item count.
     */
    List<RequestProfileModel> mDataSet;
    /**
     * Type code for each position, indexed in parallel with mDataSet; getItemViewType falls back
     * to index 0 when a position has no entry here.
     */
    ArrayList<Integer> mDataSetTypes;
    /**
     * Receives every accept or reject tap; it is given only a position and strings, so it must
     * look the row up in its own copy of the data.
     */
    RequestAcceptRejectBtnInterface requestAcceptRejectBtnInterface;
    /**
     * Used only for the Picasso image load in friend rows.
     */
    Context context;


    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);

        }
    }

    /**
     * Holds the views of a friend-request row from row_friend_request_fragment, looked up once
     * here so binding does not search the view tree again.
     */
    public class WeatherViewHolder extends ViewHolder{
        ImageView friend_request_img;
        TextView friend_request_gym_name_tv;
        TextView friend_request_accepted_no_tv;
        TextView friend_request_accept_tv;
        TextView friend_request_reject_tv;


        public WeatherViewHolder(View v) {
            super(v);
            friend_request_img=(ImageView)v.findViewById(R.id.friend_request_img);
            friend_request_gym_name_tv=(TextView)v.findViewById(R.id.friend_request_gym_name_tv);
            friend_request_accepted_no_tv=(TextView)v.findViewById(R.id.friend_request_accepted_no_tv);
            friend_request_accept_tv=(TextView)v.findViewById(R.id.friend_request_accept_tv);
            friend_request_reject_tv=(TextView)v.findViewById(R.id.friend_request_reject_tv);

        }
    }
    /**
     * Holds the views of a partner-request row from row_patner_request_fragment; the else branches
     * of both onCreateViewHolder and onBindViewHolder produce and expect this class.
     */
    public class ScoreViewHolder extends ViewHolder{
        TextView patner_request_goal_tv;
        TextView patner_request_day_tv;
        TextView patner_request_time_tv;
        TextView patner_request_gym_name_tv;
        TextView patner_request_accepted_no_tv;
        TextView patner_request_accept_tv;
        TextView patner_request_reject_tv;


        public ScoreViewHolder(View v) {
            super(v);
            patner_request_goal_tv=(TextView)v.findViewById(R.id.patner_request_goal_tv);
            patner_request_day_tv=(TextView)v.findViewById(R.id.patner_request_day_tv);
            patner_request_time_tv=(TextView)v.findViewById(R.id.patner_request_time_tv);
            patner_request_gym_name_tv=(TextView)v.findViewById(R.id.patner_request_gym_name_tv);
            patner_request_accepted_no_tv=(TextView)v.findViewById(R.id.patner_request_accepted_no_tv);
            patner_request_accept_tv=(TextView)v.findViewById(R.id.patner_request_accept_tv);
            patner_request_reject_tv=(TextView)v.findViewById(R.id.patner_request_reject_tv);

        }
    }
    /**
     * Holds the views of an activity-request row from row_activity_request_fragment.
     */
    public class NewsViewHolder extends ViewHolder{
        TextView activity_request_name_tv;
        TextView activity_request_day_tv;
        TextView activity_request_time_tv;
        TextView activity_request_gym_name_tv;
        TextView activity_request_accepted_no_tv;
        TextView activity_request_accept_tv;
        TextView activity_request_reject_tv;


        public NewsViewHolder(View v) {
            super(v);
            activity_request_name_tv=(TextView)v.findViewById(R.id.activity_request_name_tv);
            activity_request_day_tv=(TextView)v.findViewById(R.id.activity_request_day_tv);
            activity_request_time_tv=(TextView)v.findViewById(R.id.activity_request_time_tv);
            activity_request_gym_name_tv=(TextView)v.findViewById(R.id.activity_request_gym_name_tv);
            activity_request_accepted_no_tv=(TextView)v.findViewById(R.id.activity_request_accepted_no_tv);
            activity_request_accept_tv=(TextView)v.findViewById(R.id.activity_request_accept_tv);
            activity_request_reject_tv=(TextView)v.findViewById(R.id.activity_request_reject_tv);

        }
    }



    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of request profiles to show in the RecyclerView.
     * @param dataSetTypes view type of each row.
     */
    public RequestProfileAdapter(Context con,List<RequestProfileModel> dataSet, ArrayList<Integer> dataSetTypes, RequestAcceptRejectBtnInterface requestAcceptRejectBtnInterface) {
        mDataSet = dataSet;
        mDataSetTypes=dataSetTypes;
        this.requestAcceptRejectBtnInterface=requestAcceptRejectBtnInterface;
        context=con;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder;

        // viewType is the value returned by getItemViewType for the position being laid out.
        if (viewType == FRIEND_REQUEST) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.row_friend_request_fragment, viewGroup, false);
            holder = new WeatherViewHolder(v);
        } else if (viewType == ACTIVITY_REQUEST) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_activity_request_fragment, viewGroup, false);
            holder = new NewsViewHolder(v);
        } else{
            // The fallback branch covers PATNER_REQUEST and any unknown code, so the
            // ScoreViewHolder cast in onBindViewHolder's final branch matches what was created
            // here.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_patner_request_fragment, viewGroup, false);
            holder = new ScoreViewHolder(v);

        }

        return holder;

    }






    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        // getItemViewType() on the holder returns the viewType it was created with, so each cast
        // below matches the class built in onCreateViewHolder.
        if (viewHolder.getItemViewType() == FRIEND_REQUEST) {

            final WeatherViewHolder holder = (WeatherViewHolder) viewHolder;
            holder.friend_request_gym_name_tv.setText(mDataSet.get(position).getName());
            // The view named accepted_no shows the model's workout goal in friend rows.
            holder.friend_request_accepted_no_tv.setText(mDataSet.get(position).getWorkOutGoal());
            // The image URL is a fixed server base plus the model's relative path; the menu icon
            // shows while loading and on failure, and the image is resized to 70 by 70 before
            // display.
            Picasso.with(context).load("http://fitness-app.example/"+mDataSet.get(position).getProfileImagePath())
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(70,70)
                    .into(holder.friend_request_img);
            holder.friend_request_accept_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time; the callback receives
                    // it with the kind "Friend" and the action "accept".
                    requestAcceptRejectBtnInterface.accepRejectRequest(position,"Friend","accept");
                }
            });
            holder.friend_request_reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAcceptRejectBtnInterface.accepRejectRequest(position,"Friend","reject");
                }
            });




        } else if (viewHolder.getItemViewType() == ACTIVITY_REQUEST) {
            NewsViewHolder holder = (NewsViewHolder) viewHolder;
            holder.activity_request_name_tv.setText(mDataSet.get(position).getActivityName());
            holder.activity_request_day_tv.setText(mDataSet.get(position).getRequestedDate());
            holder.activity_request_time_tv.setText(mDataSet.get(position).getRequestedDateTime());
            holder.activity_request_gym_name_tv.setText(mDataSet.get(position).getLocationName());
            holder.activity_request_accepted_no_tv.setText(mDataSet.get(position).getAcceptedAndTotalNo());

            //********* attach scrolling method in textview ************
            holder.activity_request_name_tv.setMovementMethod(new ScrollingMovementMethod());
            // The ScrollingMovementMethod set just above lets a long activity name scroll inside
            // its TextView. This listener asks the parent not to intercept the touch, so a drag
            // scrolls the text instead of the list. Returning false lets the TextView still handle
            // the event itself.
            holder.activity_request_name_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            holder.activity_request_accept_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Activity rows report the kind "Activity".
                    requestAcceptRejectBtnInterface.accepRejectRequest(position,"Activity","accept");
                }
            });

            holder.activity_request_reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAcceptRejectBtnInterface.accepRejectRequest(position,"Activity","reject");
                }
            });

        } else{
           // Partner rows show the muscle group where activity rows show the activity name; the
           // other fields come from the same model getters.
           ScoreViewHolder holder= (ScoreViewHolder) viewHolder;
            holder.patner_request_goal_tv.setText(mDataSet.get(position).getRequestMuscleGroupName());
            holder.patner_request_day_tv.setText(mDataSet.get(position).getRequestedDate());
            holder.patner_request_time_tv.setText(mDataSet.get(position).getRequestedDateTime());
            holder.patner_request_gym_name_tv.setText(mDataSet.get(position).getLocationName());
            holder.patner_request_accepted_no_tv.setText(mDataSet.get(position).getAcceptedAndTotalNo());

            //********* attach scrolling method in textview ************
            holder.patner_request_goal_tv.setMovementMethod(new ScrollingMovementMethod());
            // Same scrolling arrangement as the activity name: the parent is told not to
            // intercept, and false is returned so the TextView scrolls.
            holder.patner_request_goal_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            holder.patner_request_accept_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Partner rows report the kind "partner_request", which the callback must
                    // match exactly.
                    requestAcceptRejectBtnInterface.accepRejectRequest(position,"partner_request","accept");
                }
            });

            holder.patner_request_reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAcceptRejectBtnInterface.accepRejectRequest(position,"partner_request","reject");
                }
            });

        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count comes only from mDataSet; a shorter mDataSetTypes is handled by the fallback
        // in getItemViewType.
        return mDataSet.size();
    }

    // Falls back to the first row's type when the position has no type
    @Override
    public int getItemViewType(int position) {
        int emp;
        try {
            // Unboxes the type code stored for this position.
            emp = mDataSetTypes.get(position);
        } catch (Exception e) {
            // Any exception, such as a position past the end of the types list, falls back to the
            // first code. For example, with types [0, 2] and position 3, the row uses type 0 and
            // so the friend layout.
            emp = mDataSetTypes.get(0);

        }
        return emp;
    }
}
