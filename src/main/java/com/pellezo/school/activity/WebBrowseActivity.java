/*
 * Opens a URL in the app's web view screen. openUrl launches the screen through a custom action
 * with the URL as intent data. onCreate reads the title extra and the data URI before
 * super.onCreate, then shows the right-hand header button. The getDefault methods return those
 * values to BaseWebViewActivity.
 */
package com.pellezo.school.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

public class WebBrowseActivity extends BaseWebViewActivity {

	String pageTitle;
	String pageUrl;

	@Override
	public final String getDefaultTitle() {
		return pageTitle;
	}

	@Override
	public final String getDefaultUrl() {
		return pageUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		this.pageTitle = intent.getStringExtra("title");
		// Requires intent data, since toString is called on it directly.
		this.pageUrl = intent.getData().toString();

		// The title and URL are set first, so the getters already return them if the base class
		// calls them during its own onCreate.
		super.onCreate(savedInstanceState);

		final View urlButton = findViewById(R.id.btn_right);
		urlButton.setVisibility(View.VISIBLE);
	}

	public static void openUrl(Context context, String title, String urlString) {
		// A null or empty URL only shows a short toast and starts nothing.
		if (TextUtils.isEmpty(urlString)) {
			ToastUtil.postToast(context, context.getString(R.string.url_null), Toast.LENGTH_SHORT);
			return;
		}

		try {
			Intent intent = new Intent("jwschool.action.view.Web", Uri.parse(urlString));
			// SINGLE_TOP reuses an existing instance that is already on top instead of stacking a
			// new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("title", title);
			// Any exception from starting the activity, such as no activity handling the action,
			// is ignored.
			context.startActivity(intent);
		} catch (Exception ignored) {
		}
	}
}
