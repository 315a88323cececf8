package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

/**
 * Reads the latest-version string, one value shared by all users.
 */
public final class VersionCheckSetting extends BasePreference {
	public VersionCheckSetting(SharedPreferences paramSharedPreferences) {
		super(paramSharedPreferences);
	}

	public final String getLatestVersion(String paramString) {
		return getString("preference_key_checknew", paramString);
	}
}
