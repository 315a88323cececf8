/*
 * Parses a user-info response whose data field changes meaning with its JSON type. An integer
 * fills only the category of a single SearchCondition. An object fills a single SearchCondition
 * from token, userId, username, total and vUserId. An array yields one SearchCondition per object
 * element. Status, message and middle are read first in every case.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserInfoResponse extends BaseResponse implements JsonParser, JsonModel {

	private SearchCondition info;
	private List<SearchCondition> userList;
	private String middle;

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	private UserInfoResponse parseResponse(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		middle = json.optString("middle");
		Object temp = json.opt("data");
		// Only a number that org.json holds as Integer takes this branch; for example, data 3
		// gives category "3", while a long or fractional number or a string matches no branch and
		// leaves info and userList null.
		if (temp != null && temp instanceof Integer) {
			SearchCondition info = new SearchCondition();
			info.setCategory(String.valueOf(temp));
			this.info = info;
		} else if (temp != null && temp instanceof JSONObject) {
			JSONObject o = (JSONObject) temp;
			SearchCondition info = new SearchCondition();
			info.setTitle(o.optString("token"));
			info.setSubtitle(o.optString("userId"));
			info.setKeyword(o.optString("username"));
			o.opt("comment");
			info.setType(o.optInt("total"));
			JSONArray comments = o.optJSONArray("comlist");
			if (comments != null) {
				int count = comments.length();
				for (int i = 0; i < count; i++) {
					comments.optJSONObject(i);
				}
			}
			info.setIndustry(o.optString("vUserId"));
			this.info = info;
		} else if (temp != null && temp instanceof JSONArray) {
			userList = new ArrayList<SearchCondition>();
			JSONArray array = (JSONArray) temp;
			int length = array.length();
			for (int index = 0; index < length; index++) {
				JSONObject jsonObject = array.optJSONObject(index);
				if (jsonObject != null) {
					SearchCondition info = new SearchCondition();
					// Array entries reuse SearchCondition fields under other names: feed as
					// minAge, follower as maxAge, headURL as city, id as category, industry as
					// province, name as company and userType as district.
					info.setMinAge(jsonObject.optInt("feed"));
					info.setMaxAge(jsonObject.optInt("follower"));
					info.setCity(jsonObject.optString("headURL"));
					info.setCategory(jsonObject.optString("id"));
					info.setProvince(jsonObject.optString("industry"));
					info.setCompany(jsonObject.optString("name"));
					info.setDistrict(jsonObject.optString("userType"));
					userList.add(info);
				}
			}
			this.userList = userList;
		}
		return this;
	}

	public final SearchCondition getInfo() {
		return info;
	}

	public final String getMiddle() {
		return middle;
	}

	/**
	 * Succeeds only for a non-null response whose status is 0.
	 */
	public static boolean isSuccess(BaseResponse response) {
		return response != null
				&& String.valueOf(response.getStatus()).equals("0");
	}

}
