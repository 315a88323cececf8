/*
 * Touch listener that swallows every touch on the view it is attached to, so that view's own touch
 * handling does not run.
 */
package com.pellezo.school.activity.feed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * @see FeedFindFragment
 *
 */
final class ConsumeTouchListener implements View.OnTouchListener {

	final FeedFindFragment fragment;

	ConsumeTouchListener(final FeedFindFragment feedFindFragment) {
		super();
		this.fragment = feedFindFragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(final View view,
			final MotionEvent motionEvent) {
		// Returning true marks each event consumed, down events included.
		return true;
	}
}
