package com.pellezo.school.activity;

import android.os.Bundle;

import com.pellezo.school.activity.account.AccountStore;

public class BaseFragment extends DialogSupportFragment {
	public String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = AccountStore.getUserId();
	}

	public final String getUserId() {
		return userId;
	}

	/** The host asks the shown fragment first on back; true when the fragment handled it. */
	public boolean handleBackPressed() {
		return false;
	}
}
