/*
 * FrameLayout that wraps a ViewPager as its first child and forwards all of its own touches to it,
 * shifted so each gesture seems to start at the container's centre. It also listens for page
 * changes and redraws itself on each scroll step while a scroll is under way. Child clipping is
 * turned off so pages outside the pager's bounds stay visible.
 */
package com.pellezo.school.activity.intelligent;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements OnPageChangeListener {
	boolean isScrolling = false;
	private ViewPager viewPager;
	private Point center = new Point();
	private Point touchOrigin = new Point();

	public PagerContainer(Context context) {
		super(context);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClipChildren(false);//允许在拖动view的时候不被父层遮挡
      
		// PagerContainer定义了一些有用的属性：isScrolling和两个点：中心和原点 touchOrigin。
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onFinishInflate() {
		// A missing child makes the listener call fail and a non-ViewPager child makes the cast
		// fail; either is rethrown as an IllegalStateException.
		try {
			viewPager = (ViewPager) getChildAt(0);
			viewPager.setOnPageChangeListener(this);
		} catch (Exception e) {
			throw new IllegalStateException(
					"The root child of PagerContainer must be a ViewPager");
		}
	}

	public final ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		center.x = w / 2;
		center.y = h / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				touchOrigin.x = (int) ev.getX();
				touchOrigin.y = (int) ev.getY();
				break;
		}
		//我们覆盖onTouchEvent 为了偏移MotionEvent 然后 发送到ViewPager.
		ev.offsetLocation(center.x - touchOrigin.x, center.y - touchOrigin.y);
		// The shift is fixed at ACTION_DOWN. For example, a down at (50,200) in a 400 by 400
		// container moves every event of that gesture by (150,0).
		return viewPager.dispatchTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
		if (isScrolling) {
			invalidate();//在选项卡的scroll上调用 invalidate  以便渲染动画。
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// Any state other than idle, meaning dragging or settling, counts as scrolling.
		isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
	}

	@Override
	public void onPageSelected(int position) {
	}
}
