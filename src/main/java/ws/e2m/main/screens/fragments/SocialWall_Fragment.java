/*
 * Shows one event's forum posts from the local database, newest first, and can show a second tab
 * that loads the event's TintURL in an embedded WebView. onCreateView wires views from both the
 * host activity and this fragment, then opens the current tab. On tab 1, init starts
 * RefreshSocialWallTask, and its completion callback calls populateListView, which re-reads the
 * database and rebuilds the adapter. Shared fields (selectedTab, scrollindex/top, isNewPostAdded,
 * isPullRefresh, pushtopicID/isforPush) carry state between lifecycle callbacks, clicks and
 * populateListView. They decide the scroll position and whether a push-notified topic opens once
 * in ForumDetails_Fragment.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialWallAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSocialWallTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SocialWall_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Pattern used by the sort comparator to parse Forum.dateTime. A value that does not match
	 * throws ParseException, which the comparator catches, so that pair compares as equal.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public AppPreferences pref;
	private ImageView homebtn;
	private ListView listview;
	MainHome_Activity activity;
	private SwipeRefreshLayout swipeLayout;
	private ImageView iv_add_topic_btn;
	private LinearLayout ll_no_result;
	private RelativeLayout bell_rell;
	private TextView txt_topHeading;
	/**
	 * Set when the add-topic button is tapped, so the next populateListView skips restoring the
	 * saved scroll position; populateListView clears it at its end.
	 */
	boolean isNewPostAdded = false;
	/**
	 * Set by onRefresh so the next populateListView jumps to the top of the list; cleared once
	 * applied.
	 */
	boolean isPullRefresh = false;
	/**
	 * Scroll state saved in onPause (first visible position and its pixel offset) and restored
	 * with setSelectionFromTop when the list is rebuilt.
	 */
	int scrollindex = 0;
	int top = 0;

	/**
	 * pushtopicID comes from the "topicID" argument. isforPush is cleared the first time
	 * populateListView handles it, so the detail screen opens at most once per fragment instance.
	 */
	String pushtopicID = null;
	boolean isforPush = true;
	TextView tv_topic_tab;
	TextView tv_tint_tab;
	LinearLayout ll_tabs;
	LinearLayout ll_sw_topic;
	LinearLayout ll_sw_tint;
	WebView webview;
	MyWebViewClient webViewClient;
	View vw_topic;
	View vw_tint;
	/**
	 * 1 is the topic list and 2 is the web view tab. Kept in the fragment instance, so if the view
	 * is rebuilt for the same instance, onCreateView reopens the last chosen tab.
	 */
	int selectedTab = 1;
	View progressView;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageTransform.thePic = null;
		View view = inflater.inflate(R.layout.socialwall_fragment, container,
				false);

		// These views live in the activity's layout rather than this fragment's, so changes to
		// them outlast this screen; that is why onPause and onStop hide the add-topic button
		// again.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		{
			homebtn.setVisibility(View.VISIBLE);
			homebtn.setOnClickListener(this);
		}
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		iv_add_topic_btn = (ImageView) getActivity().findViewById(
				R.id.iv_add_topic_btn);
		iv_add_topic_btn.setVisibility(View.VISIBLE);
		iv_add_topic_btn.setOnClickListener(this);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		ll_sw_topic = (LinearLayout) view.findViewById(R.id.ll_sw_topic);
		ll_sw_tint = (LinearLayout) view.findViewById(R.id.ll_sw_tint);
		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		// The tabs and both tab containers start hidden. ll_tabs is shown only when TintURL is
		// non-blank, and setTab makes the containers visible.
		ll_tabs.setVisibility(View.GONE);
		ll_sw_topic.setVisibility(View.GONE);
		ll_sw_tint.setVisibility(View.GONE);

		tv_topic_tab = (TextView) view.findViewById(R.id.tv_topic_tab);
		vw_topic = (View) view.findViewById(R.id.vw_topic);
		tv_topic_tab.setOnClickListener(this);

		tv_tint_tab = (TextView) view.findViewById(R.id.tv_tint_tab);
		vw_tint = (View) view.findViewById(R.id.vw_tint);
		tv_tint_tab.setOnClickListener(this);

		webViewClient = new MyWebViewClient();
		progressView = view.findViewById(R.id.loading);
		webview = (WebView) view.findViewById(R.id.webview);
		// The page at TintURL runs with JavaScript, DOM storage and database storage enabled, and
		// with zoom allowed.
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(webViewClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);

		RelativeLayout rl_main_socialwall = (RelativeLayout) view
				.findViewById(R.id.rl_main_socialwall);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_socialwall);

		activity = (MainHome_Activity) getActivity();
		if (!UtilClass.isNullOrBlank(activity.util.currentevents.TintURL)) {
			ll_tabs.setVisibility(View.VISIBLE);
		}

		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler
				.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(13)));
		activity.databaseHandler.close();
		listview = (ListView) view.findViewById(R.id.lv_forumlist);

		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);

		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Get Argument from Push Notification
		Bundle bundle = getArguments();
		// The topic ID is kept only when it is non-null and non-empty; otherwise pushtopicID stays
		// null and no detail screen is opened.
		if (bundle != null && bundle.containsKey("topicID")) {
			if (bundle.getString("topicID") != null
					&& bundle.getString("topicID").length() > 0) {
				pushtopicID = bundle.getString("topicID");
			}
		}

		branding(view);

		setTab(selectedTab);

		// With a pending push topic, the list is filled only after the refresh task completes
		// (isloader true is passed to the task). Otherwise cached rows are shown at once and a
		// refresh follows.
		if (selectedTab == 1) {
			if (!UtilClass.isNullOrBlank(pushtopicID) && isforPush) {
				init(true);
			} else {
				populateListView();
				init(false);
			}
		} else {
			showTintTab();
		}
		MyApplication.setScreenNameGa(activity, "Social Wall");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":" +"Forum List");
		return view;
	}

	void showTintTab() {
		// Requires TintURL to be non-null. Calling the client's shouldOverrideUrlLoading directly
		// shows the progress view and then loads the URL.
		if (activity.util.currentevents.TintURL.trim().length() > 0) {
			webViewClient.shouldOverrideUrlLoading(webview,
					activity.util.currentevents.TintURL);
		}
	}

	/**
	 * Both indicator views and both tab labels get the header bar colour, then the indicator under
	 * the chosen tab is hidden. Values other than 1 or 2 leave both indicators visible and change
	 * no content visibility.
	 */
	private void setTab(int tabType) {
		ll_sw_topic.setVisibility(View.VISIBLE);
		ll_sw_tint.setVisibility(View.VISIBLE);
		vw_topic.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_tint.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_topic_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_tint_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_topic.setVisibility(View.VISIBLE);
		vw_tint.setVisibility(View.VISIBLE);

		if (tabType == 1) {
			vw_topic.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			iv_add_topic_btn.setVisibility(View.VISIBLE);
		} else if (tabType == 2) {
			vw_tint.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			iv_add_topic_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry sessions follow start and stop; failures are only printed, so analytics errors
		// never stop the screen.
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The add-topic button belongs to the activity, so it is hidden here or it would stay
		// visible on other screens.
		iv_add_topic_btn.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * When online, this reads the last update time stored for "FORUM" and this event. It sends the
	 * access token only when a user with a non-blank userID exists, then runs the refresh task.
	 * When offline, it just shows what the database holds.
	 */
	public void init(boolean isloader) {
		if (UtilClass.isNetworkAvailable(activity)) {
			activity.databaseHandler.open();
			String lastUpdatedTime = activity.databaseHandler
					.getLastUpdateTime("FORUM",
							activity.util.currentevents.eventID, "0");
			activity.databaseHandler.close();
			String token = null;
			if (activity.util.user != null
					&& !UtilClass.isNullOrBlank(activity.util.user.userID)) {
				token = activity.pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			new RefreshSocialWallTask(activity, token,
					activity.databaseHandler, new ProcessTask() {
						@Override
						public void completeTask() {
							// The task can finish after the fragment is detached; isAdded keeps
							// the callback from touching views or getActivity() in that case.
							// Stopping the spinner here ends a pull-to-refresh.
							if (isAdded()) {
								if (swipeLayout.isRefreshing())
									swipeLayout.setRefreshing(false);
								populateListView();
							}
						}
					}, isloader).
					execute("20", "0", activity.util.currentevents.eventID,
							lastUpdatedTime);
		} else {
			populateListView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity())
		.setNotificationLayout(28);
		// Restores the add-topic button that onPause hid; it is shown only on the topic tab.
		if (selectedTab == 1) {
			iv_add_topic_btn.setVisibility(View.VISIBLE);
		} else {
			iv_add_topic_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) getActivity())
				.setNotificationLayout(0);
		if (selectedTab == 1) {
			// The offset is measured from the list padding. For example, if the first visible row
			// is item 7 and its top sits 40px above the padding, scrollindex is 7 and top is -40,
			// and setSelectionFromTop(7, -40) restores the same partial scroll.
			scrollindex = listview.getFirstVisiblePosition();
			View v = listview.getChildAt(0);
			top = (v == null) ? 0 : (v.getTop() - listview.getPaddingTop());
		}
		iv_add_topic_btn.setVisibility(View.GONE);
	}

	public void doUpdateForumList() {
		populateListView();
	}

	/**
	 * Rebuilds the list from the database on every call, so it serves the first display, task
	 * completion, tab switches and doUpdateForumList alike.
	 */
	void populateListView() {
		activity.databaseHandler.open();
		ArrayList<Forum> dataObject = activity.databaseHandler.getAllForum(
				activity.util.currentevents.eventID, "0", false);
		activity.databaseHandler.close();

		// newest posts first
		if (dataObject != null && !dataObject.isEmpty()) {
			// Compares o2 against o1, so later dates sort first: if o1 parses earlier than o2, the
			// result is positive and o1 moves after o2. Pairs with a blank or unparsable date
			// compare as 0.
			Collections.sort(dataObject, new Comparator<Forum>() {

				@Override
				public int compare(Forum o1, Forum o2) {
					int result = 0;
					try {

						if (o1.dateTime != null && o1.dateTime.trim().length() > 0 && o2.dateTime != null && o2.dateTime.trim().length() > 0) {
							Date parsedDate = sdf.parse(o1.dateTime);
							Date parsedDate1 = sdf.parse(o2.dateTime);
							result = parsedDate1.compareTo(parsedDate);
						}
					} catch (Exception e) {
					}
					return result;
				}

			});
		}
		// A null result becomes an empty list, so the adapter and the checks below need no null
		// handling.
		if (dataObject == null) {
			dataObject = new ArrayList<Forum>();
		}
		// go to detail screen for push notification
		if (!dataObject.isEmpty()) {
			// Runs only when the list has rows. If the list is still empty, isforPush stays true
			// and the next call after the refresh tries again. If the ID is not found, a toast is
			// shown instead of the detail screen.
			if (pushtopicID != null && isforPush) {
				isforPush = false;
				Forum forum = null;
				activity.databaseHandler.open();
				forum = activity.databaseHandler.getForumByID(
						activity.util.currentevents.eventID, pushtopicID);
				activity.databaseHandler.close();
				if (forum != null) {
					Bundle bndl = new Bundle();
					bndl.putString("TOPICID", forum.forumID);
					bndl.putString("ISPUSH", "1");
					ForumDetails_Fragment forumDetails_Fragment = new ForumDetails_Fragment();
					forumDetails_Fragment.setArguments(bndl);
					((MainHome_Activity) getActivity()).util
							.startFragment(getActivity(),
									forumDetails_Fragment,
									"ForumDetails_Fragment");
				} else {
					Toast.makeText(activity, R.string.post_detail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		// The display setting is read for this event and passed to the adapter.
		String sortingkey = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
		listview.setAdapter(new SocialWallAdapter(activity,
				android.R.layout.simple_list_item_1, dataObject, sortingkey));
		// Order matters: the saved position is restored first, then a pull-to-refresh overrides it
		// with the top, so a refresh always wins.
		if (!isNewPostAdded)
			listview.setSelectionFromTop(scrollindex, top);
		if (isPullRefresh) {
			listview.setSelectionFromTop(0, 0);
			isPullRefresh = false;
		}
		// dataObject is never null at this point; either the list or the no-result layout is
		// shown.
		if (dataObject != null && !dataObject.isEmpty()) {
			listview.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
		isNewPostAdded = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home: {
			((MainHome_Activity) getActivity()).toggle();
			break;
		}

		case R.id.iv_add_topic_btn: {
			// Flagged before navigating, so that on return the rebuilt list is not scrolled back
			// to the old position.
			isNewPostAdded = true;
			AddSocialWall_Fragment fragment = new AddSocialWall_Fragment();
			activity.util.startFragment(this, fragment, "AddForum_Fragment");
			break;
		}

		case R.id.tv_topic_tab:
			// A tap on the tab that is already selected does nothing. Returning to the topic tab
			// rebuilds from the database without a network call.
			if (selectedTab != 1) {
				selectedTab = 1;
				setTab(selectedTab);
				populateListView();
			}
			break;
		case R.id.tv_tint_tab:
			if (selectedTab != 2) {
				selectedTab = 2;
				setTab(selectedTab);
				showTintTab();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Colours the header in both the fragment view and the activity view with the top bar colour,
	 * and the title container with the font colour.
	 */
	@Override
	public void branding(View rootView) {
		((RelativeLayout) rootView.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) rootView.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {

				// Set before init so the list rebuilt by the task callback jumps to the top. Both
				// branches of the flag make the same init(false) call.
				isPullRefresh = true;
				if (UtilClass.IS_OPTIMIZED_SERVICE)
					init(false);
				else
					init(false);

			} catch (Exception e) {
				// On an exception the task never runs, so the spinner is stopped here; otherwise
				// the task callback stops it.
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null through reflection
			// after detaching. If that field name is absent or cannot be accessed, detaching
			// throws a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps every navigation inside the same WebView and shows progressView from the start of each
	 * load until onPageFinished.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			// The dialog is styled with the event's branding font colour. Both buttons cancel the
			// handler, so the page is never loaded over the failing connection.
			final Dialog alertDialog = new Dialog(getActivity());
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
			TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
			tv_cancel.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
			tv_yes.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
			tv_app_name.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
			alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
			tv_yes.setEnabled(true);

			String message = "SSL Certificate error.";
			// The message is picked by the primary error, with a generic text for other codes. For
			// example, SSL_EXPIRED gives "The certificate has expired. The page cannot be loaded
			// securely."
			switch (error.getPrimaryError()) {
			case SslError.SSL_UNTRUSTED:
				message = "The certificate authority is not trusted.";
				break;
			case SslError.SSL_EXPIRED:
				message = "The certificate has expired.";
				break;
			case SslError.SSL_IDMISMATCH:
				message = "The certificate Hostname mismatch.";
				break;
			case SslError.SSL_NOTYETVALID:
				message = "The certificate is not yet valid.";
				break;
			}

			message += " The page cannot be loaded securely.";
			tv_message.setText(message);
			tv_yes.setText("OK");

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog.dismiss();
				}
			});
			tv_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog.dismiss();
				}
			});
			if (alertDialog != null && !alertDialog.isShowing())
				alertDialog.show();
		}
	}

}
