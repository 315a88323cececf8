/*
 * Scrolls a row of adapter items sideways, keeping as children only the items that cross the
 * visible width. Each onLayout clamps nextX to 0..maxX and takes the shift dx = currentX - nextX.
 * It then moves children that the shift pushes off either edge into the recycled queue, adds
 * adapter items at both ends until the width is covered, and lays the children out from
 * displayOffset. During a fling the Scroller's position becomes nextX on each layout, and reset
 * and a data change start the layout over from item 0.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * List that scrolls sideways. Only the items on screen are children; items scrolled off are
 * reused for those scrolling in. nextX is the scroll position the next layout moves to.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Children removed by removeHiddenItems, handed back to the adapter as convertView by addItem.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();
	AdapterView.OnItemClickListener onItemClickListener;
	boolean dataChanged;
	int nextX;
	private int currentX;
	/**
	 * Largest scroll position; stays Integer.MAX_VALUE until fillList adds the last item, so the
	 * upper clamp in onLayout does nothing before then.
	 */
	private int maxX;
	/**
	 * Adapter position of the item just left of the first child; -1 while item 0 is the first
	 * child.
	 */
	int leftIndex;
	/**
	 * Adapter position of the next item to add on the right, one past the last child.
	 */
	private int rightIndex;
	/**
	 * Left edge of the first child relative to this view, where positionItems starts laying out.
	 */
	private int displayOffset;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
		reset();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Items are not selectable. */
	@Override
	public void setSelection(int position) {
	}

	/** Back to the first item, with every child removed. */
	synchronized void reset() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// New data is laid out again from the start, then scrolled back to where it was.
			int oldX = currentX;
			reset();
			// With currentX now 0 and nextX the old position, dx is minus that position, so
			// fillList adds items from item 0 until they reach past it.
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Positive dx moves content right. For example currentX 100 and nextX 130 give dx -30: a
		// child whose right edge is 20 would end at -10 and is recycled, and every other child
		// shifts 30 left.
		int dx = currentX - nextX;
		removeHiddenItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			post(new HorizontalListLayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		while (edge + dx < getWidth() && rightIndex < adapter.getCount()) {
			edge += addItem(rightIndex, -1).getMeasuredWidth();
			if (rightIndex == adapter.getCount() - 1) {
				// edge is the new item's right edge in view coordinates, so currentX + edge is its
				// right in content coordinates. With currentX 0, a width of 300 and items ending
				// at 500, maxX is 200; content narrower than the view gives 0.
				maxX = Math.max(currentX + edge - getWidth(), 0);
			}
			rightIndex++;
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		// Items added on the left go in at child index 0, and displayOffset moves left by their
		// width so positionItems still starts at the new first child.
		while (edge + dx > 0 && leftIndex >= 0) {
			int width = addItem(leftIndex, 0).getMeasuredWidth();
			edge -= width;
			displayOffset -= width;
			leftIndex--;
		}
	}

	private View addItem(int position, int index) {
		// poll returns null once the queue is empty, and the adapter then makes a new view.
		View child = adapter.getView(position, recycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Index -1 appends after the last child, 0 inserts before the first.
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child;
	}

	private void removeHiddenItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The first child leaving on the left moves displayOffset right by its width, so the
			// next child keeps its place.
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			rightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | lets the gesture detector see every event, even one a child has
		// consumed.
		return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
	}

	/** A touch stops a running fling. */
	boolean handleDown() {
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(float velocityX) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe, with negative velocity, scrolls toward
			// higher x; the fling is held within 0..maxX. The lock is the same one onLayout takes.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
