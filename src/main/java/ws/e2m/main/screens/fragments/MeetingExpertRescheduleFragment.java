/*
 * Shows one existing meeting so the signed-in user can reschedule it, and sends the change to the
 * server. onCreateView runs initUI, initDB, initData, clickListners and branding in that order:
 * initDB sets activity and loads the meeting, its topic, subtopic, requester and configuration
 * from the local database, and initData and branding then read those fields. Several fields are
 * filled at different stages and read in submitData. sendDate, sendStartTime and sendEndTime come
 * from the DATE_TIME argument. sendVenueId is set in initData, by the location dialog or by a
 * fallback at submit time. The text fields are read when the user submits. On a successful reply
 * the old meeting is removed from the database and the device calendar, and MeetingViewFragment
 * opens on the new date and start time.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingLocationAvailabilityTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingExpertRescheduleFragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private ImageView							iv_back, iv_image;
	private TextView							tv_topic, tv_subtopic, tv_name, tv_Location, tv_day_time, tv_header,
			tv_designation, tv_company, tv_noimg, tv_header_description, tv_header_note;
	private TextView							tv_time_zone;
	private MainHome_Activity					activity;
	private LinearLayout						ll_loaction, ll_day_time, ll_attendee_view, include_footer, ll_remarks,
			ll_subtopic;
	private RelativeLayout						include_banner;
	private String								day_time, sendStartTime, sendEndTime, sendDate, sendTitle,
			sendVenueName, sendVenueId, sendNotes, sendDescription, sendReason, displayFormat;
	private EditText							et_description, et_notes, et_remarks;
	private Button								btn_reschedule;
	private InputMethodManager					imm;
	private Attendee							attendee;
	private Meeting								meeting;
	private MeetingTopic						meetingTopic;
	private MeetingSubTopic						meetingSubTopic;
	private MeetingConfigurationGenuis			meetingConfigurationGenuis;
	private ArrayList<MeetingLocation>			list_location;
	private ArrayList<MeetingLocationAvailibilty>	meetingLocationAvailibilityList;
	/**
	 * isAvailibiltyFetch becomes true only after the location availability task completes while
	 * the fragment is attached; onClick opens the location dialog only once it is true.
	 */
	private boolean								isAvailibiltyFetch	= false, l_itemClicked = false;
	private View								vw_root;
	private ProgressBar							pb_loading;
	private ImageLoader							imageLoader;
	private DisplayImageOptions					options;
	private Dialog								location_dialog;
	/**
	 * Built each time the location dialog opens, over meetingLocationAvailibilityList, so row
	 * checks and the list share the same objects.
	 */
	private LocationAdapter						adapter;
	/**
	 * Reused scratch drawable: each assignment makes a new GradientDrawable, and the previous one
	 * stays on the view it was set on.
	 */
	private GradientDrawable					shape;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failing image URIs fall back to the no_speaker_attende drawable. Images are
		// cached in memory and on disk, decoded as RGB_565 with power-of-two subsampling, and
		// faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		// The loader is a process-wide singleton; init is called on every fragment creation with
		// the host activity's default configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The helper calls depend on this order: initDB assigns activity, and initData and
		// branding dereference it, so initDB must run before them.
		vw_root = inflater.inflate(R.layout.fragment_meeting_expert_reschedule, container, false);

		initUI();
		initDB();
		initData();
		clickListners();
		branding((View) vw_root);
		return vw_root;
	}

	private void initUI() {
		// The header, back button, banner and footer belong to the host activity's layout, not
		// this fragment's view, so they are found through getActivity().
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
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		et_remarks = (EditText) vw_root.findViewById(R.id.et_remarks);
		tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
		ll_remarks = (LinearLayout) vw_root.findViewById(R.id.ll_remarks);
		ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);

		tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
		tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);

	}

	private void initData() {
		// Kept for onClick, which hides the soft keyboard before handling any click.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (meetingConfigurationGenuis != null) {
			tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
			tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
			tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
		}
		// The location row starts non-clickable and becomes clickable only when availability data
		// has loaded.
		ll_loaction.setClickable(false);

		// The reschedule button gets a rounded fill in the event's icon-background brand colour;
		// setBackground needs API 16, so older devices keep the default background.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16) {
			btn_reschedule.setBackground(shape);
		}

		// The description, notes, location and remarks fields each get their own rounded,
		// gray-stroked, light-filled drawable.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			et_description.setBackground(shape);
		}

		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			et_notes.setBackground(shape);
		}

		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			tv_Location.setBackground(shape);
		}

		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			et_remarks.setBackground(shape);
		}

		// Setting timezone text
		tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")");

		// DATE_TIME is expected as "<day> , <start> - <end>". For example, "<day> , 10:00 - 10:30"
		// splits on " , " into the day text and "10:00 - 10:30". That then splits on " - " into
		// start "10:00" and end "10:30". The day is converted from the event's date format to
		// MM/dd/yyyy for the request.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("DATE_TIME")) {
				day_time = bundle.getString("DATE_TIME");
				tv_day_time.setText(day_time);
				String date_time = tv_day_time.getText().toString();
				if (!UtilClass.isNullOrBlank(date_time)) {
					String[] date_times = date_time.split(" , ");
					if (date_times.length > 0) {
						sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat,
								"MM/dd/yyyy");
						String[] time = date_times[1].split(" - ");
						if (time.length > 0) {
							sendStartTime = time[0];
							sendEndTime = time[1];
						}
					}
				}
			}
		}
		if (meeting != null) {

			// The meeting's own title wins. The topic name is used only when the title is blank,
			// and if neither is present, sendTitle stays null.
			if (!UtilClass.isNullOrBlank(meeting.MeetingTitle)) {
				tv_topic.setText(meeting.MeetingTitle);
				sendTitle = meeting.MeetingTitle;
			} else {
				if (meetingTopic != null) {
					tv_topic.setText(meetingTopic.name);
					sendTitle = meetingTopic.name;
				}
			}

			if (meetingSubTopic != null) {
				tv_subtopic.setText(meetingSubTopic.name);
			} else {
				ll_subtopic.setVisibility(View.GONE);
			}

			if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
				ll_loaction.setVisibility(View.VISIBLE);
				tv_Location.setText(meeting.MeetingVenue);
			} else {
				ll_loaction.setVisibility(View.GONE);
			}

			// When the configuration says users may not pick a location, the venue is fixed to the
			// meeting's current venue ID, or "-1" when it has none. Any other value starts the
			// delayed availability lookup instead.
			if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("FALSE")) {
				ll_loaction.setClickable(false);
				if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)) {
					sendVenueId = meeting.MeetingVenueID;
				} else {
					sendVenueId = "-1";
				}

			} else {
				availabilityUpdate();

			}

			if (!UtilClass.isNullOrBlank(meeting.MeetingDescription)) {
				et_description.setText(meeting.MeetingDescription);
			}

			if (!UtilClass.isNullOrBlank(meeting.Notes)) {
				et_notes.setText(meeting.Notes);
			}

			// The requester card is shown only when the current user is the one the meeting was
			// requested to, the requester is neither that user nor the same as RequestedTo, and
			// the requester's attendee record was found.
			if (meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID) && !meeting.RequestedBy.equalsIgnoreCase(meeting.RequestedTo) && !meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) && attendee != null) {
				if (attendee != null) {
					String lname = "";
					// The name order comes from the NameDisplayFormat setting: "1" gives last then
					// first, "2" gives first then last. Any other value leaves lname empty, so
					// tv_name is hidden below.
					if (displayFormat.equalsIgnoreCase("1")) {

						lname = attendee.lastName + " " + attendee.firstName;
						tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));

					} else if (displayFormat.equalsIgnoreCase("2")) {

						lname = attendee.firstName + " " + attendee.lastName;
						tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));

					}

					shape = new GradientDrawable();
					// A corner radius of 270 on the small initials view makes the brand-coloured
					// background round.
					shape.setCornerRadius(270);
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

					// With an image URL, the progress bar shows while loading and the initials
					// view appears only if loading fails. Without one, the initials view is shown
					// at once.
					if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {

						imageLoader.displayImage(attendee.attendeeImage, iv_image, options,
								new SimpleImageLoadingListener() {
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
										// Converts bytes received into a percentage, e.g. 512 of
										// 2048 gives round(25.0) = 25.
										int percentageCompleted = Math.round(100.0f * current / total);
										pb_loading.setProgress(percentageCompleted);
									}
								});
						iv_image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle args = new Bundle();
								// Prefers the full-size path derived from the thumbnail URL and
								// falls back to the thumbnail URL itself when none is derived.
								String fullimagePath = ((MainHome_Activity) getActivity()).util
										.getfullImagePath(attendee.attendeeImage);

								if (!UtilClass.isNullOrBlank(fullimagePath)) {
									args.putString("IMAGEPATH", fullimagePath);
								} else {
									args.putString("IMAGEPATH", attendee.attendeeImage);
								}
								// Open the full-size image only when the attendee has one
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
				ll_attendee_view.setVisibility(View.VISIBLE);
			} else {
				ll_attendee_view.setVisibility(View.GONE);
			}

		}

	}

	private void clickListners() {
		// Every listener is this fragment, so all four clicks go through the id switch in onClick.
		iv_back.setOnClickListener(this);
		ll_loaction.setOnClickListener(this);
		tv_time_zone.setOnClickListener(this);
		btn_reschedule.setOnClickListener(this);

	}

	private void availabilityUpdate() {
		// Runs the availability request 3000 ms later on the main thread, with the TopicID, date
		// and times parsed in initData.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				initAvailibiltyService(meeting.TopicID, sendDate, sendStartTime, sendEndTime);

			}
		}, 3000);

	}

	private void initAvailibiltyService(String topicID, String date, String startTime, String endTime) {
		// Without a network the request is skipped, so isAvailibiltyFetch stays false and the
		// location row stays non-clickable.
		if (UtilClass.isNetworkAvailable(getActivity())) {

			// The task stores its results in the local database. The callback reads them back from
			// there rather than from the task.
			new MeetingLocationAvailabilityTask(getActivity(), activity.databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {

					try {
						// The callback can fire after the fragment has been removed; isAdded()
						// prevents touching views or the database then. Any exception in this
						// block is swallowed.
						if (isAdded()) {
							isAvailibiltyFetch = true;
							activity.databaseHandler.open();
							meetingLocationAvailibilityList = activity.databaseHandler.getMeetingLocationAvailibilty();
							activity.databaseHandler.close();

							ll_loaction.setClickable(true);
						}

					} catch (Exception ex) {
					}
				}
			}).execute(activity.util.user.userID, activity.util.currentevents.eventID, topicID, date, startTime, endTime);

		}
	}

	private void initDB() {
		// Opens the database once for all reads below and closes it at the end; every getter here
		// runs between open() and close().
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();

		list_location = activity.databaseHandler
				.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler
				.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		// The meeting to reschedule is handed over through the host activity, not through fragment
		// arguments; when it is null, initData leaves the meeting-specific views unfilled.
		meeting = activity.currentMeeting;
		if (meeting != null) {

			if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
				meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID,
						meeting.TopicID);
			}
			if (!UtilClass.isNullOrBlank(meeting.SubTopicID)) {
				meetingSubTopic = activity.databaseHandler
						.getSpecificMeetingSubTopic(activity.util.currentevents.eventID, meeting.SubTopicID);
			}

			// The attendee loaded here is the meeting's requester, shown in the card built by
			// initData.
			if (!UtilClass.isNullOrBlank(meeting.RequestedBy)) {
				attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID,
						meeting.RequestedBy);
			}
		}

		displayFormat = activity.databaseHandler.getSettingValuebyName(
				String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);

		activity.databaseHandler.close();

	}

	@Override
	public void branding(View view) {

		// Called from onCreateView after initDB, since it reads branding colours through activity.
		tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the activity's banner and footer and turns the home button into a back arrow while
		// this screen is visible; onStop restores them.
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
	public void onClick(View v) {
		// Hides the soft keyboard for any click before acting, using whichever view currently
		// holds focus.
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
			// Taps before the availability data has arrived do nothing.
			if (isAvailibiltyFetch) {
				locationDialog();

			}

			break;
		case R.id.btn_reschedule:
			submitData();
			break;
		}
	}

	private void submitData() {

		if (UtilClass.isNetworkAvailable(getActivity())) {

			// Venue name, notes, description and reason are read from the views at submit time, so
			// typed or picked values reach the request.
			sendVenueName = tv_Location.getText().toString().trim();
			sendNotes = et_notes.getText().toString().trim();
			sendDescription = et_description.getText().toString().trim();
			sendReason = et_remarks.getText().toString().trim();

			// Falls back to the meeting's stored venue when neither initData nor the dialog set an
			// ID.
			if (UtilClass.isNullOrBlank(sendVenueId)) {
				sendVenueId = meeting.MeetingVenueID;
			}

			// A request where date, start time, end time and venue all equal the stored meeting's
			// values (case-insensitively) would change nothing, so a reschedule_check message is
			// shown instead of submitting.
			if (sendDate.equalsIgnoreCase(meeting.MeetingDate) && sendStartTime.equalsIgnoreCase(meeting.MeetingStartTime) && (sendEndTime.equalsIgnoreCase(meeting.MeetingEndTime) && sendVenueId.equalsIgnoreCase(meeting.MeetingVenueID))) {
				Toast.makeText(getActivity(), R.string.reschedule_check, Toast.LENGTH_SHORT).show();
			} else {
				submitTask();
			}

		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}

	private void submitTask() {
		// The callback acts only on a ParseAddMeeting result; any other object is ignored.
		MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask() {

			@Override
			public void completeTask(Object obj) {
				if (obj instanceof ParseAddMeeting) {
					ParseAddMeeting parseAddMeeting = (ParseAddMeeting) obj;

					if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0) {
						// Boolean.parseBoolean gives true only for "true" in any case; any other
						// non-empty text counts as failure and shows the server message.
						boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);

						if (success) {
							activity.databaseHandler.open();

							// The old meeting is removed locally and from the device calendar. The
							// list that follows handles meetings the server reports as declined or
							// canceled that still have calendar entries.
							activity.databaseHandler.deleteMeeting(activity.util.currentevents.eventID, meeting.MeetingID);
							activity.databaseHandler.close();

							if (meeting != null) {
								if (UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
									UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
								}
							}
							if (parseAddMeeting.meetingList != null && !parseAddMeeting.meetingList.isEmpty()) {
								for (Meeting meeting : parseAddMeeting.meetingList) {
									if ((Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))
											&& UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
										UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
									}
								}
							}
							// The shared meeting date list is emptied before moving on to the
							// meeting view.
							UtilClass.mMeetingDateList.clear();
							Bundle bundle = new Bundle();
							bundle.putString("SEND_DATE", sendDate);
							bundle.putString("SEND_TIME", sendStartTime);
							MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
							activity.util.startFragment(MeetingExpertRescheduleFragment.this, meetingViewFragment, "meetingViewFragment",
									bundle);

						} else {
							if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0) {
								Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}

					} else {
						// success field null
						if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0) {
							Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
						}
					}

				}

			}
		});
		// The "1" and the remaining values go in the argument order the submit task expects;
		// sendVenueName fills two of those slots.
		meetingSubmitTask.execute(activity.util.currentevents.eventID, sendTitle, sendDate, sendStartTime, sendEndTime,
				sendVenueId, sendDescription, meeting.RequestedBy, meeting.RequestedTo, "1", sendReason,
				meeting.MeetingID, meetingConfigurationGenuis.TimeZoneName,sendVenueName,meeting.TopicID,meeting.SubTopicID,sendNotes,sendVenueName);

	}

	/**
	 * Builds a fresh dialog on every open; the venue header, OK text and location header are
	 * hidden, leaving the list, the free-text field and the cross button.
	 */
	private void locationDialog() {
		// custom dialog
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

		if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0) {
			adapter = new LocationAdapter(this, R.layout.row_filter_dialog, meetingLocationAvailibilityList);
			lv_location.setAdapter(adapter);
		}

		// Pre-checks the row whose ID matches the meeting's current venue. The flag lives on the
		// shared list objects, so it carries over to later dialogs.
		if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0) {
			for (MeetingLocationAvailibilty meetingLocationAvailibilty : meetingLocationAvailibilityList) {
				if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)) {
					if (meeting.MeetingVenueID.equalsIgnoreCase(meetingLocationAvailibilty.ID)) {
						meetingLocationAvailibilty.isChecked = true;
					}
				}
			}
		}

		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

				// Single selection: all rows are unchecked and then the tapped one is checked
				// before the list is redrawn.
				final MeetingLocationAvailibilty meetingLocation = meetingLocationAvailibilityList.get(position);
				for (int i = 0; i < meetingLocationAvailibilityList.size(); i++) {
					meetingLocationAvailibilityList.get(i).isChecked = false;
				}
				meetingLocation.isChecked = true;
				l_itemClicked = true;

				if (location_dialog.isShowing()) {
					location_dialog.dismiss();

				}
				tv_Location.setText(meetingLocationAvailibilityList.get(position).Name);

				// Uses the picked row's ID when present, otherwise the meeting's venue ID; if both
				// are blank, sendVenueId keeps its earlier value.
				if (!UtilClass.isNullOrBlank(meetingLocationAvailibilityList.get(position).ID)) {
					sendVenueId = meetingLocationAvailibilityList.get(position).ID;
				} else if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)) {
					sendVenueId = meeting.MeetingVenueID;
				}

				adapter.notifyDataSetChanged();

			}
		});

		ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
		iv_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (location_dialog.isShowing()) {
					location_dialog.dismiss();
				}
			}
		});

		final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
		iv_done.setVisibility(View.GONE);

		final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			et_location.setBackground(shape);
		}

		et_location.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				iv_done.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Typing a location clears all list checks. The done icon is visible only while
				// the field has text, e.g. deleting the last character hides it again.
				iv_done.setVisibility(View.VISIBLE);
				for (MeetingLocationAvailibilty meetingLocation : meetingLocationAvailibilityList) {
					meetingLocation.isChecked = false;
				}
				adapter.notifyDataSetChanged();

				if (et_location.getText().toString().equalsIgnoreCase("")) {
					iv_done.setVisibility(View.GONE);
				}

			}

		});

		iv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (location_dialog.isShowing()) {
					location_dialog.dismiss();
				}
				// Only the label changes here; sendVenueId keeps whatever value it already had.
				tv_Location.setText(et_location.getText().toString());
			}
		});

		TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
		if (meetingConfigurationGenuis != null) {
			tv_heading.setText(meetingConfigurationGenuis.HeaderLocationText);

		}

		Window window = location_dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// The dialog fills the screen, anchored to the bottom, with no dimming behind it, and uses
		// the dialog_animation window animations.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

		window.setAttributes(wlp);
		location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		location_dialog.show();

	}

	/**
	 * List adapter for the location dialog: each row shows a location name plus a brand-tinted
	 * check icon when that item's isChecked flag is set.
	 */
	class LocationAdapter extends BaseAdapter {

		private ArrayList<MeetingLocationAvailibilty>			objects;
		private Fragment						context;

		class ViewHolder {

			TextView	tv_select;
			ImageView	iv_select;

		}

		LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocationAvailibilty> list) {
			super();
			this.objects = list;

			this.context = context;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// when a row is first inflated.
			View vi = convertView;
			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				vi = li.inflate(R.layout.row_filter_dialog, null);

				viewholder.tv_select = (TextView) vi.findViewById(R.id.tv_select);

				viewholder.iv_select = (ImageView) vi.findViewById(R.id.iv_select);

				vi.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) vi.getTag();
			}

			final MeetingLocationAvailibilty meetingLocation = objects.get(position);

			viewholder.tv_select.setText(meetingLocation.Name);

			// Rows without the flag hide the icon; visibility is set both ways because recycled
			// rows keep their previous state.
			if (meetingLocation.isChecked) {
				viewholder.iv_select.setVisibility(View.VISIBLE);
				viewholder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
						.getIconback());

			} else {
				viewholder.iv_select.setVisibility(View.GONE);
			}

			return vi;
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
			// Every row reports id 0; the item click handler works from position, not id.
			return 0;
		}

	}

}
