/*
 * Sets up and shows an animated share-options dialog for a feed, reporting the chosen option
 * through IndexSelectListener. The activity is held through a WeakReference, and show() gives up
 * when it has been collected. The fields are package-private so ShareClickListener and the dialog
 * can read callback and activityRef.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;

import java.lang.ref.WeakReference;

public final class FeedShareMenu {

	
	public FeedShareMenu(Activity _activity, String _sourcePage, IndexSelectListener _callback) {
		activityRef = new WeakReference<Activity>(_activity);
		this.callback = _callback;
		this.sourcePage = _sourcePage;
	}
	
	/**
	 * Returns without effect when the activity is gone, the feed is null, or a menu is already
	 * showing.
	 */
	public final void show(Feed _recipientFeed, boolean centerVertical) {
		if (activityRef.get() == null
				|| _recipientFeed == null
				|| showing) {
			return;
		}
		// The flag is set before building the dialog, so a second call cannot open another dialog
		// while this one is in use.
		showing = true;
		dialog = new ShareMenuDialog(this,activityRef.get(), R.style.Dialog_No_Board, true, _recipientFeed);
		dialog.setOnDismissListener(new ShareMenuDismissListener(this));
		if (dialog != null
				&& !dialog.isShowing()
				&& activityRef.get() != null
				&& !activityRef.get().isFinishing()) {
			// The dialog is shown only when the activity is still alive and not finishing; then
			// the share_show_in animation starts on menuLayout.
			dialog.show();
			showAnimation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.share_show_in);
			showAnimation.setAnimationListener(new ShareIconAnimationListener(this));
			menuLayout.startAnimation(showAnimation);
		}
	}
	
	WeakReference<Activity> activityRef;
	Dialog dialog;
	IndexSelectListener callback;
	TextView shareMomentsView;
	TextView shareWeixinView;
	TextView shareQqView;
	TextView shareWeiboView;
	Animation showAnimation;
	LinearLayout menuLayout;
	String sourcePage;

	/**
	 * True from show() onward; while set, further show() calls return at once.
	 */
	boolean showing = false;

}
