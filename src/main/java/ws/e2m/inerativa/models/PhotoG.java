/*
 * Maps a photo wall post to and from a database row. The post holds a caption, category, file
 * path, like and comment counts, liked users and two dates.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PhotoG {
	/**
	 * eventID has no initializer and starts null, unlike the others. categoryName is not written
	 * or read by this class's database methods.
	 */
	public String ID = "", caption = "", category = "", 
			filepath = "",totalLike = "", totalComment = "",
			 likedUsers ="",userID = "", categoryName = "",
					 eventID,PublishedDate = "", createdDate = "";

	
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("ID", ID);
		values.put("Caption", caption);
		values.put("Category", category);
		values.put("FilePath", filepath);
		values.put("TotalLike", totalLike);
		values.put("TotalComment", totalComment);
		values.put("LikedUsers", likedUsers);
		// The user column is spelled UserId, and setObject reads the same spelling.
		values.put("UserId", userID);
		values.put("PublishedDate", PublishedDate);
		values.put("CreatedDate", createdDate);
		return values;
	}
	
	public void setObject(Cursor c) {
		eventID=c.getString(c.getColumnIndex("EventID"));
		ID=c.getString(c.getColumnIndex("ID"));
		caption=c.getString(c.getColumnIndex("Caption"));
		category=c.getString(c.getColumnIndex("Category"));
		filepath=c.getString(c.getColumnIndex("FilePath"));
		totalLike=c.getString(c.getColumnIndex("TotalLike"));
		// Like and comment counts come back as text, so callers must parse them before doing
		// arithmetic.
		totalComment = c.getString(c.getColumnIndex("TotalComment"));
		likedUsers = c.getString(c.getColumnIndex("LikedUsers"));
		userID=c.getString(c.getColumnIndex("UserId"));
		PublishedDate = c.getString(c.getColumnIndex("PublishedDate"));
		createdDate = c.getString(c.getColumnIndex("CreatedDate"));
		
	}
	
}
