/*
 * Receives send progress from the message queue and posts code 0 on both start and finish, so the
 * list redraws and scrolls to the end. After a successful send while the remind banner is visible,
 * the reported index becomes lastVisible and the old value becomes firstVisible. An old value of 0
 * hides the banner, and a smaller new index shows it: 8 followed by 3 shows "3".
 */
package com.pellezo.school.activity.chat;

import android.view.View;

import com.pellezo.school.message.chat.ExtendedMessageCallback;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.Logger;

/**
 * 该类用于监听消息的发送结果
 * 
 */
final class MessageSendListener implements ExtendedMessageCallback {

	final ChatActivity activity;
	
	MessageSendListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onMessage(ChatMessage message) {
		Logger.debugWithTag("Chat","onMessageSendStart content:" + message.getContent() 
				+ ", status:" + message.getStatus().name());
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onMessageFlagged(ChatMessage message, boolean result, int index) {
		Logger.debugWithTag("Chat","onMessageSendFinish content:" + message.getContent()
				+ ", result:" + result + ", status:" + message.getStatus().name());
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(0);
			if(result && activity.remindLayout.getVisibility() == View.VISIBLE) {
				activity.firstVisible = activity.lastVisible;
				activity.lastVisible = index;
				
				if(activity.firstVisible == 0) {
					// 隐藏提示
					activity.handler.sendEmptyMessage(1108);
				} else if(activity.lastVisible < activity.firstVisible) {
					// 显示提示
					activity.handler.sendEmptyMessage(1105);
				}
			}
		}
	}
}
