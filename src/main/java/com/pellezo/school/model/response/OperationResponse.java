/*
 * Reads only the top-level status and message of a reply and returns itself; both entry points
 * share parseStatus and ignore any data.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

/**
* @ClassName: OperationResponse
 */
public final class OperationResponse extends BaseResponse implements JsonParser, JsonModel {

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
	private OperationResponse parseStatus(JSONObject json) {

		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));

		return this;
	}
	
	
	
}
