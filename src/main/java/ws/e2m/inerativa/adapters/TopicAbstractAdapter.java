/*
 * Feeds a sectioned list whose data is a list of (header, children) pairs, mapping one flat list
 * position onto a section and a child inside it. getCount, getItem, getSectionForPosition and
 * getPositionForSection all walk the sections adding up their sizes, so they share one numbering,
 * and getSections returns the headers in the same order. Header colours come from the branding of
 * util.currentevents, read on each bind.
 */
package ws.e2m.inerativa.adapters;

import android.annotation.SuppressLint;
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
import ws.e2m.inerativa.models.AbstractChild;
import ws.e2m.inerativa.util.UtilClass;

/********************************************************************************************
 *    - Displays abstract children grouped into sections with pinned section headers.
 ********************************************************************************************/
public class TopicAbstractAdapter extends AmazingAdapter {
	private Context mContext;
	List<Pair<String, List<AbstractChild>>> absList;
	private UtilClass util = UtilClass.getInstance();

	public TopicAbstractAdapter(Context pContext,
			List<Pair<String, List<AbstractChild>>> leadList) {
		mContext = pContext;
		absList = leadList;
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < absList.size(); i++) {
			res += absList.get(i).second.size();
		}
		return res;
	}

	@Override
	public AbstractChild getItem(int position) {
		// c is the flat position of the current section's first child. With section sizes [3, 2],
		// position 4 misses 0..2, c becomes 3, and 4 falls in 3..4, giving child 4 - 3 = 1 of
		// section 1; positions past the end return null.
		int c = 0;
		for (int i = 0; i < absList.size(); i++) {
			if (position >= c && position < c + absList.get(i).second.size()) {
				return absList.get(i).second.get(position - c);
			}
			c += absList.get(i).second.size();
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
	protected void bindSectionHeader(View pView, int position, boolean displaySectionHeader) {

		// When displaySectionHeader is false the header text is hidden, so a recycled row does not
		// keep a header from its earlier position.
		if (displaySectionHeader) {
			pView.findViewById(R.id.headerText).setVisibility(View.VISIBLE);
			TextView lSectionTitle = ((TextView) pView.findViewById(R.id.headerText));
			lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
		} else {
			pView.findViewById(R.id.headerText).setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getAmazingView(int position, View pConvertView, ViewGroup pParent) {
		ViewHolder viewholder;

		if (pConvertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pConvertView = li.inflate(R.layout.row_abstractor_amazing, null);
			
			viewholder.tvText = (TextView) pConvertView.findViewById(R.id.tv_text);
			viewholder.tv_author_name = (TextView) pConvertView.findViewById(R.id.tv_author_name);
			viewholder.web_author_name = (WebView) pConvertView.findViewById(R.id.web_author_name);
			
			viewholder.tvText.setVisibility(View.VISIBLE);
			viewholder.tv_author_name.setVisibility(View.VISIBLE);
			
			((TextView) pConvertView.findViewById(R.id.tv_text)).setTextColor(util.currentevents.Branding.getFont());
			pConvertView.setTag(viewholder);
			
		} else {
			viewholder = (ViewHolder) pConvertView.getTag();
		}
		AbstractChild model = getItem(position);
		// The title is stripped to plain text while the author goes through Html.fromHtml, so
		// author markup shows as styling.
		viewholder.tvText.setText(UtilClass.stripHtml(model.title.trim()));
		viewholder.tv_author_name.setText(Html.fromHtml(model.author.trim()));

		return pConvertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Negative positions, or ones outside every section, leave the header as it was; header
		// must be a TextView for the cast.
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
		// The section is clamped into range, so -1 becomes 0 and too large an index the last
		// section; with sizes [3, 2], section 1 starts at position 3. An empty list skips the loop
		// and returns 0.
		if (section < 0)
			section = 0;
		if (section >= absList.size())
			section = absList.size() - 1;
		int c = 0;
		for (int i = 0; i < absList.size(); i++) {
			if (section == i) {
				return c;
			}
			c += absList.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < absList.size(); i++) {
			if (position >= c && position < c + absList.get(i).second.size()) {
				return i;
			}
			c += absList.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[absList.size()];
		for (int i = 0; i < absList.size(); i++) {
			res[i] = absList.get(i).first;
		}
		return res;
	}
	
	public class ViewHolder {
		TextView tvText,tv_author_name;
		WebView web_author_name;
	}

}
