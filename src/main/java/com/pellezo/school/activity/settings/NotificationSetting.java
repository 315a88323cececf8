/*
 * Keeps one on/off notification switch per key, stored as key +
 * "_preference_notification_key_onoff"; a switch never set reads as enabled.
 */
package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

public final class NotificationSetting extends BasePreference {
	private String key;

	public NotificationSetting(SharedPreferences preferences, String ky) {
		super(preferences);
		this.key = ky;
	}

	public final void setEnabled(boolean enabled) {
		putBoolean(this.key, "preference_notification_key_onoff", enabled);
	}

	public final boolean isEnabled() {
		return getBoolean(this.key, "preference_notification_key_onoff", true);
	}
}
