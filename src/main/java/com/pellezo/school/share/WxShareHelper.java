/*
 * Shares the app or a web page through the WeChat SDK object held in api. The web-page shares
 * first check availability through isWeixinAvailable, which shows a toast when the check fails.
 * Web pages go through sendWebpage, which fills a WXMediaMessage with a title, a description and a
 * size-limited thumbnail and passes it to api.a with an id from buildTransactionId.
 * shareWebpageWithImage loads a remote thumbnail first and falls back to the bundled logo; its
 * failures are posted as message 1000 to a ShareResultHandler.
 */
package com.pellezo.school.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.util.BitmapUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 微信分享类
 * 
 */
public final class WxShareHelper {

	private com.tencent.mm.sdk.openapi.e api;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ShareResultHandler(this);

	public WxShareHelper() {

		// 获取微信API实例并注册应用
		api = com.tencent.mm.sdk.openapi.n.a(JwApplication
				.getInstance(), "YOUR_WX_APP_ID");
		api.a("YOUR_WX_APP_ID");
	}

	/**
	 * 检测微信是否安装
	 * 
	 * @return
	 */
	private boolean isWeixinAvailable() {
		boolean ret = true;
		// A false result from api.a() counts as unavailable: the weixin_no text is toasted and
		// false is returned.
		if (!api.a()) {
			ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getResources()
					.getString(R.string.weixin_no), 1);
			ret = false;
		}
		return ret;
	}

	private static String buildTransactionId(String tag) {
		// Appends the current time in milliseconds to the tag, and a null tag yields the digits
		// alone; two calls with the same tag in the same millisecond produce the same id.
		return (tag == null) ? String.valueOf(System.currentTimeMillis())
				: tag + System.currentTimeMillis();
	}

	/**
	 * 分享APP
	 * 
	 */
	public void shareApp(boolean isFriend) {
		// With isFriend the app is shared as a web page with the logo; otherwise an app-extend
		// message carrying extInfo pellezo_mobile is built, and because flag is 0 in that branch,
		// req.c is set to 0.
		int flag = isFriend ? 1 : 0;
		if (isFriend)
			shareWebpageWithLogo(JwApplication.getInstance().getResources()
					.getString(R.string.share_app),
					JwApplication.getInstance().getResources().getString(R.string.fromjingwei),
					String.format("http://www.download.example/download/direct?from=%s", "wx"), true, R.drawable.jw_logo);
		else {
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = "pellezo_mobile";

			WXMediaMessage msg = new WXMediaMessage();
			msg.title = JwApplication.getInstance().getResources().getString(R.string.share_app);
			msg.description = " ";
			msg.mediaObject = object;

			com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
			req.a = buildTransactionId("appdata");
			req.b = msg;
			req.c = flag == 0 ? 0 : 1;
			api.a(req);
		}
	}

	/**
	 * 分享带默认Logo的网页链接
	 * 
	 * @param title
	 * @param desc
	 * @param url
	 * @param isFriend
	 */
	public void shareWebpageWithLogo(String title, String desc, String url,
			boolean isFriend, int picId) {
		if (!isWeixinAvailable())
			return;

		// The thumbnail is the jw_logo drawable.
		Bitmap thumb = BitmapFactory.decodeResource(JwApplication.getInstance()
				.getResources(), R.drawable.jw_logo);
		sendWebpage(title, desc, thumb, url, isFriend);
	}

	/**
	 * 分享网页链接,需要等待远程获取到图片
	 * 
	 * @param title
	 * @param desc
	 * @param thumbUrl
	 * @param url
	 * @param isFriend
	 *            true则为朋友圈
	 */
	public void shareWebpageWithImage(String title, String desc,
			String thumbUrl, String url, boolean isFriend, boolean isActicity) {
		if (!isWeixinAvailable())
			return;
		// 读取远程图片生成Bitmap
		try {
			// loadImageSync runs on the calling thread and blocks until the 60 by 60 thumbnail has
			// loaded or failed.
			com.nostra13.universalimageloader.core.assist.ImageSize mAbsoluteSize = new com.nostra13.universalimageloader.core.assist.ImageSize(60, 60);
			Bitmap bmp = ImageLoader.getInstance().loadImageSync(thumbUrl, mAbsoluteSize,
					ImageOptions.defaultPicOptions);
			// A missing or recycled thumbnail is not an error, because the share goes on with the
			// logo; only a false result from sendWebpage or an exception posts 1000.
			if (null != bmp && !bmp.isRecycled()) {
				if (!sendWebpage(title, desc, bmp, url, isFriend))
					handler.sendEmptyMessage(1000);
			} else
				shareWebpageWithLogo(title, desc, url, isFriend,
						R.drawable.jw_logo);
		} catch (Exception e) {
			handler.sendEmptyMessage(1000);
			// 失败
		}
	}

	private boolean sendWebpage(String title, String desc, Bitmap thumb,
			String url, boolean isFriend) {
		if (!isWeixinAvailable())
			return false;

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		// An empty title falls back to the fromjingwei text, and an empty description falls back
		// to a single space.
		if (TextUtils.isEmpty(title))
			msg.title = JwApplication.getInstance().getResources().getString(
					R.string.fromjingwei);
		else
			msg.title = title;
		msg.description = TextUtils.isEmpty(desc) ? " " : desc;
		if (null != thumb && !thumb.isRecycled()) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			// Example: a 300 KB first encoding enters the loop, which encodes again at quality
			// 100, then at 90, 80 and so on. It stops at the first result of 200 KB or less in
			// whole kilobytes, so up to 205823 bytes passes.
			int quality = 100;
			// 循环降低质量压缩，直到缩略图不超过200KB
			while ((stream.toByteArray().length / 1024) > 200) {
				stream.reset();
				thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream);
				quality -= 10;
			}
			// The compressed bytes are decoded back into a Bitmap, and that bitmap goes to
			// BitmapUtil.bitmapToBytes, whose result becomes thumbData.
			msg.thumbData = BitmapUtil.bitmapToBytes(BitmapFactory
					.decodeStream(
							new ByteArrayInputStream(stream.toByteArray()),
							null, null), false);
		}
		Logger.debug("ShareWebPage Msg Length:" + msg.thumbData.length);
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		// req gets the transaction id, the message, and 1 or 0 from isFriend; the boolean returned
		// by api.a(req) is passed back to the caller.
		req.a = buildTransactionId("webpage");
		req.b = msg;
		if (isFriend)
			req.c = 1;
		else
			req.c = 0;
		boolean res = api.a(req);
		return res;

	}

}
