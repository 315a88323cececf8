// Stand-in for the Renren SDK's RennClient (obfuscated): a(ctx) = getInstance, a(appId, apiKey, secret) = init,
// a() / a(token) = get / setAccessToken, b() = getUid, c() = isLogin, d() = logout, e() = isAuthorizeExpired,
// f() = getRennService. It signs no one in: it only keeps the token the app hands it.
package com.renn.rennsdk;

import android.content.Context;

public final class c_2 {
	private static c_2 instance;
	private a_2 token;
	private long uid;
	private final RennService service = new RennService();

	public static synchronized c_2 a(Context context) {
		if (instance == null)
			instance = new c_2();
		return instance;
	}

	public void a(String appId, String apiKey, String secretKey) {
		// nothing is sent to Renren, so the keys are not kept
	}

	public a_2 a() {
		return token;
	}

	public void a(a_2 token) {
		this.token = token;
	}

	public long b() {
		return uid;
	}

	public boolean c() {
		return token != null;
	}

	public void d() {
		token = null;
		uid = 0;
	}

	public boolean e() {
		return token == null || System.currentTimeMillis() > token.h + token.g * 1000;
	}

	public RennService f() {
		return service;
	}
}
