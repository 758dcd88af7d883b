/*
 * Lists the current event's useful-info entries and opens a description screen for a chosen one.
 * onCreateView prepares the activity's header and home button and reads the event id.
 * populateListView then queries DataBaseHandler and either binds a UsefulInfoAdapter or shows the
 * no-data text. When the event has exactly one entry, callDetail opens
 * UsefulInfoDescriptionFragment with that entry's description and title. The activity's bell
 * container is hidden on pause, notification status is refreshed on create and resume, and Flurry
 * sessions run from onStart to onStop.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.UsefulInfoAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class UsefulInfo_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {
	private RelativeLayout bell_rell;
	private TextView tv_webview, tv_topheading;
	private View v;
	private LayoutInflater li;
	private ArrayList<UsefulInfo> maps_list;
	/**
	 * Set the first time a single entry is opened automatically. It is a fragment field, so it
	 * outlives view recreation, and coming back from the detail screen shows the list instead of
	 * opening the detail again.
	 */
	boolean isDetail = false;
	private ListView lv_usefulinfo_list;
	private ImageView homebtn;
	private TextView tv_nodata, tv_title, tv_taplink;
	String eventID;
	public AppPreferences pref;
	DataBaseHandler dbHandler;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.usefulinfo_list, container,false);
		
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		RelativeLayout rl_main_usefulinfo_list = (RelativeLayout) view.findViewById(R.id.rl_main_usefulinfo_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_usefulinfo_list);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_usefulinfo_list = (ListView) view.findViewById(R.id.lv_usefulinfo_list);
		tv_nodata.setVisibility(View.GONE);
		lv_usefulinfo_list.setVisibility(View.VISIBLE);
		
		// The handler is opened and closed around each query, both here and in populateListView.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		tv_topheading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(29)));
		dbHandler.close();
		
		
		// On tablets the fragment's own header include is hidden, although branding still colours
		// it.
		if(((MainHome_Activity)getActivity()).util.isTablet) {
			
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		
		}
		
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		li = LayoutInflater.from(getActivity());
		// The footer layout is inflated with no parent; only tv_taplink and tv_webview are read
		// from it here.
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		// eventID must be assigned before populateListView runs, because the query uses it.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		
		populateListView();
		
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"UsefulInfo");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Start UsefulInfo");
		
		branding(view);
		return view;
	}

	

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();

	}

	@Override
	public void onPause() {
		super.onPause();
		// bell_rell is the activity's view captured in onCreateView. It is hidden whenever this
		// screen pauses, and onResume asks the activity to recompute notification status.
		bell_rell.setVisibility(View.GONE);
	}

	private void init() {
		// The stored access token is loaded only for a user with a non-blank userID; the list is
		// reloaded in either case.
		if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
			((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		populateListView();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try
		{
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	private void callDetail(UsefulInfo dfMap) {
		Bundle bnd = new Bundle();
		// These keys are the ones UsefulInfoDescriptionFragment reads, and it uses each value only
		// when it is non-empty.
		bnd.putString("DESCRIPTION", dfMap.description);
		bnd.putString("TITLE", dfMap.title);
		
		MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()), "Useful Info");
		MyApplication.setGATracking(((MainHome_Activity)getActivity()),"UsefulInfo", dfMap.title, "Click", null);
		((MainHome_Activity)getActivity()).util.startFragment(
				this,
				new UsefulInfoDescriptionFragment(),
				"UsefulInfoDescriptionFragment",
				bnd);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try
		{
			FlurryAgent.onEndSession(getActivity());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	private void populateListView() {
		
		dbHandler.open();
		// isEmpty is called on the result straight away, so getUsefulInfo is relied on to return a
		// list rather than null.
		maps_list = dbHandler.getUsefulInfo(eventID);
		dbHandler.close();
		
		
		// With one entry the adapter is bound and the block below then opens that entry's detail.
		// With zero entries the no-data text is shown and the list is hidden.
		if (maps_list.isEmpty() == false) {
			tv_nodata.setVisibility(View.GONE);
			lv_usefulinfo_list.setVisibility(View.VISIBLE);
			lv_usefulinfo_list.setAdapter(new UsefulInfoAdapter(this,
					R.layout.row_useful_info, maps_list));
		
		} else {
			tv_nodata.setVisibility(View.VISIBLE);
			lv_usefulinfo_list.setVisibility(View.GONE);
		
		}
		
		// a single entry opens its detail screen directly
		if(!isDetail && maps_list!=null && !maps_list.isEmpty() && maps_list.size()==1){
			isDetail = true;
			callDetail(maps_list.get(0));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the home button registers this listener, so any other id falls through to the
		// default case.
		switch (v.getId()) {
				
			case R.id.btn_home:
				
				((MainHome_Activity) getActivity()).toggle();
				break;
			
			default:
				break;
		}
	}


	@Override
	public void branding(View v) {
		((RelativeLayout) v.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		
		((TextView) v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Clears the private child fragment manager field by reflection after detach; a
	        // missing field or refused access is rethrown as a RuntimeException.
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
