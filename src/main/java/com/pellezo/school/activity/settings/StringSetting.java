/*
 * Wraps the shared settings preferences together with a key; it adds no accessors of its own.
 */
package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

public final class StringSetting extends BasePreference {
	private String key;

	public StringSetting(SharedPreferences preferences, String ky) {
		super(preferences);
		this.key = ky;
	}
}
