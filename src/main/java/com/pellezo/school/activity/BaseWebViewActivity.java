/*
 * Shows one web page in a WebView and offers buttons to close, open the page in an external
 * browser, or share it. Subclasses supply the page through getDefaultUrl and the title through
 * getDefaultTitle; both are read in onCreate. The page loads only if the network is available.
 * Tapping share opens a FeedShareMenu with this activity as its listener, so the chosen entry
 * comes back through onIndexChanged. That method sends the url and the current title text to the
 * chosen share helper. The WebView is paused and resumed with the activity, and is detached and
 * destroyed in onDestroy.
 */
package com.pellezo.school.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.feed.FeedShareMenu;
import com.pellezo.school.activity.feed.IndexSelectListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.share.RennShare;
import com.pellezo.school.share.ShareParams;
import com.pellezo.school.share.WeiboShare;
import com.pellezo.school.share.WxShareHelper;
import com.pellezo.school.feed.ShareData;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.wxapi.WXEntryActivity;

public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener,IndexSelectListener {
	ProgressBar progressBar;
	ViewGroup rootView;
	WebView webView;
	String url;

	boolean titleHidden;

	/**
	 * One Feed object is reused for every share tap and is refilled before each menu is shown.
	 */
	Feed feed = new Feed(5);
	private FeedShareMenu shareMenu;
	
	public LinearLayout shareButton;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		rootView = (ViewGroup) findViewById(R.id.activity_root);
		shareButton = (LinearLayout) findViewById(R.id.pref_app_recommed_share_btn);
		shareButton.setOnClickListener(this);
		titleHidden = true;
		// 初始化Url
		url = getDefaultUrl();
		showTitle(getDefaultTitle());

		progressBar = (ProgressBar) findViewById(R.id.pref_app_recommend_progress);
		webView = (WebView) findViewById(R.id.pref_app_recommend_webview);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);

		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setWebViewClient(new BrowserViewClient(this));
		webView.setDownloadListener(new DownloadHandler(this));

		// 检测网络是否可用
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			webView.loadUrl(url);
		} else {
			ToastUtil.showToast(getApplicationContext(), R.string.tip_request_failed, 0);
		}
	}
	
	public String getDefaultTitle(){
		return "Title";
	}
	
	public String getDefaultUrl(){
		return "";
	}
	
	/**
	 * A null or empty title hides the title view. Share cases that read that view's text then fall
	 * back to a fixed text.
	 */
	public final void showTitle(String title){
		if (!TextUtils.isEmpty(title)) {
			((TextView)findViewById(R.id.title)).setText(String.valueOf(title));
			findViewById(R.id.title).setVisibility(View.VISIBLE);
			titleHidden = false;
		} else {
			findViewById(R.id.title).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_left){
			finish();
		} else if (v.getId() == R.id.btn_right) {
			openInBrowser();
		} else if (v.getId() == R.id.pref_app_recommed_share_btn) {
			// Ignores a tap that follows the previous one too closely, so the menu is not opened
			// twice.
			if (UiUtil.isFastDoubleClick()) {
				return;
			}
			if (this != null) {
				// The menu is built once, with this activity as both its context and its index
				// listener.
				if(shareMenu == null){
					shareMenu  = new FeedShareMenu(this, userId, this);
				}
				feed.setFeedId("0");
				// Wraps the feed in a ForwardEntity with an empty title and links it back as the
				// feed's entity before the menu reads it.
				ForwardEntity entity = new ForwardEntity();
				entity.setTitle("");
				entity.setSourceFeed(feed);
				feed.setEntity(entity);
				shareMenu.show(feed, true);

			}
		}
	}
	
	
	public static boolean canHandleIntent(Context context, Intent intent) {
		
		// True only when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// WebView.onPause is looked up and invoked through reflection, so any failure is
			// caught and printed instead of stopping onPause.
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Navigates away from the current page, then removes the view from its parent before
		// destroy(), which is meant to run on a detached WebView.
		webView.loadUrl("file:///android_asset/nonexistent.html");
		rootView.removeView(webView);
		webView.removeAllViews();
	    webView.destroy();
		Logger.error("onDestroy()");
		super.onDestroy();
	}
	
	
	protected void openInBrowser() {
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent("android.intent.action.VIEW", uri);
		// Checks for a matching handler first, because startActivity with no handler would throw.
		if (canHandleIntent(getApplicationContext(), intent)) {
			startActivity(intent);
		} else {
			ToastUtil.postToast(getApplicationContext(), getString(R.string.browserUnavailable), 0);
		}
	}
	
	@Override
	public final void onIndexChanged(int index) {
		// Index 0 starts a RennShare login with the url. Index 1 builds Weibo ShareData from the
		// title (or the fallback text) and the url. Indexes 2 and 3 both share the url through
		// WxShareHelper with the jw_logo drawable and differ only in the boolean fourth argument,
		// true for 2 and false for 3. Any other index does nothing.
		switch (index) {
		case 0:
			new RennShare(this, url, "", true, null).login();
			break;
		case 1:
			ShareData data = new ShareData();
			TextView textView = (TextView)findViewById(R.id.title);
			String titleString = String.valueOf(textView.getText());
			if(TextUtils.isEmpty(titleString)){
				data.setText("分享来自校友汇");
			}else{
				data.setText(titleString);
			}
			data.setDescription(url);
			data.setShareType(0);
			data.markUnshared();
			new WeiboShare(this, data).checkLogin();
			break;
			
		case 2:
			ShareParams shareParams = new ShareParams();
			shareParams.setText("0");
			shareParams.setFlags(0);
			shareParams.setFlags(1);
			WxShareHelper wxShare = new WxShareHelper();
			// The params are handed to WXEntryActivity before the share call that follows.
			WXEntryActivity.setShareParams(shareParams);
			TextView timelineTitleView = (TextView)findViewById(R.id.title);
			String timelineTitle = String.valueOf(timelineTitleView.getText());
			if(TextUtils.isEmpty(timelineTitle)){
				wxShare.shareWebpageWithLogo("分享来自校友汇", url,url, true, R.drawable.jw_logo);
			}else{
				wxShare.shareWebpageWithLogo(timelineTitle, url,url, true, R.drawable.jw_logo);
			}
			break;
			
		case 3:
			ShareParams sessionShareParams = new ShareParams();
			sessionShareParams.setText("0");
			sessionShareParams.setFlags(0);
			sessionShareParams.setFlags(0);
			WxShareHelper sessionShare = new WxShareHelper();
			WXEntryActivity.setShareParams(sessionShareParams);
			TextView sessionTitleView = (TextView)findViewById(R.id.title);
			String sessionTitle = String.valueOf(sessionTitleView.getText());
			if(TextUtils.isEmpty(sessionTitle)){
				sessionShare.shareWebpageWithLogo("分享来自校友汇", url,url, false, R.drawable.jw_logo);
			}else{
				sessionShare.shareWebpageWithLogo(sessionTitle, url,url, false, R.drawable.jw_logo);
			}
			break;
		default:
			break;
		}
	}
	
}
