/*
 * Preference-screen base activity that mirrors BaseActivity's lifecycle bookkeeping:
 * current-activity tracking, foreground/background reporting and loading-dialog dismissal. The
 * user id comes from the "userId" preference, with an empty default. It is read once in onCreate
 * and not refreshed afterwards, because no event subscriber is registered.
 */
package com.pellezo.school.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pellezo.school.BaseApplication;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.PrefsUtil;

public class BasePreferenceActivity extends PreferenceActivity {
	public String tag = this.getClass().getSimpleName();
	public String userId;

	public final String getCurrentUserId() {
		return userId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = PrefsUtil.getString("userId", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseApplication.currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		((BaseApplication) getApplication()).onEnterForeground();
	}

	@Override
	protected void onPause() {
		((BaseApplication) getApplication()).onEnterBackground();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Only clears the shared reference if no later activity has already replaced it in its own
		// onStart.
		if (BaseApplication.currentActivity == this) {
			BaseApplication.currentActivity = null;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LoadingDialogUtil.dismiss(this);
		super.onDestroy();
	}

}
