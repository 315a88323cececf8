// Stand-in for the WeChat SDK's SendMessageToWX.Req (obfuscated): a = transaction, b = message,
// c = scene (0 session, 1 timeline).
package com.tencent.mm.sdk.openapi;

public final class j {
	public String a;
	public WXMediaMessage b;
	public int c;
}
