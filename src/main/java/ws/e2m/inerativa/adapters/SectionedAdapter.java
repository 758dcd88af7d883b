package ws.e2m.inerativa.adapters;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Rows of T in titled sections, each a (title, rows) pair, for AmazingListView: the first row of a
 * section shows its title in R.id.header, and the pinned header shows the title of the section at
 * the top.
 */
public abstract class SectionedAdapter<T> extends AmazingAdapter {

	protected List<Pair<String, List<T>>> all;

	protected SectionedAdapter(List<Pair<String, List<T>>> all) {
		this.all = all;
	}

	/** Maps each section title to its first row, for the A-Z quick scroll. */
	protected void fillQuickScroll() {
		UtilClass.quicKScroll.clear();
		int k = 0;
		for (int i = 0; i < all.size(); i++) {
			UtilClass.quicKScroll.put(all.get(i).first, k);
			k += all.get(i).second.size();
		}
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public T getItem(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);
			}
			c += all.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		showSectionTitle(view, position, displaySectionHeader);
	}

	/** Shows the section's title in the row's R.id.header on its first row, and hides it on the others. */
	protected void showSectionTitle(View view, int position, boolean displaySectionHeader) {
		TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
		if (displaySectionHeader) {
			lSectionTitle.setVisibility(View.VISIBLE);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			lSectionTitle.setBackgroundColor(UtilClass.getInstance().currentevents.Branding.getHeaderBar());
		} else {
			lSectionTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				((TextView) header).setText(getSections()[secPosition]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}
}
