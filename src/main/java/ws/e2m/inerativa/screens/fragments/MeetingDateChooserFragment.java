/*
 * Lets the user pick a meeting day, for a new booking or a reschedule, in the expert (Genuis) or
 * attendee flow named by the "TYPE" argument. onCreateView runs initUI, initDB and initData in
 * order: the configuration read from the database drives populateDayTimeList, which builds one
 * slot list and the list of selectable days, and populateDates draws a row per day. In the expert
 * flows a delayed availability task then flags which days have free slots and redraws the rows.
 * Tapping a day stores the selection in the static UtilClass.mMeetingDateList cache and opens a
 * time chooser fragment with a Bundle.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.MeetingDateTimeAvailabilityTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingDateTime;
import ws.e2m.inerativa.models.MeetingDateTimeAvailibilty;
import ws.e2m.inerativa.models.MeetingTime;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingDateChooserFragment extends Fragment implements OnClickListener, ChangeBrand {

	private View vw_root;
	private RowLayoutFilter row_layout_day;
	/**
	 * st_date and en_date hold "MMM dd yyyy" and st_time and en_time hold "HH:mm:ss", all cut from
	 * UTC date strings after the offset is added; startDateStr is the first day passed to the
	 * date-range helper; meetingDate is the reschedule day in the "EEEE dd MMM yyyy" list format.
	 */
	private String startDateStr, endDateStr, st_date, en_date, st_time, en_time,
			type, topicId, meetingDate;
	/**
	 * Millisecond values of the first and last day; startDate is raised to the current time when
	 * the window has already begun.
	 */
	private long startDate, endDate;
	private ArrayList<MeetingDateTime> dateList;
	/**
	 * Slot length in minutes; stays 0 when the configuration has no TimeSlot, which leaves at most
	 * the first slot in timeList.
	 */
	private int timeslot;
	/**
	 * Slots built once per fragment; when days are built here, every MeetingDateTime points at
	 * this same list.
	 */
	private ArrayList<MeetingTime> timeList;

	private TextView tv_heading;
	private ImageView iv_back;
	private long currentDate;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	private MainHome_Activity activity;
	/**
	 * Default zone captured when the fragment is created, put back after populateDayTimeList
	 * switches the JVM default to UTC.
	 */
	private TimeZone tz = TimeZone.getDefault();
	private ArrayList<String> dateStrList;
	private ArrayList<MeetingDateTimeAvailibilty> dateTimeAvailibiltyList;
	/**
	 * Set once the availability task completes while the fragment is added; from then on rows show
	 * counts and only available days accept taps.
	 */
	private boolean isAvailibiltyFetch = false;
	private Dialog dialogError;
	private String subTopicID;
	/**
	 * Hour and minute of the configured start and end times in 24-hour form, filled by
	 * populateDayTimeList; they stay 0 when a time string is blank.
	 */
	private int starthour;
	private int startmin;
	private int endhour;
	private int endmin;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_day_chooser, container, false);

		// initUI must come first because initData writes to the heading it finds, and initDB must
		// precede initData because it sets activity and the two configurations initData reads.
		initUI();
		initDB();
		initData();
		clickListners();
		branding(vw_root);

		return vw_root;
	}

	private void initUI() {
		// The heading, back button, banner and footer live in the hosting activity's layout; only
		// the day row container comes from vw_root.
		tv_heading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		row_layout_day = (RowLayoutFilter) vw_root
				.findViewById(R.id.row_layout_day);

		include_banner=(RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_footer=(LinearLayout)getActivity().findViewById(R.id.include_footer);
	}

	private void initData() {

		dateList = new ArrayList<MeetingDateTime>();
		timeList = new ArrayList<MeetingTime>();
		Bundle bundle = getArguments();
		// Without a "TYPE" argument nothing is built, so the day list stays empty.
		if (bundle != null && bundle.containsKey("TYPE")) {
			type = bundle.getString("TYPE");

			// For reschedules the current meeting's date is turned from MM/dd/yyyy into the "EEEE
			// dd MMM yyyy" form the day list uses, so the day can be pre-selected by string
			// comparison.
			if (type.equalsIgnoreCase("Reschedule_Expert")) {
				meetingDate = UtilClass.convertDateFormat(activity.currentMeeting.MeetingDate,"MM/dd/yyyy","EEEE dd MMM yyyy");
			} else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
				meetingDate = UtilClass.convertDateFormat(activity.currentMeeting.MeetingDate, "MM/dd/yyyy", "EEEE dd MMM yyyy");
			}


			if (type.equalsIgnoreCase("Expert") || type.equalsIgnoreCase("Reschedule_Expert")) {
				tv_heading.setText(meetingConfigurationGenuis.HeaderDatetime);
				if (type.equalsIgnoreCase("Expert")) {
					// topicId and subTopicID are set only when both keys are present; a
					// Reschedule_Expert takes the topic from the current meeting and leaves
					// subTopicID null.
					if (bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID")) {
						topicId = bundle.getString("TOPICID");
						subTopicID = bundle.getString("SUBTOPICID");
					}
				} else if (type.equalsIgnoreCase("Reschedule_Expert")) {
					topicId = activity.currentMeeting.TopicID;
				}

				if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.TimeSlot)) {
					// A configured slot of "0" is treated as 15 minutes when slots are generated.
					if (meetingConfigurationGenuis.TimeSlot.trim().equalsIgnoreCase("0")) {
						timeslot = 15;
					} else {
						timeslot = Integer
								.parseInt(meetingConfigurationGenuis.TimeSlot);
					}
				}

				populateDayTimeList(
						meetingConfigurationGenuis.ActivationStartDate,
						meetingConfigurationGenuis.ActivationEndDate,
						meetingConfigurationGenuis.ActivationStartTime,
						meetingConfigurationGenuis.ActivationEndTime, timeslot, meetingConfigurationGenuis.OffSet, meetingConfigurationGenuis.MorningTimeBreak, meetingConfigurationGenuis.AfternoonTimeBreak);
				populateDates();
				// Only the expert flows query availability; attendee days stay tappable without
				// counts.
				availabilityUpdate();

			} else if (type.equalsIgnoreCase("Attendee") || type.equalsIgnoreCase("Reschedule_Attendee")) {
				tv_heading
						.setText(meetingConfigurationAttendee.HeaderDatetime);
				if (!UtilClass
						.isNullOrBlank(meetingConfigurationAttendee.TimeSlot)) {
					// As in the expert branch "0" becomes 15 here, while dataSubmit checks the raw
					// "0" to send attendees to the start-time chooser.
					if (meetingConfigurationAttendee.TimeSlot.trim()
							.equalsIgnoreCase("0")) {
						timeslot = 15;
					} else {
						timeslot = Integer
								.parseInt(meetingConfigurationAttendee.TimeSlot);
					}
				}
				populateDayTimeList(
						meetingConfigurationAttendee.ActivationStartDate,
						meetingConfigurationAttendee.ActivationEndDate,
						meetingConfigurationAttendee.ActivationStartTime,
						meetingConfigurationAttendee.ActivationEndTime,
						timeslot,
						meetingConfigurationAttendee.OffSet,
						meetingConfigurationAttendee.MorningTimeBreak,
						meetingConfigurationAttendee.AfternoonTimeBreak);
				populateDates();
			}
		}
	}

	private void clickListners() {
		iv_back.setOnClickListener(this);
	}

	/**
	 * Opens the database only long enough to read both configurations for the current event; it
	 * also stores the hosting activity cast to MainHome_Activity, which the rest of the fragment
	 * dereferences.
	 */
	private void initDB() {

		activity = (MainHome_Activity) getActivity();

		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler
				.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	/**
	 * Builds timeList from the configured times, slot length and break hours, then derives the day
	 * range and fills dateList, or reuses the static cache; it must run before populateDates.
	 */
	private void populateDayTimeList(String p_startDate, String p_endDate,
									 String p_startTime, String p_endTime, int p_timeSlot,
									 String p_offset, String morning, String afternoon) {

		try {
			// The 24-hour strings are split on ':' and the first two parts read as hour and
			// minute; a parse failure is printed and leaves the remaining fields unchanged.
			String stTime = UtilClass.convertfrom12hrto24hr(p_startTime);

			if (!UtilClass.isNullOrBlank(stTime)) {

				String[] startTimes = stTime.split("\\:");
				String id1 = null;
				String id2 = null;
				if (startTimes.length > 0) {

					id1 = startTimes[0];
					id2 = startTimes[1];
				}
				starthour = Integer.parseInt(id1.toString());
				startmin = Integer.parseInt(id2.toString());

			}

			String enTime = UtilClass.convertfrom12hrto24hr(p_endTime);

			if (!UtilClass.isNullOrBlank(enTime)) {

				String[] endTimes = enTime.split("\\:");
				String id1 = null;
				String id2 = null;
				if (endTimes.length > 0) {

					id1 = endTimes[0];
					id2 = endTimes[1];
				}
				endhour = Integer.parseInt(id1.toString());
				endmin = Integer.parseInt(id2.toString());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {

			// With a blank offset no times, slots, st_date or en_date are computed, and startDate
			// stays unset so the day range starts from today.
			if (!UtilClass.isNullOrBlank(p_offset)) {

				startDateStr = p_startDate;

				// Activation dates are read as dd/MM/yyyy; the month is reduced by one because
				// Calendar months start at 0.
				String[] startDates = startDateStr.split("\\/");
				int st_dd = Integer.parseInt(startDates[0]);
				int st_mm = Integer.parseInt(startDates[1]) - 1;
				int st_yy = Integer.parseInt(startDates[2]);


				// The JVM default zone is switched to UTC so Date.toString below prints UTC wall
				// time; the SimpleDateFormat and Calendar created later in this block also pick up
				// UTC, and the finally block restores the saved zone even when parsing fails.
				TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

				Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

				calStart.set(Calendar.DATE, st_dd);
				calStart.set(Calendar.MONTH, st_mm);
				calStart.set(Calendar.YEAR, st_yy);

				calStart.set(Calendar.HOUR_OF_DAY, starthour);
				calStart.set(Calendar.MINUTE, startmin);
				// The offset, in minutes, shifts the configured time; a negative value moves it
				// earlier and can roll the date back a day.
				calStart.add(Calendar.MINUTE, Integer.parseInt(p_offset));
				calStart.getTime();

				String lstartTime = calStart.getTime().toString();
				if (!UtilClass.isNullOrBlank(lstartTime)) {

					// Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so after
					// splitting on whitespace index 3 is the time, 1 and 2 month and day, and 5
					// the year. For example 09:00 with offset 30 gives st_time "09:30:ss", the
					// seconds coming from when Calendar.getInstance ran, since they are not reset.
					String[] startTimes = lstartTime.split("\\s+");
					if (startTimes.length > 0) {

						st_time = startTimes[3];
						st_date = startTimes[1] + " " + startTimes[2] + " " + startTimes[5];
					}

				}


				endDateStr = p_endDate;
				String[] endDates = endDateStr.split("\\/");

				int ed_dd = Integer.parseInt(endDates[0]);
				int ed_mm = Integer.parseInt(endDates[1]) - 1;
				int ed_yy = Integer.parseInt(endDates[2]);


				Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

				calEnd.set(Calendar.DATE, ed_dd);
				calEnd.set(Calendar.MONTH, ed_mm);
				calEnd.set(Calendar.YEAR, ed_yy);

				calEnd.set(Calendar.HOUR_OF_DAY, endhour);
				calEnd.set(Calendar.MINUTE, endmin);
				calEnd.add(Calendar.MINUTE, Integer.parseInt(p_offset));
				calEnd.getTime();

				String lendTime = calEnd.getTime().toString();
				if (!UtilClass.isNullOrBlank(lendTime)) {

					String[] endTimes = lendTime.split("\\s+");
					if (endTimes.length > 0) {

						en_time = endTimes[3];
						en_date = endTimes[1] + " " + endTimes[2] + " " + endTimes[5];
					}

				}


				// Both times are parsed onto the same epoch day, so only the time of day matters
				// when stepping through slots.
				DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
				try {

					Date date = df.parse(st_time);
					Date date1 = df.parse(en_time);

					SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					int id = 0;

					// Defaults of 12 and 17 split slots into morning, afternoon and evening; a
					// configured break replaces one with the hour of its 24-hour form, minutes
					// ignored.
					int morningTime = 12;
					if (!UtilClass.isNullOrBlank(morning)) {
						String startMorningTime = UtilClass.convertfrom12hrto24hr(morning);
						String morningTimes[] = startMorningTime.split(":");

						morningTime = Integer.parseInt(morningTimes[0]);

					}

					int eveningTime = 17;
					if (!UtilClass.isNullOrBlank(afternoon)) {
						String startEveningTime = UtilClass.convertfrom12hrto24hr(afternoon);
						String afternoonTimes[] = startEveningTime.split(":");
						eveningTime = Integer.parseInt(afternoonTimes[0]);
					}

					// The first slot is the start time itself; each later slot adds p_timeSlot
					// minutes and is kept while not after the end. With start 09:00:00, end
					// 10:00:00 and 15-minute slots the list is 09:00AM, 09:15AM, 09:30AM, 09:45AM
					// and 10:00AM with ids 0 to 4, all type 1 under the default morning hour of
					// 12.
					if (calendar.getTime().before(date1)) {

						int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
						MeetingTime meetingTime = new MeetingTime();
						meetingTime.time = sdf.format(calendar.getTime());

						if (timeOfDay >= 0 && timeOfDay < morningTime) {
							meetingTime.type = 1;
						} else if (timeOfDay >= morningTime && timeOfDay < eveningTime) {
							meetingTime.type = 2;
						} else if (timeOfDay >= eveningTime && timeOfDay < 24) {
							meetingTime.type = 3;
						}
						meetingTime.id = id;
						timeList.add(meetingTime);
						id++;
					}

					// Without the p_timeSlot > 0 guard a zero slot would never advance the
					// calendar and the loop would not end.
					while (p_timeSlot > 0 && calendar.getTime().before(date1)) {
						calendar.add(Calendar.MINUTE, p_timeSlot);
						if (calendar.getTime().before(date1) || calendar.getTime().equals(date1)) {

							int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
							MeetingTime meetingTime = new MeetingTime();
							meetingTime.time = sdf.format(calendar.getTime());

							if (timeOfDay >= 0 && timeOfDay < morningTime) {
								meetingTime.type = 1;
							} else if (timeOfDay >= morningTime && timeOfDay < eveningTime) {
								meetingTime.type = 2;
							} else if (timeOfDay >= eveningTime && timeOfDay < 24) {
								meetingTime.type = 3;
							}
							meetingTime.id = id;
							timeList.add(meetingTime);
							id++;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TimeZone.setDefault(tz);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			TimeZone.setDefault(tz);
		}

		// The "MMM dd yyyy" strings become milliseconds so the window start can be compared with
		// now.
		if (!UtilClass.isNullOrBlank(st_date)) {
			startDate = UtilClass.convertDateIntoMiliSec(st_date,
					"MMM dd yyyy");
		}

		if (!UtilClass.isNullOrBlank(en_date)) {
			endDate = UtilClass.convertDateIntoMiliSec(en_date,
					"MMM dd yyyy");
		}
		currentDate = UtilClass.currentDateInMiliSec();

		// A window that has already started is clipped to today, so days before today are not
		// listed; otherwise the list begins at the shifted start date.
		if (currentDate >= startDate) {
			startDate = currentDate;
			startDateStr=UtilClass.currentDateAsString("MMM dd yyyy");
		}
		else if(startDate >= currentDate)
		{
			startDateStr=st_date;
		}
		try {

			dateStrList = UtilClass.getAllMeetingDatesBetweenTwoDates(
					startDateStr, en_date, "MMM dd yyyy",
					"EEEE dd MMM yyyy");



			// A non-empty static cache from an earlier visit is reused as is, keeping the last
			// selected day and any availability flags, and the freshly computed range is ignored;
			// the cache is rebuilt only when null or empty.
			if ( UtilClass.mMeetingDateList!=null && UtilClass.mMeetingDateList.size() >0) {
				dateList	= UtilClass.mMeetingDateList;

			} else {

				for (int i = 0; i < dateStrList.size(); i++) {
					MeetingDateTime dateTime = new MeetingDateTime();
					dateTime.date = dateStrList.get(i);
					dateList.add(dateTime);
					// Every day shares the single timeList, so clearing slot selections through
					// one day affects all of them.
					dateTime.timeList = timeList;

					// meetingDate is null outside the reschedule flows, and equalsIgnoreCase(null)
					// is false, so nothing is pre-selected then.
					if(dateList.get(i).date.equalsIgnoreCase(meetingDate))
					{
						dateList.get(i).isSelected = true;
					}


				}

				UtilClass.mMeetingDateList = dateList;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void initAvailibiltyService(String topicID) {


		// Without a network connection no task runs, isAvailibiltyFetch stays false and every day
		// remains tappable.
		if (UtilClass.isNetworkAvailable(getActivity())) {

			new MeetingDateTimeAvailabilityTask(getActivity(),
					activity.databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {



					try
					{
						// The callback can arrive after the user has left; the isAdded check keeps
						// it from touching views and resources of a detached fragment.
						if(MeetingDateChooserFragment.this.isAdded())
						{

							activity.databaseHandler.open();

							dateTimeAvailibiltyList = activity.databaseHandler
									.getMeetingDateTimeAvailibilty();
							activity.databaseHandler.close();
							isAvailibiltyFetch = true;

							// A reply flagged "0" with a message shows the dialog, whose OK button
							// navigates back.
							if ( !UtilClass.isNullOrBlank( UtilClass.isSuccess) &&  UtilClass.isSuccess.equalsIgnoreCase("0")
									&& ! UtilClass.isNullOrBlank( UtilClass.message )) {
								showAvailabilityMessage( UtilClass.message );
							}

							if(dateTimeAvailibiltyList !=null && dateTimeAvailibiltyList.size()>0)
							{
								for ( MeetingDateTimeAvailibilty meetingDateTimeAvailibilty : dateTimeAvailibiltyList ) {
									// Availability rows carry dd/MM/yyyy dates and are converted
									// to the list format for matching; days without a row keep
									// their earlier isAvailable value.
									String date = UtilClass.convertDateFormat(meetingDateTimeAvailibilty.Date,"dd/MM/yyyy","EEEE dd MMM yyyy");
									for(MeetingDateTime meetingDateTime : dateList)
									{
										if(meetingDateTime.date.equalsIgnoreCase(date))
										{
											meetingDateTime.isAvailable = true;
											meetingDateTime.availbleCount = meetingDateTimeAvailibilty.AvailableCount;
										}
									}
								}
							}
							else if(dateTimeAvailibiltyList !=null)
							{
								for(MeetingDateTime meetingDateTime : dateList)
								{
									meetingDateTime.isAvailable = false;
								}
							}

							populateDates();
						}

					}
					catch(Exception e)
					{

					}



				}

			}).execute(activity.util.user.userID,
					activity.util.currentevents.eventID, topicID);
		}

	}

	private void availabilityUpdate()
	{
		// The Handler is bound to the calling thread's looper, so the task starts about 100 ms
		// later on the UI thread, after onCreateView has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initAvailibiltyService(topicId);
			}
		}, 100);
	}

	public void showAvailabilityMessage(String msg) {


			// A new Dialog is built per call and kept in dialogError, which the OK handler reads.
			dialogError = new Dialog(activity);
			dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogError.setContentView(R.layout.custom_bluetooth_dialog);
			dialogError.setCanceledOnTouchOutside(false);

			TextView text = (TextView) dialogError
					.findViewById(R.id.tv_dialog_text);
			text.setText(msg);

			TextView btnOk = (TextView) dialogError
					.findViewById(R.id.text_ok);
			TextView btnCancel = (TextView) dialogError.findViewById(R.id.text_cancel);
			// Only the OK button is shown, tinted with the event branding font colour like the
			// title and separator.
			btnCancel.setVisibility(View.GONE);
			btnOk.setTextColor(activity.util.currentevents.Branding.getFont());
			btnOk.setText("OK");


			((TextView)dialogError
					.findViewById(R.id.tv_app_name)).setTextColor(activity.util.currentevents.Branding.getFont());
			(dialogError
					.findViewById(R.id.v_sep)).setBackgroundColor(activity.util.currentevents.Branding.getFont());


			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						if(!(dialogError == null || getActivity().isFinishing()))
						{
							dialogError.cancel();
							// The dialog leaves this screen: two back presses when a sub-topic ID
							// other than "0" was passed in, one otherwise; any exception, such as
							// from a null activity, is ignored.
							if(!UtilClass.isNullOrBlank(subTopicID) && !subTopicID.equalsIgnoreCase("0")){
								activity.onBackPressed();
								activity.onBackPressed();
							}else{
								activity.onBackPressed();
							}
						}

					} catch ( Exception e) {

					}
				}

			});

			dialogError.show();


	}

	private void populateDates() {
		// Rows are rebuilt from scratch on each call, which lets the availability callback redraw
		// the list.
		row_layout_day.removeAllViews();
		for (int i = 0; i < dateList.size(); i++) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layOut = inflater.inflate(
					R.layout.row_meeting_day_chooser, null);

			TextView tv_week = (TextView) layOut.findViewById(R.id.tv_week);
			TextView tv_date = (TextView) layOut.findViewById(R.id.tv_date);
			TextView tv_available = (TextView) layOut
					.findViewById(R.id.tv_available);
			tv_available.setText("0 " + "available");
			// Day strings are "EEEE dd MMM yyyy", so parts 0, 1 and 2 are weekday, day number and
			// month: the week label reads "weekday, MMM" and the date label "dd".
			String[] days = dateList.get(i).date.split("\\s+");
			tv_week.setText(days[0] +", "+ days[2]);
			tv_date.setText(days[1]);
			// The tag stores the row's index into dateList, which the click listener reads back.
			layOut.setTag(Integer.valueOf(i));

			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(getResources().getDimension(
					R.dimen.curve_size));

			shape.setStroke(
					(int) getResources().getDimension(R.dimen.stroke_day),
					getResources().getColor(R.color.gray48)); // border

			shape.setColor(getResources().getColor(R.color.white));
			// setBackground exists only from API 16, so older devices keep the inflated layout's
			// background.
			if (Build.VERSION.SDK_INT >= 16) {
				layOut.setBackground(shape);
			}

			// isAvailibiltyFetch is only set in the expert flows, so attendee rows keep this blank
			// label.
			if (type.equalsIgnoreCase("Attendee") || type.equalsIgnoreCase("Reschedule_Attendee")) tv_available.setText("");

			// After a fetch, unavailable days are drawn at half opacity with a zero count.
			if ( isAvailibiltyFetch ) {
				if (dateList.get(i).isAvailable) {
					layOut.setAlpha(1f);
					tv_available.setText(dateList.get(i).availbleCount + " " + "available");
				} else {
					layOut.setAlpha((float) 0.5);
					tv_available.setText("0 " + "available");
				}
			}
			// The selected day swaps the bordered white background for a filled one in the event's
			// icon-back colour, with white text.
			if (dateList.get(i).isSelected) {
				shape = new GradientDrawable();
				shape.setCornerRadius(getResources().getDimension(
						R.dimen.curve_size));
				shape.setColor(activity.util.currentevents.Branding.getIconback());
				tv_week.setTextColor(getResources().getColor(R.color.white));
				tv_date.setTextColor(getResources().getColor(R.color.white));
				tv_available.setTextColor(getResources().getColor(R.color.white));

				if (Build.VERSION.SDK_INT >= 16) {
					layOut.setBackground(shape);
				}

			}

			layOut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					int pos = (Integer) view.getTag();
					MeetingDateTime dateTime = dateList.get(pos);

					// Before availability arrives any day may be chosen; afterwards taps on
					// unavailable days do nothing.
					if( isAvailibiltyFetch )
					{
						if (dateTime.isAvailable) {
							dataSubmit(pos, dateTime);
						}
					}
					else
					{
						dataSubmit(pos, dateTime);
					}
				}
			});
			row_layout_day.addView(layOut);
		}
	}

	private void dataSubmit(int pos, MeetingDateTime dateTime)
	{
		// The loop clears every day's selection and leaves timeList pointing at the last day's
		// list, which is the shared slot list when the days were built in populateDayTimeList;
		// with an empty dateList it stays a new empty list.
		ArrayList<MeetingTime> timeList = new ArrayList<MeetingTime>();
		for (MeetingDateTime ldateTime : dateList) {
			ldateTime.isSelected = false;
			timeList = ldateTime.timeList;
		}
		// Every destination gets the flow type, the chosen day string, its index and the
		// "HH:mm:ss" end time from populateDayTimeList.
		Bundle bundle = new Bundle();
		bundle.putString("TYPE", type);
		bundle.putString("date", dateTime.date);
		bundle.putInt("position", pos);
		bundle.putString("ENDTIME", en_time);

		dateTime.isSelected = true;
		// The updated list is written back to the static cache so returning to this screen shows
		// the new selection.
		UtilClass.mMeetingDateList = dateList;

		if (type.equalsIgnoreCase("Expert")) {
			// Expert bookings clear the static time-availability list and pass topic, sub-topic
			// and the fetch flag to the time chooser.
			UtilClass.mMeetingTimeAvailibiltyList.clear();

			bundle.putString("TOPICID", topicId);
			bundle.putString("SUBTOPICID", subTopicID);
			bundle.putBoolean("AVAILIBILITY_FETCH", isAvailibiltyFetch);
			bundle.putBoolean("is_genuis", true);
			MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
			activity.util
					.startFragment(
							MeetingDateChooserFragment.this,
							meetingTimeChooserFragment,
							"meetingTimeChooserFragment",
							bundle);

		} else if (type.equalsIgnoreCase("Reschedule_Expert")) {

			// A reschedule resets the static time-click flag and every slot's selection so the
			// time chooser opens with nothing chosen; no topic IDs are passed.
			UtilClass.IS_TIME_CLICK = false;
			bundle.putBoolean("is_genuis", true);
			UtilClass.mMeetingTimeAvailibiltyList.clear();
			bundle.putBoolean("AVAILIBILITY_FETCH", isAvailibiltyFetch);

			for (MeetingTime meetingTime : timeList) {
				meetingTime.isSelected = false;
			}
			MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
			activity.util
					.startFragment(
							MeetingDateChooserFragment.this,
							meetingTimeChooserFragment,
							"meetingTimeChooserFragment",
							bundle);

		} else if (type.equalsIgnoreCase("Attendee")) {
			// A raw TimeSlot of "0" sends attendees to the start-time chooser, which gets no
			// is_genuis flag; any other value uses the fixed-slot time chooser.
			if (meetingConfigurationAttendee.TimeSlot.trim()
					.equalsIgnoreCase("0")) {
				MeetingStartTimeChooserFragment meetingStartTimeChooserFragment = new MeetingStartTimeChooserFragment();
				activity.util
						.startFragment(
								MeetingDateChooserFragment.this,
								meetingStartTimeChooserFragment,
								"meetingStartTimeChooserFragment",
								bundle);
			} else {
				bundle.putBoolean("is_genuis", false);
				MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
				activity.util
						.startFragment(
								MeetingDateChooserFragment.this,
								meetingTimeChooserFragment,
								"meetingTimeChooserFragment",
								bundle);
			}
		} else if (type.equalsIgnoreCase("Reschedule_Attendee")) {

			if (meetingConfigurationAttendee.TimeSlot.trim()
					.equalsIgnoreCase("0")) {


				// Before the start-time chooser both static click flags and every slot's start and
				// end marks are cleared.
				UtilClass.IS_START_TIME_CLICK =false;
				UtilClass.IS__END_TIME_CLICK = false;

				for (MeetingTime meetingTime : timeList) {
					meetingTime.isStartSelected = false;
					meetingTime.isEndeSelected = false;
				}
				MeetingStartTimeChooserFragment meetingStartTimeChooserFragment = new MeetingStartTimeChooserFragment();
				activity.util
						.startFragment(
								MeetingDateChooserFragment.this,
								meetingStartTimeChooserFragment,
								"meetingStartTimeChooserFragment",
								bundle);
			} else {
				bundle.putBoolean("is_genuis", false);
				UtilClass.IS_TIME_CLICK = false;
				for (MeetingTime meetingTime : timeList) {
					meetingTime.isSelected = false;
				}
				MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
				activity.util
						.startFragment(
								MeetingDateChooserFragment.this,
								meetingTimeChooserFragment,
								"meetingTimeChooserFragment",
								bundle);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// Only the activity's home button is wired to this listener; it goes back.
			case R.id.btn_home:
				activity.onBackPressed();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// While this screen is visible the activity shows a back icon and hides its banner and
		// footer; onStop undoes both, so the two methods must stay paired.
		iv_back.setImageResource(R.drawable.back);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);

	}
	@Override
	public void onStop() {
		super.onStop();

		iv_back.setImageResource(R.drawable.home);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void branding(View view) {

	}
}
