package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class StatusMessageResponse extends BaseResponse implements JsonParser, JsonModel {
    public StatusMessageResponse() {
    }

    public final JsonModel parser(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    public final BaseResponse parseResponse(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    /**
     * Reads only the top-level status and message; any data object in the reply is ignored.
     */
    private StatusMessageResponse parseBody(JSONObject jSONObject) {
        setMessage(jSONObject.optString("message"));
        setStatus(jSONObject.optInt("status"));
        return this;
    }
}
