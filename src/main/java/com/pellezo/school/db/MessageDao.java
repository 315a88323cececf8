package com.pellezo.school.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class MessageDao {

	/**
	 * Runs one query per value before inserting it. A message already stored for this userId and
	 * messageId is skipped.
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
			// The parsed id is discarded.
			ContentUris.parseId(context.getContentResolver().insert(JwProvider.CONNECTIONS_URI, v));
		}
		
	}

}
