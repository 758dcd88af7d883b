/*
 * Shows one floor-map image with its booths and zooms to a given booth position. onCreateView
 * reads the floor, room and coordinates from the arguments set by the booth list, then loads the
 * floor-map record and that floor's booths. createView next decodes the stored image file, and
 * setImageBitmap places the image in a FloorMapTouchImageView, which receives the booth list and
 * the room to mark.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.FloorMapTouchImageView;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi") public class ExSp_FloorMap_Fragment extends Fragment implements ChangeBrand
{
	private ImageView homebtn;	
	public RelativeLayout rl_imageView;
	FloorMapTouchImageView imageView;
	ImageView iv_floor;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler dbHandler;
	String floorID = "", roomID = "", roomName="";
	DynamicFloorMap floorMap = null;
	ArrayList<DynamicFloorMap> dfMapList;
	String path  = "";
	Bitmap bmp = null;
	private TextView topHeading, txtSubHeader;
	private int xPos=0, yPos=0;
	String eventID  = "";
	public boolean isDetailClick = false;
	ArrayList<DynamicBooth> thisDBooth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

				
		View view = inflater.inflate(R.layout.floorplan_click, container, false);
		txtSubHeader = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		
		dbHandler = DataBaseHandler.getInstance(getActivity());		
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((MainHome_Activity)getActivity()).toggle();
			}
		});

		Bundle bundle = getArguments();		
		// The arguments bundle must be present, because its values are read without a null check.
		floorID = bundle.getString("FloorMapID");
		roomID	= bundle.getString("RoomID");
		roomName = bundle.getString("RoomName");
		// A missing or non-numeric Xpos or Ypos leaves that coordinate at 0; for example "12.5"
		// fails to parse, so the zoom targets x = 0.
		try
		{
			xPos = Integer.parseInt(bundle.getString("Xpos"));
		}
		catch (NumberFormatException e)
		{		
			e.printStackTrace();
		}
		try
		{
			yPos  = Integer.parseInt(bundle.getString("Ypos"));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		eventID = ((MainHome_Activity)getActivity()).util.currentevents.eventID;
		dbHandler.open();		
		// The booth query uses the EventId and FloorMapID of the record found, so only booths on
		// that floor are handed to the image view.
		floorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorID);		
		thisDBooth = dbHandler.getDynamicBooth(floorMap.EventId, "", floorMap.FloorMapID);
		dbHandler.close();
		
		rl_imageView = (RelativeLayout) view.findViewById(R.id.rl_imageView);
		
		createView(view);
		branding(view);

		return view;
	}

	@SuppressLint("WrongCall")
	void createView(View view)
	{
		if (getActivity() != null)
		{
			// The file name is the map name plus the text after the last dot of ImageFilePath. For
			// example, EventId "5", FloorMapID "9", name "Hall" and ImageFilePath "x/plan.png"
			// give the app directory path followed by 5_9/Hall.png.
			path = UtilClass.getInstance().getCSDirpath("") + floorMap.EventId + "_" + floorMap.FloorMapID + "/" + floorMap.FloorMapName + "." + floorMap.ImageFilePath.substring(floorMap.ImageFilePath.lastIndexOf(".") + 1).trim();
			System.out.println("assetPath: "+path.toString());
			
			if (floorMap != null)
			{
				txtSubHeader.setText(roomName);
				if (path != null	&& path.length() > 0	)
				{					
					bmp = BitmapFactory.decodeFile(path);
					// If the file is missing or cannot be decoded, nothing is added to the
					// container and only an error is logged.
					if (bmp != null)
					{
						setImageBitmap(bmp);
					} 
					else 
					{
						Log.e("", "floormap bitmap is null");
					}
				}
			}
		}
	}

	@Override
    public void onResume() 
	{
        // The value set here is replaced in onPause, so it holds only while this fragment is
        // resumed.
        super.onResume();        
        ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
    }
	
	@Override
    public void onPause() 
	{
        super.onPause();
        ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(1);
    }
	
	/**
	 * When isDetailClick is set, the image view built earlier is added back and the flag is
	 * cleared. Otherwise a new view is built, given this floor's booths and the room to mark, and
	 * scheduled to zoom to the booth position.
	 */
	@SuppressLint("NewApi") private void setImageBitmap(Bitmap bmp)
	{
		if(isDetailClick)
		{
			isDetailClick = false;
			rl_imageView.addView(imageView);
		}
		else
		{
			imageView = new FloorMapTouchImageView(ExSp_FloorMap_Fragment.this, floorID, roomID);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setdBoothList(thisDBooth);
			imageView.setImageBitmap(bmp);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setFloorId(floorID);
			rl_imageView.addView(imageView);
			
			// The zoom is posted with a 500 ms delay, so it runs after this method returns and
			// after the view has been added to the container.
			imageView.postDelayed(new Runnable()
			{
				public void run() 
				{
					imageView.zoomExhibitor(xPos, yPos);
				}
			}, 500);
		}
	}	
	
	@Override
	public void branding(View view) 
	{
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.include_header);
		rl.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}	
	
	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Reset the support library's private child fragment manager via reflection
		try 
		{
		    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");         
		    childFragmentManager.setAccessible(true);
		    childFragmentManager.set(this, null);

		} 
		catch (NoSuchFieldException e)
		{
		    throw new RuntimeException(e);
		} 
		catch (IllegalAccessException e) 
		{
		    throw new RuntimeException(e);
		}
	}
}
