package com.pellezo.school.activity.account;

import android.os.Bundle;

import com.pellezo.net.PassportApi;
import com.pellezo.school.JwApplication;
import com.pellezo.school.activity.BaseActivity;
import com.renn.rennsdk.a_2;
import com.renn.rennsdk.c_2;

/**
 * Renren sign-in through the Renren SDK, then (RENREN_ACTION) login with the Renren account
 * (default; ProfileCheckCallback routes on) or binding it to the signed-in user
 * (ACTION_BIND_RENREN, SDK logged out afterwards; ACTION_BIND_RENREN_WHITOUT_LOGOUT keeps it for
 * sharing). Binding ends with result 10003 or 10004 and hands the client to callback.
 */
public class RennLoginActivity extends BaseActivity {
	static ValueCallback callback;
	c_2 renrenClient;
	boolean logoutFirst;
	private String action;

	public static void setCallback(ValueCallback valueCallback) {
		callback = valueCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = getIntent().getStringExtra("RENREN_ACTION");
		logoutFirst = "ACTION_BIND_RENREN".equals(action);
		renrenClient = c_2.a(JwApplication.getInstance());
		renrenClient.a("YOUR_RENN_APP_ID", "YOUR_RENN_API_KEY", "YOUR_RENN_SECRET_KEY");
		renrenClient.a(this, new RennLoginAuthListener(this));
	}

	/** Hands the Renren account to the server once the SDK has signed in. */
	void loadProfile() throws Exception {
		a_2 token = renrenClient.a();
		String renrenId = Long.toString(renrenClient.b());
		if (action != null && action.startsWith("ACTION_BIND_RENREN")) {
			PassportApi.bindThirdParty(userId, renrenId, token.b, 2, token.g, "", new RennLoginResponseCallback(this));
		} else {
			PassportApi.thirdPartyLogin(renrenId, token.b, 2, token.g, "", new ProfileCheckCallback(this, this, true));
		}
	}
}
