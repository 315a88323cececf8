/*
 * Turns upload outcome messages into UI actions on DicmActivity. Code 10012 dismisses the progress
 * dialog and finishes the activity, and 10013 and 10014 dismiss it and show a failure toast. Other
 * codes are ignored.
 */
package com.pellezo.school.camera;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class DicmHandler extends Handler {

	final DicmActivity activity;

	DicmHandler(final DicmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);

		switch (message.what) {

		// uploaded: the card is done
		case 10012:
			activity.progressDialog.dismiss();
			activity.finish();
			break;

		// upload failed
		case 10013:
				ToastUtil.postToast(activity.getApplicationContext(), activity.getResources().getString(R.string.uploadfail), Toast.LENGTH_LONG);
				activity.progressDialog.dismiss();

			break;

		// upload failed, message.obj may carry the error text
		case 10014:
			activity.progressDialog.dismiss();
			// TextUtils.isEmpty treats null and "" alike, so a message without text falls back to
			// the uploadfail string resource.
			if (!TextUtils.isEmpty((String) message.obj)) {
				ToastUtil.postToast(activity.getApplicationContext(), (String) message.obj, Toast.LENGTH_LONG);
			} else {
				ToastUtil.postToast(activity.getApplicationContext(), activity.getResources().getString(R.string.uploadfail), Toast.LENGTH_LONG);
			}
			
			break;
			
		default:
			break;
		}
	}
}
