/*
 * Shows waypoints by route name in single-line rows with black text. Each new row gets a holder
 * for its one TextView, and recycled rows reuse it.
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
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.models.WayPoints;

public class WayAdapter extends ArrayAdapter<WayPoints> {

	private ArrayList<WayPoints> objects;

	private Activity context;

	public WayAdapter(Fragment context, int textViewResourceId,
			ArrayList<WayPoints> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
	}

	/**
	 * Always inflates android's simple_list_item_1, whatever layout id was passed to the
	 * constructor.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(
					android.R.layout.simple_list_item_1,
					null);
			viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(viewholder);	
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		WayPoints wayPoints = objects.get(position);
		// Concatenation with "" turns routeName into a String, and a null value shows as the text
		// "null".
		viewholder.tv_text.setText("" + wayPoints.routeName);
		// Set on every bind, so recycled rows always show black text.
		viewholder.tv_text.setTextColor(Color.BLACK);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_text;
	}
}
