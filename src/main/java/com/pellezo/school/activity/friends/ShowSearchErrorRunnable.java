package com.pellezo.school.activity.friends;

import com.pellezo.school.util.UiUtil;

/**
 * 弹出搜索框的软键盘
 */
final class ShowSearchErrorRunnable implements Runnable {

    /**
     * Construct a new instance of this class
     */
    ShowSearchErrorRunnable(final SearchFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity that owns this runnable
     */
    final SearchFriendsActivity activity;

    @Override
    public final void run() {
        // This only opens the soft keyboard on the search field's inner EditText.
        UiUtil.showKeyboard(activity, activity.searchEdit.getEditText());
    }

}
