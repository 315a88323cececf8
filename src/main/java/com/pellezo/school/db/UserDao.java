/*
 * Stores contact and profile records in the provider table at JwProvider.USER_URI, where each row
 * is keyed by an owner userid and a targetid. Writes go through toContentValues, which copies the
 * BaseUser fields and adds initials and full pinyin for name, company and title. Reads go through
 * readUser, which maps named columns back onto a User. Third-party account bindings and an
 * integrity value live in AccountStore rather than the table, so the save, update and delete paths
 * update AccountStore for User objects and the single-user queries merge the stored JSON back in.
 * Several single-user updates match only rows with usertype '1'.
 */
package com.pellezo.school.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.PinyinUtils;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * 用户表
 */
public final class UserDao {
    
    /**
     * 返回id
     * 
     * @param ctx
     * @param cv
     * @return
     */
    private static long insertRow(Context ctx, ContentValues cv) {
        // Starts at -1, which is returned when the insert or the id parsing throws; otherwise
        // ContentUris.parseId takes the row id from the last path segment of the returned Uri.
        long r = -1;
        try {
            ContentResolver cr = ctx.getContentResolver();
            Uri ret = cr.insert(JwProvider.USER_URI, cv);
            r = ContentUris.parseId(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
    /**
     * 更新用户
     */
    private static int updateRow(Context ctx, ContentValues cv, String where, String[] selectArgs) {
        // Returns the provider's count of updated rows.
        ContentResolver cr = ctx.getContentResolver();
        return cr.update(JwProvider.USER_URI, cv, where, selectArgs);
    }
    
    /**
     * 返回删除多少条
     * 
     * @param ctx
     * @param where
     * @param selectArgs
     * @return
     */
    private static int deleteRows(Context ctx, String where, String[] selectArgs) {
        ContentResolver cr = ctx.getContentResolver();
        return cr.delete(JwProvider.USER_URI, where, selectArgs);
    }
    
    public static int bulkInsertUsers(Context ctx, Collection<BaseUser> objects) {
        if (objects == null || objects.isEmpty()) {
            return 0;
        }
        // Builds one row per user in the collection's iteration order, with createTime included,
        // and sends them in one bulkInsert; a null or empty collection returns 0 first.
        ContentValues cvs[] = new ContentValues[objects.size()];
        int i = 0;
        for (BaseUser u : objects) {
            ContentValues cv = toContentValues(u, true);
            cvs[i++] = cv;
        }
        ContentResolver cr = ctx.getContentResolver();
        return cr.bulkInsert(JwProvider.USER_URI, cvs);
    }
    
    
    public static long saveUser(Context ctx, BaseUser user) {
        if (null != user) {
            // The row's owner id is overwritten with the "userId" preference, defaulting to "0",
            // so the caller's owner id is not what gets saved.
            user.setUserId(PrefsUtil.getString("userId", "0"));
        }
        
        if (null != user && user instanceof User) {
            // For a full User, its account bindings are written to AccountStore under the target
            // id, and so is integrity when the target is the AccountStore user; this happens
            // before the insert and whatever its outcome.
            AccountStore.setThirdAccountBindJson(user.getTargetId(), ((User) user).accountsToJSON());
            if (TextUtils.equals(user.getTargetId(), AccountStore.getUserId())) {
                AccountStore.setIntegrity(((User) user).getIntegrity());
            }
        }
        ContentValues cv = toContentValues(user, true);
        // Returns the new row id, or -1 on failure.
        return insertRow(ctx, cv);
    }

    public static int updateUser(Context ctx, BaseUser user,boolean u) {
    	if (null != user && user instanceof User) {
            AccountStore.setThirdAccountBindJson(user.getTargetId(), ((User) user).accountsToJSON());
            if (TextUtils.equals(AccountStore.getUserId(),user.getTargetId())) {
                AccountStore.setIntegrity(((User) user).getIntegrity());
            }
        }
    	ContentValues cv=new ContentValues();
    	// The row is matched by the user's own userid and targetid, and every column from
    	// toContentValues, createTime included, is overwritten.
    	String where = "userid = ? and targetid = ?";
    	String []arg={user.getUserId(),user.getTargetId()};
        cv=toContentValues(user, true);
    	return updateRow(ctx, cv, where, arg);
    }
     
    public static int deleteUserTarget(Context ctx, String userId, String targetId) {
        // Deleting a target also resets its stored account bindings to an empty JSON array, and
        // resets integrity to 0 when the target is the AccountStore user.
        AccountStore.setThirdAccountBindJson(targetId, "[]");
        if (TextUtils.equals(targetId, AccountStore.getUserId())) {
            AccountStore.setIntegrity(0);
        }
        String where = "userid = ? and targetid = ?";
        String[] selectArgs = {userId, targetId};
        return deleteRows(ctx, where, selectArgs);
    }
    
    public static void deleteTargets(Context ctx, String userId, String[] targetIds) {
        // A null or empty id array sends no delete, and the number of rows deleted is not
        // returned.
        if (targetIds != null && targetIds.length > 0) {
            // one placeholder per target id
            String[] placeholders = new String[targetIds.length];
            Arrays.fill(placeholders, "?");
            // Arguments follow the SQL order, with userId first for "userid = ?" and then the ids
            // for the IN list; for example, targets {a, b} give "targetid in (?,?)" with args
            // {userId, a, b}.
            String[] selectArgs = new String[targetIds.length + 1];
            selectArgs[0] = userId;
            System.arraycopy(targetIds, 0, selectArgs, 1, targetIds.length);
            String where = "userid = ? and targetid in (" + TextUtils.join(",", placeholders) + ")";
            deleteRows(ctx, where, selectArgs);
        }
    }
    
    private static Cursor queryCursor(Context ctx, String[] columns, String where, String[] sel_args, String order) {
        ContentResolver cr = ctx.getContentResolver();
        return cr.query(JwProvider.USER_URI, columns, where, sel_args, order);
    }
    
    private static List<BaseUser> queryUsers(Context ctx, String[] columns, String where, String[] sel_args, String order) {
        // All columns are requested through a null projection, which readUser needs because it
        // looks up each column by name.
        Cursor cursor = queryCursor(ctx, null, where, sel_args, order);
        if (cursor != null) {
            List<BaseUser> users = new ArrayList<BaseUser>(cursor.getCount());
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs and the list stays empty.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                User user = new User();
                readUser(cursor, user);
                users.add(user);
            }
            cursor.close();
            return users;
        } else {
            // A null cursor yields the immutable Collections.emptyList, while a non-null cursor
            // gives a mutable ArrayList.
            return Collections.emptyList();
        }
        
    }
    
    private static void readUser(Cursor cursor, BaseUser user) {
        user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
        user.setTargetId(cursor.getString(cursor.getColumnIndex("targetid")));
        user.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
        user.setCity(cursor.getString(cursor.getColumnIndex("city")));
        user.setVipState(cursor.getString(cursor.getColumnIndex("vipstate")));
        user.setDisplayNameHead(cursor.getString(cursor.getColumnIndex("displayNameHead")));
        user.setDisplayNamePinyin(cursor.getString(cursor.getColumnIndex("displaynamepinyin")));
        user.setCompany(cursor.getString(cursor.getColumnIndex("company")));
        user.setCompanyHead(cursor.getString(cursor.getColumnIndex("companyHead")));
        user.setCompanyPinyin(cursor.getString(cursor.getColumnIndex("companypinyin")));
        user.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
        user.setIndustryId(cursor.getString(cursor.getColumnIndex("industryId")));
        user.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        user.setTitleHead(cursor.getString(cursor.getColumnIndex("titleHead")));
        user.setTitlePinyin(cursor.getString(cursor.getColumnIndex("titlepinyin")));
        user.setDep(cursor.getString(cursor.getColumnIndex("dep")));
        user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        // If reading sync or followtype throws, the exception is printed and the fields after them
        // are still read.
        try {
            user.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
            user.setFollowType(cursor.getInt(cursor.getColumnIndex("followtype")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        user.setWeibo(cursor.getString(cursor.getColumnIndex("weibo")));
        user.setUserType(cursor.getString(cursor.getColumnIndex("usertype")));
        
        user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        user.setLastLogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
        user.setworkDesc(cursor.getString(cursor.getColumnIndex("workdes")));
        user.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        user.setCollege(cursor.getString(cursor.getColumnIndex("college")));
    }
    
    public static User queryUser(Context ctx, String targetId) {
        // Looks up the owner's own record, where userid and targetid both equal the given id and
        // usertype is "1".
        String where = "userid=? and targetid=? and usertype=?";
        String arg[] = {targetId, targetId, "1"};
        Cursor cursor = ctx.getContentResolver().query(JwProvider.USER_URI, null, where, arg, null);
        User u = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                u = new User();
                readUser(cursor, u);
                // Bindings are parsed from the JSON that AccountStore holds for the user id, and a
                // parse failure is printed while the user is still returned; integrity comes from
                // AccountStore's single stored value.
                if (!TextUtils.isEmpty(u.getUserId())) {
                    try {
                        String jsonString = AccountStore.getThirdAccountBindJson(u.getUserId());
                        JSONArray jsonArray = new JSONArray(jsonString);
                        u.parseAccountList(jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    u.setIntegrity(AccountStore.getIntegrity());
                }
            }
            cursor.close();
        }
        return u;
    }
    
    public static BaseUser queryBaseUser(Context ctx, String userId, String targetId) {
        BaseUser u = null;
        // Matches by owner and target without the usertype filter, and attaches the bindings
        // stored under the target id.
        Cursor cursor = queryCursor(ctx, null, "userid=? and targetid=?", new String[]{userId, targetId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                u = new User();
                readUser(cursor, u);

                try {
                    String jsonString = AccountStore.getThirdAccountBindJson(u.getTargetId());
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ((User) u).parseAccountList(jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return u;
    }
    
    public static List<BaseUser> queryUsersBySync(Context ctx, String userId) {
        // Selects this owner's rows whose sync is anything other than '0'.
        return queryUsers(ctx, null, "sync!='0' and userid =?", new String[]{userId},
                null);
    }
    
    /**
     * 
     * 修改联系人信息
     * 
     */
    public static void saveOrUpdateUser(Context ctx, User user) {
        if (user != null) {
            // Existence is tested through queryUser with the user's userid, which finds the row
            // where userid equals targetid and usertype is "1". If found, the row matching the
            // user's userid and targetid is updated; otherwise a new row is inserted whose owner
            // id comes from preferences.
            if (queryUser(ctx, user.getUserId()) != null) {
                updateUser(ctx, user,true);
            } else {
                saveUser(ctx, user);
            }
        }
    }
    
    
    /**
     * 返回当前用户联系人
     * 
     * @param ctx
     * @return
     */
    public static List<BaseUser> queryFollowedUsers(Context ctx, String userId) {
        // Returns this owner's rows with followtype 1 or 3, newest createTime first.
        return queryUsers(ctx, null, "userid = ? and followtype in (1, 3)", new String[]{userId}, "createTime DESC");
    }
    
    public static List<BaseUser> queryFollowedUsersByName(Context ctx, String userId, String name) {
        
        // A "%" is appended, so the name is a prefix match; for example, "Li" matches both "Li"
        // and "Lin".
        return queryUsers(ctx, null, "userid = ? and followtype in (1, 3) and display_name like ?",
                new String[]{userId, name + "%"}, "createTime DESC");
    }
    
    // 不要更新avatar字段
    public static int updateUserKeepAvatar(Context ctx, User user) {
        String where = "userid=? and usertype='1'";
        String[] whereArgs = {user.getUserId()};
        // The whole row is rebuilt from the User, and then avatar is removed so the stored avatar
        // survives; every usertype '1' row for that userid is updated.
        ContentValues cv = toContentValues(user, true);
        cv.remove("avatar");
        ContentResolver cr = ctx.getContentResolver();
        return cr.update(JwProvider.USER_URI, cv, where, whereArgs);
    }
    
    public static int updateVipState(Context ctx, String userId, String vipState) {
        String where = "userid=? and usertype='1'";
        String[] whereArgs = {userId};
        ContentValues cv = new ContentValues();
        // userid is written back with the same value it is matched on, so the key does not change.
        cv.put("userid", userId);
        cv.put("vipstate", vipState);
        return updateRow(ctx, cv, where, whereArgs);
    }
    
    public static boolean refreshUser(Context ctx, User user) {
        boolean ret = false;
        String where = "userid=? and usertype='1'";
        String[] whereArgs = {user.getUserId()};
        // Reloads the passed User in place from its usertype '1' row and returns true only when
        // such a row exists; with no row, the object is left as it was.
        Cursor c = ctx.getContentResolver().query(JwProvider.USER_URI, null, where, whereArgs, null);
        if (c != null) {
            if (c.moveToFirst()) {
                
                readUser(c, user);
                
                try {
                    String jsonString = AccountStore.getThirdAccountBindJson(user.getUserId());
                    JSONArray jsonArray = new JSONArray(jsonString);
                    user.parseAccountList(jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                ret = true;
            }
            c.close();
        }
        return ret;
    }
    
    public static int updateFollowType(Context ctx, String userId, String targetId, int followType) {
        String where = "userid = ? and targetid = ?";
        String[] whereArgs = {userId, targetId};
        ContentValues cv = new ContentValues();
        cv.put("followtype", followType);
        return updateRow(ctx, cv, where, whereArgs);
    }
    
    
    public static void updateFollowTypeIfExists(Context ctx, String userId, String targetId, int followType){
        // Queries the row first and sends the follow-type update only when it exists.
        BaseUser u = queryBaseUser(ctx, userId, targetId);
        if(u != null){
            updateFollowType(ctx, userId, targetId, followType);
        }
    }
    
    public static int updateAvatar(Context ctx, String userId, String avatar) {
        String where = "usertype ='1' and userid =?";
        String[] whereArgs = {userId};
        ContentValues cv = new ContentValues();
        // Only the usertype '1' row for this userid gets the new avatar, and the key is rewritten
        // unchanged.
        cv.put("userid", userId);
        cv.put("avatar", avatar);
        return updateRow(ctx, cv, where, whereArgs);
    }
    
    public static int updateSync(Context ctx, String userId, int sync) {
        String where = "usertype ='1' and userid =?";
        String[] whereArgs = {userId};
        ContentValues cv = new ContentValues();
        // Sets sync only on the usertype '1' row for this userid.
        cv.put("sync", sync);
        return updateRow(ctx, cv, where, whereArgs);
    }
    
    /**
     * The created flag decides whether createTime is written, and every call in this class passes
     * true.
     */
    private static ContentValues toContentValues(BaseUser u, boolean created) {
        ContentValues cv = new ContentValues();
        cv.put("userid", u.getUserId());
        cv.put("targetid", u.getTargetId());
        cv.put("display_name", u.getDisplayName());
        cv.put("company", u.getCompany());
        cv.put("title", u.getTitle());
        cv.put("dep", u.getDep());
        cv.put("industry", u.getIndustry());
        cv.put("industryId", u.getIndustryId());
        cv.put("city", u.getCity());
        cv.put("vipstate", u.getVipState());
        cv.put("mobile", u.getMobile());
        cv.put("phone", u.getPhone());
        cv.put("email", u.getEmail());
        cv.put("avatar", u.getAvatar());
        cv.put("sync", u.getSync());
        cv.put("usertype", u.getUserType());
        cv.put("followtype", u.getFollowType());
        cv.put("workdes", u.getworkDesc());
        cv.put("lastlogin", u.getLastLogin());
        
        // The Head and pinyin columns are recomputed from the current name, company and title on
        // each write, so they follow the text just stored rather than any values already held in
        // those User fields.
        cv.put("displayNameHead", PinyinUtils.getInitials(u.getDisplayName()));
        cv.put("companyHead", PinyinUtils.getInitials(u.getCompany()));
        cv.put("titleHead", PinyinUtils.getInitials(u.getTitle()));
        
        cv.put("displaynamepinyin", PinyinUtils.toPinyin(u.getDisplayName()));
        cv.put("companypinyin", PinyinUtils.toPinyin(u.getCompany()));
        cv.put("titlepinyin", PinyinUtils.toPinyin(u.getTitle()));
        
        if(created){
            cv.put("createTime", u.getCreateTime());
        }
        cv.put("college", u.getCollege());

        return cv;
    }
    
    public static String queryAvatar(Context ctx, String userId) {
        String cols[] = {"avatar"};
        // The owner's own row is the one where userid equals targetid, and only the avatar column
        // is fetched.
        Cursor c = queryCursor(ctx, cols, "userid = ? and targetid = ?",
                new String[]{userId, userId}, null);
        if (c != null) {
            // Returns an empty string when there is no row or no cursor, and the finally block
            // closes the cursor even on the early return.
            try {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
                return "";
            } finally {
                c.close();
            }
        } else {
            return "";
        }
        
    }
    
}
