/*
 * Shares content to Renren. login either reuses the client built from the values stored under id
 * 2, or registers this object with RennLoginActivity and opens it. onResult sets up the client and
 * shows one progress dialog. It then calls dispatchShare, except when shareType is 2: in that case
 * ImageLoadCallback first saves the remote image. dispatchShare builds the request for the chosen
 * shareType and hands it over with a callback object. That callback reports to the shared handler,
 * which closes the dialog and shows the result toast.
 */
package com.pellezo.school.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.RennLoginActivity;
import com.pellezo.school.activity.account.ValueCallback;
import com.pellezo.school.feed.ShareData;
import com.pellezo.school.util.UiUtil;

import java.io.File;

/** 人人网分享 **/
public final class RennShare implements ValueCallback {

	/**
	 * Chooses the branch in dispatchShare: the first constructor sets 0 or 3, and the second
	 * constructor sets 2.
	 */
	private int shareType = 0;
	/**
	 * dispatchShare opens this as a file path. For shareType 2 it first holds the location handed
	 * to ImageLoader, until ImageLoadCallback stores the saved JPEG's path here.
	 */
	String imagePath;
	/**
	 * These fields are package-private so that the callback classes and RennShareHandler can reach
	 * the handler, the activity and the dialog.
	 */
	Handler handler;
	Activity activity;
	private String content;
	private String description;
	/**
	 * onResult creates the dialog only while this is null, and RennShareHandler sets it back to
	 * null after any message, so each attempt gets a new dialog.
	 */
	ProgressDialog progressDialog;
	private ShareData feedItem;
	private com.renn.rennsdk.c_2 rennClient;

	public RennShare(Activity activity, String content, String desc, boolean isFirend, ShareData feed) {
		this.activity = activity;
		this.content = content;
		this.description = desc;
		this.feedItem = feed;
		// For example, isFirend true with content "A" and desc "B" posts a feed carrying both
		// texts through case 3. false posts only "A" as a status through case 0.
		if (isFirend) {
			this.shareType = 3;
		} else {
			this.shareType = 0;
		}
		initHandler();
	}

	/** byte 参数仅用于区分构造函数 */
	public RennShare(Activity activity, String content, String imagePath, boolean isLocal, ShareData feed, byte variant) {
		this.activity = activity;
		this.content = content;
		this.imagePath = imagePath;
		this.feedItem = feed;
		this.shareType = 2;
		initHandler();
	}

	private void initHandler() {
		handler = new RennShareHandler(this);
	}

	/**
	 * Runs from login and again from every onResult. The values stored in AccountStore are copied
	 * into the client only when rennClient.a() returns null.
	 */
	private void initClient() {
		rennClient = com.renn.rennsdk.c_2.a(JwApplication.getInstance());
		rennClient.a("YOUR_RENN_APP_ID", "YOUR_RENN_API_KEY", "YOUR_RENN_SECRET_KEY");
		if (rennClient.a() == null) {
			com.renn.rennsdk.a_2 info = new com.renn.rennsdk.a_2();
			info.g = AccountStore.getThirdExpire(2);
			info.b = AccountStore.getThirdToken(2);
			info.e = AccountStore.getThirdMacAlgorithm();
			info.d = AccountStore.getThirdMacKey();
			info.c = AccountStore.getThirdRefreshToken();
			info.h = AccountStore.getThirdRequestTime();
			info.f = AccountStore.getThirdAccessScope();
			info.a = com.renn.rennsdk.b_2.Bearer;
			rennClient.a(info);
		}
	}

	/**
	 * needLogin works out to !c() || e(). It stays false only when c() is true and e() is false,
	 * and only then is the existing client passed straight to onResult. When no token is stored,
	 * the login screen always opens.
	 */
	public void login() {
		boolean needLogin = false;
		if (AccountStore.hasThirdToken(2)) {
			initClient();
			boolean expired = rennClient.c() && !rennClient.e();
			if (!expired || rennClient.e()) {
				needLogin = true;
			}
		} else {
			needLogin = true;
		}

		if (needLogin) {
			// The callback is set before startActivity, so it is already in place when
			// RennLoginActivity runs.
			RennLoginActivity.setCallback(this);
			Intent intent = new Intent(activity, RennLoginActivity.class);
			intent.putExtra("RENREN_ACTION", "ACTION_BIND_RENREN_WHITOUT_LOGOUT");
			activity.startActivity(intent);
		} else {
			onResult(rennClient);
		}
	}

	/**
	 * The null check lets this run before initClient has set rennClient. Any exception from the
	 * client call is printed and not rethrown.
	 */
	final void cancelRequest() {
		try {
			if (rennClient != null) {
				rennClient.d();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(Object result) {
		// A null result does nothing: no dialog is shown and no request is sent.
		if (result != null) {
			initClient();
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(true);
				progressDialog.setTitle(JwApplication.getInstance().getResources().getString(R.string.tip_waiting));
				progressDialog.setIcon(android.R.drawable.ic_dialog_info);
				progressDialog.setMessage(JwApplication.getInstance().getResources().getString(R.string.renn_share));
				UiUtil.showDialogSafely(activity, progressDialog);

			}
			// Type 2 needs the image on disk first, so dispatchShare is left to
			// ImageLoadCallback.onLoadingComplete.
			if (this.shareType != 2) {
				dispatchShare();
			} else {
				ImageLoader.getInstance().loadImage(imagePath, ImageOptions.defaultPicOptions, new ImageLoadCallback(this));
			}
		}
	}

	/**
	 * rennClient must already be set by initClient, because each branch calls rennClient.f()
	 * without a null check. Errors put e.toString() on message 1000, but RennShareHandler shows
	 * only the generic failure text.
	 */
	void dispatchShare() {
		Message message;
		switch (this.shareType) {
		// 发布人人状态
		case 0:
			com.renn.rennsdk.d.c_2 statusRequest = new com.renn.rennsdk.d.c_2();
			statusRequest.a(content);
			try {
				rennClient.f().a(statusRequest, new RennTextCallback(this));
			} catch (Exception e) {
				message = handler.obtainMessage(1000);
				message.obj = e.toString();
				message.sendToTarget();
				e.printStackTrace();
			}
			break;
		// 分享本地照片
		case 1:
			com.renn.rennsdk.d.d photoRequest = new com.renn.rennsdk.d.d();
			try {
				File file = new File(imagePath);
				photoRequest.a(file);
				photoRequest.a(content);
				rennClient.f().a(photoRequest, new RennPhotoCallback(this));
			} catch (Exception e) {
				cancelRequest();
				message = handler.obtainMessage(1000);
				message.obj = e.toString();
				message.sendToTarget();
				e.printStackTrace();
			}
			break;
		// 分享本地照片
		case 2:
			com.renn.rennsdk.d.d request = new com.renn.rennsdk.d.d();
			try {
				File file = new File(imagePath);
				request.a(file);
				request.a(content);
				rennClient.f().a(request, new RennPhotoUrlCallback(this));
			} catch (Exception e) {
				cancelRequest();
				message = handler.obtainMessage(1000);
				message.obj = e.toString();
				message.sendToTarget();
				e.printStackTrace();
			}
			break;
		// 发布人人新鲜事
		case 3:
			com.renn.rennsdk.d.b_2 request_feed = new com.renn.rennsdk.d.b_2();
			request_feed.b(content);
			request_feed.a(description);
			try {
				rennClient.f().a(request_feed, new RennFeedCallback(this));
			} catch (com.renn.rennsdk.b.f e) {
				cancelRequest();
				message = handler.obtainMessage(1000);
				message.obj = e.toString();
				message.sendToTarget();
				e.printStackTrace();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
