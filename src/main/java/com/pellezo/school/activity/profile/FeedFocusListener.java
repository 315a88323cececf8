/*
 * Focus-change listener bound to a ProFileFeedFragment. Its onFocusChange has an empty body, so
 * focus changes on the view it is set on run no code here.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

/**
 * @exclude
 */
final class FeedFocusListener implements View.OnFocusChangeListener {

	final ProFileFeedFragment fragment;

	/**
	 * @name FeedFocusListener 构造器
	 * @param profileFeedFragment ProFileFeedFragment 个人档案信息流视图
	 */
	FeedFocusListener(ProFileFeedFragment profileFeedFragment) {
		this.fragment = profileFeedFragment;
	}

	/**
	 * @exclude
	 */
	@Override
	public final void onFocusChange(View view, boolean flag) {
	}
}
