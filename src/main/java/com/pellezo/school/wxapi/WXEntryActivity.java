package com.pellezo.school.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pellezo.school.R;
import com.pellezo.school.share.ShareParams;
import com.pellezo.school.util.ToastUtil;

/**
 * WeChat opens this screen with the result of a share (error code 0 is success). The WeChat SDK here
 * is a stand-in that sends nothing, so it only comes when something starts it with that extra.
 */
public class WXEntryActivity extends Activity {

	/** What is being shared, kept from before the share until WeChat answers. */
	static ShareParams shareParams;

	public static void setShareParams(ShareParams params) {
		shareParams = params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean ok = getIntent().getIntExtra("_wxapi_baseresp_errcode", -1) == 0;
		ToastUtil.showToast(this, ok ? R.string.sharesuccess : R.string.sharefail);
		shareParams = null;
		finish();
	}
}
