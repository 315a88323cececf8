/*
 * Item menu for the user's own comment that offers delete, reply and cancel. The index that
 * onClick receives follows the order of the labels in getItems.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;

public final class OwnCommentMenu extends CommentActionDialog {
    public OwnCommentMenu(Activity activity, Feed feed, Comment comment) {
        super(activity, feed, comment);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // 0 deletes, 1 replies and 2 cancels. These indexes must change together with the label
        // array in getItems.
        switch (which) {
            case 0:
                deleteComment();
                break;
            case 1:
                replyComment();
                break;
            case 2:
                this.dialog.cancel();
                break;
        }
    }

    @Override
    public final String[] getItems() {
        return new String[] { this.activity.getString(R.string.comment_operate_detele),
                this.activity.getString(R.string.reply_comment),
                this.activity.getString(R.string.cancel) };
    }
}
