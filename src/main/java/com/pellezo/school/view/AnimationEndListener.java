package com.pellezo.school.view;

/**
 * Called by SearchBarAnimView when its slide animation has ended.
 */
public interface AnimationEndListener {
	void onAnimationEnd();
}
