/*
 * Applies one meeting dataset for an event to the local database and converts meeting dates and
 * times into the forms stored on the model. doParseMeetings records the dataset's
 * LastModifiedDate, deletes the meetings whose IDs are listed in "Deleted", and passes the
 * meetings built from "Data" to the database handler. getMeeting copies most values from each JSON
 * object as they are. It reformats the meeting date and the start and end times, then joins them
 * into combined start and end date-times. quote and quoteList build the escaped SQL literals for
 * the delete.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingsParser {

	private ArrayList<Meeting> meetingList;
	public String deleted;
	String lastModifiedDate;
 /*
  * Parsing Meeting data using JSON Object
  */
	public void doParseMeetings(DataBaseHandler dbHandler, JSONObject meetingsDataset, String eventID) {

		// Read DataType
		String str = meetingsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		// Read LastModifiedDate
		lastModifiedDate = meetingsDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			// Stores the dataset's timestamp under the MEETING key for this event. This is skipped
			// when the value is blank or equals UtilClass.BLANK_DATE.
			dbHandler.insertLastUpdateTime("MEETING", lastModifiedDate, eventID,null);
		}

		// delete contents from deleted parameters
		str = meetingsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// The event ID and each comma-separated meeting ID become quoted literals, so "3,4"
			// yields MeetingID IN ('3','4').
			String sql = "DELETE FROM Meeting WHERE EventID=" + quote(eventID) + " AND MeetingID IN (" + quoteList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// Reading contents from Data parameter
		JSONArray listObj = meetingsDataset.optJSONArray("Data");
		// A missing or non-array Data value returns null here and leaves the database untouched
		// beyond the delete.
		if (listObj != null) {
			int size = listObj.length();
			meetingList = new ArrayList<Meeting>();
			for (int i = 0; i < size; i++) {
				// Non-object entries are skipped. Unlike the topic parsers, the eventID argument
				// is not copied onto each meeting here; the model's event comes from the entry's
				// own EventID key.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Meeting meeting = getMeeting(eachObj);
					meetingList.add(meeting);
					if (meetingList != null && !meetingList.isEmpty()) {						
						dbHandler.insertorupdateMeeting(meetingList);
					}

				}

			}
		}
	}
	private static String quote(String value) {
		// Doubles every single quote and wraps the result in quotes; a null value becomes the
		// literal 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Trims each comma-separated part and keeps only non-empty ones, so ",9 ," yields '9'.
	 */
	private static String quoteList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String part : csv.split(",")) {
			String id = part.trim();
			if (id.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(quote(id));
		}
		return sb.toString();
	}

	/*
	 * Builds a Meeting from one JSON entry, converting the date and time formats
	 */
	private Meeting getMeeting(JSONObject eachObj) {
		Meeting meeting = new Meeting();
		String str,result;


		// CreateDate, like StatusModifiedDate and RescheduledDateTime further down, is stored
		// exactly as received, without any format conversion.
		str = eachObj.optString("CreateDate");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.CreateDate = str;
		}
		
		// The entry's own EventID sets the model's event; the doParseMeetings argument is not used
		// for this.
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.eventID = str;
		}
		str = eachObj.optString("IsAccepted");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.IsAccepted = str;
		}
		str = eachObj.optString("IsDeclined");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.IsDeclined = str;
		}
		str = eachObj.optString("IsRescheduled");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.IsReschedule = str;
		}
		// MeetingDate arrives as yyyy-MM-dd and is stored as MM/dd/yyyy. If the value does not
		// parse, the stack trace is printed and MeetingDate is set to an empty string instead of
		// the raw text.
		SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat sTo = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		str = eachObj.optString("MeetingDate");
		if (!UtilClass.isNullOrBlank(str)) {
			result = "";
			try {
			    result = sTo.format(sFrom.parse(str));
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			meeting.MeetingDate = result;
		}

		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingDescription = str;
		}

		
		// Times are read in 24-hour HH:mm form and stored as 12-hour time with an AM/PM marker and
		// no space, so 14:30 becomes 02:30PM. The same pair of formats serves both the end and the
		// start time.
		SimpleDateFormat lFrom = new SimpleDateFormat("HH:mm", Locale.US);
		SimpleDateFormat lTo = new SimpleDateFormat("hh:mmaa", Locale.US);
		str = eachObj.optString("MeetingEndTime");
		if (!UtilClass.isNullOrBlank(str)) {
			result = "";
			try {
			    result = lTo.format(lFrom.parse(str));
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			meeting.MeetingEndTime = result;
		}

		
		// Several JSON keys map to differently named fields: ID to MeetingID, Name to
		// MeetingTitle, Description to MeetingDescription, Status to MeetingStatus and VenueID to
		// MeetingVenueID.
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingID = str;
		}

		// Uses the same HH:mm to hh:mmaa conversion as the end time, with an empty string on a
		// parse failure.
		str = eachObj.optString("MeetingStartTime");
		if (!UtilClass.isNullOrBlank(str)) {
			result = "";
			try {
			    result = lTo.format(lFrom.parse(str));
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			
			meeting.MeetingStartTime = result;
		}
		// mFrom matches the strings built from the converted fields above: the MM/dd/yyyy date, a
		// space, then the hh:mmaa time.
		SimpleDateFormat mFrom = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
		SimpleDateFormat mTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		// Must run after MeetingDate and MeetingStartTime have been converted. For example, a date
		// in MM/dd/yyyy form plus " 02:30PM" is turned into yyyy-MM-dd 14:30:00. If either part
		// was never set, the joined text contains null, fails to parse, and the field becomes an
		// empty string.
		str = meeting.MeetingDate+" "+meeting.MeetingStartTime;
		if (!UtilClass.isNullOrBlank(str)) {
			result = "";
			try {
			    result = mTo.format(mFrom.parse(str));
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			meeting.MeetingStartDateTime = result;
		}

		// Builds the end date-time the same way from the date and MeetingEndTime, so it depends on
		// both conversions having already run.
		str = meeting.MeetingDate+" "+meeting.MeetingEndTime;
		if (!UtilClass.isNullOrBlank(str)) {
			result = "";
			try {
			    result = mTo.format(mFrom.parse(str));
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			meeting.MeetingEndDateTime = result;
		}
		
		str = eachObj.optString("Status");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingStatus = str;
		}

		str = eachObj.optString("MeetingTimeZone");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingTimeZone = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingTitle = str;
		}

		str = eachObj.optString("Venue");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingVenue = str;
		}

		str = eachObj.optString("Organiser");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.Organiser = str;
		}

		str = eachObj.optString("OrganiserCompanyName");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.OrganiserCompanyName = str;
		}

		str = eachObj.optString("OrganiserDesignation");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.OrganiserDesignation = str;
		}

		str = eachObj.optString("OrganiserName");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.OrganiserName = str;
		}

		str = eachObj.optString("Receiver");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.Receiver = str;
		}

		str = eachObj.optString("ReceiverCompanyName");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.ReceiverCompanyName = str;
		}
		
		str = eachObj.optString("ReceiverDesignation");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.ReceiverDesignation = str;
		}

		str = eachObj.optString("ReceiverName");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.ReceiverName = str;
		}

		
		// RescheduledID is stored as RescheduledMeetingID, and earlier the IsRescheduled key fills
		// IsReschedule.
		str = eachObj.optString("RescheduleReason");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.RescheduleReason = str;
		}
		
		str = eachObj.optString("RescheduledDateTime");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.RescheduledDateTime = str;
		}
		
		str = eachObj.optString("RescheduledID");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.RescheduledMeetingID = str;
		}
		
		str = eachObj.optString("Sender");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.Sender = str;
		}

		str = eachObj.optString("SenderCompanyName");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.SenderCompanyName = str;
		}

		str = eachObj.optString("SenderDesignation");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.SenderDesignation = str;
		}
		
		str = eachObj.optString("SenderName");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.SenderName = str;
		}

		str = eachObj.optString("StatusModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.StatusModifiedDate = str;
		}
		
		str = eachObj.optString("UpdateReason");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.UpdateReason = str;
		}
		
		
		str = eachObj.optString("OrganisedBy");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.OrganisedBy = str;
		}

		str = eachObj.optString("OrganiserUserImage");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.OrganiserUserImage = str;
		}

		str = eachObj.optString("ReceiverUserImage");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.ReceiverUserImage = str;
		}
		
		str = eachObj.optString("RequestedBy");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.RequestedBy = str;
		}

		str = eachObj.optString("RequestedTo");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.RequestedTo = str;
		}

		str = eachObj.optString("SenderUserImage");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.SenderUserImage = str;
		}
		

		str = eachObj.optString("VenueID");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.MeetingVenueID = str;
		}
		
		

		// The acceptance, decline, reschedule and cancel flags are all kept as the raw strings
		// from the JSON, not converted to booleans.
		str = eachObj.optString("IsCanceled");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.IsCanceled = str;
		}

		str = eachObj.optString("TopicID");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.TopicID = str;
		}
		
		str = eachObj.optString("SubTopicID");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.SubTopicID = str;
		}
		str = eachObj.optString("Notes");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.Notes = str;
		}

		str = eachObj.optString("LocationText");
		if (!UtilClass.isNullOrBlank(str)) {
			meeting.LocationText = str;
		}
		return meeting;
	}

}
