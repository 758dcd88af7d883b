/*
 * Builds and submits a meeting request to the attendee held by the host activity. onCreateView
 * reads the event's locations and meeting configuration from the local database, shifts the
 * activation window by the configured offset in UTC, and fills timeList with slot start times. The
 * date, time and location rows open list dialogs that write sendDate, the time text views and
 * locID, which are all shared fields. The submit button reads those fields, validates them, and
 * passes them to MeetingSubmitTask. A successful reply opens the meeting list. onCreateView must
 * run before any click, because every handler reads the state it sets up.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingSubmitTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class Meeting_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,DatePickerFragment.DateInterface{

	private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	public View view;
	public ImageView iv_attendee;
	public ImageView homebtn;
	public EditText et_title,et_desc;
	public TextView tv_prf_name,tv_prf_desig,tv_prf_company;
	public TextView tv_date,txt_noimg,tv_zoneName,tv_zone,tv_allocated;

	public RelativeLayout rl_date;
	private LinearLayout ll_st_ed_time;
	public RelativeLayout rl_time,rl_time_n,rl_allocate,rl_dynamic_allocate;
	public TextView tv_time,tv_allocated_dynamic;

	/**
	 * Taken from the activity's currentAttendee in onCreateView. It fills the profile header, and
	 * its attendeeID is sent as RequestedTo.
	 */
	Attendee attendee;
	UtilClass util = UtilClass.getInstance();
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Each picker remembers the row picked last. The index is re-checked when the dialog reopens,
	 * and Cancel re-applies it. Because it starts at 0, pressing Cancel on a first opening selects
	 * the first row.
	 */
	int selectedfilterIndex = 0;
	int selectedDateIndex = 0;
	int selectedTimeIndex = 0;
	/**
	 * Rebuilt from locationObjList on each openLocationDialog call. Two locations with the same
	 * name keep only the ID of the later one.
	 */
	HashMap<String, String> filterKeyMap = new HashMap<String, String>();
	MainHome_Activity activity;
	Calendar cal;
	MeetingConfiguration meetingConfiguration;
	ArrayList<MeetingLocation> locationObjList;
	public Button btn_submit;
	private DateFormat dateFormat;
	AlertDialog dialog;
	DataBaseHandler dbHandler;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private GradientDrawable shape;
	/**
	 * Read when the fragment is created. It restores the JVM default zone after the activation
	 * window is worked out in UTC.
	 */
	private TimeZone tz = TimeZone.getDefault();

	public RelativeLayout rl_start, rl_end;
	public TextView tv_startTime, tv_endTime;

	static final int TIME_DIALOG_ID = 1;
	static final int TIME_DIALOG_ID2 = 2;

	/**
	 * Configured zone name after UtilClass.manipulateString, shown in both zone text views.
	 */
	public String timeZone;
	public String startMeetingTimeSend, endMeetingTimeSend;
	/**
	 * Slot length in minutes. It is 15 when TimeSlot is "0" (free start and end pickers);
	 * otherwise it is the parsed TimeSlot value.
	 */
	private Integer timeslot;
	/**
	 * Last text written into a time view by the time dialog.
	 */
	private String requiredTime;


	/**
	 * Sets up the shared image loader before any view exists. RGB_565 uses two bytes per pixel,
	 * half of ARGB_8888. IN_SAMPLE_POWER_OF_2 decodes at a reduced power-of-two size, and the
	 * fade-in lasts 300 ms.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Initialises the library-wide ImageLoader singleton with its default configuration, built
		// from the host activity.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates the form, wires listeners, reads configuration, precomputes the time list and
		// applies branding. The later click handlers depend on the state set here.
		view = inflater.inflate(R.layout.meeting_setup, container, false);
		activity = (MainHome_Activity) getActivity();
		// The home button belongs to the activity layout, not this fragment. Its clicks reach this
		// fragment's onClick as btn_home.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Setup Meeting");
		
		System.out.println("TZ "+tz);

		iv_attendee = (ImageView) view.findViewById(R.id.image_attendee);
		et_title = (EditText) view.findViewById(R.id.et_title);
		tv_prf_name = (TextView) view.findViewById(R.id.tv_prf_name);
		tv_prf_desig = (TextView) view.findViewById(R.id.tv_prf_desig);
		tv_prf_company = (TextView) view.findViewById(R.id.tv_prf_company);

		rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
		rl_date.setOnClickListener(this);
		tv_date = (TextView) view.findViewById(R.id.tv_date);

		rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
		// Both time rows start hidden. The TimeSlot check further down shows exactly one of them.
		rl_time.setVisibility(View.GONE);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		rl_time_n = (RelativeLayout) view.findViewById(R.id.rl_time_n);
		rl_time_n.setOnClickListener(this);

		ll_st_ed_time = (LinearLayout) view.findViewById(R.id.ll_st_ed_time);
		ll_st_ed_time.setVisibility(View.GONE);

		rl_start = (RelativeLayout) view.findViewById(R.id.rl_start);
		rl_start.setOnClickListener(this);

		tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);

		rl_end = (RelativeLayout) view.findViewById(R.id.rl_end);
		rl_end.setOnClickListener(this);
		tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);

		rl_allocate = (RelativeLayout) view.findViewById(R.id.rl_allocate);
		rl_allocate.setOnClickListener(this);
		tv_allocated = (TextView) view.findViewById(R.id.tv_allocated);

		rl_dynamic_allocate = (RelativeLayout) view.findViewById(R.id.rl_dynamic_allocate);
		tv_allocated_dynamic = (TextView) view.findViewById(R.id.tv_allocated_dynamic);

		txt_noimg= (TextView) view.findViewById(R.id.txt_noimg);

		et_desc = (EditText) view.findViewById(R.id.et_desc);

		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		// This local shape shadows the field of the same name. setBackground needs API 16, so
		// older devices keep the button's layout background.
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT>= 16)

		{
			btn_submit.setBackground(shape);

		}

		tv_zoneName = (TextView) view.findViewById(R.id.tv_zoneName);
		tv_zone = (TextView) view.findViewById(R.id.tv_zone);

		LinearLayout rl_main_meeting_details = (LinearLayout) view.findViewById(R.id.rl_main_meeting_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_meeting_details);


		// Must run after the text views above are found, because branding() sets colours on these
		// fields and would fail on unset ones.
		branding(view);
		cal = Calendar.getInstance();

		attendee = ((MainHome_Activity) getActivity()).currentAttendee;

		// Opens the database once, reads both values this method needs, then closes it again.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		locationObjList = dbHandler.getMeetingAttendeeLocation(util.currentevents.eventID);
		meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
		dbHandler.close();


		// With no attendee, the profile name, title, company and image keep their layout defaults.
		if (attendee != null) {

			GradientDrawable shape1 =  new GradientDrawable();
			shape1.setCornerRadius(270);
			shape1.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			if (Build.VERSION.SDK_INT>= 16)

			{

				txt_noimg.setBackground(shape1);
			}
			txt_noimg.setVisibility(View.GONE);

			String lname="";
			// Name order comes from an event setting. "1" gives last then first, and "2" gives
			// first then last. Any other value leaves the shown name as an empty string and the
			// placeholder text unset.
			String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);

			if(displayFormat.equalsIgnoreCase("1"))
			{
				lname=attendee.lastName+" "+attendee.firstName;

				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName,attendee.firstName));
			}
			else if(displayFormat.equalsIgnoreCase("2"))
			{
				lname=attendee.firstName+" "+attendee.lastName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName,attendee.lastName));
			}


			tv_prf_name.setText(lname);

			if(!UtilClass.isNullOrBlank(attendee.designation))
				tv_prf_desig.setText(attendee.designation);

			if(!UtilClass.isNullOrBlank(attendee.company))
				tv_prf_company.setText(attendee.company);


			final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading_attendee);
			String limg = attendee.attendeeImage;

			// A non-blank image URL is loaded with a spinner. A failed load hides both the image
			// and the spinner and shows the text placeholder instead.
			if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {

				imageLoader.displayImage(limg, iv_attendee, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								spinner.setVisibility(View.VISIBLE);
								iv_attendee.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								iv_attendee.setVisibility(View.GONE);

								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								iv_attendee.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
														 View view, int current, int total) {
								// Converts bytes read into a percentage. For example, 512 of 2048
								// gives round(25.0) = 25.
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});

				iv_attendee.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bundle args = new Bundle();
						// The full-screen view gets the full path when util can resolve one.
						// Otherwise it gets the raw stored value.
						String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
						if(!UtilClass.isNullOrBlank(fullimagePath)){
							args.putString("IMAGEPATH", fullimagePath);
						}
						else{
							args.putString("IMAGEPATH", attendee.attendeeImage);
						}
						if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
							ForumImageFragment mforumImageFragment = new ForumImageFragment();
							mforumImageFragment.setArguments(args);
							((MainHome_Activity) getActivity()).util.startFragment(Meeting_Fragment.this, mforumImageFragment,
									"mforumImageFragment", true);
						}

					}
				});

			} else {
				iv_attendee.setVisibility(View.GONE);
				spinner.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}

		}

		// Activation times are converted to 24-hour "HH:mm" and split on the colon. For example,
		// "09:30" gives hour 9 and minute 30. A parse failure is only printed, so the hours and
		// minutes stay 0.
		startTime =  meetingConfiguration.ActivationStartTime;
		endTime =  meetingConfiguration.ActivationEndTime;

		try {
			String stTime = UtilClass.convertfrom12hrto24hr(startTime);
			if(!UtilClass.isNullOrBlank(stTime)){
				String[] startTimes = stTime.split("\\:");
				String id1 = null, id2 = null;
				if ((startTimes.length > 0)) {
					id1 = startTimes[0];
					id2 = startTimes[1];
				}
				starthour = Integer.parseInt(id1.toString());
				startmin = Integer.parseInt(id2.toString());
			}

			String enTime = UtilClass.convertfrom12hrto24hr(endTime);
			if(!UtilClass.isNullOrBlank(enTime)) {
				String[] endTimes = enTime.split("\\:");
				String id1 = null, id2 = null;
				if ((endTimes.length > 0)) {
					id1 = endTimes[0];
					id2 = endTimes[1];
				}
				endhour = Integer.parseInt(id1.toString());
				endmin = Integer.parseInt(id2.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// TimeSlot "0" selects free start and end pickers stepping in 15-minute units. Any other
		// value selects a single row of fixed slots of that many minutes. A blank TimeSlot leaves
		// both rows hidden.
		if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot))
		{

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



		// Activation window shifted by the configured offset (minutes), worked out in UTC
		String offset = meetingConfiguration.OffSet;
		try {
			if(!UtilClass.isNullOrBlank(offset))
			{
				// ActivationStartDate is read as day/month/year separated by "/". The month is
				// made zero-based for Calendar.
				startDateStr = meetingConfiguration.ActivationStartDate;

				String[] startDates = startDateStr.split("\\/");
				int st_dd = Integer.parseInt(startDates[0]);
				int st_mm = Integer.parseInt(startDates[1]) - 1;
				int st_yy = Integer.parseInt(startDates[2]);

				// The default zone becomes UTC so that Date.toString below prints the UTC fields.
				// It is restored right after the list is built and again in finally, even on
				// failure.
				TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
				// Seconds and milliseconds come from the current clock, because only the date,
				// hour and minute are set.
				Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				calStart.set(Calendar.DAY_OF_MONTH, st_dd);
				calStart.set(Calendar.MONTH, st_mm);
				calStart.set(Calendar.YEAR, st_yy);
				calStart.set(Calendar.HOUR_OF_DAY,starthour);
				calStart.set(Calendar.MINUTE, startmin);

				// Shifts by the configured offset in minutes. For example, 09:00 with an offset of
				// -330 becomes 03:30.
				calStart.add(Calendar.MINUTE, Integer.parseInt(offset));
				calStart.getTime();

				String startTime =calStart.getTime().toString();

				if(!UtilClass.isNullOrBlank(startTime)){
					// Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy". Token 3 is the time, and
					// tokens 1, 2 and 5 join into an "MMM dd yyyy" date used by the date picker.
					String[] startTimes = startTime.split("\\s+");
					if ((startTimes.length > 0)) {
						st_time =startTimes[3];
						st_date =startTimes[1]+" "+startTimes[2]+" "+startTimes[5];
					}
				}



				endDateStr = meetingConfiguration.ActivationEndDate;

				String[] endDates = endDateStr.split("\\/");
				int ed_dd = Integer.parseInt(endDates[0]);
				int ed_mm = Integer.parseInt(endDates[1]) - 1;
				int ed_yy = Integer.parseInt(endDates[2]);

				Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				calEnd.set(Calendar.DAY_OF_MONTH, ed_dd);
				calEnd.set(Calendar.MONTH, ed_mm);
				calEnd.set(Calendar.YEAR, ed_yy);
				calEnd.set(Calendar.HOUR_OF_DAY,endhour);
				calEnd.set(Calendar.MINUTE, endmin);

				calEnd.add(Calendar.MINUTE, Integer.parseInt(offset));
				calEnd.getTime();

				String endTime =calEnd.getTime().toString();
				if(!UtilClass.isNullOrBlank(endTime)){
					String[] endTimes = endTime.split("\\s+");
					if ((endTimes.length > 0)) {
						en_time =endTimes[3];
						en_date =endTimes[1]+" "+endTimes[2]+" "+endTimes[5];
					}
				}

				// Both times parse onto the same epoch day, so only the time of day is compared.
				// If the shifted end falls before the shifted start, the list stays empty.
				DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
				try {
					Date date = df.parse(st_time);
					System.out.println("Date and Time: " + date);

					Date date1 = df.parse(en_time);
					System.out.println("Date and Time1: " + date1);

					timeList = new ArrayList<String>();

					// The default zone is still UTC at this point, so parsing, stepping and
					// formatting all use the same zone.
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);

					if(calendar.getTime().before(date1)){
						timeList.add(sdf.format(calendar.getTime()));

						// Adds each step that is not past the end. For 09:00 to 10:00 with a
						// 30-minute slot, the list is 09:00AM, 09:30AM, 10:00AM. For 09:00 to
						// 09:45, 10:00 overshoots, so only 09:00AM and 09:30AM are kept.
						while (calendar.getTime().before(date1)) {
							calendar.add(Calendar.MINUTE, timeslot);
							if (calendar.getTime().before(date1) || calendar.getTime().equals(date1)) {
								timeList.add(sdf.format(calendar.getTime()));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TimeZone.setDefault(tz);

			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			TimeZone.setDefault(tz);
		}




		// DynamicLocation "true" hides the location picker and shows the fixed dynamic row. Its ID
		// then comes from the configuration at submit time.
		if(meetingConfiguration!=null){

			timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
			tv_zoneName.setText(timeZone);
			tv_zone.setText(timeZone);

			if(Boolean.parseBoolean(meetingConfiguration.DynamicLocation)){

				rl_allocate.setVisibility(View.GONE);
				rl_dynamic_allocate.setVisibility(View.VISIBLE);
			}else {

				rl_allocate.setVisibility(View.VISIBLE);
				rl_dynamic_allocate.setVisibility(View.GONE);
			}
		}



		// Both zone views toast the configured name as stored, not the text produced by
		// manipulateString.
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

		return view;

	}


	/**
	 * Dispatches clicks from the submit button, the activity's home button, the date, start, end
	 * and slot rows, and the location row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:

				// In free mode the two time views are read directly. In slot mode tv_time holds
				// "start - end" as written by openNewTimeDialog, and it is split back into its two
				// parts.
				if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot))
				{
					if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
						meetingstartTM =  tv_startTime.getText().toString();
						meetingendTM = tv_endTime.getText().toString();
					} else {
						String time = tv_time.getText().toString();
						if (!UtilClass.isNullOrBlank(time)) {

							String[] times = time.split("\\ - ");
							if ((times.length > 0)) {
								stTime = times[0];
								edTime = times[1];
							}

						}
						meetingstartTM = stTime;
						meetingendTM = edTime;
					}

				}

				// sendDate is "MM/dd/yyyy" from the date picker. For example, "MM/dd/yyyy" plus "
				// 09:30AM" is parsed with the pattern "MM/dd/yyyy hh:mma".
				String startVal = sendDate+" "+meetingstartTM;
				System.out.println("startVal == "+startVal);
				String endVal = sendDate+" "+meetingendTM;
				System.out.println("endVal == "+endVal);

				long startDt =	UtilClass.convertDateIntoMiliSec(startVal,"MM/dd/yyyy hh:mma");
				System.out.println("startDt"+startDt);
				long endDt =	UtilClass.convertDateIntoMiliSec(endVal,"MM/dd/yyyy hh:mma");
				System.out.println("endDt == "+endDt);

				long myDateTime=startDt;


				long currentDateTime = System.currentTimeMillis();
				Log.i("Current Time", " Time value in millisecinds " + currentDateTime);
				Log.i("Meeting Time", " Time value in millisecinds " + myDateTime);

				// With a dynamic location, locID is filled from the configuration so the location
				// check below passes without the picker.
				if(Boolean.parseBoolean(meetingConfiguration.DynamicLocation))
				{
					dynamicLocId = meetingConfiguration.DynamicLocationID;
					locID = dynamicLocId;
				}

				// Only the first failing check shows its message. The order is: empty title,
				// missing location, title over 100 characters, description over 1000, missing
				// date, then missing time for the active mode.
				if (et_title.getText().toString().trim().length() == 0) {
					et_title.setFocusableInTouchMode(true);
					et_title.requestFocus();
					et_title.setError(getString(R.string.pls_enter_meeting_title));

				} else if (UtilClass.isNullOrBlank(locID)) {
					Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();

				}else if (et_title.getText().toString().trim().length() > 100) {
					et_title.setFocusableInTouchMode(true);
					et_title.requestFocus();
					et_title.setError(getString(R.string.meeting_title_validation));
				}
				else if (et_desc.getText().toString().trim().length() > 1000) {
					et_desc.setFocusableInTouchMode(true);
					et_desc.requestFocus();
					et_desc.setError(getString(R.string.meeting_desc_validation));

				} else if (tv_date.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity(), R.string.pls_enter_meeting_date, Toast.LENGTH_SHORT).show();

				}else if ((meetingConfiguration.TimeSlot.equalsIgnoreCase("0") && tv_startTime.getText().toString().trim().length() == 0) || (meetingConfiguration.TimeSlot.equalsIgnoreCase("0") && tv_endTime.getText().toString().trim().length() == 0)) {
					Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
				} else if ((!meetingConfiguration.TimeSlot.equalsIgnoreCase("0") && tv_time.getText().toString().trim().length() == 0)) {
					Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
				}  else {

					// After the form passes, three more checks run in order: a network connection
					// must exist, the start must be before the end, and the start must lie in the
					// future.
					if (et_title.getText().toString().trim().length() > 0) {
						title = et_title.getText().toString().trim();
						desc = et_desc.getText().toString().trim();

						if (UtilClass.isNetworkAvailable(getActivity())) {
							// For example, 10:00AM to 09:30AM on the same date fails here with
							// time_check.
							if (startDt < endDt) {

								if (myDateTime > currentDateTime) {

									dataSubmit();
								} else {
									Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), R.string.nonet,
									Toast.LENGTH_LONG).show();
						}

					}
				}

				break;
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
			case R.id.rl_date:

				// Both bounds come from the "MMM dd yyyy" strings built in onCreateView. If today
				// is on or after the activation start, the list starts from today instead.
				startDate =	UtilClass.convertDateIntoMiliSec(st_date,"MMM dd yyyy");
				endDate =	UtilClass.convertDateIntoMiliSec(en_date,"MMM dd yyyy");

				currentDate = UtilClass.currentDateInMiliSec();
				System.out.println("currentDate  == "+currentDate);
				if(currentDate >= startDate) {

					startDate = currentDate;
					startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");

				}else if(startDate >= currentDate){

					startDateStr=st_date;
				}

				try {
					// Produces "dd MMMM yyyy" entries from the chosen start to en_date for the
					// date dialog.
					ArrayList<String> dateStrList = UtilClass.getAllDatesBetweenTwoDates(startDateStr, en_date, "MMM dd yyyy","dd MMMM yyyy", false);
					openNewDateDialog(dateStrList);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				break;

			case R.id.rl_start:

				// The start, end and slot rows all share timeList and selectedTimeIndex, and each
				// passes the text view that receives the pick.
				openNewTimeDialog(timeList,tv_startTime);

				break;

			case R.id.rl_end:

				openNewTimeDialog(timeList,tv_endTime);
				break;

			case R.id.rl_time_n:

				openNewTimeDialog(timeList,tv_time);
				break;

			case R.id.rl_allocate:

				// An empty location list shows a toast instead of the dialog.
				if(locationObjList.size() > 0)
					openLocationDialog();
				else
					Toast.makeText(getActivity(), R.string.no_location, Toast.LENGTH_SHORT).show();
				break;

		}

	}

	@Override
	public void branding(View v) {
		RelativeLayout include_header = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		Button btn_submit = (Button) v.findViewById(R.id.btn_submit);
		btn_submit.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		TextView txt = (TextView) v.findViewById(R.id.tv_prf_name);
		txt.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		tv_date.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_startTime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_endTime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		tv_zoneName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_allocated.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_allocated_dynamic.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_time.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		tv_zone.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	String sendDate;

	@Override
	public void modifyDate(String st, String requiredDate) {
		System.out.println("send date ======== " + st);
		System.out.println("display date ======== " + requiredDate);
		sendDate = st;
		tv_date.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy",
				((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
	}

	/**
	 * Shows the locations as a single-choice list in the shared dialog field. Tapping a row or
	 * pressing Cancel sets locID, locName and tv_allocated.
	 */
	void openLocationDialog() {

		ArrayList<String> list = new ArrayList<String>(filterKeyMap.keySet());

		String title= "Select Location";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());


		View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView textView  = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
			                        int position, long id) {
				if (position > -1)
				{
					if(dialog != null && dialog.isShowing())
						dialog.dismiss();

					selectedfilterIndex = position;

					// Positions match locationObjList because the adapter below shows that same
					// list in order.
					locID = locationObjList.get(position).LocationID;
					System.out.println("locID === "+locID);
					System.out.println("locationObjList.get(position).LocationName === "+locationObjList.get(position).LocationName);
					tv_allocated.setText(locationObjList.get(position).LocationName);
					locName = locationObjList.get(position).LocationName;
				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancel re-applies the remembered row rather than clearing the choice. On a first
				// opening this is the first location.
				locID = locationObjList.get(selectedfilterIndex).LocationID;
				System.out.println("locID === "+locID);
				System.out.println("locationObjList.get(position).LocationName === "+locationObjList.get(selectedfilterIndex).LocationName);
				tv_allocated.setText(locationObjList.get(selectedfilterIndex).LocationName);
				locName = locationObjList.get(selectedfilterIndex).LocationName;

				if(dialog != null && dialog.isShowing())
					dialog.dismiss();

			}
		});

		textView.setText(title);
		filterKeyMap.clear();
		if(locationObjList!=null)
		{
			for (MeetingLocation meetingLocation : locationObjList)
			{
				try
				{
					filterKeyMap.put(meetingLocation.LocationName, meetingLocation.LocationID);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}


		StringAdapter adapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice, locationObjList);
		lv.setAdapter(adapter);


		if(selectedfilterIndex > -1)
			lv.setItemChecked(selectedfilterIndex, true);



		// The dialog is stored in the shared field that the row and Cancel listeners dismiss
		// through. It is shown only when there is at least one row, and its width is set after
		// show().
		dialog = alertDialog.create();
		if(lv.getCount() >=  1)
		{
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	String eventId, meetingDate,dynamicLocId,venueID,RequestedBy,RequestedTo,
			IsReschedule,RescheduleReason,MeetingID,MeetingTimeZoneID,locName;

	String title, desc, startDateStr, endDateStr;
	long startDate, endDate,currentDate;
	int starthour, endhour, startmin, endmin;
	String startTime, endTime, set_stTime, set_etTime, locID;
	ArrayList<String> timeList = new ArrayList<String>();
	private String st_date, en_date, st_time, en_time, stTime, edTime;
	String meetingstartTM,meetingendTM;

	/**
	 * Collects the form state into the request fields and runs MeetingSubmitTask. It is called
	 * only after onClick's checks have passed.
	 */
	void dataSubmit() {
		eventId =  activity.util.currentevents.eventID;
		meetingDate = sendDate;

		// A dynamic location sends the configured ID and the dynamic row's text. Otherwise it
		// sends the ID picked in the location dialog.
		if(Boolean.parseBoolean(meetingConfiguration.DynamicLocation))
		{
			dynamicLocId = meetingConfiguration.DynamicLocationID;
			venueID = dynamicLocId;
			locName = tv_allocated_dynamic.getText().toString();
		}
		else
		{
			venueID = locID;
		}
		RequestedBy = activity.util.user.userID;
		RequestedTo = attendee.attendeeID;
		IsReschedule = "0";
		RescheduleReason = "";
		MeetingID = "0";
		TimeZone tz1 = TimeZone.getDefault();

		MeetingTimeZoneID = meetingConfiguration.TimeZoneName;

		MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity,new CompleteTask() {
			@Override
			public void completeTask(Object obj) {

				// The reply can arrive after the user has left. isAdded() stops view and
				// navigation work on a detached fragment.
				if(isAdded())
				{


					if(obj instanceof ParseAddMeeting)
					{
						boolean success = false;

						ParseAddMeeting parseAddMeeting = ((ParseAddMeeting) obj);
						if(parseAddMeeting.IsSuccess!=null && parseAddMeeting.IsSuccess.length()>0)
						{

							// Boolean.parseBoolean accepts "true" in any letter case as success.
							// Anything else shows the server message if there is one.
							success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
							if(success)
							{
								dbHandler.open();

								// On success the form is cleared, the activity footer is
								// refreshed, and the meeting list opens with the sent date in its
								// arguments.
								et_title.setText("");
								et_desc.setText("");
								activity.populateFooterData();
								activity.setFooterTab();
								UtilClass.selectedMenuIndex = 41;
								MeetingList_Fragment meetingList_Fragment = new MeetingList_Fragment();

								Bundle bndl = new Bundle();
								bndl.putInt("TABTYPE", 3);
								bndl.putString("SENTDATE", meetingDate);
								((MainHome_Activity) getActivity()).util.startFragment(Meeting_Fragment.this, meetingList_Fragment, "meetingList_Fragment", bndl);

							}else{
								if(parseAddMeeting.message!=null && parseAddMeeting.message.trim().length()>0)
									Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}else{
							if(parseAddMeeting.message!=null && parseAddMeeting.message.trim().length()>0)
								Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		});
		// The task reads these arguments by position, so their order must match what
		// MeetingSubmitTask expects.
		meetingSubmitTask.execute(eventId,title,meetingDate,meetingstartTM,meetingendTM,venueID,desc,RequestedBy,RequestedTo,IsReschedule,RescheduleReason,MeetingID,MeetingTimeZoneID,locName,"0","0","","");
	}

	/**
	 * Lists the candidate dates in the shared dialog. A pick stores sendDate as "MM/dd/yyyy" for
	 * submission and shows the date in the event's format.
	 */
	public void openNewDateDialog(ArrayList<String> tempDateList) {
		String title = "Select Date";
		AlertDialog.Builder alertDialog;

		alertDialog = new AlertDialog.Builder(getActivity());


		View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView textView  = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
			                        int position, long id) {
				if (position > -1) {

					if(dialog != null && dialog.isShowing())
						dialog.dismiss();

					selectedDateIndex = position;
					System.out.println("tempDateList.get(position)  === "+tempDateList.get(position));
					// Only the text before the first comma is treated as the "dd MMMM yyyy" date.
					String requiredDate = tempDateList.get(position).split(",")[0];

					sendDate = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy",
							"MM/dd/yyyy");
					System.out.println("sendDate === "+sendDate);

					System.out.println("requiredDate  === "+requiredDate);
					tv_date.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy",
							((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Cancel re-applies the remembered index instead of leaving the date unset.
				String requiredDate = tempDateList.get(selectedDateIndex).split(",")[0];

				sendDate = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy",
						"MM/dd/yyyy");
				System.out.println("sendDate OK === "+sendDate);
				System.out.println("Display OK === "+requiredDate);
				tv_date.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy",
						((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		textView.setText(title);


		DateNewAdapter adapter = new DateNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempDateList);
		lv.setAdapter(adapter);


		if(selectedDateIndex > -1)
			lv.setItemChecked(selectedDateIndex, true);
		dialog = alertDialog.create();
		if(lv.getCount() >=  1)
		{
			dialog.show();

			// Resize the dialog once its content has been laid out
			final Handler handle = new Handler();
			// Posted so the views have been measured before their heights are read. The height
			// adds the list, the button, doubled button paddings and the title, plus 20 px.
			handle.post(new Runnable()
			{
				@Override
				public void run()
				{
					int height =lv.getHeight()+cancelButton.getHeight()+((cancelButton.getTotalPaddingTop())*2)+((cancelButton.getTotalPaddingBottom())*2)+textView.getHeight();
					height=height+20;

					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  height);


				}
			});


		}
	}

	/**
	 * Shows timeList for the text view txtvw. Free mode writes a single time. Slot mode writes
	 * "start - next" built from neighbouring entries.
	 */
	public void openNewTimeDialog(ArrayList<String> tempTimeList,TextView txtvw) {

		String title= "Select Time";
		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(getActivity());


		View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView textView  = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
			                        int position, long id) {
				if (position > -1) {

					if(dialog != null && dialog.isShowing())
						dialog.dismiss();

					selectedTimeIndex = position;

					System.out.println("tempTimeList.get(position)  === "+tempTimeList.get(position));


					if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot))
					{
						if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {

							String[] timeArr = tempTimeList.get(position).split(",");
							// Only the text before any comma is used as the time.
							requiredTime = timeArr[0];

							txtvw.setText(requiredTime);

						} else {

							// Pairs a row with the next entry. For example, position 1 of
							// [09:00AM, 09:30AM, 10:00AM] gives "09:30AM - 10:00AM". The slot
							// adapter shows one row fewer, so the last entry is never picked as a
							// start.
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

				if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot))
				{
					if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {

						String[] timeArr = tempTimeList.get(selectedTimeIndex).split(",");
						requiredTime = timeArr[0];

						txtvw.setText(requiredTime);

					} else {

						// selectedTimeIndex is shared by all three pickers, so Cancel applies the
						// index last picked in any of them.
						requiredTime = tempTimeList.get(selectedTimeIndex)+" - "+tempTimeList.get(selectedTimeIndex+1);
						txtvw.setText(requiredTime);
					}
				}

				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		textView.setText(title);

		// The adapter must match the mode the click handlers expect: plain times, or pairs
		// covering size-1 rows.
		if(!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot))
		{
			if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {

				TimeNewAdapter adapter = new TimeNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempTimeList);
				lv.setAdapter(adapter);


			} else {
				TimeNewAdapterTimeslot adapter = new TimeNewAdapterTimeslot(this, android.R.layout.simple_list_item_single_choice, tempTimeList);
				lv.setAdapter(adapter);
			}

		}

		if(selectedTimeIndex > -1)
			lv.setItemChecked(selectedTimeIndex, true);
		dialog = alertDialog.create();
		// The dialog opens when there is at least one row. An empty list shows nothing.
		if(lv.getCount() >= 1)
		{
			if(dialog!=null)
			{
				dialog.show();

				// Resize the dialog once its content has been laid out
				final Handler handle = new Handler();
				handle.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Measured after layout, like the date dialog, but with a fixed 120 px
						// added instead of the paddings.
						int height =lv.getHeight()+cancelButton.getHeight()+textView.getHeight();
						height=height+120;

						dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  height);
					}
				});


			}

		}
	}

	/**
	 * Uses reflection on the support Fragment's private field. If the field name is missing or not
	 * accessible, detaching throws a RuntimeException.
	 */
	@Override 
	public void onDetach() {
		super.onDetach();

		// Clear the support library's child fragment manager so the fragment can be attached again
		try {
			java.lang.reflect.Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shows each MeetingLocation's LocationName in black on the platform single-choice row. The
	 * layout id passed in is not used.
	 */
	class StringAdapter extends BaseAdapter {
		private ArrayList<MeetingLocation> objects;
		private Activity context;

		@SuppressWarnings("unused")
		StringAdapter(Fragment context, int textViewResourceId,ArrayList<MeetingLocation> objects) {
			this.objects = objects;
			this.context = context.getActivity();

		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. Clicks are resolved by position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater li = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			// Inflates a row only when none is recycled. The holder caches its text view in the
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li
						.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView .getTag();
			}
			MeetingLocation meetingLocation = objects.get(position);

			viewholder.tv_text.setText(meetingLocation.LocationName);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}

	/**
	 * Shows "dd MMMM yyyy" strings reformatted into the event's display format, using the
	 * fragment's activity for the format setting.
	 */
	class DateNewAdapter extends BaseAdapter {
		private ArrayList<String> objects;
		private Activity context;

		@SuppressWarnings("unused")
		DateNewAdapter(Fragment context, int textViewResourceId,ArrayList<String> objects) {
			this.objects = objects;
			this.context = context.getActivity();

		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override

		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater li = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li
						.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView .getTag();
			}



			String dateStr = objects.get(position);

			viewholder.tv_text.setText(UtilClass.convertDateformat(dateStr, "dd MMMM yyyy",
					((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}

	/**
	 * Shows the time strings unchanged for free start and end picking.
	 */
	class TimeNewAdapter extends BaseAdapter {
		private ArrayList<String> objects;
		private Activity context;

		private String dateStr;

		@SuppressWarnings("unused")
		TimeNewAdapter(Fragment context, int textViewResourceId,ArrayList<String> objects) {
			this.objects = objects;
			this.context = context.getActivity();

		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater li = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li
						.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView .getTag();
			}


			dateStr= objects.get(position);

			viewholder.tv_text.setText(dateStr);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}

	/**
	 * Shows neighbouring times as "start - end" ranges for fixed-slot picking.
	 */
	class TimeNewAdapterTimeslot extends BaseAdapter {
		private ArrayList<String> objects;
		private Activity context;

		private String dateStr;

		@SuppressWarnings("unused")
		TimeNewAdapterTimeslot(Fragment context, int textViewResourceId,ArrayList<String> objects) {
			this.objects = objects;
			this.context = context.getActivity();

		}

		// Each row spans two consecutive times, so the last time has no row of its own
		@Override
		public int getCount() {
			return objects.size()-1;
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater li = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li
						.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView .getTag();
			}

			try {
				// Because getCount is one less than the list size, position+1 is always a valid
				// index, so each row gets a fresh pair. For 3 times there are 2 rows.
				if(position+1!=objects.size())
					dateStr = objects.get(position)+" - "+objects.get(position+1);
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			viewholder.tv_text.setText(dateStr);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}
		private class ViewHolder {
			TextView tv_text;
		}
	}
}
