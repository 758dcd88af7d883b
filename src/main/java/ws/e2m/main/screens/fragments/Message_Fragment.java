/*
 * Shows the current event's message list for the signed-in user and opens a sender's conversation
 * in MessageDetail_Fragment, either when a row is tapped or once automatically when the arguments
 * carry a SenderID. onCreateView wires header views that belong to the host activity. It then
 * either runs init, which refreshes over the network through RefreshTask before building the list,
 * or builds the list straight from the local database. populateListView reads the messages, sorts
 * them newest first, binds MessageAdapter and switches between the list and the empty view.
 * newSenderID and isforPush together let the automatic jump happen at most once per fragment
 * instance.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MessageAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the host's home and message icons, as the ChangeBrand target that
 * recolours header views, and as the pull-to-refresh listener.
 */
public class Message_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, SwipeRefreshLayout.OnRefreshListener{
	MainHome_Activity activity;
	private EasyTracker easyTracker = null;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private ImageView iv_message;
	private ListView listview;
	private LinearLayout ll_no_result;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Parses message DateTime strings while sorting; a string in any other pattern makes parse
	 * throw, and the comparator then treats that pair as equal.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	boolean isDetailClick=false;
	public AppPreferences pref;
	private TextView tv_taplink;
	private TextView tv_webview;
	private RelativeLayout bell_rell;
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment, container,false);
		
		// The home button, heading, message icon and bell live in the host activity's layout
		// rather than this fragment's view, so changing them affects the whole screen; onPause and
		// onStop hide them again.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		RelativeLayout rl_main_message_list = (RelativeLayout) view.findViewById(R.id.rl_main_message_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_message_list);
		
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_message = (ImageView) getActivity().findViewById(R.id.iv_message);
		iv_message.setVisibility(View.VISIBLE);
		iv_message.setOnClickListener(this);
		
		activity = (MainHome_Activity) getActivity();
		bell_rell=(RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		LayoutInflater.from(getActivity()).inflate(R.layout.footer,null);
		
		Bundle bundle = getArguments();
		if(bundle !=null){
			// SenderID is kept only when present and non-empty, and it selects the conversation to
			// open automatically.
			if(bundle.containsKey("SenderID") && bundle.getString("SenderID") !=null && bundle.getString("SenderID").length()>0)
			{
				newSenderID=bundle.getString("SenderID");
			}
			
		}
		listview = (ListView) view.findViewById(R.id.lv_forumlist);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, "" + 14));
		activity.databaseHandler.open();
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		branding(view);
		// A tap resolves the row's SenderID to an Attendee in the local database and passes that
		// attendee's fields to MessageDetail_Fragment; when no attendee matches, only a toast
		// appears and no navigation happens.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterview, View v,int position, long id) {
						if (position > -1) {
							MessageList pst = (MessageList) listview.getAdapter().getItem(position);
							if (pst != null) {
								System.out.println("----------MSG ID:-----" + pst.SenderID + "  " + pst.toString());
								isDetailClick=true;
								MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
								Bundle bnd = new Bundle();
								activity.databaseHandler.open();
								Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, pst.SenderID);
								activity.databaseHandler.close();
								if (attendee != null) {
									bnd.putString("SenderID", attendee.attendeeID);
									bnd.putString("SenderName", attendee.attendeeName);
									bnd.putString("SenderImage", attendee.attendeeImage);
									bnd.putString("DateTime", attendee.lastUpdatedDate);
									bnd.putString("SenderType", attendee.designation);
									bnd.putString("Company", attendee.company);
									msgDetail_Fragment.setArguments(bnd);
									((MainHome_Activity) getActivity()).util.startFragment(Message_Fragment.this,msgDetail_Fragment, "MsgDetail_Fragment");
								} else {
									Toast.makeText(activity,R.string.no_attendee, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// Pulling down calls onRefresh; the spinner is stopped either in populateListView or in
		// onRefresh's offline and failure branches.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		// With a non-blank sender id and the jump not yet made, init refreshes from the network
		// before the list is built; otherwise the list comes straight from the database. If
		// onCreateView runs again on this instance after the jump has cleared isforPush, it takes
		// the direct path.
		if(!UtilClass.isNullOrBlank(newSenderID) && isforPush){
		init();
		}else{
			populateListView();
		}
		MyApplication.setScreenNameGa(activity, "Messages");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName +":Message List");
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
  // A failure to start the analytics session is only printed, so the fragment still starts.
  try {
	// Flurry initiation
		FlurryAgent.onStartSession(getActivity(),
				UtilClass.FLURY_API_KEY);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	@Override
	public void onStop() {
		super.onStop();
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
		// onPause and onStop hide the shared message icon, so it is shown again here; the bell
		// container is made visible only in onCreateView.
		iv_message.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Hides the shared bell and message icons, passes 0 to the activity's notification layout,
		// and switches the window to full-screen by adding FLAG_FULLSCREEN and clearing
		// FLAG_FORCE_NOT_FULLSCREEN.
		bell_rell.setVisibility(View.GONE);
		iv_message.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	/**
	 * Sender whose conversation opens automatically, from the SenderID argument; stays null when
	 * that argument is absent or blank.
	 */
	String newSenderID=null;
	
	/**
	 * True until the automatic jump to newSenderID's conversation has happened; populateListView
	 * clears it so the jump is not repeated.
	 */
	boolean isforPush=true;
	/**
	 * Online, refreshes messages through RefreshTask and rebuilds the list in its completion
	 * callback; offline, rebuilds from the local database. When util.user is null nothing happens
	 * and the list stays unset.
	 */
	private void init() {

	if (activity.util.user != null) {
	if (UtilClass.isNetworkAvailable(activity)) {
	activity.databaseHandler.open();
	activity.databaseHandler.getLastUpdateTime("MESSAGE", activity.util.currentevents.eventID, activity.util.user.userID);
	activity.databaseHandler.close();
	if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
	activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
	}
	new RefreshTask(getActivity(), new ProcessTask() {@Override public void completeTask() {
	// The callback runs only while the fragment is still added, because populateListView uses its
	// views and getActivity(); any exception inside is swallowed, leaving the list as it was.
	if (isAdded()) {
	try {
	if (swipeLayout.isRefreshing()) {
	swipeLayout.setRefreshing(false);}populateListView();} catch (Exception e) {}}}}, false, "" + 2).execute(new String[0]);} else {populateListView();}}}

	/**
	 * Public hook that reruns the refresh and rebuild; once isforPush is false, the automatic jump
	 * does not happen again.
	 */
	public void doUpdateMsgList() {init();}

	/**
	 * Needs util.user to be non-null, since its userID is read directly. Every call stops the
	 * spinner and installs a new adapter, even for an empty result.
	 */
	void populateListView() {
		activity.databaseHandler.open();
		ArrayList<MessageList> dataObject = activity.databaseHandler.getAllMsgLsit(activity.util.currentevents.eventID, activity.util.user.userID);
		activity.databaseHandler.close();
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		// A null result becomes an empty list, so the empty-state view is shown instead of the
		// list.
		if (dataObject == null) {
			dataObject = new ArrayList<MessageList>();
		}
		if (dataObject != null) {
			System.out.println("dataObject size: "+dataObject.size());
			// newest message first
			Collections.sort(dataObject, new Comparator<MessageList>() {
				public int compare(MessageList arg0, MessageList arg1) {
					// date2.compareTo(date1) is negative when arg0 is later, so later messages
					// sort first; a pair with a blank DateTime or an unparseable one returns 0 and
					// is treated as equal.
					int datediff = 0;
					try {
						if (arg0.DateTime != null
								&& arg0.DateTime.trim().length() > 0
								&& arg1.DateTime != null
								&& arg1.DateTime.trim().length() > 0) {
							Date date1 = sdf.parse(arg0.DateTime);
							Date date2 = sdf.parse(arg1.DateTime);
							datediff = date2.compareTo(date1);
						}
					} catch (Exception e) {

					}
					return datediff;

				}
			});
			
			// The event's attendee name display format setting is handed to the adapter for
			// rendering sender names.
			String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			
			listview.setAdapter(new MessageAdapter(this, android.R.layout.simple_list_item_1, dataObject, displayFormat));
			if (dataObject.size() > 0) {
				// The automatic jump sits inside the non-empty branch, so with no messages
				// isforPush stays true and a later populate can still make it.
				if(newSenderID!=null && isforPush){
					isforPush=false;
					MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
					Bundle bnd = new Bundle();
					activity.databaseHandler.open();
					Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, newSenderID);
					activity.databaseHandler.close();
					if (attendee != null) {
						bnd.putString("SenderID", attendee.attendeeID);
						bnd.putString("SenderName", attendee.attendeeName);
						bnd.putString("SenderImage", attendee.attendeeImage);
						bnd.putString("DateTime", attendee.lastUpdatedDate);
						bnd.putString("SenderType", attendee.designation);
						bnd.putString("Company", attendee.company);
						// Marks the detail screen as opened through this automatic path rather
						// than by a tap.
						bnd.putString("isforPush", "1");
						msgDetail_Fragment.setArguments(bnd);
						((MainHome_Activity) getActivity()).util.startFragment(Message_Fragment.this,msgDetail_Fragment, "MsgDetail_Fragment");
					} else {
						Toast.makeText(activity,R.string.no_attendee, Toast.LENGTH_SHORT).show();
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
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.iv_message:
			// Posting to the main thread's queue defers the fragment switch until the current
			// click has finished dispatching.
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					Message_Attendee_Fragment info_Attendee_Fragment = new Message_Attendee_Fragment();
					activity.util.startFragment(Message_Fragment.this,info_Attendee_Fragment, "message_Attendee_Fragment");
				}
			});
			break;
		default:
			break;
		}

	}
	@Override
	public void branding(View view) {
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.include_header);
		layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout layout2 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		layout2.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
	}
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
		Toast.makeText(getActivity(),
				R.string.nonet, Toast.LENGTH_SHORT).show();
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}
}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// After detaching, clears the support Fragment's private mChildFragmentManager field by
		// reflection; if the field is missing or cannot be set, the failure is rethrown as a
		// RuntimeException.
		try {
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
