// Stand-in for EasyDialog (com.michael.easydialog), a library no registry serves. Shows a layout in
// a full-window dialog, in a box placed by the attached view (below it with gravity 1, above it with
// 0) over the outside colour; a touch outside the box dismisses it when asked to.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The box sits in a full-window frame whose layout listener calls place() on every layout, so the
 * attached view and gravity are read at layout time, not when they are set. The box is clickable,
 * so a tap on it is consumed and only taps on the frame around it reach the dismiss listener. The
 * show and dismiss listeners are read when the dialog fires them, so they may be set after
 * construction.
 */
public class EasyDialog {

	public static final int GRAVITY_TOP = 0;
	public static final int GRAVITY_BOTTOM = 1;

	public interface OnEasyDialogDismissed {
		void onDismissed();
	}

	public interface OnEasyDialogShow {
		void onShow();
	}

	private final Context context;
	private final Dialog dialog;
	private final FrameLayout outside;
	private final FrameLayout box;
	private View attachedView;
	private int gravity = GRAVITY_BOTTOM;
	private boolean touchOutsideDismiss = true;
	private boolean matchParent = true;
	private int marginLeft, marginRight;
	private OnEasyDialogDismissed onDismissed;
	private OnEasyDialogShow onShow;

	public EasyDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		outside = new FrameLayout(context);
		box = new FrameLayout(context);
		box.setClickable(true);
		outside.addView(box, boxParams());
		outside.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (touchOutsideDismiss)
					dismiss();
			}
		});
		outside.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				place();
			}
		});
		dialog.setContentView(outside, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				if (onShow != null)
					onShow.onShow();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onDismissed != null)
					onDismissed.onDismissed();
			}
		});
	}

	private FrameLayout.LayoutParams boxParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = marginLeft;
		params.rightMargin = marginRight;
		return params;
	}

	/** Moves the box next to the attached view (centred under or over it, kept inside the margins). */
	private void place() {
		int[] origin = new int[2];
		outside.getLocationOnScreen(origin);
		int width = outside.getWidth(), height = outside.getHeight();
		int boxWidth = box.getWidth(), boxHeight = box.getHeight();
		int x, y;
		if (attachedView == null) {
			x = (width - boxWidth) / 2;
			y = (height - boxHeight) / 2;
		} else {
			int[] at = new int[2];
			attachedView.getLocationOnScreen(at);
			x = at[0] - origin[0] + (attachedView.getWidth() - boxWidth) / 2;
			y = gravity == GRAVITY_TOP ? at[1] - origin[1] - boxHeight
					: at[1] - origin[1] + attachedView.getHeight();
		}
		x = Math.max(marginLeft, Math.min(width - marginRight - boxWidth, x));
		box.setTranslationX(x - box.getLeft());
		box.setTranslationY(Math.max(0, Math.min(height - boxHeight, y)) - box.getTop());
	}

	public EasyDialog setLayoutResourceId(int layoutResourceId) {
		return setLayout(LayoutInflater.from(context).inflate(layoutResourceId, box, false));
	}

	public EasyDialog setLayout(View layout) {
		box.removeAllViews();
		if (layout.getParent() != null)
			((ViewGroup) layout.getParent()).removeView(layout);
		box.addView(layout);
		return this;
	}

	public EasyDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public EasyDialog setBackgroundColor(int color) {
		box.setBackgroundColor(color);
		return this;
	}

	public EasyDialog setLocationByAttachedView(View attachedView) {
		this.attachedView = attachedView;
		return this;
	}

	public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
		this.touchOutsideDismiss = touchOutsideDismiss;
		return this;
	}

	public EasyDialog setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
		box.setLayoutParams(boxParams());
		return this;
	}

	public EasyDialog setMarginLeftAndRight(int left, int right) {
		marginLeft = left;
		marginRight = right;
		box.setLayoutParams(boxParams());
		return this;
	}

	public EasyDialog setOutsideColor(int color) {
		outside.setBackgroundColor(color);
		return this;
	}

	public EasyDialog setOnEasyDialogDismissed(OnEasyDialogDismissed listener) {
		onDismissed = listener;
		return this;
	}

	public EasyDialog setOnEasyDialogShow(OnEasyDialogShow listener) {
		onShow = listener;
		return this;
	}

	public EasyDialog show() {
		dialog.show();
		return this;
	}

	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	public Dialog getDialog() {
		return dialog;
	}
}
