/*
 * Handler for a reply request from ReplyCommentActivity. On success it returns the new Comment and
 * the total to resultActivity as RESULT_OK extras and finishes the reply screen. On a status
 * failure it shows a toast chosen by the status code.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

final class ReplyRequestCallback extends BaseJsonHandler<CommentResponse> {

	private final Activity resultActivity;
	final ReplyCommentActivity activity;

	/**
	 * hostActivity goes to the base handler; resultActivity receives the result and the toasts.
	 */
	ReplyRequestCallback(ReplyCommentActivity replyActivity, Activity hostActivity, boolean showProgress,
			Activity resultActivity) {
		super(hostActivity, false);
		activity = replyActivity;
		this.resultActivity = resultActivity;
	}

	public final void onSuccess(CommentResponse cr) {
		Comment comment = cr.getComment();
		Intent data = new Intent();
		Bundle extras = new Bundle();
		// The extras use the keys "total" and "data", and the Comment is stored as a Parcelable.
		extras.putInt("total", cr.total);
		extras.putParcelable("data", comment);
		data.putExtras(extras);
		this.resultActivity.setResult(Activity.RESULT_OK, data);
		UiUtil.finishActivity(activity);
	}

	public final void onStatusFail2(CommentResponse cr) {
		super.onStatusFail2(cr);
		int i = cr.getStatus();
		// 150 shows the server message, 1000 shows tip_not_allowed, and any other status joins
		// push_fail and the message with a comma.
		if (i == 150) {
			ToastUtil.postToast(resultActivity, cr.getMessage(), 0);
		} else if (1000 == cr.getStatus()) {
			ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
		} else {
			ToastUtil.postToast(resultActivity, resultActivity.getString(R.string.push_fail) + "," + cr.getMessage(), 0);
		}

	}
}
