/*
 * Sets status and message, then binds the whole reply to a LoginEntity with fastjson.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSON;
import com.pellezo.school.model.entity.LoginEntity;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class LoginEntityResponse extends BaseResponse implements JsonParser, JsonModel {
    private LoginEntity loginEntity;

    public LoginEntityResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private LoginEntityResponse parseBody(JSONObject jsonObject) {
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        // The full top-level JSON, not its data object, is handed to fastjson, so LoginEntity
        // receives fields by name from the root, status and message included.
        this.loginEntity = JSON.parseObject(String.valueOf(jsonObject.toString()), LoginEntity.class);
        return this;
    }

    public final LoginEntity getLoginEntity() {
        return this.loginEntity;
    }
}
