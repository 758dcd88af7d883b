/*
 * Presents a way-finding form with a floor map spinner, source and destination booth spinners, a
 * button that swaps the two booths, and a button that opens ExchangeMap_WayFinder_Fragment for the
 * chosen route. onCreateView reads optional floor arguments, wires header and form views, and then
 * calls populateListView, which loads floor maps and booths for the current event from
 * DataBaseHandler and attaches the spinner listeners. Each list ends with a placeholder entry
 * whose ID is "-1", and every handler treats "-1" as nothing chosen. The fields sourcelist,
 * destinationlist and dBoothList are shared. The floor and source listeners and onClick all
 * rebuild or read them, and populateListView must run first because it creates the two booth
 * lists.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpinnerFloormapAdapter;
import ws.e2m.main.adapters.SpinnerWayAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class WayFinderForm_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private TextView tv_title, tv_topheading;
	private ImageView homebtn, btn_toggle;
	public AppPreferences pref;
	Spinner spinner_floormap, spinner_source, spinner_destination;
	LinearLayout ll_get_direction,ll_container;
	SpinnerFloormapAdapter mapAadapter;
	SpinnerWayAdapter adapterSource, adapterDestination;
	/**
	 * Booths offered in the source and destination spinners, each ending with its placeholder.
	 * Once a source is picked, destinationlist leaves that booth out.
	 */
	ArrayList<DynamicBooth> destinationlist, sourcelist;
	/**
	 * Booths of the current floor map as last loaded from the database. It stays null until a real
	 * floor map is read, and it is the base from which destinationlist is rebuilt.
	 */
	ArrayList<DynamicBooth> dBoothList = null;
	DataBaseHandler dbHandler;
	/**
	 * eventID comes from the activity's current event. floorName and floorMapID come from the
	 * fragment arguments and stay null when those are absent or empty.
	 */
	String eventID,floorName,floorMapID;
	DynamicBooth sourceBooth,destinationBooth;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wayfinder_form, container, false);
		// The home button and top heading live in the hosting activity's layout, so they are
		// looked up through getActivity() rather than on the inflated view.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		tv_topheading.setText("Find your Way");
		ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		
		// Placeholder entries ("-1") shown as the spinner prompts
		sourceBooth = new DynamicBooth();
		sourceBooth.RoomName="Source";
		sourceBooth.RoomID="-1";
		
		destinationBooth = new DynamicBooth();
		destinationBooth.RoomName="Destination";
		destinationBooth.RoomID="-1";
		
		Bundle bundle = this.getArguments();
		
		// An argument is kept only when it is present, non-null and non-empty. For example,
		// DFLOORMAPID of "" leaves floorMapID null, so populateListView lists every floor map of
		// the event.
		if (bundle!=null) {
			if (bundle.containsKey("FLOOR_NAME") && bundle.getString("FLOOR_NAME")!=null && bundle.getString("FLOOR_NAME").length()>0) {
				floorName = bundle.getString("FLOOR_NAME");
			}
			if (bundle.containsKey("DFLOORMAPID") && bundle.getString("DFLOORMAPID")!=null && bundle.getString("DFLOORMAPID").length()>0) {
				floorMapID = bundle.getString("DFLOORMAPID");
			}
		}
		
		RelativeLayout rl_main_maps_list = (RelativeLayout) view.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity) getActivity()).setBackground(rl_main_maps_list);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		spinner_floormap = (Spinner) view.findViewById(R.id.spinner_floormap);
		spinner_source = (Spinner) view.findViewById(R.id.spinner_source);
		spinner_destination = (Spinner) view.findViewById(R.id.spinner_destination);
		ll_get_direction = (LinearLayout) view.findViewById(R.id.ll_get_direction);
		ll_get_direction.setOnClickListener(this);
		btn_toggle = (ImageView) view.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
		
		dbHandler = DataBaseHandler.getInstance(getActivity());
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		
		// eventID must be set before populateListView, which passes it to every database query.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		populateListView();
		
		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+": Floor Map");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+ ":Start Floor Map");
		// branding colours ll_container and ll_get_direction, so it runs only after both are
		// assigned above.
		branding(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// A Flurry session is opened here and closed in onStop. Any exception is only printed,
			// so analytics failures never stop the fragment.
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
	
	/**
	 * Fills the three spinners, selects initial entries and attaches listeners so that later
	 * choices refill the dependent lists.
	 */
	private void populateListView() {
	
		sourcelist = new ArrayList<DynamicBooth>();
		destinationlist = new ArrayList<DynamicBooth>();
		
		ArrayList<DynamicFloorMap> floormapList = null;
		
		DynamicFloorMap dFm = new DynamicFloorMap();
		dFm.FloorMapName = "Floormap";
		dFm.FloorMapID = "-1";
		
		// With a floor map ID from the arguments, only that one map is fetched. Otherwise all maps
		// of the event are listed.
		if (floorMapID!=null && floorMapID.length() > 0) {
			DynamicFloorMap dynamicFloorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorMapID);
			if (dynamicFloorMap != null) {
				floormapList = new ArrayList<DynamicFloorMap>();
				floormapList.add(dynamicFloorMap);
			}
		} else
			floormapList = dbHandler.getDynamicFloorMap(eventID);
		
		// A null result becomes an empty list so the placeholder can still be appended.
		if (floormapList == null)
			floormapList = new ArrayList<DynamicFloorMap>();
		
		// The placeholder goes last. A single fetched map therefore gives a list of size 2.
		floormapList.add(dFm);
		
		mapAadapter = new SpinnerFloormapAdapter(getActivity(), floormapList);
		mapAadapter.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
		spinner_floormap.setAdapter(mapAadapter);

		// When exactly one map was fetched (map plus placeholder), it is preselected at index 0.
		// In every other case the adapter's count is passed as the position, pointing at the end
		// of the list where the placeholder was appended.
		if (floorMapID!=null && floorMapID.length() > 0) {
			if (floormapList.size() == 2)
				spinner_floormap.setSelection(0);
		} else
			spinner_floormap.setSelection(mapAadapter.getCount());
		
		// Choosing a real floor map reloads its booths into both lists, re-appends the
		// placeholders, replaces both adapters and resets both selections. Choosing the
		// placeholder leaves the previous booth lists untouched.
		spinner_floormap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) parent.getItemAtPosition(position);
				if (!dynamicFloorMap.FloorMapID.equalsIgnoreCase("-1")) {
					
					sourcelist.clear();
					destinationlist.clear();
					
					// This replaces dBoothList, which the source listener and the swap button
					// later filter.
					dBoothList = dbHandler.getDynamicBooth(dynamicFloorMap.EventId, "", dynamicFloorMap.FloorMapID);
					
					if (dBoothList != null && !dBoothList.isEmpty()) {
						sourcelist.addAll(dBoothList);
						destinationlist.addAll(dBoothList);
					}

					sourcelist.add(sourceBooth);
					destinationlist.add(destinationBooth);
					
					adapterSource = new SpinnerWayAdapter(getActivity(),sourcelist);
					spinner_source.setAdapter(adapterSource);
					spinner_source.setSelection(adapterSource.getCount());
					
					adapterDestination = new SpinnerWayAdapter(getActivity(),destinationlist);
					spinner_destination.setAdapter(adapterDestination);
					spinner_destination.setSelection(adapterDestination.getCount());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		// Booths for the initially selected map are loaded here directly, so the lists are filled
		// before any selection callback runs.
		DynamicFloorMap thisDFloormap = (DynamicFloorMap) spinner_floormap.getSelectedItem();
		
		if (thisDFloormap != null && !thisDFloormap.FloorMapID.equalsIgnoreCase("-1")) {
			
			dBoothList = dbHandler.getDynamicBooth(thisDFloormap.EventId, "", thisDFloormap.FloorMapID);
			
			if (dBoothList != null && !dBoothList.isEmpty()) {
				sourcelist.addAll(dBoothList);
				destinationlist.addAll(dBoothList);
			}
		}

		// The placeholders are appended even when no booths exist, so each list always has at
		// least one entry.
		sourcelist.add(sourceBooth);
		destinationlist.add(destinationBooth);
		
		adapterSource = new SpinnerWayAdapter(getActivity(),sourcelist);
		adapterSource.setDropDownViewResource(R
				.layout.spinner_dropdown_item_checkedtextview);
		spinner_source.setAdapter(adapterSource);
		spinner_source.setSelection(adapterSource.getCount());
		
		// Picking a real source rebuilds destinationlist from dBoothList without that booth, then
		// tries to keep the earlier destination. For example, with booths A, B and C and
		// destination B, picking source A gives [B, C, Destination] and B is reselected at index
		// 0. Picking source B instead gives [A, C, Destination]; B is not found, so the selection
		// stays at the end.
		spinner_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DynamicBooth selectedBooth = (DynamicBooth) parent.getItemAtPosition(position);
				if (!selectedBooth.RoomID.equalsIgnoreCase("-1")) {

					// The current destination is read before the list is cleared and the adapter
					// replaced, because both change what getSelectedItem returns.
					DynamicBooth selectedDestBooth = (DynamicBooth) spinner_destination.getSelectedItem();
					destinationlist.clear();
					
					// The destination list offers every booth except the selected source
					if (dBoothList != null && !dBoothList.isEmpty()) 
						for (DynamicBooth dynamicBooth : dBoothList) {
							if (!dynamicBooth.RoomID.equalsIgnoreCase(selectedBooth.RoomID))
								destinationlist.add(dynamicBooth);
					}
					
					destinationlist.add(destinationBooth);
					
					adapterDestination = new SpinnerWayAdapter(getActivity(),destinationlist);
					spinner_destination.setAdapter(adapterDestination);
					spinner_destination.setSelection(adapterDestination.getCount());

					// This searches for the earlier destination by RoomID, ignoring case. Index -1
					// means it is no longer offered.
					int index = -1;
					for (int i = 0; i < destinationlist.size(); i++) {
						if (destinationlist.get(i).RoomID.equalsIgnoreCase(selectedDestBooth.RoomID)) {
							index = i;
							break;
						}
					}
					
					if (index > -1)
						spinner_destination.setSelection(index);
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// The destination list built above is shown with the placeholder selection, like the
		// source spinner.
		adapterDestination = new SpinnerWayAdapter(getActivity(),destinationlist);
		adapterDestination.setDropDownViewResource(R
				.layout.spinner_dropdown_item_checkedtextview);
		spinner_destination.setAdapter(adapterDestination);
		spinner_destination.setSelection(adapterDestination.getCount());
		
		spinner_destination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DynamicBooth selectedBooth = (DynamicBooth) parent.getItemAtPosition(position);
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
		
		case R.id.btn_toggle:
			
			// Swap source and destination
			DynamicBooth selectedSBooth = (DynamicBooth) spinner_source.getSelectedItem();
			DynamicBooth selectedDBooth = (DynamicBooth) spinner_destination.getSelectedItem();
			
			// A swap happens only when both spinners hold real booths, not placeholders.
			if (selectedSBooth != null
					&& selectedSBooth.RoomID.length()>0 
					&& !selectedSBooth.RoomID.equalsIgnoreCase("-1")
					&& selectedDBooth != null
					&& selectedDBooth.RoomID.length()>0 
					&& !selectedDBooth.RoomID.equalsIgnoreCase("-1")) {
				
				int index = -1;
				
				if (selectedDBooth!=null) {
					// The old destination is looked up in sourcelist, which holds every booth of
					// the map, and becomes the new source.
					for (int i = 0; i < sourcelist.size(); i++) {
						DynamicBooth dynamicBooth = sourcelist.get(i);
						if (dynamicBooth!=null 
								&& dynamicBooth.RoomID.equalsIgnoreCase(selectedDBooth.RoomID)) {
							index = i;
							break;
						}
					}
					
					if (index > -1)
						spinner_source.setSelection(index);
				}
				
				// destinationlist is refilled in place without the new source, and the existing
				// adapter is notified instead of being replaced. For example, with source A and
				// destination B over booths A, B and C, the list becomes [A, C, Destination] and A
				// is selected at index 0.
				destinationlist.clear();
				if (selectedDBooth != null && dBoothList != null && !dBoothList.isEmpty()) 
					for (DynamicBooth dynamicBooth : dBoothList) {
						if (!dynamicBooth.RoomID.equalsIgnoreCase(selectedDBooth.RoomID))
							destinationlist.add(dynamicBooth);
				}
				
				destinationlist.add(destinationBooth);
				
				adapterDestination.notifyDataSetChanged();
				
				index = -1;
				
				if (selectedSBooth!=null) {
					for (int i = 0; i < destinationlist.size(); i++) {
						DynamicBooth dynamicBooth = destinationlist.get(i);
						if (dynamicBooth!=null 
								&& dynamicBooth.RoomID.equalsIgnoreCase(selectedSBooth.RoomID)) {
							index = i;
							break;
						}
					}
					
					if (index > -1)
						spinner_destination.setSelection(index);	
				}
			}
			break;

		case R.id.ll_get_direction:
			
			DynamicFloorMap selectedFloormap = (DynamicFloorMap) spinner_floormap.getSelectedItem();
			DynamicBooth selectedSourceBooth = (DynamicBooth) spinner_source.getSelectedItem();
			DynamicBooth selectedDestinationBooth = (DynamicBooth) spinner_destination.getSelectedItem();
			
			// Navigation requires a real floor map and two real, distinct booths. Otherwise the
			// click does nothing.
			if (selectedFloormap != null 
					&& selectedFloormap.FloorMapID.length() != 0 
					&& !selectedFloormap.FloorMapID.equalsIgnoreCase("-1") 
					&& selectedSourceBooth != null
					&& selectedSourceBooth.RoomID.length() != 0 
					&& !selectedSourceBooth.RoomID.equalsIgnoreCase("-1") 
					&& selectedDestinationBooth != null
					&& selectedDestinationBooth.RoomID.length() != 0 
					&& !selectedDestinationBooth.RoomID.equalsIgnoreCase("-1")
					&& !selectedSourceBooth.RoomID.equalsIgnoreCase(selectedDestinationBooth.RoomID)) {
				Bundle bnd = new Bundle();
				// The floor name and map ID use the same keys this fragment reads in onCreateView.
				bnd.putString("FLOOR_NAME", selectedFloormap.FloorMapName);
				bnd.putString("DFLOORMAPID", selectedFloormap.FloorMapID);
				bnd.putString("From", selectedSourceBooth.RoomName);
				bnd.putString("To", selectedDestinationBooth.RoomName);
				bnd.putString("FromBoothID", selectedSourceBooth.RoomID);
				bnd.putString("ToBoothID", selectedDestinationBooth.RoomID);
				ExchangeMap_WayFinder_Fragment exchangeMap_WayFinder_Fragment = new ExchangeMap_WayFinder_Fragment();
				exchangeMap_WayFinder_Fragment.setArguments(bnd);
				((MainHome_Activity) getActivity()).util.startFragment((MainHome_Activity) getActivity(), exchangeMap_WayFinder_Fragment,
						"ExchangeMap_WayFinder_Fragment", true);
			}
			break;
		
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ws.e2m.main.models.ChangeBrand#branding(android.view.View)
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		// Only the container takes the header-bar colour. The headers, title and direction button
		// take the top-bar colour, and the direction label is set to white.
		ll_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		((LinearLayout)ll_get_direction).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_getdirection)).setTextColor(getResources().getColor(R.color.white));
		
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Drop the support library's child fragment manager so it is not reused after detach
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the field is missing or access is denied, the error is rethrown unchecked, so the
			// detach itself fails.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
