// Stand-in for the WeChat SDK's WXAppExtendObject: app data handed back to the app when opened from WeChat.
package com.tencent.mm.sdk.openapi;

public final class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
