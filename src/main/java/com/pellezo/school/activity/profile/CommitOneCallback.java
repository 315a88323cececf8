/*
 * Handles the reply after the user submits a round of schoolmate choices on certification page
 * one. The current page always finishes first. The flow then either reopens page one with a fresh
 * set of candidates or moves on to page two. The school name, the page index and the growing list
 * of chosen user IDs travel on in the intent extras.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SchoolmateListResponse;

import java.io.Serializable;

/**
 * 完成第一页提交后的动作
 * 
 */
final class CommitOneCallback extends BaseJsonHandler<SchoolmateListResponse> {

	final CommitCertificationActivityOne activity;
	private final String schoolName;

	CommitOneCallback(CommitCertificationActivityOne activity,
			Activity baseActivity, boolean disableTouch, String schoolName) {
		super(baseActivity, true);
		this.activity = activity;
		this.schoolName = schoolName;
	}

	@Override
	public void onSuccess(SchoolmateListResponse getResponse) {
		// 清空列表刷新
		// Cleared before refilling so candidates from the earlier response never mix with the new
		// ones.
		activity.infos.clear();
		activity.refresh = getResponse.getRefresh();
		activity.count = getResponse.getCount();
		activity.finish();
		// Only a count of exactly 6 starts another selection round. For example, count 6 reopens
		// page one with the same current value, while count 4 with current 2 opens page two with
		// current 3.
		if (activity.count == 6) {
			activity.infos.addAll(getResponse.getCandidates());
			Intent i = new Intent();
			i.setClass(activity.context, CommitCertificationActivityOne.class);
			// toArray returns an Object[], which can go in as a Serializable extra because every
			// Java array is Serializable.
			i.putExtra("list", (Serializable) activity.infos.toArray());
			i.putExtra("refresh", activity.refresh);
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
		// After the base failure handling, the flow still advances to page two, so an error never
		// leaves the user stuck on this page.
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
