/*
 * Animation listener of FeedShareMenu that reveals the four share icons when an animation ends and
 * plays share_icon_in on each; it does nothing on start or repeat.
 */
package com.pellezo.school.activity.feed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pellezo.school.R;

final class ShareIconAnimationListener implements Animation.AnimationListener {

	final FeedShareMenu menu;

	ShareIconAnimationListener(FeedShareMenu feedShareMenu) {
		this.menu = feedShareMenu;
	}

	public void onAnimationEnd(Animation animation) {
		// A hidden share row (feed types 0 and 1) has no icons to show.
		if (this.menu.menuLayout.getVisibility() != View.VISIBLE)
			return;
		// ShareMenuDialog sets these four views only for feed types other than 0 and 1, which is
		// the same case in which menuLayout stays visible.
		this.menu.shareMomentsView.setVisibility(View.VISIBLE);
		this.menu.shareWeixinView.setVisibility(View.VISIBLE);
		this.menu.shareQqView.setVisibility(View.VISIBLE);
		this.menu.shareWeiboView.setVisibility(View.VISIBLE);
		// Each icon gets its own animation instance, loaded against the activity held in
		// activityRef.
		this.menu.shareMomentsView.startAnimation(AnimationUtils.loadAnimation(
				this.menu.activityRef.get(), R.anim.share_icon_in));
		this.menu.shareWeixinView.startAnimation(AnimationUtils
				.loadAnimation(this.menu.activityRef.get(),
						R.anim.share_icon_in));
		this.menu.shareQqView
				.startAnimation(AnimationUtils.loadAnimation(
						this.menu.activityRef.get(), R.anim.share_icon_in));
		this.menu.shareWeiboView.startAnimation(AnimationUtils
				.loadAnimation(this.menu.activityRef.get(),
						R.anim.share_icon_in));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
