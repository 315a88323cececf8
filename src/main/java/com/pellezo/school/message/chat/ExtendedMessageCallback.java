/*
 * Callback for received chat messages and for flag changes that carry an integer mark type.
 */
package com.pellezo.school.message.chat;

import com.pellezo.school.model.entity.ChatMessage;

public interface ExtendedMessageCallback {
  void onMessage(ChatMessage message);

  void onMessageFlagged(ChatMessage message, boolean flagged, int markType);
}
