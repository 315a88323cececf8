/*
 * Handles the like action on the feed detail screen. A menu click, unless it comes too soon after
 * the previous one, registers this handler as the feed's like listener and passes the click to
 * FeedLikeClickHandler with the detail activity's user id. When a like action later finishes with
 * action code 0, the detail screen reloads its like list and switches to the like tab.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.school.R;
import com.pellezo.school.activity.feed.like.FeedLikeClickHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.feed.FriendFeedActionHandler;
import com.pellezo.school.util.UiUtil;

/**
 * 喜欢
 */
final class DetailLikeActionHandler extends FriendFeedActionHandler implements Feed.FeedLikeUnLikeListener {

    final FeedDetailActivity activity2;

    public DetailLikeActionHandler(final FeedDetailActivity detailActivity, final Activity activity, final String feedHandlerId) {
        super(activity, feedHandlerId);
        this.activity2 = detailActivity;
    }

    @Override
    public void onMenuClick(View convertView,
            View footerView, Feed feed) {
        if (UiUtil.isFastDoubleClick()) {// 点的过快,不响应
            return;
        }
        // Only the base class's activity is checked for null; the like request itself goes through
        // activity2.
        Activity activity = getActivity();
        if (activity != null) {
            feed.setLikeUnLikeListener(this);
            FeedLikeClickHandler.onLikeClick(activity2,activity2.getCurrentUserId(), convertView, footerView);
        }
    }

    @Override
    public void onActionStart(int action) {
    }

    @Override
    public void onActionFinished(int action) {
        // Only action code 0 refreshes the screen; any other code is ignored.
        if (action == 0) {
            activity2.likeList.load(activity2.presenter,activity2.getCurrentUserId(), activity2.feed.getFeedId(), true);
            activity2.tabIndicator.selectTab(activity2.tabIndicator.findViewById(R.id.feed_detail_list_tab_like));
        }
    }
}
