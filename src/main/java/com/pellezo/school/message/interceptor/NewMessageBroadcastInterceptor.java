/*
 * Announces a MESSAGE_NOTIFY message with an app-wide broadcast whose type extra is
 * MESSAGE_NOTIFY. Every message, including that one, then continues with OK.
 */
package com.pellezo.school.message.interceptor;

import android.content.Intent;

import com.pellezo.school.JwApplication;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;

public final class NewMessageBroadcastInterceptor extends
    MessageInterceptor {
  public NewMessageBroadcastInterceptor(int level) {
    super(40);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    if (message.getMediatype() == MessageType.MESSAGE_NOTIFY) {
      Intent intent =
          new Intent("jw.school.action.newmessage");
      String type =
          MessageType.MESSAGE_NOTIFY.name();
      intent.putExtra("type", type);
      // Sent through the application context, so any receiver registered for the
      // jw.school.action.newmessage action gets it.
      JwApplication.getInstance().sendBroadcast(intent);
    }
    return InterceptResult.OK;
  }
}
