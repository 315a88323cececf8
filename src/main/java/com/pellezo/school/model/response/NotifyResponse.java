package com.pellezo.school.model.response;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.message.MessageConstants;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.PrefsUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知消息实体类
 * 
 * 
 */
public class NotifyResponse extends BaseResponse implements JsonParser<NotifyResponse>, JsonModel {

    private boolean hasNotify = false;

    private ContentValues[] notifyValues;
    private ContentValues[] recommendValues;

    private String userId;
    private String messageId;
    private String typeName;
    private int type;
    private String createTime;
    private String resourceId;
    private int resourceType;
    private String resourceTitle;
    private int totalCount;
    private int unreadCount;
    private String content;
    private String userName;
    private String headUrl;
    private String department;
    private String company;
    private String title;
    private String msgId;
    private String targetId;
    private String userNames;
    private String channel;
    private int followType;
    private int isVip;
    private String lastUpdateTime;
    private String updateTime;
    private String name;
    private String lastNotify;

    private int pendingCount = 0;
    private int recommendCount = 0;

    private Message latestMessage;
    private int fansCount = 0;
    private String pushText;

    private Context context;

    @Override
    public BaseResponse parser_2(JSONObject jsonObject) {
        // Both entry points run the same parse, with the same preference writes.
        return parser(jsonObject);
    }

    /**
     * Per-parse flags are reset first. notifyValues and recommendValues are reassigned only for
     * non-empty arrays, so otherwise they keep the previous parse's values. Fields such as
     * messageId act as per-entry scratch, overwritten for each entry.
     */
    @Override
    public NotifyResponse parser(JSONObject jsonObject) {
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));
        JSONObject data = jsonObject.optJSONObject("data");
        // Falls back to "0" when no user id is stored.
        userId = PrefsUtil.getString("userID", "0");

        hasNotify = false;
        lastUpdateTime = "";
        latestMessage = null;
        int newFansCount = 0;
        boolean notifyFans = false;
        lastNotify = "";

        if (data != null && data.has("notifys") && !data.isNull("notifys")) {
            JSONArray notifys = data.optJSONArray("notifys");
            int length = notifys.length();
            if (length > 0) {
                // One slot per entry; entries that are not objects leave a null slot.
                notifyValues = new ContentValues[length];
                for (int i = 0; i < length; i++) {
                    JSONObject json = notifys.optJSONObject(i);
                    if (json != null) {
                        messageId = json.optString("maxId");
                        type = json.optInt("type");
                        createTime = json.optString("createTime");
                        resourceId = json.optString("resourceId");
                        totalCount = json.optInt("totalCount");
                        unreadCount = json.optInt("unreadCount");
                        resourceType = json.optInt("resourceType");
                        resourceTitle = json.optString("resourceTitle");
                        updateTime = json.optString("updateTime");

                        // Keeps the largest updateTime across entries, e.g. "1500" then "1200"
                        // keeps "1500". Both must be decimal long strings, or Long.valueOf throws
                        // NumberFormatException.
                        if (TextUtils.isEmpty(lastUpdateTime)
                                || Long.valueOf(lastUpdateTime) < Long
                                .valueOf(updateTime)) {
                            lastUpdateTime = updateTime;
                        }

                        JSONArray username = json.optJSONArray("userNames");
                        // Local copies of this entry's values, used by the format strings below.
                        int type = this.type;
                        int totalCount = this.totalCount;
                        String resourceTitle = this.resourceTitle;
                        userNames = "";
                        // The application instance is used on first need, because the string
                        // resources below require a Context.
                        if (context == null) {
                            context = JwApplication.getInstance();
                        }
                        if (username != null) {
                            int count = username.length();
                            // At most two names are joined with "、", e.g. ["A","B","C"] gives
                            // "A、B". The full count is passed separately through totalCount.
                            count = count > 2 ? 2 : count;
                            for (int j = 0; j < count; j++) {
                                userNames = new StringBuilder(String.valueOf(userNames))
                                        .append(username.optString(j))
                                        .toString();
                                if (j < count - 1) {
                                    userNames = new StringBuilder(String.valueOf(userNames)).append("、").toString();
                                }
                            }

                        }
                        // TYPE_COMMENT maps to COMMENT and TYPE_GUAN_ZHU to FOLLOW, and the multi format is used
                        // when totalCount > 1. Other types get empty typeName, name and content.
                        switch (type) {
                            case Message.TYPE_COMMENT:
                                typeName = MessageConstants.MessageType.COMMENT.name();
                                name = context.getString(R.string.comment_mention);
                                if (totalCount > 1) {
                                    content = context.getString(
                                            R.string.comment_mention_content_format_multi, userNames,
                                            totalCount, resourceTitle);
                                } else {
                                    content = context.getString(R.string.comment_mention_content_format, userNames,
                                            resourceTitle);
                                }
                                break;
                            case Message.TYPE_GUAN_ZHU:
                                typeName = MessageConstants.MessageType.FOLLOW.name();
                                name = context.getString(R.string.attention_mention);
                                if (totalCount > 1) {
                                    content = context.getString(
                                            R.string.attention_mention_content_format_multi,
                                            userNames, totalCount);
                                } else {
                                    content = context.getString(R.string.attention_mention_content_format,
                                            userNames);
                                }
                                break;
                            default:
                                typeName = "";
                                name = "";
                                content = "";
                                break;
                        }
                        notifyValues[i] = new ContentValues();
                        notifyValues[i].put("userId", userId);//本地用户id
                        notifyValues[i].put("messageId", messageId);
                        notifyValues[i].put("type", typeName);//消息类型
                        // The "updateTime" column takes createTime, not the entry's updateTime.
                        notifyValues[i].put("updateTime", createTime);
                        notifyValues[i].put("totalCount", totalCount);//总数
                        notifyValues[i].put("unreadCount", unreadCount);
                        notifyValues[i].put("userNames", userNames);
                        notifyValues[i].put("resourceId", resourceId);
                        notifyValues[i].put("resourceType", resourceType);
                        notifyValues[i].put("resourceTitle", resourceTitle);
                        notifyValues[i].put("content", content);
                        notifyValues[i].put("name", name);
                        // Only entries with unread items set hasNotify or can become
                        // latestMessage.
                        if (unreadCount > 0) {
                            hasNotify = true;
                            // Each unread follow entry adds one to newFansCount, and notifyFans is
                            // set whether or not pushText is present. A non-empty pushText is
                            // saved under userId + "_push_text".
                            if (this.type == Message.TYPE_GUAN_ZHU) {
                                newFansCount += 1;
                                pushText = json.optString("pushText");
                                if (!TextUtils.isEmpty(pushText)) {
                                    PrefsUtil.putString(new StringBuilder(String.valueOf(userId)).append("_push_text").toString(), pushText);
                                    PrefsUtil.commit();
                                    notifyFans = true;
                                } else {
                                    notifyFans = true;
                                }
                            }
                            // Ends as the unread entry with the greatest createTime; ties keep the
                            // earlier entry. createTime must be a decimal long string.
                            if (latestMessage == null) {
                                latestMessage = buildMessage();
                            } else if (Long.valueOf(latestMessage.updateTime) < Long.valueOf(createTime)) {
                                latestMessage = buildMessage();
                            }
                        }
                    }
                }
                // Saved under userId + "lastUpdateTime", with no separator, whenever notifys is
                // non-empty, even if the value is still "".
                PrefsUtil.putString(new StringBuilder(String.valueOf(userId)).append("lastUpdateTime").toString(), lastUpdateTime);
                PrefsUtil.commit();
                if (notifyFans) {
                    // The fan count is saved as text, and only when at least one unread follow
                    // entry was seen.
                    PrefsUtil.putString(new StringBuilder(String.valueOf(userId)).append("_new_fans").toString(), new StringBuilder(String.valueOf(newFansCount)).toString());
                    PrefsUtil.commit();

                    EventBus.getDefault().post("new_fans");
                }
            }
        }
        // "from" is stored as channel, "msgId" as messageId, and the vip flag as 1 or 0. Entries
        // that are not objects leave null slots.
        if (data != null && data.has("recommends") && !data.isNull("recommends")) {
            JSONArray recommends = data.optJSONArray("recommends");
            int length = recommends.length();
            if (length > 0) {
                recommendValues = new ContentValues[length];
                for (int i = 0; i < length; i++) {
                    JSONObject json = recommends.optJSONObject(i);
                    if (json != null) {
                        // These fields are overwritten per entry; after the loop they hold the
                        // last object entry's values.
                        targetId = json.optString("userId");
                        title = json.optString("title");
                        company = json.optString("company");
                        msgId = json.optString("msgId");
                        userName = json.optString("userName");
                        headUrl = json.optString("headUrl");
                        channel = json.optString("from");
                        followType = json.optInt("followType");
                        department = json.optString("department");
                        isVip = json.optBoolean("vip") ? 1 : 0;

                        recommendValues[i] = new ContentValues();
                        recommendValues[i].put("userId", userId);
                        recommendValues[i].put("targetId", targetId);
                        recommendValues[i].put("userName", userName);
                        recommendValues[i].put("headUrl", headUrl);
                        recommendValues[i].put("title", title);
                        recommendValues[i].put("company", company);
                        recommendValues[i].put("followType", followType);
                        recommendValues[i].put("channel", channel);
                        recommendValues[i].put("messageId", msgId);
                        recommendValues[i].put("department", department);
                        recommendValues[i].put("isVip", isVip);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Reads the fields last set in the notify loop, so it describes the entry currently being
     * parsed.
     */
    private Message buildMessage() {
        Message message = new Message();
        message.userId = userId;
        message.messageId = messageId;
        message.resourceId = resourceId;
        message.resourceTitle = resourceTitle;
        message.resourceType = resourceType;
        message.totalCount = totalCount;
        message.unreadCount = unreadCount;
        message.updateTime = Long.parseLong(createTime);
        message.userNames = userNames;
        message.name = name;
        message.type = Integer.parseInt(typeName);
        message.content = content;
        return message;
    }

    /**
     * Null until a parse finds a non-empty notifys array, and it may contain null slots.
     */
    public final ContentValues[] getNotifyValues() {
        return notifyValues;
    }

    public final ContentValues[] getRecommendValues() {
        return recommendValues;
    }

    /**
     * 有未读消息
     */
    public final boolean hasNew() {
        // True only if some notify entry in the last parse had unreadCount > 0.
        return hasNotify;
    }

    public final Message getLatestMessage() {
        return latestMessage;
    }
}
