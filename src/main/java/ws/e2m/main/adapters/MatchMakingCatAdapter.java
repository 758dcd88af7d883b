/*
 * Shows keyword categories as a sectioned list: each Pair is a section title with its items, and
 * positions run through all sections in order. The constructor loads the current user's
 * comma-separated keywords from the database into keys. With a type map, rows are checkable, and
 * every getAmazingView call re-checks items listed in keys and rebuilds util.UserKeyWords from all
 * checked items. A tap toggles the item according to its section's mode in type ("2" lets several
 * be checked, anything else allows one per section), then redraws. Without a type map, checkboxes
 * are invisible and rows take no clicks.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MatchMakingCatAdapter extends AmazingAdapter {

	private ViewHolder viewholder;
	List<Pair<String, List<MatchCategoryCollection>>> myProfileList;
	public UtilClass util = UtilClass.getInstance();
	/**
	 * Maps a section title to its selection mode; null hides checkboxes and skips click handling.
	 */
	private HashMap<String, String> type= null;
	public DataBaseHandler databaseHandler;
	public ArrayList<MatchingAttendees> me;
	public ArrayList<String> keys;
	private Context mContext;

	public MatchMakingCatAdapter(Fragment fg, List<Pair<String, List<MatchCategoryCollection>>> pList,HashMap<String, String> type) {
		this.mContext = fg.getActivity();
		myProfileList = pList;
		this.type = type;
		databaseHandler = DataBaseHandler.getInstance(mContext);
		// The database is opened only for this query and closed right after.
		databaseHandler.open();
		me = databaseHandler.getMySelfForKeywords(util.currentevents.eventID, util.currentevents.userId, util.currentevents.userId);
		if(me.size()>0){
			// Splitting on commas with the whitespace around them trimmed turns "a , b,c" into [a,
			// b, c].
			keys = new ArrayList<String>(Arrays.asList(me.get(0).keywords.split("\\s*,\\s*")));
		}else{
			keys = new ArrayList<String>();
		}
		databaseHandler.close();
	}

	@Override
	public int getCount() {
		// The total is the sum of the section sizes, e.g. sections of 3 and 2 items give 5.
		int res = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			res += myProfileList.get(i).second.size();
		}
		return res;
	}

	@Override
	public MatchCategoryCollection getItem(int position) {
		// Walks the sections, keeping c as the first flat position of section i. With sizes 3 and
		// 2, position 4 fails 4 < 3, then c = 3 and 3 <= 4 < 5 returns the second section's item
		// 1; positions past the end give null.
		int c = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			if (position >= c && position < c + myProfileList.get(i).second.size()) {
				return (MatchCategoryCollection) myProfileList.get(i).second.get(position - c);
			}
			c += myProfileList.get(i).second.size();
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
		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			TextView tv_Header = (TextView) view.findViewById(R.id.header);
			// The title is taken from this row's section, and the background from the host
			// activity's branding.
			tv_Header.setText(getSections()[getSectionForPosition(position)]);
			tv_Header.setBackgroundColor(((MainHome_Activity)mContext).util.currentevents.Branding.getHeaderBar());
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}


	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {


		// Runs over every item on each bind: items whose ID is still in keys are forced checked,
		// and UserKeyWords is rebuilt from scratch so it always mirrors the checked items.
		if(type!=null){
			util.UserKeyWords.clear();
			for(int i = 0; i < getCount();i++){
				if(keys.contains(getItem(i).ID)){
					getItem(i).isChecked = true;
				}

				if(getItem(i).isChecked)
					util.UserKeyWords.add(getItem(i).ID);
			}
		}


		MatchCategoryCollection model = getItem(position);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listrow_categoryrow_amazinglistview, parent, false);
			viewholder.tv_Child = (TextView) convertView.findViewById(R.id.child);
			viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.Checkbox_selectCategory);
			if(type == null){
				viewholder.checkbox.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(viewholder);
			// The checkbox is also stored under its own tag key so the click listener can reach it
			// from the row alone.
			convertView.setTag(R.id.checkbox, viewholder.checkbox);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.tv_Child.setText(model.Keyword);
		// Set from the model on every bind because recycled rows keep the previous item's checkbox
		// state.
		viewholder.checkbox.setChecked(model.isChecked);
		if(type!=null)// if its not filter screen
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkbox = (CheckBox)v.getTag(R.id.checkbox);
					// The ID leaves keys first; otherwise the next bind would force the item back
					// to checked and an uncheck could never stick.
					if(keys.contains(getItem(position).ID)){
						keys.remove(getItem(position).ID);
					}
					// The mode is looked up by the title of the tapped row's section.
					checkUncheck(checkbox,position,type.get(myProfileList.get(getSectionForPosition(position)).first));

				}
			});
		return convertView;

	}

	/**
	 * Reads the checkbox's state before the tap and flips the model to match. In single mode,
	 * checking clears the whole section first through setUncheck. notifyDataSetChanged redraws the
	 * rows, and each redraw re-syncs UserKeyWords.
	 */
	private void checkUncheck(CheckBox checkbox,int pos,String type){
		if(type.equalsIgnoreCase("2")){// if its multi selection
			if(!checkbox.isChecked()){
				getItem(pos).isChecked = true;
				checkbox.setChecked(true);
			}
			else{
				getItem(pos).isChecked = false;
				checkbox.setChecked(false);
			}
		}
		else{// if its single selection
			if(checkbox.isChecked()){
				getItem(pos).isChecked = false;
				checkbox.setChecked(false);
			}
			else{
				checkbox.setChecked(true);
				setUncheck(pos);
			}

		}

		notifyDataSetChanged();

	}


	/**
	 * Clears every item in pos's section, dropping their IDs from keys, then checks pos. With
	 * sections of 3 and 4 items, pos 5 gives section 1, start 3 and end 3 + 4 - 1 = 6, so items 3
	 * to 6 are cleared and 5 is checked.
	 */
	private void setUncheck(int pos){
		int sec1 = getSectionForPosition(pos);
		int secHeaderPos = getPositionForSection(sec1);
		int size = myProfileList.get(sec1).second.size();
		int secFooterPos = secHeaderPos+size-1;
		int i = 0;
		for (i = secHeaderPos; i <= secFooterPos; i++) {
			if(keys.contains(getItem(i).ID)){
				keys.remove(getItem(i).ID);
			}
			getItem(i).isChecked = false;
		}
		getItem(pos).isChecked = true;
	}


	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Negative positions and positions outside every section leave the header unchanged.
		if (position > -1) {
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setText(getSections()[secPosition]);
			}
		}
	}

	public class ViewHolder {
		TextView tv_Header, tv_Child;
		CheckBox checkbox;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, so -1 maps to the first section and too large a value
		// to the last. An empty list clamps to -1, the loop never matches, and the result is 0.
		if (section < 0){
			section = 0;
		}
		if (section >= myProfileList.size()){
			section = myProfileList.size() - 1;
		}
		int c = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			if (section == i) {
				return c;
			}
			c += myProfileList.get(i).second.size();
		}

		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			if (position >= c && position < c + myProfileList.get(i).second.size()) {
				return i;
			}
			c += myProfileList.get(i).second.size();
		}
		// -1 means the position lies past the last section.
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[myProfileList.size()];
		for (int i = 0; i < myProfileList.size(); i++) {
			res[i] = (String) myProfileList.get(i).first;
		}
		return res;
	}
}
