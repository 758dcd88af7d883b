package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch or a double tap (up to MAX_ZOOM) and pans while zoomed.
 * The zoom is drawn over the view's own scale type, so at zoom 1 the image shows as a plain
 * ImageView shows it. A single tap is a click.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 3f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private float zoom = 1f;
	/** Offset of the zoomed picture's top left corner, from 0 down to size * (1 - zoom). */
	private float transX;
	private float transY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(isZoomed() ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isZoomed() || scaleDetector.isInProgress()) {
					return false;
				}
				transX -= distanceX;
				transY -= distanceY;
				clampAndDraw();
				return true;
			}
		});
	}

	public boolean isZoomed() {
		return zoom > 1f;
	}

	public float getCurrentZoom() {
		return zoom;
	}

	public void resetZoom() {
		zoom = 1f;
		transX = 0;
		transY = 0;
		invalidate();
	}

	/** Zooms to the given level (kept within 1 and MAX_ZOOM) around the point x, y of the view. */
	void zoomTo(float newZoom, float x, float y) {
		newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
		float ratio = newZoom / zoom;
		transX = x - (x - transX) * ratio;
		transY = y - (y - transY) * ratio;
		zoom = newZoom;
		clampAndDraw();
	}

	private void clampAndDraw() {
		transX = Math.min(0, Math.max(getWidth() * (1 - zoom), transX));
		transY = Math.min(0, Math.max(getHeight() * (1 - zoom), transY));
		onMove();
		invalidate();
	}

	/** Called whenever a gesture has moved or zoomed the picture. */
	void onMove() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Lets a pager around the view take a swipe only when the picture is at its edge. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (!isZoomed()) {
			return false;
		}
		return direction < 0 ? transX < 0 : transX > getWidth() * (1 - zoom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(transX, transY);
		canvas.scale(zoom, zoom);
		super.onDraw(canvas);
		canvas.restore();
	}
}
