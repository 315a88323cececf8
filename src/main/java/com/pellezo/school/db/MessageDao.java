/*
 * Stores and reads chat messages through CHAT_MESSAGE_URI, converting between ChatMessage and
 * ContentValues or Cursor rows and keeping enum fields as their names. CONTENT_TYPES is built once
 * when the class loads and is an SQL IN list of the message types that count as conversation
 * content; it filters conversation pages, session lists and unread counts. Session queries take
 * the newest content row per target and add a correlated unread count, which readMessages copies
 * into each message's unread field. insertMessagesIfAbsent works on CONNECTIONS_URI, checking for
 * an existing row before each insert.
 */
package com.pellezo.school.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.school.message.type.MarkType;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.message.util.MessageTypeUtil;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_SOURCE;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_TYPE;

import java.util.ArrayList;
import java.util.List;

public final class MessageDao {

	/** 会话里显示的消息类型，如 ('TEXT','IMAGE',...) */
	static final String CONTENT_TYPES;

	static {
		// Each matching type is appended in enum order. For example, if TEXT and IMAGE match, the
		// builder goes through "('TEXT'" and "('TEXT','IMAGE'", and the closing paren then gives
		// "('TEXT','IMAGE')".
		StringBuilder sb = new StringBuilder();
		for (MessageType type : MessageType.values()) {
			if (MessageTypeUtil.isContentMessage(type)) {
				sb.append(sb.length() == 0 ? "('" : ",'").append(type.name()).append('\'');
			}
		}
		CONTENT_TYPES = sb.append(')').toString();
	}

	/** 会话里一页的消息数 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Keeps a null enum as SQL null instead of throwing.
	 */
	private static String name(Enum<?> e) {
		return e == null ? null : e.name();
	}

	/**
	 * Puts every mapped field, including nulls, but not _id. As a result, updateMessage overwrites
	 * every one of these columns on the row.
	 */
	private static ContentValues toValues(ChatMessage m) {
		ContentValues v = new ContentValues();
		v.put("userid", m.getUserid());
		v.put("ref_id", m.getRefId());
		v.put("targetid", m.getTargetid());
		v.put("type", name(m.getType()));
		v.put("mediatype", name(m.getMediatype()));
		v.put("content", m.getContent());
		v.put("timestamp", m.getTimestamp());
		v.put("sequence", m.getSequence());
		v.put("status", name(m.getStatus()));
		v.put("media_cache", m.getMediaCache());
		v.put("audio_time", m.getAudioTime());
		v.put("name", m.getName());
		v.put("avatar", m.getAvatar());
		v.put("targetname", m.getTargetName());
		v.put("targetavatar", m.getTargetAvatar());
		v.put("groupid", m.getGroupid());
		v.put("source", name(m.getSource()));
		v.put("mark_type", name(m.getMarkType()));
		v.put("local_time", m.getLocalTime());
		v.put("remark", m.getRemark());
		v.put("is_vip", m.getIsVip());
		return v;
	}

	/**
	 * Null or empty text maps to null; non-empty text that names no constant makes Enum.valueOf
	 * throw IllegalArgumentException.
	 */
	private static <E extends Enum<E>> E value(Class<E> c, Cursor cursor, String column) {
		String s = cursor.getString(cursor.getColumnIndex(column));
		return TextUtils.isEmpty(s) ? null : Enum.valueOf(c, s);
	}

	/**
	 * Looks up columns by name, so any projection that has them works, including the "*" plus
	 * unread projection used for sessions. The constructor arguments are positional, and groupid
	 * comes before targetname there.
	 */
	private static ChatMessage fromCursor(Cursor c) {
		ChatMessage m = new ChatMessage(c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("userid")),
				c.getString(c.getColumnIndex("ref_id")), c.getString(c.getColumnIndex("targetid")),
				value(MESSAGE_TYPE.class, c, "type"), value(MessageType.class, c, "mediatype"),
				c.getString(c.getColumnIndex("content")), c.getLong(c.getColumnIndex("timestamp")),
				c.getInt(c.getColumnIndex("sequence")), value(MESSAGE_STATUS.class, c, "status"),
				c.getString(c.getColumnIndex("media_cache")), c.getInt(c.getColumnIndex("audio_time")),
				c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("avatar")),
				c.getString(c.getColumnIndex("groupid")), c.getString(c.getColumnIndex("targetname")),
				c.getString(c.getColumnIndex("targetavatar")));
		m.setSource(value(MESSAGE_SOURCE.class, c, "source"));
		m.setMarkType(value(MarkType.class, c, "mark_type"));
		m.setLocalTime(c.getLong(c.getColumnIndex("local_time")));
		m.setRemark(c.getString(c.getColumnIndex("remark")));
		m.setIsVip(c.getInt(c.getColumnIndex("is_vip")));
		return m;
	}

	/**
	 * Closes the cursor it is given, so callers must not use it afterwards. When there is no
	 * unread column, getColumnIndex gives -1 and unread is left untouched. A null cursor yields an
	 * empty list.
	 */
	private static List<ChatMessage> readMessages(Cursor c) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		if (c != null) {
			int unread = c.getColumnIndex("unread");
			while (c.moveToNext()) {
				ChatMessage m = fromCursor(c);
				if (unread >= 0) {
					m.unread = c.getInt(unread);
				}
				messages.add(m);
			}
			c.close();
		}
		return messages;
	}

	/** 保存一条聊天消息，新行的 _id 设回消息 */
	public static void saveMessage(Context context, ChatMessage message) {
		message.setId(ContentUris.parseId(context.getContentResolver().insert(JwProvider.CHAT_MESSAGE_URI, toValues(message))));
	}

	/**
	 * Matches only on _id and writes all toValues columns; returns the number of rows updated.
	 */
	public static int updateMessage(Context context, ChatMessage message) {
		return context.getContentResolver().update(JwProvider.CHAT_MESSAGE_URI, toValues(message), "_id=?",
				new String[] { String.valueOf(message.getId()) });
	}

	/**
	 * Requires both _id and userid to match, so another user's row with that id is not changed; a
	 * null status throws at name().
	 */
	public static int updateStatus(Context context, String userId, String id, MESSAGE_STATUS status) {
		ContentValues v = new ContentValues();
		v.put("status", status.name());
		return context.getContentResolver().update(JwProvider.CHAT_MESSAGE_URI, v, "_id=? and userid=?", new String[] { id, userId });
	}

	/**
	 * Sends one separate update per id rather than a batch.
	 */
	public static void markSendFailed(Context context, List<Long> ids) {
		for (Long id : ids) {
			ContentValues v = new ContentValues();
			v.put("status", MESSAGE_STATUS.SEND_FAIL.name());
			context.getContentResolver().update(JwProvider.CHAT_MESSAGE_URI, v, "_id=?", new String[] { String.valueOf(id) });
		}
	}

	/** 会话已读：未读的语音变为 SEALED（还没听，仍显示红点），其余变为 READ */
	public static void markRead(Context context, String userId, String targetId) {
		// The order matters. Unread audio is moved to SEALED first, so the second update only
		// finds the remaining UNREAD rows and makes them READ; swapping the two would turn unread
		// audio into READ. The same ContentValues is reused, with status overwritten before the
		// second update.
		ContentValues v = new ContentValues();
		v.put("status", MESSAGE_STATUS.SEALED.name());
		context.getContentResolver().update(JwProvider.CHAT_MESSAGE_URI, v, "userid=? and targetid=? and status=? and mediatype=?",
				new String[] { userId, targetId, MESSAGE_STATUS.UNREAD.name(), MessageType.AUDIO.name() });
		v.put("status", MESSAGE_STATUS.READ.name());
		context.getContentResolver().update(JwProvider.CHAT_MESSAGE_URI, v, "userid=? and targetid=? and status=?",
				new String[] { userId, targetId, MESSAGE_STATUS.UNREAD.name() });
	}

	/** 收到的消息换上对方的新头像 */
	public static int updateSenderAvatar(Context context, String userId, String targetId, String avatar) {
		ContentValues v = new ContentValues();
		v.put("avatar", avatar);
		// Only RECEIVE rows are changed, which are the rows carrying the other party's avatar.
		return context.getContentResolver().update(JwProvider.CHAT_MESSAGE_URI, v, "userid=? and targetid=? and type=?",
				new String[] { userId, targetId, MESSAGE_TYPE.RECEIVE.name() });
	}

	public static int deleteMessages(Context context, String where, String[] whereArgs) {
		return context.getContentResolver().delete(JwProvider.CHAT_MESSAGE_URI, where, whereArgs);
	}

	public static int deleteChatMessagesWhere(Context context, String where, String[] whereArgs) {
		return deleteMessages(context, where, whereArgs);
	}

	/** 一页消息，新的在前 */
	public static List<ChatMessage> query(Context context, String selection, String[] selectionArgs) {
		// The LIMIT rides in the sort-order argument, giving at most PAGE_SIZE (20) rows ordered
		// by descending _id.
		return readMessages(context.getContentResolver().query(JwProvider.CHAT_MESSAGE_URI, null, selection, selectionArgs,
				"_id DESC LIMIT " + PAGE_SIZE));
	}

	/** 和某人会话的最新一页，新的在前 */
	public static List<ChatMessage> getMessages(Context context, String userId, String targetId) {
		return query(context, "userid=? and targetid=? and mediatype in " + CONTENT_TYPES, new String[] { userId, targetId });
	}

	public static List<ChatMessage> queryMessages(Context context, String userId, String targetId) {
		return getMessages(context, userId, targetId);
	}

	/** 每个会话的最后一条消息，unread 为会话未读数；unread 为真时只要有未读的会话，否则只要没有未读的 */
	private static List<ChatMessage> getSessions(Context context, String userId, boolean unread) {
		// A correlated subquery counts UNREAD content messages with the same userid and targetid
		// as the outer row. The selection keeps each target's max _id among content messages and
		// then filters on that count. For example, a target with 3 unread rows returns its newest
		// row with unread=3, so it appears only when unread is true. The count is also projected
		// as unread for readMessages.
		String count = "(select count(*) from tb_chatmessage u where u.userid=tb_chatmessage.userid"
				+ " and u.targetid=tb_chatmessage.targetid and u.status='UNREAD' and u.mediatype in " + CONTENT_TYPES + ")";
		String selection = "_id in (select max(_id) from tb_chatmessage where userid=? and mediatype in " + CONTENT_TYPES
				+ " group by targetid) and " + count + (unread ? ">0" : "=0");
		return readMessages(context.getContentResolver().query(JwProvider.CHAT_MESSAGE_URI,
				new String[] { "*", count + " as unread" }, selection, new String[] { userId }, "timestamp DESC"));
	}

	/**
	 * Returns sessions with at least one unread message, so this list and getChatMessages never
	 * share a target.
	 */
	public static List<ChatMessage> getSecondaryChatMessages(Context context, String userId) {
		return getSessions(context, userId, true);
	}

	public static List<ChatMessage> getChatMessages(Context context, String userId) {
		return getSessions(context, userId, false);
	}

	/**
	 * For each entry, queries CONNECTIONS_URI for the userId/messageId pair and inserts only when
	 * no row came back. A repeat inside vs itself is skipped as long as the earlier insert is
	 * visible to the later query. A null userId or messageId becomes the text "null", and the
	 * parsed insert id is discarded.
	 */
	public static void insertMessagesIfAbsent(Context context, String userId, ContentValues[] vs) {
		for(ContentValues v : vs){
			String where = "userId=? and messageId=?";
			String[] whereArgs = {String.valueOf(userId),
					String.valueOf(v.getAsString("messageId"))};
			boolean messageExist = false;
			Cursor cursor = context.getContentResolver().query(JwProvider.CONNECTIONS_URI, null,
					where, whereArgs, null);
			if (cursor != null) {
				messageExist = cursor.getCount() > 0 ;
				cursor.close();
			}
			if(messageExist){
				continue;
			}
			ContentUris.parseId(context.getContentResolver().insert(JwProvider.CONNECTIONS_URI, v));
		}
		
	}

}
