/*
 * Shows the signed-in user's bookmarks for the current event as a list, with one row for each
 * category that has at least one bookmarked item and each row labelled with a database title and a
 * count. onCreateView wires up the views, the swipe-to-refresh and the row click handler, then
 * calls populateListView, which reads everything from the local database through the shared
 * DataBaseHandler. A pull to refresh either redraws from the database or, through init, first runs
 * GetBookmarkTask and redraws when its callback fires. Clicking a row compares its text with the
 * labels saved by the last populateListView and opens the matching detail fragment, either in a
 * tablet details pane or as a regular fragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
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

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MeListAdapter;
import ws.e2m.inerativa.asynctask.GetBookmarkTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Expects to be hosted by MainHome_Activity, because onCreateView casts getActivity() to it and
 * takes its util and databaseHandler. It handles clicks on the activity's home button, swipe
 * refreshes and branding through the interfaces it implements.
 */
public class Me_Interest_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private TextView tv_title;
	private ImageView homebtn;
	private MainHome_Activity activity;
	private DataBaseHandler databaseHandler;
	private TextView topHeading;
	private LayoutInflater li;
	/**
	 * Row labels handed to the adapter; populateListView replaces the whole list on every call.
	 */
	private ArrayList<String> me_list;
	private View v;
	private SwipeRefreshLayout swipeLayout;
	private UtilClass util;
	private ListView lv_me_list;
	private LinearLayout ll_no_result;
	boolean isDetailClick = false;
	private RelativeLayout bell_rell;
	private TextView tv_taplink;
	private TextView tv_webview;
	/**
	 * Each field holds the label last built for its category, for example "Agenda (3)" if getTitle
	 * returned "Agenda" and three items were found. The click handler matches row text against
	 * these fields, so a label has to be set in populateListView before its row appears. A blank
	 * value never matches because of the isNullOrBlank checks.
	 */
	private String bookmarkSchedule = "";
	private String bookmarkExhibitor = "";
	private String bookmarkSponsor = "";
	private String bookmarkSpeaker = "";
	private String bookmarkAttende = "";
	private String bookmarkLawFirm = "";
	private String bookmarkResource = "";
	public AppPreferences pref;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button, heading and bell belong to the activity's layout rather than this
		// fragment's view, so they are looked up through getActivity(). onClick toggles the
		// activity when the home button is pressed.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		activity = (MainHome_Activity) getActivity();
		databaseHandler = activity.databaseHandler;

		util = activity.util;
		pref = new AppPreferences(activity);
		// On tablets the fragment's own header is hidden but kept in the layout, because branding
		// still looks it up and colours it.
		if (util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}

		RelativeLayout rl_main_me_interest = (RelativeLayout) view
				.findViewById(R.id.rl_main_me_interest);
		activity.setBackground(rl_main_me_interest);

		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The database is opened only for the caption query and closed straight after.
		// populateListView opens and closes it again on its own, so each open here must stay
		// paired with a close.
		databaseHandler.open();
		topHeading.setText(databaseHandler.getHeaderCaptionforList(
				util.currentevents.eventID, String.valueOf(20)));
		databaseHandler.close();

		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("My Interests");

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				if (position > -1) {

					// The row item is cast to the label string that populateListView put in
					// me_list, and that string is what the branches below compare.
					String str = (String) lv_me_list.getAdapter().getItem(
							position);
					if (str != null) {

						isDetailClick = true;
						// The branches are checked in a fixed order, and only the first label that
						// matches, ignoring case, opens a fragment. Two categories whose titles
						// and counts give identical text would always open the first one. Text
						// that matches no label does nothing.
						if (!UtilClass.isNullOrBlank(bookmarkSchedule)
								&& str.equalsIgnoreCase(bookmarkSchedule)) {
							// Tablets show the detail in the details pane through
							// startTabletDetailsFragment, passing both flags as true. Phones
							// replace this fragment through startFragment. Every branch uses the
							// fragment's class name as its tag.
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new Me_Interest_Session_Fragment(),
										"Me_Interest_Session_Fragment", true,
										true);

							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new Me_Interest_Session_Fragment(),
										"Me_Interest_Session_Fragment");

							}

						} else if (!UtilClass.isNullOrBlank(bookmarkExhibitor)
								&& str.equalsIgnoreCase(bookmarkExhibitor)) {
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new Me_Interest_Exhibitor_Fragment(),
										"Me_Interest_Exhibitor_Fragment", true,
										true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new Me_Interest_Exhibitor_Fragment(),
										"Me_Interest_Exhibitor_Fragment");
							}

						} else if (!UtilClass.isNullOrBlank(bookmarkSponsor)
								&& str.equalsIgnoreCase(bookmarkSponsor)) {
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new Me_Interest_Sponsors_Fragment(),
										"Me_Interest_Sponsors_Fragment", true,
										true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new Me_Interest_Sponsors_Fragment(),
										"Me_Interest_Sponsors_Fragment");
							}

						} else if (!UtilClass.isNullOrBlank(bookmarkSpeaker)
								&& str.equalsIgnoreCase(bookmarkSpeaker)) {
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new Me_Interest_Speaker_Fragment(),
										"Me_Interest_Speaker_Fragment", true,
										true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new Me_Interest_Speaker_Fragment(),
										"Me_Interest_Speaker_Fragment");
							}

						} else if (!UtilClass.isNullOrBlank(bookmarkAttende)
								&& str.equalsIgnoreCase(bookmarkAttende)) {
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new Me_Interest_Attendee_Fragment(),
										"Me_Interest_Attendee_Fragment", true,
										true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new Me_Interest_Attendee_Fragment(),
										"Me_Interest_Attendee_Fragment");
							}
						} else if (!UtilClass.isNullOrBlank(bookmarkLawFirm)
								&& str.equalsIgnoreCase(bookmarkLawFirm)) {
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new Me_Interest_LawFirm_Fragment(),
										"Me_Interest_LawFirm_Fragment", true,
										true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new Me_Interest_LawFirm_Fragment(),
										"Me_Interest_LawFirm_Fragment");
							}
						} else if (!UtilClass.isNullOrBlank(bookmarkResource)
								&& str.equalsIgnoreCase(bookmarkResource)) {
							if (util.isTablet) {
								util.startTabletDetailsFragment(activity,
										new BookMarkResource_Fragment(),
										"BookMarkResource_Fragment", true,
										true);
							} else {
								util.startFragment(Me_Interest_Fragment.this,
										new BookMarkResource_Fragment(),
										"BookMarkResource_Fragment");
							}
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

		branding(view);

		// The first list comes from local data only. No server sync happens when the view is
		// created, only on a refresh that reaches init.
		populateListView();

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Bookmarks");

		return view;
	}

	/**
	 * Fetches bookmarks from the server and then redraws from the database. Without a network or a
	 * signed-in user it only redraws from local data. The token is looked up only when a user with a non-blank ID is
	 * present; otherwise it stays null.
	 */
	private void init() {
		if (UtilClass.isNetworkAvailable(getActivity()) && util.user != null) {
			String accessToken = null;
			if (util.user != null && util.user.userID.trim().length() > 0)
				accessToken = pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
								.name());
			// The task gets the user ID, the event ID and the string "1", and works on the shared
			// databaseHandler. completeTask is the only place the list is redrawn after a sync, so
			// the refresh spinner stays visible until it runs.
			new GetBookmarkTask(getActivity(), accessToken, databaseHandler,
					new ProcessTask() {

						@Override
						public void completeTask() {
							// The task can finish after the fragment has been removed. isAdded
							// keeps the callback away from the views and from the getActivity()
							// casts in populateListView once the fragment is detached.
							if (isAdded()) {
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								populateListView();
							}

						}
					}).execute(util.user.userID, util.currentevents.eventID,
					String.valueOf(1));
		} else {
			// Offline, or without a user, the spinner is stopped and the list is redrawn from
			// whatever the database already holds.
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
			populateListView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The bell is part of the activity's layout, so it is hidden whenever this fragment
		// pauses. onResume lets the activity set it again through setNotificationStatus.
		bell_rell.setVisibility(View.GONE);
	}

	void populateListView() {
		// The list is rebuilt from scratch. With no user or a blank user ID nothing is queried,
		// and the empty list makes the no-result panel show.
		me_list = new ArrayList<String>();
		if (util.user != null && util.user.userID.trim().length() > 0) {
			databaseHandler.open();

			// Get Session Bookmark
			String bookmarkStr = databaseHandler.getBookmarkByEntityID(
					util.currentevents.eventID, String.valueOf(2),
					util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				ArrayList<Session> sessionData = databaseHandler
						.getBookmarkSession(util.currentevents.eventID,
								util.user.userID, bookmarkStr);

				// A null result counts as empty, so no label is added; the null test on the next
				// condition is therefore always true.
				if (sessionData == null)
					sessionData = new ArrayList<Session>();

				if (sessionData != null && sessionData.size() > 0) {
					bookmarkSchedule = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(5))
							+ " ("
							+ sessionData.size()
							+ ")";
					me_list.add(bookmarkSchedule);
					// The items are needed only for their count, so the list is cleared once the
					// label is built.
					sessionData.clear();
				}
			}

			// -- Get Speaker Bookmark
			bookmarkStr = databaseHandler.getBookmarkByEntityID(
					util.currentevents.eventID, String.valueOf(3),
					util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				ArrayList<Speaker> speakerData = databaseHandler
						.getBookmarkSpeaker(util.currentevents.eventID,
								util.user.userID, bookmarkStr);
				if (speakerData == null)
					speakerData = new ArrayList<Speaker>();

				if (speakerData != null && speakerData.size() > 0) {
					bookmarkSpeaker = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(6))
							+ " ("
							+ speakerData.size()
							+ ")";
					me_list.add(bookmarkSpeaker);
					speakerData.clear();
				}
			}

			// - Get Attendee Bookmark
			bookmarkStr = databaseHandler.getBookmarkByEntityID(
					util.currentevents.eventID, String.valueOf(5),
					util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				ArrayList<Attendee> attendeeData = databaseHandler
						.getBookmarkAttendee(util.currentevents.eventID,
								util.user.userID, bookmarkStr);
				if (attendeeData == null)
					attendeeData = new ArrayList<Attendee>();

				if (attendeeData != null && attendeeData.size() > 0) {
					bookmarkAttende = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(12))
							+ " ("
							+ attendeeData.size()
							+ ")";
					me_list.add(bookmarkAttende);
					attendeeData.clear();
				}
			}

			// - Get Exhibitor Bookmark
			bookmarkStr = databaseHandler.getBookmarkByEntityID(
					util.currentevents.eventID, String.valueOf(7),
					util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				ArrayList<Exhibitor> exhibitorData = databaseHandler
						.getBookmarkExhibitor(util.currentevents.eventID,
								util.user.userID, bookmarkStr);
				if (exhibitorData == null)
					exhibitorData = new ArrayList<Exhibitor>();

				if (exhibitorData != null && exhibitorData.size() > 0) {
					bookmarkExhibitor = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(7))
							+ " ("
							+ exhibitorData.size()
							+ ")";
					me_list.add(bookmarkExhibitor);
					exhibitorData.clear();
				}
			}

			// -- Get Sponsor Bookmark
			bookmarkStr = databaseHandler.getBookmarkByEntityID(
					util.currentevents.eventID, String.valueOf(10),
					util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				ArrayList<Sponsor> sponsorData = databaseHandler
						.getBookmarkSponsor(util.currentevents.eventID,
								util.user.userID, bookmarkStr);
				if (sponsorData == null)
					sponsorData = new ArrayList<Sponsor>();

				if (sponsorData != null && sponsorData.size() > 0) {
					bookmarkSponsor = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(8))
							+ " ("
							+ sponsorData.size()
							+ ")";
					me_list.add(bookmarkSponsor);
					sponsorData.clear();
				}

			}

			// - Get LawFirm Bookmark
			bookmarkStr = databaseHandler.getBookmarkByEntityID(
					util.currentevents.eventID, String.valueOf(1025),
					util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				ArrayList<LawFirm> lawFirmData = databaseHandler
						.getBookmarkLawFirm(util.currentevents.eventID,
								util.user.userID, bookmarkStr);
				if (lawFirmData == null)
					lawFirmData = new ArrayList<LawFirm>();

				if (lawFirmData != null && lawFirmData.size() > 0) {
					bookmarkLawFirm = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(99))
							+ " ("
							+ lawFirmData.size()
							+ ")";
					me_list.add(bookmarkLawFirm);
					lawFirmData.clear();
				}
			}

			// - Get Resource Bookmark
			bookmarkStr = databaseHandler
					.getBookmarkByEntityID(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							String.valueOf(8),
							((MainHome_Activity) getActivity()).util.user.userID);
			if (!UtilClass.isNullOrBlank(bookmarkStr)) {
				// Unlike the other item queries, the resource query also takes the entity code as
				// its last argument. Its event and user IDs are read from the activity's util
				// instead of the util field.
				ArrayList<Resource> resourceData = databaseHandler
						.getBookmarkResource(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								((MainHome_Activity) getActivity()).util.user.userID,
								bookmarkStr, String.valueOf(8));
				if (resourceData == null)
					resourceData = new ArrayList<Resource>();

				if (resourceData != null && resourceData.size() > 0) {
					bookmarkResource = databaseHandler.getTitle(
							util.currentevents.eventID, String.valueOf(27))
							+ " ("
							+ resourceData.size()
							+ ")";
					me_list.add(bookmarkResource);
					resourceData.clear();
				}
			}

			// The close sits inside the user branch to match the open at its start; without a user
			// the database is never opened.
			databaseHandler.close();
		}
		// The adapter is replaced on every redraw instead of being updated, so each call builds a
		// new MeListAdapter over the new me_list.
		if (me_list.size() > 0) {
			lv_me_list
					.setAdapter(new MeListAdapter(getActivity(),
							R.layout.row_me_list, me_list));
			lv_me_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		} else {
			lv_me_list.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			activity.toggle();
			break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(util.currentevents.Branding.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(util.currentevents.Branding.getFont());
	}

	@Override
	public void onRefresh() {
		// An offline refresh only shows the no-network toast and stops the spinner; the list is
		// left as it was.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				// When IS_OPTIMIZED_SERVICE is set, the refresh only redraws from the database
				// without contacting the server. Otherwise init syncs first and stops the spinner
				// from its callback.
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
		try {
			// After detaching, the support Fragment's private mChildFragmentManager field is set
			// to null by reflection, so this instance keeps no reference to the old child manager.
			// If the field cannot be found or set, detaching throws a RuntimeException that wraps
			// the cause.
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
