/*
 * Lets callers obtain a ChatMessage without knowing how it is produced.
 */
package com.pellezo.school.message;

import com.pellezo.school.model.entity.ChatMessage;

public interface ChatMessageProvider {
	
	ChatMessage getChatMessage();

}
