package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.pellezo.school.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pull-to-refresh list of the feed screens, whose screens take a no-argument OnRefreshListener.
 * Its second header keeps the first row clear of the screens' title bar, which lies over the list.
 */
public class FeedFragmentPullToRefreshListView extends PullToRefreshListView {

	public FeedFragmentPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View titleSpace = new View(context);
		titleSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ScreenMetrics.dipToPx(context, 50)));
		addHeaderView(titleSpace, null, false);
	}

	/** Null turns pulling off. */
	public final void setOnRefreshListener(final OnRefreshListener listener) {
		setRefreshListener(listener == null ? null : new PullToRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView listView) {
				listener.onRefresh();
			}
		});
	}

	/** Bounds of the topmost child, empty while the list shows nothing. */
	public final Rect getVisibleRect() {
		ArrayList<View> children = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			children.add(getChildAt(i));
		}
		Rect rect = new Rect();
		if (!children.isEmpty()) {
			View top = Collections.min(children, new ViewTopComparator(this));
			rect.set(top.getLeft(), top.getTop(), top.getRight(), top.getBottom());
		}
		return rect;
	}
}
