/*
 * Holds one banner's text fields and its image bytes, and copies them to and from a SQLite row.
 * The raw bytes sit in blob, and getBtimap decodes them into a Bitmap on request.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.inerativa.util.UtilClass;

public class Banner {
	public String eventID,bannerID,name,interval,url,BannerImagePathData;
	public byte[] blob;
	public Bitmap bmp;
	
	public Banner(){
		bannerID = "";
		name = "";
		interval = "";
		url = "";
		BannerImagePathData="";
		blob = null;
		bmp = null;
	}
	
	/**
	 * Decodes blob again on every call through UtilClass.getPhoto and overwrites the cached bmp
	 * with the result.
	 */
	public Bitmap getBtimap(){
		bmp = UtilClass.getInstance().getPhoto(blob);
		return bmp;
	}
	
	public ContentValues getContentValue(){
		ContentValues values = new ContentValues();
		values.put("EventId",eventID);
		values.put("BannerId",bannerID);
		values.put("BannerName",name);
		values.put("BannerData",BannerImagePathData);
		values.put("Interval",interval);
		values.put("URL",url);
		// The image bytes go into the "img" column; bmp itself is never stored and must be rebuilt
		// after loading.
		values.put("img",blob);
		return values;
	}
	
	public void setObject(Cursor c){
		eventID=c.getString(c.getColumnIndex("EventId"));
		bannerID=c.getString(c.getColumnIndex("BannerId"));
		name=c.getString(c.getColumnIndex("BannerName"));
		BannerImagePathData=c.getString(c.getColumnIndex("BannerData"));
		interval=c.getString(c.getColumnIndex("Interval"));
		url=c.getString(c.getColumnIndex("URL"));
		// getBlob reads the bytes back, so getBtimap can decode them after a load.
		blob=c.getBlob(c.getColumnIndex("img"));
	}
}
