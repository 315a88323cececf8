/*
 * Base activity that keeps the signed-in user id and marks itself as the application's current
 * activity from onStart to onStop. It reports foreground and background changes to the application
 * on resume and pause. It also registers an EventBus subscriber that re-reads the user id whenever
 * an ExceptionEvent is posted. The subscriber registered in onCreate is unregistered in onDestroy,
 * which also dismisses any loading dialog left open. onLoadData and onReloadData are empty hooks
 * for subclasses.
 */
package com.pellezo.school.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellezo.school.BaseApplication;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.util.LoadingDialogUtil;

import de.greenrobot.event.EventBus;

@SuppressLint("Recycle")
public class BaseActivity extends DialogSupprotFragmentActivity {
	public String tag = this.getClass().getSimpleName();
	public String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = AccountStore.getUserId();
		// The subscriber is created once and reused, so the same instance that is registered here
		// is the one onDestroy unregisters.
		if (eventSubscriber == null) {
			eventSubscriber = new LogoutEventListener();
		}
		EventBus.getDefault().register(eventSubscriber);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseApplication.currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		((BaseApplication) getApplication()).onEnterForeground();
	}

	@Override
	protected void onPause() {
		((BaseApplication) getApplication()).onEnterBackground();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The next activity's onStart can run before this one's onStop, so clearing without this
		// check would erase the newer activity's entry.
		if (BaseApplication.currentActivity == this) {
			BaseApplication.currentActivity = null;
		}
		super.onStop();
	}
	LogoutEventListener eventSubscriber;
	public class LogoutEventListener {
		/**
		 * EventBus delivers posted ExceptionEvent objects to this method by its name, and it
		 * refreshes the cached id from AccountStore.
		 */
		public void onEvent(ExceptionEvent event) {
			userId = AccountStore.getUserId();
		}
	}

	@Override
	protected void onDestroy() {
		LoadingDialogUtil.dismiss(this);
		if (eventSubscriber != null) {
			EventBus.getDefault().unregister(eventSubscriber);
		}
		super.onDestroy();
	}

	/**
	 * Stays true until finish() has been called on this activity.
	 */
	public boolean isAlive() {
		return !isFinishing();
	}

	public void onLoadData() {
		
	}

	public void onReloadData() {
		
	}
	
	/**
	 * 隐藏软键盘
	 */
	public final void hideKeyboard() {
		try {
			// Returns early when no view holds focus, because there is then no window token to
			// pass.
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 100毫秒后执行HideFocusTask
	 */
	public final void clearFocusDelayed(final View currentFocus) {
		try {
			// new Handler() binds to the calling thread's looper and throws on a thread without
			// one, which the catch below absorbs.
			new Handler().postDelayed(new HideFocusTask(this, currentFocus), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dialog onCreateDialog(int id, final Bundle args) {
		// Returning null means no dialog is built through the id-based activity dialog path.
		return null;
	}

	public final String getCurrentUserId() {
		return userId;
	}
	
}
