/*
 * Applies one event's session dataset from a JSON sync payload to the local database, along with
 * its taxonomy entries. doParseSession records the last-modified time and deletes sessions by
 * instance ID. It then maps each Data entry through getSession and writes the sessions in batches.
 * Finally it builds LayoutChild rows from TaxonomySet and replaces the event's stored layout
 * children of type "2" with them. getSession cuts dates down to their day part and turns 12-hour
 * times into 24-hour form before they are stored.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class GenericSessionParser {
	/**
	 * Working batch for session writes. In the array path it is cleared after every write.
	 */
	public ArrayList<Session> sessionList;
	private String deleted, lastModifiedDate;
	/**
	 * Taxonomy rows built from TaxonomySet. A null or empty list skips the layout replacement at
	 * the end of doParseSession.
	 */
	public ArrayList<LayoutChild> layoutChildList;

	public void doParseSession(DataBaseHandler dbHandler,
			JSONObject sessionsDataset, String eventID) {
		String str = sessionsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = sessionsDataset
				.optString("LastModifiedDate");
		// The SESSION timestamp is stored only when the date is present and differs from
		// UtilClass.BLANK_DATE.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("SESSION",
					lastModifiedDate, eventID, null);
		}

		str = sessionsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// InstanceId holds the session's ID field (see getSession), so the Deleted list is
				// matched against those IDs within this event only.
				String sql = "DELETE FROM Session"
						+ " WHERE EventId="
						+ quoteValue(eventID) + " AND InstanceId"
						+ " IN (" + toInList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}

		JSONArray listObj = sessionsDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			sessionList = new ArrayList<Session>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {

					Session session = getSession(eachObj);
					session.eventID = eventID;
					sessionList.add(session);
				}
				// This check sits outside the object test, so it also runs on non-object elements.
				// A batch is written at DATA_BLOCK_SIZE + 1 entries. At the last index the isEmpty
				// guard stops an empty list from being written.
				if (sessionList.size() > UtilClass.DATA_BLOCK_SIZE) {
					dbHandler.insertorUpdateSession(sessionList);
					sessionList.clear();
				} else if (i == size - 1 && !sessionList.isEmpty()) {
					dbHandler.insertorUpdateSession(sessionList);
					sessionList.clear();
				}
			}
		} else {
			JSONObject eachObj = sessionsDataset
					.optJSONObject("Data");
			// A single-object Data is written as a one-element list, and that element stays in
			// sessionList afterwards.
			if (eachObj != null) {
				sessionList = new ArrayList<Session>(1);
				Session session = getSession(eachObj);
				session.eventID = eventID;
				sessionList.add(session);
				dbHandler.insertorUpdateSession(sessionList);
			}
		}

		// Like Data, TaxonomySet may be an array or a single object. Each entry becomes a
		// LayoutChild tagged with eventID and layoutFor "2". Blank Key, Value or IsPrivate fields
		// keep their defaults.
		JSONArray taxonomySetObj = sessionsDataset
				.optJSONArray("TaxonomySet");
		if (taxonomySetObj != null) {
			int size = taxonomySetObj.length();
			layoutChildList = new ArrayList<LayoutChild>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = taxonomySetObj.optJSONObject(i);
				if (eachObj != null) {
					LayoutChild child = new LayoutChild();
					child.eventID = eventID;
					child.layoutFor = "2";
					str = eachObj.optString("Key");
					if (!UtilClass.isNullOrBlank(str)) {
						child.key = str;
					}

					str = eachObj.optString("Value");
					if (!UtilClass.isNullOrBlank(str)) {
						child.value = str;
					}

					str = eachObj.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(str)) {
						child.isPrivate = str;
					}
					layoutChildList.add(child);
				}
			}
		} else {
			JSONObject eachObj = sessionsDataset.optJSONObject("TaxonomySet");
			if (eachObj != null) {
				layoutChildList = new ArrayList<LayoutChild>(1);
				LayoutChild child = new LayoutChild();
				child.eventID = eventID;
				child.layoutFor = "2";
				str = eachObj.optString("Key");
				if (!UtilClass.isNullOrBlank(str)) {
					child.key = str;
				}

				str = eachObj.optString("Value");
				if (!UtilClass.isNullOrBlank(str)) {
					child.value = str;
				}

				str = eachObj.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(str)) {
					child.isPrivate = str;
				}
				layoutChildList.add(child);
			}
		}
		
		// Deleting before inserting makes TaxonomySet replace, not merge with, the event's stored
		// type "2" layout children. When nothing was parsed, the stored ones are kept.
		if(layoutChildList!=null && !layoutChildList.isEmpty()){
			dbHandler.deleteLayoutChild(eventID, "2");
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}
	}

	/**
	 * Double-quotes the event ID and doubles any inner double quotes. A null ID becomes "null".
	 */
	private static String quoteValue(String value) {
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Builds the IN list from the Deleted text. Integers stay bare, other items are single-quoted
	 * with quotes doubled, and empty items are dropped. For 5,'x', o'k the result is 5,'x','o''k'.
	 */
	private static String toInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			boolean quoted = v.length() >= 2 && v.startsWith("'") && v.endsWith("'");
			if (quoted) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (!quoted && v.matches("-?\\d+")) {
				sb.append(v);
			} else {
				sb.append('\'').append(v.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank JSON field into its Session field, and a blank or missing key leaves
	 * the Session default in place. Several keys land in differently named fields: ID goes to
	 * instanceId, Name to title, Offset to titleDisplayOrder and Attendees to attendee.
	 */
	private Session getSession(JSONObject eachObj) {

		Session session = new Session();
		String str = eachObj.optString("Attendees");
		if (!UtilClass.isNullOrBlank(str)) {
			session.attendee = str;
		}

		str = eachObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(str)) {
			session.cannotView = str;
		}

		str = eachObj.optString("ConferenceDetail");
		if (!UtilClass.isNullOrBlank(str)) {
			session.conferenceDetails = str;
		}

		// Parses the text with the pattern "yyyy-MM-dd HH:mm:ss" and keeps only the "yyyy-MM-dd"
		// part, dropping the time.
		str = eachObj.optString("EndDate");
		if (!UtilClass.isNullOrBlank(str)) {
			String enddate = UtilClass.convertDateFormat(str,
					"yyyy-MM-dd HH:mm:ss",
					"yyyy-MM-dd");
			session.endDate = enddate;
		}

		str = eachObj.optString("EndTime");
		// The time is trimmed and upper-cased first, so " 2:30 pm" ends in PM and goes to
		// convertfrom12hrto24hr. Values without AM or PM are kept as they are. If the conversion
		// throws, the trimmed upper-case text stays in endTime.
		if (!UtilClass.isNullOrBlank(str)) {
			try {
				session.endTime = str.trim();
				session.endTime = session.endTime.toUpperCase();
				if (session.endTime.endsWith("AM")
						|| session.endTime.endsWith("PM"))
					session.endTime = UtilClass
							.convertfrom12hrto24hr(session.endTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			session.instanceId = str;
		}

		str = eachObj.optString("Length");
		if (!UtilClass.isNullOrBlank(str)) {
			session.length = str;
		}

		str = eachObj.optString("Location");
		if (!UtilClass.isNullOrBlank(str)) {
			session.location = str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			session.parentID = str;
		}

		str = eachObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(str)) {
			session.privateView = str;
		}

		str = eachObj.optString("Speakers");
		if (!UtilClass.isNullOrBlank(str)) {
			session.speakers = str;
		}

		str = eachObj.optString("StartDate");
		if (!UtilClass.isNullOrBlank(str)) {
			String strdate = UtilClass.convertDateFormat(str,
					"yyyy-MM-dd HH:mm:ss",
					"yyyy-MM-dd");
			session.startDate = strdate;
		}

		str = eachObj.optString("StartTime");
		// Start time follows the same trim, upper-case and 12-to-24-hour path as the end time.
		if (!UtilClass.isNullOrBlank(str)) {
			try {
				session.startTime = str.trim();
				session.startTime = session.startTime.toUpperCase();
				if (session.startTime.endsWith("AM")
						|| session.startTime.endsWith("PM"))
					session.startTime = UtilClass
							.convertfrom12hrto24hr(session.startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			session.title = str;
		}

		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			session.type = str;
		}

		str = eachObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(str)) {
			session.typeName = str;
		}

		str = eachObj.optString("HasChild");
		if (!UtilClass.isNullOrBlank(str)) {
			session.hasChild = str;
		}

		str = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(str)) {
			session.isPrivate = str;
		}

		str = eachObj.optString("HasQA");
		if (!UtilClass.isNullOrBlank(str)) {
			session.qaEnabled = str;
		}

		str = eachObj.optString("RatingEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.ratingEnabled = str;
		}

		str = eachObj.optString("VotingEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.votingEnabled = str;
		}

		str = eachObj.optString("Offset");
		if (!UtilClass.isNullOrBlank(str)) {
			session.titleDisplayOrder = str;
		}

		str = eachObj.optString("ButtonOptions");
		if (!UtilClass.isNullOrBlank(str)) {
			session.ButtonOptions = str;
		}

		str = eachObj.optString("IsQAAutoPublish");
		if (!UtilClass.isNullOrBlank(str)) {
			session.IsQAAutoPublish = str;
		}

		str = eachObj.optString("QACommentEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.QACommentEnabled = str;
		}

		str = eachObj.optString("QADisplayUpvoteEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.QADisplayUpvoteEnabled = str;
		}

		str = eachObj.optString("QAUpvoteEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.QAUpvoteEnabled = str;
		}

		str = eachObj.optString("WaitlistCapacity");
		if (!UtilClass.isNullOrBlank(str)) {
			session.WaitlistCapacity = str;
		}

		str = eachObj.optString("WaitlistEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.WaitlistEnabled = str;
		}

		str = eachObj.optString("WaitlistCapacityRemaining");
		if (!UtilClass.isNullOrBlank(str)) {
			session.WaitlistCapacityRemaining = str;
		}

		str = eachObj.optString("Capacity");
		if (!UtilClass.isNullOrBlank(str)) {
			session.Capacity = str;
		}

		str = eachObj.optString("CapacityEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.CapacityEnabled = str;
		}

		str = eachObj.optString("CapacityRemaining");
		if (!UtilClass.isNullOrBlank(str)) {
			session.CapacityRemaining = str;
		}

		// CapacityDurationEnabled is stored in CapacityAvailiablityEnabled.
		str = eachObj.optString("CapacityDurationEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.CapacityAvailiablityEnabled = str;
		}

		str = eachObj.optString("CapacityStartDateTime");
		if (!UtilClass.isNullOrBlank(str)) {
			session.CapacityStartDateTime = str;
		}

		str = eachObj.optString("CapacityEndDateTime");
		if (!UtilClass.isNullOrBlank(str)) {
			session.CapacityEndDateTime = str;
		}
		
		// optJSONArray returns null when BannerImages is missing or not an array, and that null is
		// passed as is to getBannerImages.
		JSONArray bannerImages = eachObj
				.optJSONArray("BannerImages");
		session.uploadedImages = UtilClass.getBannerImages(bannerImages);

		return session;
	}

}
