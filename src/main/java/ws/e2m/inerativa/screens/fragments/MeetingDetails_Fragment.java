package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.parser.ParseUpdateMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * One meeting of the meeting list (the flow without IsNewMeeting), opened with "MEETINGID" and the
 * list's tab as "TABTYPE" (2 received, 3 sent) or, from a push, "TABTYPE_PUSH", where the tab
 * follows from who the meeting was requested by. A received open request can be accepted or
 * declined, a sent one canceled, through UpdateMeetingStatus; an open meeting can be rescheduled
 * in Reschedule_dialog.
 */
public class MeetingDetails_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private MainHome_Activity activity;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private TextView tv_title, tv_day_time, tv_location, tv_description, tv_status, tv_reason;
	private TextView tv_name, tv_designation, tv_company, tv_noimg;
	private ImageView iv_image;
	private ProgressBar pb_loading;
	private LinearLayout ll_attendee_view;
	private Button btn_accept, btn_decline, btn_cancel_meeting, btn_reschedule;

	private String meetingID;
	/** 2 received, 3 sent; the same values MeetingList_Fragment and Reschedule_dialog use. */
	private int tabType = 2;
	private Meeting meeting;
	private Attendee attendee;
	private MeetingConfiguration meetingConfiguration;
	private String displayFormat = "";
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_meeting_details, container, false);
		activity = (MainHome_Activity) getActivity();
		homebtn = (ImageView) activity.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) activity.findViewById(R.id.txt_topHeading);

		ll_attendee_view = (LinearLayout) view.findViewById(R.id.ll_attendee_view);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		tv_noimg = (TextView) view.findViewById(R.id.tv_noimg);
		pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_designation = (TextView) view.findViewById(R.id.tv_designation);
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_day_time = (TextView) view.findViewById(R.id.tv_day_time);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_reason = (TextView) view.findViewById(R.id.tv_reason);
		btn_accept = (Button) view.findViewById(R.id.btn_accept);
		btn_decline = (Button) view.findViewById(R.id.btn_decline);
		btn_cancel_meeting = (Button) view.findViewById(R.id.btn_cancel_meeting);
		btn_reschedule = (Button) view.findViewById(R.id.btn_reschedule);
		btn_accept.setOnClickListener(this);
		btn_decline.setOnClickListener(this);
		btn_cancel_meeting.setOnClickListener(this);
		btn_reschedule.setOnClickListener(this);

		loadData();
		showMeeting();
		branding(view);
		return view;
	}

	private void loadData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			meetingID = bundle.getString("MEETINGID");
			if (bundle.containsKey("TABTYPE")) {
				tabType = bundle.getInt("TABTYPE");
			}
		}
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforDetails(activity.util.currentevents.eventID, String.valueOf(41)));
		if (!UtilClass.isNullOrBlank(meetingID)) {
			meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, meetingID);
		}
		if (meeting != null) {
			if (bundle.containsKey("TABTYPE_PUSH")) {
				tabType = meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) ? 3 : 2;
			}
			// A received meeting shows who sent it, a sent one whom it went to, as the list rows do
			String otherID = tabType == 3 ? meeting.RequestedTo : meeting.RequestedBy;
			if (!UtilClass.isNullOrBlank(otherID)) {
				attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, otherID);
			}
		}
		meetingConfiguration = activity.databaseHandler.getMeetingConfiguration(activity.util.currentevents.eventID);
		String format = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
		if (format != null) {
			displayFormat = format;
		}
		activity.databaseHandler.close();
	}

	private void showMeeting() {
		if (meeting == null) {
			ll_attendee_view.setVisibility(View.GONE);
			tv_status.setText(R.string.no_record);
			return;
		}
		tv_title.setText(meeting.MeetingTitle);
		String timeZone = meetingConfiguration != null ? " (" + UtilClass.manipulateString(meetingConfiguration.TimeZoneName) + ")" : "";
		tv_day_time.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy", activity.util.currentevents.dateFormat)
				+ ", " + meeting.MeetingStartTime + " - " + meeting.MeetingEndTime + timeZone);
		tv_location.setText(!UtilClass.isNullOrBlank(meeting.MeetingVenue) ? meeting.MeetingVenue : meeting.LocationText);
		tv_description.setText(meeting.MeetingDescription);

		boolean closed = Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled);
		boolean accepted = Boolean.parseBoolean(meeting.IsAccepted);
		if (Boolean.parseBoolean(meeting.IsCanceled)) {
			tv_status.setText("Canceled");
		} else if (Boolean.parseBoolean(meeting.IsDeclined)) {
			tv_status.setText("Declined");
		} else if (accepted) {
			tv_status.setText(R.string.accepted_meeting);
		} else {
			tv_status.setText(R.string.pending_meeting);
		}
		String reason = !UtilClass.isNullOrBlank(meeting.UpdateReason) ? meeting.UpdateReason : meeting.RescheduleReason;
		tv_reason.setText(reason);
		tv_reason.setVisibility(UtilClass.isNullOrBlank(reason) ? View.GONE : View.VISIBLE);

		if (!closed) {
			if (tabType == 2) {
				btn_accept.setVisibility(accepted ? View.GONE : View.VISIBLE);
				btn_decline.setVisibility(View.VISIBLE);
			} else if (tabType == 3) {
				btn_cancel_meeting.setVisibility(View.VISIBLE);
			}
			btn_reschedule.setVisibility(View.VISIBLE);
		}

		if (attendee == null) {
			ll_attendee_view.setVisibility(View.GONE);
			return;
		}
		tv_name.setText(attendeeName(activity, attendee, displayFormat, tv_noimg));
		tv_designation.setText(UtilClass.removeHTML(attendee.designation));
		tv_company.setText(attendee.company);
		if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
			ImageLoader.getInstance().displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					pb_loading.setVisibility(View.VISIBLE);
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
				}
			});
		} else {
			iv_image.setVisibility(View.GONE);
			tv_noimg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			activity.onBackPressed();
			break;
		case R.id.btn_accept:
			updateMeeting("1", "");
			break;
		case R.id.btn_decline:
			reasonDialog("2");
			break;
		case R.id.btn_cancel_meeting:
			reasonDialog("3");
			break;
		case R.id.btn_reschedule:
			Bundle bundle = new Bundle();
			bundle.putString("MEETINGID", meetingID);
			bundle.putInt("TABTYPE", tabType);
			Reschedule_dialog reschedule_dialog = new Reschedule_dialog();
			reschedule_dialog.setArguments(bundle);
			reschedule_dialog.show(getFragmentManager(), "Reschedule_dialog");
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for an optional reason (at most 100 characters) before declining ("2") or canceling
	 * ("3").
	 */
	private void reasonDialog(final String status) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.decline_dialog);
		final EditText desc_edit = (EditText) dialog.findViewById(R.id.decline_desc_edit);
		dialog.findViewById(R.id.tv_decline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reason = desc_edit.getText().toString().trim();
				if (reason.length() > 100) {
					desc_edit.setError(getString(R.string.meeting_acceptance_validation));
				} else {
					dialog.dismiss();
					updateMeeting(status, reason);
				}
			}
		});
		dialog.findViewById(R.id.decline_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the status to UpdateMeetingStatus. On success the returned meeting is stored, leaves
	 * the device calendar when declined or canceled, and the list opens again on this tab.
	 */
	private void updateMeeting(String status, String reason) {
		if (!UtilClass.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			return;
		}
		new MeetingUpdateTask(activity, new CompleteTask() {
			@Override
			public void completeTask(Object object) {
				if (!(object instanceof ParseUpdateMeeting)) {
					return;
				}
				storeUpdatedMeeting(activity, (ParseUpdateMeeting) object);
				Bundle bndl = new Bundle();
				bndl.putInt("TABTYPE", tabType);
				activity.util.startFragment(MeetingDetails_Fragment.this, new MeetingList_Fragment(), "meetingList_Fragment", bndl);
			}
		}).execute(meetingID, status, reason, activity.util.user.userID);
	}

	/**
	 * The attendee's name in the event's display format ("1" last name first, "2" first name
	 * first, "" otherwise), and the initials in that order on noImage, a round badge in the
	 * event's icon colour.
	 */
	static String attendeeName(MainHome_Activity activity, Attendee attendee, String displayFormat, TextView noImage) {
		String name = "";
		if (displayFormat.equalsIgnoreCase("1")) {
			name = attendee.lastName + " " + attendee.firstName;
			noImage.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
		} else if (displayFormat.equalsIgnoreCase("2")) {
			name = attendee.firstName + " " + attendee.lastName;
			noImage.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
		}
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270f);
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		noImage.setBackground(shape);
		return name;
	}

	/**
	 * Stores the meeting UpdateMeetingStatus returned; one that comes back declined or canceled
	 * also leaves the device calendar.
	 */
	static void storeUpdatedMeeting(MainHome_Activity activity, ParseUpdateMeeting parseUpdateMeeting) {
		if (parseUpdateMeeting.meetingList != null && !parseUpdateMeeting.meetingList.isEmpty()) {
			activity.databaseHandler.open();
			activity.databaseHandler.insertorupdateMeeting(parseUpdateMeeting.meetingList);
			activity.databaseHandler.close();
			Meeting updated = parseUpdateMeeting.meetingList.get(0);
			if ((Boolean.parseBoolean(updated.IsDeclined) || Boolean.parseBoolean(updated.IsCanceled))
					&& UtilClass.checkMeetingExists(activity.getContentResolver(), updated)) {
				UtilClass.deleteMeetingToCalander(activity.getContentResolver(), updated);
			}
		}
	}

	@Override
	public void branding(View view) {
		tv_title.setTextColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_name.setTextColor(activity.util.currentevents.Branding.getHeaderBar());
		int color = activity.util.currentevents.Branding.getIconback();
		btn_accept.setBackgroundColor(color);
		btn_decline.setBackgroundColor(color);
		btn_cancel_meeting.setBackgroundColor(color);
		btn_reschedule.setBackgroundColor(color);
	}
}
