/*
 * Shows the details of one meeting, read from the local database by the ID passed in the fragment
 * arguments, and offers decline, reschedule and add-to-calendar actions. onCreateView runs a fixed
 * sequence: initUI finds the views, loadData and initDB fill the model fields from the database,
 * initData copies those fields into the views, then listeners, button backgrounds and branding are
 * applied. The loaded meeting and configuration stay in fields that the click handlers read later.
 * Declining goes through a dialog to MeetingUpdateTask, whose callback stores the returned
 * meetings, removes a declined or canceled meeting from the device calendar and opens
 * MeetingViewFragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingUpdateTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.parser.ParseUpdateMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * One onClick dispatches every action by view ID, because each clickable view registers this
 * fragment as its listener; ChangeBrand supplies the branding callback that recolors text with the
 * event's branding.
 */
public class MeetingExpertInfoFragment extends Fragment implements OnClickListener, ChangeBrand {

    private View vw_root;
    private TextView tv_header;
    private ImageView iv_back;

    private boolean showCalendar = false;

    /**
     * Captured in loadData and used by initData, branding and the click handlers, so loadData must
     * run before any of them.
     */
    private MainHome_Activity activity;

    private RelativeLayout include_banner;

    /**
     * Set up in onCreate and used in initData to load the requester's photo into iv_image.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Scratch drawable that is replaced for each view that gets a rounded background, so no two
     * views share one instance.
     */
    private GradientDrawable shape;
    /**
     * Attendee name display setting read in initDB; "1" puts the last name first and "2" the first
     * name first.
     */
    private String displayFormat;

    private LinearLayout include_footer;

    private RelativeLayout rl_add_calendar, rl_decline, rl_reschedule;

    /**
     * Left null unless the arguments carry a non-empty "MEETINGID", in which case initDB loads no
     * meeting.
     */
    private String meetingID;

    /**
     * The five model fields below are filled by initDB and stay null when their lookup key is
     * blank or the record is not found.
     */
    private Meeting meeting;
    private MeetingTopic meetingTopic;
    private MeetingSubTopic meetingSubTopic;
    private Attendee attendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;

    private LinearLayout ll_location, ll_attendee_view, ll_description, ll_subtopic, ll_notes, ll_remarks, ll_submit;

    private TextView tv_header_note, tv_header_description;

    /**
     * Rebuilt on each call to decline_Dialog; the decline and cancel handlers dismiss whichever
     * instance is current.
     */
    public Dialog dialogDecline;

    private ImageView iv_image;
    private ProgressBar pb_loading;
    private TextView tv_noimg, tv_name, tv_company, tv_designation, tv_topic, tv_subtopic, tv_description, tv_notes, tv_remarks;
    private TextView tv_location, tv_day_time, tv_time_zone, tv_decline_note;

    /**
     * Builds the display options for attendee photos: a placeholder for an empty URI or a failed
     * load, disk and memory caching, power-of-two downsampling, RGB_565 bitmaps, EXIF orientation,
     * and a 300 ms fade-in. It then initializes the shared ImageLoader with the default
     * configuration for the host activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initializing imageloader
       options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

    }

    /**
     * The order below matters: initUI assigns the view fields that every later step uses, loadData
     * sets activity and the model fields that initData reads, and branding needs tv_name from
     * initUI.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_expert_info, container, false);

        initUI();

        //Loading data
        loadData();

        initData();

        //Click listener
        clickListners();

        setBackground();

        branding(vw_root);

        return vw_root;
    }

    /**
     * Initialization of UI
     */
    private void initUI() {
        // The header, back button, banner and footer belong to the host activity's layout, so they
        // are looked up through getActivity() rather than vw_root.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);

        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

        rl_add_calendar = (RelativeLayout) vw_root.findViewById(R.id.rl_add_calendar);
        rl_decline = (RelativeLayout) vw_root.findViewById(R.id.rl_decline);
        rl_reschedule = (RelativeLayout) vw_root.findViewById(R.id.rl_reschedule);

        ll_attendee_view = (LinearLayout) vw_root.findViewById(R.id.ll_attendee_view);

        iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
        tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
        pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);

        tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
        tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
        tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);

        tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
        tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);

        tv_description = (TextView) vw_root.findViewById(R.id.tv_description);

        tv_notes = (TextView) vw_root.findViewById(R.id.tv_notes);

        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);

        ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
        tv_location = (TextView) vw_root.findViewById(R.id.tv_location);

        tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);

        tv_decline_note = (TextView) vw_root.findViewById(R.id.tv_decline_note);

        tv_remarks = (TextView) vw_root.findViewById(R.id.tv_remarks);

        ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);
        ll_description = (LinearLayout) vw_root.findViewById(R.id.ll_description);
        ll_notes = (LinearLayout) vw_root.findViewById(R.id.ll_notes);
        ll_submit = (LinearLayout) vw_root.findViewById(R.id.ll_submit);
        ll_remarks = (LinearLayout) vw_root.findViewById(R.id.ll_remarks);

        tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);
        tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);

    }

    /**
     * Fills the views from the loaded fields. Sections whose source value is blank are hidden.
     * Actions are hidden for canceled or declined meetings. The requester panel is shown only
     * under the user conditions checked below. When meeting is null, only the configuration texts
     * are applied and the layout keeps its default content.
     */
    private void initData() {

        if (meetingConfigurationGenuis != null) {
            tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
            tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
            tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
            // The time zone name is passed through manipulateString and wrapped in parentheses, so
            // a name N is shown as "(N)" after that transformation.
            tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")");
        }

        if (meeting != null) {


            // The title comes from MeetingTitle when present, otherwise from the topic name; with
            // neither, the layout's default text stays.
            if (!UtilClass.isNullOrBlank(meeting.MeetingTitle)) {
                tv_topic.setText(meeting.MeetingTitle);
            } else if (meetingTopic != null) {
                tv_topic.setText(meetingTopic.name);
            }

            if (meetingSubTopic != null) {
                tv_subtopic.setText(meetingSubTopic.name);
            } else {
                ll_subtopic.setVisibility(View.GONE);
            }

            // Filled only when the date and both times are present. The date is parsed as
            // MM/dd/yyyy and reformatted with the event's dateFormat, then the times are appended,
            // giving the reformatted date followed by ", 10:00 AM - 10:30 AM" for those two times.
            if (!UtilClass.isNullOrBlank(meeting.MeetingDate) &&
                    !UtilClass.isNullOrBlank(meeting.MeetingStartTime) &&
                    !UtilClass.isNullOrBlank(meeting.MeetingEndTime)) {

                tv_day_time.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy",
                        activity.util.currentevents.dateFormat) + ", " +
                        meeting.MeetingStartTime + " - " + meeting.MeetingEndTime);
            }

            if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                ll_location.setVisibility(View.VISIBLE);
                tv_location.setText(meeting.MeetingVenue);
            } else {
                ll_location.setVisibility(View.GONE);
            }

            if (!UtilClass.isNullOrBlank(meeting.MeetingDescription)) {
                tv_description.setText(meeting.MeetingDescription);
            } else {
                ll_description.setVisibility(View.GONE);
            }

            if (!UtilClass.isNullOrBlank(meeting.Notes)) {
                tv_notes.setText(meeting.Notes);
            } else {
                ll_notes.setVisibility(View.GONE);
            }

            if (!UtilClass.isNullOrBlank(meeting.UpdateReason)) {
                tv_remarks.setText(meeting.UpdateReason);
            } else {
                ll_remarks.setVisibility(View.GONE);
            }

            // The flags are strings, and Boolean.parseBoolean is true only for "true" in any
            // letter case, so null or any other text counts as not canceled or declined; either
            // flag hides the submit row, the calendar button and the decline note.
            if (Boolean.parseBoolean(meeting.IsCanceled) || Boolean.parseBoolean(meeting.IsDeclined)) {
                ll_submit.setVisibility(View.GONE);
                rl_add_calendar.setVisibility(View.GONE);
                tv_decline_note.setVisibility(View.GONE);
            }

            // The attendee was loaded from RequestedBy, so this panel shows the requester. It
            // appears only when the current user is the recipient, the requester is neither the
            // recipient nor the current user, and the attendee record was found.
            if (meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID) &&
                    !meeting.RequestedBy.equalsIgnoreCase(meeting.RequestedTo) &&
                    !meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) && attendee != null) {

                if (attendee != null) {

                    String lname = "";

                    // With first name "Ann" and last name "Lee", "1" gives "Lee Ann" and "2" gives
                    // "Ann Lee"; any other value leaves lname empty, so tv_name is hidden below
                    // and the initials placeholder keeps its default text.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        lname = attendee.lastName + " " + attendee.firstName;
                        tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
                    } else if (displayFormat.equalsIgnoreCase("2")) {
                        lname = attendee.firstName + " " + attendee.lastName;
                        tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
                    }

                    // Rounded background for the initials placeholder in the event's icon color;
                    // View.setBackground exists from API 16, so older devices keep the layout's
                    // background.
                    shape = new GradientDrawable();
                    shape.setCornerRadius(270f);
                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                    if (Build.VERSION.SDK_INT >= 16) {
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

                    // The photo loads asynchronously. The listener shows the progress bar while
                    // loading, shows the image on success, and falls back to the initials
                    // placeholder on failure.
                    if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {

                        imageLoader.displayImage(attendee.attendeeImage, iv_image, options,

                                new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                                                 View view) {
                                        pb_loading.setVisibility(View.VISIBLE);
                                        iv_image.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {
                                        pb_loading.setVisibility(View.GONE);
                                        iv_image.setVisibility(View.GONE);
                                        tv_noimg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {
                                        pb_loading.setVisibility(View.GONE);
                                        iv_image.setVisibility(View.VISIBLE);
                                    }
                                },
                                new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current,
                                                                 int total) {
                                        // Converts bytes loaded into a percentage, e.g. 512 of
                                        // 2048 gives Math.round(25.0f) = 25.
                                        pb_loading.setProgress(Math.round(100.0f * current / total));
                                    }
                                }
                        );

                        // Tapping the photo opens it in ForumImageFragment, preferring the path
                        // from getfullImagePath and falling back to the raw image URL when that
                        // path is blank.
                        iv_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                Bundle args = new Bundle();
                                String fullimagePath = (((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage));
                                if (!UtilClass.isNullOrBlank(fullimagePath)) {
                                    args.putString("IMAGEPATH", fullimagePath);
                                } else {
                                    args.putString("IMAGEPATH", attendee.attendeeImage);
                                }

                                if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                                    ForumImageFragment mforumImageFragment = new ForumImageFragment();
                                    mforumImageFragment.setArguments(args);
                                    ((MainHome_Activity) getActivity()).util.startFragment(MeetingExpertInfoFragment.this, mforumImageFragment, "mforumImageFragment", true);
                                }

                            }
                        });

                    } else {
                        // Without a photo URL the initials placeholder takes the image's place.
                        iv_image.setVisibility(View.GONE);
                        pb_loading.setVisibility(View.GONE);
                        tv_noimg.setVisibility(View.VISIBLE);
                    }

                }


                ll_attendee_view.setVisibility(View.VISIBLE);
            } else {
                ll_attendee_view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * All five views share this fragment as their listener; onClick tells them apart by ID.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        rl_decline.setOnClickListener(this);
        rl_reschedule.setOnClickListener(this);
        rl_add_calendar.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
    }


    /**
     * initDB runs only when an arguments bundle exists; without one every model field stays null,
     * and initData skips the meeting-based sections.
     */
    private void loadData() {
        activity = (MainHome_Activity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MEETINGID") && bundle.getString("MEETINGID") != null &&
                    bundle.getString("MEETINGID").length() > 0) {
                meetingID = bundle.getString("MEETINGID");
            }

            initDB();
        }


    }

    /**
     * Every query is scoped to the current event's ID. The topic, subtopic and requester attendee
     * are looked up only when the meeting was found and the matching ID on it is non-blank. The
     * configuration and name display setting are read in all cases.
     */
    private void initDB() {
        // Opened once for the whole batch of queries and closed at the end; the update callback in
        // updateMeeting opens and closes the database again on its own.
        activity.databaseHandler.open();

        if (!UtilClass.isNullOrBlank(meetingID)) {
            meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, meetingID);
        }

        if (meeting != null) {

            if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meeting.TopicID);
            }

            if (!UtilClass.isNullOrBlank(meeting.SubTopicID)) {
                meetingSubTopic = activity.databaseHandler.getSpecificMeetingSubTopic(activity.util.currentevents.eventID, meeting.SubTopicID);
            }

            if (!UtilClass.isNullOrBlank(meeting.RequestedBy)) {
                attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedBy);
            }

        }


        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

        // Supplies displayFormat, which initData compares against "1" and "2" to order first and
        // last names.
        displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);

        activity.databaseHandler.close();
    }

    /**
     * Sets rounded, colored backgrounds on the action buttons.
     */
    private void setBackground() {

        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#000000"));
        if (Build.VERSION.SDK_INT >= 16) {
            rl_add_calendar.setBackground(shape);
        }

        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#bc4650"));
        if (Build.VERSION.SDK_INT >= 16) {
            rl_decline.setBackground(shape);
        }

        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#487fbc"));
        if (Build.VERSION.SDK_INT >= 16) {
            rl_reschedule.setBackground(shape);
        }


    }

    /**
     * Hides the host activity's banner and footer and turns the header's home icon into a back
     * arrow while this screen is in front; onStop reverses each of these changes, so the two must
     * stay in step.
     */
    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);
    }


    @Override
    public void onStop() {
        super.onStop();
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.home);
    }

    /**
     * Only tv_name is recolored with the event's font color; it relies on initUI having run.
     */
    @Override
    public void branding(View vw_root) {

        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The header back button belongs to the activity and simply triggers its back
            // handling.
            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.rl_decline:

                decline_Dialog(getActivity());

                break;

            case R.id.rl_add_calendar:
                addMeetingToCalendar();
                break;


            // Rescheduling is allowed only while the configuration's activation end lies in the
            // future. That end is built from ActivationEndDate and ActivationEndTime and parsed as
            // "dd/MM/yyyy hh:mm a", day first with a 12-hour clock, unlike the MM/dd/yyyy meeting
            // date above.
            case R.id.rl_reschedule:
                long currentDateTime = System.currentTimeMillis();

                long genuisEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");

                if (genuisEndDt > currentDateTime) {
                    Bundle bundle = new Bundle();
                    // The "Reschedule_Expert" type is passed in the bundle to
                    // MeetingDateChooserFragment.
                    bundle.putString("TYPE", "Reschedule_Expert");

                    // The chooser gets the meeting through the activity's currentMeeting, and the
                    // static date list and time-click flag in UtilClass are reset so no earlier
                    // selection carries over.
                    activity.currentMeeting = meeting;

                    UtilClass.mMeetingDateList.clear();
                    UtilClass.IS_TIME_CLICK = false;

                    MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                    activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
                } else {
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                }

                break;

            // Shows the raw time zone name, whereas the header label shows the manipulateString
            // form.
            case R.id.tv_time_zone:
                Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();

                break;

            default:
                break;
        }
    }


    /**
     * For decline dialog
     *
     * @param context
     */

    public void decline_Dialog(Context context) {

        if (dialogDecline != null && dialogDecline.isShowing()) {
            dialogDecline.dismiss();
            dialogDecline = new Dialog(context);
        } else
            dialogDecline = new Dialog(context);

        // A window feature must be requested before setContentView, so this call has to stay ahead
        // of the layout being set.
        dialogDecline.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent window background lets the decline_dialog layout supply its own visible
        // background.
        dialogDecline.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        dialogDecline.setContentView(R.layout.decline_dialog);
        final EditText desc_edit = (EditText) dialogDecline.findViewById(R.id.decline_desc_edit);
        TextView tv_decline = (TextView) dialogDecline.findViewById(R.id.tv_decline);
        TextView tv_cancel = (TextView) dialogDecline.findViewById(R.id.decline_cancel);

        tv_decline.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());

        tv_decline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String st = "";
                // The reason is trimmed before checking. More than 100 characters shows the
                // validation error and keeps the dialog open; anything up to 100, including an
                // empty reason, is sent. For example, 101 characters are rejected and 100
                // accepted.
                if (!UtilClass.isNullOrBlank(desc_edit.getText().toString().trim())) {
                    st = desc_edit.getText().toString().trim();
                }

                if (st.length() > 100) {
                    desc_edit.setFocusableInTouchMode(true);
                    desc_edit.requestFocus();
                    desc_edit.setError(getString(R.string.meeting_acceptance_validation));
                } else if (st.length() == 0 || st.length() > 0) {

                    // Sends status "3" when the current user requested the meeting and "2"
                    // otherwise, then closes the dialog without waiting for the server.
                    if (meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                        updateMeeting(meetingID, "3", st);
                    } else {
                        updateMeeting(meetingID, "2", st);
                    }
                    dialogDecline.dismiss();

                }

            }
        });

        // Cancel only closes the dialog; no request is sent.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDecline.dismiss();
            }
        });


        dialogDecline.show();

    }


    /**
     * This method will be used for updating the status of the meeting in  server.
     *
     * @param meetingId
     * @param updateVal
     * @param desc
     */
    private void updateMeeting(String meetingId, String updateVal, String desc) {
        String[] params = new String[4];
        params[0] = meetingId;
        params[1] = updateVal;
        params[2] = desc;
        params[3] = activity.util.user.userID;

        MeetingUpdateTask meetingUpdateTask = new MeetingUpdateTask(activity,
                new CompleteTask() {
                    @Override
                    public void completeTask(Object aObject) {
                        ParseUpdateMeeting parseUpdateMeeting;
                        if (aObject instanceof ParseUpdateMeeting) {
                            parseUpdateMeeting = (ParseUpdateMeeting) aObject;
                        } else
                            return;

                        if (parseUpdateMeeting.IsSuccess != null && parseUpdateMeeting.IsSuccess.length() > 0) {

                            boolean success = Boolean.parseBoolean(parseUpdateMeeting.IsSuccess);

                            if (success) {

                                // The database is opened just around the insert and closed right
                                // after, since initDB closed it earlier.
                                activity.databaseHandler.open();
                                if (parseUpdateMeeting.meetingList != null && !parseUpdateMeeting.meetingList.isEmpty()) {

                                    // Add to DB
                                    activity.databaseHandler.insertorupdateMeeting(parseUpdateMeeting.meetingList);

                                }
                                activity.databaseHandler.close();

                                Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
                                // Only the first returned meeting is checked; if it is declined or
                                // canceled and an entry for it exists in the device calendar, that
                                // entry is deleted.
                                Meeting meeting = (parseUpdateMeeting.meetingList != null && !parseUpdateMeeting.meetingList.isEmpty())
                                        ? parseUpdateMeeting.meetingList.get(0) : null;

                                if (meeting != null && (Boolean.parseBoolean(meeting.IsDeclined)
                                        || Boolean.parseBoolean(meeting.IsCanceled))) {

                                    if (meeting != null
                                            && UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                                        UtilClass.deleteMeetingToCalander(activity.getContentResolver(), meeting);
                                    }
                                }
                                // Opens the meeting list after any successful update, even when
                                // the server returned no meetings.
                                MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
                                activity.util.startFragment(MeetingExpertInfoFragment.this, meetingViewFragment, "meetingViewFragment");

                            } else {
                                if (parseUpdateMeeting.message != null && parseUpdateMeeting.message.trim().length() > 0) {
                                    Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            if (parseUpdateMeeting.message != null && parseUpdateMeeting.message.trim().length() > 0) {
                                Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

        meetingUpdateTask.execute(params);

    }


    /**
     * Checks the device calendar through the content resolver. If the meeting is already there,
     * only a notice is shown; otherwise it is added. In both cases the button is dimmed to 0.45
     * alpha. With no loaded meeting, only a generic error toast appears.
     */
    private void addMeetingToCalendar() {

        if (meeting != null) {

            if (UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                rl_add_calendar.setAlpha(0.45f);
                Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': " + "Meeting already exists in calendar", Toast.LENGTH_LONG).show();

            } else {
                UtilClass.addMeetingToCalander(meeting, activity);
                Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': " + "Meeting has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                rl_add_calendar.setAlpha(0.45f);
            }

        } else {
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        }

    }
}
