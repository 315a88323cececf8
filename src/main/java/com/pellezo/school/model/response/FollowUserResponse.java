/*
 * Parses a follow-list reply into BaseUser objects, along with the paging numbers current and
 * total. Both parser methods delegate to parseResponse, which reads the data array and builds one
 * user for each non-null entry.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowUserResponse extends BaseResponse implements JsonParser, JsonModel {
    /**
     * The list is created once in the constructor and never cleared, so parsing twice into the
     * same instance appends the second batch after the first.
     */
    private List<BaseUser> users;
    private int total;
    private int current;

    public FollowUserResponse() {
        this.users = new ArrayList<BaseUser>();
    }

    @Override
    public final JsonModel parser(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    /**
     * A null object leaves status, message and the list untouched and returns this.
     */
    private FollowUserResponse parseResponse(final JSONObject object) { if (object != null) {
            this.setStatus(object.optInt("status"));
            this.setMessage(object.optString("message"));
            this.current = object.optInt("current");
            this.total = object.optInt("total");
            final JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int length = array.length(), i = 0; i < length; ++i) {
                    final JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        final BaseUser user = new BaseUser();
                        user.setFollowType(item.optInt("followed"));
                        // The followed code decides the user type: -1 or 2 gives "REGISTED", and
                        // any other value gives "INVITED". That includes the 0 that optInt returns
                        // when the key is absent.
                        user.setType((user.getFollowType() == -1 || user.getFollowType() == 2) ? "REGISTED" : "INVITED");
                        user.setTargetId(item.optString("id"));
                        user.setAvatar(item.optString("img"));
                        user.setDisplayName(item.optString("name"));
                        user.setCompany(item.optString("company"));
                        user.setTitle(item.optString("title"));
                        this.users.add(user);
                    }
                }
            }
        }
        return this;
    }

    public final List<BaseUser> getUsers() {
        return this.users;
    }

    public final int getTotal() {
        return this.total;
    }
}
