/*
 * Shows a list of resources for the current event, read from the local database with filters taken
 * from the fragment arguments, sorted by name and bound to a ResourceListAdapter. onCreateView
 * reads the arguments, wires the host activity's home button, the swipe-to-refresh layout and the
 * branding colours, then calls init for a first load from the database alone. A pull to refresh
 * goes through onRefresh and initdb: when the network is up, GetBookmarkTask runs and its
 * completion callback reloads the list through init. The fragment casts its activity to
 * MainHome_Activity for the current event, user, preferences and database handler, so it only
 * works inside that activity.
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ResourceListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the activity's home button and as the refresh listener for its
 * own swipe layout.
 */
@SuppressLint("InflateParams")
public class ResourceList_Fragment extends Fragment implements ChangeBrand,
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private DataBaseHandler dbHandler;
	private View v;
	private LayoutInflater li;
	private ArrayList<Resource> resrc_list;// resource_list
	private ImageView homebtn;
	private ListView lv_resrc;
	private SwipeRefreshLayout swipeLayout;
	TextView tv_title;
	private ListView lv_maps_list;
	private TextView txt_topHeading;
	public AppPreferences pref;
	private TextView tv_nodata;
	/**
	 * Filters passed to getAllResource; each keeps its empty default when its argument is missing,
	 * null or empty, except eventID, which onCreateView takes from the activity's current event.
	 */
	String eventID = "", entityTypeID = "", resourceName = "",
			categoryName = "", categoryId = "", categoryTitlecaption = "";
	String instanceID = "";
	public String instanceName = "";
	/**
	 * Stays false unless ISPRESENTATION is passed as true; when true the title reads
	 * "Presentations" and the flag narrows the database query.
	 */
	boolean isPresentation;
	private TextView tv_taplink, tv_webview;
	ResourceListAdapter rsAdapter;

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.resource_list, container, false);
		// The home button lives in the activity's layout, not this fragment's view, so the
		// fragment takes it over as listener each time its view is created.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		RelativeLayout rl_main_resource_list = (RelativeLayout) view
				.findViewById(R.id.rl_main_resource_list);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_resource_list);
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);

		}
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		System.out.println("ResourceList Fragment");
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Each string argument is copied only when present, non-null and non-empty, so an
			// empty value leaves the field at its default.
			if (bundle.containsKey("ENTITYID")
					&& bundle.getString("ENTITYID") != null
					&& bundle.getString("ENTITYID").length() > 0)
				entityTypeID = bundle.getString("ENTITYID");
			if (bundle.containsKey("RESOURCENAME")
					&& bundle.getString("RESOURCENAME") != null
					&& bundle.getString("RESOURCENAME").length() > 0)
				resourceName = bundle.getString("RESOURCENAME");
			if (bundle.containsKey("instanceID")
					&& bundle.getString("instanceID") != null
					&& bundle.getString("instanceID").length() > 0)
				instanceID = bundle.getString("instanceID");
			if (bundle.containsKey("instanceName")
					&& bundle.getString("instanceName") != null
					&& bundle.getString("instanceName").length() > 0)
				instanceName = bundle.getString("instanceName");
			if (bundle.containsKey("categoryName")
					&& bundle.getString("categoryName") != null
					&& bundle.getString("categoryName").length() > 0)
				categoryName = bundle.getString("categoryName");
			if (bundle.containsKey("categoryId")
					&& bundle.getString("categoryId") != null
					&& bundle.getString("categoryId").length() > 0)
				categoryId = bundle.getString("categoryId");
			// Only a true value is copied; false or a missing key keeps the default false.
			if (bundle.containsKey("ISPRESENTATION")
					&& bundle.getBoolean("ISPRESENTATION", false))
				isPresentation = bundle.getBoolean("ISPRESENTATION");
			if (bundle.containsKey("categoryTitlecaption")
					&& bundle.getString("categoryTitlecaption") != null
					&& bundle.getString("categoryTitlecaption").length() > 0)
				categoryTitlecaption = bundle.getString("categoryTitlecaption");
		}
		if (isPresentation) {
			tv_title.setText("Presentations");
		}
		dbHandler = DataBaseHandler.getInstance(getActivity());
		// The shared handler is opened just for this query and closed right after; init brackets
		// its query the same way.
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(27)));
		dbHandler.close();
		txt_topHeading.setText(categoryTitlecaption);
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);

		}
		lv_resrc.setVisibility(View.VISIBLE);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The first load reads only the local database; fresh data from the network comes only
		// through a pull to refresh.
		init();
			MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), " "+instanceName+" Resource List");
		branding(view);
		return view;
	}

	/**
	 * Offline it only reloads from the database. Online it sends the user ID, event ID and "1" to
	 * GetBookmarkTask, adding the stored access token only when a user with a non-blank ID is
	 * present, and reloads once the task completes. Any exception thrown here on the refresh path
	 * is caught by onRefresh, which then stops the spinner.
	 */
	public void initdb() {
		if (!UtilClass.isNetworkAvailable(getActivity())) {
			init();
		} else {
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			new GetBookmarkTask(getActivity(), accessToken,
					((MainHome_Activity) getActivity()).databaseHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
							// The task can finish after the fragment has left its activity;
							// isAdded keeps the spinner and init from touching views and the
							// database then.
							if (isAdded()) {
								if (swipeLayout.isRefreshing())
									swipeLayout.setRefreshing(false);
								init();
							}
						}
					}, false).execute(new String[] {
					((MainHome_Activity) getActivity()).util.user.userID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"1" });
		}
	}

	/**
	 * Rebuilds the list and a new adapter on each call. A null result shows the no-data text over
	 * an empty list, while an empty but non-null result shows neither the text nor any rows.
	 */
	private void init() {
		tv_nodata.setVisibility(View.GONE);
		dbHandler.open();
		resrc_list = dbHandler.getAllResource(eventID, resourceName,
				entityTypeID, instanceID, isPresentation, categoryId, "");
		dbHandler.close();
		if (resrc_list == null) {
			tv_nodata.setVisibility(View.VISIBLE);
			resrc_list = new ArrayList<Resource>();
		}
		if (resrc_list != null && !resrc_list.isEmpty())
			Collections.sort(resrc_list, new Comparator<Resource>() {
				@Override
				public int compare(Resource lhs, Resource rhs) {
					// Orders by resourceName ignoring case, so "apple" comes before "Banana".
					return lhs.resourceName.toUpperCase().compareToIgnoreCase(
							rhs.resourceName.toUpperCase());
				}
			});
		rsAdapter = new ResourceListAdapter(this,
				R.layout.row_resource, resrc_list);
		lv_resrc.setAdapter(rsAdapter);
		// With exactly one row, that row's view is built off-screen and clicked, so whatever click
		// handler the adapter gives it runs at once; a count of 0 or 2 just shows the list.
		if (resrc_list != null && !resrc_list.isEmpty()
				&& rsAdapter.getCount() == 1) {
			lv_resrc.getAdapter().getView(0, null, null).performClick();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home button calls the activity's toggle.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	/**
	 * Paints both this view's header and the activity's header with the event's top-bar colour,
	 * and the title's background with the event's font colour.
	 */
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	/**
	 * Whatever happens, the spinner is stopped: by the task callback after a completed refresh,
	 * here after an exception, or here after the no-network toast.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				initdb();
			} catch (Exception e) {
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

	/**
	 * Clears the support Fragment's private mChildFragmentManager field by reflection after
	 * detaching, so the library sees this instance as having no child fragment manager. If the
	 * field is missing or can't be set, the RuntimeException ends the detach with a crash.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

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
