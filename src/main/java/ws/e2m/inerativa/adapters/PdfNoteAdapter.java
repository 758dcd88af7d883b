/*
 * Lists PdfNote entries as rows showing a reformatted date and the note's description, using a
 * view holder stored in each row's tag. Rows are inflated only when none is recycled.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.PdfNote;
import ws.e2m.inerativa.util.UtilClass;

public class PdfNoteAdapter  extends ArrayAdapter<PdfNote>{

	  private ArrayList<PdfNote> objects;
	  private Context context;
	  /**
	   * Input dates are parsed with sdf ("yyyy-MM-dd HH:mm") and rewritten with sdfDest, e.g. a
	   * time of 14:05 becomes "2:05 PM".
	   */
	  SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy h:mm a");
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	 public PdfNoteAdapter(Context context, int textViewResourceId,
	     ArrayList<PdfNote> objects) {
	  super(context, textViewResourceId, objects);
	  this.objects = objects;
	  this.context = context;
	 }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	   
	  View row = convertView;
	  ViewHolder viewholder = null;
	  LayoutInflater li =
         (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  // This fresh holder is used only for a new row; a recycled row swaps in the holder from its
	  // tag.
	  viewholder = new ViewHolder();
	  
	  if(null==row){
		   row = li.inflate(R.layout.row_notes, null);
		   viewholder.tv_note_date = (TextView) row.findViewById(R.id.tv_note_date);
		   viewholder.tv_note_date.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
		   viewholder.tv_note_message = (TextView) row.findViewById(R.id.tv_note_message);
		   row.setTag(viewholder);
	  }else {
		  viewholder =(ViewHolder)row.getTag();
	  }
	  
	  // A null list or an out-of-range position returns the row unchanged, keeping whatever it
	  // last showed.
	  if(null==objects){
		  return row;
	  }
	  
	  if(objects.size()<=position){
		  return row;
	  }
	  PdfNote pNote = objects.get(position);
		String date="";
		try {
			if(!UtilClass.isNullOrBlank(pNote.date)){
				// A blank date or a ParseException leaves the date empty.
				date=sdfDest.format(sdf.parse(pNote.date));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Upper-cases the marker in case the locale prints "am" or "pm".
		String datestr = date.replace("am", "AM");
		datestr = datestr.replace("pm", "PM");
		viewholder.tv_note_date.setText(datestr);
		viewholder.tv_note_message.setText(pNote.description);
	  return row;
	 }  
	 private class ViewHolder{
		 TextView tv_note_date;
		 TextView tv_note_message;
	 }
	}
