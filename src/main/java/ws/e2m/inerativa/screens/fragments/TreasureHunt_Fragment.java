/*
 * Shows the current event's treasure beacons in a grid and marks a treasure as found when a
 * matching in-range beacon reads closer than half a metre. Each new find is posted to the server,
 * and the event's beacons are then synced back into the database. onActivityCreated calls
 * setPagination, which uses a stored flag to choose between the intro text and the grid, then
 * calls updateGrid to load beacons and run updateList against the in-range table kept in
 * UtilClass. The activity calls update() through MyInterface to repeat that matching. Found
 * beacons live in the static lists UtilClass.listMajor and listMajorOnly, which the adapter reads
 * to choose an open or locked badge.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.WsBeacon;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParserBeacon;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * branding and update are overrides from the two implemented interfaces, and onClick handles the
 * activity's home button, the only view given this listener here.
 */
public class TreasureHunt_Fragment extends Fragment implements ChangeBrand,MainHome_Activity.MyInterface, View.OnClickListener{

	private GridView 				mLvBeacons;
	private BeaconAdapter 			mBeaconAdapter;
	/**
	 * Treasure beacons of the current event read from the database. updateGrid and reloadData
	 * replace this reference rather than refill it, so each of them builds a new adapter around
	 * the new list.
	 */
	private ArrayList<Beacon> 		mALIbeacon;
	public BeaconManager 			beaconManager;
	/**
	 * Snapshot of the in-range beacons copied from UtilClass.arrayBeaconInrangeTest at the start
	 * of each updateList; the adapter's notifyDataSetChanged also reads it to log distances.
	 */
	private ArrayList<WsBeacon> 	mWsbeacon;
	UtilClass 						util=UtilClass.getInstance();
	/**
	 * Body of the registration response, reset to null before each request so the value from an
	 * earlier task is not parsed again.
	 */
	private String 					responseInputStreamB;
	private Context 				context;
	private ImageView 				homebtn;
	/**
	 * Both this and databaseHandler come from DataBaseHandler.getInstance(getActivity()); each
	 * lifecycle close step closes both.
	 */
	private DataBaseHandler 		dbHandler;
	private EasyTracker 			easyTracker=null;
	private RelativeLayout 			relativeView;
	private TextView 				ibtn;
	public TextView 				textOK_id;
	public Dialog					dialogNew;
	public LinearLayout 			noRecord;
	public Context 					nContext;
	private List<Map<String, Object>> listCount = new ArrayList<Map<String, Object>>();
	Map<String, Object> hMap;
	/**
	 * Single-entry map from a beacon's MAC address to its major, used as the identity of a find in
	 * UtilClass.listMajor. HashMap equality compares contents, so a freshly built map with the
	 * same pair matches an earlier entry.
	 */
	Map<String, Long> mapMajor;
	public DataBaseHandler 			databaseHandler;
	public AppPreferences 			pref;
	public LinearLayout 			textLinear,beaconLinear;
	
	/**
	 * Inflates the fragment layout and also reaches into the activity's shared header for the home
	 * button, info button and title. It wires the info button to reopen the intro text and the OK
	 * button to accept the intro and show the grid or the empty view.
	 */
	@Override
	@SuppressLint({ "InflateParams", "NewApi" })
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		View view = inflater.inflate(R.layout.treasure_hunt, container, false);
		nContext=getActivity();
		dialogNew=new Dialog(nContext);
		beaconManager = new BeaconManager(getActivity());
		context=getActivity();
		pref = new AppPreferences(getActivity());
		
		// The home and info buttons belong to the activity's layout, not this fragment's view,
		// which is why onPause and onStop hide the info button again.
		homebtn=(ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		ibtn=(TextView) getActivity().findViewById(R.id.btn_i);
		
		noRecord		=	(LinearLayout) view.findViewById(R.id.no_record);
		relativeView	=	(RelativeLayout) view.findViewById(R.id.relativeView);
		textLinear=(LinearLayout) view.findViewById(R.id.textLinear);
		beaconLinear=(LinearLayout) view.findViewById(R.id.beaconLinear);
		textOK_id=(TextView) view.findViewById(R.id.textOK_id);
		// Needs util.currentevents.Branding to be set before this fragment is created, or this
		// line throws.
		textOK_id.setBackgroundColor(util.currentevents.Branding.getTopBar());
		
		LinearLayout ll_main_treasure_hunt =	(LinearLayout) view.findViewById(R.id.ll_main_treasure_hunt);
		((MainHome_Activity) getActivity()).setBackground(ll_main_treasure_hunt);
		
		mLvBeacons	=(GridView) view.findViewById(R.id.xLVIbeacons);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The info button brings back the intro text and hides the grid, the empty view
				// and itself; the OK handler below reverses this.
				noRecord.setVisibility(View.GONE);
				textLinear.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.GONE);

			}

		});
		
		textOK_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try{
					// Storing "1" makes setPagination open straight onto the grid next time
					// instead of the intro.
					pref.SavePreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name(), "1");
				
				
					// These checks use the activity's BeaconManager, not the one created in this
					// method. Bluetooth present but off leads to the settings dialog, on leads to
					// connecting and choosing a panel, and no Bluetooth LE at all leads to a
					// toast.
					if (((MainHome_Activity) getActivity()).beaconManager.hasBluetooth()) {
						if (!((MainHome_Activity) getActivity()).beaconManager.isBluetoothEnabled()) {
							showBluetoothMessage();
						} else {
							((MainHome_Activity) getActivity()).connectToService();
							// mALIbeacon has already been filled by updateGrid during
							// onActivityCreated. An empty list shows the no-record view, otherwise
							// the grid shows; the info button returns in both cases.
							if(mALIbeacon.size()<=0){
								textLinear.setVisibility(View.GONE);
								noRecord.setVisibility(View.VISIBLE);
								beaconLinear.setVisibility(View.GONE);
								ibtn.setVisibility(View.VISIBLE);
							}else{
								textLinear.setVisibility(View.GONE);
								beaconLinear.setVisibility(View.VISIBLE);
								noRecord.setVisibility(View.GONE);
								ibtn.setVisibility(View.VISIBLE);
							}
							
						}
					} else {
						Toast.makeText(
								getActivity(),
								"Device does not have Bluetooth Low Energy",
								Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					// Any exception in the block, including one from the activity's beacon
					// manager, ends in the Bluetooth dialog.
					showBluetoothMessage();
				}

			}

		});

		((TextView)getActivity().findViewById(R.id.txt_topHeading)).setText(getString(R.string.treasure_hunt));
		((MainHome_Activity) getActivity()).setMyInterfaceListener(this);
		// Colours both the header in this fragment's layout and the one in the activity's layout.
		branding(view);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Treasure Hunt");
		FlurryAgent.logEvent("Treasure Hunt");
		return view;	
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mWsbeacon exists before any updateList call.
		mWsbeacon			=	new  ArrayList<WsBeacon>();
		dbHandler			=	DataBaseHandler.getInstance(getActivity());
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because setPagination needs the views and preferences set up in onCreateView.
		setPagination();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The info button comes back only when the grid or the empty view is showing, matching
		// what the visibility switches set.
		if(beaconLinear.getVisibility() == View.VISIBLE || noRecord.getVisibility() == View.VISIBLE){
				ibtn.setVisibility(View.VISIBLE);
		}
		try{
		// Opens the analytics session that onStop closes with onEndSession.
		FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
		
		// Repeats the onStart rule because onPause hides the shared info button.
		if(beaconLinear.getVisibility() == View.VISIBLE || noRecord.getVisibility() == View.VISIBLE){
			ibtn.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Because updateGrid reassigns mBeaconAdapter, the adapter attached on the last line is the
	 * one updateGrid built, not the one created first.
	 */
	private void getData() {
		mBeaconAdapter = new BeaconAdapter(mALIbeacon, getActivity()
				.getLayoutInflater());
		updateGrid();
		mLvBeacons.setAdapter(mBeaconAdapter);

	}
	

	  /**
	   * Picks the panel from the stored flag. Null stores "0" and shows the intro, "1" shows the
	   * grid and "0" shows the intro; any other value leaves the layout's own visibility.
	   * updateGrid runs afterwards in every case.
	   */
	  private void setPagination() {
			
			try{
				
				if (pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name()) != null) {
					if (pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name())
							.equalsIgnoreCase("1")) {
						// Writes back the same value it just read.
						pref.SavePreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name(), "1");
						textLinear.setVisibility(View.GONE);
						beaconLinear.setVisibility(View.VISIBLE);
						ibtn.setVisibility(View.VISIBLE);
					} else if (pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name())
							.equalsIgnoreCase("0")) {
						pref.SavePreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name(), "0");
						textLinear.setVisibility(View.VISIBLE);
						beaconLinear.setVisibility(View.GONE);
						ibtn.setVisibility(View.GONE);
					}
				} else {
					pref.SavePreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name(), "0");
					textLinear.setVisibility(View.VISIBLE);
					beaconLinear.setVisibility(View.GONE);
					ibtn.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Follows the catch, so the grid still loads when reading the preference throws.
			updateGrid();
		}
	  
	  /**
	   * Both lookups use the same id, once in the fragment's view and once in the activity's view.
	   */
	  @Override
		public void branding(View view) {
			RelativeLayout titleBar		=	(RelativeLayout) view.findViewById(R.id.include_header);
			titleBar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
			
			RelativeLayout titleBar1		=	(RelativeLayout) getActivity().findViewById(R.id.include_header);
			titleBar1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		}
	  
	  
	  
	  /**
	   * Called by the activity through the listener registered in onCreateView, and ignored unless
	   * this fragment is visible. While the grid shows, the matching runs again on the UI thread;
	   * otherwise the found lists are cleared and the grid is refreshed.
	   */
	  @Override
		public void update() {
			if(isVisible()){
				
				if(beaconLinear.getVisibility() == View.VISIBLE){
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateList();
							
							// Checked again because updateList can call reloadData, which may
							// already have switched panels.
							if(beaconLinear.getVisibility() == View.VISIBLE){
								if(mALIbeacon.size()<=0){
									textLinear.setVisibility(View.GONE);
									noRecord.setVisibility(View.VISIBLE);
									beaconLinear.setVisibility(View.GONE);
									ibtn.setVisibility(View.VISIBLE);
								}else{
									textLinear.setVisibility(View.GONE);
									beaconLinear.setVisibility(View.VISIBLE);
									noRecord.setVisibility(View.GONE);
									ibtn.setVisibility(View.VISIBLE);
								}
							}
						}
					});
				}else{
					// Clearing the static lists locks every badge, and the same beacon can then be
					// found and posted again once the grid is back.
					UtilClass.listMajor.clear();
					UtilClass.listMajorOnly.clear();
					listCount.clear();
					
					if(mALIbeacon.size() >0 && mBeaconAdapter!=null){
						mBeaconAdapter.notifyDataSetChanged();
					}
						
				}
			
		}
	  }
	  
	  
	  /**
	   * For each treasure beacon, compares its Major string with the major of every in-range
	   * beacon. A reading under 0.5 records a first find, shows the dialog if the grid is visible
	   * and starts SendTreasure with mode 3; a reading of 0.5 or more removes an earlier find. For
	   * example, Major "101" matched by an in-range beacon with major 101 at 0.3 is marked found,
	   * and at 1.2 on a later call it is locked again.
	   */
	  public void updateList(){
			Enumeration<WsBeacon> enumeration = UtilClass.arrayBeaconInrangeTest.elements();
			mWsbeacon.clear();
					while(enumeration.hasMoreElements())
					{	WsBeacon mBeaconInrange = enumeration.nextElement();
							mWsbeacon.add(mBeaconInrange);
					}
					 for(int i=0;i<mALIbeacon.size();i++)
					{
						 Beacon mBeacon = mALIbeacon.get(i);
						// With no in-range beacons the list is reloaded once and the loop ends
						// through the break. If mALIbeacon is empty the loop body never runs, so
						// nothing is reloaded.
						if(mWsbeacon.size()>0)
						{
						
							for(int j=0;j<mWsbeacon.size();j++)
						{
							
								WsBeacon mWsBeacon = mWsbeacon.get(j);
								com.estimote.sdk.Beacon mainBea = mWsBeacon.mBeacon;

								// Compares the decimal form of the major without regard to case,
								// so a stored "0101" would not match a major of 101.
								if(String.valueOf(mainBea.getMajor()).equalsIgnoreCase(mBeacon.Major)){
									Double distance = Utils.computeAccuracy(mainBea);
									// Within half a metre the treasure counts as found
									if( distance< 0.5) {
											mapMajor = new 		HashMap<String, Long>();
											mapMajor.put(mainBea.getMacAddress(), (long)mainBea.getMajor());
											if (!UtilClass.listMajor.contains(mapMajor)) {
												
												// A fresh map with the same pair is stored, so the
												// entry equals the map just used for the contains
												// check.
												mapMajor = new 		HashMap<String, Long>();
												mapMajor.put(mainBea.getMacAddress(), (long)mainBea.getMajor());
												UtilClass.listMajor.add(mapMajor);
												// The adapter checks this major-only string list
												// when choosing the open badge.
												UtilClass.listMajorOnly.add(String.valueOf(mainBea.getMajor()));
												
												
												try{
													if(beaconLinear.getVisibility() == View.VISIBLE){
														// The dialog only appears while the grid is visible.
														// Any exception from it is swallowed, and the find
														// is still posted below.
														customDialog(getActivity(), getString(R.string.app_name), getString(R.string.congratulations) , false);
													}
												}catch(Exception e){
													
												}

													
													System.out.println("listMajor =111= " +UtilClass.listMajor.toString());
													// The three arguments are read by position in
													// doInBackground as major, minor and mode. Each new
													// find starts its own task.
													new SendTreasure().execute(mainBea.getMajor(),mainBea.getMinor(),3);
											}else{
												System.out.println("Contains  == ");
											}
										  
										
									
									} else {
										
										
										mapMajor = new 		HashMap<String, Long>();
										mapMajor.put(mainBea.getMacAddress(), (long)mainBea.getMajor());
										// Only a pair that was recorded earlier is removed, and
										// the grid then redraws with that badge locked.
										if (UtilClass.listMajor.contains(mapMajor)) {
											
											mapMajor = new 		HashMap<String, Long>();
											mapMajor.put(mainBea.getMacAddress(), (long)mainBea.getMajor());
											UtilClass.listMajor.remove(mapMajor);
											UtilClass.listMajorOnly.remove(String.valueOf(mainBea.getMajor()));
											if(mBeaconAdapter!=null){
												mBeaconAdapter.notifyDataSetChanged();
											}
										}
									}
									
								}
						}
						
						}
						else
						{
							reloadData();
							break;
						}
				 }
		}
	  
	  /**
	   * Opens the database around the query, replaces the list and adapter, applies the empty or
	   * grid rule while the grid is visible, then runs updateList so the fresh grid reflects the
	   * beacons in range right now. When none are in range, updateList calls reloadData, which
	   * reads the database a second time.
	   */
	  public void updateGrid() {
					databaseHandler.open();
					mALIbeacon = databaseHandler.getTresureBEACON(util.currentevents.eventID);
					System.out.println("mALIbeacon =++= " +mALIbeacon.toString());
					databaseHandler.close();
					mBeaconAdapter = new BeaconAdapter(mALIbeacon, getActivity()
							.getLayoutInflater());
					mLvBeacons.setAdapter(mBeaconAdapter);
					
					
					if(beaconLinear.getVisibility() == View.VISIBLE){
						if(mALIbeacon.size()<=0){
							textLinear.setVisibility(View.GONE);
							noRecord.setVisibility(View.VISIBLE);
							beaconLinear.setVisibility(View.GONE);
							ibtn.setVisibility(View.VISIBLE);
						}else{
							textLinear.setVisibility(View.GONE);
							beaconLinear.setVisibility(View.VISIBLE);
							noRecord.setVisibility(View.GONE);
							ibtn.setVisibility(View.VISIBLE);
						}
					}
					
					updateList();

		}
	  
	  
	  

	  
	/**
	 * Queries the current event's beacons by major and minor, passing an empty string as the
	 * second argument, and returns the first match, or null for a null or empty result.
	 */
	public Beacon getBeaconname(int major, int minor) {
		
		  databaseHandler.open();

			ArrayList<Beacon> beaconlist = null;

			beaconlist = databaseHandler.getAllBEACON(util.currentevents.eventID,"", String.valueOf(major), String.valueOf(minor));

			databaseHandler.close();

			if (beaconlist != null && beaconlist.size() > 0) {
				return beaconlist.get(0);
			} else {
				return null;
			}

	}
	
	
	/**
	 * Replaces dialogNew with a new dialog on every call, cancelling the old one first if it is
	 * showing, so only one of these dialogs is up at a time.
	 */
	public void customDialog(Context context, String title, String error, final boolean isBeaconFind) {
		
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
		
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNew.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogNew.setContentView(R.layout.custom_dialog);

		TextView tvTitleText = (TextView) dialogNew
				.findViewById(R.id.tv_title);
		tvTitleText.setText(title);

		TextView tvdialogText = (TextView) dialogNew
				.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText(error);

		TextView btnOk = (TextView) dialogNew.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogNew.cancel();
			}
		});

		dialogNew.show();

	}


	/**
	 * The info button sits in the activity's header, so it is hidden whenever this screen pauses;
	 * onStart and onResume show it again when the grid or the empty view is visible.
	 */
	@Override
    public void onPause() {
    	super.onPause();
    	ibtn.setVisibility(View.GONE);
    	if(dbHandler!=null){
    		dbHandler.close();
    	}
    	if(databaseHandler!=null){
    		databaseHandler.close();
    	}
    }

	@Override
    public void onStop() {
    	super.onStop();
    	ibtn.setVisibility(View.GONE);
    	if(dbHandler!=null){
    		dbHandler.close();
    	}
    	if(databaseHandler!=null){
    		databaseHandler.close();
    	}
    	
    	try{
    		FlurryAgent.onEndSession(getActivity());
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    }
	
	/**
	 * Clears the activity's listener so update() is no longer called on this fragment. The static
	 * found lists and the in-range table are emptied too, so the next visit starts with every
	 * badge locked.
	 */
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	if(dbHandler!=null){
    		dbHandler.close();
    	}
    	if(databaseHandler!=null){
    		databaseHandler.close();
    	}
    	
      	((MainHome_Activity) getActivity()).setMyInterfaceListener(null);
      	 UtilClass.listMajor.clear();
     	UtilClass.listMajorOnly.clear();
     	listCount.clear();
    	UtilClass.arrayBeaconInrangeTest.clear();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();			
			break;
		default:
			break;
		}
	}

	
	/**
	 * Empties the current list and reads the treasure beacons again. An exception while building
	 * the adapter is swallowed, for example when getActivity() returns null after the fragment is
	 * detached while SendTreasure finishes; the panel rule still runs afterwards.
	 */
	public void reloadData() {
		// The current adapter holds this same list object, so clearing it empties the grid's data
		// until the new adapter is attached.
		mALIbeacon.clear();
		System.out.println("== size == mALIbeacon  "+mALIbeacon.size());
		databaseHandler.open();
		mALIbeacon = databaseHandler.getTresureBEACON(util.currentevents.eventID);
		System.out.println("== size == mALIbeacon =+new+= " +mALIbeacon);
		databaseHandler.close();
		
		try {
			mBeaconAdapter = new BeaconAdapter(mALIbeacon, getActivity()
					.getLayoutInflater());
			mLvBeacons.setAdapter(mBeaconAdapter);
		} catch (Exception e) {
		}
		if(beaconLinear.getVisibility() == View.VISIBLE){
			if(mALIbeacon.size()<=0){
				textLinear.setVisibility(View.GONE);
				noRecord.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.VISIBLE);
			}else{
				textLinear.setVisibility(View.GONE);
				beaconLinear.setVisibility(View.VISIBLE);
				noRecord.setVisibility(View.GONE);
				ibtn.setVisibility(View.VISIBLE);
			}
		}
		
	

	}
	
	
	/**
	 * Splits a comma-separated string, trims each part, quotes it with sqlEscapeString and joins
	 * the parts with commas for an IN clause; for example "4, 7" becomes '4','7'.
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(value.trim()));
		}
		return sb.toString();
	}
	
	public Dialog dialogError;
	
	/**
	 * Builds a fresh dialog on each call, with text colours taken from the event branding. OK
	 * closes it and opens the system Bluetooth settings, while cancel only closes it; both act
	 * only while the activity is not finishing.
	 */
	public void showBluetoothMessage() {
		
		dialogError = new Dialog(nContext);
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.setContentView(R.layout.custom_bluetooth_dialog);
		
		TextView tvdialogText = (TextView) dialogError.findViewById(R.id.tv_dialog_text);	
		tvdialogText.setText("Please enable bluetooth to access this feature");
		
		// Apply branding colour to ok / cancel / app_name / v_sep
		TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
		TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);
		btncancel.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		((TextView) dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
		dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
		
		
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					if (dialogError != null) {
						if (!getActivity().isFinishing()) {
							dialogError.cancel();
							final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
							startActivity(intent);
						}
					}
				}catch(Exception e){
					
				}
				
			}
		});

		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					if (dialogError != null) {
						if (!getActivity().isFinishing()) {
			        		dialogError.cancel();
						}
					}
				}catch(Exception e){
					// If the check above throws, cancelling is still attempted here.
					dialogError.cancel();
				}
				
			}
		});
		
		dialogError.show();	
	}
	
		
	/**
	 * Takes major, minor and mode. When the network is up, it posts the find to
	 * RegisterWithSensors with every field encrypted under one new random key. On an IsSuccess of
	 * "1" it fetches beacon changes from Sensors, saves them and removes deleted beacons.
	 * onPostExecute then rebuilds the grid.
	 */
	class SendTreasure extends AsyncTask<Integer, Void, Void>
	{
		int major,minor,mode;
		@Override
		protected Void doInBackground(Integer... args) 
		{
			major 		= args[0];
			minor 		= args[1];
			mode 		= args[2];

			if(UtilClass.isNetworkAvailable(context))
			{
				// This one key encrypts every field and the AccessToken header of both requests in
				// this run.
				String encKey					=	EncryptionDecryption.RandomString(16);
				Log.e("Heyyy == ", "Inserting ==");
				HttpManager httpManager 		= new HttpManager();	

				try 
				{
					JSONObject jobj		= new JSONObject();
					System.out.println("util.user.userID == "+util.user.userID);
					jobj.put("UserID", 		EncryptionDecryption.encryptString(util.user.userID, encKey));
					jobj.put("DeviceID", 	EncryptionDecryption.encryptString((util.getDeviceID(context)), encKey));

					jobj.put("DeviceTypeID",EncryptionDecryption.encryptString(String.valueOf(2), encKey));
					jobj.put("RegionMinor", EncryptionDecryption.encryptString(String.valueOf(minor), encKey));
					jobj.put("RegionMajor", EncryptionDecryption.encryptString(String.valueOf(major), encKey));
					jobj.put("Mode", 		EncryptionDecryption.encryptString(String.valueOf(mode), encKey));
					jobj.put("EventID", 	EncryptionDecryption.encryptString(String.valueOf(util.currentevents.eventID), encKey));
					
					jobj.put("visitDate", 	EncryptionDecryption.encryptString(String.valueOf(util.getDateTime()), encKey));

					jobj.put("requestID", "default");

					
					httpManager.setRequestEntity(jobj);
					Log.e("++ jobj ++== ", jobj.toString());
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				HashMap<String, String> headerMap = new HashMap<String, String>();

				headerMap.put("AccessToken",EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
				
				httpManager.setCustomHeader(headerMap);

				try 
				{
					// Reset first so a failed request leaves null instead of an earlier response.
					responseInputStreamB = null;
					responseInputStreamB = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors", 1);
					Log.e("++++++++++++++++++responseInputStream ==== ", responseInputStreamB.toString());
					System.out.println(" \n\n\n --Tresure- ADD_DEL_BECONE_DEVICES_API Response : " +responseInputStreamB);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
				try 
				{
					// A response that is not a JSON object holding RegistrationResponse throws
					// here, and the outer catch then skips the sync.
					JSONObject jobjB = new JSONObject(responseInputStreamB);
					JSONObject jobjAdd = jobjB.getJSONObject("RegistrationResponse");
					// getString throws JSONException when IsSuccess is absent, and the outer catch
					// handles it.
					if(jobjAdd.optString("IsSuccess")!=null)
						if(jobjAdd.getString("IsSuccess").equalsIgnoreCase("1")){

							System.out.println("IsSuccess"+" === ");

							dbHandler.open();
							// The stored last update time for the event's beacons is sent as
							// attr2, so the server is asked only for changes since then.
							String lastUpdateTime = dbHandler.getLastUpdateTime("BEACON", util.currentevents.eventID, "0");
							dbHandler.close();

							// Fetch the beacons changed since the last sync
							HttpManager httpManager1 		= new HttpManager();	
							
							try 
							{
								
								JSONObject jobj		= new JSONObject();
								jobj.put("parentID", 	EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
								jobj.put("id", 			EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
								jobj.put("attr2", 		EncryptionDecryption.encryptString(lastUpdateTime, encKey));
								jobj.put("userID", 		EncryptionDecryption.encryptString(util.user.userID, encKey));	
								jobj.put("requestID", "default");

								httpManager1.setRequestEntity(jobj);
								System.out.println("IbeaconSet jobj == " +jobj.toString());

							} catch (JSONException e) {
								e.printStackTrace();
							}

							HashMap<String, String> headerMap1 = new HashMap<String, String>();
							headerMap1.put("AccessToken",EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
							httpManager1.setCustomHeader(headerMap1);		
							try{
							String	responseInputStream = httpManager1.sendHttpRequest("/E2MService.svc/Sensors", 1);
							if (responseInputStream != null && responseInputStream.length() > 0) 
							{
								ParserBeacon parser = new ParserBeacon();

								String ResponseID="Default";
								System.out.println("== Hello == responseInputStream beacon =="+responseInputStream.toString());
								parser.doParse(responseInputStream, "36",util.currentevents.eventID,util.currentevents.eventID,ResponseID);

								dbHandler.open();
								// Beacons are inserted or updated only when the parser returned
								// some.
								if(parser.beaconList != null && !parser.beaconList.isEmpty())
									dbHandler.insertorupdateBeacon(parser.beaconList);	

								// Saves the new time so that the next sync starts from it.
								if(!UtilClass.isNullOrBlank(parser.lastModifiedDate))
									dbHandler.insertLastUpdateTime("BEACON", parser.lastModifiedDate, parser.eventID, null);
								
								if(!UtilClass.isNullOrBlank(parser.deleted)) {
									// parser.deleted holds comma-separated IDs, and each is
									// quoted. For example, event 12 with deleted "4,7" gives
									// DELETE FROM Beacon WHERE EventID='12' AND ID IN ('4','7').
									String sql = "DELETE FROM Beacon WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND ID IN ("+toSqlList(parser.deleted)+")";
									dbHandler.ExecuteRequest(sql);
								}
								
								dbHandler.close();
							}
						} catch (CS_Exception e) {
							e.printStackTrace();
						}
						

						}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}else
			{
				// doInBackground runs on a worker thread, so the toast is posted to the main
				// looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				// Runs on the UI thread whether or not the network was up or the requests
				// succeeded, so the grid picks up any beacons that were synced.
				reloadData();
			
			}
		}
	
	
	/**
	 * Shows each treasure beacon's title and points, with an open badge when its Major appears in
	 * UtilClass.listMajorOnly and a locked badge otherwise.
	 */
	public class BeaconAdapter extends BaseAdapter 
	{
		ViewHolder mholder = null;
		public class ViewHolder
		{
			private TextView 	tresureName,tresurePoint;
			private ImageView 	tresureImg;

		}

		private LayoutInflater 		minflater;
		private ArrayList<Beacon> 	mALSelectedItems = new ArrayList<Beacon>();
		Beacon 						msBeacon;

		public BeaconAdapter(ArrayList<Beacon> mHashMapBarItem, LayoutInflater layoutInflater) 
		{
			if (mALSelectedItems.size() > 0) {
				mALSelectedItems.clear();
			}

			// Keeps the caller's list by reference, so clearing mALIbeacon also empties this
			// adapter's data.
			mALSelectedItems = mHashMapBarItem;
			System.out.println("ABCD =-= " +mALSelectedItems.toString());
			System.out.println("value listMajor =+^^^^+= " +UtilClass.listMajor.toString());
			minflater = layoutInflater;
		}

		public int getCount() {
			return mALSelectedItems.size();
		}

		public Object getItem(int position) {
			return mALSelectedItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row's ViewHolder from its tag and only inflates a new row when none is
		 * given. mholder and msBeacon are adapter fields overwritten on each call, and any
		 * exception leaves the row as it was.
		 */
		public View getView(int position, View convertview, ViewGroup parent) {
			mholder=null;
			

			msBeacon=mALSelectedItems.get(position);
	
		try{ 
			if (convertview == null) {
				convertview = minflater.inflate(	R.layout.list_item_treasure, null);
				mholder = new ViewHolder();
				mholder.tresureName		=(TextView) convertview.findViewById(R.id.tresureName);
				mholder.tresurePoint	=(TextView) convertview.findViewById(R.id.tresurePoint);
				mholder.tresureImg		=(ImageView)convertview.findViewById(R.id.tresureImg);
				convertview.setTag(mholder);

			} 
			else {
				mholder = (ViewHolder) convertview.getTag();
			}
				System.out.println("title == "+msBeacon.TreasureTitle);
				mholder.tresureName.setText(msBeacon.TreasureTitle);
				
				System.out.println("value listMajor =++= " +UtilClass.listMajor.toString());
				// Entries in listMajorOnly are written with String.valueOf(getMajor()), so this
				// match needs Major in the same decimal form.
				if(UtilClass.listMajorOnly.contains(msBeacon.Major)){
					mholder.tresureImg.setImageResource(R.drawable.badge_open);
					
					System.out.println("listCount = @@= " +listCount.toString());
					System.out.println("listCount Size= @@= " +listCount.size());
					 	System.out.println("== Size == 11 LifeFound"+msBeacon.LifeFound);
						mholder.tresurePoint.setText(msBeacon.UserPoint);
				}else{
					mholder.tresureImg.setImageResource(R.drawable.badge_lock);
					System.out.println("== Size == 22 LifeFound"+msBeacon.LifeFound);
					mholder.tresurePoint.setText(msBeacon.UserPoint);
				}
				
		}catch(Exception e){
				
			}
			return convertview;
		}

		/**
		 * Refreshes the grid as usual, then logs the estimated distance of each in-range beacon in
		 * mWsbeacon.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			for(int i=0; i<mWsbeacon.size();i++){
				System.out.println("LIST DISTANCE ("+i+" " + Utils.computeAccuracy(mWsbeacon.get(i).mBeacon));	
			}
		}

	}
	/**
	 * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
	 * after detaching. If the field is missing or cannot be set, the exception is rethrown as a
	 * RuntimeException from onDetach.
	 */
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

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
