/*
 * Parses a follow reply by letting the base parser read the common fields, then keeping the data
 * object unchanged in the public followObject, which is null when the reply has no data object.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.util.Logger;

import org.json.JSONObject;

public final class FollowResponse extends BaseResponse implements
        JsonParser, JsonModel {
    public JSONObject followObject;

    @Override
    public final JsonModel parser(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    public final BaseResponse parser_2(JSONObject object) {
        return parseResponse(object);
    }

    private FollowResponse parseResponse(JSONObject object) {
        super.parser_2(object);
        followObject = object.optJSONObject("data");
        // The null case is spelled out so the log line prints "null" rather than calling toString
        // on a missing object.
        Logger.debug("followObject ="
                + (followObject == null ? null : followObject.toString()));
        return this;
    }
}
