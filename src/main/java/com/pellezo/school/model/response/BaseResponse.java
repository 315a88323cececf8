/*
 * Holds the status and message that every reply carries and reads them from a JSONObject. parser,
 * parser_2 and parseResponse all end in read, which fills both fields and returns this.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;

import org.json.JSONObject;

/**
 * 所有接口响应的顶层：{"status":int,"message":string,"data":...}，status为0表示成功。
 * 子类实现JsonParser并覆盖这些方法读取data。
 */
public class BaseResponse implements JsonModel {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 解析整个响应
     */
    public JsonModel parser(JSONObject object) {
        // Dispatches through parser_2, so a subclass that overrides only parser_2 also changes
        // what parser returns.
        return parser_2(object);
    }

    /**
     * 读取 status 与 message。参数为 JSONObject；声明为 Object，子类自己的 private parseResponse(JSONObject) 不与它冲突
     */
    public BaseResponse parseResponse(Object object) {
        return read((JSONObject) object);
    }

    public BaseResponse parser_2(JSONObject object) {
        return read(object);
    }

    private BaseResponse read(JSONObject object) {
        // Missing keys give 0 and an empty string, while a null object throws
        // NullPointerException.
        status = object.optInt("status");
        message = object.optString("message");
        return this;
    }
}
