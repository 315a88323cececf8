/*
 * Handles the positive button of the resend dialog: it marks the failed message as sending and
 * queues it again through the adapter's sender and callback.
 */
package com.pellezo.school.adapter;

import android.content.DialogInterface;

import com.pellezo.school.message.chat.MessageSendQueue;
import com.pellezo.school.message.chat.SendMessageTask;
import com.pellezo.school.model.entity.ChatMessage;

/**
 * 确认重发：重新排进发送队列
 */
final class ConfirmResendListener implements DialogInterface.OnClickListener {

	final ResendClickListener listener;
	private final int position;

	ConfirmResendListener(ResendClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChatMsgViewAdapter adapter = listener.adapter;
		// The message is looked up by the position captured when the dialog opened, reading
		// adapter.messages at tap time.
		ChatMessage message = adapter.messages.get(position);
		// The status is set before the task is queued, so the redraw at the end shows the new
		// status.
		message.setStatus(ChatMessage.MESSAGE_STATUS.SEND);
		MessageSendQueue.getInstance().submit(new SendMessageTask(adapter.messageSender, message, adapter.messageCallback));
		adapter.notifyDataSetChanged();
	}
}
