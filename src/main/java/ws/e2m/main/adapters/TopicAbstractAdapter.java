/*
 * Presents sectioned abstract entries, each section a Pair of a header title and its AbstractChild
 * list, as one flat list of positions with section headers. Flat positions map to sections by
 * walking absList and summing section sizes, the same walk used by getItem, getSectionForPosition
 * and getPositionForSection. absList is held by reference, so every method reads the caller's
 * current list. Header colours come from the current event's branding through the shared UtilClass
 * instance.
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
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.util.UtilClass;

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
		// The count is the sum of section sizes; headers take no positions of their own.
		for (int i = 0; i < absList.size(); i++)
			res += absList.get(i).second.size();
		return res;
	}

	@Override
	public AbstractChild getItem(int position) {
		// c is the flat index of the current section's first item; with section sizes [2,3] and
		// position 3, section 0 covers 0–1, c becomes 2, section 1 covers 2–4, and its item 1 is
		// returned.
		int c = 0;
		for (int i = 0; i < absList.size(); i++) {
			if (position >= c && position < c + absList.get(i).second.size()) {
				return absList.get(i).second.get(position - c);
			}
			c += absList.get(i).second.size();
		}
		// Negative positions, or positions past the last section, give null.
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
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		if (displaySectionHeader) {
			view.findViewById(R.id.headerText).setVisibility(View.VISIBLE);
			TextView lSectionTitle = (TextView) view
					.findViewById(R.id.headerText);
			lSectionTitle
					.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			// The header text is the title of the section that contains this position.
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.headerText).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_abstractor_amazing,
					null);
			viewholder.tvText = (TextView) convertView
					.findViewById(R.id.tv_text);
			viewholder.tv_author_name = (TextView) convertView
					.findViewById(R.id.tv_author_name);
			viewholder.web_author_name = (WebView) convertView
					.findViewById(R.id.web_author_name);
			viewholder.tvText.setVisibility(View.VISIBLE);
			viewholder.tv_author_name.setVisibility(View.VISIBLE);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_text);
			tv.setTextColor(util.currentevents.Branding.getFont());

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		AbstractChild model = getItem(position);

		viewholder.tvText.setText(UtilClass.stripHtml(model.title.trim()));
		viewholder.tv_author_name.setText(Html.fromHtml(model.author.trim()));

		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Guards against the -1 that getSectionForPosition returns, so getSections is never
		// indexed with -1.
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setBackgroundColor(util.currentevents.Branding
						.getHeaderBar());
				lSectionHeader.setText(getSections()[secPosition]);
			}
		}

	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps the section into range; with an empty absList the section becomes -1, the loop
		// never runs and 0 is returned.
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
		// -1 means the position lies in no section.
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
		TextView tvText;
		TextView tv_author_name;
		WebView web_author_name;
	}

}
