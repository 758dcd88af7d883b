/*
 * Lists the current event's floor maps from the local database in a pull-to-refresh ListView. It
 * drives header views that belong to the host activity's layout (home, right button, heading,
 * bell): it sets them up on create and resume and hides the right button and bell on pause. A pull
 * refresh either rereads the list from the database or, when the optimized-service flag is off,
 * first runs RefreshFloorMapTask and rereads the list when it finishes. Flurry sessions follow
 * onStart and onStop. The right button opens the way-finder form and is shown only when the
 * event's route setting is on.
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

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MapsAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshFloorMapTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Maps_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, SwipeRefreshLayout.OnRefreshListener{
	private TextView tv_nodata,tv_title,tv_taplink,tv_webview,tv_topheading;
	private ImageView homebtn,rightbtn;
	DataBaseHandler dbHandler;
	private ListView lv_maps_list;
	private LayoutInflater li;
	private View v;
	public AppPreferences pref;
	String eventID;
	private ArrayList<DynamicFloorMap> maps_list;
	private RelativeLayout bell_rell;
	private EasyTracker easyTracker = null;
	private SwipeRefreshLayout swipeLayout;
	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.maps_list, container,false);
		// These views are looked up on the activity, not on this fragment's layout, so changes
		// here affect the activity's shared header.
		homebtn=(ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		tv_topheading=(TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		RelativeLayout rl_main_maps_list=(RelativeLayout) view.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity)getActivity()).setBackground(rl_main_maps_list);
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_nodata=(TextView)view.findViewById(R.id.tv_nodata);
		lv_maps_list=(ListView)view.findViewById(R.id.lv_maps_list);
		tv_nodata.setVisibility(View.GONE);
		lv_maps_list.setVisibility(View.VISIBLE);
		rightbtn=(ImageView) getActivity().findViewById(R.id.btn_right);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setImageResource(R.drawable.wayfinder);
		rightbtn.setOnClickListener(this);
		bell_rell=(RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();
		
		dbHandler=DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// The heading text is the database caption for this event and the key "30", read with the
		// handler open only for this call.
		tv_topheading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf(30)));
		dbHandler.close();
		if(((MainHome_Activity)getActivity()).util.isTablet){
			RelativeLayout headerView=(RelativeLayout)view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		li=LayoutInflater.from(getActivity());
		v=li.inflate(R.layout.footer, null);
		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);
		eventID = ((MainHome_Activity)getActivity()).util.currentevents.eventID;
		// eventID has to be assigned before populateListView, which queries by it.
		populateListView();
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":"+"Start Floor Map");
		swipeLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		branding(view);
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Floor Map");
		return view;
	}
	
	
	/**
	 * The token is loaded only for a user with a non-blank ID. With a network, RefreshFloorMapTask
	 * works through dbHandler. Its callback runs only while the fragment is still added: it stops
	 * the refresh spinner and rereads the list. Without a network, the list is simply reread.
	 */
	private void init(){
  		String accessToken = null;
        if(((MainHome_Activity)getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity)getActivity()).util.user.userID) ){
			accessToken=((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }
		if(UtilClass.isNetworkAvailable(getActivity())){
			RefreshFloorMapTask floorMapTask=new RefreshFloorMapTask(getActivity(),accessToken, dbHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					if(isAdded()){
						if(swipeLayout.isRefreshing()){
							swipeLayout.setRefreshing(false);
						}
						populateListView();
					}
				}
			},false);
			floorMapTask.execute(null,null,null);
		}else{
			populateListView();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Flurry failures at session start or end are only printed, so the lifecycle call
			// still completes.
			FlurryAgent.onStartSession(getActivity(),UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		// The setting value is compared without a null check. The right button shows only when the
		// value equals "true" ignoring case, and this overrides the VISIBLE state set in
		// onCreateView.
		if(((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("floormap_route_enabled"), eventID).equalsIgnoreCase("true")){
			rightbtn.setVisibility(View.VISIBLE);
		}else{
			rightbtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		// These header views belong to the activity, so they are hidden when this screen pauses,
		// and onResume shows the right button again per the setting.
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
	/**
	 * Rereads every floor map for eventID on each call and installs a new adapter. An empty result
	 * hides the list and shows the no-data text. The returned list is used without a null check.
	 */
	private void populateListView() {
		dbHandler.open();
		maps_list = dbHandler.getDynamicFloorMap(eventID);
		dbHandler.close();
		if (!maps_list.isEmpty()){
			tv_nodata.setVisibility(View.GONE);
			lv_maps_list.setVisibility(View.VISIBLE);
			lv_maps_list.setAdapter(new MapsAdapter(this,R.layout.row_maps,maps_list));
		}else {
			tv_nodata.setVisibility(View.VISIBLE);
			lv_maps_list.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		case R.id.btn_right:
			// Opens the way-finder form through util.startFragment, tagged with the class's simple
			// name and with true as the last argument.
			WayFinderForm_Fragment1 wayFinderForn_Fragment=new WayFinderForm_Fragment1();
			((MainHome_Activity)getActivity()).util.startFragment(getActivity(), wayFinderForn_Fragment, WayFinderForm_Fragment1.class.getSimpleName(), true);
		default:
			break;
		}
	}
	/**
	 * Colors this layout's header, the activity's header and tv_title with the event's top-bar
	 * color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	    ((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}
	@Override
	public void onRefresh() {
		// The spinner is stopped here when offline, in the optimized branch, or after an
		// exception. In the non-optimized branch, the task callback inside init stops it.
		if(UtilClass.isNetworkAvailable(getActivity())){
			try {
				if(UtilClass.IS_OPTIMIZED_SERVICE){
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
					populateListView();
				}else{
					init();
				}
			} catch (Exception e) {
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}
	/**
	 * After detaching, the private mChildFragmentManager field is set to null by reflection; a
	 * missing or inaccessible field is rethrown as a RuntimeException.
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
