package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class UrlResponse extends BaseResponse implements JsonParser, JsonModel {
    private String url;

    public UrlResponse() {
    }

    public final JsonModel parser(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    public final BaseResponse parseResponse(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    /**
     * Base fields are parsed first because url is read only when the resulting status is 0 and the
     * object is non-null.
     */
    private UrlResponse parseBody(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (getStatus() == 0 && jSONObject != null) {
            this.url = jSONObject.optString("url");
        }
        return this;
    }
    
    public final String getUrl() {
        return this.url;
    }
}
