/*
 * Static facade over PrefsUtil for the signed-in account. Each getter reads one key, with "", 0,
 * 0L or false as its default, and each setter writes one key and applies it at once. Third-party
 * data lives in numbered slots keyed by account type, in unnumbered MAC-token fields, and in a
 * per-user JSON array of bindings. Keys are removed only by removeBoundAccount and logout, which
 * both clear slots and bindings. Several getters and setters are plain aliases of one another.
 */
package com.pellezo.school.activity.account;

import android.text.TextUtils;

import com.pellezo.net.PassportApi;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The signed-in account, kept in PrefsUtil: "userId" and "token" (read directly elsewhere too),
 * "account_mobile", and the keys below. Third-party slots are by type: 1 Weibo, 2 Renren, 3 LinkedIn.
 * Every set is applied at once.
 */
public final class AccountStore {
	/**
	 * The keys logout removes. The register slogans and the per-user bindings are not listed, so
	 * the slogans survive logout and the bindings are removed separately.
	 */
	private static final String[] ACCOUNT_KEYS = { "userId", "token", "account_mobile", "user_email",
			"account_complete", "account_login_v2", "account_need_set_pwd", "account_pre_reg", "account_integrity",
			"account_university", "account_company", "account_position", "third_type", "third_mac_algorithm",
			"third_mac_key", "third_refresh_token", "third_request_time", "third_access_scope",
			"touristsModeUserID", "touristsModeToken" };
	/**
	 * Prefixes of a third-party slot with the type number appended, so LinkedIn's token is stored
	 * under "third_token_3".
	 */
	private static final String[] SLOT_KEYS = { "third_id_", "third_name_", "third_token_", "third_expire_" };

	private static void removeSlot(int type) {
		for (String key : SLOT_KEYS) {
			PrefsUtil.remove(key + type);
		}
	}

	/**
	 * Each setter applies right after its single put, so every call persists on its own.
	 */
	private static void set(String key, String value) {
		PrefsUtil.putString(key, value);
		PrefsUtil.apply();
	}

	/**
	 * An absent key reads as the default "".
	 */
	private static String get(String key) {
		return PrefsUtil.getString(key, "");
	}

	private static void setInt(String key, int value) {
		PrefsUtil.putInt(key, value);
		PrefsUtil.apply();
	}

	private static void setLong(String key, long value) {
		PrefsUtil.putLong(key, value);
		PrefsUtil.apply();
	}

	private static void setBoolean(String key, boolean value) {
		PrefsUtil.putBoolean(key, value);
		PrefsUtil.apply();
	}

	public static String getUserId() {
		return get("userId");
	}

	public static String getCurrentUserId() {
		return getUserId();
	}

	public static void setUserId(String userId) {
		set("userId", userId);
	}

	public static String getToken() {
		return get("token");
	}

	public static void setToken(String token) {
		set("token", token);
	}

	public static String getUserMobile() {
		return get("account_mobile");
	}

	public static void setUserMobile(String mobile) {
		set("account_mobile", mobile);
	}

	public static void setUserEmail(String email) {
		set("user_email", email);
	}

	/** The name the account signs in with: its mobile, else its email. */
	public static String getAccountName() {
		return TextUtils.isEmpty(getUserMobile()) ? get("user_email") : getUserMobile();
	}

	/** The third-party name of the account, or the given name when there is none. */
	public static String getNickName(String name) {
		// Looks in the slot of the stored third_type, which reads 0 when it was never set.
		String thirdName = getThirdName(getThirdType());
		return TextUtils.isEmpty(thirdName) ? name : thirdName;
	}

	public static boolean isComplete() {
		return PrefsUtil.getBoolean("account_complete", false);
	}

	public static void setComplete(boolean complete) {
		setBoolean("account_complete", complete);
	}

	/** Signed in with a complete profile: set by markLoginV2. */
	public static boolean isDetailComplete() {
		return PrefsUtil.getBoolean("account_login_v2", false);
	}

	public static void markLoginV2() {
		setBoolean("account_login_v2", true);
	}

	/**
	 * Any non-zero stored value means a password must be set; 2 counts the same as 1.
	 */
	public static boolean needSetPwd() {
		return PrefsUtil.getInt("account_need_set_pwd", 0) != 0;
	}

	public static void setNeedSetPwd(int needSetPwd) {
		setInt("account_need_set_pwd", needSetPwd);
	}

	public static boolean isUserPreReg() {
		String preReg = get("account_pre_reg");
		// Only the exact strings "true" or "1" count; "TRUE", "yes" and "" give false.
		return "true".equals(preReg) || "1".equals(preReg);
	}

	public static void setUserPreReg(String preReg) {
		set("account_pre_reg", preReg);
	}

	public static int getIntegrity() {
		return PrefsUtil.getInt("account_integrity", 0);
	}

	public static void setIntegrity(int integrity) {
		setInt("account_integrity", integrity);
	}

	public static String getUniversityName() {
		return get("account_university");
	}

	public static void setUniversityName(String name) {
		set("account_university", name);
	}

	public static String getCompany() {
		return get("account_company");
	}

	public static void setCompany(String company) {
		set("account_company", company);
	}

	public static String getPosition() {
		return get("account_position");
	}

	public static void setPosition(String position) {
		set("account_position", position);
	}

	public static void setRegisterSlogan1(String slogan) {
		set("register_slogan1", slogan);
	}

	public static String getRegisterSlogan2() {
		return get("register_slogan2");
	}

	public static void setRegisterSlogan2(String slogan) {
		set("register_slogan2", slogan);
	}

	public static int getThirdType() {
		return PrefsUtil.getInt("third_type", 0);
	}

	public static void setThirdType(int type) {
		setInt("third_type", type);
	}

	public static String getThirdId(int type) {
		return get("third_id_" + type);
	}

	public static void setThirdId(int type, String id) {
		set("third_id_" + type, id);
	}

	public static String getThirdPartyId(int type) {
		return getThirdId(type);
	}

	public static void setThirdPartyId(int type, String id) {
		setThirdId(type, id);
	}

	public static String getThirdName(int type) {
		return get("third_name_" + type);
	}

	public static String getThirdPartyName(int type) {
		return getThirdName(type);
	}

	public static void setThirdPartyName(int type, String name) {
		set("third_name_" + type, name);
	}

	/** The name of the bound account of that type. */
	public static String getBindType(int type) {
		return getThirdName(type);
	}

	public static String getThirdToken(int type) {
		return get("third_token_" + type);
	}

	public static void setThirdToken(int type, String token) {
		set("third_token_" + type, token);
	}

	public static boolean hasThirdToken(int type) {
		return !TextUtils.isEmpty(getThirdToken(type));
	}

	public static long getThirdExpire(int type) {
		return PrefsUtil.getLong("third_expire_" + type, 0L);
	}

	public static void setThirdExpire(int type, long expire) {
		setLong("third_expire_" + type, expire);
	}

	// Renren's MAC token fields
	public static String getThirdMacAlgorithm() {
		return get("third_mac_algorithm");
	}

	public static void setThirdMacAlgorithm(String algorithm) {
		set("third_mac_algorithm", algorithm);
	}

	public static String getThirdMacKey() {
		return get("third_mac_key");
	}

	public static void setThirdMacKey(String key) {
		set("third_mac_key", key);
	}

	public static String getThirdRefreshToken() {
		return get("third_refresh_token");
	}

	public static void setThirdRefreshToken(String token) {
		set("third_refresh_token", token);
	}

	public static long getThirdRequestTime() {
		return PrefsUtil.getLong("third_request_time", 0L);
	}

	public static void setThirdRequestTime(long time) {
		setLong("third_request_time", time);
	}

	public static String getThirdAccessScope() {
		return get("third_access_scope");
	}

	public static void setThirdAccessScope(String scope) {
		set("third_access_scope", scope);
	}

	/** The third-party accounts bound to a user, as the JSON array of User.accountsToJSON. */
	public static String getThirdAccountBindJson(String targetId) {
		// Stored per target user through PrefsUtil's two-key form. The default "[]" makes parsing
		// an unset list give an empty array.
		return PrefsUtil.getString(targetId, "account_binds", "[]");
	}

	public static void setThirdAccountBindJson(String targetId, String json) {
		PrefsUtil.putString(targetId, "account_binds", json);
		PrefsUtil.apply();
	}

	/** Forgets the signed-in user's account of that type: its slot and its entry in the bindings. */
	public static void removeBoundAccount(int type) {
		// removeSlot does not apply its removals; the apply at the end persists them together with
		// the rewritten bindings.
		removeSlot(type);
		try {
			JSONArray binds = new JSONArray(getThirdAccountBindJson(getUserId()));
			JSONArray kept = new JSONArray();
			for (int i = 0; i < binds.length(); i++) {
				// Entries match on their "thirdId" text. Type 3 drops every entry whose thirdId is
				// "3" and keeps the rest in order; optString gives "" for entries without the
				// field, so those are kept.
				if (!String.valueOf(type).equals(binds.getJSONObject(i).optString("thirdId"))) {
					kept.put(binds.get(i));
				}
			}
			setThirdAccountBindJson(getUserId(), kept.toString());
		} catch (JSONException e) {
			// On malformed JSON the bindings are left unchanged, although the slot has already
			// been removed.
			Logger.error(e.toString());
		}
		PrefsUtil.apply();
	}

	/** Signs in as a tourist; the listener gets the tourist's userId once it is stored. */
	public static void loginAsTourist(StringResultListener listener) {
		PassportApi.touristLogin(new TouristLoginCallback(listener));
	}

	/** Drops the signed-in user's keys, third-party slots and bindings included. */
	public static void logout() {
		// This must run before the key loop, because the loop removes "userId", which is the id
		// that locates the bindings.
		PrefsUtil.remove(getUserId(), "account_binds");
		for (String key : ACCOUNT_KEYS) {
			PrefsUtil.remove(key);
		}
		for (int type = 1; type <= 3; type++) {
			removeSlot(type);
		}
		PrefsUtil.commit();
	}
}
