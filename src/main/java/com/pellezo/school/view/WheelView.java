/*
 * Draws a vertical picker wheel: item views from a ListAdapterSource live in an off-screen
 * vertical LinearLayout, and onDraw translates that layout so currentItem sits in a highlighted
 * band at the centre, shifted by scrollOffset during a drag. onTouchEvent passes events to a
 * WheelScroller built with scrollCallback; the static scroll step adds a pixel delta to
 * scrollOffset, turns whole rows into index changes through setCurrentItemInternal and keeps the
 * remainder. firstItemIndex records which adapter index the layout's first child shows, and a
 * WheelViewRecycler holds removed views for reuse. Index changes, taps on other rows and settling
 * each go to their own listener list.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellezo.school.R;
import com.pellezo.school.adapter.ListAdapterSource;
import com.pellezo.school.util.ScreenMetrics;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
    /**
     * Gradient colours shared by both shadows, which differ only in direction.
     */
    private static final int[] SHADOW_COLORS = new int[]{ -1677721601,
            -1677721601, 268435455 };
    /**
     * Receives every event reaching onTouchEvent on an enabled wheel that has an adapter.
     */
    WheelScroller touchHandler;
    /**
     * While true, lifting the finger does not select the tapped row.
     */
    boolean isScrolling;
    /**
     * May be null; onTouchEvent then consumes events without acting and setCurrentItemInternal
     * ignores requests.
     */
    ListAdapterSource adapter;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Adapter index shown in the centre band; setCurrentItemInternal keeps it within 0 to count-1,
     * wrapping cyclic requests.
     */
    int currentItem = 0;

    /**
     * Rows added on measure, two on each side of the centre, and the divisor for the fallback row
     * height.
     */
    private int visibleItemCount = 5;

    private LinearLayout itemsLayout;

    /**
     * Adapter index shown by child 0 of itemsLayout; child k shows firstItemIndex + k, which may
     * fall outside the adapter for cyclic or empty rows.
     */
    private int firstItemIndex;

    /**
     * Item height
     */
    private int cachedItemHeight = 0;

    /**
     * Cyclic
     */
    boolean cyclic = false;

    /**
     * Items layouter
     */
    private WheelViewRecycler layouter = new WheelViewRecycler(this, this);

    WheelScrollCallback scrollCallback = new WheelViewScrollListener(this);

    /**
     * Registered only on the current adapter by setAdapter, so a replaced adapter no longer
     * reaches this wheel.
     */
    private DataSetObserver dataObserver = new WheelDataObserver(this);

    /**
     * Scrolling listeners
     */
    private List<OnSelectionSettledListener> scrollStopListeners = new LinkedList<OnSelectionSettledListener>();

    /**
     * Told the target index when a tap lands on a row other than the centre one.
     */
    private List<OnValueChangedListener> itemSelectedListeners = new LinkedList<OnValueChangedListener>();

    /**
     * Told the new index each time setCurrentItemInternal actually changes currentItem.
     */
    private List<OnIndexChangedListener> changedListeners = new LinkedList<OnIndexChangedListener>();

    /**
     * Selection band image, loaded on the first measure.
     */
    private Drawable wheelValDrawable;
    private Paint paint = new Paint();
    /**
     * Pixel shift of the drawn rows from their resting place; positive moves them down, revealing
     * earlier items. Cleared whenever currentItem changes or caches are cleared.
     */
    int scrollOffset;

    /**
     * Called by every constructor after super returns; field initialisers have run by then, so
     * scrollCallback is already set here.
     */
    private void initGestureHandler() {
        touchHandler = new WheelScroller(getContext(), scrollCallback);
    }

    public WheelView(Context context) {
        super(context);
        initGestureHandler();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureHandler();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureHandler();
    }

    public final ListAdapterSource getAdapter() {
        return this.adapter;
    }

    /**
     * Switching the observer keeps notices from the old adapter out, and the full rebuild discards
     * views that adapter produced.
     */
    public final void setAdapter(ListAdapterSource adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerObserver(dataObserver);
        }
        rebuildItems(true);
    }

    public final void addChangedListener(OnIndexChangedListener listener) {
        changedListeners.add(listener);
    }

    public final void addScrollStopListener(
            OnSelectionSettledListener listener) {
        scrollStopListeners.add(listener);
    }

    protected final void notifyScrollStart() {
        for (@SuppressWarnings("unused")
        OnSelectionSettledListener listener : scrollStopListeners) {
        }
    }

    /**
     * Invokes each OnSelectionSettledListener in the order it was added.
     */
    protected final void notifyScrollStop() {
        for (OnSelectionSettledListener listener : scrollStopListeners) {
            listener.onSelectionSettled();
        }
    }

    public final void addItemSelectedListener(OnValueChangedListener listener) {
        itemSelectedListeners.add(listener);
    }

    public final int getCurrentItem() {

        return currentItem;
    }

    /**
     * Out-of-range requests are dropped unless the wheel is cyclic, where they wrap: with 5 items,
     * -3 becomes 2 and 7 becomes 2. Requesting the current index notifies no one.
     */
    private void setCurrentItemInternal(int index, boolean animated) {
        if ((adapter == null) || (adapter.getCount() == 0)) {

            return;
        }

        int itemCount = adapter.getCount();

        if ((index < 0) || (index >= itemCount)) {
            if (cyclic) {
                while (index < 0) {

                    index += itemCount;
                }
                index %= itemCount;
            } else {

                return;
            }
        }
        if (index != currentItem) {

            // Cleared because the offset was measured from the previous centre row.
            scrollOffset = 0;
            int old = currentItem;
            currentItem = index;

            int itemIndex = currentItem;
            for (OnIndexChangedListener olddListener : this.changedListeners) {
                olddListener.onIndexChanged(itemIndex);
            }
            invalidate();
        }
    }

    /**
     * Jumps without animation; changedListeners hear of the change, selection listeners do not.
     */
    public final void setCurrentItem(int index) {
        setCurrentItemInternal(index, false);
    }

    public final boolean isCyclic() {

        return cyclic;
    }

    /**
     * true discards recycled and current row views and the drag offset, as after an adapter swap;
     * false only returns views outside the range built from this wheel to the recycler. Both end
     * with a redraw, which re-adds the rows needed.
     */
    public final void rebuildItems(boolean clearCaches) {
        if (clearCaches) {

            layouter.clearRecycled();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollOffset = 0;
        } else if (itemsLayout != null) {
            layouter.recycleItems(itemsLayout, firstItemIndex, new ItemRange(
                    this));
        }
        invalidate();
    }

    /**
     * Uses the cached height, else the first child's laid-out height (which is then cached), else
     * an even split of the view: a 250-pixel view with 5 visible rows gives 50, not cached.
     */
    final int getItemHeight() {
        if (cachedItemHeight != 0) {

            return cachedItemHeight;
        } else if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            cachedItemHeight = itemsLayout.getChildAt(0).getHeight();

            return cachedItemHeight;
        }

        return getHeight() / visibleItemCount;
    }

    /**
     * Calculates control width and measures the item views
     * 
     * @param widthSize the input layout width
     * @param mode the layout mode
     * @return the calculated control width
     */
    private int measureWidth(int widthSize, int mode) {
        // Needs itemsLayout to exist; onMeasure creates it beforehand and onDraw calls here only
        // after it exists.
        int width = widthSize;
        if (wheelValDrawable == null) {
            wheelValDrawable = getContext().getResources().getDrawable(
                    R.drawable.wheel_val);
        }

        // Both shadows and the band image are created on the first measure.
        if (topShadow == null)
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    SHADOW_COLORS);
        if (bottomShadow == null)
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    SHADOW_COLORS);
        setBackgroundColor(getResources().getColor(R.color.white));

        // Recalculate item views.
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize,
                MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemsWidth = itemsLayout.getMeasuredWidth();
        // Ten pixels are added beyond the rows' own width, 5 per side, matching the 5-pixel shift
        // in onDraw. Rows 120 wide under AT_MOST 100 give 130, clamped to 100, and the rows are
        // then measured at exactly 90.
        if (mode != MeasureSpec.EXACTLY) {
            width = itemsWidth + 10;

            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        // Second pass fixes every row to the final width minus the margin so they are centred
        // across the same width.
        itemsLayout.measure(
                MeasureSpec.makeMeasureSpec(width - 10, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return width;
    }

    @Override
    protected void onMeasure(final int widthSize, final int heightSize) {
        int widthMode = MeasureSpec.getMode(widthSize);
        int heightMode = MeasureSpec.getMode(heightSize);
        int widthSpecSize = MeasureSpec.getSize(widthSize);
        int heightSpecSize = MeasureSpec.getSize(heightSize);
        int width = widthSpecSize;
        int height;

        // Get recycled view
        if (itemsLayout != null) {
            // Rows outside the range are recycled before rows around currentItem are added again.
            layouter.recycleItems(itemsLayout, firstItemIndex, new ItemRange(
                    this));
        } else {
            createItemsLayout();
        }

        // Add view if necessary to calculate height
        int j;
        // Adds rows from currentItem+2 down to currentItem-2, each at position 0, so children end
        // in ascending order and firstItemIndex ends on the lowest one added; with currentItem 3
        // that is indexes 5 down to 1.
        for (j = visibleItemCount / 2, j = currentItem + j; j >= currentItem
                - visibleItemCount / 2; --j) {
            if (addItemView(j, true))
                firstItemIndex = j;
        }

        // Calculate width
        width = measureWidth(widthSpecSize, widthMode);

        // Calculate height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            // Check against minimum height
            if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
                cachedItemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            // Visible rows minus a fifth of one row: 50-pixel rows give 5*50 - 10 = 240.
            height = cachedItemHeight * visibleItemCount - cachedItemHeight * 10 / 50;
            height = Math.max(height, getSuggestedMinimumHeight());

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSpecSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Invoked by framework on layouting this view.
     * 
     * @param changed flag indicating this anchor position has been changed
     * @param l left anchor.
     * @param t top anchor.
     * @param r right anchor.
     * @param b bottom anchor.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItemsView(r - l, b - t);
    }

    /**
     * Layouts inner items views.
     * 
     * @param outerWidth the width of the view, available for real layouting.
     * @param outerHeight the height of the view, available for real layouting.
     */
    private void layoutItemsView(final int outerWidth, final int outerHeight) {
        // The layout is 10 pixels narrower than the view; onDraw shifts it 5 right so it is
        // centred.
        itemsLayout.layout(0, 0, outerWidth - 10, outerHeight);
    }

    /**
     * Invoking on wheel view redraw.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Rows and band are drawn only when the adapter has rows; the shadows below are drawn
        // either way.
        if ((adapter != null) && (adapter.getCount() > 0)) {
            ItemRange range = null;
            if (getItemHeight() != 0) {
                int top = currentItem;
                int drawItemCount;
                // Adds one row on each side until the rows cover the height, moving top up each
                // time: 40-pixel rows in a 200-pixel view stop at 5 rows starting at
                // currentItem-2.
                for (drawItemCount = 1; getItemHeight()
                        * drawItemCount < getHeight(); top--, drawItemCount += 2)
                    ;
                // A drag adds a row on the side being revealed plus one per whole row of offset:
                // an offset of 90 with 40-pixel rows starts three rows higher and draws three
                // more.
                if (scrollOffset != 0) {
                    if (scrollOffset > 0)
                        top--;
                    drawItemCount++;
                    int itemOffset = scrollOffset / getItemHeight();
                    top = top - itemOffset;
                    drawItemCount = drawItemCount + Math.abs(itemOffset);
                }
                range = new ItemRange(this, top, drawItemCount);
            }

            // Recreate
            boolean isLayouted = false;
            if (itemsLayout != null) {
                // Drops children outside the range; a changed first index means the layout must be
                // re-measured.
                int first = layouter.recycleItems(itemsLayout, firstItemIndex,
                        range);
                isLayouted = firstItemIndex != first;
                firstItemIndex = first;
            } else {
                createItemsLayout();
                isLayouted = true;
            }

            // Add absent items
            if (range != null) {
                // Also re-lay out when the kept children do not already match the range's start
                // and size.
                if (!isLayouted)
                    isLayouted = ((firstItemIndex != range.getFirst())
                            || (itemsLayout.getChildCount() != range.getCount()));

                // If the kept rows start inside the range, earlier rows are prepended down to the
                // range start, stopping at the first failed add; otherwise the children are taken
                // to start at the range start.
                if ((firstItemIndex > range.getFirst())
                        && (firstItemIndex <= range.getLast())) {
                    for (int i = firstItemIndex - 1; i >= range.getFirst(); i--) {
                        if (addItemView(i, true)) {
                            firstItemIndex = i;
                        } else {
                            break;
                        }
                    }
                } else {
                    firstItemIndex = range.getFirst();
                }

                int first = firstItemIndex;
                // Appends rows until the child count matches the range; while the layout is still
                // empty, each failed add moves the recorded first index one row later.
                for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
                    if (!addItemView(firstItemIndex + i, false)
                            && (itemsLayout.getChildCount() == 0)) {
                        first++;
                    }
                }
                firstItemIndex = first;
            }

            // Re-measure with new value and layout
            if (isLayouted) {
                // Re-measure and re-layout only when the set of rows changed.
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
                layoutItemsView(getWidth(), getHeight());
            }

            int center = getHeight() / 2;
            // Band half-height is 1.2 times half a row: 40-pixel rows give 24, so in a 200-pixel
            // view the band spans 76 to 124.
            int offset = (int) (getItemHeight() / 2 * 1.2);
            wheelValDrawable.setBounds(-1, center - offset, getWidth() + 1,
                    center + offset);
            wheelValDrawable.draw(canvas);

            // draw the select line
            paint.setColor(0xffe3e3e3);
            paint.setStrokeWidth(ScreenMetrics.dipToPx(getContext(), 1.0F));
            // Separator lines, 1dp wide, are drawn along both band edges.
            canvas.drawLine(-1, getHeight() / 2 - offset, getWidth() + 1,
                    getHeight() / 2 - offset, paint);
            canvas.drawLine(-1, getHeight() / 2 + offset, getWidth() + 1,
                    getHeight() / 2 + 1 + offset, paint);

            // Shifts the layout so currentItem's row is centred: with currentItem 7,
            // firstItemIndex 5, 40-pixel rows and a 200-pixel view the shift is -(80 - 80) = 0,
            // putting row 7 at 80 to 120; scrollOffset then moves it down or up.
            canvas.save();
            // Translate
            canvas.translate(
                    5,
                    -((currentItem - firstItemIndex) * getItemHeight() + (getItemHeight() - getHeight()) / 2)
                            + scrollOffset);
            itemsLayout.draw(canvas);

            canvas.restore();
        }

        // Draw shadows
        int gradienth = (int) (1.5 * getItemHeight());
        int center = getHeight() / 2;
        int offset = (int) (getItemHeight() / 2 * 1.2);
        topShadow.setBounds(0, 0, getWidth(), center - offset);
        topShadow.draw(canvas);
        bottomShadow
                .setBounds(0, getHeight() - gradienth, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    /**
     * Scrolls the wheel
     * 
     * @param view the wheel to scroll
     * @param delta the scrolling value
     */
    static void access$1200(WheelView view, int delta) {
        // A positive offset means the rows moved down, so currentItem falls by the number of whole
        // rows in the offset.
        view.scrollOffset = view.scrollOffset + delta;
        int itemHeight = view.getItemHeight();
        int count = view.scrollOffset / itemHeight;
        int pos = view.currentItem - count;
        int itemCount = view.adapter.getCount();
        int remainder = view.scrollOffset % itemHeight;
        // Ignore remainders up to half an item
        if (Math.abs(remainder) <= itemHeight / 2) {
            // Only a remainder beyond half a row counts as one more row in the direction of
            // travel.
            remainder = 0;
        }
        // Cyclic wheels wrap the index: -2 with 5 items becomes 3.
        if (view.cyclic && itemCount > 0) {
            // Fix position by rotating
            if (remainder > 0) {
                pos--;
                count++;
            } else if (remainder < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // Fix position by padding
            if (pos < 0) {
                // Non-cyclic wheels clamp at the ends, and count becomes the rows actually moved,
                // so the excess stays in scrollOffset as overscroll.
                count = view.currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = view.currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && remainder > 0) {
                // Trace: offset 0, delta 30, 40-pixel rows, currentItem 4 gives count 0 and
                // remainder 30 above 20, so pos 3 and count 1; the offset then becomes 30 - 40 =
                // -10.
                pos--;
                count++;
            } else if (pos < itemCount - 1 && remainder < 0) {
                pos++;
                count--;
            }
        }

        // Saved because setCurrentItemInternal clears scrollOffset on an index change; the
        // remainder is rebuilt from this copy.
        int offset = view.scrollOffset;
        if (pos != view.currentItem) {
            view.setCurrentItemInternal(pos, false);
        } else {
            // return to current item after rotate.
            view.invalidate();
        }

        // Keep the rest of the offset, limited to the view height
        view.scrollOffset = offset - count * itemHeight;
        // Offsets above the view height are folded to between one and two heights.
        if (view.scrollOffset > view.getHeight()) {
            view.scrollOffset = view.scrollOffset % view.getHeight() + view.getHeight();
        }
    }

    /**
     * Handle touch screen motion event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while disabled or without an adapter.
        if (!isEnabled() || adapter == null) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps ancestors from intercepting the rest of the gesture once the finger
                    // moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // The tap's distance from the centre is rounded away from zero by half a row, then
                // divided by row height. In a 200-pixel view with 40-pixel rows, a tap at y 150
                // gives 50, then 70, one row down; a tap at 110 gives 30, zero rows, so nothing
                // fires. Listeners get the target index; the wheel does not move itself here.
                if (!isScrolling) {
                    // Scroll to center the clicked item
                    int scroll = (int) event.getY() - getHeight() / 2;
                    scroll = scroll > 0 ? scroll + getItemHeight() / 2
                            : scroll - getItemHeight() / 2;
                    int count = scroll / getItemHeight();
                    if (count != 0 && isItemIndexValid(currentItem + count)) {

                        int itemIndex = currentItem + count;
                        for (OnValueChangedListener listener : itemSelectedListeners) {
                            listener.onValueChanged(itemIndex);
                        }

                    }
                }
                break;
            default:
                break;
        }
        // Every event, including an up that produced a selection, still goes to the scroller.
        return touchHandler.onTouchEvent(event);
    }

    /**
     * Creates item layouts if necessary
     */
    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Adds view for item to items layout
     * 
     * @param index the item index
     * @param first the flag indicates if view should be first
     * @return true if corresponding item exists and is added
     */
    private boolean addItemView(int index, boolean first) {
        View view;
        // Valid indexes are wrapped into range (cyclic -1 with 5 items becomes 4) and reuse a
        // recycled row view; invalid ones get the adapter's empty view so the wheel keeps its
        // shape at the ends. Returns false only with no adapter, no rows or no view returned.
        if ((adapter != null) && (adapter.getCount() != 0)) {
            int count = adapter.getCount();
            if (isItemIndexValid(index)) {
                while (index < 0) {

                    index = index + count;
                }
                int actualIndex = index % count;
                view = adapter.getView(actualIndex, layouter.getRecycledItem(),
                        itemsLayout);
            } else {
                view = adapter.getEmptyView(layouter.getRecycledEmptyItem(),
                        itemsLayout);
            }
        } else {
            view = null;
        }

        if (view != null) {
            if (first) {
                // 添加到0号位置
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }

        return false;
    }

    private boolean isItemIndexValid(int index) {

        // Cyclic wheels accept any index once the adapter has rows.
        return (adapter != null) && (adapter.getCount() > 0)
                && (cyclic || ((index >= 0) && (index < adapter.getCount())));
    }

}
