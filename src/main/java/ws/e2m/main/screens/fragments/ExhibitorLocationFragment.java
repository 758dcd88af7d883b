/*
 * Shows a location screen with an embedded map. When its view is created it inflates the map
 * layout, sets the header title, hides the weather row, and places a new DisplayMapFragment into
 * rl_imageView through the child fragment manager, passing on this fragment's own arguments.
 * Branding then colors the header from the current event's top-bar color and makes the home button
 * toggle the activity's menu. The screen view is reported to analytics at view creation, and an
 * analytics session is opened in onStart and closed in onStop.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ExhibitorLocationFragment extends Fragment implements ChangeBrand{

	public ExhibitorLocationFragment() {}
	UtilClass util = UtilClass.getInstance();
	TextView txt_topHeading;
	private ImageView homebtn;
	View view;
	Bundle savedInstnc;
	private DisplayMapFragment mapFragment;
	private GoogleMap myMap;
	private FragmentManager fragmentManager;
	private String comingFrom="";
	private String dateTimeStr="";
	private EasyTracker easyTracker = null;
	MapView mapview;
	TextView event_name;
	TextView event_venue;
	TextView event_date;
	LinearLayout lay_wheather;
	RelativeLayout rl_imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInstnc=savedInstanceState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.mapxml, container,false);
		// 2: sliding menu touch mode "none"
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		// A fresh map fragment is built on every view creation, and initialize() relies on it
		// existing before it runs.
		mapFragment=new DisplayMapFragment();
		homebtn=(ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		txt_topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Location");
		getArguments();
		lay_wheather=(LinearLayout)view.findViewById(R.id.lay_wheather);
		lay_wheather.setVisibility(View.GONE);
		// The child manager nests the map fragment's lifecycle under this fragment, and it must be
		// assigned before initialize() reads it.
		fragmentManager = getChildFragmentManager();
		initialize(); 
		branding(view);
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Venue & Timing details");
		// The event name is the current event's name, a colon and the screen label, for example
		// "Expo:Venue & Timing details".
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":"+"Venue & Timing details");
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Any failure here, such as the activity cast or the key lookup, is printed and swallowed
		// so the screen still starts.
		try{
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);	
		}	
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try{
			FlurryAgent.onEndSession(getActivity());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces whatever is in rl_imageView with the map fragment under the tag "mapFragment".
	 * commit() only schedules the transaction, so the map is attached after this method returns,
	 * not during it.
	 */
	private  void initialize() {
	    FragmentTransaction ft = fragmentManager.beginTransaction();
	    mapFragment.setArguments(getArguments());
	    ft.replace(R.id.rl_imageView, mapFragment, "mapFragment");
	      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	      ft.commit();
	  }
	@Override
	public void branding(View view) {
		// Branding comes from this fragment's own UtilClass instance, and a null value here would
		// end view creation with a NullPointerException.
		EventBranding ev=util.currentevents.Branding;
	    View include_header=view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(ev.getTopBar());
		// homebtn is assigned in onCreateView before branding() is called, so this listener
		// depends on that order.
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
		// Reset the support library's child fragment manager so it is not reused after detaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}catch (NoSuchFieldException e) {
			// A missing field or blocked access is rethrown unchecked, so detach fails loudly
			// instead of leaving the old manager in place.
			throw new RuntimeException(e);
		}catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
