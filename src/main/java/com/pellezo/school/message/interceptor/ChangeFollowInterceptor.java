/*
 * Applies follow and unfollow events from online CHANGE_FOLLOW messages to local state. The
 * content is JSON with the keys message, userid and targetid. An addfollow clears a stored
 * need-fee flag and raises follow type 1 to 3 in UserDao, and a cancelfollow lowers 3 back to 1.
 * Such messages always return STORE, even when parsing fails; all other messages return OK.
 */
package com.pellezo.school.message.interceptor;

import com.pellezo.school.JwApplication;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.message.util.MessageConverter;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import org.json.JSONObject;

public final class ChangeFollowInterceptor extends MessageInterceptor {
  public ChangeFollowInterceptor(int level) {
    // Priority is fixed at 29.
    super(29);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    if (message != null
        && message.getSource() == ChatMessage.MESSAGE_SOURCE.ONLINE
        && message.getMediatype() == MessageType.CHANGE_FOLLOW) {
      // "0" is used when no userId is stored in prefs.
      String userId = PrefsUtil.getString("userId", "0");
      try {
        JSONObject obj = new JSONObject(message.getContent());
        String method = obj.getString("message");
        String senderId = obj.getString("userid");
        String targetId = obj.getString("targetid");
        if ("addfollow".equalsIgnoreCase(method)) {
          // Picks the other party: if the current user is the target, the key pairs it with the
          // sender; otherwise it pairs it with the target. For userId 42, sender 7 and target 42,
          // the key is built from 42 and 7.
          if (userId.equals(targetId)) {
            String fieldName =
                MessageConverter.buildNeedFeeKey(userId, senderId);
            if (PrefsUtil.getBoolean(fieldName, false)) {
              PrefsUtil.putBoolean(fieldName, false);
            }
          } else {
            String fieldName =
                MessageConverter.buildNeedFeeKey(userId, targetId);
            if (PrefsUtil.getBoolean(fieldName, false)) {
              PrefsUtil.putBoolean(fieldName, false);
            }
          }
          PrefsUtil.apply();
          BaseUser user =
              UserDao.queryBaseUser(
                  JwApplication.getInstance(), userId, senderId);
          if (user != null && user.getFollowType() == 1) {
            UserDao.updateFollowType(
                JwApplication.getInstance(), userId, senderId, 3);
          }
        } else if ("cancelfollow".equalsIgnoreCase(method)) {
          BaseUser user =
              UserDao.queryBaseUser(
                  JwApplication.getInstance(), userId, senderId);
          if (user != null && user.getFollowType() == 3) {
            UserDao.updateFollowType(
                JwApplication.getInstance(), userId, senderId, 1);
          }
        }
      } catch (Exception e) {
        Logger.errorWithTag("ChatInterceptor",
            "ChangeFollowInterceptor: " + e);
      }
      return InterceptResult.STORE;
    }
    return InterceptResult.OK;
  }
}
