/*
 * A RelativeLayout that reports each size change to a DualValueListener, passing the new height
 * first and the old height second; onMeasure and onLayout only delegate to RelativeLayout.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听尺寸变化，回调新旧高度
 */
public class CustomRelativeLayout extends RelativeLayout {
	
	/**
	 * Both this public field and the setter below assign the listener, and null means no callback
	 * is made.
	 */
	public DualValueListener listener;
	
	
	public CustomRelativeLayout(Context context) {
		super(context);
	}
	
	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}

	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Android passes an old height of 0 the first time the view is sized, so the listener then
		// receives (h, 0). A change in width alone also calls it, with equal heights.
		super.onSizeChanged(w, h, oldw, oldh);
		if(listener != null){
			listener.onValuesChanged(h, oldh);
		}
	}


	public final void setOnSizeChangedListener(DualValueListener listener){
		this.listener = listener;
	}
	
}
