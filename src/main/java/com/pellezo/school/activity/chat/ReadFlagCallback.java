/*
 * Response handler for the read-flag request; its success handler is empty, so the response
 * changes nothing on screen.
 */
package com.pellezo.school.activity.chat;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;

final class ReadFlagCallback extends BaseJsonHandler {

	final ChatActivity activity;
	
	ReadFlagCallback(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onSuccess2(BaseResponse res) {
		
	}
}
