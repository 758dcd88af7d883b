/*
 * Carries a user's profile, including contact details, social handles, visibility settings and QR
 * image paths, and maps it to and from one database row. getContentValue and setObject use the
 * same column names, so a row written by one reads back into the same fields. The QR bitmap is
 * decoded on demand from a Base64 string and cached in memory only; it is never written to the
 * row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.inerativa.util.UtilClass;

public class ProfileUser {
    /**
     * userID starts as "1" rather than empty, so an object that is never filled in still carries
     * that id when saved.
     */
    public String userID = "1";
    public String firstName = "";
    public String lastName = "";
    public String imagePath = "";
    public String company = "";
    public String designation = "";
    public String contactNo = "";
    public String profile = "";
    public String isMessagingDisabled = "";
    public String isEmailDisabled = "";
    public String isPhoneNoDisabled = "";
    public String qRImagePath = "";
    public String RoleCode = "";
    public String state = "";
    public String Country = "";
    public String CountryID = "";
    public String city = "";
    public String isE2mUser = "";
    public String email = "";

    public String facebook = "";
    public String linkedIn = "";
    public String twitter = "";
    public String privateView = "";
    public String cannotView = "";

    public String isGameTNCApplied = "";
    public String MakeMeVisible = "";
    /**
     * Cached decode result. It is private and not part of the database row, so it is lost whenever
     * the object is rebuilt from a cursor.
     */
    private Bitmap QRbitmap = null;
    public String qRGamePath = "";

    public ProfileUser() {
    }

    /**
     * Stores the given string in qRImagePath, the field persisted as QrImagePath; imagePath is
     * left unchanged.
     */
    public void setUserImage(String imagePath) {
        qRImagePath = imagePath;
    }

    /*
     * Decodes the Base64 QR image once and returns the cached bitmap
     */
    public Bitmap getImageBitmapQRImage(String qrPath) {
        // The qrPath argument matters only until a decode succeeds: once QRbitmap is set, later
        // calls return it whatever path they pass. If the bytes come back null or anything throws,
        // the exception is swallowed, QRbitmap stays null, and the next call tries again.
        try {
            if (QRbitmap == null) {
                byte[] b = UtilClass.getInstance().getB64StringtoByteArray(
                        qrPath);
                if (b != null) {
                    QRbitmap = UtilClass.getInstance().getImage(b);
                }

            }
        } catch (Exception e) {

        }
        return QRbitmap;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("UserID", userID);
        // Column names are mostly the field names capitalised. The exceptions are RoleCode, saved
        // as RoleID, and isPhoneNoDisabled, saved as IsPhoneDisabled; setObject reads them back
        // from those same columns.
        values.put("RoleID", RoleCode);
        values.put("FirstName", firstName);
        values.put("LastName", lastName);
        values.put("ImagePath", imagePath);
        values.put("Company", company);
        values.put("Designation", designation);
        values.put("ContactNo", contactNo);
        values.put("Profile", profile);
        values.put("IsMessagingDisabled",
                isMessagingDisabled);
        values.put("IsEmailDisabled", isEmailDisabled);
        values.put("IsPhoneDisabled", isPhoneNoDisabled);
        values.put("IsGameTNCApplied", isGameTNCApplied);
        values.put("QrImagePath", qRImagePath);
        values.put("State", state);
        values.put("City", city);
        values.put("Country", Country);
        values.put("CountryID", CountryID);
        values.put("IsE2mUser", isE2mUser);
        values.put("Email", email);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("PrivateView", privateView);
        values.put("CannotView", cannotView);
        values.put("MakeMeVisible", MakeMeVisible);
        values.put("QrGamePath", qRGamePath);

        return values;
    }

    public void setObject(Cursor c) {

        // The cursor must already sit on a row that holds every column listed here; getColumnIndex
        // gives -1 for a missing name rather than failing at this point.
        userID = c.getString(c
                .getColumnIndex("UserID"));
        RoleCode = c.getString(c
                .getColumnIndex("RoleID"));
        firstName = c.getString(c
                .getColumnIndex("FirstName"));
        lastName = c.getString(c
                .getColumnIndex("LastName"));
        imagePath = c.getString(c
                .getColumnIndex("ImagePath"));
        company = c.getString(c
                .getColumnIndex("Company"));
        designation = c.getString(c
                .getColumnIndex("Designation"));
        contactNo = c.getString(c
                .getColumnIndex("ContactNo"));
        profile = c.getString(c
                .getColumnIndex("Profile"));
        isMessagingDisabled = c.getString(c
                .getColumnIndex("IsMessagingDisabled"));
        isEmailDisabled = c.getString(c
                .getColumnIndex("IsEmailDisabled"));
        isPhoneNoDisabled = c.getString(c
                .getColumnIndex("IsPhoneDisabled"));

        isGameTNCApplied = c.getString(c
                .getColumnIndex("IsGameTNCApplied"));
        qRImagePath = c.getString(c
                .getColumnIndex("QrImagePath"));
        state = c.getString(c
                .getColumnIndex("State"));
        city = c.getString(c
                .getColumnIndex("City"));
        Country = c.getString(c
                .getColumnIndex("Country"));
        CountryID = c.getString(c
                .getColumnIndex("CountryID"));
        isE2mUser = c.getString(c
                .getColumnIndex("IsE2mUser"));
        email = c.getString(c
                .getColumnIndex("Email"));
        facebook = c.getString(c
                .getColumnIndex("Facebook"));
        twitter = c.getString(c
                .getColumnIndex("Twitter"));
        linkedIn = c.getString(c
                .getColumnIndex("LinkedIn"));
        privateView = c.getString(c
                .getColumnIndex("PrivateView"));
        cannotView = c.getString(c
                .getColumnIndex("CannotView"));
        MakeMeVisible = c.getString(c
                .getColumnIndex("MakeMeVisible"));
        qRGamePath = c.getString(c
                .getColumnIndex("QrGamePath"));
        System.out.println("make make me visible == " + MakeMeVisible);
    }

}
