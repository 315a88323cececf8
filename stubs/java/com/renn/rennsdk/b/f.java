// Stand-in for the Renren SDK's RennException (obfuscated).
package com.renn.rennsdk.b;

public class f extends Exception {
	public f(String message) {
		super(message);
	}
}
