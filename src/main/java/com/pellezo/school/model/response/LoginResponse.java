/*
 * Parses a login response by setting status and message directly, without the base parser_2, and
 * then having fastjson map the entire response JSON, not only its data part, into the LoginEntity
 * that getLogin returns.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSON;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.LoginEntity;

import org.json.JSONObject;

public final class LoginResponse extends BaseResponse implements JsonParser, JsonModel {

	private LoginEntity login;

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	private LoginResponse parseResponse(JSONObject jsonObject) {
		setStatus(jsonObject.optInt("status"));
		setMessage(jsonObject.optString("message"));
		login = JSON.parseObject(String.valueOf(jsonObject.toString()),LoginEntity.class);
		return this;
	}

	public final LoginEntity getLogin() {
		return login;
	}
}
