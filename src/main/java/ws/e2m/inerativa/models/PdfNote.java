/*
 * Maps a note attached to a page of a PDF to a database row with path, name, page, date and
 * description text columns.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PdfNote {
	
	public String  pdfPath,pdfName,page,date,description;
	/**
	 * Set only by setObject from the noteid column; getContentValue does not write it.
	 */
	public int noteid;
	
	@Override
	public String toString() {
		return "PdfNote: " + description +" "+pdfPath+" "+pdfName+" "+page;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("PdfPath", pdfPath);
		values.put("PdfName", pdfName);
		values.put("Page", page);
		values.put("Date", date);
		values.put("Description", description);
		return values;
	}
	
	/**
	 * The cursor must already be positioned on a row; page is read as text, while noteid is read
	 * as an int.
	 */
	public void setObject(Cursor c) {
		pdfPath=c.getString(c.getColumnIndex("PdfPath"));
		pdfName=c.getString(c.getColumnIndex("PdfName"));
		page=c.getString(c.getColumnIndex("Page"));
		date=c.getString(c.getColumnIndex("Date"));
		description=c.getString(c.getColumnIndex("Description"));
		noteid=c.getInt(c.getColumnIndex("noteid"));
	}
}
