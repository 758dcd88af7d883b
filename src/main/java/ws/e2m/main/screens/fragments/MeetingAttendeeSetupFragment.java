/*
 * Screen for requesting a meeting with the attendee held by the host activity. `onCreateView` runs
 * setup in a fixed order: view lookup, a database read of the attendee, name format, locations and
 * meeting configuration, then filling the views, then wiring clicks. Filling the views reads what
 * the database step stored, so that step must come first. The date and time comes from a separate
 * chooser fragment, and the location from a bottom dialog offering a list and/or free text. On
 * send, the form is validated, the fields are parsed into `send*` values and posted through
 * `MeetingSubmitTask`; on success the screen moves to the meeting view.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import java.util.TimeZone;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements `ChangeBrand` so the host can recolour it; `branding` is also called once at the end
 * of `onCreateView`.
 */
public class MeetingAttendeeSetupFragment extends Fragment implements View.OnClickListener, ChangeBrand
{
	private View vw_root;
	/**
	 * Host activity, set in `initDB`; later code uses it for the database, utilities, the current
	 * event and navigation.
	 */
	private MainHome_Activity activity;
	/**
	 * Obtained in `initData` and used by `onClick` to hide the keyboard before handling any tap.
	 */
	private InputMethodManager imm;
	
	// Header
	private TextView tv_header;
	/**
	 * Back/home button owned by the activity, not this layout; its icon is swapped in `onResume`
	 * and restored in `onStop`.
	 */
	private ImageView iv_back;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	
	// BODY
	private ImageView iv_image;
	private TextView tv_noimg;
	private ProgressBar pb_loading;
	private TextView tv_name;
	private TextView tv_company;
	private TextView tv_designation;
	private EditText et_title;
	private EditText et_description;
	private LinearLayout ll_day_time;
	private TextView tv_day_time;
	private LinearLayout ll_loaction;
	private TextView tv_Location;
	private TextView tv_time_zone;
	private Button btn_send;
	
	// SETTINGS
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private Attendee attendee;
	/**
	 * Shared by reference with each `LocationAdapter`, so the `isChecked` marks set in the dialog
	 * stay across later dialog openings.
	 */
	private ArrayList<MeetingLocation> list_location;
	private Dialog location_dialog;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	/**
	 * Setting value read from the database: "1" shows last name first, "2" shows first name first,
	 * and any other value leaves the name empty and hidden.
	 */
	private String displayFormat;
	private GradientDrawable shape;
	
	/**
	 * Venue id sent with the meeting. "-1" marks a free-text or absent location, and
	 * `locationDialog` relies on it to prefill its text box.
	 */
	private String sendVenueId;
	private String sendTitle;
	/**
	 * Filled by `meetingSetup` from the day/time label and kept between sends; on success it is
	 * passed on as SEND_DATE.
	 */
	private String sendDate;
	private String sendStartTime;
	private String sendEndTime;
	private String sendDescription;
	private String sendVenueName;
	
	private TimeZone tz = TimeZone.getDefault();
	
	/**
	 * Chosen day/time and location text, taken from the fragment arguments when they are present.
	 */
	private String day_time;
	private String location;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both an empty URI and a failed load fall back to the same placeholder drawable; RGB_565
		// with power-of-two downsampling keeps decoded bitmaps small.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Each step below writes fields that the next ones read, so their order matters.
		vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_setup, container, false);
		initUI();
		initDB();
		initData();
		clickListners();
		branding(vw_root);
		return vw_root;
	}
	
	private void initUI()
	{
		// These four views belong to the activity's shared chrome, so they are looked up on the
		// activity rather than on this fragment's root.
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
		
		ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
		tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
		
		ll_loaction = (LinearLayout) vw_root.findViewById(R.id.ll_loaction);
		tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
		
		tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
		
		btn_send = (Button) vw_root.findViewById(R.id.btn_send);
	}
	
	/**
	 * Fills the views from the arguments, the configuration and the attendee, and styles the
	 * button and inputs with rounded drawables.
	 */
	private void initData()
	{
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (meetingConfigurationAttendee != null)
		{
			tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
		}
		
		Bundle bundle = this.getArguments();
		
		// Each argument key is checked separately, so a bundle can prefill only the time, only the
		// location, both or neither.
		if (bundle != null && bundle.containsKey("DATE_TIME"))
		{
			day_time = bundle.getString("DATE_TIME");
			tv_day_time.setText(day_time);
		}
		if (bundle != null && bundle.containsKey("LOCATION"))
		{
			location = bundle.getString("LOCATION");
			tv_Location.setText(location);
		}
		
		// A configuration flag that parses as true fixes the venue id up front; the location-flag
		// check further down can still replace it with "-1".
		if (Boolean.parseBoolean(meetingConfigurationAttendee.DynamicLocation))
		{
			sendVenueId = meetingConfigurationAttendee.DynamicLocationID;
		}
		
		tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ")");
		
		// A new `GradientDrawable` is made for each view, because one drawable set on several
		// views would share its bounds and state.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		
		// `setBackground` exists only from API 16, so older devices keep the layout's default
		// backgrounds.
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			btn_send.setBackground(shape);
		}
		
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			et_title.setBackground(shape);
		}
		
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			et_description.setBackground(shape);
		}
		
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			tv_Location.setBackground(shape);
		}
		
		if (attendee != null)
		{
			String lname = "";
			// manipulate the Name of Letters
			if (displayFormat.equalsIgnoreCase("1"))
			{
				lname = attendee.lastName + " " + attendee.firstName;
				tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
			}
			else if (displayFormat.equalsIgnoreCase("2"))
			{
				lname = attendee.firstName + " " + attendee.lastName;
				tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
			}
			
			shape = new GradientDrawable();
			// A large corner radius rounds the initials badge into a circle or pill, whatever its
			// size.
			shape.setCornerRadius(270);
			shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			
			if (android.os.Build.VERSION.SDK_INT >= 16)
			{
				tv_noimg.setBackground(shape);
			}
			
			// The name row is hidden when the format gave no name, e.g. when `displayFormat` is
			// neither "1" nor "2".
			if (!UtilClass.isNullOrBlank(lname))
			{
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText(lname);
			}
			else
			{
				tv_name.setVisibility(View.GONE);
			}
			
			if (!UtilClass.isNullOrBlank(attendee.designation))
			{
				tv_designation.setVisibility(View.VISIBLE);
				tv_designation.setText(attendee.designation);
			}
			else
			{
				tv_designation.setVisibility(View.GONE);
			}
			
			if (!UtilClass.isNullOrBlank(attendee.company))
			{
				tv_company.setVisibility(View.VISIBLE);
				tv_company.setText(attendee.company);
			}
			else
			{
				tv_company.setVisibility(View.GONE);
			}
			
			// MANIPULATE THE IMAGE
			if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0)
			{
				// The listener toggles the spinner, the image and the initials badge: spinner
				// while loading, the image on success, the initials on failure.
				imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						pb_loading.setVisibility(View.VISIBLE);
						iv_image.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						pb_loading.setVisibility(View.GONE);
						iv_image.setVisibility(View.GONE);
						tv_noimg.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						pb_loading.setVisibility(View.GONE);
						iv_image.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener()
				{
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total)
					{
						// Converts the byte counts to a percentage; for example, 512 of 2048 gives
						// round(25.0) = 25.
						int progress = Math.round(100.0f * current / total);
						pb_loading.setProgress(progress);
					}
				});
				
				// for view Image
				iv_image.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Bundle args = new Bundle();
						// Prefers the full-size path from the utility, and falls back to the
						// original image URL when that comes back blank.
						String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
						if (!UtilClass.isNullOrBlank(fullimagePath))
						{
							args.putString("IMAGEPATH", fullimagePath);
						}
						else
						{
							args.putString("IMAGEPATH", attendee.attendeeImage);
						}
						if (!UtilClass.isNullOrBlank(attendee.attendeeImage))
						{
							ForumImageFragment mforumImageFragment = new ForumImageFragment();
							mforumImageFragment.setArguments(args);
							((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeSetupFragment.this, mforumImageFragment, "mforumImageFragment",
									true);
						}
					}
				});
			}
			else
			{
				// With no image URL there is nothing to load, so the initials badge is shown
				// straight away.
				iv_image.setVisibility(View.GONE);
				pb_loading.setVisibility(View.GONE);
				tv_noimg.setVisibility(View.VISIBLE);
			}
			
			// When users may neither pick nor type a location, the row is hidden and "-1" is sent
			// as the venue. This runs after the dynamic id was set, so it replaces that id.
			if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE"))
			{
				ll_loaction.setVisibility(View.GONE);
				sendVenueId = "-1";
			}
		}
	}
	
	private void clickListners()
	{
		iv_back.setOnClickListener(this);
		ll_loaction.setOnClickListener(this);
		ll_day_time.setOnClickListener(this);
		tv_time_zone.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_back.setImageResource(R.drawable.back);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.home);
	}
	
	private void initDB()
	{
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		
		displayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
		// The attendee comes from the activity rather than from the arguments, so it must be set
		// before this fragment is created.
		attendee = activity.currentAttendee;
		
		list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		
		activity.databaseHandler.close();
	}
	
	@Override
	public void branding(View view)
	{
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
	}
	
	// Meeting Setup
	private void meetingSetup()
	{
		String date_time = tv_day_time.getText().toString();
		if (!UtilClass.isNullOrBlank(date_time))
		{
			// The label is expected as "<date> , <start> - <end>". The date is converted from the
			// event's date format to MM/dd/yyyy, and the times are kept as text, e.g. "09:30AM".
			// Text that does not split this way leaves the `send*` fields at their previous
			// values.
			String date_times[] = date_time.split(" , ");
			if (date_times.length > 1)
			{
				sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
				String time[] = date_times[1].split(" - ");
				if (time.length > 1)
				{
					sendStartTime = time[0];
					sendEndTime = time[1];
				}
			}
		}
		
		// CONVERT DATE INTO ML
		long startDt = UtilClass.convertDateIntoMiliSec(sendDate + " " + sendStartTime, "MM/dd/yyyy hh:mma");
		long endDt = UtilClass.convertDateIntoMiliSec(sendDate + " " + sendEndTime, "MM/dd/yyyy hh:mma");
		
		long currentDateTime = System.currentTimeMillis();
		
		// VALIDATION
		if (et_title.getText().toString().trim().length() == 0)
		{
			et_title.setFocusableInTouchMode(true);
			et_title.requestFocus();
			et_title.setError(getString(R.string.pls_enter_meeting_title));
		}
		else if (et_title.getText().toString().trim().length() > 100)
		{
			et_title.setFocusableInTouchMode(true);
			et_title.requestFocus();
			et_title.setError(getString(R.string.meeting_title_validation));
		}
		else if (et_description.getText().toString().trim().length() > 1000)
		{
			et_description.setFocusableInTouchMode(true);
			et_description.requestFocus();
			et_description.setError(getString(R.string.meeting_desc_validation));
		}
		else if (tv_day_time.getText().toString().trim().length() == 0)
		{
			Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
		}
		else if ((!meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("TRUE") && !meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("TRUE"))
				|| tv_Location.getText().toString().trim().length() != 0)
		{
			if (et_title.getText().toString().trim().length() > 0)
			{
				sendTitle = et_title.getText().toString().trim();
				sendDescription = et_description.getText().toString().trim();
				sendVenueName = tv_Location.getText().toString().trim();
				if (UtilClass.isNetworkAvailable(getActivity()))
				{
					// The end must be strictly after the start, and the start after the device's
					// current time; equal times are rejected.
					if (startDt < endDt)
					{
						// TIME COMPARISON WITH DEVICE
						if (startDt > currentDateTime)
						{
							// SUBMIT TASK FOR MEETING
							SubmitTask();
						}
						else
						{
							Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
		}
	}
	
	// ADD MEETING TASK
	private void SubmitTask()
	{
		// The callback runs on the task's result. A result that is not `ParseAddMeeting`, or a
		// failure with a blank message, produces no feedback at all.
		MeetingSubmitTask meetingSubmitTask = new MeetingSubmitTask(activity, new CompleteTask()
		{
			@Override
			public void completeTask(Object obj)
			{
				if (obj instanceof ParseAddMeeting)
				{
					ParseAddMeeting parseAddMeeting = (ParseAddMeeting) obj;
					if (parseAddMeeting.IsSuccess != null && parseAddMeeting.IsSuccess.length() > 0)
					{
						// `IsSuccess` is text, and only "true" in any case counts as success; any
						// other non-empty value takes the failure path.
						boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
						if (success)
						{
							// CLEAR METTINNG LOCATION & DATE_TIME LIST
							UtilClass.mMeetingDateList.clear();
							UtilClass.mMeetingLocationList.clear();
							
							// gotoFragment
							Bundle bundle = new Bundle();
							bundle.putString("SEND_DATE", sendDate);
							bundle.putString("SEND_TIME", sendStartTime);
							MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
							((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeSetupFragment.this, meetingViewFragment, "meetingViewFragment", bundle);
						}
						else
						{
							if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
							{
								Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
					else
					{
						if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
						{
							Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		// ADD MEETING TASK
		meetingSubmitTask.execute(
				activity.util.currentevents.eventID,
				sendTitle, 
				sendDate, 
				sendStartTime, 
				sendEndTime, 
				sendVenueId, 
				sendDescription, 
				activity.util.user.userID, 
				attendee.attendeeID, 
				"0", 
				"", 
				"0", 
				meetingConfigurationAttendee.TimeZoneName,
				sendVenueName,
				"0",
				"0",
				"",
				sendVenueName);
	}
	
	@Override
	public void onClick(View view)
	{
		// Hides the keyboard for every tap on this screen before the tapped view is handled.
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			
		switch (view.getId())
		{
			case R.id.btn_home:
			{
				activity.onBackPressed();
				break;
			}
			
			case R.id.btn_send:
			{
				meetingSetup();
				break;
			}
			
			// Opens the date chooser with TYPE "Attendee".
			case R.id.ll_day_time:
			{
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");
				MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
				activity.util.startFragment(MeetingAttendeeSetupFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				break;
			}
			
			case R.id.tv_time_zone:
			{
				Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
				break;
			}
			
			case R.id.ll_loaction:
			{
				locationDialog();
				break;
			}
		}
	}
	
	/**
	 * Builds a new dialog on each tap. The location list is shown only when user selection is
	 * enabled, and the free-text box only when open location is enabled.
	 */
	private void locationDialog()
	{
		location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
		location_dialog.setCancelable(true);
		location_dialog.setCanceledOnTouchOutside(true);
		
		RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
		rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		rl_header.setVisibility(View.VISIBLE);
		
		ListView lv_location = (ListView) location_dialog.findViewById(R.id.lv_location);
		final LocationAdapter adapter = new LocationAdapter(MeetingAttendeeSetupFragment.this, R.layout.row_filter_dialog, list_location);
		lv_location.setAdapter(adapter);
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Selecting a row clears every `isChecked` and marks only this one, so at most one
				// row shows the tick; it also copies that row's name and id into the form.
				MeetingLocation meetingLocation = list_location.get(position);
				
				for (int i = 0; i < list_location.size(); i++)
				{
					list_location.get(i).isChecked = false;
				}
				meetingLocation.isChecked = true;
				
				if (location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
				
				tv_Location.setText(list_location.get(position).LocationName);
				// GET VENUE_ID
				sendVenueId = list_location.get(position).LocationID;
				// NOW CALL ADAPTER NOTIFIY
				adapter.notifyDataSetChanged();
			}
		});
		
		ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
		iv_cross.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
			}
		});
		
		// FOR OPENLOCATION
		final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
		// The done icon starts hidden and is shown by the text watcher only while the box holds
		// text.
		iv_done.setVisibility(View.GONE);
		
		final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
		
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			et_location.setBackground(shape);
		}
		
		// Typing a free location unchecks every listed location, so the list and the text box
		// never both look selected.
		et_location.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				iv_done.setVisibility(View.VISIBLE);
				for (MeetingLocation meetingLocation : list_location)
				{
					meetingLocation.isChecked = false;
				}
				adapter.notifyDataSetChanged();
				
				// Clearing the text hides the done icon again, so an empty location cannot be
				// confirmed with it.
				if (et_location.getText().toString().equalsIgnoreCase(""))
				{
					iv_done.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Runs before every edit and hides the icon; `onTextChanged` then decides whether
				// it reappears.
				iv_done.setVisibility(View.GONE);
			}
			
			@Override
			public void afterTextChanged(Editable editable)
			{
				
			}
		});
		
		iv_done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
				// A typed location has no list id, so the venue is sent as "-1" with the typed
				// text as its name.
				tv_Location.setText(et_location.getText().toString());
				sendVenueId = "-1";
			}
		});
		
		// Restores a previously typed location when the dialog reopens, with the cursor at the
		// end. The watcher is already attached, so this also clears list ticks and shows the done
		// icon.
		if (!UtilClass.isNullOrBlank(sendVenueId) && sendVenueId.equalsIgnoreCase("-1"))
		{
			et_location.setText(tv_Location.getText().toString());
			et_location.setSelection(et_location.getText().toString().length());
		}
		
		TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
		TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
		TextView tv_header_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);
		View vw_header = (View) location_dialog.findViewById(R.id.vw_header);
		
		if (meetingConfigurationAttendee != null)
		{
			tv_heading.setText(meetingConfigurationAttendee.HeaderLocationText);
			
			if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE"))
			{
				tv_ok.setVisibility(View.GONE);
				tv_header_location.setVisibility(View.GONE);
				vw_header.setVisibility(View.GONE);
				lv_location.setVisibility(View.GONE);
			}
			if (meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE"))
			{
				tv_ok.setVisibility(View.GONE);
				et_location.setVisibility(View.GONE);
			}
		}
		
		Window window = location_dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Removes dimming and pins the dialog full-size to the bottom of the window, where the
		// slide animation plays.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		location_dialog.show();
	}
	
	// ADAPTER OF LOCATION
	class LocationAdapter extends BaseAdapter
	{
		private ArrayList<MeetingLocation> objects;
		private Fragment context;
		
		/**
		 * Keeps the given list itself rather than a copy, so `isChecked` changes made through the
		 * fragment's list show up after `notifyDataSetChanged`.
		 */
		LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocation> list_location)
		{
			this.objects = list_location;
			this.context = context;
		}
		
		@Override
		public int getCount()
		{
			return objects.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return objects.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_filter_dialog, null);
				viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(viewholder);
			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			MeetingLocation meetingLocation = objects.get(position);
			viewholder.tv_select.setText(meetingLocation.LocationName);
			
			if (meetingLocation.isChecked)
			{
				viewholder.iv_select.setVisibility(View.VISIBLE);
				((ImageView) viewholder.iv_select).setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
			}
			else
			{
				viewholder.iv_select.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		private class ViewHolder
		{
			ImageView iv_select;
			TextView tv_select;
		}
	}
}
