/*
 * Lays out its children as a grid of fixed-size cells, filled row by row with each child centred
 * in its cell, and draws a blue border around the whole view. onMeasure caps every child at one
 * cell, and onLayout works out the column count from the width it is given.
 */
package com.pellezo.school.activity.intelligent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IndividualTabsView extends ViewGroup {

	private int columnWidth;
	private int rowHeight;

	public IndividualTabsView(Context context) {
		super(context);
	}

	public IndividualTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndividualTabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// For example, a width of 300 with columnWidth 100 gives 3 columns, so the fourth child
		// starts a new row at yPos equal to rowHeight.
		int columns = (r - l) / columnWidth;
		if(columns < 0){
			columns = 1;
		}
		final int count = getChildCount();

		int xPos = 0;
		int yPos = 0;
		int column = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();

			// 在当前格子内居中
			final int left = xPos + ((columnWidth - width) / 2);
			// For example, a child 60 wide in a 100-wide cell gets 20 of space on each side.
			final int top = yPos + ((rowHeight - height) / 2);
			child.layout(left, top, left + width, top + height);
			if (column >= columns-1) {
				yPos += rowHeight;
				xPos = 0;
				column = 0;
			} else {
				xPos += columnWidth;
				column++;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth,
				MeasureSpec.AT_MOST);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(rowHeight,
				MeasureSpec.AT_MOST);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// 测量每个child的大小
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// The requested size puts all children in a single row for the width and a single column
		// for the height; resolveSize then fits each to the parent's limits.
		setMeasuredDimension(
				resolveSize(columnWidth * count, widthMeasureSpec),
				resolveSize(rowHeight * count, heightMeasureSpec));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The border is drawn before the children, so children can cover it.
		int width = this.getWidth();
		int height = this.getHeight();
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setAntiAlias(true);
		Rect r = new Rect(0,0,width,height);
		canvas.drawRect(r, paint);
		super.dispatchDraw(canvas);
	}
}
