/*
 * Comment tab of a feed's detail list: it pages comments through FeedPresenter and keeps the
 * feed's stored comment count in line with the count the server reports.
 */
package com.pellezo.school.feed;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.feed.FeedPresenter;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;

public final class CommentTab extends FeedTab<Comment> {

	public CommentTab(int pageSize, int totalCount) {
		// With these arguments getTabId returns 0 for this tab, while LikeTab returns 2.
		super(R.id.feed_detail_list_tab_comment, 0);
	}

	@Override
	public final void doLoad(FeedPresenter feedPresenter, String currentUserId, String feedId, boolean onLoadEnd) {
		// A next-page load (onLoadEnd true) asks from time 0, and a refresh asks from the last
		// update time FeedTab holds.
		long update = onLoadEnd ? 0 : getLastUpdateTime();
		feedPresenter.loadComments(currentUserId, feedId, update, 20);
	}

	@Override
	public final boolean updateCount(String currentUserId, Feed feed, int count) {
		// The entity and FeedDao are written only when the count differs; e.g. stored 5 and
		// reported 7 sets 7 and returns true, while 7 and 7 returns false with no database write.
		if (feed.getEntity().getCommentnum() != count) {
			feed.getEntity().setCommentnum(count);
			FeedDao.updateCommentCount(JwApplication.getInstance(), currentUserId, feed.getFeedId(),
					count);
			return true;
		} else {
			return false;
		}
	}
}
