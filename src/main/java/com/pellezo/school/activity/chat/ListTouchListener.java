/*
 * Hides the keyboard when a finger first touches the chat list; returning false leaves the touch
 * to the list, so scrolling and item taps still work.
 */
package com.pellezo.school.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {

	final ChatActivity activity;
	
	ListTouchListener(final ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			activity.hideKeyboard2();
			break;
		}
		return false;
	}
}
