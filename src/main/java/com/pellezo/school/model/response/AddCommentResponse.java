/*
 * Parses an add-comment response after the base parser_2 runs on this object: total is read from
 * data, and the same data object is mapped into an AddComment with fastjson; without a data object
 * both keep their defaults.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSON;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.AddComment;

import org.json.JSONObject;

public final class AddCommentResponse extends BaseResponse implements
		JsonParser, JsonModel {

	private int total;
	private AddComment comment;

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	private AddCommentResponse parseResponse(JSONObject jsonObject) {
		super.parser_2(jsonObject);
		JSONObject data = jsonObject.optJSONObject("data");
		if (data != null) {
			total = data.optInt("total");
			// The whole data text, not one of its sub-objects, is handed to fastjson.
			comment = JSON.parseObject(jsonObject.optString("data"),
					AddComment.class);
		}
		return this;
	}

	public final int getTotal() {
		return total;
	}
}
