/*
 * Shows the recommendation web page in a WebView. RecommendChromeClient and RecommendWebViewClient
 * both get this activity; progressBar is left package-visible for them.
 */
package com.pellezo.school.activity.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

/**
 * @category 应用推荐：网页，进度见 RecommendChromeClient，出错提示见 RecommendWebViewClient
 */
@SuppressLint("SetJavaScriptEnabled")
public class AppRecommendActivity extends BaseActivity {
	ProgressBar progressBar;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		((TextView) findViewById(R.id.title)).setText(R.string.app_recommend_title);
		// The page offers neither the right title button nor sharing, so both are hidden.
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.pref_app_recommed_share_btn).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.pref_app_recommend_progress);
		webView = (WebView) findViewById(R.id.pref_app_recommend_webview);
		// Scripts are turned on because the recommendation page is loaded as a live web page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new RecommendChromeClient(this));
		webView.setWebViewClient(new RecommendWebViewClient(this));
		// The user's id goes in the query string, so the server can build a page for that user.
		webView.loadUrl("http://api.campus.example/app/recommend?userId=" + userId);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown, so its resources are freed
		// while the activity is still valid.
		webView.destroy();
		super.onDestroy();
	}
}
