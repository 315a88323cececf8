/*
 * Draws a CheckBox as one of two shared bitmaps, the on image when checked and the off image
 * otherwise, stretched to fill the view. The usual box and text are not drawn because super.onDraw
 * is never called.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pellezo.school.R;

/**
 * 自定义视图，两种状态：开，关
 * 
 * 
 */
public class SwitchButton extends CheckBox {

	private static Bitmap onBitmap;
	private static Bitmap offBitmap;

	private Rect dstRect = new Rect();
	private Rect srcRect = new Rect();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bitmaps are static and decoded once for all instances; the class lock stops two
		// constructors from decoding the same image twice.
		synchronized (SwitchButton.class) {
			if (onBitmap == null) {
				onBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.setting_on);
			}

			if (offBitmap == null) {
				offBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.setting_off);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		dstRect.set(0, 0, getWidth(), getHeight());
		if (isChecked()) {
			// The whole source bitmap is scaled into the view bounds, so its aspect ratio follows
			// the view.
			srcRect.set(0, 0, onBitmap.getWidth(), onBitmap.getHeight());
			canvas.drawBitmap(onBitmap, srcRect, dstRect, null);
		} else {
			srcRect.set(0, 0, offBitmap.getWidth(), offBitmap.getHeight());
			canvas.drawBitmap(offBitmap, srcRect, dstRect, null);
		}
	}
}
