/*
 * Feeds a floor-map spinner: the closed spinner shows the selected map's name in white, and the
 * open list shows names in checked text rows. Both views inflate a fresh row on every call and
 * ignore convertView. getCount reports one fewer item than the list holds, so the last floor map
 * is never offered.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicFloorMap;

public class SpinnerFloormapAdapter extends ArrayAdapter<DynamicFloorMap> {
ArrayList<DynamicFloorMap> objects;
	
	Activity context;
	public SpinnerFloormapAdapter(Activity context, ArrayList<DynamicFloorMap> objects) {
		super(context, R.layout.spinner_selected_item, objects);
		this.objects=objects;
		this.context=context;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		View row = inflater.inflate(R.layout.spinner_selected_item, null);
		TextView textview=(TextView)row.findViewById(R.id.tv_spinner);
		// Spinners can request position -1 when nothing is selected; the row is then returned with
		// empty text.
		if(position>-1)
		{
			DynamicFloorMap dynamicFloorMap =getItem(position);
			if(dynamicFloorMap!=null)
			{
				textview.setText(dynamicFloorMap.FloorMapName);
				// Only the closed view forces white text; dropdown rows use the layout's own
				// colour.
				textview.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
		return row;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		View row = inflater.inflate(R.layout.spinner_dropdown_item_checkedtextview, null);
		CheckedTextView textview=(CheckedTextView)row.findViewById(R.id.chtv_spinner);
		if(position>-1)
		{
		
			DynamicFloorMap dynamicFloorMap =getItem(position);
			if(dynamicFloorMap!=null)
			{
				textview.setText(dynamicFloorMap.FloorMapName);
				
			}
		}
		return row;
	}
	@Override
	public int getCount() {
		int count =super.getCount();
		// For example, with 5 maps the spinner shows the first 4. An empty list stays 0 instead of
		// going to -1.
		return count>0 ? count-1 : count ; //We will display only n-1 items from adapter.
	}
}
