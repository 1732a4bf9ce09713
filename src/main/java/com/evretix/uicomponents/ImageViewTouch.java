/*
 * Shows the page through two matrices. baseMatrix holds the rotation and the fit to the view and
 * is rebuilt whenever the bitmap or the view size changes. zoomMatrix holds the user's zoom and
 * pan on top of it, and applyMatrix combines the two. A GestureDetector turns double taps into an
 * animated zoom and drags into pans.
 */
package com.evretix.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A page view: the bitmap fitted to the view, a double tap zooms in toward the tap point and back
 * out, a drag pans the zoomed page.
 */
public class ImageViewTouch extends ImageView implements IDisposable {
	/**
	 * ZOOM is the scale a double tap zooms in to; DURATION is the length of the zoom animation in
	 * milliseconds.
	 */
	static final float ZOOM = 2f;
	static final float DURATION = 300f;

	private Bitmap bitmap;
	private int rotation;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	/**
	 * The current zoom factor held in zoomMatrix; 1 means unzoomed, and panning is only allowed
	 * above it.
	 */
	private float scale = 1f;
	private GestureDetector gestures;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what makes the detector receive the rest of the
				// gesture, since onTouchEvent returns its result.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1f ? 1f : ZOOM, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					// The distances are previous minus current position, so negating them makes
					// the page follow the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	/**
	 * Shows the bitmap fitted to the view and turned by rotation degrees; reset goes back to
	 * unzoomed.
	 */
	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
		this.bitmap = bitmap;
		this.rotation = rotation;
		setImageBitmap(bitmap);
		// Without reset, the zoom and pan are kept, so a newly set page keeps the current view.
		if (reset) {
			zoomMatrix.reset();
			scale = 1f;
		}
		fitToView();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitToView();
	}

	private void fitToView() {
		// Before layout the view measures 0 by 0; onLayout calls this again once the size is
		// known.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		baseMatrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		baseMatrix.mapRect(bounds);
		// Example: a 1000x500 bitmap rotated 90 degrees has 500x1000 bounds; in a 400x400 view,
		// fit = min(0.8, 0.4) = 0.4, giving 200x400, centred by 100 on x and 0 on y.
		float fit = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
		// Rotating about the bitmap's centre can leave the bounds off the origin, so they are
		// shifted back before scaling.
		baseMatrix.postTranslate(-bounds.left, -bounds.top);
		baseMatrix.postScale(fit, fit);
		baseMatrix.postTranslate((getWidth() - bounds.width() * fit) / 2f, (getHeight() - bounds.height() * fit) / 2f);
		applyMatrix();
	}

	private void applyMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		setImageMatrix(matrix);
	}

	private void zoomTo(final float target, final float centerX, final float centerY) {
		final float start = scale;
		final long startTime = System.currentTimeMillis();
		post(new Runnable() {
			public void run() {
				// The time is clamped so the last frame lands exactly on the target scale.
				float time = Math.min(System.currentTimeMillis() - startTime, DURATION);
				float next = Cubic.easeOut(time, start, target - start, DURATION);
				// Scaling by the ratio to the current scale applies only this frame's step about
				// the tap point; e.g. going from 1 to 1.5 scales by 1.5.
				zoomMatrix.postScale(next / scale, next / scale, centerX, centerY);
				scale = next;
				if (time < DURATION) {
					post(this);
				} else if (target == 1f) {
					// After zooming out fully, the reset drops the pan and any rounding drift, so
					// the page sits exactly at its fitted position.
					zoomMatrix.reset();
				}
				applyMatrix();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	public void dispose() {
		setImageDrawable(null);
		bitmap = null;
	}
}
