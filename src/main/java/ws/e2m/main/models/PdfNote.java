/*
 * Holds a note attached to a page of a PDF file and maps it to and from a database row.
 * getContentValue writes five text columns. setObject reads those five plus an integer noteid, so
 * noteid comes only from rows that were loaded.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PdfNote
{
    public String pdfPath;
    public String pdfName;
    public String page;
    public String date;
    public String description;
    /**
     * Not written by getContentValue, so a note built in code keeps the int default 0 until
     * setObject loads it.
     */
    public int noteid;


    @Override
    public String toString() {
        return "PdfNote: "+description +" "+pdfPath+" "+pdfName+" "+page ;
    }
    public ContentValues getContentValue()
    {

        ContentValues contentValues = new ContentValues();
        contentValues.put("PdfPath", pdfPath);
        contentValues.put("PdfName", pdfName);
        contentValues.put("Page", page);
        contentValues.put("Date", date);
        contentValues.put("Description", description);
        return contentValues;
    }
    public void setObject(Cursor mappingCursor)
    {
        pdfPath=mappingCursor.getString(mappingCursor.getColumnIndex("PdfPath"));
        pdfName=mappingCursor.getString(mappingCursor.getColumnIndex("PdfName"));
        page=mappingCursor.getString(mappingCursor.getColumnIndex("Page"));
        date=mappingCursor.getString(mappingCursor.getColumnIndex("Date"));
        description=mappingCursor.getString(mappingCursor.getColumnIndex("Description"));
        // getInt is used here because this is the only numeric field of the class.
        noteid=mappingCursor.getInt(mappingCursor.getColumnIndex("noteid"));
    }
}
