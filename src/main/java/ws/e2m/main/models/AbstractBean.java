/*
 * Holds one abstract record and copies it to and from database rows: getContentValue builds the 13
 * column values for an insert or update, and setObject reads the same 13 columns back from a
 * cursor row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AbstractBean {
	
/**
 * Every field starts as an empty string, so a fresh bean writes empty strings rather than NULL;
 * after setObject a NULL column becomes a null field.
 */
public String eventID ="";
	public String AbstractDetails ="";	
	public String AbstractID ="";
	public String Author ="";
	public String CategoryID ="";
	public String CategoryName ="";
	public String CreatedBy="";
	public String ModifiedBy="";
	public String PublishedOn="";
	public String RowID ="";
	public String Title="";
	public String TypeID="";
	public String TypeName="";
	
	public AbstractBean() {
	}
 
	@Override
	public String toString() {
		// Shows only the author and AbstractID.
		return "Author Name: " + Author + " AbstractID " + AbstractID
				;
	}
 
	public ContentValues getContentValue() {
		ContentValues initialValues = new ContentValues();
		// The field eventID is written to the column EventId; every other column shares its
		// field's name.
		initialValues.put("EventId", eventID);
		initialValues.put("AbstractDetails",AbstractDetails);
		initialValues.put("AbstractID", AbstractID);
		initialValues.put("Author",Author);

		
		initialValues.put("CategoryID",CategoryID);
		initialValues.put("CategoryName",CategoryName);
		initialValues.put("CreatedBy",CreatedBy);
		
		initialValues.put("ModifiedBy",ModifiedBy);
		initialValues.put("PublishedOn",PublishedOn);
		initialValues.put("RowID",RowID);
		initialValues.put("Title",Title);
		
		initialValues.put("TypeID",TypeID);
		initialValues.put("TypeName",TypeName);

 
		return initialValues;
	}
 
	/**
	 * The cursor must already sit on a row, and its projection must include every column read
	 * here, since getColumnIndex gives -1 for an absent column.
	 */
	public void setObject(Cursor c) {
		eventID= c.getString(c.getColumnIndex("EventId"));
		AbstractDetails=c.getString(c.getColumnIndex("AbstractDetails"));
		AbstractID= c.getString(c.getColumnIndex("AbstractID"));
		Author= c.getString(c.getColumnIndex("Author"));
		
		CategoryID= c.getString(c.getColumnIndex("CategoryID"));
		CategoryName=c.getString(c.getColumnIndex("CategoryName"));
		CreatedBy=c.getString(c.getColumnIndex("CreatedBy"));
		
		ModifiedBy=c.getString(c.getColumnIndex("ModifiedBy"));
		PublishedOn=c.getString(c.getColumnIndex("PublishedOn"));
		RowID= c.getString(c.getColumnIndex("RowID"));
		Title= c.getString(c.getColumnIndex("Title"));
		
		TypeID=c.getString(c.getColumnIndex("TypeID"));
		TypeName= c.getString(c.getColumnIndex("TypeName"));
		
 
	}
	
	
	 public String getAbstractDetails() {
			return AbstractDetails;
		}

		public void setAbstractDetails(String AbstractDetails) {
			this.AbstractDetails = AbstractDetails;
		}

		public String getAbstractID() {
			return AbstractID;
		}

		public void setAbstractID(String AbstractID) {
			this.AbstractID = AbstractID;
		} 
}
