/*
 * Shows the privacy policy from a bundled HTML asset in a WebView with JavaScript and zoom
 * enabled, plus a back button that finishes the activity. Analytics page tracking starts in
 * onResume and ends in onPause under the page name privacy policy.
 */
package com.pellezo.school.activity.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

/**
 * @category 隐私说明
 */
@SuppressLint("SetJavaScriptEnabled")
public class PrivacyActivity extends BaseActivity {
	private WebView webView;
	private WebSettings webSettings;
	private Button backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		
		backButton = (Button) findViewById(R.id.btn_left);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        webView = (WebView) findViewById(R.id.privacy_webview);
        webSettings = webView.getSettings();
        // JavaScript is turned on for the bundled page; the class-level SuppressLint silences the
        // matching lint warning.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Turns off haptic feedback for touches on the page.
        webView.setHapticFeedbackEnabled(false);
        webView.loadUrl("file:///android_asset/staticData/privacy.html");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("privacy policy");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("privacy policy");
		MobclickAgent.onPause(this);
	}
	
}
