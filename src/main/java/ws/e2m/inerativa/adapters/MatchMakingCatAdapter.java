/*
 * Shows keyword categories as a sectioned list with pinned headers. myProfileList holds (section
 * title, items) pairs, flattened so that positions run through each section's items in order.
 * getItem, getSectionForPosition and getPositionForSection each walk the sections and sum their
 * sizes to map between a flat position and a section. When a type map is supplied, rows get
 * checkboxes, keywords the user saved start checked, and a tap toggles either many items or one
 * per section. Checked IDs are mirrored into the shared UtilClass.UserKeyWords list whenever a row
 * view is built.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MatchMakingCatAdapter extends AmazingAdapter{

	List<Pair<String, List<MatchCategoryCollection>>> myProfileList;
	private Context mContext;
	private ViewHolder viewholder;
	/**
	 * Maps a section title to its selection type. When this is null the list is read-only:
	 * checkboxes are invisible, there are no click handlers and no keyword sync happens.
	 */
	private HashMap<String, String> type = null;

	public UtilClass util = UtilClass.getInstance();
  public  ArrayList<MatchingAttendees> me;
	public ArrayList<String> keys;

	public  DataBaseHandler databaseHandler;

	/**
	 * fg.getActivity() must be a MainHome_Activity, because bindSectionHeader casts it to read the
	 * branding color.
	 */
	public MatchMakingCatAdapter(Fragment fg, List<Pair<String, List<MatchCategoryCollection>>> pList, HashMap<String, String> type) {
		mContext = fg.getActivity();

		this.myProfileList = pList;
		this.type = type;


		databaseHandler = DataBaseHandler.getInstance(mContext);

    // The database is opened, queried once for the user's saved keywords and closed before the
    // constructor returns.
    databaseHandler.open();

    me = databaseHandler.getMySelfForKeywords(util.currentevents.eventID,
        util.currentevents.userId, util.currentevents.userId);
    if(me.size() > 0) {
      // Only the first record is used. Its keywords are split on commas with any surrounding
      // whitespace, so "a , b,c" gives [a, b, c].
      keys = new ArrayList<String>(Arrays.asList(me.get(0).keywords.split("\\s*,\\s*")));
    } else {
      keys = new ArrayList<String>();
    }
			databaseHandler.close();
	}

	@Override
	public int getCount() {
		// The flat row count is the sum of section sizes; sections of 3 and 2 give 5.
		int res = 0;

		for (int i = 0; i < myProfileList.size(); i++) {
			res += myProfileList.get(i).second.size();
		}
		return res;
	}

	@Override
	public MatchCategoryCollection getItem(int position) {
		int c = 0;
		MatchCategoryCollection collection;

		for (int i = 0; i < myProfileList.size(); i++) {
			// With sections of 3 and 2, position 4 fails the first range (0–2), so c becomes 3,
			// and it lands in section 1 at index 1. Positions past the end return null.
			if (position >= c && position < myProfileList.get(i).second.size()
					+ c) {
				collection = myProfileList.get(i).second.get(position - c);
				return collection;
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
	protected void onNextPageRequested(int page) {}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// The header text is the title of this position's section, on the branding header-bar
		// color.
		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			TextView tv_Header = (TextView) view.findViewById(R.id.header);
			tv_Header.setText(getSections()[getSectionForPosition(position)]);
			tv_Header.setBackgroundColor(((MainHome_Activity)mContext).util.currentevents.Branding.getHeaderBar());

		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	  public View getAmazingView(final int position, View convertView, ViewGroup parent) {


		// mark the user's saved keywords as checked and collect all checked keywords
		if (type != null) {
		    // The list is rebuilt from scratch on every row view, walking all items. Any item
		    // whose ID is still in keys is forced checked.
		    UtilClass.UserKeyWords.clear();
          for(int i = 0; i < getCount(); ++i)
          {
              if(keys.contains(getItem(i).ID)) {
                getItem(i).isChecked = true;
              }
              if(getItem(i).isChecked)
              		UtilClass.UserKeyWords.add(getItem(i).ID);
          }
		}

		MatchCategoryCollection model = getItem(position);

		if (convertView == null) {

			viewholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.listrow_categoryrow_amazinglistview, parent , false);
			viewholder.tv_Child = (TextView) convertView.findViewById(R.id.child);
			viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.Checkbox_selectCategory);
			// Visibility is set only at inflation; type is fixed for the adapter, so recycled rows
			// already match.
			if (type == null) {
				viewholder.checkbox.setVisibility(View.INVISIBLE);
			}

			convertView.setTag(viewholder);
			// The checkbox is stored under its own key so the click handler can fetch it without
			// the holder.
			convertView.setTag(R.id.checkbox, viewholder.checkbox);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.tv_Child.setText(model.Keyword);
		viewholder.checkbox.setChecked(model.isChecked);

		if (type != null){
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// gets the checkbox tag
					CheckBox checkbox = (CheckBox) v.getTag(R.id.checkbox);
          // The ID must leave keys first; otherwise the next getAmazingView would force the item
          // checked again and undo an uncheck.
          if(keys.contains(getItem(position).ID)) {
            keys.remove(getItem(position).ID);
          }

					// The selection type is looked up by the title of the tapped row's section.
					checkUncheck(checkbox, position, type.get(myProfileList.get(getSectionForPosition(position)).first));
				}
			});
		}
		return convertView;
	}

	/**
	 * The checkbox still shows the state before the tap. Type "2" (any case) toggles freely. Any
	 * other type unchecks a checked item, or clears the section and checks this one.
	 * notifyDataSetChanged redraws the rows, which rebuilds UserKeyWords.
	 */
	private void checkUncheck(CheckBox checkbox, int pos, String type) {
		if (type.equalsIgnoreCase("2")) {
			// multi selection
			if (!checkbox.isChecked()) {
				getItem(pos).isChecked = true;
				checkbox.setChecked(true);
			} else {
				getItem(pos).isChecked = false;
				checkbox.setChecked(false);
			}
		} else {
			// single selection
			if (checkbox.isChecked()) {
				getItem(pos).isChecked = false;
				checkbox.setChecked(false);
			} else {
				checkbox.setChecked(true);
				setUncheck(pos);
			}
		}
		notifyDataSetChanged();
	}

	private void setUncheck(int pos) {
		// With sections of 3 and 2 and pos 4: the section is 1, the header position is 3, the size
		// is 2 and the footer is 4, so items 3–4 are cleared and 4 is checked. Saved keys are
		// dropped too so they cannot re-check.
		int sec1 = getSectionForPosition(pos);
		int secHeaderPos = getPositionForSection(sec1);
		int size = myProfileList.get(sec1).second.size();
		int secFooterPos = secHeaderPos + (size - 1);

		for (int i = secHeaderPos; i <= secFooterPos; i++) {
      if(keys.contains(getItem(i).ID)) {
        keys.remove(getItem(i).ID);
      }
			getItem(i).isChecked = false;
		}
		getItem(pos).isChecked = true;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// A negative position, or one outside every section, leaves the header unchanged.
		if(position>-1){
			int secPosition = getSectionForPosition(position);
			if (secPosition > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setText(getSections()[secPosition]);
			}	
		}	
	}

	@Override
	public int getPositionForSection(int section) {

		// Out-of-range sections are clamped to the first or last. With an empty list the loop
		// never runs and 0 is returned.
		if (section < 0)
			section = 0;
		if (section >= myProfileList.size())
			section = myProfileList.size() - 1;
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
			if (position >= c && position < myProfileList.get(i).second.size()
					+ c) {
				return i;
			}
			c += myProfileList.get(i).second.size();
		}
		// -1 means the position lies outside every section.
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[myProfileList.size()];
		for (int i = 0; i < myProfileList.size(); i++) {
			res[i] = myProfileList.get(i).first;
		}
		return res;
	}

	public class ViewHolder {
		TextView tv_Header;
		TextView tv_Child;
		CheckBox checkbox;
	}
}
