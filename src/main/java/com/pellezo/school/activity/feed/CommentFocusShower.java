/*
 * Runnable that forces the soft keyboard open on the comment activity's content box through the
 * input method service, using SHOW_FORCED.
 */
package com.pellezo.school.activity.feed;

import android.view.inputmethod.InputMethodManager;

final class CommentFocusShower implements Runnable {

    final FeedCommentActivity activity;

    CommentFocusShower(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.contentEdit, InputMethodManager.SHOW_FORCED);
    }
}
