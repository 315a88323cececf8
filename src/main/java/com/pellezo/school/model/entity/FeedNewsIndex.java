/*
 * Holds the SQL text for the read-news index table and for the trigger that fills it from updates
 * to tb_feed.
 */
package com.pellezo.school.model.entity;

/**
 * 已读资讯的索引：每个用户读过的资讯动态 id。tb_feed 中 is_read 改为 1 时由触发器写入。
 */
public class FeedNewsIndex {

	public static final class Columns {
		public static final String TABLE = "tb_feed_news_index";
		/**
		 * The UNIQUE pair with ON CONFLICT REPLACE means a feed marked read twice for the same
		 * user leaves one row instead of failing the insert.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "userid TEXT," + "news_index TEXT,"
				+ " UNIQUE(userid,news_index) ON CONFLICT REPLACE);";
		public static final String FEED_UPDATE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS tr_feed_news_read"
				+ " AFTER UPDATE OF is_read ON tb_feed WHEN new.is_read = 1 BEGIN"
				+ " INSERT INTO " + TABLE + " (userid, news_index) VALUES (new.userid, new.feedid); END;";
	}
}
