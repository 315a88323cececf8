/*
 * Keeps group membership rows in a content provider in step with given data, where each row links
 * a user id, a group id and a target id. Membership is checked with a count query. Stale rows are
 * removed by deleting each target not in a supplied list. Rows are written by updating first and
 * inserting only where the update matched nothing.
 */
package com.pellezo.school.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.pellezo.school.model.entity.GroupUser;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GroupUserDao {

    /**
     * Shared delete helper that returns the number of rows the provider reports removed.
     */
    private static int deleteByWhere(Context context, String where, String[] selectionArgs) {
        ContentResolver cr = context.getContentResolver();
        return cr.delete(GroupUser.Columns.URI, where, selectionArgs);
    }

    /**
     * Counts the rows for this user and group and returns true when that count is above zero.
     */
    public static boolean isGroupMember(Context context, String userId, String groupId) {
        String[] columns = {"count(1)"};
        String selection = "userid=? and groupid=?";
        String[] selectionArgs = {userId, groupId};
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(GroupUser.Columns.URI, columns, selection, selectionArgs, null);
        String s = null;
        if (null != c) {
            if (c.moveToFirst()) {
                // The count is read as text, and a null cursor or an empty result leaves s null,
                // which gives false.
                s = c.getString(0);
            }
            c.close();
        }

        int count = 0;
        // Only a non-empty, all-digit string is parsed, so any other value leaves count at zero.
        if (null != s && !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
            count = Integer.parseInt(s);
        }
        return count > 0 ? true : false;
    }

    /**
     * Removes this user and group's rows whose target is not in groupUsers, so only the listed
     * targets remain. A null or empty list deletes every row for the pair, and the deleted row
     * count is returned.
     */
    public static int deleteGroupUsers(Context context, String userId, String groupId, List<GroupUser> groupUsers) {
        int count = 0;
        if (null != groupUsers && groupUsers.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            for (GroupUser user : groupUsers) {
                // quote and escape each target id so it cannot break out of the SQL literal
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(user.getTargetid()))).append(",");
            }
            // Drops the trailing comma, so targets 7 and 9 become ('7','9'). The list is non-empty
            // here, so a comma is always present.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(')');
            StringBuilder where = new StringBuilder();
            where.append("targetid not in ").append(sb.toString())
                    .append(" and userid=? and groupid=?");
            Logger.debugWithTag("GroupUsers", "delete group where:" + where.toString());
            count = deleteByWhere(context, where.toString(), new String[]{userId, groupId});
        } else {
            count = deleteByWhere(context, "userid = ? and groupid = ?", new String[]{userId, groupId});
        }
        Logger.debugWithTag("GroupUsers", "delete group user count:" + count);
        return count;
    }

    /**
     * Each entry is updated by user, group and target. Any entry whose update matched no row is
     * then inserted, and failures are logged rather than thrown.
     */
    public static void bulkUpsert(Context context, List<GroupUser> groupUsers) {
        if (null != groupUsers && groupUsers.size() != 0) {
            try {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(15);
                for (GroupUser groupUser : groupUsers) {
                    String where = "userid = ? and groupid = ? and targetid=?";
                    String[] selectionArgs = {groupUser.getUserid(), groupUser.getGroupid(), groupUser.getTargetid()};
                    ContentProviderOperation op = ContentProviderOperation.newUpdate(GroupUser.Columns.URI)
                            .withValues(groupUser.getContentValues()).withSelection(where, selectionArgs)
                            .build();
                    ops.add(op);
                }

                ContentProviderResult[] results = context.getContentResolver().applyBatch("com.pellezo.school.provider", ops);
                Logger.debugWithTag("GroupUsers", "bulk isUpdate result:" + Arrays.toString(results));

                // Results follow the order of ops, which follows groupUsers, so index i matches a
                // result to its entry only when the lengths agree. Otherwise no inserts are made.
                if (null != results && results.length > 0 && results.length == groupUsers.size()) {
                    ops.clear();
                    // insert the rows that the update did not touch
                    for (int i = 0; i < results.length; i++) {
                        if (results[i].count.intValue() == 0) {
                            GroupUser groupUser = groupUsers.get(i);
                            ContentProviderOperation insertOp = ContentProviderOperation.newInsert(GroupUser.Columns.URI)
                                    .withValues(groupUser.getContentValues()).build();
                            ops.add(insertOp);
                        }
                    }

                    // The second batch runs only when at least one update matched nothing.
                    if (ops.size() > 0) {
                        results = context.getContentResolver().applyBatch("com.pellezo.school.provider", ops);
                        Logger.debugWithTag("GroupUsers", "bulk insert result:" + Arrays.toString(results));
                    }
                }
            } catch (Exception e) {
                Logger.debugThrowable("GroupUsers", "bulkCleanAndInsert", e);
            }
        }
    }


}
