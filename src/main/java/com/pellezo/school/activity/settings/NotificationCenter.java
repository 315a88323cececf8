package com.pellezo.school.activity.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.pellezo.school.message.MessageStore;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton for new-message and chat notifications.
 */
public final class NotificationCenter {
	private static NotificationCenter instance;
	private Context context;

	private NotificationCenter(Context paramContext) {
		this.context = paramContext;
	}

	/**
	 * Keeps the Context from the first call; contexts passed later are ignored.
	 */
	public static synchronized NotificationCenter getInstance(Context paramContext) {
		if (instance == null) {
			instance = new NotificationCenter(paramContext);
		}
		return instance;
	}

	/**
	 * greenrobot EventBus calls this on a background thread for posted String events.
	 */
	public final void onEventBackgroundThread(String paramString) {
		Logger.debugWithTag("NotificationCenter", paramString);

		if ("new_message_notify".equals(paramString)) {
			String userId = PrefsUtil.getString("userId", "0");
			// No work without a stored user id; an empty id or the default "0" ends here.
			if ((TextUtils.isEmpty(userId)) || (this.context == null) || TextUtils.equals("0", userId)) {
				return;
			}
			JSONArray localJSONArray = MessageStore.getNewMessages(this.context, userId);
			if ((localJSONArray == null) || (localJSONArray.length() <= 0))
				return;
			// Unread flags and the "new_message" event are set even when no notification is shown.
			if (NotificationFactory.shouldShowNotification()) {
				for (int i = 0; i < localJSONArray.length(); i++) {
					JSONObject localJSONObject;
					try {
						localJSONObject = localJSONArray.getJSONObject(i);
						showNotification(NotificationFactory.buildNotification(this.context, localJSONObject.getInt("type"),
								localJSONObject.optInt("resourceType")));
					} catch (JSONException e) {						
						// A malformed entry skips only that notification; the rest of the array is
						// still shown.
						e.printStackTrace();
					}
				}

			}
			PrefsUtil.putBoolean(userId, "message_tab_has_new", true);
			PrefsUtil.putBoolean(userId, "message_has_new", true);
			PrefsUtil.commit();
			EventBus.getDefault().post("new_message");
		} else if (paramString.indexOf("chat_") != -1) {
			// Matches "chat_" anywhere in the event string. This branch checks for an empty id but
			// not for "0".
			String userId = PrefsUtil.getString("userId", "0");
			if ((TextUtils.isEmpty(userId)) || (this.context == null)) {
				return;
			}
			PrefsUtil.putBoolean(userId, "message_tab_has_new", true);
			PrefsUtil.putBoolean(userId, "message_has_new", true);
			PrefsUtil.commit();
			if (NotificationFactory.shouldShowNotification()) {
				showNotification(NotificationFactory.buildNotification(this.context, 10012, 0));
			}
		}
	}

	/**
	 * Null from buildNotification means an unknown type and is ignored.
	 */
	private void showNotification(Notification paramNotification) {
		if (paramNotification == null) {
			return;
		}
		// One fixed id 143, so each notification replaces the previous one and cancelNotification
		// clears it.
		NotificationManager localNotificationManager = (NotificationManager) this.context.getSystemService("notification");
		localNotificationManager.cancel(143);
		localNotificationManager.notify(143, paramNotification);
	}

	public final void cancelNotification() {
		((NotificationManager) this.context.getSystemService("notification")).cancel(143);
	}
}
