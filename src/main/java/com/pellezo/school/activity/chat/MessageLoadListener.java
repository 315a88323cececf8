/*
 * Forwards incoming chat messages to ChatActivity.addMessage, but only those whose media type
 * MessageTypeUtil counts as content; all other types are dropped here.
 */
package com.pellezo.school.activity.chat;

import com.pellezo.school.message.ChatMessageListener;
import com.pellezo.school.message.util.MessageTypeUtil;
import com.pellezo.school.model.entity.ChatMessage;

/**
 * 该类用于监听聊天消息
 * 
 */
final class MessageLoadListener implements ChatMessageListener {

	final ChatActivity activity;
	
	MessageLoadListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onChatMessage(final ChatMessage message) {
		if (MessageTypeUtil.isContentMessage(message.getMediatype())) {
			activity.addMessage(message);
		}
	}

}
