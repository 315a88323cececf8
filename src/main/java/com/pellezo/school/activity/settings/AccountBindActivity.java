/*
 * Loads the user's bound accounts, shows one line per account, and sends unbind requests.
 */
package com.pellezo.school.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.model.response.AccountBindResponse;
import com.pellezo.school.util.LoadingDialogUtil;

/**
 * The accounts bound to the signed-in user: the mobile, and Weibo (type 1) and Renren (type 2)
 * with an unbind button each. pendingAction is the type being unbound. An account that has no
 * password yet cannot unbind: UnbindConfirmDialog tells so.
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to 1 or 2 just before each unbind request and left on the activity while that request is
	 * out.
	 */
	int pendingAction;
	AccountBindResponse bindResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind);
		findViewById(R.id.btn_unbind_weibo).setOnClickListener(this);
		findViewById(R.id.btn_unbind_renren).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Starts the fetch with a loading dialog; bindResponse stays null until the fetch fills it
		// in.
		refreshAccounts();
	}

	void refreshAccounts() {
		LoadingDialogUtil.showLoading(this);
		PassportApi.getBindAccounts(userId, new BindAccountsCallback(this));
	}

	/**
	 * Reads bindResponse with no null check, so this may run only after bindResponse has been set.
	 */
	void showAccounts() {
		showAccount(R.id.tv_mobile, R.string.mobilephone, AccountStore.getUserMobile(), 0);
		showAccount(R.id.tv_weibo, R.string.weibo_sina, bindResponse.getSinaweibo(), R.id.btn_unbind_weibo);
		showAccount(R.id.tv_renren, R.string.pref_my_account_item_renren, bindResponse.getRenren(), R.id.btn_unbind_renren);
	}

	private void showAccount(int textId, int labelId, String name, int buttonId) {
		// The literal text "null" counts as unbound. For example, getRenren() returning "null"
		// shows the no_bind text and hides btn_unbind_renren.
		boolean bound = !TextUtils.isEmpty(name) && !"null".equals(name);
		((TextView) findViewById(textId)).setText(getString(labelId) + ": " + (bound ? name : getString(R.string.no_bind)));
		// Zero means the row has no unbind button, as for the mobile row.
		if (buttonId != 0) {
			findViewById(buttonId).setVisibility(bound ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (bindResponse != null && bindResponse.isNeedSetPwd()) {
			new UnbindConfirmDialog(this, this, 0).show();
		} else {
			// Only the Weibo button gives 1; any other button that reaches here gives 2.
			pendingAction = v.getId() == R.id.btn_unbind_weibo ? 1 : 2;
			LoadingDialogUtil.showLoading(this);
			PassportApi.unbindThirdParty(userId, pendingAction, new UnbindCallback(this));
		}
	}
}
