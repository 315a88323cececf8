// Stand-in for the Weibo SDK's RequestListener (obfuscated): a(String) = onComplete, a(c_2) = onWeiboException.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.a.c_2;

public interface g {
	void a(String response);

	void a(c_2 e);
}
