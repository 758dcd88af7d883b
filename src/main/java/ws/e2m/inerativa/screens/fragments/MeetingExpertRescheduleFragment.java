/*
 * Builds a form for rescheduling an existing meeting to the slot passed in the DATE_TIME argument,
 * optionally at a new venue, and submits it to the server. onCreateView runs initUI, initDB and
 * initData in that order: initDB loads the current meeting, its topic, subtopic, requester and the
 * meeting configuration, and initData fills the form and splits DATE_TIME into the send* fields.
 * When users may pick a location, a delayed availability task fills
 * meetingLocationAvailibilityList, which the location dialog and LocationAdapter then read and
 * mark. Pressing reschedule gathers the form, rejects an unchanged slot and venue, and otherwise
 * runs MeetingSubmitTask, whose success path clears the old meeting locally and opens
 * MeetingViewFragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingLocationAvailabilityTask;
import ws.e2m.inerativa.asynctask.MeetingSubmitTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.models.MeetingLocationAvailibilty;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingExpertRescheduleFragment extends Fragment implements OnClickListener, ChangeBrand {
    /**
     * Host activity, assigned in initDB; initData, the tasks and the dialog all read the database
     * handler, user and current event through it, so initDB has to run before any of them.
     */
    private MainHome_Activity activity;
    private View vw_root;

    /** setup */
    private InputMethodManager imm;
    /**
     * Display settings for the requester photo, built once in onCreate and passed to every
     * displayImage call.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Rebuilt on each opening of the location dialog, and only when availability data exists; the
     * item-click handler and the text watcher refresh it.
     */
    private LocationAdapter adapter;
    /**
     * The location chooser currently on screen, kept as a field so the list, cross and done
     * handlers can dismiss it.
     */
    private Dialog location_dialog;
    /**
     * Scratch drawable that is reassigned before each view is styled, so no two views share a
     * drawable instance.
     */
    private GradientDrawable shape;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;

    /**
     * Values sent by MeetingSubmitTask: date, start and end come from DATE_TIME, title and venue
     * id come from the meeting or from the dialog, and the text fields are read from the form only
     * when the button is pressed.
     */
    private String sendDate, sendTitle, sendStartTime, sendEndTime, sendVenueId, sendDescription, sendReason, sendVenueName, sendNotes;

    /**
     * Venues returned by the availability task; the dialog, the adapter and the text watcher all
     * read this same list and change its isChecked flags in place, so a selection remains when the
     * dialog is opened again.
     */
    private ArrayList<MeetingLocationAvailibilty> meetingLocationAvailibilityList;
    /**
     * Turns true only after the availability task has completed while the fragment is attached;
     * until then taps on the location row do nothing.
     */
    private boolean isAvailibiltyFetch = false;

    /** attendee */
    private String displayFormat;

    /** object */
    private Attendee attendee;
    /**
     * The meeting being rescheduled, taken from the activity's currentMeeting; the form prefill
     * and the submit step both use it.
     */
    private Meeting meeting;
    private MeetingTopic meetingTopic;
    private MeetingSubTopic meetingSubTopic;

    /** boolean */
    private boolean l_itemClicked = false;

    /** String */
    private String day_time;

    /** arraylist */
    private ArrayList<MeetingLocation> list_location;

    /** textview */
    private TextView tv_name, tv_company, tv_designation, tv_topic, tv_subtopic, tv_day_time, tv_Location, tv_noimg,
            tv_time_zone, tv_header, tv_header_description, tv_header_note;

    /** view/group */
    private ImageView iv_back, iv_image;
    private LinearLayout ll_day_time, ll_loaction, ll_attendee_view, include_footer, ll_remarks, ll_subtopic;

    /** button */
    private Button btn_reschedule;

    /** edittext */
    private EditText et_description, et_notes, et_remarks;

    /** progressbar */
    private ProgressBar pb_loading;

    /** relative layout */
    private RelativeLayout include_banner;

    /**
     * Configures photo loading with a placeholder for empty or failed URIs, disk and memory
     * caching, power-of-two downsampling, RGB_565 bitmaps, EXIF orientation and a 300 ms fade-in,
     * then initialises the shared ImageLoader from the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
    }

    /**
     * The call order matters: initUI needs the inflated root, initDB sets activity and loads the
     * data, initData uses both, and branding colours views that initUI found.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_expert_reschedule, container, false);
        initUI();
        initDB();
        initData();
        clickListners();
        branding(vw_root);
        return vw_root;
    }

    /** used to find views by id */
    private void initUI() {
        // The header text and back button belong to the activity layout rather than this
        // fragment's layout, so they are looked up through getActivity().
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
        ll_loaction = (LinearLayout) vw_root.findViewById(R.id.ll_loaction);

        tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
        ll_attendee_view = (LinearLayout) vw_root.findViewById(R.id.ll_attendee_view);
        iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
        tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);

        pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
        tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
        tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
        tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);
        tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);
        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
        tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
        et_description = (EditText) vw_root.findViewById(R.id.et_description);
        et_notes = (EditText) vw_root.findViewById(R.id.et_notes);
        btn_reschedule = (Button) vw_root.findViewById(R.id.btn_reschedule);

        // The activity's banner and footer are kept here so onResume can hide them and onStop can
        // show them again.
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        et_remarks = (EditText) vw_root.findViewById(R.id.et_remarks);
        tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
        ll_remarks = (LinearLayout) vw_root.findViewById(R.id.ll_remarks);
        ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);

        tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
        tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);

    }

    /**
     * Fills the form from the configuration, the arguments and the loaded meeting, and gives each
     * input the same rounded outlined background.
     */
    private void initData() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Header texts are set only when a configuration row was found for the event.
        if (meetingConfigurationGenuis != null) {
            tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
            tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
            tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
        }

        // Location starts as not tappable; however, clickListners calls setOnClickListener
        // afterwards, which makes the row clickable again, so the real gate is the
        // isAvailibiltyFetch check in onClick.
        ll_loaction.setClickable(false);

        // btn_reschedule
        shape = new GradientDrawable();
        // The reschedule button gets a rounded fill in the event's brand icon colour.
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        // setBackground exists only from API 16, so on older devices every styled view keeps its
        // layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_reschedule.setBackground(shape);
        }

        // et_description
        shape = new GradientDrawable();
        // The description, notes, location and remarks fields share one style: rounded corners, a
        // gray48 stroke and a fade_white fill.
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_description.setBackground(shape);
        }

        // et_notes
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_notes.setBackground(shape);
        }

        // tv_Location
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv_Location.setBackground(shape);
        }

        // et_remarks
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_remarks.setBackground(shape);
        }

        // Shows the configured time zone name, passed through manipulateString, wrapped in
        // parentheses beside the time.
        tv_time_zone.setText(
                "(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")");

        // DATE_TIME is shown verbatim in the day/time row and also parsed for the request; without
        // it the date and times stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("DATE_TIME")) {
                day_time = bundle.getString("DATE_TIME");
                tv_day_time.setText(day_time);

                String date_time = tv_day_time.getText().toString();

                // The argument has the form "date , start - end": for "D , 10:00 AM - 10:30 AM"
                // the first split yields "D" and "10:00 AM - 10:30 AM", and the second yields
                // start "10:00 AM" and end "10:30 AM". If either separator is missing the matching
                // fields stay unset.
                if (!UtilClass.isNullOrBlank(date_time)) {
                    // split into "date , start - end"

                    String[] date_times = date_time.split(" , ");
                    if (date_times.length > 1) {
                        // The date is converted from the event's display format into MM/dd/yyyy,
                        // the format submitData compares with and the server receives.
                        sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");

                        String[] time = date_times[1].split(" - ");
                        if (time.length > 1) {
                            sendStartTime = time[0];
                            sendEndTime = time[1];
                        }
                    }
                }

            }
        }

        if (meeting != null) {

            // The meeting's own title has priority; the topic name is used only when the title is
            // blank, and if both are missing sendTitle stays null.
            if (!UtilClass.isNullOrBlank(meeting.MeetingTitle)) {
                tv_topic.setText(meeting.MeetingTitle);
                sendTitle = meeting.MeetingTitle;
            } else if (meetingTopic != null) {
                tv_topic.setText(meetingTopic.name);
                sendTitle = meetingTopic.name;
            }

            if (meetingSubTopic != null) {
                tv_subtopic.setText(meetingSubTopic.name);
            } else {
                ll_subtopic.setVisibility(View.GONE);
            }

            // The location row appears only when the meeting already has a venue; with no venue
            // the row is hidden and no location can be picked.
            if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                ll_loaction.setVisibility(View.VISIBLE);
                tv_Location.setText(meeting.MeetingVenue);
            } else {
                ll_loaction.setVisibility(View.GONE);
            }

            // With UserSelectLocation "FALSE" the current venue id is kept, or the literal "-1"
            // when the meeting has none, and no availability lookup is made; any other value
            // starts the lookup.
            if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("FALSE")) {
                ll_loaction.setClickable(false);
                if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)) {
                    sendVenueId = meeting.MeetingVenueID;
                } else sendVenueId = "-1";
            } else {
                // Runs after sendDate and the times have been parsed above, because the delayed
                // lookup sends them.
                availabilityUpdate();
            }

            if (!UtilClass.isNullOrBlank(meeting.MeetingDescription)) {
                et_description.setText(meeting.MeetingDescription);
            }

            if (!UtilClass.isNullOrBlank(meeting.Notes)) {
                et_notes.setText(meeting.Notes);
            }

            // Shows the requester card only when the current user is the one the meeting was
            // requested from, the requester is somebody else, and the requester was found in the
            // database by initDB.
            if (meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID) && !meeting.RequestedBy.equalsIgnoreCase(meeting.RequestedTo)
                    && !meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) && attendee != null) {
                if (attendee != null) {
                    String lname = "";
                    // Setting "1" shows "last first" and "2" shows "first last": first F and last
                    // L give "L F" or "F L". Any other value leaves lname empty, which hides
                    // tv_name below.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        lname = attendee.lastName + " " + attendee.firstName;
                        tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
                    } else if (displayFormat.equalsIgnoreCase("2")) {
                        lname = attendee.firstName + " " + attendee.lastName;
                        tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
                    }

                    shape = new GradientDrawable();
                    // Uses a 270 px corner radius so the initials badge drawn behind tv_noimg
                    // comes out round.
                    shape.setCornerRadius(270);
                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tv_noimg.setBackground(shape);
                    }

                    if (!UtilClass.isNullOrBlank(lname)) {
                        tv_name.setVisibility(View.VISIBLE);
                        tv_name.setText(lname);
                    } else {
                        tv_name.setVisibility(View.GONE);
                    }

                    if (!UtilClass.isNullOrBlank(attendee.designation)) {
                        tv_designation.setVisibility(View.VISIBLE);
                        tv_designation.setText(UtilClass.removeHTML(attendee.designation));
                    } else {
                        tv_designation.setVisibility(View.GONE);
                    }

                    if (!UtilClass.isNullOrBlank(attendee.company)) {
                        tv_company.setVisibility(View.VISIBLE);
                        tv_company.setText(attendee.company);
                    } else {
                        tv_company.setVisibility(View.GONE);

                    }

                    // A whitespace-only image path counts as no image and shows the initials badge
                    // instead.
                    if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                        // While the photo loads the spinner replaces the image; a failed load
                        // shows the initials badge, and a completed load shows the photo.
                        imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(final String imageUri, final View view) {
                                pb_loading.setVisibility(View.VISIBLE);
                                iv_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                                pb_loading.setVisibility(View.GONE);
                                iv_image.setVisibility(View.GONE);
                                tv_noimg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                pb_loading.setVisibility(View.GONE);
                                iv_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // Converts bytes into a percentage for the spinner, for example
                                // 512 of 2048 gives 25.
                                pb_loading.setProgress(Math.round(100.0f * current / total));
                            }
                        });

                        // Tapping the photo opens it full size, preferring the path from
                        // getfullImagePath and falling back to the raw attendeeImage value.
                        iv_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle args = new Bundle();
                                String fullimagePath = ((MainHome_Activity) getActivity()).util
                                        .getfullImagePath(attendee.attendeeImage);
                                if (!UtilClass.isNullOrBlank(fullimagePath)) {
                                    args.putString("IMAGEPATH", fullimagePath);
                                } else {
                                    args.putString("IMAGEPATH", attendee.attendeeImage);
                                }

                                // The viewer opens only when the raw image path is non-blank, even
                                // if a full path was found.
                                if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                                    ForumImageFragment mforumImageFragment = new ForumImageFragment();
                                    mforumImageFragment.setArguments(args);

                                    ((MainHome_Activity) getActivity()).util.startFragment(MeetingExpertRescheduleFragment.this,
                                            mforumImageFragment, "mforumImageFragment", true);
                                }
                            }
                        });
                    } else {
                        iv_image.setVisibility(View.GONE);
                        pb_loading.setVisibility(View.GONE);
                        tv_noimg.setVisibility(View.VISIBLE);

                    }
                }

                // The card is made visible whenever the outer condition holds, including when no
                // photo is available.
                ll_attendee_view.setVisibility(View.VISIBLE);

            } else {
                ll_attendee_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every listener is this fragment; onClick tells the four views apart by id.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        ll_loaction.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        btn_reschedule.setOnClickListener(this);
    }

    /**
     * Waits 3000 ms on a Handler tied to the thread that runs initData before starting the
     * availability request, using the meeting topic and the parsed date and times.
     */
    private void availabilityUpdate() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAvailibiltyService(meeting.TopicID, sendDate, sendStartTime, sendEndTime);
            }
        }, 3000L);

    }

    /**
     * Does nothing without a network connection, in which case isAvailibiltyFetch stays false and
     * the location dialog never opens.
     */
    private void initAvailibiltyService(String topicID, String date, String startTime, String endTime) {
        if (UtilClass.isNetworkAvailable(getActivity())) {

            // The task saves its results through the database handler, and completeTask reads them
            // back from there instead of receiving them as a value.
            new MeetingLocationAvailabilityTask(getActivity(), activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    try {
                        // The callback may come after the fragment has been detached; isAdded
                        // keeps it from touching the activity or views in that case, and any
                        // exception is swallowed.
                        if (isAdded()) {
                            isAvailibiltyFetch = true;
                            activity.databaseHandler.open();
                            meetingLocationAvailibilityList = activity.databaseHandler.getMeetingLocationAvailibilty();
                            activity.databaseHandler.close();
                            ll_loaction.setClickable(true);
                        }
                    } catch (Exception e) {
                    }

                }
            }).execute(activity.util.user.userID, activity.util.currentevents.eventID, topicID, date, startTime,
                    endTime);
        }
    }

    /**
     * Must run before initData: it sets activity and loads every record the form needs during a
     * single open/close of the database.
     */
    private void initDB() {

        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();

        list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler
                .getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

        meeting = activity.currentMeeting;

        // Topic, subtopic and requester are looked up only when the meeting carries the matching
        // non-blank id, so each of them may stay null.
        if (meeting != null) {

            if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID,
                        meeting.TopicID);
            }

            if (!UtilClass.isNullOrBlank(meeting.SubTopicID)) {
                meetingSubTopic = activity.databaseHandler.getSpecificMeetingSubTopic(activity.util.currentevents.eventID,
                        meeting.SubTopicID);
            }

            if (!UtilClass.isNullOrBlank(meeting.RequestedBy)) {
                attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedBy);
            }

        }
        // The attendee name display format setting for the event; initData compares it with "1"
        // and "2".
        displayFormat = activity.databaseHandler.getSettingValuebyName(
                String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * ChangeBrand hook: paints the header bar with the brand top-bar colour and the requester's
     * name with the brand font colour.
     */
    @Override
    public void branding(View view) {
        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());

    }

    /**
     * Hides the activity's banner and footer and shows a back arrow while this screen is visible;
     * onStop reverses all three.
     */
    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);
    }

    /**
     * Restores the banner, footer and home icon when the screen stops, matching onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.home);
    }

    /**
     * Each tap first hides the soft keyboard if any view has focus, so it never stays over the
     * next screen or the dialog.
     */
    @Override
    public void onClick(View v) {
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        switch (v.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.tv_time_zone:
                Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_loaction:
                // Only opens the dialog after availability has been fetched.
                if (isAvailibiltyFetch) {
                    locationDialog();
                }
                break;

            case R.id.btn_reschedule:
                submitData();
                break;

            default:
                break;
        }

    }

    /**
     * Reads the form fields into the send* values, falls back to the meeting's venue id when none
     * was set, and then submits or refuses.
     */
    private void submitData() {

        if (UtilClass.isNetworkAvailable(getActivity())) {
            sendVenueName = tv_Location.getText().toString().trim();
            sendNotes = et_notes.getText().toString().trim();
            sendDescription = et_description.getText().toString().trim();
            sendReason = et_remarks.getText().toString().trim();
            // sendVenueId is blank here only when UserSelectLocation allowed picking and no venue
            // was picked in the dialog.
            if (UtilClass.isNullOrBlank(sendVenueId)) {
                sendVenueId = meeting.MeetingVenueID;
            }

            // Rejects a request whose date, start, end and venue id all match the stored meeting
            // without regard to case, because nothing would change; a change in any one of them is
            // enough to submit.
            if (sendDate.equalsIgnoreCase(meeting.MeetingDate) && sendStartTime.equalsIgnoreCase(meeting.MeetingStartTime)
                    && sendEndTime.equalsIgnoreCase(meeting.MeetingEndTime) && sendVenueId.equalsIgnoreCase(meeting.MeetingVenueID)) {
                Toast.makeText(getActivity(), R.string.reschedule_check, Toast.LENGTH_SHORT).show();
            } else {
                submitTask();
            }

        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the rescheduling request with eighteen string arguments, in an order the task relies
     * on; the meeting id, requester, requestee, topic and subtopic come straight from the stored
     * meeting.
     */
    private void submitTask() {
        MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {

            @Override
            public void completeTask(Object object) {
                // Results of any other type are ignored, so nothing is shown for them.
                if (object instanceof ParseAddMeeting) {
                    ParseAddMeeting parseAddMeeting = (ParseAddMeeting) object;

                    if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {
                        // Boolean.parseBoolean treats only "true", in any case, as success; every
                        // other non-empty value takes the failure branch, which shows the server
                        // message.
                        boolean isSuccess = Boolean.parseBoolean(parseAddMeeting.IsSuccess);

                        if (isSuccess) {
                            // On success the meeting is deleted from the local database and, where
                            // it exists, from the device calendar before the returned list is
                            // processed.
                            activity.databaseHandler.open();
                            activity.databaseHandler.deleteMeeting(activity.util.currentevents.eventID, meeting.MeetingID);
                            activity.databaseHandler.close();

                            if (meeting != null) {
                                if (UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                                    UtilClass.deleteMeetingToCalander(activity.getContentResolver(), meeting);
                                }

                            }

                            if (parseAddMeeting.meetingList != null && !parseAddMeeting.meetingList.isEmpty()) {

                                // Inside this loop the name meeting is each returned meeting and
                                // hides the field of the same name; only declined or cancelled
                                // entries are removed from the calendar.
                                for (Meeting meeting : parseAddMeeting.meetingList) {

                                    // declined or canceled meetings are removed from the calendar
                                    if (Boolean.parseBoolean(meeting.IsDeclined)
                                            || Boolean.parseBoolean(meeting.IsCanceled)) {
                                        if (UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                                            UtilClass.deleteMeetingToCalander(activity.getContentResolver(), meeting);
                                        }
                                    }
                                }
                            }

                            // Clears the shared list of meeting dates so it gets rebuilt.
                            UtilClass.mMeetingDateList.clear();

                            // Opens MeetingViewFragment with the new date in MM/dd/yyyy and the
                            // new start time.
                            Bundle bundle = new Bundle();
                            bundle.putString("SEND_DATE", sendDate);
                            bundle.putString("SEND_TIME", sendStartTime);
                            MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
                            activity.util.startFragment(MeetingExpertRescheduleFragment.this, meetingViewFragment, "meetingViewFragment", bundle);

                        } else {
                            // Failures show the server message only when it is non-blank;
                            // otherwise the screen stays as it is without any feedback.
                            if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0) {
                                Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0) {
                            Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();

                        }
                    }
                }

            }
        });

        meetingSubmitTask.execute(activity.util.currentevents.eventID, sendTitle, sendDate, sendStartTime,
                sendEndTime, sendVenueId, sendDescription, meeting.RequestedBy, meeting.RequestedTo, "1", sendReason,
                meeting.MeetingID, meetingConfigurationGenuis.TimeZoneName, sendVenueName, meeting.TopicID, meeting.SubTopicID, sendNotes, sendVenueName);

    }

    /**
     * Builds the venue chooser as a full-screen dialog with no title and no dim, anchored to the
     * bottom and animated with dialog_animation; it closes on back or an outside touch.
     */
    private void locationDialog() {
        location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
        location_dialog.setCancelable(true);
        location_dialog.setCanceledOnTouchOutside(true);

        RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
        rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        rl_header.setVisibility(View.VISIBLE);

        LinearLayout ll_venue = (LinearLayout) location_dialog.findViewById(R.id.ll_venue);
        ll_venue.setVisibility(View.GONE);

        TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
        tv_ok.setVisibility(View.GONE);

        TextView tv_header_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);
        tv_header_location.setVisibility(View.GONE);

        ListView lv_location = (ListView) location_dialog.findViewById(R.id.lv_location);

        // The list gets an adapter only when availability returned venues; with an empty list the
        // dialog opens with an empty ListView.
        if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0) {
            adapter = new LocationAdapter(this, R.layout.row_filter_dialog, meetingLocationAvailibilityList);
            lv_location.setAdapter(adapter);
        }

        // Marks the venue matching the meeting's current venue id so it appears selected; other
        // flags are left untouched.
        if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0) {
            for (MeetingLocationAvailibilty meetingLocationAvailibilty : meetingLocationAvailibilityList) {
                if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID) && meeting.MeetingVenueID
                        .equalsIgnoreCase(meetingLocationAvailibilty.ID)) {
                    meetingLocationAvailibilty.isChecked = true;
                }
            }
        }

        lv_location.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Keeps a single selection: every flag is cleared and then the tapped venue is
                // marked.
                MeetingLocationAvailibilty meetingLocation = meetingLocationAvailibilityList.get(position);
                for (int i = 0; i < meetingLocationAvailibilityList.size(); i++) {
                    meetingLocationAvailibilityList.get(i).isChecked = false;
                }

                meetingLocation.isChecked = true;
                l_itemClicked = true;

                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }

                tv_Location.setText(meetingLocationAvailibilityList.get(position).Name);

                // Uses the tapped venue's id, or keeps the meeting's venue id when the entry has
                // none; if both are blank sendVenueId is left as it was.
                if (!UtilClass.isNullOrBlank(meetingLocationAvailibilityList.get(position).ID)) {
                    sendVenueId = meetingLocationAvailibilityList.get(position).ID;
                } else if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)) {
                    sendVenueId = meeting.MeetingVenueID;
                }

                adapter.notifyDataSetChanged();

            }

        });

        ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }

            }
        });

        final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
        iv_done.setVisibility(View.GONE);

        // The text field uses the same rounded outlined style as the form inputs.
        final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_location.setBackground(shape);
        }

        // Typing a venue name drops every list selection and shows the done icon, which is hidden
        // again once the text is empty.
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_done.setVisibility(View.VISIBLE);

                // Iterates the availability list without checking for null, so typing relies on
                // the dialog having been opened after the list loaded.
                for (MeetingLocationAvailibilty meetingLocation : meetingLocationAvailibilityList) {
                    meetingLocation.isChecked = false;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (et_location.getText().toString().equalsIgnoreCase("")) {
                    iv_done.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the done icon before each edit; onTextChanged shows it again for non-empty
                // text.
                iv_done.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Done copies the typed text into the location field, which submitData later sends as
        // sendVenueName; sendVenueId keeps whatever value it held before.
        iv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }

                tv_Location.setText(et_location.getText().toString());

            }
        });

        final TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);

        if (meetingConfigurationGenuis != null) {
            // The dialog heading comes from the configuration and keeps its layout default when no
            // configuration exists.
            tv_heading.setText(meetingConfigurationGenuis.HeaderLocationText);
        }

        Window window = location_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Turns off the background dim and stretches the window to the full screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wlp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(wlp);

        location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        location_dialog.show();

    }

    /**
     * List adapter over the availability entries: each row shows the venue name and, for the
     * checked entry, a tick tinted with the brand icon colour.
     */
    class LocationAdapter extends BaseAdapter {
        private Fragment context;
        private ArrayList<MeetingLocationAvailibilty> objects;

        /**
         * Keeps a reference to the caller's list, so the flag changes made by the dialog handlers
         * show after notifyDataSetChanged.
         */
        LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocationAvailibilty> list) {
            this.objects = list;
            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles row views through a ViewHolder stored as the view tag, so findViewById runs
            // only when a new row is inflated.
            LayoutInflater li = (LayoutInflater) context.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();

                convertView = li.inflate(R.layout.row_filter_dialog, null);
                viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            MeetingLocationAvailibilty meetingLocation = objects.get(position);
            viewholder.tv_select.setText(meetingLocation.Name);

            // The tick is hidden on rows that are not checked, because recycled rows may still
            // show it from an earlier position.
            if (meetingLocation.isChecked) {
                viewholder.iv_select.setVisibility(View.VISIBLE);
                viewholder.iv_select.setColorFilter(
                        ((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
            } else {
                viewholder.iv_select.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        /**
         * Every row reports id 0; the click handler works from the position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Holds a row's name text and tick so recycled rows can be refilled without another
         * lookup.
         */
        private class ViewHolder {
            TextView tv_select;
            ImageView iv_select;
        }

    }

}
