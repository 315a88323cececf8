/*
 * Turns push messages into unread notifications.
 */
package com.pellezo.school.message.interceptor;

import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.Logger;

public final class PushInterceptor extends MessageInterceptor {
  public PushInterceptor(int level) {
    super(90);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    // && binds before ||, so this matches a PUSH sent to target "0", or any NEWS_PUSH whatever its
    // target. Such messages are set UNREAD and return NOTIFY.
    if (message.getMediatype() == MessageType.PUSH
        && "0".equals(message.getTargetid())
        || message.getMediatype() == MessageType.NEWS_PUSH) {
      Logger.debugWithTag("InterceptorFactory",
          "receive push message:" + message.toString());
      message.setStatus(ChatMessage.MESSAGE_STATUS.UNREAD);
      return InterceptResult.NOTIFY;
    }
    return InterceptResult.OK;
  }
}
