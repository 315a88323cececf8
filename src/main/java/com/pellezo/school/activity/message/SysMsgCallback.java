/*
 * Handles the system-message response for SysListActivity. The progress view is shown while the
 * request runs and hidden at the end. On success the stored messages are reread and the adapter
 * and empty view are updated. A failure with status 100 posts the server's message as a toast, and
 * other statuses are ignored.
 */
package com.pellezo.school.activity.message;

import android.app.Activity;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.SysMessageDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SysMessageListResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

final class SysMsgCallback extends BaseJsonHandler<SysMessageListResponse> {

	final SysListActivity activity;

	SysMsgCallback(SysListActivity sysListActivity, Activity activity, boolean flag) {
		// Passes the host activity and true to BaseJsonHandler.
		super(activity,true);
		this.activity = sysListActivity;
	}

	@Override
	public final void onSuccess(SysMessageListResponse mentionListResponse) {
		if(mentionListResponse.getMessages() != null && mentionListResponse.getMessages().size() > 0) {
			// Only the first message's maxId is saved, under userId plus "sys_max_id". The shown
			// list is then reread from SysMessageDao rather than taken from the response.
			PrefsUtil.putString((new StringBuilder()).append(activity.userId).append("sys_max_id").toString(), mentionListResponse.getMessages().get(0).maxId);
			PrefsUtil.commit();
			activity.messages = SysMessageDao.queryMessages(activity.context, activity.userId);
		}
		// The adapter is notified and the empty view set even when the response brought no
		// messages, so the screen matches what was loaded from the store in onCreate.
		activity.adapter.notifyDataSetChanged();
		if(activity.messages == null || activity.messages.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onStatusFailure(SysMessageListResponse messageListResponse) {
		switch(messageListResponse.getStatus())
		{
		case 100:
			ToastUtil.postToast(JwApplication.getInstance(),messageListResponse.getMessage(), 0);
			return;

		default:
			return;
		}
	}

	@Override
	public final void onStart() {
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFinish() {
		activity.progressView.setVisibility(View.GONE);
	}
}
