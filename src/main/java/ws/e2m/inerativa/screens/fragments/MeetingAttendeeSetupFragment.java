/*
 * Builds the screen where the user sets up a meeting with one attendee and sends the request. It
 * shows the attendee's profile, a title and description, the date and time passed in as arguments,
 * and a location picked in a dialog. onCreateView runs initUI, initDB, initData, clickListners and
 * branding in that order, because initData reads the activity, attendee, name format and meeting
 * configuration that initDB loads. The send* fields are filled by initData, the location dialog
 * and meetingSetup, and SubmitTask reads them. On success the screen moves to MeetingViewFragment.
 * onResume hides the host's banner and footer, and onStop shows them again.
 */
package ws.e2m.inerativa.screens.fragments;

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
import java.util.TimeZone;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingSubmitTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
* Fragment of meeting set up details for Attendee
*/
public class MeetingAttendeeSetupFragment  extends Fragment  implements OnClickListener, ChangeBrand
{
	
	/**
	 * These four views belong to the host activity's layout, not to vw_root, so initUI finds them
	 * through getActivity().
	 */
	private TextView tv_header;
	private ImageView iv_back;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private View vw_root;
	private ImageView iv_image;
	private ProgressBar pb_loading;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView tv_noimg, tv_name, tv_company, tv_designation, tv_day_time, tv_Location, tv_time_zone;
	private EditText et_title, et_description;
	/**
	 * Reassigned before each styled view, so every view gets its own GradientDrawable rather than
	 * sharing one.
	 */
	private GradientDrawable shape;
	/**
	 * Loaded by initDB and handed as the same instance to LocationAdapter, so the isChecked flags
	 * set in the dialog persist when it is opened again.
	 */
	private ArrayList<MeetingLocation> list_location;
	private  Dialog location_dialog;
	private LinearLayout ll_day_time, ll_loaction;
	private Button btn_send;
	private Attendee attendee;
	/**
	 * "1" shows last name first and "2" shows first name first; any other value leaves the name
	 * empty and tv_name hidden.
	 */
	private String displayFormat;
	private TimeZone tz = TimeZone.getDefault();
	/**
	 * sendVenueId "-1" marks a typed or hidden location; otherwise it holds a list LocationID or
	 * the configured DynamicLocationID.
	 */
	private String day_time, location, sendDate, sendStartTime, sendEndTime, sendVenueId, sendTitle, sendDescription, sendVenueName;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * Set in initDB and used by initData, branding, onClick, meetingSetup and SubmitTask, so
	 * initDB must run before them.
	 */
	private MainHome_Activity activity;
	private InputMethodManager imm;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Shared by the photo request in initData: it shows a placeholder for an empty or failed
		// URI, caches on disk and in memory, decodes at a power-of-two sample size, uses RGB_565
		// (2 bytes per pixel instead of 4) and fades the image in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_setup, container, false);

		initUI();

		// Must come before initData, which dereferences activity, displayFormat and the
		// configuration loaded here.
		initDB();

		initData();

		clickListners();

		// Needs tv_name from initUI and activity from initDB.
		branding(vw_root);

		return vw_root;
	}
	
	/*
	 * All UI elements 
	 */
	private void initUI()
	{
		
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		iv_image = (ImageView)vw_root.findViewById(R.id.iv_image);
		tv_noimg = (TextView)vw_root.findViewById(R.id.tv_noimg);
		pb_loading = (ProgressBar)vw_root.findViewById(R.id.pb_loading);
		tv_name = (TextView)vw_root.findViewById(R.id.tv_name);
		tv_company = (TextView)vw_root.findViewById(R.id.tv_company) ;
		tv_designation = (TextView)vw_root.findViewById(R.id.tv_designation) ;
		et_title = (EditText)vw_root.findViewById(R.id.et_title);
		et_description = (EditText)vw_root.findViewById(R.id.et_description);
		ll_day_time = (LinearLayout)vw_root.findViewById(R.id.ll_day_time);
		tv_day_time = (TextView)vw_root.findViewById(R.id.tv_day_time);
		ll_loaction = (LinearLayout)vw_root.findViewById(R.id.ll_loaction);
		tv_Location = (TextView)vw_root.findViewById(R.id.tv_Location);
		tv_time_zone = (TextView)vw_root.findViewById(R.id.tv_time_zone);
		btn_send = (Button)vw_root.findViewById(R.id.btn_send);
	}
	
	/*
	 * All functions related data
	 */
	private void initData()
	{

		// Kept for onClick, which hides the soft keyboard before handling any tap.
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		if(meetingConfigurationAttendee!= null)
		{
			tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
		}
		// DATE_TIME prefills tv_day_time, and meetingSetup later parses that same text, so it must
		// have the form "<date> , <start> - <end>".
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("DATE_TIME"))
		{
			day_time = bundle.getString("DATE_TIME");
			tv_day_time.setText(day_time);
		}
		if(bundle != null && bundle.containsKey("LOCATION"))
		{
			location = bundle.getString("LOCATION");
			tv_Location.setText(location);
		}
		// A dynamic location presets the venue id. A later dialog choice, or the hiding rule at
		// the end of this method, can overwrite it.
		if(meetingConfigurationAttendee != null && Boolean.parseBoolean(meetingConfigurationAttendee.DynamicLocation))
		{
			sendVenueId = meetingConfigurationAttendee.DynamicLocationID;
		}
		if(meetingConfigurationAttendee != null)
			tv_time_zone.setText("("+UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName)+")");
		// Send button gets a rounded background in the event's branding colour; setBackground
		// needs API 16, so older devices keep the layout's own background.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			btn_send.setBackground(shape);
		}
		// The title, description and location fields share a grey outline on a faded white fill
		// and differ only in corner radius.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			et_title.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
		shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			et_description.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			tv_Location.setBackground(shape);
		}
		// With no current attendee, the profile fields and the location-hiding rule below are all
		// skipped.
		if(attendee != null)
		{
			String lname = "";
			// For lastName "Doe" and firstName "Ann", format "1" gives "Doe Ann" and format "2"
			// gives "Ann Doe"; the placeholder text is built from the names in the same order.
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
			// A 270 px radius is larger than half of most views' sides, which rounds the
			// placeholder into a circle or pill shape.
			shape.setCornerRadius(270);
			shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
			if(android.os.Build.VERSION.SDK_INT >= 16)
			{
				tv_noimg.setBackground(shape);
			}
			// lname is blank when displayFormat is neither "1" nor "2", so the name row disappears
			// in that case.
			if (UtilClass.isNullOrBlank(lname) == false)
			{
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText(lname);

			}
			else
			{
				tv_name.setVisibility(View.GONE);
			}

			if (UtilClass.isNullOrBlank(attendee.designation) == false)
			{
				tv_designation.setVisibility(View.VISIBLE);
				tv_designation.setText(attendee.designation);
			}
			else
			{
				tv_designation.setVisibility(View.GONE);
			}

			if (UtilClass.isNullOrBlank(attendee.company) == false)
			{
				tv_company.setVisibility(View.VISIBLE);
				tv_company.setText(attendee.company);
			}
			else
			{
				tv_company.setVisibility(View.GONE);
			}

			// Only a URL with non-whitespace characters starts a load; otherwise the else branch
			// shows the text placeholder at once.
			if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0)
			{
				imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						// While loading, the spinner takes the image's place.
						pb_loading.setVisibility(View.VISIBLE);
						iv_image.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						// On failure both the spinner and the image are hidden and the text
						// placeholder is shown instead.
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

						// Converts bytes read into a percentage, e.g. 512 of 2048 gives 25.
						pb_loading.setProgress(Math.round(100.0f * current / total));
					}
				});

				// Tapping the photo opens it full-size in ForumImageFragment, added to the back
				// stack.
				iv_image.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						Bundle args = new Bundle();
						// Prefers the full-size path from util and falls back to the listed image
						// URL when that path is blank.
						String fullimagePath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
						if (!UtilClass.isNullOrBlank(fullimagePath))
							args.putString("IMAGEPATH", fullimagePath);
						else
							args.putString("IMAGEPATH", attendee.attendeeImage);
						if (!UtilClass.isNullOrBlank(attendee.attendeeImage))
						{
							ForumImageFragment mforumImageFragment = new ForumImageFragment();
							mforumImageFragment.setArguments(args);
							((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeSetupFragment.this, mforumImageFragment, "mforumImageFragment", true);
						}
					}
				});
			}
			else
			{
				iv_image.setVisibility(View.GONE);
				pb_loading.setVisibility(View.GONE);
				tv_noimg.setVisibility(View.VISIBLE);
			}
			// When the user may neither pick from the list nor type a place, the location row is
			// hidden and "-1" is sent as the venue. meetingSetup then skips its location check,
			// because that check applies only when one of these flags is "TRUE".
			if(meetingConfigurationAttendee != null && (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")))
			{
				ll_loaction.setVisibility(View.GONE);
				sendVenueId = "-1";
			}
		}
	}

	private void clickListners()
	{
		// All five tappable views share this fragment's onClick, which dispatches on view id.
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
		// Hides the host's shared banner and footer and turns the home button into a back button
		// while this screen is visible; onStop reverses all three.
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

	/*
	 * Deal with database functions - read values from Database
	 */
	private void initDB()
	{
		// The database is opened only for these reads and is closed again before returning.
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		// The name-order setting is looked up by name for the current event.
		displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
		// The attendee comes from the activity's currentAttendee, set before this fragment is
		// opened.
		attendee = activity.currentAttendee;
		list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	@Override
	public void branding(View view)
	{
		// Branding here only recolours the attendee name with the event's font colour.
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
	}

	/*
	 * Get all needed data for sending to server
	 */
	private void meetingSetup()
	{
		// Expects "<date> , <start> - <end>", e.g. "<date> , 10:00AM - 10:30AM" gives start
		// "10:00AM" and end "10:30AM", with the date converted from the event's format to
		// MM/dd/yyyy.
		String date_time = tv_day_time.getText().toString();
		if(!UtilClass.isNullOrBlank(date_time))
		{
			String[] date_times = date_time.split(" , ");
			if(date_times.length > 0)
			{
				sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
				String[] time = date_times[1].split(" - ");
				if(time.length > 0)
				{
					sendStartTime = time[0];
					sendEndTime = time[1];
				}
			}
		}
		// Both instants are parsed as "MM/dd/yyyy hh:mma", so the times must be 12-hour with AM/PM
		// and no space, like 10:00AM.
		long startDt = UtilClass.convertDateIntoMiliSec(sendDate+" "+sendStartTime, "MM/dd/yyyy hh:mma");
		long endDt = UtilClass.convertDateIntoMiliSec(sendDate+" "+sendEndTime, "MM/dd/yyyy hh:mma");
		long currentDateTime = System.currentTimeMillis();

		// Checks run in a fixed order and only the first failure is reported: empty title, title
		// over 100 characters, description over 1000 characters, no time, then a required but
		// empty location. All lengths are measured after trimming.
		if(et_title.getText().toString().trim().length() == 0)
		{
			et_title.setFocusableInTouchMode(true);
			et_title.requestFocus();
			et_title.setError(getString(R.string.pls_enter_meeting_title));
		}
		else if(et_title.getText().toString().trim().length() > 100)
		{
			et_title.setFocusableInTouchMode(true);
			et_title.requestFocus();
			et_title.setError(getString(R.string.meeting_title_validation));
		}
		else if(et_description.getText().toString().trim().length() > 1000)
		{
			et_description.setFocusableInTouchMode(true);
			et_description.requestFocus();
			et_description.setError(getString(R.string.meeting_desc_validation));
		}
		else if(tv_day_time.getText().toString().trim().length() == 0)
		{
			Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
		}
		else if(((meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("TRUE") || meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("TRUE")) ) && tv_Location.getText().toString().trim().length() == 0)
		{
			Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
		}
		else if(et_title.getText().toString().trim().length() > 0)
		{
			sendTitle = et_title.getText().toString().trim();
			sendDescription = et_description.getText().toString().trim();
			sendVenueName = tv_Location.getText().toString().trim();
			if (UtilClass.isNetworkAvailable(getActivity()))
			{
				// An end equal to or before the start, e.g. 10:30AM to 10:00AM, is rejected; the
				// start must also be later than the device's current time.
				if(startDt < endDt)
				{
					if(startDt > currentDateTime)
					{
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
	
	/*
	 * Submit task to server
	 */
	private void SubmitTask()
	{
		// The callback acts only on a ParseAddMeeting result; any other object passed back is
		// ignored.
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
						// Boolean.parseBoolean accepts only "true" in any case, so values such as
						// "1" or "yes" take the failure branch and show the server message.
						boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
						if (success)
						{
							// The shared static date and location lists in UtilClass are emptied
							// before moving to the meeting view.
							UtilClass.mMeetingDateList.clear();
							UtilClass.mMeetingLocationList.clear();
							Bundle bundle = new Bundle();
							// The view screen receives the submitted date in MM/dd/yyyy and the
							// start time.
							bundle.putString("SEND_DATE", sendDate);
							bundle.putString("SEND_TIME", sendStartTime);
							MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
							((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeSetupFragment.this, meetingViewFragment, "meetingViewFragment", bundle);
						}
						else
						{
							if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
								Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						if (parseAddMeeting.message != null && parseAddMeeting.message.trim().length() > 0)
							Toast.makeText(activity, parseAddMeeting.message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The 18 values are positional and are labelled inline. The receiver is an attendee, so
		// the speaker-related slots are "0", and the venue name is sent twice, as venue name and
		// as static location.
		meetingSubmitTask.execute(activity.util.currentevents.eventID, //EventId
				sendTitle, //Title
				sendDate, //Date
				sendStartTime, //Start time
				sendEndTime,  //End time
				sendVenueId, //VenueId
				sendDescription, //Description
				activity.util.user.userID, //Created By
				attendee.attendeeID, //Receiver ID
				"0", //Receiver speaker ID
				"", //Reciever name
				"0", //isSpeaker
				meetingConfigurationAttendee.TimeZoneName, //TimeZone
				sendVenueName, //Venue name
				"0", //External type
				"0",//external id
				"",//external tag
				sendVenueName//static location
		);
	}

	@Override
	public void onClick(View view)
	{
		// Any tap first hides the soft keyboard if some view holds focus.
		if((getActivity().getCurrentFocus())!=null)
		{
			imm.hideSoftInputFromWindow((getActivity().getCurrentFocus()).getWindowToken(), 0);
		}
		switch (view.getId())
		{
		// This id is the host's home button, which onResume turned into a back arrow, so it acts
		// as back here.
		case R.id.btn_home:
			activity.onBackPressed();
			break;

		case R.id.ll_day_time:
			Bundle bundle = new Bundle();
			// TYPE "Attendee" tells the date chooser which kind of meeting it serves.
			bundle.putString("TYPE","Attendee");
			MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
			activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
			break;

		case R.id.tv_time_zone:
			// The header shows a reshaped form of the zone name; tapping it shows the full
			// TimeZoneName.
			Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_loaction:
			locationDialog();
			break;

		case R.id.btn_send:
			meetingSetup();
			break;

		default:
			break;
		}
	}

	private void locationDialog()
	{
		// A new dialog is built on every call. The list offers predefined locations and the text
		// field takes a typed one, and the configuration flags can hide either.
		location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);

		location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);

		location_dialog.setCancelable(true);

		location_dialog.setCanceledOnTouchOutside(true);

		RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
		rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		rl_header.setVisibility(View.VISIBLE);

		ListView lv_location = (ListView) location_dialog.findViewById(R.id.lv_location);
		// The adapter shares list_location, so it renders the same isChecked flags that the item
		// listener changes.
		final LocationAdapter adapter = new LocationAdapter(MeetingAttendeeSetupFragment.this,R.layout.row_filter_dialog,list_location);
		lv_location.setAdapter(adapter);
		lv_location.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Single selection: every flag is cleared, then only the tapped entry is checked,
				// and its name and LocationID become the chosen location.
				MeetingLocation meetingLocation = list_location.get(position);
				for(int i = 0; i < list_location.size(); i++)
				{
					list_location.get(i).isChecked = false;
				}
				meetingLocation.isChecked = true;
				if (location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
				tv_Location.setText(list_location.get(position).LocationName);
				sendVenueId = list_location.get(position).LocationID;
				adapter.notifyDataSetChanged();
			}
		});

		ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
		iv_cross.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
			}
		});

		final TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
		final TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
		final TextView tv_header_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);

		final View vw_header = location_dialog.findViewById(R.id.vw_header);

		final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
		iv_done.setVisibility(View.GONE);
		final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int)getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			et_location.setBackground(shape);
		}

		// Typing clears every list check, so a typed place and a list pick never appear chosen
		// together; iv_done shows only while the text is non-empty.
		et_location.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				iv_done.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				iv_done.setVisibility(View.VISIBLE);

				for(MeetingLocation meetingLocation :list_location)
				{
					meetingLocation.isChecked = false;

				}
				adapter.notifyDataSetChanged();
				if (et_location.getText().toString().equalsIgnoreCase(""))
				{
					iv_done.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// Confirming typed text uses it as the venue name with venue id "-1".
		iv_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
				tv_Location.setText(et_location.getText().toString());
				sendVenueId = "-1";
			}
		});

		// Reopening after a typed choice puts that text back with the cursor at the end. This
		// setText also fires onTextChanged, which clears list checks and shows the done icon.
		if(UtilClass.isNullOrBlank(sendVenueId) == false && sendVenueId.equalsIgnoreCase("-1"))
		{
			et_location.setText(tv_Location.getText().toString());
			et_location.setSelection(et_location.getText().toString().length());
		}
		if (meetingConfigurationAttendee != null)
		{
			tv_heading.setText(meetingConfigurationAttendee.HeaderLocationText);
			// UserSelectLocation "FALSE" hides the list and its header; OpenLocation "FALSE" hides
			// the text field. Either one hides the OK label.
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
		// Full-size window anchored at the bottom with no dimming behind it, animated with the
		// dialog style.
		Window window = location_dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		location_dialog.show();
	}

	/**
	 * Renders each location name with a tick that is shown only for checked entries and tinted in
	 * the branding colour. Rows are recycled through ViewHolder tags.
	 */
	class LocationAdapter extends BaseAdapter
	{
		private ArrayList<MeetingLocation> objects;
		private Fragment context;

		LocationAdapter(Fragment context,int textViewResourceId, ArrayList<MeetingLocation> objects)
		{
			this.objects = objects;
			this.context = context;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder viewholder;
			// A new row is inflated only when no recycled view is offered; a recycled row keeps
			// its holder in its tag, which avoids repeated findViewById calls.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_filter_dialog,null);
				viewholder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				viewholder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(viewholder);
			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}
			final MeetingLocation meetingLocation = objects.get(position);
			viewholder.tv_select.setText(meetingLocation.LocationName);

			// The tick's visibility is reset in both branches because a recycled row may still
			// show the previous item's state.
			if(meetingLocation.isChecked)
			{
				viewholder.iv_select.setVisibility(View.VISIBLE);
				viewholder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
			}
			else {
				viewholder.iv_select.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder
		{
			ImageView iv_select;
			TextView tv_select;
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
	}
}
