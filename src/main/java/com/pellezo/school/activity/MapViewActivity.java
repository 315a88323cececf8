/*
 * Shows a map page for the "address" extra inside a WebView, with a cancellable loading dialog.
 * onCreate encodes the address into a map search URL, shows the progress dialog and loads the page
 * with JavaScript on. Loading callbacks go to MapPageClient. dismissIfShowing closes a dialog only
 * when that is still possible.
 */
package com.pellezo.school.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pellezo.school.R;

public class MapViewActivity extends BaseActivity {

	ProgressDialog progressDialog;
	private String mapUrl = "";
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		webView = (WebView) findViewById(R.id.webview);
		Bundle bundle = new Bundle();
		// Requires the launching intent to carry extras with an "address" string.
		bundle = this.getIntent().getExtras();
		String address = bundle.getString("address");
		// Uri.encode escapes spaces and non-ASCII text, so an address such as "1 Main St" becomes
		// "1%20Main%20St".
		mapUrl = "http://ditu.google.cn/maps?q=" + Uri.encode(address);
		// Empty title, indeterminate, and cancelable by the user.
		progressDialog = ProgressDialog.show(MapViewActivity.this, "",
				getString(R.string.maploading), true, true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(mapUrl);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new MapPageClient(this));
	}

	public final void dismissIfShowing(final Dialog dialog) {
		// Returns without dismissing when the dialog is null, already hidden, or the activity is
		// finishing.
		if (dialog == null || !dialog.isShowing() || isFinishing()) {
			return;
		}

		dialog.dismiss();
	}

	public void onClick(View v) {
		// Only the back view finishes the activity. Other view IDs are ignored.
		switch (v.getId()) {
		case R.id.map_back:
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed and released before super.onDestroy.
		webView.destroy();
		webView = null;

		super.onDestroy();
		System.gc();
	}

}
