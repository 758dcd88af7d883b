/*
 * Leaves a gap of the divider's intrinsic height above every row after the first (getItemOffsets),
 * then paints the divider into that gap for each attached row (onDraw), across the list's padded
 * width.
 */
package ws.e2m.inerativa.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable (its intrinsic height) between the rows of a vertical RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable mDivider;

	public DividerItemDecoration(Drawable divider) {
		mDivider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (parent.getChildAdapterPosition(view) > 0) {
			outRect.top = mDivider.getIntrinsicHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Position 0 has no gap above it, and a row with NO_POSITION (-1) is skipped too.
			if (parent.getChildAdapterPosition(child) <= 0) {
				continue;
			}
			// The divider ends where the row's top margin starts: a row top of 100 with margin 4
			// puts the divider's bottom at 96.
			int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
			int top = bottom - mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(canvas);
		}
	}
}
