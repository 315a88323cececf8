/*
 * Turns touches into scroll deltas for a WheelScrollCallback. Drags are reported straight from
 * ACTION_MOVE, while flings and programmatic scrolls animate through a Scroller stepped by
 * WheelScrollHandler messages. scrollOffset, the scroller, the handler and both message codes are
 * shared with the handler and the gesture listener. A session opens once through onScrollStart; on
 * release or fling end, onFlingStart runs and a stop message loops until the Scroller is done, and
 * then onScrollEnd closes the session.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 处理滚轮的滚动事件并更新滚动位置
 */
public final class WheelScroller {

	private GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

	final int flingMessage = 0;
	final int stopMessage = 1;

    Scroller scroller;
	int scrollOffset;

    WheelScrollCallback listener;
    private boolean scrolling;

    private float lastY;
	private Context context;

	public WheelScroller(Context context, WheelScrollCallback listener){
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
        this.listener = listener;
		this.context = context;
	}
    
    /**
     * 滚动给定的数据
     * 
     * @param distance
     *            被滚动的距离
     * @param time
     *            滚动的时间（毫秒）。如果为0使用默认值
     */
	public void startScroll(int distance, int time) {
		scroller.forceFinished(true);
		scrollOffset = 0;
		// A time of 0 means 400 ms; Y runs from 0 to distance, and scrollOffset was reset so the
		// handler's deltas start at zero.
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
		sendMessage(flingMessage);
		beginScroll();
	}

    /**
     * 停止滚动
     */
	public void stopScroll() {
		scroller.forceFinished(true);
	}
	
    Handler handler = new WheelScrollHandler(this);

	void sendMessage(int messageID){
		// Clearing pending fling and stop messages first keeps only one animation loop running.
		cancelMessages();
		handler.sendEmptyMessage(messageID);
	}

	private void cancelMessages(){
		handler.removeMessages(flingMessage);
		handler.removeMessages(stopMessage);
	}

    /**
     * 处理触摸屏幕时的事件
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
    	switch (motionEvent.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastY = motionEvent.getY();
			// A new touch stops any running animation and its message loop, so the finger takes
			// over.
			scroller.forceFinished(true);
			cancelMessages();
			break;
		case MotionEvent.ACTION_MOVE:
            // Moving from Y 100 to 112 reports 12 and sets lastY to 112; a move that truncates to
            // 0 keeps lastY, so small moves add up until one pixel is reached.
            int delta = (int) (motionEvent.getY() - lastY);
            if (delta != 0) {
            	beginScroll();
				listener.onScrolled(delta);
            	lastY = motionEvent.getY();
            }
			break;
		}
    	// A release that the detector did not take as a fling is settled as if a fling had ended.
    	if (!gestureDetector.onTouchEvent(motionEvent) && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onFlingFinished();
        }
        return true;
    }
    
    void onFlingFinished() {
		listener.onFlingStart();
    	sendMessage(stopMessage);
    }

    private void beginScroll() {
        // The scrolling flag makes onScrollStart fire once per session, and endScroll fire
        // onScrollEnd once.
        if(!scrolling) {
        	scrolling = true;
			listener.onScrollStart();
        }
    }
    
    void endScroll() {
        if(scrolling) {
			listener.onScrollEnd();
        	scrolling = false;
        }
    }
}
