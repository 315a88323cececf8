/*
 * Reads the status and message from a reset-password reply and maps the whole reply with fastjson
 * into a LoginEntity.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSON;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.LoginEntity;

import org.json.JSONObject;

public final class ResetPasswordResponse extends BaseResponse implements JsonParser,JsonModel{
	
	private LoginEntity loginEntity;
	
	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseLogin(jsonObject);
	}
	
	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseLogin(jsonobj);
	}
	
	private ResetPasswordResponse parseLogin(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		// The full reply text, not just its data, is mapped, so LoginEntity's field names decide
		// which top-level keys it picks up.
		loginEntity = JSON.parseObject(String.valueOf(json.toString()), LoginEntity.class);
		return this;
	}

	public LoginEntity getLoginEntity() {
		return loginEntity;
	}
	
}
