/*
 * UI-thread task posted by FeedContentObserver that restarts the fragment's loader 0 with the
 * fragment's feedLoaderCallbacks.
 */
package com.pellezo.school.activity.feed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

final class RestartLoaderRunnable implements Runnable {
	final FeedContentObserver observer1;

	RestartLoaderRunnable(FeedContentObserver observer) {
		observer1 = observer;
	}

	public final void run() {
		LoaderManager loaderManager = observer1.owner.fragment.getLoaderManager();
		int i = 0;
		// Null args make onCreateLoader set refreshRequested to false for this reload.
		Bundle args = null;
		LoaderManager.LoaderCallbacks<?> params = observer1.owner.fragment.feedLoaderCallbacks;
		loaderManager.restartLoader(i, args, params);
	}
}
