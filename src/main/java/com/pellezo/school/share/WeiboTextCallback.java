/*
 * Reports a Weibo text post. The String call logs the reply and posts 10011 one second later. The
 * error call logs it and sends 10012, whose getMessage text showShareError parses into a specific
 * toast.
 */
package com.pellezo.school.share;

import android.os.Message;

import com.pellezo.school.util.Logger;

final class WeiboTextCallback implements com.sina.weibo.sdk.net.g {

	final WeiboShare owner;
	WeiboTextCallback(WeiboShare owner) {
		this.owner = owner;
	}

	@Override
	public void a(String reason) {
		Logger.errorWithTag("onComplete", reason);
		owner.handler.sendEmptyMessageDelayed(10011, 1000);
	}

	@Override
	public void a(com.sina.weibo.sdk.a.c_2 err) {
		Logger.errorWithTag("WeiboException", err.toString());
		Message msg = owner.handler.obtainMessage(10012);
		msg.obj = err.getMessage();
		msg.sendToTarget();
	}

}
