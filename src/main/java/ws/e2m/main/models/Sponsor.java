/*
 * Maps a sponsor between public string fields and a database row. getContentValue and setObject
 * share the same sixteen column names, so a written row reads back into the same fields.
 * getIndicator gives a one-letter upper-cased key from the last word of sponsorname. Neither
 * method touches dataOrderIndex, sponsortypeName or typeName.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Sponsor {

    public String eventID = "";
    public String dataOrderIndex = "";
    public String instanceId = "";
    public String layoutDisplayorder = "";
    public String sponsorlogoURL = "";
    public String sponsorname = "";
    public String sponsortype = "";
    public String website = "";
    public String sponsortypeName = "";
    /**
     * Each of these detail fields is stored under a column of the same name.
     */
    public String Address = "", BoothNo = "", ContactNo = "", DisplayOrderInCategory = "", SponsorMultiImageURLs = "";
    public String CountryName = "", Description = "", Email = "";
    /**
     * viewType starts as "1" and round-trips through the ViewType column; typeName is not
     * persisted.
     */
    public String typeName = "", viewType = "1";

    public String toString() {
        return "Name: " + this.sponsorname + " InstaceID " + instanceId;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        // The instance ID goes under the key "Instanceid" with a lower-case i, and setObject reads
        // back from the same key.
        values.put("Instanceid", instanceId);
        values.put("LayoutDisplayorder", layoutDisplayorder);
        values.put("SponsorlogoURL", sponsorlogoURL);
        values.put("Sponsorname", sponsorname);
        values.put("Sponsortype", sponsortype);
        values.put("Website", website);
        values.put("Address", Address);
        values.put("BoothNo", BoothNo);
        values.put("ContactNo", ContactNo);
        values.put("DisplayOrderInCategory", DisplayOrderInCategory);
        values.put("SponsorMultiImageURLs", SponsorMultiImageURLs);
        values.put("CountryName", CountryName);
        values.put("Description", Description);
        values.put("Email", Email);
        values.put("ViewType", viewType);
        return values;
    }

    /**
     * The cursor needs all sixteen columns. Fields not listed here keep their previous values.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("Instanceid"));
        layoutDisplayorder = c.getString(c.getColumnIndex("LayoutDisplayorder"));
        sponsorlogoURL = c.getString(c.getColumnIndex("SponsorlogoURL"));
        sponsorname = c.getString(c.getColumnIndex("Sponsorname"));
        sponsortype = c.getString(c.getColumnIndex("Sponsortype"));
        website = c.getString(c.getColumnIndex("Website"));
        Address = c.getString(c.getColumnIndex("Address"));
        BoothNo = c.getString(c.getColumnIndex("BoothNo"));
        ContactNo = c.getString(c.getColumnIndex("ContactNo"));
        DisplayOrderInCategory = c.getString(c.getColumnIndex("DisplayOrderInCategory"));
        SponsorMultiImageURLs = c.getString(c.getColumnIndex("SponsorMultiImageURLs"));
        CountryName = c.getString(c.getColumnIndex("CountryName"));
        Description = c.getString(c.getColumnIndex("Description"));
        Email = c.getString(c.getColumnIndex("Email"));
        viewType = c.getString(c.getColumnIndex("ViewType"));
    }

    // Upper-cased first letter of the last word of the sponsor's name.
    public String getIndicator() {
        // Example: "Gold Partner Co" gives lastIndex 12, value "CO", indicator "C". sponsorname
        // must be non-null and contain a non-whitespace character, or charAt(0) throws.
        String indicator = "";
        // Trimming first keeps a trailing space from being taken as the last space. Untrimmed,
        // "Acme " would give lastIndex 4, an empty tail, and an exception at charAt(0). Unlike
        // Speaker, the cut is taken from the trimmed name.
        String name = this.sponsorname.trim();
        int lastIndex = name.lastIndexOf(' ');
        String value = name.substring(lastIndex + 1, name.length()).toUpperCase();
        indicator = Character.toString(value.charAt(0));
        return indicator;
    }

}
