/*
 * Two-step phone binding: bind asks for a code for the mobile, then bindConfirm posts the same
 * user and mobile with that code.
 */
package com.pellezo.net;

import com.http.client.RequestParams;

/**
 * 绑定手机ＡＰＩ
 */
public abstract class PassportBindApi {

    /**
     * 发送绑定验证码
     */
    public static void bind(String userId, String mobile, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("mobile", mobile);
        ApiClient.post("http://api.campus.example/passport/bind/mobile", params, handler);
    }

    /**
     * 验证码确认绑定
     * 
     * @param flag "true"/"false"，由调用处决定
     * @param force 手机号已被占用时仍然绑定
     */
    public static void bindConfirm(String userId, String mobile, String code, String flag,
            boolean force, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("flag", flag);
        // force goes as "true" or "false"; flag is passed through as given text.
        params.put("force", String.valueOf(force));
        ApiClient.post("http://api.campus.example/passport/bind/confirm", params, handler);
    }
}
