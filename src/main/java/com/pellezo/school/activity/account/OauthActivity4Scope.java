/*
 * Loads Weibo's authorize page in a WebView and catches the redirect to read the token, uid and
 * lifetime. Those values go into AccountStore slot 1, and PassportApi then binds the Weibo uid to
 * userId. The static callback must be set through setCallback before the activity starts. It
 * receives the token object only when the bind succeeds and is then cleared, so it fires at most
 * once.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;
import com.sina.weibo.sdk.auth.a_2;

/**
 * Weibo authorization (OAuth2 implicit grant in a WebView) for WEIBO_ACTION=ACTION_BIND_WEIBO: the
 * token, its lifetime (s) and the Weibo uid go into AccountStore slot 1, the account is bound to
 * the signed-in user, then callback gets the Oauth2AccessToken and the caller RESULT_OK.
 */
public class OauthActivity4Scope extends BaseActivity {
	/**
	 * The same value goes into the authorize request's redirect_uri and into the prefix check; if
	 * only one changed, the redirect would load as an ordinary page and onAuthorized would never
	 * run.
	 */
	static final String REDIRECT_URL = "http://redirect.example";
	/**
	 * Static, so it outlives this activity; nulling it after use keeps a later instance from
	 * reusing a stale listener.
	 */
	static ValueCallback callback;

	public static void setCallback(ValueCallback valueCallback) {
		callback = valueCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauthview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the login and consent pages itself.
				if (!url.startsWith(REDIRECT_URL)) {
					return false;
				}
				// the token comes in the fragment: #access_token=..&expires_in=..&uid=..
				onAuthorized(Uri.parse(url.replace('#', '?')));
				// True keeps the WebView from loading the redirect address.
				return true;
			}
		});
		// With response_type=token the grant comes back in the redirect's fragment, not as a code
		// to exchange.
		webView.loadUrl("https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&response_type=token"
				+ "&scope=all&redirect_uri=" + REDIRECT_URL);
	}

	/**
	 * The '#' is swapped for '?' so the fragment reads as a query; for example
	 * REDIRECT_URL#access_token=t&expires_in=3600&uid=9 yields token t, uid 9 and expiresIn 3600.
	 */
	void onAuthorized(Uri uri) {
		String token = uri.getQueryParameter("access_token");
		String uid = uri.getQueryParameter("uid");
		// Without token or uid nothing is stored, the callback is untouched and no result is set,
		// so the caller sees the default RESULT_CANCELED.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
			ToastUtil.showToast(this, R.string.login_failure);
			finish();
			return;
		}
		long expiresIn = Long.parseLong(uri.getQueryParameter("expires_in"));
		// Stored before the server bind, so slot 1 keeps these values even if the bind fails.
		AccountStore.setThirdToken(1, token);
		AccountStore.setThirdExpire(1, expiresIn);
		AccountStore.setThirdId(1, uid);
		final a_2 accessToken = new a_2();
		accessToken.a(token);
		accessToken.b(String.valueOf(expiresIn));
		// The 1 passed here is the same 1 used for the AccountStore slot.
		PassportApi.bindThirdParty(userId, uid, token, 1, expiresIn, AccountStore.getBindType(1),
				new BaseJsonHandler<BaseResponse>(this, true) {
					@Override
					public void onSuccess(BaseResponse response) {
						if (callback != null) {
							callback.onResult(accessToken);
							callback = null;
						}
						setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void onFinish2() {
						// Closes the screen even when onSuccess never ran, in which case no
						// RESULT_OK is set.
						finish();
					}
				});
	}
}
