/*
 * Draws a bitmap through a BitmapShader, clipped to a rounded rectangle or an oval, with an
 * optional stroked border, and places it in the drawable's bounds the way the current ImageView
 * scale type asks. updateShaderMatrix does all the geometry: it sets the shader matrix and caches
 * drawRect, the mapped bitmap cut to the bounds, and borderRect. Any change to bounds, scale type
 * or border width reruns it, and draw only paints those cached rectangles. The border colour comes
 * from a ColorStateList and is picked again in onStateChange.
 */
package com.pellezo.school.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap with rounded corners, or as an oval, with an optional border, placed in its
 * bounds the way an ImageView places an image for the scale type. RoundedImageView wraps its image
 * and background in it.
 */
public class RoundedDrawable extends Drawable {
	/**
	 * The bitmap's own size, fixed at construction. It is the source rectangle of every mapping
	 * and also the intrinsic size.
	 */
	private final RectF bitmapRect;
	private final RectF drawRect = new RectF();
	private final RectF borderRect = new RectF();
	private final BitmapShader shader;
	private final Matrix shaderMatrix = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cornerRadius;
	private int borderWidth;
	private ColorStateList borderColor;
	private boolean oval;
	private ScaleType scaleType = ScaleType.FIT_CENTER;

	public RoundedDrawable(Bitmap bitmap, int cornerRadius, int borderWidth, ColorStateList borderColor) {
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapPaint.setShader(shader);
		borderPaint.setStyle(Paint.Style.STROKE);
		this.cornerRadius = cornerRadius;
		// Bounds are still empty at this point, so this first updateShaderMatrix leaves drawRect
		// empty. Real placement waits for onBoundsChange.
		setBorderWidth(borderWidth);
		setBorderColor(borderColor);
	}

	/**
	 * The drawable itself when it is already a RoundedDrawable; any other drawable is drawn into a
	 * bitmap of its own size first.
	 */
	public static RoundedDrawable fromDrawable(Drawable drawable, int cornerRadius, int borderWidth,
			ColorStateList borderColor, boolean oval) {
		// It is returned as is. The radius, border and oval arguments are not applied to it.
		if (drawable instanceof RoundedDrawable) {
			return (RoundedDrawable) drawable;
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A color or shape without its own size becomes a 1x1 bitmap that is stretched.
			bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
					Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		RoundedDrawable rounded = new RoundedDrawable(bitmap, cornerRadius, borderWidth, borderColor);
		rounded.setOval(oval);
		return rounded;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	/** Null stands for FIT_CENTER, the ImageView default. */
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
		updateShaderMatrix();
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidateSelf();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		updateShaderMatrix();
	}

	/** Null stands for black. */
	public void setBorderColor(ColorStateList colors) {
		borderColor = colors == null ? ColorStateList.valueOf(Color.BLACK) : colors;
		borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
		invalidateSelf();
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateShaderMatrix();
	}

	private void updateShaderMatrix() {
		RectF bounds = new RectF(getBounds());
		float width = bitmapRect.width();
		float height = bitmapRect.height();
		// Scale stays 0 for the FIT_* and MATRIX cases, which set the matrix themselves. A
		// positive value selects the centring step below. Example: a 200x100 bitmap in 100x100
		// bounds with CENTER_CROP gives max(0.5, 1) = 1, an x offset of (100 - 200) / 2 = -50, and
		// the image is then cut to the bounds.
		float scale = 0;
		switch (scaleType) {
		case FIT_XY:
			shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
			break;
		case FIT_START:
			shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.START);
			break;
		case FIT_END:
			shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.END);
			break;
		case MATRIX:
			// The bitmap keeps its own size and is only moved to the bounds' top-left corner.
			shaderMatrix.setTranslate(bounds.left, bounds.top);
			break;
		case CENTER:
			scale = 1f;
			break;
		case CENTER_CROP:
			scale = Math.max(bounds.width() / width, bounds.height() / height);
			break;
		case CENTER_INSIDE:
			// Like FIT_CENTER, but it never enlarges: a 50x50 bitmap in 200x200 bounds keeps scale
			// 1 and sits 75 px in from each edge.
			scale = Math.min(1f, Math.min(bounds.width() / width, bounds.height() / height));
			break;
		default:
			// Reached for FIT_CENTER, the default. A 200x100 bitmap in 100x100 bounds gets 0.5,
			// which makes it 100x50 at a y offset of 25.
			scale = Math.min(bounds.width() / width, bounds.height() / height);
			break;
		}
		// The centred types scale about the middle of the bounds.
		if (scale > 0) {
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(bounds.left + (bounds.width() - width * scale) / 2,
					bounds.top + (bounds.height() - height * scale) / 2);
		}
		// drawRect becomes the area the bitmap covers on the canvas, before it is cut to the
		// bounds.
		shaderMatrix.mapRect(drawRect, bitmapRect);
		// The image never draws outside the bounds, e.g. CENTER_CROP is cut to them.
		if (!drawRect.intersect(bounds)) {
			drawRect.setEmpty();
		}
		shader.setLocalMatrix(shaderMatrix);
		borderRect.set(drawRect);
		// A stroke is centred on its path, so insetting by half the width keeps the whole border
		// inside drawRect. A width of 4 insets 2 px on each side.
		borderRect.inset(borderWidth / 2f, borderWidth / 2f);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Only the cached rectangles are read here, so geometry changes must go through
		// updateShaderMatrix to show up.
		if (oval) {
			canvas.drawOval(drawRect, bitmapPaint);
			if (borderWidth > 0) {
				canvas.drawOval(borderRect, borderPaint);
			}
		} else {
			canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
			if (borderWidth > 0) {
				canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}

	@Override
	public boolean isStateful() {
		// The drawable is stateful only when the border colours are, so state changes reach
		// onStateChange only in that case.
		return borderColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
		// Returning false for an unchanged colour tells the framework that no redraw is needed.
		if (borderPaint.getColor() == color) {
			return false;
		}
		borderPaint.setColor(color);
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		// For a drawable converted by fromDrawable with no intrinsic size, this reports 1, the
		// size of the 1x1 bitmap.
		return (int) bitmapRect.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) bitmapRect.height();
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and colour filter go to the image paint only; the border keeps its own paint.
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		bitmapPaint.setColorFilter(filter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
