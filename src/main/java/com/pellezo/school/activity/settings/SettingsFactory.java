/*
 * Builds a preference wrapper by type code, all sharing the "settings_pref" preferences: 1 gives
 * UserSetting, 2 NotificationSetting, 3 VersionCheckSetting (key ignored), 4 StringSetting. Any
 * other code returns null, so callers that cast the result must pass one of these codes.
 */
package com.pellezo.school.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellezo.school.JwApplication;

public final class SettingsFactory {
	private static SharedPreferences sharedPreferences;

	public static BasePreference createSetting(String key, int type) {
		BasePreference setting = null;
		switch (type) {
		default:
			setting = null;
			break;
		case 1:
			setting = new UserSetting(getSharedPreferences2(), key);
			break;
		case 2:
			setting = new NotificationSetting(getSharedPreferences2(), key);
			break;
		case 3:
			setting = new VersionCheckSetting(getSharedPreferences2());
			break;
		case 4:
			setting = new StringSetting(getSharedPreferences2(), key);
			break;
		}
		return setting;
	}

	/**
	 * Created lazily on first use and then reused.
	 */
	private static SharedPreferences getSharedPreferences2() {
		if (sharedPreferences == null) {
			sharedPreferences = JwApplication.getInstance().getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
}
