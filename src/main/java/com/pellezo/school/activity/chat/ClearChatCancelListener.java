/*
 * Cancel handler for the clear-history dialog; onClick does nothing, so cancelling leaves the
 * messages and the list untouched.
 */
package com.pellezo.school.activity.chat;

import android.content.DialogInterface;

/**
 * 该类用于监听删除聊天记录对话框取消触发
 * 
 */
final class ClearChatCancelListener implements DialogInterface.OnClickListener {

	final ChatActivity activity;
	
	ClearChatCancelListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
