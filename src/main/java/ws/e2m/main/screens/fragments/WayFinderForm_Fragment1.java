/*
 * Drives a way-finding form where the user picks a floor map, a source booth and a destination
 * booth, then asks for directions. onCreateView reads optional FLOOR_NAME and DFLOORMAPID
 * arguments; with a floor map ID it locks the form to that one floor and loads its booths,
 * otherwise it loads every floor map of the current event. The picks live in selectedFloorIndex,
 * sourceBooth, destinationBooth and dBoothList, which the click handler and the dialog callbacks
 * all read and reset. Picking a floor clears both booths, and picking a source clears the
 * destination. The destination list holds only rooms that stored WayFinder rows reach from the
 * source, and Get Direction opens ExchangeMap_WayFinder_Fragment only when the database holds a
 * route for the pair.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpinnerFloormapAdapter1;
import ws.e2m.main.adapters.SpinnerWayAdapter1;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class WayFinderForm_Fragment1 extends Fragment implements
		View.OnClickListener, ChangeBrand
{
	private ImageView homebtn,iv_swaparrow;
	private TextView tv_title, tv_topheading;
	DataBaseHandler dbHandler;
	LinearLayout ll_floormap, ll_source, ll_destination, ll_get_direction,ll_container;
	TextView tv_floormap, tv_source, tv_destination;
	public AppPreferences pref;
	/**
	 * Index into floormapList of the chosen floor; -1 means no floor is chosen yet, and every
	 * reader checks for it before calling get.
	 */
	int selectedFloorIndex = -1;
	/**
	 * Current picks. Both are null until chosen from the booth dialogs.
	 */
	DynamicBooth sourceBooth,destinationBooth;

	ArrayList<DynamicFloorMap> floormapList = null;
	/**
	 * Booths of the selected floor. It stays null until a floor is known, so the source row does
	 * nothing before that.
	 */
	ArrayList<DynamicBooth> dBoothList = null;
	/**
	 * The dialog most recently built by either open method; item clicks and the cancel button
	 * dismiss it through this shared field.
	 */
	AlertDialog dialog;
	String eventID;
	RelativeLayout rl_floormapDivider;
	String floorName,floorMapID;
	
	@SuppressLint("NewApi")
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.wayfinder_form1, container,
				false);
		
		// The home button and top heading belong to the hosting activity's layout, not to this
		// fragment's view, so they are looked up through getActivity().
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);		
		homebtn.setVisibility(View.VISIBLE);	
		
		homebtn.setOnClickListener(this);
		
		tv_topheading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		tv_topheading.setText("Find your Way");
		
		ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		
		rl_floormapDivider = (RelativeLayout) view.findViewById(R.id.rl_floormapDivider);
		Bundle bundle = getArguments();
		
		if(bundle != null){
			 // An argument is stored only when it is present and non-empty, so an empty
			 // DFLOORMAPID leaves floorMapID null and selects the all-floors mode in
			 // populateListView.
			 if (bundle.containsKey("FLOOR_NAME") && bundle.getString("FLOOR_NAME") != null  && bundle.getString("FLOOR_NAME").length() > 0){
				 floorName = bundle.getString("FLOOR_NAME");
			 }	
			 if (bundle.containsKey("DFLOORMAPID") && bundle.getString("DFLOORMAPID") != null  && bundle.getString("DFLOORMAPID").length() > 0){
				 floorMapID = bundle.getString("DFLOORMAPID");
			 }	
		}
		
		RelativeLayout rl_main_maps_list = (RelativeLayout) view
				.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_maps_list);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);

		ll_floormap = (LinearLayout) view.findViewById(R.id.ll_floormap);
		ll_floormap.setOnClickListener(this);

		tv_floormap = (TextView) view.findViewById(R.id.tv_floormap);

		ll_source = (LinearLayout) view.findViewById(R.id.ll_source);
		ll_source.setOnClickListener(this);

		tv_source = (TextView) view.findViewById(R.id.tv_source);

		ll_destination = (LinearLayout) view.findViewById(R.id.ll_destination);
		ll_destination.setOnClickListener(this);

		tv_destination = (TextView) view.findViewById(R.id.tv_destination);

		ll_get_direction = (LinearLayout) view
				.findViewById(R.id.ll_get_direction);
		ll_get_direction.setOnClickListener(this);
		
		ImageView image = (ImageView) view.findViewById(R.id.iv_getdirection);
		// Tints the direction icon with the event's branding colour.
		image.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			
		iv_swaparrow = (ImageView) view
				.findViewById(R.id.iv_swaparrow);
		iv_swaparrow.setOnClickListener(this);
		iv_swaparrow.setVisibility(View.INVISIBLE);

		dbHandler = DataBaseHandler.getInstance(getActivity());

		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet)
		{

			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);

		}
		// eventID must be set before populateListView, which queries floor maps by it.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		populateListView();

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Way Finder");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":"+"Way Finder");
		// Runs after ll_container is assigned, because branding colours it.
		branding(view);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The Flurry session is started here and ended in onStop; failures are only printed so the
		// screen keeps working.
		try{
			// start the Flurry session
	        FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}catch(Exception e){e.printStackTrace();	}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		try{
			FlurryAgent.onEndSession(getActivity());
		}catch(Exception e){e.printStackTrace();	}

	}
	/**
	 * Loads the floor data for one of two modes and refills the three labels from whatever picks
	 * the fields already hold.
	 */
	private void populateListView()
	{
		
		if(floorMapID != null && floorMapID.length() > 0){
			
			// Fixed-floor mode: when no floor map matches the ID, floormapList stays null, and
			// tapping the floor row then does nothing.
			DynamicFloorMap dynamicFloorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorMapID);
			if(dynamicFloorMap != null){
				floormapList = new ArrayList<DynamicFloorMap>();
				floormapList.add(dynamicFloorMap);
				// The single floor is preselected and its booths loaded at once, and the floor row
				// is hidden, so the user starts at the source pick.
				selectedFloorIndex = 0;
				
				dBoothList = dbHandler.getDynamicBooth(dynamicFloorMap.EventId, "", dynamicFloorMap.FloorMapID);
				
				ll_floormap.setVisibility(View.GONE);
				rl_floormapDivider.setVisibility(View.GONE);
			}
		}
		else{
			
			// All-floors mode leaves selectedFloorIndex at -1 and dBoothList null until a floor is
			// chosen in openFloormapDialog.
			floormapList = dbHandler.getDynamicFloorMap(eventID);
		
		}
			if (floormapList != null && !floormapList.isEmpty())
			{
				if(selectedFloorIndex > -1){
					tv_floormap.setText(floormapList.get(selectedFloorIndex).FloorMapName);
				}
			}

			// Booth labels are restored only when the fields are already set, as happens when the
			// view is rebuilt on an instance that kept its picks.
			if (sourceBooth != null)
			{
				tv_source.setText(sourceBooth.RoomName);
			}
			if (destinationBooth != null)
			{
				tv_destination.setText(destinationBooth.RoomName);
			}
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
	        case R.id.btn_home:
	        	((MainHome_Activity) getActivity()).toggle();       	
	        	break;
	        
			case R.id.ll_floormap:
				if(floormapList != null && !floormapList.isEmpty()){
					openFloormapDialog(floormapList);
				}
				
				break;

			// Checks run in a fixed order (floor, source, destination, then same room) and each
			// failure shows its own toast and returns before any database work.
			case R.id.ll_get_direction:
				DynamicFloorMap selectedFloormap = null;
				if (floormapList != null && !floormapList.isEmpty())
				{
					if(selectedFloorIndex > -1){
						selectedFloormap = floormapList.get(selectedFloorIndex);
					}
					
				}

				if (selectedFloormap == null || selectedFloormap.FloorMapID.length() == 0)
				{
					Toast.makeText(((MainHome_Activity) getActivity()),
							R.string.pls_enter_floormap, Toast.LENGTH_SHORT).show();
					return;
				}
				if (sourceBooth == null)
				{

					Toast.makeText(((MainHome_Activity) getActivity()),
							R.string.pls_enter_source, Toast.LENGTH_SHORT).show();
					return;
				}

				if (destinationBooth == null)
				{
					Toast.makeText(((MainHome_Activity) getActivity()),
							R.string.pls_enter_destination, Toast.LENGTH_SHORT).show();
					return;
				}
				// Room IDs are compared ignoring case, so "A1" and "a1" count as the same room and
				// are rejected.
				if(sourceBooth.RoomID.equalsIgnoreCase(destinationBooth.RoomID)){
					Toast.makeText(((MainHome_Activity) getActivity()),
							R.string.destination_chck, Toast.LENGTH_SHORT).show();
					return;
				}
				// The handler is opened around this single query and closed right after it.
				dbHandler.open();
				ArrayList<WayFinder> wayList = dbHandler
						.getAllWayFinderList(selectedFloormap.EventId,
								selectedFloormap.FloorMapID, sourceBooth.RoomID, 
								destinationBooth.RoomID); 
				dbHandler.close();
				// An empty or null result means no stored route, so the no_route toast is shown
				// and the screen stays as it is.
				if (wayList != null && !wayList.isEmpty())
				{
					Bundle bnd = new Bundle();
					// FLOOR_NAME and DFLOORMAPID are the same keys this fragment reads in
					// onCreateView.
					bnd.putString("FLOOR_NAME", selectedFloormap.FloorMapName);
					bnd.putString("DFLOORMAPID", selectedFloormap.FloorMapID);
					bnd.putString("From", sourceBooth.RoomName);
					bnd.putString("To", destinationBooth.RoomName);
					bnd.putString("FromBoothID", sourceBooth.RoomID);
					bnd.putString("ToBoothID", destinationBooth.RoomID);
					
					MyApplication.setGATracking(getActivity(), "Floormap", "Get Direction",
							"Location Details: From:"
									+ sourceBooth.RoomName
									+ " To :"
									+ destinationBooth.RoomName, null);
					
					ExchangeMap_WayFinder_Fragment exchangeMap_WayFinder_Fragment = new ExchangeMap_WayFinder_Fragment();
					exchangeMap_WayFinder_Fragment.setArguments(bnd);
					((MainHome_Activity) getActivity()).util.startFragment(
							((MainHome_Activity) getActivity()),exchangeMap_WayFinder_Fragment, "ExchangeMap_WayFinder_Fragment", true);
				}
				else
				{

					Toast.makeText(((MainHome_Activity) getActivity()),
							R.string.no_route, Toast.LENGTH_SHORT).show();
					return;
				}
				break;

			case R.id.ll_source:
				if(dBoothList != null && !dBoothList.isEmpty()){
					openBoothDialog(dBoothList, true,sourceBooth);
				}
				
				break;
				
			case R.id.iv_swaparrow:
				// Swaps only when both picks exist; the labels are rewritten from the swapped
				// fields.
				if(sourceBooth != null && destinationBooth != null){
					
					DynamicBooth tempSourceBooth = sourceBooth;
					DynamicBooth tempDestinationBooth = destinationBooth;
					
					sourceBooth = tempDestinationBooth;
					destinationBooth = tempSourceBooth;
					
					tv_source.setText(sourceBooth.RoomName);
					tv_destination.setText(destinationBooth.RoomName);
					
				}
				
				break;
			case R.id.ll_destination:
				// The destination choices are rebuilt on each tap from the routes stored for the
				// current source.
				ArrayList<DynamicBooth> destinationlist = new ArrayList<DynamicBooth>();
				ArrayList<String> destStringBoothList;
				DynamicFloorMap floormap = null;
					if (floormapList != null && !floormapList.isEmpty())
					{
						if(selectedFloorIndex > -1){
							floormap = floormapList.get(selectedFloorIndex);
						}
						
					}
				// With no floor or no source the list stays empty, and the check at the end opens
				// no dialog.
				if (floormap != null && sourceBooth != null)
				{
					destStringBoothList = null;
					// Called with a null destination room; the loop below gathers the
					// DestinationRoomID of each returned row.
					wayList = dbHandler.getAllWayFinderList(floormap.EventId, floormap.FloorMapID,
							sourceBooth.RoomID, null);
					if (wayList != null && !wayList.isEmpty())
					{
						destStringBoothList = new ArrayList<String>();
						for (WayFinder wayFinder : wayList)
						{
							// Rows whose destination ID is blank after trimming are skipped.
							if (wayFinder.DestinationRoomID.trim().length() > 0)
								destStringBoothList
										.add(wayFinder.DestinationRoomID);
						}
					}
					if(destStringBoothList != null && dBoothList != null){
						for (String str : destStringBoothList)
						{
							// Each gathered ID other than the source's own room is matched,
							// ignoring case, to the first booth in dBoothList with that RoomID.
							// For example, rows to B, A and C from source A add booths B and C,
							// and an ID with no booth on this floor is dropped.
							if(sourceBooth != null && !str.equalsIgnoreCase(sourceBooth.RoomID)){
								for (DynamicBooth dynamicBooth : dBoothList)
								{
									if (dynamicBooth.RoomID.equalsIgnoreCase(str))
									{
										destinationlist.add(dynamicBooth);
										break;
									}
								}
							}
							
						}
					}
				}
				if(destinationlist != null && !destinationlist.isEmpty()){
					openBoothDialog(destinationlist, false,destinationBooth);
				}
				
				break;
		}
	}

	/**
	 * Shows the floor maps as a single-choice list with the current floor checked. Choosing one
	 * makes it the selected floor and starts the booth picks over.
	 */
	void openFloormapDialog(ArrayList<DynamicFloorMap> floormapList)
	{
		String title = "Select a floormap";
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
		View convertView = getActivity().getLayoutInflater()
				.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id)
			{
				if (position > -1)
				{
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					// The adapter is built from the same list passed in from floormapList, so
					// position is also an index into the field.
					DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) lv.getAdapter().getItem(position);
					if(dynamicFloorMap != null ){
						selectedFloorIndex = position;
						
						// The booths are reloaded for the new floor, and both picks are cleared
						// because booths from the old floor no longer apply.
						dBoothList = dbHandler.getDynamicBooth(dynamicFloorMap.EventId, "", dynamicFloorMap.FloorMapID);
						
						sourceBooth = null;
						destinationBooth = null;
						
						tv_floormap.setText(dynamicFloorMap.FloorMapName);
						tv_source.setText("From Your Location");
						tv_destination.setText("Choose Destination");
					}
					
				}
			}
		});

		final Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog == null || !dialog.isShowing())
					return;
				dialog.dismiss();
			}
		});

		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		View view = convertView.findViewById(R.id.view_sep);
		view.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		View view1 = convertView.findViewById(R.id.view_bottom);
		view1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		SpinnerFloormapAdapter1 adapter = new SpinnerFloormapAdapter1(getActivity(),
				android.R.layout.simple_list_item_single_choice, floormapList);

		lv.setAdapter(adapter);
		// Pre-checks the current floor when one is already chosen.
		if(selectedFloorIndex > -1){
			lv.setItemChecked(selectedFloorIndex, true);
		}
		
		dialog = alertDialog.create();
		// The dialog is created in every case but only shown when the list has rows; the window is
		// then widened to the full screen width.
		if (lv.getCount() > 0)
		{
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Builds one dialog for both booth picks. isFromLocation selects the source mode, and
	 * selectedBooth is the current pick to pre-check.
	 */
	void openBoothDialog(ArrayList<DynamicBooth> boothList, final boolean isFromLocation,
			DynamicBooth selectedBooth)
	{
		String title;
		if(isFromLocation){
			title  = "Select a source";
		}else{
			title  = "Select a Destination";
		}
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id)
			{
				if (position > -1)
				{
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					DynamicBooth dynamicBooth = (DynamicBooth) lv.getAdapter().getItem(position);
					if(dynamicBooth != null){
						// A new source clears the destination, because the reachable destinations
						// depend on the source.
						if(isFromLocation){
							sourceBooth = dynamicBooth;
							tv_source.setText(sourceBooth.RoomName);
							
							destinationBooth = null;
							tv_destination.setText("Choose Destination");
						}else{
							
							destinationBooth = dynamicBooth;
							tv_destination.setText(destinationBooth.RoomName);
						}
					}
					
				}
			}
		});

		final Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog == null || !dialog.isShowing())
					return;
				dialog.dismiss();
			}
		});
		
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		View view = convertView.findViewById(R.id.view_sep);
		view.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			
		View view1 = convertView.findViewById(R.id.view_bottom);
		view1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


		SpinnerWayAdapter1 adapter;
		// Source mode: the shown rows come from getSourceBooth for the selected floor. boothList
		// is passed in, and the result is what the adapter uses.
		if(isFromLocation){
			ArrayList<DynamicBooth> sourceboothList = new ArrayList<DynamicBooth>();

			// floormap is dereferenced below without a null check. This relies on the caller only
			// opening the source dialog when dBoothList is non-empty, and dBoothList is only set
			// once a floor index is chosen.
			DynamicFloorMap floormap = null;
				if (floormapList != null && !floormapList.isEmpty())
				{
					if(selectedFloorIndex > -1){
						floormap = floormapList.get(selectedFloorIndex);
					}
					
				}
			
			sourceboothList = dbHandler.getSourceBooth(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					floormap.FloorMapID, boothList);
			
			// Both lists are sorted by room name, ignoring case, so "b2" comes before "C1".
			Collections.sort(sourceboothList,  new Comparator<DynamicBooth>(){
		        @Override
		        public int compare(DynamicBooth lhs, DynamicBooth rhs) {
		            return lhs.RoomName.compareToIgnoreCase(rhs.RoomName);
		        }
		    });
			 adapter = new SpinnerWayAdapter1(getActivity(),
						android.R.layout.simple_list_item_single_choice, sourceboothList);
		}else{
			
			 // Destination mode sorts the list built in onClick in place, which leaves dBoothList
			 // in its own order.
			 Collections.sort(boothList,  new Comparator<DynamicBooth>(){
			        @Override
			        public int compare(DynamicBooth lhs, DynamicBooth rhs) {
			            return lhs.RoomName.compareToIgnoreCase(rhs.RoomName);
			        }
			    });
			 adapter = new SpinnerWayAdapter1(getActivity(),
					android.R.layout.simple_list_item_single_choice, boothList);
		}
		

		lv.setAdapter(adapter);

		// Pre-checks the current pick by matching RoomID, ignoring case, against the adapter's
		// rows rather than boothList, because in source mode those rows come from a different
		// list.
		if (boothList != null && !boothList.isEmpty())
		{
			if(selectedBooth != null){
				int size = lv.getCount();
				for (int i = 0; i < size; i++) {
					if(((DynamicBooth) lv.getAdapter().getItem(i)).RoomID.equalsIgnoreCase(selectedBooth.RoomID)){
						lv.setItemChecked(i, true);
						break;
					}
				}
			}
		}

		dialog = alertDialog.create();
		if (lv.getCount() > 0)
		{
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Applies the event's top-bar colour to the fragment header, the activity header and the
	 * title, and the header-bar colour to the form container.
	 */
	@Override
	public void branding(View view) {
	
		RelativeLayout rl1 = (RelativeLayout)view.findViewById(R.id.include_header);
				rl1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
	
			RelativeLayout rl2 = (RelativeLayout)getActivity().findViewById(R.id.include_header);
			rl2.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
			
			TextView text = (TextView) view.findViewById(R.id.tv_title);
			text.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
			
			ll_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager field to
			// null after detaching. If the field is missing or cannot be written, the error is
			// rethrown as a RuntimeException.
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
