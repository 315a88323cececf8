/*
 * Runs the base parseResponse, then reads a top-level url only when the status is 0.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class UrlResponse extends BaseResponse implements JsonParser, JsonModel {
    private String url;

    public UrlResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private UrlResponse parseBody(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        // For any non-zero status url is not assigned and keeps its previous value, null on a new
        // instance.
        if (getStatus() == 0 && jsonObject != null) {
            this.url = jsonObject.optString("url");
        }
        return this;
    }
    
    public final String getUrl() {
        return this.url;
    }
}
