/*
 * Parses user-search replies of two shapes into one list of User objects. parser clears the list,
 * keeps the raw input and reads status and message. It then takes the users either from
 * "data.list" with paging numbers or, when data is an array, from "data" itself. parseUsers builds
 * each User and parseEducations its schools. parser_2 forwards to parser, so both entry points
 * behave the same.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户搜索结果
 */
public final class UserSearchResponse extends BaseResponse implements JsonParser<UserSearchResponse>, JsonModel{


	/**
	 * Final and reused: each parse clears it, so a list obtained earlier from getUsers changes
	 * with the next parse.
	 */
	private final List<BaseUser> users = new LinkedList<BaseUser>();
	private int totalCount;//总共 能查到的数量
	private int pageCount;
	
	@Override
	public BaseResponse parser_2(JSONObject jsonObject) {
		return parser(jsonObject);
	}

	public List<BaseUser> getUsers() {
		return users;
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * The same JSONObject that was passed in; a null input returns early and leaves the previous
	 * one.
	 */
	private JSONObject rawData;
	
	public JSONObject getRawData() {
		return rawData;
	}
	@Override
	public UserSearchResponse parser(JSONObject jsonObject) {
		users.clear();
		if (jsonObject == null) return this;

		this.rawData = jsonObject;
		// 状态码
		setStatus(jsonObject.optInt("status"));
		// 消息
		setMessage(jsonObject.optString("message"));
		// Example: {"data":{"list":[...],"pageCount":3}} takes the first branch. With
		// {"data":[...]}, optJSONObject returns null and control falls through to the array
		// branch, which leaves the paging numbers unchanged.
		final JSONObject dataJson = jsonObject.optJSONObject("data");
		if (dataJson != null) {
			final JSONArray usersArray = dataJson.optJSONArray("list");
			this.totalCount = dataJson.optInt("totalcount");
			this.pageCount = dataJson.optInt("pageCount");
			if (usersArray != null && usersArray.length() > 0) {
				parseUsers(usersArray);
			}
		} else {
			final JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				parseUsers(jsonArray);
			}
		}
		return this;
	}
	
	
	
	private void parseUsers(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject json = jsonArray.optJSONObject(i);
			if (json != null) {
				User user = new User();
				user.setCompany(json.optString("company"));
				user.setIndustry(json.optString("industryId", ""));
				user.setAvatar(json.optString("headUrl"));
				user.setDisplayName(json.optString("name"));
				user.setEducationList(parseEducations(json, "schools"));
				user.parseSimpleTagList(json.optJSONArray("tags"));
				user.setTitle(json.optString("title"));
				// Same split as in PeopleSearchResponse: userId is the stored signed-in user and
				// targetId is the row's own user.
				user.setUserId(PrefsUtil.getString("userId", ""));
				user.setTargetId(json.optString("userId"));
				// Gives the same text as String.valueOf alone, for example "1" for vip 1.
				user.setVipState(new StringBuilder(String.valueOf(json.optInt("vip"))).toString());
				users.add(user);
			}
		}
	}
	
	
	private static List<Education> parseEducations(JSONObject jo, String attr) {
		List<Education> educationList = new ArrayList<Education>();

		// 解析教育经历
		try {
			JSONArray arr = jo.optJSONArray(attr);

			// A missing array makes arr null, and the exception from arr.length() is caught below,
			// so an empty list comes back. A non-object entry likewise ends the loop, keeping the
			// entries parsed so far.
			for (int i = 0; i < arr.length(); i++) {
				Education education = new Education();
				JSONObject obj = arr.getJSONObject(i);
				education.setDegree(obj.optString("degree"));
				education.setId(obj.optString("id"));
				education.setMajor(obj.optString("major"));
				education.setOtherDesc(obj.optString("otherDesc"));
				education.setSchool(obj.optString("school"));
				education.setSchoolId(obj.optString("schoolId"));
				education.setStartTime(obj.optString("startTime"));
				education.setUserId(obj.optString("userId"));
				educationList.add(education);
			}
			return educationList;
		} catch (Exception e) {
			return educationList;
		}

	}
}
