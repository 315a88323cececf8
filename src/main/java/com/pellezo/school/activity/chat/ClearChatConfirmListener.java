/*
 * Confirm handler for the clear-history dialog. It calls deleteLetters for the current target and
 * deletes that target's rows from the local message table. It then rebuilds the activity's message
 * lists from whatever the table still returns and installs a fresh adapter.
 */
package com.pellezo.school.activity.chat;

import android.content.DialogInterface;

import com.pellezo.school.adapter.ChatMsgViewAdapter;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.model.entity.ChatMessage;

import java.util.ArrayList;

/**
 * 该类用于监听删除聊天记录对话框确定触发
 * 
 */
final class ClearChatConfirmListener implements DialogInterface.OnClickListener {

	final ChatActivity activity;
	
	ClearChatConfirmListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.deleteLetters(ChatActivity.targetId);
			MessageDao.deleteMessages(activity, "targetid=?",new String[]{ChatActivity.targetId});
			activity.messages = new ArrayList<ChatMessage>();
			activity.olderMessages = new ArrayList<ChatMessage>();
			activity.fetchedMessages = new ArrayList<ChatMessage>();
			activity.fetchedMessages = MessageDao.queryMessages(activity, activity.userId3, ChatActivity.targetId);
			// The fetched rows are copied in reverse order, so with three rows, index 0 receives
			// fetched[2] and index 2 receives fetched[0].
			for(int i=0;i<activity.fetchedMessages.size();i++) {
				activity.olderMessages.add(i,activity.fetchedMessages.get(activity.fetchedMessages.size()-i-1));
			}
			activity.messages.addAll(0,activity.olderMessages);
			activity.adapter = new ChatMsgViewAdapter(activity, activity.messages, activity.avatar,
					activity.userInfo, ChatActivity.targetId, activity.messageSender, activity.sendListener ,activity.userId);
			activity.chatList.setAdapter(activity.adapter);
		} catch (Exception e) {
			// Any exception stops the rebuild at that step and is only printed; the list keeps
			// whichever adapter it had, since setting the adapter is the last step.
			e.printStackTrace();
		}
	}

}
