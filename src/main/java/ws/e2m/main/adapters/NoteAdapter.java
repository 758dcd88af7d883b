/*
 * Shows notes as list rows, each with its date and description. A stored date is read as a GMT
 * "yyyy-MM-dd HH:mm" string and shown in the current event's date format plus 12-hour time. The
 * constructor sets the parser's zone, and getView reuses rows through a ViewHolder kept in each
 * row's tag.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.Note;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class NoteAdapter extends ArrayAdapter<Note>{

	/**
	 * Parses the stored note dates; the constructor sets it to GMT, so every stored time is read
	 * as GMT.
	 */
	SimpleDateFormat sdf = new  SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private ArrayList<Note> objects;
	private Activity context;

	public NoteAdapter(Fragment context, int textViewResourceId,
			ArrayList<Note> objects) {
		super(context.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = context.getActivity();
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat sdfDest = new SimpleDateFormat(
				((MainHome_Activity)context.getActivity()).util.currentevents.dateFormat+" h:mm a");
		sdfDest.setTimeZone(tz);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_notes, null);
			viewholder.tv_note_date = (TextView) convertView
					.findViewById(R.id.tv_note_date);
			viewholder.tv_note_message = (TextView) convertView
					.findViewById(R.id.tv_note_message);
			
			// The font color is set only when a row is first inflated; reused rows keep it.
			viewholder.tv_note_date.setTextColor(((MainHome_Activity)context).util.currentevents.Branding
					.getFont());
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Positions past the list end skip binding, so that row keeps the text its reused view
		// already had.
		if (objects != null && objects.size() > position) {
			Note aNote = objects.get(position);
			String date = "";

			try {
				if (!UtilClass.isNullOrBlank(aNote.date)) {
					// Without an explicit zone this formats in the device's default zone, so a
					// stored "14:30" shows as "4:30 pm" at GMT+2.
					SimpleDateFormat sdfDest = new SimpleDateFormat(
							((MainHome_Activity)context).util.currentevents.dateFormat+" h:mm a");
					date = sdfDest.format(sdf.parse(aNote.date));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Uppercases lowercase markers, turning "4:30 pm" into "4:30 PM".
			String datestr = date.replace("am", "AM").replace("pm", "PM");
			viewholder.tv_note_date.setText(datestr);
			viewholder.tv_note_message.setText(aNote.description);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_note_date;
		TextView tv_note_message;
	}
}
