/*
 * Binds notification rows: the sender name, the message, the time and a sender photo fetched from
 * a server path. The message can scroll inside its own row, and the last row drops its divider.
 * NotificationListHolderClass caches each row's views and extends the nested ViewHolder, which
 * only wraps RecyclerView.ViewHolder.
 */
package com.alriren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.bean.NotificationModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationListHolderClass> {
    /**
     * Kept by reference, and both the item count and each bind read it directly, so the adapter
     * has to be notified after the list changes.
     */
    List<NotificationModel> list;
    Context context;
    int last;


    public NotificationListAdapter(List<NotificationModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public NotificationListHolderClass onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_notification_activity, parent, false);
        NotificationListHolderClass vh = new NotificationListHolderClass(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(NotificationListHolderClass holder, final int position) {
        holder.name_tv.setText(list.get(position).getUserName());
        holder.notification_txt_tv.setText(list.get(position).getText());
        holder.time_tv.setText(list.get(position).getTime());

        // ScrollingMovementMethod lets the TextView scroll its text when the text runs past the
        // view's height.
        holder.notification_txt_tv.setMovementMethod(new ScrollingMovementMethod());

        // Let the text scroll by keeping the parent list from taking the touch
        holder.notification_txt_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the TextView still receives it
                // and does the scrolling itself.
                return false;
            }
        });




        // With an empty path the image is not loaded; the placeholder is shown instead.
        if (!list.get(position).getUserImage().equalsIgnoreCase("")) {
            // getUserImage must not be null, because equalsIgnoreCase is called on it. Unlike the
            // friends list, this base path includes App_controller/. The photo is scaled to 50 by
            // 50, with ic_menupic shown while loading and on errors.
            Picasso.with(context).load("http://fitness-app.example/App_controller/" + list.get(position).getUserImage()).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(50, 50).into(holder.user_image_iv);
        } else {
            // Cancels any load still pending for this recycled view, so that load cannot overwrite
            // the placeholder later.
            Picasso.with(context).cancelRequest(holder.user_image_iv);
            holder.user_image_iv.setImageResource(R.mipmap.ic_menupic);
        }

        // Only the final position hides row_line. Other rows set it visible again, because a
        // holder reused from the last row would otherwise keep it hidden.
        if (position == list.size() - 1) {
            holder.row_line.setVisibility(View.GONE);
        } else {
            holder.row_line.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter instance.
     */
    public class NotificationListHolderClass extends ViewHolder {

        CircleImageView user_image_iv;
        public TextView name_tv;
        public TextView notification_txt_tv;
        RelativeLayout row_line;
        TextView time_tv;

        public NotificationListHolderClass(View itemView) {
            super(itemView);

            user_image_iv = (CircleImageView) itemView.findViewById(R.id.user_image_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            notification_txt_tv = (TextView) itemView.findViewById(R.id.notification_txt_tv);

            row_line = (RelativeLayout) itemView.findViewById(R.id.row_line);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);


        }
    }

    /**
     * Adds nothing to RecyclerView.ViewHolder; it serves only as the base class of
     * NotificationListHolderClass.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
