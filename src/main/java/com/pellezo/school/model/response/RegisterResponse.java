/*
 * Parses status and message and turns data.isReg into a registered flag.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class RegisterResponse extends BaseResponse implements JsonParser, JsonModel {
    private boolean registered;

    @Override
    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final boolean isRegistered() {
        return registered;
    }

    /**
     * registered becomes true only when data.isReg equals 1; other values give false. Without data
     * the flag keeps its earlier value, false on a new instance.
     */
    private RegisterResponse parseBody(JSONObject jsonObject) {
        boolean z = false;
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            if (optJSONObject.optInt("isReg") == 1) {
                z = true;
            }
            registered = z;
        }
        return this;
    }
}
