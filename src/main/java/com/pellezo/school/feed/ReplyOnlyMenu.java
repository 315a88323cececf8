/*
 * Item menu for a comment that offers only reply and cancel. The index that onClick receives
 * follows the order of the labels in getItems.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;

public final class ReplyOnlyMenu extends CommentActionDialog {
    public ReplyOnlyMenu(Activity activity, Feed feed, Comment comment) {
        super(activity, feed, comment);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // 0 replies and 1 cancels. These indexes must match the two-entry array in getItems.
        switch (which) {
            case 0:
                replyComment();
                break;
            case 1:
                this.dialog.cancel();
                break;
        }
    }

    @Override
    public final String[] getItems() {
        return new String[] { this.activity.getString(R.string.reply_comment),
                this.activity.getString(R.string.cancel) };
    }
}
