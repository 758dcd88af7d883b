// Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe.adapters), a library
// no registry serves. A RecyclerView adapter whose item manager keeps which rows are open by
// position, so recycled rows open and close with their items, and in Single mode closes the open row
// when another opens.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public final ItemManager mItemManger = new ItemManager();

	/** The id of the SwipeLayout inside the row at this position. */
	public abstract int getSwipeLayoutResourceId(int position);

	public void setMode(Attributes.Mode mode) {
		mItemManger.mode = mode;
	}

	public class ItemManager {

		private Attributes.Mode mode = Attributes.Mode.Multiple;
		private final Set<Integer> openPositions = new HashSet<Integer>();
		private final Map<SwipeLayout, Row> rows = new WeakHashMap<SwipeLayout, Row>();

		/** The row's SwipeLayout now shows the item at position: it opens or closes as that item is. */
		public void bindView(View itemView, int position) {
			View found = itemView.findViewById(getSwipeLayoutResourceId(position));
			if (!(found instanceof SwipeLayout))
				return;
			SwipeLayout layout = (SwipeLayout) found;
			Row row = rows.get(layout);
			if (row == null) {
				row = new Row();
				rows.put(layout, row);
				layout.addSwipeListener(row);
			}
			row.position = position;
			row.shown = true;
			if (openPositions.contains(position))
				layout.open(false);
			else
				layout.close(false);
		}

		public void closeAllItems() {
			openPositions.clear();
			for (Map.Entry<SwipeLayout, Row> entry : rows.entrySet()) {
				if (entry.getValue().shown)
					entry.getKey().close(true);
			}
		}

		/** The layout's item is gone: it no longer counts as shown or open. */
		public void removeShownLayouts(SwipeLayout layout) {
			Row row = rows.get(layout);
			if (row != null) {
				row.shown = false;
				openPositions.remove(row.position);
			}
		}

		private class Row implements SwipeLayout.SwipeListener {
			int position;
			boolean shown;

			@Override
			public void onOpen(SwipeLayout layout) {
				if (mode == Attributes.Mode.Single) {
					openPositions.clear();
					for (Map.Entry<SwipeLayout, Row> entry : rows.entrySet()) {
						if (entry.getKey() != layout && entry.getValue().shown)
							entry.getKey().close(true);
					}
				}
				openPositions.add(position);
			}

			@Override
			public void onClose(SwipeLayout layout) {
				openPositions.remove(position);
			}
		}
	}
}
