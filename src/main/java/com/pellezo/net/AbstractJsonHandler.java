/*
 * Turns a successful text body into a JSONObject for the subclass's onJson. A parse error goes to
 * onFailure with the raw text, and onJson is then not called.
 */
package com.pellezo.net;

import org.json.JSONObject;

/**
 * 响应体为JSON对象的回调；不是JSON对象的响应体（含空响应体）按失败处理
 */
public abstract class AbstractJsonHandler extends RequestCallback {

    @Override
    public void onSuccess(String content) {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (Exception e) {
            onFailure(e, content);
            return;
        }
        onJson(json);
    }

    protected abstract void onJson(JSONObject json);
}
