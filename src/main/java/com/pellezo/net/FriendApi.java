/*
 * Builds parameter sets for friend-related endpoints: a friend list, a friend's timeline, and
 * following or unfollowing a user. Numeric arguments are converted to strings before being put,
 * and each call hands the params and callback to ApiClient. getFriends and addFollowRequest return
 * ApiClient's RequestHandle so callers can cancel them.
 */
package com.pellezo.net;

import android.text.TextUtils;

import com.http.client.RequestParams;

public abstract class FriendApi {

    /**
     * 同学/好友
     */
    public static RequestHandle getFriends(String userId, int page, int limit, int stype,
            RequestCallback handler) {

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("stype", String.valueOf(stype));
        return ApiClient
                .get("http://api.campus.example/esearch/xiaoyou/people/ff", params, handler);
    }

    /**
     * 好友时间轴
     */
    public static void getFriendTimeline(String userId, String fid, int pageflag, int count,
            int feedindex, RequestCallback handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("friendid", fid);
        // Concatenating with "" gives the same text as String.valueOf here; a pageflag of 0 is
        // sent as "0".
        params.put("pageflag", "" + pageflag);
        params.put("count", "" + count);
        params.put("feedindex", "" + feedindex);
        ApiClient.get("http://api.campus.example/feed/friend_timeline", params, handler);
    }

    /**
     * 关注
     */
    public static RequestHandle addFollowRequest(String userId, String uid, String source,
            RequestCallback handler) {

        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userId", userId);
        // TextUtils.isEmpty is true for null and for "", so in either case the t parameter is
        // omitted entirely rather than sent blank.
        if (!TextUtils.isEmpty(source)) {
            params.put("t", source);
        }
        return ApiClient.post("http://api.campus.example/follow/addrequest", params, handler);
    }

    /**
     * 取消关注
     */
    public static void cancelFollowRequest(String userId, String uid, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("uid", uid);
        ApiClient.post("http://api.campus.example/follow/cancelrequest", params, handler);
    }

}
