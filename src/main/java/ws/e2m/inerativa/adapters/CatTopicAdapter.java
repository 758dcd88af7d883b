/*
 * Presents a list of titled groups of TopicChild items as one flat, sectioned list by laying the
 * groups end to end. A flat position is turned into a group and an offset by walking the group
 * sizes in order. getCount, getItem, getSectionForPosition and getPositionForSection each repeat
 * that walk, so they agree only while topicList does not change between calls. Section titles come
 * from each pair's first element and are drawn on the header bar color held by the shared
 * UtilClass instance. Each row shows the item's type name with HTML stripped.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.TopicChild;
import ws.e2m.inerativa.util.UtilClass;

public class CatTopicAdapter extends AmazingAdapter {

	/**
	 * Each pair holds a section title in first and that section's rows in second. The caller's
	 * list is kept by reference, so later changes to it show up here.
	 */
	List<Pair<String, List<TopicChild>>> topicList;
	private Context mContext;
	private UtilClass util = UtilClass.getInstance();

	public CatTopicAdapter(Context pContext,
			List<Pair<String, List<TopicChild>>> leadList) {
		mContext = pContext;
		topicList = leadList;
	}

	@Override
	public int getCount() {
		// Sums the group sizes; groups of sizes 3, 0 and 2 give 5 rows.
		int res = 0;
		for (int i = 0; i < topicList.size(); i++) {
			res += topicList.get(i).second.size();
		}
		return res;
	}

	@Override
	public TopicChild getItem(int position) {
		int c = 0;
		// With sizes [3, 2], position 4 misses 0..2, then c becomes 3 and 3 <= 4 < 5 picks index 1
		// of the second group. An empty group has an empty range and is passed over; a position
		// past the end returns null.
		for (int i = 0; i < topicList.size(); i++) {
			if (position >= c && position < c + topicList.get(i).second.size()) {
				return topicList.get(i).second.get(position - c);
			}
			c += topicList.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the flat position, so it moves when the groups change.
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {

	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		// The header view is set to GONE when no header is wanted, so a recycled row does not keep
		// a stale title.
		if (displaySectionHeader) {
			view.findViewById(R.id.headerText).setVisibility(View.VISIBLE);

			TextView lSectionTitle = (TextView) view
					.findViewById(R.id.headerText);
			lSectionTitle
					.setBackgroundColor(util.currentevents.Branding
							.getHeaderBar());

			// The title is picked by mapping the position to its group; with sizes [3, 2],
			// position 3 maps to section 1, the second title.
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.headerText).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
		ViewHolder viewholder;
		// Inflation and view lookups happen only for a new row; the ViewHolder stored in the tag
		// serves reused rows.
		if (res == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			res = inflater.inflate(R.layout.row_abstractor_amazing, null);

			viewholder.tvText = (TextView) res.findViewById(R.id.tv_text);
			viewholder.tv_author_name = (TextView) res
					.findViewById(R.id.tv_author_name);
			viewholder.web_author_name = (WebView) res
					.findViewById(R.id.web_author_name);

			viewholder.tvText.setVisibility(View.VISIBLE);
			// The author view is hidden here and is never shown again, although its text is still
			// set for every row.
			viewholder.tv_author_name.setVisibility(View.GONE);

			// Same view as tvText (same id); its font color is set once, at inflation.
			TextView tv_educational_sessions = (TextView) res
					.findViewById(R.id.tv_text);
			tv_educational_sessions
					.setTextColor(util.currentevents.Branding.getFont());
			res.setTag(viewholder);
		} else {

			viewholder = (ViewHolder) res.getTag();

		}
		TopicChild model = getItem(position);
		// Trims the type name before HTML is stripped from it.
		viewholder.tvText.setText(
				UtilClass.stripHtml(model.typeName.trim()));
		viewholder.tv_author_name.setText(Html
				.fromHtml(model.typeID.trim()));

		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {

		// The header is updated only when the position falls inside a group; a position in no
		// group gives -1 and leaves the header untouched.
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader
						.setBackgroundColor(util.currentevents.Branding
								.getHeaderBar());
				lSectionHeader.setText(getSections()[secPosition]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps section into 0..size-1; with sizes [3, 2], section 5 becomes 1 and returns 3.
		// With no groups, section becomes -1, the loop never runs, and 0 is returned.
		if (section < 0)
			section = 0;
		if (section >= topicList.size())
			section = topicList.size() - 1;
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (section == i) {
				return c;
			}
			c += topicList.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (position >= c && position < c + topicList.get(i).second.size()) {
				return i;
			}
			c += topicList.get(i).second.size();
		}
		// Reached when the position lies outside every group.
		return -1;
	}

	@Override
	public String[] getSections() {
		// Titles keep group order, so index i is section i.
		String[] res = new String[topicList.size()];
		for (int i = 0; i < topicList.size(); i++) {
			res[i] = topicList.get(i).first;
		}
		return res;
	}

	/**
	 * Holds the row's view references so a reused row needs no findViewById calls.
	 */
	public class ViewHolder {
		TextView tvText;
		TextView tv_author_name;
		WebView web_author_name;
	}

}
