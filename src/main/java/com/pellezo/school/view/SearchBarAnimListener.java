package com.pellezo.school.view;

/**
 * Shows the search input once the bar has slid aside; the animation is marked done so later draws
 * do not call back again.
 */
final class SearchBarAnimListener implements AnimationEndListener {
	final SlideSearchBar bar;

	SearchBarAnimListener(SlideSearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationEnd() {
		bar.animView.animating = false;
		SlideSearchBar.showSearchInput(bar);
	}
}
