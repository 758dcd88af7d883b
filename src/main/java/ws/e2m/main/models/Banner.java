/*
 * Holds a banner's IDs, name, interval, URL, image path text and image bytes, and maps them to and
 * from a database row. getBtimap turns the stored bytes into a Bitmap. The byte array goes to the
 * img column, so setObject must run, or blob be set, before getBtimap has bytes to work on.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.main.util.UtilClass;

public class Banner {
	public String eventID;
	public String bannerID = "";
	public String name = "";
	public String interval = ""; 
	public String url = "";
    public String BannerImagePathData = "";
    public byte[] blob = null;
    public Bitmap bmp = null;

	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventId",eventID );
		mContentValues.put("BannerId",bannerID );
		mContentValues.put("BannerName",name );
		mContentValues.put("BannerData",BannerImagePathData );
		mContentValues.put("Interval",interval );
		mContentValues.put("URL",url );
		mContentValues.put("img",blob );
		  
		return mContentValues;
	}
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventId"));
		bannerID = mCursor.getString(mCursor.getColumnIndex("BannerId"));
		name = mCursor.getString(mCursor.getColumnIndex("BannerName"));
		BannerImagePathData = mCursor.getString(mCursor.getColumnIndex("BannerData"));
		interval = mCursor.getString(mCursor.getColumnIndex("Interval"));
		url = mCursor.getString(mCursor.getColumnIndex("URL"));
		blob = mCursor.getBlob(mCursor.getColumnIndex("img"));
	}
	
	/**
	 * Passes blob to UtilClass's getPhoto, keeps the result in bmp and also returns it.
	 */
	public Bitmap getBtimap(){
		bmp = UtilClass.getInstance().getPhoto(blob);
		return bmp;
	}
	
}
