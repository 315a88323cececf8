/*
 * Serializable holder for one entry in the message list. It is keyed by a numeric type code from
 * the constants below, and its public fields hold read status, resource kind, counters and sender
 * details. Two static helpers classify entries: one checks a numeric code, the other checks a type
 * name against MessageType constants.
 */
package com.pellezo.school.model.entity;

import com.pellezo.school.message.type.MessageType;

import java.io.Serializable;

public class Message implements Serializable{
    
    public static final int TYPE_COMMENT = 10001; // 评论
    public static final int TYPE_AT_MENTION = 10006; // @我
    public static final int TYPE_APPLY_FRIENDS = 10007; // 加好友请求
    public static final int TYPE_FRIEND_AGREE = 10008; // 好友确认加好友
    public static final int TYPE_LIKE = 10009; // 赞
    public static final int TYPE_SYSTEM = 10010; // 系统消息
    public static final int TYPE_GUAN_ZHU = 10011; //关注
    public static final int TYPE_SIXIN = 10012; //私信
    
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_READ = 2;
    public static final int STATUS_DELETE = -1;
    
    public static final int RESOURCE_TYPE_DONG_TAI = 1;
    public static final int RESOURCE_TYPE_XIN_WEN = 2;
    
    /**
     * True for the comment, mention, friend-request, friend-agreement, like and system codes, and
     * false for every other number, including 10011 and 10012. For example, 10009 gives true and
     * 10012 gives false.
     */
    public static boolean isSystemMessage(int type) {
        return (TYPE_COMMENT == type)
                || TYPE_AT_MENTION == type
                || TYPE_APPLY_FRIENDS == type
                || TYPE_FRIEND_AGREE == type
                || TYPE_LIKE == type
                || TYPE_SYSTEM == type
                ;  
      
      }
    
    private static final long serialVersionUID = 1L;
    public String messageId;
    public int type;
    public int sortKey;
    public int totalCount;
    public int unreadCount;
    public String userId;
    public String name;
    public String avatar;
    public String content;
    public int isVip;
    public String targetId;
    public String resourceId;
    public String status;
    public String maxId;
    public String reason;
    public String userNames;
    public long createTime;
    public String desc;
    public int agreeApply = 0;
    public int clickTo = 0;
    
    /**
     * Reached only through getId and setId.
     */
    private String _id;
    public String resourceTitle;
	public long updateTime;
	public int resourceType;
	public String title;
    
	public int feedUnread;
	public int comUnread;
	   
    public boolean isLoading = false;
    
    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    /**
     * Compares the string with the names of MessageType.COMMENT and MessageType.REPOST. A null or
     * any other string gives false, because equals is called on the constant's name.
     */
    public static boolean messageCanDelete(String type) {
        return MessageType.COMMENT.name().equals(type) || MessageType.REPOST.name().equals(type);
    }
    
    
}
