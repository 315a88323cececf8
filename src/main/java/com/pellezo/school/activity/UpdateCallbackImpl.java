/*
 * Update-check callbacks for MainActivity. A dismissal stores "INIT" as "0". A found update, when
 * no update dialog is open, records the current time for the user and shows the dialog.
 */
package com.pellezo.school.activity;

import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.UpdateListener;

final class UpdateCallbackImpl implements UpdateListener {
	final MainActivity owner;

	UpdateCallbackImpl(MainActivity activity) {
		owner = activity;
	}

	@Override
	public final void onDismissed() {
		PrefsUtil.putString("INIT", "0");
		PrefsUtil.commit();
	}

	@Override
	public final void onUpdateFound(UpdateResponse response) {
		// Skipping while a dialog is open keeps a second result from stacking another dialog or
		// overwriting the stored time.
		if (!owner.updateManager.isDialogShowing()) {
			// save the last update time
			PrefsUtil.putLong(owner.userId + "user_today_version", System.currentTimeMillis());
			PrefsUtil.commit();

			owner.updateManager.showUpdateDialog(response);
		}

		Logger.errorWithTag("MainActivity", "create dialog");
	}
}
