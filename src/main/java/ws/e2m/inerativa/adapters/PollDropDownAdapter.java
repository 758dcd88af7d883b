/*
 * Adapts PollAnswer items to simple one-line rows whose titles are rendered from HTML and coloured
 * with the event branding font colour. The fragment's activity supplies the inflater and must be a
 * MainHome_Activity.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.inerativa.models.PollAnswer;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class PollDropDownAdapter extends ArrayAdapter<PollAnswer> {

	private ArrayList<PollAnswer> objects;
	private Activity context;
	/**
	 * The fragment must already be attached, since getActivity() supplies both the base context
	 * and the inflater.
	 */
	public PollDropDownAdapter(Fragment context, int textViewResourceId, ArrayList<PollAnswer> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder viewholder = null;
		LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewholder = new ViewHolder();
		if (null == row) {
			// Uses the platform's simple_list_item_1 layout, whose single TextView has the id
			// text1.
			row = li.inflate(android.R.layout.simple_list_item_1, null);
			viewholder.tv_text = (TextView) row.findViewById(android.R.id.text1);
			viewholder.tv_text.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			row.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) row.getTag();
		}
		PollAnswer mPollAnswer = objects.get(position);
		// Html.fromHtml turns tags in the title into styled text instead of showing them
		// literally.
		viewholder.tv_text.setText(Html.fromHtml(mPollAnswer.title));
		// The colour is set again on every bind, so recycled rows also pick up the current event
		// branding.
		viewholder.tv_text.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
		return row;
	}

	private class ViewHolder{
		TextView tv_text;
	}
}
