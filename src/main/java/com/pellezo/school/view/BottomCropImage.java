/*
 * An ImageView that scales its drawable up, never down, so it covers the frame, then centres it
 * horizontally and aligns it to the bottom edge, cropping the top and sides.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImage extends ImageView{

	public BottomCropImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	public BottomCropImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		
		float frameW = (float)(r-l);
		float frameH = (float)(b-t);
		
		// A drawable must already be set when the frame is assigned, because both sizes are read
		// from it.
		float drawableW = (float)getDrawable().getIntrinsicWidth();
		float drawableH = (float)getDrawable().getIntrinsicHeight();
		
		// Example: a 400x300 frame with a 200x200 drawable gives ratio max(2, 1.5) = 2, so the
		// image is 400x400 and is shifted by (0, -100), cropping 100 px from the top. A drawable
		// larger than the frame in both directions keeps ratio 1.
		float ratio = 1f;
		
		// scale to fit view
		if (frameW > drawableW || frameH > drawableH) {
			ratio = Math.max(frameW / drawableW, frameH / drawableH);
		}
		
		float scaleX = drawableW*ratio;
		float scaleY = drawableH*ratio;
		
		Matrix matrix = getImageMatrix();
		matrix.setScale(ratio, ratio, 0, 0);
		matrix.postTranslate((frameW-scaleX)/2, frameH-scaleY);
		setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}

	
}
