/*
 * A side index bar draws the labels passed to setLetters, one per equal slot of the padded height,
 * and calls TextSelectListener with the label under the finger. Touches update selectedIndex and
 * touching and then invalidate. onDraw reads both fields to tint the whole bar while a finger is
 * down and to highlight the selected label in blue and bold.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 可以选中的A,B,C...侧面点击列表
 */
public class CopytoMyFollowLetterListView extends View {
	String[] letters = { "A", "myLetters", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#" };
	/**
	 * setLetters stores the caller's list itself, so later changes to that list appear on the next
	 * draw and touch.
	 */
	ArrayList<String> letterList = new ArrayList<String>();
	int selectedIndex = -1;
	Paint paint = new Paint();
	Context context;
	/**
	 * Set on DOWN and cleared on UP or CANCEL; while it is true, onDraw paints a translucent
	 * overlay behind the labels.
	 */
	boolean touching = false;

	public CopytoMyFollowLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CopytoMyFollowLetterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CopytoMyFollowLetterListView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 设置字母集合
	 */
	public final void setLetters(ArrayList<String> letters){
		this.letterList = letters;
	}
	
	TextSelectListener listener;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(touching){
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		// The slots follow the current content height, as the touch code reads it.
		int single_height = getHeight()-getPaddingBottom()-getPaddingTop();
		
		int width = getWidth();
		
		//列表为空时避免除以零
		single_height = single_height / (letterList.size()<=0 ? 1 : letterList.size());
		
		// Text size follows the screen height in pixels, not the view height; for example, a 1920
		// px screen gives size 22, and a screen below 480 px gives size 13.
		int height = context.getResources().getDisplayMetrics().heightPixels;
		//绘制字母
		
		for (int i = 0; i < letterList.size(); i++) {
			
			paint.setColor(Color.WHITE);
			int textSize = 13;
			if(height>=2000){
				textSize = 24;
			}else if(height>=1500){
				textSize = 22;
			}else if(height>=1000){
				textSize = 20;
			}else if(height>=800){
				textSize = 18;
			}else if(height>=480){
				textSize = 15;
			}
			paint.setTextSize(textSize);
			paint.setColor(Color.parseColor("#787878"));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			if(i == selectedIndex){
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			
			float x = width / 2 - paint.measureText(letterList.get(i)) / 2;
			// Each label is centred in its slot; with a 520 px content height and 26 labels, each
			// slot is 20 px, so label 3 is drawn at y = 70.
			float y = single_height * i + single_height / 2;
			canvas.drawText(letterList.get(i), x, y , paint);
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldSelected = this.selectedIndex;
		TextSelectListener listener = this.listener;
		// Uses the current padded height, as onDraw does. For example, y = 150 on a 600 px content
		// height with 26 entries gives 150 / 600 * 26 = 6.5, so slot 6.
		int index = (int) ((y / (getHeight()-getPaddingBottom()-getPaddingTop())) * letterList.size());
		
		switch(action){
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// UP resets the selection to -1, so any new DOWN inside the list notifies the
			// listener. With no listener set, nothing is selected or highlighted.
			if (oldSelected != index && listener != null) {
				// An index outside the list, from a touch in the padding or an empty list, is
				// ignored and leaves the previous selection in place.
				if (index > -1 && index < letterList.size()) {
					listener.onTextSelected(letterList.get(index));
					this.selectedIndex = index;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelected != index && listener != null) {
				if (index > -1 && index < letterList.size()) {
					listener.onTextSelected(letterList.get(index));
					this.selectedIndex = index;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			touching = false;
			this.selectedIndex = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			this.selectedIndex = -1;
			invalidate();
			break;
		}
		
		// Every event is consumed, and super.dispatchTouchEvent is not called.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public final void setOnLetterChangeListener(TextSelectListener listener){
		this.listener = listener;
	}
	
}
