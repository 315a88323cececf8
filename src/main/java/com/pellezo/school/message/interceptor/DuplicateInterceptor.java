/*
 * Drops a message that is already stored locally, matched by user, by peer or group, and by
 * sequence number. Messages with sequence 0 skip the check. Otherwise a count above zero from
 * ChatMessageDao gives IGNORE; group messages are counted by group id, and others by target id.
 */
package com.pellezo.school.message.interceptor;

import com.pellezo.school.JwApplication;
import com.pellezo.school.db.ChatMessageDao;
import com.pellezo.school.model.entity.ChatMessage;

public final class DuplicateInterceptor extends MessageInterceptor {
  public DuplicateInterceptor(int level) {
    super(80);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    if (message.getSequence() == 0) {
      return InterceptResult.OK;
    }
    int count =
        message.isGroupType() ? ChatMessageDao.countGroupMessages(
            JwApplication.getInstance(), message.getUserid(),
            message.getGroupid(), String.valueOf(message.getSequence()))
            : ChatMessageDao.countMessages(JwApplication.getInstance(),
                message.getUserid(), message.getTargetid(),
                String.valueOf(message.getSequence()));
    return count > 0 ? InterceptResult.IGNORE : InterceptResult.OK;
  }
}
