/*
 * Image view that draws a yellow crop rectangle over its image and, when moving is allowed, lets
 * the user drag it by touch. onLayout centers the rectangle and saves that center as the reset
 * point; onTouchEvent moves the center, fixTrans clamps it so the rectangle stays inside the view,
 * and onDraw paints it. Rectangle size comes from the crop_width and crop_height integer
 * resources.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import ws.e2m.main.R;

public class CropFrameOverlay extends ImageView {

	PointF coordinate;
	PointF coordinateOrg;
	Paint paint;
	Context ctx;
	/**
	 * Starts false, so touches are ignored until setAllowMovingCropBox(true) is called.
	 */
	private Boolean allowMoving;

	public CropFrameOverlay(Context context) {

		super(context);
		ctx = context;
		paint = new Paint();
		coordinate = new PointF();
		coordinateOrg = new PointF();
		allowMoving = false;
	}

	public CropFrameOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);

		ctx = context;
		paint = new Paint();
		coordinate = new PointF();
		coordinateOrg = new PointF();
		allowMoving = false;
	}

	// Centers the crop box in the view
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Integer division happens before the float conversion, e.g. a 301 px wide view gives a
		// center x of 150.
		float centerX = (right - left) / 2;
		float centerY = (bottom - top) / 2;
		// Runs on every layout pass, so any position the user dragged to is replaced by the center
		// again.
		coordinate.x = centerX;
		coordinate.y = centerY;
		coordinateOrg.x = centerX;
		coordinateOrg.y = centerY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, so it is passed on to other handlers.
		if (!allowMoving) {
			return allowMoving;
		}

		// Based on the action...
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			coordinate.x = event.getX();
			coordinate.y = event.getY();
			fixTrans();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			coordinate.x = event.getX();
			coordinate.y = event.getY();
			fixTrans();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			fixTrans();
			invalidate();
			break;
		}
		return allowMoving;
	}

	// Keeps the crop box inside the view bounds
	private void fixTrans() {
		// Half sizes also use integer division, e.g. a crop_width of 201 gives a half width of
		// 100.
		float minX = coordinate.x - ctx.getResources().getInteger(R.integer.crop_width)
				/ 2;
		float minY = coordinate.y - ctx.getResources().getInteger(R.integer.crop_height)
				/ 2;
		float maxX = coordinate.x + ctx.getResources().getInteger(R.integer.crop_width)
				/ 2;
		float maxY = coordinate.y + ctx.getResources().getInteger(R.integer.crop_height)
				/ 2;
		// Example: crop_width 200, view width 500, touch at x 50 gives minX -50, so x becomes 100
		// and the left edge sits at 0.
		if (minX < 0) {
			coordinate.x = ctx.getResources().getInteger(R.integer.crop_width)
					/ 2;
		}
		// Checked after the left edge, so if the crop is wider than the view this assignment wins
		// and the rectangle sticks out on the left.
		if (maxX > getWidth()) {
			coordinate.x = getWidth()
					- ctx.getResources().getInteger(R.integer.crop_width) / 2;
		}
		if (minY < 0) {
			coordinate.y = ctx.getResources().getInteger(R.integer.crop_height)
					/ 2;
		}
		if (maxY > getHeight()) {
			coordinate.y = getHeight()
					- ctx.getResources().getInteger(R.integer.crop_height) / 2;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Setup and draw a Paint
		paint.setColor(Color.rgb(255, 222, 0));

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(
				coordinate.x
						- ctx.getResources().getInteger(R.integer.crop_width) / 2,
				coordinate.y
						- ctx.getResources().getInteger(R.integer.crop_height) / 2,
				coordinate.x
						+ ctx.getResources().getInteger(R.integer.crop_width) / 2,
				coordinate.y
						+ ctx.getResources().getInteger(R.integer.crop_height) / 2,
				paint);
	}

	/**
	 * @return the allowMoving
	 */
	public Boolean getAllowMovingCropBox() {
		return allowMoving;
	}

	/**
	 * @param allowMoving
	 *            true will enable to move the cropping box and false will
	 *            disable.
	 */
	public void setAllowMovingCropBox(Boolean allowMoving) {
		this.allowMoving = allowMoving;
	}
	
	public void reset() {
		// Restores the center saved by the last onLayout and redraws.
		coordinate.x = coordinateOrg.x;
		coordinate.y = coordinateOrg.y;
		invalidate();
	}
}
