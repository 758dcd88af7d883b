/*
 * Flattens a list of titled sections of TopicChild items into one list with section headers and a
 * pinned header. Each flat position is mapped to its section and offset by walking the sections in
 * order and adding up their sizes, and getCount, getItem, getSectionForPosition and
 * getPositionForSection all use this same walk. Header colors and row text colors come from the
 * branding held by the shared UtilClass instance.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.TopicChild;
import ws.e2m.main.util.UtilClass;

/**
 * Sectioned adapter for topics; each section is a title and a list of
 * TopicChild items.
 */
public class CatTopicAdapter extends AmazingAdapter {

	private Context mContext;
	/**
	 * Each pair's first value is the section title and its second value is that section's rows, in
	 * display order.
	 */
	List<Pair<String, List<TopicChild>>> topicList;
	private UtilClass util = UtilClass.getInstance();
	public CatTopicAdapter(Context pContext,
			List<Pair<String, List<TopicChild>>> leadList) {
		mContext = pContext;
		topicList = leadList;
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < topicList.size(); i++) {
			// The total is the sum of all section sizes; an empty section adds nothing and gets no
			// rows.
			res += topicList.get(i).second.size();
		}
		return res;
	}

	@Override
	public TopicChild getItem(int position) {
		// c is the flat position of the current section's first row. With section sizes 2 and 3,
		// position 3 fails the first range [0,2), so c becomes 2; it then falls in [2,5) and
		// returns item 1 of section 1.
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (position >= c && position < c + topicList.get(i).second.size()) {
				return topicList.get(i).second.get(position - c);
			}
			c += topicList.get(i).second.size();
		}
		// Reached for a position at or past getCount() or below zero.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat position itself is used as the id, so ids are not stable if topicList changes.
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		
		// Recycled row views may still show a header from an earlier row, so the header is hidden
		// whenever this row does not start a section.
		if (displaySectionHeader) {
			view.findViewById(R.id.headerText).setVisibility(View.VISIBLE);
			TextView lSectionTitle = (TextView) view.findViewById(R.id.headerText);
			
			lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.headerText).setVisibility(View.GONE);
		}
	}
	
	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Rows are inflated once and their child views cached in a ViewHolder on the view tag, so
		// text color and visibility are set only at inflation.
		if (convertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_abstractor_amazing, null);
			viewholder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			viewholder.tv_author_name = (TextView) convertView.findViewById(R.id.tv_author_name);
			viewholder.web_author_name = (WebView) convertView.findViewById(R.id.web_author_name);
			
			viewholder.tvText.setVisibility(View.VISIBLE);
			viewholder.tv_author_name.setVisibility(View.GONE);
			
			// This finds the same view as viewholder.tvText.
			TextView tv_text = (TextView)convertView.findViewById(R.id.tv_text);
			tv_text.setTextColor(util.currentevents.Branding.getFont());
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		TopicChild model = getItem(position);
		viewholder.tvText.setText(UtilClass.stripHtml(model.typeName.trim()));
		// The author text is set even though this view is hidden above.
		viewholder.tv_author_name.setText(Html.fromHtml(model.typeID.trim()));
		
		return convertView;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The position is checked for -1, and the section lookup also returns -1 when the position
		// falls outside every section; in both cases the header is left unchanged. The alpha value
		// is not applied.
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());	
				lSectionHeader.setText(getSections()[secPosition]);
			}
		}
	}
	
	@Override
	public int getPositionForSection(int section) {
		// The section is clamped into range. If topicList is empty, it becomes -1, the loop does
		// not run, and the method returns 0.
		if (section < 0)
			section = 0;
		if (section >= topicList.size())
			section = topicList.size() - 1;
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (section == i) {
				// c holds the number of rows in every section before this one, which is the flat
				// position of this section's first row.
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
		return -1;
	}
	
	@Override
	public String[] getSections() {
		String[] res = new String[topicList.size()];
		for (int i = 0; i < topicList.size(); i++) {
			res[i] = topicList.get(i).first;
		}
		return res;
	}
	
	/**
	 * Holds the row's child views, which are found once when the row is inflated.
	 */
	public class ViewHolder {
		TextView tvText, tv_author_name;
		WebView web_author_name;
	}
}
