/*
 * Builds a ChatMessage from a raw Smack message on demand and marks its source as ONLINE.
 */
package com.pellezo.school.message;

import com.pellezo.school.message.util.MessageConverter;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_SOURCE;

import org.jivesoftware.smack.packet.Message;

public final class OnlineChatMessageProvider implements ChatMessageProvider {
	
	public Message message;
	
	public boolean received;
	
	private ChatMessage chatMessage;
	
	private String sender;
	
	public OnlineChatMessageProvider(Message message, boolean received, String sender) {
		this.message = message;
		this.received = received;
		this.sender = sender;
	}

	@Override
	public final ChatMessage getChatMessage() {
		// Each call converts the message again with the stored received flag and sender, and the
		// new result replaces the earlier one in chatMessage.
		chatMessage = MessageConverter.toChatMessage(message, received, sender);
		chatMessage.setSource(MESSAGE_SOURCE.ONLINE);
		return chatMessage;
	}

}
