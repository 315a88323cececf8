/*
 * Dialog click handler that closes the comment activity at once on any button and sets no result
 * code first.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

// 评论界面
final class CommentCancelListener implements DialogInterface.OnClickListener {

    final FeedCommentActivity activity;

    CommentCancelListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
