/*
 * Stores and reads the tags attached to feed entries through the content provider at
 * JwProvider.FEED_TAG_URI. insertFeedTags turns each Tag into a row through its feed-specific
 * ContentValues and sends all rows in one bulkInsert call. queryFeedTags filters rows by feed id
 * and user id together and rebuilds Tag objects from named columns. Both methods work through the
 * Context's ContentResolver and keep no state of their own.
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

public final class FeedTagDao {

    /**
     * 批量插入 动态tag列表
     * 
     * @param context
     * @param tags
     */
    public static int insertFeedTags(Context context, List<Tag> tags) {
        // A null or empty list returns 0 without touching the resolver.
        if (tags == null || tags.isEmpty()) {
            return 0;
        }
        // The array is sized to the list and filled in list order, so row i of the bulk insert is
        // tags.get(i).
        ContentValues contentValues[] = new ContentValues[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            contentValues[i] = tags.get(i).getFeedContentValue();
        }

        try {
            ContentResolver cr = context.getContentResolver();
            return cr.bulkInsert(JwProvider.FEED_TAG_URI, contentValues);
        } catch (Exception e) {
            Logger.debugWithTag("bulkInsertTag", e.getMessage());
        }
        return 0;
    }
    
    /**
     * 查询某个动态对应的全部标签
     * 
     * @param context
     * @param uid
     * @param userId
     * @return
     */
    public static ArrayList<Tag> queryFeedTags(Context context, String uid, String userId) {
        ArrayList<Tag> tagNameList = new ArrayList<Tag>();
        String where = "feedId =? and userId =?";
        String[] selectArgs = { uid, userId };
        // The arguments bind to the placeholders in order, uid to feedId and userId to userId; no
        // sort order is passed, so rows come back in the provider's order.
        Cursor cursor = context.getContentResolver().query(JwProvider.FEED_TAG_URI, null, where, selectArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Tag tag = new Tag();
                if (cursor != null) {
                    tag.tagContent = cursor.getString(cursor.getColumnIndex("tagcontent"));
                    tag.tagID = cursor.getInt(cursor.getColumnIndex("tagId"));
                    tag.feedId = cursor.getString(cursor.getColumnIndex("feedId"));
                    tag.userId = cursor.getString(cursor.getColumnIndex("userId"));
                }
                tagNameList.add(tag);
            }
            // The cursor is closed only after every row is copied; a null cursor gives an empty
            // list rather than null.
            cursor.close();
        }
        return tagNameList;
    }

}
