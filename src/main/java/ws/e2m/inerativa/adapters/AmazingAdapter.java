package ws.e2m.inerativa.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * A sectioned, paged list adapter for AmazingListView. Subclasses build each row in
 * getAmazingView and show or hide the row's own section title in bindSectionHeader; the list
 * keeps the title of the section at the top pinned through configurePinnedHeader. When the last
 * row of the data is shown, onNextPageRequested asks for the next page (once for each data size).
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

	/** States of the pinned header at a position, read by AmazingListView. */
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/** The last page requested; the first page is the data the adapter was made with. */
	private int page = 1;
	/** The count at which the last page was requested, so each size asks only once. */
	private int requestedAtCount = -1;

	/**
	 * Called when the last row is shown; page is the number of the page wanted (2 for the first
	 * request).
	 */
	protected abstract void onNextPageRequested(int page);

	/**
	 * Shows the row's section title when displaySectionHeader is true (the row is the first of its
	 * section), and hides it otherwise.
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	/** The row view, as getView would return it without its section title. */
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * Sets the pinned header to the section of position; alpha (0 to 255) falls while the next
	 * section's first row pushes the header up.
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		bindSectionHeader(view, position,
				position == getPositionForSection(getSectionForPosition(position)));
		int count = getCount();
		if (position == count - 1 && requestedAtCount != count) {
			requestedAtCount = count;
			page++;
			onNextPageRequested(page);
		}
		return view;
	}

	/**
	 * GONE before the first row or with no data, PUSHED_UP on the last row of a section (the next
	 * section's title comes next), VISIBLE otherwise.
	 */
	public int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		if (section < 0) {
			return PINNED_HEADER_GONE;
		}
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition > position && position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}
}
