/*
 * Binds one-to-one chat messages from a caller-supplied list to ListView rows. The user's own
 * messages use a right-aligned bubble layout and all others a left-aligned one. getView inflates a
 * row or reuses one, caches its child views in a ViewHolder kept as the row's tag, then sets
 * visibility and content from the message type code, the tick status and the timestamp. The image,
 * video and audio views get click handlers that read the list again when tapped and launch an
 * activity using the message text as a path or URI. The adapter keeps a reference to the caller's
 * list rather than a copy, so each row shows whatever the list holds when that row is drawn.
 */
package com.alriren.cometchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.inscripts.Keyboards.StickerKeyboard;
import com.inscripts.custom.EmojiTextView;
import com.alriren.R;
import com.alriren.cometchat.activity.FullImageViewActivity;
import com.alriren.cometchat.helper.Utils;
import com.alriren.cometchat.model.SingleChatMessageModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SingleChatAdapter extends BaseAdapter {

	private ArrayList<SingleChatMessageModel> messageList;
	private Context context;
	StickerKeyboard stickerKeyboard = new StickerKeyboard();

	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	/**
	 * Evaluates to 2, one past the highest type value. ListView uses view types as indexes into
	 * its recycled-view pools, so this must stay greater than every value getItemViewType can
	 * return.
	 */
	private static final int TYPES_COUNT = TYPE_RIGHT + 1;

	public SingleChatAdapter(Context context,
			ArrayList<SingleChatMessageModel> messageList) {

		this.messageList = messageList;
		this.context = context;

	}

	@Override
	public int getViewTypeCount() {
		return TYPES_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		SingleChatMessageModel message = (SingleChatMessageModel) getItem(position);
		// ListView only offers a convertView that was inflated for the same type. That is why
		// getView can trust that the tag holds a holder built from the matching layout.
		return (message.getIsMyMessage()) ? TYPE_RIGHT : TYPE_LEFT;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int i) {
		return messageList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// A row is inflated only when no view is offered for reuse. Both layouts are expected to
		// provide the same six view ids, so the holder is filled the same way for either side.
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_RIGHT) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.oneonone_chat_bubble_right, parent, false);

				holder.message = (EmojiTextView) convertView
						.findViewById(R.id.textViewMessage);
				holder.timestamp = (TextView) convertView
						.findViewById(R.id.textViewTime);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageViewImageMessage);
				holder.msgtick = (ImageView) convertView
						.findViewById(R.id.imageViewmessageTicks);
				holder.imageViewVideoMessage = (ImageView) convertView
						.findViewById(R.id.imageViewVideoMessage);
				holder.imageViewAudioMessage = (ImageView) convertView
						.findViewById(R.id.imageViewAudioMessage);

			} else {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.oneonone_chat_bubble_left, parent, false);

				holder.message = (EmojiTextView) convertView
						.findViewById(R.id.textViewMessage);
				holder.timestamp = (TextView) convertView
						.findViewById(R.id.textViewTime);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageViewImageMessage);
				holder.msgtick = (ImageView) convertView
						.findViewById(R.id.imageViewmessageTicks);
				holder.imageViewVideoMessage = (ImageView) convertView
						.findViewById(R.id.imageViewVideoMessage);
				holder.imageViewAudioMessage = (ImageView) convertView
						.findViewById(R.id.imageViewAudioMessage);
			}

			// Storing the holder on the row lets later reuse of this view skip every findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch below sets the visibility of all four content views, because a reused row
		// may still show whatever its previous message needed.
		SingleChatMessageModel message = messageList.get(position);
		String messageType = message.getMessageType();
		// For type "12" the message text is the image source. Picasso scales the image to 150 by
		// 150 pixels and center-crops it so it fills the square.
		if (messageType.equals("12")) {
			holder.message.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.imageViewAudioMessage.setVisibility(View.GONE);
			holder.imageViewVideoMessage.setVisibility(View.GONE);
			Picasso.with(context).load(message.getMessage()).resize(150, 150)
					.centerCrop().into(holder.image);
		} else if (messageType.equals("16")
				|| messageType.equals("17")) {
			// Types "16" and "17" show only the audio icon. The text is still set on the message
			// view even though that view is hidden.
			holder.image.setVisibility(View.GONE);
			holder.message.setVisibility(View.GONE);
			holder.imageViewVideoMessage.setVisibility(View.GONE);
			holder.imageViewAudioMessage.setVisibility(View.VISIBLE);
			holder.message.setText(message.getMessage());

		}

		else if (messageType.equals("14")) {
			// Type "14" shows only the video icon, with the text again set on the hidden message
			// view.
			holder.image.setVisibility(View.GONE);
			holder.message.setVisibility(View.GONE);
			holder.imageViewVideoMessage.setVisibility(View.VISIBLE);
			holder.imageViewAudioMessage.setVisibility(View.GONE);
			holder.message.setText(message.getMessage());
		}

		else if (messageType.equals("19")
				|| messageType.equals("20")) {
			// Types "19" and "20" show the text with LinkMovementMethod, so link spans in it
			// respond to taps.
			holder.message.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.imageViewAudioMessage.setVisibility(View.GONE);
			holder.imageViewVideoMessage.setVisibility(View.GONE);
			holder.message.setMovementMethod(LinkMovementMethod.getInstance());
			holder.message.setText(message.getMessage());
		}

		else if (messageType.equals("21")) {
			// Type "21" is handled exactly like "19" and "20".
			holder.message.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.imageViewAudioMessage.setVisibility(View.GONE);
			holder.imageViewVideoMessage.setVisibility(View.GONE);
			holder.message.setMovementMethod(LinkMovementMethod.getInstance());
			holder.message.setText(message.getMessage());
		} else {
			// Any other type code shows text, which goes through setEmojiText unless it contains
			// the marker handled below.
			holder.message.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.imageViewAudioMessage.setVisibility(View.GONE);
			holder.imageViewVideoMessage.setVisibility(View.GONE);
			String msg =message.getMessage();
			// Text containing the "|#|" marker is not passed to setEmojiText; it is set as plain
			// text with link handling turned on.
			if (msg.contains("|#|"))
			{
				holder.message.setMovementMethod(LinkMovementMethod.getInstance());
				holder.message.setText(msg);

			}
			else
			{
				holder.message.setEmojiText(msg);
			}

		}
		
		
		// Tick status 0, or any value outside 1 to 3, hides the tick. Values 1, 2 and 3 select the
		// sent, delivered and read icons.
		int messtick = message.getTickStatus();

		switch (messtick) {
		case 0:
			holder.msgtick.setVisibility(View.GONE);
			break;
		case 1:
			// These cases show the tick again, since it may have been hidden in an earlier use of
			// the row.
			holder.msgtick.setVisibility(View.VISIBLE);
			holder.msgtick.setImageResource(R.drawable.iconsent);
			break;
		case 2:
			holder.msgtick.setVisibility(View.VISIBLE);
			holder.msgtick.setImageResource(R.drawable.icondeliverd);
			break;

		case 3:
			holder.msgtick.setVisibility(View.VISIBLE);
			holder.msgtick.setImageResource(R.drawable.iconread);
			break;

		default:
			holder.msgtick.setVisibility(View.GONE);
			break;

		}
		
		// The stored timestamp is a string that is parsed as a long before formatting. If parsing
		// or formatting throws, the timestamp view keeps its current text.
		try {
			holder.timestamp
					.setText(Utils.convertTimestampToDate(Long
							.parseLong(message.getTimestamp())));
		} catch (Exception e) {
		}

		// Listeners are set again on every getView call so a reused row's handlers capture its
		// current position. Each handler looks the message up at click time, not when the row was
		// bound.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SingleChatMessageModel message = messageList.get(position);
				Intent i = new Intent(context, FullImageViewActivity.class);
				i.putExtra("imagepath", message.getMessage());
				context.startActivity(i);
			}
		});

		holder.imageViewVideoMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any exception while building or starting the view intent, such as no app
						// being able to handle it, is caught, and the tap then does nothing.
						try{
							SingleChatMessageModel message = messageList
									.get(position);
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(message.getMessage()));
							
							intent.setDataAndType(Uri.parse(message.getMessage()),
									"video/*");
							context.startActivity(intent);
						} catch (Exception e) {
						}
						
					}
				});
		
		// This handler has no try block, so an exception from startActivity propagates out of
		// onClick.
		holder.imageViewAudioMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SingleChatMessageModel message = messageList.get(position);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getMessage()));
				
				intent.setDataAndType(Uri.parse(message.getMessage()),"video/*");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row. One instance lives in each row's tag for as long
	 * as the row is reused.
	 */
	private class ViewHolder {
		EmojiTextView message;
		TextView timestamp;
		ImageView image;
		ImageView msgtick;
		ImageView imageViewVideoMessage;
		ImageView imageViewAudioMessage;

	}
}
