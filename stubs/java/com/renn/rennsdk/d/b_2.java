// Stand-in for the Renren SDK's PutFeedParam (obfuscated): b(message) the feed text, a(description) its description.
package com.renn.rennsdk.d;

public final class b_2 {
	String message;
	String description;

	public void b(String message) {
		this.message = message;
	}

	public void a(String description) {
		this.description = description;
	}
}
