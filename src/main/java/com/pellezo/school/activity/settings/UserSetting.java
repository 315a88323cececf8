/*
 * Wraps the shared settings preferences together with a key; it adds no accessors of its own.
 */
package com.pellezo.school.activity.settings;

import android.content.SharedPreferences;

public final class UserSetting extends BasePreference {
	private String key;

	public UserSetting(SharedPreferences sharedPreferences, String ky_) {
		super(sharedPreferences);
		this.key = ky_;
	}
}
