/*
 * An ImageView that shows a floor map the user pans by dragging or flinging, with semi-transparent
 * rectangles over booths. Gesture callbacks drive an OverScroller limited to the image size minus
 * the viewport. computeScroll copies the scroller position into positionX and positionY and
 * scrolls the view. onDraw rebuilds drawnRectangleColl from dBoothList, filtered by floor or room.
 * A touch-down hit-tests that collection to open exhibitor details. dBoothList, the viewport size
 * and a drawable must be set before drawing or scrolling.
 */
package ws.e2m.inerativa.util;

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
import java.util.Iterator;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.Exhibitor_Sponsor_Details_Fragment;

public class ScrollableImageView extends ImageView {

    // XY values
    public int positionX = 0;
    /**
     * Current scroll offset in image pixels. It is written by computeScroll and added to touch
     * coordinates to find the tapped booth.
     */
    public int positionY = 0;
    /**
     * All booths. onDraw iterates this list without a null check and keeps only those matching the
     * floor or room.
     */
    ArrayList<DynamicBooth> dBoothList = null;
    /**
     * Booths drawn in the last onDraw, each with boothRect filled in. It stays null until the
     * first draw.
     */
    private ArrayList<DynamicBooth> drawnRectangleColl;
    private GestureDetectorCompat gestureDetector;
    private OverScroller overScroller;
    /**
     * An empty roomID selects floor mode, which filters by this floorId and opens details on tap.
     */
    private String floorId = "";
    /**
     * A non-empty roomID selects room mode: booths are matched on RoomID ignoring case, and taps
     * open nothing.
     */
    private String roomID = "";
    /**
     * Viewport size, zero until setViewPortSize is called. While it is zero, the whole image size
     * counts as scroll range.
     */
    private int screenW;
    private int screenH;
    Paint paint = new Paint();
    private Context context;
    Fragment frag;
    UtilClass util = null;

    /**
     * The fragment's activity becomes the context. A booth tap casts it to MainHome_Activity, so
     * the fragment must be hosted there.
     */
    public ScrollableImageView(Fragment frag) {
        super(frag.getActivity());
        this.frag = frag;
        context = frag.getActivity();
        util = UtilClass.getInstance();
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);
    }

    public ScrollableImageView(Fragment frag, String floorId, String roomID) {
        super(frag.getActivity());
        this.frag = frag;
        context = frag.getActivity();
        this.floorId = floorId;
        this.roomID = roomID;
        util = UtilClass.getInstance();
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        overScroller = new OverScroller(context);
    }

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

    // Gesture detector
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling so the map halts under the finger. Returning true lets the
            // detector go on to report scrolls and flings.
            overScroller.forceFinished(true);
            // important for overscroll support
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            overScroller.forceFinished(true);
            // Velocities are negated because content moves against the finger: a rightward swipe,
            // with positive velocityX, lowers positionX toward 0.
            overScroller.fling(positionX, positionY, (int) -velocityX,
                    (int) -velocityY, 0, getMaxHorizontal(), 0,
                    getMaxVertical());
            // important for overscroll support
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            overScroller.forceFinished(true);

            // distanceX is the previous minus the current finger position, so dragging left gives
            // a positive value and raises positionX.
            int dx = (int) distanceX;
            int dy = (int) distanceY;
            int newPositionX = positionX + dx;
            int newPositionY = positionY + dy;
            // The step is trimmed so the target stays in range. From positionX 10 with dx -25, the
            // target is -15, dx becomes -10, and the scroll ends at 0. With a maximum of 400 from
            // 390 and dx 30, dx becomes 10.
            if (newPositionX < 0) {
                dx -= newPositionX;
            } else if (newPositionX > getMaxHorizontal()) {
                dx -= newPositionX - getMaxHorizontal();
            }
            if (newPositionY < 0) {
                dy -= newPositionY;
            } else if (newPositionY > getMaxVertical()) {
                dy -= newPositionY - getMaxVertical();
            }
            // A zero duration makes the next computeScrollOffset jump straight to the target.
            overScroller.startScroll(positionX, positionY, dx, dy, 0);
            // important for overscroll support
            ViewCompat.postInvalidateOnAnimation(ScrollableImageView.this);
            return true;
        }
    };

    public void setViewPortSize(int width, int height) {
        this.screenW = width;
        this.screenH = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event goes to the gesture detector first; the switch below only adds tap handling
        // and redraws.
        this.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Log.i("MotionEvent", "ACTION_DOWN");

                System.out.println("event.getX():" + event.getX() + "event.getY():" + event.getY());

                if (roomID.trim().length() == 0) {

                    Point point = new Point();
                    // View coordinates are turned into image coordinates: a touch at (50, 80) with
                    // scroll (200, 100) tests (250, 180).
                    point.x = ((int) event.getX() + positionX);
                    point.y = ((int) event.getY() + positionY);

                    // Only the first booth containing the touch point is opened
                    for (DynamicBooth dynamicbooth : drawnRectangleColl) {
                        Rect drawnrect = dynamicbooth.boothRect;
                        if (drawnrect.contains(point.x, point.y)) {

                            Bundle bnd = new Bundle();
                            // Stores the current scroll offset in the shared UtilClass instance
                            // before opening the details screen.
                            util.currFloorScrXpos = positionX;
                            util.currFloorScrYpos = positionY;
                            System.out.println("util.currFloorScrXpos: " + util.currFloorScrXpos + "util.currFloorScrYpos: " + util.currFloorScrYpos);
                            ((MainHome_Activity) context).databaseHandler.open();
                            // Finds the exhibitor mapped to this booth through the current event
                            // ID, FloorMapID and RoomID. The database is open only around this
                            // call.
                            DynamicMapping dMapping = ((MainHome_Activity) context).databaseHandler.getDynamicMappingObject(((MainHome_Activity) context).util.currentevents.eventID, "", dynamicbooth.FloorMapID, dynamicbooth.RoomID, "");
                            ((MainHome_Activity) context).databaseHandler.close();

                            // Without a mapping nothing opens, but the loop still stops at this
                            // first matching booth.
                            if (dMapping != null) {
                                bnd.putString("EXHIBITORID", dMapping.ExhibitorID);
                                System.out.println("ExhibitorID: " + dMapping.ExhibitorID);
                                bnd.putBoolean("DynamicFlrBoothExh", true);
                                Exhibitor_Sponsor_Details_Fragment ex_sp_Detail = new Exhibitor_Sponsor_Details_Fragment();
                                // Tablets show details through startTabletDetailsFragment; phones
                                // replace the current fragment, with the arguments passed to
                                // startFragment.
                                if (util.isTablet) {
                                    ex_sp_Detail.setArguments(bnd);
                                    ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, ex_sp_Detail, "ex_sp_Detail", true, true);
                                } else {
                                    ((MainHome_Activity) context).util.startFragment(frag, ex_sp_Detail, "ex_sp_Detail", bnd);
                                }
                            }
                            break;
                        }
                    }
                }
                invalidate();
                break;
            // There is no break here, so ACTION_MOVE and ACTION_UP fall through to invalidate in
            // default.
            case MotionEvent.ACTION_MOVE:

                Log.i("MotionEvent", "ACTION_MOVE");
            case MotionEvent.ACTION_UP:
                Log.i("MotionEvent", "ACTION_UP");
            default:
                invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        System.out.println("positionX" + positionX + "\n" + "positionY:" + positionY);
        if (overScroller.computeScrollOffset()) {
            positionX = overScroller.getCurrX();
            positionY = overScroller.getCurrY();
            scrollTo(positionX, positionY);
        } else {
            overScroller.springBack(positionX, positionY, 0,
                    getMaxHorizontal(), 0, getMaxVertical());
        }
    }

    private int getMaxHorizontal() {
        // Scroll range is the image width minus the viewport, floored at 0. A 1200-pixel image in
        // a 480-pixel view gives 720; a 300-pixel image gives 0, so it cannot scroll.
        int value = getDrawable().getBounds().width() - screenW;
        return Math.max(0, value);
    }

    private int getMaxVertical() {
        int value = getDrawable().getBounds().height() - screenH;
        return Math.max(0, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh collection each draw means hit-testing only sees booths drawn on the current
        // floor or room.
        drawnRectangleColl = new ArrayList<DynamicBooth>();
        canvas.save();

        canvas.translate(1, 1);
        canvas.restore();


        canvas.save();

        if (roomID.trim().length() == 0) {
            for (DynamicBooth dynamicbooth : dBoothList) {
                // Floor mode keeps booths whose FloorMapID exactly equals floorId.
                if (floorId.equals(dynamicbooth.FloorMapID)) {

                    Rect drawnrect = new Rect();
                    paint.setColor(context.getResources().getColor(R.color.title_backgound));
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(3);
                    // Alpha 150 of 255 replaces the colour's own alpha, so the map shows through
                    // each booth.
                    paint.setAlpha(150);
                    // Booth edges are stored as strings; a non-numeric value throws
                    // NumberFormatException and ends this draw.
                    int leftval = Integer.parseInt(dynamicbooth.Left);
                    int topval = Integer.parseInt(dynamicbooth.Top);
                    int rightval = Integer.parseInt(dynamicbooth.Right);
                    int bottomval = Integer.parseInt(dynamicbooth.Bottom);
                    drawnrect.set(leftval, topval, rightval, bottomval);
                    // The rectangle is kept on the booth so onTouchEvent can test later touches
                    // against it.
                    dynamicbooth.boothRect = drawnrect;
                    drawnRectangleColl.add(dynamicbooth);
                    canvas.drawRect(drawnrect, paint);
                }
            }
        } else {
            for (DynamicBooth dynamicbooth : dBoothList) {
                // Room mode draws booths the same way but matches RoomID ignoring case.
                if (roomID.equalsIgnoreCase(dynamicbooth.RoomID)) {
                    Rect drawnrect = new Rect();
                    paint.setColor(context.getResources().getColor(R.color.title_backgound));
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

}
