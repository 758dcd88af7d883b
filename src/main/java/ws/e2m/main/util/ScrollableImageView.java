/*
 * An ImageView for a floor map that scrolls by touch and draws booth rectangles over the image. An
 * OverScroller drives scrolling: the gesture listener starts drag scrolls and flings, and
 * computeScroll copies the scroller's position into positionX/positionY and calls scrollTo,
 * springing back into range when idle. onDraw rebuilds drawnRectangleColl from dBoothList,
 * filtered by floorId or, when roomID is non-blank, by roomID. onTouchEvent hit-tests a touch-down
 * against that list and opens exhibitor details for the first matching booth.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment;

public class ScrollableImageView extends ImageView {

    /**
     * Current scroll offset in pixels. computeScroll sets it from the scroller, and touch handling
     * adds it to touch points to reach image coordinates.
     */
    public int positionX = 0;
    public int positionY = 0;

    UtilClass util;
    Fragment frag;

    private GestureDetectorCompat gestureDetector;
    private OverScroller overScroller;
    /**
     * Viewport size from setViewPortSize; the scroll limits are the image size minus these values.
     */
    private int screenW, screenH;

    /**
     * Booths drawn in the last onDraw, each with boothRect set. It is replaced on every draw, read
     * by touch-down hit tests and null until the first draw.
     */
    private ArrayList<DynamicBooth> drawnRectangleColl;
    /**
     * All booths, which onDraw filters by floor or room; it must be set before the first draw.
     */
    ArrayList<DynamicBooth> dBoothList;
    private String floorId = "";
    /**
     * When blank, booths are chosen by floorId and touches open exhibitor details. When non-blank,
     * booths are chosen by RoomID and touches do no hit test.
     */
    private String roomID = "";
    public ArrayList<DynamicBooth> getdBoothList() {
        return dBoothList;
    }

    public void setdBoothList(ArrayList<DynamicBooth> dBoothList) {
        this.dBoothList = dBoothList;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    Paint paint = new Paint();

    private Context context;

    /**
     * Leaves floorId and roomID empty, so floor filtering applies. The fragment's activity must be
     * a MainHome_Activity for booth taps, as onTouchEvent casts the context to it.
     */
    public ScrollableImageView(Fragment frag) {
        super(frag.getActivity());

        this.frag = frag;
        context = frag.getActivity();

        util = UtilClass.getInstance();
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);

    }

    public ScrollableImageView(Fragment frag, String floorId,String roomID) {
        super(frag.getActivity());
        this.frag = frag;
        context = frag.getActivity();
        this.floorId = floorId;
        this.roomID=roomID;
        util = UtilClass.getInstance();
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);

    }

    /**
     * Sets the visible area used by getMaxHorizontal and getMaxVertical.
     */
    public void setViewPortSize(int width, int height) {
        this.screenW = width;
        this.screenH = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector sees every event first and drives onDown, onScroll and onFling; the switch
        // below handles booth taps and redraws.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                Log.i("MotionEvent", "ACTION_DOWN");
                System.out.println("event.getX():" + event.getX()
                        + "event.getY():" + event.getY());

                if (roomID.trim().length() == 0) {

                    // Touched point in image coordinates
                    Point p = new Point();

                    // Touch coordinates are relative to the view, so adding the scroll offset maps
                    // them into image space. A touch at (40, 30) with offset (200, 100) tests the
                    // point (240, 130).
                    p.x = ((int) event.getX() + positionX);
                    p.y = (int) event.getY() + positionY;
                    DynamicBooth dynamicbooth;
                    for (DynamicBooth dynBooth : drawnRectangleColl) {

                        Rect dynBoothRect = dynBooth.boothRect;
                        if (dynBoothRect.contains(p.x, p.y)) {

                            dynamicbooth = dynBooth;
                            Bundle bnd = new Bundle();

                            // Saves the current scroll offset in the shared UtilClass instance
                            // before navigating away.
                            util.currFloorScrXpos = positionX;
                            util.currFloorScrYpos = positionY;
                            System.out.println("util.currFloorScrXpos: "
                                    + util.currFloorScrXpos
                                    + "util.currFloorScrYpos: "
                                    + util.currFloorScrYpos);
                            ((MainHome_Activity) context).databaseHandler.open();
                            // The database is opened only for this lookup and closed right after.
                            // A null mapping opens nothing.
                            DynamicMapping dMapping = ((MainHome_Activity) context).databaseHandler
                                    .getDynamicMappingObject(
                                            ((MainHome_Activity) context).util.currentevents.eventID,
                                            "", dynamicbooth.FloorMapID,
                                            dynamicbooth.RoomID, "");
                            ((MainHome_Activity) context).databaseHandler.close();
                            if (dMapping != null) {
                                bnd.putString("EXHIBITORID",
                                        dMapping.ExhibitorID);
                                System.out.println("ExhibitorID: "
                                        + dMapping.ExhibitorID);
                                bnd.putBoolean("DynamicFlrBoothExh", true);

                                Exhibitor_Sponsor_Details_Fragment ex_sp_Detail = new Exhibitor_Sponsor_Details_Fragment();
                                // Tablets show details through startTabletDetailsFragment with the
                                // bundle already attached, while other devices pass the bundle to
                                // startFragment.
                                if (util.isTablet) {
                                    ex_sp_Detail.setArguments(bnd);
                                    ((MainHome_Activity) context).util
                                            .startTabletDetailsFragment(
                                                    (MainHome_Activity) context,
                                                    ex_sp_Detail, "ex_sp_Detail",
                                                    true, true);
                                } else {

                                    ((MainHome_Activity) context).util
                                            .startFragment(frag, ex_sp_Detail,
                                                    "ex_sp_Detail", bnd);

                                }
                            }

                            // Only the first booth under the touch is handled
                            break;
                        }


                    }

                }

                invalidate();
                break;
            // ACTION_MOVE and ACTION_UP have no break, so each falls through to default and
            // invalidates.
            case MotionEvent.ACTION_MOVE:
                Log.i("MotionEvent", "ACTION_MOVE");
            case MotionEvent.ACTION_UP:
                Log.i("MotionEvent", "ACTION_UP");
            default:
                invalidate();
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        System.out.println("positionX" + positionX + "\npositionY:" + positionY);

        // While a scroll or fling runs, the scroller's current point becomes the offset and the
        // view scrolls to it.
        if (overScroller.computeScrollOffset()) {
            this.positionX = overScroller.getCurrX();
            this.positionY = overScroller.getCurrY();
            scrollTo(positionX, positionY);

        } else {
            // When idle, springBack animates the offset back if it lies outside 0..max on either
            // axis; within range it starts nothing.
            overScroller.springBack(positionX, positionY, 0,
                    getMaxHorizontal(), 0, getMaxVertical());
        }
    }

    private int getMaxHorizontal() {
        // Largest horizontal offset, never below zero. A 1200-pixel-wide image in an 800-pixel
        // viewport gives 400, and an image narrower than the viewport gives 0. A drawable must be
        // set.
        int value = getDrawable().getBounds().width() - screenW;
        return Math.max(0, value);

    }

    private int getMaxVertical() {
        int value = getDrawable().getBounds().height() - screenH;
        return Math.max(0, value);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Stop any running fling or scroll on touch
            overScroller.forceFinished(true);
            // Requests a frame so computeScroll picks up the halted position.
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);

            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Velocities are negated because a rightward swipe must lower the offset to move
            // content right. Limits are 0 to getMaxHorizontal and 0 to getMaxVertical.
            overScroller.forceFinished(true);

            // Fling within the bounds of the image
            overScroller.fling(positionX, positionY, (int) -velocityX,
                    (int) -velocityY, 0, getMaxHorizontal(), 0,
                    getMaxVertical());
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);

            return true;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            overScroller.forceFinished(true);

            // distanceX and distanceY are the previous minus the current touch position, so they
            // add directly to the offset.
            int dx = (int) distanceX;
            int dy = (int) distanceY;

            int newPosX = positionX + dx;
            int newPosY = positionY + dy;

            // Clamp the scroll so the position stays inside the image bounds

            if (newPosX < 0) {
                // Clamping example: positionX 10 with distanceX -25 gives newPosX -15, so dx
                // becomes -25 - (-15) = -10 and the scroll ends at 0.
                dx -= newPosX;
            } else if (newPosX > getMaxHorizontal()) {
                dx -= newPosX - getMaxHorizontal();
            }

            if (newPosY < 0) {
                dy -= newPosY;
            } else if (newPosY > getMaxVertical()) {
                dy -= newPosY - getMaxVertical();
            }

            // A zero-duration scroll puts the scroller at the target at once; computeScroll then
            // applies it.
            overScroller.startScroll(positionX, positionY, dx, dy, 0);
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);

            return true;
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hit-test list is rebuilt on every draw so it matches what is on screen.
        drawnRectangleColl = new ArrayList<DynamicBooth>();
        canvas.save();
        canvas.translate(1, 1);

        canvas.restore();

        canvas.save();


        if (roomID.trim().length() == 0) {


        for (DynamicBooth dynamicbooth : dBoothList)
            if (floorId.equals(dynamicbooth.FloorMapID)) {

                Rect drawnrect = new Rect();
                // Each booth is filled with the title background color at alpha 150 of 255, so the
                // map shows through. setAlpha runs after setColor, so it overrides the color's own
                // alpha.
                paint.setColor(context.getResources().getColor(R.color.title_backgound));

                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(3);
                paint.setAlpha(150);
                // Booth edges are stored as strings and parsed on each draw; a non-numeric value
                // throws NumberFormatException here. The values are image coordinates, which line
                // up with the picture because scrollTo already offsets the canvas.
                int leftval = Integer.parseInt(dynamicbooth.Left);
                int topval = Integer.parseInt(dynamicbooth.Top);
                int rightval = Integer.parseInt(dynamicbooth.Right);
                int bottomval = Integer.parseInt(dynamicbooth.Bottom);

                drawnrect.set(leftval, topval, rightval, bottomval);

                // onTouchEvent tests touches against this stored rectangle.
                dynamicbooth.boothRect = drawnrect;
                drawnRectangleColl.add(dynamicbooth);

                canvas.drawRect(drawnrect, paint);

            }
    }
        else{
            // Room mode matches RoomID ignoring case, whereas floor mode needs FloorMapID to equal
            // floorId exactly.
            for (DynamicBooth dynamicbooth : dBoothList)
                if (roomID.equalsIgnoreCase(dynamicbooth.RoomID)) {

                    Rect drawnrect = new Rect();
                    paint.setColor(context.getResources().getColor(
                            R.color.title_backgound));
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(3);
                    paint.setAlpha(150);
                    int leftval = Integer.parseInt(dynamicbooth.Left);
                    int topval = Integer.parseInt(dynamicbooth.Top);
                    int rightval = Integer.parseInt(dynamicbooth.Right);
                    int bottomval = Integer.parseInt(dynamicbooth.Bottom);

                    drawnrect.set(leftval, topval, rightval, bottomval);
                    dynamicbooth.boothRect = drawnrect;
                    drawnRectangleColl.add(dynamicbooth);

                    canvas.drawRect(drawnrect, paint);

                }


        }
    }

}
