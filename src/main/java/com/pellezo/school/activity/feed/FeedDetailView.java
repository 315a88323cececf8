/*
 * Detail screen for a news feed that shows the article in a WebView added to the base detail
 * layout. bindViews must run first: it creates the WebView and wires it to a NewsHtmlBridge and a
 * DetailWebViewClient. bindFeed then loads the article HTML once, makes page images clickable and
 * schedules a height measurement. refreshView tears the WebView down before the base refresh.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.pellezo.school.JwApplication;
import com.pellezo.school.feed.FriendFeedActionHandler;
import com.pellezo.school.feed.NewsDetailHtmlLoader;
import com.pellezo.school.feed.NewsHtmlBridge;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.ViewUtils;

import java.io.IOException;

public final class FeedDetailView extends BaseDetailView implements AdapterView.OnItemClickListener {

    WebView webView;
    private LayoutInflater inflater;
    NewsHtmlBridge feedBinder;
    boolean pageFinished = false;
    /**
     * Guards bindFeed so the article HTML loads only on the first bind; later binds only replace
     * the feed reference.
     */
    private boolean pageLoadStarted;
    Context context;
    Feed feed;

    public FeedDetailView(Activity activity, Feed feed, FriendFeedActionHandler actionHandler) {
        super(activity, feed, actionHandler);
        this.context = activity;
        this.feed = feed;
    }


    @Override
    public final void bindViews(View view) {
        super.bindViews(view);
        inflater = LayoutInflater.from(view.getContext());
        webView = new WebView(context);
        blueLine.setVisibility(View.VISIBLE);
        addContentView(webView);
        // This must follow addContentView, because a newly created WebView has no layout params
        // until it is added to a parent.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = JwApplication.getAppInfo().getScreenHeight();
        webView.setLayoutParams(layoutParams);
        feedBinder = new NewsHtmlBridge((Activity) context);
        feedBinder.bindWebView(webView);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public final void bindFeed(Feed feed) {
        super.bindFeed(feed);
        this.feed = feed;
        if (!(this.pageLoadStarted)) {

            this.feed.getEntity();
            NewsDetailHtmlLoader loader = new NewsDetailHtmlLoader(context, this.feed);
            try {
                loader.loadNewsDetail(webView);
                ViewUtils.fadeInView(webView, true);
                // Route clicks on page images to the native openImage bridge
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.android.openImage(this.src);      }  }})()");
                // Measures the article height again 250 ms later, in addition to the measurement
                // made in onPageFinished.
                webView.postDelayed(new DetailPageLoader(this), 250L);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This is set even when loading threw IOException, so a failed load is not retried on
            // later binds.
            this.pageLoadStarted = true;
        }
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter item is cast to User; a null item or a missing feedListener is ignored.
        User user = (User) ((Adapter) parent.getAdapter()).getItem(position);
        if (user != null && feedListener != null)
            feedListener.onUserClick(user.getUserId());
    }

    @Override
    public final void refreshView() {

        try {
            // Any exception while removing or destroying the WebView is printed and swallowed, so
            // the base refresh still runs; webView is null afterwards.
            contentContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.refreshView();
    }
}
