/*
 * Turns string events delivered on a background thread into system notifications and per-user
 * unread flags. A "new_message_notify" event reads the user's new messages from MessageStore,
 * notifies once per message when the app is in the background or the screen is locked, sets the
 * unread flags and posts "new_message". Any event containing "chat_" sets the same flags and may
 * notify about a chat. Every notification uses id 143, so each replaces the last, and the
 * singleton keeps the context from its first getInstance call.
 */
package com.pellezo.school.activity.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.pellezo.school.message.MessageStore;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationCenter {
	private static NotificationCenter instance;
	private Context context;

	private NotificationCenter(Context context) {
		this.context = context;
	}

	public static synchronized NotificationCenter getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationCenter(context);
		}
		return instance;
	}

	public final void onEventBackgroundThread(String event) {
		Logger.debugWithTag("NotificationCenter", event);

		if ("new_message_notify".equals(event)) {
			String userId = PrefsUtil.getString("userId", "0");
			// A missing user id falls back to "0", which is treated like no user, so nothing is
			// shown or flagged.
			if ((TextUtils.isEmpty(userId)) || (this.context == null) || TextUtils.equals("0", userId)) {
				return;
			}
			JSONArray messages = MessageStore.getNewMessages(this.context, userId);
			if ((messages == null) || (messages.length() <= 0))
				return;
			// The flags and the "new_message" post below run even when no notification is shown.
			if (NotificationFactory.shouldShowNotification()) {
				for (int i = 0; i < messages.length(); i++) {
					JSONObject message;
					try {
						message = messages.getJSONObject(i);
						showNotification(NotificationFactory.buildNotification(this.context, message.getInt("type"),
								message.optInt("resourceType")));
					} catch (JSONException e) {						
						e.printStackTrace();
					}
				}

			}
			PrefsUtil.putBoolean(userId, "message_tab_has_new", true);
			PrefsUtil.putBoolean(userId, "message_has_new", true);
			PrefsUtil.commit();
			EventBus.getDefault().post("new_message");
		} else if (event.indexOf("chat_") != -1) {
			String userId = PrefsUtil.getString("userId", "0");
			// Unlike the new-message branch, a user id of "0" is not rejected here.
			if ((TextUtils.isEmpty(userId)) || (this.context == null)) {
				return;
			}
			PrefsUtil.putBoolean(userId, "message_tab_has_new", true);
			PrefsUtil.putBoolean(userId, "message_has_new", true);
			PrefsUtil.commit();
			if (NotificationFactory.shouldShowNotification()) {
				showNotification(NotificationFactory.buildNotification(this.context, Message.TYPE_SIXIN, 0));
			}
		}
	}

	private void showNotification(Notification notification) {
		if (notification == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) this.context.getSystemService("notification");
		// Cancel and then notify under the same id, so only the latest notification stays in the
		// tray.
		manager.cancel(143);
		manager.notify(143, notification);
	}

	public final void cancelNotification() {
		((NotificationManager) this.context.getSystemService("notification")).cancel(143);
	}
}
