/*
 * Renders PollAnswer items for a drop-down, using the platform simple_list_item_1 row and parsing
 * each answer title as HTML. The context comes from the given Fragment's activity. That activity
 * must already be attached and must be a MainHome_Activity for the branding lookup done at
 * inflation.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.screens.MainHome_Activity;

public class PollDropDownAdapter extends ArrayAdapter<PollAnswer>{
	private ArrayList<PollAnswer> objects; 
	private Activity context;
	
	public PollDropDownAdapter(Fragment context, int textViewResourceId, ArrayList<PollAnswer> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context=context.getActivity();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(android.R.layout.simple_list_item_1, null);
			viewholder.tv_text =(TextView) convertView.findViewById(android.R.id.text1);
			viewholder.tv_text.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
			 convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		PollAnswer mPollAnswer=objects.get(position);
		// Html.fromHtml turns markup in the title into styled text.
		viewholder.tv_text.setText(Html.fromHtml(mPollAnswer.title));
		// Set on every bind after the inflation-time branding colour, so the displayed text ends
		// up black for new and recycled rows alike.
		viewholder.tv_text.setTextColor(Color.BLACK);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_text;
	}
}
