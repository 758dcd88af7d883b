/*
 * Lists the exhibitors mapped to one booth on a floor map and opens an exhibitor's details on tap.
 * onCreateView reads the booth and floor map IDs from the arguments and loads the matching
 * DynamicMapping rows for the current event. getExhibitorBoothList then turns each mapping's
 * exhibitor into a row holding a title and an instance ID. BoothAdapter shows each title and, on
 * tap, opens Exhibitor_Sponsor_Details_Fragment either as a tablet detail pane or as a regular
 * fragment transition. listDynamicMappings must be loaded before getExhibitorBoothList runs,
 * because it iterates that list.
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
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBoothExhibitor_local;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class DynamicMap_ExSp_BoothList_Fragment extends Fragment implements ChangeBrand {
	
	ImageView homebtn;
	/**
	 * The singleton instance is used by the adapter's tablet check. onCreateView reads the host
	 * activity's util field instead.
	 */
	UtilClass util = UtilClass.getInstance();
	ArrayList<DynamicBoothExhibitor_local> hglt_list = new ArrayList<>();
	private BoothAdapter hadapter;
	ListView lv_boothlist;
	/**
	 * These stay "" when there are no arguments. With arguments, a missing key yields null for
	 * boothId or flrMap_Id.
	 */
	String boothId="", eventID="", flrMap_Id="";
	ArrayList<DynamicMapping> listDynamicMappings; 
	DataBaseHandler dbHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.boothlist, container, false);
		homebtn=(ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);				
			}
		});
			if(((MainHome_Activity)getActivity()).util.isTablet){				
				((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
			}
		
		lv_boothlist = (ListView)view.findViewById(R.id.lv_boothlist);
		eventID=((MainHome_Activity)getActivity()).util.currentevents.eventID;
		Bundle bundle = getArguments();
		if(bundle!=null){
			boothId = bundle.getString("MAP_BOOTHID");
			flrMap_Id=bundle.getString("FLOORMAP_ID");
		}
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// Mappings are filtered by event, floor map ID and booth ID, with the second and fifth
		// arguments passed empty. The handler is closed before getExhibitorBoothList reopens it
		// per exhibitor.
		listDynamicMappings=dbHandler.getDynamicMapping(eventID, "", flrMap_Id, boothId, "");
		dbHandler.close();
		
		// The cast holds because getExhibitorBoothList always builds an ArrayList.
		hglt_list = (ArrayList<DynamicBoothExhibitor_local>) getExhibitorBoothList(boothId);
		
		// The adapter is built once per fragment instance and reused if the view is recreated.
		if (hadapter == null)
			hadapter = new BoothAdapter(this,
	                android.R.layout.simple_list_item_1, hglt_list);
		lv_boothlist.setAdapter(hadapter);
		branding(view);
		return view;
	}
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());		
	}
	
	
	/**
	 * Walks listDynamicMappings in order and looks up each ExhibitorID for the current event.
	 * Found exhibitors become rows; a missing one shows a "No Exhibitor" toast and is skipped. For
	 * example, three mappings with one unknown exhibitor give two rows and one toast.
	 */
	private Collection<DynamicBoothExhibitor_local> getExhibitorBoothList(String boothId) {
		Collection<DynamicBoothExhibitor_local> selectedExhibitors = new ArrayList<>();
		System.out.println("listDynamicMappings size: "+listDynamicMappings.size());
		for (DynamicMapping dynamicMapping : listDynamicMappings) {
			String exhibtorId = dynamicMapping.ExhibitorID;
			// The handler is opened and closed around every single lookup instead of once for the
			// whole loop.
			dbHandler.open();
			Exhibitor solprovider = dbHandler.getExhibitorByID(eventID, exhibtorId);
			dbHandler.close();
			if(solprovider!=null){
		 
			 DynamicBoothExhibitor_local bBoothExhitor = new DynamicBoothExhibitor_local();
			 bBoothExhitor.EventID=eventID;
			 bBoothExhitor.Title = solprovider.exhibitorName;
			 bBoothExhitor.Instanceid = solprovider.instanceId;
			 selectedExhibitors.add(bBoothExhitor);
		 }else{
			 Toast.makeText(getActivity(), "No Exhibitor", Toast.LENGTH_SHORT).show();
		 }
		}
		return selectedExhibitors;
	}

	public class BoothAdapter extends ArrayAdapter<DynamicBoothExhibitor_local> {

		private ArrayList<DynamicBoothExhibitor_local> objects;
		private Fragment fragment;
		private Activity context;

		/**
		 * The fragment's activity is captured here for inflating rows and for casting to
		 * MainHome_Activity on tap, so the adapter must be built while the fragment is attached.
		 */
		public BoothAdapter(Fragment context, int textViewResourceId,
				ArrayList<DynamicBoothExhibitor_local> list) {
			super(context.getActivity(), textViewResourceId, list);
			this.objects = list;
			this.fragment = context;
			this.context = context.getActivity();
		}

		private class ViewHolder {
			TextView txtTopic;
			ImageView ivImage;
			DynamicBoothExhibitor_local Tag = null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;

			// New rows are inflated and their child views looked up once. Recycled rows get their
			// holder back from the view tag, which is set on every bind.
			if (convertView == null) 
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_boothlist, null);
				viewholder.txtTopic = (TextView) convertView.findViewById(R.id.txt_row);
				viewholder.ivImage = (ImageView) convertView.findViewById(R.id.img_icon);

			} else {

				viewholder = (ViewHolder) convertView.getTag();
			}
			
			// The item is captured as final for the click listener. The listener is replaced on
			// every bind, so a recycled row never opens a stale exhibitor.
			final DynamicBoothExhibitor_local pst = objects.get(position);
			viewholder.Tag = pst;

			convertView.setTag(viewholder);

			viewholder.txtTopic.setText(pst.Title);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The details screen receives the exhibitor's instance ID under "EXHIBITORID",
					// with DynamicFlrBoothExh set to true.
					Bundle bnd = new Bundle();
					bnd.putString("EXHIBITORID", pst.Instanceid);
					bnd.putBoolean("DynamicFlrBoothExh", true);
					System.out.println("ExhibitorID: "+pst.Instanceid);
					Exhibitor_Sponsor_Details_Fragment ex_sp_Detail = new Exhibitor_Sponsor_Details_Fragment();
					// On tablets the arguments are attached here and the details open in the
					// detail pane. On phones the bundle is handed to startFragment along with this
					// fragment.
					if(util.isTablet){
						
						ex_sp_Detail.setArguments(bnd);
						((MainHome_Activity)context).util.startTabletDetailsFragment((MainHome_Activity)context, ex_sp_Detail, "DYNAMIC_Ex_Sp_Details_Fragment", true, true);
						
					}else{
						((MainHome_Activity)context).util.startFragment(DynamicMap_ExSp_BoothList_Fragment.this,ex_sp_Detail,"DYNAMIC_Ex_Sp_Details_Fragment", bnd);
					}
					
				}
			});
			return convertView;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
	        // Clears the support Fragment's private mChildFragmentManager through reflection after
	        // detach. A missing field or denied access is rethrown as a RuntimeException.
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
