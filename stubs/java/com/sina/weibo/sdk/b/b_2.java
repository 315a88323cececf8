// Stand-in for the Weibo SDK's StatusesAPI (obfuscated): a(text, lat, lon, l) = update,
// a(text, bitmap, lat, lon, l) = upload, a(text, picUrl, picId, lat, lon, l) = uploadUrlText.
// It posts nothing to Weibo: each call hands the listener the new status as if it had been sent.
package com.sina.weibo.sdk.b;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.a_2;
import com.sina.weibo.sdk.net.g;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
	public b_2(a_2 token) {
		// the token would sign the requests; nothing is sent
	}

	public void a(String text, String lat, String lon, g listener) {
		post(text, null, listener);
	}

	public void a(String text, Bitmap pic, String lat, String lon, g listener) {
		post(text, null, listener);
	}

	public void a(String text, String picUrl, String picId, String lat, String lon, g listener) {
		post(text, picUrl, listener);
	}

	private void post(String text, String picUrl, g listener) {
		try {
			listener.a(new JSONObject().put("created_at", System.currentTimeMillis()).put("text", text)
					.put("original_pic", picUrl).toString());
		} catch (JSONException e) {
			listener.a(new com.sina.weibo.sdk.a.c_2(e.getMessage()));
		}
	}
}
