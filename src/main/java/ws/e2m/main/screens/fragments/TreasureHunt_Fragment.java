/*
 * Shows the current event's treasure-hunt beacons from the local database in a grid, marking a
 * beacon as found when its major value is in the shared `UtilClass.listMajorOnly` list. The
 * `CS_DISPLAY_TREASURE` preference picks the screen: absent or "0" shows an intro text panel, and
 * "1" shows the grid. Pressing OK stores "1" and, when Bluetooth is on, asks the activity to
 * connect. The host activity calls `update()` through `MyInterface`, and `updateList()` matches
 * the in-range beacons in `UtilClass.arrayBeaconInrangeTest` against the database beacons by major
 * value. A match closer than 0.5 is recorded as found, shows a dialog and starts `SendTreasure`,
 * which posts the find, pulls beacon changes into the database and then rebuilds the grid through
 * `reloadData()`.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Utils;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.WsBeacon;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParserBeacon;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.MainHome_Activity.MyInterface;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Implements `ChangeBrand` for header colours, `MyInterface` so the host activity can push beacon
 * updates into `update()`, and `OnClickListener` for the activity's home button.
 */
public class TreasureHunt_Fragment extends Fragment implements
		ChangeBrand, MyInterface, OnClickListener {

	/**
	 * Shared holder of the current event (id, branding) and user that every query and request here
	 * reads.
	 */
	UtilClass util = UtilClass.getInstance();
	
	public BeaconManager beaconManager;
	
	 /**
	  * Set in `onCreateView` and used for the grid's reads; each read opens and closes it around
	  * the query.
	  */
	 public DataBaseHandler databaseHandler;
	 /**
	  * Set in `onCreate` and used by `SendTreasure`'s background writes; the pause, stop and
	  * destroy callbacks close both handles.
	  */
	 private DataBaseHandler dbHandler;
	
	 Map<String,Object> hMap;
	 /**
	  * Scratch map holding one MAC-address-to-major entry, rebuilt for each comparison against
	  * `UtilClass.listMajor`.
	  */
	 Map<String,Long> mapMajor;
	 /**
	  * Raw reply of the register request, written from the background thread of `SendTreasure`.
	  */
	 private String responseInputStreamB ;
	 private Context context;
	 
	 public LinearLayout noRecord;
	 public LinearLayout textLinear;
	 public LinearLayout beaconLinear;
	 public TextView textOK_id;
	 private ImageView homebtn;
	 private TextView ibtn;

	 private RelativeLayout relativeView;
	 
	 /**
	  * The event's treasure beacons as read from the database; `updateGrid` and `reloadData`
	  * replace the list, and the adapter holds the same list object it was given.
	  */
	 private ArrayList<Beacon> mALIbeacon ;
	 private BeaconAdapter mBeaconAdapter;
	 private GridView mLvBeacons;
	 public Dialog dialogNew,dialogError;
	 public Context nContext;
	 public AppPreferences pref;
	 
	 /**
	  * Snapshot of the in-range beacon table, rebuilt at the start of every `updateList` call.
	  */
	 private ArrayList<WsBeacon> mWsbeacon;
	 private EasyTracker easyTracker = null;
	 
	 @SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 databaseHandler = DataBaseHandler.getInstance(getActivity());
			View view = inflater.inflate(R.layout.treasure_hunt, container, false);
			 nContext = getActivity();
			 dialogNew = new Dialog(nContext);
			 beaconManager = new BeaconManager(getActivity());
			 context = getActivity();
			 pref = new AppPreferences(getActivity());
			 
			 // The home and info buttons live in the activity's header, so they are looked up on
			 // the activity rather than on this fragment's view.
			 homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
			 homebtn.setVisibility(View.VISIBLE);
			 homebtn.setOnClickListener(this);
			 
			 ibtn = (TextView) getActivity().findViewById(R.id.btn_i);
			 
			 noRecord = (LinearLayout)view.findViewById(R.id.no_record);
			 relativeView = (RelativeLayout) view.findViewById(R.id.relativeView);
			 textLinear = (LinearLayout)view.findViewById(R.id.textLinear);
			 beaconLinear = (LinearLayout)view.findViewById(R.id.beaconLinear);
			 textOK_id =(TextView)view.findViewById(R.id.textOK_id);
			 // The OK button takes the top-bar colour of the current event's branding.
			 textOK_id.setBackgroundColor(util.currentevents.Branding.getTopBar());
			 
			 LinearLayout ll_main_treasure_hunt = (LinearLayout)view.findViewById(R.id.ll_main_treasure_hunt);
			 (((MainHome_Activity) getActivity())).setBackground(ll_main_treasure_hunt);
			 
			 mLvBeacons = (GridView) view.findViewById(R.id.xLVIbeacons);
			
			  // The info button brings back the intro text panel and hides itself and the grid.
			  ibtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						noRecord.setVisibility(View.GONE);
						textLinear.setVisibility(View.VISIBLE);
						beaconLinear.setVisibility(View.GONE);
						ibtn.setVisibility(View.GONE);
					}
				});
			
				textOK_id.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							// Storing "1" makes `setPagination` open straight onto the grid on
							// later visits.
							pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "1");
								// The Bluetooth checks use the activity's beacon manager, not the
								// one this fragment creates.
								if ((((MainHome_Activity) getActivity())).beaconManager.hasBluetooth()) {
									 if (!(((MainHome_Activity) getActivity())).beaconManager.isBluetoothEnabled()) {
										showBluetoothMessage();
									 }else{
										 (((MainHome_Activity) getActivity())).connectToService();
										 
									// `mALIbeacon` is loaded by `setPagination` in
									// `onActivityCreated`, which runs after this view is built, so
									// it is set before any click arrives.
									if (mALIbeacon.size() <= 0) {
										textLinear.setVisibility(View.GONE);
										noRecord.setVisibility(View.VISIBLE);
										beaconLinear.setVisibility(View.GONE);
										ibtn.setVisibility(View.VISIBLE);
									} else {
										textLinear.setVisibility(View.GONE);
										beaconLinear.setVisibility(View.VISIBLE);
										noRecord.setVisibility(View.GONE);
										ibtn.setVisibility(View.VISIBLE);
									}
								} 
							} else {
								Toast.makeText(getActivity(),
										"Device does not have Bluetooth Low Energy",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Any failure in the Bluetooth checks falls back to the prompt asking
							// the user to enable Bluetooth.
							showBluetoothMessage();
						}
					}
				});
			
			((TextView) getActivity().findViewById(R.id.txt_topHeading))
					.setText(getString(R.string.treasure_hunt));
			((MainHome_Activity) getActivity()).setMyInterfaceListener(this);
			branding(view);
			 
			 MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Treasure Hunt");
			 FlurryAgent.logEvent("Treasure Hunt") ;
			return view;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWsbeacon = new ArrayList<WsBeacon>();
		dbHandler = DataBaseHandler.getInstance(getActivity());
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the views found in `onCreateView` and `pref`, which is why it runs here rather
		// than in `onCreate`.
		setPagination();
	}
	

	@Override
	public void onStart() {
		super.onStart();
		
		// `onPause` and `onStop` hide the info button, so it is restored here whenever the grid is
		// the visible panel.
		if(beaconLinear.getVisibility() == View.VISIBLE ){
			ibtn.setVisibility(View.VISIBLE);
		}
		
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus() ;
		if(beaconLinear.getVisibility() == View.VISIBLE ){
			ibtn.setVisibility(View.VISIBLE);
		}
	}

    /**
     * `updateGrid` replaces `mALIbeacon`, so the adapter must be created after it, or it would
     * hold the old list.
     */
    private void getData() {
        updateGrid();
        mBeaconAdapter = new BeaconAdapter(mALIbeacon, getActivity().getLayoutInflater() );
        mLvBeacons.setAdapter(mBeaconAdapter);
    }
   
    
	/**
	 * A null preference stores "0" and shows the intro, "1" shows the grid, and "0" shows the
	 * intro; any other value leaves the panels as the layout set them. `getData` runs afterwards
	 * in every case, even after an exception.
	 */
	private void setPagination() {
		try {
			if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name()) != null) {
				if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name())
						.equalsIgnoreCase("1")) {
					
					pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(),"1");
					textLinear.setVisibility(View.GONE);
					beaconLinear.setVisibility(View.VISIBLE);
					ibtn.setVisibility(View.VISIBLE);
					
				} else if (pref.LoadPreferences(
						Storage.CS_DISPLAY_TREASURE.name())
						.equalsIgnoreCase("0")) {
					
					pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "0");
					textLinear.setVisibility(View.VISIBLE);
					beaconLinear.setVisibility(View.GONE);
					ibtn.setVisibility(View.GONE);
				}
			} else {
				
				pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "0");
				textLinear.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	getData();
	}

	@Override
	public void branding(View view) {
		
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(
				(((MainHome_Activity) getActivity())).util.currentevents.Branding
						.getTopBar());
		
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(
				(((MainHome_Activity) getActivity())).util.currentevents.Branding
						.getTopBar());
		
	}

	@Override
	public void update() {
		
		// Runs only while the fragment is visible. With the grid shown it re-matches beacons on
		// the UI thread; otherwise it forgets every find.
		if(isVisible()){
			
			if(beaconLinear.getVisibility() == View.VISIBLE){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateList();
						
						
						// `updateList` can call `reloadData`, which may swap the grid for the
						// no-record panel, so visibility is checked again before choosing panels.
						if (beaconLinear.getVisibility() == View.VISIBLE){
							if (mALIbeacon.size() <= 0) {
								textLinear.setVisibility(View.GONE);
								noRecord.setVisibility(View.VISIBLE);
								beaconLinear.setVisibility(View.GONE);
								ibtn.setVisibility(View.VISIBLE);
							} else {
								textLinear.setVisibility(View.GONE);
								beaconLinear.setVisibility(View.VISIBLE);
								noRecord.setVisibility(View.GONE);
								ibtn.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}else{
				// Emptying the shared found lists makes `getView` draw every badge as locked on
				// the next refresh.
				UtilClass.listMajor.clear();
				UtilClass.listMajorOnly.clear();
				listCount.clear();
				if(mALIbeacon.size() > 0 && mBeaconAdapter != null){
					mBeaconAdapter.notifyDataSetChanged();
				}
				
			}
		}
	}
	 /**
	  * Copies the in-range table, then compares each database beacon with each in-range beacon of
	  * equal major. Example: database Major "12" and an in-range beacon with major 12 at accuracy
	  * 0.3 add {mac→12} to `listMajor` and "12" to `listMajorOnly`, and start `SendTreasure(12,
	  * minor, 3)`. If the same beacon later reads 0.8, both entries are removed.
	  */
	 public void updateList(){
		
		Enumeration<WsBeacon> enumeration = UtilClass.arrayBeaconInrangeTest.elements();
		mWsbeacon.clear();
		
		while(enumeration.hasMoreElements()){
			WsBeacon lBeacon = enumeration.nextElement();
			mWsbeacon.add(lBeacon);
		}
		
		
		for (int i = 0; i < mALIbeacon.size(); i++) {
			Beacon newMsBeacon= mALIbeacon.get(i);
			
			// With no beacons in range, the grid is re-read from the database and matching stops;
			// this runs only when `mALIbeacon` has at least one entry.
			if(mWsbeacon.size() <= 0){
				reloadData();
				break;
			}
			
			for( int j = 0; j < mWsbeacon.size(); j++){
				WsBeacon newWsBeacon = mWsbeacon.get(j);
				com.estimote.sdk.Beacon newBeacon = newWsBeacon.mBeacon;
				 // The SDK's integer major is turned into text to compare with the stored string
				 // `Major`.
				 if (String.valueOf((newBeacon.getMajor())).equalsIgnoreCase(newMsBeacon.Major)) {
					 	// `Utils.computeAccuracy` estimates distance from the beacon's signal;
					 	// only values under 0.5 count as a find.
					 	Double distnace = Utils.computeAccuracy(newBeacon);
						if(distnace < .5){
							mapMajor = new HashMap<String, Long>();
							mapMajor.put(newBeacon.getMacAddress(),Long.valueOf(newBeacon.getMajor()));
							
							// Map equality compares entries, so a new map with the same MAC and
							// major matches an earlier one. A found beacon therefore raises no
							// second dialog or request until it moves out of range and is removed.
							if (!UtilClass.listMajor.contains(mapMajor)) {
								
								mapMajor = new HashMap<String, Long>();
								mapMajor.put(newBeacon.getMacAddress(),
										Long.valueOf(newBeacon.getMajor()));
								UtilClass.listMajor.add(mapMajor);
								UtilClass.listMajorOnly.add(String.valueOf(newBeacon.getMajor()));
								try{
									if(beaconLinear.getVisibility() == View.VISIBLE ){
										// The congratulation dialog appears only while the grid is
										// on screen; errors such as a detached fragment are
										// ignored.
										customDialog(getActivity(), getString(R.string.app_name),getString(R.string.congratulations),false);
									}
								}catch(Exception e){}
								System.out.println("listMajor =111= "+UtilClass.listMajor.toString());
								 // The three integers arrive as major, minor and mode in
								 // `doInBackground`.
								 new SendTreasure().execute(new Integer[] {
										 Integer.valueOf(newBeacon.getMajor()),
										 Integer.valueOf(newBeacon.getMinor()),
								                3 });
								
							}else{
								System.out.println("Contains  == ");
							}
						}else{
							// Moving to 0.5 or farther removes the find, so a later approach
							// counts again; `remove` on `listMajorOnly` drops one occurrence of
							// the major string.
							mapMajor = new HashMap<String, Long>();
							mapMajor.put(newBeacon.getMacAddress(),Long.valueOf(newBeacon.getMajor()));
							
							if (UtilClass.listMajor.contains(mapMajor)) {
								
								mapMajor = new HashMap<String, Long>();
								mapMajor.put(newBeacon.getMacAddress(),
										Long.valueOf(newBeacon.getMajor()));
									UtilClass.listMajor.remove(mapMajor);
									UtilClass.listMajorOnly.remove(String.valueOf(newBeacon.getMajor()));
							}
						}
					}
			}
		}
	}
		
    /**
     * Reads the grid inside an open/close pair, chooses between grid and no-record panels only
     * when the grid is showing, then re-matches in-range beacons.
     */
    public void updateGrid() {
        databaseHandler.open();
        mALIbeacon = databaseHandler.getTresureBEACON(util.currentevents.eventID);
        System.out.println("mALIbeacon =++= "+mALIbeacon.toString());
        databaseHandler.close();
        
        if (beaconLinear.getVisibility() == View.VISIBLE) {
			if (mALIbeacon.size() <= 0) {
				textLinear.setVisibility(View.GONE);
				noRecord.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.VISIBLE);
			} else {
				textLinear.setVisibility(View.GONE);
				beaconLinear.setVisibility(View.VISIBLE);
				noRecord.setVisibility(View.GONE);
				ibtn.setVisibility(View.VISIBLE);
			}
		}
      
        updateList();
    }

	/**
	 * Looks up beacons by event, an empty second filter, major and minor, and returns the first
	 * row, or null when there is none.
	 */
	public Beacon getBeaconname(int major,int minor) {
		String eventID = util.currentevents.eventID;
			databaseHandler.open();
			ArrayList<Beacon> beaconlist = databaseHandler
					.getAllBEACON(eventID, "", String.valueOf(major), String.valueOf(minor));
			databaseHandler.close();
			if (beaconlist != null && beaconlist.size() > 0) {
				Beacon msBeacon = (Beacon) beaconlist.get(0);
				return msBeacon;
			}
		return null;
	}
	
	/**
	 * Cleared in `update` and `onDestroy` and printed by the adapter.
	 */
	private List<Map<String, Object>> listCount = new ArrayList<Map<String,Object>>();

	/**
	 * Turns a comma-separated id string into a quoted SQL list, trimming and skipping blanks.
	 * Example: "5, 7,,9" gives '5','7','9', and an empty or all-blank input gives "".
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}

	/**
	 * Binds each beacon to a cell with title, points and an open or locked badge, reusing cells
	 * through a `ViewHolder` stored as the view tag.
	 */
	public class BeaconAdapter extends BaseAdapter {

		public class ViewHolder {
			private TextView tresureName;
			private TextView tresurePoint;
			private ImageView tresureImg;
		}

		ViewHolder mholder = null;
		Beacon msBeacon;
		
		private ArrayList<Beacon> mALSelectedItems = new ArrayList<Beacon>();
		private LayoutInflater minflater ;
		
		public BeaconAdapter(ArrayList<Beacon> mHashMapBarItem,
				LayoutInflater layoutInflater ) {
			if (mALSelectedItems.size() > 0)
				mALSelectedItems.clear();
			mALSelectedItems = mHashMapBarItem;
			
			 System.out.println("ABCD =-= "+mALSelectedItems.toString());
			 System.out.println("value listMajor =+^^^^+= "+UtilClass.listMajor.toString());
			 minflater =layoutInflater;
		}

		@Override
		public int getCount() {
			return mALSelectedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mALSelectedItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			// A badge is open when `listMajorOnly` holds the beacon's `Major` string, and locked
			// otherwise; points are shown either way. An exception leaves the cell as it stood,
			// and it is still returned.
			mholder = null;
			msBeacon = mALSelectedItems.get(position);
			try {
				if (convertview == null) {
					convertview = minflater.inflate(R.layout.list_item_treasure, null);
					mholder = new ViewHolder();
					mholder.tresureName = (TextView) convertview.findViewById(R.id.tresureName);
					mholder.tresurePoint = (TextView) convertview.findViewById(R.id.tresurePoint);
					mholder.tresureImg = (ImageView) convertview.findViewById(R.id.tresureImg);

					convertview.setTag(mholder);
				} else {
					mholder = (ViewHolder) convertview.getTag();
				}

				System.out.println("title == "+msBeacon.TreasureTitle);
				mholder.tresureName.setText(msBeacon.TreasureTitle);

				System.out.println("value listMajor =++= "+UtilClass.listMajor.toString());
				
				// Entries in `listMajorOnly` come from `String.valueOf` of the integer major, so
				// the stored `Major` must be written the same way to match.
				if(UtilClass.listMajorOnly.contains(msBeacon.Major)){
					mholder.tresureImg.setImageResource(R.drawable.badge_open);
					
					System.out.println("listCount = @@= "+listCount.toString());
					
						System.out.println("listCount Size= @@= "+listCount.size());
						System.out.println("== Size == 11 LifeFound"+msBeacon.LifeFound);
						
						mholder.tresurePoint.setText(msBeacon.UserPoint);
				
				}else{
					mholder.tresureImg.setImageResource(R.drawable.badge_lock);
						System.out.println("== Size == 22 LifeFound"+msBeacon.LifeFound);
						mholder.tresurePoint.setText(msBeacon.UserPoint);
				}
			} catch (Exception e) {

			}
			return convertview;

		}

		 @Override
	     public void notifyDataSetChanged() {
	    		super.notifyDataSetChanged();
	    		for (int i = 0; i < mWsbeacon.size(); i++) {
	                System.out.println("LIST DISTANCE (" + i + " " + Utils.computeAccuracy(mWsbeacon.get(i).mBeacon));
	            }
	     }  
	 	

	 }
	
	/** shows a custom dialog */
	public void customDialog(Context context, String title, String error,boolean isBeaconFind) {
		
		// Every call builds a new dialog; one already on screen is cancelled first, so no more
		// than one congratulation dialog stays visible.
		if (dialogNew != null) {
			if (dialogNew.isShowing()) {
				dialogNew.cancel();
				dialogNew = new Dialog(context);
			} else {
				dialogNew = new Dialog(context);
			}

		} else {
			dialogNew = new Dialog(context);
		}
		dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A colour of 0 is fully transparent, so only the custom layout's own background shows.
		dialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogNew.setContentView(R.layout.custom_dialog);
		
		TextView tvTitleText = (TextView) dialogNew.findViewById(R.id.tv_title);
		tvTitleText.setText(title);

		TextView tvdialogText = (TextView) dialogNew.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText(error);
		
		TextView btnOk = (TextView) dialogNew.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
					dialogNew.cancel();
				}
			
		});
		dialogNew.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the info button and closes both database handles while the screen is not in front.
		ibtn.setVisibility(View.GONE);
		if (dbHandler != null) {
			dbHandler.close();
		}
		if (databaseHandler != null) {
			databaseHandler.close();
		}
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ibtn.setVisibility(View.GONE);
		if (dbHandler != null) {
			dbHandler.close();
		}

		if (databaseHandler != null) {
			databaseHandler.close();
		}
		
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** close the db connection on destroy */
	@Override
	public void onDestroy() {
		// Besides closing the handles, this clears the shared static found lists and in-range
		// table, so the next visit starts with every badge locked.
		super.onDestroy();
		if (dbHandler != null) {
			dbHandler.close();
		}

		if (databaseHandler != null) {
			databaseHandler.close();
		}
		((MainHome_Activity) getActivity()).setMyInterfaceListener(null) ;
		UtilClass.listMajor.clear();
		UtilClass.listMajorOnly.clear();
		listCount.clear();
		UtilClass.arrayBeaconInrangeTest.clear();
	}

	
	@Override
	public void onClick(View v) {
		// Only the home button is handled; it toggles the activity's side menu.
		switch (v.getId()) {
		case R.id.btn_home:
			(((MainHome_Activity) getActivity())).toggle();
			break;
		}
		
	}

	/**
	 * Re-reads the event's beacons, binds a fresh adapter and chooses panels; it is also called
	 * from `updateList` when nothing is in range and after each `SendTreasure`.
	 */
	public void reloadData(){
		mALIbeacon.clear();
		System.out.println("== size == mALIbeacon  "+mALIbeacon.size());
		
		databaseHandler.open();
		mALIbeacon = databaseHandler.getTresureBEACON(util.currentevents.eventID);
		System.out.println("== size == mALIbeacon =+new+= "+mALIbeacon);
		databaseHandler.close();
		
		try{
			mBeaconAdapter = new BeaconAdapter(mALIbeacon, getActivity().getLayoutInflater() );
			mLvBeacons.setAdapter(mBeaconAdapter);
		}catch(Exception e){}
		
		if (beaconLinear.getVisibility() == View.VISIBLE){
			if (mALIbeacon.size() <= 0) {
				textLinear.setVisibility(View.GONE);
				noRecord.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.VISIBLE);
			} else {
				textLinear.setVisibility(View.GONE);
				beaconLinear.setVisibility(View.VISIBLE);
				noRecord.setVisibility(View.GONE);
				ibtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	 /**
	  * Builds a new prompt on each call, colours its text and separator with the branding font
	  * colour, and offers Bluetooth settings or cancel.
	  */
	 public void showBluetoothMessage() {

				dialogError = new Dialog(nContext);
				dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogError.setContentView(R.layout.custom_bluetooth_dialog);
				((TextView)dialogError.findViewById(R.id.tv_dialog_text)).setText("Please enable bluetooth to access this feature");

				TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
				TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);

				btncancel.setTextColor(util.currentevents.Branding.getFont());
				btnOk.setTextColor(util.currentevents.Branding.getFont());
				((TextView)dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
				dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
				
				btnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The dialog is only cancelled and settings opened while the activity
							// is not finishing; errors are ignored.
							if (dialogError != null
									&& !getActivity().isFinishing()) {
								dialogError.cancel();
								Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
								startActivity(intent);
							}
						} catch (Exception e) {
						}
					}
				});

				btncancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (dialogError != null
									&& !getActivity().isFinishing()) {
								dialogError.cancel();
							}
						} catch (Exception e) {
							dialogError.cancel();
						}
					}
				});
				dialogError.show();
				
		}
	    
	 	/** resets the support library's private child fragment manager on detach */
	 	@Override
	    public void onDetach() {
	        // A missing field or denied access is rethrown as `RuntimeException`, so the support
	        // `Fragment` class must declare a field with this exact name.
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
	
	/**
	 * Registers one find with the server and, on success, pulls beacon changes into the database;
	 * everything but the toast and the final reload runs off the main thread.
	 */
	class SendTreasure extends AsyncTask<Integer, Void, Void> {
		int major;
		int minor;
		int mode;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected Void doInBackground(Integer... args) {
			major =args[0];
			minor = args[1];
			mode = args[2];
				// Without a network, nothing is sent and a toast is posted instead;
				// `onPostExecute` still reloads the grid.
				if (UtilClass.isNetworkAvailable(context)) {
					
					// One random 16-character key per task encrypts every field and header of both
					// requests.
					String encKey = EncryptionDecryption.RandomString(16);
					 
					Log.e("Heyyy == ", "Inserting ==");

					HttpManager httpManager = new HttpManager();

					try {
						 JSONObject jobj = new JSONObject();
						 System.out.println("util.user.userID == "+util.user.userID);
						 jobj.put("UserID",EncryptionDecryption.encryptString(util.user.userID, encKey));
						 jobj.put("DeviceID", EncryptionDecryption.encryptString(util.getDeviceID(context), encKey));
						 jobj.put("DeviceTypeID", EncryptionDecryption.encryptString(String.valueOf(2), encKey));
						 jobj.put("RegionMinor", EncryptionDecryption.encryptString(String.valueOf(minor), encKey));
						 jobj.put("RegionMajor", EncryptionDecryption.encryptString(String.valueOf(major), encKey));
						 jobj.put("Mode", EncryptionDecryption.encryptString(String.valueOf(mode), encKey));
						 jobj.put("EventID", EncryptionDecryption.encryptString(String.valueOf(util.currentevents.eventID), encKey));
						 jobj.put("visitDate", EncryptionDecryption.encryptString(String.valueOf(util.getDateTime()), encKey));
						// `requestID` is the only field sent unencrypted.
						jobj.put("requestID", "default");
						httpManager.setRequestEntity(jobj);

						Log.e("++ jobj ++== ", jobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
					httpManager.setCustomHeader(headerMap);
					
					try {
						// An exception here is only logged; the next block then parses the field
						// as it stands, and any parse error ends the task in its catch.
						responseInputStreamB = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors", 1);

						Log.e("++++++++++++++++++responseInputStream ==== ", responseInputStreamB.toString());
						System.out.println( " \n\n\n --Tresure- ADD_DEL_BECONE_DEVICES_API Response : " + responseInputStreamB);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
								
						JSONObject jobjB = new JSONObject(responseInputStreamB);
						JSONObject jobjAdd = jobjB.getJSONObject("RegistrationResponse");
						
						// The change fetch runs only when `RegistrationResponse.IsSuccess` is "1".
						if (jobjAdd.optString("IsSuccess") != null&& jobjAdd.getString("IsSuccess").equalsIgnoreCase("1")) {
							System.out.println("IsSuccess  === ");
							dbHandler.open();
							// The stored BEACON last-update time for this event is sent as
							// `attr2`.
							String lastUpdateTime = dbHandler.getLastUpdateTime(
									"BEACON", util.currentevents.eventID,
									"0");
							dbHandler.close();

							HttpManager httpManager2 = new HttpManager();

							try {
								JSONObject jobj = new JSONObject();
								jobj.put("parentID", EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
								jobj.put("id", EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
								jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
								jobj.put("userID", EncryptionDecryption.encryptString(util.user.userID, encKey));
								jobj.put("requestID", "default");
								httpManager2.setRequestEntity(jobj);
								System.out.println("IbeaconSet jobj == "+jobj.toString());
								
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							HashMap<String, String> headerMap2 = new HashMap<String, String>();
							headerMap2.put("AccessToken",EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
							httpManager2.setCustomHeader(headerMap2);

							try {
								String responseInputStream = httpManager2.sendHttpRequest("/E2MService.svc/Sensors", 1);
								if (responseInputStream != null &&  responseInputStream.length()>0) {

									ParserBeacon parser = new ParserBeacon();

									String ResponseID = "Default";

									System.out.println("== Hello == responseInputStream beacon =="+responseInputStream.toString());
									parser.doParse(responseInputStream, "36",util.currentevents.eventID,util.currentevents.eventID, ResponseID);
									
									dbHandler.open();
									// Parsed beacons are upserted when there are any, the new
									// modified date is stored, and listed deleted ids are removed,
									// all under one open/close.
									if (parser.beaconList != null
											&& !parser.beaconList.isEmpty()) {
										dbHandler.insertorupdateBeacon(parser.beaconList);
									}

									if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
										dbHandler.insertLastUpdateTime("BEACON",parser.lastModifiedDate, parser.eventID, null);
									}

									if (!UtilClass.isNullOrBlank(parser.deleted)) {
										// Both values are quoted with `sqlEscapeString`. Example:
										// event "E1" and deleted "4,9" give `DELETE FROM Beacon
										// WHERE EventID='E1' AND ID IN ('4','9')`.
										String sql = "DELETE FROM Beacon WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND ID IN (" + toSqlList(parser.deleted) + ")";
										dbHandler.ExecuteRequest(sql);
									}

									dbHandler.close();
								}
								
							} catch (CS_Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					// toasts have to be shown on the main thread
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, R.string.nonet,Toast.LENGTH_LONG).show();
						}
					});
				}
			
				return null;
			}

			

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the main thread after every run, successful or not, so the grid reflects
				// any database changes.
				reloadData();
			}
	 	
	 }
}
