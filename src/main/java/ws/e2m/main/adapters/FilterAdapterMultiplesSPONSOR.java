/*
 * Binds sponsor rows to checkbox list items and keeps the static list UtilClass.filterKeyWords in
 * step with which rows are ticked. Row 0 acts as a select-all entry: ticking it fills the list
 * with every row's value, and unticking it clears the list. Ticking every other row one by one
 * also switches to the all-selected state. The constructor expands a stored "All" marker into
 * every row's value. getView re-marks rows as selected from the shared list before binding, so
 * that list and each item's selected flag must agree.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.util.UtilClass;

/**
 * Custom adapter for the multiple-choice sponsor filter
 * 
 */
public class FilterAdapterMultiplesSPONSOR extends ArrayAdapter<LayoutChildSponsor> {

	private ArrayList<LayoutChildSponsor> objects;
	private Activity context;

	public FilterAdapterMultiplesSPONSOR(Fragment context, int textViewResourceId, ArrayList<LayoutChildSponsor> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
		// A stored "All" marker is replaced by the value of every row, row 0 included, and every
		// row is flagged selected.
		if (UtilClass.filterKeyWords.contains("All")) {
			UtilClass.filterKeyWords.clear();
			for (int i = 0; i < getCount(); i++) {
				((LayoutChildSponsor) getItem(i)).selected = true;
				UtilClass.filterKeyWords.add(((LayoutChildSponsor) getItem(i)).value);
			}
		}
	}

	private class ViewHolder {
		TextView tv_text;
		CheckBox checkbox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Before each bind, every row whose value is in the shared list is flagged selected. Flags
		// are only set here, never cleared, so a row shows unticked only because the click handler
		// cleared its flag.
		if (UtilClass.filterKeyWords.size() > 0) {
			for (int i = 0; i < getCount(); i++) {
				if (UtilClass.filterKeyWords.contains(((LayoutChildSponsor) getItem(i)).value)) {
					((LayoutChildSponsor) getItem(i)).selected = true;
				}
				// One fewer value than rows means every row except the header is chosen (e.g. 5
				// rows, 4 values), so row 0 is ticked too. The check does not depend on i.
				if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
					((LayoutChildSponsor) getItem(0)).selected = true;
				}
			}
		}
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.row_filter_checkbox, null);
			holder.tv_text = (TextView) convertView.findViewById(R.id.text1);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
			convertView.setTag(R.id.text1, holder.tv_text);
			convertView.setTag(R.id.checkbox, holder.checkbox);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LayoutChildSponsor layoutChild = objects.get(position);

		holder.tv_text.setText("" + layoutChild.value);
		holder.tv_text.setTextColor(Color.BLACK);

		holder.checkbox.setTag(position);
		holder.checkbox.setChecked(objects.get(position).isSelected());

		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("=================%%%%%%%%%%%==row position====" + position);
				UtilClass.checkAll = true;
				// This branch covers a list of at most one row whose filter list holds only "All":
				// the marker is kept or dropped to match the checkbox.
				if (UtilClass.filterKeyWords.size() <= 1 && objects.size() <= 1 && UtilClass.filterKeyWords.contains("All")) {
					if (holder.checkbox.isChecked()) {
						if (UtilClass.filterKeyWords.size() > 0) {
							UtilClass.filterKeyWords.clear();
						}
						UtilClass.filterKeyWords.add("All");
					} else {
						if (UtilClass.filterKeyWords.size() > 0) {
							UtilClass.filterKeyWords.clear();
						}
					}
				} else if (position == 0) {
					// Both paths clear the shared list first, because setCheckALL appends every
					// value without checking for duplicates.
					if (holder.checkbox.isChecked()) {
						if (UtilClass.filterKeyWords.size() > 0) {
							UtilClass.filterKeyWords.clear();
						}
						setCheckALL();
					} else {
						if (UtilClass.filterKeyWords.size() > 0) {
							UtilClass.filterKeyWords.clear();
						}
						setUnCheckALL();
					}
				} else {

					if (holder.checkbox.isChecked()) {
						if (!UtilClass.filterKeyWords.contains(layoutChild.value)) {
							UtilClass.filterKeyWords.add(layoutChild.value);
							System.out.println("value added =%%= " + layoutChild.value);
							System.out.println("Add UtilClass.filterKeyWords =%%= " + UtilClass.filterKeyWords.toString());
						}

						System.out.println("=@@@@=UtilClass.filterKeyWords.size() == " + UtilClass.filterKeyWords.size() + "  == objects.size() == "
								+ objects.size());

						// After an add, a count of rows minus one (e.g. 4 of 5) means every
						// non-header row is chosen. The list is then rebuilt through setCheckALL
						// so it also holds row 0's value.
						if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
							if (UtilClass.filterKeyWords.size() > 0) {
								UtilClass.filterKeyWords.clear();
							}
							setCheckALL();
						}
					} else {

						if (UtilClass.filterKeyWords.contains(layoutChild.value)) {
							UtilClass.filterKeyWords.remove(layoutChild.value);
							System.out.println("value aRemoved =^^= " + layoutChild.value);
						}
						layoutChild.selected = false;

						// Unticking any row while row 0 is ticked also unticks row 0 and removes
						// its value. The redraw lets the header checkbox show the change.
						if (((LayoutChildSponsor) getItem(0)).isSelected()) {
							if (UtilClass.filterKeyWords.contains(((LayoutChildSponsor) getItem(0)).value))
								UtilClass.filterKeyWords.remove(((LayoutChildSponsor) getItem(0)).value);
							((LayoutChildSponsor) getItem(0)).selected = false;
							((LayoutChildSponsor) getItem(position)).selected = false;
							System.out.println("Removed UtilClass.filterKeyWords =^^= " + UtilClass.filterKeyWords.toString());
							notifyDataSetChanged();
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns the checkbox's checked state and logs it; adapter state and the shared list are left
	 * unchanged.
	 */
	public boolean isCheckedOrNot(CheckBox checkbox) {
		boolean isChecked = false;
		if (checkbox.isChecked()) {
			isChecked = true;
			System.out.println(" =**=  checked == ");
		} else {

			System.out.println(" =**= not checked == ");
		}
		return isChecked;

	}

	/**
	 * to set all checked
	 */
	public void setCheckALL() {
		// Appends without clearing, so callers empty UtilClass.filterKeyWords beforehand to avoid
		// repeated values.
		for (int i = 0; i < getCount(); i++) {
			((LayoutChildSponsor) getItem(i)).selected = true;
			UtilClass.filterKeyWords.add(((LayoutChildSponsor) getItem(i)).value);
		}
		notifyDataSetChanged();
	}

	/**
	 * to set all unchecked
	 */
	public void setUnCheckALL() {
		// Only the flags are cleared here; the caller empties the shared list itself.
		for (int i = 0; i < getCount(); i++) {
			((LayoutChildSponsor) getItem(i)).selected = false;

		}
		notifyDataSetChanged();
	}

}
