/*
 * Runnable that asks the detail view's HTML bridge to measure the article height inside its web
 * view.
 */
package com.pellezo.school.activity.feed;

final class DetailPageLoader implements Runnable {

    final FeedDetailView detailView;

    DetailPageLoader(FeedDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void run() {
        detailView.feedBinder.loadArticleHeight(detailView.webView);
    }
}
