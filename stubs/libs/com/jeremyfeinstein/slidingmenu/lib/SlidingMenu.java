// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), a library no registry serves. The
// menu lies behind the content; showing it slides the content to the right, leaving a strip of it
// visible, and a tap on that strip or a swipe back hides it again. The touch mode above says where a
// swipe on the content opens the menu: from the left edge (margin), anywhere (full screen) or not at
// all. Made with the activity, before it has a context, so it builds its views when asked for them.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private static final int EDGE_DP = 48, CONTENT_STRIP_DP = 60, SLIDE_MS = 250;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener onOpenListener;
	private OnCloseListener onCloseListener;
	private boolean open;
	private Frame frame;

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	public void toggle() {
		if (open)
			showContent();
		else
			showMenu();
	}

	public void showMenu() {
		if (open)
			return;
		open = true;
		if (frame != null) {
			frame.behind.setVisibility(View.VISIBLE);
			frame.above.animate().translationX(frame.menuWidth()).setDuration(SLIDE_MS);
		}
		if (onOpenListener != null)
			onOpenListener.onOpen();
	}

	public void showContent() {
		if (!open)
			return;
		open = false;
		if (frame != null) {
			frame.above.animate().translationX(0).setDuration(SLIDE_MS).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!open)
						frame.behind.setVisibility(View.INVISIBLE);
				}
			});
		}
		if (onCloseListener != null)
			onCloseListener.onClose();
	}

	/** The layout holding the menu and, above it, the content; made once, in the given context. */
	public View getLayout(Context context) {
		if (frame == null)
			frame = new Frame(context);
		return frame;
	}

	/** Puts the view as the content (getLayout must have been called). */
	public void setContent(View content) {
		put(frame.above, content);
	}

	/** Puts the view as the menu behind the content (getLayout must have been called). */
	public void setMenu(View menu) {
		put(frame.behind, menu);
	}

	private static void put(FrameLayout holder, View view) {
		holder.removeAllViews();
		if (view.getLayoutParams() == null)
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		holder.addView(view);
	}

	private class Frame extends FrameLayout {

		final FrameLayout behind;
		final FrameLayout above;
		private final int touchSlop;
		private final float density;
		private float downX, downY;
		private boolean dragging;

		Frame(Context context) {
			super(context);
			density = getResources().getDisplayMetrics().density;
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			behind = new FrameLayout(context);
			above = new FrameLayout(context);
			behind.setVisibility(View.INVISIBLE);
			TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			Drawable background = a.getDrawable(0);
			a.recycle();
			if (background != null)
				above.setBackground(background);
			else
				above.setBackgroundColor(0xFFFFFFFF);
			addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		float menuWidth() {
			return Math.max(0, getWidth() - CONTENT_STRIP_DP * density);
		}

		private boolean mayOpenFrom(float x) {
			return touchModeAbove == TOUCHMODE_FULLSCREEN
					|| (touchModeAbove == TOUCHMODE_MARGIN && x <= EDGE_DP * density);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				// with the menu shown, the strip of content is only there to close it
				return open && downX >= menuWidth();
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX, dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& (open ? dx < 0 : dx > 0 && mayOpenFrom(downX))) {
					dragging = true;
					return true;
				}
				return false;
			default:
				return false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (!dragging && Math.abs(dx) > touchSlop && (open ? dx < 0 : dx > 0 && mayOpenFrom(downX)))
					dragging = true;
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging)
					toggle();
				else if (open)
					showContent();
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
			default:
				return true;
			}
		}
	}
}
