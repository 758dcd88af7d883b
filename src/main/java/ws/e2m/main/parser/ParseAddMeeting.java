/*
 * Reads an AddEditMeetings response: IsSuccess and Message are decrypted with a key that is
 * decrypted first, and each entry of the Meetings array becomes a Meeting. getMeeting copies the
 * entry's strings as received, without decryption, and renames several keys. It reformats the
 * meeting date and times, then combines them into start and end date-times. Exceptions in doParse
 * are printed and stop parsing, and date parse failures inside getMeeting yield empty strings.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Meeting;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddMeeting {
    /**
     * Replaced only when Meetings is an array; otherwise it is left as it was.
     */
    public ArrayList<Meeting> meetingList;
    public String eventID;
    public String IsSuccess,message, lastModifiedDate,StatusCode;

    public void doParse(String result, String eventID,  String key) {
        if (!UtilClass.isNullOrBlank(result)) {
            try {
                // The top-level object is read from AddEditMeetings, not from ResultSet as the
                // other parsers here do.
                JSONObject jsObj = new JSONObject(result).optJSONObject("AddEditMeetings");
                if (jsObj != null && !UtilClass.isNullOrBlank(key)) {
                    this.eventID =eventID;

                    //decryption key
                    String unlockKEY = EncryptionDecryption.decryptString(key, "default");
                    String str;
                    str = jsObj.optString("IsSuccess");
                    if (!UtilClass.isNullOrBlank(str)) {
                        IsSuccess = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----IsSuccess-----" + IsSuccess);
                    }
                    str = jsObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----Message-----" + message);
                    }

                    Meeting meet;

                    // Handled only as an array. Each object entry becomes one Meeting, and null
                    // entries are skipped.
                    JSONArray jsonA = jsObj.optJSONArray("Meetings");
                    if (jsonA != null) {
                        int len = jsonA.length();
                        meetingList = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = jsonA.optJSONObject(i);
                            if (obj != null) {
                                meet = this.getMeeting(obj, unlockKEY);
                                meetingList.add(meet);
                            }
                        }
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a Meeting from one entry, field by field. The order matters because the combined
     * start and end date-times read MeetingDate and the times, which are reformatted earlier in
     * this method.
     */
    private Meeting getMeeting(JSONObject obj, String unlockKEY) {
        String str;
        String result;
        Meeting meeting = new Meeting();

        //CreateDate
        str = obj.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(str)) {
           // CreateDate is kept as received; only the meeting date and times are reformatted.
           meeting.CreateDate = str;
        }
        
	//EventID
        str = obj.optString("EventID");
        // This eventID comes from the entry itself, not from the doParse argument.
        if (!UtilClass.isNullOrBlank(str)) {
           meeting.eventID = str;
        }
        
      //IsAccepted
        str = obj.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(str)) {
           meeting.IsAccepted = str;
        }
        
      //IsDeclined
        str = obj.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(str)) {
           meeting.IsDeclined = str;
        }
      //IsRescheduled
        str = obj.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(str)) {
           // The IsRescheduled key is stored in the IsReschedule field.
           meeting.IsReschedule = str;
        }
      // Rewrites year-month-day input as month/day/year. Locale.US keeps digits and AM/PM markers
      // in English whatever the device locale.
      SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
      SimpleDateFormat tofmt = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
      //meetingDate
      str = obj.optString("MeetingDate");
      if (!UtilClass.isNullOrBlank(str)) {
          // If parsing fails, result stays empty, so MeetingDate becomes an empty string instead
          // of staying null.
          result = "";
          try {
              result = tofmt.format(fmt.parse(str));
          } catch (ParseException e1) {
              e1.printStackTrace();
          }
          meeting.MeetingDate = result;
      }
      
      //MeetingDescription
      str = obj.optString("Description");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingDescription = str;
      }
      //MeetingEndTime
      fmt = new SimpleDateFormat("HH:mm",Locale.US);
      tofmt = new SimpleDateFormat("hh:mmaa",Locale.US);
      str = obj.optString("MeetingEndTime");
      if (!UtilClass.isNullOrBlank(str)) {
          result = "";
          try {
              result = tofmt.format(fmt.parse(str));
          } catch (ParseException e) {
              e.printStackTrace();
          }
          meeting.MeetingEndTime = result;
          
      }
      
      //MeetingID
      str = obj.optString("ID");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingID = str;
       
      }
      //MeetingStartTime
      str = obj.optString("MeetingStartTime");
      if (!UtilClass.isNullOrBlank(str)) {
          result = "";
          try {
              result = tofmt.format(fmt.parse(str));
          } catch (ParseException e) {
              e.printStackTrace();
          }
          meeting.MeetingStartTime = result;
          
      }
      
      //MeetingStartDateTime
      fmt = new SimpleDateFormat("MM/dd/yyyy hh:mmaa",Locale.US);
      tofmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
      // If MeetingDate or MeetingStartTime is still null, concatenation produces text containing
      // "null". That text fails to parse, leaving MeetingStartDateTime empty.
      str = meeting.MeetingDate+" "+meeting.MeetingStartTime;
      if (!UtilClass.isNullOrBlank(str)) {
          result = "";
          try {
              result = tofmt.format(fmt.parse(str));
          } catch (ParseException e) {
              e.printStackTrace();
          }
          meeting.MeetingStartDateTime = result;
         
      }
      //MeetingEndDateTime
      str = meeting.MeetingDate+" "+meeting.MeetingEndTime;
      if (!UtilClass.isNullOrBlank(str)) {
          result = "";
          try {
              result = tofmt.format(fmt.parse(str));
          } catch (ParseException e) {
              e.printStackTrace();
          }
          meeting.MeetingEndDateTime = result;
         
      }
      
      //MeetingStatus
      str = obj.optString("Status");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingStatus = str;
      }
    //MeetingTimeZone
      str = obj.optString("MeetingTimeZone");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingTimeZone = str;
      }
    //MeetingTitle
      str = obj.optString("Name");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingTitle = str;
      }
      //MeetingVenue
      str = obj.optString("Venue");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingVenue = str;
      }
      
      //Organiser
      str = obj.optString("Organiser");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.Organiser = str;
      }
    //OrganiserCompanyName
      str = obj.optString("OrganiserCompanyName");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.OrganiserCompanyName = str;
      }
    //OrganiserDesignation
      str = obj.optString("OrganiserDesignation");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.OrganiserDesignation = str;
      }
    //OrganiserName
      str = obj.optString("OrganiserName");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.OrganiserName = str;
      }
      
    //Receiver
      str = obj.optString("Receiver");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.Receiver = str;
      }
    //ReceiverCompanyName
      str = obj.optString("ReceiverCompanyName");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.ReceiverCompanyName = str;
      }
    //ReceiverDesignation
      str = obj.optString("ReceiverDesignation");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.ReceiverDesignation = str;
      }
    //ReceiverName
      str = obj.optString("ReceiverName");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.ReceiverName = str;
      }
      
      //RescheduledReason
      str = obj.optString("RescheduleReason");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.RescheduleReason = str;
      }
    //RescheduledDateTime
      str = obj.optString("RescheduledDateTime");
      // RescheduledDateTime is stored as received, with no reformatting, unlike MeetingDate.
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.RescheduledDateTime = str;
      }
    //RescheduledMeetingID
      str = obj.optString("RescheduledID");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.RescheduledMeetingID = str;
      }
      
      //Sender
      str = obj.optString("Sender");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.Sender = str;
      }
    //SenderCompanyName
      str = obj.optString("SenderCompanyName");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.SenderCompanyName = str;
      }
    //SenderDesignation
      str = obj.optString("SenderDesignation");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.SenderDesignation = str;
      }
    //SenderName
      str = obj.optString("SenderName");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.SenderName = str;
      }
      
    //StatusModifiedDate
      str = obj.optString("StatusModifiedDate");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.StatusModifiedDate = str;
      }
    //MeetingUpdateReason
      str = obj.optString("UpdateReason");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.UpdateReason = str;
      }
      str = obj.optString("OrganisedBy");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.OrganisedBy = str;
      }
      str = obj.optString("OrganiserUserImage");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.OrganiserUserImage = str;
      }
      str = obj.optString("ReceiverUserImage");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.ReceiverUserImage = str;
      }
      str = obj.optString("RequestedBy");
      if (!UtilClass.isNullOrBlank(str)) {
     
       meeting.RequestedBy = str;
      }
      str = obj.optString("RequestedTo");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.RequestedTo = str;
      }
      str = obj.optString("SenderUserImage");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.SenderUserImage = str;
      }

      // The VenueID key becomes MeetingVenueID.
      str = obj.optString("VenueID");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.MeetingVenueID = str;
      }
      
      //IsCanceled
      str = obj.optString("IsCanceled");
      if (!UtilClass.isNullOrBlank(str)) {
         meeting.IsCanceled = str;
      }
      
      // Prints each parsed Meeting through its toString.
      System.out.println("--meeting------"+meeting.toString()); 
         
       

        return meeting;
    }
}
