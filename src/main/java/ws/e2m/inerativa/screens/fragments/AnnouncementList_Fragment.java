/*
 * Shows the current event's announcements as a newest-first list read from the local database,
 * with an optional server sync first. onCreateView deletes the event's notification rows and wires
 * the list, swipe refresh and header. It then either syncs through init, whose AnnouncementTask
 * callback ends in populateListView, or calls populateListView directly. A non-empty
 * ANNOUNCEMENTID argument is kept in newsInstanceID and opened in the detail fragment once the
 * list is loaded; isforPush makes this happen once per instance. Every method casts getActivity()
 * to MainHome_Activity and reads its util.currentevents, so the host must be that activity with a
 * current event set.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AnnouncementListAdapter;
import ws.e2m.inerativa.asynctask.AnnouncementTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class AnnouncementList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private ListView lv_announcement;
	private ImageView homebtn;
	private LinearLayout ll_no_result;
	private DataBaseHandler databaseHandler;
	private LayoutInflater li;
	private View v;
	private TextView txt_topHeading;
	public AppPreferences pref;
	/**
	 * Set when a detail fragment is opened, either by a tap or by the push path, so that a later
	 * onCreateView on this same instance reloads from the database instead of syncing again.
	 */
	boolean isDetailClick = false;

	private EasyTracker easyTracker = null;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * One-shot guard for the ANNOUNCEMENTID argument. populateListView clears it after the first
	 * attempt to open that announcement, whether or not the announcement is found.
	 */
	boolean isforPush = true;
	/**
	 * Announcement id taken from the arguments. Null or blank means there is no announcement to
	 * open on arrival.
	 */
	String newsInstanceID = null;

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
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(15)));
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		RelativeLayout rl_main_announcement_list = (RelativeLayout) view.findViewById(R.id.rl_main_announcement_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_announcement_list);

		view.findViewById(R.id.tv_announcement_heading).setVisibility(View.GONE);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.announcement_heading));
		lv_announcement = (ListView) view.findViewById(R.id.lv_announcement);
		// clear this event's pending notifications for the current user
		String sql = "DELETE FROM Notification WHERE EventId=" + DatabaseUtils.sqlEscapeString(String.valueOf(((MainHome_Activity) getActivity()).util.currentevents.eventID)) + " AND UserID=" + DatabaseUtils.sqlEscapeString(String.valueOf(UtilClass.getInstance(false).user.userID));
		// sqlEscapeString wraps each id in single quotes and doubles any inner quote, so both
		// columns are compared against string literals.
		databaseHandler.ExecuteRequest(sql);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		Bundle bundle = this.getArguments();
		// The id is kept only if the key is present and its value is non-null and non-empty.
		if (bundle != null && bundle.containsKey("ANNOUNCEMENTID") && bundle.getString("ANNOUNCEMENTID") != null && bundle.getString("ANNOUNCEMENTID").length() > 0) {

			newsInstanceID = bundle.getString("ANNOUNCEMENTID");

		}

		// open the detail screen for the clicked item
		lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					// The item is read back from the adapter, so the tapped row maps onto the
					// sorted list that populateListView installed.
					Announcement announcement = (Announcement) lv_announcement.getAdapter().getItem(position);
					if (announcement != null) {
						isDetailClick = true;
						Bundle bndl = new Bundle();
						bndl.putString("ANNOUNCEMENTID", announcement.instanceId);
						// setting Fragment...
						Fragment fragment = new AnnouncementDetail_Fragment();
						fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(AnnouncementList_Fragment.this, fragment, "AnnouncementDetail_Fragment");
					}
				}
			}
		});

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The four holo colors cycle in the refresh spinner.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		branding(view);

		// Order matters here. A return from a detail screen wins over a pending id, so the list is
		// not synced again. Only a fresh instance with an id and isforPush still true goes through
		// init and the network.
		if (isDetailClick) {
			isDetailClick = false;
			populateListView();
		} else if (!UtilClass.isNullOrBlank(newsInstanceID) && isforPush) {
			init();
		} else
			populateListView();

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
		try {
			FlurryAgent.onEndSession(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the screen view, then, if online, reads the NEWS last-update stamp for the event
	 * (default "0") and hands it to AnnouncementTask as the fourth string argument. Offline, it
	 * only reloads local data.
	 */
	private void init() {

		warpFlurryAndGoogleCalls();

		if (UtilClass.isNetworkAvailable(getActivity())) {
			((MainHome_Activity) getActivity()).databaseHandler.open();
			String lastUpdate = ((MainHome_Activity) getActivity()).databaseHandler.getLastUpdateTime("NEWS", ((MainHome_Activity) getActivity()).util.currentevents.eventID, "0");
			((MainHome_Activity) getActivity()).databaseHandler.close();
			new AnnouncementTask((MainHome_Activity) getActivity(), ((MainHome_Activity) getActivity()).databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					// The task can finish after the fragment is detached. At that point
					// getActivity() is null and the casts in populateListView would fail, so the
					// callback stops here.
					if (!isAdded()) {
						return;
					}
					// Stops a spinner started by onRefresh, because a refresh that goes through
					// init ends here.
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);

					}

					populateListView();
				}
			}, false).execute("4", ((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.currentevents.eventID, lastUpdate);
		} else {
			populateListView();
		}
	}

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

	/**
	 * Works only when a user with a non-blank userID is set. It loads the event's announcements
	 * for that user, sorts them, installs a new adapter, handles a pending announcement id and
	 * switches between the list and the no-result view. The finally block closes the database
	 * handler on every path.
	 */
	private void populateListView() {
		ArrayList<Announcement> announcements = null;

		try {
			if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
				((MainHome_Activity) getActivity()).databaseHandler.open();
				announcements = ((MainHome_Activity) getActivity()).databaseHandler.getAllAnnouncement(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);
				if (announcements != null && !announcements.isEmpty())
					Collections.sort(announcements, new Comparator<Announcement>() {
						@Override
						public int compare(Announcement lhs, Announcement rhs) {
							int result = 0;
							// Sorts newest first. "yyyy-MM-dd hh:mm a" is a 12-hour clock with an
							// AM/PM marker, parsed in English whatever the device locale, so
							// "10:30 PM" sorts above "11:00 AM" on the same day. Items that lack
							// a date or time or fail to parse sort after the dated ones.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", new Locale("en"));
							Date d1 = null;
							Date d2 = null;
							try {
								if (lhs != null && lhs.date != null && lhs.date.trim().length() > 0 && lhs.time != null && lhs.time.trim().length() > 0) {
									d1 = sdf.parse(lhs.date + " " + lhs.time);
								}
							} catch (Exception e) {
							}
							try {
								if (rhs != null && rhs.date != null && rhs.date.trim().length() > 0 && rhs.time != null && rhs.time.trim().length() > 0) {
									d2 = sdf.parse(rhs.date + " " + rhs.time);
								}
							} catch (Exception e) {
							}
							// Example: lhs dated 2024-05-01 09:00 AM and rhs undated gives -1, so
							// lhs comes first. When neither item has a date the result is 0, and
							// because Collections.sort is stable such items keep their database
							// order.
							if (d1 != null && d2 != null)
								result = (d2.compareTo(d1));
							else if (d1 != null)
								result = -1;
							else if (d2 != null)
								result = 1;
							return result;
						}
					});
				// The adapter always gets a non-null list, even an empty one.
				if (announcements == null)
					announcements = new ArrayList<Announcement>();
				lv_announcement.setAdapter(new AnnouncementListAdapter(this, android.R.layout.simple_list_item_1, announcements));

				// The detail fragment opens through the four-argument startFragment, with true as
				// the last argument, unlike a tap, which uses the three-argument form.
				if (newsInstanceID != null && isforPush) { // for push
															// notification
															// click
					isDetailClick = true;
					isforPush = false;
					Bundle bndl = new Bundle();
					bndl.putString("ANNOUNCEMENTID", newsInstanceID);
					// setting Fragment...
					Fragment fragment = new AnnouncementDetail_Fragment();

					fragment.setArguments(bndl);

					// The id must match an instanceId in the list just loaded. Otherwise the user
					// sees a toast and no detail screen opens.
					if (isAnnouncementExists(announcements, newsInstanceID)) { // push
																				// id
																				// from
																				// notification
						((MainHome_Activity) getActivity()).util.startFragment(AnnouncementList_Fragment.this, fragment, "AnnouncementDetail_Fragment", true);

					} else {
						Toast.makeText(getActivity(), R.string.announcement_details_not_availiable, Toast.LENGTH_SHORT).show();
					}
					// Cleared so that later reloads, such as a swipe refresh, don't reopen the
					// announcement.
					newsInstanceID = null;
				}

				if (announcements != null && announcements.size() > 0) {

					lv_announcement.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
				} else {

					lv_announcement.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}
		} catch (SQLException e) {

		} finally {
			((MainHome_Activity) getActivity()).databaseHandler.close();
		}
	}

	/**
	 * Case-insensitive match on instanceId, so "AB12" matches "ab12". An empty list or a null id
	 * returns false, and null entries are skipped.
	 */
	private boolean isAnnouncementExists(ArrayList<Announcement> announcements, String newsId2) {

		if (announcements.size() != 0) {
			if (newsId2 != null) {
				for (Announcement mAnnouncement : announcements) {
					if (mAnnouncement != null && mAnnouncement.instanceId.equalsIgnoreCase(newsId2))
						return true;
				}
			}

		}
		return false;

	}

	@Override
	public void onResume() {
		// Hides the activity's bell container each time the list resumes.
		super.onResume();
		((RelativeLayout) getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
	}

	private void warpFlurryAndGoogleCalls() {

		// Sets the tracker's screen name to the current event name followed by ": Alerts", then
		// sends an app view hit with that name.
		MyApplication.getGaTracker().set("&cd", ((UtilClass.CURRENT_EVENT_NAME_GA)) + ": " + "Alerts");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		// Flurry gets the event's own name, which can differ from the CURRENT_EVENT_NAME_GA value
		// used for Google Analytics.
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Announcement List");

	}

	@Override
	public void onClick(View v) {

		// Only the activity's home button is handled, and it calls the activity's toggle().
		switch (v.getId()) {

			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
			break;

		}

	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onRefresh() {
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

}
