/*
 * Parses a user-list reply whose data field is an array into User objects, one for each object
 * entry. The list is final and cleared at the start of every parse, so it holds only the latest
 * reply. Each user gets the current user's id from PrefsUtil, along with the target's profile
 * fields, school history and tags.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.PrefsUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户列表的解析服务器返回的数据的类
 */
public final class UserListResponse extends BaseResponse implements JsonParser, JsonModel {

    private final List<User> users = new LinkedList<User>();

    @Override
    public final JsonModel parser(JSONObject json) {
        return this.parseResponse(json);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject json) {
        return parseResponse(json);
    }

    public final List<User> getUsers() {
        return this.users;
    }

    private UserListResponse parseResponse(final JSONObject json) {
        this.users.clear();
        if (json != null) {
            setStatus(json.optInt("status"));
            setMessage(json.optString("message"));
            final Object obj = json.opt("data");
            // Data that is not an array, including an object or a missing key, ends parsing with
            // an empty list after status and message are set.
            if (obj == null || !(obj instanceof JSONArray)) {
                return this;
            }
            final JSONArray array = (JSONArray) obj;
            if (array != null && array.length() > 0) {
                final int length = array.length();
                for (int i = 0; i < length; i++) {
                    final JSONObject one = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped rather than added as blanks.
                    if (one == null)
                        continue;
                    final User user = new User();
                    user.setUserId(PrefsUtil.getString("userId", ""));//本人id
                    user.setTargetId(one.optString("userId"));//用户id
                    user.setDisplayName(one.optString("name"));//姓名
                    user.setAvatar(one.optString("orgHeadUrl"));//大头像
                    // vip is stored as the string form of an int, so an absent key becomes "0".
                    user.setVipState(String.valueOf(one.optInt("vip")));//VIP用户
                    user.setCity(one.optString("city"));//城市
                    user.parseSchoolArray(one.optJSONArray("schools"));//学校学历
                    // School and major are concatenated without a separator, for example "A" and
                    // "B" give "AB".
                    user.setSchool(String.valueOf(one.optString("school")) + one.optString("major"));//学校
                    user.setCompany(one.optString("company"));//所在公司
                    user.setTitle(one.optString("title"));//公司职位
                    user.setIndustryId(one.optString("industryId", ""));
                    user.parseSimpleTagList(one.optJSONArray("tags"));//标签
                    user.setCollege(one.optString("college", ""));
                    user.setDesc(one.optString("desc", ""));
                    this.users.add(user);
                }
            }
        }
        return this;
    }
}
