package com.pellezo.school.activity.settings;

import android.preference.Preference;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.UpdateListener;

/**
 * Called when the update check ends; refreshes the version preference icon.
 */
final class VersionCheckListener implements UpdateListener {
	
	final MainSettingActivity activity;

	private final Preference preference;

	VersionCheckListener(MainSettingActivity paramMainSettingActivity, Preference preference) {
		this.activity = paramMainSettingActivity;
		this.preference = preference;
	}

	@Override
	public final void onDismissed() {
		MainSettingActivity localMainSettingActivity = this.activity;
		// Setting type 3 is always a VersionCheckSetting, and it ignores the user id.
		VersionCheckSetting localVersionCheckSetting = (VersionCheckSetting) SettingsFactory
				.createSetting(AccountStore.getUserId(), 3);
		String currentVersion = JwApplication.getAppInfo().getVersionName();
		String str = localVersionCheckSetting.getLatestVersion("0");
		// Plain String comparison. A stored version that sorts after the running one shows the
		// new-version icon, -1 clears it. The default "0" sorts before names such as "1.0".
		if (currentVersion.compareTo(str) < 0)
			((TextValuePreference) preference).setIconResource(R.drawable.new_version);
		else {
			((TextValuePreference) preference).setIconResource(-1);
		}
		PrefsUtil.putString("INIT", "0");
		PrefsUtil.commit();
	}

	@Override
	public final void onUpdateFound(UpdateResponse paramUpdateResponse) {
		this.activity.updateManager.showUpdateDialog(paramUpdateResponse);
	}
}
