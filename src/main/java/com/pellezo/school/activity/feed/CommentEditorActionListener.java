/*
 * Routes the comment box's submit action to the fragment. On action code 6, or a key event with
 * key code 66, it sends a comment on the post when replyFeed is set, and otherwise a reply when
 * selectedComments is set.
 */
package com.pellezo.school.activity.feed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 评论 编辑监听
 *
 */
final class CommentEditorActionListener implements TextView.OnEditorActionListener {
	
    final FeedFindFragment mFragmentFind;
    
    CommentEditorActionListener(final FeedFindFragment feedFindFragment) {
        super();
        this.mFragmentFind = feedFindFragment;
    }
    
    @Override
    public final boolean onEditorAction(
            final TextView textView, 
            final int n, 
            final KeyEvent keyEvent) {
        boolean b = false;
        if (n == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            // replyFeed is checked first, so when both are set only the post comment goes out. The
            // event is consumed (true) even when neither is set and nothing is sent.
            if (mFragmentFind.replyFeed != null) {
                mFragmentFind.sendFeedComment();
            }
            
            else if (mFragmentFind.selectedComments != null) {
                // 回复评论
                mFragmentFind.sendCommentReply();
            }
            return true;
        }
        return b;
    }
}
