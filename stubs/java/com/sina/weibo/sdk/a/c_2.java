// Stand-in for the Weibo SDK's WeiboException (obfuscated); its message is the server's error JSON.
package com.sina.weibo.sdk.a;

public class c_2 extends RuntimeException {
	public c_2(String message) {
		super(message);
	}
}
