/*
 * Lists the current event's useful-info entries from the database and, when there is exactly one,
 * opens its detail screen straight away. onCreateView wires the activity's header, reads the
 * heading caption and eventID from the host MainHome_Activity, then calls populateListView.
 * populateListView fills the ListView through UsefulInfoAdapter or shows a no-data label.
 * callDetail packs an entry's description and title into the DESCRIPTION and TITLE arguments that
 * UsefulInfoDescriptionFragment reads, and asks the activity's util to start it. onResume and
 * onPause refresh and hide the activity's notification bell.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.UsefulInfoAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UsefulInfo_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {

	/**
	 * Shared DataBaseHandler; each query here is wrapped in open and close.
	 */
	DataBaseHandler dbHandler;
	private LayoutInflater li;
	private ImageView homebtn;
	private TextView tv_topheading, tv_title;
	private RelativeLayout bell_rell;
	private ListView lv_usefulinfo_list;
	public AppPreferences pref;
	private TextView tv_taplink, tv_webview;
	private View v;
	/**
	 * Entries for eventID, reloaded on every populateListView call.
	 */
	private ArrayList<UsefulInfo> maps_list;

	String eventID;
	private TextView tv_nodata;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.usefulinfo_list, container, false);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		tv_topheading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		RelativeLayout rl_main_usefulinfo_list = (RelativeLayout) view.findViewById(R.id.rl_main_usefulinfo_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_usefulinfo_list);		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		lv_usefulinfo_list = (ListView) view
				.findViewById(R.id.lv_usefulinfo_list);
		tv_nodata.setVisibility(View.GONE);
		lv_usefulinfo_list.setVisibility(View.VISIBLE);

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		tv_topheading
				.setText(dbHandler.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(29)));
		dbHandler.close();

		// On tablets the header included in this layout is hidden, although branding still colours
		// it.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		li = LayoutInflater.from(getActivity());
		// The footer is inflated without a parent, and only its tv_taplink and tv_webview
		// references are kept.
		v = (View) li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		// Must be set before populateListView, because its query uses eventID.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		// call to bind adapter data
		populateListView();
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "UsefulInfo");
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Start UsefulInfo");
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
		// Hides the activity's bell while paused; onResume calls setNotificationStatus to update
		// it again.
		bell_rell.setVisibility(View.GONE);
	}

	/**
	 * Reads the stored login access token only when a user with a non-blank userID exists, then
	 * reloads the list in either case.
	 */
	private void init() {
		// load the access token from preferences for a logged-in user
		if (((MainHome_Activity) getActivity()).util.user != null
				&& !UtilClass
						.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
			((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

		}
		populateListView();
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent
					.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The keys must match those read by UsefulInfoDescriptionFragment. The screen name and a Click
	 * event labelled with the entry's title go to analytics before startFragment replaces this
	 * fragment with the detail.
	 */
	private void callDetail(UsefulInfo dfMap) {
		Bundle bnd = new Bundle();
		bnd.putString("DESCRIPTION", dfMap.description);
		bnd.putString("TITLE", dfMap.title);
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Useful Info");
		MyApplication.setGATracking((MainHome_Activity)getActivity(), "UsefulInfo",dfMap.title,"Click", null);
		((MainHome_Activity) getActivity()).util
				.startFragment(this, new UsefulInfoDescriptionFragment(), "UsefulInfoDescriptionFragment",bnd);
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
	 * Example: one row for the event sets isDetail and opens that row's detail at once. Two or
	 * more rows stay on the list, and zero rows show the no-data label.
	 */
	private void populateListView() {
		dbHandler.open();
		maps_list = dbHandler.getUsefulInfo(eventID);
		dbHandler.close();

		if (!maps_list.isEmpty()) {
			tv_nodata.setVisibility(View.GONE);
			lv_usefulinfo_list.setVisibility(View.VISIBLE);
			lv_usefulinfo_list.setAdapter(new UsefulInfoAdapter(this,
					R.layout.row_useful_info, maps_list));
		} else {
			tv_nodata.setVisibility(View.VISIBLE);
			lv_usefulinfo_list.setVisibility(View.GONE);
		}
		// isDetail stays true for the life of this instance, so when the view is created again the
		// single-row list is shown instead of opening the detail a second time.
		if(!isDetail){
			if(maps_list!=null && !maps_list.isEmpty() && maps_list.size()==1){ isDetail=true;callDetail(maps_list.get(0));}}}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	@Override
	public void branding(View view) {
		view.findViewById(R.id.include_header).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		getActivity().findViewById(R.id.include_header).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}
	/**
	 * Set the first time a single-entry list opens its detail automatically.
	 */
	boolean isDetail=false;
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // The support Fragment's child manager is reset by reflection; a missing or unwritable
	        // field becomes a RuntimeException.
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
