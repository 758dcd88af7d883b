/*
 * Shows a zoomable floor-map image with booths overlaid and zooms to one booth. onCreateView reads
 * the floor map ID, room and booth position from the arguments and loads the floor map record and
 * its booths. createView then builds the image path from that record, decodes the file and passes
 * the bitmap to setImageBitmap. That method places a FloorMapTouchImageView in rl_imageView. While
 * the fragment is resumed, the activity's sm touch mode is changed, and it is set back on pause.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class ExSp_FloorMap_Fragment extends Fragment implements ChangeBrand {

	ImageView iv_floor;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler dbHandler;
	private ImageView homebtn;
	private TextView topHeading, txtSubHeader;

	String floorID = "", roomID = "", roomName = "";
	ArrayList<DynamicFloorMap> dfMapList;
	DynamicFloorMap floorMap = null;
	String path = "";
	Bitmap bmp = null;
	FloorMapTouchImageView imageView;
	/**
	 * These are the targets for zoomExhibitor; each stays 0 when its argument is missing or not an
	 * integer.
	 */
	private int xPos = 0, yPos = 0;
	ArrayList<DynamicBooth> thisDBooth;
	public RelativeLayout rl_imageView;
	String eventID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.floorplan_click, container,
				false);

		// This is the activity's shared heading; createView sets it to the room name.
		txtSubHeader = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		dbHandler = DataBaseHandler.getInstance(getActivity());

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).toggle();
			}
		});

		// Arguments are required; with none, this line throws a NullPointerException.
		Bundle bundle = getArguments();
		floorID = bundle.getString("FloorMapID");
		roomID = bundle.getString("RoomID");
		roomName = bundle.getString("RoomName");

		try {
			// Integer.parseInt throws NumberFormatException for null as well as for text such as
			// "12.5", so in both cases xPos keeps 0; "140" gives 140.
			xPos = Integer.parseInt(bundle.getString("Xpos"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			yPos = Integer.parseInt(bundle.getString("Ypos"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		dbHandler.open();

		// floorID is passed as the third argument. The booth query then uses the record's own
		// EventId and FloorMapID, so both must load before createView.
		floorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorID);
		thisDBooth = dbHandler.getDynamicBooth(floorMap.EventId, "",
				floorMap.FloorMapID);
		dbHandler.close();

		rl_imageView = (RelativeLayout) view.findViewById(R.id.rl_imageView);
		createView(view);

		branding(view);

		return view;
	}

	@SuppressLint("WrongCall")
	void createView(View view) {

		if (getActivity() != null) {
			// Builds the path as the CS directory, then EventId_FloorMapID/FloorMapName, then the
			// extension: the trimmed text after the last dot of ImageFilePath, so "maps/hall.png "
			// gives png. A path with no dot yields the whole trimmed path, because lastIndexOf
			// returns -1.
			path = UtilClass.getInstance().getCSDirpath("")
					+ floorMap.EventId + "_" + floorMap.FloorMapID
					+ "/" + floorMap.FloorMapName
					+ "."
					+ floorMap.ImageFilePath.substring(floorMap.ImageFilePath
							.lastIndexOf(".") + 1).trim();

			System.out.println("assetPath: " + path.toString());

			if (floorMap != null) {

				txtSubHeader.setText(roomName);

				if (path != null && path.length() > 0) {

					// decodeFile returns null for a missing or undecodable file; then only an
					// error is logged and no image view is added.
					bmp = BitmapFactory.decodeFile(path);

					if (bmp != null) {
						setImageBitmap(bmp);

					} else {
						Log.e("", "floormap bitmap is null");
					}

				}
			}

		}
	}

	@Override
	public void onResume() {
		// Touch mode 2 is held only while this fragment is resumed; onPause sets it back to 1.
		super.onResume();
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);
	}

	/**
	 * When true, the next setImageBitmap reuses the existing imageView instead of building one,
	 * and the flag is reset on that use.
	 */
	public boolean isDetailClick = false;

	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp) {

		// The view is first removed from any current parent, because a view can have only one
		// parent and addView would otherwise throw.
		if (isDetailClick) {
			isDetailClick = false;
			if (imageView.getParent() != null) {
				((ViewGroup) imageView.getParent()).removeView(imageView);
			}
			rl_imageView.addView(imageView);
		} else {
			imageView = new FloorMapTouchImageView(this, floorID, roomID);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setdBoothList(thisDBooth);
			imageView.setImageBitmap(bmp);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setFloorId(floorID);

			rl_imageView.addView(imageView);

			// The zoom to the booth position runs at least 500 ms later on the UI thread, after
			// the view has been added to rl_imageView.
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					imageView.zoomExhibitor(xPos, yPos);
				}
			}, 500);
		}

	}

	@Override
	public void branding(View view) {
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.include_header);
		rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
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
