/*
 * Gives the message input focus and opens the soft keyboard for it. When the list is showing its
 * end, it also posts code 0 after 500 ms, so the list is redrawn and scrolled to the bottom.
 */
package com.pellezo.school.activity.chat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ScrollToBottomTask implements Runnable {

	final ChatActivity activity;
	ScrollToBottomTask(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}
	
	public void run() {		 
		activity.messageText.setFocusable(true);
		activity.messageText.setFocusableInTouchMode(true);
		activity.messageText.requestFocus();

		InputMethodManager inputManager = (InputMethodManager) activity.messageText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		inputManager.showSoftInput(activity.messageText, 0);
		try {
			// listview设置到最后一行显示
			if (activity.adapter.getCount() == activity.chatList.getLastVisiblePosition()) {
				activity.handler.sendEmptyMessageDelayed(0, 500);
			}
		} catch (Exception e) {
			// A failure while checking the list is only printed; focus and keyboard have already
			// been handled by then.
			e.printStackTrace();
		}
	}
}
