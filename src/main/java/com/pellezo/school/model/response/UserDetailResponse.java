/*
 * Parses a user-detail reply into two lists: User objects from data.detailList and id strings from
 * data.idList. Both lists are final and cleared at the start of every parse, so the getters
 * reflect only the latest reply.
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
 * 通过用户id获取用户信息服务器返回的数据的解析
 */
public final class UserDetailResponse extends BaseResponse implements JsonParser, JsonModel {

    private final List<User> users = new LinkedList<User>();
    private final List<String> ids = new LinkedList<String>();

    public UserDetailResponse() {
    }

    @Override
    public final JsonModel parser(final JSONObject json) {
        return parseResponse(json);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject json) {
        return parseResponse(json);
    }

    public final List<User> getUsers() {
        return this.users;
    }

    public final List<String> getIds() {
        return this.ids;
    }

    /**
     * A null json or missing data leaves both lists empty; status and message are set only when
     * json is present.
     */
    private UserDetailResponse parseResponse(final JSONObject json) {
        this.users.clear();
        this.ids.clear();
        if (json != null) {
            setStatus(json.optInt("status"));
            setMessage(json.optString("message"));
            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                final JSONArray array = data.optJSONArray("detailList");
                // The null check sits in the loop condition, so a missing detailList adds no users
                // and parsing goes on to idList.
                for (int i = 0; array != null && i < array.length(); ++i) {
                    final JSONObject one = array.optJSONObject(i);
                    if (one != null) {
                        final User user = new User();
                        user.setUserId(PrefsUtil.getString("userId", ""));
                        user.setTargetId(one.optString("refUser"));//用户id
                        // An entry with no data object uses an empty one, so the user still gets
                        // the target id and the own id from PrefsUtil, with blank profile fields.
                        final JSONObject userObject = one.optJSONObject("data") != null ? one.optJSONObject("data") : new JSONObject();
                        user.setDisplayName(userObject.optString("name"));//姓名
                        user.setAvatar(userObject.optString("headUrl"));//小头像
                        // School and major are joined with no separator: "A" and "B" give "AB",
                        // and both absent give "".
                        user.setSchool(String.valueOf(userObject.optString("school")) + userObject.optString("major"));//学校
                        user.setCompany(userObject.optString("company"));//所在公司
                        user.setTitle(userObject.optString("title"));//公司职位
                        this.users.add(user);
                    }
                }
                final Object object = data.opt("idList");
                // When idList is missing or not an array, the parsed users are kept and ids stays
                // empty.
                if (object == null || !(object instanceof JSONArray)) {
                    return this;
                }
                final JSONArray arrayIds = (JSONArray) object;
                for (int j = 0; j < arrayIds.length(); ++j) {
                    // Each id is read as a long and stored as its decimal string; an entry that
                    // cannot be read as a number becomes "0".
                    final long id = arrayIds.optLong(j);
                    this.ids.add(String.valueOf(id));
                }
            }
        }
        return this;
    }
}
