/*
 * Receives the result of an update check started from the settings screen. A found update opens
 * the activity's update dialog; on dismissal the version preference gets a new-version icon when
 * the running version sorts below the stored latest version, and the "INIT" flag is reset to "0".
 */
package com.pellezo.school.activity.settings;

import android.preference.Preference;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.UpdateListener;

final class VersionCheckListener implements UpdateListener {
	
	final MainSettingActivity activity;

	private final Preference preference;

	VersionCheckListener(MainSettingActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public final void onDismissed() {
		MainSettingActivity settingActivity = this.activity;
		VersionCheckSetting versionSetting = (VersionCheckSetting) SettingsFactory
				.createSetting(AccountStore.getUserId(), 3);
		String currentVersion = JwApplication.getAppInfo().getVersionName();
		String latestVersion = versionSetting.getLatestVersion("0");
		// Plain string order, not numeric: "1.10" sorts before "1.9". With nothing stored, "0" is
		// compared, so versions such as "2.0" show no icon.
		if (currentVersion.compareTo(latestVersion) < 0)
			((TextValuePreference) preference).setIconResource(R.drawable.new_version);
		else {
			((TextValuePreference) preference).setIconResource(-1);
		}
		PrefsUtil.putString("INIT", "0");
		PrefsUtil.commit();
	}

	@Override
	public final void onUpdateFound(UpdateResponse response) {
		this.activity.updateManager.showUpdateDialog(response);
	}
}
