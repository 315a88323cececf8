/*
 * Web view client for the news detail page. It sends tapped links to the in-app browser screen
 * instead of loading them inside the article, and it measures the article height when a page
 * finishes.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellezo.school.R;
import com.pellezo.school.activity.WebBrowseActivity;
import com.pellezo.school.model.entity.NewsEntity;

final class DetailWebViewClient extends WebViewClient {

    final FeedDetailView detailView;
    
    DetailWebViewClient(FeedDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean shown = false;

        // A null or empty URL returns false, so the web view loads it itself. Any other URL
        // returns true, which tells the web view the load was handled here.
        if (!TextUtils.isEmpty(url)) {
            // This assumes the feed's entity is a NewsEntity; any other entity type throws
            // ClassCastException.
            NewsEntity newsEntity = (NewsEntity) detailView.feed.getEntity();

            String title = "";
            // Only the article's own source URL gets the news-source title; every other link opens
            // with an empty title.
            if (url.equals(newsEntity.getNewsUrl()))
                title = detailView.context.getString(R.string.news_source_title);

            if (url.equals(newsEntity.getNewsUrl()))
                WebBrowseActivity.openUrl((Activity) detailView.context, title, newsEntity.getNewsUrl());
            else
                WebBrowseActivity.openUrl((Activity) detailView.context, title, url);
            shown = true;
        }

        return shown;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        detailView.pageFinished = true;
        detailView.feedBinder.loadArticleHeight(detailView.webView);
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }
}
