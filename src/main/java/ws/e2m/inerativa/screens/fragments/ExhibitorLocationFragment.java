/*
 * Shows a location screen by inflating a map layout and placing a new DisplayMapFragment into its
 * image container through this fragment's child fragment manager, passing this fragment's own
 * arguments along. onCreateView finds the header views, hides the weather row, runs initialize and
 * then branding, and reports the screen to Google Analytics and Flurry. onStart and onStop open
 * and close a Flurry session around the visible lifetime, and onDetach clears the child fragment
 * manager by reflection.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ExhibitorLocationFragment extends Fragment implements ChangeBrand

{
	View view;
	UtilClass util = UtilClass.getInstance();
	TextView event_name, event_venue, event_date,txt_topHeading;
	private FragmentManager fragmentManager;
	MapView mapview;
	private DisplayMapFragment mapFragment;
	private GoogleMap myMap;
	private ImageView homebtn;
	LinearLayout lay_wheather;
	Bundle savedInstnc;
	private String comingFrom = "";
	private String dateTimeStr = "";
	private EasyTracker easyTracker = null;
    RelativeLayout rl_imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		savedInstnc = savedInstanceState;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.mapxml, container, false);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
	
		// A fresh map fragment is built on every view creation; because initialize uses replace on
		// the container, a re-created view holds one map fragment rather than a stack of them.
		mapFragment = new DisplayMapFragment();
		
		homebtn=(ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		
		txt_topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Location");
		Bundle b = getArguments();
		
		lay_wheather=(LinearLayout)view.findViewById(R.id.lay_wheather);
		lay_wheather.setVisibility(View.GONE); 
		// Must be assigned before initialize, which opens its transaction on this manager.
		fragmentManager = getChildFragmentManager();
		
		// branding must run after homebtn is found above, since it attaches the click listener to
		// that button.
		initialize();
		branding(view);
		
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Venue & Timing details");
		// The Flurry event name is the current event's name followed by ":Venue & Timing details".
		FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":"+"Venue & Timing details");
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Any exception from starting the session is printed and swallowed so analytics cannot
		// crash onStart; onStop does the same for ending it.
		try{
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		try{
		FlurryAgent.onEndSession(getActivity());
		}catch (Exception e) {
			e.printStackTrace();
		}
	};

	private void initialize() {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The map fragment receives this fragment's arguments as they are, including null when
		// none were set.
		mapFragment.setArguments(getArguments());
		ft.replace(R.id.rl_imageView, mapFragment, "mapFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// commit schedules the transaction, so the map fragment attaches after this method
		// returns, not during it.
		ft.commit();

	}

	@Override
	public void branding(View view) {
		// Reads branding from the shared util's current event; a null event or Branding object
		// would throw here.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

homebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainHome_Activity)getActivity()).toggle();
			}
		});
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Drops the support library's child fragment manager so a re-attach starts with a fresh one
		try 
		{
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} 
		catch (NoSuchFieldException e)
		{
			// Both reflection failures are rethrown unchecked, so a missing or inaccessible field
			// stops detach loudly instead of being ignored.
			throw new RuntimeException(e);
		} 
		catch (IllegalAccessException e) 
		{
			throw new RuntimeException(e);
		}
	}

}
