/*
 * Behaves exactly like TextLongClickListener, so its menu always treats the message as text.
 */
package com.pellezo.school.adapter;

/**
 * 长按自己发的文字：删除、复制
 */
final class MyTextLongClickListener extends TextLongClickListener {

	MyTextLongClickListener(ChatMsgViewAdapter adapter, int position) {
		super(adapter, position);
	}
}
