/*
 * A Handler bound to the looper of the thread that built the RennShare. For any message it first
 * dismisses and clears the owner's progress dialog. It then shows the success toast for 1001 or
 * the generic failure toast for 1000, without reading msg.obj; any other code only closes the
 * dialog.
 */
package com.pellezo.school.share;

import android.os.Handler;
import android.os.Message;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class RennShareHandler extends Handler {
	final RennShare owner;
	RennShareHandler(RennShare owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
		switch (msg.what) {
		case 1001:
			ToastUtil.postToast(JwApplication.getInstance(),JwApplication.getInstance().getResources().getString(R.string.sharesuccess), 1);
			break;
		case 1000:
			ToastUtil.showToast(JwApplication.getInstance(),JwApplication.getInstance().getResources().getString(R.string.sharefail));
			break;
		}
	}

}
