/*
 * A vertical index strip draws a fixed set of labels, a leading label followed by A to Z, and
 * reports which label is under the finger. dispatchTouchEvent maps the touch y to an index, stores
 * it in selectedIndex and calls the SuggestListener. onDraw reads selectedIndex and draws the
 * selected label enlarged at the vertical centre, while the other labels sit in equal slots.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 字母索引条(热门,A,B,C,D...)
 */
public class AssortView extends Button {

	/**
	 * The strip has 27 entries, so each slot is getHeight() / 27 pixels tall.
	 */
	private String[] letters = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z"
	};
	private Context context;
	private SuggestListener listener;
	private Paint paint = new Paint();
	/**
	 * A value of -1 means no label is selected.
	 */
	private int selectedIndex = -1;

	public AssortView(Context context) {
		super(context);
		this.context = context;
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AssortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 设置选中监听器
	 */
	public final void setOnLetterChangedListener(SuggestListener listener){
		this.listener = listener;
	}
	
	
	//在该方法中将字母显示出来
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//获得总高度
		int height = getHeight();
		//获得总宽度
		int width = getWidth();
		//获得节点高度
		int singleHeight = height / letters.length;
		//遍历字母
		int size = letters.length;
		for (int i = 0; i < size; i++) {
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			
			float xPos;
			float yPos;
			// The selected label is drawn at x = 0 at half the view height, not in its own slot.
			// The first label is longer, so it gets size 30 instead of 60.
			if(i == selectedIndex){
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
				if(selectedIndex == 0){
					paint.setTextSize(30);
				}else{
					paint.setTextSize(60);
				}
				xPos = 0;
				yPos = height/2;
			}else{
				paint.setColor(Color.parseColor("#696969"));
				paint.setFakeBoldText(false);
				paint.setTextSize(20);
				xPos = width / 2 - paint.measureText(letters[i]) / 2;
				// The baseline sits at the bottom of slot i; with a 540 px view each slot is 20
				// px, so label 3 has its baseline at 80.
				yPos = singleHeight * i + singleHeight;
			}
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting clears the colour, size and fake bold, so each label starts from default
			// paint settings.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		float y = event.getY();
		// oldIndex keeps the selection from before this event, so a MOVE calls the listener only
		// when the finger enters a new slot. For instance, y = 100 in a 540 px view gives 100 /
		// 540 * 27 = 5, which is the label E.
		int oldIndex = selectedIndex;
		SuggestListener listener = this.listener;
		//如果触摸屏幕，计算要返回的位置
		int index = (int) (y / getHeight() * letters.length);
		//如果在此范围内, 则绘制的为相应字母,并回调回去
		if (index >= 0 && index < letters.length) {
			switch(action){
			
			case MotionEvent.ACTION_DOWN:
				selectedIndex = index;
				if (listener != null) {
					listener.onSuggestSelected(letters[selectedIndex]);
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting or cancelling inside the strip clears the selection, and a touch of any kind
			// outside the strip does the same in the else branch.
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) {
					listener.onClear();
				}
				selectedIndex = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldIndex != index) {
					selectedIndex = index;
					if (listener != null) {
						listener.onSuggestSelected(letters[selectedIndex]);
					}
				}
				break;
			}
			
		} else {
			//超出范围时清除选中状态
			selectedIndex = -1;
			if (listener != null) {
				listener.onClear();
			}
		}
		
		//重绘
		invalidate();
		// super.dispatchTouchEvent is never called and every event is consumed, so the
		// onTouchEvent below is not reached through this path.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	
}
