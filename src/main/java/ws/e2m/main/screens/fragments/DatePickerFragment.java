/*
 * Offers a date picker whose range runs from the meeting activation start to the activation end.
 * Both limits are read from the database for the current event, and the start is pulled back to
 * today when it is today or later. onCreate loads that configuration, so it must run before
 * onCreateDialog. The chosen date goes to the target fragment as two formatted strings.
 */
package ws.e2m.main.screens.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.util.UtilClass;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	DatePickerDialog datePickerDialog;
	/**
	 * Implemented by the target fragment, which receives the pick as MM/dd/yyyy and as a
	 * spelled-out dd MMMM yyyy string.
	 */
	public interface DateInterface{
		void modifyDate(String date, String requiredDate);
	}

	public DateInterface dateInterface;
	Calendar cal;

	int year, month, day, hour, min,sec;
	long startDate,currentDate,endDate;
	MeetingConfigurationAttendee meetingConfigurationAttendee;
	UtilClass util = UtilClass.getInstance();

	DataBaseHandler dbHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no target, dateInterface is null; a target of another type is ignored and also
		// leaves it null, so onDateSet then reports nothing.
		try {
			dateInterface = (DateInterface) getTargetFragment();
		} catch (ClassCastException e) {
		}

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		meetingConfigurationAttendee = dbHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);
		dbHandler.close();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);
		hour = cal.get(Calendar.HOUR);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);

		System.out.println("ActivationStartDate 1 "+meetingConfigurationAttendee.ActivationStartDate);
		System.out.println("ActivationEndDate 1 "+meetingConfigurationAttendee.ActivationEndDate);
		startDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationStartDate, "dd/MM/yyyy");
		System.out.println("ActivationStartDate == "+startDate);
		endDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate, "dd/MM/yyyy");
		System.out.println("ActivationEndDate == "+endDate);
		// Formatting today and parsing it back drops the time of day, so currentDate is local
		// midnight and compares fairly with startDate, which comes from a date without a time.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String timeStamp = sdf.format(date);
		try {
			date = sdf.parse(timeStamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		currentDate = date.getTime();
		System.out.println("currentDate  == "+currentDate);

		// never allow a minimum date later than today
		if(currentDate <= startDate){
			startDate = currentDate;
		}
		System.out.println("startDate  == "+startDate);

		datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
		datePickerDialog.getDatePicker().setMinDate(startDate);
		datePickerDialog.getDatePicker().setMaxDate(endDate);

		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are zero-based, so March arrives as 2 and is written as 3 before the
		// string is normalized.
		String dt = UtilClass.convertDateformat(
				String.valueOf(month + 1) + "/" + String.valueOf(day) + "/"
						+ String.valueOf(year), "MM/dd/yyyy", "MM/dd/yyyy");
		System.out.println("dttttt1 ==== "+dt);
		String requiredDate = UtilClass.convertDateformat(dt, "MM/dd/yyyy", "dd MMMM yyyy");
		System.out.println("requiredDate 1111 ==== "+requiredDate);

		if (dateInterface != null) {
			dateInterface.modifyDate(dt, requiredDate);
		}
	}
}
