/*
 * Draws a search-bar background from a drawable resource and, once startAnimation is called, plays
 * a 500 ms slide. During the slide, the right-hand strip of the background shifts left while a
 * supplied bitmap slides in from the right edge. On the first onDraw the drawable is rendered into
 * cacheBitmap at the view's size and two clip paths are built; later frames only copy from that
 * cache. While the Scroller runs, onDraw invalidates itself to get the next frame. When it
 * finishes, the final frame is drawn and the callback is told.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.pellezo.school.R;
import com.pellezo.school.util.ScreenMetrics;

/**
 * 用来展示搜索按钮动画效果的视图
 * 
 */
public class SearchBarAnimView extends View {

	Bitmap cacheBitmap;
	Canvas cacheCanvas;
	int bitmapWidth;
	int bitmapHeight;
	int viewWidth;
	int viewHeight;

	int drawableResId;
	float cornerRadius;
	private int edgeWidth;
	Scroller scroller;
	int scrollX;
	Paint paint;
	Matrix matrix;

	Bitmap overlayBitmap;
	int overlayHeight;
	Path clipLeftPath = new Path();
	Path clipRightPath = new Path();

	AnimationEndListener callback;

	boolean animating;

	public SearchBarAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchBarAnimView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		matrix = new Matrix();
		paint = new Paint();
		cacheCanvas = new Canvas();
		// setDrawableResId only takes effect if called before the first draw, because the cache is
		// built just once.
		drawableResId = R.drawable.search;
		// A software layer is used so Canvas.clipPath is honoured; hardware rendering on older API
		// levels does not support it.
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public final void setDrawableResId(int drawableResId) {
		this.drawableResId = drawableResId;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// This needs a laid-out view, because Bitmap.createBitmap rejects a width or height of 0.
		if (cacheBitmap == null) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			bitmapWidth = viewWidth;
			bitmapHeight = getHeight();

			// 将背景绘制到缓存位图
			Drawable d = getResources().getDrawable(drawableResId);
			d.setBounds(0, 0, bitmapWidth, bitmapHeight);	
			cacheBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			cacheCanvas.setBitmap(cacheBitmap);
			d.draw(cacheCanvas);

			// 计算裁剪路径
			clipLeftPath.reset();
			clipLeftPath.moveTo(0, 0);
			// The left clip keeps x from 0 to width minus edgeWidth, and the right clip covers the
			// remaining strip; for example, width 600 with edgeWidth 300 splits at x=300.
			clipLeftPath.lineTo(viewWidth - edgeWidth, 0);
			clipLeftPath.lineTo(viewWidth - edgeWidth, viewHeight);
			clipLeftPath.lineTo(0, viewHeight);
			clipLeftPath.close();

			clipRightPath.reset();
			clipRightPath.moveTo(bitmapWidth, 0);
			clipRightPath.lineTo(bitmapWidth, viewHeight);
			clipRightPath.lineTo(bitmapWidth - edgeWidth, viewHeight);
			clipRightPath.lineTo(bitmapWidth - edgeWidth, 0);
			clipRightPath.close();
		}

		if (animating) {
			if (!scroller.isFinished()) {
				// 绘制左边区域
				canvas.save();
				canvas.clipPath(clipLeftPath);
				canvas.drawBitmap(cacheBitmap, 0, 0, paint);
				canvas.restore();

				// 绘制右边区域
				canvas.save();
				canvas.clipPath(clipRightPath);
				// The scroller advances only here, so progress is tied to redraws; distance 100
				// moves scrollX from 0 to 100 over 500 ms, shifting the strip 100px left.
				scroller.computeScrollOffset();
				scrollX = scroller.getCurrX();
				canvas.translate(-scrollX, 0);
				canvas.drawBitmap(cacheBitmap, matrix, paint);
				// After the clip is restored, the overlay is drawn unclipped with its left edge at
				// viewWidth minus scrollX and centred vertically; a 48px view with a 40px overlay
				// gives y=4.
				canvas.restore();

				// 在最右边绘制bitmap
				canvas.drawBitmap(overlayBitmap, viewWidth - scrollX,
						(viewHeight - overlayHeight) / 2, paint);

				// Requests the next frame; nothing else drives the animation.
				invalidate();
			} else {
				// 绘制左边区域
				canvas.save();
				canvas.clipPath(clipLeftPath);
				canvas.drawBitmap(cacheBitmap, 0, 0, paint);
				canvas.restore();

				// 绘制右边区域
				canvas.save();
				canvas.clipPath(clipRightPath);
				// The last scrollX is reused, so the final frame matches the end position.
				canvas.translate(-scrollX, 0);
				canvas.drawBitmap(cacheBitmap, matrix, paint);
				canvas.restore();

				// 在最右边绘制bitmap
				canvas.drawBitmap(overlayBitmap, viewWidth - scrollX,
						(viewHeight - overlayHeight) / 2, paint);

				// callback must be non-null when the animation finishes.
				callback.onAnimationEnd();
			}
		} else {
			// When not animating, the whole cached background is drawn unclipped.
			canvas.save();
			canvas.drawBitmap(cacheBitmap, 0, 0, paint);
			canvas.restore();
		}

	}

	/**
	 * 开启动画
	 * @param distance 动画滑动的像素距离
	 * @param bitmap 随动画滑入的图片
	 * @param overlayHeight 滑入图片的高度
	 * @param callback 动画结束时的回调
	 */
	public final void startAnimation(int distance, Bitmap bitmap,
			int overlayHeight, AnimationEndListener callback) {
		cornerRadius = ScreenMetrics.getInstance(getContext()).dp2px(5f);
		// The sliding strip is 200px wider than the travel distance; distance 100 gives a 300px
		// strip.
		this.edgeWidth = distance + 200;
		this.overlayBitmap = bitmap;
		this.overlayHeight = overlayHeight;
		this.callback = callback;
		this.animating = true;
		// Scrolls x from 0 to distance over 500 ms.
		this.scroller.startScroll(0, 0, distance, 0, 500);
		invalidate();
	}

}
