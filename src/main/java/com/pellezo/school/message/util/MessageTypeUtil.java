/*
 * Sorts message types into content messages and others. isContentMessage returns true for a fixed
 * set of MessageType values: text, audio, image, location, article, recognition results, comment,
 * fee, membership, welcome, certification and a few other notices. It returns false for every
 * other value, including null.
 */
package com.pellezo.school.message.util;

import com.pellezo.school.message.type.MessageType;

public final class MessageTypeUtil {

    // 返回true表示是聊天消息
    public static boolean isContentMessage(MessageType type) {
	return type == MessageType.TEXT || type == MessageType.AUDIO
		|| type == MessageType.ARTICAL || type == MessageType.IMAGE
		|| type == MessageType.LOCATION
		|| type == MessageType.RECOG_SUCCESS // 识别成功
		|| type == MessageType.RECOG_FAIL // 识别失败
		|| type == MessageType.COMMENT_NOTIFY // 评论
		|| type == MessageType.COMMENT_READ
		|| type == MessageType.FEE_CHARGE_SUCCESS // 充值成功
		|| type == MessageType.FEE_DEDUCT_SUCCESS // 扣费成功
		|| type == MessageType.FEE_INSUFFICIENT // 余额不足
		|| type == MessageType.MEMBER_EXPIRE // 会员过期
		|| type == MessageType.WELCOME
		|| type == MessageType.RENZHENG_OK //认证成功
		|| type == MessageType.MOBILE_SYTZ
		|| type == MessageType.CHANGE_CONTENT
		|| type == MessageType.SHIPIN_NOTIFY;
    }
}
