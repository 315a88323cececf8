// Stand-in for the Tencent location SDK's TencentLocation (obfuscated): d() = getCity.
package com.tencent.d.a;

public final class a_2 {
	private final String city;

	a_2(String city) {
		this.city = city;
	}

	public String d() {
		return city;
	}
}
