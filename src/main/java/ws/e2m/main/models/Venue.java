/*
 * Loads one venue's address, country, coordinates, floor map IDs and display settings from a
 * cursor row into public string fields; there is no method for writing them back.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class Venue {

    public String eventID = "";
    public String Address = "";
    public String City = "";
    public String CountryCode = "";
    public String FloorMapIDs = "";
    public String ID = "";
    public String IsPrimary = "";
    /**
     * Latitude and Longitude are text and must be parsed before any numeric use.
     */
    public String Latitude = "";
    public String Longitude = "";
    public String Venue = "";
    public String ZipCode = "";
    public String CountryName = "";
    public String PinColor = "";
    /**
     * ToolTipState starts as the text "False", but setObject replaces it with the row's
     * ToolTipState value.
     */
    public String ToolTipState = "False";


    /**
     * The cursor must contain all fourteen named columns.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        Address = c.getString(c.getColumnIndex("Address"));
        City = c.getString(c.getColumnIndex("City"));
        CountryCode = c.getString(c.getColumnIndex("CountryCode"));
        FloorMapIDs = c.getString(c.getColumnIndex("FloorMapIDs"));
        ID = c.getString(c.getColumnIndex("ID"));
        IsPrimary = c.getString(c.getColumnIndex("IsPrimary"));
        Latitude = c.getString(c.getColumnIndex("Latitude"));
        Longitude = c.getString(c.getColumnIndex("Longitude"));
        Venue = c.getString(c.getColumnIndex("Venue"));
        ZipCode = c.getString(c.getColumnIndex("ZipCode"));
        CountryName = c.getString(c.getColumnIndex("CountryName"));
        PinColor = c.getString(c.getColumnIndex("PinColor"));
        ToolTipState = c.getString(c.getColumnIndex("ToolTipState"));
    }
}
