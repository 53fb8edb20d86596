/*
 * Caches the views of one recent one-to-one conversation row: user name, status message, time
 * text, a next arrow and a message image. Each view is found by id once in the constructor, so
 * binding code never searches the row layout again.
 */
package com.alriren.cometchat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;

public class RecentMssgOneToOneListHolder extends RecyclerView.ViewHolder {
	public TextView userName, statusMessage, time_tv;
	public ImageView next_img,mssg_image_img;
	public RecentMssgOneToOneListHolder(View itemView) {
		super(itemView);
		userName = (TextView) itemView.findViewById(R.id.textViewUserName);
		statusMessage = (TextView) itemView
				.findViewById(R.id.textViewStatusMessage);
		time_tv = (TextView) itemView
				.findViewById(R.id.time_tv);
		next_img = (ImageView) itemView.findViewById(R.id.next_img);
		mssg_image_img = (ImageView) itemView.findViewById(R.id.mssg_image_img);
	}
}
