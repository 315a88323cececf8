/*
 * Parses a cookie reply. After the base parse, a status of 0 lets it read "domain" and "path" from
 * the top level of the JSON, not from a data object.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class CookieResponse extends BaseResponse implements JsonParser,JsonModel {

	private String domain;
	private String path;
	
	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseCookie(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseCookie(jsonobj);
	}
	
	private CookieResponse parseCookie(JSONObject json) {
		
		super.parser_2(json);
		
		// On any other status both fields keep their earlier values, which are null on a new
		// object.
		if (getStatus() == 0) {
			domain = json.optString("domain");
			path = json.optString("path");
		}

		return this;
	}

	public String getDomain() {
		return domain;
	}

	public String getPath() {
		return path;
	}

	
	
	
	
}
