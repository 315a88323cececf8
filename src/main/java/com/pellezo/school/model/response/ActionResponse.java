/*
 * Parses replies that carry only a status and a message: both entry points read those two
 * top-level keys and return this response, ignoring any data.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

/**
 * 各种没有data的response
 * 
 * @ClassName: ActionResponse
 */
public final class ActionResponse extends BaseResponse implements JsonParser, JsonModel{
	
	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseStatus(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseStatus(jsonobj);
	}

	/**
	 * No base parse runs here; this call sets only these two fields.
	 */
	private ActionResponse parseStatus(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		return this;
	}
	
}
