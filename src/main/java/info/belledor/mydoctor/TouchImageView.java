/*
 * Shows a drawable through an image matrix: it first fits the view, centred, then a pinch zooms it
 * and one finger drags it. fitImage rebuilds the matrix whenever the drawable or the view size
 * changes. The pinch listener scales about the gesture's focus and keeps the zoom between
 * MIN_SCALE and MAX_SCALE, and drags translate the matrix. After each scale or drag,
 * fixTranslation moves the picture back so it stays in place against the view.
 */
package info.belledor.mydoctor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its whole picture centred; two fingers zoom it (1x to 4x),
 * one finger moves the zoomed picture.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private Matrix matrix;
	private ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	/**
	 * Zoom relative to the fitted picture, not the matrix's own scale; set back to 1 by every fit.
	 */
	private float scale = 1f;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the total zoom, then turns it into a step: at scale 3.5 with a
						// factor of 1.5, 5.25 is cut to 4 and postScale gets 4/3.5.
						float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE,
								scale * detector.getScaleFactor()));
						matrix.postScale(newScale / scale, newScale / scale,
								detector.getFocusX(), detector.getFocusY());
						scale = newScale;
						fixTranslation();
						return true;
					}
				});
		// The view has no size yet, so this returns early; the first real fit comes from
		// onSizeChanged.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (matrix != null) // null while the ImageView constructor sets android:src
			fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// CENTER scales both axes alike so the whole picture fits, then centres it: a 1000x500
		// picture in a 500x500 view becomes 500x250 with 125 above and below.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	/** Centres the picture where it is smaller than the view, else keeps the view covered. */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null)
			return;
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Gives the picture's current on-screen bounds, which offset compares against the view's
		// size.
		matrix.mapRect(rect);
		matrix.postTranslate(offset(rect.left, rect.right, getWidth()),
				offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	/**
	 * Shift for one axis. A picture from 20 to 220 in a 300 view fits, so it moves by
	 * (300-200)/2-20 = 30 to sit centred; one from -150 to 250 is wider, has no gap at its start,
	 * and moves by 300-250 = 50 to close the gap at its end.
	 */
	private static float offset(float start, float end, float size) {
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below already reflects this event.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			// Updated on every move, pinch included, so the first drag after a pinch starts from
			// the current finger and does not jump.
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP: // go on from the finger still down
			// Picks a finger that stays down: index 1 when the first finger lifts, else index 0.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(remaining), event.getY(remaining));
			break;
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		}
		// Always consuming the event keeps the later events of the gesture coming to this view.
		return true;
	}
}
