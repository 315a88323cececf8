/*
 * Contract for a feed list item: create its view from a Context, bind a Feed, refresh the view and
 * react to a position click.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.view.View;

import com.pellezo.school.model.entity.Feed;

public abstract interface FeedItemHost {
	
	public abstract void bindFeed(Feed feed);

	public abstract View createView(Context context);

	public abstract void onPositionClicked(int pos);

	public abstract void refreshView();

}
