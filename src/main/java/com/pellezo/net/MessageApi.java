/*
 * Builds requests for the messaging endpoints: greeting several users at once, read, mention,
 * contact and system message lists, a like list, and marking messages read. Most methods are
 * static synchronized, so they lock on the MessageApi class and run one at a time, though the lock
 * covers only building params and the ApiClient call. Every method except getReadList passes a
 * handler or callback; getReadList passes a JsonParser instead and casts ApiClient's return value
 * to the parser's model type.
 */
package com.pellezo.net;

import com.http.client.RequestParams;
import com.pellezo.school.util.StringFormatUtil;

/**
 * 消息相关ＡＰＩ
 * 
 */
public abstract class MessageApi {

    /**
     * 一键打招呼
     * 
     * @param receiverIds 好友id
     * @param follow 是否关注
     */
    public static RequestHandle sayHiAll(String userId, String[] receiverIds, boolean follow,
            RequestCallback handler) {

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // receiverIds go to StringFormatUtil.join with a comma separator, so all ids travel in one
        // receiverIds field.
        params.put("receiverIds", StringFormatUtil.join(",", receiverIds));
        // 忽略 follow 参数，固定为 false
        params.put("follow", String.valueOf(false));
        return ApiClient.post("http://api.campus.example/msg/hiAll", params, handler);
    }

    /**
     * 已读列表
     * 
     * @param lastUpdateTime 上次更新时间
     * @param maxId 上次轮询的maxId
     */
    public synchronized static <T extends JsonModel> T getReadList(String userId,
            String lastUpdateTime, String maxId, JsonParser<T> parser) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("maxId", maxId);// 消息id
        params.put("lastUpdateTime", lastUpdateTime);
        // ApiClient.get's result is cast to T, the model type fixed by the parser the caller
        // passes in.
        return (T) ApiClient.get("http://api.campus.example/msg/readlist", params, parser);
    }

    /**
     * AT列表
     * 
     * @param maxId 最大的ID 分页查找
     */
    public synchronized static void getAtList(String userId, String maxId, int limit,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("maxId", maxId);
        // limit is put as an int here, whereas getSysList puts limit + "", so the two calls use
        // different RequestParams overloads.
        params.put("limit", limit);
        ApiClient.get("http://api.campus.example/msg/atlist", params, handler);
    }

    /**
     * 联系人列表
     * 
     * @param lastUpdateTime 近来查询到 时间
     */
    public synchronized static void getContacts(String userId, String lastUpdateTime,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The last update time is sent under the short key ts, not lastUpdateTime as in
        // getReadList.
        params.put("ts", lastUpdateTime);
        ApiClient.get("http://api.campus.example/letter/contact", params, handler);
    }

    /**
     * 系统消息
     * 
     * @param maxId 最大的id 用于分页
     */
    public synchronized static void getSysList(String userId, String maxId, int limit,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("maxId", maxId);
        params.put("limit", limit + "");
        ApiClient.get("http://api.campus.example/msg/syslist", params, handler);
    }

    /**
     * 赞列表
     */
    public synchronized static void getLikeList(String userId, String feedId, int offset,
            int limit, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("feedId", feedId);
        params.put("offset", offset);
        params.put("limit", limit);
        ApiClient.get("http://api.campus.example/ugc/like/list", params, handler);
    };

    /**
     * 标记消息已读
     * 
     * @param maxId 已读取的最大消息ID
     * @param resourceId 已读取的消息资源Id
     * @param resourceType 已读取的消息资源Type
     * @param unreadCount 未读的消息数
     */
    public static void markRead(String userId, String maxId, String msgType, String resourceId,
            String resourceType, String unreadCount, AbstractJsonHandler handler) {
        // markRead is not synchronized, so it can run alongside the locked list methods; all six
        // values are sent as given, and it posts where the list methods use GET.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("maxId", maxId);
        params.put("msgType", msgType);
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        params.put("unreadCount", unreadCount);
        ApiClient.post("http://api.campus.example/msg/read", params, handler);
    }

}
