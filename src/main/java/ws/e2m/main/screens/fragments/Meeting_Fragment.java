/*
 * Builds the screen for requesting a meeting with the attendee held by the host activity.
 * onCreateView reads the event's meeting configuration and locations from the local database. It
 * turns the activation window and offset into an allowed date range (st_date, en_date) and a list
 * of selectable times (timeList). The click handler opens list dialogs that write the chosen date,
 * time and location into shared fields such as sendDate, locID and the text views. Submit then
 * checks those fields and sends them through MeetingSubmitTask. onCreateView has to run before any
 * row is tapped, because the date, time and location handlers read the state it builds.
 */
package ws.e2m.main.screens.fragments;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for the submit, home, date, time and location rows, as the brand
 * colour hook through branding(), and as the date picker callback through modifyDate.
 */
public class Meeting_Fragment extends Fragment implements OnClickListener, ChangeBrand, DatePickerFragment.DateInterface {


    /*-- Global Declaration --*/

    public ImageView iv_attendee;
    /**
     * Title and description inputs; submit rejects a blank title, a trimmed title over 100
     * characters and a trimmed description over 1000 characters.
     */
    public EditText et_title, et_desc;
    public Button btn_submit;
    public TextView tv_prf_name, tv_prf_desig, tv_prf_company, tv_date, tv_startTime, tv_endTime, tv_allocated, tv_allocated_dynamic, tv_time, tv_zoneName, tv_zone, txt_noimg;
    /**
     * rl_time is the single slot row and ll_st_ed_time holds the separate start and end rows; the
     * TimeSlot setting decides which of the two is visible.
     */
    public RelativeLayout rl_date, rl_time, rl_time_n, rl_start, rl_end, rl_allocate, rl_dynamic_allocate;
    public ImageView homebtn;
    public View view;
    public String timeZone, endMeetingTimeSend, startMeetingTimeSend;
    /**
     * sendDate is the chosen date in MM/dd/yyyy form and is combined with the chosen times at
     * submit; locID is filled by the location dialog, or from the configuration when the location
     * is dynamic.
     */
    String RequestedTo, RequestedBy, title, IsReschedule, RescheduleReason, MeetingID, meetingDate, meetingstartTM, meetingendTM, MeetingTimeZoneID, locID, desc, eventId, venueID, locName, sendDate, set_stTime, set_etTime;
    Attendee attendee;
    MeetingConfiguration meetingConfiguration;
    MainHome_Activity activity;
    ArrayList<MeetingLocation> locationObjList;
    /**
     * Midnight-based millisecond values that the date row compares to decide whether the date list
     * starts today or at the activation start date.
     */
    long currentDate, startDate, endDate;
    Calendar cal;
    DataBaseHandler dbHandler;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    String dynamicLocId, startTime, endTime, endDateStr, startDateStr;
    private LinearLayout ll_st_ed_time;
    private Calendar calendar = Calendar.getInstance();
    /**
     * st_date and en_date hold "MMM dd yyyy" strings and st_time and en_time hold "HH:mm:ss"
     * strings, all derived in UTC from the activation window; stTime and edTime are the two halves
     * of a chosen slot.
     */
    private String st_date, en_date, st_time, en_time, stTime, edTime, requiredTime;
    private GradientDrawable shape;
    // Managed Dialogs' IDs
    static final int TIME_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID2 = 2;

    /**
     * 24-hour parts of the activation start and end times; they stay 0 when parsing fails on a
     * fresh instance.
     */
    int starthour, startmin, endhour, endmin;
    /**
     * Selectable times formatted "hh:mma", for example "09:00AM", in ascending order; all three
     * time rows share this list.
     */
    ArrayList<String> timeList;

    /**
     * Minutes between entries of timeList: 15 when TimeSlot is "0", otherwise the parsed TimeSlot
     * value; it stays null when TimeSlot is blank.
     */
    private Integer timeslot;
    /**
     * One dialog field shared by the location, date and time pickers; each open replaces it, and
     * the item and cancel handlers dismiss whichever dialog it holds at that moment.
     */
    AlertDialog dialog;
    /**
     * Last chosen row of each picker, kept between openings so the row is pre-checked; each cancel
     * button re-applies the item at this index, which is 0 before any choice.
     */
    int selectedfilterIndex = 0, selectedDateIndex = 0, selectedTimeIndex = 0;
    /**
     * Location name to ID, rebuilt each time the location dialog opens; if two locations share a
     * name, the later ID wins.
     */
    HashMap<String, String> filterKeyMap = new HashMap<String, String>();
    UtilClass util = UtilClass.getInstance();

    private DateFormat dateFormat;
    /**
     * Default zone captured when the fragment is constructed, so the default can be restored after
     * onCreateView switches it to UTC.
     */
    private TimeZone tz = TimeZone.getDefault();

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Sets up image display before any view exists: a placeholder for an empty or failed URI,
     * memory and disk caching, power-of-two downsampling, RGB_565 bitmaps, EXIF orientation and a
     * 300 ms fade-in, and then initialises the shared ImageLoader with a default configuration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

    }

    /**
     * Inflates the form and fills the attendee card. It then derives the time list and the date
     * range from the configuration and shows the time, zone and location rows that match the
     * settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.meeting_setup, container, false);
        activity = (MainHome_Activity) getActivity();

        // The home button and the heading belong to the activity's header, not to this layout, so
        // they are looked up on the activity; taps on the home button reach this fragment's
        // onClick.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Setup Meeting");

        System.out.println("TZ " + tz);
        iv_attendee = (ImageView) view.findViewById(R.id.image_attendee);
        et_title = (EditText) view.findViewById(R.id.et_title);

        tv_prf_name = (TextView) view.findViewById(R.id.tv_prf_name);
        tv_prf_desig = (TextView) view.findViewById(R.id.tv_prf_desig);
        tv_prf_company = (TextView) view.findViewById(R.id.tv_prf_company);

        rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
        rl_date.setOnClickListener(this);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        // Both time pickers start hidden; the TimeSlot branch further down shows exactly one of
        // them when TimeSlot is not blank.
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

        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        et_desc = (EditText) view.findViewById(R.id.et_desc);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Rounded background in the brand icon colour; setBackground needs API 16, so older
        // devices keep the layout's own background.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(
                R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());

        if (Build.VERSION.SDK_INT >= 16)
            btn_submit.setBackground(shape);

        tv_zoneName = (TextView) view.findViewById(R.id.tv_zoneName);
        tv_zone = (TextView) view.findViewById(R.id.tv_zone);

        LinearLayout rl_main_meeting_details = (LinearLayout) view.findViewById(R.id.rl_main_meeting_details);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_meeting_details);


        // branding() sets colours on tv_date and the other text views, so it has to run after
        // those views are looked up above.
        branding(view);
        cal = Calendar.getInstance();
        attendee = ((MainHome_Activity) getActivity()).currentAttendee;
        // The database is opened only for these two reads and closed again; locations and
        // configuration are both keyed by the current event ID.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        locationObjList = dbHandler.getMeetingAttendeeLocation(util.currentevents.eventID);
        meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
        dbHandler.close();

        if (attendee != null) {
            // A large corner radius turns the initials label behind the photo into a round badge
            // in the brand icon colour.
            shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

            if (Build.VERSION.SDK_INT >= 16)
                txt_noimg.setBackground(shape);

            txt_noimg.setVisibility(View.GONE);
            String lname = "";
            // Name order comes from an event setting: "1" gives last then first, so first "Ann"
            // and last "Lee" show "Lee Ann"; "2" gives "Ann Lee". Any other value leaves the name
            // blank and the initials label unchanged.
            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
                    .getSettingValuebyName(
                            String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID
                    );
            if (displayFormat.equalsIgnoreCase("1")) {
                lname = attendee.lastName + " " + attendee.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                lname = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            tv_prf_name.setText(lname);
            if (!UtilClass.isNullOrBlank(attendee.designation))
                tv_prf_desig.setText(attendee.designation);

            if (!UtilClass.isNullOrBlank(attendee.company))
                tv_prf_company.setText(attendee.company);

            final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading_attendee);
            // With an image URL, the spinner shows while loading, the photo appears on success and
            // the initials badge replaces it on failure; without one, the badge shows at once.
            if (attendee.attendeeImage != null && (attendee.attendeeImage.trim()).length() > 0) {
                imageLoader.displayImage(attendee.attendeeImage, iv_attendee, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        iv_attendee.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                        iv_attendee.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        iv_attendee.setVisibility(View.VISIBLE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {
                        // Converts bytes loaded into a percentage, for example 512 of 2048 gives
                        // 25.
                        spinner.setProgress(Math.round(100.0f * current / total));
                    }
                });

                // Tapping the photo opens it full screen; the path from getfullImagePath is
                // preferred and the raw attendee value is the fallback.
                iv_attendee.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
                        if (!UtilClass.isNullOrBlank(fullimagePath)) {
                            args.putString("IMAGEPATH", fullimagePath);
                        } else {
                            args.putString("IMAGEPATH", attendee.attendeeImage);
                        }
                        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                            ForumImageFragment mforumImageFragment;
                            mforumImageFragment = new ForumImageFragment();
                            mforumImageFragment.setArguments(args);
                            ((MainHome_Activity) getActivity()).util.startFragment(Meeting_Fragment.this, mforumImageFragment, "mforumImageFragment", true);
                        }
                    }
                });

            } else {
                iv_attendee.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
        }

        startTime = meetingConfiguration.ActivationStartTime;
        endTime = meetingConfiguration.ActivationEndTime;

        // Both activation times are turned into 24-hour "HH:mm" text and split on ":"; for example
        // "09:30" gives starthour 9 and startmin 30. A value without a colon throws on index 1 and
        // lands in the catch, which also skips parsing the end time if the start fails.
        try {
            String stTime = UtilClass.convertfrom12hrto24hr(
                    startTime);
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

            String enTime = UtilClass.convertfrom12hrto24hr(
                    endTime);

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

        // TimeSlot "0" means free start and end selection on a 15-minute grid; any other value is
        // a fixed slot length in minutes chosen from the single slot row. A non-numeric value
        // throws here.
        if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {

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

        // OffSet is a count of minutes added to the activation times, which are treated as UTC;
        // this block runs only when it is not blank, so otherwise st_date, en_date and timeList
        // stay unset.
        String offset = meetingConfiguration.OffSet;

        try {
            if (!UtilClass.isNullOrBlank(offset)) {
                startDateStr = meetingConfiguration.ActivationStartDate;
                // The activation dates are read as day/month/year separated by "/"; the month is
                // reduced by one because Calendar months start at 0, so day 5 of month 3 sets
                // MONTH to 2.
                String[] startDates = startDateStr.split("\\/");
                int st_dd = Integer.parseInt(startDates[0]);
                int st_mm = Integer.parseInt(startDates[1]) - 1;
                int st_yy = Integer.parseInt(startDates[2]);

                // The process-wide default zone is switched to UTC so that Date.toString() and the
                // formatters built below print UTC fields; it is restored after the time list is
                // built or in the outer catch.
                TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                // Create a Calendar to get the year,day,month,minute,hour
                Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calStart.set(Calendar.DAY_OF_MONTH, st_dd);
                calStart.set(Calendar.MONTH, st_mm);
                calStart.set(Calendar.YEAR, st_yy);
                calStart.set(Calendar.HOUR_OF_DAY, starthour);
                calStart.set(Calendar.MINUTE, startmin);
                // Adding the offset can cross midnight; for example 22:00 plus 180 minutes gives
                // 01:00 on the next day, which also moves st_date forward.
                calStart.add(Calendar.MINUTE,
                        Integer.parseInt(
                                offset));

                calStart.getTime();
                // Date.toString() yields "EEE MMM dd HH:mm:ss zzz yyyy", so token 3 is the time,
                // for example "14:30:00", and tokens 1, 2 and 5 rebuild the date in the "MMM dd
                // yyyy" form that the date row parses.
                final String startTime = calStart.getTime().toString();
                if (!UtilClass.isNullOrBlank(startTime)) {
                    String[] startTimes = startTime.split("\\s+");
                    if (startTimes.length > 0) {
                        st_time = startTimes[3];
                        st_date = startTimes[1] + " " + startTimes[2] + " " + startTimes[5];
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
                calEnd.set(Calendar.HOUR_OF_DAY, endhour);
                calEnd.set(Calendar.MINUTE, endmin);
                calEnd.add(Calendar.MINUTE,
                        Integer.parseInt(
                                offset));

                calEnd.getTime();
                final String endTime = calEnd.getTime().toString();
                if (!UtilClass.isNullOrBlank(endTime)) {
                    String[] endTimes = endTime.split("\\s+");
                    if (endTimes.length > 0) {
                        en_time = endTimes[3];
                        en_date = endTimes[1] + " " + endTimes[2] + " " + endTimes[5];
                    }

                }
                // Both formatters are created while the default zone is UTC, so parsing "HH:mm:ss"
                // and formatting "hh:mma" use the same zone and the output text matches the input
                // times.
                DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                try {
                    Date date2 = df.parse(st_time);
                    System.out.println("Date and Time: "+date2);
                    Date date3 = df.parse(en_time);
                    System.out.println("Date and Time1: "+date3);

                    // Steps from the start time in timeslot-minute jumps and includes the end time
                    // when it falls exactly on a step. For example, 09:00 to 10:00 with 15 gives
                    // 09:00AM, 09:15AM, 09:30AM, 09:45AM and 10:00AM. A start equal to or after
                    // the end leaves the list empty.
                    timeList = new ArrayList<String>();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date2);
                    if(calendar.getTime().before(date3)) {
                        timeList.add(sdf.format(calendar.getTime()));
                    }
                    while (calendar.getTime().before(date3)) {
                        calendar.add(Calendar.MINUTE, timeslot);
                        // A step that overshoots the end is not added, so 09:00 to 10:00 with 25
                        // gives 09:00AM, 09:25AM and 09:50AM.
                        if (calendar.getTime().before(date3)||calendar.getTime().equals(date3))
                            timeList.add(sdf.format(calendar.getTime()));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                TimeZone.setDefault(tz);
            }


        } catch (Exception e) {
            e.printStackTrace();
            TimeZone.setDefault(tz);
        }

        // The zone name is shown in both the fixed and slot layouts; tapping either label shows
        // the raw TimeZoneName in a toast.
        if (meetingConfiguration != null) {
            timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
            tv_zoneName.setText(timeZone);
            tv_zone.setText(timeZone);
            // A DynamicLocation of "true", in any letter case, hides the location picker; the
            // location then comes from DynamicLocationID at submit.
            if (Boolean.parseBoolean(meetingConfiguration.DynamicLocation)) {
                rl_allocate.setVisibility(View.GONE);
                rl_dynamic_allocate.setVisibility(View.VISIBLE);

            } else {
                rl_allocate.setVisibility(View.VISIBLE);
                rl_dynamic_allocate.setVisibility(View.GONE);
            }
        }

        tv_zoneName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();
            }
        });

        tv_zone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();

            }
        });
        return view;
    }

    /**
     * Routes taps from the submit button, the home button and each picker row; the date and time
     * rows depend on st_date, en_date and timeList prepared in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                // The chosen times come from the separate start and end labels in free mode, or
                // from splitting the slot label in slot mode; for example "09:00AM - 09:30AM"
                // gives "09:00AM" and "09:30AM".
                if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                    if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                        meetingstartTM = tv_startTime.getText().toString();
                        meetingendTM = tv_endTime.getText().toString();
                    } else {
                        String time = tv_time.getText().toString();
                        if (!UtilClass.isNullOrBlank(time)) {
                            String[] times = time
                                    .split("\\ - ");
                            if (times.length > 0) {
                                stTime = times[0];
                                edTime = times[1];
                            }


                        }
                        meetingstartTM = stTime;
                        meetingendTM = edTime;
                    }
                }

                // sendDate in MM/dd/yyyy plus a time such as "09:00AM" forms the "MM/dd/yyyy
                // hh:mma" string that is turned into milliseconds for the ordering and future-time
                // checks.
                String startVal = sendDate+" "+meetingstartTM;

                System.out.println("startVal == "+startVal);
                String endVal = sendDate+" "+meetingendTM;
                System.out.println("endVal == "+endVal);

                long startDt = UtilClass.convertDateIntoMiliSec(startVal, "MM/dd/yyyy hh:mma");

                System.out.println("startDt"+startDt);
                long endDt = UtilClass.convertDateIntoMiliSec(endVal, "MM/dd/yyyy hh:mma");
                System.out.println("endDt == "+endDt);
                long myDateTime = startDt;
                long currentDateTime = System.currentTimeMillis();

                Log.i("Current Time", " Time value in millisecinds " + currentDateTime);
                Log.i("Meeting Time", " Time value in millisecinds " + myDateTime);

                // With a dynamic location, locID is filled here so the location check below passes
                // without a picker choice.
                if (Boolean.parseBoolean(meetingConfiguration.DynamicLocation)) {
                    dynamicLocId = meetingConfiguration.DynamicLocationID;
                    locID = dynamicLocId;
                }

                // Checks run in order and only the first failure is reported: blank title, missing
                // location, title too long, description too long, no date, then a missing time for
                // the active mode.
                if (et_title.getText().toString().trim().length() == 0) {
                    et_title.setFocusableInTouchMode(true);
                    et_title.requestFocus();
                    et_title.setError(getString(R.string.pls_enter_meeting_title));
                } else if (UtilClass.isNullOrBlank(locID)) {
                    Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
                } else if (et_title.getText().toString().trim().length() > 100) {
                    et_title.setFocusableInTouchMode(true);
                    et_title.requestFocus();
                    et_title.setError(getString(R.string.meeting_title_validation));
                } else if (et_desc.getText().toString().trim().length() > 1000) {
                    et_desc.setFocusableInTouchMode(true);
                    et_desc.requestFocus();
                    et_desc.setError(getString(R.string.meeting_desc_validation));
                } else if (tv_date.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.pls_enter_meeting_date, Toast.LENGTH_SHORT).show();
                } else if ((meetingConfiguration.TimeSlot).equalsIgnoreCase("0") && tv_startTime.getText().toString().trim().length() == 0 || (meetingConfiguration.TimeSlot).equalsIgnoreCase("0") && tv_endTime.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
                } else if (!(meetingConfiguration.TimeSlot).equalsIgnoreCase("0") && tv_time.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
                } else {
                    if (et_title.getText().toString().trim().length() > 0) {

                        title = et_title.getText().toString().trim();

                        desc = et_desc.getText().toString().trim();

                        if (UtilClass.isNetworkAvailable(getActivity())) {

                            // Only after the form checks pass does it require a network, a start
                            // earlier than the end, and a start later than the current time,
                            // before dataSubmit is called.
                            if(startDt < endDt) {

                                if(myDateTime > currentDateTime) {
                                    dataSubmit();
                                }else{
                                    Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast toast = Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                }
                break;

            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            // The date list runs from the later of today and the activation start to the
            // activation end, with each entry in "dd MMMM yyyy" form; if the activation start is
            // today or already past, the list begins with today.
            case R.id.rl_date:
                startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");

                endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");

                currentDate = UtilClass.currentDateInMiliSec();
                System.out.println("currentDate  == " + currentDate);

                if (currentDate >= startDate) {
                    startDate = currentDate;
                    startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");
                } else if (startDate >= currentDate) {
                    startDateStr = st_date;
                }

                try {
                    ArrayList<String> dateStrList = UtilClass.getAllDatesBetweenTwoDates(startDateStr, en_date, "MMM dd yyyy", "dd MMMM yyyy", false);
                    openNewDateDialog(dateStrList);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            // All three rows open the same timeList and share selectedTimeIndex, so a pick in one
            // row pre-checks that index in the others.
            case R.id.rl_start:
                openNewTimeDialog(timeList, tv_startTime);
                break;
            case R.id.rl_end:
                openNewTimeDialog(timeList, tv_endTime);
                break;
            case R.id.rl_time_n:
                openNewTimeDialog(timeList, tv_time);
                break;
            // The location dialog opens only when the event has locations; otherwise a toast says
            // none are available.
            case R.id.rl_allocate:
                if (locationObjList.size() > 0) {
                    openLocationDialog();
                } else {
                    Toast.makeText(getActivity(), R.string.no_location, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Applies event branding: the header and the submit button take the top bar colour, and the
     * name, date, time, zone and location labels take the font colour.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        ((Button) view.findViewById(R.id.btn_submit)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_prf_name)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_date.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_startTime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_endTime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_zoneName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_allocated.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_allocated_dynamic.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_time.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_zone.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }

    /**
     * Date picker callback: st is stored unchanged as the send date, and requiredDate, read as "dd
     * MMMM yyyy", is shown in the event's own date format.
     */
    @Override
    public void modifyDate(String st, String requiredDate) {

        System.out.println("send date ======== " + st);
        System.out.println("display date ======== " + requiredDate);
        sendDate = st;

        tv_date.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
    }


    /**
     * Shows a single-choice list of locationObjList. Picking a row closes the dialog and records
     * its index, ID and name; the cancel button applies the row at selectedfilterIndex, which is
     * the first location if nothing was picked.
     */
    void openLocationDialog() {


        List<String> tempLst = new ArrayList<String>(filterKeyMap.keySet());


        final String title = "Select Location";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        Button cancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        View v = (View) convertView
                .findViewById(R.id.view_bottom);
        v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        TextView textView = (TextView) convertView
                .findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        v = (View) convertView
                .findViewById(R.id.view_sep);
        v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedfilterIndex = position;
                    locID = locationObjList.get(position).LocationID;
                    System.out.println("locID === " + locID);
                    System.out.println("locationObjList.get(position).LocationName === " + locationObjList.get(position).LocationName);
                    tv_allocated.setText(locationObjList.get(position).LocationName);
                    locName = locationObjList.get(position).LocationName;
                }

            }
        });

        Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                locID = locationObjList.get(selectedfilterIndex).LocationID;
                System.out.println("locID === " + locID);
                System.out.println("locationObjList.get(position).LocationName === " + locationObjList.get(selectedfilterIndex).LocationName);
                tv_allocated.setText(locationObjList.get(selectedfilterIndex).LocationName);
                locName = locationObjList.get(selectedfilterIndex).LocationName;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(title);
        // Rebuilt on every open, so edits to locationObjList between openings are picked up.
        filterKeyMap.clear();

        if (locationObjList != null) {
            for (MeetingLocation om : locationObjList) {
                try {
                    filterKeyMap.put(om.LocationName, om.LocationID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        StringAdapter adapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice, locationObjList);
        lv.setAdapter(adapter);
        // Pre-checks the last chosen row; on the first open that is row 0.
        if (selectedfilterIndex > -1) {
            lv.setItemChecked(selectedfilterIndex, true);


        }

        dialog = alertDialog.create();
        // The caller only opens this dialog with at least one location, so in that path the dialog
        // is shown; its width is then stretched to the screen.
        if (lv.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Collects the submit fields and sends them. A dynamic location supplies the venue ID from the
     * configuration and the name from its label; otherwise the venue is the picked locID. The
     * request is marked as a new meeting with reschedule "0" and meeting ID "0".
     */
    void dataSubmit() {
        eventId = activity.util.currentevents.eventID;
        meetingDate = sendDate;

        if (Boolean.parseBoolean(meetingConfiguration.DynamicLocation)) {
            dynamicLocId = meetingConfiguration.DynamicLocationID;
            venueID = dynamicLocId;
            locName=tv_allocated_dynamic.getText().toString();

        } else
            venueID = locID;

        RequestedBy = activity.util.user.userID;
        RequestedTo = attendee.attendeeID;
        IsReschedule = "0";
        RescheduleReason = "";
        MeetingID = "0";
        TimeZone.getDefault();
        MeetingTimeZoneID = meetingConfiguration.TimeZoneName;
        // Runs when the task finishes; isAdded() stops UI work once the fragment is no longer
        // attached. A true IsSuccess clears the form, refreshes the footer and opens the meeting
        // list on tab 3 for the sent date; otherwise any non-blank server message is shown.
        MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {

            @Override
            public void completeTask(Object obj) {
                if (isAdded() && (obj instanceof ParseAddMeeting)) {
                    ParseAddMeeting parseAddMeeting = (ParseAddMeeting) obj;
                    if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {

                        boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
                        if (success) {
                            dbHandler.open();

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
                        } else {

                            if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
                                Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
                            Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Arguments are passed by position, so their order has to match what MeetingSubmitTask
        // expects: event, title, date, start, end, venue, description, requester, invitee,
        // reschedule flag and reason, meeting ID, zone, location name and four trailing constants.
        meetingSubmitTask.execute(eventId, title, meetingDate, meetingstartTM, meetingendTM, venueID, desc, RequestedBy, RequestedTo, IsReschedule, RescheduleReason, MeetingID, MeetingTimeZoneID, locName, "0", "0", "", "");

    }

    /**
     * Clears the support Fragment's private mChildFragmentManager field, so a reattached instance
     * does not reuse the manager bound to the old activity. If the library no longer has that
     * field, detaching fails with a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the support library's private child fragment manager through reflection
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Adapter for the location dialog: one single-choice row per MeetingLocation, showing its name
     * in black; the layout ID argument is ignored and each item ID is 0.
     */
    class StringAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<MeetingLocation> objects;

        StringAdapter(Fragment context, int textViewResourceId,
                      ArrayList<MeetingLocation> objects) {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Inflates a row only when no recycled view is given and caches its text view in the
            // tag, so scrolling reuses rows without further lookups.
            if (convertView == null) {
                viewholder = new ViewHolder();
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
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
     * Adapter for the date dialog; each entry is read as "dd MMMM yyyy" and shown in the event's
     * date format.
     */
    class DateNewAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<String> objects;

        DateNewAdapter(Fragment context, int textViewResourceId, ArrayList<String> objects) {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            if (convertView == null) {
                viewholder = new ViewHolder();
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        private class ViewHolder {
            TextView tv_text;
        }
    }


    /**
     * Picking a date keeps only the text before the first comma, stores it in MM/dd/yyyy form as
     * sendDate and shows it in the event's format; the cancel button applies the entry at
     * selectedDateIndex, which is the first date if none was picked.
     */
    public void openNewDateDialog(final ArrayList<String> tempDateList) {

        final String title = "Select Date";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        Button cancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        View v = (View) convertView
                .findViewById(R.id.view_bottom);
        v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        final TextView textView = (TextView) convertView
                .findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        v = (View) convertView
                .findViewById(R.id.view_sep);
        v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedDateIndex = position;
                    System.out.println("tempDateList.get(position)  === " + tempDateList.get(position));
                    String requiredDate = (tempDateList.get(position)).split(",")[0];
                    sendDate = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", "MM/dd/yyyy");
                    System.out.println("sendDate === " + sendDate);
                    System.out.println("requiredDate  === " + requiredDate);
                    tv_date.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

                }

            }
        });

        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String requiredDate = (tempDateList.get(selectedDateIndex)).split(",")[0];
                sendDate = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", "MM/dd/yyyy");
                System.out.println("sendDate OK === " + sendDate);
                System.out.println("Display OK === " + requiredDate);

                tv_date.setText(UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        textView.setText(title);

        DateNewAdapter adapter = new DateNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempDateList);
        lv.setAdapter(adapter);
        if (selectedDateIndex > -1) {
            lv.setItemChecked(selectedDateIndex, true);
        }

        dialog = alertDialog.create();
        if (lv.getCount() >= 1) {
            dialog.show();
            // The height is measured in a posted runnable because the list, button and title have
            // sizes only after the shown dialog is laid out; both paddings are counted twice and
            // 20 px are added.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight() + cancelButton.getHeight()
                            + (cancelButton.getTotalPaddingTop() * 2) + (cancelButton.getTotalPaddingBottom() * 2) + textView.getHeight();
                    height = height + 20;
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height);
                }
            });

        }
    }


    /**
     * Time picker for one label. In free mode a row is a single time; in slot mode row i stands
     * for the slot from time i to time i+1. For example, ["09:00AM", "09:30AM", "10:00AM"] offers
     * "09:00AM - 09:30AM" and "09:30AM - 10:00AM". The cancel button applies selectedTimeIndex in
     * the same way as a tap.
     */
    public void openNewTimeDialog(final ArrayList<String> tempTimeList, final TextView txtvw) {

        final String title = "Select Time";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        Button cancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        View v = (View) convertView
                .findViewById(R.id.view_bottom);
        v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        final TextView textView = (TextView) convertView
                .findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        v = (View) convertView
                .findViewById(R.id.view_sep);
        v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedTimeIndex = position;

                    System.out.println("tempTimeList.get(position)  === " + tempTimeList.get(position));
                    if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {

                        if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                            String[] timeArr = (tempTimeList.get(position)).split(",");
                            requiredTime = timeArr[0];
                            txtvw.setText(requiredTime);
                        } else {
                            // Reading position+1 stays in range because the slot adapter shows one
                            // row fewer than the list holds.
                            requiredTime = tempTimeList.get(position)+" - "+tempTimeList.get(position+1);
                            txtvw.setText(requiredTime);
                        }
                    }

                }
            }
        });


        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {

                    if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                        String[] timeArr = (tempTimeList.get(selectedTimeIndex)).split(",");
                        requiredTime = timeArr[0];
                        txtvw.setText(requiredTime);
                    } else {
                        requiredTime = tempTimeList.get(selectedTimeIndex)+" - "+tempTimeList.get(selectedTimeIndex+1);
                        txtvw.setText(requiredTime);
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        textView.setText(title);

        // The adapter follows the TimeSlot mode; when TimeSlot is blank no adapter is set and the
        // list stays empty.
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
        // The dialog opens only for more than one row, which needs at least two times in free mode
        // and at least three in slot mode; the height is then set after layout with 120 px added.
        if (lv.getCount() > 1) {
            dialog.show();
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight() + cancelButton.getHeight() + textView.getHeight();
                    height = height + 120;
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height);
                }
            });

        }
    }

    /**
     * Shows consecutive pairs of times as slots; getCount drops one entry because the last time
     * can only end a slot.
     */
    class TimeNewAdapterTimeslot extends BaseAdapter {
        private Activity context;
        private ArrayList<String> objects;
        private String dateStr;

        TimeNewAdapterTimeslot(Fragment context, int textViewResourceId, ArrayList<String> objects) {

            this.objects = objects;
            this.context = context.getActivity();
        }

        @Override
        public int getCount() {
            // An empty list would give -1 here; the time dialog never shows this adapter unless
            // the count is above 1.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            if (convertView == null) {
                viewholder = new ViewHolder();
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Each row shows a slot from this time to the next one
            try {
                // Positions run up to size-2 because of the reduced count, so position+1 always
                // points at a real entry; dateStr is a field and keeps the previous row's text if
                // the branch is skipped.
                if(position+1 != objects.size())
                     dateStr = objects.get(position)+" - "+objects.get(position+1);
            } catch(ArrayIndexOutOfBoundsException e) {}

            viewholder.tv_text.setText(dateStr);
            viewholder.tv_text.setTextColor(Color.BLACK);

            return convertView;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }

    /**
     * Adapter for free mode: each row shows one "hh:mma" time as it stands in the list.
     */
    class TimeNewAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<String> objects;

        TimeNewAdapter(Fragment context, int textViewResourceId, ArrayList<String> objects) {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            if (convertView == null) {
                viewholder = new ViewHolder();
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            String dateStr = objects.get(position);

            viewholder.tv_text.setText(dateStr);
            viewholder.tv_text.setTextColor(Color.BLACK);

            return convertView;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }

}
