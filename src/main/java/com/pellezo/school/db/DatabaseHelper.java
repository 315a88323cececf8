/*
 * Creates the app's local SQLite schema and upgrades it, through one SQLiteOpenHelper that is
 * created lazily and shared. A static initializer runs when the class loads and can point
 * DATABASE_NAME at a directory on external storage. It does so only when the debug flag is set,
 * storage is mounted and the API level is at least 8. getInstance then reads that name on its
 * first call. onCreate builds the tables, a chat-session view and the FeedNewsIndex table and
 * trigger for a fresh file. onUpgrade handles only the step from version 103 to 104, where it
 * rebuilds three tables that each gain a trailing column and copies their rows across.
 */
package com.pellezo.school.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.pellezo.school.StoragePaths;
import com.pellezo.school.model.entity.FeedNewsIndex;
import com.pellezo.school.util.DebugReceiver;
import com.pellezo.school.util.Logger;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Not final, because the static initializer may swap this bare file name for a full path. A
	 * bare name is resolved by SQLiteOpenHelper inside the app's default database directory.
	 */
	public static String DATABASE_NAME = "pellezo_school_v2.db";
	/**
	 * The one helper for the process. Only getInstance assigns it, under the class lock.
	 */
	private static DatabaseHelper instance = null;
    
	static {
		// In debug mode the database is kept on external storage when it is mounted
    	if (DebugReceiver.debugEnabled && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
    			&& Build.VERSION.SDK_INT >= 8) {
            // No separator is added between StoragePaths.appFilesDir and "db". So "db" becomes a
            // subdirectory only if appFilesDir ends with a separator; otherwise the two names are
            // joined into one path segment.
            String databaseDir = Environment.getExternalStorageDirectory() + File.separator
            		+ StoragePaths.appFilesDir + "db";
            Logger.debug("DATABASE_DIR=" + databaseDir);
            File dbDir = new File(databaseDir);
            // Goes ahead only if the directory already exists or mkdirs succeeds. If creation
            // fails, DATABASE_NAME keeps its bare name and the database stays in internal storage.
            if (dbDir.exists() || (!dbDir.exists() && dbDir.mkdirs())) {
            	// The result is the debug directory, a separator and the original name, so the
            	// file ends in ".../db/pellezo_school_v2.db".
            	DATABASE_NAME = databaseDir + File.separator + DATABASE_NAME;
            }
	    }
	}
	
	/**
	 * Synchronized, so two threads making the first call at the same moment still create only one
	 * helper. Only the Context passed on that first call is kept; contexts passed on later calls
	 * are ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		return instance;
	}
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for files stored at a lower
	 * version. onUpgrade then needs a matching old/new case, or the schema is left unchanged.
	 */
	private static final int DATABASE_VERSION = 104;

	private Context context;

	/**
	 * The factory and version arguments are not passed on. The superclass always receives a null
	 * factory and DATABASE_VERSION.
	 */
	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * SQLiteOpenHelper calls this only when the file has no stored version, inside a transaction.
	 * If any statement throws, the whole creation is rolled back. The tables and view declared
	 * here use IF NOT EXISTS, so running them against objects that already exist leaves those
	 * objects unchanged.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE means saving a group whose groupid is already stored deletes the old
        // row and inserts a new one. Because of AUTOINCREMENT, the new row gets a new _id.
        String SQL_CREATE_CHATGROUP = "CREATE TABLE IF NOT EXISTS tb_chatgroup (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "groupid CHAR(32) NOT NULL," +
                    "groupname CHAR(32) NOT NULL," +
                    "createtime INTEGER ," +
                    "avatar TEXT" +
                    ", UNIQUE(groupid) ON CONFLICT REPLACE);";
        db.execSQL(SQL_CREATE_CHATGROUP);
        
        // One membership row per (userid, groupid). SQLite treats NULLs in a UNIQUE constraint as
        // distinct, so rows with a null userid or groupid never replace each other.
        String SQL_CREATE_GROUPUSER = "CREATE TABLE IF NOT EXISTS tb_groupuser (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userid CHAR(32)," +
                    "groupid CHAR(32)," +
                    "target_id CHAR(32)," +
                    "type INTEGER" +
                    ", UNIQUE(userid,groupid) ON CONFLICT REPLACE);";
        db.execSQL(SQL_CREATE_GROUPUSER);
        
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the rowid of a
        // deleted highest row. There is no unique constraint, so the same message can be stored
        // twice. view_chatsession reads the status, mediatype and targetid columns.
        String CREATE_CHAT_MESSAGE = " create table IF NOT EXISTS tb_chatmessage (" +
                "_id INTEGER PRIMARY KEY," +
                "userid TEXT," +
                "ref_id TEXT," +
                "targetid TEXT," +
                "type TEXT," +
                "mediatype TEXT," +
                "content TEXT," +
                "timestamp INTEGER," +
                "sequence INTEGER," +
                "status TEXT," +
                "media_cache TEXT," +
                "audio_time INTEGER," +
                
                "name TEXT," +
                "avatar TEXT," +
                "targetname TEXT," +
                "targetavatar TEXT," +
                "groupid TEXT," +
                "source TEXT," +
                "mark_type TEXT," +
                "local_time INTEGER," +
                "remark TEXT," +
                "is_vip INTEGER" +
                ");";
        db.execSQL(CREATE_CHAT_MESSAGE);
        // One row per (userid, targetid); a repeat save replaces the row. The column order must
        // match the FEED_USER definition in onUpgrade, because that upgrade copies rows by
        // position and appends '' for the trailing college column.
        final String FEED_USER = "CREATE TABLE IF NOT EXISTS tb_user ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid CHAR(32)," + "targetid CHAR(32)," + "display_name CHAR(32)," + "displayNameHead CHAR(32)," + "displaynamepinyin CHAR(255)," 
                + "school CHAR(64)," + "industry CHAR(64)," + "industryId CHAR(64)," + "city CHAR(64)," + "vipstate CHAR(64)," + "company CHAR(255)," + "companyHead CHAR(32)," + "companypinyin CHAR(255)," 
                + "title CHAR(255)," + "titleHead CHAR(32)," + "titlepinyin CHAR(255)," + "dep CHAR(255)," + "mobile CHAR(255)," + "phone CHAR(255)," + "email CHAR(255),"+ "weibo CHAR(255)," 
                + "renren CHAR(255)," + "usertype CHAR(32)," + "avatar CHAR(128)," + "createTime CHAR(32)," + "sync integer  default 0,followtype integer  default -1," + "lastlogin CHAR(128),workdes CHAR(500),college CHAR(64),"
                + " UNIQUE(userid,targetid) ON CONFLICT REPLACE);";
        db.execSQL(FEED_USER);
        // Declared types such as "interger" still contain "INT", so SQLite gives those columns
        // integer affinity. Saving the same (contact_id, userid) pair again replaces the earlier
        // row.
        final String TABLE_CONTACT_CACHE = "CREATE TABLE IF NOT EXISTS  tb_contact_cache ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contact_id  interger," + "userid char(32),"+ "name char(32) default ''," + "first_name char(16)," + "last_name char(16),"
                + "fist_name_en char(64)," + "middle_name_en char(64)," + "last_name_en char(64)," + "mobile char(128) default ''," + "company char(128),"
                + "title char(64)," + "phone char(64)," + "email char(128)," + "school char(64)," + "major char(64)," 
                + "time char(32)," + "headpic char(64)," + "status integer default -1," + "reqStatus integer default 0,"  + "sort_key char(64) default '',"
                + "importable integer default 1,"+"version integer(4) default 0,"+"full_upload integer(4) default 0,"+ " UNIQUE(contact_id,userid) ON CONFLICT REPLACE);";
        db.execSQL(TABLE_CONTACT_CACHE);
        
        // Rows are unique per (uid, userid), and a repeat save replaces the row. Several text
        // columns default to '', so inserts that leave them out read back as empty strings rather
        // than null.
        final String TABLE_CONTACT_MATCHED = "CREATE TABLE IF NOT EXISTS  tb_contact_matched ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid char(32)," + "company char(32) default ''," + "contactId char(32)," + "headUrl char(64)," + "major char(64) default '',"
            + "name char(32) default ''," + "school char(64)," + "time integer,"
            + "title char(32) default ''," + "uid char(32)," + "reqStatus integer default 0," + "sort_key char(32) default ''," + "followType integer default -1," + " UNIQUE(uid,userid) ON CONFLICT REPLACE);";
        
        db.execSQL(TABLE_CONTACT_MATCHED);
        
        // There is no unique constraint here. Repeated inserts of the same profession add new rows
        // unless callers delete first. The counter-like columns are text and default to '0'.
        final String TABLE_USER_PROFESSION = "CREATE TABLE IF NOT EXISTS  tb_user_profession ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "professionId char(32)," + "companyId  integer," + "userId char(32)," + "company char(64)," + "companyLevel char(32),"
                + "title char(32) default ''," + "dep char(32) default ''," + "workDesc char(128) default ''," + "startTime char(64)," + "endTime char(64) default '',"
                + "colleageCount char(64) default '0'," + "pageId char(64) default '0'," + "hasColNotice char(64) default '0'," + "completeNotice char(64) default '0',"
                + "fatherCompanyName char(64) default '',"
                + "sync integer  default 0);";
        
        db.execSQL(TABLE_USER_PROFESSION);
        
        final String TABLE_COMPANY_MESSAGE = "CREATE TABLE IF NOT EXISTS  tb_company_message ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "pageId  char(64) default ''," + "userId char(32) default ''," + "company char(64)default '');";
        
        db.execSQL(TABLE_COMPANY_MESSAGE);
        // tb_user_edu
        final String USER_EDUCATION = "CREATE TABLE IF NOT EXISTS  tb_user_education ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id  char(32)," + "schoolId  integer," + "school  char(64)," + "userId char(32)," + "degree char(32),"
                + "verified char(32)," + "major char(64)," + "otherDesc char(32)," + "startTime char(32) default ''," + "endTime char(32) default '',"
                + "sync integer  default 0," + "college char(64));";
        // No unique constraint applies. EducationDao finds rows by userId plus the text id column
        // and uses the sync value to hide rows (4) or list them as unsynced (non-zero). This
        // column list must stay identical to USER_EDUCATION in onUpgrade.
        db.execSQL(USER_EDUCATION);

        final String TABLE_USER_TAGS = "CREATE TABLE IF NOT EXISTS  tb_profile_tag ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tagId  integer  default 0," + "userId char(32),"
                + "tagcontent char(128));";

        db.execSQL(TABLE_USER_TAGS);
        final String FEED_BANNER = "CREATE TABLE IF NOT EXISTS  tb_feed_banner ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId TEXT," + "banner_id  TEXT," + "imageurl TEXT," + "linkurl TEXT,"
                + "school_d TEXT," + "expire_time TEXT" + ");";
        db.execSQL(FEED_BANNER);
        
        // The key is (tagId, feedId) only. The same tag on the same feed saved for a second userId
        // replaces the first user's row.
        final String FEED_FEED_TAGS = "CREATE TABLE IF NOT EXISTS  tb_feed_tag ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tagId  integer  default 0," + "feedId char(32)," + "userId TEXT,"
                + "tagcontent char(128),"
                + " UNIQUE(tagId,feedId) ON CONFLICT REPLACE);";
        db.execSQL(FEED_FEED_TAGS);
        
        final String CREATE_TABLE_INDUSTRY = "CREATE TABLE IF NOT EXISTS  tb_industry ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "industryId  char(32)," + "name char(64)," + "parentId char(32));";
        db.execSQL(CREATE_TABLE_INDUSTRY);
        
        String CREATE_TABLE_AREA = "CREATE TABLE IF NOT EXISTS tb_area ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "areaLetter  char(32)," + "name char(64)," + "parentName char(32));";
        db.execSQL(CREATE_TABLE_AREA);
        
        String CREATE_TABLE_COUNTRY = "CREATE TABLE IF NOT EXISTS tb_country ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "countryId  integer," + "name char(64));";
        db.execSQL(CREATE_TABLE_COUNTRY);
        
        String CREATE_TABLE_PROVINCE = "CREATE TABLE IF NOT EXISTS tb_province ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "provinceId  integer," + "name char(64)," + "countryId  integer);";
        db.execSQL(CREATE_TABLE_PROVINCE);
        
        // Each school is stored with its name, nameHead and namePinyin next to one another and is
        // linked to tb_province and tb_country through the integer ids. No uniqueness is enforced.
        String CREATE_TABLE_SCHOOL = "CREATE TABLE IF NOT EXISTS tb_school ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "schoolId  integer," + "name char(64)," + "nameHead char(64)," + "namePinyin text"
            + "," + "provinceId  integer," + "countryId  integer);";
        db.execSQL(CREATE_TABLE_SCHOOL);
        
        // One row per (userid, feedid). The same feed kept for two accounts gives two rows, and
        // fetching a feed again for the same account replaces its row with a new _id. Nested data
        // such as likes, comments and tags is kept as JSON text columns.
        String FEED = "CREATE TABLE IF NOT EXISTS  tb_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid TEXT," +
                "feedid Integer," +
                "type interger," +
                "targetid char(32)," +
                "name char(32)," +
                "title char(255)," +
                "company char(255)," +
                "industry_name char(255)," +

                "avatar char(128)," +
                "content text," +
                "pic char(128)," +
                "simageurl char(128)," +
                "mimageurl char(128)," +
                "time text," +
                "from_uid char(64)," +
                "fwname text," +

                "fwuid text," +
                "fwword text," +
                "fwavatar text," +
                "fwcompany text," +
                "fw_industry_name char(255)," +
                "fwposition text," +
                "fw_feed_type integer," +
                "fwfid text," +

                "fwtime text," +
                "link text," +
                "newsid text," +
                "newstitle text," +
                "fwnum interger," +
                "commentnum interger," +

                "likenum interger," +
                "refer_users text," +
                "islike integer," +
                "isunlike integer," +
                "unlikenum integer," +
                "news_hosts text," +
                "news_time text," +
                "geo text," +

                "redirect text," +
                "indexing integer," +
                "fw_is_like integer," +
                "fw_is_unlike integer," +
                "fw_like_num integer," +
                "fw_unlike_num integer," +
                "fw_comment_num integer," +
                "fw_trans_num integer," +

                "is_read integer," +
                "department TEXT," +
                "fw_department TEXT," +
                "fw_source TEXT," +
                "isvip integer," +
                "fw_isvip integer," +
                "simg_width integer," +
                "simg_height integer," +
                "likes_json text," +
                "commects_json text," +
                "useredu_json text," +
                "owner_industryId text," +
                "feed_tags_json text," +
                "feed_tag text," +
                "feed_users_conut integer," +
                "feed_users_json text," +
                " UNIQUE(userid,feedid) ON CONFLICT REPLACE);" ;
        db.execSQL(FEED);
        
        // Same layout as tb_feed, but the table ends at feed_tag and lacks the two feed_users
        // columns that follow it there.
        String HOT_FEED = "CREATE TABLE IF NOT EXISTS  tb_hotfeed (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid TEXT," +
                "feedid Integer," +
                "type interger," +
                "targetid char(32)," +
                "name char(32)," +
                "title char(255)," +
                "company char(255)," +
                "industry_name char(255)," +

                "avatar char(128)," +
                "content text," +
                "pic char(128)," +
                "simageurl char(128)," +
                "mimageurl char(128)," +
                "time text," +
                "from_uid char(64)," +
                "fwname text," +

                "fwuid text," +
                "fwword text," +
                "fwavatar text," +
                "fwcompany text," +
                "fw_industry_name char(255)," +
                "fwposition text," +
                "fw_feed_type integer," +
                "fwfid text," +

                "fwtime text," +
                "link text," +
                "newsid text," +
                "newstitle text," +
                "fwnum interger," +
                "commentnum interger," +

                "likenum interger," +
                "refer_users text," +
                "islike integer," +
                "isunlike integer," +
                "unlikenum integer," +
                "news_hosts text," +
                "news_time text," +
                "geo text," +

                "redirect text," +
                "indexing integer," +
                "fw_is_like integer," +
                "fw_is_unlike integer," +
                "fw_like_num integer," +
                "fw_unlike_num integer," +
                "fw_comment_num integer," +
                "fw_trans_num integer," +

                "is_read integer," +
                "department TEXT," +
                "fw_department TEXT," +
                "fw_source TEXT," +
                "isvip integer," +
                "fw_isvip integer," +
                "simg_width integer," +
                "simg_height integer," +
                "likes_json text," +
                "commects_json text," +
                "useredu_json text," +
               
                "owner_industryId text," +
                "feed_tags_json text," +
                "feed_tag text," +

                " UNIQUE(userid,feedid) ON CONFLICT REPLACE);" ;
        db.execSQL(HOT_FEED);
        
		// topicid is not part of the unique key. Storing the same feedid for the same userid under
		// a second topic replaces the first row.
		final String TOPIC="CREATE TABLE IF NOT EXISTS  tb_topic_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"userid TEXT," +
			"feedid Integer," +
			"type interger," +
			"targetid char(32)," +
			"name char(32)," +
			"title char(255)," +
			"company char(255)," +
			"department TEXT," +

			"avatar char(128)," +
			"content text," +
			"pic char(128)," +
			"simageurl char(128)," +
			"mimageurl char(128)," +
			"time text," +
			"from_uid char(64)," +
			"link text," +

            "topicid char(32)," +
            "newsid text," +
            "newstitle text," +
            "news_hosts text," +
            "news_time text," +
			"fwnum interger," +
			"commentnum interger," +

			"likenum interger," +
			"unlikenum integer," +
            "refer_users text," +
            "islike integer," +
            "isunlike integer," +
            "indexing integer," +

			"is_read integer," +
			"isvip integer," +
			"simg_width integer," +
			"simg_height integer," +
			" UNIQUE(userid,feedid) ON CONFLICT REPLACE);" ;
		db.execSQL(TOPIC);
        
        // There is no unique constraint, so each insert adds a row. view_chatsession takes every
        // row from here as a session entry.
        final String MESSAGE = "CREATE TABLE IF NOT EXISTS  tb_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        	    + "userId char(32)," + "messageId char(32)," + "type integer," + "createTime integer," + "updateTime integer," 
        	    + "maxId char(32)," + "totalCount integer," + "unreadCount integer," + "userNames text," + "resourceId char(32)," 
        	    + "resourceType integer," + "resourceTitle text," + "avatar text," + "content text," + "name text," + "desc text," 
        	    + "agreeApply integer,"+"reason text,"+"targetId char(32),title text);";
        
        db.execSQL(MESSAGE);
        // One row per (userId, targetId), and a repeat save replaces it. followType and isVip get
        // integer affinity because their declared type contains "INT".
        final String CONNECTION_TABLE = "CREATE TABLE IF NOT EXISTS  tb_connections ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userId char(32)," + "targetId char(32)," + "userName text," + "headUrl text," + "title text,"
            + "company text," + "followType interger," + "channel text," + "messageId char(32),"
            +"department text,isVip interger,"+" UNIQUE(userId,targetId) ON CONFLICT REPLACE);";
        
        db.execSQL(CONNECTION_TABLE);
        
        // The first branch turns chat messages into one row per (targetid, userid). Only the
        // listed media types are included. sum(status='UNREAD') adds 1 for each unread row: for
        // three TEXT messages to one target with two marked 'UNREAD', unreadCount is 2. The other
        // columns of that row come from one row of the group chosen by SQLite, which need not be
        // the newest. The second branch adds every tb_message row with an empty targetid and
        // is_vip 0. UNION matches the 16 columns of each branch by position and drops rows that
        // are exact duplicates. The result is sorted by updateTime, ascending.
        final String VIEW = "create view if not exists view_chatsession as "
                + "SELECT * from (" 
                + "SELECT _id, userid as userId, '' as messageId, mediatype as type, timestamp as updateTime, "
                + "'' as totalCount, sum(status='UNREAD') as unreadCount,"
                + "'' as userNames, ref_id as resourceId, '' as resourceType, '' as resourceTitle, "
                + "avatar, content, name, targetid, is_vip from tb_chatmessage  where mediatype in "
                + "('TEXT','IMAGE','AUDIO','LOCATION','ARTICAL','FEE_CHARGE_SUCCESS','FEE_DEDUCT_SUCCESS'"
                + ",'FEE_INSUFFICIENT','RECOG_SUCCESS','RECOG_FAIL','COMMENT_NOTIFY','COMMENT_READ','MEMBER_EXPIRE','WELCOME','RENZHENG_OK','MOBILE_SYTZ','CHANGE_CONTENT','SHIPIN_NOTIFY')" 
                + " group by targetid,userid union SELECT "
                + "_id, userId, messageId, type, updateTime, totalCount, unreadCount, userNames, resourceId, resourceType, resourceTitle,"
                + "avatar, content,name,'' as targetid, 0 as is_vip from tb_message) order by updateTime";
        // Because of IF NOT EXISTS, a changed view definition reaches only newly created files.
        // onUpgrade does not touch the view.
        db.execSQL(VIEW);
        
		final String CREATE_TABLE_ANDROID_METADATA = "CREATE TABLE IF NOT EXISTS  android_metadata"
				+ "(locale  TEXT DEFAULT 'zh_CN')";
		// IF NOT EXISTS leaves an existing android_metadata table and its rows as they are. The
		// 'zh_CN' default applies only to inserts that leave out locale.
		db.execSQL(CREATE_TABLE_ANDROID_METADATA);
		
		String CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS tb_search_history ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "keyword NVARCHAR,"
				+ "type NVARCHAR);";
		db.execSQL(CREATE_TABLE_SEARCH_HISTORY);
		
		// The SQL for this table and trigger comes from FeedNewsIndex.Columns and runs after the
		// feed tables above already exist.
		db.execSQL(FeedNewsIndex.Columns.CREATE_TABLE);
        db.execSQL(FeedNewsIndex.Columns.FEED_UPDATE_TRIGGER);
		
		// Rows are unique by name, so importing a university name twice keeps only the newer row.
		// onUpgrade rebuilds this table with the same definition.
		final String CREATE_TABLE_UNIVERSITIE = "CREATE TABLE IF NOT EXISTS  tb_univs ("
    		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ "name char(32)," + "pin text,"+ "college text,"+ " UNIQUE(name) ON CONFLICT REPLACE);";
    	db.execSQL(CREATE_TABLE_UNIVERSITIE);

    	// A system message whose id is already stored replaces the earlier row.
    	final String CREATE_TABLE_SYSTEM_MESSAGE = "CREATE TABLE IF NOT EXISTS  sys_message ("
    		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ "id integer," + "title text,"+ "content text,"+ "createTime CHAR(32),"
    		+ "userid CHAR(32)," + " UNIQUE(id) ON CONFLICT REPLACE);";
    	db.execSQL(CREATE_TABLE_SYSTEM_MESSAGE);
        Logger.debugWithTag("DataBaseHelper", "db onCteate()");
	}

	/**
	 * SQLiteOpenHelper calls this when the stored version is below DATABASE_VERSION and runs it
	 * inside a transaction, so a failing statement rolls back every step. Only the 103 to 104 step
	 * is handled. For any other pair, such as 102 to 104, nothing runs here, but the helper still
	 * stores the new version afterwards.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.debugWithTag("DataBaseHelper", "db upgrage : " + oldVersion + " -> " + newVersion);
		if (oldVersion < newVersion) {
		    switch(oldVersion) {
    		    case 103: {
    		        switch(newVersion) {
    		        case 104:
                        final String CREATE_TABLE_UNIVERSITIE = "CREATE TABLE IF NOT EXISTS  tb_univs ("
				                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				                + "name char(32)," + "pin text,"+"college text,"+ " UNIQUE(name) ON CONFLICT REPLACE);";
				        // The table is renamed first so that the CREATE below really makes the new
				        // table. With tb_univs still present, IF NOT EXISTS would skip it.
				        db.execSQL("ALTER TABLE tb_univs RENAME TO tb_univs_");
    				    db.execSQL(CREATE_TABLE_UNIVERSITIE);
				        // INSERT with no column list matches columns by position. SELECT *,'',''
				        // therefore needs the old table to have exactly two columns fewer than the
				        // new one, or execSQL throws. For example, an old row (5, 'X') becomes (5,
				        // 'X', '', ''), keeping its _id.
				        db.execSQL("INSERT INTO tb_univs SELECT *,'','' FROM tb_univs_");
    				    db.execSQL("DROP TABLE tb_univs_");
    					
    					final String USER_EDUCATION = "CREATE TABLE IF NOT EXISTS  tb_user_education ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "id  char(32)," + "schoolId  integer," + "school  char(64)," + "userId char(32),"
                        + "degree char(32)," + "verified char(32)," + "major char(64)," + "otherDesc char(32),"
                        + "startTime char(32) default ''," + "endTime char(32) default ''," + "sync integer  default 0,"
                        + "college char(64));";
    					db.execSQL("ALTER TABLE tb_user_education RENAME TO tb_user_education_");
    					db.execSQL(USER_EDUCATION);
    					// The old table must have exactly one column fewer than the new one; each
    					// copied row gets '' for the trailing college column.
    					db.execSQL("INSERT INTO tb_user_education SELECT *,'' FROM tb_user_education_");
    					db.execSQL("DROP TABLE tb_user_education_");
    				
    					final String FEED_USER = "CREATE TABLE IF NOT EXISTS tb_user ("
            		            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            		            + "userid CHAR(32)," + "targetid CHAR(32)," + "display_name CHAR(32)," + "displayNameHead CHAR(32)," + "displaynamepinyin CHAR(255)," 
            		            + "school CHAR(64)," + "industry CHAR(64)," + "industryId CHAR(64)," + "city CHAR(64)," + "vipstate CHAR(64)," + "company CHAR(255)," + "companyHead CHAR(32)," + "companypinyin CHAR(255)," 
            		            + "title CHAR(255)," + "titleHead CHAR(32)," + "titlepinyin CHAR(255)," + "dep CHAR(255)," + "mobile CHAR(255)," + "phone CHAR(255)," + "email CHAR(255),"+ "weibo CHAR(255)," 
            		            + "renren CHAR(255)," + "usertype CHAR(32)," + "avatar CHAR(128)," + "createTime CHAR(32)," + "sync integer  default 0,followtype integer  default -1," + "lastlogin CHAR(128),workdes CHAR(500),college CHAR(64),"
                		        + " UNIQUE(userid,targetid) ON CONFLICT REPLACE);";            				
    				    db.execSQL("ALTER TABLE tb_user RENAME TO tb_user_");
    				    db.execSQL(FEED_USER);
    				    // The same one-column copy is applied to tb_user: every old column keeps
    				    // its position and college is filled with ''. ON CONFLICT REPLACE cannot
    				    // fire here, because the copied rows were already unique in the old table.
    				    db.execSQL("INSERT INTO tb_user SELECT *,'' FROM tb_user_");
    				    db.execSQL("DROP TABLE tb_user_");
    				    
    				    // Without this break, control would leave the inner switch and also the
    				    // case 103 block. Newer steps would need their own case labels.
    				    break;
    		        }
    		    }
            }
		}
	}
	
}
