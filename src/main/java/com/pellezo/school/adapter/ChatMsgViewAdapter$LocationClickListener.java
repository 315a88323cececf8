/*
 * Click handler that reads the adapter item at its stored position and tests whether it is a
 * location message; neither outcome triggers any action.
 */
package com.pellezo.school.adapter;

import android.view.View;

import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;

public class ChatMsgViewAdapter$LocationClickListener implements
		android.view.View.OnClickListener {
	ChatMsgViewAdapter adapter;

	private int position;

	@Override
	public void onClick(View view) {
		ChatMessage message = (ChatMessage) adapter.getItem(position);
		if (message.getMediatype().equals(MessageType.LOCATION)) {
			// 位置消息暂不处理
		}
	}
}
