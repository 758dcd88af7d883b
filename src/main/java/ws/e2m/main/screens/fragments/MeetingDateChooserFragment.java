/*
 * Shows a chooser of meeting days for booking or rescheduling with an expert or an attendee, and
 * hands the chosen day to the next booking screen. onCreateView looks up views, loads both meeting
 * configurations from the database, then reads the TYPE argument to build one list of time slots
 * and one list of days from the chosen configuration's activation window. populateDates draws one
 * row per day; for the expert types a background availability task later marks days and redraws.
 * The day list is cached in the static UtilClass.mMeetingDateList, so a later instance reuses it
 * with its flags instead of rebuilding. Tapping an enabled row marks it selected and opens the
 * time or start-time chooser with a Bundle.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.MeetingDateTimeAvailabilityTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for the host's back button through OnClickListener, while each day row gets its own
 * listener in populateDates.
 */
public class MeetingDateChooserFragment extends Fragment implements OnClickListener, ChangeBrand {
    private View vw_root;
    private MainHome_Activity activity;
    /**
     * Captured when the fragment is created; populateDayTimeList sets the process-wide default
     * zone to UTC and then restores it from this value.
     */
    private TimeZone tz = TimeZone.getDefault();
    /**
     * Day labels in "EEEE dd MMM yyyy" form, from the effective start day to the end day.
     */
    private ArrayList<String> dateStrList;
    /**
     * One entry per day, in the order drawn; each row's tag is an index into this list, and the
     * list may be the shared static one.
     */
    private ArrayList<MeetingDateTime> dateList;
    /**
     * Slots built once; when the day list is built here, every day's timeList points to this same
     * list object.
     */
    private ArrayList<MeetingTime> timeList;
    /**
     * Milliseconds from UtilClass; startDate is raised to currentDate when the window has already
     * begun.
     */
    private long startDate, endDate, currentDate;
    private TextView tv_heading;
    private ImageView iv_back;
    private String startDateStr, endDateStr;
    /**
     * 24-hour parts of the activation start and end times; they stay 0 when a time is blank or
     * fails to parse.
     */
    private int starthour, startmin, endhour, endmin;
    /**
     * st_date and en_date are "MMM dd yyyy" and st_time and en_time are "HH:mm:ss", all UTC after
     * the offset; meetingDate is set only for the reschedule types and preselects the matching
     * day.
     */
    private String en_date, en_time, st_date, st_time, type, meetingDate;
    private RowLayoutFilter row_layout_day;
    /**
     * Minutes between slots; a configured "0" becomes 15, and a blank value leaves it 0.
     */
    private int timeslot;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    private String topicId, subTopicID;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Set once the availability task completes; from then on, unavailable days are dimmed and
     * their taps are ignored.
     */
    private boolean isAvailibiltyFetch = false;
    private ArrayList<MeetingDateTimeAvailibilty> dateTimeAvailibiltyList;
    private Dialog dialogError;

    /**
     * Order matters: initUI and initDB must run before initData, because initData writes the
     * heading and reads activity and both configurations.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_day_chooser, container, false);
        initUI();
        initDB();// init DataBAse
        initData(); // init view on Ui layout
        clickListners();
        branding(vw_root);
        return vw_root;
    }

    /**
     * Heading, back button, banner and footer belong to the host activity's layout; only the day
     * container is in this fragment's view.
     */
    private void initUI() {
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        row_layout_day = (RowLayoutFilter) vw_root.findViewById(R.id.row_layout_day);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
    }

    /**
     * Without a TYPE argument nothing is built or drawn, and type stays null.
     */
    private void initData() {
        dateList = new ArrayList<MeetingDateTime>();
        timeList = new ArrayList<MeetingTime>();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TYPE")) {
            type = bundle.getString("TYPE");
            // Both reschedule branches turn the current meeting's MM/dd/yyyy date into the
            // day-label format, so it can match an entry of dateStrList.
            if (type.equalsIgnoreCase("Reschedule_Expert"))
                meetingDate = UtilClass.convertDateFormat(activity.currentMeeting.MeetingDate, "MM/dd/yyyy", "EEEE dd MMM yyyy");
            else if (type.equalsIgnoreCase("Reschedule_Attendee"))
                meetingDate = UtilClass.convertDateFormat(activity.currentMeeting.MeetingDate, "MM/dd/yyyy", "EEEE dd MMM yyyy");
            // Expert types use the Genuis configuration and request availability; attendee types
            // use the attendee configuration with no request.
            if (type.equalsIgnoreCase("Expert") || type.equalsIgnoreCase("Reschedule_Expert")) {
                tv_heading.setText(meetingConfigurationGenuis.HeaderDatetime);
                // A new expert booking takes both topic ids from the arguments; a reschedule takes
                // only the topic from the current meeting, leaving subTopicID null.
                if (type.equalsIgnoreCase("Expert") && bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID")) {
                    topicId = bundle.getString("TOPICID");
                    subTopicID = bundle.getString("SUBTOPICID");
                } else if (type.equalsIgnoreCase("Reschedule_Expert")) {
                    topicId = activity.currentMeeting.TopicID;
                }
                // A non-numeric TimeSlot throws NumberFormatException out of initData.
                if (!UtilClass.isNullOrBlank(meetingConfigurationGenuis.TimeSlot)) {
                    if (meetingConfigurationGenuis.TimeSlot.trim().equalsIgnoreCase("0"))
                        timeslot = 15;
                    else
                        timeslot = Integer.parseInt(meetingConfigurationGenuis.TimeSlot);
                }
                populateDayTimeList(meetingConfigurationGenuis.ActivationStartDate, meetingConfigurationGenuis.ActivationEndDate, meetingConfigurationGenuis.ActivationStartTime, meetingConfigurationGenuis.ActivationEndTime, timeslot, meetingConfigurationGenuis.OffSet, meetingConfigurationGenuis.MorningTimeBreak, meetingConfigurationGenuis.AfternoonTimeBreak);
                populateDates();
                // Runs after the first draw, so rows first appear without availability.
                availabilityUpdate();// Update from webService in backGround
            } else if (type.equalsIgnoreCase("Attendee") || type.equalsIgnoreCase("Reschedule_Attendee")) {
                tv_heading.setText(meetingConfigurationAttendee.HeaderDatetime);
                if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.TimeSlot)) {
                    if (meetingConfigurationAttendee.TimeSlot.trim().equalsIgnoreCase("0"))
                        timeslot = 15;
                    else
                        timeslot = Integer.parseInt(meetingConfigurationAttendee.TimeSlot);
                }
                populateDayTimeList(meetingConfigurationAttendee.ActivationStartDate, meetingConfigurationAttendee.ActivationEndDate, meetingConfigurationAttendee.ActivationStartTime, meetingConfigurationAttendee.ActivationEndTime, timeslot, meetingConfigurationAttendee.OffSet, meetingConfigurationAttendee.MorningTimeBreak, meetingConfigurationAttendee.AfternoonTimeBreak);
                populateDates();
            }
        }
    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Both configurations are read for the current event whatever the type, and the database is
     * closed again straight away.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Works in three stages: parse the start and end times, build the UTC window shifted by
     * p_offset minutes and its slots, then build the day list clipped to today.
     */
    private void populateDayTimeList(String p_startDate, String p_endDate, String p_startTime, String p_endTime, int p_timeSlot, String p_offset, String morning, String afternoon) {
        try {
            // The converted time is split on ':'; an exception anywhere in this try skips the rest
            // of it, including the end time.
            String stTime = UtilClass.convertfrom12hrto24hr(p_startTime);
            if (!UtilClass.isNullOrBlank(stTime)) {
                String[] startTimes = stTime.split("\\:");
                String id1 = null, id2 = null;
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
                String id1 = null, id2 = null;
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
            // With a blank offset the window and slot steps are skipped, leaving st_date, en_date
            // and timeList unset.
            if (!UtilClass.isNullOrBlank(p_offset)) {
                startDateStr = p_startDate;
                // Dates are read day first as dd/MM/yyyy; the month is reduced by one because
                // Calendar months start at 0.
                String[] startDates = startDateStr.split("\\/");
                int st_dd = Integer.parseInt(startDates[0]);
                int st_mm = Integer.parseInt(startDates[1]) - 1;
                int st_yy = Integer.parseInt(startDates[2]);
                // Date.toString, and the formatters and Calendar created below, use the default
                // zone, so it is set to UTC until it is restored at the end of this block.
                TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                // Only the day, month, year, hour and minute are set; the second and millisecond
                // keep the values from when getInstance was called.
                Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calStart.set(Calendar.DAY_OF_MONTH, st_dd);
                calStart.set(Calendar.MONTH, st_mm);
                calStart.set(Calendar.YEAR, st_yy);
                calStart.set(Calendar.HOUR_OF_DAY, starthour);
                calStart.set(Calendar.MINUTE, startmin);
                // The offset may roll the date; for example, a start of 23:30 with an offset of 60
                // becomes 00:30, and st_date moves to the next day.
                calStart.add(Calendar.MINUTE, Integer.parseInt(p_offset));
                calStart.getTime();
                String lstartTime = calStart.getTime().toString();
                if (!UtilClass.isNullOrBlank(lstartTime)) {
                    // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so token 3 is the time
                    // and tokens 1, 2 and 5 give "MMM dd yyyy", the pattern parsed at 274.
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
                calEnd.set(Calendar.DAY_OF_MONTH, ed_dd);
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
                // Parsing only the time of day puts both values on the same epoch day, so a window
                // whose shifted end is earlier in the day than its start yields no slots.
                final DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                try {
                    final Date date = df.parse(st_time);
                    final Date date1 = df.parse(en_time);

                    // Slots are shown in 12-hour form with AM/PM, for example "09:15AM".
                    final SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                    final Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Hour limits for the slot type: with the defaults of 12 and 17, 11:45 gets
                    // type 1, 12:00 gets type 2 and 17:00 gets type 3.
                    int mor = 12, afternoonn = 17;
                    if (!UtilClass.isNullOrBlank(morning))
                        mor = Integer.parseInt(UtilClass.convertfrom12hrto24hr(morning).split(":")[0]);
                    else
                        mor = Integer.parseInt("12");
                    if (!UtilClass.isNullOrBlank(afternoon))
                        afternoonn = Integer.parseInt(UtilClass.convertfrom12hrto24hr(afternoon).split(":")[0]);
                    // The first slot is the start time itself; ids count up from 0 in list order.
                    if (cal.getTime().before(date1)) {
                        int id = 0;
                        int timeOfDay = cal.get(Calendar.HOUR_OF_DAY);
                        MeetingTime meetingTime = new MeetingTime();
                        meetingTime.time = sdf.format(cal.getTime());
                        if (timeOfDay >= 0 && timeOfDay < mor)
                            meetingTime.type = 1;
                        else if (timeOfDay >= mor && timeOfDay < afternoonn)
                            meetingTime.type = 2;
                        else if (timeOfDay >= afternoonn && timeOfDay < 24)
                            meetingTime.type = 3;
                        meetingTime.id = id;
                        timeList.add(meetingTime);
                        id++;
                        // Each step adds p_timeSlot minutes, and the end time is kept when a step
                        // lands on it exactly. For example, 09:00 to 10:00 with 15-minute slots
                        // gives 09:00, 09:15, 09:30, 09:45 and 10:00, with ids 0 to 4. With
                        // 25-minute slots it gives 09:00, 09:25 and 09:50. If p_timeSlot is not
                        // above zero, only the start time is kept.
                        while (p_timeSlot > 0 && cal.getTime().before(date1)) {
                            cal.add(Calendar.MINUTE, p_timeSlot);
                            if (cal.getTime().before(date1) || cal.getTime().equals(date1)) {
                                timeOfDay = cal.get(Calendar.HOUR_OF_DAY);
                                meetingTime = new MeetingTime();
                                meetingTime.time = sdf.format(cal.getTime());
                                if (timeOfDay >= 0 && timeOfDay < mor)
                                    meetingTime.type = 1;
                                else if (timeOfDay >= mor && timeOfDay < afternoonn)
                                    meetingTime.type = 2;
                                else if (timeOfDay >= afternoonn && timeOfDay < 24)
                                    meetingTime.type = 3;
                                meetingTime.id = id;
                                timeList.add(meetingTime);
                                id++;
                            }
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
        if (!UtilClass.isNullOrBlank(st_date))
            startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");
        if (!UtilClass.isNullOrBlank(en_date))
            endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");
        currentDate = UtilClass.currentDateInMiliSec();
        // current date vs start date
        if (currentDate >= startDate) {
            startDate = currentDate;
            startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");
        } else if (startDate >= currentDate)
            startDateStr = st_date;
        try {
            dateStrList = UtilClass.getAllMeetingDatesBetweenTwoDates(startDateStr, en_date, "MMM dd yyyy", "EEEE dd MMM yyyy");
            // A non-empty cached list wins, keeping earlier selection and availability flags, and
            // the dateStrList and timeList just built are not attached.
            if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() > 0) {
                dateList = UtilClass.mMeetingDateList;
            } else {
                for (int i = 0; i < dateStrList.size(); i++) {
                    MeetingDateTime dateTime = new MeetingDateTime();
                    dateTime.date = dateStrList.get(i);
                    dateList.add(dateTime);
                    dateTime.timeList = timeList;
                    // meetingDate is null for non-reschedule types, so no day is preselected then.
                    if (dateList.get(i).date.equalsIgnoreCase(meetingDate))
                        dateList.get(i).isSelected = true;
                }
                // Cached so that returning to, or recreating, this screen shows the same
                // selection.
                UtilClass.mMeetingDateList = dateList;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Only for Genuis
    private void initAvailibiltyService(final String topicID) {
        // With no network the task is not started, isAvailibiltyFetch stays false and every day
        // stays tappable.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            new MeetingDateTimeAvailabilityTask(getActivity(), activity.databaseHandler, new ProcessTask() {

                @Override
                public void completeTask() {
                    try {
                        // The callback can arrive after the fragment is detached; it then does
                        // nothing.
                        if (isAdded()) {
                            activity.databaseHandler.open();
                            dateTimeAvailibiltyList = activity.databaseHandler.getMeetingDateTimeAvailibilty();
                            activity.databaseHandler.close();
                            // Set even when the stored list is empty, so the dimming rules below
                            // apply from now on.
                            isAvailibiltyFetch = true;
                            // A success flag of "0" with a message shows the message in a dialog
                            // whose OK button leaves this screen.
                            if (!UtilClass.isNullOrBlank(UtilClass.isSuccess) && UtilClass.isSuccess.equalsIgnoreCase("0") && !UtilClass.isNullOrBlank(UtilClass.message))
                                showAvailabilityMessage(UtilClass.message);
                            if (dateTimeAvailibiltyList != null && dateTimeAvailibiltyList.size() > 0) {
                                for (MeetingDateTimeAvailibilty meetingDateTimeAvailibilty : dateTimeAvailibiltyList) {
                                    // Availability dates come as dd/MM/yyyy and are converted to
                                    // the day-label format so they can be compared with dateList.
                                    String date = UtilClass.convertDateFormat(meetingDateTimeAvailibilty.Date, "dd/MM/yyyy", "EEEE dd MMM yyyy");
                                    for (MeetingDateTime meetingDateTime : dateList) {
                                        if (meetingDateTime.date.equalsIgnoreCase(date)) {
                                            meetingDateTime.isAvailable = true;
                                            meetingDateTime.availbleCount = meetingDateTimeAvailibilty.AvailableCount;
                                        }
                                    }
                                }
                            } else if (dateTimeAvailibiltyList != null) {
                                for (MeetingDateTime meetingDateTime : dateList)
                                    meetingDateTime.isAvailable = false;
                            }
                            // Redraws so the new flags and counts show.
                            populateDates();
                        }
                    } catch (Exception ex) {
                    }
                }
            }).execute(activity.util.user.userID, activity.util.currentevents.eventID, topicID);
        }
    }

    /**
     * The Handler posts to the looper of the calling thread, the main thread from onCreateView, so
     * the request starts 100 ms later, after the view is returned.
     */
    private void availabilityUpdate() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initAvailibiltyService(topicId);
            }
        }, 100);

    }

    /**
     * Builds a branded, title-less dialog with a single OK button that cannot be dismissed by
     * touching outside.
     */
    public void showAvailabilityMessage(String msg) {
        dialogError = new Dialog(activity);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.setContentView(R.layout.custom_bluetooth_dialog);
        dialogError.setCanceledOnTouchOutside(false);
        TextView text = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
        text.setText(msg);
        TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
        TextView cancelDialog = (TextView) dialogError.findViewById(R.id.text_cancel);
        cancelDialog.setVisibility(View.GONE);
        btnOk.setTextColor(activity.util.currentevents.Branding.getFont());
        btnOk.setText("OK");
        TextView tv_app_name = (TextView) dialogError.findViewById(R.id.tv_app_name);
        tv_app_name.setTextColor(activity.util.currentevents.Branding.getFont());
        View v_sep = (View) dialogError.findViewById(R.id.v_sep);
        v_sep.setBackgroundColor(activity.util.currentevents.Branding.getFont());
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null && !getActivity().isFinishing()) {
                        dialogError.cancel();
                        // With a non-blank subTopicID other than "0", the back stack is popped
                        // twice; otherwise it is popped once.
                        if (!UtilClass.isNullOrBlank(subTopicID) && !subTopicID.equalsIgnoreCase("0")) {
                            activity.onBackPressed();
                            activity.onBackPressed();
                        } else
                            activity.onBackPressed();
                    }
                } catch (Exception e) {
                }
            }
        });
        dialogError.show();
    }


    /**
     * Rebuilds every row on each call, so any earlier rows and listeners are discarded.
     */
    private void populateDates() {
        row_layout_day.removeAllViews();
        for (int i = 0; i < dateList.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layOut = layoutInflater.inflate(R.layout.row_meeting_day_chooser, null);
            TextView tv_week = (TextView) layOut.findViewById(R.id.tv_week);
            TextView tv_date = (TextView) layOut.findViewById(R.id.tv_date);
            TextView tv_available = (TextView) layOut.findViewById(R.id.tv_available);
            tv_available.setText("0 available");
            // The label "EEEE dd MMM yyyy" splits into weekday, day, month and year; the row shows
            // "weekday, month" above the day number.
            String[] days = dateList.get(i).date.split("\\s+");
            tv_week.setText(days[0] + ", " + days[2]);
            tv_date.setText(days[1]);
            // The row index is stored as the tag, and the click listener reads it back to find the
            // day.
            layOut.setTag(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
            shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
            shape.setColor(getResources().getColor(R.color.white));
            // Backgrounds are set only on API 16 and later; older devices keep the row's layout
            // background.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                layOut.setBackground(shape);
            }

            // Attendee types show no count, although a completed fetch would overwrite it below.
            if (type.equalsIgnoreCase("Attendee") || type.equalsIgnoreCase("Reschedule_Attendee"))
                tv_available.setText("");

            // Before the fetch completes, every row stays opaque and keeps its default text.
            if (isAvailibiltyFetch) {
                if (dateList.get(i).isAvailable) {
                    layOut.setAlpha(1.0f);
                    tv_available.setText(dateList.get(i).availbleCount + " available");
                } else {
                    layOut.setAlpha(0.5f);
                    tv_available.setText("0 available");
                }
            }
            // A selected day uses the event's icon colour as its fill and white text, replacing
            // the grey outline.
            if (dateList.get(i).isSelected) {
                GradientDrawable shape1 = new GradientDrawable();
                shape1.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                shape1.setColor(activity.util.currentevents.Branding.getIconback());
                tv_week.setTextColor(getResources().getColor(R.color.white));
                tv_date.setTextColor(getResources().getColor(R.color.white));
                tv_available.setTextColor(getResources().getColor(R.color.white));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layOut.setBackground(shape1);
                }
            }
            layOut.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    int pos = (Integer) view.getTag();
                    MeetingDateTime dateTime = dateList.get(pos);
                    // After the fetch, taps on unavailable days are ignored; before it, any day
                    // can be chosen.
                    if (isAvailibiltyFetch) {
                        if (dateTime.isAvailable)
                            dataSubmit(pos, dateTime);
                    } else
                        dataSubmit(pos, dateTime);

                }
            });
            row_layout_day.addView(layOut);
        }
    }

    /**
     * Clears every day's selection, marks the chosen one and stores the list in the static cache,
     * then opens the next screen according to type.
     */
    private void dataSubmit(int pos, MeetingDateTime dateTime) {
        ArrayList<MeetingTime> timeList = new ArrayList<MeetingTime>();
        // timeList ends as the last day's list; when the days were built here, every day shares
        // that one list.
        for (MeetingDateTime ldateTime : dateList) {
            ldateTime.isSelected = false;
            timeList = ldateTime.timeList;
        }
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putString("date", dateTime.date);
        bundle.putInt("position", pos);
        bundle.putString("ENDTIME", en_time);
        dateTime.isSelected = true;
        UtilClass.mMeetingDateList = dateList;
        if (type.equalsIgnoreCase("Expert")) {
            // The static list of time availability is emptied so the expert time chooser starts
            // fresh.
            UtilClass.mMeetingTimeAvailibiltyList.clear();// for add all Time only for Genuis
            bundle.putString("TOPICID", topicId);
            bundle.putString("SUBTOPICID", subTopicID);
            bundle.putBoolean("AVAILIBILITY_FETCH", isAvailibiltyFetch);
            bundle.putBoolean("is_genuis", true);
            MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
            activity.util.startFragment(MeetingDateChooserFragment.this, meetingTimeChooserFragment, "meetingTimeChooserFragment", bundle);
        } else if (type.equalsIgnoreCase("Reschedule_Expert")) {
            // A reschedule clears the earlier time selection flags so the next screen starts with
            // nothing chosen.
            UtilClass.IS_TIME_CLICK = false;
            bundle.putBoolean("is_genuis", true);
            UtilClass.mMeetingTimeAvailibiltyList.clear();// for add all Time only for Genuis
            bundle.putBoolean("AVAILIBILITY_FETCH", isAvailibiltyFetch);
            for (MeetingTime time : timeList)
                time.isSelected = false;
            MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
            activity.util.startFragment(MeetingDateChooserFragment.this, meetingTimeChooserFragment, "meetingTimeChooserFragment", bundle);
        } else if (type.equalsIgnoreCase("Attendee")) {  // Attendee
            // An attendee TimeSlot of "0" leads to the start and end time chooser instead of the
            // slot chooser; the Bundle has no is_genuis key on that path.
            if (meetingConfigurationAttendee.TimeSlot.trim().equalsIgnoreCase("0"))  // if timeSlot is 0 for Attendee
            {
                MeetingStartTimeChooserFragment meetingStartTimeChooserFragment = new MeetingStartTimeChooserFragment();
                activity.util.startFragment(MeetingDateChooserFragment.this, meetingStartTimeChooserFragment, "meetingStartTimeChooserFragment", bundle);

            } else {
                bundle.putBoolean("is_genuis", false);
                MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
                activity.util.startFragment(MeetingDateChooserFragment.this, meetingTimeChooserFragment, "meetingTimeChooserFragment", bundle);
            }
        } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
            if (meetingConfigurationAttendee.TimeSlot.trim().equalsIgnoreCase("0"))  // if timeSlot is 0 for Attendee
            {
                // Clears the start and end picks left from the meeting being rescheduled.
                UtilClass.IS_START_TIME_CLICK = false;
                UtilClass.IS__END_TIME_CLICK = false;
                for (MeetingTime meetingTime : timeList) {
                    meetingTime.isStartSelected = false;
                    meetingTime.isEndeSelected = false;
                }
                MeetingStartTimeChooserFragment meetingStartTimeChooserFragment = new MeetingStartTimeChooserFragment();
                activity.util.startFragment(MeetingDateChooserFragment.this, meetingStartTimeChooserFragment, "meetingStartTimeChooserFragment", bundle);

            } else {
                bundle.putBoolean("is_genuis", false);
                UtilClass.IS_TIME_CLICK = false;
                for (MeetingTime meetingTime : timeList)
                    meetingTime.isSelected = false;
                MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();
                activity.util.startFragment(MeetingDateChooserFragment.this, meetingTimeChooserFragment, "meetingTimeChooserFragment", bundle);
            }
        }
    }

    /**
     * While this screen is visible, the host shows a back icon and hides its banner and footer;
     * onStop reverses this.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Only the host's back button is registered here, and it pops the back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;
        }
    }

}
