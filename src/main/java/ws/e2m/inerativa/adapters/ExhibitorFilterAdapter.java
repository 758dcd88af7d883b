/*
 * Shows each LayoutChild filter option as a row of the platform's multiple-choice list layout,
 * with the option's value as black text. Whether a row is checked is not set here.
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
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.models.LayoutChild;

public class ExhibitorFilterAdapter extends ArrayAdapter<LayoutChild> {

	private ArrayList<LayoutChild> objects;

	private Activity context;

	/**
	 * The fragment must already be attached to an activity, since both the base adapter and the
	 * inflater use getActivity.
	 */
	public ExhibitorFilterAdapter(Fragment fragment, int textViewResourceId, ArrayList<LayoutChild> objects) {
		super(fragment.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = fragment.getActivity();

	}

	private class ViewHolder {
		TextView tv_text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A row is inflated only when no recycled view is given. Otherwise its stored holder is
		// reused.
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = li.inflate(android.R.layout.simple_list_item_multiple_choice, null);
			viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// objects is the same list handed to the base adapter, so the row position indexes both.
		LayoutChild content = objects.get(position);
		viewholder.tv_text.setText(content.value);

		viewholder.tv_text.setTextColor(Color.BLACK);

		return convertView;
	}
}
