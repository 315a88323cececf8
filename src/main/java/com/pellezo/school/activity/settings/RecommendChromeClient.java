/*
 * Mirrors the page-load progress of AppRecommendActivity's WebView into its progress bar, hiding
 * the bar once progress reaches 100 and showing it again for any lower value.
 */
package com.pellezo.school.activity.settings;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class RecommendChromeClient extends WebChromeClient {
    final AppRecommendActivity owner;

    RecommendChromeClient(AppRecommendActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        this.owner.progressBar.setProgress(i);
        if (i >= 100) {
            this.owner.progressBar.setVisibility(View.GONE);
        } else {
            this.owner.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
