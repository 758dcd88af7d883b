/*
 * Shows one floor map image with its booths. The floor is chosen by the FLOOR_NAME argument: the
 * map and its booths are read from the database, the image is decoded from the local content
 * folder, and both go into a FloorMapTouchImageView. The fragment also takes over activity-level
 * controls. The home button toggles the menu, and the right button opens the way finder, where the
 * routing setting allows it. onResume and onPause flip the footer, banner, home button,
 * orientation and touch mode in matching pairs. isDetailClick links the right-button handler to
 * setImageBitmap so that the same map view is re-attached when this screen is rebuilt.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ExchangeMap_Fragment extends Fragment implements ChangeBrand
{
	DataBaseHandler			dbHandler;
	private String			eventID;
	String 					assetPath;
	ArrayList<DynamicBooth>	thisDBooth;
	DynamicFloorMap			thisDFloormap;
	private FloorMapTouchImageView	imageView;
	Bitmap					bmp= null;
	ImageLoader				imageLoader;
	DisplayImageOptions		options;
	ImageView 				homebtn,rightbtn;
	public RelativeLayout 	rl_imageView;
	public boolean isDetailClick=false;
	String floorName,floorMapID;
	public AppPreferences	pref;
    public ExchangeMap_Fragment()
    {
		// An empty assetPath stays in place until createView finds a floor map.
		assetPath="";
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Image-loader options: the no_img drawable for empty or failed URIs, disk and memory
        // caching, power-of-two downsampling, RGB_565 bitmaps, EXIF orientation and a 300 ms
        // fade-in.
        options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_img)
		.showImageOnFail(R.drawable.no_img)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(
			ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
    }
	
    @SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dynamic_xchangemap, container,false);

        // The home and right buttons and the heading belong to the activity layout, not this
        // fragment's view, so the listeners set here replace the activity-wide ones.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        
        RelativeLayout rl_main_box = (RelativeLayout) view.findViewById(R.id.rl_main_xchng_map);
        
        homebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainHome_Activity)getActivity()).toggle();
            }
        });
        
		Bundle bundle=getArguments();
        if(bundle!=null){
    		// Only non-empty strings are taken; otherwise floorName or floorMapID stays null, and
    		// a null floorName goes straight into the floor-map lookup.
    		if(bundle.containsKey("FLOOR_NAME") && bundle.getString("FLOOR_NAME")!=null && bundle.getString("FLOOR_NAME").length()>0){
    			floorName=bundle.getString("FLOOR_NAME");
    		}
    		if(bundle.containsKey("DFLOORMAPID") && bundle.getString("DFLOORMAPID")!=null && bundle.getString("DFLOORMAPID").length()>0){
				floorMapID=bundle.getString("DFLOORMAPID");
			}
    	}
        
        TextView txt_topHeading=(TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText(floorName);
        
        rightbtn=(ImageView)getActivity().findViewById(R.id.btn_right);
        rightbtn.setVisibility(View.VISIBLE);
        rightbtn.setImageResource(R.drawable.wayfinder);
        rightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bnd=new Bundle();		    				
				if(floorName!=null && floorName.length()>0)
					bnd.putString("FLOOR_NAME", floorName);	
				if(floorMapID!=null && floorMapID.length()>0)
					bnd.putString("DFLOORMAPID", floorMapID);	
			    // The flag and the removal below let setImageBitmap re-add this same map view
			    // later. It must be detached first because a view that still has a parent cannot
			    // be added to another container.
			    isDetailClick=true;			
				rl_imageView.removeView(imageView);
				WayFinderForm_Fragment1 wayfinderFormFragment=new WayFinderForm_Fragment1();
				wayfinderFormFragment.setArguments(bnd);
				((MainHome_Activity)getActivity()).util.startFragment((MainHome_Activity)getActivity(),wayfinderFormFragment,"WayFinderForm_Fragment1",true);
				
			}
		});
        
        if(((MainHome_Activity)getActivity()).util.isTablet){
        	RelativeLayout rltopHead=(RelativeLayout)view.findViewById(R.id.include_header);
        	rltopHead.setVisibility(View.GONE);
        }
        
        
        rl_imageView=(RelativeLayout) view.findViewById(R.id.rl_imageView);
        
        // The database handler and eventID must be set before createView, which queries with both.
        dbHandler=DataBaseHandler.getInstance(getActivity());
        eventID=((MainHome_Activity)getActivity()).util.currentevents.eventID;
        createView(view);
        branding(view);
        MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Viewed Floor Map");

        return view;
        
    }
	 
	
	
	void createView(View view)
	{    
		if (getActivity() != null)
		{
			dbHandler.open();
			thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID,floorName,"");
			if(thisDFloormap!= null)
			{
				// Booths are fetched with the floor map's own EventId and FloorMapID, not with the
				// fragment's eventID.
				thisDBooth = dbHandler.getDynamicBooth(thisDFloormap.EventId,"",thisDFloormap.FloorMapID);
			}
			dbHandler.close();
			if(thisDFloormap!=null){				
				// Path is CS dir + "<EventId>_<FloorMapID>/" + FloorMapName + "." + the extension
				// of ImageFilePath. For example, EventId 7, FloorMapID 3, name "Hall A" and
				// "maps/hall.png" give "7_3/Hall A.png" under that directory.
				assetPath =UtilClass.getInstance().getCSDirpath("")+thisDFloormap.EventId+"_"+thisDFloormap.FloorMapID+"/"+thisDFloormap.FloorMapName+"."+thisDFloormap.ImageFilePath.substring(thisDFloormap.ImageFilePath.lastIndexOf(".")+1).trim();
				System.out.println("assetPath: "+assetPath.toString());
				if (assetPath != null && assetPath.length() > 0)
				{	
					// decodeFile returns null for a missing or unreadable file; in that case only
					// an error is logged and no map view is added.
					bmp = BitmapFactory.decodeFile(assetPath);
					if (bmp != null)
						setImageBitmap(bmp);
					else
						Log.e("","floormap bitmap is null");
				}
			}	
		}
	} 
	
	
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationLayout(0);		
		// 2: touch on the content above disabled
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
		// The right (way finder) button is shown only when the event's floormap_route_enabled
		// setting equals "true", ignoring case.
		if(((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("floormap_route_enabled"), eventID).equalsIgnoreCase("true"))
	        {
	        	rightbtn.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	rightbtn.setVisibility(View.GONE);
	        }
		// The map may rotate while it is visible; onPause locks the activity back to portrait.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		LinearLayout footer=(LinearLayout) getActivity().findViewById(R.id.include_footer);
		footer.setVisibility(View.GONE);
		
		homebtn.setVisibility(View.GONE);
		RelativeLayout rl_banner=(RelativeLayout)getActivity().findViewById(R.id.include_banner);
		rl_banner.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		// Each change made in onResume is reversed here: the notification layout, the touch mode,
		// the right button, the portrait lock, and the footer, home button and banner made visible
		// again.
		super.onPause();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
		// 1: full screen touch on the content above
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(1);
		rightbtn.setVisibility(View.GONE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		LinearLayout footer=(LinearLayout) getActivity().findViewById(R.id.include_footer);
		footer.setVisibility(View.VISIBLE);
		homebtn.setVisibility(View.VISIBLE);
		RelativeLayout rl_banner=(RelativeLayout)getActivity().findViewById(R.id.include_banner);
		rl_banner.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bmp)
	{
		// On return from the way finder, the earlier view is re-attached with its booth list and
		// image as they were, and the newly decoded bmp is not applied to it.
		if(isDetailClick){
			// Coming back from the way finder: reuse the existing map view
			isDetailClick=false;
			rl_imageView.addView(imageView);
		}else{
			// A new view gets the booth list, the bitmap, matrix scaling and the floor ID before
			// it is added to the container.
			imageView = new FloorMapTouchImageView(this);	
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			
			imageView.setdBoothList(thisDBooth);
			imageView.setImageBitmap(bmp);
			imageView.setScaleType(ScaleType.MATRIX);
			imageView.setFloorId(thisDFloormap.FloorMapID);
			rl_imageView.addView(imageView);
		
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					}
			}, 2000);
		}
	}
	@Override
	public void branding(View view){
		RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.include_header);
		rl.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout HeaderRelativeLayout=(RelativeLayout) getActivity().findViewById(R.id.include_header);
		HeaderRelativeLayout.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout rl_title_container=(RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();	
		
		// Reset the support library's child fragment manager through reflection
        try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                // Nulls the support library's child fragment manager after detach; a missing or
                // inaccessible field makes detach throw a RuntimeException.
                childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
        }
 				
	}
	
}
