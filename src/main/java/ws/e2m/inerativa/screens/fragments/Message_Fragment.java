/*
 * Shows the signed-in user's message threads for the current event as a list read from the local
 * database, newest first, and opens a MessageDetail_Fragment for the sender of a tapped row.
 * onCreateView wires header views owned by MainHome_Activity and reads an optional SenderID
 * argument. It then either starts a RefreshTask through init, when a sender ID came in and
 * isforPush is still set, or fills the list straight from the database. populateListView builds
 * the adapter, stops the swipe spinner and switches between the list and the empty-state layout.
 * It also makes the one-time jump to the pushed sender's conversation, while the lifecycle
 * callbacks show and hide the activity's message icon and bell layout.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MessageAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand so event branding colours can be applied to its views, and
 * OnRefreshListener so the swipe gesture reloads the list.
 */
public class Message_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {

	MainHome_Activity activity;
	private ImageView homebtn;
	private ListView listview;
	private TextView tv_taplink;
	private TextView tv_webview;
	private TextView txt_topHeading;

	/**
	 * Parses MessageList.DateTime in the sort comparator; text that does not match this pattern
	 * makes parse throw, and that pair is then treated as equal.
	 */
	SimpleDateFormat	sdf				= new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private SwipeRefreshLayout swipeLayout;

	public AppPreferences pref;
	private RelativeLayout bell_rell;
	private LinearLayout ll_no_result;

	private EasyTracker easyTracker = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment,
				container, false);

		// The home button, heading, message icon and bell layout are found in the activity's
		// layout, not the inflated view, so they are shared with other screens and this fragment
		// restores their visibility in its lifecycle callbacks.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_message_list = (RelativeLayout) view
				.findViewById(R.id.rl_main_message_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_message_list);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		iv_message = (ImageView) getActivity().findViewById(R.id.iv_message);
		iv_message.setVisibility(View.VISIBLE);
		iv_message.setOnClickListener(this);
		activity = (MainHome_Activity) getActivity();
		bell_rell = (RelativeLayout) getActivity()
				.findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
		Bundle bundle = getArguments();
		// newSenderID is set only from a non-empty SenderID argument; otherwise it stays null and
		// the push jump in populateListView cannot happen.
		if (bundle != null && bundle.containsKey("SenderID")
				&& bundle.getString("SenderID") != null
				&& bundle.getString("SenderID").length() > 0)

		{
			newSenderID = bundle.getString("SenderID");
		}

		listview = (ListView) view.findViewById(R.id.lv_forumlist);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		activity.databaseHandler.open();

		txt_topHeading.setText(activity.databaseHandler
				.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(14)));
		activity.databaseHandler.open();
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		branding(view);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				// The tapped row is read back through the adapter, and its SenderID is looked up
				// as an Attendee so the detail screen gets the name, image, designation and
				// company from the database.
				if (position > -1) {
					MessageList pst = (MessageList) listview.getAdapter()
							.getItem(position);
					if (pst != null) {
						System.out.println("----------MSG ID:-----"
								+ pst.SenderID + "  " + pst.toString());

						isDetailClick = true;
						MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();

						Bundle bnd = new Bundle();
						activity.databaseHandler.open();

						Attendee attendee = activity.databaseHandler
								.getAttendeeByID(activity.util.currentevents.eventID,
										pst.SenderID);
						activity.databaseHandler.close();

						if (attendee != null) {
							bnd.putString("SenderID", attendee.attendeeID);
							bnd.putString("SenderName", attendee.attendeeName);
							bnd.putString("SenderImage", attendee.attendeeImage);
							bnd.putString("DateTime", attendee.lastUpdatedDate);
							bnd.putString("SenderType", attendee.designation);
							bnd.putString("Company", attendee.company);

							msgDetail_Fragment.setArguments(bnd);
							((MainHome_Activity) getActivity()).util.startFragment(Message_Fragment.this,
									msgDetail_Fragment, "MsgDetail_Fragment");
						}else{
							// A sender with no attendee record for this event gets a toast and no
							// navigation.
							Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Opened from a push: refresh first, then jump to the sender's conversation
		if (!UtilClass.isNullOrBlank(newSenderID) && isforPush) {
			init();
		} else {
			// Without a pushed sender, the list comes only from data already stored locally, with
			// no network call.
			populateListView();
		}

		MyApplication.setScreenNameGa(activity, "Messages");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Message List");
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// iv_message belongs to the activity, so it is hidden when this screen stops and shown
		// again in onResume.
		iv_message.setVisibility(View.GONE);
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		iv_message.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).setNotificationStatus();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen hides the header bell and message icon, passes 0 to
		// setNotificationLayout and switches the window to fullscreen.
		bell_rell.setVisibility(View.GONE);
		iv_message.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Does nothing when no user is signed in. With a network it runs RefreshTask and repopulates
	 * in completeTask; without one it falls back to the stored list.
	 */
	private void init() {
		if (activity.util.user != null) {

			if (UtilClass.isNetworkAvailable(activity)) {
				activity.databaseHandler.open();
				activity.databaseHandler
						.getLastUpdateTime("MESSAGE",
								activity.util.currentevents.eventID, activity.util.user.userID);
				activity.databaseHandler.close();

				if (activity.util.user != null
						&& !UtilClass
						.isNullOrBlank(activity.util.user.userID)) {
					activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				new RefreshTask(getActivity(), new ProcessTask() {

					@Override
					public void completeTask() {
						// completeTask can run after the fragment has been removed, so isAdded
						// keeps it from touching views of a detached fragment; any exception while
						// repopulating is swallowed.
						if (isAdded()) {
							try {
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								populateListView();
							} catch (Exception e) {
							}
						}
					}
				}, false, "2").execute();
			} else {

				populateListView();
			}
		}
	}


	/**
	 * Lets code outside the fragment start the same network refresh and repopulation as init.
	 */
	public void doUpdateMsgList() {
		init();
	}

	/**
	 * Sender whose conversation should open once the list loads; filled from the SenderID
	 * argument.
	 */
	String	newSenderID	= null;

	void populateListView() {
		activity.databaseHandler.open();
		// Reads every thread for the current event and user; util.user is dereferenced here, so a
		// signed-in user is required.
		ArrayList<MessageList> dataObject = activity.databaseHandler
				.getAllMsgLsit(
						activity.util.currentevents.eventID,
						activity.util.user.userID);
		activity.databaseHandler.close();

		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}

		// A null result is treated as an empty list, which leads to the empty-state layout below.
		if (dataObject == null) {
			dataObject = new ArrayList<MessageList>();
		}

		if (dataObject != null) {
			System.out.println("dataObject size: " + dataObject.size());
			// Newest messages first
			Collections.sort(dataObject, new Comparator<MessageList>() {

				@Override
				public int compare(MessageList lhs, MessageList rhs) {
					// Returns 0 when either DateTime is blank or fails to parse. For two valid
					// times where rhs is one hour later, rhsDate.compareTo(lhsDate) is positive,
					// so lhs sorts after rhs and the later message comes first.
					int i = 0;
					try {
						if (lhs.DateTime != null
								&& lhs.DateTime.trim().length() > 0
								&& rhs.DateTime != null
								&& rhs.DateTime.trim().length() > 0) {
							Date lhsDate = sdf
									.parse(lhs.DateTime);
							Date rhsDate = sdf
									.parse(rhs.DateTime);
							i = rhsDate.compareTo(lhsDate);
						}
					} catch (Exception e) {

					}
					return i;
				}
			});
			
			// The per-event attendee name display format is read from settings and handed to
			// MessageAdapter.
			String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
					.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			listview.setAdapter(new MessageAdapter(Message_Fragment.this,android.R.layout.simple_list_item_1,dataObject,displayFormat));


			if (dataObject.size() > 0) {
				// The push jump needs at least one message in the list and happens once: isforPush
				// is cleared before navigating, so later repopulations from swipe refresh or
				// doUpdateMsgList stay on the list.
				if (newSenderID != null && isforPush) {
					isforPush = false;
					MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
					Bundle bnd = new Bundle();
					activity.databaseHandler.open();
					Attendee attendee = activity.databaseHandler
							.getAttendeeByID(activity.util.currentevents.eventID,
									newSenderID);
					activity.databaseHandler.close();
					if (attendee != null) {
						bnd.putString("SenderID", attendee.attendeeID);
						bnd.putString("SenderName", attendee.attendeeName);
						bnd.putString("SenderImage", attendee.attendeeImage);
						bnd.putString("DateTime", attendee.lastUpdatedDate);
						bnd.putString("SenderType", attendee.designation);
						bnd.putString("Company", attendee.company);
						// Marks the detail arguments as coming from the push path, unlike the
						// row-tap path which omits this key.
						bnd.putString("isforPush", "1");

						msgDetail_Fragment.setArguments(bnd);
						((MainHome_Activity) getActivity()).util.startFragment(Message_Fragment.this,
								msgDetail_Fragment, "MsgDetail_Fragment");
					}else{
						Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_SHORT).show();
					}
				}
				listview.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	private ImageView	iv_message;

	boolean				isDetailClick	= false;

	/**
	 * Starts true so the first load after a push can open the sender's conversation; cleared once
	 * that jump is made.
	 */
	boolean				isforPush		= true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.iv_message:

			// Navigation to Message_Attendee_Fragment is posted to the current thread's message
			// queue rather than run inside the click callback.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					Message_Attendee_Fragment message_Attendee_Fragment = new Message_Attendee_Fragment();
					activity.util.startFragment(Message_Fragment.this,
							message_Attendee_Fragment,
							"message_Attendee_Fragment");

				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	/**
	 * With a network, the swipe reloads the list from the local database and populateListView
	 * stops the spinner; on failure or without a network the spinner is stopped here, the latter
	 * with a no-network toast.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				populateListView();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();

			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so it is not reused after detach
		try {
			// A missing or inaccessible field is rethrown as RuntimeException, so detach fails
			// instead of continuing silently.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
