/*
 * Lists the exhibitors assigned to one booth of a dynamic floor map. On view creation it reads the
 * booth and floor map IDs from the arguments and loads the matching DynamicMapping rows for the
 * current event. It then turns each row's exhibitor ID into a display row through a second
 * database lookup. BoothAdapter shows each title and, on tap, opens the exhibitor detail screen,
 * either in the tablet details pane or as a new phone fragment, passing the exhibitor's instance
 * ID.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBoothExhibitor_local;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class DynamicMap_ExSp_BoothList_Fragment extends Fragment implements ChangeBrand {

	ListView lv_boothlist;

	ImageView homebtn;

	private BoothAdapter hadapter;

	/**
	 * Rows handed to the adapter; replaced by a fresh list on every view creation.
	 */
	ArrayList<DynamicBoothExhibitor_local> hglt_list = new ArrayList<DynamicBoothExhibitor_local>();
	ArrayList<DynamicMapping> listDynamicMappings;
	UtilClass util = UtilClass.getInstance();

	/**
	 * Empty by default, but set to null when the arguments bundle lacks MAP_BOOTHID or
	 * FLOORMAP_ID, since getString returns null for a missing key.
	 */
	String boothId = "";
	String eventID = "";
	String flrMap_Id = "";

	DataBaseHandler dbHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.boothlist, container, false);
		
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout rl_include = (RelativeLayout) view.findViewById(R.id.include_header);
			rl_include.setVisibility(View.GONE);
		}

		lv_boothlist = (ListView) view.findViewById(R.id.lv_boothlist);
		eventID = (((MainHome_Activity) getActivity())).util.currentevents.eventID;

		Bundle bundle = getArguments();
		if (bundle != null) {
			boothId = bundle.getString("MAP_BOOTHID");
			flrMap_Id = bundle.getString("FLOORMAP_ID");
		}
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// The mappings must be loaded here, before getExhibitorBoothList iterates them.
		listDynamicMappings = dbHandler.getDynamicMapping(eventID, "", flrMap_Id, boothId, "");
		dbHandler.close();

		hglt_list = (ArrayList<DynamicBoothExhibitor_local>) getExhibitorBoothList(boothId);
		// The adapter is built once per fragment instance; when the view is recreated from the
		// back stack, the existing adapter is attached again, still bound to the list it received
		// first.
		if (hadapter == null) {
			hadapter = new BoothAdapter(this, android.R.layout.simple_list_item_1, hglt_list);
		}

		lv_boothlist.setAdapter(hadapter);

		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		RelativeLayout rl_include = (RelativeLayout) view.findViewById(R.id.include_header);
		rl_include.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	/**
	 * Builds one display row per mapping in mapping order, copying the exhibitor's name and
	 * instance ID. A mapping whose exhibitor is not found is skipped and raises a short toast, one
	 * per miss, so two unknown exhibitors give two toasts.
	 */
	private Collection<DynamicBoothExhibitor_local> getExhibitorBoothList(String boothId) {
		Collection<DynamicBoothExhibitor_local> selectedExhibitors = new ArrayList<DynamicBoothExhibitor_local>();
		DynamicBoothExhibitor_local bBoothExhitor;

		System.out.println("listDynamicMappings size: " + listDynamicMappings.size());
		for (DynamicMapping dynamicMapping : listDynamicMappings) {
			String exhibtorId = dynamicMapping.ExhibitorID;

			// The shared handler is opened and closed around each lookup, so it is closed again
			// when the method returns.
			dbHandler.open();
			Exhibitor solprovider = dbHandler.getExhibitorByID(eventID, exhibtorId);
			dbHandler.close();

			if (solprovider != null) {
				bBoothExhitor = new DynamicBoothExhibitor_local();
				bBoothExhitor.EventID = eventID;
				bBoothExhitor.Title = solprovider.exhibitorName;
				bBoothExhitor.Instanceid = solprovider.instanceId;
				selectedExhibitors.add(bBoothExhitor);
			} else {
				Toast.makeText(getActivity(), "No Exhibitor", Toast.LENGTH_SHORT).show();
			}
		}

		return selectedExhibitors;
	}

	/**
	 * Adapter over the list passed in; objects is the same list the ArrayAdapter superclass holds,
	 * and the host fragment's activity supplies the inflater and the navigation target.
	 */
	public class BoothAdapter extends ArrayAdapter<DynamicBoothExhibitor_local> {
		private ArrayList<DynamicBoothExhibitor_local> objects;
		private Fragment fragment;
		private Activity context;

		public BoothAdapter(Fragment context, int textViewResourceId, ArrayList<DynamicBoothExhibitor_local> list) {
			super(context.getActivity(), textViewResourceId, list);
			this.objects = list;
			this.fragment = context;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New rows get a fresh holder and recycled rows reuse the holder stored in their tag,
			// so every view returned here carries one.
			if (convertView == null) {
				viewholder = new ViewHolder();
				v = li.inflate(R.layout.row_boothlist, null);
				viewholder.txtTopic = (TextView) v.findViewById(R.id.txt_row);
				viewholder.ivImage = (ImageView) v.findViewById(R.id.img_icon);
			} else
				viewholder = (ViewHolder) v.getTag();

			final DynamicBoothExhibitor_local pst = objects.get(position);

			viewholder.Tag = pst;
			v.setTag(viewholder);

			viewholder.txtTopic.setText(pst.Title);

			// A new listener is attached on each bind, so a click always refers to the row's
			// current item and not the one the recycled view showed before.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bnd = new Bundle();
					bnd.putString("EXHIBITORID", pst.Instanceid);
					bnd.putBoolean("DynamicFlrBoothExh", true);

					System.out.println("ExhibitorID: " + pst.Instanceid);
					Exhibitor_Sponsor_Details_Fragment ex_sp_Detail = new Exhibitor_Sponsor_Details_Fragment();
					// Only the tablet path sets the arguments on the detail fragment directly; the
					// phone path hands the bundle to startFragment instead.
					if (util.isTablet) {
						ex_sp_Detail.setArguments(bnd);
						((MainHome_Activity) context).util.startTabletDetailsFragment(
								((MainHome_Activity) context), ex_sp_Detail, "DYNAMIC_Ex_Sp_Details_Fragment", true,
								true);
					} else {
						((MainHome_Activity) context).util.startFragment(DynamicMap_ExSp_BoothList_Fragment.this,
								ex_sp_Detail, "DYNAMIC_Ex_Sp_Details_Fragment",bnd);
					}
				}
			});

			return v;
		}

		private class ViewHolder {

			TextView txtTopic;
			ImageView ivImage;
			DynamicBoothExhibitor_local Tag = null;
		}
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // After detaching, the private child fragment manager field is cleared by reflection;
	        // failures are rethrown unchecked.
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
