/*
 * Runs on the Timer thread every 30 s, as scheduled in JwApplication.onCreate, and keeps no state
 * between runs; each run reads the stored user id and asks ConnectionManager whether that user is
 * connected before calling connect.
 */
package com.pellezo.school;

import android.text.TextUtils;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.util.PrefsUtil;

import java.util.TimerTask;

final class MessagePollTask extends TimerTask {
    final JwApplication app;

    MessagePollTask(JwApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        // 已登录且资料完整时，若未连接则建立连接
		String userId = PrefsUtil.getString("userId", "");
		if ((!TextUtils.isEmpty(userId)) && AccountStore.isDetailComplete()) {
			if ((!ConnectionManager.getInstance().isConnected(userId))) {
				ConnectionManager.getInstance().connect();
            }
		}
    }
}
