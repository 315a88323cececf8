/*
 * Handler for a feed publish request from FeedPublishActivity. onStart2 makes the push button
 * unclickable so the post cannot be sent twice, and both failure paths make it clickable again. On
 * success it clears the cached selections and the saved draft, sets RESULT_OK and finishes the
 * screen.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.model.entity.FeedFunction;
import com.pellezo.school.model.entity.FeedIndustry;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.PostFeedResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

final class PublishRequestCallback extends BaseJsonHandler<PostFeedResponse> {
	final FeedPublishActivity activity;

	PublishRequestCallback(FeedPublishActivity publishActivity, Activity hostActivity, boolean showProgress) {
		super(hostActivity, false);
        activity = publishActivity;
	}

	
	@Override
	public final void onSuccess(PostFeedResponse base) {
		FeedDao.markNeedRefresh(true);
		ToastUtil.showCustomToast(activity, activity.getString(R.string.feed_push_success),
				R.drawable.pinglunchenggong);
		Tag.saveCached(null);
		FeedFunction.saveCached(null);
		FeedIndustry.saveCached(null);
		// Clears the draft in memory and both draft entries in preferences under userId, so the
		// unfinished-text and image values are empty.
		activity.lastText = "";
		PrefsUtil.putString(activity.userId, "last_uncompleted_feed", "");
		PrefsUtil.putString(activity.userId, "last_uncompleted_feed_image", "");
		PrefsUtil.commit();
		activity.setResult(Activity.RESULT_OK);
		UiUtil.finishActivity(activity);
	}

	@Override
	public final void onStatusFail2(PostFeedResponse postFeedResponse) {
		super.onStatusFail2(postFeedResponse);
		activity.pushButton.setClickable(true);
		// Status 150 shows the server message as it is, 1000 shows tip_not_allowed, and any other
		// status puts push_fail in front of the message.
		if (postFeedResponse.getStatus() == 150) {
			ToastUtil.postToast(activity.getApplicationContext(), postFeedResponse.getMessage(), 0);
		} else if (1000 == postFeedResponse.getStatus()) {
			ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
		} else {
			ToastUtil.postToast(activity, activity.getString(R.string.push_fail) + ", " + postFeedResponse.getMessage(), 0);
		}
	}

	/**
	 * A network failure also makes the button clickable again so the post can be retried.
	 */
	@Override
	public final void onFailure2(Throwable throwable, String s) {
		super.onFailure2(throwable, s);
		activity.pushButton.setClickable(true);
	}

	@Override
	public final void onStart2 () {
		super.onStart2();
		activity.pushButton.setClickable(false);
	}

}
