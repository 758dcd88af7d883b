/*
 * Reads an UpdateMeetingStatus object from a JSON response. IsSuccess and Message are decrypted
 * with a key recovered from responseID, while getMeeting copies each element of the Meetings array
 * as plain text without decryption. getMeeting also reformats values: MeetingDate goes from
 * yyyy-MM-dd to MM/dd/yyyy, and the start and end times go from 24-hour to 12-hour with AM/PM. It
 * then joins date and time into yyyy-MM-dd HH:mm:ss start and end values. Exceptions in doParse
 * are swallowed; a date-format failure is printed and leaves an empty string.
 */
package ws.e2m.inerativa.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseUpdateMeeting {

	public ArrayList<Meeting> meetingList;
	public String eventID;
	public String lastModifiedDate;


	public String message;
	public String IsSuccess;
	public String StatusCode;

	public void doParse(String response, String eventID,String responseID) {
		if(!UtilClass.isNullOrBlank(response)){
			try {
				JSONObject jsonObj = new JSONObject(response);
				//parse UpdateMeetingStatus
				JSONObject jsoonTopicSetObj = jsonObj.optJSONObject("UpdateMeetingStatus");
				if(jsoonTopicSetObj != null){
					if(!UtilClass.isNullOrBlank(responseID)){
						this.eventID = eventID;
						// secureKey is used only for IsSuccess and Message; meeting fields are
						// never decrypted.
						String secureKey = EncryptionDecryption.decryptString(responseID, "default");
						//Parse IsSuccess
						String tmpstr = jsoonTopicSetObj.optString("IsSuccess");
						if(!UtilClass.isNullOrBlank(tmpstr)){
							this.IsSuccess = EncryptionDecryption.decryptString(tmpstr,secureKey); 
							System.out.println("-----IsSuccess-----"+IsSuccess);
						}

						//parse Message
						tmpstr = jsoonTopicSetObj.optString("Message");
						if(!UtilClass.isNullOrBlank(tmpstr)){
							this.message = EncryptionDecryption.decryptString(tmpstr,secureKey); 
							System.out.println("-----Message-----"+message);
						}

						//parse Meetings
						JSONArray jsonArray = jsoonTopicSetObj.optJSONArray("Meetings");
						if(jsonArray != null){
							int len = jsonArray.length();
							meetingList = new ArrayList<Meeting>(len);
							for(int i=0;i<len;i++){
								JSONObject eachObj = jsonArray.optJSONObject(i);
								if(eachObj != null){
									Meeting child =getMeeting(eachObj,secureKey);
									// Replaces any EventID that getMeeting copied from the meeting
									// object with the caller's eventID.
									child.eventID = eventID;
									meetingList.add(child);
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		
	}
	/**
	 * Builds one Meeting from a meeting object, renaming several keys on the way. A missing or
	 * blank key leaves that field at the Meeting default, except the two combined date-times,
	 * which are always assigned.
	 */
	private Meeting getMeeting(JSONObject eachObj,
			String secureKey) {
		Meeting meeting = new Meeting();
		String tmpstr  = eachObj.optString("CreateDate");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.CreateDate = tmpstr; 
		}
		tmpstr  = eachObj.optString("EventID");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.eventID = tmpstr; 
		}
		tmpstr  = eachObj.optString("IsAccepted");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.IsAccepted = tmpstr; 
		}
		tmpstr  = eachObj.optString("IsDeclined");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.IsDeclined = tmpstr; 
		}
		tmpstr  = eachObj.optString("IsRescheduled");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			// The JSON key IsRescheduled is stored in the field IsReschedule.
			meeting.IsReschedule = tmpstr; 
		}

		// Parses yyyy-MM-dd and rewrites it as MM/dd/yyyy, the form aFrom expects further down.
		SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd",java.util.Locale.US);
		SimpleDateFormat sTo = new SimpleDateFormat("MM/dd/yyyy",java.util.Locale.US);
		tmpstr  = eachObj.optString("MeetingDate");
		if(!UtilClass.isNullOrBlank(tmpstr)){

			// conDate stays empty when parsing fails, so a malformed MeetingDate becomes an empty
			// string rather than staying unset.
			String conDate = "";
			try {
				Date dttime = sFrom.parse(tmpstr);
				conDate = sTo.format(dttime);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			meeting.MeetingDate = conDate; 
		}

		tmpstr  = eachObj.optString("Description");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingDescription = tmpstr; 
		}

		// lFrom reads 24-hour time and lTo writes 12-hour time with a Locale.US marker and no
		// space, e.g. "14:30" becomes "02:30PM" and "00:05" becomes "12:05AM".
		SimpleDateFormat lFrom = new SimpleDateFormat("HH:mm",java.util.Locale.US);
		SimpleDateFormat lTo = new SimpleDateFormat("hh:mmaa",java.util.Locale.US);
		tmpstr  = eachObj.optString("MeetingEndTime");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			String conTime = "";

			try {
				Date dttime = lFrom.parse(tmpstr);
				conTime = lTo.format(dttime);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			meeting.MeetingEndTime = conTime; 
		}

		// The key ID is stored as MeetingID; likewise Description, Name, Status, RescheduledID and
		// VenueID map to MeetingDescription, MeetingTitle, MeetingStatus, RescheduledMeetingID and
		// MeetingVenueID.
		tmpstr  = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingID = tmpstr; 
		}

		tmpstr  = eachObj.optString("MeetingStartTime");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			String conTime = "";

			try {
				Date dttime = lFrom.parse(tmpstr);
				conTime = lTo.format(dttime);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			meeting.MeetingStartTime = conTime; 
		}
		// aFrom reverses the two conversions above: a MM/dd/yyyy date and a time such as
		// "02:30PM", joined by one space, parse back and print with time 14:30:00.
		SimpleDateFormat aFrom = new SimpleDateFormat("MM/dd/yyyy hh:mmaa",java.util.Locale.US);
		SimpleDateFormat aTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.US);
		// A null part appears in the joined string as the text "null", so the blank check rarely
		// skips; a missing or empty date or time then makes aFrom.parse fail, and the field
		// becomes an empty string.
		String strtDateTime = meeting.MeetingDate +" "+meeting.MeetingStartTime;
		if(!UtilClass.isNullOrBlank(strtDateTime)){
			String conDateTime = "";

			try {
				Date dttime = aFrom.parse(strtDateTime);
				conDateTime = aTo.format(dttime);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			meeting.MeetingStartDateTime = conDateTime; 
		}
		// The end date-time pairs the same MeetingDate with MeetingEndTime and uses the same
		// conversion.
		strtDateTime = meeting.MeetingDate +" "+meeting.MeetingEndTime;
		if(!UtilClass.isNullOrBlank(strtDateTime)){
			String conDateTime = "";

			try {
				Date dttime = aFrom.parse(strtDateTime);
				conDateTime = aTo.format(dttime);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			meeting.MeetingEndDateTime = conDateTime; 
		}

		tmpstr  = eachObj.optString("Status");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingStatus = tmpstr; 
		}
		tmpstr  = eachObj.optString("MeetingTimeZone");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingTimeZone = tmpstr; 
		}

		tmpstr  = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingTitle = tmpstr; 
		}

		tmpstr  = eachObj.optString("Venue");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingVenue = tmpstr; 
		}

		tmpstr  = eachObj.optString("Organiser");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.Organiser = tmpstr; 
		}
		tmpstr  = eachObj.optString("OrganiserCompanyName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.OrganiserCompanyName = tmpstr; 
		}
		tmpstr  = eachObj.optString("OrganiserDesignation");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.OrganiserDesignation = tmpstr; 
		}
		tmpstr  = eachObj.optString("OrganiserName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.OrganiserName = tmpstr; 
		}
		tmpstr  = eachObj.optString("Receiver");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.Receiver = tmpstr; 
		}
		tmpstr  = eachObj.optString("ReceiverCompanyName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.ReceiverCompanyName  = tmpstr; 
		}
		tmpstr  = eachObj.optString("ReceiverDesignation");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.ReceiverDesignation  = tmpstr; 
		}
		tmpstr  = eachObj.optString("ReceiverName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.ReceiverName  = tmpstr; 
		}
		tmpstr  = eachObj.optString("RescheduleReason");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.RescheduleReason = tmpstr; 
		}
		// RescheduledDateTime, like StatusModifiedDate, is kept exactly as received, without the
		// reformatting applied to MeetingDate and the times.
		tmpstr  = eachObj.optString("RescheduledDateTime");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.RescheduledDateTime  = tmpstr; 
		}
		tmpstr  = eachObj.optString("RescheduledID");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.RescheduledMeetingID  = tmpstr; 
		}
		tmpstr  = eachObj.optString("Sender");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.Sender  = tmpstr; 
		}
		tmpstr  = eachObj.optString("SenderCompanyName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.SenderCompanyName  = tmpstr; 
		}
		tmpstr  = eachObj.optString("SenderDesignation");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.SenderDesignation  = tmpstr; 
		}
		tmpstr  = eachObj.optString("SenderName");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.SenderName  = tmpstr; 
		}
		tmpstr  = eachObj.optString("StatusModifiedDate");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.StatusModifiedDate  = tmpstr; 
		}
		tmpstr  = eachObj.optString("UpdateReason");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.UpdateReason  = tmpstr; 
		}
		tmpstr  = eachObj.optString("OrganisedBy");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.OrganisedBy  = tmpstr; 
		}
		tmpstr  = eachObj.optString("OrganiserUserImage");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.OrganiserUserImage  = tmpstr; 
		}
		tmpstr  = eachObj.optString("ReceiverUserImage");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.ReceiverUserImage  = tmpstr; 
		}
		tmpstr  = eachObj.optString("RequestedBy");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.RequestedBy = tmpstr; 
		}
		tmpstr  = eachObj.optString("RequestedTo");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.RequestedTo = tmpstr; 
		}
		tmpstr  = eachObj.optString("SenderUserImage");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.SenderUserImage = tmpstr; 
		}
		tmpstr  = eachObj.optString("VenueID");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.MeetingVenueID = tmpstr; 
		}
		tmpstr  = eachObj.optString("IsCanceled");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			meeting.IsCanceled = tmpstr; 
		}
		System.out.println("--meeting------"+meeting.toString());
		return meeting;
	}


}
