/*
 * Parses a hot-tag reply whose data array holds plain strings, wrapping each in a HotTag whose id
 * is its position in the array. Status, message and the current and total counters come from the
 * top level, and both parser entry points share one private method.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.HotTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotTagResponse extends BaseResponse implements JsonParser, JsonModel {
    private List<HotTag> hotTags = new ArrayList<>();

    private int current;

    private int total;

    @Override
    public final JsonModel parser(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    public final BaseResponse parser_2(JSONObject object) {
        return parseResponse(object);
    }

    private HotTagResponse parseResponse(JSONObject object) {
        if (object != null) {
            setStatus(object.optInt("status"));
            setMessage(object.optString("message"));
            current = object.optInt("current");
            total = object.optInt("total");
            JSONArray dataArray = object.optJSONArray("data");
            // The null check sits in the loop condition, so a missing array just runs zero times;
            // e.g. ["math","art"] gives ids 0 and 1 with those strings.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                String tagstr = dataArray.optString(i);
                HotTag hotTag = new HotTag();
                // Ids restart at 0 for every reply, so they are unique only within one response.
                hotTag.setId(i);
                hotTag.setTagStr(tagstr);
                hotTags.add(hotTag);
            }
        }
        return this;
    }

    public final List<HotTag> getHotTags() {
        return hotTags;
    }
}
