/*
 * Content observer that reacts to a change in the observed data by asking the feed fragment to
 * reload, posting a RestartLoaderRunnable to the UI thread.
 */
package com.pellezo.school.activity.feed;

import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

final class FeedContentObserver extends ContentObserver {

	final FeedCursorLoaderCallbacks owner;

	FeedContentObserver(FeedCursorLoaderCallbacks feedLoaderCallbacks,
			Handler handler) {
		super(handler);
		owner = feedLoaderCallbacks;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// Locks on FeedFragment.EMPTY_BYTES, and posts nothing while observing is off or the
		// fragment is detached, because a detached fragment has no activity to post to.
		synchronized (FeedFragment.EMPTY_BYTES) {
			if (owner.observing && owner.fragment.isAdded()) {
				FragmentActivity activity = owner.fragment
						.getActivity();
				RestartLoaderRunnable restartRunnable = new RestartLoaderRunnable(
						this);
				activity.runOnUiThread(restartRunnable);
			}
			return;
		}
	}
}
