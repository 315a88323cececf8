// Stand-in for PhotoView's PhotoViewAttacher (obfuscated): pinch / double-tap zoom and drag on an ImageView.
// a(listener) = setOnViewTapListener, f() = update (fit the drawable to the view), a() = cleanup.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Attaches pinch zoom, double-tap zoom and drag to an ImageView. The shown matrix is the
 * fit-to-view base matrix followed by the user's zoom matrix, and the base is refitted on layout
 * size changes.
 */
public final class b_2 implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	private static final float MAX_SCALE = 3f;
	private ImageView view;
	private h tapListener;
	private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
	private final ScaleGestureDetector scaler;
	private final GestureDetector gestures;
	private String laidOut = "";

	public b_2(ImageView imageView) {
		view = imageView;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			public boolean onScale(ScaleGestureDetector d) {
				float f = Math.max(1f / scale(), Math.min(d.getScaleFactor(), MAX_SCALE / scale()));
				zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
				apply();
				return true;
			}
		});
		gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null)
					tapListener.f();
				return true;
			}

			public boolean onDoubleTap(MotionEvent e) {
				// PhotoView steps through its medium and maximum scales, with animation; here a
				// double tap goes from scale 1 to 1.5, and from any zoom back to 1.
				float f = scale() > 1f ? 1f / scale() : MAX_SCALE / 2;
				zoom.postScale(f, f, e.getX(), e.getY());
				apply();
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				zoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	public void a(h listener) {
		tapListener = listener;
	}

	public void f() {
		Drawable d = view == null ? null : view.getDrawable();
		if (d == null || view.getWidth() <= 0 || view.getHeight() <= 0)
			return;
		int w = view.getWidth(), ht = view.getHeight();
		laidOut = w + "x" + ht;
		base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, ht),
				Matrix.ScaleToFit.CENTER);
		zoom.reset();
		apply();
	}

	public void a() {
		if (view == null)
			return;
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		view.setOnTouchListener(null);
		view = null;
		tapListener = null;
	}

	@Override
	public void onGlobalLayout() {
		if (view != null && !laidOut.equals(view.getWidth() + "x" + view.getHeight()))
			f();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaler.onTouchEvent(event);
		gestures.onTouchEvent(event);
		return true;
	}

	private float scale() {
		float[] values = new float[9];
		zoom.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Keeps the image over the view: centred when smaller, edge to edge when larger. */
	private void apply() {
		Drawable d = view.getDrawable();
		if (d == null)
			return;
		shown.set(base);
		shown.postConcat(zoom);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		shown.mapRect(r);
		float w = view.getWidth(), ht = view.getHeight();
		float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
		float dy = r.height() <= ht ? (ht - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < ht ? ht - r.bottom : 0;
		zoom.postTranslate(dx, dy);
		shown.postTranslate(dx, dy);
		view.setImageMatrix(shown);
	}
}
