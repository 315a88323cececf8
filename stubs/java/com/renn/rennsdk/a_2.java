// Stand-in for the Renren SDK's AccessToken (obfuscated): a type, b token, c refresh token, d MAC key,
// e MAC algorithm, f scope, g expiresIn (s), h requestTime (ms).
package com.renn.rennsdk;

public final class a_2 {
	public b_2 a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public long g;
	public long h;
}
