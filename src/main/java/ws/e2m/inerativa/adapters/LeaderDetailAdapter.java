package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LeaderChild;
import ws.e2m.inerativa.util.UtilClass;

/**
 * A user's score card: the actions and badges behind the score, one section each, with the
 * action name and its count on every row.
 */
public class LeaderDetailAdapter extends AmazingAdapter {
	private Context mContext;
	List<Pair<String, List<LeaderChild>>> leadList;
	private UtilClass util = UtilClass.getInstance();

	public LeaderDetailAdapter(Context pContext, List<Pair<String, List<LeaderChild>>> leadList) {
		mContext = pContext;
		this.leadList = leadList;
	}

	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < leadList.size(); i++) {
			res += leadList.get(i).second.size();
		}
		return res;
	}

	@Override
	public LeaderChild getItem(int position) {
		int c = 0;
		for (int i = 0; i < leadList.size(); i++) {
			if (position >= c && position < c + leadList.get(i).second.size()) {
				return leadList.get(i).second.get(position - c);
			}
			c += leadList.get(i).second.size();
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
		if (displaySectionHeader) {
			pView.findViewById(R.id.header).setVisibility(View.VISIBLE);
			TextView lSectionTitle = ((TextView) pView.findViewById(R.id.header));
			lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
		} else {
			pView.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View pConvertView, ViewGroup pParent) {
		ViewHolder viewholder;
		if (pConvertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pConvertView = li.inflate(R.layout.points_layout, pParent, false);
			viewholder.tvAction = (TextView) pConvertView.findViewById(R.id.action);
			viewholder.tvPoints = (TextView) pConvertView.findViewById(R.id.points);
			viewholder.tvAction.setTextColor(util.currentevents.Branding.getFont());
			viewholder.tvPoints.setTextColor(util.currentevents.Branding.getFont());
			pConvertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) pConvertView.getTag();
		}
		LeaderChild child = getItem(position);
		viewholder.tvAction.setText(child.childName);
		viewholder.tvPoints.setText(child.childCount);
		return pConvertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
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
		if (section < 0)
			section = 0;
		if (section >= leadList.size())
			section = leadList.size() - 1;
		int c = 0;
		for (int i = 0; i < leadList.size(); i++) {
			if (section == i) {
				return c;
			}
			c += leadList.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < leadList.size(); i++) {
			if (position >= c && position < c + leadList.get(i).second.size()) {
				return i;
			}
			c += leadList.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[leadList.size()];
		for (int i = 0; i < leadList.size(); i++) {
			res[i] = leadList.get(i).first;
		}
		return res;
	}

	private class ViewHolder {
		TextView tvAction, tvPoints;
	}
}
