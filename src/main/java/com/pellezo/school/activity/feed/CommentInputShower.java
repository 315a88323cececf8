package com.pellezo.school.activity.feed;

import android.view.inputmethod.InputMethodManager;

final class CommentInputShower implements Runnable {

    final FeedCommentActivity activity;

    CommentInputShower(FeedCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * The keyboard is forced open for the comment box even without an explicit
     * request.
     */
    @Override
    public final void run() {
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.contentEdit, InputMethodManager.SHOW_FORCED);
    }
}
