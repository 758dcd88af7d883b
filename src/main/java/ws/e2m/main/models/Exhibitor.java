/*
 * Holds one exhibitor of an event as text and maps it to and from a database row under matching
 * column keys. getIndicator derives a single upper-case character from the last word of
 * exhibitorName.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Exhibitor {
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
     * Stored under the ExhibitorID column rather than a key of its own name.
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
     * Neither getContentValue writes this nor setObject reads it, so it is empty after loading
     * from the database.
     */
    public String typeName = "";

    @Override
    public String toString() {
        return "Name: " + exhibitorName + " InstaceID " + instanceId;
    }

    /**
     * Writes every field except typeName; the keys must stay in step with setObject.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ExhibitorID", instanceId);
        cv.put("Address", address);
        cv.put("BoothNo", boothNo);
        cv.put("City", city);
        cv.put("State", state);
        cv.put("ContactNo", contactNo);
        cv.put("Details", details);
        cv.put("EmailID", emailID);
        cv.put("ExhibitorName", exhibitorName);
        cv.put("FirstName", firstName);
        cv.put("LastName", lastName);
        cv.put("ExhibitorType", exhibitorType);
        cv.put("Zip", zip);
        cv.put("Logo", logo);
        cv.put("Website", website);
        cv.put("Product", product);
        cv.put("Facebook", facebook);
        cv.put("Twitter", twitter);
        cv.put("LinkedIn", linkedIn);
        cv.put("IsInBooth", isInBooth);
        cv.put("UploadedImages", UploadedImages);
        cv.put("DisplayOrder", displayOrder);

        return cv;
    }

    /**
     * Reads the cursor's current row. A NULL column leaves its field null, and a null
     * exhibitorName later makes getIndicator throw.
     */
    public void setObject(Cursor c) {

        this.eventID = c.getString(c.getColumnIndex("EventID"));
        this.instanceId = c.getString(c.getColumnIndex("ExhibitorID"));
        this.address = c.getString(c.getColumnIndex("Address"));
        this.boothNo = c.getString(c.getColumnIndex("BoothNo"));
        this.city = c.getString(c.getColumnIndex("City"));
        this.state = c.getString(c.getColumnIndex("State"));
        this.contactNo = c.getString(c.getColumnIndex("ContactNo"));
        this.details = c.getString(c.getColumnIndex("Details"));
        this.emailID = c.getString(c.getColumnIndex("EmailID"));
        this.exhibitorName = c.getString(c.getColumnIndex("ExhibitorName"));
        this.firstName = c.getString(c.getColumnIndex("FirstName"));
        this.lastName = c.getString(c.getColumnIndex("LastName"));
        this.exhibitorType = c.getString(c.getColumnIndex("ExhibitorType"));
        this.zip = c.getString(c.getColumnIndex("Zip"));
        this.logo = c.getString(c.getColumnIndex("Logo"));
        this.website = c.getString(c.getColumnIndex("Website"));
        this.product = c.getString(c.getColumnIndex("Product"));
        this.facebook = c.getString(c.getColumnIndex("Facebook"));
        this.twitter = c.getString(c.getColumnIndex("Twitter"));
        this.linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
        this.isInBooth = c.getString(c.getColumnIndex("IsInBooth"));
        this.UploadedImages = c.getString(c.getColumnIndex("UploadedImages"));
        this.displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
    }

    // First letter (upper case) of the last word of the exhibitor name
    public String getIndicator() {
        // The index comes from the trimmed name and is shifted past any leading spaces before it
        // is applied to the untrimmed one. For example, "Acme Corp" gives index 4,
        // then "CORP", then "C". A name with no space uses the whole name. An empty name throws at
        // charAt(0).
        int spaceIndex = exhibitorName.trim().lastIndexOf(' ')
                + exhibitorName.indexOf(exhibitorName.trim());
        // With leading spaces, "  Acme Corp" gives 4 + 2 = 6, substring(7) is Corp, and the result
        // is C. Trailing spaces are dropped by the trimmed index: "Acme " gives -1 + 0, so the
        // whole name is used and the result is A. A name made only of spaces returns a space.
        return Character.toString(exhibitorName
                .substring(spaceIndex + 1, exhibitorName.length()).toUpperCase()
                .charAt(0));
    }
}
