/*
 * Reacts to the Renren authorization result for RennLoginActivity: a() finishes the activity, and
 * b() loads the profile, toasting the login_failure string and finishing if loading throws.
 */
package com.pellezo.school.activity.account;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;
import com.renn.rennsdk.d_2;

/**
 * 
 * 人人网登录，授权对话框回调接口，无论是授权成功还失败都会触发该回调接口。
 * 
 */

final class RennLoginAuthListener implements d_2 {

	final RennLoginActivity activity;

	RennLoginAuthListener(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.finish();
	}

	@Override
	public void b() {
		try {
			activity.loadProfile();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(JwApplication.getInstance(), activity.getString(R.string.login_failure));
			activity.finish();
		}

	}
}
