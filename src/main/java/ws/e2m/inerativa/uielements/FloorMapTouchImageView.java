package ws.e2m.inerativa.uielements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.ArrayList;

import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.util.ScrollableImageView;

/**
 * The floor map: a ScrollableImageView (panned map, booths drawn and tappable in map pixels) that
 * also zooms, with a pinch or a double tap, and draws a route between two booths through its way
 * points, the selected way point marked. Map pixels stay the coordinates of the booths, the route,
 * the taps and the scroll offsets: the zoom is drawn over them.
 */
public class FloorMapTouchImageView extends ScrollableImageView {

	private static final float MAX_ZOOM = 4f;
	private static final float DETAIL_ZOOM = 2f;

	private float zoom = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector doubleTapDetector;
	private final Matrix toMapPixels = new Matrix();

	private DynamicBooth sourceBooth;
	private DynamicBooth destinationBooth;
	private ArrayList<PointF> routePoints;
	private int selectedRoutePathIndex = -1;
	private final Paint routePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FloorMapTouchImageView(Fragment frag) {
		this(frag, "", "");
	}

	public FloorMapTouchImageView(Fragment frag, String floorId, String roomID) {
		super(frag, floorId, roomID);
		routePaint.setStyle(Paint.Style.STROKE);
		routePaint.setStrokeWidth(6);
		routePaint.setStrokeJoin(Paint.Join.ROUND);
		routePaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
		scaleDetector = new ScaleGestureDetector(frag.getActivity(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		doubleTapDetector = new GestureDetector(frag.getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(zoom > minZoom() ? minZoom() : DETAIL_ZOOM, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** Zooms in on the map point x, y (a booth's corner), which comes to the middle of the view. */
	public void zoomExhibitor(int x, int y) {
		setZoom(DETAIL_ZOOM);
		scrollMapTo(x - getWidth() / (2 * zoom), y - getHeight() / (2 * zoom));
	}

	/** The route from source to destination through points (map pixels, in order). */
	public void setSourceDestinationBooth(DynamicBooth source, DynamicBooth destination, ArrayList<PointF> points) {
		sourceBooth = source;
		destinationBooth = destination;
		routePoints = points;
		invalidate();
	}

	/** Marks the way point at index and brings it to the middle; -1 marks none. */
	public void setSelectedRoutePathIndex(int index) {
		selectedRoutePathIndex = index;
		if (routePoints != null && index >= 0 && index < routePoints.size()) {
			PointF point = routePoints.get(index);
			scrollMapTo(point.x - getWidth() / (2 * zoom), point.y - getHeight() / (2 * zoom));
		}
		invalidate();
	}

	/** The zoom at which the whole map fits the view, at most 1 (a map pixel to a screen pixel). */
	private float minZoom() {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return 1f;
		}
		Rect bounds = getDrawable().getBounds();
		return Math.min(1f, Math.min((float) getWidth() / Math.max(1, bounds.width()),
				(float) getHeight() / Math.max(1, bounds.height())));
	}

	/** Zooms keeping the map point under the view point x, y where it is. */
	private void zoomTo(float newZoom, float x, float y) {
		float oldZoom = zoom;
		setZoom(newZoom);
		scrollMapTo(positionX + x / oldZoom - x / zoom, positionY + y / oldZoom - y / zoom);
	}

	private void setZoom(float newZoom) {
		zoom = Math.max(minZoom(), Math.min(MAX_ZOOM, newZoom));
		// the part of the map the view shows, which limits the scroll
		setViewPortSize((int) (getWidth() / zoom), (int) (getHeight() / zoom));
	}

	/** Scrolls so that the map point x, y is at the view's top left, within the map. */
	private void scrollMapTo(float x, float y) {
		int maxX = 0;
		int maxY = 0;
		if (getDrawable() != null) {
			maxX = Math.max(0, getDrawable().getBounds().width() - (int) (getWidth() / zoom));
			maxY = Math.max(0, getDrawable().getBounds().height() - (int) (getHeight() / zoom));
		}
		positionX = (int) Math.max(0, Math.min(maxX, x));
		positionY = (int) Math.max(0, Math.min(maxY, y));
		scrollTo(positionX, positionY);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setZoom(zoom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		doubleTapDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
			return true;
		}
		// the map's own panning and booth taps work in map pixels
		MotionEvent mapEvent = MotionEvent.obtain(event);
		toMapPixels.setScale(1 / zoom, 1 / zoom);
		mapEvent.transform(toMapPixels);
		boolean handled = super.onTouchEvent(mapEvent);
		mapEvent.recycle();
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(getScrollX(), getScrollY());
		canvas.scale(zoom, zoom);
		canvas.translate(-getScrollX(), -getScrollY());
		super.onDraw(canvas);
		drawRoute(canvas);
		canvas.restore();
	}

	private void drawRoute(Canvas canvas) {
		markPaint.setStyle(Paint.Style.FILL);
		if (sourceBooth != null) {
			markPaint.setColor(Color.argb(170, 0x2E, 0x7D, 0x32));
			canvas.drawRect(boothRect(sourceBooth), markPaint);
		}
		if (destinationBooth != null) {
			markPaint.setColor(Color.argb(170, 0xC6, 0x28, 0x28));
			canvas.drawRect(boothRect(destinationBooth), markPaint);
		}
		if (routePoints == null || routePoints.isEmpty()) {
			return;
		}
		Path path = new Path();
		path.moveTo(routePoints.get(0).x, routePoints.get(0).y);
		for (int i = 1; i < routePoints.size(); i++) {
			path.lineTo(routePoints.get(i).x, routePoints.get(i).y);
		}
		canvas.drawPath(path, routePaint);
		markPaint.setColor(routePaint.getColor());
		for (PointF point : routePoints) {
			canvas.drawCircle(point.x, point.y, 8, markPaint);
		}
		if (selectedRoutePathIndex >= 0 && selectedRoutePathIndex < routePoints.size()) {
			PointF selected = routePoints.get(selectedRoutePathIndex);
			markPaint.setColor(Color.rgb(0xEF, 0x6C, 0x00));
			canvas.drawCircle(selected.x, selected.y, 16, markPaint);
		}
	}

	private static Rect boothRect(DynamicBooth booth) {
		return new Rect(Integer.parseInt(booth.Left), Integer.parseInt(booth.Top),
				Integer.parseInt(booth.Right), Integer.parseInt(booth.Bottom));
	}
}
