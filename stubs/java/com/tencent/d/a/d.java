// Stand-in for the Tencent location SDK's TencentLocationRequest (obfuscated): a() = create,
// a(long) = setInterval (ms), a(int) = setRequestLevel (3 = with city).
package com.tencent.d.a;

public final class d {
	long interval = 10000;
	int level;

	public static d a() {
		return new d();
	}

	public d a(long interval) {
		this.interval = interval;
		return this;
	}

	public d a(int level) {
		this.level = level;
		return this;
	}
}
