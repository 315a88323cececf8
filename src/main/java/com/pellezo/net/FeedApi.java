/*
 * Turns feed actions into HTTP requests: listing likes and comments, showing and deleting a feed,
 * adding and deleting comments, posting a text or image share, reporting content and fetching tag
 * lists. Each method builds a fresh RequestParams, fills it from its arguments, and passes it with
 * a fixed endpoint and the caller's handler to ApiClient.get or ApiClient.post. Optional arguments
 * are checked first and added only when present, so absent values are left out of the request
 * rather than sent empty.
 */
package com.pellezo.net;

import android.text.TextUtils;

import com.http.client.RequestParams;
import com.pellezo.school.util.StringFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 状态ＡＰＩ
 * 
 */
public abstract class FeedApi {
    /**
     * 点赞信息列表
     */
    public static void listLikes(String userId, String feedId, String offset, String limit,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("feedId", feedId);
        params.put("offset", offset);
        params.put("limit", limit);
        ApiClient.post("http://api.campus.example/ugc/like/list", params, handler);
    }

    /**
     * 查看状态详情
     */
    public static void showFeed(String userId, String feedId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The feed id goes under lowercase feedid here, while the like and comment calls in this
        // class use feedId.
        params.put("feedid", feedId);
        ApiClient.get("http://api.campus.example/feed/showfeed", params, handler);
    }

    /**
     * 删除说说
     */
    public static void deleteFeed(String userId, String feedId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("userId", userId);
        params.put("feedid", feedId);
        ApiClient.get("http://api.campus.example/feed/delfeed", params, handler);
    }

    /**
     * 添加回复/评论
     * 
     * @param replyId 回复评论Id
     */
    public static void addComment(String userId, String feedId, String replyId, String content,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("feedId", feedId);
        params.put("content", content);
        // For a replyId of null or "" the request carries only userId, feedId and content; for a
        // replyId of "42" it also carries commentId=42.
        if (!TextUtils.isEmpty(replyId)) {
            params.put("commentId", replyId);
        }
        ApiClient.post("http://api.campus.example/ugc/comment/add", params, handler);

    }

    /**
     * 评论/回复列表
     */
    public static void listComments(String userId, String feedId, String offset, String limit,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("feedId", feedId);
        params.put("offset", offset);
        params.put("limit", limit);
        // Comments come from the ascending list endpoint, with offset and limit passed through as
        // the caller's strings.
        ApiClient.get("http://api.campus.example/ugc/comment/list/asc", params, handler);
    }

    /**
     * 删除评论
     */
    public static void deleteComment(String userId, String commentId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("commentId", commentId);
        ApiClient.post("http://api.campus.example/ugc/comment/del", params, handler);
    }

    /**
     * 发送纯文本/图片状态
     */
    public static void addShare(String userId, String content, List<String> school,
            List<String> interest, List<String> info, String newFile, String oldUrl,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("content", content);
        // Each list is sent only when non-null and non-empty, joined by StringFormatUtil.join with
        // a comma; school goes under tags, interest under industryId and info under functionId.
        if (school != null && school.size() > 0) {
            params.put("tags", StringFormatUtil.join(",", school));
        }
        if (interest != null && interest.size() > 0) {
            params.put("industryId", StringFormatUtil.join(",", interest));
        }
        if (info != null && info.size() > 0) {
            params.put("functionId", StringFormatUtil.join(",", info));
        }
        // oldUrl is sent under the singular key tag, separate from the tags list above.
        if (!TextUtils.isEmpty(oldUrl)) {
            params.put("tag", oldUrl);
        }
        if (!TextUtils.isEmpty(newFile)) {
            // Putting a File declares FileNotFoundException; if it is thrown, the stack trace is
            // printed and the share is still posted.
            try {
                params.put("file", new File(newFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        ApiClient.post("http://api.campus.example/ugc/share/add", params, handler);
    }

    /**
     * 举报
     */
    public static void reportFeed(String userId, int type, String targetId, String reason,
            RequestCallback handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The int type is converted with String.valueOf, and targetId is sent under the key
        // reportid.
        params.put("type", String.valueOf(type));
        params.put("reason", reason);
        params.put("reportid", targetId);
        ApiClient.post("http://api.campus.example/app/report", params, handler);
    }

    /**
     * 获取发送说说标签列表
     */
    public static void getFeedTags(String userId, List<String> industryCodes,
            List<String> functionCodes, int page, int limit, RequestCallback handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Industry and function codes are each comma-joined and left out when null or empty, so a
        // call with neither list sends only userId.
        if (industryCodes != null && industryCodes.size() > 0) {
            params.put("industryCodes", StringFormatUtil.join(",", industryCodes));
        }
        if (functionCodes != null && functionCodes.size() > 0) {
            params.put("functionCodes", StringFormatUtil.join(",", functionCodes));
        }
        ApiClient.get("http://api.campus.example/tag/getFeedTags", params, handler);
    }
}
