/*
 * Handles the negative button of the resend dialog; it holds the listener that opened the dialog
 * but does no work.
 */
package com.pellezo.school.adapter;

import android.content.DialogInterface;

/**
 * 不重发：对话框自己会关掉，消息保持发送失败
 */
final class CancelResendListener implements DialogInterface.OnClickListener {

	final ResendClickListener listener;

	CancelResendListener(ResendClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Leaves the message status and the send queue untouched, unlike ConfirmResendListener.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
