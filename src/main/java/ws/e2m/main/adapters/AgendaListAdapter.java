/*
 * Shows date strings as rows with a formatted date and weekday, using the host fragment's activity
 * for inflation and the brand font colour. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AgendaListAdapter extends ArrayAdapter<String> {

	private Activity context;
	private ArrayList<String> objects;
	/**
	 * These formatters use the default locale, so month and weekday names follow the device
	 * language; sdf parses the year-month-day input.
	 */
	SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy"); // abbreviated month, day, year
	SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE"); // Monday
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public AgendaListAdapter(Fragment context, int textViewResourceId, ArrayList<String> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_myschedule, null);
			viewholder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_schedule_date);
			viewholder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_schedule_day);
			viewholder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			// The host activity must be a MainHome_Activity with event branding loaded; the colour
			// is set only when a row is inflated, and recycled rows keep it.
			viewholder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Positions past the end of objects return the row unbound, keeping whatever a recycled
		// row showed. The arrow is hidden on every bind.
		if (objects != null && objects.size() > position) {
			viewholder.iv_arrow.setVisibility(View.GONE);
			
			String str = objects.get(position);
			viewholder.tv_date.setText("");
			viewholder.tv_title.setText("");
			try {
				// A blank or unparseable entry leaves the row's text empty.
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

	private class ViewHolder {
		TextView tv_date, tv_title;
		ImageView iv_arrow;
	}

}
