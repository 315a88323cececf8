/*
 * Takes the message list under INTENT_KEY_MESSAGE and, for each content message whose target id
 * matches ChatActivity.targetId, appends it to the activity's messages when isNewMessage returns
 * true.
 */
package com.pellezo.school.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.school.message.util.MessageTypeUtil;
import com.pellezo.school.model.entity.ChatMessage;

import java.util.ArrayList;

/**
 * 该类用于监听新消息接收
 * 
 */
final class NewMessageReceiver extends BroadcastReceiver {

	final ChatActivity activity;
	
	NewMessageReceiver(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			ArrayList<ChatMessage> messageList = intent.getExtras().getParcelableArrayList(
					"INTENT_KEY_MESSAGE");
			if (messageList != null) {
				for (int idx = 0; idx < messageList.size(); ++idx) {
					ChatMessage message = messageList.get(idx);
					if (message.getTargetid().equals(ChatActivity.targetId)
							&& MessageTypeUtil.isContentMessage(message.getMediatype())) {
						try {
							boolean needAdd = ChatActivity.isNewMessage(activity.messages, message);
							if(needAdd) {
								activity.messages.add(message);
							}
							// Code 1388 is posted for every matching message, even one that was
							// already present; an exception is only printed, and the loop moves on
							// to the next message.
							activity.handler.sendEmptyMessage(1388);
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
				}
			}
		}
	}
}
