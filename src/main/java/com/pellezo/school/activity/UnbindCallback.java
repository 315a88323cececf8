package com.pellezo.school.activity;

/**
 * Finishes the held activity when it receives the "event.logout" string event in
 * onEventMainThread. Other events are ignored.
 */
final class UnbindCallback {

	final BaseActivity activity;

	private UnbindCallback(BaseActivity activity) {
		this.activity = activity;

	}

	UnbindCallback(BaseActivity activity, byte dummy) {
		this(activity);
	}

	@SuppressWarnings("unused")
	public final void onEventMainThread(String event) {
		if ("event.logout".equals(event)) {
			activity.finish();
		}
	}
}
