/*
 * Reads the VIP value from data.vip of a reply and keeps it as a string; on a new instance it
 * starts as an empty string.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class VipResponse extends BaseResponse implements JsonParser, JsonModel {
    private String vip;

    @Override
    public final JsonModel parser(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    public final String getVip() {
        return this.vip;
    }

    private VipResponse parseResponse(final JSONObject object) {
        super.parser_2(object);
        // A missing data object makes optJSONObject return null, so the chained call throws. The
        // catch prints the error and leaves vip unchanged. With {"data":{"vip":2}} vip becomes
        // "2".
        try {
            this.setStatus(object.optInt("status"));
            this.vip = String.valueOf(object.optJSONObject("data").optInt("vip"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public VipResponse() {
        super();
        this.vip = "";
    }
}
