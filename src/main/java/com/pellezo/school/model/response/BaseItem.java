/*
 * Wraps one stored chat message record read from a JSON object, with every field kept as text.
 */
package com.pellezo.school.model.response;

import org.json.JSONObject;

/**
 * 服务器保存的一条聊天消息：body 是消息的 XML，readStatus 为 "1" 表示已读。
 */
public class BaseItem {

	private String sequence;
	private String timestamp;
	private String body;
	private String targetid;
	private String groupid;
	private String readStatus;

	public BaseItem() {
	}

	/**
	 * optString gives an empty string for a missing key, so fields built here are never null,
	 * unlike with the no-argument constructor; the JSON keys are camel-case targetId and groupId.
	 */
	public BaseItem(JSONObject json) {
		sequence = json.optString("sequence");
		timestamp = json.optString("timestamp");
		body = json.optString("body");
		targetid = json.optString("targetId");
		groupid = json.optString("groupId");
		readStatus = json.optString("readStatus");
	}

	public String getSequence() { return sequence; }
	public String getTimestamp() { return timestamp; }
	public String getBody() { return body; }
	public String getTargetid() { return targetid; }
	public String getGroupid() { return groupid; }
	public String getReadStatus() { return readStatus; }
}
