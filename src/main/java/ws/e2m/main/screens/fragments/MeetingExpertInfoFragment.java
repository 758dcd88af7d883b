/*
 * Shows the details of one meeting, loaded from the local database by the ID passed in the
 * fragment arguments. The screen offers decline, reschedule and add-to-calendar actions.
 * onCreateView wires it up in a fixed order: it finds the views, reads the meeting, topic,
 * sub-topic, requesting attendee and event settings, fills the views, attaches click handlers,
 * then styles the buttons and applies branding. Declining sends an update task and, on success,
 * stores the returned meetings, removes a declined or cancelled meeting from the device calendar
 * and moves on to the meeting list. The header, back button, banner and footer belong to the host
 * activity and are switched in onResume and back in onStop.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingUpdateTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.parser.ParseUpdateMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * A single onClick implementation handles the back button, the time zone label and the three
 * action buttons by view ID; branding comes from the ChangeBrand contract.
 */
public class MeetingExpertInfoFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    /**
     * Set in loadData and used by almost every later step, so loadData must run before initData,
     * branding or any click.
     */
    private MainHome_Activity activity;
    private View vw_root;
    private TextView tv_header, tv_name, tv_designation, tv_company, tv_topic, tv_subtopic, tv_description, tv_day_time, tv_location, tv_time_zone, tv_decline_note, tv_remarks, tv_notes;
    private ImageView iv_back, iv_image;
    private RelativeLayout rl_reschedule, rl_decline, rl_add_calendar, include_banner;
    private LinearLayout ll_subtopic, ll_description, ll_notes, ll_submit, ll_remarks, ll_location, include_footer, ll_attendee_view;
    /**
     * Filled by initDB only when a non-blank meeting ID was passed; it stays null otherwise, and
     * initData then leaves every meeting field untouched.
     */
    private Meeting meeting;
    /**
     * The user who requested the meeting, looked up by meeting.RequestedBy, not the user who
     * received it.
     */
    private Attendee attendee;
    /**
     * displayFormat holds the event's name display setting; only "1" and "2" are handled when
     * building the attendee name.
     */
    private String meetingID, displayFormat;
    private MeetingTopic meetingTopic;
    private MeetingSubTopic meetingSubTopic;
    /**
     * Never read by the code shown here.
     */
    private boolean showCalendar = false;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Public so it can be reached from outside; decline_Dialog replaces it each time it runs.
     */
    public Dialog dialogDecline;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ProgressBar pb_loading;
    private TextView tv_noimg;
    /**
     * Reused as a scratch drawable: initData and setBackground each assign a new GradientDrawable
     * before styling a view.
     */
    private GradientDrawable shape;
    private TextView tv_header_note;
    private TextView tv_header_description;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images cache in memory and on disk, are downsampled by powers of two in RGB_565 and fade
        // in over 300 ms; a missing or failed URI falls back to the same placeholder drawable.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this configures the shared instance with
        // default settings bound to the host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        vw_root = inflater.inflate(R.layout.fragment_meeting_expert_info, container, false);
        initUI();
        // loadData sets activity and the model fields that initData and branding read, so it must
        // come after initUI and before them.
        loadData();
        initData();
        clickListners();
        setBackground();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // These four views are looked up in the host activity's layout, not in this fragment's
        // view, so changes to them outlive this fragment unless onStop reverts them.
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
     * The name is built into lname from the attendee's first and last name; if displayFormat
     * matches neither "1" nor "2", lname stays empty and the name view is hidden.
     */
    private void initData() {
        String lname = "";
        if (meetingConfigurationGenuis != null) {
            tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
            tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
            tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
            // The time zone name is passed through UtilClass.manipulateString and wrapped in
            // parentheses, so a name X is shown as "(X)".
            tv_time_zone.setText(("(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")"));

        }
        if (meeting != null) {
            // The explicit meeting title wins, and the topic name is used only when the title is
            // blank and a topic was found; with neither, the layout's own text remains.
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
            // All three of date, start and end must be present; if any is blank the day/time view
            // keeps whatever the layout gave it.
            if (!UtilClass.isNullOrBlank(meeting.MeetingDate) && !UtilClass.isNullOrBlank(meeting.MeetingStartTime) && !UtilClass.isNullOrBlank(meeting.MeetingEndTime)) {

                // The stored date is read as MM/dd/yyyy and rewritten in the event's dateFormat,
                // then joined as "<date>, <start> - <end>", for example ", 10:00 AM - 10:30 AM"
                // after the date.
                tv_day_time.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", activity.util.currentevents.dateFormat) + ", " + meeting.MeetingStartTime + " - " + meeting.MeetingEndTime);

            }
            if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                ll_location.setVisibility(View.VISIBLE);
                tv_location.setText(meeting.MeetingVenue);
            } else {
                ll_location.setVisibility(View.GONE);
            }
            // Each optional section below hides its whole container when its text is blank, so
            // empty headers are not shown.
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
            // Boolean.parseBoolean yields true only for "true" in any case, and false for null or
            // anything else; a cancelled or declined meeting hides the submit row, the calendar
            // button and the decline note.
            if (Boolean.parseBoolean(meeting.IsCanceled) || Boolean.parseBoolean(meeting.IsDeclined)) {
                ll_submit.setVisibility(View.GONE);
                rl_add_calendar.setVisibility(View.GONE);
                tv_decline_note.setVisibility(View.GONE);
            }
            // The requester card is shown only when the current user is the one the request was
            // sent to, the requester is someone else, and that requester was found in the
            // database; every other case hides the card.
            if ((meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)) && (!meeting.RequestedBy.equalsIgnoreCase(meeting.RequestedTo)) && (!meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) && attendee != null) {
                if (attendee != null) {
                    // "1" gives "Last First" and "2" gives "First Last"; the initials placeholder
                    // is built with the same ordering.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        lname = attendee.lastName + " " + attendee.firstName;
                        tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
                    } else if (displayFormat.equalsIgnoreCase("2")) {
                        lname = attendee.firstName + " " + attendee.lastName;
                        tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
                    }

                    // A large corner radius on the placeholder turns it into a rounded badge
                    // filled with the event's icon background colour.
                    shape = new GradientDrawable();
                    shape.setCornerRadius(270);
                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                    // View.setBackground exists only from API 16 (Jelly Bean), so older devices
                    // keep the layout background.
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
                    // A null or whitespace-only image path skips loading and shows the initials
                    // placeholder instead.
                    if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                        imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {

                            // Loading states swap visibility: the spinner shows while loading, the
                            // initials appear on failure, and the image appears on success.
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
                                // The byte count is turned into a percentage, for example 512 of
                                // 1024 bytes gives Math.round(50.0) = 50.
                                pb_loading.setProgress(Math.round(100.0f * current / total));
                            }
                        });

                        // Tapping the photo opens it in ForumImageFragment, preferring the
                        // full-size path from util and falling back to the stored image path when
                        // that comes back blank.
                        iv_image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Bundle args = new Bundle();
                                String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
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
                        // With no image path, the coloured initials badge replaces both the image
                        // and the spinner.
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
     * All five views share this fragment as their listener; onClick tells them apart by view ID.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        rl_decline.setOnClickListener(this);
        rl_reschedule.setOnClickListener(this);
        rl_add_calendar.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
    }

    /**
     * The meeting ID is taken only when the key is present and non-empty, and initDB runs only
     * when arguments exist, so with no arguments the configuration and displayFormat also stay
     * null.
     */
    private void loadData() {
        activity = (MainHome_Activity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MEETINGID") && bundle.getString("MEETINGID") != null && bundle.getString("MEETINGID").length() > 0) {
                meetingID = bundle.getString("MEETINGID");
            }
            initDB();
        }
    }

    /**
     * Opens the database around a batch of reads and closes it afterwards. Topic, sub-topic and
     * attendee are looked up only for a found meeting with non-blank IDs, and every lookup is
     * scoped to the current event's ID.
     */
    private void initDB() {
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
        // The setting is read by its key name for the current event; its value decides the name
        // order in initData.
        displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Gives the add-to-calendar, decline and reschedule buttons rounded backgrounds using the
     * btn_corner dimension, each with its own fixed colour.
     */
    private void setBackground() {
        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#000000"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rl_add_calendar.setBackground(shape);
        }

        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#bc4650"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rl_decline.setBackground(shape);
        }

        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#487fbc"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rl_reschedule.setBackground(shape);
        }
    }

    /**
     * Hides the activity's banner and footer and shows a back arrow while this screen is visible;
     * onStop undoes each of these, so the two must change together.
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
     * Only the attendee name takes the event's font colour here; the view argument is not used.
     */
    @Override
    public void branding(View view) {
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                // The header button works as back navigation here, because onResume gave it the
                // back icon.
                activity.onBackPressed();
                break;
            case R.id.tv_time_zone:
                // The toast shows the raw time zone name, while the label shows the processed,
                // bracketed form.
                if (meetingConfigurationGenuis != null) {
                    Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_decline:
                decline_Dialog(getActivity());
                break;
            case R.id.rl_reschedule:

                // Rescheduling is allowed only while the activation end date and time lie in the
                // future; with no configuration the end is 0, so the unavailable toast is always
                // shown.
                long currentDateTime = System.currentTimeMillis();
                // Date and time are joined with a space and parsed as "dd/MM/yyyy hh:mm a", so
                // both configuration fields must match that 12-hour pattern.
                long genuisEndDt = meetingConfigurationGenuis == null ? 0 : UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                if (genuisEndDt > currentDateTime) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "Reschedule_Expert");
                    // The date chooser reads the meeting from activity.currentMeeting and uses
                    // static UtilClass state, so the shared date list and time-click flag are
                    // reset before it opens.
                    activity.currentMeeting = meeting;
                    UtilClass.mMeetingDateList.clear();
                    UtilClass.IS_TIME_CLICK = false;
                    MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                    activity.util.startFragment(MeetingExpertInfoFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
                } else {
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_add_calendar:
                addMeetingToCalendar();
                break;
        }
    }

    /**
     * If a decline dialog is already showing it is dismissed, and a new dialog is built either
     * way, so only one stays on screen.
     */
    public void decline_Dialog(Context context) {
        if (dialogDecline != null && dialogDecline.isShowing()) {
            dialogDecline.dismiss();
            dialogDecline = new Dialog(context);
        } else {
            dialogDecline = new Dialog(context);
        }

        // No title bar and a transparent window let the custom decline_dialog layout draw its own
        // shape.
        dialogDecline.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDecline.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDecline.setContentView(R.layout.decline_dialog);

        final EditText desc_edit = (EditText) dialogDecline.findViewById(R.id.decline_desc_edit);
        TextView tv_decline = (TextView) dialogDecline.findViewById(R.id.tv_decline);
        TextView tv_cancel = (TextView) dialogDecline.findViewById(R.id.decline_cancel);

        tv_decline.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());

        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String st = "";
                // The reason is trimmed and taken only if non-blank, so whitespace-only input is
                // sent as an empty string.
                if (!UtilClass.isNullOrBlank(desc_edit.getText().toString().trim())) {
                    st = desc_edit.getText().toString().trim();
                }
                // Over 100 characters, an error is set on the field and the dialog stays open;
                // nothing is sent.
                if (st.length() > 100) {
                    desc_edit.setFocusableInTouchMode(true);
                    desc_edit.requestFocus();
                    desc_edit.setError(getString(R.string.meeting_acceptance_validation));
                } else if (st.length() == 0 || st.length() > 0) {
                    // The update code depends on who asked for the meeting: "3" when the current
                    // user is the requester, "2" otherwise.
                    if (meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                        updateMeeting(meetingID, "3", st);
                    } else {
                        updateMeeting(meetingID, "2", st);
                    }
                    // The dialog closes right after the task starts, before any server reply.
                    dialogDecline.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDecline.dismiss();
            }
        });
        dialogDecline.show();
    }

    /**
     * Sends the status change through MeetingUpdateTask and handles the reply in the callback, on
     * the path the task uses to deliver it.
     */
    private void updateMeeting(String meetingId, String updateVal, String desc) {
        String MeetingID = meetingId;
        String IsAccepted = updateVal;
        String Reason = desc;
        MeetingUpdateTask meetingUpdateTask = new MeetingUpdateTask(activity, new CompleteTask() {

            @Override
            public void completeTask(Object object) {
                // Results that are not a ParseUpdateMeeting are ignored, with no toast or
                // navigation.
                if (object instanceof ParseUpdateMeeting) {
                    ParseUpdateMeeting parseUpdateMeeting = (ParseUpdateMeeting) object;
                    if (parseUpdateMeeting.IsSuccess != null && parseUpdateMeeting.IsSuccess.length() > 0) {
                        // A missing or empty IsSuccess is handled like a failure: only a non-blank
                        // message is shown.
                        boolean success = Boolean.parseBoolean(parseUpdateMeeting.IsSuccess);
                        if (success) {
                            // Returned meetings are written to the local database before the toast
                            // and navigation, so the next screen reads the updated rows.
                            activity.databaseHandler.open();
                            if (parseUpdateMeeting.meetingList != null && !parseUpdateMeeting.meetingList.isEmpty()) {
                                activity.databaseHandler.insertorupdateMeeting(parseUpdateMeeting.meetingList);
                            }
                            activity.databaseHandler.close();
                            Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
                            // Only the first returned meeting is checked, and its calendar entry
                            // is deleted only if it is declined or cancelled and the entry exists.
                            Meeting meeting = (parseUpdateMeeting.meetingList != null && !parseUpdateMeeting.meetingList.isEmpty()) ? parseUpdateMeeting.meetingList.get(0) : null;
                            if (meeting != null && (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))) {
                                if (UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
                                    UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
                                }
                            }

                            // After a successful update the screen moves on to the meeting list.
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
            }
        });
        // The task receives its values by position: meeting ID, update code, reason, then the
        // current user's ID.
        meetingUpdateTask.execute(new String[]{MeetingID, IsAccepted, Reason, activity.util.user.userID});
    }

    /**
     * Uses the device calendar through the activity's content resolver. Either way the button is
     * dimmed to 45% alpha; the toast says whether the meeting was added or already present.
     */
    private void addMeetingToCalendar() {
        if (meeting != null) {
            if (UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                rl_add_calendar.setAlpha(0.45f);
                Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': Meeting already exists in calendar", Toast.LENGTH_LONG).show();
            } else {
                UtilClass.addMeetingToCalander(meeting, activity);
                Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': Meeting has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                rl_add_calendar.setAlpha(0.45f);
            }
        } else {
            // With no meeting loaded there is nothing to add, so only a generic error toast is
            // shown.
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        }
    }
}
