/*
 * Handles taps on a sent-message bubble: images open in ChatImageActivity, audio clips toggle
 * playback through the adapter's shared state, and articles open ChatDetailsActivity for a result.
 * Location messages and fast repeated taps are ignored. The row at position decides the media
 * type, while the row at pairPosition decides whether the image opens from its local cache or from
 * its content URL; getView passes the same index for both.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.activity.chat.ChatDetailsActivity;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.message.audio.AudioMessageManager;
import com.pellezo.school.message.audio.AudioPlayer;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.UiUtil;

class MediaClickListener implements View.OnClickListener
{
	final ChatMsgViewAdapter adapter;
	private final int pairPosition;
	private final int position;

	@Override
	public void onClick(View view)
	{
		if (!UiUtil.isFastDoubleClick())
		{
			ChatMessage message = adapter.messages.get(position);
			if (!message.getMediatype().equals(MessageType.LOCATION))
			{
				if (message.getMediatype() == MessageType.IMAGE)
				{
					Intent intent = new Intent((Context) adapter.activityRef.get(), ChatImageActivity.class);
					// An empty cache on the pair row opens the content URL as type receive;
					// otherwise the cached file path is passed as type send.
					if (TextUtils.isEmpty(adapter.messages.get(pairPosition).getMediaCache()))
					{
						intent.putExtra("type", "receive");
						intent.putExtra("path", adapter.messages.get(position).getContent());
					}
					else
					{
						intent.putExtra("type", "send");
						intent.putExtra("path", adapter.messages.get(position).getMediaCache());
					}
					adapter.activityRef.get().startActivity(intent);
				}
				else if (message.getMediatype() == MessageType.AUDIO)
				{
					// Same toggle as toggleAudioPlayback, except that only the player callback is
					// replaced here and the audio manager's listener stays as it was.
					if ((adapter.audioActive) && (adapter.playingMessageId == message.getId()))
					{
						if (adapter.voiceAnimation != null)
						{
							adapter.voiceAnimation.selectDrawable(2);
							adapter.voiceAnimation.stop();
							adapter.voiceAnimation = null;
						}
						adapter.audioActive = false;
						ChatMsgViewAdapter.audioPlaying = false;

						AudioMessageManager.getInstance().stopAudio(message);
					}
					else
					{
						adapter.audioActive = true;
						ChatMsgViewAdapter.audioPlaying = false;
						if (adapter.voiceAnimation != null)
						{
							adapter.voiceAnimation.selectDrawable(2);
							adapter.voiceAnimation.stop();
							adapter.voiceAnimation = null;
						}
						adapter.playingMessageId = message.getId();

						AudioPlayListener callback = new AudioPlayListener(adapter);

						AudioMessageManager.getInstance();
						AudioPlayer.getInstance().setCallback(callback);

						AudioMessageManager.getInstance().playAudio(message);
					}
				}
				else if (message.getMediatype() == MessageType.ARTICAL)
				{
					Intent intent = new Intent((Context) adapter.activityRef.get(), ChatDetailsActivity.class);
					intent.putExtra("fromMyself", true);
					intent.putExtra("ChatMessage", (Parcelable) message);
					// fromMyself is true for sent bubbles, and the result returns to the activity
					// under request code 1107.
					adapter.activityRef.get().startActivityForResult(intent, 1107);
				}
			}
		}
	}

	MediaClickListener(ChatMsgViewAdapter chatMsgViewAdapter, int position, int pairPosition)
	{
		adapter = chatMsgViewAdapter;
		this.position = position;
		this.pairPosition = pairPosition;
	}
}
