/*
 * Delivers a SendMessageTask's start and finish codes to its listener on the given looper. Code
 * 192 calls onMessage, and code 193 reports success only when the status is SEND_SUCCESS.
 */
package com.pellezo.school.message.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.school.model.entity.ChatMessage;

final class TaskHandler extends Handler {
	private final SendMessageTask task;

	TaskHandler(SendMessageTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 192: {
			if (task.listener != null) {
				task.listener.onMessage(task.message);
			}
			break;
		}
		case 193: {
			boolean success = task.message != null
					&& task.message.getStatus() == ChatMessage.MESSAGE_STATUS.SEND_SUCCESS;
			task.notifyResult(success);
			break;
		}
		}
	}
}
