package com.pellezo.school.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.MainActivity;

/**
 * Login hub: every sign-in route starts here and comes back here. A stored session (userId and
 * token in AccountStore) goes straight on to MainActivity.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!TextUtils.isEmpty(AccountStore.getUserId()) && !TextUtils.isEmpty(AccountStore.getToken())) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_new_login);
		for (int id : new int[] { R.id.btn_login, R.id.btn_register, R.id.btn_fast_login, R.id.btn_renren,
				R.id.btn_linkedin }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(new Intent(this, MobileLoginActivity.class));
			break;
		case R.id.btn_register:
			MobileCreateActivity.start(this, "create_account");
			break;
		case R.id.btn_fast_login:
			MobileCreateActivity.start(this, "fast_login");
			break;
		case R.id.btn_renren:
			// no RENREN_ACTION: Renren login
			startActivity(new Intent(this, RennLoginActivity.class));
			break;
		case R.id.btn_linkedin:
			// no LINKEDIN_ACTION: LinkedIn login
			startActivity(new Intent(this, LinkedinActivity.class));
			break;
		default:
			break;
		}
	}
}
