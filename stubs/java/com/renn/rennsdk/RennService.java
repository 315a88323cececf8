// Stand-in for the Renren SDK's RennService: a(param, callback) = sendAsynRequest.
// It posts nothing to Renren: every request reports success as if it had been sent.
package com.renn.rennsdk;

import com.renn.rennsdk.b.f;

public final class RennService {
	public void a(Object param, i callback) throws f {
		callback.a();
	}
}
