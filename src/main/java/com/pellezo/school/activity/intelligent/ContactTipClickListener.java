/*
 * Confirms the contact tip dialog. It records in preferences that the tip was shown and closes the
 * dialog. If the network is up, it starts matching on the adapter's activity and updates the
 * adapter's flags.
 */
package com.pellezo.school.activity.intelligent;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

final class ContactTipClickListener implements DialogInterface.OnClickListener {
	final IntelligentActivity.RecommendPagerAdapter adapter;
	
	ContactTipClickListener(IntelligentActivity.RecommendPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The tip flag is committed before the network check, so it stays set even when no match
		// starts.
		PrefsUtil.putBoolean(adapter.activity, "contact_read_tip_showed", true);
		PrefsUtil.commit();

		dialog.dismiss();
		if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
			ToastUtil.showToast(adapter.activity, R.string.tip_network_error, Toast.LENGTH_SHORT);
			return;
		}
		this.adapter.activity.startMatch();
		// matchStarted is set before dialogShown is cleared.
		adapter.matchStarted = true;
		this.adapter.dialogShown = false;
	}
}
