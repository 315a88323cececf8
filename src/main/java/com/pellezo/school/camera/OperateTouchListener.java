/*
 * Touch listener for the operation area that consumes every touch event and does nothing else.
 */
package com.pellezo.school.camera;

import android.view.MotionEvent;
import android.view.View;

final class OperateTouchListener implements View.OnTouchListener {

	final CameraActivity activity;

	OperateTouchListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
