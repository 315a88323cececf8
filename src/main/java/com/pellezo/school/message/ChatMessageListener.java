/*
 * Callback that receives each new chat message for one open conversation.
 */
package com.pellezo.school.message;

import com.pellezo.school.model.entity.ChatMessage;

/**
 * 当前打开的会话接收新消息，见 MessageManager.registerListener
 */
public interface ChatMessageListener {

	void onChatMessage(ChatMessage message);

}
