// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, obfuscated): a(ctx, appId) = createWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class n {
	private n() {
	}

	public static e a(Context context, String appId) {
		return new e(context.getApplicationContext(), appId);
	}
}
