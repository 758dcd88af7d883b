/*
 * Lists the booths linked to one exhibitor for the current event and opens a floor-map screen for
 * a tapped booth. onCreateView reads the exhibitor ID from the arguments and loads that
 * exhibitor's mappings and all of the event's booths from the database. getExhibitorBoothList then
 * joins the two lists by RoomID. The inner BoothAdapter shows each booth's room name. On a tap it
 * passes the booth's floor map, room and position to ExSp_FloorMap_Fragment: as a details pane on
 * a tablet, and through the normal fragment stack otherwise.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ExSp_Booth_Fragment extends Fragment implements ChangeBrand 
{
	ImageView homebtn;
	TextView newslbl;
	ListView lv_booths;
	DataBaseHandler dbHandler;
	UtilClass util = UtilClass.getInstance();
	ArrayList<DynamicBooth> dBooth;
	ArrayList<DynamicMapping> dMapping;
	ArrayList<DynamicBooth> exBooth_list = new ArrayList<DynamicBooth>();
	private BoothAdapter exSp_boothAdapter;
	String exhibitorID = "", eventID = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		
		View view = inflater.inflate(R.layout.boothlist, container, false);	
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack, not
		// just this screen.
		homebtn.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);			
			}
		});
		// On tablets this fragment's own header is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet)
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		
		((TextView)view.findViewById(R.id.tv_title)).setText("Booths");
		lv_booths = (ListView) view.findViewById(R.id.lv_boothlist);
		
		eventID = ((MainHome_Activity)getActivity()).util.currentevents.eventID;
		dbHandler = DataBaseHandler.getInstance(getActivity());
		
		Bundle bundle = getArguments();
		if (bundle != null) 
		{
			// Without the key, exhibitorID stays "" and that value goes to the mapping query
			// unchanged.
			if (bundle.containsKey("EXHIBITORID")) 
			{
				exhibitorID = bundle.getString("EXHIBITORID");
			}
		}
		dbHandler.open();
		dMapping = dbHandler.getDynamicMapping(eventID, "", "", "", exhibitorID);
		dBooth = dbHandler.getDynamicBooth(eventID, "", "");
		dbHandler.close();
		
		System.out.println("dMapping size: "+dMapping.size());
		System.out.println("dBooth size: "+dBooth.size());
		
		exBooth_list	= getExhibitorBoothList(exhibitorID,dMapping, dBooth); 
		System.out.println("exBooth_list size: "+exBooth_list.size());
		
		// The adapter is built only once per fragment instance, so a recreated view reuses the
		// existing one.
		if(exSp_boothAdapter == null )
			exSp_boothAdapter = new BoothAdapter(ExSp_Booth_Fragment.this, android.R.layout.simple_list_item_1, exBooth_list);
		
		lv_booths.setAdapter(exSp_boothAdapter);
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) 
	{
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.include_header);
		rl.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}
	
	/**
	 * Joins by RoomID in mapping order. A booth is added once for every mapping whose RoomID
	 * matches its own. With mappings R1, R1 and one booth in R1, that booth appears twice; a
	 * mapping with no matching booth adds nothing. Every booth's RoomID must be non-null for the
	 * equals call.
	 */
	private ArrayList<DynamicBooth> getExhibitorBoothList(String exhbtrID,ArrayList<DynamicMapping> dMappingList, ArrayList<DynamicBooth> dBoothList)
	{
		ArrayList<DynamicBooth> exhibitorBooths = new ArrayList<DynamicBooth>();		
		for (DynamicMapping dynamicMapping : dMappingList) 
		{
			String roomId = dynamicMapping.RoomID;
			for (DynamicBooth dExhibitoBooths : dBoothList) 
			{
				if(dExhibitoBooths.RoomID.equals(roomId))
					exhibitorBooths.add(dExhibitoBooths);
			}
		}
		return exhibitorBooths;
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
	
	/**
	 * Keeps its own reference to the list passed in, and getView reads rows through that
	 * reference.
	 */
	public class BoothAdapter extends ArrayAdapter<DynamicBooth> 
	{
		private ArrayList<DynamicBooth> objects;
		private Activity context;

		public BoothAdapter(Fragment context, int textViewResourceId,
				ArrayList<DynamicBooth> objects) 
		{
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// Recycled rows carry the ViewHolder stored as their tag below; a new row gets its
			// holder stored there before it is returned.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_boothlist, null);
				viewholder.txtTopic = (TextView) convertView.findViewById(R.id.txt_row);
				viewholder.ivImage = (ImageView) convertView.findViewById(R.id.img_icon);
			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}

			final DynamicBooth pst = objects.get(position);
			viewholder.Tag = pst;
			convertView.setTag(viewholder);
			viewholder.txtTopic.setText(pst.RoomName);
			// A fresh listener is set on each bind, so a tap on a recycled row opens the booth it
			// shows now, not the one it first held.
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					System.out.println("ExSp Booth: "+pst.toString());
					Bundle bnd = new Bundle();
					bnd.putString("FloorMapID", pst.FloorMapID);
					bnd.putString("RoomID", pst.RoomID);
					bnd.putString("RoomName", pst.RoomName);
					// Left and Top travel as Xpos and Ypos; ExSp_FloorMap_Fragment parses them as
					// integers and uses 0 for any value that is not a whole number.
					bnd.putString("Xpos", pst.Left);
					bnd.putString("Ypos", pst.Top);
					ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
					// On a tablet the arguments are set on the fragment directly before the
					// details pane starts; on a phone startFragment receives the bundle.
					if (util.isTablet)
					{
						exSp_FloorMap_Fragment.setArguments(bnd);
						util.startTabletDetailsFragment((MainHome_Activity) context, exSp_FloorMap_Fragment, "exSp_FloorMap_Fragment", true, true);
					}
					else
					{
						util.startFragment(ExSp_Booth_Fragment.this, exSp_FloorMap_Fragment, "exSp_FloorMap_Fragment", bnd);
					}
				}
			});

			return convertView;
		}
		
		private class ViewHolder 
		{
			public DynamicBooth Tag = null;
			TextView txtTopic;
			ImageView ivImage;
		}
	}	
	
}
