/*
 * Holds one user's profile as plain string fields and moves it to and from a database row.
 * getContentValue packs the fields under fixed column names, and setObject reads the same names
 * back from a cursor that is already on a row. Some column keys differ from the field names, such
 * as RoleCode stored as RoleID and isPhoneNoDisabled as IsPhoneDisabled, so the two methods must
 * change together. A QR code image can also be decoded from a Base64 string through the shared
 * UtilClass instance; it is cached on the object and never stored in the row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.main.util.UtilClass;

public class ProfileUser
{

	/**
	 * Starts as "1" rather than empty, so a profile that is never loaded from a cursor still
	 * carries that user ID into getContentValue.
	 */
	public  String userID = "1";
	public  String firstName = "";
	public  String lastName = "";
	public  String imagePath = "";
	public  String company = "";
	public  String designation = "";
	public  String contactNo = "";
	public  String profile = "";
	public  String isMessagingDisabled = "";
	public  String isEmailDisabled = "";
	public  String isPhoneNoDisabled = "";
	public  String qRImagePath = "";
	public  String RoleCode = "";
	public  String state = "";
	public  String Country = "";
	public  String CountryID = ""; 
	public  String city = "";
	public  String isE2mUser = "";
	public  String email = "";
	public  String facebook = "";
	public  String linkedIn = "";
	public  String twitter = "";
	public  String privateView = "";
	public  String cannotView = "";
	public  String isGameTNCApplied = "";
	public String MakeMeVisible="";
	
	/**
	 * Cache for the decoded QR bitmap. Only getImageBitmapQRImage fills it, and it is not part of
	 * the stored row.
	 */
	private Bitmap QRbitmap = null;
	public  String qRGamePath = "";

	/**
	 * The value goes to qRImagePath, the field written under QrImagePath. It does not reset the
	 * cached bitmap.
	 */
	public void setUserImage(String imageval)
	{
		this.qRImagePath = imageval;
	}

	/**
	 * Decodes only while the cache is empty: the string is turned into bytes, the bytes into a
	 * bitmap, and the result is kept for later calls. Once a bitmap is cached the argument is
	 * ignored, so calling with string A and then string B returns A's image both times. Any
	 * exception is swallowed and the current cache, possibly null, is returned. A null byte array
	 * leaves the cache null, so the next call tries again.
	 */
	public Bitmap getImageBitmapQRImage(String imageString)
	{
		try
		{
			
			if (this.QRbitmap == null)
			{
				byte[] oRimageBits = UtilClass.getInstance()
						.getB64StringtoByteArray(imageString);
				if (oRimageBits != null)
					this.QRbitmap = UtilClass.getInstance().getImage(oRimageBits);
			}
		} catch (Exception e)
		{
		}

		return this.QRbitmap;
	}

	/**
	 * The column names here must match those read in setObject. Each of the 27 stored fields gets
	 * one key, and the cached bitmap is left out.
	 */
	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("UserID", userID);
		values.put("RoleID", RoleCode);
		values.put("FirstName", firstName);
		values.put("LastName", lastName);
		values.put("ImagePath", imagePath);
		values.put("Company", company);
		values.put("Designation", designation);
		values.put("ContactNo", contactNo);
		values.put("Profile", profile);
		values.put("IsMessagingDisabled", isMessagingDisabled);
		values.put("IsEmailDisabled", isEmailDisabled);
		values.put("IsPhoneDisabled", isPhoneNoDisabled);
		values.put("IsGameTNCApplied", isGameTNCApplied);
		values.put("QrImagePath", qRImagePath);
		values.put("State",state);
		values.put("City", city);
		values.put("Country", Country);
		values.put("CountryID", CountryID);
		values.put("IsE2mUser",isE2mUser);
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

	/**
	 * The cursor must already point at a row that has every listed column, since getColumnIndex
	 * returns -1 for an unknown name. Values from the row replace the field defaults, including
	 * the "1" in userID.
	 */
	public void setObject(Cursor c)
	{
		userID = c.getString(c.getColumnIndex("UserID"));
		RoleCode = c.getString(c.getColumnIndex("RoleID"));
		firstName = c.getString(c.getColumnIndex("FirstName"));
		lastName = c.getString(c.getColumnIndex("LastName"));
		imagePath = c.getString(c.getColumnIndex("ImagePath"));
		company = c.getString(c.getColumnIndex("Company"));
		designation = c.getString(c.getColumnIndex("Designation"));
		contactNo = c.getString(c.getColumnIndex("ContactNo"));
		profile = c.getString(c.getColumnIndex("Profile"));
		isMessagingDisabled = c.getString(c.getColumnIndex("IsMessagingDisabled"));
		isEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
		isPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneDisabled"));
		isGameTNCApplied = c.getString(c.getColumnIndex("IsGameTNCApplied"));
		qRImagePath = c.getString(c.getColumnIndex("QrImagePath"));
		state = c.getString(c.getColumnIndex("State"));
		city = c.getString(c.getColumnIndex("City"));
		Country= c.getString(c.getColumnIndex("Country"));
		CountryID  = c.getString(c.getColumnIndex("CountryID"));
		isE2mUser=c.getString(c.getColumnIndex("IsE2mUser"));
		email = c.getString(c.getColumnIndex("Email"));
		facebook=c.getString(c.getColumnIndex("Facebook"));
		twitter=c.getString(c.getColumnIndex("Twitter"));
		linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
		privateView = c.getString(c.getColumnIndex("PrivateView"));
		cannotView = c.getString(c.getColumnIndex("CannotView"));
		MakeMeVisible= c.getString(c.getColumnIndex("MakeMeVisible"));
		qRGamePath = c.getString(c.getColumnIndex("QrGamePath"));

		// Prints the visibility value just read to standard output.
		System.out.println("make make me visible == "+MakeMeVisible);
	}
}
