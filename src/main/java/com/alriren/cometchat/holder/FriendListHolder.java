/*
 * Caches the user-name text, status-message text and status icon of one friend row, looking each
 * view up by id once so that binding code can set them directly.
 */
package com.alriren.cometchat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;

public class FriendListHolder extends RecyclerView.ViewHolder {
	public TextView userName, statusMessage;
	public ImageView status;
	public FriendListHolder(View itemView) {
		super(itemView);
		userName = (TextView) itemView.findViewById(R.id.textViewUserName);
		statusMessage = (TextView) itemView
				.findViewById(R.id.textViewStatusMessage);
		status = (ImageView) itemView.findViewById(R.id.imageViewStatusIcon);
	}
}
