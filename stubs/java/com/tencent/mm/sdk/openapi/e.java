// Stand-in for the WeChat SDK's IWXAPI (obfuscated): a(appId) = registerApp, a() = isWXAppInstalled,
// a(req) = sendReq. It does not talk to WeChat: a share request is only logged and returns as if sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class e {
	private final Context context;
	private String appId;

	e(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public boolean a(String appId) {
		this.appId = appId;
		return true;
	}

	/** True when the WeChat app is installed on the device. */
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	public boolean a(j req) {
		Log.d("WXAPI", appId + " send " + req.a + " scene " + req.c + ": " + req.b.title);
		return true;
	}
}
