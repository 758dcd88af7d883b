/*
 * Applies one message dataset from a JSON sync response to the local database: it records the
 * last-modified time, deletes message-list rows for the listed sender IDs, then builds and inserts
 * message details from Data and conversation summaries from LastMessageMapping. The details are
 * parsed first and held in msgDetailList so that each summary can copy its last message text and
 * time from the detail whose ID matches. Both sections accept either a JSON array or a single
 * object.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.MessageDetail;
import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMessageParser {

	String lastModifiedDate;
	String eventID;
	public ArrayList<MessageDetail> msgDetailList;
	public ArrayList<MessageList> msgList;
	public String deleted;
	/**
	 * Kept from doParseMessage so the private builders can look up attendees; it must be set
	 * before they run.
	 */
	DataBaseHandler dbHandler;

	/***
	 * @category Parse the Message dataset and store it in the DB
	 * @param dbHandler
	 * @param eventID
	 */
	public void doParseMessage(DataBaseHandler dbHandler, JSONObject messageDataset, String eventID, String userId) {
		// Set before any parsing because getMsgDetailList and getMsgList read these fields for
		// attendee lookups.
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		String str = messageDataset.optString("DataType");
		
		
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		lastModifiedDate = messageDataset.optString("LastModifiedDate");
		// The timestamp is recorded under the MESSAGE key unless it is blank or equal to the
		// placeholder BLANK_DATE.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("MESSAGE", lastModifiedDate, eventID, null);
		}
		
		
		str = messageDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = str;
			deleted = UtilClass.removeCommaAtEnd(deleted);
			System.out.println("-----Deleted-----" + deleted);
			// Removes the MsgList rows of this event whose SenderID is in the Deleted list, before
			// any new rows are inserted.
			String sql = "DELETE FROM MsgList WHERE "

			+ "EventID=\"" + eventID + "\" AND "

			+ "SenderID IN (" + GenericSpeakerParser.quoteIdList(deleted) + ")";
			System.out.println("------DELETED-" + sql);
			dbHandler.ExecuteRequest(sql);

		}
		
		
		// optJSONArray returns null when Data is absent or not an array, so a lone object is
		// handled in the else branch as a one-element list.
		JSONArray listObj = messageDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			msgDetailList = new ArrayList<MessageDetail>(size);
			JSONObject eachObj = null;

			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MessageDetail msgDetail = getMsgDetailList(eachObj);
					msgDetailList.add(msgDetail);
				}
			}
		} else {
			JSONObject eachObj = messageDataset.optJSONObject("Data");
			if (eachObj != null) {
				msgDetailList = new ArrayList<MessageDetail>(1);
				MessageDetail msgDetail = getMsgDetailList(eachObj);
				msgDetailList.add(msgDetail);
			}
		}
		/****** Insert MessageDetail into DB *****/
		if (msgDetailList != null) {
			for (MessageDetail msgD : msgDetailList) {
				dbHandler.insertMessageDetail(msgD);
			}

		}
		
		listObj = messageDataset.optJSONArray("LastMessageMapping");
		if (listObj != null) {
			int size = listObj.length();
			msgList = new ArrayList<MessageList>(size);
			JSONObject eachObj = null;

			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MessageList note = getMsgList(eachObj);
					// EventID and UserID come from the call arguments, not from the JSON entry.
					note.EventID = eventID;
					note.UserID = userId;
					msgList.add(note);
				}
			}
		} else {
			JSONObject eachObj = messageDataset.optJSONObject("LastMessageMapping");
			if (eachObj != null) {
				msgList = new ArrayList<MessageList>(1);
				MessageList note = getMsgList(eachObj);
				note.EventID = eventID;
				note.UserID = userId;
				msgList.add(note);
			}
		}
		
		if (msgList != null && !msgList.isEmpty()) {
			for (MessageList forum : msgList) {
				dbHandler.insertMessage(forum);
			}
		}
	}

	/***
	 * @category Get MessageDetails
	 * @param eachObj
	 * @return
	 */
	private MessageDetail getMsgDetailList(JSONObject eachObj) {
		MessageDetail msgList = new MessageDetail();
		Attendee mAttendee = null;

		String str;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.MessageID = str;
		}
		
		str = eachObj.optString("SenderID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.SenderID = str;
		}
		
		// Sender name and image are filled only when the attendee is already stored for this
		// event; otherwise they stay unset.
		if (!UtilClass.isNullOrBlank(msgList.SenderID)) {
			mAttendee = dbHandler.getAttendeeByID(eventID, msgList.SenderID);
		}
		if (mAttendee != null) {
			msgList.SenderName = mAttendee.attendeeName;
		}

		if (mAttendee != null) {
			msgList.SenderImage = mAttendee.attendeeImage;
		}
		
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.EventID = str;
		}
		
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.MessageContent = str;
		}
		
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.DateTime = str;
		}
		
		// ReceiverID is read after ParentID, so it wins when both are present and ParentID serves
		// only as a fallback.
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.ReceiverID = str;
		}
		
		str = eachObj.optString("ReceiverID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.ReceiverID = str;
		}
		System.out.println("--MSG Detail LIST------" + msgList.toString());
		return msgList;
	}

	/**
	 * Linear, case-insensitive search by MessageID through the details parsed in this call; it
	 * returns the first match, or null when the list is missing, empty or has no match.
	 */
	private MessageDetail getMessageDetail(String id) {
		if (msgDetailList != null && !msgDetailList.isEmpty()) {
			for (MessageDetail msgList :msgDetailList) {
				if (msgList.MessageID.equalsIgnoreCase(id)) {
					return 	msgList;
				}
			}
			return null;
		}
		return null;
	}

	/***
	 * @category Get MessagList
	 * @param eachObj
	 * @return
	 */
	private MessageList getMsgList(JSONObject eachObj) {
		MessageList msgList = new MessageList();
		Attendee mAttendee = null;
		MessageDetail objMessageDetail = null;
		String msgId = "";
		String str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.SenderID = str;
		}
		
		if (!UtilClass.isNullOrBlank(msgList.SenderID)) {
			mAttendee = dbHandler.getAttendeeByID(eventID, msgList.SenderID);
		}
		if (mAttendee != null) {
			msgList.SenderName = mAttendee.attendeeName;
			msgList.SenderImage = mAttendee.attendeeImage;
		}
		
		str = eachObj.optString("MessageID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgId = str;

		}
		// Example: Data [{ID:"m5", Name:"Hi"}] with mapping {MessageID:"M5"} gives LastMessage
		// "Hi" and that detail's DateTime, since the match ignores case.
		if (!UtilClass.isNullOrBlank(msgId)) {
			objMessageDetail = getMessageDetail(msgId);

		}
		if (objMessageDetail != null) {
			msgList.LastMessage = objMessageDetail.MessageContent;
			msgList.DateTime = objMessageDetail.DateTime;
		}

		
		// MessageCount is kept as the string sent; it is not parsed into a number.
		str = eachObj.optString("MessageCount");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.MessageCount = str;
		}
		return msgList;
	}
}
