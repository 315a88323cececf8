/*
 * Handles the reply to the daily version check started from JwApplication.onForegroundChanged. On
 * success it stamps the check time under a per-user key, copies the dialog texts and link into
 * preferences, and, when needUpdate is 1 or 2, records whether the update is forced and shows the
 * update dialog unless one is already showing. onFinish2 clears the app's updateChecking flag so a
 * later return can check again.
 */
package com.pellezo.school;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.UpdateManager;

/**
 * 版本检查请求的回调
 *
 */
final class VersionCheckCallback extends BaseJsonHandler<UpdateResponse> {
    final JwApplication app;
    private final String userId;

    VersionCheckCallback(JwApplication app, String userId) {
        this.app = app;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(UpdateResponse response) {
        // The cast assumes an UpdateResponse; any other type throws ClassCastException.
        // 记录VersionCheck的时间
		PrefsUtil.putLong(userId + "user_today_version",
				System.currentTimeMillis());
		// The timestamp is saved first, so the date check skips later returns on the same
		// day.
		PrefsUtil.commit();

        // 记录接口的返回值
        int needUpdate = response.getNeedUpdate();

		PrefsUtil.putString("leftButton", response.getLeftButton());
		PrefsUtil.putString("rightButton", response.getRightButton());
		PrefsUtil.putString("updateDesc", response.getUpdateDesc());
		PrefsUtil.putString("updateTitle", response.getUpdateTitle());
		PrefsUtil.putString("url", response.getUrl());
		PrefsUtil.putInt("inform", response.getInform());
		PrefsUtil.commit();
        // check version response
        if (needUpdate == 1 || needUpdate == 2) {
			// needUpdate 2 stores true and 1 stores false; any other value leaves forceUpdate as
			// it was and shows no dialog.
			PrefsUtil.putBoolean("forceUpdate", needUpdate == 2);
			PrefsUtil.commit();
            if (JwApplication.currentActivity != null) {
                UpdateManager.getInstance().bindActivity(JwApplication.currentActivity);
            }
            if (!UpdateManager.getInstance().isDialogShowing()) {
                UpdateManager.getInstance().showUpdateDialog(response);
            }
        }
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
        // Resets the guard set in onForegroundChanged so a later return to the foreground can
        // start another check.
        app.updateChecking = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
