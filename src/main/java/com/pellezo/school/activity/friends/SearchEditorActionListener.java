/*
 * Editor action listener that turns the keyboard's done, search, next or enter action into a click
 * on the owning activity's search button.
 */
package com.pellezo.school.activity.friends;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 编辑框按钮点击监听器
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Construct a new instance of this click listener
     */
    SearchEditorActionListener(final SearchFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * 所属Activity
     */
    final SearchFriendsActivity activity;

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // IME_NULL is the action id delivered for the enter key. Returning true consumes the
        // action, so default handling such as moving focus on next does not also run.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            activity.searchButton.performClick();
            return true;
        }
        return false;
    }
}
