/*
 * Response handler for the delete request; both the success and status-failure handlers are empty,
 * so the result never changes the chat screen.
 */
package com.pellezo.school.activity.chat;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;

final class DeleteLetterCallback extends BaseJsonHandler {

	final ChatActivity activity;
	
	DeleteLetterCallback(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onSuccess2(BaseResponse res) {
		
	}

	@Override
	public void onStatusFail2(BaseResponse res) {
		
	}
}
