package com.pellezo.school.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row where a child does not fit.
 * Rows past maxLines are not shown; getCount tells how many rows all children need.
 */
public class AutoViewGroup extends ViewGroup {
	private final int maxLines;
	private int rowCount;

	public AutoViewGroup(Context context, int maxLines) {
		super(context);
		this.maxLines = maxLines;
	}

	/** Rows the children need, including those past maxLines. */
	public int getCount() {
		return rowCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified, unspecified);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}

	/** Returns the height of the shown rows; with place set, positions the children too. */
	private int arrange(int width, boolean place) {
		int x = 0;
		int top = 0;
		int rowHeight = 0;
		int height = 0;
		rowCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (rowCount == 0 || x + w > width) {
				top += rowHeight;
				x = 0;
				rowHeight = 0;
				rowCount++;
			}
			rowHeight = Math.max(rowHeight, h);
			boolean shown = rowCount <= maxLines;
			if (shown) {
				height = top + rowHeight;
			}
			if (place) {
				if (shown) {
					child.layout(x, top, x + w, top + h);
				} else {
					child.layout(0, 0, 0, 0);
				}
			}
			x += w;
		}
		return height;
	}
}
