/*
 * Parses a user reply that also carries a follow flag. A "data" object supplies the int "follow"
 * for setFollowType, and its "userInfo" object is passed to User.parser.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.User;

import org.json.JSONObject;

public final class UserFollowResponse extends BaseResponse implements JsonParser,JsonModel{
	private User user;

	@Override
	public JsonModel parser(JSONObject jsonobj) {
		return parseUserInfo(jsonobj);
	}
	
	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseUserInfo(jsonobj);
	}

	public User getUser() {
		return user;
	}

	private UserFollowResponse parseUserInfo(JSONObject json) {

		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));

		JSONObject data = null;
		Object object = json.opt("data");
		if (object == null) {
			return this;
		}
		// Missing or non-object data leaves user null, while status and message are still set.
		if (!(object instanceof JSONObject)) {
			return this;
		}
		data = (JSONObject) object;

		user = new User();
		// Fixed user type for this response; MyProfileResponse sets "1" instead.
		user.setUserType(String.valueOf("0"));
		if (data != null) {
			int flag = data.optInt("follow");
			user.setFollowType(flag);
			JSONObject userObj = data.optJSONObject("userInfo");
			// userInfo is fetched with optJSONObject, so a missing key passes null to User.parser.
			user.parser(userObj);
		}
		return this;
	}
	
	
	
}
