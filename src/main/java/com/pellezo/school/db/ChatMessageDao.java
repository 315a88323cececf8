/*
 * Counts chat-message rows for one user that match a peer or a group together with a sequence, so
 * callers can check for duplicates. Inserts are passed on to MessageDao.
 */
package com.pellezo.school.db;

import android.content.Context;
import android.database.Cursor;

import com.pellezo.school.model.entity.ChatMessage;

/**
 * tb_chatmessage 的查重和插入，其余操作在 MessageDao
 */
public final class ChatMessageDao {

	public static void insert(Context context, ChatMessage message) {
		// Delegates directly, so the insert rules live in MessageDao.
		MessageDao.saveMessage(context, message);
	}

	/** 和某人的会话里这个序号的消息数 */
	public static int countMessages(Context context, String userId, String targetId, String sequence) {
		return count(context, "userid=? and targetid=? and sequence=?", new String[] { userId, targetId, sequence });
	}

	public static int countGroupMessages(Context context, String userId, String groupId, String sequence) {
		return count(context, "userid=? and groupid=? and sequence=?", new String[] { userId, groupId, sequence });
	}

	private static int count(Context context, String selection, String[] args) {
		// Only _id is projected, because only the row count is used.
		Cursor c = context.getContentResolver().query(JwProvider.CHAT_MESSAGE_URI, new String[] { "_id" }, selection, args, null);
		int count = 0;
		// A null cursor from the provider counts as zero matching rows.
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}
}
