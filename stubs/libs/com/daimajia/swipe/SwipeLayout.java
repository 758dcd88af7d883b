// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe), a library no registry serves.
// A row whose last child is the surface and whose other child (the one addDrag names, else the first)
// lies at its right edge: dragging the surface to the left opens the row and shows that view
// (PullOut: it slides in with the surface; LayDown: it lies under it), dragging back or close()
// closes it. A double tap is reported with whether it hit the surface.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

	public enum ShowMode {
		LayDown, PullOut
	}

	/**
	 * Right is the only edge here, and addDrag ignores its edge argument; the library's DragEdge
	 * also has Left, Top and Bottom.
	 */
	public enum DragEdge {
		Right
	}

	/**
	 * Listeners hear only open and close here, where the library's SwipeListener also reports the
	 * start of opening and closing, each drag update and the hand release.
	 */
	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	private static final int SETTLE_MS = 200;

	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private final int touchSlop;
	private final GestureDetector gestures;
	private ShowMode showMode = ShowMode.PullOut;
	private View rightView;
	private DoubleClickListener doubleClickListener;
	private boolean open;
	private float downX, downY, downOffset;
	private boolean dragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener == null)
					return false;
				View surface = getSurfaceView();
				boolean onSurface = surface != null && e.getX() >= surface.getLeft() + surface.getTranslationX()
						&& e.getX() < surface.getRight() + surface.getTranslationX();
				doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
				return true;
			}
		});
	}

	public void setShowMode(ShowMode mode) {
		showMode = mode;
		requestLayout();
	}

	public void addDrag(DragEdge edge, View child) {
		rightView = child;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void setOnDoubleClickListener(DoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		if (rightView != null && rightView.getParent() == this && rightView != getSurfaceView())
			return rightView;
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private float openOffset() {
		View bottom = getBottomView();
		return bottom == null ? 0 : -bottom.getMeasuredWidth();
	}

	public void open(boolean animate) {
		moveTo(openOffset(), animate);
		if (!open) {
			open = true;
			for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners))
				listener.onOpen(this);
		}
	}

	public void close(boolean animate) {
		moveTo(0, animate);
		if (open) {
			open = false;
			for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners))
				listener.onClose(this);
		}
	}

	private void moveTo(float offset, boolean animate) {
		View surface = getSurfaceView(), bottom = getBottomView();
		if (surface == null)
			return;
		View[] moving = showMode == ShowMode.PullOut && bottom != null ? new View[] { surface, bottom } : new View[] { surface };
		for (View view : moving) {
			view.animate().cancel();
			if (animate)
				view.animate().translationX(offset).setDuration(SETTLE_MS);
			else
				view.setTranslationX(offset);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View under = getBottomView();
		if (under == null)
			return;
		int width = right - left, w = under.getMeasuredWidth();
		int x = showMode == ShowMode.PullOut ? width : width - w;
		under.layout(x, under.getTop(), x + w, under.getBottom());
		if (under.getTranslationX() != 0 && showMode != ShowMode.PullOut)
			under.setTranslationX(0);
		if (!dragging)
			moveTo(open ? openOffset() : 0, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestures.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		return getBottomView() != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
				&& (dx < 0 ? !open : open || downOffset < 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			View surface = getSurfaceView();
			downOffset = surface == null ? 0 : surface.getTranslationX();
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (startsDrag(ev)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && startsDrag(ev)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging)
				moveTo(Math.max(openOffset(), Math.min(0, downOffset + ev.getX() - downX)), false);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				View surface = getSurfaceView();
				if (surface != null && surface.getTranslationX() < openOffset() / 2)
					open(true);
				else
					close(true);
			}
			return true;
		default:
			return true;
		}
	}
}
