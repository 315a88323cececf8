/*
 * Receives WebView load errors for a BaseWebViewActivity and does nothing with them, so the page
 * stays as the WebView left it.
 */
package com.pellezo.school.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的 WebViewClient //
 */
final class BrowserViewClient extends WebViewClient {
	final BaseWebViewActivity activity;

	BrowserViewClient(BaseWebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public final void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {

	}
}
