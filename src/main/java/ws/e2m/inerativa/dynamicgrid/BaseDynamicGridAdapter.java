package ws.e2m.inerativa.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.models.ProfileImage;

/**
 * The adapter base of a DynamicGridView of profile images (the context is the caller's own). It keeps its own copy of the list,
 * which a drag reorders; getItems hands back the list in its current order.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

	private final List<ProfileImage> mItems;
	private final int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<ProfileImage> items, int columnCount) {
		mItems = new ArrayList<ProfileImage>(items);
		mColumnCount = columnCount;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ProfileImage getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ProfileImage> getItems() {
		return mItems;
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}

	@Override
	public boolean canReorder(int position) {
		return true;
	}

	/** Moves the item at originalPosition to newPosition, the items between shifting by one. */
	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		if (newPosition < getCount()) {
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}
}
