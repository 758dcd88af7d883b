/*
 * Lets the user confirm and send a meeting request with an expert. The topic and subtopic IDs and
 * a display date-time string come from the fragment arguments. The meeting configuration, topic
 * and subtopic are read from the activity's database handler and shown on screen. When the
 * configuration allows it, the available locations are fetched after a short delay, and the user
 * can pick one or type their own in a bottom dialog. The send* fields are filled by setData, the
 * location picker and submitData, and submitTask then reads them; on success the screen moves on
 * to MeetingViewFragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingLocationAvailabilityTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so the host can re-tint the screen; branding here only colours the
 * activity's header bar with the event's top-bar colour.
 */
public class MeetingExpertSetupFragment extends Fragment implements OnClickListener, ChangeBrand
{
	private View vw_root;
	private MainHome_Activity activity;
	private LinearLayout include_footer;
	private RelativeLayout include_banner;
	private ImageView iv_back;
	private TextView tv_header, tv_topic, tv_subtopic, tv_day_time, tv_Location, tv_header_description, tv_header_note, tv_time_zone;
	private LinearLayout ll_topic, ll_subtopic, ll_day_time, ll_loaction;
	private EditText et_description, et_notes;
	private Button btn_send;
	private GradientDrawable shape;
	/**
	 * Stays null until the availability callback loads it from the database; the dialog, its item
	 * clicks and the adapter all read this same list, so selection flags set on its items are seen
	 * by every one of them.
	 */
	private ArrayList<MeetingLocationAvailibilty> meetingLocationAvailibilityList;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	/**
	 * Values sent to the server, gathered from several places: the title from the topic, the date
	 * and times from the parsed day/time text, and the venue name, notes and description at submit
	 * time.
	 */
	private String topicId, subTopicID, sendDescription, sendNotes, sendDate, sendTitle, sendEndTime, sendStartTime, sendVenueName;
	private Dialog location_dialog;
	private LocationAdapter adapter;
	private MeetingTopic meetingTopic;
	private MeetingSubTopic meetingSubTopic;
	/**
	 * sendVenueId is "-1" when the configuration hides the location row; otherwise it is the ID of
	 * the row last picked in the dialog. dateTime is the display string passed in under DATE_TIME.
	 */
	private String sendVenueId, dateTime;
	private boolean isAvailibiltyFetch = false;
	private InputMethodManager imm;

	public MeetingExpertSetupFragment()
	{

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Order matters: initDB needs topicId from initData, setData needs the records from
		// initDB, and initData must run after clickListners so its setClickable(false) is not
		// undone.
		vw_root = inflater.inflate(R.layout.fragment_meeting_expert_setup, container, false);
		initUI();
		clickListners();
		initData();
		initDB();
		setData();
		branding(vw_root);
		return vw_root;
	}

	private void initUI()
	{
		// The header text and back button belong to the host activity, not this fragment's layout,
		// so changes made to them here stay visible on the shared toolbar.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		ll_topic = (LinearLayout) vw_root.findViewById(R.id.ll_topic);
		ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);
		ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
		ll_loaction = (LinearLayout) vw_root.findViewById(R.id.ll_loaction);
		tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
		tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);
		tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
		tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
		et_description = (EditText) vw_root.findViewById(R.id.et_description);
		et_notes = (EditText) vw_root.findViewById(R.id.et_notes);
		btn_send = (Button) vw_root.findViewById(R.id.btn_send);
		tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
		tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
	}

	private void initData()
	{
		activity = (MainHome_Activity) getActivity();
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each view gets its own GradientDrawable, so the fields and location box have separate
		// background objects from the send button.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		// View.setBackground exists only from API 16, so older devices keep the layout's default
		// backgrounds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			btn_send.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			et_description.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			et_notes.setBackground(shape);
		}
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			tv_Location.setBackground(shape);
		}
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// The IDs are read only when both keys are present; DATE_TIME is read only in that
			// case too. Otherwise topicId and subTopicID stay null and the database lookups run
			// with null IDs.
			if (bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID"))
			{
				topicId = bundle.getString("TOPICID");
				subTopicID = bundle.getString("SUBTOPICID");
				dateTime = bundle.getString("DATE_TIME");
			}
		}
		// setOnClickListener makes a view clickable, so this runs after clickListners to block the
		// location row until locations have arrived; the availability callback turns it back on.
		ll_loaction.setClickable(false);
		tv_Location.setHint("Searching for Location...");
	}

	private void setData()
	{
		if (meetingConfigurationGenuis != null)
		{
			tv_header.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
			tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
			tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
			// Only the text "FALSE", in any letter case, hides the location row; any other value,
			// "TRUE" included, shows it and starts the availability fetch.
			if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("FALSE"))
			{
				ll_loaction.setVisibility(View.GONE);
				sendVenueId = "-1";
			}
			else
			{
				ll_loaction.setVisibility(View.VISIBLE);
				// The fetch is posted with a delay, so it reads sendDate and the times after the
				// parsing further down in this method has set them.
				availabilityUpdate();
			}
		}
		if (meetingTopic != null)
		{
			sendTitle = meetingTopic.name;
			tv_topic.setText(sendTitle);
		}
		if (meetingSubTopic != null)
		{
			tv_subtopic.setText(meetingSubTopic.name);
			ll_subtopic.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_subtopic.setVisibility(View.GONE);
		}
		// A blank or null date-time leaves the layout's default text, which the parse below then
		// reads.
		if (!UtilClass.isNullOrBlank(dateTime))
		{
			tv_day_time.setText(dateTime);
		}
		if (meetingConfigurationGenuis != null)
		{
			tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ")");
		}
		// Expected format: "<date> , <start> - <end>"
		String date_time = tv_day_time.getText().toString();
		if (!UtilClass.isNullOrBlank(date_time))
		{
			String[] date_times = date_time.split(" , ");
			if (date_times.length > 0)
			{
				// Converts the date part from the event's display format to MM/dd/yyyy. If the " -
				// " split gives fewer than two parts, the start and end times stay null.
				sendDate = UtilClass.convertDateformat(date_times[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
				if (date_times.length > 1)
				{
					String[] time = date_times[1].split(" - ");
					if (time.length > 1)
					{
						sendStartTime = time[0];
						sendEndTime = time[1];
					}
				}
			}
		}
	}

	private void clickListners()
	{
		iv_back.setOnClickListener(this);
		ll_loaction.setOnClickListener(this);
		tv_time_zone.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	private void initDB()
	{
		// The handler is opened just for these reads and closed afterwards; the availability
		// callback opens and closes it the same way.
		activity.databaseHandler.open();
		meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, topicId);
		meetingSubTopic = activity.databaseHandler.getSpecificMeetingSubTopic(activity.util.currentevents.eventID, subTopicID);
		activity.databaseHandler.close();
	}

	@Override
	public void branding(View view)
	{
		tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume hides the activity's banner and footer and shows a back arrow, and onStop puts
		// them back, so the two must stay paired.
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

	@Override
	public void onClick(View view)
	{
		// The soft keyboard is hidden before any click is handled, so it never stays over the
		// dialog or the next screen.
		if (getActivity().getCurrentFocus() != null)
		{
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		switch (view.getId())
		{
			case R.id.btn_send:
				submitData();

				break;
			// btn_home is the activity's toolbar button, held in iv_back, so a tap there acts as
			// back rather than home while this screen shows.
			case R.id.btn_home:
				activity.onBackPressed();
				break;
			case R.id.tv_time_zone:
				if (meetingConfigurationGenuis != null)
				{
					Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ll_loaction:
				locationDialog();
				break;
		}
	}

	private void submitData()
	{
		if (UtilClass.isNetworkAvailable(getActivity()))
		{
			// A location is required only when the configuration says "TRUE"; with the row hidden,
			// the venue name sent is whatever tv_Location holds, normally empty.
			if (meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("TRUE") && tv_Location.getText().toString().trim().length() == 0)
			{
				Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
			}
			else
			{
				sendVenueName = tv_Location.getText().toString().trim();
				sendNotes = et_notes.getText().toString().trim();
				// The venue name and notes are trimmed but the description is sent exactly as
				// typed.
				sendDescription = et_description.getText().toString();
				submitTask();
			}
		}
		else
		{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	private void submitTask()
	{
		// Sends the meeting request. The callback acts only on a ParseAddMeeting result; any other
		// object is ignored.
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
						// Boolean.parseBoolean is true only for "true" in any letter case, so a
						// value such as "1" or "yes" is handled as a failure and shows the server
						// message.
						boolean success = Boolean.parseBoolean(parseAddMeeting.IsSuccess);
						if (success)
						{
							// On success the shared UtilClass date and location lists are cleared,
							// and the view screen gets SEND_DATE and SEND_TIME, the start time.
							UtilClass.mMeetingDateList.clear();
							UtilClass.mMeetingLocationList.clear();
							Bundle bundle = new Bundle();
							bundle.putString("SEND_DATE", sendDate);
							bundle.putString("SEND_TIME", sendStartTime);
							MeetingViewFragment meetingViewFragment = new MeetingViewFragment();
							// The result can arrive after the fragment has left its activity; this
							// check keeps the fragment transaction from running then.
							if (isAdded())
							{
								((MainHome_Activity) getActivity()).util.startFragment(MeetingExpertSetupFragment.this, meetingViewFragment, "meetingViewFragment", bundle);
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
		// The task takes its values by position, so this order and count, 18 strings with the
		// venue name at two positions, decide what is sent.
		meetingSubmitTask.execute(activity.util.currentevents.eventID, sendTitle, sendDate, sendStartTime, sendEndTime, sendVenueId, sendDescription, activity.util.user.userID, "0", "0", "", "0", meetingConfigurationGenuis.TimeZoneName, sendVenueName, topicId, subTopicID, sendNotes, sendVenueName);
	}

	private void availabilityUpdate()
	{
		Handler handler = new Handler();
		// The Handler posts to the thread that created it, here the UI thread, and the 3000 ms
		// delay gives setData time to finish filling the date and time fields that the runnable
		// reads when it runs.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				initAvailibiltyService(topicId, sendDate, sendStartTime, sendEndTime);
			}
		}, 3000);
	}

	private void initAvailibiltyService(String topicID, String date, String startTime, String endTime)
	{
		// With no network the fetch is skipped quietly, so the location row stays unclickable with
		// the "Searching" hint.
		if (UtilClass.isNetworkAvailable(getActivity()))
		{
			MeetingLocationAvailabilityTask meetingLocationAvailabilityTask = new MeetingLocationAvailabilityTask(getActivity(), activity.databaseHandler, new ProcessTask()
			{
				@Override
				public void completeTask()
				{
					try
					{
						// The list is read back from the same database handler given to the task,
						// and only while the fragment is still attached; any exception in this
						// block is swallowed.
						if (isAdded())
						{
							isAvailibiltyFetch = true;
							activity.databaseHandler.open();
							meetingLocationAvailibilityList = activity.databaseHandler.getMeetingLocationAvailibilty();
							activity.databaseHandler.close();
							// Enables the location row that initData disabled, so the picker can
							// only open after a list has been loaded.
							ll_loaction.setClickable(true);
							tv_Location.setHint("Select Location");
						}
					}
					catch (Exception ae)
					{
					}
				}
			});
			meetingLocationAvailabilityTask.execute(activity.util.user.userID, activity.util.currentevents.eventID, topicID, date, startTime, endTime);
		}
	}

	private void locationDialog()
	{
		// A new dialog and views are built on every tap of the location row, but the selection
		// flags live on the shared list, so an earlier choice keeps its check mark.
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
		// With a null or empty list no adapter is set and the list shows nothing; adapter then
		// keeps any earlier value or stays null.
		if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0)
		{
			adapter = new LocationAdapter(this, R.layout.row_filter_dialog, meetingLocationAvailibilityList);
			lv_location.setAdapter(adapter);
		}
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Checks exactly one item: every flag is cleared first, then the tapped one is
				// set, and its name and ID become the shown location and sendVenueId.
				MeetingLocationAvailibilty meetingLocation = meetingLocationAvailibilityList.get(position);
				for (int i = 0; i < meetingLocationAvailibilityList.size(); i++)
				{
					meetingLocationAvailibilityList.get(i).isChecked = false;
				}
				meetingLocation.isChecked = true;
				if (location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
				tv_Location.setText(meetingLocationAvailibilityList.get(position).Name);
				sendVenueId = meetingLocationAvailibilityList.get(position).ID;
				adapter.notifyDataSetChanged();
			}
		});
		ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
		iv_cross.setOnClickListener(new OnClickListener()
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
		final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
		iv_done.setVisibility(View.GONE);
		final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
		shape.setColor(getResources().getColor(R.color.fade_white));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			et_location.setBackground(shape);
		}
		// Typing a custom location clears every check mark in the list, since the typed name takes
		// the place of a listed venue.
		et_location.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				iv_done.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				iv_done.setVisibility(View.VISIBLE);

				if (meetingLocationAvailibilityList != null)
				{
					for (MeetingLocationAvailibilty meetingLocation : meetingLocationAvailibilityList)
					{
						meetingLocation.isChecked = false;
					}
				}
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				// The done icon, shown just above, is hidden again when the field is empty, so an
				// empty name can't be confirmed.
				if (et_location.getText().toString().equalsIgnoreCase(""))
				{
					iv_done.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});
		iv_done.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (location_dialog.isShowing())
				{
					location_dialog.dismiss();
				}
				// Only the shown name is replaced; sendVenueId keeps whatever value it had before,
				// "-1" or the ID of an earlier pick.
				tv_Location.setText(et_location.getText().toString());
			}
		});
		TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
		if (meetingConfigurationGenuis != null)
		{
			tv_heading.setText(meetingConfigurationGenuis.HeaderLocationText);
		}
		Window window = location_dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Turns off dimming and anchors the dialog to the bottom at full width and height, so it
		// covers the screen as a sheet with no darkened backdrop.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		wlp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		location_dialog.show();
	}

	/**
	 * Shows each location's name with a tick for the checked one; it reads the fragment's shared
	 * list directly, so notifyDataSetChanged after changing flags redraws the ticks.
	 */
	class LocationAdapter extends BaseAdapter
	{
		private Fragment context;
		private ArrayList<MeetingLocationAvailibilty> objects;

		LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocationAvailibilty> objects)
		{
			this.objects = objects;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			LayoutInflater li = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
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

			MeetingLocationAvailibilty meetingLocation = objects.get(position);
			viewholder.tv_select.setText(meetingLocation.Name);
			// The visibility is set in both branches because a recycled row may still carry the
			// tick from the item it showed before.
			if (meetingLocation.isChecked)
			{
				viewholder.iv_select.setVisibility(View.VISIBLE);
				viewholder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
			}
			else
			{
				viewholder.iv_select.setVisibility(View.GONE);
			}
			return convertView;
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
			// Every row reports ID 0; positions, not IDs, are used to find items in the click
			// handler.
			return 0;
		}

		private class ViewHolder
		{
			TextView tv_select;
			ImageView iv_select;
		}
	}
}
