/*
 * Feeds a spinner of floor maps. Both the closed view and each drop-down row inflate a new layout
 * on every call and show the map's FloorMapName, with white text in the closed view. getCount
 * reports one fewer entry than the list holds, so the list's last map is never offered.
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
import ws.e2m.inerativa.models.DynamicFloorMap;

public class SpinnerFloormapAdapter extends ArrayAdapter<DynamicFloorMap> {

	Activity context;
	ArrayList<DynamicFloorMap> objects;

	public SpinnerFloormapAdapter(Activity context,
			ArrayList<DynamicFloorMap> objects) {
		// The same list goes to the superclass, so getItem reads from objects.
		super(context, R.layout.spinner_selected_item, objects);
		this.objects = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so a fresh view is built each time.
		View view = inflater.inflate(R.layout.spinner_selected_item, null);
		TextView textview = (TextView) view.findViewById(R.id.tv_spinner);

		// If position is negative or the item is null, the label keeps its layout default.
		if(position>-1)
		{
			DynamicFloorMap floorMap = getItem(position);

			if (floorMap != null) {
				textview.setText(floorMap.FloorMapName);
				textview.setTextColor(context.getResources().getColor(
						R.color.white));
			}
		}

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spinner_dropdown_item_checkedtextview,
				null);
		CheckedTextView textview = (CheckedTextView) view
				.findViewById(R.id.chtv_spinner);

		if(position>-1)
		{
			DynamicFloorMap floorMap = getItem(position);

			if (floorMap != null) {
				textview.setText(floorMap.FloorMapName);
			}

		}

		return view;
	}

	@Override
	public int getCount() {
		int count = super.getCount();

		// Four maps give a count of 3. An empty list gives 0, not -1.
		return count>0 ? count -1 : 0;
	}

}
