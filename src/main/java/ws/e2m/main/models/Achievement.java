/*
 * Holds one game attempt result and copies its six columns between a cursor row and ContentValues.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Achievement {
	/**
	 * eventID and userID start null while the other four start as empty strings, so a fresh object
	 * writes NULL for EventId and UserId.
	 */
	public String eventID, userID, attemptNo = "", gameType = "",
			stepName = "", TotalScore = "";

	public ContentValues getContentValue() {
		ContentValues initialValues = new ContentValues();
		initialValues.put("EventId", eventID);
		initialValues.put("UserId", userID);
		initialValues.put("AttemptNo", attemptNo);
		initialValues.put("GameType", gameType);
		initialValues.put("StepName", stepName);
		initialValues.put("TotalScore", TotalScore);
		return initialValues;
	}

	public void setObject(Cursor c) {
		eventID = c.getString(c.getColumnIndex("EventId"));
		userID = c.getString(c.getColumnIndex("UserId"));
		attemptNo = c.getString(c.getColumnIndex("AttemptNo"));
		gameType = c.getString(c.getColumnIndex("GameType"));
		stepName = c.getString(c.getColumnIndex("StepName"));
		TotalScore = c.getString(c.getColumnIndex("TotalScore"));

	}

}
