/*
 * Shows an event's resources for one category as a sorted list read from the local database, with
 * pull-to-refresh. onCreateView copies the category and instance arguments into fields. It then
 * either fills the list straight from the database, when UtilClass.IS_SERVICE_BACKGROUND is set,
 * or calls init. When online, init runs GetBookmarkTask and fills the list in its completion
 * callback. populateList is the single place that queries, sorts and binds the rows; onRefresh
 * reruns init, and header colours come from the current event's branding.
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

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.EtcListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Etc_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private ImageView homebtn;
	private TextView txt_topHeading, tv_nodata;

	private ListView lv_resrc;
	private ArrayList<Resource> resrc_list;
	private EtcListAdapter rsAdapter;
	private LayoutInflater li;
	private View v;
	private TextView tv_title, tv_taplink, tv_webview;

	public AppPreferences pref;
	DataBaseHandler dbHandler;
	/**
	 * Filled from the fragment arguments in onCreateView; entityTypeID and instanceID then select
	 * which resources populateList loads.
	 */
	String eventID = "", entityTypeID = "", resourceName = "",
			categoryName = "", categoryTitlecaption = "", instanceID = "";
	private SwipeRefreshLayout swipeLayout;
	public String instanceName = "";

	boolean isPresentation;
	private EasyTracker easyTracker = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.etc_fragment, container,
				false);

		// The home button and heading belong to the activity's layout, not rootView, so this
		// fragment changes views that the activity and other fragments also show.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity()
				.findViewById(R.id.txt_topHeading);

		RelativeLayout rl_main_etc = (RelativeLayout) rootView
				.findViewById(R.id.rl_main_etc);
		((MainHome_Activity) getActivity()).setBackground(rl_main_etc);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_nodata = (TextView) rootView.findViewById(R.id.tv_nodata);

		lv_resrc = (ListView) rootView.findViewById(R.id.lv_maps_list);

		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// eventID is read once here; populateList queries with this copy.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// This caption is replaced further down by categoryTitlecaption, so the heading ends up
		// empty when that argument is missing.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(27)));
		dbHandler.close();

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Each argument is copied only when the key exists and holds a non-empty string; a
			// missing, null or empty value leaves the field at its empty default.
			if (bundle.containsKey("categoryId")
					&& bundle.getString("categoryId") != null
					&& bundle.getString("categoryId").length() > 0) {
				entityTypeID = bundle.getString("categoryId");
			}
			if (bundle.containsKey("categoryName")
					&& bundle.getString("categoryName") != null
					&& bundle.getString("categoryName").length() > 0) {
				categoryName = bundle.getString("categoryName");
			}
			if (bundle.containsKey("instanceID")
					&& bundle.getString("instanceID") != null
					&& bundle.getString("instanceID").length() > 0) {
				instanceID = bundle.getString("instanceID");
			}
			if (bundle.containsKey("instanceName")
					&& bundle.getString("instanceName") != null
					&& bundle.getString("instanceName").length() > 0) {
				instanceName = bundle.getString("instanceName");
			}

			if (bundle.containsKey("categoryTitlecaption")
					&& bundle.getString("categoryTitlecaption") != null
					&& bundle.getString("categoryTitlecaption").length() > 0) {
				categoryTitlecaption = bundle.getString("categoryTitlecaption");
			}
		}

		txt_topHeading.setText(categoryTitlecaption);

		// With the flag set, the list comes from the database with no network fetch; otherwise
		// init chooses between a bookmark fetch and a direct read.
		if(UtilClass.IS_SERVICE_BACKGROUND)
		{
			populateList();
		}
		else
		{
			// init's completion callback reads swipeLayout, which is assigned only further down in
			// this method.
			init();
		}

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Event ("+categoryName+") Resource List");


		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		branding(rootView);
		System.out.println("Etc Fragment");



		return rootView;
	}

	/**
	 * Online, it fetches the user's bookmarks for the current event and rebuilds the list once the
	 * task completes; offline, it rebuilds the list from the database at once. The online callback
	 * also stops the spinner started by onRefresh.
	 */
	public void init() {

		if (UtilClass.isNetworkAvailable(getActivity())) {

			String access=null;
			// An access token is loaded only for a signed-in user with a non-blank userID;
			// otherwise null is passed to the task.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
					.trim().length() > 0) {
				access = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}



			new GetBookmarkTask(getActivity(),access, ((MainHome_Activity)getActivity()).databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {

					// The task can finish after the fragment has been removed, so the spinner and
					// list are touched only while it is still added.
					if(isAdded()){

						if(swipeLayout.isRefreshing()){
							swipeLayout.setRefreshing(false);
						}
						populateList();
					}
				}
			}).execute(((MainHome_Activity) getActivity()).util.user != null
					? ((MainHome_Activity) getActivity()).util.user.userID : "",
					((MainHome_Activity) getActivity()).util.currentevents.eventID, "1");
		} else {
			populateList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Rebuilds the list: picks the query by entityTypeID, treats a null result as empty, shows the
	 * no-data text for zero rows, sorts, and binds a new adapter. The database is opened and
	 * closed around the queries, so callers need not hold it open.
	 */
	private void populateList() {

		dbHandler.open();

		// Whatever list is created or cleared here is then replaced by the query result, so the
		// adapter always receives the list the query returned.
		if (resrc_list == null) {
			resrc_list = new ArrayList<Resource>();
		} else {
			resrc_list.clear();
		}

		// equalsIgnoreCase means "localqrres" also selects the QR resource query.
		if (entityTypeID.equalsIgnoreCase("LOCALQRRES")) {
			// get the list of local qr resources
			resrc_list = dbHandler.getAllQrResource(eventID, entityTypeID);
		} else {
			resrc_list = dbHandler.getAllResourceNew(eventID, "", entityTypeID,
					instanceID);
		}

		dbHandler.close();

		tv_nodata.setVisibility(View.GONE);
		// A null result becomes an empty list, so the size check and the sort can run.
		if (resrc_list == null) {
			resrc_list = new ArrayList<Resource>();
		}
		if (resrc_list.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
		}

		// Names are uppercased and then compared ignoring case, so "beta", "Alpha", "ALPHA2" sort
		// as Alpha, ALPHA2, beta; every resourceName must be non-null or the sort throws.
		Collections.sort(resrc_list, new Comparator<Resource>() {
			public int compare(Resource o1, Resource o2) {
				return (o1.resourceName.toUpperCase())
						.compareToIgnoreCase(o2.resourceName.toUpperCase());
			}
		});
		rsAdapter = new EtcListAdapter(this, R.layout.row_resource, resrc_list);
		lv_resrc.setAdapter(rsAdapter);

		System.out.println("rsAdapter count: " + rsAdapter.getCount());

	}

	@Override
	public void onClick(View view) {
		// Only the home button is handled; it calls the activity's toggle().
		switch (view.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.include_header);
		rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		RelativeLayout rl1 = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		rl1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

	}

	@Override
	public void onRefresh() {

		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				init();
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
