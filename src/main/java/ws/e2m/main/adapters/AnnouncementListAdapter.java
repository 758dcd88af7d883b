/*
 * Binds Announcement items to rows showing an HTML-rendered title and a line joining the item's
 * date, in the current event's date format, with its time. The host must be a MainHome_Activity,
 * whose event data supplies both the title colour and that format; rows are reused through a
 * ViewHolder in the tag.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AnnouncementListAdapter extends ArrayAdapter<Announcement> {

	private Activity context;
	private ArrayList<Announcement> objects;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public AnnouncementListAdapter(Fragment context, int textViewResourceId, ArrayList<Announcement> objects) {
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
			// A blank title clears the view, so recycled rows never show a previous title.
			if (!UtilClass.isNullOrBlank(item.title)) {
				viewholder.tv_title.setText(Html.fromHtml(item.title));
			} else {
				viewholder.tv_title.setText("");
			}
			viewholder.tv_time.setText("");
			try {
				// Both date and time are required; otherwise the time view is left empty.
				if (!UtilClass.isNullOrBlank(item.date) && !UtilClass.isNullOrBlank(item.time)) {
					// The stored date must be year-month-day; a ParseException is logged and
					// leaves the time view empty.
					Date date = sdf.parse(item.date);					
					// The event's dateFormat must be a valid SimpleDateFormat pattern; an invalid
					// one throws IllegalArgumentException, which the ParseException handler does
					// not catch.
					SimpleDateFormat sdfDate = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat);
					String formatteddate = sdfDate.format(date);
					String datestr = formatteddate+", "+item.time;
					// Lower-case am and pm anywhere in the joined string are upper-cased, e.g. a
					// time of 9:30 pm ends as 9:30 PM.
					datestr = datestr.replace("am", "AM").replace("pm", "PM");					
					viewholder.tv_time.setText(datestr);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_title, tv_time;
	}

}
