/*
 * Shows a floor map with the route between two booths, plus a list of named route steps the user
 * can walk through one by one. onCreateView reads the floor name, endpoint labels and booth IDs
 * from the arguments and wires up the header and the route panel. createView then loads the floor
 * map, its booths and the first stored route from the local database, fills the list and decodes
 * the map image from disk. setImageBitmap hands booths, endpoints and route points to the touch
 * image view. The list click handler and the Prev/Next buttons share selectListIndex, and
 * findRoutePathIndex maps the chosen step back to its point so the map can highlight it.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.WayAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.WayFinder;
import ws.e2m.inerativa.models.WayPoints;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.FloorMapTouchImageView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand so that branding(view) can recolour this screen from the current event's
 * Branding, and handles its own clicks through onClick.
 */
public class ExchangeMap_WayFinder_Fragment extends Fragment implements ChangeBrand, View.OnClickListener {
	private String eventID;
	String floorMapID;
	String fromLocation;
	String toLocation, floorName;
	ImageView btn_toggle, homebtn, rightbtn, iv_Prev, iv_Next, iv_routeUP;
	LinearLayout ll_btn, ll_popdown;
	RelativeLayout rl_closeRoute, rl_wayFinder, ll_popup;
	public RelativeLayout rl_imageView;
	TextView tv_to, tv_from, tvDetailRoute, tvRouteName;
	private FloorMapTouchImageView imageView;
	String assetPath = "";
	Bitmap bmp = null;
	public AppPreferences pref;
	public boolean isDetailClick = false;
	/**
	 * Sets the order of displayRouteNames; btn_toggle flips it, and the list is then rebuilt from
	 * listWayPoints in the new order.
	 */
	boolean isReverse = false;
	/**
	 * Adapter position of the selected route step; -1 means nothing is selected, so the first Next
	 * press moves to position 0 as long as the list has at least one item.
	 */
	int selectListIndex = -1;

	/**
	 * listWayPoints is the full ordered point list of the route, unnamed points included;
	 * displayRouteNames keeps only the entries with a non-blank routeName, so its positions can
	 * differ from those in listWayPoints.
	 */
	ArrayList<WayPoints> listWayPoints, displayRouteNames;
	ListView lv_route_list;
	DataBaseHandler dbHandler;
	ArrayList<DynamicBooth> thisDBooth;
	DynamicFloorMap thisDFloormap;
	DisplayImageOptions options;
	String fromBoothID, toBoothID;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamic_xchangemap, container,
				false);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.rl_main_xchng_map);
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).toggle();

			}
		});

		// Getting data from bundle
		Bundle bundle = getArguments();
		// Each argument overwrites its field only when the key is present and the value is
		// non-empty, so a missing or empty value leaves that field null.
		if (bundle != null) {
			if (bundle.containsKey("FLOOR_NAME")) {
				if (bundle.getString("FLOOR_NAME") != null
						&& bundle.getString("FLOOR_NAME").length() > 0)
					floorName = bundle.getString("FLOOR_NAME");
			}
			if (bundle.containsKey("DFLOORMAPID")) {
				if (bundle.getString("DFLOORMAPID") != null
						&& bundle.getString("DFLOORMAPID").length() > 0)
					floorMapID = bundle.getString("DFLOORMAPID");
			}
			if (bundle.containsKey("From")) {
				if (bundle.getString("From") != null
						&& bundle.getString("From").length() > 0)
					fromLocation = bundle.getString("From");
			}
			if (bundle.containsKey("To")) {
				if (bundle.getString("To") != null
						&& bundle.getString("To").length() > 0)
					toLocation = bundle.getString("To");
			}
			if (bundle.containsKey("FromBoothID")) {
				if (bundle.getString("FromBoothID") != null
						&& bundle.getString("FromBoothID").length() > 0)
					fromBoothID = bundle.getString("FromBoothID");
			}
			if (bundle.containsKey("ToBoothID")) {
				if (bundle.getString("ToBoothID") != null
						&& bundle.getString("ToBoothID").length() > 0)
					toBoothID = bundle.getString("ToBoothID");
			}
		}

		((TextView) getActivity().findViewById(R.id.txt_topHeading))
				.setText(floorName);

		rl_wayFinder = (RelativeLayout) view.findViewById(R.id.rl_wayFinder);
		rl_wayFinder.setVisibility(View.VISIBLE);
		btn_toggle = (ImageView) view.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
		btn_toggle.setVisibility(View.GONE);
		ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
		ll_btn.setVisibility(View.GONE);
		rightbtn = (ImageView) getActivity().findViewById(R.id.btn_right);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setImageResource(R.drawable.wayfinder);
		rightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).onBackPressed();
			}
		});

		tv_to = (TextView) view.findViewById(R.id.tv_to);
		// When no label was passed, the text from the layout stays in place.
		if (toLocation != null)
			tv_to.setText(toLocation);
		tv_from = (TextView) view.findViewById(R.id.tv_from);
		if (fromLocation != null)
			tv_from.setText(fromLocation);

		tvDetailRoute = (TextView) view.findViewById(R.id.tvDetailRoute);
		tvRouteName = (TextView) view.findViewById(R.id.tvRouteName);
		iv_Next = (ImageView) view.findViewById(R.id.iv_Next);
		iv_Next.setOnClickListener(this);
		iv_Prev = (ImageView) view.findViewById(R.id.iv_Prev);
		iv_Prev.setOnClickListener(this);
		ll_popup = (RelativeLayout) view.findViewById(R.id.rl_popup);
		ll_popup.setOnClickListener(this);
		iv_routeUP = (ImageView) view.findViewById(R.id.iv_routeUP);
		ll_popdown = (LinearLayout) view.findViewById(R.id.ll_popdown);
		// Swallow clicks so they don't reach the views underneath
		ll_popdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		rl_closeRoute = (RelativeLayout) view.findViewById(R.id.rl_closeRoute);
		rl_closeRoute.setOnClickListener(this);
		lv_route_list = (ListView) view.findViewById(R.id.lv_route_list);
		// Selecting a step shows the map, highlights the step there and shows only the arrows that
		// lead somewhere; with 4 items, position 0 shows only Next and position 3 shows only Prev.
		lv_route_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				rl_imageView.setVisibility(View.VISIBLE);
				selectListIndex = position;
				WayPoints selectRoute = (WayPoints) lv_route_list.getAdapter()
						.getItem(position);

				iv_Prev.setVisibility(View.INVISIBLE);
				iv_Next.setVisibility(View.INVISIBLE);
				ll_popdown.setVisibility(View.GONE);
				ll_popup.setVisibility(View.VISIBLE);
				// imageView stays null when the floor map bitmap could not be decoded, so the
				// highlight is skipped.
				if (imageView != null) {
					int selectedRouteIndex = findRoutePathIndex(listWayPoints,
							selectRoute);
					imageView.setSelectedRoutePathIndex(selectedRouteIndex);
				}
				tvDetailRoute.setVisibility(View.GONE);
				tvRouteName.setText(selectRoute.routeName);
				tvRouteName.setVisibility(View.VISIBLE);
				int size = lv_route_list.getAdapter().getCount();

				if (selectListIndex < (size - 1)) {
					iv_Next.setVisibility(View.VISIBLE);
				} else
					iv_Next.setVisibility(View.INVISIBLE);

				if (selectListIndex > 0)
					iv_Prev.setVisibility(View.VISIBLE);
				else
					iv_Prev.setVisibility(View.INVISIBLE);

			}
		});
		// On tablets the fragment's own header is hidden; the activity's header is still
		// recoloured in branding.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		this.rl_imageView = (RelativeLayout) view
				.findViewById(R.id.rl_imageView);

		// createView needs both dbHandler and eventID, so they must be set before it is called.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		createView(view);

		// Runs after every view it recolours has been looked up above.
		branding(view);

		return view;
	}

	void createView(View view) {
		if (getActivity() != null) {

			// Every database query in this method runs between this open and the close below.
			dbHandler.open();

			// get floormap from local DB
			thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID,
					floorName, "");
			// With no floor map found, there are no booths, no route and no image, and the screen
			// keeps its empty views.
			if (thisDFloormap != null) {
				thisDBooth = dbHandler.getDynamicBooth(
						thisDFloormap.EventId, "", thisDFloormap.FloorMapID);

				// A route is looked up only when both booth IDs are non-empty; otherwise
				// listWayPoints stays null and the list has no adapter.
				if (fromBoothID != null && fromBoothID.length() > 0
						&& toBoothID != null && toBoothID.length() > 0) {

					ArrayList<WayFinder> wayList = dbHandler
							.getAllWayFinderList(thisDFloormap.EventId,
									thisDFloormap.FloorMapID, fromBoothID,
									toBoothID);
					if (wayList != null && !wayList.isEmpty()) {
						// Only the first stored route between the two booths is used.
						WayFinder way = wayList.get(0);
						listWayPoints = way.listWayPoints;
						displayRouteNames = populateRouteNameList(
								listWayPoints, isReverse);
						if (displayRouteNames != null) {
							lv_route_list.setAdapter(new WayAdapter(this,
									android.R.layout.simple_list_item_1,
									displayRouteNames));
							iv_Prev.setVisibility(View.INVISIBLE);
							iv_Next.setVisibility(View.INVISIBLE);
						}
					}
				}

			}
			dbHandler.close();

			// The popup handle is switched to its visible state only when exactly one route point
			// has no name, for example 5 points of which 4 are named.
			if (listWayPoints != null
					&& (displayRouteNames != null && !displayRouteNames
							.isEmpty())
					&& (displayRouteNames.size() + 1) == listWayPoints.size()) {
				ll_popdown.setVisibility(View.GONE);
				ll_popup.setVisibility(View.VISIBLE);
			}

			if (thisDFloormap != null) {
				// Builds the image path from the CS directory, then EventId_FloorMapID, then
				// FloorMapName and the extension taken after the last dot of ImageFilePath, so
				// "maps/hall.png" gives ".png". Without a dot, lastIndexOf returns -1 and the
				// whole ImageFilePath is used as the extension.
				assetPath = UtilClass.getInstance().getCSDirpath("")
						+ thisDFloormap.EventId
						+ "_"
						+ thisDFloormap.FloorMapID
						+ "/"
						+ thisDFloormap.FloorMapName
						+ "."
						+ thisDFloormap.ImageFilePath.substring(
								thisDFloormap.ImageFilePath.lastIndexOf(".") + 1)
								.trim();
				System.out.println("assetPath: " + assetPath.toString());

				if (assetPath != null && assetPath.length() > 0) {
					// decodeFile returns null when the file is missing or cannot be decoded; then
					// no image view is created.
					bmp = BitmapFactory.decodeFile(assetPath);

					if (bmp != null) {
						setImageBitmap(bmp);
					} else
						Log.e("", "floormap bitmap is null");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);

		// The right-hand button is shown only when the event setting floormap_route_enabled equals
		// "true", ignoring case.
		String mystring = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						String.valueOf("floormap_route_enabled"), eventID);
		if (mystring.equalsIgnoreCase("true"))
			rightbtn.setVisibility(View.VISIBLE);
		else
			rightbtn.setVisibility(View.GONE);

	}

	@Override
	public void onPause() {
		// Sets the host's notification layout and sliding-menu touch mode to other values and
		// hides the right-hand button that onResume may have shown.
		super.onPause();
		((MainHome_Activity) getActivity())
				.setNotificationLayout(28);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		rightbtn.setVisibility(View.GONE);

	}

	/**
	 * Returns null for null input; otherwise returns a new list holding the same WayPoints
	 * objects, without those whose routeName is blank or only whitespace. For example, names [A,
	 * "", B] give [A, B] forward and [B, A] in reverse.
	 */
	ArrayList<WayPoints> populateRouteNameList(
			ArrayList<WayPoints> routeNames, boolean isReverse) {
		ArrayList<WayPoints> displayRouteNames = null;
		if (routeNames != null) {
			displayRouteNames = new ArrayList<>();
			int size = routeNames.size();
			if (isReverse) {
				for (int i = size - 1; i > -1; i--) {
					WayPoints pointName = routeNames.get(i);
					if (pointName.routeName.trim().length() > 0)
						displayRouteNames.add(pointName);
				}
			} else {
				for (int i = 0; i < size; i++) {
					WayPoints pointName = routeNames.get(i);
					if (pointName.routeName.trim().length() > 0)
						displayRouteNames.add(pointName);
				}
			}
		}
		return displayRouteNames;
	}

	/**
	 * Returns the index of the first point whose name matches case-insensitively and whose x and y
	 * are exactly equal, or -1 when none matches or the list is null. Because unnamed points are
	 * left out of the list, positions shift: with [A, "", B], selecting B at list position 1 gives
	 * path index 2.
	 */
	int findRoutePathIndex(ArrayList<WayPoints> listWayPoints,
			WayPoints selectPoint) {
		int index = -1;
		if (listWayPoints != null) {
			int size = listWayPoints.size();
			for (int i = 0; i < size; i++) {
				WayPoints wayPoint = listWayPoints.get(i);
				if (wayPoint.routeName
						.equalsIgnoreCase(selectPoint.routeName)
						&& wayPoint.coordinatePointF.x == selectPoint.coordinatePointF.x
						&& wayPoint.coordinatePointF.y == selectPoint.coordinatePointF.y) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp) {
		// When isDetailClick is set, the image view already built is added again instead of a new
		// one, and the flag is cleared.
		if (isDetailClick) {
			isDetailClick = false;
			this.rl_imageView.addView(imageView);
		} else {
			imageView = new FloorMapTouchImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setdBoothList(thisDBooth);
			imageView.setImageBitmap(bmp);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setFloorId(thisDFloormap.FloorMapID);

			// Source and destination booths are found only when the booth list and both IDs are
			// present. A booth whose RoomID matches fromBoothID is not also checked against
			// toBoothID. If several booths match, the last match wins, and a booth with no match
			// stays null.
			if (thisDBooth != null && fromBoothID != null && toBoothID != null) {
				DynamicBooth sourceBooth = null, destinationBooth = null;
				for (DynamicBooth dynamicBooth : thisDBooth) {
					if (dynamicBooth.RoomID.equalsIgnoreCase(fromBoothID))
						sourceBooth = dynamicBooth;
					else if (dynamicBooth.RoomID.equalsIgnoreCase(toBoothID))
						destinationBooth = dynamicBooth;
				}
				ArrayList<PointF> tempPoints = null;
				if (listWayPoints != null) {
					// The points are passed in stored route order, whatever isReverse is set to.
					tempPoints = new ArrayList<PointF>(listWayPoints.size());
					for (Iterator iterator = listWayPoints.iterator(); iterator
							.hasNext();) {
						android.graphics.PointF point = ((WayPoints) iterator
								.next()).coordinatePointF;
						tempPoints.add(point);
					}
				}
				imageView.setSourceDestinationBooth(sourceBooth,
						destinationBooth, tempPoints);
			}

			this.rl_imageView.addView(imageView);
			imageView.postDelayed(new Runnable() {
				public void run() {
				}
			}, 2000);
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		rl_wayFinder
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		iv_Prev.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		iv_Next.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		iv_routeUP
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the from and to labels, rebuilds the list in the other order and passes -1 to
		// clear the map highlight. selectListIndex keeps its old value.
		case R.id.btn_toggle:
			String toStr = tv_to.getText().toString();
			String fromStr = tv_from.getText().toString();
			tv_to.setText(fromStr);
			tv_from.setText(toStr);
			isReverse = !isReverse;
			displayRouteNames = populateRouteNameList(listWayPoints, isReverse);
			if (displayRouteNames != null) {
				lv_route_list.setAdapter(new WayAdapter(this,
						android.R.layout.simple_list_item_1, displayRouteNames));
				tvDetailRoute.setVisibility(View.VISIBLE);
			}
			iv_Prev.setVisibility(View.INVISIBLE);
			iv_Next.setVisibility(View.INVISIBLE);
			if (imageView != null) {
				imageView.setSelectedRoutePathIndex(-1);
				tvRouteName.setText("");
				tvRouteName.setVisibility(View.GONE);
			}
			break;

		// Collapses the step list and shows the map again.
		case R.id.rl_closeRoute:
			ll_popdown.setVisibility(View.GONE);
			ll_popup.setVisibility(View.VISIBLE);
			rl_imageView.setVisibility(View.VISIBLE);
			break;

		// Opens the step list scrolled to the top and hides the map, which is reversed by
		// rl_closeRoute.
		case R.id.rl_popup:
			if (displayRouteNames != null)
				lv_route_list.setSelection(0);
			ll_popup.setVisibility(View.GONE);
			ll_popdown.setVisibility(View.VISIBLE);
			rl_imageView.setVisibility(View.GONE);
			break;

		// Moves back only while above position 0, and then recomputes both arrows, so the ends
		// behave the same way as in the list click handler.
		case R.id.iv_Prev:
			if (displayRouteNames != null) {
				WayPoints selectRoute = null;
				int size = lv_route_list.getAdapter().getCount();
				if (selectListIndex > 0) {
					selectListIndex--;
					selectRoute = (WayPoints) lv_route_list.getAdapter()
							.getItem(selectListIndex);
					tvRouteName.setText(selectRoute.routeName);
					if (imageView != null) {
						int selectedRouteIndex = findRoutePathIndex(
								listWayPoints, selectRoute);
						imageView.setSelectedRoutePathIndex(selectedRouteIndex);
					}
				}

				if (selectListIndex < (size - 1))
					iv_Next.setVisibility(View.VISIBLE);
				else
					iv_Next.setVisibility(View.INVISIBLE);

				if (selectListIndex > 0)
					iv_Prev.setVisibility(View.VISIBLE);
				else
					iv_Prev.setVisibility(View.INVISIBLE);
			}
			break;

		// Moves forward only while below the last adapter position; from -1 the first press
		// selects position 0.
		case R.id.iv_Next:
			if (displayRouteNames != null) {
				int size = lv_route_list.getAdapter().getCount();
				WayPoints selectRoute = null;
				if (selectListIndex < (size - 1)) {
					selectListIndex++;
					selectRoute = (WayPoints) lv_route_list.getAdapter()
							.getItem(selectListIndex);
					tvRouteName.setText(selectRoute.routeName);
					if (imageView != null) {
						int selectedRouteIndex = findRoutePathIndex(
								listWayPoints, selectRoute);
						imageView.setSelectedRoutePathIndex(selectedRouteIndex);
					}
				}
				if (selectListIndex < (size - 1))
					iv_Next.setVisibility(View.VISIBLE);
				else
					iv_Next.setVisibility(View.INVISIBLE);

				if (selectListIndex > 0)
					iv_Prev.setVisibility(View.VISIBLE);
				else
					iv_Prev.setVisibility(View.INVISIBLE);
			}
			break;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Sets the support Fragment's private mChildFragmentManager field to null through
		// reflection after detach. If the field does not exist or cannot be accessed, the
		// exception is rethrown as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
