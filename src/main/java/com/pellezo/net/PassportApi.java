/*
 * Static wrappers for the account endpoints. Each builds a new RequestParams from its arguments
 * and hands it to ApiClient, which adds the common params and the token and sends it to a fixed
 * URL. Lookups go by GET and changes by POST. Only getPersonalTag returns its handle; the other
 * calls are cancelled through the handler, because ApiClient stores the handle on it.
 */
package com.pellezo.net;

import com.http.client.RequestParams;

/**
 * 账号ＡＰＩ
 */
public abstract class PassportApi {

    /**
     * 按公司、职位推荐个人标签
     */
    public static RequestHandle getPersonalTag(String userId, String company, String position,
            int count, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("company", company);
        params.put("position", position);
        // count is sent as its decimal text, so 20 becomes "20".
        params.put("count", String.valueOf(count));
        return ApiClient.get("http://api.campus.example/passport/personaltag", params, handler);
    }

    /**
     * 设置密码
     */
    public static void setPassword(String userId, String password, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("password", password);
        ApiClient.post("http://api.campus.example/passport/setpassword", params, handler);
    }

    /**
     * 手机快速登录/注册：发送验证码
     */
    public static void fastLogin(String account, String mobile, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("mobile", mobile);
        // fastLogin and resetPassword send the same two fields, account and mobile, to different
        // endpoints.
        ApiClient.post("http://api.campus.example/passport/fastlogin", params, handler);
    }

    /**
     * 验证码确认登录
     * 
     * @param type "1" 首次确认，"2" 账号已存在时再次确认
     */
    public static void fastLoginConfirm(String account, String mobile, String code, String type,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("mobile", mobile);
        params.put("code", code);
        // type is sent unchanged, so callers must pass "1" or "2" as text.
        params.put("type", type);
        ApiClient.post("http://api.campus.example/passport/fastlogin/confirm", params, handler);
    }

    /**
     * 找回密码
     */
    public static void resetPassword(String account, String mobile, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("mobile", mobile);
        ApiClient.post("http://api.campus.example/passport/resetpassword", params, handler);
    }

    /**
     * 按姓名、学校查找自己的档案
     */
    public static void searchSelf(String userId, String name, String school, String major,
            String startTime, String page, String size, AbstractJsonHandler handler) {
        // Every paging and filter value is a String sent as given, for example page "1" and size
        // "20".
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("name", name);
        params.put("school", school);
        params.put("major", major);
        params.put("startTime", startTime);
        params.put("page", page);
        params.put("size", size);
        ApiClient.get("http://api.campus.example/passport/searchself", params, handler);
    }

    /**
     * 第三方账号登录
     */
    public static void thirdPartyLogin(String thirdId, String accessToken, int type,
            long expiresIn, String name, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("thirdId", thirdId);
        params.put("accessToken", accessToken);
        // type and expiresIn go as decimal text. expiresIn is a long, so a large value such as
        // 7776000 is sent in full.
        params.put("type", String.valueOf(type));
        params.put("expiresIn", String.valueOf(expiresIn));
        params.put("name", name);
        ApiClient.post("http://api.campus.example/passport/thirdlogin", params, handler);
    }

    /**
     * 绑定第三方账号
     */
    public static void bindThirdParty(String userId, String thirdId, String accessToken, int type,
            long expiresIn, String name, AbstractJsonHandler handler) {
        // The same fields as thirdPartyLogin plus userId, posted to the bind endpoint instead of
        // the login one.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("thirdId", thirdId);
        params.put("accessToken", accessToken);
        params.put("type", String.valueOf(type));
        params.put("expiresIn", String.valueOf(expiresIn));
        params.put("name", name);
        ApiClient.post("http://api.campus.example/passport/thirdbind", params, handler);
    }

    /**
     * 手机号或邮箱 + 密码登录
     */
    public static void login(String account, String password, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", password);
        // Account and password are the only fields here, but ApiClient still adds a stored
        // non-empty token.
        ApiClient.post("http://api.campus.example/passport/login", params, handler);
    }

    /**
     * 找回密码：验证码确认并设置新密码，成功即登录
     */
    public static void resetPasswordConfirm(String mobile, String code, String password,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        // No userId or account is sent; only mobile, code and the new password.
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        ApiClient.post("http://api.campus.example/passport/resetpassword/confirm", params, handler);
    }

    /**
     * 修改密码
     */
    public static void changePassword(String userId, String oldPassword, String password,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("password", password);
        ApiClient.post("http://api.campus.example/passport/changepassword", params, handler);
    }

    /**
     * 游客登录
     */
    public static void touristLogin(AbstractJsonHandler handler) {
        // Takes no arguments, yet ApiClient still adds the common params and any stored token.
        ApiClient.post("http://api.campus.example/passport/tourist", new RequestParams(), handler);
    }

    /**
     * 认领匹配到的校友档案
     */
    public static void claimProfile(String userId, String targetId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("targetId", targetId);
        ApiClient.post("http://api.campus.example/passport/claimprofile", params, handler);
    }

    /**
     * 已绑定的账号
     */
    public static void getBindAccounts(String userId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // A lookup, so it goes by GET like getPersonalTag and searchSelf.
        ApiClient.get("http://api.campus.example/passport/accounts", params, handler);
    }

    /**
     * 解除绑定第三方账号
     */
    public static void unbindThirdParty(String userId, int type, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Only the type, sent as decimal text, says which binding to remove.
        params.put("type", String.valueOf(type));
        ApiClient.post("http://api.campus.example/passport/thirdunbind", params, handler);
    }
}
