/*
 * Displays one floor-map image, chosen by the DFLOORMAPID argument, inside a WebView. onCreateView
 * reads that argument and the current event ID. createView then looks the map up in the local
 * database, builds the path of its image file, and loads a small HTML page that centers the image
 * with zoom enabled. Branding colors come from the current event, and the home button calls the
 * host activity's toggle.
 */
package ws.e2m.inerativa.screens.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MapFloorImage_Fragment  extends Fragment implements  ChangeBrand,View.OnClickListener {

	private String assetPath;
	DataBaseHandler dbHandler;
	String eventID;
	ImageView homebtn;
	TextView txt_topHeading,tv_title;
	private RelativeLayout rl_title_container;
	WebView web_floormap;
	private String floorID;
	private DynamicFloorMap thisDFloormap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.floormap_static, container,false);
		homebtn=(ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		rl_title_container=(RelativeLayout)view.findViewById(R.id.rl_title_container);
		// The title bar is hidden; createView writes the map name into txt_topHeading instead.
		rl_title_container.setVisibility(View.GONE);
		
		Bundle bundle=getArguments();
		// floorID is set only from a non-empty string argument. Otherwise it stays null, and that
		// null is what the database lookup receives.
		if(bundle!=null && bundle.containsKey("DFLOORMAPID") && bundle.getString("DFLOORMAPID")!=null && bundle.getString("DFLOORMAPID").length()>0){
			floorID=bundle.getString("DFLOORMAPID");
		}
		if(((MainHome_Activity)getActivity()).util.isTablet){
			RelativeLayout headerView=(RelativeLayout)view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		web_floormap=(WebView)view.findViewById(R.id.web_floormap);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		// eventID has to be set before createView, which uses it for the lookup.
		eventID = ((MainHome_Activity)getActivity()).util.currentevents.eventID;
		createView(view);
		branding(view);
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		default:
			break;
		}
	}
	void createView(View view){
        if(getActivity() != null){
        	// The handler is opened only around this single query and closed right after it. A
        	// null result leaves the heading and the WebView untouched.
        	dbHandler.open();
    		thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID, "", floorID);
    		dbHandler.close();
    		if(thisDFloormap!=null){
    			txt_topHeading.setText(thisDFloormap.FloorMapName.trim());
    			// The path is the CS directory, then EventId_FloorMapID, then the map name plus
    			// the extension found after the last dot of ImageFilePath. Example: EventId 5,
    			// FloorMapID 12, name "Hall" and ImageFilePath "maps/hall.png" give
    			// <dir>5_12/Hall.png. With no dot in ImageFilePath, lastIndexOf returns -1, so the
    			// whole trimmed ImageFilePath becomes the extension.
    			assetPath=UtilClass.getInstance().getCSDirpath("")+thisDFloormap.EventId+"_"+ thisDFloormap.FloorMapID + "/"+
    					thisDFloormap.FloorMapName+"."+thisDFloormap.ImageFilePath.substring(thisDFloormap.ImageFilePath.lastIndexOf(".")+1).trim();
    			System.out.println("assetPath: "+assetPath.toString());
    			if(assetPath != null && assetPath.length() > 0){
    				try{
    					// Overview mode with a wide viewport fits the page to the view width at
    					// first, and built-in zoom lets the user enlarge the map.
    					web_floormap.getSettings().setLoadWithOverviewMode(true);
    					web_floormap.getSettings().setUseWideViewPort(true);
    					web_floormap.getSettings().setBuiltInZoomControls(true);
    					web_floormap.setVerticalScrollBarEnabled(false);
    					web_floormap.setHorizontalScrollBarEnabled(false);
    					web_floormap.setScrollbarFadingEnabled(false);
    					web_floormap.setScrollContainer(false);
    					web_floormap.setClickable(true);
    					web_floormap.setBackgroundColor(Color.parseColor("#00000000"));
    					// From API 11 the background is set again to Color.TRANSPARENT, rendering
    					// is moved to a software layer, and the default text encoding is set to
    					// UTF-8.
    					if (Build.VERSION.SDK_INT >= 11) {
    						web_floormap.setBackgroundColor(Color.TRANSPARENT);
    						web_floormap.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
    						web_floormap.getSettings().setDefaultTextEncodingName("utf-8");
    					}
    					// A single full-size table cell centers the image both horizontally and
    					// vertically.
    					String html = "<body style='margin:0;padding:0;' width='100%' height='100%' align='center' >"+
    							"<table width='100%' height='100%' align='center'><tr width='100%' height='100%' align='center'><td width='100%' height='100%' align='center'>" +
    							"<img src='"+ assetPath +"'/>"+
    							"</td></tr></table></body>";
    					web_floormap.loadDataWithBaseURL("file://"+ Environment.getExternalStorageDirectory(), html, "text/html; charset=utf-8", "utf-8", "");
    				}catch(Exception e){
    				}
    			}
    		}
        }
	}
	/**
	 * Colors the header with the event's top-bar color, and both the hidden title container and
	 * tv_title with its font color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	/**
	 * After detaching, the private mChildFragmentManager field is set to null by reflection; a
	 * missing or inaccessible field is rethrown as a RuntimeException.
	 */
	@Override
    public void onDetach() {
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
