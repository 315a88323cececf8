package com.pellezo.school.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class NewsHtmlBridge {
    WebView webView;
    WeakReference<Activity> activityRef;
    
    /**
     * Holds the activity weakly so the bridge does not keep a finished activity alive.
     */
    public NewsHtmlBridge(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
    
    @SuppressLint({ "SetJavaScriptEnabled" })
    public final void bindWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this object to page scripts as window.android. It must run before
        // loadArticleHeight, whose script calls into it.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new ConsoleLogChromeClient(this));
    }
    
    public final void loadArticleHeight(WebView webView) {
        this.webView = webView;
        // Runs in the page already loaded and reports the scrollHeight of the first article
        // element. If there is none, the script throws and the error goes to the console.
        webView.loadUrl("javascript:(function(){" + 
                "   window.android.setContentHeight(document.getElementsByTagName(\"article\")[0].scrollHeight);" + 
                "  })()");
    }
}
