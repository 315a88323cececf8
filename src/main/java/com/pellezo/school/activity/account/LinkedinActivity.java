/*
 * Runs a LinkedIn OAuth2 sign-in inside a WebView and turns the resulting token and profile into
 * either a login or an account binding on the passport service. onCreate checks the network, wipes
 * cookies and cache, and loads the authorization page into a WebView whose client is given this
 * activity. The static helpers build the token and profile request URLs from a code or a token.
 * saveProfile stores the member id, name, company and position in AccountStore under provider
 * number 3, and bindAccount and loginWithLinkedin read that id and name back together with
 * linkedinUser, so both saveProfile and linkedinUser must be set before either runs.
 */
package com.pellezo.school.activity.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.response.AccountStatusResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.UrlEncodedParser;
import com.pellezo.school.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LinkedinActivity extends BaseActivity {
	
	/**
	 * Requested flow, read from the LINKEDIN_ACTION extra; onCreate substitutes
	 * ACTION_LOGIN_LINKEDIN when the extra is absent.
	 */
	String action;
	WebView webView; 
	/**
	 * Token for the current sign-in; bindAccount and loginWithLinkedin dereference it, so it must
	 * be non-null when they are called.
	 */
	AuthToken linkedinUser;
	
	/**
	 * Both callbacks are created once per activity instance and are handed to the passport
	 * requests in bindAccount and loginWithLinkedin.
	 */
	BaseJsonHandler<BaseResponse> profileCallback = new LinkedinBindCallback(this);
	BaseJsonHandler<AccountStatusResponse> userInfoCallback = new LinkedinLoginCallback(this);
	
	/**
	 * Static, so it is shared by every instance of this activity; clearSession sets it back to
	 * null.
	 */
	static AuthToken linkedinSession = null;

	static void clearSession(AuthToken session) {
		linkedinSession = null;
	}

	/**
	 * The authorization code is concatenated into the query as-is, with no URL encoding applied.
	 */
	static String buildAccessTokenUrl(String code) {
		return "https://www.linkedin.com/uas/oauth2/accessToken?grant_type=authorization_code&code=" + code
				+ "&client_id=YOUR_CLIENT_ID&redirect_uri=http://redirect.example&client_secret=YOUR_CLIENT_SECRET&scope=r_fullprofile%20r_emailaddress";
	}

	/**
	 * Requests a fixed list of fields for the current member (~), with the token appended
	 * unencoded as a query parameter.
	 */
	static String buildProfileUrl(String accessToken) {
		return "https://api.linkedin.com/v1/people/~:(id,formatted-name,first-name,last-name,educations,site-standard-profile-request,headline)?oauth2_access_token="
				+ accessToken;
	}

	/**
	 * Binds provider 3 to the signed-in user, taking the id and name that saveProfile stored and
	 * the token and lifetime from linkedinUser; the reply goes to profileCallback.
	 */
	static void bindAccount(LinkedinActivity activity) {
		long expiresIn = activity.linkedinUser.expiresIn;
		String thirdPartyId = AccountStore.getThirdPartyId(3);
		String thirdPartyName = AccountStore.getThirdPartyName(3);
		String accessToken = activity.linkedinUser.accessToken;
		PassportApi.bindThirdParty(AccountStore.getUserId(), thirdPartyId, accessToken, 3, expiresIn, thirdPartyName,
				activity.profileCallback);
	}

	/**
	 * Takes the same inputs as bindAccount but sends no user id and logs in through the provider
	 * account; the reply goes to userInfoCallback.
	 */
	static void loginWithLinkedin(LinkedinActivity activity) {
		long expiresIn = activity.linkedinUser.expiresIn;
		String thirdPartyId = AccountStore.getThirdPartyId(3);
		String thirdPartyName = AccountStore.getThirdPartyName(3);
		PassportApi.thirdPartyLogin(thirdPartyId, activity.linkedinUser.accessToken, 3, expiresIn, thirdPartyName,
				activity.userInfoCallback);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauthview);
		action=getIntent().getStringExtra("LINKEDIN_ACTION");
		
		webView = (WebView)findViewById(R.id.webview); 
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setWebViewClient(new LinkedinWebViewClient(LinkedinActivity.this));
		action=getIntent().getStringExtra("LINKEDIN_ACTION");
		// Covers a launch without the extra, so action is never null after this point.
		if(action==null){
			action="ACTION_LOGIN_LINKEDIN";
		}
		
		// With no network the activity returns RESULT_CANCELED immediately, before the loading
		// dialog is shown or any page is loaded.
		if(!NetworkUtil.isNetworkAvailable(LinkedinActivity.this)){
			ToastUtil.showToast(LinkedinActivity.this, R.string.networkerror, 0);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LoadingDialogUtil.showLoading(this);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// On older Android versions the sync manager has to exist before CookieManager is used.
		CookieSyncManager.createInstance(LinkedinActivity.this);

		// Removing all cookies and disabling the cache keeps an earlier LinkedIn session from
		// being reused, so the sign-in form is shown again.
		CookieManager.getInstance().removeAllCookie();

		String loadUrl = "https://www.linkedin.com/uas/oauth2/authorization?response_type=code&client_id=YOUR_CLIENT_ID&scope=r_fullprofile%20r_emailaddress&state=E3ZYKC1T6H2yP4z&redirect_uri=http://redirect.example";

		Logger.debug(loadUrl);

		webView.loadUrl(loadUrl); 
	}

	/**
	 * optString returns "" for a missing key. The name is lastName immediately followed by
	 * firstName with no separator, so last "Li" and first "Wei" give "LiWei".
	 */
	static void saveProfile(LinkedinActivity activity, JSONObject profile) {
		String id = profile.optString("id");
		String name = new StringBuilder(String.valueOf(profile.optString("lastName")))
				.append(profile.optString("firstName")).toString();
		JSONObject profileRequest = profile.optJSONObject("siteStandardProfileRequest");
		// When a profile URL is present, its id query parameter replaces the JSON id. For example,
		// a URL ending in "?id=123&x=1" gives "123". If parsing throws or there is no id
		// parameter, the stack trace is printed and the JSON id is kept.
		if (profileRequest != null) {
			// the member id is taken from the query string of the profile URL
			String url = profileRequest.optString("url");
			// If the URL contains no "?", indexOf returns -1 and the whole URL is parsed as the
			// query.
			String query = url.substring(url.indexOf("?") + 1);
			Map map = new HashMap<>();
			try {
				if (query != null && query.length() > 0) {
					byte[] bytes = null;
					try {
						bytes = "UTF-8" == null ? query.getBytes() : query.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {}
					UrlEncodedParser.parseUrlEncoded(map, bytes, "UTF-8");
				}
				id = ((String[]) map.get("id"))[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AccountStore.setThirdPartyId(3, id);
		AccountStore.setThirdPartyName(3, name);
		String headline = profile.optString("headline");
		// optString never returns null, so this branch always runs. For example, "Acme - Engineer"
		// sets company "Acme" and position "Engineer". A headline without "-" sets only the
		// company, and an empty headline sets the company to "".
		if (headline != null) {
			// headline is split at "-" into company and position
			String[] parts = headline.split("-");
			if (parts != null) {
				if (parts.length > 0) {
					AccountStore.setCompany(parts[0].trim());
				}
				if (parts.length > 1) {
					AccountStore.setPosition(parts[1].trim());
				}
			}
		}
		Logger.debug("UserCompany:" + AccountStore.getCompany());
		Logger.debug("UserCompanyPosition:" + AccountStore.getPosition());
	}
}
