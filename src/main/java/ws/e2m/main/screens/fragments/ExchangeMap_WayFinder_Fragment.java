/*
 * Shows an event floor map with a walking route between two booths and a list of the named stops
 * along that route. onCreateView reads the floor name, the from/to labels and the booth ids from
 * the fragment arguments and binds the header and route-panel views. It then calls createView,
 * which loads the floor map, its booths and the first stored route from the database. createView
 * decodes the floor image into a FloorMapTouchImageView through setImageBitmap. List clicks and
 * the Prev/Next arrows share selectListIndex to step through the named stops, and
 * findRoutePathIndex tells the image view which waypoint to highlight. The toggle button swaps the
 * endpoints and rebuilds the list in reverse order.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.adapters.WayAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.models.WayPoints;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ExchangeMap_WayFinder_Fragment extends Fragment implements
        ChangeBrand, View.OnClickListener {

	public AppPreferences pref;
	private String eventID;
	DataBaseHandler dbHandler;
	/**
	 * Booths of the loaded floor map; these are handed to the image view, and setImageBitmap
	 * searches them by RoomID for the route's endpoints.
	 */
	ArrayList<DynamicBooth> thisDBooth;
	ImageView rightbtn, homebtn;
	/**
	 * floorName is both the header text and the key createView uses to look up the floor map.
	 */
	String floorMapID, floorName;
    String fromBoothID, toBoothID, fromLocation, toLocation;

	private FloorMapTouchImageView imageView;
	ImageView iv_Next, iv_Prev, iv_routeUP;
	ImageView btn_toggle;
	ListView lv_route_list;

	DisplayImageOptions options;
	DynamicFloorMap thisDFloormap;
	String assetPath = "";
	Bitmap bmp = null;
	/**
	 * When true, setImageBitmap re-adds the existing imageView instead of building a new one, and
	 * resets the flag to false.
	 */
	public boolean isDetailClick = false;

	/**
	 * Every waypoint of the route in stored order, including unnamed ones; an index into this list
	 * is what the image view highlights.
	 */
	ArrayList<WayPoints> listWayPoints;
	/**
	 * Only the waypoints with a non-blank name, in forward or reverse order depending on
	 * isReverse; this list backs the route list adapter.
	 */
	ArrayList<WayPoints> displayRouteNames;
	boolean isReverse = false;
    /**
     * Position in the displayed route list. It is -1 until a row is chosen and is shared by the
     * list click handler and the Prev/Next buttons.
     */
    int selectListIndex = -1;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamic_xchangemap, container,
				false);

		// The home button belongs to the activity layout, not this fragment's view, so it is
		// looked up through getActivity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.rl_main_xchng_map);

		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ( (MainHome_Activity)getActivity()).toggle();
			}
		});

		// An argument is copied only when it is present and non-empty, otherwise its field stays
		// null. For example, a missing FromBoothID means createView loads no route.
		Bundle bundle = getArguments();
		if (null != bundle) {
			if (bundle.containsKey("FLOOR_NAME")) {
				if (bundle.getString("FLOOR_NAME") != null
						&& bundle
								.getString("FLOOR_NAME")
								.length() > 0)
					floorName = bundle
							.getString("FLOOR_NAME");
			}
			if (bundle.containsKey("DFLOORMAPID")) {
				if (bundle.getString("DFLOORMAPID") != null
						&& bundle.getString(
								"DFLOORMAPID").length() > 0)
					floorMapID = bundle
							.getString("DFLOORMAPID");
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

		TextView textView = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		textView.setText(floorName);

		rl_wayFinder = (RelativeLayout) view.findViewById(R.id.rl_wayFinder);
		rl_wayFinder.setVisibility(View.VISIBLE);
		btn_toggle = (ImageView) view.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
		// The toggle button starts hidden, although onClick still handles it.
		btn_toggle.setVisibility(View.GONE);
		ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
		ll_btn.setVisibility(View.GONE);
		rightbtn = (ImageView) getActivity().findViewById(R.id.btn_right);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setImageResource(R.drawable.wayfinder);
		// In this screen the activity's right header button acts as back.
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome_Activity)getActivity()).onBackPressed();
			}
		});
		tv_to = (TextView) view.findViewById(R.id.tv_to);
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
		// Consume clicks so they don't reach the views underneath
		ll_popdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		rl_closeRoute = (RelativeLayout) view.findViewById(R.id.rl_closeRoute);
		rl_closeRoute.setOnClickListener(this);
		lv_route_list = (ListView) view.findViewById(R.id.lv_route_list);
		// Set onItemClickListener for List item
		lv_route_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Picking a row shows the map, collapses the list panel and highlights the matching
			// waypoint. It then sets the arrows: with 4 rows, position 0 shows only Next and
			// position 3 shows only Prev.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				rl_imageView.setVisibility(View.VISIBLE);
                ExchangeMap_WayFinder_Fragment.this.selectListIndex = position;
				WayPoints selectRoute = (WayPoints) (lv_route_list
						.getAdapter().getItem(position));
				iv_Prev.setVisibility(View.INVISIBLE);
				iv_Next.setVisibility(View.INVISIBLE);
				ll_popdown.setVisibility(View.GONE);
				ll_popup.setVisibility(View.VISIBLE);
				if (imageView != null) {
					// Displayed positions differ from positions in listWayPoints because unnamed
					// points are skipped and the order may be reversed, so the item is matched
					// back by name and coordinates.
					int selectedRouteIndex = findRoutePathIndex(listWayPoints,
							selectRoute);
					imageView.setSelectedRoutePathIndex(selectedRouteIndex);
				}
				tvDetailRoute.setVisibility(View.GONE);
				tvRouteName.setText(selectRoute.routeName);
				tvRouteName.setVisibility(View.VISIBLE);

				int size = lv_route_list.getAdapter().getCount();
				if (selectListIndex < size - 1) {
					iv_Next.setVisibility(View.VISIBLE);
				} else {
					iv_Next.setVisibility(View.INVISIBLE);
				}
				if (selectListIndex > 0) {
					iv_Prev.setVisibility(View.VISIBLE);
				} else {
					iv_Prev.setVisibility(View.INVISIBLE);
				}
			}
		});

		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {// tablet
			RelativeLayout headerView = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		rl_imageView = (RelativeLayout) view.findViewById(R.id.rl_imageView);

		// dbHandler and eventID must be set before createView, which uses both.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		createView(view);
		branding(view);
		return view;
	}

	/**
	 * Runs only while attached to an activity. It opens the database, reads the floor map, booths
	 * and route, closes the database, and then decodes and shows the floor image.
	 */
	void createView(View view) {

		if (getActivity() != null) {
			dbHandler.open();
			// The lookup is by event id and floor name.
			thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID,
					floorName, "");
			if (thisDFloormap != null) {
				thisDBooth = dbHandler.getDynamicBooth(
						thisDFloormap.EventId, "",
						thisDFloormap.FloorMapID);
				// A route is queried only when both booth ids are non-empty; otherwise the map
				// shows without a path.
				if (fromBoothID != null && fromBoothID.length() > 0
						&& toBoothID != null && toBoothID.length() > 0) {
					ArrayList<WayFinder> wayList = dbHandler
							.getAllWayFinderList(thisDFloormap.EventId,
									thisDFloormap.FloorMapID, fromBoothID,
									toBoothID);
					if (wayList != null && !wayList.isEmpty()) {
						// Only the first returned WayFinder's waypoints are used.
						listWayPoints = wayList.get(0).listWayPoints;
                        displayRouteNames = populateRouteNameList(listWayPoints, isReverse);
                        if (displayRouteNames != null) {
							lv_route_list
									.setAdapter(new WayAdapter(
											ExchangeMap_WayFinder_Fragment.this,
											android.R.layout.simple_list_item_1,
											displayRouteNames));
                            iv_Prev.setVisibility(View.INVISIBLE);
                            iv_Next.setVisibility(View.INVISIBLE);
						}
					}

				}
			}
			dbHandler.close();
			// If exactly one waypoint has no name, the collapsed bar is shown instead of the list.
			// For example, 5 waypoints with 4 named gives 4 + 1 == 5.
			if (listWayPoints != null && displayRouteNames != null) {
				if (!displayRouteNames.isEmpty()
						&& (displayRouteNames.size() + 1) == listWayPoints
								.size()) {
					ll_popdown.setVisibility(View.GONE);
					ll_popup.setVisibility(View.VISIBLE);
				}
			}
			if (thisDFloormap != null) {
				// The path is the content directory plus "EventId_FloorMapID/FloorMapName." plus
				// the extension after the last dot of ImageFilePath. For example, 12, 7, "Hall A"
				// and "maps/x.png" give ".../12_7/Hall A.png". Without a dot, lastIndexOf returns
				// -1 and the whole ImageFilePath is used.
				assetPath = UtilClass.getInstance().getCSDirpath("")
						+ thisDFloormap.EventId + "_"
						+ thisDFloormap.FloorMapID + "/"
						+ thisDFloormap.FloorMapName + "."
						+ thisDFloormap.ImageFilePath.substring(
								thisDFloormap.ImageFilePath.lastIndexOf(".") + 1)
								.trim();

				System.out.println("assetPath: " + assetPath.toString());

				if (assetPath != null && assetPath.length() > 0) {
					// decodeFile returns null for a missing or undecodable file; in that case no
					// image view is added.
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

		// The route button is shown only when the event setting floormap_route_enabled equals
		// "true", ignoring case.
		if (((MainHome_Activity) getActivity())
				.databaseHandler.getSettingValuebyName(
						String.valueOf("floormap_route_enabled"), eventID)
				.equalsIgnoreCase("true"))
			rightbtn.setVisibility(View.VISIBLE);
		else
			rightbtn.setVisibility(View.GONE);

	}

	/**
	 * Counterpart of onResume: it sets different notification layout and touch mode values and
	 * hides the route button while the fragment is not in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
        ((MainHome_Activity)getActivity()).setNotificationLayout(28);
        ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(1);
		rightbtn.setVisibility(View.GONE);
	}

    /**
     * Returns null for a null input; otherwise it keeps each waypoint whose trimmed routeName is
     * non-empty. For example, names A, " ", B, C give A, B, C forward and C, B, A when isReverse
     * is true.
     */
    ArrayList<WayPoints> populateRouteNameList(ArrayList<WayPoints> routeNames, boolean isReverse) {
		ArrayList<WayPoints> displayRouteNames = null;
		if (routeNames != null) {
			displayRouteNames = new ArrayList<WayPoints>();
			int size = routeNames.size();
            if (isReverse) {
                for (int i = size - 1; i > -1; i--) {
                    WayPoints pointName = routeNames.get(i);
                    if (pointName.routeName.trim().length() > 0) {
						displayRouteNames.add(pointName);
					}
				}
			} else {
				for (int i = 0; i < size; i++) {
					WayPoints pointName = routeNames.get(i);
					if (pointName.routeName.trim().length() > 0) {
						displayRouteNames.add(pointName);
					}
                }
            }
		}
		return displayRouteNames;
	}

    /**
     * Returns the first index whose name matches ignoring case and whose x and y equal the
     * selected point's exactly. It returns -1 for a null list or no match. For example, selecting
     * "B" at (40,10) among [A(0,0), ""(20,5), B(40,10)] gives 2.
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
                        && (wayPoint.coordinatePointF.x == selectPoint.coordinatePointF.x)
                        && (wayPoint.coordinatePointF.y == selectPoint.coordinatePointF.y)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

	/**
	 * Builds the touch image view once with the booths, bitmap, floor id and route endpoints, then
	 * adds it to rl_imageView.
	 */
	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp) {
		if (isDetailClick) {
			isDetailClick = false;
			rl_imageView.addView(imageView);
		} else {
			// The image view is constructed with this fragment rather than a Context.
			imageView = new FloorMapTouchImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setdBoothList(thisDBooth);

			imageView.setImageBitmap(bmp);
			// MATRIX scale type lets the view position and zoom the map through its own image
			// matrix.
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setFloorId(thisDFloormap.FloorMapID);

            if (thisDBooth != null && fromBoothID != null
                    && toBoothID != null) {
                DynamicBooth sourceBooth = null;
                DynamicBooth destinationBooth = null;
				// A single pass over the booths. Because of the else-if, a booth matching
				// fromBoothID is never also taken as the destination, so equal ids leave
				// destinationBooth null.
				for (DynamicBooth dynamicBooth : thisDBooth) {
                    if (dynamicBooth.RoomID.equalsIgnoreCase(fromBoothID)) {
                        sourceBooth = dynamicBooth;
                    } else if (dynamicBooth.RoomID.equalsIgnoreCase(toBoothID)) {
                        destinationBooth = dynamicBooth;
                    }
                }

                // tempPoints stays null when no route was loaded, so only the endpoint booths are
                // passed.
                ArrayList<PointF> tempPoints = null;
                if (listWayPoints != null) {
                    tempPoints = new ArrayList<PointF>(listWayPoints.size());
                    for (WayPoints wayPointsName : listWayPoints) {
                        tempPoints.add(wayPointsName.coordinatePointF);
                    }
                }
                imageView.setSourceDestinationBooth(sourceBooth,
                        destinationBooth, tempPoints);
            }

			rl_imageView.addView(imageView);
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
                }
            }, 2000);
        }
    }

	/**
	 * Colours the headers in both the fragment and activity layouts, the title bar, the way-finder
	 * bar and the arrow tints from the current event's branding. It must run after onCreateView
	 * has bound rl_wayFinder and the arrow views.
	 */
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
		iv_routeUP.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
	}

	/**
	 * Views bound in onCreateView and used by the click handlers.
	 */
	RelativeLayout rl_closeRoute, ll_popup, rl_wayFinder;
	public RelativeLayout rl_imageView;
	TextView tvRouteName;
	LinearLayout ll_popdown, ll_btn;
	TextView tv_to, tv_from, tvDetailRoute;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toggle:
			// The toggle swaps the from and to labels, flips isReverse and rebuilds the list. It
			// also clears the map highlight by passing -1 and hides the selected stop's name.
			String toStr = tv_to.getText().toString();
			String fromStr = tv_from.getText().toString();
			tv_to.setText(fromStr);
			tv_from.setText(toStr);
            isReverse = !isReverse;
            displayRouteNames = populateRouteNameList(listWayPoints, isReverse);
			if (displayRouteNames != null) {
				lv_route_list.setAdapter(new WayAdapter(
						ExchangeMap_WayFinder_Fragment.this,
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

		// Collapses the route list and shows the map again.
		case R.id.rl_closeRoute:
			ll_popdown.setVisibility(View.GONE);
			ll_popup.setVisibility(View.VISIBLE);
			rl_imageView.setVisibility(View.VISIBLE);
			break;

		// Scrolls the list to its first row, expands it and hides the map.
		case R.id.rl_popup:
			if (displayRouteNames != null) {
				lv_route_list.setSelection(0);
			}
			ll_popup.setVisibility(View.GONE);
			ll_popdown.setVisibility(View.VISIBLE);
			rl_imageView.setVisibility(View.GONE);
			break;
		// selectListIndex moves back only when it is above 0, but both arrows are recomputed
		// either way. For example, with 4 rows, index 1 becomes 0, which hides Prev and shows
		// Next.
		case R.id.iv_Prev:
			if (displayRouteNames != null) {
				int size = lv_route_list.getAdapter().getCount();
				if (selectListIndex > 0) {
					--selectListIndex;
            WayPoints selectRoute = (WayPoints)lv_route_list.getAdapter().getItem(selectListIndex);
					tvRouteName.setText(selectRoute.routeName);
					if (imageView != null) {
						int selectedRouteIndex = findRoutePathIndex(
								listWayPoints, selectRoute);
						imageView.setSelectedRoutePathIndex(selectedRouteIndex);
					}
				}
				if (selectListIndex < size - 1) {
					iv_Next.setVisibility(View.VISIBLE);
				} else {
					iv_Next.setVisibility(View.INVISIBLE);
				}
				if (selectListIndex > 0) {
					iv_Prev.setVisibility(View.VISIBLE);
				} else {
					iv_Prev.setVisibility(View.INVISIBLE);
				}
			}
			break;
		// Mirror of Prev. For example, with 4 rows, index 2 becomes 3, which hides Next and shows
		// Prev.
		case R.id.iv_Next:
			if (displayRouteNames != null) {
				int size = lv_route_list.getAdapter().getCount();
				if (selectListIndex < size - 1) {
					++selectListIndex;
				WayPoints selectRoute = (WayPoints)lv_route_list.getAdapter().getItem(selectListIndex);
					tvRouteName.setText(selectRoute.routeName);
					if (imageView != null) {
						int selectedRouteIndex = findRoutePathIndex(
								listWayPoints, selectRoute);
						imageView.setSelectedRoutePathIndex(selectedRouteIndex);
					}
				}
				if (selectListIndex < size - 1) {
					iv_Next.setVisibility(View.VISIBLE);
				} else {
					iv_Next.setVisibility(View.INVISIBLE);
				}
				if (selectListIndex > 0) {
					iv_Prev.setVisibility(View.VISIBLE);
				} else {
					iv_Prev.setVisibility(View.INVISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the support Fragment's private mChildFragmentManager field after detaching.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Reset the support library's child fragment manager via reflection
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Failure to find or write the field is rethrown unchecked, so detach fails loudly
			// instead of continuing silently.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
