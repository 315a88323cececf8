/*
 * Handles taps on a received-message bubble; fast repeated taps and location messages are ignored.
 * For images, a failed download is reloaded into the thumbnail of the captured ChatViewHolder, an
 * image still downloading ignores the tap, and any other image opens in ChatImageActivity as type
 * receive. Audio taps store the position and message on the adapter and call toggleAudioPlayback.
 * Articles open ChatDetailsActivity with fromMyself false under request code 1107.
 */
package com.pellezo.school.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.activity.chat.ChatDetailsActivity;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.activity.chat.ChatViewHolder;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;
import com.pellezo.school.util.UiUtil;

class MessageClickListener implements View.OnClickListener
{
	final ChatMsgViewAdapter adapter;
	
	private final ChatViewHolder holder;
	private final int position;

	@Override
	public void onClick(View view) {
		if (UiUtil.isFastDoubleClick())
			return;

		final ChatMessage message = adapter.messages.get(position);
		if (message.getMediatype().equals(MessageType.LOCATION)) {
			return;
		}

		if (message.getMediatype() == MessageType.IMAGE) {
			// Reusing the row's own thumbnail view lets the retried image appear in place without
			// rebinding the row.
			if (message.getStatus() == MESSAGE_STATUS.DOWNLOAD_FAIL) {
				ChatImageLoadListener listener = new ChatImageLoadListener(
						MessageClickListener.this.adapter, message);
				ImageLoader.getInstance().displayImage(
						message.getContent(), this.holder.thumbImage,
						ImageOptions.chatPicOptions, listener);
				return;
			}

			if (message.getStatus() != MESSAGE_STATUS.DOWNLOAD) {
				Intent intent = new Intent(
						this.adapter.activityRef.get(),
						ChatImageActivity.class);
				intent.putExtra("type", "receive");
				intent.putExtra("path", message.getContent());
				this.adapter.activityRef.get()
						.startActivity(intent);
				return;
			}
		} else {
			if (message.getMediatype() == MessageType.AUDIO) {
				// playingPosition and playingMessage are written before toggling, and the stored
				// message is the one handed to toggleAudioPlayback.
				adapter.playingPosition = position;
				adapter.playingMessage = message;
				adapter.toggleAudioPlayback(adapter.playingMessage);
				return;
			}
			if (message.getMediatype() == MessageType.ARTICAL) {
				Intent intent = new Intent(
						this.adapter.activityRef.get(),
						ChatDetailsActivity.class);
				intent.putExtra("fromMyself", false);
				intent.putExtra("ChatMessage", (Parcelable) message);
				this.adapter.activityRef.get()
						.startActivityForResult(intent, 1107);
				return;
			}
		
			if (message.getMediatype() != MessageType.FEE_INSUFFICIENT
					&& message.getMediatype() != MessageType.RECOG_SUCCESS)
				message.getMediatype();
		}
	}

	MessageClickListener(ChatMsgViewAdapter chatMsgViewAdapter, int position,
			ChatViewHolder holder) {
		adapter = chatMsgViewAdapter;
		this.position = position;
		this.holder = holder;
	}
}
