/*
 * Lets the user pick a new date and time for a stored meeting and sends the change to the server.
 * onCreateView binds and brands the views, reads the meeting ID and tab type from the arguments,
 * and then calls setAllData. setAllData loads the meeting, works out the allowed date range and
 * the selectable times from the event's meeting configuration, and fills the fields that are later
 * sent. The date row and the time rows open single-choice list dialogs, built by openNewDateDialog
 * and openNewTimeDialog, which write the choice into sendDate or a time text view. dataSubmit
 * reads those values, checks them, and runs MeetingSubmitTask; on success it removes the old
 * meeting from the database and the device calendar and opens the meeting list.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements DatePickerFragment.DateInterface so modifyDate can receive a picked date, and
 * OnClickListener so one onClick serves the date row and the three time rows.
 */
public class Reschedule_dialog extends DialogFragment implements
DatePickerFragment.DateInterface, OnClickListener{

	public UtilClass util;
	View rootView;
	RelativeLayout header, rl_date;
	/**
	 * Values gathered by setAllData and dataSubmit and passed, among others, as the positional
	 * string arguments of MeetingSubmitTask.
	 */
	String eventId, title, meetingDate, meetingstartTM, meetingendTM, 
	venueID, desc, RequestedBy, RequestedTo,
	IsReschedule, RescheduleReason, MeetingID, locName;

	ImageView img_cross;

	TextView tv_date_reschedule, tv_startTime_reschedule, tv_endTime_reschedule;
	EditText et_desc_reschedule;

	Button btn_submit_reshedule;

	MainHome_Activity activity;
	/**
	 * Meeting to reschedule, taken from the MEETINGID argument; stays null when the argument is
	 * missing or empty.
	 */
	String meetingID;
	/**
	 * Tab that opened the dialog; setAllData uses the values 2 and 3 to decide who becomes
	 * RequestedTo.
	 */
	int tabType;
	public Context context;

	DataBaseHandler dbHandler;

	/**
	 * Selectable times in hh:mma form, rebuilt by setAllData from the activation window and shared
	 * by all three time rows.
	 */
	ArrayList<String> timeList = new ArrayList<String>();
	RelativeLayout rl_time, rl_time_n, rl_start, rl_end;
	private LinearLayout ll_st_ed_time;
	TextView tv_time;

	/**
	 * Original date and times of the meeting, compared in dataSubmit to reject a submission that
	 * changes nothing.
	 */
	String txt_date, txt_starttime, txt_endtime;

	/**
	 * Last chosen positions in the date and time lists; they preselect a row when a picker reopens
	 * and are what the cancel button applies.
	 */
	int selectedDateIndex = 0, selectedTimeIndex = 0;
	public String timeZone;
	public TextView tv_zone, tv_zoneName;
	/**
	 * The picker dialog currently open; each opener replaces it, and the item and cancel handlers
	 * dismiss it.
	 */
	AlertDialog dialog;
	public MeetingConfiguration meetingConfiguration;

	/**
	 * Holds the ActivationStartDate in day/month/year form in setAllData, and is later overwritten
	 * by onClick with the first selectable date in MMM dd yyyy form.
	 */
	String startDateStr;
	String endDateStr;
	private String stTime;
	private String edTime;
	/**
	 * Activation start and end dates in MMM dd yyyy form, used by the date row to bound the
	 * choice.
	 */
	private String st_date, en_date;
	/**
	 * Meeting date in MM/dd/yyyy form as it is sent; starts as the stored date and is replaced by
	 * modifyDate or the date picker.
	 */
	String sendDate;

	/**
	 * Activation start and end times of day in HH:mm:ss form, cut from Date.toString after the
	 * offset is applied.
	 */
	private String stId, enid;
	long startDate;
	long endDate;
	long currentDate;
	/**
	 * Step in minutes between entries of timeList; 15 when the configured slot is "0".
	 */
	private Integer timeslot;
	int starthour ;
	int startmin ;
	public String startMeetingTimeSend;
	public String endMeetingTimeSend ;
	private String requiredTime;
	int endhour ;
	int endmin ;
	String MeetingTimeZoneID;
	String endTime;
	String startTime;
	long startDt;
	long endDt;
	String set_stTime;
	String set_etTime;
	private String st_time;
	private String en_time;
	Meeting tempMeeting  ;
	/**
	 * Inflates the layout, opens the database, loads the current event's meeting configuration and
	 * reads the arguments before wiring listeners, so setAllData can fill the views at the end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reschedule_dialog, container, false);
		this.util = UtilClass.getInstance();
		this.context = getActivity();
		activity = (MainHome_Activity)getActivity();
		this.dbHandler=DataBaseHandler.getInstance(getActivity());
		// The database is opened before the configuration lookup, which reads from it.
		this.dbHandler.open();
		this.meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Only a non-empty MEETINGID is kept; otherwise meetingID stays null and setAllData
			// loads no meeting.
			if (bundle.containsKey("MEETINGID")) {
				if(bundle.getString("MEETINGID")!=null && 
						bundle.getString("MEETINGID").length()>0)
					meetingID=bundle.getString("MEETINGID");
			}
			if (bundle.containsKey("TABTYPE")) {
				tabType=bundle.getInt("TABTYPE");
			}
		}

		header = (RelativeLayout)rootView.findViewById(R.id.header);
		rl_date = (RelativeLayout)rootView.findViewById(R.id.rl_date);

		rl_time = (RelativeLayout)rootView.findViewById(R.id.rl_time);
		// Both time layouts start hidden; setAllData shows one of them according to the configured
		// time slot.
		rl_time.setVisibility(View.GONE);
		rl_time_n = (RelativeLayout)rootView.findViewById(R.id.rl_time_n);
		rl_time_n.setOnClickListener(this);

		ll_st_ed_time = (LinearLayout)rootView.findViewById(R.id.ll_st_ed_time);
		ll_st_ed_time.setVisibility(View.GONE);
		tv_time = (TextView)rootView.findViewById(R.id.tv_time);
		rl_start = (RelativeLayout)rootView.findViewById(R.id.rl_start);
		rl_start.setOnClickListener(this);
		rl_end = (RelativeLayout)rootView.findViewById(R.id.rl_end);
		rl_end.setOnClickListener(this);

		tv_date_reschedule = (TextView)rootView.findViewById(R.id.tv_date_reschedule);
		tv_startTime_reschedule = (TextView)rootView.findViewById(R.id.tv_startTime_reschedule);
		tv_endTime_reschedule = (TextView)rootView.findViewById(R.id.tv_endTime_reschedule);
		et_desc_reschedule = (EditText) rootView.findViewById(R.id.et_desc_reschedule);
		btn_submit_reshedule = (Button) rootView.findViewById(R.id.btn_submit_reschedule);
		tv_zoneName = (TextView) rootView.findViewById(R.id.tv_zoneName);
		tv_zone = (TextView) rootView.findViewById(R.id.tv_zone);
		img_cross = (ImageView)rootView.findViewById(R.id.img_cross);
		img_cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		tv_date_reschedule.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		tv_startTime_reschedule.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		tv_endTime_reschedule.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		btn_submit_reshedule.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		tv_time.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		tv_zone.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)getActivity().findViewById(R.id.txt_topHeading)).setText("Reschedule");
		rl_date.setOnClickListener(this);

		btn_submit_reshedule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tracking event is recorded on every tap, before any check runs.
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", " Rescheduled Invitation", null);
				String st = "";
				// The trimmed description becomes the reschedule reason; blank input sends an
				// empty string.
				if(!UtilClass.isNullOrBlank(et_desc_reschedule.getText().toString().trim())){
					st = et_desc_reschedule.getText().toString().trim();
				}
				RescheduleReason = st;
				// Network is checked here and again inside dataSubmit.
				if(UtilClass.isNetworkAvailable(getActivity())){
					dataSubmit();
				}
				else{
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		});
		img_cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		// Runs last, after every view is bound, because it writes into them.
		setAllData(meetingID);
		return rootView;
	}

	/**
	 * Loads the meeting from the database and, when found, fills the views, computes the allowed
	 * time range and timeList from meetingConfiguration, and sets every field dataSubmit sends;
	 * when no meeting is found nothing is filled.
	 */
	public void setAllData(String meetingID) {
		Meeting meeting = null;
		// The lookup runs whenever meetingID is not null.
		if(!TextUtils.isEmpty(meetingID) || meetingID != null){
			meeting = dbHandler.getSpecificMeeting(util.currentevents.eventID, meetingID);
			// Kept so the success callback in dataSubmit can remove the old entry from the device
			// calendar.
			tempMeeting =meeting;
		}

		if(meeting != null){
			if(!UtilClass.isNullOrBlank(meeting.MeetingDate)){
				// The stored date is in MM/dd/yyyy form and is shown in the event's own date
				// format.
				tv_date_reschedule.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", 
						((MainHome_Activity)getActivity()).util.currentevents.dateFormat));
			}
			tv_startTime_reschedule.setText(meeting.MeetingStartTime);
			tv_endTime_reschedule.setText(meeting.MeetingEndTime);
			tv_time.setText(meeting.MeetingStartTime.trim() + " - " + meeting.MeetingEndTime.trim());

			txt_date = meeting.MeetingDate;
			txt_starttime = meeting.MeetingStartTime;
			txt_endtime = meeting.MeetingEndTime;
			locName = meeting.MeetingVenue;
			System.out.println(" meetingConfiguration.ActivationStartTime == "+meetingConfiguration.ActivationStartTime);
			System.out.println(" meetingConfiguration.ActivationEndTime == "+meetingConfiguration.ActivationEndTime);
			String startTime = meetingConfiguration.ActivationStartTime;
			String endTime = meetingConfiguration.ActivationEndTime;

			try {
				// The activation start time is converted to 24-hour form and split on the colon; a
				// result such as 14:30 gives starthour 14 and startmin 30.
				String stTime = UtilClass.convertfrom12hrto24hr(startTime);
				if(!UtilClass.isNullOrBlank(stTime)){
					String id1 = null, id2 = null;
					String [] startTimes = stTime.split("\\:");
					if (startTimes.length>0){
						id1=startTimes[0];
						id2 = startTimes[1];
					}
					starthour = Integer.parseInt(id1.toString());
					startmin = Integer.parseInt(id2.toString());
				}

				String enTime = UtilClass.convertfrom12hrto24hr(endTime);
				if(!UtilClass.isNullOrBlank(enTime)){
					String id1 = null, id2 = null;
					String [] endTimes = enTime.split("\\:");
					if (endTimes.length>0){
						id1=endTimes[0];
						id2 = endTimes[1];
					}
					endhour = Integer.parseInt(id1.toString());
					endmin = Integer.parseInt(id2.toString());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Slot "0" means free start and end choices, shown as two rows and stepping by 15
			// minutes; any other value is the slot length in minutes and shows one combined row. A
			// blank slot leaves timeslot null and both rows hidden.
			if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)){
				if ( meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")){
					rl_time.setVisibility(View.GONE);
					ll_st_ed_time.setVisibility(View.VISIBLE);
					timeslot = 15;
				}else{
					rl_time.setVisibility(View.VISIBLE);
					ll_st_ed_time.setVisibility(View.GONE);
					timeslot = Integer.parseInt(meetingConfiguration.TimeSlot);
				}
			}


			String offset = meetingConfiguration.OffSet;


			try {
				// The activation window and timeList are built only when an offset is configured.
				if(!UtilClass.isNullOrBlank(offset)){

					// Split on the slash into day, month and year; the month is reduced by one
					// because Calendar months start at zero.
					startDateStr = meetingConfiguration.ActivationStartDate; // in dd/mm/yy format
					String [] startDates = startDateStr.split("\\/");
					int st_dd  = 0, st_mm = 0, st_yy = 0;
					st_dd  = Integer.parseInt(startDates[0]);
					st_mm = Integer.parseInt(startDates[1]) - 1;
					st_yy = Integer.parseInt(startDates[2]);
					// The default zone is set to UTC so that Date.toString below prints UTC
					// fields; tz restores the earlier zone once the list is built.
					TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
					Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					calStart.set(Calendar.DATE, st_dd);
					calStart.set(Calendar.MONTH, st_mm);
					calStart.set(Calendar.YEAR, st_yy);
					calStart.set(Calendar.HOUR_OF_DAY, starthour);
					calStart.set(Calendar.MINUTE, startmin);
					// The offset is added in minutes, so a 09:00 start with offset 60 becomes
					// 10:00; Calendar carries any overflow into the date.
					calStart.add(Calendar.MINUTE, Integer.parseInt(offset));
					calStart.getTime();
					// Date.toString gives day name, month, day, HH:mm:ss, zone and year separated
					// by spaces; index 3 is the time, and indexes 1, 2 and 5 form the MMM dd yyyy
					// date.
					String startTime1 = calStart.getTime().toString();
					if(!UtilClass.isNullOrBlank(startTime1)){
						String [] startTimes = startTime1.split("\\s+");
						if (startTimes.length>0){
							stId =startTimes[3];
							st_date = startTimes[1] + " " + startTimes[2] + " " + startTimes[5];
						}
					}


					// The end of the window is built the same way from ActivationEndDate, endhour
					// and endmin.
					endDateStr = meetingConfiguration.ActivationEndDate; // in dd/mm/yy format
					String [] endDates = endDateStr.split("\\/");
					int ed_dd  = 0, ed_mm = 0, ed_yy = 0;
					ed_dd  = Integer.parseInt(endDates[0]);
					ed_mm = Integer.parseInt(endDates[1]) - 1;
					ed_yy = Integer.parseInt(endDates[2]);
					Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					calEnd.set(Calendar.DATE, ed_dd);
					calEnd.set(Calendar.MONTH, ed_mm);
					calEnd.set(Calendar.YEAR, ed_yy);
					calEnd.set(Calendar.HOUR_OF_DAY, endhour);
					calEnd.set(Calendar.MINUTE, endmin);
					calEnd.add(Calendar.MINUTE, Integer.parseInt(offset));
					calEnd.getTime();
					String endTime1 = calEnd.getTime().toString();
					if(!UtilClass.isNullOrBlank(endTime1)){
						String [] endTimes = endTime1.split("\\s+");
						if (endTimes.length>0){
							enid =endTimes[3];
							en_date = endTimes[1] + " " + endTimes[2] + " " + endTimes[5];
						}
					}

					// Only the time of day is parsed, so the comparison below ignores the dates,
					// and an end earlier in the day than the start yields an empty list.
					DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

					Date date;

					try {
						date = df.parse(stId);
						System.out.println("Date and Time: "+date);

						Date date1 = df.parse(enid);
						System.out.println("Date and Time1: "+date1);

						// build the selectable times from start to end in steps of the time slot
						timeList = new ArrayList<String>();
						SimpleDateFormat sdf=new SimpleDateFormat("hh:mma", Locale.ENGLISH);
						// df, sdf and this calendar all use the default zone, UTC at this point,
						// so the times are formatted back unchanged.
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						// With start 09:00, end 10:00 and a 30-minute slot, 09:00AM is added here,
						// then the loop adds 09:30AM and 10:00AM and stops because 10:00 is not
						// before the end.
						if (calendar.getTime().before(date1)) {
							timeList.add(sdf.format(calendar.getTime()));
						}
						while (calendar.getTime().before(date1) && 
								(calendar.getTime().before(date1) || calendar.getTime().equals(date1))) {
						
							calendar.add(Calendar.MINUTE, timeslot);
							if (calendar.getTime().before(date1) || calendar.getTime().equals(date1)) {
								timeList.add(sdf.format(calendar.getTime()));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


					// Restores the zone captured in tz.
					TimeZone.setDefault(tz);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}




			title = meeting.MeetingTitle;
			venueID = meeting.MeetingVenueID;
			desc = meeting.MeetingDescription;
			// From tab 2 the original requester becomes the recipient; from tab 3 the original
			// recipient is kept. In both the current user is the requester, and for other tabs
			// both fields stay unassigned.
			if(tabType == 2){
				RequestedTo = meeting.RequestedBy;
				RequestedBy =  activity.util.user.userID;
				System.out.println("tabType 2  == " + tabType +
						"\nRequestedTo == " + RequestedTo  + "\nRequestedBy === " +RequestedBy );
			}else if(tabType == 3){
				RequestedTo = meeting.RequestedTo;
				RequestedBy =  activity.util.user.userID;
				System.out.println("tabType 3  == " + tabType +
						"\nRequestedTo == " + RequestedTo  + "\nRequestedBy === " +RequestedBy );
			}
			// Marks the submission as a reschedule rather than a new meeting.
			IsReschedule =  "1";
			MeetingID = meeting.MeetingID;

			// Starts as the stored date, so submitting without picking a date keeps it.
			sendDate = meeting.MeetingDate;

			if(meetingConfiguration!=null){
				// The processed zone name is shown in both views; tapping either shows the full
				// configured name in a toast.
				timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
				tv_zoneName.setText(timeZone);
				tv_zone.setText(timeZone);

				tv_zoneName.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				tv_zoneName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, 0).show();
					}
				});
				tv_zone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	/**
	 * Initialised when the fragment instance is created, before setAllData switches the default
	 * zone to UTC, so it holds the zone to restore.
	 */
	private TimeZone tz = TimeZone.getDefault();
	/**
	 * Collects the chosen date and times, rejects an unchanged meeting, a missing network, a start
	 * in the past or a start not before the end, each with its own toast, and otherwise runs
	 * MeetingSubmitTask with a callback that handles the server result.
	 */
	void dataSubmit() {


		String startVal;
		String endVal;
		eventId = activity.util.currentevents.eventID;
		meetingDate = sendDate;
		// Slot "0" reads the separate start and end views; other slots split the combined text,
		// such as 09:00AM - 09:30AM, on " - ".
		if ( meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")){
			startMeetingTimeSend = tv_startTime_reschedule.getText().toString().trim();
			endMeetingTimeSend = tv_endTime_reschedule.getText().toString().trim();
		}else{ 
			String time = tv_time.getText().toString().trim();
			if(!UtilClass.isNullOrBlank(time)){
				String id1 = null, id2 = null;
				String [] Times = time.split(" - ");
				if (Times.length>0){
					id1=Times[0];
					id2 = Times[1];
				}
				startMeetingTimeSend = id1;
				endMeetingTimeSend = id2;
			}
		}

		meetingstartTM = startMeetingTimeSend;
		meetingendTM = endMeetingTimeSend;

		MeetingTimeZoneID =meetingConfiguration.TimeZoneName;

		System.out.println("MeetingTimeZoneID: "+ MeetingTimeZoneID);
		// sendDate, a space and a time such as 09:30AM form a string that matches the pattern
		// MM/dd/yyyy hh:mma used below.
		startVal = sendDate + " " +startMeetingTimeSend;
		System.out.println("startVal == "+startVal);
		endVal = sendDate + " " +endMeetingTimeSend;
		System.out.println("endVal == "+endVal);
		long startDt = UtilClass.convertDateIntoMiliSec(startVal, "MM/dd/yyyy hh:mma");
		System.out.println("startDt"+startDt);
		long endDt = UtilClass.convertDateIntoMiliSec(endVal, "MM/dd/yyyy hh:mma");
		System.out.println("endDt == "+endDt);
		long myDateTime = startDt; 
		long currentDateTime = System.currentTimeMillis();
		Log.i("Current Time", " Time value in millisecinds "+ currentDateTime);
		Log.i("Meeting Time", " Time value in millisecinds "+ myDateTime);



		// The comparison ignores case; matching date, start and end means nothing changed and
		// nothing is sent.
		if(txt_date.equalsIgnoreCase(meetingDate) &&
				txt_starttime.equalsIgnoreCase(meetingstartTM)&&
				txt_endtime.equalsIgnoreCase(meetingendTM)){
			Toast.makeText(getActivity(),R.string.reschedule_check,Toast.LENGTH_SHORT).show();
		}
		else{
			if(UtilClass.isNetworkAvailable(getActivity()))
			{	
				// The start must be after the current time and before the end.
				if(startDt>currentDateTime){
					if(startDt < endDt){
						MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								// IsSuccess counts as success only when it reads true, ignoring
								// case; otherwise any non-blank server message is shown.
								if(obj instanceof ParseAddMeeting){
									ParseAddMeeting parseAddMeeting = (ParseAddMeeting) obj;
									if(parseAddMeeting.IsSuccess!=null && parseAddMeeting.IsSuccess.length()>0){
										boolean success=Boolean.parseBoolean(parseAddMeeting.IsSuccess);
										if(success){
											// The database is reopened before the old meeting is
											// deleted by its ID.
											dbHandler.open();
											long result = Reschedule_dialog.this.dbHandler.deleteMeeting(util.currentevents.eventID, meetingID);

											Log.e("result  == ", String.valueOf(result));
											System.out.println("deleted from db == result == " + result);
											
											// The old meeting is removed from the device calendar
											// only if it is found there.
											if(tempMeeting != null && UtilClass.checkMeetingExists(context.getContentResolver(), tempMeeting)){
												UtilClass.deleteMeetingToCalander(context.getContentResolver(), tempMeeting);
												System.out.println("DELETE MEETING ID"+ tempMeeting.MeetingID);
											}

											// Meetings returned by the server that are declined or
											// canceled are also removed from the device calendar
											// when present.
											if(parseAddMeeting.meetingList != null && !parseAddMeeting.meetingList.isEmpty()){
												
												for (Meeting meeting : parseAddMeeting.meetingList) {
													if((Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) &&  UtilClass.checkMeetingExists(context.getContentResolver(), meeting)){
														UtilClass.deleteMeetingToCalander(context.getContentResolver(), meeting);
														System.out.println("DELETE MEETING ID"+ meeting.MeetingID);
													}

												}
											}

											
											// After success the meeting list opens on tab 3 with
											// the date that was sent.
											MeetingList_Fragment meetingList_Fragment = new MeetingList_Fragment();
											Bundle bndl = new Bundle();
											bndl.putInt("TABTYPE",3);
											bndl.putString("SENTDATE", meetingDate);
											((MainHome_Activity)getActivity()).util.startFragment(Reschedule_dialog.this, meetingList_Fragment, "meetingList_Fragment",bndl);

										}
										else{
											if(parseAddMeeting.message!=null && parseAddMeeting.message.trim().length()>0){
												Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
											}
										}
									}
									else{
										if(parseAddMeeting.message!=null && parseAddMeeting.message.trim().length()>0){
											Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						});
						// Eighteen strings in fixed positions; the last four are constants.
						meetingSubmitTask.execute(new String[]{eventId, title, meetingDate, meetingstartTM, meetingendTM, 
								venueID, desc, RequestedBy, RequestedTo, IsReschedule, RescheduleReason, MeetingID, 
								MeetingTimeZoneID, locName, "0", "0", "", ""});
					}else{
						Toast.makeText(getActivity(),R.string.time_check,Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(getActivity(),R.string.current_time_check,Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(getActivity(),R.string.nonet,Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void modifyDate(String st, String requiredDate) {
		System.out.println("send date ======== " + st);
		System.out.println("display date ======== " + requiredDate);
		sendDate = st;
		tv_date_reschedule.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", 
				((MainHome_Activity)getActivity()).util.currentevents.dateFormat));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void openNewDateDialog(final ArrayList<String> tempDateList) {
		String title = "Select Date";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		final View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		TextView txt = (TextView) convertView.findViewById(R.id.tv_title);
		txt.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position,
					long id) {
				if(position > -1){
					if(dialog != null && dialog.isShowing())
						dialog.dismiss();
					selectedDateIndex = position;
					System.out.println("tempDateList.get(position)  === " + tempDateList.get(position));
					String requiredDate = tempDateList.get(position);
					// Only the part before the first comma is the date; it is converted to
					// MM/dd/yyyy for sending and to the event's format for display.
					requiredDate = requiredDate.split(",")[0];
					sendDate = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", "MM/dd/yyyy");
					System.out.println("sendDate === " + sendDate);
					System.out.println("requiredDate  === " + requiredDate);
					tv_date_reschedule.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", 
							((MainHome_Activity)getActivity()).util.currentevents.dateFormat));
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel button applies the row at selectedDateIndex, so it confirms the
				// current or earlier choice; index 0 is applied if nothing was picked.
				String requiredDate = tempDateList.get(selectedDateIndex);
				requiredDate = requiredDate.split(",")[0];
				sendDate = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", "MM/dd/yyyy");
				System.out.println("sendDate OK === " + sendDate);
				System.out.println("Display OK === " + requiredDate);
				tv_date_reschedule.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", 
						((MainHome_Activity)getActivity()).util.currentevents.dateFormat));

				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);

		DateNewAdapter adapter = new DateNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempDateList);
		lv.setAdapter(adapter);

		// selectedDateIndex is never negative here, so a row is always preselected.
		if(selectedDateIndex > -1)
			lv.setItemChecked(selectedDateIndex, true);

		dialog = alertDialog.create();
		// The dialog is shown only for two or more dates; with fewer it is created but not shown,
		// and the date stays unchanged.
		if(lv.getCount() > 1){
			dialog.show();
			final TextView textView2 = (TextView) convertView.findViewById(R.id.tv_title);
			final ListView listView2 = (ListView) convertView.findViewById(R.id.listView);
			final Button cancelButton2 = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);

			// Posted so the heights are read after the shown dialog is laid out; the window height
			// is list plus button, with its padding counted twice, plus title plus 20 pixels.
			final Handler handler = new Handler();
			handler.post(new Runnable() {

				public void run() {
					int lvHeight = listView2.getHeight();
					int cancelButtonHeight = cancelButton2.getHeight() + 
							cancelButton2.getTotalPaddingTop() * 2 + 
							cancelButton2.getTotalPaddingBottom() * 2;
					int textViewHeight = textView2.getHeight();
					int height = lvHeight + cancelButtonHeight + textViewHeight;
					height += 20;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
				}
			});
		}
	}

	static final int TIME_DIALOG_ID = 1;
	static final int TIME_DIALOG_ID2 = 2;
	/**
	 * Dispatches the four clickable rows; the three time rows share timeList and selectedTimeIndex
	 * but write to different views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_date:
			
			
		
				// Both ends of the activation window are read back from their MMM dd yyyy strings.
				startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");
				endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");
				currentDate = UtilClass.currentDateInMiliSec();
				
				// If the window has already started, the earliest date becomes today; otherwise it
				// is the activation start date.
				if(currentDate >= startDate){
					startDate = currentDate;
					startDateStr =  UtilClass.currentDateAsString("MMM dd yyyy");
				}
				else if (startDate >= currentDate){
					startDateStr = st_date;
				}
				
				ArrayList<String> dateStrList;
				try {
					// Dates from startDateStr to en_date, read as MMM dd yyyy and returned as dd
					// MMMM yyyy; a parse error is logged and no dialog opens.
					dateStrList = UtilClass.getAllDatesBetweenTwoDates(startDateStr, en_date, 
							"MMM dd yyyy", "dd MMMM yyyy", false);
					openNewDateDialog(dateStrList);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		break;
		case R.id.rl_start:
			 openNewTimeDialog(timeList,tv_startTime_reschedule);
			break;
			
		case R.id.rl_end:
			openNewTimeDialog(timeList,tv_endTime_reschedule);
			break;
			
		case R.id.rl_time_n:
			openNewTimeDialog(timeList,tv_time);
			break;
		}
	}


	/**
	 * Shows tempTimeList as a single-choice list and writes the choice into txtvw: a single time
	 * when the slot is "0", otherwise a "start - end" pair of adjacent times.
	 */
	public void openNewTimeDialog(final ArrayList<String> tempTimeList, final TextView txtvw) {
		String title = "Select Time";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		final View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		TextView txt = (TextView) convertView.findViewById(R.id.tv_title);
		txt.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position,
					long id) {
				if(position > -1){
					if(dialog != null && dialog.isShowing())
						dialog.dismiss();
					selectedTimeIndex = position;
					System.out.println("tempTimeList.get(position)  === " + tempTimeList.get(position));

					if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)){
						if ( meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")){

							// Only the part before the first comma is used as the time.
							String [] timeArr =  tempTimeList.get(position).split(",");
							requiredTime = timeArr[0];
							txtvw.setText(requiredTime);

						}else{ 
							// Row position shows the times at position and position+1; the slot
							// adapter has one row fewer than the list, so position+1 stays in
							// range. With 09:00AM, 09:30AM and 10:00AM, row 1 gives 09:30AM -
							// 10:00AM.
							requiredTime = tempTimeList.get(position)+ " - "
									+ tempTimeList.get(position + 1);
							txtvw.setText(requiredTime);
						}
					}

				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)){
					if ( meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")){
						// The cancel button applies selectedTimeIndex, which start, end and
						// combined rows all share.
						String [] timeArr =  tempTimeList.get(selectedTimeIndex).split(",");
						requiredTime = timeArr[0];
						txtvw.setText(requiredTime);
					}else{ 
						requiredTime = tempTimeList.get(selectedTimeIndex)+ " - "
								+ tempTimeList.get(selectedTimeIndex + 1);
						txtvw.setText(requiredTime);
					}
				}

				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);

		// With a blank slot no adapter is set, the list counts zero rows and the dialog is not
		// shown.
		if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)){
			if ( meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")){

				TimeNewAdapter adapter = new TimeNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempTimeList);
				lv.setAdapter(adapter);
			}else{ 
				TimeNewAdapterTimeslot adapter = new TimeNewAdapterTimeslot(this, android.R.layout.simple_list_item_single_choice, tempTimeList);
				lv.setAdapter(adapter);
			}
		}

		if(selectedTimeIndex > -1)
			lv.setItemChecked(selectedTimeIndex, true);

		dialog = alertDialog.create();
		// Shown only for two or more rows, which in slot mode needs at least three times.
		if(lv.getCount() > 1){
			dialog.show();
			final TextView textView2 = (TextView) convertView.findViewById(R.id.tv_title);
			final ListView listView2 = (ListView) convertView.findViewById(R.id.listView);
			final Button cancelButton2 = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);

			final Handler handler = new Handler();
			handler.post(new Runnable() {

				// Posted so the heights are read after layout; the window height is list plus
				// button plus title plus 120 pixels.
				public void run() {
					int lvHeight = listView2.getHeight();
					int cancelButtonHeight = cancelButton2.getHeight();
					int textViewHeight = textView2.getHeight();
					int height = lvHeight + cancelButtonHeight + textViewHeight;
					height+=120;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
				}
			});
		}
	}

	/**
	 * Lists dates stored as dd MMMM yyyy and shows each in the event's date format, using the
	 * platform single-choice row layout.
	 */
	class DateNewAdapter extends BaseAdapter {
		private ArrayList<String> objects;
		private Activity context;

		DateNewAdapter(Fragment context, int textViewResourceId, ArrayList<String> objects) {
			this.objects = objects;
			this.context = context.getActivity();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// A recycled row keeps its TextView in the tag, so it is looked up only when the row
			// is first inflated.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			String dateStr = objects.get(position);
			viewholder.tv_text.setText(UtilClass.convertDateformat(dateStr, "dd MMMM yyyy", ((MainHome_Activity)getActivity()).util.currentevents.dateFormat));
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			return objects.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return objects.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int arg0) {
			// Every item ID is 0.
			return 0;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}

	/**
	 * Lists each time string exactly as stored, for the free start and end choice.
	 */
	class TimeNewAdapter extends BaseAdapter {
		private String dateStr;
		private ArrayList<String> objects;
		private Activity context;

		TimeNewAdapter(Fragment context, int textViewResourceId, ArrayList<String> objects) {
			this.objects = objects;
			this.context = context.getActivity();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			dateStr = objects.get(position);
			viewholder.tv_text.setText(dateStr);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			return objects.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return objects.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int arg0) {
			return 0;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}

	/**
	 * Shows adjacent pairs of times, one row per slot, for the fixed-slot mode.
	 */
	class TimeNewAdapterTimeslot extends BaseAdapter {
		private String dateStr;
		private ArrayList<String> objects;
		private Activity context;

		TimeNewAdapterTimeslot(Fragment context, int textViewResourceId, ArrayList<String> objects) {
			this.objects = objects;
			this.context = context.getActivity();

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Since getCount is one less than the list size, the highest position is size minus
			// two and this guard always passes.
			int i= position+1;
			try {
				if (i!=objects.size()){
					dateStr = objects.get(position) + " - " + objects.get(position + 1);
				}			
			} catch (ArrayIndexOutOfBoundsException e) {

			}
			viewholder.tv_text.setText(dateStr);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			// One row fewer than there are times, since each row spans two adjacent times; three
			// times give two rows.
			return objects.size()-1;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return objects.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int arg0) {
			return 0;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}
}
