/*
 * Adapts DynamicBooth items for a Spinner and uses separate layouts for the selected view and the
 * drop-down rows. Both views are inflated anew on every call, and convertView is never reused.
 * getCount reports one less than the list size, so the last booth never appears in the drop-down.
 * getView can still show that last booth when the selection index points at it.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.DynamicBooth;

/**
 * Booths in a spinner, as SpinnerFloormapAdapter shows floor maps: the last booth of the list is
 * the hint ("Source", "Destination"), shown when selected and never offered.
 */
public class SpinnerWayAdapter extends ArrayAdapter<DynamicBooth> {

	/**
	 * Used to get the layout inflater and the white color resource.
	 */
	Activity context;

	public SpinnerWayAdapter(Activity context, ArrayList<DynamicBooth> objects) {
		super(context, R.layout.spinner_selected_item, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spinner_selected_item, parent, false);
		TextView textview = (TextView) view.findViewById(R.id.tv_spinner);
		// A spinner with no selection can pass -1, and getItem would throw on a negative index; in
		// that case the row is left with the layout's own text.
		if (position > -1) {
			DynamicBooth booth = getItem(position);
			if (booth != null) {
				textview.setText(booth.RoomName);
				// Only the selected view is forced to white; drop-down rows keep the layout's
				// color.
				textview.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spinner_dropdown_item_checkedtextview, parent, false);
		CheckedTextView textview = (CheckedTextView) view.findViewById(R.id.chtv_spinner);
		if (position > -1) {
			DynamicBooth booth = getItem(position);
			if (booth != null) {
				textview.setText(booth.RoomName);
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// Hides the last item. Five booths give four drop-down rows (indexes 0 to 3), and an empty
		// list gives 0 rather than -1.
		return count > 0 ? count - 1 : 0;
	}
}
