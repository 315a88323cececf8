package com.pellezo.school.view;

import android.view.animation.Animation;

/**
 * Clears the arrow's "flip started" tag when the flip ends, so the next pull past the threshold
 * flips it again.
 */
final class HeaderAnimationListener implements Animation.AnimationListener {
	final PullToRefreshListView listView;

	HeaderAnimationListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listView.arrowImage.setTag(false);
	}
}
