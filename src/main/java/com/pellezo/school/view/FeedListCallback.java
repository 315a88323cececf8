package com.pellezo.school.view;

/**
 * Tab clicks reported by TabIndicator.
 */
public interface FeedListCallback {
	/** Another tab was selected: show its list. */
	void onTabChanged();

	/** The selected tab was clicked again: reload it. */
	void onTabReselected();
}
