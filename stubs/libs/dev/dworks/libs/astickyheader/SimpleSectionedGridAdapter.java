// Stand-in for SimpleSectionedGridAdapter (dev.dworks.libs.astickyheader), a library no registry
// serves. Wraps a grid's adapter and puts a header row before each section: the row before a header
// is filled out with empty cells, and the header row is one cell from the section layout showing the
// title (in the view headerTextViewResId, a TextView) followed by the same cell without a title; the
// view headerLayoutResId of each takes the header colour.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SimpleSectionedGridAdapter extends BaseAdapter {

	public static class Section {
		final int firstPosition;
		final CharSequence title;

		/** A section that starts at position firstPosition of the wrapped adapter. */
		public Section(int firstPosition, CharSequence title) {
			this.firstPosition = firstPosition;
			this.title = title;
		}
	}

	private static final int ITEM = 0, HEADER = 1, HEADER_REST = 2, EMPTY = 3;

	private final Context context;
	private final BaseAdapter baseAdapter;
	private final int sectionResourceId;
	private final int headerLayoutResId;
	private final int headerTextViewResId;
	private final int headerColor;
	private GridView gridView;
	private Section[] sections = new Section[0];
	private int builtColumns;
	/** For each cell: its kind, and the wrapped position (ITEM) or the section index (HEADER, HEADER_REST). */
	private int[] kinds = new int[0];
	private int[] refs = new int[0];

	public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId,
			int headerLayoutResId, int headerTextViewResId, int headerColor) {
		this.context = context;
		this.baseAdapter = baseAdapter;
		this.sectionResourceId = sectionResourceId;
		this.headerLayoutResId = headerLayoutResId;
		this.headerTextViewResId = headerTextViewResId;
		this.headerColor = headerColor;
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				build();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				build();
				notifyDataSetInvalidated();
			}
		});
		build();
	}

	/** The grid whose column count lays out the header rows; they are laid out again when it changes. */
	public void setGridView(GridView gridView) {
		this.gridView = gridView;
		gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (columns() != builtColumns) {
					build();
					notifyDataSetChanged();
				}
			}
		});
		build();
		notifyDataSetChanged();
	}

	public void setSections(Section[] sections) {
		this.sections = sections.clone();
		Arrays.sort(this.sections, new Comparator<Section>() {
			@Override
			public int compare(Section a, Section b) {
				return a.firstPosition - b.firstPosition;
			}
		});
		build();
		notifyDataSetChanged();
	}

	private int columns() {
		int columns = gridView == null ? 1 : gridView.getNumColumns();
		return columns > 0 ? columns : 1;
	}

	private void build() {
		int columns = columns();
		int count = baseAdapter.getCount();
		List<int[]> cells = new ArrayList<int[]>();
		int column = 0, next = 0;
		for (int position = 0; position <= count; position++) {
			while (next < sections.length && sections[next].firstPosition == position) {
				for (; column != 0 && column < columns; column++)
					cells.add(new int[] { EMPTY, -1 });
				column = 0;
				cells.add(new int[] { HEADER, next });
				for (int c = 1; c < columns; c++)
					cells.add(new int[] { HEADER_REST, next });
				next++;
			}
			if (position < count) {
				cells.add(new int[] { ITEM, position });
				column = (column + 1) % columns;
			}
		}
		kinds = new int[cells.size()];
		refs = new int[cells.size()];
		for (int i = 0; i < cells.size(); i++) {
			kinds[i] = cells.get(i)[0];
			refs[i] = cells.get(i)[1];
		}
		builtColumns = columns;
	}

	@Override
	public int getCount() {
		return kinds.length;
	}

	@Override
	public Object getItem(int position) {
		return kinds[position] == ITEM ? baseAdapter.getItem(refs[position]) : null;
	}

	@Override
	public long getItemId(int position) {
		return kinds[position] == ITEM ? baseAdapter.getItemId(refs[position]) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return baseAdapter.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		switch (kinds[position]) {
		case ITEM:
			return baseAdapter.getItemViewType(refs[position]);
		case EMPTY:
			return baseAdapter.getViewTypeCount() + 1;
		default:
			return baseAdapter.getViewTypeCount();
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return kinds[position] == ITEM && baseAdapter.isEnabled(refs[position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (kinds[position]) {
		case ITEM:
			return baseAdapter.getView(refs[position], convertView, parent);
		case EMPTY:
			View empty = convertView != null ? convertView : new View(context);
			empty.setVisibility(View.INVISIBLE);
			return empty;
		default:
			View header = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(sectionResourceId, parent, false);
			View band = header.findViewById(headerLayoutResId);
			if (band != null)
				band.setBackgroundColor(headerColor);
			View text = header.findViewById(headerTextViewResId);
			if (text instanceof TextView)
				((TextView) text).setText(kinds[position] == HEADER ? sections[refs[position]].title : "");
			return header;
		}
	}
}
