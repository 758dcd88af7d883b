/*
 * Shows MeetingLayoutChild entries as rows of the platform's multiple-choice list layout, each row
 * displaying the entry's key in black. Rows are recycled through a ViewHolder kept in the view's
 * tag, so the text view is looked up only when a row is first inflated.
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

import ws.e2m.inerativa.models.MeetingLayoutChild;

public class MeetingFilterAdapter extends ArrayAdapter<MeetingLayoutChild> {

	private ArrayList<MeetingLayoutChild> objects;
	private Activity	context;

	/**
	 * Uses the fragment's activity as the context, so the fragment must be attached when the
	 * adapter is built.
	 */
	public MeetingFilterAdapter(Fragment context,int textViewResourceId, ArrayList<MeetingLayoutChild> meetingfilter) {
		super(context.getActivity(), textViewResourceId, meetingfilter);
		objects = meetingfilter;
		this.context = context.getActivity();
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder ;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = li.inflate(android.R.layout.simple_list_item_multiple_choice, null);

			viewholder.tv_text = (TextView)convertView.findViewById(android.R.id.text1);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder)convertView.getTag();
		}
		// objects is the list that was handed to the base ArrayAdapter, so positions line up with
		// the adapter's count.
		MeetingLayoutChild meetingLayooutChild  = objects.get(position);
		
		viewholder.tv_text.setText(meetingLayooutChild.key);
		// Applied on every bind, so a recycled row always shows black text.
		viewholder.tv_text.setTextColor(Color.BLACK);

		return convertView;
	}





	private class ViewHolder{

		TextView tv_text ;

	}

}
