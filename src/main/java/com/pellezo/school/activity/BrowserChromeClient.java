/*
 * Keeps the activity's progress bar in step with WebView loading and forwards page titles to the
 * activity. Progress at 100 or more hides the bar. Any lower value shows it.
 */
package com.pellezo.school.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView 的 ChromeClient //
 */
final class BrowserChromeClient extends WebChromeClient {
	final BaseWebViewActivity activity;

	BrowserChromeClient(BaseWebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		activity.progressBar.setProgress(progress);

		if (progress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedTitle(WebView v, String title) {
		// The title is passed to showTitle only while the activity's titleHidden flag is true.
		if (activity.titleHidden) {
			activity.showTitle(title);
		}
	}
}
