/*
 * Turns a message-sync response into one ContentValues row per entry of data.list and tags each
 * row with the userId stored in PrefsUtil. It sets status and message itself rather than calling
 * the base parser_2. As a side effect it records data.lastUpdateTime in per-user preferences, and
 * getValues hands the rows to the caller.
 */
package com.pellezo.school.model.response;

import android.content.ContentValues;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息同步响应实体类
 * 
 */
public final class MessageSyncResponse extends BaseResponse implements JsonParser, JsonModel {

	private String lastUpdateTime;
	private int total;
	public JSONArray list = null;
	private ContentValues[] values = null;
	private String userId;

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	private MessageSyncResponse parseResponse(JSONObject jsonObject) {
		setStatus(jsonObject.optInt("status"));
		setMessage(jsonObject.optString("message"));
		// Defaults to "0" when no userId is stored; the same value keys the saved timestamp and
		// fills every row's userId.
		this.userId = PrefsUtil.getString("userId", "0");
		JSONObject data = jsonObject.optJSONObject("data");
		if (data == null) {
			return this;
		}
		lastUpdateTime = data.optString("lastUpdateTime");
		// The timestamp is saved and committed whenever data exists, even when list is empty; a
		// missing lastUpdateTime is stored as an empty string.
		PrefsUtil.putUserString(this.userId,"MESSAGE_LAST_UPDATE_TIMESTAMP", lastUpdateTime);
		PrefsUtil.commit();
		this.total = data.optInt("total");
		this.list = data.optJSONArray("list");
		if (this.list != null && this.list.length() > 0) {
			int pqCount = this.list.length();
			// One slot per list element: a non-object element leaves its slot null, so readers of
			// getValues must skip nulls, and values stays null when list is missing or empty.
			this.values = new ContentValues[pqCount];
			for (int pqIndex = 0; pqIndex < pqCount; pqIndex ++) {
				JSONObject item = this.list.optJSONObject(pqIndex);
				if(item==null){
					continue;
				}
				this.values[pqIndex] = new ContentValues();
				this.values[pqIndex].put("createTime", item.optLong("createTime"));
				this.values[pqIndex].put("updateTime", item.optLong("updateTime"));
				this.values[pqIndex].put("maxId", item.optString("maxId"));
				this.values[pqIndex].put("totalCount", item.optString("totalCount"));
				this.values[pqIndex].put("type", item.optString("type"));
				this.values[pqIndex].put("unreadCount", item.optString("unreadCount"));
				this.values[pqIndex].put("resourceId",item.optString("resourceId"));
				this.values[pqIndex].put("resourceType", item.optString("resourceType"));
				this.values[pqIndex].put("desc", item.optString("desc"));
				this.values[pqIndex].put("userNames",joinUserNames(item.optJSONArray("userNames")));
				// userId holds the local user, while targetId below takes the entry's userId;
				// messageId repeats maxId.
				this.values[pqIndex].put("userId", this.userId);
				this.values[pqIndex].put("messageId",item.optString("maxId"));
				this.values[pqIndex].put("resourceTitle",item.optString("resourceTitle"));
				this.values[pqIndex].put("content",item.optString("content"));
				this.values[pqIndex].put("name",item.optString("userName"));
				this.values[pqIndex].put("reason",item.optString("reason"));
				this.values[pqIndex].put("targetId",item.optString("userId"));
				this.values[pqIndex].put("title",item.optString("title"));
				this.values[pqIndex].put("avatar",item.optString("headImg"));
			}
		}
		return this;
	}

	private static String joinUserNames(JSONArray userNames) {
		if(userNames==null){
			return "";
		}
		int count = userNames.length();
		// Caps the join at two names: ["a","b","c"] gives "a,b", ["a"] gives "a", and a missing
		// array gives an empty string.
		count = count > 2 ? 2 : count;
		String result = "";
		for(int index = 0;index < count;index++){
			result += userNames.optString(index);
			if(index < count -1){
				result += ",";
			}
		}
		return result;
	}

	public final ContentValues[] getValues() {
		return values;
	}
}
