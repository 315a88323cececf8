/*
 * On a long press, opens the adapter's message menu with the stored position and the result of
 * isText().
 */
package com.pellezo.school.adapter;

import android.view.View;

/**
 * 长按收到的文字：删除、复制
 */
class TextLongClickListener implements View.OnLongClickListener {

	final ChatMsgViewAdapter adapter;
	final int position;

	TextLongClickListener(ChatMsgViewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Subclasses override this; in this class every message counts as text.
	 */
	boolean isText() {
		return true;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showMessageMenu(isText(), position);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
