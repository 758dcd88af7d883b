/*
 * Lists the rooms of booths linked to one exhibitor and opens the floor map at the tapped booth.
 * onCreateView loads the exhibitor's mappings and every booth of the event from the database. It
 * joins them by room ID through getExhibitorBoothList and binds the result to BoothAdapter. Each
 * row's click handler packs the booth's floor map, room and position into a Bundle for
 * ExSp_FloorMap_Fragment, shown as a tablet detail pane or as a regular fragment.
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

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ExSp_Booth_Fragment extends Fragment implements ChangeBrand{

	TextView newslbl;
	ImageView homebtn;
	ListView lv_booths;
	UtilClass util = UtilClass.getInstance();
	DataBaseHandler dbHandler;

	ArrayList<DynamicBooth> exBooth_list = new ArrayList<DynamicBooth>();
	private BoothAdapter exSp_boothAdapter;
	ArrayList<DynamicMapping> dMapping;
	ArrayList<DynamicBooth> dBooth;

	public ExSp_Booth_Fragment() {

	}

	String exhibitorID = "";
	String eventID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.boothlist, container, false);

		homebtn = (ImageView) rootView.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null name and POP_BACK_STACK_INCLUSIVE, this pops every entry on the
				// activity's back stack.
				getActivity().getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});

		// On tablets the fragment's own header is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			((RelativeLayout) rootView.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}

		((TextView) rootView.findViewById(R.id.tv_title)).setText("Booths");

		lv_booths = (ListView) rootView.findViewById(R.id.lv_boothlist);

		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		dbHandler = DataBaseHandler.getInstance(getActivity());

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without the key, exhibitorID stays empty; a key holding null sets it to null, and
			// that is passed to the mapping query unchanged.
			if (bundle.containsKey("EXHIBITORID")) {
				exhibitorID = bundle.getString("EXHIBITORID");
			}
		}

		dbHandler.open();
		// Both lists must be loaded before getExhibitorBoothList runs, because it reads the
		// dMapping and dBooth fields rather than taking parameters.
		dMapping = dbHandler.getDynamicMapping(eventID, "", "", "",
				exhibitorID);

		dBooth = dbHandler.getDynamicBooth(eventID, "", "");
		dbHandler.close();

		System.out.println("dMapping size: " + dMapping.size());
		System.out.println("dBooth size: " + dBooth.size());
		exBooth_list=	getExhibitorBoothList(exhibitorID);
		System.out.println("exBooth_list size: " + exBooth_list.size());

		// The adapter is built once per fragment instance; if the view is created again, the
		// existing adapter is reattached.
		if (exSp_boothAdapter == null) {
			exSp_boothAdapter = new BoothAdapter(this,
					android.R.layout.simple_list_item_1, exBooth_list);
		}
		lv_booths.setAdapter(exSp_boothAdapter);

		branding(rootView);

		return rootView;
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

	// Booths whose room is mapped to the exhibitor
	private ArrayList<DynamicBooth> getExhibitorBoothList(String exhbtrID){

		// For each mapping, every booth in the same room is added, in mapping order and then booth
		// order. A room mapped twice adds its booths twice: mappings for R1 and R1 plus one booth
		// in R1 give two rows. Each booth's RoomID must be non-null.
		ArrayList<DynamicBooth> exhibitorBooths=new ArrayList<DynamicBooth>();
		for (DynamicMapping dynamicMapping : dMapping) {

			String roomId=dynamicMapping.RoomID;

			for (DynamicBooth dExhibitoBooths : dBooth) {
				if(dExhibitoBooths.RoomID.equals(roomId)){
					exhibitorBooths.add(dExhibitoBooths);
				}
			}
		}

		return exhibitorBooths;
	}

	/**
	 * Shows each booth as a row with its room name and wires the row click; getView reads from the
	 * list reference passed to the constructor.
	 */
	public class BoothAdapter extends ArrayAdapter<DynamicBooth> {

		private Activity context;
		private ArrayList<DynamicBooth> objects;

		public BoothAdapter(Fragment context, int textViewResourceId,
				ArrayList<DynamicBooth> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A row is inflated only when no recycled view is offered; a recycled row brings back
			// its ViewHolder through its tag.
			if (convertView == null) {
				viewholder = new ViewHolder();

				convertView = li.inflate(R.layout.row_boothlist, null);

				viewholder.txtTopic = (TextView) convertView
						.findViewById(R.id.txt_row);
				viewholder.ivImage = (ImageView) convertView
						.findViewById(R.id.img_icon);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			final DynamicBooth pst = objects.get(position);
			viewholder.Tag = pst;
			// The tag is set on every bind, so new and recycled rows both carry the holder for
			// their next reuse.
			convertView.setTag(viewholder);
			viewholder.txtTopic.setText(pst.RoomName);

			// The listener is replaced on every bind, so a recycled row opens the booth it now
			// shows, captured in pst.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println("ExSp Booth: " + pst.toString());

					Bundle bnd = new Bundle();
					bnd.putString("FloorMapID", pst.FloorMapID);
					bnd.putString("RoomID", pst.RoomID);
					bnd.putString("RoomName", pst.RoomName);

					// Left and Top go in as strings; the floor map fragment parses them as
					// integers and falls back to 0.
					bnd.putString("Xpos", pst.Left);
					bnd.putString("Ypos", pst.Top);

					ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
					// On tablets the arguments are set here before startTabletDetailsFragment; on
					// phones the bundle is passed to startFragment instead.
					if (util.isTablet) {
						exSp_FloorMap_Fragment.setArguments(bnd);
						util.startTabletDetailsFragment((MainHome_Activity) context,
								exSp_FloorMap_Fragment, "exSp_FloorMap_Fragment", true, true);
					} else {
						util.startFragment(ExSp_Booth_Fragment.this, exSp_FloorMap_Fragment,
								"exSp_FloorMap_Fragment", bnd);
					}
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's views so that reuse skips findViewById; Tag records the booth bound
		 * last.
		 */
		private class ViewHolder {
			ImageView ivImage;
			TextView txtTopic;
			DynamicBooth Tag = null;
		}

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
