/*
 * Parses the "TopicDateTime" section of a response into MeetingDateTimeAvailibilty records and
 * replaces the stored availability rows through the given DataBaseHandler. doParse records
 * IsSuccess and Message on this object and in UtilClass's shared static fields, then opens the
 * database. It builds the list with getMeetingDateTimeAvailibilty for each detail entry, deletes
 * the old rows, inserts the new ones, and closes the handler. Values are read as plain text, and
 * only Date is reformatted.
 */
package ws.e2m.inerativa.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingDateTimeAvailibilty;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMeetingDateTimeAvailibilty {
    /**
     * Raw IsSuccess and Message strings from the response, also copied into UtilClass for code
     * that reads the shared status.
     */
    public String isSuccess, message;
    public ArrayList<MeetingDateTimeAvailibilty> dateTimeAvalibiltyList;

    /**
     * A blank response returns at once without opening the database; any exception is printed and
     * swallowed, so dateTimeAvalibiltyList may then be stale or only partly built.
     */
    public void doParse(String response, DataBaseHandler dbHandler) {
        boolean nullOrBlank = UtilClass.isNullOrBlank(response);
        try {
            if (!nullOrBlank) {
                JSONObject jresponse = new JSONObject(response);
                JSONObject resultSetObj = jresponse.optJSONObject("TopicDateTime");

                isSuccess = resultSetObj.optString("IsSuccess");
                message = resultSetObj.optString("Message");

                UtilClass.isSuccess = isSuccess;

                UtilClass.message = message;
                // Opened before parsing so the delete and insert run on an open handler; the
                // finally below closes it even when parsing or a database call throws.
                dbHandler.open();
                try {

                JSONArray listleadersObj = resultSetObj.optJSONArray("TopicDateTimeDetails");
                if (listleadersObj != null) {
                    dateTimeAvalibiltyList = new ArrayList<MeetingDateTimeAvailibilty>();
                    int size = listleadersObj.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject eachObj = listleadersObj.optJSONObject(i);
                        if (eachObj != null) {
                            MeetingDateTimeAvailibilty results = getMeetingDateTimeAvailibilty(eachObj);
                            dateTimeAvalibiltyList.add(results);

                        }
                    }
                    // Old rows are deleted before inserting, so the table is replaced by this
                    // response's entries; an empty array clears the table and inserts nothing.
                    dbHandler.deleteMeetingDateTimeAvaibility();
                    if (dateTimeAvalibiltyList != null && !dateTimeAvalibiltyList.isEmpty()) {
                        dbHandler.insertMeetingDateTimeAvaibility(dateTimeAvalibiltyList);
                    }
                } else {
                    // A single entry comes as an object instead of an array
                    dateTimeAvalibiltyList = new ArrayList<MeetingDateTimeAvailibilty>();
                    // If neither an array nor an object is present, the list stays empty and the
                    // stored rows are still deleted.
                    JSONObject eachObj = resultSetObj.optJSONObject("TopicDateTimeDetails");
                    if (eachObj != null) {
                        MeetingDateTimeAvailibilty results = getMeetingDateTimeAvailibilty(eachObj);
                        dateTimeAvalibiltyList.add(results);

                    }
                    dbHandler.deleteMeetingDateTimeAvaibility();
                    if (dateTimeAvalibiltyList != null && !dateTimeAvalibiltyList.isEmpty()) {
                        dbHandler.insertMeetingDateTimeAvaibility(dateTimeAvalibiltyList);
                    }
                }
                } finally {
                    dbHandler.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MeetingDateTimeAvailibilty getMeetingDateTimeAvailibilty(JSONObject eachObj) {
        MeetingDateTimeAvailibilty meetingDateTimeAvailibilty = new MeetingDateTimeAvailibilty();
        // New formatters are made on each call, so no SimpleDateFormat state is shared between
        // calls; Locale.US fixes the digits and symbols regardless of the device locale.
        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String value = eachObj.optString("Date");
        if (!UtilClass.isNullOrBlank(value)) {
            String result = "";
            try {
                // Converts year-month-day input to day/month/year output; if parsing fails, the
                // exception is printed and Date is set to the empty result rather than left unset.
                result = sTo.format(sFrom.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingDateTimeAvailibilty.Date = result;

        }
        // The remaining fields are copied as received, and only when non-blank.
        value = eachObj.optString("StartTime");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingDateTimeAvailibilty.StartTime = value;

        }
        value = eachObj.optString("EndTime");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingDateTimeAvailibilty.EndTime = value;

        }
        value = eachObj.optString("TimeSlot");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingDateTimeAvailibilty.TimeSlot = value;

        }
        value = eachObj.optString("DayName");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingDateTimeAvailibilty.DayName = value;

        }
        value = eachObj.optString("AvailableCount");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingDateTimeAvailibilty.AvailableCount = value;

        }
        value = eachObj.optString("DisableTimeSlots");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingDateTimeAvailibilty.DisableTimeSlots = value;

        }
        System.out.println("--meetingDateTimeAvailibilty ------" + meetingDateTimeAvailibilty.toString());
        return meetingDateTimeAvailibilty;
    }
}
