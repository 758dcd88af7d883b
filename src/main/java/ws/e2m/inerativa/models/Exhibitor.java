/*
 * Maps one exhibitor to and from a database row and derives a single-letter index from its name.
 * getContentValue and setObject share the same column names, with instanceId stored as
 * ExhibitorID, so an object written and read back keeps every mapped field. typeName is mapped by
 * neither method. getIndicator reads exhibitorName, which setObject leaves null when that column
 * holds null.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Exhibitor {
    /**
     * Every field starts as an empty string, so an object built without setObject writes empty
     * strings rather than nulls.
     */
    public String eventID = "";
    public String address = "";
    public String boothNo = "";
    public String city = "";
    public String state = "";
    public String contactNo = "";
    public String details = "";
    public String emailID = "";
    public String exhibitorName = "";
    public String firstName = "";
    public String lastName = "";
    public String exhibitorType = "";
    public String zip = "";
    /**
     * Stored and read under the ExhibitorID column.
     */
    public String instanceId = "";
    public String logo = "";
    public String website = "";

    public String facebook = "";
    public String linkedIn = "";
    public String twitter = "";
    public String product = "";

    public String isInBooth = "";
    public String UploadedImages = "";

    public String displayOrder = "";
    /**
     * getContentValue does not save this field and setObject does not restore it, so a loaded
     * object keeps the empty default.
     */
    public String typeName = "";

    public String toString() {
        return "Name: " + exhibitorName + " InstaceID " + instanceId;
    }

    /**
     * Builds 23 entries, one per mapped field. Each key must match a table column, and renaming a
     * key here needs the same change in setObject.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ExhibitorID", instanceId);
        values.put("Address", address);
        values.put("BoothNo", boothNo);
        values.put("City", city);
        values.put("State", state);
        values.put("ContactNo", contactNo);
        values.put("Details", details);
        values.put("EmailID", emailID);
        values.put("ExhibitorName", exhibitorName);
        values.put("FirstName", firstName);
        values.put("LastName", lastName);
        values.put("ExhibitorType", exhibitorType);
        values.put("Zip", zip);
        values.put("Logo", logo);
        values.put("Website", website);
        values.put("Product", product);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("IsInBooth", isInBooth);
        values.put("UploadedImages", UploadedImages);
        values.put("DisplayOrder", displayOrder);

        return values;
    }

    /**
     * The cursor must sit on a row that contains every column read here. The reads follow
     * getContentValue's keys, so the same 23 fields are restored and typeName is left as it was.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("ExhibitorID"));
        address = c.getString(c.getColumnIndex("Address"));
        boothNo = c.getString(c.getColumnIndex("BoothNo"));
        city = c.getString(c.getColumnIndex("City"));
        state = c.getString(c.getColumnIndex("State"));
        contactNo = c.getString(c.getColumnIndex("ContactNo"));
        details = c.getString(c.getColumnIndex("Details"));
        emailID = c.getString(c.getColumnIndex("EmailID"));
        exhibitorName = c.getString(c.getColumnIndex("ExhibitorName"));
        firstName = c.getString(c.getColumnIndex("FirstName"));
        lastName = c.getString(c.getColumnIndex("LastName"));


        exhibitorType = c.getString(c.getColumnIndex("ExhibitorType"));
        zip = c.getString(c.getColumnIndex("Zip"));
        logo = c.getString(c.getColumnIndex("Logo"));
        website = c.getString(c.getColumnIndex("Website"));
        product = c.getString(c.getColumnIndex("Product"));
        facebook = c.getString(c.getColumnIndex("Facebook"));
        twitter = c.getString(c.getColumnIndex("Twitter"));
        linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
        isInBooth = c.getString(c.getColumnIndex("IsInBooth"));
        UploadedImages = c.getString(c.getColumnIndex("UploadedImages"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));


    }

    // Upper-case first letter of the last word of the exhibitor name
    public String getIndicator() {
        // exhibitorName must be non-null and not blank, otherwise charAt(0) below throws. With
        // "Acme Tools", lastSpace is 4, the last word is "Tools" and the result is "T". A name
        // with no space gives -1, so the whole name is used.
        int lastSpace = exhibitorName.trim().lastIndexOf(' ');
        String last_Word = exhibitorName.trim().substring(lastSpace + 1, exhibitorName.trim().length());
        return Character.toString(last_Word.toUpperCase().charAt(0));
    }
}
