/*
 * Parses a message list on top of NotifyResponse: super.parser runs first, and only when status is
 * 0 and data is a non-null array does each object entry become a BaseItem built from its JSON.
 */
package com.pellezo.school.model.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表响应实体类
 * 
 */
public final class MessageListResponse extends NotifyResponse {

	private List<BaseItem> messages;

	@Override
	public final NotifyResponse parser(JSONObject response) {
		super.parser(response);
		if (this.getStatus() == 0 && response.has("data")
				&& !response.isNull("data")) {
			JSONArray data = response.optJSONArray("data");
			if (data != null) {
				int length = data.length();
				messages = new ArrayList<BaseItem>();
				for (int index = 0; index < length; index++) {
					JSONObject json = data.optJSONObject(index);
					// Non-object entries are skipped, and messages stays null when the status or
					// data checks fail.
					if (json != null) {
						BaseItem item = new BaseItem(json);
						messages.add(item);
					}
				}
			}
		}
		return this;
	}

	public final List<BaseItem> getMessages() {
		return messages;
	}

}
