/*
 * Brings the signed-in user's bookmarks up to date from the server when a network is available,
 * then reads the bookmarked resources for the current event from the local database into the list.
 * Without a network or a user, it only reads the local data. onCreateView starts the first load,
 * and pull-to-refresh repeats it through init. The screen is also reported to MyApplication's
 * screen tracking and to Flurry, whose session is opened in onStart and closed in onStop.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import ws.e2m.main.adapters.BookMarkResourceListAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Shows the resources the user has bookmarked for the current event.
 */
public class BookMarkResource_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeLayout;
	private TextView txt_topHeading, tv_title, tv_taplink, tv_webview,tv_nodata;
	private ImageView homebtn;
	private View v;
	private ListView lv_resrc;
	private ArrayList<Resource> resourceData;
	private LayoutInflater li;
	private BookMarkResourceListAdapter rsAdapter;
		String eventID = "", entityTypeID = "",resourceName="" ,categoryName="",instanceID="";
	boolean isPresentation;
	private EasyTracker easyTracker = null;
	DataBaseHandler dbHandler;
	public AppPreferences pref;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.etc_fragment, container, false);
		// The home button and heading are the activity's views, so this screen shares the
		// activity's header.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_main_etc = (RelativeLayout) view
				.findViewById(R.id.rl_main_etc);
		((MainHome_Activity) getActivity()).setBackground(rl_main_etc);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

		lv_resrc = (ListView) view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity());
		// The footer view is inflated and its text views are looked up, but the view is not
		// attached to the list here.
		v = li.inflate(R.layout.footer, null);
		
		
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		eventID = ( (MainHome_Activity)getActivity()).util.currentevents.eventID;
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();


		txt_topHeading.setText("Bookmarked Resources");

		dbHandler.close();
		
		// init runs while swipeLayout is still null because it is assigned below, which is why
		// init's offline branch checks for null. When IS_SERVICE_BACKGROUND is set, the server
		// fetch is skipped and local data is shown directly.
		if (!UtilClass.IS_SERVICE_BACKGROUND)
			init();
		else
			populateList();

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Bookmarked Resources");
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName + ":Bookmarked Resources");
		
		/* For swipe to refresh functionality. */
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		branding(view);
		return view;
	}

	


	@Override
	public void onStart() {
		super.onStart();
		try {
			FragmentActivity activity = getActivity();
			UtilClass util = ((MainHome_Activity) getActivity()).util;
			// Flurry failures are only printed, so analytics errors never stop the screen from
			// starting or stopping.
			FlurryAgent.onStartSession(activity, UtilClass.FLURY_API_KEY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void init() {
		
		if(UtilClass.isNetworkAvailable(getActivity()) && ((MainHome_Activity)getActivity()).util.user!=null){
			String accessToken=null;
			// The access token is loaded only for a user with a non-blank ID; otherwise the task
			// receives null.
			if(((MainHome_Activity)getActivity()).util.user!=null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			accessToken=((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());	
			}
		 GetBookmarkTask getBookmarkTask =new GetBookmarkTask(getActivity(),accessToken, ((MainHome_Activity)getActivity()).databaseHandler, new ProcessTask() {
			
			@Override
			public void completeTask() {
				// The task completes asynchronously; isAdded keeps the callback from touching
				// views after the fragment has been detached.
				if (isAdded()) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					populateList();
				}
			}
		});
		 // The task receives the user ID, the event ID and the string "1"; the list is repopulated
		 // only in the callback, after the task finishes.
		 getBookmarkTask.execute(((MainHome_Activity)getActivity()).util.user.userID,((MainHome_Activity)getActivity()).util.currentevents.eventID,"1");
		}else{
			// Offline or without a logged-in user, the list is filled from local data without a fetch.
			if (swipeLayout != null && swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
			populateList();
		}
		
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null by reflection; if
			// the field is missing, detaching throws a RuntimeException.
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
	private void populateList() {
		tv_nodata.setVisibility(View.GONE);
		ArrayList<Resource> resourceData = null;
		// Everything down to setAdapter runs only for a user with a non-blank ID; otherwise the
		// no-data text stays hidden and the list keeps its current adapter.
		if(((MainHome_Activity)getActivity()).util.user!=null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			((MainHome_Activity)getActivity()).databaseHandler.open();
			// The first query returns the bookmarked instance IDs as one string, which is passed
			// unchanged to the second query; both use the entity type "8".
			String instanceIDS=((MainHome_Activity)getActivity()).databaseHandler.getBookmarkByEntityID(((MainHome_Activity)getActivity()).util.currentevents.eventID, "8", ((MainHome_Activity)getActivity()).util.user.userID);
			
			// A null or blank ID string skips the resource query, so the list ends up empty and
			// the no-data text is shown.
			if (instanceIDS!=null && instanceIDS.trim().length()>0) {
				resourceData = ((MainHome_Activity)getActivity()).databaseHandler
						.getBookmarkResource(((MainHome_Activity)getActivity()).util.currentevents.eventID,
								((MainHome_Activity)getActivity()).util.user.userID, instanceIDS,"8");
			}
			((MainHome_Activity)getActivity()).databaseHandler.close();	
		
		if (resourceData == null)
			resourceData = new ArrayList<Resource>();
		
		if(resourceData.size()==0){
			tv_nodata.setVisibility(View.VISIBLE);
		}
		lv_resrc.setAdapter(new BookMarkResourceListAdapter(this, R.layout.row_resource,
				resourceData));
	}
	
}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;

		default:
			break;
		}
	}


	/**
	 * The top bar colour goes on both this layout's header and the activity's header, and the
	 * title gets the font colour as its background.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onRefresh() {
		// Without a network, a short toast is shown and the spinner stops; init checks the network
		// again before it fetches.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				
				init();
			
				
			} catch (Exception ex) {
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
	
}
