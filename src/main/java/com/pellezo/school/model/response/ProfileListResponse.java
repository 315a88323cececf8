/*
 * Builds a list of users from a profile-list reply. Status and message come from the top level,
 * and count and total come from "profileData". Each object in "profileData.data" becomes a User
 * with one Education attached through setEdu.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileListResponse extends BaseResponse implements JsonParser, JsonModel{
	/**
	 * Stays null unless profileData holds a non-empty data array, so callers must handle a null
	 * list; each such parse replaces it with a new list.
	 */
	private ArrayList<User> users;
	private int count;
	private int total;

	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseProfiles(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseProfiles(jsonobj);
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	private ProfileListResponse parseProfiles(JSONObject jsonObj) {
		setMessage(jsonObj.optString("message"));
		setStatus(jsonObj.optInt("status"));
		JSONObject profileData = jsonObj.optJSONObject("profileData");
		if (profileData == null) {
			return this;
		}
		// Reached only when profileData exists; otherwise count and total keep their old values.
		count = profileData.optInt("count");
		total = profileData.optInt("total");

		JSONArray profiles = profileData.optJSONArray("data");
		if (profiles == null || profiles.length() <= 0) {
			return this;
		}

		users = new ArrayList<User>();
		for (int i = 0; i < profiles.length(); ++i) {
			JSONObject js = profiles.optJSONObject(i);
			if (js != null) {
				User userTemp = new User();
				// Here the target id is read from "rrId", not from "userId" as in the search
				// responses.
				userTemp.setTargetId(js.optString("rrId"));
				// 姓名
				userTemp.setDisplayName(js.optString("name"));
				// 头像
				userTemp.setAvatar(js.optString("head"));

				Education edu = new Education();
				// 学校
				edu.setSchool(js.optString("school"));
				// 学历
				edu.setDegree(js.optString("degree"));
				// 专业
				edu.setMajor(js.optString("college"));
				// 入学时间
				edu.setStartTime(js.optString("start"));

				userTemp.setEdu(edu);
				users.add(userTemp);
			}
		}

		return this;
	}

	
	
}
