/*
 * Ignores messages whose os field names a platform other than Android, matching
 * case-insensitively. For example, "iOS" gives IGNORE, while "Android" or an empty os gives OK.
 */
package com.pellezo.school.message.interceptor;

import android.text.TextUtils;

import com.pellezo.school.model.entity.ChatMessage;

import java.util.Locale;

public final class OsFilterInterceptor extends MessageInterceptor {
  public OsFilterInterceptor(int level) {
    super(100);
  }

  @Override
  public final InterceptResult intercept(ChatMessage message) {
    return !TextUtils.isEmpty(message.getOs())
        && !message.getOs().toLowerCase(Locale.US).contains("android") ? InterceptResult.IGNORE
        : InterceptResult.OK;
  }
}
