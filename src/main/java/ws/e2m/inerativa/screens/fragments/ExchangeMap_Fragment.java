/*
 * Shows a zoomable floor map image for one named floor and its booths, loaded from the database
 * and local storage. onCreate sets up the shared ImageLoader; onCreateView reads the floor name
 * and map ID from the arguments, wires the activity's home and wayfinder buttons, then calls
 * createView, which looks up the floor map, decodes its image file and hands it to setImageBitmap.
 * isDetailClick is shared between the wayfinder button and setImageBitmap: leaving for the
 * wayfinder detaches the image view, and coming back reattaches that same view instead of building
 * a new one. onResume and onPause switch the activity's chrome, orientation and menu touch mode in
 * and out of a full-screen map mode.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.FloorMapTouchImageView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class ExchangeMap_Fragment extends Fragment implements ChangeBrand {
	DataBaseHandler dbHandler;
	private String eventID;
	public RelativeLayout rl_imageView;
	ImageView rightbtn, homebtn;
	/**
	 * Set when the user leaves for the wayfinder screen; setImageBitmap reads it to reuse the
	 * existing imageView and then resets it.
	 */
	public boolean isDetailClick = false;
	
	// ------dynamic floor map
	ArrayList<DynamicBooth> thisDBooth;
	DynamicFloorMap thisDFloormap;
	private FloorMapTouchImageView imageView;
	/**
	 * Full path of the floor image file, built in createView from the event ID, floor map ID,
	 * floor name and image extension.
	 */
	String assetPath = "";
	Bitmap bmp = null;
	String floorName, floorMapID;
	public AppPreferences pref;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shows no_img for empty or failed URIs, caches on disk and in memory, subsamples by
		// powers of two, decodes as RGB_565 to use less memory and fades images in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_img)
		.showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
		.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		imageLoader = ImageLoader.getInstance();
		// Initialises the singleton ImageLoader with default settings based on the hosting
		// activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamic_xchangemap, container,
				false);

		// These buttons belong to the activity's layout, not this fragment's view, so the
		// listeners set here stay on them after this fragment is gone.
		this.homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.rl_main_xchng_map);
		this.homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).toggle();
			}
		});

		// Each value is kept only when present and non-empty; otherwise floorName and floorMapID
		// stay null.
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
		
		// The floor name becomes the activity's heading; with no FLOOR_NAME argument the heading
		// is set to null.
		TextView floor_title=(TextView) getActivity().findViewById(R.id.txt_topHeading);
		floor_title.setText(floorName);

		this.rightbtn = (ImageView) getActivity().findViewById(R.id.btn_right);
		this.rightbtn.setVisibility(View.VISIBLE);
		this.rightbtn.setImageResource(R.drawable.wayfinder);
		// Passes the same floor keys on so the wayfinder form opens for this floor.
		this.rightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				if (floorName != null && floorName.length() > 0) {
					bnd.putString("FLOOR_NAME", floorName);
				}
				if (floorMapID != null && floorMapID.length() > 0) {
					bnd.putString("DFLOORMAPID", floorMapID);
				}
				isDetailClick = true;
				// The image view is detached before navigating, so the same instance can be added
				// back when setImageBitmap runs again with isDetailClick set.
				rl_imageView.removeView(imageView);
				WayFinderForm_Fragment1 wayFinderForn_Fragment = new WayFinderForm_Fragment1();
				wayFinderForn_Fragment.setArguments(bnd);
				((MainHome_Activity) getActivity()).util.startFragment(
						(MainHome_Activity) getActivity(), wayFinderForn_Fragment,
						"WayFinderForm_Fragment1",true);
			}
		});

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		} 

		rl_imageView =  (RelativeLayout) view.findViewById(R.id.rl_imageView);
		
		dbHandler = DataBaseHandler.getInstance(getActivity());
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		createView(view);

		branding(view);
		
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Viewed Floor Map");

		return view;
	}

	/**
	 * Returns early when detached, since the database handler and storage path both need the
	 * activity context.
	 */
	void createView(View view) {
		if(getActivity() == null){
			return;
		}
		dbHandler.open();
		// Booths are loaded only when a floor map matches the name, using that map's own event and
		// floor IDs.
		this.thisDFloormap = this.dbHandler.getDynamicFloorMapByName(eventID,
				floorName, "");
		if (this.thisDFloormap != null) {
			this.thisDBooth = this.dbHandler.getDynamicBooth(
					this.thisDFloormap.EventId, "",
					this.thisDFloormap.FloorMapID);
		}
		dbHandler.close();
		if (this.thisDFloormap != null) {
			// Built as event_floorMapId/FloorMapName.ext, with the extension taken after the last
			// dot of ImageFilePath and trimmed; event 4, map 9, name Hall and path maps/hall.png
			// give 4_9/Hall.png under the storage directory.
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
				// decodeFile returns null when the file is missing or cannot be decoded, and in
				// that case nothing is added and only an error is logged.
				bmp = BitmapFactory.decodeFile(assetPath);
				if(bmp != null){
					setImageBitmap(bmp);
					
				}else {
					Log.e("", "floormap bitmap is null");
				}
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		// 2: no touch to open the sliding menu
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		// The wayfinder button is shown only when the event setting floormap_route_enabled equals
		// true, ignoring case.
		if (((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
				String.valueOf("floormap_route_enabled"), eventID).equalsIgnoreCase("true")) {
			rightbtn.setVisibility(View.VISIBLE);
		} else {
			rightbtn.setVisibility(View.GONE);
		}

		// Allows rotation while the map is visible, and hides the footer, banner and home button
		// to give the map the screen.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		((LinearLayout) getActivity().findViewById(R.id.include_footer)).setVisibility(View.GONE);
		this.homebtn.setVisibility(View.GONE);
		((RelativeLayout) getActivity().findViewById(R.id.include_banner))
				.setVisibility(View.GONE);

	}

	@Override
	public void onPause() {
		// Reverses every change made in onResume: footer, banner and home button come back,
		// portrait orientation is forced again and the wayfinder button is hidden.
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		// 1: sliding menu opens by touch anywhere on screen
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		this.rightbtn.setVisibility(View.GONE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((LinearLayout) getActivity().findViewById(R.id.include_footer)).setVisibility(View.VISIBLE);
		this.homebtn.setVisibility(View.VISIBLE);
		((RelativeLayout) getActivity().findViewById(R.id.include_banner))
				.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp){
		// Returning from the wayfinder reuses the view detached earlier and ignores the new
		// bitmap; the flag is cleared so the next call builds a fresh view.
		if (isDetailClick) {
			isDetailClick = false;
			rl_imageView.addView(imageView);
		}else {
			// The touch view is given the booth list and floor ID alongside the bitmap, and MATRIX
			// scaling lets it apply its own zoom and pan.
			imageView = new FloorMapTouchImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setdBoothList(thisDBooth);
			imageView.setImageBitmap(bmp);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setFloorId(thisDFloormap.FloorMapID);
			
			rl_imageView.addView(imageView);
			imageView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
				}
			}, 2000);
		}
	}

	/**
	 * Colours both this fragment's header and the activity's header with the top bar colour, and
	 * the title container with the font colour.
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
	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Through reflection, sets the support Fragment's private mChildFragmentManager to
			// null once detached; if the field is missing or not accessible, the error is rethrown
			// as a RuntimeException.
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
