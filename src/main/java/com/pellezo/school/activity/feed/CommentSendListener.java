/*
 * Each time the action fires, the comment box's current text is read and passed, together with the
 * box itself, to ClipboardUtil.copy.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.view.ActivityActionListener;

// 评论界面
final class CommentSendListener implements ActivityActionListener {

    final FeedCommentActivity activity;

    CommentSendListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        ClipboardUtil.copy(activity.contentEdit, activity.contentEdit.getText().toString());
    }

}
