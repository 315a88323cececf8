/*
 * Handles replies with no payload: both entry points run only the base parse and return this
 * object, so only the BaseResponse fields are filled.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

/**
 * 空数据 response
 * @ClassName: EmptyResponse
 */
public final class EmptyResponse extends BaseResponse implements JsonParser, JsonModel{
	
	@Override
	public JsonModel parser(JSONObject jsonObject) {
		super.parser_2(jsonObject);
		return this;
	}
	
	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		super.parser_2(jsonobj);
		return this;
	}
	
	
}
