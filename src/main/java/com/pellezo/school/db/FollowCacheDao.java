/*
 * Keeps a per-user cache of contacts and their matched-request rows in a content provider, through
 * the URIs on JwProvider. Each cache row carries a sync status: insertContacts writes new rows
 * with status -1, listUnsyncedContactIds returns the contact_ids still at -1 for a user, and
 * markContactsSynced sets the given userid/contact_id pairs to 2 in one batch. queryContactsByUser
 * loads every cached row of a user into a map. updateRequestStatus and queryRequestValue work on
 * the matched-contact URI instead, keyed by the pair userid and uid.
 */
package com.pellezo.school.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pellezo.school.model.entity.CachedContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class FollowCacheDao {

	/**
	 * Builds one ContentValues per contact in iteration order and sends them all in a single
	 * bulkInsert. The array is sized from list.size(), so every slot gets filled; a null list
	 * throws at that call. Text fields that are null or empty are left out of the row instead of
	 * being written as empty strings.
	 */
	public static void insertContacts(Context context,Collection<CachedContact> list) {
		ContentValues[] vs = new ContentValues[list.size()];
		int i = 0;
		for (CachedContact c : list) {
			ContentValues v = new ContentValues();
			vs[i] = v;
			putIfNotEmpty(v, "name", c.getName());
			putIfNotEmpty(v, "first_name", c.getFirstName());
			putIfNotEmpty(v, "last_name", c.getLastName());
			// The key is spelled "fist_name_en", and queryContactsByUser reads the same spelling,
			// so a rename must change both places together.
			putIfNotEmpty(v, "fist_name_en", c.getFirstNameEn());
			putIfNotEmpty(v, "middle_name_en", c.getMiddleNameEn());
			putIfNotEmpty(v, "last_name_en", c.getLastNameEn());
			putIfNotEmpty(v, "mobile", c.getMobile());
			putIfNotEmpty(v, "phone", c.getPhone());
			putIfNotEmpty(v, "email", c.getEmail());
			putIfNotEmpty(v, "school", c.getSchool());
			putIfNotEmpty(v, "company", c.getCompany());
			putIfNotEmpty(v, "title", c.getTitle());
			putIfNotEmpty(v, "major", c.getMajor());
			// time is written for every contact as a Long, unlike the text columns.
			v.put("time", Long.valueOf(c.getTime()));
			putIfNotEmpty(v, "contact_id", c.getRawContactId());
			putIfNotEmpty(v, "userid", c.getUserId());
			putIfNotEmpty(v, "sort_key", c.getSortKey());
			// new rows start with status -1 (not yet synced)
			putIfNotEmpty(v, "status", String.valueOf(-1));
			// String.valueOf of an int is never empty, so status and version are always written
			// despite going through putIfNotEmpty.
			putIfNotEmpty(v, "version", String.valueOf(c.getVersion()));
			i++;
		}
		context.getContentResolver().bulkInsert(JwProvider.CONTACT_CACHE_URI, vs);
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so neither is ever put for the column.
	 */
	private static void putIfNotEmpty(ContentValues cv, String column,
			String value) {
		if (!TextUtils.isEmpty(value)) {
			cv.put(column, value);
		}
	}

	/**
	 * Returns a map keyed by contact_id, which is empty when the cursor is null or has no rows. If
	 * two rows share a contact_id, the later row in the status DESC, sort_key ASC order replaces
	 * the earlier one. The HashMap does not keep that ordering.
	 */
	public static HashMap<String, CachedContact> queryContactsByUser(Context context,
			String uid) {
		HashMap<String, CachedContact> c = new HashMap<String, CachedContact>();
		// Rows are limited to the given uid, which is passed as a selection argument.
		Cursor cursor = context.getContentResolver().query(JwProvider.CONTACT_CACHE_URI, null, "userid=?", new String[]{uid}, "status DESC, sort_key ASC");
		if (cursor != null && cursor.getCount() > 0) {
			final int idxSchool = cursor
					.getColumnIndex("school");
			final int idxMajor = cursor
					.getColumnIndex("major");
			final int idxCompany = cursor
					.getColumnIndex("company");
			final int idxCId = cursor
					.getColumnIndex("contact_id");
			final int idxEmail = cursor
					.getColumnIndex("email");
			final int idxTime = cursor
					.getColumnIndex("time");
			final int idxFirstName = cursor
					.getColumnIndex("first_name");
			final int idxFirstNameEn = cursor
					.getColumnIndex("fist_name_en");
			final int idxHeadPic = cursor
					.getColumnIndex("headpic");
			final int idxLastName = cursor
					.getColumnIndex("last_name");
			final int idxLastNameEn = cursor
					.getColumnIndex("last_name_en");
			final int idxStatus = cursor
					.getColumnIndex("status");
			final int idxMiddleNameEn = cursor
					.getColumnIndex("middle_name_en");
			final int idxMobile = cursor
					.getColumnIndex("mobile");
			final int idxName = cursor
					.getColumnIndex("name");
			final int idxPhone = cursor
					.getColumnIndex("phone");
			final int idxReqStatus = cursor
					.getColumnIndex("reqStatus");
			final int idxSortKey = cursor
					.getColumnIndex("sort_key");
			final int idxTitle = cursor
					.getColumnIndex("title");
			final int idxUserId = cursor
					.getColumnIndex("userid");
			final int idxVersion = cursor
					.getColumnIndex("version");
			
			// A fresh cursor sits before its first row, so moveToNext visits every row starting
			// with the first.
			while (cursor.moveToNext()) {
				String cid = cursor.getString(idxCId);
				CachedContact cc = new CachedContact();
				cc.setSchool(cursor.getString(idxSchool));
				cc.setCompany(cursor.getString(idxCompany));
				cc.setRawContactId(cid);
				cc.setEmail(cursor.getString(idxEmail));
				cc.setMajor(cursor.getString(idxMajor));
				cc.setFirstName(cursor.getString(idxFirstName));
				cc.setFirstNameEn(cursor.getString(idxFirstNameEn));
				// The headpic column is what fills the avatar field.
				cc.setAvatar(cursor.getString(idxHeadPic));
				cc.setTime(cursor.getLong(idxTime));
				cc.setStatus(cursor.getInt(idxStatus));
				cc.setLastName(cursor.getString(idxLastName));
				cc.setLastNameEn(cursor.getString(idxLastNameEn));
				cc.setMobile(cursor.getString(idxMobile));
				cc.setMiddleNameEn(cursor.getString(idxMiddleNameEn));
				cc.setName(cursor.getString(idxName));
				cc.setPhone(cursor.getString(idxPhone));
				cc.setSortKey(cursor.getString(idxSortKey));
				cc.setTitle(cursor.getString(idxTitle));
				cc.setUserId(cursor.getString(idxUserId));
				cc.setVersion(cursor.getInt(idxVersion));
				c.put(cid, cc);
			}
		}  
		// Closed on both paths, including when the query returned zero rows.
		if (cursor != null) {
			cursor.close();
		}
		return c;
	}

	/**
	 * Returns without touching the provider for a null or empty list. Otherwise it adds one update
	 * per contact, all sharing the same status values, and applies them as one batch.
	 * RemoteException and OperationApplicationException are only printed, so the caller gets no
	 * signal that the update failed.
	 */
	public static void markContactsSynced(Context context, List<CachedContact> contacts) {
		if (contacts == null || contacts.isEmpty()) {
			return;
		}
		ContentValues values = new ContentValues();
		// Stored as the string "2", matching the way insertContacts stores "-1";
		// listUnsyncedContactIds selects on status=-1.
		putIfNotEmpty(values, "status", String.valueOf(2));
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (CachedContact contact : contacts) {
			ops.add(ContentProviderOperation
					.newUpdate(JwProvider.CONTACT_CACHE_URI)
					.withValues(values)
					.withSelection("userid=? AND contact_id=?", new String[]{contact.getUserId(), contact.getRawContactId()})
					.build());
		}
		try {
			context.getContentResolver().applyBatch("com.pellezo.school.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the contact_ids of a user's rows still at status -1, meaning rows inserted but not
	 * yet passed to markContactsSynced. With a null cursor it returns the immutable
	 * Collections.emptyList(); otherwise it returns an ArrayList presized to the row count.
	 */
	public static List<String> listUnsyncedContactIds(Context context, String jw_user_id) {
		String projection[] = {"contact_id"};
		String where = "userid=? AND status=-1";
		// String.valueOf turns a null id into the text "null" rather than failing.
		String[] whereArgs = {String.valueOf(jw_user_id)};
		Cursor cursor = context.getContentResolver().query(JwProvider.CONTACT_CACHE_URI, projection, where, whereArgs, null);
		List<String> ids;
		if(cursor != null){
			ids = new ArrayList<String>(cursor.getCount());
			final int index = cursor.getColumnIndex("contact_id");
			while(cursor.moveToNext()){
				ids.add(cursor.getString(index));
			}
			cursor.close();
		}else{
			ids = Collections.emptyList();
		}
		return ids;
	}

	/**
	 * Does nothing if either id is null. Otherwise it writes reqStatus on the matched rows for
	 * that userid/uid pair and discards the updated-row count.
	 */
	public static void updateRequestStatus(Context context, String myUserId, String uid, int status) {
		if (myUserId == null || uid == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("reqStatus", Integer.valueOf(status));
		context.getContentResolver().update(JwProvider.CONTACT_MATCHED_URI, cv,
				"userid=? AND uid=?",
				new String[]{myUserId, uid});
	}
	
	/**
	 * Static synchronized, so calls are serialized on FollowCacheDao.class. Returns "" when the
	 * cursor is null or no row matches. Otherwise it returns column 3 of the first matching row,
	 * taken by position from the full projection, so the result depends on the table's column
	 * order.
	 */
	public static synchronized String queryRequestValue(Context context, String userid,
			String id) {
		String[] selectionKey = { userid, id };
		String selection = "userid=? and uid=?";

		Cursor cur = context.getContentResolver().query(JwProvider.CONTACT_MATCHED_URI, null,
				selection, selectionKey, null);
		String cacheValue = "";
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			// value is read from the fourth column of the matched row
			cacheValue = cur.getString(3);
		}
		if (cur != null) {
			cur.close();
		}
		return cacheValue;
	}


}
