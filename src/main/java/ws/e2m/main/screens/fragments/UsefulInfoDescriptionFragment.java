/*
 * Shows one useful-info entry: a WebView renders the HTML passed as DESCRIPTION in the arguments,
 * and the activity's shared heading shows TITLE. The home button and heading live in the host
 * MainHome_Activity's layout. The home click is wired inside branding, so branding must run after
 * homebtn is found. Google Analytics and a Flurry event record the view, and Flurry sessions are
 * bracketed by onStart and onStop.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UsefulInfoDescriptionFragment extends Fragment implements
		ChangeBrand {

	private View homebtn;

	private TextView topHeading;

	public AppPreferences pref;

	private WebView webview;

	/**
	 * Singleton UtilClass; branding reads the current event from here rather than from the
	 * activity's util field.
	 */
	UtilClass util = UtilClass.getInstance();

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.venue_desc, container, false);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);

		topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		RelativeLayout rl_main_venue_desc = (RelativeLayout) view.findViewById(R.id.rl_main_venue_desc);
		((MainHome_Activity) getActivity()).setBackground(rl_main_venue_desc);

		((MainHome_Activity) getActivity()).databaseHandler
				.open();

		// The database is opened only for this caption query, with the event id and section key
		// 29, and then closed. The caption is replaced a few lines below by the TITLE argument.
		topHeading
				.setText(((MainHome_Activity) getActivity()).databaseHandler
						.getHeaderCaptionforDetails(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								String.valueOf(29)));
		((MainHome_Activity) getActivity()).databaseHandler
				.close();

		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		// A fully transparent background lets the layout background set through setBackground show
		// through.
		webview.setBackgroundColor(0x00000000);
		webview.setLayerType(WebView.LAYER_TYPE_NONE, null);
		// The UTF-8 default encoding matches the charset passed to loadDataWithBaseURL below.
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		String title="";
		Bundle bundle = this.getArguments();
		// Without arguments the WebView stays empty and the heading is cleared.
		if (bundle != null) {

			/* load WebView */
			if (bundle.containsKey("DESCRIPTION")) {
				if (bundle.getString("DESCRIPTION") != null
						&& bundle.getString("DESCRIPTION").length() > 0) {
					// Uses an empty base URL and a null history URL to render the description
					// string as UTF-8 HTML. A null or empty description loads nothing.
					webview.loadDataWithBaseURL("", bundle.getString("DESCRIPTION"), "text/html; charset=utf-8", "UTF-8", null);
				}
			}
			if (bundle.containsKey("TITLE")) {
				if (bundle.getString("TITLE") != null
						&& bundle.getString("TITLE").length() > 0) {
					title=bundle.getString("TITLE");
				}
			}
		}
		// Always runs, so a missing or empty TITLE leaves the heading blank and replaces the
		// database caption set earlier.
		topHeading.setText(title);
		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": Useful Info");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Start Venue Description");
		branding(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(),UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		// Colours both this layout's header and the activity's header with the event's top-bar
		// colour.
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		getActivity().findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		// A home tap toggles the activity's menu. homebtn must already be set in onCreateView
		// before branding is called.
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
	        // The support Fragment's child manager is reset by reflection; if the field cannot be
	        // found or written, the error is rethrown unchecked.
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
