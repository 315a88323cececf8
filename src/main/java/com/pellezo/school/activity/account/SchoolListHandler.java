/*
 * Receives messages posted for SelectSchoolActivity and, when what is 0, hands the UnV list in
 * msg.obj to the adapter; any other code is ignored.
 */
package com.pellezo.school.activity.account;

import android.os.Handler;
import android.os.Message;

import com.pellezo.school.model.entity.UnV;

import java.util.List;

/**
 * 刷新学校数据Handler
 * 
 * 
 */
final class SchoolListHandler extends Handler {

	final SelectSchoolActivity activity;

	SchoolListHandler(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 学校数据刷新
			@SuppressWarnings("unchecked")
			List<UnV> data = (List<UnV>) msg.obj;
			activity.adapter.updateSchools(data);
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
