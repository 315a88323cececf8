/*
 * Handles the server response to deleting a comment. On success it updates the detail screen's
 * comment count from the total in the response and shows a confirmation toast. On a failed status
 * it shows the server's message instead.
 */
package com.pellezo.school.feed;

import android.content.Context;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.response.AddCommentResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class DeleteCommentCallback extends BaseJsonHandler<AddCommentResponse> {
    final CommentActionDialog dialog2;
    
    DeleteCommentCallback(CommentActionDialog actionDialog, Comment comment) {
        this.dialog2 = actionDialog;
        this.comment = comment;
    }

    private final Comment     comment;

    @Override
    public final void onSuccess(AddCommentResponse addCommentResponse) {
        // The dialog's activity must be a FeedDetailActivity; with any other activity this cast
        // throws ClassCastException.
        FeedDetailActivity detailActivity = (FeedDetailActivity) this.dialog2.activity;
        Comment comment = this.comment;
        int total = addCommentResponse.getTotal();
        // The count comes from the server's total, not from subtracting one locally.
        detailActivity.updateCommentCount(total);
        ToastUtil.postToast((Context) this.dialog2.activity,
                this.dialog2.activity.getString(R.string.delete_ok), 0);
    }

    @Override
    public final void onStatusFail2(AddCommentResponse addCommentResponse) {
        ToastUtil.postToast((Context) this.dialog2.activity, addCommentResponse.getMessage(), 0);
    }
}
