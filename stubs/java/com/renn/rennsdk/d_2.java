// Stand-in for the Renren SDK's LoginListener (obfuscated): a() = onLoginCanceled, b() = onLoginSuccess.
package com.renn.rennsdk;

public interface d_2 {
	void a();

	void b();
}
