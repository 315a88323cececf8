/*
 * Reads a total count from the data object after the base parseResponse has run on the whole
 * reply.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class LikeCountResponse extends BaseResponse implements JsonParser, JsonModel {
    private int total;

    public LikeCountResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private LikeCountResponse parseBody(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        // total keeps its previous value, 0 on a new instance, when data is missing; optInt gives
        // 0 when data has no total.
        if (optJSONObject != null) {
            this.total = optJSONObject.optInt("total");
        }
        return this;
    }

    public final int getTotal() {
        return this.total;
    }
}
