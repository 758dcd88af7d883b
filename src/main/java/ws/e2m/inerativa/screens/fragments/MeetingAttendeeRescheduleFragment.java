/*
 * Shows a form for rescheduling an existing meeting with one other attendee. It starts from the
 * meeting stored on the host activity and the event's meeting settings read from the local
 * database. onCreateView runs a fixed order of setup steps: views, database reads, click wiring,
 * then filling the form from those reads. The location dialog writes the chosen or typed venue
 * into tv_Location and sendVenueId. meetingSetup parses the day/time text, validates the form and
 * compares it with the original meeting before submitting. On success, SubmitTask removes the old
 * meeting locally and from the device calendar, then opens the meeting view.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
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
import ws.e2m.inerativa.asynctask.MeetingSubmitTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingAttendeeRescheduleFragment extends Fragment implements OnClickListener, ChangeBrand {
	private MainHome_Activity activity;
	private EditText et_title, et_description, et_remarks;
	private LinearLayout ll_day_time, include_footer, ll_loaction;
	private TextView tv_name, tv_company, tv_designation, tv_day_time, tv_Location, tv_time_zone, tv_header, tv_noimg;
	private ImageView iv_back, iv_image;
	private ProgressBar pb_loading;
	private String day_time, displayFormat, sendDate, sendStartTime, sendEndTime, sendVenueId, sendReason, RequestedBy, RequestedTo;
	private String sendTitle, sendDescription, sendVenueName;
	private InputMethodManager imm;
	private boolean l_itemClicked = false;
	private ArrayList<MeetingLocation> list_location;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private Dialog location_dialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private GradientDrawable shape;
	private RelativeLayout include_banner;
	private Button btn_reschedule;
	private View vw_root;
	private Meeting meeting;
	private String meetingID;
	private Attendee attendee;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed image URIs fall back to the no-speaker drawable. Images are cached in
		// memory and on disk, downsampled by powers of two, decoded as RGB_565 with EXIF
		// orientation applied, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Configures the shared ImageLoader singleton with default settings built from the host
		// activity, so displayImage in loadData has a configured loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The order below matters. initDB sets activity, meeting, meetingConfigurationAttendee,
		// list_location and displayFormat, which loadData and branding read. clickListners must
		// run before loadData, because setOnClickListener makes ll_loaction clickable again and
		// loadData may then switch that off.
		vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_reschedule, container, false);
		initUI();
		initDB();
		clickListners();
		initData();
		loadData();
		branding(vw_root);
		return vw_root;
	}

	private void initUI() {
		// These four views belong to the host activity's layout, not this fragment, so onResume
		// and onStop change screen chrome that other fragments share.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

		iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
		tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
		pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
		tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
		tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
		tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);

		et_title = (EditText) vw_root.findViewById(R.id.et_title);
		et_description = (EditText) vw_root.findViewById(R.id.et_description);
		et_remarks = (EditText) vw_root.findViewById(R.id.et_remarks);

		ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
		tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);

		ll_loaction = (LinearLayout) vw_root.findViewById(R.id.ll_loaction);
		tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);

		tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
		btn_reschedule = (Button) vw_root.findViewById(R.id.btn_reschedule);
	}

	/**
	 * Init data.
	 */
	private void initData() {
		// The header text is set only when the event has a meeting configuration row. Otherwise
		// the activity header keeps its previous text.
		if (meetingConfigurationAttendee != null) {
			tv_header.setText(meetingConfigurationAttendee.HeaderMeetingDetailText);
		}
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void loadData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// DATE_TIME is expected in the "<date> , <start> - <end>" form that meetingSetup
			// splits. Without it, tv_day_time keeps its layout text, and meetingSetup reports an
			// empty value.
			if (bundle.containsKey("DATE_TIME")) {
				day_time = bundle.getString("DATE_TIME");
				tv_day_time.setText(day_time);
			}

		}

		// Each view gets its own GradientDrawable, because one drawable set on several views would
		// share bounds and state. setBackground needs API 16, so older devices keep the layout's
		// backgrounds.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16)
			btn_reschedule.setBackground(shape);

		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16)
			btn_reschedule.setBackground(shape);

		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= 16) {
			et_title.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= 16) {
			et_description.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= 16) {
			tv_Location.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= 16) {
			et_remarks.setBackground(shape);
		}

		// The profile shown is the other party. If the user is RequestedTo, the RequestedBy
		// attendee is loaded, and the reverse. User IDs are compared ignoring case. If neither
		// side matches, attendee stays null and the profile block below is skipped.
		if (meeting != null) {
			if (!UtilClass.isNullOrBlank(meeting.RequestedTo) && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)) {
				attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedBy);
			}
			if (!UtilClass.isNullOrBlank(meeting.RequestedBy) && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
				attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedTo);
			}

			et_title.setText(meeting.MeetingTitle);
			et_description.setText(meeting.MeetingDescription);

			// The location text comes from MeetingVenue first, then LocationText. If both are
			// blank and the configuration forbids both list selection and free text, the venue ID
			// becomes "-1" and the row is hidden.
			if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
				tv_Location.setText(meeting.MeetingVenue);
			} else if (!UtilClass.isNullOrBlank(meeting.LocationText)) {
				tv_Location.setText(meeting.LocationText);
			} else if (meetingConfigurationAttendee != null && meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")) {
				sendVenueId = "-1";
				ll_loaction.setVisibility(View.GONE);
			} else {
				ll_loaction.setVisibility(View.VISIBLE);
			}
			// Makes the location row inert whenever both options are off, even if venue text was
			// shown above. This must run after clickListners, or the listener setup would make it
			// clickable again.
			if (meetingConfigurationAttendee != null && meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")) {
				ll_loaction.setClickable(false);
			}
			if (meetingConfigurationAttendee != null)
				tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ")");
		}
		if (attendee != null) {
			String lname = "";

			// With displayFormat "1" and firstName "Ana", lastName "Ruiz", the name reads "Ruiz
			// Ana". With "2" it reads "Ana Ruiz". Any other value leaves lname empty, so tv_name
			// is hidden and the initials badge keeps its layout text.
			if (displayFormat.equalsIgnoreCase("1")) {
				lname = attendee.lastName + " " + attendee.firstName;
				tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
			} else if (displayFormat.equalsIgnoreCase("2")) {
				lname = attendee.firstName + " " + attendee.lastName;
				tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
			}

			shape = new GradientDrawable();
			// A radius of 270 is clamped to half the view's size, so the initials badge draws as a
			// circle or pill for views up to 540 pixels on a side.
			shape.setCornerRadius(270);
			shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			if (Build.VERSION.SDK_INT >= 16)
				tv_noimg.setBackground(shape);

			if (!UtilClass.isNullOrBlank(lname)) {
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText(lname);
			} else {
				tv_name.setVisibility(View.GONE);
			}

			if (!UtilClass.isNullOrBlank(attendee.designation)) {
				tv_designation.setVisibility(View.VISIBLE);
				// HTML is stripped from the designation; the company text is shown as stored.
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

			/* attendee image */
			if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
				// The listener swaps the progress bar, the image and the initials badge. On
				// failure, the badge replaces the image.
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
						// Progress is a percentage. For example, 512 of 2048 bytes gives
						// round(25.0) = 25.
						pb_loading.setProgress(Math.round(100.0f * current / total));
					}
				});
				iv_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle args = new Bundle();
						// The full-size path from util is preferred, with the stored image URL as
						// fallback. The viewer opens only when that stored URL is not blank.
						String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
						if (!UtilClass.isNullOrBlank(fullimagePath)) {
							args.putString("IMAGEPATH", fullimagePath);
						} else {
							args.putString("IMAGEPATH", attendee.attendeeImage);
						}
						if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
							ForumImageFragment mforumImageFragment = new ForumImageFragment();
							mforumImageFragment.setArguments(args);
							((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeRescheduleFragment.this, mforumImageFragment, "mforumImageFragment", true);
						}
					}
				});
			} else {
				// With no image URL, the initials badge stands in for the photo immediately.
				iv_image.setVisibility(View.GONE);
				pb_loading.setVisibility(View.GONE);
				tv_noimg.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * DB
	 */
	private void initDB() {
		// Caches the host activity for every later method. The database is opened only for these
		// reads and closed before returning, so any other query must open it again, as SubmitTask
		// does.
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		// The meeting being rescheduled is taken from the host activity, not from the fragment
		// arguments.
		meeting = activity.currentMeeting;
		displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	/**
	 * Click listners
	 */
	private void clickListners() {
		iv_back.setOnClickListener(this);
		tv_time_zone.setOnClickListener(this);
		ll_loaction.setOnClickListener(this);
		btn_reschedule.setOnClickListener(this);

	}

	/**
	 * Branding
	 *
	 * @param view View
	 */
	@Override
	public void branding(View view) {
		// Only the attendee name takes the event's brand font colour.
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
	}

	/**
	 * On Resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Hides the banner and footer and shows a back icon while this screen is visible. onStop
		// restores the home icon and the bars, so the two methods must stay paired.
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_back.setImageResource(R.drawable.back);
	}

	/**
	 * On Stop
	 */
	@Override
	public void onStop() {
		super.onStop();
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.home);
	}

	/**
	 * On click listeners
	 */

	@Override
	public void onClick(View view) {
		// Dismisses the soft keyboard before handling any click, so dialogs and toasts are not
		// covered by it.
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.btn_home:
			activity.onBackPressed();
			break;
		case R.id.tv_time_zone:
			// Shows the full time-zone name, since the label only shows the processed version in
			// parentheses.
			Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_loaction:
			locationDialog();
			break;
		case R.id.btn_reschedule:
			meetingSetup();
			break;
		default:
			break;
		}

	}

	private void meetingSetup() {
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

		// day/time text is "<date> , <start> - <end>"
		String date_time = tv_day_time.getText().toString();
		if (!UtilClass.isNullOrBlank(date_time)) {
			// With text "<date> , 10:00AM - 10:30AM", the first split yields the date and "10:00AM
			// - 10:30AM". The second split yields start "10:00AM" and end "10:30AM". The date is
			// converted from the event's date format to MM/dd/yyyy.
			String date_times[] = date_time.split(" , ");
			if (date_times.length > 0) {
				sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
				String time[] = date_times[1].split(" - ");
				if (time.length > 0) {
					sendStartTime = time[0];
					sendEndTime = time[1];
				}
			}
		}
		// Both instants are parsed as "MM/dd/yyyy hh:mma", so the times must use that 12-hour form
		// with AM/PM. They feed the ordering and future-time checks further down.
		long startDt = UtilClass.convertDateIntoMiliSec(sendDate + " " + sendStartTime, "MM/dd/yyyy hh:mma");
		long endDt = UtilClass.convertDateIntoMiliSec(sendDate + " " + sendEndTime, "MM/dd/yyyy hh:mma");
		long currentDateTime = System.currentTimeMillis();

		// Validation stops at the first failure, in this order: title present, title at most 100
		// trimmed characters, description at most 1000, day/time present, and a location when list
		// selection or free text is enabled.
		if (et_title.getText().toString().trim().length() == 0) {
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
		} else if ((meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("TRUE") || meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("TRUE"))
				&& tv_Location.getText().toString().trim().length() == 0) {
			Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();

		} else {
			sendTitle = et_title.getText().toString().trim();
			sendDescription = et_description.getText().toString().trim();
			sendVenueName = tv_Location.getText().toString().trim();
			sendReason = et_remarks.getText().toString();
			// If no venue was chosen on this screen, the meeting's original venue ID is kept.
			if (UtilClass.isNullOrBlank(sendVenueId)) {
				sendVenueId = meeting.MeetingVenueID;
			}
			// A reschedule counts as unchanged when title, description, date, start and end match
			// the original, ignoring case, and the venue IDs match, with null matching null.
			// Remarks and the venue name are not part of this comparison.
			if (sendTitle.equalsIgnoreCase(meeting.MeetingTitle) && sendDescription.equalsIgnoreCase(meeting.MeetingDescription) && sendDate.equalsIgnoreCase(meeting.MeetingDate)
					&& sendStartTime.equalsIgnoreCase(meeting.MeetingStartTime) && sendEndTime.equalsIgnoreCase(meeting.MeetingEndTime)
					&& (sendVenueId == null ? meeting.MeetingVenueID == null : sendVenueId.equalsIgnoreCase(meeting.MeetingVenueID))) {
				Toast.makeText(getActivity(), R.string.reschedule_check, Toast.LENGTH_SHORT).show();
			} else {
				// Checks run in order: network, start before end, then start after the current
				// time. For example, start 10:30AM with end 10:00AM shows time_check.
				if (UtilClass.isNetworkAvailable(getActivity()))
					if (startDt < endDt)

						if (startDt > currentDateTime)
							SubmitTask();
						else
							Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
			}
		}

	}

	private void SubmitTask() {
		MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {

			@Override
			public void completeTask(Object obj) {
				// IsSuccess goes through Boolean.parseBoolean, so only "true" in any case counts
				// as success. Any other non-empty value is treated as failure, and the server
				// message is shown if it has text.
				if (obj instanceof ParseAddMeeting) {
					ParseAddMeeting parseAddMeeting = ((ParseAddMeeting) obj);

					if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {
						boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
						if (success) {
							activity.databaseHandler.open();
							// The old meeting is removed from the local database and from the
							// device calendar before the returned meetings are handled.
							activity.databaseHandler.deleteMeeting(activity.util.currentevents.eventID, meeting.MeetingID);
							activity.databaseHandler.close();
							if (meeting != null && UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting))
								UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
							if (parseAddMeeting.meetingList != null && !parseAddMeeting.meetingList.isEmpty()) {
								// The loop variable shadows the meeting field, so here it means
								// each returned meeting. Only those marked declined or canceled
								// are removed from the calendar.
								for (Meeting meeting : parseAddMeeting.meetingList) {
									if ((Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) && UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting))
										UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
								}
							}
							// Clears the shared meeting-date cache so the meeting view rebuilds
							// it. The view is opened at the new date and start time.
							UtilClass.mMeetingDateList.clear();
							Bundle bundle = new Bundle();
							bundle.putString("SEND_DATE", sendDate);
							bundle.putString("SEND_TIME", sendStartTime);
							MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
							activity.util.startFragment(MeetingAttendeeRescheduleFragment.this, meetingViewFragment, "meetingViewFragment", bundle);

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
		// MeetingSubmitTask takes 18 positional strings, so their order must match what that task
		// expects. sendVenueName is passed twice, and the requester IDs are taken directly from
		// the meeting.
		meetingSubmitTask.execute(activity.util.currentevents.eventID, sendTitle, sendDate, sendStartTime, sendEndTime, sendVenueId, sendDescription, meeting.RequestedBy, meeting.RequestedTo,
				"1", sendReason, meeting.MeetingID, meetingConfigurationAttendee.TimeZoneName, sendVenueName, "0", "0", "", sendVenueName);
	}

	private void locationDialog() {
		// A new dialog is built on every tap. The isChecked flags live on list_location itself, so
		// a selection carries over between openings.
		location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
		location_dialog.setCancelable(true);
		location_dialog.setCanceledOnTouchOutside(true);
		RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
		rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		rl_header.setVisibility(View.VISIBLE);
		ListView lv_location = (ListView) location_dialog.findViewById(R.id.lv_location);
		final LocationAdapter adapter = new LocationAdapter(MeetingAttendeeRescheduleFragment.this, R.layout.row_filter_dialog, list_location);
		lv_location.setAdapter(adapter);

		// Ticks the meeting's original venue only until the user first picks a list item. After
		// that, l_itemClicked keeps the user's own choice.
		if (!l_itemClicked) {
			for (MeetingLocation meetingLocation : list_location) {
				if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID) && meeting.MeetingVenueID.equalsIgnoreCase(meetingLocation.LocationID)) {
					meetingLocation.isChecked = true;
				}
			}
		}

		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Single selection: all rows are cleared, the tapped row is checked, and its name
				// and ID become the pending venue.
				MeetingLocation meetingLocation = list_location.get(position);
				for (int i = 0; i < list_location.size(); i++)
					list_location.get(i).isChecked = false;
				meetingLocation.isChecked = true;
				l_itemClicked = true;
				if (location_dialog.isShowing())
					location_dialog.dismiss();
				tv_Location.setText(list_location.get(position).LocationName);
				sendVenueId = list_location.get(position).LocationID;
				adapter.notifyDataSetChanged();

			}
		});
		ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
		iv_cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (location_dialog.isShowing())
					location_dialog.dismiss();

			}
		});
		final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
		iv_done.setVisibility(View.GONE);
		final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= 16) {
			et_location.setBackground(shape);
		}

		// Typing a custom location clears every list tick. The done icon shows only while the
		// field holds text, because beforeTextChanged hides it and onTextChanged hides it again
		// when the field is empty.
		et_location.addTextChangedListener(new TextWatcher() {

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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				iv_done.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Confirming typed text sets the venue ID to "-1", the value this screen uses for a typed
		// location.
		iv_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (location_dialog.isShowing())
					location_dialog.dismiss();
				tv_Location.setText(et_location.getText().toString());
				sendVenueId = "-1";
			}
		});
		// Prefills the text box when the current venue is typed, either through the original
		// meeting's ID or the pending one. The setText call fires the TextWatcher, which also
		// unticks the list and shows the done icon.
		if (UtilClass.isNullOrBlank(sendVenueId)) {
			if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID) && meeting.MeetingVenueID.equalsIgnoreCase("-1")) {
				et_location.setText(tv_Location.getText().toString());
				et_location.setSelection(et_location.getText().toString().length());
			}
		} else if (!UtilClass.isNullOrBlank(sendVenueId) && sendVenueId.equalsIgnoreCase("-1")) {
			et_location.setText(tv_Location.getText().toString());
			et_location.setSelection(et_location.getText().toString().length());
		}
		TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
		TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
		TextView tv_header_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);
		View vw_header = location_dialog.findViewById(R.id.vw_header);

		// UserSelectLocation "FALSE" hides the list and its header. OpenLocation "FALSE" hides the
		// text box. Either one hides tv_ok.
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
		// The dialog fills the screen, anchors to the bottom with no dimming behind it, and uses
		// the dialog_animation style.
		Window window = location_dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		location_dialog.show();
	}

	/**
	 * Reads list_location by reference, so flag changes made in the dialog show after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	class LocationAdapter extends BaseAdapter {
		private Fragment context;
		private ArrayList<MeetingLocation> objects;

		/**
		 * The resource ID argument is ignored; getView always inflates row_filter_dialog.
		 */
		LocationAdapter(Fragment context, @SuppressWarnings("UnusedParameters") int textViewResourceId, ArrayList<MeetingLocation> list) {
			objects = list;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows reuse the ViewHolder stored in the view tag, avoiding repeated
			// findViewById calls.
			ViewHolder viewholder;
			// assign and get row data from the data object
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_filter_dialog, null);
				viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			MeetingLocation meetingLocation = objects.get(position);
			viewholder.tv_select.setText(meetingLocation.LocationName);

			// A checked row shows its tick tinted with the brand icon colour; the other rows hide
			// it.
			if (meetingLocation.isChecked) {
				viewholder.iv_select.setVisibility(View.VISIBLE);
				viewholder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
			} else {
				viewholder.iv_select.setVisibility(View.GONE);
			}

			return convertView;

		}

		private class ViewHolder {
			private TextView tv_select;
			private ImageView iv_select;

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
			// Every row reports ID 0, so nothing here should rely on stable item IDs.
			return 0;
		}

	}

}
