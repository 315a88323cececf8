/*
 * Reports the outcome of the Renren feed request that dispatchShare sends in case 3. The
 * no-argument call posts 1001, and the String call runs cancelRequest and then posts 1000 with
 * that string.
 */
package com.pellezo.school.share;

import android.os.Message;

final class RennFeedCallback implements com.renn.rennsdk.i {
	final RennShare owner;
	RennFeedCallback(RennShare owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		owner.handler.sendEmptyMessage(1001);
	}

	@Override
	public void a(String e) {
		owner.cancelRequest();
		Message message = owner.handler.obtainMessage(1000);
		message.obj = e;
		message.sendToTarget();
	}

}
