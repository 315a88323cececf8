/*
 * Overrides isText so that copy is offered only when the message at the stored position has TEXT
 * media type.
 */
package com.pellezo.school.adapter;

import com.pellezo.school.message.type.MessageType;

/**
 * 长按收到的消息气泡：文字可删除、复制，其余只能删除
 */
class OtherBubbleLongClickListener extends TextLongClickListener {

	OtherBubbleLongClickListener(ChatMsgViewAdapter adapter, int position) {
		super(adapter, position);
	}

	@Override
	boolean isText() {
		return adapter.messages.get(position).getMediatype() == MessageType.TEXT;
	}
}
