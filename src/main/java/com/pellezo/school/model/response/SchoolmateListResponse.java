/*
 * Reads a schoolmate candidate list into AttentionBaseInfo objects, together with count and
 * refresh values. Each parse clears the candidates list first, so parsing again replaces entries
 * rather than appending them, and a null input leaves the list empty. Only status is set from the
 * response, and message is not read.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.AttentionBaseInfo;
import com.pellezo.school.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同学基本信息列表响应实体类
 * 
 */
public final class SchoolmateListResponse extends BaseResponse implements JsonParser, JsonModel {

	private int count;
	private int refresh;

	private final List<AttentionBaseInfo> candidates = new LinkedList<AttentionBaseInfo>();

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	public final List<AttentionBaseInfo> getCandidates() {
		return this.candidates;
	}

	public final int getCount() {
		return count;
	}

	public final int getRefresh() {
		return refresh;
	}

	private SchoolmateListResponse parseResponse(JSONObject jsonObject) {
		candidates.clear();
		if (jsonObject == null) {
			return this;
		}
		// Logs the whole response text through Logger.error before any field is read.
		Logger.error("mSchoolmates:" + jsonObject.toString());
		try {
			setStatus(jsonObject.optInt("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject data = jsonObject.optJSONObject("data");
		if (data == null) {
			return this;
		}
		this.count = data.optInt("count");
		this.refresh = data.optInt("refresh");
		// This local array shadows the candidates field, which is why the field is written as
		// this.candidates below; the local count likewise shadows the field already set.
		JSONArray candidates = data.optJSONArray("candidate");
		if (candidates == null || candidates.length() <= 0) {
			return this;
		}
		int count = candidates.length();
		for (int i = 0; i < count; i++) {
			JSONObject can = candidates.optJSONObject(i);
			if (can != null) {
				AttentionBaseInfo info = new AttentionBaseInfo();
				info.name = can.optString("name");
				// rrId becomes userId and head becomes headerUrl, and non-object entries are
				// skipped.
				info.userId = can.optString("rrId");
				info.headerUrl = can.optString("head");
				this.candidates.add(info);
			}
		}
		return this;
	}


}
