/*
 * Parses status and message and turns data.correct into a boolean flag.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class CorrectResponse extends BaseResponse implements JsonParser, JsonModel {
    private boolean correct;

    @Override
    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final boolean isCorrect() {
        return correct;
    }

    /**
     * correct becomes true only when data.correct equals 1; any other value, or a missing key,
     * gives false. Without a data object the flag keeps its earlier value, which is false on a new
     * instance.
     */
    private CorrectResponse parseBody(JSONObject jsonObject) {
        boolean z = false;
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            if (optJSONObject.optInt("correct") == 1) {
                z = true;
            }
            correct = z;
        }
        return this;
    }
}
