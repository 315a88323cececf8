/*
 * Reads the latest known version string, stored without a key prefix under
 * "preference_key_checknew", or the given default when absent.
 */
package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

public final class VersionCheckSetting extends BasePreference {
	public VersionCheckSetting(SharedPreferences preferences) {
		super(preferences);
	}

	public final String getLatestVersion(String defaultVersion) {
		return getString("preference_key_checknew", defaultVersion);
	}
}
