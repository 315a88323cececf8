/*
 * Reads and writes a user's work-history rows in the profession table through the content
 * resolver, keyed on userId plus professionId. fillProfession maps cursor rows onto Profession
 * objects by column name and is shared by the list and single-row loaders. Inserts take their
 * values from the entity's own getContentValue. loadProfessions reads rows whose sync isn't 4 and
 * then re-sorts them with ProfessionComparator. Most write helpers catch exceptions, log them and
 * return -1 or 0 instead of throwing, while the two deletes and countProfessions let exceptions
 * through.
 */
package com.pellezo.school.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfessionDao {

    /**
     * 根据id删除 工作经历
     */
    public static long deleteProfessionById(Context context, String userId, String professionId) {
        // Returns the number of rows deleted, widened to long; 0 means no row matched.
        String whereClause = "userId =? and professionId = ?";
        String whereArgs[] = {
                userId, professionId
        };
        // Unlike the update and insert helpers, resolver exceptions here reach the caller.
        return context.getContentResolver().delete(JwProvider.USER_PROFESSION_URI, whereClause, whereArgs);
    }

    /**
     * 清空该  工作经历
     */
    public static long deleteProfessionsByUser(Context context, String userId) {
        String whereClause = "userId =?";
        String whereArgs[] = {
                userId
        };
        return context.getContentResolver().delete(JwProvider.USER_PROFESSION_URI, whereClause, whereArgs);
    }

    /**
     * Returns the number of rows changed, or -1 if the update threw; 0 means no row matched.
     * Besides the fields updateProfessionBrief writes, this also writes colleageCount,
     * hasColNotice, pageId and fatherCompanyName.
     */
    public static long updateProfession(Context context, Profession profession) {
        long id = -1;
        try {
            String where = "userId =? and professionId = ?";
            String[] whereArgs = {
                    profession.getUserId(), profession.getProfessionId()
            };
            ContentValues values = new ContentValues();
            values.put("company", profession.getCompany());
            values.put("endTime", profession.getEndTimeStr());
            values.put("startTime", profession.getStartTimeStr());
            values.put("title", profession.getTitle());
            values.put("workDesc", profession.getWorkDesc());
            values.put("dep", profession.getDepartment());
            values.put("sync", profession.getSync());
            values.put("completeNotice", profession.getCompleteNotice());
            values.put("colleageCount", profession.getColleagueCount());
            values.put("hasColNotice", profession.getHasColNotice());
            values.put("pageId", profession.getPageId());
            values.put("fatherCompanyName", profession.getFatherCompanyName());
            id = context.getContentResolver().update(JwProvider.USER_PROFESSION_URI, values, where, whereArgs);

        } catch (Exception e) {
            Logger.debugWithTag("updateProfession", e.getMessage());
        }
        return id;
    }

    /**
     * count(*) is read as a string and parsed. A null cursor or one with no first row yields 0.
     */
    public static int countProfessions(Context context, String userId) {
        String count = null;
        String[] projection = {
                "count(*)"
        };
        String where = "userId" + " = ?";
        Cursor c = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI, projection, where, new String[]{userId}, null);
        if (c != null && c.moveToFirst()) {
            count = c.getString(0);
            c.close();
        }
        return count == null ? 0 : Integer.parseInt(count);
    }

    /**
     * Writes the edited fields plus sync and completeNotice only, so colleageCount, hasColNotice,
     * pageId and fatherCompanyName keep their stored values.
     */
    public static long updateProfessionBrief(Context context, Profession profession) {
        long id = -1;
        try {
            String where = "userId =? and professionId = ?";
            String[] whereArgs = {
                    profession.getUserId(), profession.getProfessionId()
            };
            ContentValues values = new ContentValues();
            values.put("company", profession.getCompany());
            values.put("endTime", profession.getEndTimeStr());
            values.put("startTime", profession.getStartTimeStr());
            values.put("title", profession.getTitle());
            values.put("workDesc", profession.getWorkDesc());
            values.put("dep", profession.getDepartment());
            values.put("sync", profession.getSync());
            values.put("completeNotice", profession.getCompleteNotice());
            id = context.getContentResolver().update(JwProvider.USER_PROFESSION_URI, values, where, whereArgs);

        } catch (Exception e) {
            Logger.debugWithTag("updateProfession", e.getMessage());
        }
        return id;
    }

    /**
     * Finds the row by oldProId and rewrites its professionId to the profession's current one,
     * together with the edited fields. completeNotice and the other extra columns are left as
     * stored.
     */
    public static long updateProfessionForId(Context context, Profession profession, String oldProId) {
        long id = -1;
        try {
            String where = "userId =? and professionId = ?";
            String[] whereArgs = {
                    profession.getUserId(), oldProId
            };
            ContentValues values = new ContentValues();
            values.put("professionId", profession.getProfessionId());
            values.put("company", profession.getCompany());
            values.put("endTime", profession.getEndTimeStr());
            values.put("startTime", profession.getStartTimeStr());
            values.put("title", profession.getTitle());
            values.put("workDesc", profession.getWorkDesc());
            values.put("dep", profession.getDepartment());
            values.put("sync", profession.getSync());
            id = context.getContentResolver().update(JwProvider.USER_PROFESSION_URI, values, where, whereArgs);

        } catch (Exception e) {
            Logger.debugWithTag("updateProfession", e.getMessage());
        }
        return id;
    }

    /**
     * Clears and refills the caller's list in place. A null list with rows present throws inside
     * the try and returns false. The result is true only when at least one row was loaded.
     */
    public static boolean loadProfessions(Context context, String userId,
                                          List<Profession> professions) {
        if (professions != null && !professions.isEmpty()) {
            professions.clear();
        }

        String[] selectionArgs = {
                userId
        };
        try {
            // ProfessionComparator never returns 0, so the sort below decides the final order on
            // its own, not this SQL order.
            Cursor cursor = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI, null, "userId = ? and sync!=4", selectionArgs, "endTime DESC , startTime DESC , _id DESC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Profession profession = new Profession();
                    fillProfession(cursor, profession);
                    professions.add(profession);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (professions != null && !professions.isEmpty()) {
            Collections.sort(professions, new ProfessionComparator());
            return true;
        } else {
            return false;
        }
    }

    public static Profession getProfession(Context context, String userId, String professionId) {
        String[] selectionArgs = {
                userId, professionId
        };
        Profession profession = null;
        try {
            Cursor cursor = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI, null, "userId =? and professionId = ?", selectionArgs, null);

            if (cursor != null) {
                // If several rows match, the last one read wins; if none match, the result stays
                // null.
                while (cursor.moveToNext()) {
                    profession = new Profession();
                    fillProfession(cursor, profession);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profession;
    }

    /**
     * Columns are looked up by name, so the table's column order doesn't matter. companyId is read
     * as int and kept as its decimal string.
     */
    private static Profession fillProfession(Cursor cursor, Profession profession) {
        if (cursor != null) {

            profession.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            profession.setCompanyId(String.valueOf(cursor.getInt(cursor.getColumnIndex("companyId"))));
            profession.setProfessionId(cursor.getString(cursor
                    .getColumnIndex("professionId")));
            profession.setCompanyLevel(cursor.getString(cursor
                    .getColumnIndex("companyLevel")));
            profession.setUserId(cursor.getString(cursor
                    .getColumnIndex("userId")));
            profession.setDepartment(cursor.getString(cursor
                    .getColumnIndex("dep")));
            profession.setStartTimeStr(cursor.getString(cursor
                    .getColumnIndex("startTime")));
            profession.setEndTimeStr(cursor.getString(cursor
                    .getColumnIndex("endTime")));
            profession.setTitle(cursor.getString(cursor
                    .getColumnIndex("title")));
            profession.setWorkDesc(cursor.getString(cursor
                    .getColumnIndex("workDesc")));
            profession.setSync(cursor.getInt(cursor
                    .getColumnIndex("sync")));

            profession.setColleagueCount(cursor.getString(cursor
                    .getColumnIndex("colleageCount")));
            profession.setPageId(cursor.getString(cursor
                    .getColumnIndex("pageId")));

            profession.setHasColNotice(cursor.getString(cursor
                    .getColumnIndex("hasColNotice")));

            profession.setCompleteNotice(cursor.getString(cursor
                    .getColumnIndex("completeNotice")));

            profession.setFatherCompanyName(cursor.getString(cursor
                    .getColumnIndex("fatherCompanyName")));
        }

        return profession;
    }

    /**
     * Returns the count reported by bulkInsert. It is 0 for null or empty input, or when the
     * insert throws.
     */
    public static int insertProfessions(Context context, List<Profession> professions) {
        int i = 0;
        if (professions != null && !professions.isEmpty()) {
            ContentValues[] contentValues = new ContentValues[professions
                    .size()];
            for (int j = 0; j < professions.size(); ++j) {
                Profession profession = professions.get(j);
                ContentValues values = profession.getContentValue();
                contentValues[j] = values;
            }

            try {
                i = context
                        .getContentResolver()
                        .bulkInsert(JwProvider.USER_PROFESSION_URI,
                                contentValues);
            } catch (Exception e) {
                Logger.debugWithTag("bulkInsertProfessions", e.getMessage());
            }
        }
        return i;
    }

    /**
     * Returns the new row id parsed from the result uri, or -1 if the insert or the parsing
     * throws.
     */
    public static long insertProfession(Context context, Profession profession) {
        ContentValues conValues = profession.getContentValue();
        long id = -1;
        try {
            Uri uri = context.getContentResolver().insert(JwProvider.USER_PROFESSION_URI, conValues);
            id = ContentUris.parseId(uri);
        } catch (Exception e) {
            Logger.debugWithTag("insertProfession", e.getMessage());
        }

        return id;
    }

    /**
     * Returns rows whose sync isn't '0', latest start time first, with no ProfessionComparator
     * pass. The result is null when no cursor comes back or the query throws before the list
     * exists.
     */
    public static List<Profession> getSyncedProfessions(Context context, String userId) {
        String selection = "sync!='0'" + " and " + "userid =?";
        List<Profession> professions = null;
        try {
            Cursor c = context.getContentResolver().query(JwProvider.USER_PROFESSION_URI, null, selection, new String[]{userId}, "startTime DESC");
            if (c != null) {
                professions = new ArrayList<Profession>();
                while (c.moveToNext()) {
                    Profession profession = new Profession();
                    fillProfession(c, profession);
                    professions.add(profession);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return professions;
    }
}
