/*
 * Shows one useful-info entry. The HTML description from the arguments is rendered in a WebView
 * with JavaScript and zoom enabled, and the title argument becomes the activity's heading. The
 * arguments are read under "DESCRIPTION" and "TITLE", the keys UsefulInfo_Fragment fills when it
 * opens an entry. The heading is first filled from a database caption and then overwritten by the
 * title. Flurry sessions span onStart to onStop, and branding colours both headers and wires the
 * activity's home button to toggle.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class UsefulInfoDescriptionFragment extends Fragment implements ChangeBrand{

	private View homebtn;
	private WebView webview;
	private TextView topHeading;
	UtilClass util = UtilClass.getInstance();
	public AppPreferences pref;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.venue_desc, container,false);
		
		// The home button and heading are looked up in the activity rather than in this view, so
		// this runs only while the fragment is attached.
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_main_venue_desc = (RelativeLayout) view .findViewById(R.id.rl_main_venue_desc);
		((MainHome_Activity) getActivity()).setBackground(rl_main_venue_desc);
		
		((MainHome_Activity)getActivity()).databaseHandler.open();
		topHeading.setText(((MainHome_Activity)getActivity()).
				databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(29)));
		((MainHome_Activity)getActivity()).databaseHandler.close();
		
		webview=(WebView)view.findViewById(R.id.webview);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		
		// The WebView reports this fixed mobile browser user-agent string to whatever the loaded
		// HTML requests.
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setLayerType(View.LAYER_TYPE_NONE, null);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		Bundle bundle=getArguments();
		String title = "";
		// Each argument is used only when present, non-null and non-empty; without arguments the
		// WebView stays blank and title stays "".
		if(bundle!=null){
			if(bundle.containsKey("DESCRIPTION"))
				if(bundle.getString("DESCRIPTION")!=null && bundle.getString("DESCRIPTION").length() > 0)
					webview.loadDataWithBaseURL("", bundle.getString("DESCRIPTION"), "text/html; charset=utf-8", "UTF-8", null);
			if(bundle.containsKey("TITLE"))
				if(bundle.getString("TITLE")!=null && bundle.getString("TITLE").length() > 0)
					title = bundle.getString("TITLE");
		}
		
		// This always runs, so it replaces the database caption set above, with an empty string
		// when no usable TITLE was passed.
		topHeading.setText(title);

		
		//TRACKER GA
		MyApplication.getGaTracker().set("&cd",((MainHome_Activity)getActivity()).util.CURRENT_EVENT_NAME_GA +": Useful Info");
		
		
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Start Venue Description");
		
		branding(view);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try
		{
			// util is the instance taken from UtilClass.getInstance() when the fragment was
			// constructed; start failures are printed and ignored.
			FlurryAgent.onStartSession(getActivity(), util.FLURY_API_KEY);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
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
	
	@Override
	public void branding(View v){
		// branding uses homebtn, which onCreateView assigns before calling branding at its end.
		EventBranding ev = util.currentevents.Branding;
		(v.findViewById(R.id.include_header)).setBackgroundColor(ev.getTopBar());
		(getActivity().findViewById(R.id.include_header)).setBackgroundColor(ev.getTopBar());
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).toggle();
			}
		});
	}
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Clears the private child fragment manager field by reflection after detach; failures
	        // are rethrown as RuntimeException.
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
