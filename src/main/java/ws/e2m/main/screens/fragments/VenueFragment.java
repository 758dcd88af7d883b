/*
 * Shows the current event's name, venue, date and weather, and hosts a DisplayMapFragment for the
 * venue. onCreateView inflates the layout and sets the header caption from the database. It then
 * calls initialize and branding, and last logs the screen view. initialize starts a WeatherTask
 * for the venue's geo location when a network is available, then swaps the map fragment into
 * rl_imageView. The weather result arrives later and writes into views held in fields, so it only
 * touches them while the fragment is still added.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.MapView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.WeatherTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.parser.GoogleWeatherHandler;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class VenueFragment extends Fragment implements ChangeBrand{
	
	UtilClass util =UtilClass.getInstance();
	public AppPreferences pref; 
	private FragmentManager fragmentManager;
	TextView event_name,event_date,event_venue;
	RelativeLayout rl_imageView;
	private DataBaseHandler databaseHandler;
	LinearLayout lay_wheather;
	MapView mapview;
	ImageLoader imageLoader;
	private ImageView homebtn,iv_weather;
	private DisplayMapFragment mapFragment;
	private String comingFrom="";
	TextView tv_weather;
	private String dateTimeStr="";
	Bundle savedInstnc;
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInstnc=savedInstanceState;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.mapxml, container, false);

		// 2 = no touch mode: the sliding menu must not intercept map gestures
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);

		// A new map fragment is made each time the view is built; initialize commits it into
		// rl_imageView.
		mapFragment = new DisplayMapFragment();

		// The home button belongs to the activity's header, so this fragment makes it visible
		// here, and branding points its click at the sliding menu toggle.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);

		RelativeLayout rl_main_map = (RelativeLayout) view.findViewById(R.id.rl_main_map);
		((MainHome_Activity)getActivity()).setBackground(rl_main_map);
		imageLoader = ImageLoader.getInstance();
		// The loader is set up here, before initialize runs, because the weather callback uses it
		// to show the icon.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		event_name	=	(TextView)	view.findViewById(R.id.event_name);
		event_date	=	(TextView)	view.findViewById(R.id.event_date);
		event_venue	=	(TextView)	view.findViewById(R.id.event_venue);
		lay_wheather=	(LinearLayout)	view.findViewById(R.id.lay_wheather);

		fragmentManager=getFragmentManager();

		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The database is opened only for the caption lookup (list caption id 28 for the current
		// event) and closed straight after.
		databaseHandler.open();

		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf(28)));	
		databaseHandler.close();

		tv_weather	=	(TextView)	view.findViewById(R.id.tv_weather);
		iv_weather=(ImageView)view.findViewById(R.id.iv_weather);

		initialize();
		branding(view);

		MyApplication.getGaTracker().set(Fields.SCREEN_NAME, UtilClass.CURRENT_EVENT_NAME_GA+": Location & Timing");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":Venue & Timing details");

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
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

	private void initialize() {

		event_name.setText(util.currentevents.eventName);
		event_name.setTextColor(util.currentevents.Branding.getFont("ff"));
		event_venue.setText("Venue: "+util.currentevents.venueDescription);

		if(UtilClass.isNetworkAvailable(getActivity())){
			new WeatherTask(new CompleteTask() {
				@Override
				public void completeTask(Object result) {

					// The task finishes asynchronously; if the fragment was detached in the
					// meantime, getActivity would be null and the views stale, so nothing is
					// updated.
					if(isAdded()){
						if (result!=null && result instanceof GoogleWeatherHandler) {

							GoogleWeatherHandler weather=(GoogleWeatherHandler) result;

							if (weather != null) {
								try {
									// Text is set only when both temperatures are non-blank; for
									// 21 and 70 it reads 21°C|70°F, because Html.fromHtml turns
									// &deg; into the degree sign. A failure while reading the
									// details is printed, and the icon step still runs.
									if (!UtilClass.isNullOrBlank(weather.getWeatherDetails().getTempCelcius()) && !UtilClass.isNullOrBlank(weather.getWeatherDetails().getTempFahrenheit())) {

										String temp = weather.getWeatherDetails().getTempCelcius()+ Html.fromHtml("&deg;C") + "|" + weather.getWeatherDetails().getTempFahrenheit()+ Html.fromHtml("&deg;F");
										tv_weather.setText(temp);

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (weather != null && weather.getWeatherDetails() != null) {
								String url = weather.getWeatherDetails().getIconURL();

								if (!UtilClass.isNullOrBlank(url)) {
									if (UtilClass.isHttpsEnable)
										imageLoader.displayImage(url, iv_weather);
									else
										imageLoader.displayImage(url.replace("https:", "http:"), iv_weather);
								}
							}
						}}
				}
			}).execute(((MainHome_Activity)getActivity()).util.currentevents.venueGeoLocation);
		}else{
			// Offline, no weather is fetched and the weather views keep their layout contents.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}

		dateTimeStr=util.currentevents.getMapEventDurationDate();

		// The date is written only while the view is empty, so text already in event_date is kept;
		// dateTimeStr is still refreshed each time.
		if (event_date.getText() != null && event_date.getText().toString().length() <= 0) {

			System.out.println(dateTimeStr );
			event_date.setText(dateTimeStr);
		}

		// The map goes into rl_imageView through the manager from getFragmentManager, under the
		// tag mapFragment; replace drops any fragment already there, and commit applies the change
		// later on the main thread.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.rl_imageView, mapFragment, "mapFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
	
	 @Override
		public void branding(View v) {
			
			// Colors the activity-level header with the event's top bar color; v is not read here.
			EventBranding ev = util.currentevents.Branding;
			
			getActivity().findViewById(R.id.include_header).setBackgroundColor(
					ev.getTopBar()
					);
			
			homebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainHome_Activity)getActivity()).toggle();
					
				}
			});
	 }

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a re-attached fragment does not reuse a stale one
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the support library has no field of that name, detach fails with a
			// RuntimeException rather than going on.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
}
