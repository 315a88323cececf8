/*
 * Parses the signed-in user's profile. Status and message come from the top level, and a "data"
 * object is handed to User.parser after the user type is set to "1".
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.User;

import org.json.JSONObject;

public final class MyProfileResponse extends BaseResponse implements JsonParser,JsonModel{
	private User user;

	@Override
	public JsonModel parser(JSONObject jsonobj) {
		return parseUserDetail(jsonobj);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseUserDetail(jsonobj);
	}
	
	public User getUser() {
		return user;
	}
	
	private MyProfileResponse parseUserDetail(JSONObject json) {

		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));

		JSONObject data = null;
		Object object = json.opt("data");
		if (object == null) {
			return this;
		}
		// Missing data, or data that is an array or a primitive, leaves user null, so callers must
		// check getUser().
		if (!(object instanceof JSONObject)) {
			return this;
		}
		data = (JSONObject) object;

		User userTemp = new User();
		userTemp.setUserType(String.valueOf("1"));
		userTemp.parser(data);
		user = userTemp;

		return this;
	}
	
	
	
}
