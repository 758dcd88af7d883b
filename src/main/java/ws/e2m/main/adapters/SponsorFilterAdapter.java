/*
 * Renders LayoutChildSponsor entries as rows of the platform's multiple-choice list item layout,
 * showing each entry's value in black. A ViewHolder kept as the row's tag caches the text view, so
 * recycled rows skip the lookup.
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

import ws.e2m.main.models.LayoutChildSponsor;

public class SponsorFilterAdapter extends ArrayAdapter<LayoutChildSponsor> {

	/**
	 * This is the same list reference handed to the superclass, so getView reads the items the
	 * ArrayAdapter counts.
	 */
	private ArrayList<LayoutChildSponsor> objects;
	private Activity context;

	public SponsorFilterAdapter(Fragment context, int textViewResourceId,
			ArrayList<LayoutChildSponsor> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflated without a parent, so root layout parameters from the XML are not applied;
			// the list attaches the returned view.
			convertView = li.inflate(
					android.R.layout.simple_list_item_multiple_choice, null);
			viewholder.tv_text = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		LayoutChildSponsor layoutChild = objects.get(position);
		viewholder.tv_text.setText(layoutChild.value);
		viewholder.tv_text.setTextColor(Color.BLACK);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_text;
	}

}
