/*
 * Lets a news page in a WebView report its article height back to the app. bindWebView enables
 * JavaScript and registers the bridge as window.android. loadArticleHeight then runs a script that
 * measures the first article element and calls setContentHeight, which resizes the WebView. Both
 * methods must be called with the same WebView, bindWebView first.
 */
package com.pellezo.school.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class NewsHtmlBridge {
    WebView webView;
    /**
     * Held weakly so the bridge does not keep the activity from being collected; once it is
     * collected, height callbacks are dropped.
     */
    WeakReference<Activity> activityRef;
    
    public NewsHtmlBridge(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
    
    @SuppressLint({ "SetJavaScriptEnabled" })
    public final void bindWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new ConsoleLogChromeClient(this));
    }
    
    public final void loadArticleHeight(WebView webView) {
        this.webView = webView;
        // If the page has no article element, the script throws, and the error reaches the log
        // through ConsoleLogChromeClient.
        webView.loadUrl("javascript:(function(){" + 
                "   window.android.setContentHeight(document.getElementsByTagName(\"article\")[0].scrollHeight);" + 
                "  })()");
    }

    /**
     * Called by the script in loadArticleHeight with the article's height in CSS pixels; the web
     * view takes that height, in screen pixels, on the UI thread.
     */
    @JavascriptInterface
    public final void setContentHeight(final int height) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            // JavaScript interface calls arrive on a WebView background thread, while layout
            // params may only be changed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    // Example: a height of 800 at density 2.0 gives 1600.
                    params.height = Math.round(height * activity.getResources().getDisplayMetrics().density);
                    webView.setLayoutParams(params);
                }
            });
        }
    }
}
