/*
 * Reads the event-wide EventData object of a JSON response and routes each section to its own
 * parser, which writes to the database. It handles media wall comments, messages, comments,
 * meeting configuration and locations, booth paths, game badges and their items, details and
 * messages, topics, hashtags and their maps, the media wall, notes and bookmarks. doParse stores
 * the database handler, event ID and user ID in fields, and each private read helper uses them, so
 * the helpers can run only after doParse has set them. A blank response or a missing EventData has
 * no effect, and malformed JSON is caught and printed.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.util.UtilClass;

public class GenericUserServiceParser {

	private DataBaseHandler dbHandler;
	public String lastupdatedrevision;

	public String lastModifiedDate;
	public int size = 20;
	private String revisonno = "";
	public String eventID;
	public String userId;

	public GenericUserServiceParser() {

	}

	public void doParse(DataBaseHandler dbhandler, String response,
			String eventID, String Userid) {
		// A null or blank response is skipped before any JSON parsing is tried.
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject eventDataset = json.optJSONObject("EventData");
				// The shared fields are set only when EventData exists; if it is missing, values
				// from a previous call stay in place.
				if (eventDataset != null) {
					this.eventID = eventID;
					this.dbHandler = dbhandler;
					this.userId = Userid;
					
					this.revisonno = eventDataset.optString("RevisionNo");

					// The revision is recorded under "EVENT_DATA2" with the user slot fixed to
					// "0", so this timestamp is shared by all users of the event.
					if (!UtilClass.isNullOrBlank(revisonno)) {
						dbHandler.insertLastUpdateTime(
								"EVENT_DATA2",
								revisonno, eventID, "0");
					}
					
					JSONObject mJSONObject=null;
					
					// Each section is optional: optJSONObject yields null for a missing or
					// non-object key, and that section is skipped. The rest are processed in the
					// order written.
					mJSONObject = eventDataset
							.optJSONObject("MediawallComments");
					if (mJSONObject != null) {
						readMediaWallComments(mJSONObject);
					}
					
					mJSONObject = eventDataset
							.optJSONObject("Messages");
					if (mJSONObject != null) {
						readMessages(mJSONObject);
					}
					
					mJSONObject = eventDataset
							.optJSONObject("Comments");
					if (mJSONObject != null) {
						readComments(mJSONObject);
					}
					
					// Meeting configuration and locations use their own local variables, but the
					// null check and dispatch are the same as for the other sections.
					JSONObject meetingConfigdataaset = eventDataset
							.optJSONObject("MeetingConfigurationAttendee");
					if (meetingConfigdataaset != null) {
						readMeetingConfiguration(meetingConfigdataaset);
					}
					

					JSONObject meetingLocationdataaset = eventDataset
							.optJSONObject("MeetingLocations");
					if (meetingLocationdataaset != null) {
						readMeetingLocations(meetingLocationdataaset);
					}

					
					
					// Booth paths go to the way-finder parser, which also records its own
					// last-modified time.
					mJSONObject=eventDataset.optJSONObject("BoothPaths");
					if(mJSONObject!=null)
					{
						readBoothPaths(mJSONObject);
					}
					
					// The four game sections are dispatched one after another, each with only the
					// event ID.
					mJSONObject = eventDataset
							.optJSONObject("GameBadges");
					if (mJSONObject != null) {
						readGameBadges(mJSONObject);
					}

					mJSONObject = eventDataset
							.optJSONObject("GameBadgeItems");
					if (mJSONObject != null) {
						readGameBadgeItems(mJSONObject);
					}

					mJSONObject = eventDataset
							.optJSONObject("GameBadgeItemDetails");
					if (mJSONObject != null) {
						readGameBadgeItemDetails(mJSONObject);
					}

					mJSONObject = eventDataset
							.optJSONObject("GameMessages");
					if (mJSONObject != null) {
						readGameMessages(mJSONObject);
					}
					
					mJSONObject = eventDataset
							.optJSONObject("Topics");
					if (mJSONObject != null) {
						readTopics(mJSONObject);
					}
					
					mJSONObject = eventDataset
							.optJSONObject("HashTags");
					if (mJSONObject != null) {
						readHashTags(mJSONObject);
					}
					
					mJSONObject = eventDataset
							.optJSONObject("HashTagMaps");
					if (mJSONObject != null) {
						readHashTagMaps(mJSONObject);
					}
					
					mJSONObject = eventDataset
							.optJSONObject("Mediawall");
					if (mJSONObject != null) {
						readMediawall(mJSONObject);
					}
					

					// Notes and bookmarks come last, and they are written only when a real user ID
					// is present.
					mJSONObject = eventDataset.optJSONObject("Notes");
					if (mJSONObject != null) {
						readNotes(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("Bookmarks");
					if (mJSONObject != null) {
						readBookMarks(mJSONObject);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * The way-finder parser deletes, parses and inserts WayFinder rows for this event.
	 */
	private void readBoothPaths(JSONObject boothPathsDataset)
	{
		System.out.println("---------Reading BoothPaths --------------");
		GenericWayFinderParser parser=new GenericWayFinderParser();
		parser.doParseWayFinder(dbHandler, boothPathsDataset, eventID);
	}
	
	private void readMediaWallComments(JSONObject mediawallCommentsDataset) {
		System.out.println("---------Reading MediaWallComments Info--------------");
		GenericMediaWallCommentsParser parser = new GenericMediaWallCommentsParser();
		parser.doParseMediaWallComments(dbHandler, mediawallCommentsDataset, eventID);
	}
	
	private void readMessages(JSONObject messageDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericMessageParser parser = new GenericMessageParser();
		// Messages belong to a user, so a blank user ID or "0" skips them, e.g. a call with Userid
		// "0" stores no messages.
		if (!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)) {
			parser.doParseMessage(dbHandler, messageDataset, eventID, userId);
		}
	}

	private void readComments(JSONObject commentdataaset) {
		System.out.println("---------Reading Exhibitor Info--------------");
		GenericSocialWallCommentsParser parser = new GenericSocialWallCommentsParser();
		// Comments are stored per event with no user filter.
		parser.doParseComent(dbHandler, commentdataaset, eventID);
	}

	private void readMeetingConfiguration(JSONObject meetingConfigdataaset) {
		System.out
				.println("---------Reading Meeting Configuration Info--------------");
		// A new parser is created for each call, so no parser state carries over between
		// responses.
		GenericMeetingConfigurationParser parser = new GenericMeetingConfigurationParser();
		parser.doParseMeetingConfiguration(dbHandler, meetingConfigdataaset,
				eventID);
	}

	private void readMeetingLocations(JSONObject meetingLocationdataaset) {
		System.out
				.println("---------Reading Meeting Location Info--------------");
		GenericMeetingLocationParser parser = new GenericMeetingLocationParser();
		parser.doParseMeetingLocation(dbHandler, meetingLocationdataaset,
				eventID);
	}

	private void readGameBadges(JSONObject badgeDataset) {
		System.out.println("---------Reading GameBadges Info--------------");
		GenericGameBadgesParser parser = new GenericGameBadgesParser();
		// Each game parser gets the same handler and event ID, and none of them gets the user ID.
		parser.doParseBadges(dbHandler, badgeDataset, eventID);
	}

	private void readGameBadgeItems(JSONObject badgeItemsDataset) {
		System.out.println("---------Reading GameBadgeItems Info--------------");
		GenericGameBadgesItemsParser parser = new GenericGameBadgesItemsParser();
		parser.doParseBadgesItems(dbHandler, badgeItemsDataset, eventID);
	}

	private void readGameBadgeItemDetails(JSONObject badgeItemsDetailsDataset) {
		System.out
				.println("---------Reading GameBadgeItemDetails Info--------------");
		GenericGameBadgesItemDetailsParser parser = new GenericGameBadgesItemDetailsParser();
		parser.doParseBadgesItemDetails(dbHandler, badgeItemsDetailsDataset,
				eventID);
	}

	private void readGameMessages(JSONObject badgeMessageDataset) {
		System.out.println("---------Reading GameBadgeMessageInfo--------------");
		GenericGameBadgesMessageParser parser = new GenericGameBadgesMessageParser();
		parser.doParseBadgesMessage(dbHandler, badgeMessageDataset, eventID);
	}
	
	private void readHashTags(JSONObject hashtagDataset)
	{
		System.out.println("---------Reading HashTag Info--------------");
		GenericHashTagParser parser = new GenericHashTagParser();
		// Hashtags and hashtag maps go to separate parsers; hashtags are dispatched first.
		parser.doParseHashTage(dbHandler, hashtagDataset, eventID);
	}
	
	private void readHashTagMaps(JSONObject hashtagMapDataset)
	{
		System.out.println("---------Reading HashTagMaps Info--------------");
		GenericHashTagMapperParser parser = new GenericHashTagMapperParser();
		parser.doParseHashTagMapper(dbHandler, hashtagMapDataset, eventID);
	}
	
	private void readTopics(JSONObject topicDataset) {
		System.out.println("---------Reading Topics Info--------------");
		GenericTopicsParser parser = new GenericTopicsParser();
		parser.doParseTopic(dbHandler, topicDataset, eventID);
	}
	
	private void readNotes(JSONObject notesDataset) {
		System.out.println("---------Reading Notes Info--------------");
		GenericNotesParser parser = new GenericNotesParser();
		// The same user guard as in readMessages: notes are skipped for a blank user ID or "0".
		if (!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)) {
			parser.doParsNotes(dbHandler, notesDataset, eventID, userId);
		}
	}
	
	
	private void readBookMarks(JSONObject bookmarkDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser parser = new GenericBookMarkParser();
		// Bookmarks follow the same user guard as notes and messages.
		if (!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)) {
			parser.doParseBookmark(dbHandler, bookmarkDataset, eventID, userId);
		}
	}
	
	private void readMediawall(JSONObject mediawallDataset) {
		System.out.println("---------Reading MediaWall Info--------------");
		GenericMediaWallParser parser = new GenericMediaWallParser();
		// The media wall section is event-wide and has no user check.
		parser.doParseMediaWall(dbHandler, mediawallDataset, eventID);
	}
	
}
