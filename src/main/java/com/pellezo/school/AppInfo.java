/*
 * Collects device and build facts for the app. init() caches the package version, display size,
 * ANDROID_ID and Wi-Fi MAC in fields, and the getters return those cached values. Model,
 * manufacturer, OS and package name are read live from Build and the Context on each call. Until
 * init() runs, the cached text getters return null (version name returns "") and the numeric ones
 * return 0. The from id and client type hold only what a caller sets.
 */
package com.pellezo.school;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.pellezo.school.util.PrefsUtil;

/**
 * Device and build facts, read once by init(); JwApplication sends them as common request
 * params.
 */
public final class AppInfo {
	private final Context context;
	private String versionName = "";
	private int versionCode;
	private String uniqId, mac, screen, fromId, clientType;
	private int screenHeight;

	public AppInfo(Context context) {
		this.context = context;
	}

	public void init() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, versionName stays "" and versionCode stays 0.
			e.printStackTrace();
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		// Width comes first, so a 1080 by 1920 display gives "1080*1920"; the height is also kept
		// alone for getScreenHeight.
		screen = metrics.widthPixels + "*" + metrics.heightPixels;
		uniqId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service and missing connection info both leave mac as "" instead of
		// null.
		WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
		mac = wifiInfo == null ? "" : wifiInfo.getMacAddress();
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getFrom() {
		return fromId;
	}

	public String getAppId() {
		return context.getPackageName();
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getOs() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public String getUniqId() {
		return uniqId;
	}

	public String getMac() {
		return mac;
	}

	public String getScreen() {
		return screen;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Returns the same value as getVersionName.
	 */
	public String getVersion() {
		return versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * The version code as text, for example "0" when init never found the package.
	 */
	public String getVersionCode() {
		return String.valueOf(versionCode);
	}

	/** The signed-in user. */
	public String getUserId() {
		// Read on each call from the same "userId" preference AccountStore writes, so it follows
		// sign-in and logout without init; it is "" when the key is absent.
		return PrefsUtil.getString("userId", "");
	}
}
