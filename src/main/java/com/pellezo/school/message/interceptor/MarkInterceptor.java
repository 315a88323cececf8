/*
 * Marks a received message as a fee reply when a need-fee flag is set for its user and peer. The
 * flag is one-shot: it is cleared right after marking, so only the next received message from that
 * peer gets the mark. Sent messages pass unchanged, and the result is always OK.
 */
package com.pellezo.school.message.interceptor;

import com.pellezo.school.message.type.MarkType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.message.util.MessageConverter;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

public final class MarkInterceptor extends MessageInterceptor {
  public MarkInterceptor(int level) {
    super(60);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    Logger.debugWithTag(TAG, "MarkInterceptor process:"
        + message.toString());
    if (message.getType() == ChatMessage.MESSAGE_TYPE.RECEIVE) {
      if (PrefsUtil.getBoolean(
          MessageConverter.buildNeedFeeKey(message.getUserid(),
              message.getTargetid()), false)) {
        Logger.debugWithTag(TAG,
            "MarkInterceptor process message mark");
        message.setMarkType(MarkType.fee_reply);
        PrefsUtil.putBoolean(
            MessageConverter.buildNeedFeeKey(message.getUserid(),
                message.getTargetid()), false);
        PrefsUtil.apply();
      }
    }
    return InterceptResult.OK;
  }
}
