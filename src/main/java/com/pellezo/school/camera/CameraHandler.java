package com.pellezo.school.camera;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

/**
 * Delivers messages on the thread that created it, so the activity flags and the progress dialog
 * are only touched on that thread.
 */
final class CameraHandler extends Handler {
	
	final CameraActivity activity;

	CameraHandler(final CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		
		switch (message.what) {
		// sent by AutoFocusListener when a capture was requested
		case 10001:
			activity.focusing = false;
			activity.capture();
			break;

		// auto focus succeeded
		case 10002:
			activity.focusing = false;
			activity.shootPending = true;
			break;

		// auto focus failed
		case 10003:
			activity.focusing = false;
			activity.shootPending = false;
			break;
			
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
			ToastUtil.postToast(activity.getApplicationContext(), TextUtils.isEmpty((String) message.obj)
					? activity.getResources().getString(R.string.uploadfail) : (String) message.obj, Toast.LENGTH_LONG);
			break;
			
		default:
			break;
		}
	}
}
