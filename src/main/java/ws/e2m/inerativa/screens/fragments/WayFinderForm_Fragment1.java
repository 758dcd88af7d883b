/*
 * Lets the user pick a floor map, then a source booth and a destination booth on that floor, and
 * opens a route screen for the pair. onCreateView reads the optional FLOOR_NAME and DFLOORMAPID
 * arguments, wires the header and the four tappable rows, and calls populateListView.
 * populateListView loads either the single floor map named by ID, hiding the floor picker, or
 * every floor map of the current event. The dialog callbacks write selectedFloorIndex, dBoothList,
 * sourceBooth and destinationBooth, and onClick reads them: picking a floor clears both booths,
 * and picking a source clears the destination. Get Direction looks up WayFinder rows for the pair
 * and, if any exist, hands the floor and booth names and IDs to ExchangeMap_WayFinder_Fragment in
 * a Bundle.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SpinnerFloormapAdapter1;
import ws.e2m.inerativa.adapters.SpinnerWayAdapter1;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.WayFinder;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Also serves as the click listener for every row and the home button, and as the ChangeBrand
 * target whose branding method colors the header and container.
 */
public class WayFinderForm_Fragment1 extends Fragment implements
		OnClickListener, ChangeBrand {

	/**
	 * Index into floormapList, with -1 meaning no floor chosen; every floormapList.get call in
	 * this class first checks that it is above -1.
	 */
	int selectedFloorIndex = -1;

	/**
	 * Stays null until populateListView runs, and holds a single entry when a floor map ID came in
	 * the arguments.
	 */
	ArrayList<DynamicFloorMap> floormapList = null;
	/**
	 * Booths of the selected floor. When no floor ID was passed it stays null until the floor
	 * dialog sets it, so the source row does nothing before a floor is picked.
	 */
	ArrayList<DynamicBooth> dBoothList = null;
	DynamicBooth sourceBooth;
	DynamicBooth destinationBooth;
	RelativeLayout rl_floormapDivider;
	LinearLayout ll_container, ll_floormap, ll_source, ll_destination,
			ll_get_direction;
	/**
	 * Holds the most recently created dialog; both open methods overwrite it, and their item and
	 * cancel listeners dismiss through this field.
	 */
	AlertDialog dialog;
	DataBaseHandler dbHandler;
	private TextView tv_title;
	TextView tv_source, tv_destination, tv_floormap;
	String eventID, floorMapID;
	private ImageView iv_swaparrow, homebtn;
	String floorName;
	public AppPreferences pref;
	private TextView tv_topheading;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.wayfinder_form1, container, false);
		// The home button and top heading are looked up in the activity's layout, not in this
		// fragment's view, so the host activity must contain them; home clicks reach the btn_home
		// case of onClick.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		tv_topheading.setText("Find your Way");
		ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		rl_floormapDivider = (RelativeLayout) view
				.findViewById(R.id.rl_floormapDivider);
		
		// Each argument is kept only when present and non-empty; a missing or empty DFLOORMAPID
		// leaves floorMapID null, which sends populateListView down the all-floors branch.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("FLOOR_NAME")) {
				if (bundle.getString("FLOOR_NAME") != null
						&& bundle.getString("FLOOR_NAME").length() > 0) {
					floorName = bundle.getString("FLOOR_NAME");
				}
			}
			
			if (bundle.containsKey("DFLOORMAPID")) {
				if (bundle.getString("DFLOORMAPID") != null
						&& bundle.getString("DFLOORMAPID").length() > 0) {
					floorMapID = bundle.getString("DFLOORMAPID");
				}
			}

		}

		RelativeLayout rl_main_maps_list = (RelativeLayout) view
				.findViewById(R.id.rl_main_maps_list);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_maps_list);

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

		ImageView iv_getdirection = (ImageView) view
				.findViewById(R.id.iv_getdirection);
		// Tints the direction icon with the current event's icon background color.
		iv_getdirection.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());

		iv_swaparrow = (ImageView) view.findViewById(R.id.iv_swaparrow);
		iv_swaparrow.setOnClickListener(this);
		// INVISIBLE keeps the arrow's layout space while hiding it.
		iv_swaparrow.setVisibility(View.INVISIBLE);

		dbHandler = DataBaseHandler.getInstance(getActivity());
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		// eventID must be set before populateListView, which queries floor maps with it.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		populateListView();

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Way Finder");
		// The Flurry event name joins the event name and the screen, e.g. "Expo:Way Finder".
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ":" + "Way Finder");

		// Runs last because branding colors ll_container, which is assigned above.
		branding(view);
		return view;
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts a Flurry session that onStop ends, so the session spans the time the fragment is
		// started; failures are only printed.
		try {
			FlurryAgent
					.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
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
	 * Fills floormapList and, for a fixed floor, dBoothList, then writes any known floor and booth
	 * names into the rows.
	 */
	private void populateListView() {
		
		if (floorMapID != null && floorMapID.length() > 0) {
		
			// Looks the floor up by ID with an empty name. If nothing is found, floormapList stays
			// null and the floor row stays visible but does nothing when tapped.
			DynamicFloorMap dynamicFloorMap = dbHandler.getDynamicFloorMapByName(
					eventID, "", floorMapID);
			if (dynamicFloorMap != null) {
				floormapList = new ArrayList<DynamicFloorMap>();
				floormapList.add(dynamicFloorMap);
				selectedFloorIndex = 0;
				dBoothList = dbHandler.getDynamicBooth(dynamicFloorMap.EventId,
						"", dynamicFloorMap.FloorMapID);
				// The floor is fixed by the argument, so the picker row and its divider are
				// hidden.
				ll_floormap.setVisibility(View.GONE);
				rl_floormapDivider.setVisibility(View.GONE);
			}
		} else {
			// selectedFloorIndex stays -1 here, so no floor name is shown and no booths load until
			// the user picks from the dialog.
			floormapList = dbHandler.getDynamicFloorMap(eventID);
		}

		if (floormapList != null && !floormapList.isEmpty()
				&& selectedFloorIndex > -1) {
		
			tv_floormap.setText(floormapList.get(selectedFloorIndex).FloorMapName);
		}

		// Booths are null on first creation; when the view is rebuilt for the same fragment
		// instance, such as on return from the back stack, earlier choices are shown again.
		if (sourceBooth != null) {
			tv_source.setText(sourceBooth.RoomName);
		}
		if (destinationBooth != null) {
			tv_destination.setText(destinationBooth.RoomName);
		}
		
	}

	/**
	 * Dispatches by view ID. Taps on the floor, source or destination rows open a list dialog only
	 * when there is something to list, and Get Direction validates before navigating.
	 */
	@Override
	public void onClick(View v) {
		Bundle bnd;
		switch (v.getId()) {
		case R.id.btn_home:
			 ((MainHome_Activity)
			 getActivity()).toggle();
			break;

		case R.id.ll_floormap:
			if (floormapList != null && !floormapList.isEmpty()) {
				openFloormapDialog(floormapList);
			}
			break;

		case R.id.ll_source:
			if (dBoothList != null && !dBoothList.isEmpty()) {
				openBoothDialog(dBoothList, true, sourceBooth);
			}
			break;

		case R.id.ll_destination:
			// Destinations come from the routes that start at the source. For example, rows with
			// destinations "B", "" and "a" for source "A" keep "B" only: the blank ID is dropped
			// and "a" matches the source ignoring case. Each kept ID maps to the first booth in
			// dBoothList whose RoomID matches.
			ArrayList<DynamicBooth> destinationlist = new ArrayList<DynamicBooth>();
			DynamicFloorMap floormap = null;
			if (floormapList != null && !floormapList.isEmpty()
					&& selectedFloorIndex > -1) {
				floormap = floormapList.get(selectedFloorIndex);
			}
			if(floormap!=null){
				if (sourceBooth != null) {
					ArrayList<String> destStringBoothList = null;
					ArrayList<WayFinder> wayList = dbHandler
							.getAllWayFinderList(floormap.EventId,
									floormap.FloorMapID, sourceBooth.RoomID,null);
					if(wayList!=null && !wayList.isEmpty()){
						destStringBoothList = new ArrayList<String>();
						for (WayFinder wayFinder : wayList) {
							if(wayFinder.DestinationRoomID.trim().length()>0){
								destStringBoothList.add(wayFinder.DestinationRoomID);
							}
						}
					}
					
					if (destStringBoothList != null && dBoothList != null) {
						for (String str : destStringBoothList) {
							if (sourceBooth != null
									&& str.equalsIgnoreCase(sourceBooth.RoomID)) {
								continue;
							}
							for (DynamicBooth dynamicBooth : dBoothList) {
								if (dynamicBooth.RoomID.equalsIgnoreCase(str)) {
									destinationlist.add(dynamicBooth);
									break;
								}
							}
						}
					}
				}
			}
			
			// With no source or no route from it, the list is empty and the tap does nothing, with
			// no message.
			if (destinationlist != null && !destinationlist.isEmpty()) {
				openBoothDialog(destinationlist, false, destinationBooth);
			}
			break;

		case R.id.ll_get_direction:
			DynamicFloorMap selectedFloormap = null;
			if (floormapList != null && !floormapList.isEmpty()
					&& selectedFloorIndex > -1) {
				selectedFloormap = floormapList.get(selectedFloorIndex);
			}

			// Checks in order: floor with a non-empty ID, then source, then destination, then
			// distinct rooms; only the first failing check shows a toast.
			if (selectedFloormap != null
					&& selectedFloormap.FloorMapID.length() != 0) {
				if (sourceBooth == null) {
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.pls_enter_source, Toast.LENGTH_SHORT)
							.show();
				} else if (destinationBooth == null) {
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.pls_enter_destination, Toast.LENGTH_SHORT)
							.show();
				} else if (sourceBooth.RoomID
						.equalsIgnoreCase(destinationBooth.RoomID)) {
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.destination_chck, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Unlike the other dbHandler calls here, this lookup is wrapped in an explicit
					// open and close.
					dbHandler.open();
					ArrayList<WayFinder> wayList = dbHandler
							.getAllWayFinderList(selectedFloormap.EventId,
									selectedFloormap.FloorMapID,
									sourceBooth.RoomID, destinationBooth.RoomID);
					dbHandler.close();
					// Navigates only when at least one route row exists for the exact pair;
					// otherwise it shows the no_route toast.
					if (wayList != null && !wayList.isEmpty()) {
						bnd = new Bundle();
						// FLOOR_NAME and DFLOORMAPID are the same keys this fragment reads in
						// onCreateView.
						bnd.putString("FLOOR_NAME",
								selectedFloormap.FloorMapName);
						bnd.putString("DFLOORMAPID",
								selectedFloormap.FloorMapID);
						bnd.putString("From", sourceBooth.RoomName);
						bnd.putString("To", destinationBooth.RoomName);
						bnd.putString("FromBoothID", sourceBooth.RoomID);
						bnd.putString("ToBoothID", destinationBooth.RoomID);

						MyApplication
								.setGATracking(getActivity(), "Floormap",
										"Get Direction", "Location Details: From:"
												+ sourceBooth.RoomName + " To :"
												+ destinationBooth.RoomName, null);

						ExchangeMap_WayFinder_Fragment exchangeMap_WayFinder_Fragment = new ExchangeMap_WayFinder_Fragment();
						exchangeMap_WayFinder_Fragment.setArguments(bnd);

						((MainHome_Activity) getActivity()).util.startFragment(
								(MainHome_Activity) getActivity(),
								exchangeMap_WayFinder_Fragment,
								"ExchangeMap_WayFinder_Fragment", true);
					} else {
						Toast.makeText((MainHome_Activity) getActivity(),
								R.string.no_route, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText((MainHome_Activity) getActivity(),
						R.string.pls_enter_floormap, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_swaparrow:
			// Swaps only when both ends are set; whether the reversed pair has a route is checked
			// later by Get Direction.
			if (sourceBooth != null && destinationBooth != null) {
				DynamicBooth tempSourceBooth = sourceBooth;
				DynamicBooth tempDestinationBooth = destinationBooth;
				sourceBooth = tempDestinationBooth;
				destinationBooth = tempSourceBooth;
				tv_source.setText(sourceBooth.RoomName);
				tv_destination.setText(destinationBooth.RoomName);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows floors in a single-choice list inside the filter_dialog layout. The parameter is the
	 * same list as the field, so the clicked row position is also a valid index into floormapList.
	 */
	void openFloormapDialog(ArrayList<DynamicFloorMap> floormapList) {
		String title = "Select a floormap";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) lv
							.getAdapter().getItem(position);
					if (dynamicFloorMap != null) {
						// A new floor loads its booths and clears both choices, because booth IDs
						// belong to one floor; the rows go back to their prompt texts.
						selectedFloorIndex = position;
						dBoothList = dbHandler.getDynamicBooth(
								dynamicFloorMap.EventId, "",
								dynamicFloorMap.FloorMapID);
						sourceBooth = null;
						destinationBooth = null;
						tv_floormap.setText(dynamicFloorMap.FloorMapName);
						tv_source.setText("From Your Location");
						tv_destination.setText("Choose Destination");

					}
				}

			}

		});
		
		Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		cancelButton
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setText(title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		convertView
				.findViewById(R.id.view_sep)
				.setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
		convertView
				.findViewById(R.id.view_bottom)
				.setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
		SpinnerFloormapAdapter1 adapter = new SpinnerFloormapAdapter1(
				getActivity(),
				android.R.layout.simple_list_item_single_choice, floormapList);
		lv.setAdapter(adapter);
		// Pre-checks the currently selected floor so reopening shows the previous choice.
		if (selectedFloorIndex > -1) {
			lv.setItemChecked(selectedFloorIndex, true);
		}
		dialog = alertDialog.create();
		// Shows only a non-empty list. The window size is set after show because setLayout on a
		// dialog's window takes effect once it is displayed.
		if (lv.getCount() > 0) {
			dialog.show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * isFromLocation picks the source or destination variant; selectedBooth is the current choice
	 * and is used only to pre-check a row.
	 */
	void openBoothDialog(ArrayList<DynamicBooth> boothList,
			final boolean isFromLocation, DynamicBooth selectedBooth) {
		String title;
		if (isFromLocation) {
			title = "Select a source";
		} else {
			title = "Select a Destination";
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					DynamicBooth dynamicBooth = (DynamicBooth) lv.getAdapter()
							.getItem(position);
					if (dynamicBooth != null) {
						if (isFromLocation) {
							sourceBooth = dynamicBooth;
							tv_source.setText(sourceBooth.RoomName);
							// Choosing a new source clears the destination, since the destination
							// list is built from the routes of the source.
							destinationBooth = null;
							tv_destination.setText("Choose Destination");
						} else {
							destinationBooth = dynamicBooth;
							tv_destination.setText(destinationBooth.RoomName);
						}

					}
				}
			}
		});
		
		Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		cancelButton
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setText(title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		convertView
				.findViewById(R.id.view_sep)
				.setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
		convertView
				.findViewById(R.id.view_bottom)
				.setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
		SpinnerWayAdapter1 adapter;
		if (isFromLocation) {
			ArrayList<DynamicBooth> sourceboothList = new ArrayList<DynamicBooth>();
			DynamicFloorMap floormap = null;
			if (floormapList != null && !floormapList.isEmpty()
					&& selectedFloorIndex > -1) {
				floormap = floormapList.get(selectedFloorIndex);
			}
			// floormap is non-null here because dBoothList is only set alongside a valid
			// selectedFloorIndex, and this dialog opens only with a non-empty dBoothList.
			sourceboothList = dbHandler
					.getSourceBooth(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							floormap.FloorMapID, boothList);
			// Sorted by RoomName ignoring case, e.g. "cafe", "Atrium", "booth 2" become Atrium,
			// booth 2, cafe.
			Collections.sort(sourceboothList, new Comparator<DynamicBooth>() {
				@Override
				public int compare(DynamicBooth lhs, DynamicBooth rhs) {
					return (lhs.RoomName).compareToIgnoreCase((rhs.RoomName));
				}
			});
			adapter = new SpinnerWayAdapter1(getActivity(),
					android.R.layout.simple_list_item_single_choice,
					sourceboothList);

		} else {
			// Sorting in place is harmless here because onClick builds a fresh destination list
			// for each call, so dBoothList keeps its order.
			Collections.sort(boothList, new Comparator<DynamicBooth>() {
				@Override
				public int compare(DynamicBooth lhs, DynamicBooth rhs) {
					return (lhs.RoomName).compareToIgnoreCase((rhs.RoomName));
				}
			});
			adapter = new SpinnerWayAdapter1(getActivity(),
					android.R.layout.simple_list_item_single_choice, boothList);
		}

		lv.setAdapter(adapter);
		// Checks the first row whose RoomID matches the current choice, ignoring case. For
		// both lists, rows are read from the adapter, so index i is the adapter row.
		if (boothList != null && !boothList.isEmpty() && selectedBooth != null) {
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				if (adapter.getItem(i).RoomID
						.equalsIgnoreCase(selectedBooth.RoomID)) {
					lv.setItemChecked(i, true);
					break;
				}
			}
		}
		// The dialog is created after the adapter and checked row are set, so it opens with the
		// previous choice marked.
		dialog = alertDialog.create();
		if (lv.getCount() > 0) {
			dialog.show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
	}
	@Override
	public void branding(View view) {
		RelativeLayout header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		RelativeLayout headerfragmnt = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		headerfragmnt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		TextView textview = ((TextView) view.findViewById(R.id.tv_title));
		textview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		ll_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

	}
	@Override
	public void onDetach() {
		// Clears the support Fragment's private child fragment manager by reflection, so that a
		// later attach builds a new one instead of reusing one bound to the old activity. A
		// missing field name ends in a RuntimeException.
		super.onDetach();
		try {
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
