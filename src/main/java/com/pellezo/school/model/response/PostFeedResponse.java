/*
 * Parses the reply to posting a feed: the base parser reads the common fields, then the new feed's
 * id comes from data.feedId. Without a data object feedId stays null, and with data but no key
 * optString yields an empty string.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class PostFeedResponse extends BaseResponse implements
        JsonParser, JsonModel {
    private String feedId;

    @Override
    public final JsonModel parser(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    public final BaseResponse parser_2(JSONObject object) {
        return parseResponse(object);
    }

    private PostFeedResponse parseResponse(JSONObject object) {
        super.parser_2(object);
        JSONObject dataObject = object.optJSONObject("data");
        if (dataObject != null) {
            feedId = dataObject.optString("feedId");
        }
        return this;
    }
}
