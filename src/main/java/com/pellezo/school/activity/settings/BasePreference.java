package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

/**
 * Wraps a SharedPreferences. Boolean entries are namespaced by a key prefix; string entries are
 * not.
 */
public abstract class BasePreference {
	private SharedPreferences preferences;

	public BasePreference(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Stored under key + "_" + subKey, for example "42_preference_notification_key_onoff". A null
	 * key gives the prefix "null". commit() writes synchronously.
	 */
	protected final void putBoolean(String key, String subKey, boolean value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		StringBuilder keyBuilder = new StringBuilder(String.valueOf(key)).append("_");
		String fullKey = keyBuilder.append(subKey).toString();
		editor.putBoolean(fullKey, value);
		editor.commit();
	}

	protected final boolean getBoolean(String key, String subKey, boolean defValue) {
		SharedPreferences prefs = this.preferences;
		StringBuilder keyBuilder = new StringBuilder(String.valueOf(key)).append("_");
		String fullKey = keyBuilder.append(subKey).toString();
		boolean value = prefs.getBoolean(fullKey, defValue);
		return value;
	}

	/**
	 * Uses key as is, with no prefix.
	 */
	protected final String getString(String key, String defValue) {
		return this.preferences.getString(key, defValue);
	}
}
