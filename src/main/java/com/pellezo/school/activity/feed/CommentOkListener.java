/*
 * On any click in its dialog, stores result code 1213 on the comment activity and then closes it
 * through UiUtil.finishActivity; setting the result first lets the caller receive it.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

// 评论界面
final class CommentOkListener implements DialogInterface.OnClickListener {

    final FeedCommentActivity activity;

    CommentOkListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(1213);
        UiUtil.finishActivity(activity);
    }

}
