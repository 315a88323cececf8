/*
 * Editor listener that sends on Done or Enter, where a pending comment target wins over a reply
 * target. The key is consumed even when neither target is set; other actions return false for
 * default handling.
 */
package com.pellezo.school.activity.feed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ReplyEditorActionListener implements TextView.OnEditorActionListener 
{
    final FeedDetailNormalView detailView;
    
    ReplyEditorActionListener(FeedDetailNormalView view_) {
        super();
        detailView = view_;
    }
	
	@Override
	public final boolean 
		onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE ||
			(event != null &&
			event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
		{
			if(detailView.commentTargetFeed != null){
				detailView.sendComment();
				return true;
			}
			if(detailView.replyTarget != null){
				detailView.sendReply();
				return true;
			}
			return true;
		}
		return false;
	}

}
