/*
 * Turns a people-search reply into a list of User objects plus paging numbers. parseUsers empties
 * the list, reads the status and counts from the top level, then builds one User per object in the
 * "data" array. Each user's education list comes from parseEducations over the "schools" array.
 * getUsers hands out the same final list, so a later parse clears what an earlier caller still
 * holds.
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
import org.json.JSONException;
import org.json.JSONObject;

public final class PeopleSearchResponse extends BaseResponse implements JsonParser,JsonModel {
	private final List<BaseUser> users = new LinkedList<BaseUser>();

	private int countDiff;

	private int count;
	private int current;
	private int total;

	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseUsers(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseUsers(jsonobj);
	}

	public int getCountDiff() {
		return countDiff;
	}

	public List<BaseUser> getUsers() {
		return users;
	}

	public int getCount() {
		return count;
	}

	public int getCurrent() {
		return current;
	}

	public int getTotal() {
		return total;
	}

	private PeopleSearchResponse parseUsers(JSONObject jsonObject) {
		// Cleared even when the input is null, so a null reply yields an empty list with the
		// counts unchanged.
		users.clear();
		if (jsonObject == null)
			return this;

		// 状态码
		setStatus(jsonObject.optInt("status"));

		// The paging values sit at the top level of the reply, beside "data"; absent keys read as
		// 0.
		count = jsonObject.optInt("count");
		countDiff = jsonObject.optInt("count_diff");
		current = jsonObject.optInt("current");
		total = jsonObject.optInt("total");

		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// An empty or missing array returns early, with the counts already set.
		if (jsonArray == null || jsonArray.length() <= 0)
			return this;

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
				// userId is the stored signed-in user and is the same for every row; the row's own
				// "userId" goes to targetId.
				user.setUserId(PrefsUtil.getString("userId",""));
				user.setTargetId(json.optString("userId"));
				// vip is read as an int and stored as text, so a missing key gives "0".
				user.setVipState(String.valueOf(json.optInt("vip")));
				users.add(user);
			}
		}
		return this;
	}

	/**
	 * Returns a new list, empty when attr is missing. If a non-object entry makes getJSONObject
	 * throw, the entries parsed before it stay in the list.
	 */
	private static List<Education> parseEducations(JSONObject jo, String attr) {
		List<Education> educationList = new ArrayList<Education>();

		// 解析教育经历
		try {
			JSONArray arr = jo.optJSONArray(attr);

			if (arr != null) {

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

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return educationList;
	}

}
