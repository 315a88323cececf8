/*
 * Reads only the top-level message and status, message first; both entry points return this same
 * instance.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class StatusMessageResponse extends BaseResponse implements JsonParser, JsonModel {
    public StatusMessageResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private StatusMessageResponse parseBody(JSONObject jsonObject) {
        setMessage(jsonObject.optString("message"));
        setStatus(jsonObject.optInt("status"));
        return this;
    }
}
