/*
 * Hands a WebView download link to whatever app can open it. The URL becomes an ACTION_VIEW
 * intent, which starts only when BaseWebViewActivity.canHandleIntent accepts it; otherwise a
 * browserUnavailable toast is posted. User agent, disposition, MIME type and length are ignored.
 */
package com.pellezo.school.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

/**
 * A download link in the page is handed to the system (browser or download manager).
 */
final class DownloadHandler implements DownloadListener {
	final BaseWebViewActivity activity;

	DownloadHandler(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (BaseWebViewActivity.canHandleIntent(activity, intent)) {
			activity.startActivity(intent);
		} else {
			ToastUtil.postToast(activity, activity.getString(R.string.browserUnavailable), 0);
		}
	}
}
