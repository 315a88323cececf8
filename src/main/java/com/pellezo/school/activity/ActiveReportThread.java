/*
 * Sends one activity report for a user on a background thread and records success. run() posts the
 * user ID and the auto flag to the statistics endpoint. Only a response with status 0 stores the
 * formatted time under "lastactive-<userId>". MainActivity.reportActive reads that key to skip a
 * repeat report. Exceptions are printed and dropped, so a failure leaves the stored time unchanged
 * and a later call retries.
 */
package com.pellezo.school.activity;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.model.response.AccountBindResponse;
import com.pellezo.school.util.PrefsUtil;

final class ActiveReportThread extends Thread {
	final MainActivity owner;

	private final String userId;

	private final boolean isFirstStart;

	/**
	 * Formatted time text from the caller; it is stored as-is so it can equal the caller's next
	 * comparison string.
	 */
	private final String timeformat;

	ActiveReportThread(MainActivity activity, String uid, boolean isfirst, String tf) {
		super();
		owner = activity;

		userId = uid;
		isFirstStart = isfirst;
		timeformat = tf;
	}

	@Override
	public final void run() {

		try {
			AccountBindResponse template = new AccountBindResponse();
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("auto", Boolean.valueOf(isFirstStart));
			AccountBindResponse response = ApiClient.request("http://stats.campus.example/statistics/backtofront", params, template);
			if (response != null) {
				int status = response.getStatus();
				// A null response or any status other than 0 writes nothing.
				if (status == 0) {
					String key = "lastactive-" + userId;
					PrefsUtil.putString(key, timeformat);
					PrefsUtil.commit();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
