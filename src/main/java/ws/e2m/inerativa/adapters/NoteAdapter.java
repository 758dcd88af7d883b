/*
 * Lists notes, each row showing a date and the note text. Stored dates are read as GMT in the form
 * yyyy-MM-dd HH:mm and shown in the device time zone, using the current event's date format plus a
 * 12-hour time. Rows reuse inflated views through a holder kept in the view tag.
 */
package ws.e2m.inerativa.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class NoteAdapter extends ArrayAdapter<Note> {

	private Activity context;

	private ArrayList<Note> objects;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public NoteAdapter(Fragment context, int textViewResourceId, ArrayList<Note> objects) {

		super(context.getActivity(), textViewResourceId, objects);

		this.objects = objects;
		this.context = context.getActivity();
		// Stored note dates are read as GMT, so the later format into the default zone shifts them
		// to local time.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context.getActivity()).util.currentevents.dateFormat + " h:mm a");
		sdfDest.setTimeZone(tz);

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View item = convertView;
		ViewHolder viewholder;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The view is inflated and its font colour set only for a new row; a recycled row takes
		// its cached holder from the tag.
		if (item == null) {
			viewholder = new ViewHolder();
			item = li.inflate(R.layout.row_notes, null);
			viewholder.tv_note_date = (TextView) item.findViewById(R.id.tv_note_date);
			viewholder.tv_note_message = (TextView) item.findViewById(R.id.tv_note_message);

			viewholder.tv_note_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

			item.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) item.getTag();
		}

		// An out-of-range position leaves the recycled row's old text in place instead of
		// throwing.
		if (objects != null && objects.size() > position) {

			final Note temp = objects.get(position);
			String date = "";
			try {
				// A blank or unparseable date leaves date empty, so the row shows no date and no
				// error.
				if (!UtilClass.isNullOrBlank(temp.date)) {
					SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat + " h:mm a");
					date = sdfDest.format(sdf.parse(temp.date));
				}

			} catch (ParseException e) {

				e.printStackTrace();
			}

			// Upper-cases the am/pm marker, so "3:05 pm" becomes "3:05 PM"; markers in other cases
			// are left as they are.
			String datestr = date.replace("am", "AM").replace("pm", "PM");
			viewholder.tv_note_date.setText(datestr);

			viewholder.tv_note_message.setText(temp.description);

		}

		return (item);
	}

	private class ViewHolder {
		TextView tv_note_date, tv_note_message;

	}

}
