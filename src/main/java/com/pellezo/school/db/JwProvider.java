/*
 * Exposes the app's SQLite tables through content URIs under one authority. Each URI's path is
 * registered in URI_MATCHER with an integer code, and getTableName turns that code into a table
 * name. query, insert, update, delete and bulkInsert all resolve the table this way, then run the
 * matching SQLiteDatabase call on the DatabaseHelper obtained in onCreate. Writes call
 * notifyChange on the request URI, and query registers that URI on the returned cursor, so
 * observers of a table hear about its changes. An unregistered URI makes getTableName throw
 * IllegalArgumentException.
 */
package com.pellezo.school.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.pellezo.school.model.entity.FeedNewsIndex;
import com.pellezo.school.util.Logger;

public class JwProvider extends ContentProvider {

	/**
	 * A URI works here only if its path is registered in the static block and its code is mapped
	 * in getTableName; otherwise every call with it throws.
	 */
	public static final Uri CHAT_MESSAGE_URI = Uri.parse("content://com.pellezo.school.provider/chatmessage");
	public static final Uri CHAT_SESSION_URI = Uri.parse("content://com.pellezo.school.provider/chatsession");
	public static final Uri GROUP_USER_URI = Uri.parse("content://com.pellezo.school.provider/groupuser");
	public static final Uri USER_URI = Uri.parse("content://com.pellezo.school.provider/user");
	
	public static final Uri FEED_URI = Uri.parse("content://com.pellezo.school.provider/feed");
	public static final Uri HOT_FEED_URI = Uri.parse("content://com.pellezo.school.provider/hotfeed");
	public static final Uri TOPIC_NEWS_URI = Uri.parse("content://com.pellezo.school.provider/topic_news");
	
	public static final Uri CONTACT_CACHE_URI = Uri.parse("content://com.pellezo.school.provider/contact_cache");
	public static final Uri CONTACT_MATCHED_URI = Uri.parse("content://com.pellezo.school.provider/contact_matched");
	public static final Uri USER_EDUCATION_URI = Uri.parse("content://com.pellezo.school.provider/user_education");
	public static final Uri USER_PROFESSION_URI = Uri.parse("content://com.pellezo.school.provider/user_profession");
	public static final Uri INDUSTRY_URI = Uri.parse("content://com.pellezo.school.provider/industry");
	public static final Uri AREA_URI = Uri.parse("content://com.pellezo.school.provider/area");
	public static final Uri COUNTRY_URI = Uri.parse("content://com.pellezo.school.provider/country");
	public static final Uri PROVINCE_URI = Uri.parse("content://com.pellezo.school.provider/province");
	public static final Uri SCHOOL_URI = Uri.parse("content://com.pellezo.school.provider/school");
	public static final Uri MESSAGE_URI = Uri.parse("content://com.pellezo.school.provider/message");

	public static final Uri CHAT_FRIENDS_URI = Uri.parse("content://com.pellezo.school.provider/chat_friends");
	
	public static final Uri CONNECTIONS_URI = Uri.parse("content://com.pellezo.school.provider/connections");
	
	public static final Uri SEARCH_HISTORY_URI = Uri.parse("content://com.pellezo.school.provider/search_history");
	
	public static final Uri FEED_NEWS_INDEX_URI = Uri.parse("content://com.pellezo.school.provider/feed_news_index");
	
	public static final Uri COMPANY_MESSAGE_URI = Uri.parse("content://com.pellezo.school.provider/company_message");
	
	public static final Uri LOCAL_VIDEO_FEED_URI = Uri.parse("content://com.pellezo.school.provider/local_video_feed");
	
	public static final Uri PROFILE_TAG_URI = Uri.parse("content://com.pellezo.school.provider/profile_tag");
	
	public static final Uri FEED_TAG_URI = Uri.parse("content://com.pellezo.school.provider/feed_tag");

	public static final Uri FEED_BANNER_URI = Uri.parse("content://com.pellezo.school.provider/feed_banner");
	
	public static final Uri UNIVS_URI = Uri.parse("content://com.pellezo.school.provider/univs");

	public static final Uri SYS_MESSAGE_URI = Uri.parse("content://com.pellezo.school.provider/sys_message");
	
	/**
	 * With NO_MATCH, match returns -1 for any URI not added below, and getTableName's default
	 * branch rejects it.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * These codes are only compared inside this class, so they need to be distinct and carry no
	 * further meaning.
	 */
	private static final int URI_FLAG_CHATGROUP = 1;
	private static final int URI_FLAG_GROUP_USER = 3;
	private static final int URI_FLAG_CHAT_MESSAGE = 5;
	private static final int URI_FLAG_CHAT_SESSION = 7;
	private static final int URI_FLAG_USER = 9;
	private static final int URI_FLAG_CONTACT_CACHE = 11;
	private static final int URI_FLAG_CONTACT_MATCHED = 13;
	private static final int URI_FLAG_USER_PROFESSION = 15;
	private static final int URI_FLAG_USER_EDUCATION = 17;
	private static final int URI_FLAG_INDUSTRY = 19;
	
	private static final int URI_FLAG_FEED = 21;
	private static final int URI_FLAG_HOT_FEED = 22;
	private static final int URI_FLAG_MESSAGE = 23;
	private static final int URI_FLAG_AREA = 25;
	private static final int URI_FLAG_CONNECTIONS = 27;
	
	private static final int URI_FLAG_SEARCH_HISTORY = 30;
	private static final int URI_FLAG_COUNTRY = 31;
	private static final int URI_FLAG_PROVINCE = 32;
	private static final int URI_FLAG_SCHOOL = 33;
	private static final int URI_FLAG_COMPANY_MESSAGE = 34;
	private static final int URI_FLAG_TOPIC_NEWS = 35;
	private static final int URI_FLAG_LOCAL_VIDEO_FEED = 36;
	
	private static final int URI_FLAG_FEED_NEWS_INDEX = 40;
	private static final int URI_FLAG_PROFILE_TAG = 41;
	private static final int URI_FLAG_FEED_TAG = 42;
	private static final int URI_FLAG_FEED_BANNER = 43;
	
	private static final int URI_FLAG_UNIVS = 50;
	private static final int URI_FLAG_SYS_MESSAGE = 51;
	
	static {
		// Each entry maps the authority plus an exact path to a code; paths with extra segments do
		// not match, so the row URI returned by insert cannot itself be used here.
		URI_MATCHER.addURI("com.pellezo.school.provider", "chatmessage", URI_FLAG_CHAT_MESSAGE);
		URI_MATCHER.addURI("com.pellezo.school.provider", "chatsession", URI_FLAG_CHAT_SESSION);
		URI_MATCHER.addURI("com.pellezo.school.provider", "groupuser", URI_FLAG_GROUP_USER);
		URI_MATCHER.addURI("com.pellezo.school.provider", "user", URI_FLAG_USER);
		URI_MATCHER.addURI("com.pellezo.school.provider", "chatgroup", URI_FLAG_CHATGROUP);
		URI_MATCHER.addURI("com.pellezo.school.provider", "user", URI_FLAG_USER);
		URI_MATCHER.addURI("com.pellezo.school.provider", "chatgroup", URI_FLAG_CHATGROUP);
		URI_MATCHER.addURI("com.pellezo.school.provider", "contact_cache", URI_FLAG_CONTACT_CACHE);
		URI_MATCHER.addURI("com.pellezo.school.provider", "contact_matched", URI_FLAG_CONTACT_MATCHED);
		URI_MATCHER.addURI("com.pellezo.school.provider", "user_profession", URI_FLAG_USER_PROFESSION);
		URI_MATCHER.addURI("com.pellezo.school.provider", "user_education", URI_FLAG_USER_EDUCATION);
		URI_MATCHER.addURI("com.pellezo.school.provider", "industry", URI_FLAG_INDUSTRY);
		URI_MATCHER.addURI("com.pellezo.school.provider", "area", URI_FLAG_AREA);
		URI_MATCHER.addURI("com.pellezo.school.provider", "country", URI_FLAG_COUNTRY);
		URI_MATCHER.addURI("com.pellezo.school.provider", "province", URI_FLAG_PROVINCE);
		URI_MATCHER.addURI("com.pellezo.school.provider", "school", URI_FLAG_SCHOOL);
		URI_MATCHER.addURI("com.pellezo.school.provider", "feed", URI_FLAG_FEED);
		URI_MATCHER.addURI("com.pellezo.school.provider", "hotfeed", URI_FLAG_HOT_FEED);
		URI_MATCHER.addURI("com.pellezo.school.provider", "topic_news", URI_FLAG_TOPIC_NEWS);
		URI_MATCHER.addURI("com.pellezo.school.provider", "message", URI_FLAG_MESSAGE);
		URI_MATCHER.addURI("com.pellezo.school.provider", "connections", URI_FLAG_CONNECTIONS);
		URI_MATCHER.addURI("com.pellezo.school.provider", "search_history", URI_FLAG_SEARCH_HISTORY);
		URI_MATCHER.addURI("com.pellezo.school.provider", "feed_news_index", URI_FLAG_FEED_NEWS_INDEX);
		URI_MATCHER.addURI("com.pellezo.school.provider", "company_message", URI_FLAG_COMPANY_MESSAGE);
		URI_MATCHER.addURI("com.pellezo.school.provider", "local_video_feed", URI_FLAG_LOCAL_VIDEO_FEED);
		URI_MATCHER.addURI("com.pellezo.school.provider", "profile_tag", URI_FLAG_PROFILE_TAG);
		URI_MATCHER.addURI("com.pellezo.school.provider", "feed_tag", URI_FLAG_FEED_TAG);
		URI_MATCHER.addURI("com.pellezo.school.provider", "feed_banner", URI_FLAG_FEED_BANNER);
		URI_MATCHER.addURI("com.pellezo.school.provider", "univs", URI_FLAG_UNIVS);
		URI_MATCHER.addURI("com.pellezo.school.provider", "sys_message", URI_FLAG_SYS_MESSAGE);
	}
	
	/**
	 * Set in onCreate and used by every operation, each of which asks it for a readable or
	 * writable database.
	 */
	DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = DatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// The table is resolved before the try, so an unknown URI throws IllegalArgumentException
		// to the caller instead of returning null.
		qb.setTables(getTableName(uri));

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			// Registering the request URI lets the cursor's observers fire when insert, update,
			// delete or bulkInsert notify the same URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			Logger.debugThrowable("JwProvider", "query exception", e);
			// Query errors are logged and reported as a null cursor, which callers such as AreaDao
			// treat as no rows.
			cursor = null;
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		String tableName = getTableName(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Returns the number of rows removed; a null selection deletes every row of the table.
			count = db.delete(tableName, selection, selectionArgs);
			Context context = getContext();
			ContentResolver resolver = context.getContentResolver();
			// Observers are notified after every delete call that does not throw, even when zero
			// rows matched.
			resolver.notifyChange(uri, null);
		} catch (Exception e) {
			Logger.debugThrowable("JwProvider", "query exception", e);
			count = 0;
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		String tableName = getTableName(uri);		
		
		// The caller's values are copied, so the insert never works on the passed object; null
		// becomes an empty set.
		ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
		long id = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// insert returns -1 when SQLite rejects the row, and id also stays -1 if an exception
			// is caught here.
			id = db.insert(tableName, null, values);
		} catch (Exception e) {
			Logger.debugThrowable("JwProvider", "query exception", e);
		}
		// The result is the request URI with the new row id appended, such as /5 on the area URI,
		// or /-1 after a failure; the change is signalled on the base URI either way.
		Uri rowUri = ContentUris.withAppendedId(uri, id);
		Context context = getContext();
		ContentResolver resolver = context.getContentResolver();
		resolver.notifyChange(uri, null);
		return rowUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		String tableName = getTableName(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Returns the number of rows changed; errors are logged and reported as 0, and
			// observers are notified only after the update itself succeeds.
			count = db.update(tableName, values, selection, selectionArgs);
			Context context = getContext();
			ContentResolver resolver = context.getContentResolver();
			resolver.notifyChange(uri, null);
		} catch (Exception e) {
			Logger.debugThrowable("JwProvider", "query exception", e);
			count = 0;
		}
		return count;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int res = 0;
		// The whole batch runs in one transaction that commits only if setTransactionSuccessful is
		// reached, so an exception from an update rolls back every row of the batch and propagates
		// to the caller.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName = getTableName(uri);
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// Values carrying a non-negative _id update that row in place and are not counted.
				// Values without one are inserted, replacing any row that conflicts on a unique
				// key, and are counted.
				Integer _id = value.getAsInteger("_id");
				if (_id != null && _id >= 0) {
					db.update(tableName, value, "_id=" + _id, null);					
				} else {
					// Exceptions from a single insert are logged per row, so one bad value neither
					// aborts the transaction nor stops the loop.
					try {
						db.insertWithOnConflict(tableName, null, value,
								SQLiteDatabase.CONFLICT_REPLACE);
						// res counts each insert call that did not throw, whatever row id it
						// returned.
						res++;
					} catch (Exception e) {
						Logger.debugWithTag("PellezoProvider", e.getMessage());
					}									
				}
			}
			db.setTransactionSuccessful();
		} 
		finally {
			db.endTransaction();
		}
		// Notification is sent only when something was counted, so a batch made only of updates
		// notifies no observers.
		if (res > 0)
		{
			Context context = getContext();
			ContentResolver resolver = context.getContentResolver();
			resolver.notifyChange(uri, null);
		}
		return res;
	}
	
	/**
	 * Maps each registered code to its table. Paths and table names differ in places: topic_news
	 * maps to tb_topic_feed, and sys_message maps to a table without the tb_ prefix.
	 */
	private static String getTableName(Uri uri) {
		String tableName;
		switch (URI_MATCHER.match(uri)) {
		// tb_chatgroup is reached through the chatgroup path, which has no URI constant in this
		// class.
		case URI_FLAG_CHATGROUP:
			tableName = "tb_chatgroup";
			break;

		case URI_FLAG_GROUP_USER:
			tableName = "tb_groupuser";
			break;

		case URI_FLAG_CHAT_MESSAGE:
			tableName = "tb_chatmessage";
			break;

		case URI_FLAG_CHAT_SESSION:
			tableName = "view_chatsession";
			break;

		case URI_FLAG_USER:
			tableName = "tb_user";
			break;

		case URI_FLAG_CONTACT_CACHE:
			tableName = "tb_contact_cache";
			break;

		case URI_FLAG_CONTACT_MATCHED:
			tableName = "tb_contact_matched";
			break;

		case URI_FLAG_USER_PROFESSION:
			tableName = "tb_user_profession";
			break;

		case URI_FLAG_USER_EDUCATION:
			tableName = "tb_user_education";
			break;

		case URI_FLAG_INDUSTRY:
			tableName = "tb_industry";
			break;
		
		case URI_FLAG_FEED:
			tableName = "tb_feed";
			break;
		
		case URI_FLAG_HOT_FEED:
			tableName = "tb_hotfeed";
			break;
		
		case URI_FLAG_MESSAGE:
			tableName = "tb_message";
			break;
		
		case URI_FLAG_AREA:
			tableName = "tb_area";
			break;
			
		case URI_FLAG_CONNECTIONS:
			tableName = "tb_connections";
			break;
			
		case URI_FLAG_SEARCH_HISTORY:
			tableName = "tb_search_history";
			break;
			
		case URI_FLAG_COUNTRY:
			tableName = "tb_country";
			break;
			
		case URI_FLAG_PROVINCE:
			tableName = "tb_province";
			break;
			
		case URI_FLAG_SCHOOL:
			tableName = "tb_school";
			break;
			
		case URI_FLAG_TOPIC_NEWS:
			tableName = "tb_topic_feed";
			break;
			
		case URI_FLAG_FEED_NEWS_INDEX:
			// This table name comes from the FeedNewsIndex entity's column definitions rather than
			// from a literal here.
			tableName = FeedNewsIndex.Columns.TABLE;
			break;
			
		case URI_FLAG_COMPANY_MESSAGE:
			tableName = "tb_company_message";
			break;
			
		case URI_FLAG_LOCAL_VIDEO_FEED:
			tableName = "tb_local_video_feed";
			break;
			
		case URI_FLAG_PROFILE_TAG:
			tableName = "tb_profile_tag";
			break;
			
		case URI_FLAG_FEED_TAG:
			tableName = "tb_feed_tag";
			break;
			
		case URI_FLAG_FEED_BANNER:
			tableName = "tb_feed_banner";
			break;
			
		case URI_FLAG_UNIVS:
			tableName = "tb_univs";
			break;
		case URI_FLAG_SYS_MESSAGE:
			tableName = "sys_message";
			break;
		default:
			// The log shows the match code, -1 for an unregistered path, before the exception is
			// thrown.
			Logger.debugWithTag("PellezoProvider", "uri match : " + URI_MATCHER.match(uri));
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return tableName;
	}
}
