/*
 * Presents a dialog fragment that lets the user move an existing meeting to a new date and time,
 * then sends the change to the server. onCreateView loads the event's meeting configuration and
 * the meeting named in the arguments. setAllData then fills the fields and builds the list of
 * selectable times from the configured activation window, UTC offset and slot length. Taps on the
 * date and time rows open list dialogs that write the choice back into shared fields such as
 * sendDate and the time text views. dataSubmit reads those values back, validates them and runs
 * MeetingSubmitTask; on success the local meeting and its device calendar entry are removed and
 * the meeting list is opened.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingSubmitTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Serves as the date picker's callback target through modifyDate and as the click listener for the
 * date and time rows. The list dialogs it opens share the single dialog field, so only the one
 * created last can be dismissed through it.
 */
public class Reschedule_dialog extends DialogFragment implements DatePickerFragment.DateInterface, View.OnClickListener {
	View rootView;
	private LinearLayout ll_st_ed_time;

	
	RelativeLayout header, rl_date, rl_time, rl_time_n, rl_start, rl_end;
	
	/**
	 * Meeting id from the MEETINGID argument. It stays null if the argument is missing or empty,
	 * and then setAllData fills nothing.
	 */
	String meetingID;
	/**
	 * Meeting as loaded from the database, kept so its device calendar entry can be removed after
	 * a successful reschedule.
	 */
	Meeting tempMeeting;
	
	 private String stTime;
	 /**
	  * Activation window start and end as 24-hour hour and minute, parsed in setAllData. They keep
	  * their earlier values, initially 0, if parsing fails.
	  */
	 int starthour;
	 int startmin;
	 int endhour;
	 int endmin;
		
		long startDt;
		long endDt;
			
		/**
		 * Activation window dates after the offset is applied, as month abbreviation, day and year
		 * separated by spaces, so they match the MMM dd yyyy pattern the date row parses.
		 */
		private String en_date;
		private String st_date;
		private String en_time;
		private String st_time;
		
		/**
		 * Clock parts (HH:mm:ss) of the offset activation start and end, used as the bounds when
		 * timeList is built.
		 */
		private String stId;
		private String enid;

		 private String edTime;
		 String set_stTime;
		 /**
		  * Minutes between consecutive entries of timeList: 15 when TimeSlot is 0, otherwise the
		  * configured TimeSlot value.
		  */
		 private Integer timeslot;
		
		 public String startMeetingTimeSend,endMeetingTimeSend;
		 String MeetingTimeZoneID;
		 public String timeZone;
		 
		long startDate;
		long endDate;
		long currentDate;
		 String startDateStr;
		 String endDateStr;
		 /**
		  * Selectable times in hh:mma form, built by setAllData. The separate start and end
		  * pickers list each entry on its own, while slot mode pairs neighbouring entries.
		  */
		 ArrayList<String> timeList = new ArrayList<String>();
		 /**
		  * Shows the chosen slot as 'start - end'. dataSubmit splits this text on ' - ' in slot
		  * mode, so the separator must match what the time dialog writes.
		  */
		 TextView tv_time;
		 
		 
	
	TextView tv_date_reschedule, tv_startTime_reschedule, tv_endTime_reschedule;
	public TextView tv_zone;
	public TextView tv_zoneName;
	EditText et_desc_reschedule;
	Button btn_submit_reshedule;
	ImageView img_cross;
	
	
	private String requiredTime;
	String meetingDate;
	String eventId;
	String title;
	String venueID;
	String desc;
	String RequestedTo;
	String RequestedBy;
	String IsReschedule;
	String RescheduleReason;
	String MeetingID;
	public UtilClass util;
	/**
	 * Meeting date to send, in MM/dd/yyyy. It starts as the stored MeetingDate and is replaced by
	 * the date picker callback or the date list dialog.
	 */
	String sendDate;
	
	/**
	 * Default time zone captured when the fragment is created. setAllData switches the process
	 * default to UTC and restores this value afterwards.
	 */
	private TimeZone tz = TimeZone.getDefault();
	public MeetingConfiguration meetingConfiguration;
	
	DataBaseHandler dbHandler;
	public Context context;
	MainHome_Activity activity;
	int tabType;
	
	String endTime,set_etTime;
	String startTime;
	String locName;
	
	/**
	 * Original date and times of the meeting, compared in dataSubmit to reject a reschedule that
	 * changes nothing.
	 */
	String txt_date, txt_starttime, txt_endtime;
	String meetingstartTM;
	String meetingendTM;
	
	/**
	 * Date or time list dialog currently open. Item clicks and the cancel button dismiss whichever
	 * dialog was created last.
	 */
	AlertDialog dialog;
	/**
	 * Remembered list selections. The cancel button applies the entry at this index, so with no
	 * tap it applies the first entry.
	 */
	int selectedDateIndex = 0;
	int selectedTimeIndex = 0;
	
	static final int TIME_DIALOG_ID = 1;
	static final int TIME_DIALOG_ID2= 2;
	
	
	/**
	 * Inflates the layout, reads the arguments, wires the listeners and applies the event
	 * branding. setAllData is called last, so every view it writes to already exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    rootView = inflater.inflate(R.layout.reschedule_dialog, container, false);	   
	   
	    util = UtilClass.getInstance();
	    context = getActivity();
	    activity = (MainHome_Activity) getActivity();
	    dbHandler = DataBaseHandler.getInstance(getActivity());
	    dbHandler.open();
	    // setAllData and dataSubmit both read this configuration, so it has to be loaded before
	    // setAllData runs.
	    meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
	    Bundle bundle = getArguments();
	    if (bundle != null) {
	    	// Only a non-empty MEETINGID is taken; otherwise meetingID stays null.
	    	if (bundle.containsKey("MEETINGID")) {
	    		if (bundle.getString("MEETINGID") != null && bundle.getString("MEETINGID").length() > 0) {
	    			meetingID = bundle.getString("MEETINGID");
	    		}
	    	}
	    	// In setAllData, TABTYPE decides which party of the original meeting becomes the
	    	// recipient. 2 and 3 are the values it handles.
	    	if (bundle.containsKey("TABTYPE")) {
	    		tabType = bundle.getInt("TABTYPE");
	    	}
	    }
	    
	    
	    header = (RelativeLayout) rootView.findViewById(R.id.header);	    
	    
	    rl_date = (RelativeLayout) rootView.findViewById(R.id.rl_date);	   
	    rl_time = (RelativeLayout) rootView.findViewById(R.id.rl_time);
	    // Both time layouts start hidden; setAllData shows one of them depending on TimeSlot.
	    rl_time.setVisibility(View.GONE);
	    rl_time_n = (RelativeLayout) rootView.findViewById(R.id.rl_time_n);
		rl_time_n.setOnClickListener(this); 
	    ll_st_ed_time = (LinearLayout) rootView.findViewById(R.id.ll_st_ed_time);
	    ll_st_ed_time.setVisibility(View.GONE);
	    tv_time = (TextView) rootView.findViewById(R.id.tv_time);
	    rl_start = (RelativeLayout) rootView.findViewById(R.id.rl_start);	    
		
	    rl_start.setOnClickListener(this);	    
		rl_end = (RelativeLayout) rootView.findViewById(R.id.rl_end);
		rl_end.setOnClickListener(this);
	    
		tv_date_reschedule = (TextView) rootView.findViewById(R.id.tv_date_reschedule);
		tv_startTime_reschedule = (TextView) rootView.findViewById(R.id.tv_startTime_reschedule);
		tv_endTime_reschedule = (TextView) rootView.findViewById(R.id.tv_endTime_reschedule);
		et_desc_reschedule = (EditText) rootView.findViewById(R.id.et_desc_reschedule);
		btn_submit_reshedule = (Button) rootView.findViewById(R.id.btn_submit_reschedule);
		
		tv_zoneName = (TextView) rootView.findViewById(R.id.tv_zoneName);
		tv_zone = (TextView) rootView.findViewById(R.id.tv_zone);
		
		img_cross = (ImageView) rootView.findViewById(R.id.img_cross);
		img_cross.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		
		// Text and bar colours come from the current event's branding, read through the host
		// activity.
		tv_date_reschedule.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_startTime_reschedule.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_endTime_reschedule.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());		
		header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		btn_submit_reshedule.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_time.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_zone.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
       
		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Reschedule");
		
		
		
		// To Edit only Date 		
		
		rl_date.setOnClickListener(this);
		
		// Submit takes the trimmed reason text, or an empty string if it is blank. It runs
		// dataSubmit only when a network is available, and dataSubmit checks the network again
		// itself.
		btn_submit_reshedule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", " Rescheduled Invitation", null);
				String st = "";
				if (!UtilClass.isNullOrBlank(et_desc_reschedule.getText().toString().trim())) {
					st = et_desc_reschedule.getText().toString().trim();
				}
				
				RescheduleReason = st;
				
				if (UtilClass.isNetworkAvailable(getActivity())) {
					dataSubmit();
				} else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				
				
			}

		});
		
		img_cross.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	    
		
		setAllData(meetingID);
		
		
		return rootView;
	}
	

	
	
	/**
	 * Loads the meeting and shows its date and times. It then derives the activation window and
	 * timeList from the configuration and fills the request fields that dataSubmit sends.
	 */
	public void setAllData(String meetingID) {
		Meeting meeting = null;
		// The lookup runs only when meetingID is non-null. For null, both sides of the test are
		// false; for any other value, the second side is true.
		if (!TextUtils.isEmpty(meetingID) || meetingID != null) {
			meeting = dbHandler.getSpecificMeeting(util.currentevents.eventID, meetingID);
			tempMeeting = meeting;
		}
	
		if (meeting != null) {
			if (!UtilClass.isNullOrBlank(meeting.MeetingDate)) {
				
				
				// Stored dates are MM/dd/yyyy and are shown in the event's own date format.
				tv_date_reschedule.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

			}
			
			
			tv_startTime_reschedule.setText(meeting.MeetingStartTime);
			tv_endTime_reschedule.setText(meeting.MeetingEndTime);
			
			// Same ' - ' joined form that the slot dialog writes and dataSubmit splits, so an
			// unchanged slot splits back into the stored times.
			tv_time.setText(meeting.MeetingStartTime.trim()+" - "+meeting.MeetingEndTime.trim());
			
			
			
			
			txt_date = meeting.MeetingDate;
			txt_starttime = meeting.MeetingStartTime;
			txt_endtime = meeting.MeetingEndTime;
			

			locName = meeting.MeetingVenue;
			
			//===============================Timezone================
			
			System.out.println(" meetingConfiguration.ActivationStartTime == "+meetingConfiguration.ActivationStartTime);
			System.out.println(" meetingConfiguration.ActivationEndTime == "+meetingConfiguration.ActivationEndTime);
			
			
			final String startTime = meetingConfiguration.ActivationStartTime;			
			 final String endTime = meetingConfiguration.ActivationEndTime;
			 
			 try {
				
				 
				 // The 12-hour activation time is converted to 24-hour text and split on colons:
				 // the first part becomes the hour and the second the minute. Any exception lands
				 // in the catch below and leaves the earlier values.
				 String stTime = UtilClass.convertfrom12hrto24hr(startTime);
				if(!UtilClass.isNullOrBlank(stTime)){
					 String[] startTimes = stTime.split("\\:");
					 String id1 = null, id2 = null;					
					 if (startTimes.length > 0) {
						 id1 = startTimes[0];
						 id2 = startTimes[1];						
					 }
					 
						starthour = Integer.parseInt(id1.toString());
						startmin = Integer.parseInt(id2.toString());
				}
				
				
				
				
				String enTime = UtilClass.convertfrom12hrto24hr(endTime);
				 if(!UtilClass.isNullOrBlank(enTime)){
						 String[] endTimes = enTime.split("\\:");
						 String id1 = null, id2 = null;					
						 if (endTimes.length > 0) {
							 id1 = endTimes[0];
							 id2 = endTimes[1];						
						 }
						 
							endhour  = Integer.parseInt(id1.toString());
							endmin = Integer.parseInt(id2.toString());
					}
				
			 }
			 catch (Exception e) {
				e.printStackTrace();
			}
			 
			// ======== Time Slot check and Time zone check ==============================
				
				
				if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
					
					// TimeSlot 0 means the user picks start and end freely on a 15-minute grid.
					// Any other value is the slot length in minutes, and the user picks whole
					// slots from a single row.
					if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
						
						rl_time.setVisibility(View.GONE);
						ll_st_ed_time.setVisibility(View.VISIBLE);
						
						timeslot = 15;
						
					} else {
						rl_time.setVisibility(View.VISIBLE);
						ll_st_ed_time.setVisibility(View.GONE);
						
						timeslot = Integer.parseInt(meetingConfiguration.TimeSlot);
						
					}
					
				}
				
			// When OffSet is blank the whole block is skipped, leaving st_date and en_date unset
			// and timeList empty.
			String offset = meetingConfiguration.OffSet;
			try {
					
					if(!UtilClass.isNullOrBlank(offset)){
			       
			          startDateStr = meetingConfiguration.ActivationStartDate;
			        
			         // ActivationStartDate is read as day/month/year. The month is reduced by one
			         // because Calendar months count from zero.
			         String[] startDates = startDateStr.split("\\/");
			         
			         int st_dd = 0, st_mm = 0, st_yy = 0;
			         
			         st_dd = Integer.parseInt(startDates[0]);
			         st_mm = Integer.parseInt(startDates[1])-1;
			         st_yy = Integer.parseInt(startDates[2]);
			         
			       
			         // The process default zone is switched to UTC so that Date.toString below
			         // prints UTC fields. The HH:mm:ss parser and the Calendar created further
			         // down then also work in UTC. The zone is restored at the end of this block
			         // and in the catch.
			         TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			         Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			        
			         calStart.set(Calendar.DAY_OF_MONTH, st_dd);
			         calStart.set(Calendar.MONTH, st_mm);
			         calStart.set(Calendar.YEAR, st_yy);
			         
			       

			         calStart.set(Calendar.HOUR_OF_DAY, starthour);
			         calStart.set(Calendar.MINUTE, startmin);
			             
			         // OffSet is a count of minutes added to the activation time, and it can roll
			         // the date forward or back. For example, 23:30 with an offset of 60 becomes
			         // 00:30 on the next day.
			         calStart.add(Calendar.MINUTE, Integer.parseInt(offset));
			         
			         calStart.getTime();
			         
			         // Date.toString gives weekday, month, day, HH:mm:ss, zone and year separated
			         // by spaces. Token 3 is the clock time, and tokens 1, 2 and 5 form the MMM dd
			         // yyyy date.
			         String startTimeStr = calStart.getTime().toString();

			         if (!UtilClass.isNullOrBlank(startTimeStr)) {
						String[] startTimes = startTimeStr.split("\\s+");
						 
						 if (startTimes.length > 0) {
							 stId = startTimes[3];
	
							 st_date = startTimes[1]+" "+startTimes[2]+" "+startTimes[5];
							 
						}
					}
			         
			         //========================================
			         
			         
			         endDateStr = meetingConfiguration.ActivationEndDate;
						        
			         // The end date and time go through the same steps as the start, using the
			         // same offset.
			         String[] endDates = endDateStr.split("\\/");
			         
			         int ed_dd = 0, ed_mm = 0, ed_yy = 0;
			         
			         ed_dd = Integer.parseInt(endDates[0]);
			         ed_mm = Integer.parseInt(endDates[1])-1;
			         ed_yy = Integer.parseInt(endDates[2]);
			         
			         Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			         
			         calEnd.set(Calendar.DAY_OF_MONTH, ed_dd);
			         calEnd.set(Calendar.MONTH, ed_mm);
			         calEnd.set(Calendar.YEAR, ed_yy);
			         
			       

			         calEnd.set(Calendar.HOUR_OF_DAY, endhour);
			         calEnd.set(Calendar.MINUTE, endmin);
			             
			         calEnd.add(Calendar.MINUTE, Integer.parseInt(offset));
			         
			         calEnd.getTime();
			         
			         String endTimeStr = calEnd.getTime().toString();

			         if (!UtilClass.isNullOrBlank(endTimeStr)) {
						String[] endTimes = endTimeStr.split("\\s+");
						 
						 if (endTimes.length > 0) {
							 enid = endTimes[3];
	
							 en_date = endTimes[1]+" "+endTimes[2]+" "+endTimes[5];
							 
						}
					}
			         
			         //========================================
			         
			             
			          DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
						    
					  try {
						    Date date = df.parse(stId);
						    
						    System.out.println("Date and Time: " + date);
						    
						   
						    Date edate = df.parse(enid);
						    
						    System.out.println("Date and Time1: " + edate);
						    
						    // Starting from the start time, timeList gets one entry per step of
						    // timeslot minutes, up to and including the end time when it falls on
						    // a step. For example, 09:00 to 10:00 with 15 minutes gives 09:00AM,
						    // 09:15AM, 09:30AM, 09:45AM and 10:00AM, while an end of 10:10 stops
						    // after 10:00AM.
						    timeList = new ArrayList<String>();
					    	    
						    final SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
						    
						    final Calendar calendar = Calendar.getInstance();
						    calendar.setTime(date);
						    // If the start is not before the end, for instance when the offset
						    // window crosses midnight, the list stays empty.
						    if(calendar.getTime().before(edate))//checks if start time is less than end time.
						    {
						    	timeList.add(sdf.format(calendar.getTime()));
						    	
						    	while(calendar.getTime().before(edate))
						        {
						            calendar.add(Calendar.MINUTE, timeslot);

						             // A step that passes the end breaks the loop before it is
						             // added.
						             if (calendar.getTime().before(edate) || calendar.getTime().equals(edate)) {

						             } else {
						                 break;
						             }
						             timeList.add(sdf.format(calendar.getTime()));
						        }
						    }
					  } catch (Exception e) {
						  e.printStackTrace();
					  }
						    
					  // Restores the zone captured at creation. When OffSet is blank none of this
					  // runs, so the default is never changed.
					  TimeZone.setDefault(tz);
					
				}
					
				} catch (Exception e) {
					TimeZone.setDefault(tz);
					e.printStackTrace();
				}
			

			title = meeting.MeetingTitle;
			venueID = meeting.MeetingVenueID;
			desc = meeting.MeetingDescription;
			
			
			// For tab 2 the request goes to whoever requested the original meeting, and for tab 3
			// to whoever it was sent to; in both cases the current user becomes the requester.
			// Other tab values leave both fields unset.
			if (tabType == 2) {
				
				RequestedTo = meeting.RequestedBy;
				RequestedBy = activity.util.user.userID;
				
				System.out.println("tabType 2  == "+tabType+"\nRequestedTo == "+RequestedTo+"\nRequestedBy === "+RequestedBy);
				
			} else if (tabType == 3) {
				
				RequestedTo = meeting.RequestedTo;
				RequestedBy = activity.util.user.userID;
				
				System.out.println("tabType 3  == "+tabType+"\nRequestedTo == "+RequestedTo+"\nRequestedBy === "+RequestedBy);

			}
			
			
			// Sent as the reschedule flag together with the existing MeetingID.
			IsReschedule = "1";
			
			MeetingID =  meeting.MeetingID;
			
			String date = meeting.MeetingDate;
			
			 sendDate = date;
			 
			
			 //=========================Timezone =============
			 
			 if (meetingConfiguration != null) {
				 
				 
				 // The raw TimeZoneName is sent to the server and shown in the toast, while the
				 // two views show the manipulated form.
				 timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
				 tv_zoneName.setText(timeZone);
				 tv_zone.setText(timeZone);

				 tv_zoneName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
					tv_zoneName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();
						}

					});

					tv_zone.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();
						}

					});
				
			 }
				
			 
		}		
	}
	
	/**
	 * Collects the chosen date and times, rejects unchanged, past or reversed ranges, and sends
	 * the reschedule request. The result is handled in the task's callback.
	 */
	void dataSubmit(){		
		
		eventId = activity.util.currentevents.eventID;
		meetingDate = sendDate;
		
		// In free mode the two time views each hold a single time. In slot mode tv_time holds
		// 'start - end' and is split back into its halves, so '09:00AM - 09:15AM' gives 09:00AM
		// and 09:15AM.
		if(meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")){
			startMeetingTimeSend  = tv_startTime_reschedule.getText().toString().trim();
			
			endMeetingTimeSend = tv_endTime_reschedule.getText().toString().trim();
		}else{
			
			
			String time = tv_time.getText().toString().trim();
			if(!UtilClass.isNullOrBlank(time)){
				 String[] Times = time.split(" - ");
				 String id1 = null, id2 = null;					
				 if (Times.length > 0) {
					 id1 = Times[0];
					 id2 = Times[1];						
				 }
				 
				 startMeetingTimeSend = id1;
				 endMeetingTimeSend = id2;
					}
			
		}
		
		
	
		meetingstartTM = startMeetingTimeSend;
		meetingendTM = endMeetingTimeSend;
		MeetingTimeZoneID = meetingConfiguration.TimeZoneName;
		System.out.println("MeetingTimeZoneID: "+MeetingTimeZoneID);
		
	
		//================For Date Calc=======
		
		String startVal = sendDate+" "+ startMeetingTimeSend;
		System.out.println("startVal == "+ startVal);
		String endVal = sendDate+" "+ endMeetingTimeSend;
		System.out.println("endVal == "+ endVal);
		
		
		// sendDate plus a time such as 09:15AM is parsed with MM/dd/yyyy hh:mma into epoch
		// milliseconds, which the checks below compare with each other and with the current time.
		long startDt = UtilClass.convertDateIntoMiliSec(startVal, "MM/dd/yyyy hh:mma");
		System.out.println("startDt"+startDt);
		
		long endDt = UtilClass.convertDateIntoMiliSec(endVal, "MM/dd/yyyy hh:mma");
		System.out.println("endDt == "+endDt);

		
		long myDateTime = startDt; 
		long currentDateTime = System.currentTimeMillis();
		  // The checks run in this order: unchanged date and times, network, start still in the
		  // future, start before end. Each failure shows its own toast and sends nothing.
		  Log.i("Current Time", " Time value in millisecinds " + currentDateTime);
		  Log.i("Meeting Time", " Time value in millisecinds " + myDateTime);
		  
		  
		  //================Check date Cal end=====

		if ( txt_date.equalsIgnoreCase(meetingDate) && txt_starttime.equalsIgnoreCase(meetingstartTM)&& txt_endtime.equalsIgnoreCase(meetingendTM)) {
			// The date and both times equal the stored ones, compared case-insensitively, so
			// nothing is sent.
			Toast.makeText(getActivity(), R.string.reschedule_check, Toast.LENGTH_SHORT).show();
		} else {
			
			if (UtilClass.isNetworkAvailable(getActivity())) {
				
				if (startDt > currentDateTime) {
						if (startDt < endDt) {
							
							
							// The callback receives the parsed response; anything that is not a
							// ParseAddMeeting is ignored.
							MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {
								
								@Override
								public void completeTask(Object obj) {
										if (obj instanceof ParseAddMeeting) {
											

											ParseAddMeeting parseAddMeeting = (ParseAddMeeting) obj;

													if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {
														// IsSuccess counts as success only when it reads
														// 'true' in any letter case; any other non-empty
														// text is treated as a failure.
														boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
														if (success) {
														
															
															// The old meeting is removed from the local
															// database, and from the device calendar if it
															// exists there.
															dbHandler.open();
															long result = dbHandler.deleteMeeting(util.currentevents.eventID, meetingID); 
															Log.e("result  == ", String.valueOf(result));
															System.out.println("deleted from db == "+"result == "+result);
															
															
															if (tempMeeting != null && UtilClass.checkMeetingExists(context.getContentResolver(), tempMeeting)) {
																UtilClass.deleteMeetingToCalander(context.getContentResolver(), tempMeeting);
																
																System.out.println("DELETE MEETING ID"+tempMeeting.MeetingID);
															}
															
															// Meetings in the response that are marked declined
															// or canceled are also removed from the device
															// calendar.
															if (parseAddMeeting.meetingList!= null && !parseAddMeeting.meetingList.isEmpty()) {
																
																for (Meeting meetingClass : parseAddMeeting.meetingList) {
																	if (Boolean.parseBoolean(meetingClass.IsDeclined) || Boolean.parseBoolean(meetingClass.IsCanceled)) {
																		if (UtilClass.checkMeetingExists(context.getContentResolver(), meetingClass)) {
																			UtilClass.deleteMeetingToCalander(context.getContentResolver(), meetingClass);
																			System.out.println("DELETE MEETING ID"+meetingClass.MeetingID);
																		}
																	}
																}
																
																
															}
															
															// Opens the meeting list on tab 3, passing along the
															// date that was sent.
															MeetingList_Fragment meetingList_Fragment = new MeetingList_Fragment();
															Bundle bndl = new Bundle();
															bndl.putInt("TABTYPE", 3);
															bndl.putString("SENTDATE", meetingDate);
															((MainHome_Activity) getActivity()).util.startFragment(Reschedule_dialog.this, meetingList_Fragment, "meetingList_Fragment", bndl);
															
														} else {
															if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0) {
																Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
															}
														}
													} else {
														if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0) {
															Toast.makeText(activity,  parseAddMeeting.message, Toast.LENGTH_SHORT).show();
														} 
													}
											
										}						
								}
							});
							// Arguments are positional and must follow MeetingSubmitTask's order:
							// event, title, date, start, end, venue id, description, requester,
							// recipient, reschedule flag, reason, meeting id, time zone name and
							// venue name. Two '0' values and two empty strings follow.
							meetingSubmitTask.execute(new String[] { eventId, title, meetingDate, meetingstartTM, meetingendTM, venueID, desc, RequestedBy, RequestedTo, IsReschedule, RescheduleReason, MeetingID, MeetingTimeZoneID, locName, "0", "0", "", "" });
							
							
						} else {
							Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
						}
					
				} else {
					Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	/**
	 * Date picker callback. st is stored as the date to send, and requiredDate is parsed as dd
	 * MMMM yyyy and shown in the event's date format.
	 */
	@Override
	public void modifyDate(String st, String requiredDate) {
		
		
		System.out.println("send date ======== "+st);
		System.out.println("display date ======== "+requiredDate);
		
		sendDate = st;
		
		tv_date_reschedule.setText(UtilClass.convertDateformat(requiredDate,"dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
		
		
		
	}
	
	/**
	 * Shows tempDateList as a single-choice list. A tap or the cancel button writes the chosen
	 * entry to sendDate and the date view. The dialog only appears when the list has more than one
	 * entry.
	 */
	public void openNewDateDialog(ArrayList<String> tempDateList) {

		String title = "Select Date";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		final View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);

		alertDialog.setView(convertView);

		

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
	

		
			Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
			cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		

		View bottomView = convertView.findViewById(R.id.view_bottom);
		bottomView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView Tv_Header = (TextView) convertView.findViewById(R.id.tv_title);
		Tv_Header.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		View headerView = convertView.findViewById(R.id.view_sep);
		headerView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

					if (position > -1) {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						selectedDateIndex = position;
						
						System.out.println("tempDateList.get(position)  === "+tempDateList.get(position));
						
						
						// Only the part before the first comma is used: it is read as a dd MMMM
						// yyyy date and converted to MM/dd/yyyy for sending.
						String requiredDate = tempDateList.get(position).split(",")[0];
						
						
						sendDate = UtilClass.convertDateformat(requiredDate,"dd MMMM yyyy", "MM/dd/yyyy");
						System.out.println("sendDate === "+sendDate);
						System.out.println("requiredDate  === "+requiredDate);
						
						tv_date_reschedule.setText(UtilClass.convertDateformat(requiredDate,"dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));


					}

				}
			});
			

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Applies the remembered index, so pressing this without tapping selects the entry
				// at selectedDateIndex.
				String requiredDate = tempDateList.get(selectedDateIndex).split(",")[0];
				
				sendDate = UtilClass.convertDateformat(requiredDate,"dd MMMM yyyy", "MM/dd/yyyy");
				System.out.println("sendDate OK === "+sendDate);
				System.out.println("Display OK === "+requiredDate);
				
				tv_date_reschedule.setText(UtilClass.convertDateformat(requiredDate,"dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);

		textView.setText(title);

		DateNewAdapter adapter = new DateNewAdapter(Reschedule_dialog.this, android.R.layout.simple_list_item_single_choice, tempDateList);
		lv.setAdapter(adapter);
		// The previous choice is pre-checked. selectedDateIndex starts at 0 and only ever takes
		// tapped positions.
		if (selectedDateIndex > -1) {
			lv.setItemChecked(selectedDateIndex, true);
		}

		dialog = alertDialog.create();

		// With one entry or none, the dialog is created but not shown, so the date stays as it
		// was.
		if (lv.getCount() > 1) {
			dialog.show();
			final Handler handler = new Handler();
			final TextView txt = textView;
			final Button btn = cancelButton;
			// Posted so it runs after layout, when the list, button and title have measured
			// heights. The height is their sum, plus twice the button's top and bottom paddings,
			// plus 20 pixels.
			handler.post(new Runnable() {
				public void run() {
					int width = ViewGroup.LayoutParams.WRAP_CONTENT;
					int height = lv.getHeight()
							+ (btn.getHeight() + btn.getTotalPaddingTop() * 2 + btn.getTotalPaddingBottom() * 2) + txt.getHeight();
					height = height + 20;
					dialog.getWindow().setLayout(width, height);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_date:
			// st_date and en_date come from setAllData. A start date that has already passed is
			// replaced by today, so only today onwards is offered.
			startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");
			endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");
			
			currentDate = UtilClass.currentDateInMiliSec();
			
			
			if (currentDate >= startDate) {
				
				startDate = currentDate;
				
				startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");
				
			} else if (startDate >= currentDate) {
				
				startDateStr = st_date;
				
			}
			try {
				
				// Every day from the start to en_date, read as MMM dd yyyy and listed as dd MMMM
				// yyyy.
				ArrayList<String> dateStrList = UtilClass.getAllDatesBetweenTwoDates(startDateStr, en_date, "MMM dd yyyy", "dd MMMM yyyy", false);
				
				openNewDateDialog(dateStrList);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
			
			break;

		// The start, end and slot rows all use timeList; the target view decides which text is
		// updated.
		case R.id.rl_start:
			openNewTimeDialog(timeList, tv_startTime_reschedule);
			break;
			
		case R.id.rl_end:
			openNewTimeDialog(timeList, tv_endTime_reschedule);
			break;
			
		case R.id.rl_time_n:
			openNewTimeDialog(timeList, tv_time);
			break;
			

		default:
			break;
		}
	
		
	}
	
	/**
	 * Same list dialog as for dates, but for times, and it writes into txtvw. In free mode each
	 * entry is one time; in slot mode row i stands for entries i and i+1.
	 */
	public void openNewTimeDialog(ArrayList<String> tempTimeList, final TextView txtvw) {
		
		String title = "Select Time";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		final View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);

		alertDialog.setView(convertView);

		

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
	

		
			Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
			cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		

		View bottomView = convertView.findViewById(R.id.view_bottom);
		bottomView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView Tv_Header = (TextView) convertView.findViewById(R.id.tv_title);
		Tv_Header.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		View headerView = convertView.findViewById(R.id.view_sep);
		headerView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

					if (position > -1) {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						selectedTimeIndex = position;
						
						System.out.println("tempTimeList.get(position)  === "+tempTimeList.get(position));
						
						if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
							
							if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
								
								String[] timeArr = tempTimeList.get(position).split(",");
								
								requiredTime = timeArr[0];
								
								txtvw.setText(requiredTime);
								
								
							} else {
								
								// Slot mode joins the tapped entry with the next one. The slot
								// adapter shows one row fewer than the list has entries, so
								// position+1 is always in range.
								requiredTime = tempTimeList.get(position)+" - "+tempTimeList.get(position+1);
								
								
								txtvw.setText(requiredTime);
								
							}

							
						}


					}

				}
			});
			

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
					
					if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
						
						String[] timeArr = tempTimeList.get(selectedTimeIndex).split(",");
						
						requiredTime = timeArr[0];
						
						txtvw.setText(requiredTime);
						
						
					} else {
						
						// Cancel applies the remembered index the same way. Note that
						// selectedTimeIndex is shared by the start, end and slot rows.
						requiredTime = tempTimeList.get(selectedTimeIndex)+" - "+tempTimeList.get(selectedTimeIndex+1);
						
						
						txtvw.setText(requiredTime);
						
					}

					
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);

		textView.setText(title);

		
		// Free mode lists every time, while slot mode uses the adapter that shows consecutive
		// pairs.
		if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
			
			if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
				
				TimeNewAdapter adapter = new TimeNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempTimeList);
				lv.setAdapter(adapter);
				
			} else {
				
				TimeNewAdapterTimeslot adapter = new TimeNewAdapterTimeslot(this, android.R.layout.simple_list_item_single_choice, tempTimeList);
				lv.setAdapter(adapter);
			}

			
		}
		
		
		if (selectedTimeIndex > -1) {
			lv.setItemChecked(selectedTimeIndex, true);
		}
		

		dialog = alertDialog.create();

		// The dialog appears only for more than one row, which in slot mode means at least three
		// times.
		if (lv.getCount() > 1) {
			dialog.show();
			
			final Handler handler = new Handler();
			final TextView txt = textView;
			final Button btn = cancelButton;
			
			
					handler.post(new Runnable() {
						
						@Override
						public void run() {
									int width = ViewGroup.LayoutParams.WRAP_CONTENT;
									// The height here is the list, button and title plus a fixed
									// 120 pixels.
									int height = lv.getHeight() + btn.getHeight() + txt.getHeight()+120;
									
									dialog.getWindow().setLayout(width, height);
								
								}
							});
			
		}
		
		
	}
	
	

	/**
	 * Renders each dd MMMM yyyy entry in the event's date format with black text, reusing row
	 * views through the holder stored in the view tag.
	 */
	class DateNewAdapter extends BaseAdapter {

		private ArrayList<String> objects;
		private Activity context;

		DateNewAdapter(Fragment context, int textViewResourceId, ArrayList<String> list) {
			objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			String dateStr = objects.get(position);
			viewholder.tv_text.setText(UtilClass.convertDateformat(dateStr, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));			
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}

		public int getCount() {
			return objects.size();
		}

		public Object getItem(int position) {
			return objects.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			TextView tv_text;
		}

	}	
	
	// ================== Time Dialog Adapter ================
	
	
	
	class TimeNewAdapter extends BaseAdapter {

		private ArrayList<String> objects;
		private Activity context;
		private String dateStr;

		/**
		 * Shows each time entry unchanged, one row per entry, reusing row views through the holder
		 * tag.
		 */
		TimeNewAdapter(Fragment context, int textViewResourceId, ArrayList<String> list) {
			objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		public int getCount() {
			return objects.size();
		}

		public Object getItem(int position) {
			return objects.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			TextView tv_text;
		}

	}	
		
		//======================= Timeslot Adapter 
	
	class TimeNewAdapterTimeslot extends BaseAdapter {

		private ArrayList<String> objects;
		private Activity context;
		private String dateStr;

		/**
		 * Lists consecutive pairs of times as slots. With five entries there are four rows, from
		 * 'entry 0 - entry 1' to 'entry 3 - entry 4'.
		 */
		TimeNewAdapterTimeslot(Fragment context, int textViewResourceId, ArrayList<String> list) {
			objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			// i is the next position. Because getCount is one less than the list size, i never
			// reaches the size for a displayed row, so the pair is always built.
			int i = position;
			i = i + 1;
			
			try {
				
				if(i != objects.size()){
					
					dateStr = objects.get(position)+" - "+objects.get(position+1);
				}
			} catch (ArrayIndexOutOfBoundsException e) {

			}			

			
			viewholder.tv_text.setText(dateStr);			
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}

		/**
		 * One row fewer than there are times, because the last time only ends a slot and never
		 * starts one.
		 */
		public int getCount() {
			return objects.size()-1;
		}

		/**
		 * Returns only the starting time of the row, not the pair.
		 */
		public Object getItem(int position) {
			return objects.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder {
			TextView tv_text;
		}

	}	
	
}
