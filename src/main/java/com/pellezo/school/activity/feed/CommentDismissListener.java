/*
 * When its dialog is dismissed, this stores result code 1213 on the comment activity but leaves
 * the activity open.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

// 评论界面
final class CommentDismissListener implements DialogInterface.OnDismissListener {

    final FeedCommentActivity activity;

    CommentDismissListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.setResult(1213);
    }

}
