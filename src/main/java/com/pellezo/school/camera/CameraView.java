/*
 * Overlay drawn on top of the camera preview: a translucent black mask outside a viewfinder
 * rectangle, bracket lines at the rectangle's corners and a caption image centred over it at the
 * top. The rectangles are computed once, in the attribute constructor, from the default display
 * size, and onDraw only paints with them.
 */
package com.pellezo.school.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.pellezo.school.R;

public class CameraView extends View {
	private Context context;
	/**
	 * Viewfinder whose corners get the bracket lines.
	 */
	private Rect frameRect; // 取景区域矩形
	/**
	 * frameRect grown by rectSpace on every side; the mask stops at this rectangle, so a
	 * rectSpace-wide band of clear preview surrounds the brackets.
	 */
	private Rect innerRect; // 遮罩画线框的矩形
	private Bitmap wordBitmap; // 取景框顶部图片

	private Paint bitmapPaint;
	private Paint linePaint; // 画线用的画笔
	private Paint shadePaint; // 画笔
	private Paint textPaint; // 画文字用的画笔

	private float lineLength = 70; // 四角线长度
	private float rectSpace = 5; // 矩形距扫描线边距
	private float textSize; // 画文字的大小
	private float textSizeOffset; // 调整字体的Y轴偏移

	public CameraView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Paints, rectangles and the caption bitmap are set up only in this constructor, so onDraw
	 * needs the view to be inflated from a layout with attributes.
	 */
	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 字体大小
		textSize = this.context.getResources().getDimension(
				R.dimen.cameraTextSize);
		bitmapPaint = new Paint();
		// 取景框内文字画笔
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);

		linePaint = new Paint();
		int color = this.context.getResources()
				.getColor(R.color.cameralinecolor);
		linePaint.setColor(color);
		linePaint.setStrokeWidth(this.context.getResources().getDimension(
				R.dimen.cameraStrokeSize));
		// Square caps extend each line by half the stroke width, so the two lines of a corner
		// close it without a notch.
		linePaint.setStrokeCap(Paint.Cap.SQUARE);

		shadePaint = new Paint();
		shadePaint.setColor(Color.BLACK);
		// An alpha of 0xA0 out of 0xFF makes the mask about 63 percent opaque.
		shadePaint.setAlpha(0xA0);

		lineLength = this.context.getResources().getDimension(
				R.dimen.cameraLineOffset);
		rectSpace = this.context.getResources().getDimension(
				R.dimen.rectspace);
		textSizeOffset = this.context.getResources().getDimension(
				R.dimen.cameraTextSizeOffset);
		frameRect = computeFrameRect();
		Rect r = computeFrameRect();
		innerRect = new Rect((int) (r.left - rectSpace), (int) (r.top - rectSpace),
				(int) (r.right + rectSpace), (int) (r.bottom + rectSpace));
		wordBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.camera_word);
	}

	/*
	 * 重写方法 (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// The mask is four rectangles around innerRect: full-width strips above and below it, and
		// side strips only between its top and bottom, so no area is painted twice.
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();

		// 画蒙板
		// 画上边蒙板
		canvas.drawRect(0, 0, screenWidth, innerRect.top, shadePaint);
		// 左边蒙板
		canvas.drawRect(0, innerRect.top, innerRect.left, innerRect.bottom,
				shadePaint);
		// 下边
		canvas.drawRect(0, innerRect.bottom, screenWidth, screenHeight,
				shadePaint);
		// 右边
		canvas.drawRect(innerRect.right, innerRect.top, screenWidth,
				innerRect.bottom, shadePaint);

		// 画出四角的线.
		// 左上角水平线
		canvas.drawLine(frameRect.left, frameRect.top, frameRect.left
				+ lineLength, frameRect.top, linePaint);
		// 角垂直线
		canvas.drawLine(frameRect.left, frameRect.top, frameRect.left,
				frameRect.top + lineLength, linePaint);
		// 右上角水平线
		canvas.drawLine(frameRect.right, frameRect.top, frameRect.right
				- lineLength, frameRect.top, linePaint);
		// 角垂直线
		canvas.drawLine(frameRect.right, frameRect.top, frameRect.right,
				frameRect.top + lineLength, linePaint);
		// 左下角水平线
		canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left
				+ lineLength, frameRect.bottom, linePaint);
		// 角垂直线
		canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left,
				frameRect.bottom - lineLength, linePaint);
		// 右下角水平线
		canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right
				- lineLength, frameRect.bottom, linePaint);
		// 角垂直线
		canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right,
				frameRect.bottom - lineLength, linePaint);

		// 画取景框上边的小图片
		float imgOffsetX = frameRect.left + frameRect.width() / 2.0F
				- wordBitmap.getWidth() / 2.0F;
		float imgOffsetY = frameRect.bottom + wordBitmap.getHeight() / 2;
		// The caption is centred horizontally on the frame and drawn one pixel below the top of
		// the view.
		canvas.drawBitmap(wordBitmap, imgOffsetX, 1, bitmapPaint);
	}

	/**
	 * 
	 * @Description: 计算取景框的矩形
	 * @return
	 */
	private Rect computeFrameRect() {

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();

		// Example on a 1920x1080 display: vMargin = 101 and hMargin = 180, giving a frame from
		// (81, 101) to (1641, 979). The left margin is 9/20 of hMargin and the right one 31/20, so
		// the frame sits left of centre.
		int vMargin = screenHeight * 3 / 32;
		int hMargin = screenWidth * 3 / 32;
		Rect rect = new Rect(hMargin * 9 / 20, vMargin, screenWidth - hMargin
				* 31 / 20, screenHeight - vMargin);
		return rect;
	}
}
