/*
 * Returns STORE for messages that MessageTypeUtil does not count as content, except NEWS_PUSH,
 * which returns OK like content messages.
 */
package com.pellezo.school.message.interceptor;

import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.message.util.MessageTypeUtil;
import com.pellezo.school.model.entity.ChatMessage;

public final class StoreInterceptor extends MessageInterceptor {
  public StoreInterceptor(int level) {
    // Priority is fixed at 50.
    super(50);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    return !MessageTypeUtil.isContentMessage(message.getMediatype())
        && message.getMediatype() != MessageType.NEWS_PUSH ? InterceptResult.STORE
        : InterceptResult.OK;
  }
}
