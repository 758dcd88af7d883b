package ws.e2m.inerativa.adapters;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.models.DynamicFloorMap;

/**
 * Floor maps to choose from in a list, one name a row; the row layout is a single (checkable)
 * TextView.
 */
public class SpinnerFloormapAdapter1 extends ArrayAdapter<DynamicFloorMap> {

	public SpinnerFloormapAdapter1(FragmentActivity context, int textViewResourceId,
			ArrayList<DynamicFloorMap> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textview = (TextView) super.getView(position, convertView, parent);
		textview.setText(getItem(position).FloorMapName);
		textview.setTextColor(Color.BLACK);
		return textview;
	}
}
