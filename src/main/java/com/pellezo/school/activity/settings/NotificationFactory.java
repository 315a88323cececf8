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
	 * paramInt1 is the message type and paramInt2 the resource type, the second used only for type
	 * 10001. Unknown types return null. Type 10001 with a resource type other than 0 or 1 still
	 * builds, with empty text.
	 */
	public static Notification buildNotification(Context paramContext, int paramInt1, int paramInt2) {
		Notification localNotification = null;
		String appName = paramContext.getString(R.string.app_name);
		String info = "";
		if (10001 == paramInt1) {
			if (paramInt2 == 0)
				info = paramContext.getString(R.string.new_message_comment);
			else if (paramInt2 == 1) {
				info = paramContext.getString(R.string.new_message_comment_reply);
			}
		} else {
			if (10010 == paramInt1)
				info = paramContext.getString(R.string.new_message);
			else if (10012 == paramInt1)
				info = paramContext.getString(R.string.new_chat);
			else if (10011 == paramInt1) {
				info = paramContext.getString(R.string.new_message_attention);
			} else {
				return null;
			}
		}
		Intent localIntent = new Intent("android.intent.action.VIEW");
		Uri localUri = Uri.parse("jwschool://main/");
		localIntent.setData(localUri);
		localIntent.putExtra("tab_index", "2");
		localIntent.putExtra("message_center", "1");
		localIntent.setFlags(603979776);
		// Request code 0 for every notification, so all share one PendingIntent; immutable, as
		// Android 12+ requires a mutability flag.
		PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
		// R.drawable.jw_logo must be a bitmap resource, or the cast throws ClassCastException.
		Bitmap localBitmap = ((BitmapDrawable) paramContext.getResources().getDrawable(R.drawable.jw_logo)).getBitmap();
		// LENOVO devices get a plain notification with the app logo as small icon; all
		// others get the full NotificationCompat.Builder notification.
		if (JwApplication.getAppInfo().getManufacturer().equalsIgnoreCase("LENOVO")) {
			localNotification = new NotificationCompat.Builder(paramContext).setSmallIcon(R.drawable.jw_logo)
					.setTicker(info).setWhen(0L).setContentTitle(appName).setContentText(info)
					.setContentIntent(localPendingIntent).getNotification();
		} else {
			localNotification = new NotificationCompat.Builder(paramContext).setAutoCancel(true)
					.setContentTitle(appName).setTicker(info).setContentText(info)
					.setContentIntent(localPendingIntent).setSmallIcon(R.drawable.jw_notify)
					.setLargeIcon(localBitmap).getNotification();
		}
		// OR keeps any defaults already set by the builder.
		localNotification.defaults = (0x1 | localNotification.defaults);
		localNotification.defaults = (0x2 | localNotification.defaults);
		return localNotification;
	}
}
