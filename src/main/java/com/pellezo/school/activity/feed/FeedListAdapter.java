/*
 * List adapter for the feed stream that keeps its own list of Feed objects and builds a row binder
 * for each view type. Each feed's type is mapped through FeedTypeUtil to a FeedType code, which
 * picks the row class in createItemView. Each created row gets the avatar setting, and normal rows
 * also get the listener given to setOnItemListener.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.BinderListAdapter;
import com.pellezo.school.view.ListItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表的adapter
 */
public final class FeedListAdapter extends BinderListAdapter {

    FeedActionListener feedService;
    Context context;
    FeedLikeListener listener;
    private List<Feed> feeds = new ArrayList<Feed>();
    boolean showAvatar = true;

    public FeedListAdapter(Context context, FeedActionListener feedService, boolean showAvatar) {
        super(context);
        this.context = context;
        this.feedService = feedService;
        this.showAvatar = showAvatar;
    }

    /**
     * Rows copy this listener when they are created, so set it before the list first draws; rows
     * made earlier keep the old value.
     */
    public final void setOnItemListener(FeedLikeListener listener) {
        this.listener = listener;
    }

    public final void setFeeds(List<Feed> feeds) {
        // The internal list is cleared and refilled, not replaced. A null or empty argument leaves
        // it empty, and later changes to the caller's list are not seen.
        this.feeds.clear();

        if ((feeds != null) && (!feeds.isEmpty()))
            this.feeds.addAll(feeds);

        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changing it directly does not trigger notifyDataSetChanged.
     */
    public final List<Feed> getFeeds() {
        return feeds;
    }

    public final void appendFeeds(List<Feed> moreFeeds) {
        // Null or empty input changes nothing and skips the refresh.
        if ((moreFeeds != null) && (!moreFeeds.isEmpty())) {
            this.feeds.addAll(moreFeeds);
            notifyDataSetChanged();
        }
    }

    public final void removeFeedAt(int position) {
        // Out-of-range positions are ignored.
        if ((position >= 0) && (position < this.feeds.size())) {
            this.feeds.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.feeds.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.feeds.get(position);
    }

    @Override
    public final int getItemViewType(int position) {
        int feedType = ((Feed) getItem(position)).getType();
        return FeedTypeUtil.toViewType(feedType);
    }

    @Override
    public final int getViewTypeCount() {
        // Returns 7, one for each FeedType. toViewType yields only 0, 1, 2, 5 or 6, so every view
        // type stays below this count.
        return FeedType.values().length;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);

        PrefsUtil.getString("userId", "");
        this.feeds.get(position);
        itemView.getTag();

        return itemView;
    }

    @Override
    public final ListItemBinder createItemView(int position) {
        FeedHeaderFooterView itemView = null;
        FeedActionListener actionListener = this.feedService;
        // The argument is compared to FeedType codes: 0 for normal, 2 for forward, 1 for news, 5
        // for the hot-feed title and 6 for new school.
        if (position == FeedType.NORMAL.value)
            itemView = new NormalView(actionListener);
        else if (position == FeedType.FORWARD.value)
            itemView = new ForwardView(actionListener);
        else if (position == FeedType.NEWS.value)
            itemView = new NewsView(actionListener);

        else if (position == FeedType.HOTFEEDTITLE.value)
            itemView = new HotFeedTitleView(actionListener);

        if (position == FeedType.NEW_SCHOOL.value)
            itemView = new NewSchoolItemView(actionListener);

        if ((itemView instanceof FeedHeaderFooterView))
            itemView.showUserInfo = showAvatar;

        if ((itemView instanceof NormalView))
            itemView.actionHandler = listener;

        return itemView;
    }
}
