/*
 * Builds a way-finding form with three spinners (floor map, source booth, destination booth)
 * filled from the local database for the current event. When all three hold real entries, it opens
 * ExchangeMap_WayFinder_Fragment with the chosen floor and booths. Each spinner list gets a
 * placeholder entry with ID "-1" appended last, and every handler ignores "-1" picks. The floor
 * listener, source listener and toggle button share sourcelist, destinationlist and dBoothList,
 * and rebuild the destinations so they never hold the chosen source. onCreateView must read the
 * arguments and eventID before calling populateListView, which uses both.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SpinnerFloormapAdapter;
import ws.e2m.inerativa.adapters.SpinnerWayAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class WayFinderForm_Fragment extends Fragment implements View.OnClickListener,ChangeBrand{

	Spinner spinner_floormap,spinner_source,spinner_destination;
	LinearLayout ll_get_direction;
	LinearLayout ll_container;
	SpinnerFloormapAdapter mapAadapter;

	public AppPreferences pref;
	DataBaseHandler dbHandler;
	String eventID;
	private TextView tv_title;

	/**
	 * Booths of the currently loaded floor map; the source listener and the swap button rebuild
	 * the destination list from it, so it must be reloaded whenever the floor changes.
	 */
	ArrayList<DynamicBooth> dBoothList = null;
	/**
	 * Placeholders appended after the real booths; their RoomID "-1" is what every handler and the
	 * Get Direction check treat as no choice.
	 */
	DynamicBooth sourceBooth,destinationBooth;
	ArrayList<DynamicBooth> sourcelist,destinationlist;
	SpinnerWayAdapter adapterSource,adapterDestination;
	/**
	 * Set only from non-empty arguments; a non-null floorMapID makes populateListView offer just
	 * that one floor map.
	 */
	String floorName,floorMapID;
	private ImageView btn_toggle,homebtn;
	private TextView tv_topheading;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wayfinder_form, container, false);
		// The home button and heading live in the activity's layout, not this fragment's view, so
		// they are shared with other screens; clicks reach onClick's btn_home case.
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
	     tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
	     tv_topheading.setVisibility(View.VISIBLE);
	     tv_topheading.setText("Find your Way");
	     
		ll_container = (LinearLayout)view.findViewById(R.id.ll_container);
		
		// Placeholder entries shown as the spinners' hints
		sourceBooth = new DynamicBooth();
		sourceBooth.RoomName = "Source";
		sourceBooth.RoomID = "-1";
		
		destinationBooth = new DynamicBooth();
		destinationBooth.RoomName = "Destination";
		destinationBooth.RoomID = "-1";
		Bundle bundle = getArguments();
		// Each argument is kept only when present and non-empty, otherwise the field stays null
		// and populateListView falls back to listing every floor map of the event.
		if(bundle != null){
			if(bundle.containsKey("FLOOR_NAME")&&bundle.getString("FLOOR_NAME")!=null&&bundle.getString("FLOOR_NAME").length()>0){
				floorName = bundle.getString("FLOOR_NAME");
			}
			if(bundle.containsKey("DFLOORMAPID")&&bundle.getString("DFLOORMAPID")!=null&&bundle.getString("DFLOORMAPID").length()>0){
				floorMapID = bundle.getString("DFLOORMAPID");
			}

		}
		RelativeLayout rl_main_maps_list = (RelativeLayout)view.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity)getActivity()).setBackground(rl_main_maps_list);
		

		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		spinner_floormap = (Spinner) view.findViewById(R.id.spinner_floormap);
		spinner_source = (Spinner) view.findViewById(R.id.spinner_source);
		spinner_destination = (Spinner) view.findViewById(R.id.spinner_destination);
		ll_get_direction = (LinearLayout)view.findViewById(R.id.ll_get_direction);
		ll_get_direction.setOnClickListener(this);
		btn_toggle = (ImageView)view.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
		dbHandler = DataBaseHandler.getInstance(getActivity());

		// On tablets the fragment's own header is hidden, though branding still colours it.
		if (((MainHome_Activity)getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header); 
			headerView.setVisibility(View.GONE);
		}
		// eventID must be set here, before populateListView, because all its database queries are
		// keyed by it.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		populateListView();

		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": Floor Map");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Start Floor Map");



		// branding uses ll_container and ll_get_direction, so it must run after those views are
		// looked up above.
		branding(view);

		return view;
	}
	/**
	 * Flurry's session is tied to the fragment's start/stop; failures are only printed so
	 * analytics problems cannot stop the screen.
	 */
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
	/**
	 * Fills the three spinners, sets their starting selections and installs the listeners that
	 * keep source and destination consistent; must run after dbHandler, eventID and floorMapID are
	 * set.
	 */
	private void populateListView(){
		sourcelist = new ArrayList<>();
		destinationlist = new ArrayList<>();

		ArrayList<DynamicFloorMap> floormapList = null;
		DynamicFloorMap dFm = new DynamicFloorMap();
		dFm.FloorMapName = "Floormap";
		dFm.FloorMapID = "-1";
		// With a floor map ID, the list is that one map if found; a failed lookup leaves only the
		// placeholder.
		if(floorMapID!=null&&floorMapID.length()>0){
			DynamicFloorMap dynamicFloorMap = dbHandler.getDynamicFloorMapByName(eventID,"",floorMapID);
			if(dynamicFloorMap!=null){
				floormapList = new ArrayList<DynamicFloorMap>();
				floormapList.add(dynamicFloorMap);
			}
		}else {
			floormapList = dbHandler.getDynamicFloorMap(eventID);
		}
		if(floormapList == null){
			floormapList = new ArrayList<>();
		}
		floormapList.add(dFm);

		mapAadapter = new SpinnerFloormapAdapter(getActivity(), floormapList);
		mapAadapter.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
		spinner_floormap.setAdapter(mapAadapter);
		// Example: no ID and three maps gives four entries with the placeholder at index 3, and
		// the selection is set to getCount(). With an ID that was found, the list is [map,
		// placeholder], so size 2 selects index 0 and the real map is preselected.
		if(floorMapID==null||floorMapID.length()==0){
			spinner_floormap.setSelection(mapAadapter.getCount());
		}else{
			if(floormapList.size()==2){
				spinner_floormap.setSelection(0);
			}
		}
		spinner_floormap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) parent.getItemAtPosition(position);

				// Choosing a real floor reloads dBoothList and rebuilds both booth lists with
				// their placeholders last, so any earlier source and destination are discarded.
				if(!dynamicFloorMap.FloorMapID.equalsIgnoreCase("-1")){
					sourcelist.clear();
					destinationlist.clear();
					dBoothList = dbHandler.getDynamicBooth(dynamicFloorMap.EventId,"", dynamicFloorMap.FloorMapID);
					if(dBoothList!=null&&!dBoothList.isEmpty()){
						sourcelist.addAll(dBoothList);
						destinationlist.addAll(dBoothList);
					}
					sourcelist.add(sourceBooth);
					destinationlist.add(destinationBooth);

					adapterSource = new SpinnerWayAdapter(getActivity(), sourcelist);
					spinner_source.setAdapter(adapterSource);
					spinner_source.setSelection(adapterSource.getCount());

					adapterDestination = new SpinnerWayAdapter(getActivity(), destinationlist);
					spinner_destination.setAdapter(adapterDestination);
					spinner_destination.setSelection(adapterDestination.getCount());

				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		

		// Reads the selection set just above; when a real floor is preselected, its booths fill
		// both lists now, before the booth adapters are built.
		DynamicFloorMap thisDFloormap = (DynamicFloorMap)spinner_floormap.getSelectedItem();
		if(thisDFloormap!=null&&!thisDFloormap.FloorMapID.equalsIgnoreCase("-1")){

			dBoothList = dbHandler.getDynamicBooth(thisDFloormap.EventId,"", thisDFloormap.FloorMapID);
			if(dBoothList!=null&&!dBoothList.isEmpty()){
				sourcelist.addAll(dBoothList);
				destinationlist.addAll(dBoothList);
			}

		}
		sourcelist.add(sourceBooth);
		destinationlist.add(destinationBooth);

		adapterSource = new SpinnerWayAdapter(getActivity(), sourcelist);
		adapterSource.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
		spinner_source.setAdapter(adapterSource);
		spinner_source.setSelection(adapterSource.getCount());
		spinner_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				DynamicBooth selectedBooth = (DynamicBooth) parent.getItemAtPosition(position);
				// A real source choice rebuilds the destinations from dBoothList without that
				// RoomID, then tries to keep the earlier destination.
				if (!selectedBooth.RoomID.equalsIgnoreCase("-1")) {

					// Rebuild the destinations without the chosen source, keeping the previous destination if possible
					DynamicBooth selectedDestBooth = (DynamicBooth) spinner_destination.getSelectedItem();
					// The previous destination was captured just before this clear, since the list
					// is about to be refilled.
					destinationlist.clear();
					if(dBoothList!=null&&!dBoothList.isEmpty()){
						for(DynamicBooth dBooth:dBoothList){
							if(!dBooth.RoomID.equalsIgnoreCase(selectedBooth.RoomID)){
								destinationlist.add(dBooth);
							}
						}
					}
					destinationlist.add(destinationBooth);

					adapterDestination = new SpinnerWayAdapter(getActivity(),destinationlist);
					spinner_destination.setAdapter(adapterDestination);
					spinner_destination.setSelection(adapterDestination.getCount());
                    // Finds the earlier destination by RoomID in the new list. Example: booths A,
                    // B, C with destination B; picking B as source gives [A, C, placeholder], B is
                    // not found, index stays -1 and the getCount() selection above remains.
                    int index=-1;
                    for(int i=0;i<destinationlist.size();i++){
                        if(destinationlist.get(i).RoomID.equalsIgnoreCase(selectedDestBooth.RoomID)){
                            index = i;
                            break;
                        }
                    }
                    if(index>-1){
                        spinner_destination.setSelection(index);
                    }
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		adapterDestination = new SpinnerWayAdapter(getActivity(), destinationlist);
		adapterDestination.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
		spinner_destination.setAdapter(adapterDestination);
		spinner_destination.setSelection(adapterDestination.getCount());
		spinner_destination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				DynamicBooth selectedBooth = (DynamicBooth) parent.getItemAtPosition(position);
				// The destination choice is not acted on here; it is read only when Get Direction
				// or the swap button is pressed.
				if (!selectedBooth.RoomID.equalsIgnoreCase("-1")) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		// The swap runs only when both spinners hold real booths with non-empty IDs; otherwise the
		// click does nothing.
		case R.id.btn_toggle:
			
			// Swap the selected source and destination booths
			DynamicBooth selectedSBooth = (DynamicBooth) spinner_source.getSelectedItem();
			DynamicBooth selectedDBooth = (DynamicBooth) spinner_destination.getSelectedItem();

			if(selectedSBooth != null && selectedSBooth.RoomID.length() > 0   && !selectedSBooth.RoomID.equalsIgnoreCase("-1")	&& 
					selectedDBooth != null && selectedDBooth.RoomID.length() > 0  && !selectedDBooth.RoomID.equalsIgnoreCase("-1")){
				
				int index=-1;
				
				if(selectedDBooth!=null){
					// Selects the old destination as the new source; sourcelist holds every booth
					// of the floor plus its placeholder, so the booth is normally found.
					for(int i=0; i<sourcelist.size(); i++){
						DynamicBooth dBooth = sourcelist.get(i);
						if(dBooth!=null&&dBooth.RoomID.equalsIgnoreCase(selectedDBooth.RoomID)){
							index = i;
							break;
						}
					}
					if(index>-1){
						spinner_source.setSelection(index);
					}
				}
				

				// destinationlist is refilled in place, without the new source, and
				// adapterDestination is notified rather than replaced. Example: booths A, B, C,
				// source A and destination C become source C, destinations [A, B, placeholder],
				// then A is selected at index 0.
				destinationlist.clear();
				if(selectedDBooth!=null&&dBoothList != null && !dBoothList.isEmpty()){
					for(DynamicBooth dBooth:dBoothList){
						if(!dBooth.RoomID.equalsIgnoreCase(selectedDBooth.RoomID)){
							destinationlist.add(dBooth);
						}
					}
				}
				destinationlist.add(destinationBooth);
				adapterDestination.notifyDataSetChanged();
				
				index=-1;
				
				if(selectedSBooth!=null){
					for(int i=0; i<destinationlist.size(); i++){
						DynamicBooth dBooth = destinationlist.get(i);
						if(dBooth!=null&&dBooth.RoomID.equalsIgnoreCase(selectedSBooth.RoomID)){
							index = i;
							break;
						}
					}
				}
				if(index>-1){
					spinner_destination.setSelection(index);
				}
				
			}
			break;
		case R.id.ll_get_direction:
			
			DynamicFloorMap selectedFloormap = (DynamicFloorMap) spinner_floormap.getSelectedItem();
			DynamicBooth selectedSourceBooth = (DynamicBooth) spinner_source.getSelectedItem();
			DynamicBooth selectedDestinationBooth = (DynamicBooth) spinner_destination.getSelectedItem();

			// Directions open only with a real floor, a real source and a real destination, none
			// with an empty or "-1" ID, and with source and destination differing; any other state
			// makes the click a no-op.
			if (selectedFloormap != null&& selectedFloormap.FloorMapID.length() != 0&& ! selectedFloormap.FloorMapID.equalsIgnoreCase("-1")
    		&& selectedSourceBooth != null &&  selectedSourceBooth.RoomID.length() != 0  &&  ! selectedSourceBooth.RoomID.equalsIgnoreCase("-1")
    		&& selectedDestinationBooth != null  &&  selectedDestinationBooth.RoomID.length() != 0  && ! selectedDestinationBooth.RoomID.equalsIgnoreCase("-1")
    		&&  ! selectedSourceBooth.RoomID.equalsIgnoreCase(selectedDestinationBooth.RoomID)) {



				// FLOOR_NAME and DFLOORMAPID are the same keys onCreateView reads, alongside the
				// booth names and IDs for the route.
				Bundle bnd = new Bundle();
				bnd.putString("FLOOR_NAME", selectedFloormap.FloorMapName);
				bnd.putString("DFLOORMAPID", selectedFloormap.FloorMapID);
				bnd.putString("From",selectedSourceBooth.RoomName);
				bnd.putString("To",selectedDestinationBooth.RoomName);
				bnd.putString("FromBoothID",selectedSourceBooth.RoomID);
				bnd.putString("ToBoothID",selectedDestinationBooth.RoomID);
				
				ExchangeMap_WayFinder_Fragment exchangeMap_WayFinder_Fragment = new ExchangeMap_WayFinder_Fragment();
				exchangeMap_WayFinder_Fragment.setArguments(bnd);
				((MainHome_Activity) getActivity()).util.startFragment((MainHome_Activity) getActivity(),
						exchangeMap_WayFinder_Fragment, "ExchangeMap_WayFinder_Fragment", true);

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Colours the header, title and Get Direction bar with the current event's top-bar colour and
	 * the container with its header-bar colour; it needs getActivity() to be a MainHome_Activity
	 * with a current event.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout rl_one = (RelativeLayout) view.findViewById(R.id.include_header);
		rl_one.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		// The activity's own header shares the include_header ID, so it is looked up on the
		// activity and coloured as well.
		RelativeLayout r3 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		r3.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		TextView txtview = (TextView) view.findViewById(R.id.tv_title);
		txtview.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		ll_container.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_get_direction.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

		TextView txt_way = (TextView) view.findViewById(R.id.tv_getdirection);
		txt_way.setTextColor(getResources().getColor(R.color.white));
	}
	 @Override
	    public void onDetach() {
	        super.onDetach();
	        // Reset the child fragment manager so a re-attached fragment does not reuse a stale one
	        try {
	            // The private field is found by name on the support Fragment class; if it is
	            // missing or cannot be set, the checked exception is rethrown as a
	            // RuntimeException and detaching fails.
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
