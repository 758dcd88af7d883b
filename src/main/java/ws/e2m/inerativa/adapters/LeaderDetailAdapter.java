/*
 * Renders the rows and pinned header of a sectioned LeaderChild list, with SectionedAdapter
 * mapping flat positions to sections. getAmazingView inflates points_layout once per row view,
 * colors both texts with the event's branding font, and then sets the child's name and count.
 * configurePinnedHeader replaces the base version so that the header also gets the branding header
 * bar color.
 */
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
public class LeaderDetailAdapter extends SectionedAdapter<LeaderChild> {
	private Context mContext;
	/**
	 * The singleton is read for the current event's branding on each new row and on each header
	 * update.
	 */
	private UtilClass util = UtilClass.getInstance();

	public LeaderDetailAdapter(Context pContext, List<Pair<String, List<LeaderChild>>> leadList) {
		super(leadList);
		mContext = pContext;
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
		// Both checks keep the index into getSections in range. With sections of 3 and 2 rows,
		// position 4 gives section 1, while position 5 is past the last row and gives -1.
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
				lSectionHeader.setText(getSections()[secPosition]);
			}
		}
	}

	private class ViewHolder {
		TextView tvAction, tvPoints;
	}
}
