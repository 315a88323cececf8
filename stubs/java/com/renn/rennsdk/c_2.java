// Stand-in for the Renren SDK's RennClient (obfuscated): a(ctx) = getInstance, a(appId, apiKey, secret) = init,
// a() / a(token) = get / setAccessToken, b() = getUid, c() = isLogin, d() = logout, e() = isAuthorizeExpired,
// f() = getRennService, a(activity, listener) = login. It signs no one in: it keeps the token the app hands it,
// and login hands back a token of its own for one stand-in Renren user and reports success.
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

	public void a(android.app.Activity activity, d_2 listener) {
		a_2 t = new a_2();
		t.a = b_2.Bearer;
		t.b = "renren-" + java.util.UUID.randomUUID().toString().replace("-", "");
		t.f = "publish_feed photo_upload";
		t.g = 2592000L;
		t.h = System.currentTimeMillis();
		token = t;
		uid = 200000001L;
		listener.b();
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
