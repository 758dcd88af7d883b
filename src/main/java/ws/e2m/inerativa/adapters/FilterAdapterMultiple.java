/*
 * Shows filter options with checkboxes, keeping the choice in two places: each LayoutChild's
 * selected flag and the shared UtilClass.filterKeyWords list. Row 0 acts as a select-all entry.
 * The constructor turns an "All" keyword into the full list of values. getView copies keywords
 * back into the flags before binding each row. Checkbox clicks change the list and the flags
 * together, using setCheckALL, setUnCheckALL and notifyDataSetChanged to redraw.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class FilterAdapterMultiple extends ArrayAdapter<LayoutChild> {

	private ArrayList<LayoutChild> objects;

	private Activity context;

	public FilterAdapterMultiple(Fragment fragment, int textViewResourceId, ArrayList<LayoutChild> objects) {
		super(fragment.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = fragment.getActivity();

		// "All" stands for every entry, so expand it into the individual values
		if (UtilClass.filterKeyWords.contains("All")) {
			UtilClass.filterKeyWords.clear();
			// After the expansion the list holds every option's value, row 0's included, and every
			// flag is set.
			for (int i = 0; i < getCount(); i++) {
				getItem(i).selected = true;
				UtilClass.filterKeyWords.add(getItem(i).value);
			}
		}

	}

	private class ViewHolder {
		TextView tv_text;
		CheckBox checkbox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Flags are only ever set here, never cleared. Items are deselected only in the click
		// handler or setUnCheckALL.
		if (UtilClass.filterKeyWords.size() > 0 ) {
			for (int i = 0; i < getCount(); i++) {
				if (UtilClass.filterKeyWords.contains(getItem(i).value)) {
					getItem(i).selected = true;

				}

				// Only counts are compared: with 5 options, any 4 keywords mark row 0 as selected.
				if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
					getItem(0).selected = true;
				}

			}

		}
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = li.inflate(R.layout.row_filter_checkbox, null);
			viewholder.tv_text = (TextView) convertView.findViewById(R.id.text1);
			viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

			convertView.setTag(viewholder);
			// The text and checkbox are also stored under their own view ids, next to the holder
			// tag.
			convertView.setTag(R.id.text1, viewholder.tv_text);
			convertView.setTag(R.id.checkbox, viewholder.checkbox);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final LayoutChild content = objects.get(position);
		viewholder.tv_text.setText("" + content.value);

		viewholder.tv_text.setTextColor(Color.BLACK);
		final ViewHolder holder = viewholder;
		viewholder.checkbox.setTag(position);
		// The checked state is rebound from the item's flag on every call, so a recycled checkbox
		// does not keep an old state.
		viewholder.checkbox.setChecked(objects.get(position).isSelected());

		viewholder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("=================%%%%%%%%%%%==row position====" + position);

				UtilClass.checkAll = true;

				// Taken only for a list of at most one option whose keywords include "All".
				// Checking keeps just "All" and unchecking empties the list.
				if ((UtilClass.filterKeyWords.size() <= 1 && objects.size() <= 1)
						&& UtilClass.filterKeyWords.contains("All")) {

					if (holder.checkbox.isChecked()) {
						if (UtilClass.filterKeyWords.size() > 0)
							UtilClass.filterKeyWords.clear();

						UtilClass.filterKeyWords.add("All");

					} else {
						if (UtilClass.filterKeyWords.size() > 0)
							UtilClass.filterKeyWords.clear();
					}

				} else {
					// Row 0 toggles every entry at once
					if (position == 0) {
						if (holder.checkbox.isChecked()) {
							if (UtilClass.filterKeyWords.size() > 0)
								UtilClass.filterKeyWords.clear();

							// The list is cleared before setCheckALL adds every value, so each
							// value appears once.
							setCheckALL();

						} else {

							if (UtilClass.filterKeyWords.size() > 0)
								UtilClass.filterKeyWords.clear();

							// The keyword list was already emptied above; this clears the flags
							// and redraws.
							setUnCheckALL();
						}
					} else {
						if (holder.checkbox.isChecked()) {

							// The contains check keeps a value from being added twice.
							if (!UtilClass.filterKeyWords.contains(content.value)) {
								UtilClass.filterKeyWords.add(content.value);

								System.out.println("value added =%%= " + content.value);
								System.out.println("Add UtilClass.filterKeyWords =%%= " + UtilClass.filterKeyWords.toString());
							}
							System.out.println("=@@@@=UtilClass.filterKeyWords.size() == " + UtilClass.filterKeyWords.size()
									+ "  == objects.size() == " + objects.size());
							// Once the list is one short of the option count, it is rebuilt with
							// every value, row 0 included. For example, with options 0 to 3,
							// checking rows 1, 2 and 3 gives 3 keywords, and every row becomes
							// checked.
							if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
								if (UtilClass.filterKeyWords.size() > 0)
									UtilClass.filterKeyWords.clear();

								setCheckALL();
							}

						} else {

							System.out.println("Removed UtilClass ####  " + UtilClass.filterKeyWords.toString());
							System.out.println("value aRemoved #### " + content.value);

							if (UtilClass.filterKeyWords.contains(content.value)) {
								UtilClass.filterKeyWords.remove(content.value);
								System.out.println("value aRemoved =^^= " + content.value);

							}
							// Unchecking any row also unchecks row 0 and removes its value, since
							// not everything is selected any more. The redraw then clears row 0's
							// checkbox.
							getItem(position).selected = false;
							if (getItem(0).isSelected()) {

								if (UtilClass.filterKeyWords.contains(getItem(0).value))
									UtilClass.filterKeyWords.remove(getItem(0).value);

								getItem(0).selected = false;

								getItem(position).selected = false;

								System.out.println("Removed UtilClass.filterKeyWords =^^= " + UtilClass.filterKeyWords.toString());

								notifyDataSetChanged();

							}

							System.out.println("Removed UtilClass last === ####  " + UtilClass.filterKeyWords.toString());

						}
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Returns the checkbox's current state and logs which one it is.
	 */
	public boolean isCheckedOrNot(CheckBox cBox) {
		if (cBox.isChecked()) {
			System.out.println(" =**=  checked == ");
			return true;
		} else {

			System.out.println(" =**= not checked == ");
			return false;

		}

	}

	/**
	 * Values are added without a duplicate check, so callers clear filterKeyWords first.
	 */
	public void setCheckALL() {

		for (int i = 0; i < getCount(); i++) {
			getItem(i).selected = true;
			UtilClass.filterKeyWords.add(getItem(i).value);
		}

		notifyDataSetChanged();

	}

	/**
	 * Only the flags are cleared; the caller is left to empty filterKeyWords.
	 */
	public void setUnCheckALL() {

		for (int i = 0; i < getCount(); i++) {
			getItem(i).selected = false;
		}

		notifyDataSetChanged();
	}

}
