/*
 * Adds nothing to OtherBubbleLongClickListener, so the menu offered depends on the message's media
 * type.
 */
package com.pellezo.school.adapter;

/**
 * 长按自己发的消息气泡：文字可删除、复制，其余只能删除
 */
final class MyBubbleLongClickListener extends OtherBubbleLongClickListener {

	MyBubbleLongClickListener(ChatMsgViewAdapter adapter, int position) {
		super(adapter, position);
	}
}
