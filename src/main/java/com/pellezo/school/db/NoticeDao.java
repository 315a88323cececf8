/*
 * Stores and reads one summary row per user and message kind in the provider's message table.
 * getMessages reads up to 1024 rows, newest update first, and readMessages maps each cursor row
 * onto a Message by column position. saveMessages and syncMessages merge incoming ContentValues:
 * for each row they delete and insert, update or insert, keyed on userId and type and, for some
 * types, also resourceId or targetId. The read, save and sync entry points synchronize on the
 * class, so they don't interleave with each other, but the plain update and delete helpers do not.
 */
package com.pellezo.school.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pellezo.school.message.MessageConstants;
import com.pellezo.school.model.entity.Message;

import java.util.ArrayList;

/**
 * message 数据访问
 */
public final class NoticeDao {

  /**
   * 获取消息
   */
  public static synchronized ArrayList<Message> getMessages(Context context, String selections) {
    // The row cap is carried inside the sort-order string, and selections is used as a raw clause
    // with no bound arguments.
    Cursor c = context.getContentResolver().query(JwProvider.MESSAGE_URI, null, selections, null, "updateTime DESC LIMIT 1024");
    return readMessages(context, c, new ArrayList<Message>());
  }

  // sortOrder 不会传给查询
  private static Cursor queryMessages(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Cursor c = context.getContentResolver().query(JwProvider.MESSAGE_URI, projection, selection, selectionArgs, null);
    return c;
  }

  public static int updateMessages(Context context, ContentValues values, String selection, String[] selectionArgs) {
    return context.getContentResolver().update(JwProvider.MESSAGE_URI,
      values, selection, selectionArgs);
  }

  public static int deleteMessagesWhere(Context context, String where, String[] whereArgs) {
    return context.getContentResolver().delete(
      JwProvider.MESSAGE_URI, where, whereArgs);
  }

  /**
   * A null or empty type widens the delete to every row with that resourceId, whatever its type.
   */
  public static int deleteMessagesByResource(Context context, String resourceId, String type) {
    String where;
    String[] args;
    if (!TextUtils.isEmpty(type)) {
      where = "resourceId=? and type=?";
      args = new String[]{resourceId, type};
    } else {
      where = "resourceId=?";
      args = new String[]{resourceId};
    }
    return deleteMessagesWhere(context, where, args);
  }

  public static int deleteMessagesByResourceAndUser(Context context, String resourceId, String userId) {
    return context.getContentResolver().delete(JwProvider.MESSAGE_URI, "resourceId=? and userId=?", new String[]{resourceId, userId});
  }

  /**
   * Columns are read by position 0 to 20, so this depends on the query with a null projection
   * returning the table's columns in that order. The cursor is closed here after the last row. A
   * null cursor returns the list unchanged.
   */
  private static ArrayList<Message> readMessages(Context context, Cursor c, ArrayList<Message> messages) {
    if (c != null && messages != null) {
      c.moveToFirst();

      while (!c.isAfterLast()) {
        Message message = new Message();
        message.setId(c.getString(0));
        message.userId = c.getString(1);
        message.messageId = c.getString(2);
        message.type = c.getInt(3);
        message.createTime = c.getLong(4);
        message.updateTime = c.getLong(5);
        message.maxId = c.getString(6);
        message.totalCount = c.getInt(7);
        message.unreadCount = c.getInt(8);
        message.userNames = c.getString(9);
        message.resourceId = c.getString(10);
        message.resourceType = c.getInt(11);
        message.resourceTitle = c.getString(12);
        message.avatar = c.getString(13);
        message.content = c.getString(14);
        message.name = c.getString(15);
        message.desc = c.getString(16);
        message.agreeApply = c.getInt(17);
        message.reason = c.getString(18);
        message.targetId = c.getString(19);
        message.title = c.getString(20);

        // sortKey is set from type alone rather than read from the cursor.
        if (message.type == 10006) {
          message.sortKey = 1;
        } else if (message.type == 10010) {
          message.sortKey = 2;
        } else {
          message.sortKey = 0;
        }

        messages.add(message);
        c.moveToNext();
      }

      c.close();
    }
    return messages;
  }

  /**
   * Returns the row id parsed from the uri of the inserted row, but the callers in this class
   * ignore it.
   */
  private static long insertMessage(Context context, ContentValues todoValues) {
    Uri uri = context.getContentResolver().insert(JwProvider.MESSAGE_URI, todoValues);
    return ContentUris.parseId(uri);
  }

  /**
   * 保存获得系统消息
   *
   * @return 没有保存任何未读消息时为 true
   */
  public synchronized static boolean saveMessages(Context context, String userId, ContentValues[] contentValues) {
    // order stays true until a row with a nonzero unreadCount is handled. Any such row turns it
    // false, even a 10006 row that ends up replacing nothing.
    boolean order = true;
    if (contentValues != null && contentValues.length > 0) {
      for (ContentValues values : contentValues) {
        // Each row must carry type and unreadCount, because unboxing a missing value throws.
        int type = values.getAsInteger("type");
        int unreadCount = values.getAsInteger("unreadCount");
        // Rows with no unread items are skipped, so this method never removes or replaces a stored
        // row for them.
        if (unreadCount == 0) {
          continue;
        }
        // One row per resource and type of this user: the old one is deleted before the insert.
        if (type == 10001 || type == 10009) {
          String resourceId = values.getAsString("resourceId");
          deleteMessagesWhere(context, "resourceId=? and type=? and userId=?", new String[]{resourceId, type + "", userId});
          insertMessage(context, values);
          order = false;
        } else if (type == 10007
          || type == 10008) {
          // One row per target and type of this user.
          String targetId = values.getAsString("targetId");
          deleteMessagesWhere(context, "targetId=? and type=? and userId=?", new String[]{targetId, type + "", userId});
          insertMessage(context, values);
          order = false;
        } else if (type == 10006) {
          // Finds the largest stored messageId among this user's 10006 rows by casting it to int.
          // When there are no such rows, max() gives SQL NULL and maxId stays "0".
          String[] queryFields = {"max(cast(messageId as int)) as messageId"};
          String where = "userId=? and type=?";
          Cursor c = queryMessages(context, queryFields, where, new String[]{userId, "" + type}, null);
          String maxId = "0";
          if (c != null) {
            c.moveToFirst();

            if (!c.isAfterLast() && !c.isNull(0)) {
              maxId = c.getString(0);
            }
            c.close();
          }

          // The stored side is the largest messageId and the incoming side is the maxId field. The
          // row is replaced whenever these two strings differ, and with no stored row the stored
          // side is "0".
          String remoteMaxId = values.getAsString("maxId");
          // Replacement happens only when both ids are present and differ. The delete matches the
          // type for this user only.
          if (!TextUtils.isEmpty(maxId) && !TextUtils.isEmpty(remoteMaxId) && !maxId.equals(remoteMaxId)) {
            deleteMessagesWhere(context, "type=? and userId=?", new String[]{"" + type, userId});
            insertMessage(context, values);
          }
          order = false;
        } else {
          // Any other type keeps a single row per type and user: the previous row is removed
          // before the insert.
          deleteMessagesWhere(context, "type=? and userId=?", new String[]{type + "", userId});
          insertMessage(context, values);
          order = false;
        }
      }

    }
    return order;
  }

  /**
   * 同步消息
   */
  public static synchronized void syncMessages(Context context, String userId, ContentValues[] contents, ContentValues[] messageArr) {
    if (contents != null && contents.length > 0) {
      for (ContentValues values : contents) {
        int unreadCount = values.getAsInteger("unreadCount");
        String type = values.getAsString("type");

        String messageType = values.getAsString("type");
        boolean exist = false;
        String where;
        String[] whereArgs;
        // Types accepted by Message.messageCanDelete are matched down to resource id and resource
        // type, so each resource keeps its own row. Other types share one row per user and type.
        // For the first group resourceType is written into the SQL directly and must be present,
        // or unboxing throws.
        if (Message.messageCanDelete(messageType)) {
          where = "userId=? and type=? and resourceId=? and resourceType=" + values.getAsInteger("resourceType").intValue();
          whereArgs = new String[]{userId, messageType, values.getAsString("resourceId")};
        } else {
          where = "userId=? and type=?";
          whereArgs = new String[]{userId, messageType};
        }
        // Only the existence of a row matters here, so the row count of a full query decides
        // between update and insert.
        Cursor cursor = queryMessages(context, null, where, whereArgs, null);
        if (cursor != null) {
          if (cursor.getCount() > 0) {
            exist = true;
          }
          cursor.close();
        }

        String userNames = values.getAsString("userNames");

        if (exist) {
          String updateWhere;
          String[] updateWhereArgs;
          // type and messageType come from the same key, so this rebuilds the clause used by the
          // existence query.
          if (Message.messageCanDelete(type)) {
            updateWhere = "userId=? and type=? and resourceId=? and resourceType=" + values.getAsInteger("resourceType").intValue();
            updateWhereArgs = new String[]{userId, type, values.getAsString("resourceId")};
          } else {
            updateWhere = "userId=? and type=?";
            updateWhereArgs = new String[]{userId, type};
          }
          // An existing row is overwritten only when the incoming values carry user names or the
          // type is NEWS; otherwise it is left as stored.
          if ((!TextUtils.isEmpty(userNames)) || MessageConstants.MessageType.NEWS.name().equals(type)) {
            context.getContentResolver().update(JwProvider.MESSAGE_URI, values, updateWhere, updateWhereArgs);
          }
        } else if ((unreadCount > 0
          || MessageConstants.MessageType.CONNECTION.name().equals(type)) && (!TextUtils.isEmpty(userNames))) {
          // Reached when no row exists, the incoming row has unread items or is of type
          // CONNECTION, and it names users.
          context.getContentResolver().insert(JwProvider.MESSAGE_URI, values);
        } else if (MessageConstants.MessageType.NEWS.name().equals(type)) {
          // A missing NEWS row is inserted even when it has no unread items or user names.
          context.getContentResolver().insert(JwProvider.MESSAGE_URI, values);
        }
      }
    }

    if (messageArr != null && messageArr.length > 0) {
      // Individual messages go to MessageDao.insertMessagesIfAbsent after the summary rows are
      // merged, whether or not contents was empty.
      MessageDao.insertMessagesIfAbsent(context, userId, messageArr);
    }
  }

  /**
   * Sets unreadCount to 0 on every row of the user whose maxId column equals the given value; a
   * maxId that no row holds changes nothing.
   */
  public static void clearUnreadCount(Context context, String userId, String maxId) {
    String where = "userId=? and maxId=?";
    ContentValues values = new ContentValues();
    values.put("unreadCount", 0);
    updateMessages(context, values, where, new String[]{userId, maxId});
  }
}
