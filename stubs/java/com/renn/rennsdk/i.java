// Stand-in for the Renren SDK's RennExecutor.CallBack (obfuscated): a() = onSuccess, a(String) = onFailed.
package com.renn.rennsdk;

public interface i {
	void a();

	void a(String error);
}
