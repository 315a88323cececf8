/*
 * Base for the message interceptors; each has a fixed priority and an intercept step that returns
 * an InterceptResult.
 */
package com.pellezo.school.message.interceptor;

import com.pellezo.school.model.entity.ChatMessage;

public abstract class MessageInterceptor implements Comparable {
  public static String TAG = "MessageInterceptor";

  private int priority;

  public final int getPriority() {
    return priority;
  }

  public MessageInterceptor(int priority) {
    this.priority = priority;
  }

  public abstract InterceptResult intercept(ChatMessage message);

  // Higher priority sorts first.
  @Override
  public int compareTo(Object obj) {
    MessageInterceptor interceptor = (MessageInterceptor) obj;
    // With priorities 70 and 100, calling this on the 70 one gives 100 - 70 = 30, so 100 sorts
    // earlier.
    return interceptor == null ? -1 : (interceptor.priority - priority);
  }
}
