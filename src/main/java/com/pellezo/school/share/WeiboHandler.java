/*
 * Turns Weibo share messages into toasts using the application context. 10011 shows success and
 * 10013 shows the generic failure. 10012 casts msg.obj to String and passes it to
 * WeiboShare.showShareError. Any other code is ignored.
 */
package com.pellezo.school.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class WeiboHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Context context = JwApplication.getInstance();
		switch (msg.what) {
		case 10011:
			ToastUtil.postToast(context, context.getResources().getString(R.string.sharesuccess), 1);
			break;
		case 10012:
			WeiboShare.showShareError((String) msg.obj);
			break;
		case 10013:
			ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail), 1);
			break;
		}
	}
}
