/*
 * Shows the current event's announcements for the signed-in user, newest first, reading them from
 * the local database and refreshing them from the network through AnnouncementTask. onCreateView
 * wires the views and clears the event's stored notifications. It then either lists local data or,
 * when an announcement ID arrived in the arguments and has not yet been handled, calls init() to
 * sync first. Both init() and onRefresh() end in populateListView(), which sorts the list, binds
 * the adapter, toggles the empty state and opens the pushed announcement's detail at most once.
 * The isDetailClick and isforPush flags are instance fields, so they keep their values across
 * repeated onCreateView calls on the same instance.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AnnouncementListAdapter;
import ws.e2m.main.asynctask.AnnouncementTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * This Fragment shows the list of the news
 *
 */
public class AnnouncementList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {
	private ImageView homebtn;
	private LinearLayout ll_no_result;
	private TextView txt_topHeading;
	private ListView lv_announcement;
	private View v;
	private LayoutInflater li;
	public AppPreferences pref;
	private DataBaseHandler databaseHandler;
	/**
	 * Set just before the detail screen is opened, so that the next onCreateView on this instance
	 * only reloads local data instead of syncing or reopening the pushed announcement.
	 */
	boolean isDetailClick = false;
	private EasyTracker easyTracker = null;
	/**
	 * Starts true and is cleared once the pushed announcement has been handled, so a later sync or
	 * refresh never opens the detail again.
	 */
	boolean isforPush = true;
	/**
	 * Announcement ID taken from the "ANNOUNCEMENTID" argument; null means no announcement was
	 * pushed, and populateListView resets it to null after using it.
	 */
	String newsInstanceID = null;
	private SwipeRefreshLayout swipeLayout;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.announcement_list_screen, container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;

		// Setting the header from the caption stored for the current event
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(15)));

		/* Only used to show the no result screen if no announcements are found. */
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		/** set look and feel of the screen */
		RelativeLayout rl_main_announcement_list = (RelativeLayout) view.findViewById(R.id.rl_main_announcement_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_announcement_list);
		view.findViewById(R.id.tv_announcement_heading).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.announcement_heading));
		/* Initialize the List View */
		lv_announcement = (ListView) view.findViewById(R.id.lv_announcement);
		// Each opening of the list removes the Notification rows for this event and user;
		// sqlEscapeString quotes both IDs, so they are compared as SQL string literals.
		String deleteQuery = "DELETE FROM Notification WHERE EventId="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(((MainHome_Activity) getActivity()).util.currentevents.eventID))
				+ " AND UserID=" + DatabaseUtils.sqlEscapeString(String.valueOf(UtilClass.getInstance(false).user.userID));
		databaseHandler.ExecuteRequest(deleteQuery);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Only a present, non-null, non-empty ID is kept; otherwise newsInstanceID stays null
			// and the screen just lists local data.
			if (bundle.containsKey("ANNOUNCEMENTID") && bundle.getString("ANNOUNCEMENTID") != null
					&& bundle.getString("ANNOUNCEMENTID").length() > 0) {
				newsInstanceID = bundle.getString("ANNOUNCEMENTID");
			}
		}
		lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// The clicked row's Announcement is passed to the detail screen by its instanceId
				// under the same "ANNOUNCEMENTID" key this fragment reads from its own arguments.
				if (position > -1) {
					Announcement mAnnouncement = (Announcement) lv_announcement.getAdapter().getItem(position);
					if (mAnnouncement != null) {
						isDetailClick = true;
						Bundle bndl = new Bundle();
						bndl.putString("ANNOUNCEMENTID", mAnnouncement.instanceId);
						AnnouncementDetail_Fragment announcementDetail_Fragment = new AnnouncementDetail_Fragment();
						announcementDetail_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(AnnouncementList_Fragment.this,
								announcementDetail_Fragment, "AnnouncementDetail_Fragment");
					}
				}
			}
		});
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(AnnouncementList_Fragment.this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		branding(view);
		// Three paths: returning from a detail screen reloads local data, a missing or already
		// handled push ID also reloads local data, and only an unhandled push ID triggers a
		// network sync through init().
		if (isDetailClick) {
			isDetailClick = false;
			populateListView();
		} else if (UtilClass.isNullOrBlank(newsInstanceID) || !isforPush) {
			populateListView();
		} else {
			init();
		}

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Paired with onEndSession in onStop; any exception from the analytics call is printed
			// and ignored so the screen still starts.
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
	}

	/**
	 * Records the screen view for analytics, then syncs when a network is available. The
	 * database's last update time for "NEWS" and this event (default "0") goes to
	 * AnnouncementTask, and the list is filled only after the task finishes; offline it falls back
	 * to local data at once.
	 */
	private void init() {
		// ga tracking details
		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + ": Alerts");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Announcement List");
		if (UtilClass.isNetworkAvailable(getActivity())) {
			((MainHome_Activity) getActivity()).databaseHandler.open();
			String lastUpdateTiime =((MainHome_Activity) getActivity()).databaseHandler.getLastUpdateTime("NEWS",
					((MainHome_Activity) getActivity()).util.currentevents.eventID, "0");
			((MainHome_Activity) getActivity()).databaseHandler.close();
			AnnouncementTask at = new AnnouncementTask((MainHome_Activity) getActivity(),
					((MainHome_Activity) getActivity()).databaseHandler, new ProcessTask() {

						@Override
						public void completeTask() {
							// The task can finish after the fragment has been detached, so the
							// spinner and list are touched only while the fragment is still added.
							if (AnnouncementList_Fragment.this.isAdded()) {
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								populateListView();
							}

						}
					}, false);
			at.execute("4", ((MainHome_Activity) getActivity()).util.currentevents.eventID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID, lastUpdateTiime);
		} else {
			// Populate local data
			populateListView();

		}

	}

	/**
	 * Does nothing unless a user with a non-blank userID is set. An SQLException ends the method
	 * without updating the list, and the finally block closes the database handler on every path.
	 */
	private void populateListView() {
		try {
			if (((MainHome_Activity) getActivity()).util.user != null
					&& !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
				// Showing the locally available data
				((MainHome_Activity) getActivity()).databaseHandler.open();
				ArrayList<Announcement> aAnnouncements = ((MainHome_Activity) getActivity()).databaseHandler.getAllAnnouncement(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						((MainHome_Activity) getActivity()).util.user.userID);
				if (aAnnouncements != null && !aAnnouncements.isEmpty()) {
					// Newest announcements first
					Collections.sort(aAnnouncements, new Comparator<Announcement>() {

						@Override
						public int compare(Announcement lhs, Announcement rhs) {
							Date o1Date = parseAnnouncementDate(lhs);
							Date o2Date = parseAnnouncementDate(rhs);
							// Entries without a readable date and time sort last.
							if (o1Date == null || o2Date == null) {
								// A readable date sorts ahead of an unreadable one, and two
								// unreadable dates compare equal. Otherwise the comparison is
								// reversed for newest first: on the same day, 09:30 PM (21:30)
								// sorts above 10:00 AM.
								return o1Date == null ? (o2Date == null ? 0 : 1) : -1;
							}
							return o2Date.compareTo(o1Date);
						}
					});
				}
				// A null result from the database becomes an empty list, so the adapter and the
				// empty-state check below always get a list.
				if (aAnnouncements == null) {
					aAnnouncements = new ArrayList<Announcement>();
				}

				lv_announcement.setAdapter(new AnnouncementListAdapter(this, android.R.layout.simple_list_item_1,
						aAnnouncements));
				// The pushed announcement is handled only on the first load after it arrives. The
				// flags are set before navigating so that coming back from the detail screen only
				// reloads the list, and a push ID missing from the local data shows a toast
				// instead.
				if (newsInstanceID != null && isforPush) {
					isDetailClick = true;
					isforPush = false;
					Bundle bndl = new Bundle();
					bndl.putString("ANNOUNCEMENTID", newsInstanceID);
					AnnouncementDetail_Fragment announcementDetail_Fragment = new AnnouncementDetail_Fragment();
					announcementDetail_Fragment.setArguments(bndl);
					 
					if (isAnnouncementExists(aAnnouncements, newsInstanceID)) {
						((MainHome_Activity) getActivity()).util.startFragment(AnnouncementList_Fragment.this,
								announcementDetail_Fragment, "AnnouncementDetail_Fragment", true);
					} else {
						Toast.makeText(getActivity(), R.string.announcement_details_not_availiable,
								Toast.LENGTH_SHORT).show();
					}
					newsInstanceID = null;
				}
				// An empty list hides the ListView and shows the no-result layout; any entries
				// reverse that.
				if (aAnnouncements != null && aAnnouncements.size() > 0) {
					lv_announcement.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
				} else {
					lv_announcement.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}

			}

		} catch (SQLException e) {
			return;
		} finally {
			((MainHome_Activity) getActivity()).databaseHandler.close();
		}
	}

	/**
	 * Date and time are joined with a space and read as a 12-hour clock with an AM/PM marker. The
	 * English locale lets the marker parse whatever the device language. Blank or unreadable
	 * values give null.
	 */
	private static Date parseAnnouncementDate(Announcement a) {
		// A null announcement, or a null or whitespace-only date or time, yields null without
		// trying to parse.
		if (a == null || a.date == null || a.date.trim().length() == 0 || a.time == null
				|| a.time.trim().length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd hh:mm a", new Locale("en")).parse(a.date + " " + a.time);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Matches instanceId ignoring case, for example "ABC12" against "abc12"; an empty list or a
	 * null ID gives false without looping.
	 */
	private boolean isAnnouncementExists(ArrayList<Announcement> aAnnouncements, String newsInstanceID) {
		boolean isAnnouncementExists = false;
		if (aAnnouncements.size() != 0 && newsInstanceID != null) {

			for (Announcement mAnnouncement : aAnnouncements) {
				if (mAnnouncement != null) {
					if (mAnnouncement.instanceId.equalsIgnoreCase(newsInstanceID)) {
						isAnnouncementExists = true;
						break;
					}
				}
			}
		}
		return isAnnouncementExists;
	}

	/**
	 * The activity's bell_rell view is hidden each time this screen resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((RelativeLayout) getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
	}

	/* Handling onClicks */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home button lives in the activity's layout; tapping it calls the activity's
		// toggle().
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}

	}

	/**
	 * The top-bar color goes on both the header inside this fragment and the activity's header,
	 * and the font color fills the title container's background.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		// Offline, a toast is shown and the spinner is stopped. With IS_OPTIMIZED_SERVICE set,
		// only the local data is reloaded; otherwise init() syncs and its callback stops the
		// spinner. Any exception on the way also stops the spinner.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					populateListView();
				} else {
					init();
				}
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
	 * after detaching; if the field is missing or can't be written, a RuntimeException is thrown.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
