/*
 * Parses an upload reply by reading only status and message through the inherited parser_2, then
 * returns itself.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

/**
 * 上传名片照片的回复，只看 status 和 message。
 */
public final class UploadCardResponse extends BaseResponse implements JsonParser, JsonModel {

	@Override
	public JsonModel parser(JSONObject jsonObject) {
		super.parser_2(jsonObject);
		return this;
	}
}
