/*
 * Parses a TopicDateTime response into date and time availability rows and replaces the stored
 * rows through DataBaseHandler. doParse publishes IsSuccess and Message both on this parser and in
 * UtilClass's shared fields, then opens the database. It converts each TopicDateTimeDetails entry
 * with getMeetingDateTimeAvailibilty, deletes the old rows, inserts the new ones when there are
 * any, and closes the database in a finally block. Values are read as plain text; no decryption is
 * applied here.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.util.UtilClass;

public class ParseMeetingDateTimeAvailibilty {

    public  ArrayList<MeetingDateTimeAvailibilty> dateTimeAvalibiltyList;

    public  String isSuccess;
    public  String message;
    public  void doParse(String response,DataBaseHandler dbHandler) {

        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject resultSetObj;
            JSONObject exhibitorSetObj;
            try {
                resultSetObj = new JSONObject(response);

                // If TopicDateTime is missing this is null and the next line throws. The outer
                // catch then ends the call before the database is opened or the shared fields
                // change.
                exhibitorSetObj = resultSetObj
                        .optJSONObject("TopicDateTime");
                isSuccess = exhibitorSetObj.optString("IsSuccess");
                message = exhibitorSetObj.optString("Message");
                // Copied into UtilClass's shared fields, so other code can read the status of the
                // latest parse even though this method returns nothing.
                UtilClass.isSuccess = isSuccess;
                UtilClass.message = message;

                // Must be opened before the delete and insert below. close is always reached once
                // it is open.
                dbHandler.open();
                try {
                JSONArray listleadersObj = exhibitorSetObj
                        .optJSONArray("TopicDateTimeDetails");
                if (listleadersObj != null) {

                    dateTimeAvalibiltyList = new ArrayList<>();
                    int size = listleadersObj.length();

                    for (int i = 0; i < size; i++) {
                        JSONObject eachObj = listleadersObj
                                .optJSONObject(i);
                        if (eachObj != null) {
                            MeetingDateTimeAvailibilty results = getMeetingDateTimeAvailibilty(eachObj);
                            dateTimeAvalibiltyList.add(results);
                        }
                    }

                    // The delete runs only after every entry has been converted, so an exception
                    // while building the list leaves the stored rows untouched.
                    dbHandler.deleteMeetingDateTimeAvaibility();
                    // An empty array still clears the table; the insert is skipped so no empty
                    // batch is written.
                    if(dateTimeAvalibiltyList!=null && !dateTimeAvalibiltyList.isEmpty()){
                        dbHandler.insertMeetingDateTimeAvaibility(dateTimeAvalibiltyList);
                    }


                }else{
                    // a single entry may come as an object instead of an array
                    JSONObject eachObj = exhibitorSetObj
                            .optJSONObject("TopicDateTimeDetails");
                    // With neither an array nor an object under TopicDateTimeDetails the list
                    // stays empty, and the delete below still runs and clears the stored rows.
                    dateTimeAvalibiltyList = new ArrayList<>();
                    if(eachObj != null){

                        MeetingDateTimeAvailibilty results = getMeetingDateTimeAvailibilty(eachObj);
                        dateTimeAvalibiltyList.add(results);

                    }

                    dbHandler.deleteMeetingDateTimeAvaibility();
                    if(dateTimeAvalibiltyList!=null && !dateTimeAvalibiltyList.isEmpty()){
                        dbHandler.insertMeetingDateTimeAvaibility(dateTimeAvalibiltyList);
                    }

                }
                } finally {
                    // Reached whether the conversion, delete or insert succeeds or throws. Any
                    // exception then falls through to the outer catch, which only prints it.
                    dbHandler.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds one row. Date is reformatted, and the remaining fields are copied as given, each left
     * unset when blank or missing.
     */
    private MeetingDateTimeAvailibilty getMeetingDateTimeAvailibilty(JSONObject eachObj) {

        MeetingDateTimeAvailibilty meetingDateTimeAvailibilty = new MeetingDateTimeAvailibilty();

        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        String str = eachObj.optString("Date");
        if (!UtilClass.isNullOrBlank(str)) {
            String result = "";
            try {
                // Reorders the server's yyyy-MM-dd text into dd/MM/yyyy. If parsing fails, the
                // trace is printed and Date is set to an empty string rather than left unset.
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingDateTimeAvailibilty.Date = result;
        }
        str = eachObj.optString("StartTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingDateTimeAvailibilty.StartTime = str;
        }

        str = eachObj.optString("EndTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingDateTimeAvailibilty.EndTime = str;
        }
        str = eachObj.optString("TimeSlot");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingDateTimeAvailibilty.TimeSlot = str;
        }
        str = eachObj.optString("DayName");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingDateTimeAvailibilty.DayName = str;
        }
        str = eachObj.optString("AvailableCount");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingDateTimeAvailibilty.AvailableCount = str;
        }
        str = eachObj.optString("DisableTimeSlots");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingDateTimeAvailibilty.DisableTimeSlots = str;
        }

        System.out.println("--meetingDateTimeAvailibilty ------" + meetingDateTimeAvailibilty.toString());

        return meetingDateTimeAvailibilty;
    }
}
