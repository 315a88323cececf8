package com.pellezo.school.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapPageClient extends WebViewClient {
    final MapViewActivity activity;

    MapPageClient(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loading dialog goes once a page has finished loading.
        this.activity.dismissIfShowing(this.activity.progressDialog);
    }
}
