/*
 * Sends a finished tap on the camera preview to CameraActivity.focusOnTouch, using the tap
 * position in view coordinates.
 */
package com.pellezo.school.camera;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {

	final CameraActivity activity;

	FocusTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			activity.focusOnTouch(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the gesture coming to this
		// listener so that ACTION_UP arrives.
		return true;
	}

}
