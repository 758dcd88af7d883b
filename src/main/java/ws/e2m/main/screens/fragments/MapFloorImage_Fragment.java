/*
 * Shows a single floor-map image for the current event. onCreateView reads the map id from the
 * DFLOORMAPID argument and the event id from the host activity. createView then queries the
 * database for that map, builds the image file path and loads it into a WebView through a small
 * HTML page, so the image can be zoomed and panned. The home button only calls the activity's
 * toggle().
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MapFloorImage_Fragment extends Fragment implements ChangeBrand, View.OnClickListener {
	ImageView homebtn;
	private RelativeLayout rl_title_container;
	TextView txt_topHeading;
	TextView tv_title;
	DataBaseHandler dbHandler;
	private DynamicFloorMap thisDFloormap;
	private String floorID;
	String eventID;
	private String assetPath;
	WebView web_floormap;

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.floormap_static, container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		// The title container is hidden here, though branding still sets its color.
		rl_title_container.setVisibility(View.GONE);

		// floorID stays null when the bundle or the DFLOORMAPID key is missing or its value is
		// empty; the lookup then runs with a null id.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("DFLOORMAPID")) {
				if (bundle.getString("DFLOORMAPID") != null && bundle.getString("DFLOORMAPID").length() > 0) {
					floorID = bundle.getString("DFLOORMAPID");
				}
			}
		}

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		web_floormap = (WebView) view.findViewById(R.id.web_floormap);
		dbHandler = DataBaseHandler.getInstance(getActivity());

		// eventID must be set before createView, which uses it for the database query.
		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		createView(view);
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	void createView(View v) {
		if (getActivity() != null) {

			// The handler is opened only around the one query and closed before any view is
			// touched.
			dbHandler.open();
			thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID, "", floorID);
			dbHandler.close();
			if (thisDFloormap != null) {

				txt_topHeading.setText(thisDFloormap.FloorMapName.trim());

				// The path is the directory from getCSDirpath(""), then EventId_FloorMapID, then
				// the map name plus the extension of ImageFilePath. For EventId 7, FloorMapID 3,
				// name Hall and ImageFilePath maps/hall.png, this gives <dir>7_3/Hall.png. With no
				// dot in ImageFilePath, lastIndexOf returns -1 and the whole path becomes the
				// extension.
				assetPath = UtilClass.getInstance().getCSDirpath("") + thisDFloormap.EventId + "_" + thisDFloormap.FloorMapID + "/"
						+ thisDFloormap.FloorMapName + "."
						+ thisDFloormap.ImageFilePath.substring(thisDFloormap.ImageFilePath.lastIndexOf(".") + 1).trim();
				System.out.println("assetPath: " + assetPath.toString());

				if (assetPath != null && assetPath.length() > 0) {
					// Any exception while configuring or loading is caught and ignored, leaving
					// the WebView without the image.
					try {
						// Overview mode with a wide viewport starts the page zoomed out so the
						// image fits the view. Built-in zoom controls enable pinch zoom.
						web_floormap.getSettings().setLoadWithOverviewMode(true);
						web_floormap.getSettings().setUseWideViewPort(true);
						web_floormap.getSettings().setBuiltInZoomControls(true);

						web_floormap.setVerticalScrollBarEnabled(false);
						web_floormap.setHorizontalScrollBarEnabled(false);
						web_floormap.setScrollbarFadingEnabled(false);
						web_floormap.setScrollContainer(false);
						web_floormap.setClickable(true);
						web_floormap.setBackgroundColor(Color.parseColor("#00000000")); // transparent background
						// From API 11 the WebView switches to a software layer, and the
						// transparent background is set again.
						if (Build.VERSION.SDK_INT >= 11) {
							web_floormap.setBackgroundColor(0x00000000);
							web_floormap.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
							web_floormap.getSettings().setDefaultTextEncodingName("utf-8");
						}

						// The path is HTML-encoded so quotes or ampersands in a map name cannot
						// break the src attribute. The full-size table centers the image on the
						// page.
						String html = "<body style='margin:0;padding:0;' width='100%' height='100%' align='center' >" +
                                        "<table width='100%' height='100%' align='center'>"
                                        + "<tr width='100%' height='100%' align='center'>" + "<td width='100%' height='100%' align='center'>"
                                        + "<img src='" + TextUtils.htmlEncode(assetPath) + "'/></td></tr></table></body>";
						// The file: base URL lets the page load a local image; a relative src
						// would resolve under the external storage directory.
						web_floormap.loadDataWithBaseURL("file://" + Environment.getExternalStorageDirectory(), html, "text/html; charset=utf-8",
								"utf-8", "");
					} catch (Exception ae) {

					}
				}
			}
		}
	}

	/**
	 * Colors the header with the top-bar color, and the hidden title container and tv_title with
	 * the font color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// clear the private child fragment manager via reflection
		try {
			// The field must exist under this exact private name; if it does not, detaching throws
			// a RuntimeException.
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
