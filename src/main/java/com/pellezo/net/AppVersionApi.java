/*
 * Sends one GET with the user id. ApiClient adds the common params and the token, and the handler
 * receives the JSON reply.
 */
package com.pellezo.net;

import com.http.client.RequestParams;

/**
 * 版本ＡＰＩ
 */
public abstract class AppVersionApi {

    /**
     * 检查新版本（客户端版本随公共参数发送）
     */
    public static void checkVersion(String userId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        ApiClient.get("http://api.campus.example/app/checkversion", params, handler);
    }
}
