/*
 * Scroll listener handed to SelectChatActivity's PauseOnScrollListener as its delegate. Both
 * callbacks are empty, so scrolling only triggers that wrapper's image-pause behaviour.
 */
package com.pellezo.school.activity.message;

import android.widget.AbsListView;

final class ChatScrollListener extends com.cuubonandroid.sugaredlistanimations.a_2 {
    final SelectChatActivity activity;

    ChatScrollListener(SelectChatActivity selectChatActivity) {
        super();
        activity = selectChatActivity;
    }

    @Override
    public final void onScroll(AbsListView view, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int i) {
    }
}
