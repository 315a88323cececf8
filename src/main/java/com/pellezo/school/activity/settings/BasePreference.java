package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

/**
 * Wraps a SharedPreferences. Boolean entries are namespaced by a key prefix; string entries are
 * not.
 */
public abstract class BasePreference {
	private SharedPreferences preferences;

	public BasePreference(SharedPreferences paramSharedPreferences) {
		this.preferences = paramSharedPreferences;
	}

	/**
	 * Stored under key + "_" + key2, for example "42_preference_notification_key_onoff". A null
	 * key gives the prefix "null". commit() writes synchronously.
	 */
	protected final void putBoolean(String key, String key2, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = this.preferences.edit();
		StringBuilder localStringBuilder = new StringBuilder(String.valueOf(key)).append("_");
		String str = localStringBuilder.append(key2).toString();
		localEditor.putBoolean(str, paramBoolean);
		localEditor.commit();
	}

	protected final boolean getBoolean(String key, String key2, boolean paramBoolean) {
		SharedPreferences localSharedPreferences = this.preferences;
		StringBuilder localStringBuilder = new StringBuilder(String.valueOf(key)).append("_");
		String str = localStringBuilder.append(key2).toString();
		boolean bool = localSharedPreferences.getBoolean(str, paramBoolean);
		return bool;
	}

	/**
	 * Uses paramString1 as is, with no prefix.
	 */
	protected final String getString(String paramString1, String paramString2) {
		return this.preferences.getString(paramString1, paramString2);
	}
}
