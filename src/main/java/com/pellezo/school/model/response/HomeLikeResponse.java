/*
 * Parses a like-list response into HomeLike objects plus a total, reading the userList array under
 * data and converting it with fastjson.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.HomeLike;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeLikeResponse extends BaseResponse implements JsonParser, JsonModel {

    public int total = 0;

    /**
     * Starts as an empty list, so a fresh instance's getLikes returns a list, not null, when data
     * or userList is missing.
     */
    private List<HomeLike> likes = new ArrayList<HomeLike>();

    @Override
    public final JsonModel parser(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(JSONObject jsonObject) {
        return parseResponse(jsonObject);
    }

    private HomeLikeResponse parseResponse(JSONObject jsonObject) {
        super.parser_2(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            try {
                // getJSONArray throws JSONException when userList is absent or not an array; the
                // catch logs it and keeps the previous list, and total is still read below.
                org.json.JSONArray jArray = data.getJSONArray("userList");
                this.likes = JSONArray.parseArray(jArray.toString(), HomeLike.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.total = data.optInt("total");
        }

        return this;
    }

    public final List<HomeLike> getLikes() {
        return this.likes;
    }
}
