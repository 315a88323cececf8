/*
 * Callback for received chat messages and for a message being flagged or unflagged.
 */
package com.pellezo.school.message.chat;

import com.pellezo.school.model.entity.ChatMessage;

public interface MessageCallback {
  void onMessage(ChatMessage message);

  void onMessageFlagged(ChatMessage message, boolean flagged);
}
