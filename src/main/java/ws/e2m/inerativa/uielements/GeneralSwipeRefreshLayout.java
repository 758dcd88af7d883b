package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout whose "can the content still scroll up" question is answered by the
 * screen that owns it, so a pull starts a refresh only when the list the screen shows is at its
 * top (the layout may hold several lists, or a list that is not its direct child).
 */
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * Answers whether the content can still scroll up; while it can, a pull scrolls it instead of
	 * refreshing.
	 */
	public interface OnChildScrollUpListener {
		boolean canChildScrollUp();
	}

	private OnChildScrollUpListener mOnChildScrollUpListener;

	public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
		mOnChildScrollUpListener = listener;
	}

	/**
	 * Without a listener the layout asks its own child, as SwipeRefreshLayout does.
	 */
	@Override
	public boolean canChildScrollUp() {
		if (mOnChildScrollUpListener != null) {
			return mOnChildScrollUpListener.canChildScrollUp();
		}
		return super.canChildScrollUp();
	}
}
