/*
 * Fetches message-center notices from the server and stores them through NoticeDao. Both public
 * calls go through sync and differ only in the start timestamp and in whether the user's rows are
 * wiped first.
 */
package com.pellezo.school.message;

import android.content.Context;

import com.pellezo.net.MessageApi;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.response.MessageSyncResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import org.json.JSONArray;

/**
 * 消息中心的通知（评论、赞、@ 等）：从服务器取（/msg/readlist）存进 tb_message
 */
public final class MessageStore {

	/** 重新取全部通知，取到了才清掉本地的 */
	public static void clearMessages(Context context, String userId) {
		sync(context, userId, "0", true);
	}

	/** 取上次以来的新通知并保存，返回它们（每项有 type、resourceType），失败时为 null */
	public static JSONArray getNewMessages(Context context, String userId) {
		return sync(context, userId, PrefsUtil.getString(userId, "MESSAGE_LAST_UPDATE_TIMESTAMP", "0"), false);
	}

	private static JSONArray sync(Context context, String userId, String lastUpdateTime, boolean clear) {
		try {
			MessageSyncResponse response = (MessageSyncResponse) MessageApi.getReadList(userId, lastUpdateTime, "0",
					new MessageSyncResponse());
			// A non-zero status returns null before anything is deleted.
			if (response.getStatus() != 0) {
				return null;
			}
			if (clear) {
				// The delete and the save are separate calls, so an exception in saveMessages
				// after this delete leaves the user with no rows and returns null.
				NoticeDao.deleteMessagesWhere(context, "userId=?", new String[] { userId });
			}
			NoticeDao.saveMessages(context, userId, response.getValues());
			return response.list;
		} catch (Exception e) {
			Logger.debugThrowable("MessageStore", "sync messages fail", e);
			return null;
		}
	}
}
