/*
 * Caches the views of one invitable friend row: name, status message, status icon and a checkbox.
 * Each view is looked up by id once, when the holder is built, so binding code can reuse them.
 */
package com.alriren.cometchat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;

public class InviteFriendListHolder extends RecyclerView.ViewHolder {
	public TextView userName, statusMessage;
	public ImageView status;
	public CheckBox frnd_chk;
	public InviteFriendListHolder(View itemView) {
		super(itemView);
		userName = (TextView) itemView.findViewById(R.id.textViewUserName);
		statusMessage = (TextView) itemView
				.findViewById(R.id.textViewStatusMessage);
		status = (ImageView) itemView.findViewById(R.id.imageViewStatusIcon);
		// The checkbox is what sets this row apart from a plain friend row.
		frnd_chk=(CheckBox) itemView.findViewById(R.id.frnd_chk);

	}
}
