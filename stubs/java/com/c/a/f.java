// Stand-in for Umeng's MobclickAgent (obfuscated): a(page) = onPageStart, b(page) = onPageEnd,
// a(ctx) = onPause, b(ctx) = onResume. Records nothing.
package com.c.a;

import android.content.Context;

public final class f {
	public static void a(String page) {
	}

	public static void b(String page) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
