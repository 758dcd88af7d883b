/*
 * Shows announcements as rows with an HTML-formatted title and a combined date-and-time line. Rows
 * are recycled through a holder in the view tag. The title colour and the display date pattern
 * both come from the current event held by the hosting MainHome_Activity, so the fragment must
 * belong to that activity.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class AnnouncementListAdapter extends ArrayAdapter<Announcement> {
	
	private ArrayList<Announcement> objects;
	private Activity context;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public AnnouncementListAdapter(Fragment context, int textViewResourceId,
			ArrayList<Announcement> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
	}

	private class ViewHolder {
		private TextView tv_time;
		private TextView tv_title;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder = null;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_announcement, null);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_announcement_title);
			viewholder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_announcement_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (objects != null && objects.size() > position) {
			Announcement item = objects.get(position);
			// A blank title is cleared explicitly; otherwise a recycled row would keep the
			// previous announcement's title.
			if (!UtilClass.isNullOrBlank(item.title)) {
				viewholder.tv_title.setText(Html.fromHtml(item.title));
			} else {
				viewholder.tv_title.setText("");
			}
			viewholder.tv_time.setText("");
			try {
				// The time line appears only when both date and time are present. The date must be
				// yyyy-MM-dd, and if parsing fails the line stays empty.
				if (!UtilClass.isNullOrBlank(item.date) && !UtilClass.isNullOrBlank(item.time)) {
				Date date = sdf.parse(item.date);
				// This is built for each row because the pattern is read from the current event on
				// every call.
				SimpleDateFormat sdfDate = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat);		
				String formatteddate = sdfDate.format(date);				
				String datestr = formatteddate + ", " + item.time;
				// The replacement runs over the whole string. With a formatted date D and a time
				// of "9:30 pm", the result is "D, 9:30 PM", and any lowercase am or pm inside the
				// formatted date is uppercased too.
				datestr = datestr.replace("am", "AM").
						replace("pm", "PM");
				viewholder.tv_time.setText(datestr);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

}
