/*
 * Callbacks a feed row raises for user taps, one for each tappable part (author, image, menu,
 * like, share, comment, reply, forwarded source and profile); FeedActionHandler implements them.
 */
package com.pellezo.school.feed;

import android.view.View;

import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeComments;

public abstract interface FeedActionListener {
	public abstract void onUserClick(String userId);

	public abstract void onImageClick(View view);

	public abstract void onMenuClick(View menu, View like, Feed feed);

	public abstract void onLike(Feed feed);

	public abstract void onShare(Feed feed);

	public abstract void onComment(Feed feed);

	public abstract void onCommentReply(HomeComments comment);

	public abstract void onOpenSource(Feed feed);

	public abstract void onOpenProfile(Feed feed);
}
