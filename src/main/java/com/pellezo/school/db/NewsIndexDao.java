/*
 * Answers whether a news index row exists for a user by running a count query against the feed
 * news index provider URI.
 */
package com.pellezo.school.db;

import android.content.Context;
import android.database.Cursor;

public final class NewsIndexDao {

	/**
	 * 是否拥有这个消息索引
	 */
	public static final boolean hasNewsIndex(Context context, String userId,
			String newsIndex) {
		String[] cols = new String[] { "count(0)" };
		String selection = "userid = ? and news_index = ?";
		String[] selectionArgs = new String[] { userId, newsIndex };
		Cursor c = context.getContentResolver().query(
				JwProvider.FEED_NEWS_INDEX_URI, cols, selection, selectionArgs,
				null);
		int count = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				// A null cursor or an empty result keeps count at zero, so the method returns
				// false.
				count = c.getInt(0);
			}
			c.close();
		}
		return count > 0;
	}

}
