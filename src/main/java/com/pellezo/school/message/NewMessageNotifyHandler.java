/*
 * Android Handler that runs on the looper given to it. It turns message code 1024 into a
 * new_message_notify event on the default EventBus, but only when the current user's notification
 * setting exists and is enabled.
 */
package com.pellezo.school.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.school.JwApplication;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.settings.NotificationSetting;
import com.pellezo.school.activity.settings.SettingsFactory;

import de.greenrobot.event.EventBus;

final class NewMessageNotifyHandler extends Handler {
	
	final ConnectionManager manager;

	NewMessageNotifyHandler(ConnectionManager connectionManager, Looper looper) {
		super(looper);
		manager = connectionManager;
	}
	
	@Override
	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1024:
			String userId = AccountStore.getUserId();
			JwApplication.getInstance();
			// The setting is created again for the current user id on every message, and a null
			// result suppresses the event.
			com.pellezo.school.activity.settings.NotificationSetting notificationSetting = (NotificationSetting)SettingsFactory.createSetting(userId, 2);
		    if(notificationSetting != null && notificationSetting.isEnabled())  {
		    	   EventBus.getDefault().post("new_message_notify");
		      }
			break;
		default:
			break;
		}
	}

}
