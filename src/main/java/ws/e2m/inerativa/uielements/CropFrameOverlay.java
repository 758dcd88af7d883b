/*
 * An ImageView that draws a yellow rectangle outline of fixed size, taken from the crop_width and
 * crop_height integer resources and centred on a point, over its image. onLayout puts the centre
 * in the middle of the view and records it as the origin. When moving is allowed, touches move the
 * centre to the finger. fixTrans clamps the centre so the box stays inside the view, and onDraw
 * strokes the box around it. reset returns the box to the recorded origin.
 */
package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import ws.e2m.inerativa.R;

public class CropFrameOverlay extends ImageView {
    /**
     * coordinate is the box's current centre in view pixels; coordinateOrg is the centre set by
     * the last layout pass.
     */
    PointF coordinate;
    PointF coordinateOrg;
    Paint paint;
    Context ctx;
    /**
     * Starts false, so touches are refused until setAllowMovingCropBox(true) is called.
     */
    private Boolean allowMoving;

    public CropFrameOverlay(Context context) {
        super(context);
        this.ctx = context;
        paint = new Paint();
        coordinate = new PointF();
        coordinateOrg = new PointF();
        allowMoving = false;
    }

    public CropFrameOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        paint = new Paint();
        coordinate = new PointF();
        coordinateOrg = new PointF();
        allowMoving = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // The integer division happens before conversion to float, e.g. a width of 301 gives 150,
        // not 150.5.
        float X = (right - left) / 2;
        float Y = (bottom - top) / 2;

        // Every layout pass overwrites the current centre too, so a layout after dragging puts the
        // box back in the middle.
        coordinate.x = X;
        coordinate.y = Y;
        coordinateOrg.x = X;
        coordinateOrg.y = Y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false declines the gesture, so the view receives no further events of it.
        if (!allowMoving) {
            return allowMoving;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The box jumps so that its centre sits under the finger, then it is clamped and
                // redrawn.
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
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returns true while moving is allowed, which consumes the whole gesture.
        return allowMoving;
    }

    // fix crop box movement to be within photo area
    private void fixTrans() {

        // Half sizes use integer division, e.g. a crop_width of 201 gives a half width of 100.
        float left = coordinate.x - ctx.getResources().getInteger(R.integer.crop_width) / 2;
        float top = coordinate.y - ctx.getResources().getInteger(R.integer.crop_height) / 2;
        float right = coordinate.x + ctx.getResources().getInteger(R.integer.crop_width) / 2;
        float bottom = coordinate.y + ctx.getResources().getInteger(R.integer.crop_height) / 2;

        // Example: view width 500, crop_width 200, touch x 450 gives right 550, which is over 500,
        // so x becomes 400. All four edges are computed before any clamping, and the right and
        // bottom checks run last, so they win when the box is larger than the view.
        if (left < 0) {
            coordinate.x = ctx.getResources().getInteger(R.integer.crop_width) / 2;
        }
        if (right > this.getWidth()) {
            coordinate.x = this.getWidth() - ctx.getResources().getInteger(R.integer.crop_width) / 2;
        }
        if (top < 0) {
            coordinate.y = ctx.getResources().getInteger(R.integer.crop_height) / 2;
        }
        if (bottom > this.getHeight()) {
            coordinate.y = this.getHeight() - ctx.getResources().getInteger(R.integer.crop_height) / 2;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 2-pixel stroke with no fill, so the image stays visible inside the box.
        paint.setColor(Color.rgb(255, 222, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Edges use the same half-size arithmetic as fixTrans, so the drawn box matches the
        // clamped area.
        float left = coordinate.x - ctx.getResources().getInteger(R.integer.crop_width) / 2;
        float top = coordinate.y - ctx.getResources().getInteger(R.integer.crop_height) / 2;
        float right = coordinate.x + ctx.getResources().getInteger(R.integer.crop_width) / 2;
        float bottom = coordinate.y + ctx.getResources().getInteger(R.integer.crop_height) / 2;
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public Boolean getAllowMovingCropBox() {
        return allowMoving;
    }

    /**
     * The value must be non-null, because onTouchEvent unboxes it.
     */
    public void setAllowMovingCropBox(Boolean allowMoving) {
        this.allowMoving = allowMoving;
    }

    /**
     * coordinateOrg holds the centre set in onLayout, so this returns the box there.
     * fixTrans is applied before the redraw.
     */
    public void reset() {
        coordinate.x = coordinateOrg.x;
        coordinate.y = coordinateOrg.y;
        fixTrans();
        invalidate();
    }

}
