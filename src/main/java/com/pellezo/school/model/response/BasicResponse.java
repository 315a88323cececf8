/*
 * Reads only the top-level status and message into the response; parser and parseResponse both
 * return this same instance.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class BasicResponse extends BaseResponse implements JsonParser, JsonModel {
    public BasicResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private BasicResponse parseBody(JSONObject jsonObject) {
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        return this;
    }
}
