// Stand-in for the Weibo SDK's Oauth2AccessToken (obfuscated): a(token) / b(expiresIn seconds) set it,
// a() = isSessionValid, b() = getToken. It holds a token; it signs no one in.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public final class a_2 {
	private String token = "";
	private long expiresTime;

	public void a(String token) {
		this.token = token;
	}

	public void b(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn))
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String b() {
		return token;
	}
}
