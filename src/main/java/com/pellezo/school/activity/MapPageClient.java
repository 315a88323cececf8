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
        // Map data is handed to the activity each time a page finishes loading, reloads included.
        this.activity.loadMapData(this.activity.mapData);
    }
}
