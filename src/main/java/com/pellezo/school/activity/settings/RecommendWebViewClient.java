/*
 * Shows a request-failed toast when AppRecommendActivity's WebView reports a load error; it
 * ignores the error code, description and URL and leaves all other loading to the default client.
 */
package com.pellezo.school.activity.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class RecommendWebViewClient extends WebViewClient {
    final AppRecommendActivity owner;

    RecommendWebViewClient(AppRecommendActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        ToastUtil.showToast(this.owner.getApplicationContext(), R.string.tip_request_failed, 0);
    }
}
