/*
 * Holds the views of one chat message row. The constructor looks up only the emoji-capable message
 * text, so the timestamp, image and tick fields stay null until something else assigns them.
 */
package com.alriren.cometchat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.inscripts.custom.EmojiTextView;
import com.alriren.R;

public class SingleChatHolder extends RecyclerView.ViewHolder {
	public TextView  timestamp;
	public EmojiTextView message;
		public ImageView image;
	public ImageView msgtick;
	public SingleChatHolder(View itemView) {

		super(itemView);
		message = (EmojiTextView) itemView.findViewById(R.id.textViewMessage);
	}
}
