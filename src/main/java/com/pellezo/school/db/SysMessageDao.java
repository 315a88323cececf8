/*
 * Keeps system messages for a user in the provider table at JwProvider.SYS_MESSAGE_URI.
 * insertMessages writes one insert per message and uses putIfNotEmpty to drop empty fields. The
 * query methods read rows newest-first by id for a user id, falling back to the "userId"
 * preference when none is passed. Every public method is static synchronized, so they run one at a
 * time on the class lock. Rows are read by column position, with id at 1, title at 2, content at 3
 * and createTime at 4, so the reads depend on that column order.
 */
package com.pellezo.school.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public final class SysMessageDao {

	/**
	 * 批量插入 消息
	 * 
	 * @param ctx
	 * @param messages
	 */
	public synchronized static void insertMessages(Context ctx, ArrayList<Message> messages) {
		// A null list does nothing, and each message costs its own insert call rather than a
		// batch.
		if (messages != null) {
			for (Message message : messages) {
				ContentValues cv = new ContentValues();
				// Each value goes through String.valueOf before the empty check, so a null object
				// field arrives as the text "null" and is kept, while only an empty string is
				// skipped.
				putIfNotEmpty(cv, "id", String.valueOf(message.getId()));
				putIfNotEmpty(cv, "title", String.valueOf(message.title));
				putIfNotEmpty(cv, "content", String.valueOf(message.content));
				putIfNotEmpty(cv, "createTime", String.valueOf(message.createTime));
				putIfNotEmpty(cv, "userid", String.valueOf(message.userId));
				ContentResolver cr = ctx.getContentResolver();
				cr.insert(JwProvider.SYS_MESSAGE_URI, cv);
			}
		}

	}

	/**
	 * 查询获取用户所有消息
	 * 
	 * @param ctx
	 * @param userId
	 * @return
	 */
	public synchronized static List<Message> queryMessages(Context ctx, String userId) {
		// A null or empty argument is replaced by the stored "userId" preference, and that id is
		// also what each returned message carries.
		if (TextUtils.isEmpty(userId)) {
			userId = PrefsUtil.getString("userId", "");
		}
		String[] arg = { userId };
		// The order string adds "LIMIT 100" to the id-descending sort, so at most the 100 newest
		// rows by id come back when the provider places it in the SQL ORDER BY clause.
		Cursor cursor = ctx.getContentResolver().query(JwProvider.SYS_MESSAGE_URI, null, "userid=?", arg,
				"id DESC LIMIT 100");
		List<Message> list = new ArrayList<Message>();
		if (cursor != null && cursor.getCount() > 0) {
			int coun = cursor.getCount();
			cursor.moveToFirst();
			// The bound includes count, but the moveToNext check breaks right after the last row,
			// so exactly getCount() messages are added; for example, 3 rows run passes 0, 1 and 2
			// and then break.
			for (int i = 0; i <= coun; i++) {
				Message message = new Message();
				message.userId = userId;
				message.setId(cursor.getString(1));
				message.title = cursor.getString(2);
				message.content = cursor.getString(3);
				message.createTime = cursor.getLong(4);
				list.add(message);
				if (!cursor.moveToNext()) {
					break;
				}
			}

			cursor.close();
			return list;
		} else {
			// A missing or empty result still returns an empty list, never null.
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}

	}

	/**
	 * Runs the same lookup as queryMessages but limited to one row, returning the newest message
	 * by id or null when the user has none.
	 */
	public synchronized static Message queryLatestMessage(Context ctx, String userId) {
		if (TextUtils.isEmpty(userId)) {
			userId = PrefsUtil.getString("userId", "");
		}
		String[] arg = { userId };
		Cursor cursor = ctx.getContentResolver().query(JwProvider.SYS_MESSAGE_URI, null, "userid=?", arg,
				"id DESC LIMIT 1");
		Message message = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			message = new Message();
			message.userId = userId;
			message.setId(cursor.getString(1));
			message.title = cursor.getString(2);
			message.content = cursor.getString(3);
			message.createTime = cursor.getLong(4);
		}
		if (cursor != null) {
			cursor.close();
		}
		return message;
	}

	/**
	 * A key whose value is null or empty is left out of the row entirely instead of being stored
	 * as an empty string.
	 */
	private static void putIfNotEmpty(ContentValues cv, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			cv.put(key, value);
		}
	}
}
