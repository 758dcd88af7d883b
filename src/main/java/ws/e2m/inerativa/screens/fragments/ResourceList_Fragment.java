/*
 * Shows the current event's resources, read from the local database, filtered by values from the
 * fragment arguments and sorted by name. Pull-to-refresh checks connectivity and then runs initdb,
 * which downloads in the background and reloads the list when the task completes. Offline, the
 * list reloads straight from the database. The fragment relies on its hosting MainHome_Activity
 * for the current event, user, preferences, database handler and shared header views, so it only
 * works inside that activity. When exactly one resource is found, its row is clicked
 * automatically.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ResourceListAdapter;
import ws.e2m.inerativa.asynctask.GetBookmarkTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class ResourceList_Fragment extends Fragment implements ChangeBrand, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private ImageView 				homebtn;

	TextView 						tv_title;
	private TextView 				tv_nodata,tv_taplink, tv_webview,txt_topHeading;
	private ListView 				lv_resrc,lv_maps_list;
	private LayoutInflater 			li;
	private View 					v;
	private ArrayList<Resource> 	resrc_list;
	private DataBaseHandler 		dbHandler;
	private SwipeRefreshLayout 		swipeLayout;
	boolean 						isPresentation;
	/**
	 * These filters start as empty strings. An argument that is missing or blank leaves its filter
	 * empty, and it is still passed to getAllResource.
	 */
	String 							eventID="",entityTypeID = "", resourceName = "",categoryName="",categoryId="",categoryTitlecaption="",instanceID="";
	public String 					instanceName = "";
	public AppPreferences 			pref;
	ResourceListAdapter rsAdapter;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.resource_list, container, false);
		// The home button belongs to the activity's layout, not this fragment's view. Its click
		// toggles the activity through onClick.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		RelativeLayout rl_main_resource_list = (RelativeLayout) view.findViewById(R.id.rl_main_resource_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_resource_list);

		// On tablets only this fragment's own header is hidden. The activity's header stays
		// visible and is still coloured by branding.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);

		}

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_title = (TextView) view.findViewById(R.id.tv_title); 
		tv_title.setVisibility(View.GONE);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);

		System.out.println("ResourceList Fragment");

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Each string argument replaces its default only when the key is present and its value
			// is non-null and non-empty.
			if (bundle.containsKey("ENTITYID")&& bundle.getString("ENTITYID") != null && bundle.getString("ENTITYID").length() > 0) {
				entityTypeID = bundle.getString("ENTITYID");
			}
			if (bundle.containsKey("RESOURCENAME")&& bundle.getString("RESOURCENAME") != null && bundle.getString("RESOURCENAME").length() > 0) {
				resourceName = bundle.getString("RESOURCENAME");
			}

			if (bundle.containsKey("instanceID")&& bundle.getString("instanceID") != null && bundle.getString("instanceID").length() > 0) {
				instanceID = bundle.getString("instanceID");
			}
			
			if (bundle.containsKey("instanceName")&& bundle.getString("instanceName") != null && bundle.getString("instanceName").length() > 0) {
				instanceName = bundle.getString("instanceName");
			}


			if (bundle.containsKey("categoryName")&& bundle.getString("categoryName") != null && bundle.getString("categoryName").length() > 0) {
				categoryName = bundle.getString("categoryName");
			}
			
			if (bundle.containsKey("categoryId")&& bundle.getString("categoryId") != null && bundle.getString("categoryId").length() > 0) {
				categoryId = bundle.getString("categoryId");
			}
			
			// The flag is copied only when it is true, so a missing or false value leaves
			// isPresentation false.
			if (bundle.containsKey("ISPRESENTATION") && bundle.getBoolean("ISPRESENTATION",false)) {
				isPresentation = bundle.getBoolean("ISPRESENTATION");
			}
			if (bundle.containsKey("categoryTitlecaption")&& bundle.getString("categoryTitlecaption") != null && bundle.getString("categoryTitlecaption").length() > 0) {
				categoryTitlecaption = bundle.getString("categoryTitlecaption");
			}
		}

		if (isPresentation) {
			tv_title.setText("Presentations");
		}
		
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(27)));
		dbHandler.close();  
		// This replaces the caption just read from the database, so the heading shows
		// categoryTitlecaption, or nothing when that argument was absent.
		txt_topHeading.setText(categoryTitlecaption);
		if (((MainHome_Activity) getActivity()).util.isTablet) { 
			
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);

		}

		lv_resrc.setVisibility(View.VISIBLE);
		// FOOTER
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		
		// eventID must be set before init runs, because init queries the database with it.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The refresh spinner cycles through these four colours while refreshing.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// The first load reads the local database only and makes no network request.
		init();

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), " "+ instanceName+" Resource List");
		branding(view);
		return view;
	}

	/**
	 * When online, downloads bookmarks and reloads the list when the task completes. The access
	 * token is sent only when the user has a non-blank ID. When offline or with no logged-in user,
	 * it just reloads from the local database.
	 */
	public void initdb() {
		
		if (UtilClass.isNetworkAvailable(getActivity()) && ((MainHome_Activity) getActivity()).util.user != null) {
			
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			}
			
			GetBookmarkTask downloadFeedMap = new GetBookmarkTask(getActivity(), accessToken,((MainHome_Activity) getActivity()).databaseHandler, new ProcessTask() {

				@Override
				public void completeTask()
				{
					// The download can finish after the fragment has left its activity. Reloading
					// only while it is added keeps init away from a detached fragment.
					if(isAdded()){
						if(swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						init();
					}
				}
			},false);
			// Passes the user ID, the current event ID and a fixed third argument, in that order.
			// The user is known to be non-null here because of the check above.
			downloadFeedMap.execute(new String[] { ((MainHome_Activity) getActivity()).util.user.userID,((MainHome_Activity) getActivity()).util.currentevents.eventID,"1" });
		} else {
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
			init();
		}
	}

	/**
	 * Reloads the list from the database, sorts it by name, binds a new adapter and auto-clicks a
	 * single result. A null result shows the no-data text and binds an empty list. An empty
	 * non-null result binds nothing and leaves the no-data text hidden.
	 */
	private void init() {
		tv_nodata.setVisibility(View.GONE);
		dbHandler.open();
		resrc_list = dbHandler.getAllResource(eventID, resourceName,entityTypeID, instanceID, isPresentation, categoryId,"");
		dbHandler.close();
		if (resrc_list == null) {
			tv_nodata.setVisibility(View.VISIBLE);
			resrc_list = new ArrayList<Resource>();
		}
		if (resrc_list != null && !resrc_list.isEmpty()) {
			Collections.sort(resrc_list, new Comparator<Resource>() {
				@Override
				public int compare(Resource one, Resource other) {
					// Both names are upper-cased and then compared ignoring case, so "apple" sorts
					// before "Banana" even though 'B' comes before 'a' in plain String order.
					return one.resourceName.toUpperCase().compareToIgnoreCase(other.resourceName.toUpperCase());
				}
			});
		}

		
		// A new adapter is built on every call, so each refresh replaces the whole list rather
		// than updating rows.
		rsAdapter = new ResourceListAdapter(this, R.layout.row_resource, resrc_list);
		lv_resrc.setAdapter(rsAdapter);

		if (resrc_list != null && !resrc_list.isEmpty() && rsAdapter.getCount() == 1) {
			// getView builds a fresh row for position 0, and performClick runs the click listener
			// the adapter set on it. The single resource therefore behaves as if the user had
			// tapped it.
			lv_resrc.getAdapter().getView(0, null, null).performClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}

	}

	@Override
	public void branding(View viewV) {

		RelativeLayout headerView = (RelativeLayout) viewV.findViewById(R.id.include_header);
		headerView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout headerV = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		headerV.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		TextView tvTitle = (TextView) viewV.findViewById(R.id.tv_title);
		tvTitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onRefresh() {

		// initdb checks the network again and also requires a logged-in user, but this outer check
		// is what shows the no-network message.
		if (UtilClass.isNetworkAvailable(getActivity()))
		{
			try {
				initdb();
			} catch (Exception e) {
				// If initdb throws, the spinner is stopped here so it does not keep turning with
				// no task running.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}

		} else 
		{
			// Offline, the list is not reloaded. The user gets a toast and the spinner is stopped.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to clear the support Fragment's private child-manager field, so the
			// next attach creates a new child manager. If that field name does not exist in the
			// support library in use, the RuntimeException ends the app.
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
