package com.pellezo.school.activity.settings;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.ForegroundUtil;

/**
 * Builds message notifications that open the message tab of the main screen.
 */
public final class NotificationFactory {
	// Notify only when the app is in the background or the screen is locked
	public static boolean shouldShowNotification() {
		boolean res = false;
		Context context = JwApplication.getInstance();
		res = ForegroundUtil.isAppInBackground(context);
		if (res) {
			return true;
		}
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * type is the message type and resourceType the resource type, the second used only for type
	 * 10001. Unknown types return null. Type 10001 with a resource type other than 0 or 1 still
	 * builds, with empty text.
	 */
	public static Notification buildNotification(Context context, int type, int resourceType) {
		Notification notification = null;
		String appName = context.getString(R.string.app_name);
		String info = "";
		if (Message.TYPE_COMMENT == type) {
			if (resourceType == 0)
				info = context.getString(R.string.new_message_comment);
			else if (resourceType == 1) {
				info = context.getString(R.string.new_message_comment_reply);
			}
		} else {
			if (Message.TYPE_SYSTEM == type)
				info = context.getString(R.string.new_message);
			else if (Message.TYPE_SIXIN == type)
				info = context.getString(R.string.new_chat);
			else if (Message.TYPE_GUAN_ZHU == type) {
				info = context.getString(R.string.new_message_attention);
			} else {
				return null;
			}
		}
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri uri = Uri.parse("jwschool://main/");
		intent.setData(uri);
		intent.putExtra("tab_index", "2");
		intent.putExtra("message_center", "1");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 for every notification, so all share one PendingIntent; immutable, as
		// Android 12+ requires a mutability flag.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// R.drawable.jw_logo must be a bitmap resource, or the cast throws ClassCastException.
		Bitmap largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.jw_logo)).getBitmap();
		// LENOVO devices get a plain notification with the app logo as small icon; all
		// others get the full NotificationCompat.Builder notification.
		if (JwApplication.getAppInfo().getManufacturer().equalsIgnoreCase("LENOVO")) {
			notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.jw_logo)
					.setTicker(info).setWhen(0L).setContentTitle(appName).setContentText(info)
					.setContentIntent(pendingIntent).getNotification();
		} else {
			notification = new NotificationCompat.Builder(context).setAutoCancel(true)
					.setContentTitle(appName).setTicker(info).setContentText(info)
					.setContentIntent(pendingIntent).setSmallIcon(R.drawable.jw_notify)
					.setLargeIcon(largeIcon).getNotification();
		}
		// OR keeps any defaults already set by the builder.
		notification.defaults = (0x1 | notification.defaults);
		notification.defaults = (0x2 | notification.defaults);
		return notification;
	}
}
