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
			org.json.JSONObject jSonObject) {
		return parseResponse(jSonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jSONObject) {
		return parseResponse(jSONObject);
	}

	private MessageSyncResponse parseResponse(JSONObject jSONObject) {
		setStatus(jSONObject.optInt("status"));
		setMessage(jSONObject.optString("message"));
		// Falls back to "0" when no user id is stored.
		this.userId = PrefsUtil.getString("userId", "0");
		JSONObject data = jSONObject.optJSONObject("data");
		// Returns early with values null when "data" is missing.
		if (data == null) {
			return this;
		}
		lastUpdateTime = data.optString("lastUpdateTime");
		// Saved per user before the list is read, even when the key is absent, in which case an
		// empty string is stored.
		PrefsUtil.putUserString(this.userId,"MESSAGE_LAST_UPDATE_TIMESTAMP", lastUpdateTime);
		PrefsUtil.commit();
		this.total = data.optInt("total");
		this.list = data.optJSONArray("list");
		// values is built only for a non-empty list; otherwise it stays null.
		if (this.list != null && this.list.length() > 0) {
			int pqCount = this.list.length();
			this.values = new ContentValues[pqCount];
			for (int pqIndex = 0; pqIndex < pqCount; pqIndex ++) {
				JSONObject jSONObject2 = this.list.optJSONObject(pqIndex);
				// Entries that are not objects leave a null slot, so indices in values match the
				// list.
				if(jSONObject2==null){
					continue;
				}
				this.values[pqIndex] = new ContentValues();
				this.values[pqIndex].put("createTime", jSONObject2.optLong("createTime"));
				this.values[pqIndex].put("updateTime", jSONObject2.optLong("updateTime"));
				this.values[pqIndex].put("maxId", jSONObject2.optString("maxId"));
				// Counts and types are stored as strings while times are stored as longs; missing
				// times become 0.
				this.values[pqIndex].put("totalCount", jSONObject2.optString("totalCount"));
				this.values[pqIndex].put("type", jSONObject2.optString("type"));
				this.values[pqIndex].put("unreadCount", jSONObject2.optString("unreadCount"));
				this.values[pqIndex].put("resourceId",jSONObject2.optString("resourceId"));
				this.values[pqIndex].put("resourceType", jSONObject2.optString("resourceType"));
				this.values[pqIndex].put("desc", jSONObject2.optString("desc"));
				this.values[pqIndex].put("userNames",joinUserNames(jSONObject2.optJSONArray("userNames")));
				this.values[pqIndex].put("userId", this.userId);
				// maxId is stored twice, as maxId and messageId. Below, userName goes to name,
				// userId to targetId and headImg to avatar.
				this.values[pqIndex].put("messageId",jSONObject2.optString("maxId"));
				this.values[pqIndex].put("resourceTitle",jSONObject2.optString("resourceTitle"));
				this.values[pqIndex].put("content",jSONObject2.optString("content"));
				this.values[pqIndex].put("name",jSONObject2.optString("userName"));
				this.values[pqIndex].put("reason",jSONObject2.optString("reason"));
				this.values[pqIndex].put("targetId",jSONObject2.optString("userId"));
				this.values[pqIndex].put("title",jSONObject2.optString("title"));
				this.values[pqIndex].put("avatar",jSONObject2.optString("headImg"));
			}
		}
		return this;
	}

	/**
	 * Joins at most the first two names with commas, e.g. ["A","B","C"] gives "A,B". A null array
	 * gives "".
	 */
	private static String joinUserNames(JSONArray userNames) {
		if(userNames==null){
			return "";
		}
		int count = userNames.length();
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
