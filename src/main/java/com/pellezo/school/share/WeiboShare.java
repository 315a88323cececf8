/*
 * Posts text or an image to Weibo using the token stored under id 1. checkLogin either builds an
 * auth object from that token and its expiry and calls onResult at once, or registers this object
 * with OauthActivity4Scope and opens it. onResult picks a share path from shareType. The Weibo
 * callbacks report back through handler, and its 10012 messages arrive at showShareError. For some
 * error codes, showShareError blanks the stored token, so the next checkLogin goes back to OAuth.
 */
package com.pellezo.school.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.OauthActivity4Scope;
import com.pellezo.school.activity.account.ValueCallback;
import com.pellezo.school.feed.ShareData;
import com.pellezo.school.util.ToastUtil;

import org.json.JSONObject;

/**
 * 微博分享
 */
public final class WeiboShare implements ValueCallback {
	
	/**
	 * 根据微博返回的错误码提示分享失败原因
	 */
	static void showShareError(String reason) {
		// optInt gives 0 for a missing "error_code" and optString gives "" for a missing "error",
		// so such a body falls to the default branch. For example, {"error_code":20019} shows
		// sharefail plus weibo_repeat_content. {"error":"x"} clears the token and id and shows
		// sharefail plus ": x".
		Context context = JwApplication.getInstance();
		try {
			// Reason text that is not a JSON object throws here; it is printed and a generic
			// failure toast appears.
			JSONObject jsonBean = new JSONObject(reason);
			String error = jsonBean.optString("error");
			int errCode = jsonBean.optInt("error_code");
			// Codes 21315, 21316, 21317 and 20003, and the default branch, also blank the token
			// and id stored under id 1. checkLogin then finds an empty token and starts OAuth. The
			// other listed codes only show a toast.
			switch (errCode) {
			case 21317:
				AccountStore.setThirdToken(1, "");
				AccountStore.setThirdId(1, "");
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_token_error), 1);
				break;
			case 21316:
				AccountStore.setThirdToken(1, "");
				AccountStore.setThirdId(1, "");
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_token_error), 1);
				break;
			case 21315:
				AccountStore.setThirdToken(1, "");
				AccountStore.setThirdId(1, "");
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_token_error), 1);
				break;
			case 20018:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_content_illege), 1);
				break;
			case 20021:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_content_illege), 1);
				break;
			case 20019:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_repeat_content), 1);
				break;
			case 20017:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_repeat_content), 1);
				break;
			case 20008:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_content_empty), 1);
				break;
			case 20015:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_ip_invalid), 1);
				break;
			case 20003:
				AccountStore.setThirdToken(1, "");
				AccountStore.setThirdId(1, "");
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_token_error), 1);
				break;
			case 20006:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_image_tolarge), 1);
				break;
			case 20007:
				ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail) + ": " + context.getResources().getString(R.string.weibo_imag_load_failure), 1);
				break;
			default:
				AccountStore.setThirdToken(1, "");
				AccountStore.setThirdId(1, "");
				ToastUtil.postToast(JwApplication.getInstance(), context.getResources().getString(R.string.sharefail) + ": " + error, 1);
				break;

			}
		} catch (Exception bex) {
			bex.printStackTrace();
			ToastUtil.postToast(context, context.getResources().getString(R.string.sharefail), 1);
		}
	}

	/**
	 * Built with no Looper argument, so the thread that creates this WeiboShare must have a
	 * Looper. Messages are handled on that thread, wherever the callbacks run.
	 */
	WeiboHandler handler = new WeiboHandler();
	/**
	 * Set by checkLogin and by onResult. shareText and shareWithImage read it to build a new
	 * service object for each request.
	 */
	private com.sina.weibo.sdk.auth.a_2 authInfo;
	private Context context;
	private String text;

	/** 1 为本地图片, 2 为网络图片 3 为新鲜事 */
	private int shareType = 0;

	private String imagePath;

	private ShareData feedItem;

	/**
	 * This is the only constructor, and it fixes shareType at 3, so onResult always takes the
	 * feedItem branch.
	 */
	public WeiboShare(Context context, ShareData feed) {
		this.feedItem = feed;
		this.shareType = 3;
		this.context = context;
	}

	/**
	 * The callback is registered before the activity starts, so OauthActivity4Scope already has it
	 * when it runs.
	 */
	private void startOauth() {
		OauthActivity4Scope.setCallback(this);
		Intent intent = new Intent(context, OauthActivity4Scope.class);
		intent.putExtra("WEIBO_ACTION", "ACTION_BIND_WEIBO");
		context.startActivity(intent);
	}

	/**
	 * A non-empty token is tried first. Its expiry from AccountStore goes into the auth object as
	 * a decimal string, and authInfo.a() decides between sharing now and starting OAuth.
	 */
	public void checkLogin() {
		String token = AccountStore.getThirdToken(1);
		if (!TextUtils.isEmpty(token)) {
			long expire = AccountStore.getThirdExpire(1);
			authInfo = new com.sina.weibo.sdk.auth.a_2();
			authInfo.a(token);
			authInfo.b(String.valueOf(expire));
			if (authInfo.a()) {
				onResult(authInfo);
			} else {
				startOauth();
				return;
			}
		} else {
			startOauth();
		}
	}

	@Override
	public void onResult(Object result) {
		// Any other type makes the cast throw ClassCastException. A null result passes the cast
		// and is stored as authInfo.
		authInfo = (com.sina.weibo.sdk.auth.a_2) result;
		switch (shareType) {
		case 0:
			shareText(text);
			break;
		case 1:
			shareWithImage(text, imagePath, true);
			break;
		case 2:
			shareWithImage(text, imagePath, false);
			break;
		case 3:
			ShareData data = feedItem;
			if (data != null) {
				// For example, an item with an empty image URL posts only its description. With a
				// URL, isShared() true treats that URL as a local file path, and false passes it
				// on as a string.
				if (TextUtils.isEmpty(data.getImageUrl())) {
					shareText(data.getDescription());
				} else {
					if (data.isShared()) {
						shareWithImage(data.getDescription(), data.getImageUrl(), true);
					} else {
						shareWithImage(data.getDescription(), data.getImageUrl(), false);
					}

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Each call builds a fresh service object from the current authInfo, and the result arrives at
	 * WeiboTextCallback.
	 */
	private void shareText(String text) {
		new com.sina.weibo.sdk.b.b_2(authInfo).a(text, "0.0", "0.0", new WeiboTextCallback(this));
	}

	/**
	 * When shared is true, the path is decoded with BitmapFactory.decodeFile, which returns null
	 * for an unreadable file, and the Bitmap is sent with WeiboPhotoCallback. Otherwise the path
	 * string goes to the six-argument overload with WeiboPhotoUrlCallback.
	 */
	private void shareWithImage(String text, String imagePath, boolean shared) {
		com.sina.weibo.sdk.b.b_2 weiboService = new com.sina.weibo.sdk.b.b_2(authInfo);
		if (shared) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			weiboService.a(text, bitmap, "0.0", "0.0", new WeiboPhotoCallback(this));
		} else {
			weiboService.a(text, imagePath, null, "0.0", "0.0", new WeiboPhotoUrlCallback(this));
		}
	}

}
