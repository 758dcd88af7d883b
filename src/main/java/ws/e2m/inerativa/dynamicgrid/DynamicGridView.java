package ws.e2m.inerativa.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose cells are reordered by dragging. startEditMode(position) lifts that cell: it
 * follows the finger, and each cell it passes over makes the adapter (a
 * DynamicGridAdapterInterface) move it there; lifting the finger drops it. With edit mode enabled
 * the grid lifts a cell on a long press by itself; otherwise its owner calls startEditMode.
 */
public class DynamicGridView extends GridView {

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	public interface OnDropListener {
		void onActionDrop();
	}

	private OnDragListener mDragListener;
	private OnDropListener mDropListener;
	private boolean mEditMode;
	/** The position of the lifted cell, or INVALID_POSITION while nothing is dragged. */
	private int mMobilePosition = INVALID_POSITION;
	private Bitmap mHoverBitmap;
	private final Rect mHoverBounds = new Rect();
	private int mLastX;
	private int mLastY;
	private int mDownX;
	private int mDownY;
	private int mHoverLeft;
	private int mHoverTop;

	private final OnItemLongClickListener mEditOnLongClick = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			startEditMode(position);
			return true;
		}
	};

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditModeEnabled(boolean enabled) {
		setOnItemLongClickListener(enabled ? mEditOnLongClick : null);
	}

	public void setOnDragListener(OnDragListener dragListener) {
		mDragListener = dragListener;
	}

	public void setOnDropListener(OnDropListener dropListener) {
		mDropListener = dropListener;
	}

	/** Lifts the cell at position, which then follows the finger that is down. */
	public void startEditMode(int position) {
		mEditMode = true;
		View cell = getChildAt(position - getFirstVisiblePosition());
		if (cell == null || !getDynamicAdapter().canReorder(position)) {
			return;
		}
		mMobilePosition = position;
		mHoverBitmap = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()),
				Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(mHoverBitmap));
		mHoverLeft = cell.getLeft();
		mHoverTop = cell.getTop();
		mDownX = mLastX;
		mDownY = mLastY;
		updateHoverBounds();
		updateCellVisibility();
		if (mDragListener != null) {
			mDragListener.onDragStarted(position);
		}
	}

	public void stopEditMode() {
		mEditMode = false;
		endDrag();
	}

	private DynamicGridAdapterInterface getDynamicAdapter() {
		return (DynamicGridAdapterInterface) getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLastX = (int) event.getX();
		mLastY = (int) event.getY();
		if (mMobilePosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			updateHoverBounds();
			int target = pointToPosition(mLastX, mLastY);
			if (target != INVALID_POSITION && target != mMobilePosition
					&& getDynamicAdapter().canReorder(target)) {
				int old = mMobilePosition;
				getDynamicAdapter().reorderItems(old, target);
				mMobilePosition = target;
				if (mDragListener != null) {
					mDragListener.onDragPositionsChanged(old, target);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// the grid's own touch handling lost this gesture to the drag: let it reset
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			endDrag();
			if (mDropListener != null) {
				mDropListener.onActionDrop();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void updateHoverBounds() {
		int left = mHoverLeft + mLastX - mDownX;
		int top = mHoverTop + mLastY - mDownY;
		mHoverBounds.set(left, top, left + mHoverBitmap.getWidth(), top + mHoverBitmap.getHeight());
	}

	private void endDrag() {
		mMobilePosition = INVALID_POSITION;
		mHoverBitmap = null;
		updateCellVisibility();
		invalidate();
	}

	/** The lifted cell's place stays empty; every other cell shows. */
	private void updateCellVisibility() {
		for (int i = 0; i < getChildCount(); i++) {
			int position = getFirstVisiblePosition() + i;
			getChildAt(i).setVisibility(position == mMobilePosition ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (mEditMode) {
			updateCellVisibility();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHoverBitmap != null) {
			canvas.drawBitmap(mHoverBitmap, null, mHoverBounds, null);
		}
	}
}
