/*
 * Fills rows of the row_notes layout from a list of PdfNote entries, showing each note's
 * reformatted date and its description. getView inflates a row only when no recycled view is
 * given, and keeps the two TextViews in a ViewHolder stored as the view's tag. The sdf field
 * parses stored dates and sdfDest formats them for display.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.PdfNote;
import ws.e2m.main.util.UtilClass;

public class PdfNoteAdapter extends ArrayAdapter<PdfNote>{
	private ArrayList<PdfNote> objects; 
	private Context context;
	SimpleDateFormat sdfDest=new SimpleDateFormat("MMM d, yyyy h:mm a");
	 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	 
	public PdfNoteAdapter(Context context, int textViewResourceId, ArrayList<PdfNote> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_notes, null);
			viewholder.tv_note_date =(TextView) convertView.findViewById(R.id.tv_note_date);
			// The brand font colour is set once at inflation and stays when the row is recycled,
			// since binding never changes it.
			viewholder.tv_note_date.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
			viewholder.tv_note_message = (TextView) convertView.findViewById(R.id.tv_note_message);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// If the list is null or shorter than position, the row is returned as is, still showing
		// any text from its previous use.
		if (objects != null && objects.size() > position) {
			PdfNote pNote = objects.get(position);
			String date = "";
			try {
				if (!UtilClass.isNullOrBlank(pNote.date)) {
					// A value in yyyy-MM-dd HH:mm form is shown as abbreviated month, day, year
					// and 12-hour time, so hour 14 becomes 2 with a pm marker that is then
					// upper-cased. A blank date or a ParseException leaves the text empty.
					date = sdfDest.format(sdf.parse(pNote.date));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String datestr = date.replace("am", "AM")
					.replace("pm", "PM");
			viewholder.tv_note_date.setText(datestr);
			viewholder.tv_note_message.setText(pNote.description);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_note_date,tv_note_message;
	}
}
