package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingUpdateTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.parser.ParseUpdateMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Attendee meeting (TopicID "0") from the local database, opened with "MEETINGID". The other party
 * is shown; the recipient of a pending request can accept it, either side can decline (cancel when
 * the user sent it) or reschedule it, and it can be added to the device calendar. It shares
 * MeetingExpertInfoFragment's layout and requests.
 */
public class MeetingAttendeeInfoFragment extends Fragment implements OnClickListener, ChangeBrand {

    private View vw_root;
    private MainHome_Activity activity;
    private TextView tv_header;
    private ImageView iv_back;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private RelativeLayout rl_accept, rl_add_calendar, rl_decline, rl_reschedule;
    private LinearLayout ll_attendee_view, ll_location, ll_description, ll_remarks, ll_submit;
    private ImageView iv_image;
    private ProgressBar pb_loading;
    private TextView tv_noimg, tv_name, tv_company, tv_designation, tv_topic, tv_day_time, tv_time_zone;
    private TextView tv_location, tv_description, tv_remarks, tv_decline_note;

    private String meetingID;
    private Meeting meeting;
    private Attendee attendee;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private String displayFormat = "";

    public Dialog dialogDecline;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        vw_root = inflater.inflate(R.layout.fragment_meeting_expert_info, container, false);
        activity = (MainHome_Activity) getActivity();

        tv_header = (TextView) activity.findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) activity.findViewById(R.id.btn_home);
        include_banner = (RelativeLayout) activity.findViewById(R.id.include_banner);
        include_footer = (LinearLayout) activity.findViewById(R.id.include_footer);

        rl_accept = (RelativeLayout) vw_root.findViewById(R.id.rl_accept);
        rl_add_calendar = (RelativeLayout) vw_root.findViewById(R.id.rl_add_calendar);
        rl_decline = (RelativeLayout) vw_root.findViewById(R.id.rl_decline);
        rl_reschedule = (RelativeLayout) vw_root.findViewById(R.id.rl_reschedule);
        ll_attendee_view = (LinearLayout) vw_root.findViewById(R.id.ll_attendee_view);
        ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
        ll_description = (LinearLayout) vw_root.findViewById(R.id.ll_description);
        ll_remarks = (LinearLayout) vw_root.findViewById(R.id.ll_remarks);
        ll_submit = (LinearLayout) vw_root.findViewById(R.id.ll_submit);
        iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
        pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
        tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
        tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
        tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
        tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);
        tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
        tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
        tv_location = (TextView) vw_root.findViewById(R.id.tv_location);
        tv_description = (TextView) vw_root.findViewById(R.id.tv_description);
        tv_remarks = (TextView) vw_root.findViewById(R.id.tv_remarks);
        tv_decline_note = (TextView) vw_root.findViewById(R.id.tv_decline_note);
        // Expert-only rows: topic detail and the genius configuration's texts
        vw_root.findViewById(R.id.ll_subtopic).setVisibility(View.GONE);
        vw_root.findViewById(R.id.ll_notes).setVisibility(View.GONE);
        vw_root.findViewById(R.id.tv_header_description).setVisibility(View.GONE);

        initDB();
        initData();

        iv_back.setOnClickListener(this);
        rl_accept.setOnClickListener(this);
        rl_decline.setOnClickListener(this);
        rl_reschedule.setOnClickListener(this);
        rl_add_calendar.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);

        setButtonColor(rl_accept, "#3d9b52");
        setButtonColor(rl_add_calendar, "#000000");
        setButtonColor(rl_decline, "#bc4650");
        setButtonColor(rl_reschedule, "#487fbc");
        branding(vw_root);
        return vw_root;
    }

    private void initDB() {
        Bundle bundle = getArguments();
        if (bundle != null && !UtilClass.isNullOrBlank(bundle.getString("MEETINGID"))) {
            meetingID = bundle.getString("MEETINGID");
        }
        activity.databaseHandler.open();
        if (!UtilClass.isNullOrBlank(meetingID)) {
            meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, meetingID);
        }
        if (meeting != null) {
            // The other party: the requester for the recipient, the recipient for the requester
            String otherID = meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) ? meeting.RequestedTo : meeting.RequestedBy;
            if (!UtilClass.isNullOrBlank(otherID)) {
                attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, otherID);
            }
        }
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        String format = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
        if (format != null) {
            displayFormat = format;
        }
        activity.databaseHandler.close();
    }

    private void initData() {
        if (meetingConfigurationAttendee != null) {
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingDetailText);
            tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ")");
        }
        if (meeting == null) {
            ll_attendee_view.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
            rl_add_calendar.setVisibility(View.GONE);
            tv_decline_note.setVisibility(View.GONE);
            return;
        }
        tv_topic.setText(meeting.MeetingTitle);
        if (!UtilClass.isNullOrBlank(meeting.MeetingDate) && !UtilClass.isNullOrBlank(meeting.MeetingStartTime)
                && !UtilClass.isNullOrBlank(meeting.MeetingEndTime)) {
            tv_day_time.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy",
                    activity.util.currentevents.dateFormat) + ", " + meeting.MeetingStartTime + " - " + meeting.MeetingEndTime);
        }
        String location = !UtilClass.isNullOrBlank(meeting.MeetingVenue) ? meeting.MeetingVenue : meeting.LocationText;
        showRow(ll_location, tv_location, location);
        showRow(ll_description, tv_description, meeting.MeetingDescription);
        showRow(ll_remarks, tv_remarks, meeting.UpdateReason);

        boolean closed = Boolean.parseBoolean(meeting.IsCanceled) || Boolean.parseBoolean(meeting.IsDeclined);
        if (closed) {
            ll_submit.setVisibility(View.GONE);
            rl_add_calendar.setVisibility(View.GONE);
            tv_decline_note.setVisibility(View.GONE);
        }
        // Only the recipient accepts, and only a request still open
        if (!closed && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)
                && !meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)
                && !Boolean.parseBoolean(meeting.IsAccepted)) {
            rl_accept.setVisibility(View.VISIBLE);
        }

        if (attendee == null) {
            ll_attendee_view.setVisibility(View.GONE);
            return;
        }
        showRow(tv_name, tv_name, MeetingDetails_Fragment.attendeeName(activity, attendee, displayFormat, tv_noimg));
        showRow(tv_designation, tv_designation, UtilClass.removeHTML(attendee.designation));
        showRow(tv_company, tv_company, attendee.company);

        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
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
            });
        } else {
            iv_image.setVisibility(View.GONE);
            pb_loading.setVisibility(View.GONE);
            tv_noimg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows row with value in text, or hides row when value is blank.
     */
    private void showRow(View row, TextView text, String value) {
        if (UtilClass.isNullOrBlank(value)) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            text.setText(value);
        }
    }

    private void setButtonColor(View button, String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor(color));
        button.setBackground(shape);
    }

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

    @Override
    public void branding(View vw_root) {
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.rl_accept:
                updateMeeting("1", "");
                break;
            case R.id.rl_decline:
                decline_Dialog(getActivity());
                break;
            case R.id.rl_add_calendar:
                addMeetingToCalendar();
                break;
            case R.id.rl_reschedule:
                // Open only until the attendee meetings' activation ends ("dd/MM/yyyy hh:mm a")
                long endDt = meetingConfigurationAttendee == null ? 0 : UtilClass.convertDateIntoMiliSec(
                        meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                if (meeting != null && endDt > System.currentTimeMillis()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "Reschedule_Attendee");
                    activity.currentMeeting = meeting;
                    UtilClass.mMeetingDateList.clear();
                    UtilClass.IS_TIME_CLICK = false;
                    activity.util.startFragment(this, new MeetingDateChooserFragment(), "meetingDateChooserFragment", bundle);
                } else {
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_time_zone:
                if (meetingConfigurationAttendee != null) {
                    Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for an optional reason (at most 100 characters), then declines ("2") a received
     * meeting or cancels ("3") one the user requested.
     */
    public void decline_Dialog(Context context) {
        if (dialogDecline != null && dialogDecline.isShowing()) {
            dialogDecline.dismiss();
        }
        dialogDecline = new Dialog(context);
        dialogDecline.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDecline.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDecline.setContentView(R.layout.decline_dialog);
        final EditText desc_edit = (EditText) dialogDecline.findViewById(R.id.decline_desc_edit);
        TextView tv_decline = (TextView) dialogDecline.findViewById(R.id.tv_decline);
        TextView tv_cancel = (TextView) dialogDecline.findViewById(R.id.decline_cancel);
        tv_decline.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_decline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String st = desc_edit.getText().toString().trim();
                if (st.length() > 100) {
                    desc_edit.requestFocus();
                    desc_edit.setError(getString(R.string.meeting_acceptance_validation));
                } else {
                    updateMeeting(meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) ? "3" : "2", st);
                    dialogDecline.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDecline.dismiss();
            }
        });
        dialogDecline.show();
    }

    /**
     * Sends the status to UpdateMeetingStatus; on success the returned meeting is stored, a
     * declined or canceled one leaves the device calendar, and the meeting list opens.
     */
    private void updateMeeting(String updateVal, String desc) {
        if (meeting == null) {
            return;
        }
        new MeetingUpdateTask(activity, new CompleteTask() {
            @Override
            public void completeTask(Object aObject) {
                if (!(aObject instanceof ParseUpdateMeeting)) {
                    return;
                }
                MeetingDetails_Fragment.storeUpdatedMeeting(activity, (ParseUpdateMeeting) aObject);
                activity.util.startFragment(MeetingAttendeeInfoFragment.this, new MeetingViewFragment(), "meetingViewFragment");
            }
        }).execute(meetingID, updateVal, desc, activity.util.user.userID);
    }

    private void addMeetingToCalendar() {
        if (meeting == null) {
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        } else if (UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
            Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': " + "Meeting already exists in calendar", Toast.LENGTH_LONG).show();
        } else {
            UtilClass.addMeetingToCalander(meeting, activity);
            Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': " + "Meeting has been successfully added to the calendar", Toast.LENGTH_LONG).show();
        }
        rl_add_calendar.setAlpha(0.45f);
    }
}
