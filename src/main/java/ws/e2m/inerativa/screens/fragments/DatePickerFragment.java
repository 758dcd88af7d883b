/*
 * Shows a date picker limited to the current event's meeting activation window and reports the
 * chosen date to the target fragment. onCreate loads the event's meeting configuration and binds
 * the target as a DateInterface. onCreateDialog uses that configuration to set the minimum and
 * maximum dates, so it must run after onCreate. onDateSet then hands the date to the target in two
 * string formats.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.util.UtilClass;

public class DatePickerFragment extends DialogFragment implements OnDateSetListener {

    /**
     * Stays null when there is no target fragment, or when the target does not implement
     * DateInterface, because the ClassCastException is swallowed; no date is reported then.
     */
    public DateInterface dateInterface;
    DatePickerDialog datePickerDialog;
    int year, month, day, hour, min, sec;
    MeetingConfigurationAttendee meetingConfigurationAttendee;
    UtilClass util = UtilClass.getInstance();
    Calendar cal;
    DataBaseHandler dbHandler;
    long startDate, endDate;
    long currentDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The caller must set a target fragment before showing the dialog for the callback to
            // work.
            dateInterface = (DateInterface) getTargetFragment();
        } catch (ClassCastException e) {
        }
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        // The configuration is read here so that onCreateDialog can use the activation dates.
        meetingConfigurationAttendee = dbHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);
        dbHandler.close();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Only year, month and day seed the dialog, so it opens on today's date; hour, minute and
        // second are read but not passed on.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR);
        min = cal.get(Calendar.MINUTE);
        sec = cal.get(Calendar.SECOND);
        System.out.println("ActivationStartDate 1 " + meetingConfigurationAttendee.ActivationStartDate);
        System.out.println("ActivationEndDate 1 " + meetingConfigurationAttendee.ActivationEndDate);
        // Both activation dates are parsed with the "dd/MM/yyyy" pattern into milliseconds.
        startDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationStartDate, "dd/MM/yyyy");
        System.out.println("ActivationStartDate == " + startDate);
        endDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate, "dd/MM/yyyy");
        System.out.println("ActivationEndDate == " + endDate);

        // Formatting today and parsing it back with a day-only pattern drops the time, so 14:35
        // today becomes 00:00 today and comparisons are by day.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String timeStamp = sdf.format(date);
        try {
            date = sdf.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentDate = date.getTime();
        System.out.println("currentDate  == " + currentDate);

        // The minimum becomes the earlier of today and the activation start: a start in the past
        // stays, while a start of today or later is replaced by today.
        if (!(currentDate > startDate)) {
            startDate = currentDate;
        }

        System.out.println("startDate  == " + startDate);
        datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(startDate);
        datePickerDialog.getDatePicker().setMaxDate(endDate);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, final int year, final int month,
                          final int day) {
        // The picker's month is zero-based, so one is added. The "M/d/yyyy" string is run through
        // convertDateformat with matching input and output patterns, and a second call converts it
        // to "dd MMMM yyyy".
        String dt = UtilClass.convertDateformat(String.valueOf(month + 1) + "/" + String.valueOf(day) + "/" +
                String.valueOf(year), "MM/dd/yyyy", "MM/dd/yyyy");
        System.out.println("dttttt1 ==== " + dt);

        String requiredDate = UtilClass.convertDateformat(dt, "MM/dd/yyyy", "dd MMMM yyyy");
        System.out.println("requiredDate 1111 ==== " + requiredDate);
        if (dateInterface != null) {
            dateInterface.modifyDate(dt, requiredDate);
        }
    }

    /**
     * Gets the chosen date both in "MM/dd/yyyy" form and in "dd MMMM yyyy" form.
     */
    public interface DateInterface {
        public void modifyDate(String calDate, String dtFormated);
    }
}
