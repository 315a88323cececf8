/*
 * Mirrors the page-one submit handling for submissions made from certification page two. The page
 * finishes, and then a page one with the new candidates opens when the reply's count is 6.
 * Otherwise another page two opens with the index advanced by one. The chosen user IDs and the
 * school name are passed on in the extras.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SchoolmateListResponse;

import java.io.Serializable;

/**
 * 认证页的第二步提交结果回调
 * 
 */
final class CommitTwoCallback extends BaseJsonHandler<SchoolmateListResponse> {

	final CommitCertificationActivityTwo activity;
	private final String schoolName;

	CommitTwoCallback(CommitCertificationActivityTwo activity,
			Activity baseActivity, boolean disableTouch, String schoolName) {
		super(baseActivity, true);
		this.activity = activity;
		this.schoolName = schoolName;
	}

	@Override
	public void onSuccess(SchoolmateListResponse getResponse) {
		// 清空列表刷新
		activity.infos.clear();
		// The reply's refresh and count values are stored in pendingCount and checkedCount.
		// checkedCount picks the next screen, and pendingCount is what page one receives as its
		// "refresh" extra.
		activity.pendingCount = getResponse.getRefresh();
		activity.checkedCount = getResponse.getCount();
		activity.finish();
		if (activity.checkedCount == 6) {
			activity.infos.addAll(getResponse.getCandidates());
			Intent i = new Intent();
			i.setClass(activity.context, CommitCertificationActivityOne.class);
			i.putExtra("list", (Serializable) activity.infos.toArray());
			i.putExtra("refresh", activity.pendingCount);
			i.putExtra("school", schoolName);
			i.putExtra("current", activity.current);
			i.putStringArrayListExtra("datalist", activity.dataList);
			activity.startActivity(i);
		} else {
			Intent i = new Intent();
			i.setClass(activity.context, CommitCertificationActivityTwo.class);
			i.putExtra("school", schoolName);
			i.putExtra("current", activity.current + 1);
			i.putStringArrayListExtra("datalist", activity.dataList);
			activity.startActivity(i);
		}
	}
	
	@Override
	public void onStatusFail2(SchoolmateListResponse response) {
		// Errors still advance to another page two, so a failed request does not stall the flow.
		super.onStatusFail2(response);
		// 出现错误直接跳转到第二页
		activity.finish();
		Intent i = new Intent();
		i.setClass(activity.context, CommitCertificationActivityTwo.class);
		i.putExtra("school", schoolName);
		i.putExtra("current", activity.current + 1);
		i.putStringArrayListExtra("datalist", activity.dataList);
		activity.startActivity(i);
	}

}
