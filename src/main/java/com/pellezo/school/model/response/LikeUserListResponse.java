/*
 * Builds a list of BaseUser entries from a like-user response. It sets status and message itself
 * instead of calling the base parser_2. It then reads the userId stored in PrefsUtil and maps each
 * element of data.userList into a BaseUser.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LikeUserListResponse extends BaseResponse implements JsonParser, JsonModel {

    private String userId;
    private int total = 0;
    private java.util.ArrayList<com.pellezo.school.model.entity.BaseUser> users;

    @Override
    public final BaseResponse parser_2(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    @Override
    public final JsonModel parser(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    private LikeUserListResponse parseResponse(JSONObject jsonObject) {
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        // Falls back to an empty string when no userId is stored, and this value goes into every
        // built user.
        this.userId = PrefsUtil.getString("userId", "");
        JSONObject data = jsonObject.optJSONObject("data");
        // Without data, total stays 0 and getUsers returns null; without userList, total is set
        // but users stays null.
        if (data == null) {
            return this;
        }
        this.total = data.optInt("total");
        JSONArray userList = data.optJSONArray("userList");
        if (userList == null) {
            return this;
        }
        this.users = new ArrayList<BaseUser>();
        int count = userList.length();
        for (int i = 0; i < count; i++) {
            ArrayList<BaseUser> arrayList = this.users;
            JSONObject user = userList.optJSONObject(i);
            BaseUser baseUser;
            // A non-object element still adds an empty BaseUser, so the list keeps one entry per
            // array position.
            if (user == null) {
                baseUser = new BaseUser();
            } else {
                baseUser = new BaseUser();
                // The stored userId fills userId, while the entry's own userId becomes the target
                // id.
                baseUser.setUserId(this.userId);
                baseUser.setCompany(user.optString("company"));
                baseUser.setDep(user.optString("department"));
                baseUser.setAvatar(user.optString("headUrl"));
                baseUser.setTime(user.optString("time"));
                baseUser.setTitle(user.optString("title"));
                baseUser.setTargetId(user.optString("userId"));
                baseUser.setDisplayName(user.optString("userName"));
            }
            arrayList.add(baseUser);
        }
        return this;
    }

    public final int getTotal() {
        return this.total;
    }

    public final ArrayList<BaseUser> getUsers() {
        return this.users;
    }

}
