package com.pellezo.school.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static wrapper over the default SharedPreferences with one shared Editor: puts wait for
 * commit()/apply()/flush()/update(). A user's own keys are stored as uid + "_" + key. The "app"
 * file keeps what outlives the user's data (first run, school list date).
 * 
 * Before init(Context) the application that is being created is used.
 */
public final class PrefsUtil {
	private static SharedPreferences prefs, appPrefs;
	private static SharedPreferences.Editor editor, appEditor;

	public static synchronized void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		appPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
		editor = prefs.edit();
		appEditor = appPrefs.edit();
	}

	private static synchronized void ensureInit() {
		if (prefs == null) {
			try {
				init((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
			} catch (Exception e) {
				throw new IllegalStateException("PrefsUtil used before init", e);
			}
		}
	}

	private static SharedPreferences prefs() {
		ensureInit();
		return prefs;
	}

	private static SharedPreferences.Editor editor() {
		ensureInit();
		return editor;
	}

	private static String userKey(String uid, String key) {
		return uid + "_" + key;
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public static String loadCache(String key, String defValue) {
		return getString(key, defValue);
	}

	public static String getString(String uid, String key, String defValue) {
		return getString(userKey(uid, key), defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static boolean loadCache(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public static boolean getUserBoolean(String uid, String key, boolean defValue) {
		return getBoolean(userKey(uid, key), defValue);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static int loadCache(String key, int defValue) {
		return getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void putString(String key, String value) {
		editor().putString(key, value);
	}

	public static void put(String key, String value) {
		putString(key, value);
	}

	public static void saveString(String key, String value) {
		putString(key, value);
	}

	public static void putString(String uid, String key, String value) {
		putString(userKey(uid, key), value);
	}

	public static void putUserString(String uid, String key, String value) {
		putString(userKey(uid, key), value);
	}

	public static void putBoolean(String key, boolean value) {
		editor().putBoolean(key, value);
	}

	public static void saveCache(String key, boolean value) {
		putBoolean(key, value);
	}

	/** Written at once, without waiting for commit(). */
	public static void putBooleanNow(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean(key, value);
	}

	public static void putBoolean(String uid, String key, boolean value) {
		putBoolean(userKey(uid, key), value);
	}

	public static void put(String uid, String key, boolean value) {
		putBoolean(userKey(uid, key), value);
	}

	public static void putUserBoolean(String uid, String key, boolean value) {
		putBoolean(userKey(uid, key), value);
	}

	public static void putInt(String key, int value) {
		editor().putInt(key, value);
	}

	public static void setInt(String key, int value) {
		putInt(key, value);
	}

	public static void putLong(String key, long value) {
		editor().putLong(key, value);
	}

	public static void saveLong(String key, long value) {
		putLong(key, value);
	}

	public static void putLong(String uid, String key, long value) {
		putLong(userKey(uid, key), value);
	}

	public static void putUserLong(String uid, String key, long value) {
		putLong(userKey(uid, key), value);
	}

	public static void remove(String key) {
		editor().remove(key);
	}

	public static void remove(String uid, String key) {
		remove(userKey(uid, key));
	}

	/** Drops every key on the next commit. */
	public static void clear() {
		editor().clear();
	}

	public static boolean commit() {
		return editor().commit();
	}

	public static void apply() {
		editor().apply();
	}

	public static void flush() {
		commit();
	}

	public static void update() {
		commit();
	}

	/** Writes all pending edits, of both files. */
	public static void clearAll() {
		commit();
		commitApp();
	}

	public static boolean getAppBoolean(String key, boolean defValue) {
		ensureInit();
		return appPrefs.getBoolean(key, defValue);
	}

	public static long getAppLong(String key, long defValue) {
		ensureInit();
		return appPrefs.getLong(key, defValue);
	}

	public static void putAppBoolean(String key, boolean value) {
		ensureInit();
		appEditor.putBoolean(key, value);
	}

	public static void putAppLong(String key, long value) {
		ensureInit();
		appEditor.putLong(key, value);
	}

	public static boolean commitApp() {
		ensureInit();
		return appEditor.commit();
	}
}
