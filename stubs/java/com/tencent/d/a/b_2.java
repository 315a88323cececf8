// Stand-in for the Tencent location SDK's TencentLocationListener (obfuscated):
// a(location, error, reason) = onLocationChanged; error 0 means success.
package com.tencent.d.a;

public interface b_2 {
	void a(a_2 location, int error, String reason);
}
