/*
 * Lists the current event's floor maps from the local database in a ListView, with an empty-state
 * text when there are none. Several controls it drives (home and right buttons, top heading, bell
 * layout) live in the host activity's layout. onCreateView and onResume show or configure them,
 * and onPause hides them again. Pull-to-refresh either rereads the database or, through init, runs
 * RefreshFloorMapTask and repopulates when it completes. The right button opens the way-finder
 * form and stays visible only while the event's floormap_route_enabled setting is true.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MapsAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshFloorMapTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/*
 * Lists the floor maps of the current event.
 */
public class Maps_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private TextView tv_title, tv_nodata, tv_topheading, tv_taplink, tv_webview;
	private ListView lv_maps_list;
	private View v;
	private LayoutInflater li;
	private ArrayList<DynamicFloorMap> maps_list;
	private ImageView rightbtn;
	DataBaseHandler dbHandler;
	public AppPreferences pref;
	private ImageView homebtn;
	String eventID;
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout bell_rell;
	private EasyTracker easyTracker = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.maps_list, container, false);

		// These widgets are found through getActivity(), not the inflated view, because they
		// belong to the activity's layout.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		tv_topheading.setVisibility(View.VISIBLE);

		RelativeLayout rl_main_maps_list = (RelativeLayout) view.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_maps_list);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_maps_list = (ListView) view.findViewById(R.id.lv_maps_list);

		tv_nodata.setVisibility(View.GONE);
		lv_maps_list.setVisibility(View.VISIBLE);

		rightbtn = (ImageView) getActivity().findViewById(R.id.btn_right);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setImageResource(R.drawable.wayfinder);
		rightbtn.setOnClickListener(this);

		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		dbHandler = DataBaseHandler.getInstance(getActivity());
		// The heading text is read from the database for this event, with open and close around
		// the single query.
		dbHandler.open();
		tv_topheading
				.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(30)));
		dbHandler.close();

		// On tablets only the fragment's own header is hidden; the activity's header set up above
		// stays.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// eventID has to be assigned before populateListView, which queries by it.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		// The first fill reads only the database; a network refresh runs only from a swipe.
		populateListView();
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Start Floor Map");

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		branding(view);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Floor Map");
		return view;
	}

	private void init() {
		// The token is loaded only for a user with a non-blank userID; otherwise the task runs
		// with null.
		String accessToken = null;
		if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
			accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}

		// With a network, the list is repopulated in the task's callback after the refresh.
		// Without one, it is filled straight from the database.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			RefreshFloorMapTask task = new RefreshFloorMapTask(getActivity(), accessToken, dbHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					// isAdded keeps the callback from touching views once the fragment has left
					// its activity. The spinner is cleared before the list is rebuilt.
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						populateListView();
					}
				}
			}, false);
			task.execute(new Void[] { null, null, null });
		} else {
			populateListView();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Exceptions from starting or ending the Flurry session are printed and swallowed, so
			// analytics does not interrupt the lifecycle.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Each resume reapplies the notification state and layout, and onPause resets the layout
		// with 0 and hides the shared right and bell views.
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);

		// The way-finder button is shown only when the stored setting equals "true", ignoring
		// case, and is hidden for any other value. This runs on every resume and overrides the
		// VISIBLE set in onCreateView.
		if (((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("floormap_route_enabled"), eventID)
				.equalsIgnoreCase("true")) {
			rightbtn.setVisibility(View.VISIBLE);
		} else {
			rightbtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		rightbtn.setVisibility(View.GONE);
		bell_rell.setVisibility(View.GONE);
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

	private void populateListView() {
		// load the floor maps of the event from the database
		dbHandler.open();

		// A new adapter is built on each call, so every refresh replaces the rows with the current
		// database contents. An empty list shows tv_nodata instead of the ListView.
		maps_list = dbHandler.getDynamicFloorMap(eventID);
		dbHandler.close();
		if (!maps_list.isEmpty()) {
			tv_nodata.setVisibility(View.GONE);
			lv_maps_list.setVisibility(View.VISIBLE);
			MapsAdapter adapter = new MapsAdapter(this, R.layout.row_maps, maps_list);
			lv_maps_list.setAdapter(adapter);
		} else {
			tv_nodata.setVisibility(View.VISIBLE);
			lv_maps_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_right:
			// Opens the way-finder form through the util helper under the tag
			// WayFinderForm_Fragment1.
			WayFinderForm_Fragment1 wayFinderForn_Fragment = new WayFinderForm_Fragment1();
			((MainHome_Activity) getActivity()).util.startFragment(getActivity(), wayFinderForn_Fragment, "WayFinderForm_Fragment1", true);
			break;
		}
	}

	/**
	 * Both the fragment's header and the activity's header get the top-bar color, and so does the
	 * hidden tv_title.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onRefresh() {

		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				// With IS_OPTIMIZED_SERVICE set, a refresh skips the network and only rereads the
				// database, stopping the spinner first. Otherwise init starts the task, and its
				// callback stops the spinner.
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					populateListView();
				} else {
					init();
				}
			} catch (Exception e) {
				// If init throws, the spinner is stopped here so it does not keep spinning.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// An offline refresh shows a toast and stops the spinner without touching the list.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// clear the private child fragment manager via reflection
		try {
			// The field must exist under this exact private name; if it does not, detaching throws
			// a RuntimeException.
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
