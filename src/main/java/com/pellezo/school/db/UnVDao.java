/*
 * Manages a local table of school entries behind JwProvider.UNIVS_URI, where each row holds a
 * name, a "pin" value and a college. Entries are added one insert at a time, either from bare
 * names or from UnV objects. They can be looked up by exact name, counted, listed in full and
 * deleted by name. Reads use column positions, with name at 1, pin at 2 and college at 3, so they
 * depend on the table keeping that order. Every public method is static synchronized, so calls
 * from different threads run one at a time on the class lock.
 */
package com.pellezo.school.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.school.model.entity.UnV;
import com.pellezo.school.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校库表
 */
public final class UnVDao {
    
    /**
     * 批量插入 学校名称
     * 
     * @param ctx
     * @param names
     */
    public synchronized static void insertNames(Context ctx, String[] names) {
        
        // Each name becomes its own single-column insert, so N names cost N provider calls.
        for (int i = 0; i < names.length; i++) {
            ContentValues cv = new ContentValues();
            putIfNotEmpty(cv, "name", String.valueOf(names[i]));
            ContentResolver cr = ctx.getContentResolver();
            cr.insert(JwProvider.UNIVS_URI, cv);
        }
    }
    
    /**
     * 批量插入 学校
     * 
     * @param ctx
     * @param unVList
     */
    public synchronized static void insertUnVs(Context ctx, List<UnV> unVList) {
        for (UnV u : unVList) {
            ContentValues cv = new ContentValues();
            // Each getter is checked for null first, so a missing value reaches putIfNotEmpty as
            // null and the column is left out instead of being written as the text "null".
            putIfNotEmpty(cv, "name", u.getV() == null ? null : String.valueOf(u.getV()));
            putIfNotEmpty(cv, "pin", u.getP() == null ? null : String.valueOf(u.getP()));
            putIfNotEmpty(cv, "college", u.getCollege() == null ? null : String.valueOf(u.getCollege()));
            ContentResolver cr = ctx.getContentResolver();
            cr.insert(JwProvider.UNIVS_URI, cv);
        }
    }
    
    /**
     * Fills the given list with (position, name) pairs for every row, where position is the
     * zero-based row index; for example, the third row becomes (2, name). The list is cleared
     * first, so earlier contents are discarded.
     */
    public synchronized static void loadNames(Context ctx, List<Pair<Integer, String>> notrueList) {
        notrueList = (null != notrueList) ? notrueList : new ArrayList<Pair<Integer, String>>();
        notrueList.clear();
        Cursor cursor = ctx.getContentResolver().query(JwProvider.UNIVS_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            int coun = cursor.getCount();
            cursor.moveToFirst();
            // The inclusive bound never adds an extra pair, because the break on a failed
            // moveToNext ends the loop right after the last row.
            for (int i = 0; i <= coun; i++) {
                Pair<Integer, String> notrue = new Pair<Integer, String>(i, cursor.getString(1));
                notrueList.add(notrue);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        
    }
    
    public synchronized static int countUnVs(Context ctx) {
        // Gets the count by fetching every row with all columns and reading getCount; a null
        // cursor counts as 0.
        Cursor cursor = ctx.getContentResolver().query(JwProvider.UNIVS_URI, null, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
    
    
    /**
     * 查询学校全部信息
     * 
     * @param ctx
     * @return
     */
    public synchronized static List<UnV> queryUnVs(Context ctx) {
        Cursor cursor = ctx.getContentResolver().query(JwProvider.UNIVS_URI, null, null, null, null);
        
        // An empty table or a null cursor returns null, not an empty list, so callers must check
        // for null.
        if (cursor != null && cursor.getCount() > 0) {
            
            List<UnV> list = new ArrayList<UnV>();
            int coun = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i <= coun; i++) {
                UnV p = new UnV();
                // Only name and pin are copied here, so college stays unset in this listing, while
                // queryUnV does read it.
                p.setV(cursor.getString(1));
                p.setP(cursor.getString(2));
                list.add(p);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            cursor.close();
            return list;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        
    }
    
    /**
     * 某学校是否存在
     * 
     * @param ctx
     * @param unvName
     * @return
     */
    public synchronized static boolean existsUnV(Context ctx, String unvName) {
        boolean ret = false;
        // A null or empty name returns false without a query.
        if (!TextUtils.isEmpty(unvName)) {
            String[] arg = {unvName};
            // The match is exact equality on the name column through a bound argument, and any
            // matching row makes the result true.
            Cursor cursor = ctx.getContentResolver().query(JwProvider.UNIVS_URI, null, "name = ?", arg, null);
            ret = (cursor != null && cursor.getCount() > 0);
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
    
    public synchronized static UnV queryUnV(Context ctx, String unvName) {
        UnV univ = null;
        if (!TextUtils.isEmpty(unvName)) {
            String[] arg = {unvName};
            Cursor cursor = ctx.getContentResolver().query(JwProvider.UNIVS_URI, null, "name = ?", arg, null);
            // When several rows share the name, only the first row the cursor returns is used; no
            // match leaves the result null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                univ = new UnV();
                univ.setV(cursor.getString(1));
                univ.setP(cursor.getString(2));
                univ.setCollege(cursor.getString(3));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return univ;
    }
    
    /**
     * 删除列表中的学校
     * 
     * @param ctx
     * @param unvList
     */
    public synchronized static void deleteUnVs(Context ctx, List<UnV> unvList) {
        // A null or empty list sends no delete.
        if (unvList == null || unvList.size() == 0) {
            return;
        }
        
        for (UnV u : unvList) {
            String where = "name=?";
            // Deletion matches by name only, so every row with that name is removed, including
            // duplicates left by repeated inserts.
            String[] selectArgs = {u.getV()};
            ctx.getContentResolver().delete(JwProvider.UNIVS_URI, where, selectArgs);
        }
    }
    
    /**
     * Leaves the key out of the row when the value is null or empty.
     */
    private static void putIfNotEmpty(ContentValues cv, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            cv.put(key, value);
        }
    }
}
