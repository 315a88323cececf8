/*
 * Holds a ChatMessage that is already built and hands it back unchanged, for cases where no
 * conversion is needed.
 */
package com.pellezo.school.message;

import com.pellezo.school.model.entity.ChatMessage;

public final class ChatMessageWrapper  implements ChatMessageProvider {
	
	private ChatMessage chatMessage;
	
	public ChatMessageWrapper(ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
	}

	@Override
	public final ChatMessage getChatMessage() {
		return chatMessage;
	}

}
