/*
 * Shows each string of the list as a date row. The string is read as yyyy-MM-dd and shown as an
 * abbreviated month date plus the full weekday name. Rows are recycled through a holder in the
 * view tag. A newly inflated row takes its branding font colour from the hosting
 * MainHome_Activity, so the fragment must sit in that activity.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class AgendaListAdapter extends ArrayAdapter<String> {
	
	private ArrayList<String> objects;
	private Activity context;
	/**
	 * These two are output patterns: month, day and year for the date line, and the full weekday
	 * name for the title line; sdf is the input pattern.
	 */
	SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy");
	SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public AgendaListAdapter(Fragment context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
	}

	private class ViewHolder {
		private TextView tv_date;
		private TextView tv_title;
		private ImageView iv_arrow;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		ViewHolder viewholder = null;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_myschedule, null);
			viewholder.tv_date = (TextView) convertView.findViewById(R.id.tv_schedule_date);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_schedule_day);
			viewholder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

			// The colour is set only when a row is first inflated, and recycled rows keep it.
			viewholder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Every filled row hides the arrow and clears both texts first, so a recycled row shows
		// nothing stale when the string is blank or fails to parse.
		if (objects != null && objects.size() > position) {
			viewholder.iv_arrow.setVisibility(View.GONE);
			String str = objects.get(position);
			viewholder.tv_date.setText("");
			viewholder.tv_title.setText("");
			try {
				if (!UtilClass.isNullOrBlank(str)) {
				Date date = sdf.parse(str);				
				viewholder.tv_date.setText(sdfDate.format(date));
				viewholder.tv_title.setText(sdfDay.format(date));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
}
