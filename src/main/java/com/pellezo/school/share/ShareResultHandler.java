/*
 * Turns share results into toasts: what 1000 shows the sharefail text and 1001 the sharesuccess
 * text, both through ToastUtil.postToast, and any other code is ignored.
 */
package com.pellezo.school.share;

import android.os.Handler;
import android.os.Message;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class ShareResultHandler extends Handler {

	final WxShareHelper shareHelper;

	/**
	 * Uses Handler's no-argument constructor, so it binds to the looper of the thread that creates
	 * the WxShareHelper, and that thread must have one.
	 */
	ShareResultHandler(WxShareHelper wxShareHelper) {
		this.shareHelper = wxShareHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getResources()
					.getString(R.string.sharefail), 1);
			break;
		case 1001:
			ToastUtil.postToast(JwApplication.getInstance(),JwApplication.getInstance().getResources()
					.getString(R.string.sharesuccess), 1);
			break;
		default:
			break;
		}
	}
}
