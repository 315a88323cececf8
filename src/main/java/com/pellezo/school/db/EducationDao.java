/*
 * Stores and reads a user's education records through the ContentResolver at
 * JwProvider.USER_EDUCATION_URI, using column names that match those of tb_user_education.
 * toContentValues and readEducation convert between Education objects and rows. Records are found
 * by userId together with the text id column. The sync column controls which rows are listed: rows
 * with sync 4 are left out of queryEducations, and rows with any non-zero sync are returned by
 * queryUnsyncedEducations.
 */
package com.pellezo.school.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pellezo.school.model.entity.Education;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EducationDao {
	/**
	 * Returns the new row's id parsed from the URI the provider returns. Any exception, including
	 * a null URI or a last path segment that is not a number, is caught and gives -1.
	 */
	private static long insertRow(Context context, ContentValues values) {
		long rest = -1;

		try {
			Uri insert = context.getContentResolver().insert(JwProvider.USER_EDUCATION_URI,
					values);
			rest = ContentUris.parseId(insert);
			Logger.debugWithTag("mobile_education_db", "insert id= " + rest);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return rest;
    }
    
    /**
     * Returns the number of rows the provider reports as changed. Unlike insertRow, exceptions are
     * not caught and reach the caller.
     */
    private static int updateRow(Context context, ContentValues values, String whereClause,
            String[] whereArgs) {
        return context.getContentResolver().update(JwProvider.USER_EDUCATION_URI, values, whereClause, whereArgs);
    }

	public static long insertEducation(Context context, Education education) {
		ContentValues values = toContentValues(education);
		return insertRow(context, values);
    }
	
	/**
	 * Copies every field, including id and sync, for a full insert. schoolId is passed as
	 * returned, and the column's integer affinity stores a numeric string as an integer.
	 */
	private static ContentValues toContentValues(Education education) {
		ContentValues values = new ContentValues();
		values.put("id", education.getId());
		values.put("schoolId", education.getSchoolId());
		values.put("userId", education.getUserId());
		values.put("school", education.getSchool());
		values.put("major", education.getMajor());
		values.put("degree", education.getDegree());
		values.put("verified", education.getVerified());
		values.put("otherDesc", education.getOtherDesc());
		values.put("startTime", education.getStartTime());
		values.put("endTime", education.getEndTime());
		values.put("sync", education.getSync());
		values.put("college", education.getCollege());
		return values;
	}
	
	/**
	 * Both userId and the text id must match. The result is the number of rows deleted, 0 when
	 * nothing matched.
	 */
	public static int deleteEducation(Context context, String userId, String educationId) {
        String selection = "userId = ? and id = ?";
        return context.getContentResolver().delete(JwProvider.USER_EDUCATION_URI, selection,
                new String[] { userId, educationId });
    }
	
	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric schoolId before
	 * anything is written; for example "12" is stored as 12. The id and userId columns are not
	 * changed.
	 */
	public static int updateEducation(Context context, Education education)  {
        String selection = "userId = ? and id = ?";
        String[] selectionArgs = new String[] { education.getUserId(), education.getId() };
        ContentValues values = new ContentValues();
      values.put("schoolId", Integer.parseInt(education.getSchoolId()));
      values.put("school", education.getSchool());
      values.put("major", education.getMajor());
      values.put("degree", education.getDegree());
      values.put("verified", education.getVerified());
      
      values.put("startTime", education.getStartTime());
      values.put("endTime", education.getEndTime());
      values.put("otherDesc", education.getOtherDesc());
      values.put("sync", education.getSync());
      values.put("college", education.getCollege());
        return updateRow(context, values, selection, selectionArgs);
    }
	
	/**
	 * The row is found by the id argument, but education.getId() is written into it, so this can
	 * give the row a new id. userId for the match comes from education.
	 */
	public static int updateEducationById(Context context, Education education, String id)  {
        String selection = "userId = ? and id = ?";
        String[] selectionArgs = new String[] { education.getUserId(), id };
        ContentValues values = new ContentValues();
      values.put("id", education.getId());
      values.put("schoolId", Integer.parseInt(education.getSchoolId()));
      values.put("school", education.getSchool());
      values.put("major", education.getMajor());
      values.put("degree", education.getDegree());
      values.put("verified", education.getVerified());
      
      values.put("startTime", education.getStartTime());
      values.put("endTime", education.getEndTime());
      values.put("otherDesc", education.getOtherDesc());
      values.put("sync", education.getSync());
      values.put("college", education.getCollege());
        return updateRow(context, values, selection, selectionArgs);
    }
	
	/**
	 * Rows with sync 4 are left out. endTime and startTime are text, so the order is by string
	 * comparison; an empty or null endTime sorts below every other value and lands last under
	 * DESC. Ties fall back to newest _id. If the cursor is null, the result is an empty list,
	 * never null.
	 */
	public static ArrayList<Education> queryEducations(Context context, String userid) {
		ArrayList<Education> educations = new ArrayList<Education>();
		String selection = "userId = ? and sync!=4";
		Cursor c = context.getContentResolver().query(JwProvider.USER_EDUCATION_URI, null,
				selection, new String[] { userid }, "endTime DESC , startTime DESC , _id DESC");
		if (c != null) {
			while (c.moveToNext()) {
				Education education = new Education();
				readEducation(c, education);
				educations.add(education);
			}
			c.close();
		}
		return educations;
	}
	
	/**
	 * The schoolId column is read as an int, so a null value becomes "0". If a named column is
	 * missing, getColumnIndex returns -1 and the getter fails.
	 */
	private static void readEducation(Cursor cursor, Education education) {
		if (cursor != null) {
			education.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
			education.setId(cursor.getString(cursor.getColumnIndex("id")));
			education.setSchoolId(String.valueOf(cursor.getInt(cursor.getColumnIndex("schoolId"))));
			education.setSchool(cursor.getString(cursor.getColumnIndex("school")));
			education.setMajor(cursor.getString(cursor.getColumnIndex("major")));
			education.setDegree(cursor.getString(cursor.getColumnIndex("degree")));
			education.setVerified(cursor.getString(cursor.getColumnIndex("verified")));
			education.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
			education.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
			education.setOtherDesc(cursor.getString(cursor.getColumnIndex("otherDesc")));
			education.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
			education.setCollege(cursor.getString(cursor.getColumnIndex("college")));
		}
		
	}

	/**
	 * The array is sized from the collection before iterating, so the collection must not change
	 * size meanwhile. The count returned is whatever the provider's bulkInsert reports.
	 */
	public static int bulkInsertEducations(Context context, Collection<Education> educations) {
        ContentValues[] values = new ContentValues[educations.size()];
        int i = 0;
        for (Education education : educations) {
        	values[i++] = toContentValues(education);
        }
        return context.getContentResolver().bulkInsert(JwProvider.USER_EDUCATION_URI, values);
    }
	
	/**
	 * SQLite matches identifiers without regard to case, so "userid" matches the userId column.
	 * All of the user's rows are removed, including those with sync 4.
	 */
	public static void deleteEducationsByUser(Context context, String userId) {
        String selection = "userid = ?";
        context.getContentResolver().delete(JwProvider.USER_EDUCATION_URI, selection, new String[] { userId });
    }
	
	/**
	 * The column's integer affinity makes '0' compare as 0, so rows with any non-zero sync are
	 * returned. Rows with a null sync are excluded. The method returns null when the cursor is
	 * null or an exception is caught, and an empty list when nothing matches.
	 */
	public static List<Education> queryUnsyncedEducations(Context context, String userId) {
        String selection = "sync!='0' and userid = ?";
        List<Education> list = null;
        try{
            Cursor c = context.getContentResolver().query(JwProvider.USER_EDUCATION_URI, null, selection,
                    new String[] { userId }, "startTime DESC");
             
            if (c != null) {
                list = new ArrayList<Education>();
                while (c.moveToNext()) {
                    Education education = new Education();
                    readEducation(c, education);
                    list.add(education);
                }
                c.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
