/*
 * Persists per-user profile tags through the content provider at JwProvider.PROFILE_TAG_URI.
 * insertTags sends every Tag's ContentValues in a single bulkInsert. queryTagsByUser reads a
 * user's tags back into Tag objects by column name. deleteTagsByUser removes all of a user's tag
 * rows with one delete call. Each method goes straight to the Context's ContentResolver and shares
 * no state with the others.
 */
package com.pellezo.school.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户标签的持久化
 * 
 */
public final class TagDao {
    
    /**
     * 批量插入 标签列表
     * @param context
     * @param tags
     */
    public static int insertTags(Context context, List<Tag> tags) {
        // A null or empty list returns 0 with no provider call.
        if (tags == null || tags.isEmpty()) {
            return 0;
        }
        // Each row comes from Tag.getContentValue in list order, so row i of the bulk insert is
        // tags.get(i).
        ContentValues contentValues[] = new ContentValues[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            contentValues[i] = tags.get(i).getContentValue();
        }
        try {
            ContentResolver cr = context.getContentResolver();
            return cr.bulkInsert(JwProvider.PROFILE_TAG_URI, contentValues);
        } catch (Exception e) {
            Logger.debugWithTag("bulkInsertTag", e.getMessage());
        }
        return 0;

    }
    
    /**
     * 查询某个用户对应的全部标签
     * 
     * @param context
     * @param uid
     * @return
     */
    public static ArrayList<Tag> queryTagsByUser(Context context, String uid) {
        ArrayList<Tag> tagNameList = new ArrayList<Tag>();
        String where = "userId =?";
        String[] selectArgs = { uid };
        // Only userId is filtered, and the feedId column is not read, so the returned tags have
        // just content, tag id and user id set.
        Cursor cursor = context.getContentResolver().query(JwProvider.PROFILE_TAG_URI, null, where, selectArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Tag tag = new Tag();
                if (cursor != null) {
                    tag.tagContent = cursor.getString(cursor.getColumnIndex("tagcontent"));
                    tag.tagID = cursor.getInt(cursor.getColumnIndex("tagId"));
                    tag.userId = cursor.getString(cursor.getColumnIndex("userId"));
                }
                tagNameList.add(tag);
            }
            // A null cursor leaves the list empty, and the method still returns it.
            cursor.close();
        }
        return tagNameList;
    }
    
    /**
     * 根据用户 删除 标签表中的标签信息
     * 
     * @param context
     * @param userId
     * @return
     */
    public static int deleteTagsByUser(Context context, String userId) {
        // Returns the provider's count of deleted rows, which is 0 when the user had no tags.
        String where = "userId =?";
        String[] selectArgs = { userId };
        return context.getContentResolver().delete(JwProvider.PROFILE_TAG_URI, where, selectArgs);
    }

}
