/*
 * Treats its children as tabs with single selection. Each child gets this view as its click
 * listener when the view is attached. A click marks the clicked child selected and every other
 * child unselected. It then tells the FeedListCallback whether the tab changed or the current one
 * was tapped again.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab页面切换处理器
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener {

	/**
	 * 回调接口对象
	 */
	private FeedListCallback listener;

	public TabIndicator(Context context) {
		super(context);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * 为所有子视图设置点击监听
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only children present at attach time get the listener; children added later do not.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.setOnClickListener(this);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Set when the clicked child was not selected, or when another child loses its selection.
		// With tabs A (selected) and B, clicking B sets this twice but onTabChanged fires once;
		// clicking A fires only onTabReselected.
		boolean viewChanged = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			boolean isSelected = child.isSelected();
			if (v == child) {
				/**
				 * 与原来的选择页面不同
				 */
				if (!isSelected) {
					viewChanged = true;
				} else {
					if (listener != null) {
						listener.onTabReselected();
					}
				}
				v.setSelected(true);// 进行选择
			} else {
				if (isSelected) {
					viewChanged = true;
				}
				child.setSelected(false);// 设置为没被选中
			}
		}
		if (viewChanged && listener != null) {
			listener.onTabChanged();
		}
	}

	/**
	 * 显式调用点击操作，达到和点击操作一样的效果
	 * 
	 * @see #onClick(View)
	 */
	public final void selectTab(View v) {
		// A view that is not a child deselects every tab, and a change is reported if one was
		// selected.
		onClick(v);
	}

	/**
	 * 获得被选定的视图，没有选中时返回第一个子视图
	 */
	public final View getSelectedView() {
		int count = getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = getChildAt(i);
			if (v.isSelected()) {
				return v;
			}
		}
		// Returns null when there are no children.
		return getChildAt(0);
	}

	public final void setListener(FeedListCallback listener) {
		this.listener = listener;
	}
}
