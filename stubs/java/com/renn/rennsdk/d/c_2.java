// Stand-in for the Renren SDK's PutStatusParam (obfuscated): a(content) sets the status text.
package com.renn.rennsdk.d;

public final class c_2 {
	String content;

	public void a(String content) {
		this.content = content;
	}
}
