/*
 * Drives the LinkedIn authorization page inside the activity's WebView. Every navigation is
 * intercepted: URLs outside the redirect prefix are loaded back into the same WebView. A redirect
 * is checked for the expected state value, and its code is turned into an access-token URL for
 * LinkedinTokenTask. Each finished page dismisses the loading dialog.
 */
package com.pellezo.school.activity.account;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellezo.school.util.LoadingDialogUtil;

public final class LinkedinWebViewClient extends WebViewClient {
    final LinkedinActivity activity;

    public LinkedinWebViewClient(final LinkedinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        LoadingDialogUtil.dismiss(activity.getActivity2());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // Only URLs that start with the fixed redirect prefix are parsed; every other URL is
        // loaded in place.
        if (s.startsWith("http://redirect.example")) {
            Log.i("Authorize", "");
            final Uri parse = Uri.parse(s);
            final String queryParameter = parse.getQueryParameter("state");
            // A missing or different state only logs an error. No token request is made, and the
            // activity stays open.
            if (queryParameter != null && queryParameter.equals("E3ZYKC1T6H2yP4z")) {
                final String code = parse.getQueryParameter("code");
                // A redirect without a code means authorization was not granted, so the activity
                // closes.
                if (code == null) {
                    Log.i("Authorize", "The user doesn't allow authorization.");
                    activity.finish();
                } else {
                    Log.i("Authorize", "Auth token received");
                    final String tokenUrl = LinkedinActivity.buildAccessTokenUrl(code);
                    new LinkedinTokenTask(activity, (byte) 0).execute(new String[] {
                            tokenUrl });
                }
            } else {
                Log.e("Authorize", "State token doesn't match");
            }
        } else {
            Log.i("Authorize", "Redirecting to: " + s);
            activity.webView.loadUrl(s);
        }
        // Returning true for every URL means the WebView never navigates on its own. All loading
        // goes through the explicit loadUrl above.
        return true;
    }
}
