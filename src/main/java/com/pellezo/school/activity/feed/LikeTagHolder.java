/*
 * Plain holder that ties a feed to its content and footer views; the constructor takes footerView
 * before contentView.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

import com.pellezo.school.model.entity.Feed;

public final class LikeTagHolder {

    public Feed feed;
    public View contentView;
    public View footerView;

    public LikeTagHolder(Feed feed, View footerView, View contentView) {
        this.feed = feed;
        this.contentView = contentView;
        this.footerView = footerView;
    }

}
