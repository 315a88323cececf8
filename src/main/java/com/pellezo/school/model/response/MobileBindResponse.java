/*
 * Reads status, message, userId and token from the top level of the reply, not from a data object.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class MobileBindResponse extends BaseResponse implements JsonParser, JsonModel {
    private String token;
    private String userId;

    public MobileBindResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private MobileBindResponse parseBody(JSONObject jsonObject) {
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        // optString gives an empty string, not null, when userId or token is missing, so both
        // getters return non-null values after a parse.
        this.userId = jsonObject.optString("userId");
        this.token = jsonObject.optString("token");
        return this;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getToken() {
        return this.token;
    }
}
