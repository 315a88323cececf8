/*
 * Runs the base parseResponse, then derives a success flag and an id from the top level of the
 * reply.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class ResultResponse extends BaseResponse implements JsonParser, JsonModel {
    private int id;
    private boolean success;

    public ResultResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private ResultResponse parseBody(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        // A missing status defaults to -1, so success is false; for example {"status":0,"id":7}
        // gives success true and id 7, and {} gives false and -1.
        this.success = jsonObject.optInt("status", -1) == 0;
        this.id = jsonObject.optInt("id", -1);
        return this;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final int getId() {
        return id;
    }
}
