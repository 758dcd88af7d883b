/*
 * Shows a screen for rescheduling an existing meeting with another attendee, and sends the changed
 * meeting to the server. onCreateView runs the setup steps in a fixed order: look up views, read
 * settings and the current meeting from the activity's database, attach click handlers, then fill
 * the form from the meeting and the other party's attendee record. The location dialog and the
 * reschedule check share the fields sendVenueId and list_location, whose isChecked flags drive the
 * dialog's list rows. The reschedule button runs meetingSetup, which checks the form and, if it
 * passes, calls SubmitTask. On success SubmitTask removes the old meeting from the local database
 * and the device calendar, then opens MeetingViewFragment.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that edits one meeting, held by the host activity, and handles its own clicks;
 * ChangeBrand supplies branding(), which is called once the view is built.
 */
@SuppressLint("SimpleDateFormat")
public class MeetingAttendeeRescheduleFragment extends Fragment implements OnClickListener, ChangeBrand {

    /**
     * Root of the inflated layout; initUI looks up every view that belongs to the fragment under
     * it.
     */
    private View vw_root;
    /**
     * Host activity, assigned in initDB; loadData, onClick and the submit callback read util and
     * databaseHandler through it, so it stays null until initDB has run.
     */
    private MainHome_Activity activity;
    private ImageView iv_back;
    /**
     * include_footer belongs to the activity layout and is hidden while this fragment is resumed;
     * ll_loaction is the location row that opens the chooser dialog.
     */
    private LinearLayout include_footer, ll_loaction;
    private RelativeLayout include_banner;
    private TextView tv_name, tv_company, tv_designation, tv_header, tv_day_time, tv_Location, tv_time_zone, tv_noimg;
    private ImageView iv_image;
    private EditText et_title, et_description, et_remarks;
    private Button btn_reschedule;
    /**
     * Locations loaded once in initDB; the dialog changes their isChecked flags in place, so a
     * choice is still marked the next time the dialog opens.
     */
    private ArrayList<MeetingLocation> list_location;
    /**
     * A new Dialog is built on every call to locationDialog, and this field always points to the
     * latest one.
     */
    private Dialog location_dialog;
    private String day_time;
    /**
     * Becomes true after the user taps a list row; from then on the dialog no longer re-marks the
     * meeting's original venue as checked.
     */
    private boolean l_itemClicked = false;
    /**
     * Scratch drawable; each view gets a new GradientDrawable assigned here, so no two views share
     * one drawable.
     */
    private GradientDrawable shape;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    /**
     * Values collected by meetingSetup and sent by SubmitTask; sendVenueId is also written by the
     * location dialog, with "-1" for a typed location or a hidden location row.
     */
    private String sendDate, sendStartTime, sendEndTime, sendVenueId, sendTitle, sendDescription, sendReason, RequestedBy, RequestedTo, sendVenueName,
            meetingID;
    private InputMethodManager imm;
    private Meeting meeting;
    private Attendee attendee;
    private LinearLayout ll_day_time;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ProgressBar pb_loading;
    /**
     * Name display setting read in initDB: "1" shows last name first and "2" shows first name
     * first.
     */
    private String displayFormat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder image for an empty or failed URI, caching on disk and in memory,
        // power-of-two downsampling and RGB_565 (2 bytes per pixel instead of the 4 of ARGB_8888)
        // keep image memory low; loaded images fade in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_reschedule, container, false);
        // Order matters: initDB must run before initData and loadData, because they read activity,
        // meeting, meetingConfigurationAttendee and displayFormat, which initDB sets.
        // clickListners must run before loadData so that loadData's setClickable(false) can
        // override the clickable state that setOnClickListener turns on.
        initUI();
        initDB();
        clickListners();
        initData();
        loadData();
        branding(vw_root);
        return vw_root;
    }

    /**
     * The header text, back button, banner and footer come from the activity's layout, not from
     * vw_root, so they are shared with other screens.
     */
    private void initUI() {
        tv_header = getActivity().findViewById(R.id.txt_topHeading);
        iv_back = getActivity().findViewById(R.id.btn_home);
        include_banner = getActivity().findViewById(R.id.include_banner);
        include_footer = getActivity().findViewById(R.id.include_footer);
        iv_image = vw_root.findViewById(R.id.iv_image);
        tv_noimg = vw_root.findViewById(R.id.tv_noimg);
        pb_loading = vw_root.findViewById(R.id.pb_loading);
        tv_name = vw_root.findViewById(R.id.tv_name);
        tv_company = vw_root.findViewById(R.id.tv_company);
        tv_designation = vw_root.findViewById(R.id.tv_designation);
        et_title = vw_root.findViewById(R.id.et_title);
        et_description = vw_root.findViewById(R.id.et_description);
        et_remarks = vw_root.findViewById(R.id.et_remarks);
        ll_day_time = vw_root.findViewById(R.id.ll_day_time);
        tv_day_time = vw_root.findViewById(R.id.tv_day_time);
        ll_loaction = vw_root.findViewById(R.id.ll_loaction);
        tv_Location = vw_root.findViewById(R.id.tv_Location);
        tv_time_zone = vw_root.findViewById(R.id.tv_time_zone);
        btn_reschedule = vw_root.findViewById(R.id.btn_reschedule);
    }

    /**
     * Sets the header title only when a meeting configuration was found; imm is used later by
     * onClick to hide the keyboard.
     */
    private void initData() {
        if (meetingConfigurationAttendee != null) {
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingDetailText);
        }
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    private void loadData() {
        // DATE_TIME holds the text shown as the meeting time; meetingSetup later parses it back
        // out of tv_day_time, so it must keep the form "<date> , <start> - <end>".
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("DATE_TIME")) {
                day_time = bundle.getString("DATE_TIME");
                tv_day_time.setText(day_time);
            }
        }
        // Button background: a rounded fill in the event's branding icon colour. setBackground
        // only exists from API 16 (Jelly Bean), so older devices keep the layout's background.
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_reschedule.setBackground(shape);
        }
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_reschedule.setBackground(shape);
        }
        // Input fields get a light fill with a thin gray border; the title and location boxes use
        // the upvote_corner radius, while the description and remarks boxes use curve_size.
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_title.setBackground(shape);
        }
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_description.setBackground(shape);
        }
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv_Location.setBackground(shape);
        }
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_remarks.setBackground(shape);
        }

        // Chooses the other party: if the current user received the request, the attendee is the
        // requester, and if the current user sent it, the attendee is the recipient. If both IDs
        // match the user, the second lookup wins.
        if (meeting != null) {
            if (!UtilClass.isNullOrBlank(meeting.RequestedTo) && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)) {
                attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedBy);
            }

            if (!UtilClass.isNullOrBlank(meeting.RequestedBy) && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedTo);
            }
            et_title.setText(meeting.MeetingTitle);
            et_description.setText(meeting.MeetingDescription);
            // Location text comes from the venue name first, then from the free-text location.
            // With neither set and both selection modes turned off, the venue ID becomes "-1" and
            // the row is hidden.
            if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                tv_Location.setText(meeting.MeetingVenue);
            } else if (!UtilClass.isNullOrBlank(meeting.LocationText)) {
                tv_Location.setText(meeting.LocationText);
            } else if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase
                    ("FALSE")) {
                sendVenueId = "-1";
                ll_loaction.setVisibility(View.GONE);
            } else {
                ll_loaction.setVisibility(View.VISIBLE);
            }

            // When neither picking a listed venue nor typing one is allowed, the row stops
            // responding to taps even if it still shows a stored location.
            if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase
                    ("FALSE")) {
                ll_loaction.setClickable(false);
            }
            // Shows the time zone name, as changed by manipulateString, in parentheses; tapping it
            // shows the full name in a toast.
            tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ")");
        }

        // With displayFormat "1" the name reads "Last First" and the initials badge is built from
        // last then first name; with "2" it is the other way round. Any other value leaves lname
        // empty, so tv_name is hidden and the badge text is not set.
        if (attendee != null) {
            String lname = "";
            if (displayFormat.equalsIgnoreCase("1")) {
                lname = attendee.lastName + " " + attendee.firstName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                lname = attendee.firstName + " " + attendee.lastName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            shape = new GradientDrawable();
            // A 270 px radius is larger than half of a typical badge size, so the coloured
            // background is drawn as a circle or pill.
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
            // Only a non-blank image URL is loaded. The listener swaps between spinner, image and
            // initials badge as loading starts, fails or completes.
            if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        pb_loading.setVisibility(View.VISIBLE);
                        iv_image.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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
                        // Turns loaded bytes into a percentage, for example 512 of 2048 gives
                        // round(25.0) = 25.
                        pb_loading.setProgress(Math.round(100.0f * current / total));
                    }
                });
                // Tapping the photo opens it full screen, using the full-size path from util when
                // one exists and the stored image path otherwise.
                iv_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
                        if (!UtilClass.isNullOrBlank(fullimagePath))
                            args.putString("IMAGEPATH", fullimagePath);
                        else {
                            args.putString("IMAGEPATH", attendee.attendeeImage);
                        }
                        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                            ForumImageFragment mforumImageFragment = new ForumImageFragment();
                            mforumImageFragment.setArguments(args);
                            ((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeRescheduleFragment.this, mforumImageFragment,
                                    "mforumImageFragment", true);
                        }
                    }
                });
            } else {
                // No image URL: hide the photo and spinner and show the initials badge instead.
                iv_image.setVisibility(View.GONE);
                pb_loading.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the database, reads everything the screen needs for the current event, then closes it,
     * so later reads must open it again (as SubmitTask does). The meeting itself comes from the
     * activity's currentMeeting rather than the database.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
        meeting = activity.currentMeeting;
        displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * All four views go to this fragment's onClick, which tells them apart by view ID.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        ll_loaction.setOnClickListener(this);
        btn_reschedule.setOnClickListener(this);
    }

    @Override
    public void branding(View view) {
        // Only the attendee name takes the branding font colour; other colours are applied in
        // loadData and the dialog.
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's banner and footer and shows a back arrow while this screen is
        // active; onStop reverses each change, so the two methods must stay paired.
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

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before any click is handled, so toasts and dialogs are not
        // covered by it.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        switch (view.getId()) {
            // btn_home is the activity's header button, which onResume shows as a back arrow here.
            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.tv_time_zone:
                // The label shows a shortened name, so a tap shows the full time zone name.
                Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_loaction:
                locationDialog();
                break;
            case R.id.btn_reschedule:
                meetingSetup();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void meetingSetup() {

        // Uses the same role check as loadData: the current user becomes RequestedBy, and the
        // other party becomes RequestedTo.
        if (meeting != null) {
            if (!UtilClass.isNullOrBlank(meeting.RequestedTo) && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)) {
                RequestedTo = meeting.RequestedBy;
                RequestedBy = activity.util.user.userID;
            }
            if (!UtilClass.isNullOrBlank(meeting.RequestedBy) && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                RequestedTo = meeting.RequestedTo;
                RequestedBy = activity.util.user.userID;
            }
        }

        // Parses the time label. For example "<date> , 10:00AM - 10:30AM" splits on " , " into the
        // date, which is converted from the event's date format to MM/dd/yyyy, and "10:00AM -
        // 10:30AM", which splits on " - " into start "10:00AM" and end "10:30AM".
        String date_time = tv_day_time.getText().toString();
        if (!UtilClass.isNullOrBlank(date_time)) {
            String[] date_times = date_time.split(" , ");
            if (date_times.length > 0) {
                sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
                String[] time = date_times[1].split(" - ");
                if (time.length > 0) {
                    sendStartTime = time[0];
                    sendEndTime = time[1];
                }
            }
        }

        // Joins the date and each time into "MM/dd/yyyy hh:mma", for example sendDate + "
        // 10:00AM", and converts it to epoch milliseconds for the checks below.
        long startDt = UtilClass.convertDateIntoMiliSec(sendDate + " " + sendStartTime, "MM/dd/yyyy hh:mma");
        long endDt = UtilClass.convertDateIntoMiliSec(sendDate + " " + sendEndTime, "MM/dd/yyyy hh:mma");
        long currentDateTime = System.currentTimeMillis();

        // Checks run in order and the first one to fail stops the rest: empty title, title over
        // 100 characters, description over 1000, no meeting time, then an empty location when
        // either selection mode is "TRUE". Only the title and description show inline errors; the
        // others show toasts.
        if ((et_title.getText().toString().trim().length()) == 0) {
            et_title.setFocusableInTouchMode(true);
            et_title.requestFocus();
            et_title.setError(getString(R.string.pls_enter_meeting_title));
        } else if (et_title.getText().toString().trim().length() > 100) {
            et_title.setFocusableInTouchMode(true);
            et_title.requestFocus();
            et_title.setError(getString(R.string.meeting_title_validation));
        } else if (et_description.getText().toString().trim().length() > 1000) {
            et_description.setFocusableInTouchMode(true);
            et_description.requestFocus();
            et_description.setError(getString(R.string.meeting_desc_validation));
        } else if (tv_day_time.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
        } else if ((meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("TRUE") || meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase
                ("TRUE")) && tv_Location.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
        } else {
            // Title, description and venue name are trimmed before sending and comparing, but the
            // remarks are sent exactly as typed.
            sendTitle = et_title.getText().toString().trim();
            sendDescription = et_description.getText().toString().trim();
            sendVenueName = tv_Location.getText().toString().trim();
            sendReason = et_remarks.getText().toString();

            // If no venue was chosen or typed in this session, the meeting keeps its original
            // venue ID.
            if (UtilClass.isNullOrBlank(sendVenueId)) {
                sendVenueId = meeting.MeetingVenueID;
            }

            // nothing to reschedule when every field is unchanged
            if (sendTitle.equalsIgnoreCase(meeting.MeetingTitle) && sendDescription.equalsIgnoreCase(meeting.MeetingDescription) && sendDate.equalsIgnoreCase
                    (meeting.MeetingDate) && sendStartTime.equalsIgnoreCase(meeting.MeetingStartTime) && sendEndTime.equalsIgnoreCase(meeting.MeetingEndTime) &&
                    sendVenueId.equalsIgnoreCase(meeting.MeetingVenueID)) {
                // The comparison ignores case and leaves out the remarks and venue name, so
                // changing only the remarks, or only the typed text of a free-text location,
                // counts as no change.
                Toast.makeText(getActivity(), R.string.reschedule_check, Toast.LENGTH_SHORT).show();
            } else {
                // After the change check come network, then start before end, then start in the
                // future. For example 10:30AM to 10:00AM fails with time_check, and a start
                // earlier than now fails with current_time_check.
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    if (startDt < endDt) {
                        if (startDt > currentDateTime) {
                            SubmitTask();
                        } else {
                            Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void SubmitTask() {
        // The callback handles only a ParseAddMeeting result. Boolean.parseBoolean treats only
        // "true", in any case, as success, so any other non-empty IsSuccess is a failure.
        MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {
            @Override
            public void completeTask(Object object) {
                if (object instanceof ParseAddMeeting) {
                    ParseAddMeeting parseAddMeeting = (ParseAddMeeting) object;
                    if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {
                        boolean b = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
                        if (b) {
                            // On success the old meeting is removed from the local database, and
                            // from the device calendar if an entry for it exists.
                            activity.databaseHandler.open();
                            activity.databaseHandler.deleteMeeting(activity.util.currentevents.eventID, meeting.MeetingID);
                            activity.databaseHandler.close();
                            if (meeting != null && UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
                                UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
                            }
                            // Meetings returned by the server that are declined or canceled are
                            // also removed from the device calendar.
                            if (parseAddMeeting.meetingList != null && !parseAddMeeting.meetingList.isEmpty()) {
                                for (Meeting meeting : parseAddMeeting.meetingList) {
                                    if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
                                        if (UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
                                            UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
                                        }
                                    }
                                }
                            }
                            // Clears the static meeting date list held in UtilClass before
                            // switching screens.
                            UtilClass.mMeetingDateList.clear();
                            // The new date (MM/dd/yyyy) and start time are passed to
                            // MeetingViewFragment through SEND_DATE and SEND_TIME.
                            Bundle bundle = new Bundle();
                            bundle.putString("SEND_DATE", sendDate);
                            bundle.putString("SEND_TIME", sendStartTime);
                            MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
                            activity.util.startFragment(MeetingAttendeeRescheduleFragment.this, meetingViewFragment, "meetingViewFragment",
                                    bundle);

                        } else {
                            // When the server reports failure, its message is shown only if it is
                            // not blank; otherwise the screen stays as it is with no feedback.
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
        // Arguments are passed by position, so their order must match what MeetingSubmitTask
        // reads. The requester and recipient come from the stored meeting, and sendVenueName is
        // passed twice, in two separate places.
        meetingSubmitTask.execute(activity.util.currentevents.eventID, sendTitle, sendDate, sendStartTime, sendEndTime, sendVenueId, sendDescription,
                meeting.RequestedBy, meeting.RequestedTo, "1", sendReason, meeting.MeetingID, meetingConfigurationAttendee.TimeZoneName, sendVenueName, "0",
                "0", "", sendVenueName);
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void locationDialog() {
        location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
        location_dialog.setCancelable(true);
        location_dialog.setCanceledOnTouchOutside(true);

        RelativeLayout rl_header = location_dialog.findViewById(R.id.rl_header);
        rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        rl_header.setVisibility(View.VISIBLE);

        final ListView lv_location = location_dialog.findViewById(R.id.lv_location);
        // The adapter uses list_location itself, not a copy, so any change to isChecked shows
        // after notifyDataSetChanged.
        final LocationAdapter adapter = new LocationAdapter(this, R.layout.row_filter_dialog, list_location);
        lv_location.setAdapter(adapter);
        // On first opening, the row matching the meeting's saved venue is marked. The matching
        // uses only the stored venue ID, and other flags are not cleared here.
        if (!l_itemClicked) {
            for (MeetingLocation meetingLocation : list_location) {
                if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID) && meeting.MeetingVenueID.equalsIgnoreCase(meetingLocation.LocationID)) {
                    meetingLocation.isChecked = true;
                }
            }
        }

        lv_location.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Single selection: clears every flag, marks the tapped row, closes the dialog and
                // copies the venue's name and ID into the form.
                MeetingLocation meetingLocation = list_location.get(position);
                for (int i = 0; i < list_location.size(); i++) {
                    list_location.get(i).isChecked = false;
                }
                meetingLocation.isChecked = true;
                l_itemClicked = true;
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
                tv_Location.setText(list_location.get(position).LocationName);
                sendVenueId = list_location.get(position).LocationID;
                adapter.notifyDataSetChanged();
            }
        });

        ImageView iv_cross = location_dialog.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
            }
        });

        final ImageView iv_done = location_dialog.findViewById(R.id.iv_done);
        // The done button stays hidden until the user types a location.
        iv_done.setVisibility(View.GONE);

        final EditText et_location = location_dialog.findViewById(R.id.et_location);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
        shape.setColor(getResources().getColor(R.color.fade_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_location.setBackground(shape);
        }
        // Typing clears any selected list row, so a typed location and a listed venue are never
        // both marked. The done button shows only while the text is non-empty.
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                iv_done.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_done.setVisibility(View.VISIBLE);
                for (MeetingLocation meetingLocation : list_location) {
                    meetingLocation.isChecked = false;
                }
                adapter.notifyDataSetChanged();
                if (et_location.getText().toString().equalsIgnoreCase("")) {
                    iv_done.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A typed location is stored with venue ID "-1", which also tells the next opening to
        // pre-fill the text box.
        iv_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
                tv_Location.setText(et_location.getText().toString());
                sendVenueId = "-1";
            }
        });

        // Pre-fills the text box with the current location, cursor at the end, when it is a typed
        // location: judged by the meeting's saved venue ID if nothing was chosen yet, otherwise by
        // sendVenueId.
        if (UtilClass.isNullOrBlank(sendVenueId)) {
            if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID) && meeting.MeetingVenueID.equalsIgnoreCase("-1")) {
                et_location.setText(tv_Location.getText().toString());
                et_location.setSelection(et_location.getText().toString().length());
            }
        } else {
            if (!UtilClass.isNullOrBlank(sendVenueId) && sendVenueId.equalsIgnoreCase("-1")) {
                et_location.setText(tv_Location.getText().toString());
                et_location.setSelection(et_location.getText().toString().length());
            }
        }


        TextView tv_heading = location_dialog.findViewById(R.id.tv_heading);
        TextView tv_ok = location_dialog.findViewById(R.id.tv_ok);
        TextView tv_header_location = location_dialog.findViewById(R.id.tv_header_location);
        View vw_header = location_dialog.findViewById(R.id.vw_header);

        // UserSelectLocation "FALSE" hides the venue list and its header, and OpenLocation "FALSE"
        // hides the text box; either one also hides tv_ok.
        if (meetingConfigurationAttendee != null) {
            tv_heading.setText(meetingConfigurationAttendee.HeaderLocationText);
            if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE")) {
                tv_ok.setVisibility(View.GONE);
                tv_header_location.setVisibility(View.GONE);
                vw_header.setVisibility(View.GONE);
                lv_location.setVisibility(View.GONE);
            }
            if (meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")) {
                tv_ok.setVisibility(View.GONE);
                et_location.setVisibility(View.GONE);
            }
        }

        // setting height and width to dialog
        Window window = location_dialog.getWindow();
        // Full width and height, anchored to the bottom, with no dimming behind it and with the
        // custom animation style.
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        // for display dialog
        location_dialog.show();
    }

    /**
     * Shows each location's name and, for checked rows, a selection icon tinted with the branding
     * icon colour. It reads from the shared location list without copying it.
     */
    class LocationAdapter extends BaseAdapter {
        private ArrayList<MeetingLocation> objects;
        private Fragment context;

        LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocation> objects) {
            this.objects = objects;
            this.context = context;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses recycled row views and keeps their child views in a ViewHolder tag, so
            // findViewById runs only when a row is first inflated.
            LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_filter_dialog, null);

                viewholder.tv_select = convertView.findViewById(R.id.tv_select);
                viewholder.iv_select = convertView.findViewById(R.id.iv_select);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            MeetingLocation meetingLocation = objects.get(position);
            viewholder.tv_select.setText(meetingLocation.LocationName);
            if (meetingLocation.isChecked) {
                viewholder.iv_select.setVisibility(View.VISIBLE);
                viewholder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
            } else {
                viewholder.iv_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        public int getCount() {
            return objects.size();
        }

        public Object getItem(int position) {
            return objects.get(position);
        }

        public long getItemId(int position) {
            // Every item ID is 0; the row click handler works from the position, so IDs are not
            // needed.
            return 0;
        }

        private class ViewHolder {
            TextView tv_select;
            ImageView iv_select;
        }
    }
}
