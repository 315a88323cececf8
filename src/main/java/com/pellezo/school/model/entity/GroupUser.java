/*
 * Holds one user entry of a group and moves it between a Parcel, a row of the groupuser table read
 * through a Cursor, and ContentValues for writing. Columns names that table and gives its content
 * URI, column order and creation SQL. An entry's identity is the triple of group id, user id and
 * target id. equals and hashCode use only these three, and the table's unique constraint covers
 * the same columns, so objects equal here stand for one row.
 */
package com.pellezo.school.model.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

public class GroupUser implements Parcelable {
    private long id;
    private String groupid;
    private String userid;
    private long timestamp;
    private String name;
    private String avatar;
    private String targetCardid;
    private String targetid;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order. The Parcel constructor reads them back in exactly
     * this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(id);
        dest.writeString(groupid);
        dest.writeString(userid);
        dest.writeLong(timestamp);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(targetCardid);
        dest.writeString(targetid);
    }

    public GroupUser() {
        super();
    }

    /**
     * Sets only the three identity fields, which is enough for equals and hashCode; the rest stay
     * null or 0.
     */
    public GroupUser(String groupid, String userid, String targetid) {
        super();
        this.groupid = groupid;
        this.userid = userid;
        this.targetid = targetid;
    }

    public GroupUser(String groupid, String userid, long timestamp,
                     String name, String avatar, String targetCardid, String targetid) {
        super();
        this.groupid = groupid;
        this.userid = userid;
        this.timestamp = timestamp;
        this.name = name;
        this.avatar = avatar;
        this.targetCardid = targetCardid;
        this.targetid = targetid;
    }

    public GroupUser(long id, String groupid, String userid, String cardid,
                     long timestamp, String name, String avatar, String targetCardid, String targetid) {
        super();
        this.id = id;
        this.groupid = groupid;
        this.userid = userid;
        this.timestamp = timestamp;
        this.name = name;
        this.avatar = avatar;
        this.targetCardid = targetCardid;
        this.targetid = targetid;
    }

    public GroupUser(Parcel source) {
        super();

        this.id = source.readLong();
        this.groupid = source.readString();
        this.userid = source.readString();
        this.timestamp = source.readLong();
        this.name = source.readString();
        this.avatar = source.readString();
        this.targetCardid = source.readString();
        this.targetid = source.readString();
    }

    /**
     * Reads by position, so the cursor must come from a query that uses QUERY_COLUMNS. Index 3
     * (cardid) is not read; the other positions line up with the *_INDEX constants.
     */
    public GroupUser(Cursor cursor) {
        this.id = cursor.getLong(0);
        this.groupid = cursor.getString(1);
        this.userid = cursor.getString(2);
        this.timestamp = cursor.getLong(4);
        this.name = cursor.getString(5);
        this.avatar = cursor.getString(6);
        this.targetCardid = cursor.getString(7);
        this.targetid = cursor.getString(8);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTargetCardid() {
        return targetCardid;
    }

    public void setTargetCardid(String targetCardid) {
        this.targetCardid = targetCardid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    @Override
    public String toString() {
        return "GroupUser [id=" + id + ", groupid=" + groupid + ", userid="
                + userid + ", timestamp=" + timestamp + ", name=" + name
                + ", avatar=" + avatar + ", targetCardid=" + targetCardid
                + ", targetid=" + targetid + "]";
    }

    /**
     * Puts every field except id, so an insert lets SQLite assign the INTEGER PRIMARY KEY _ID. A
     * row whose group, user and target ids already exist breaks the unique constraint.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put(Columns.USERID, getUserid());
        values.put(Columns.TIMESTAMP, getTimestamp());
        values.put(Columns.NAME, getName());
        values.put(Columns.AVATAR, getAvatar());
        values.put(Columns.TARGET_CARDID, getTargetCardid());
        values.put(Columns.GROUPID, getGroupid());
        values.put(Columns.TARGETID, getTargetid());

        return values;
    }

    /**
     * Hashes the same three fields that equals compares, counting null as 0. Equal objects
     * therefore hash alike, and the type works as a HashSet or HashMap key.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((groupid == null) ? 0 : groupid.hashCode());
        result = prime * result
                + ((targetid == null)  ? 0 : targetid.hashCode());
        result = prime * result
                + ((userid == null) ? 0 : userid.hashCode());

        return result;
    }

    /**
     * Comparing getClass means an instance of a subclass never equals a GroupUser. Name, avatar,
     * timestamp and card fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GroupUser other = (GroupUser) obj;
        if (groupid == null) {
            if (other.groupid != null)
                return false;
        } else if (!groupid.equals(other.groupid))
            return false;
        if (targetid == null){
            if (other.targetid != null)
                return false;
        }
        else if (!targetid.equals(other.targetid))
            return false;
        if (userid == null) {
            if (other.userid != null)
                return false;
        } else if (!userid.equals(other.userid))
            return false;

        return true;
    }

    public static final Creator<GroupUser> CREATOR = new Creator<GroupUser>() {

        @Override
        public GroupUser createFromParcel(Parcel source) {
            return new GroupUser(source);
        }

        @Override
        public GroupUser[] newArray(int size) {
            return new GroupUser[size];
        }
    };

    public static class Columns implements BaseColumns {
        public static final String TABLE = "groupuser";

        /**
         * Content URI under the provider authority, with the table name as its path.
         */
        public static final Uri URI = Uri.parse("content://com.pellezo.school.provider/" + TABLE);

        public static final String GROUPID = "groupid";

        public static final String USERID = "userid";

        public static final String TIMESTAMP = "timestamp";

        public static final String NAME = "name";

        public static final String AVATAR = "avatar";

        public static final String CARDID = "cardid";

        public static final String TARGET_CARDID = "target_cardid";

        public static final String TARGETID = "targetid";

        /**
         * Positions in QUERY_COLUMNS; these, that array and the Cursor constructor must stay in
         * step.
         */
        public static final int ID_INDEX = 0;
        public static final int GROUPID_INDEX = 1;
        public static final int USERID_INDEX = 2;
        public static final int CARDID_INDEX = 3;
        public static final int TIMESTAMP_INDEX = 4;
        public static final int NAME_INDEX = 5;
        public static final int AVATAR_INDEX = 6;
        public static final int TARGET_CARDID_INDEX = 7;
        public static final int TARGETID_INDEX = 8;

        public static final String[] QUERY_COLUMNS = { _ID,GROUPID,USERID,
        CARDID,TIMESTAMP,NAME,AVATAR,TARGET_CARDID,TARGETID };

        /**
         * Sorts by _ID descending and carries a LIMIT clause, so a query that uses it returns at
         * most 15 rows.
         */
        public static final String DEFAULT_SORT_ORDER  = _ID + " desc limit 0,15";

        /**
         * IF NOT EXISTS makes the statement do nothing when the table is already there. The
         * targetid column has no declared type. The unique constraint over groupid, userid and
         * targetid rejects a second row with the same triple.
         */
        public static final String CREATE_TABLE_SQL = " create table IF NOT EXISTS " + TABLE + " ("
             + _ID + " INTEGER PRIMARY KEY,"
             + GROUPID + " TEXT,"
             + USERID + " TEXT,"
             + CARDID + " TEXT,"
             + TIMESTAMP + " INTEGER,"
             + NAME + " TEXT,"
             + AVATAR + " TEXT,"
             + TARGET_CARDID + " TEXT,"
             + TARGETID + ","
             + "unique" + "(" + GROUPID + "," + USERID + "," + TARGETID + "));";
    }
}
