package com.pellezo.school.message.type;

/**
 * Each trailing number equals the constant's ordinal. New constants go at the end, because
 * inserting or reordering shifts every ordinal after them.
 */
public enum MessageType {
  INVALID, // 0, 0是无效值
  TEXT, // 1, 文本
  IMAGE, // 2, 图片
  AUDIO, // 3, 音频
  VIDEO, // 4, 视频
  LOCATION, // 5, 位置
  ARTICAL, // 6, 图文消息
  MESSAGE_NOTIFY, // 7, 新消息通知
  PUSH, // 8, 推送消息
  NOTIFY, // 9, 通知消息
  CHANGE_PROFILE, // 10, 更新名片
  FOLLOW, // 11, 关注
  COMMENT, // 12, 评论
  REPOST, // 13, 转发
  NEWS, // 14, 动态
  CONNECTION, // 15, 建立链接
  RECOMMEND, // 16, 好友推荐
  GROUP_CHAT_NOTIFY, // 17, 群组会话通知
  CHANGE_RESOURCE, // 18, 用户信息改变
  CHANGE_FOLLOW, // 19, 关注改变
  AT_MENTION, // 20, 转发消息时@了对方
  FEE_CHARGE_SUCCESS, // 21, 充值成功
  FEE_DEDUCT_SUCCESS, // 22, 缴费成功
  FEE_INSUFFICIENT, // 23, 账户余额不足
  RECOG_SUCCESS, // 24, 识别成功消息
  RECOG_FAIL, // 25, 识别失败消息
  COMMENT_NOTIFY, // 26, 未读评论消息通知
  COMMENT_READ, // 27, 评论已经被阅读
  MEMBER_EXPIRE, // 28, 改变会员到期日期
  WELCOME, // 29, 欢迎消息
  RENZHENG_OK, // 30, 认证通过
  NEWS_PUSH, // 31
  MOBILE_SYTZ, // 32
  PROFILE_NOTIFY, // 33
  CHANGE_CONTENT, // 34
  SHIPIN_NOTIFY, // 35, 有新的视频回复
  APPLY_FRIENDS, // 36, 申请添加好友信息
  FRIEND_AGREE, // 37, 同意/拒绝 添加好友
  LIKE, // 38, 点赞
  SYSTEM // 39, 系统消息
}
