/*
 * Shows a treasure-hunt screen with three panels: an intro text, a grid of game beacons with the
 * user's points, and a no-record notice. The `beaconLinear` panel's visibility acts as the mode
 * flag that nearly every method checks. A stored preference picks the panel at start, and the OK
 * button sets it to "1" before checking Bluetooth and connecting the host activity's beacon
 * service. The host activity calls `updateTreasurHuntBeacons` for each sighting, which records it,
 * marks the beacon current and starts `SendTreasure`. That task posts the sighting to a web
 * service, then may show a congratulation dialog and reload the grid.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconSensorGameSetting;
import ws.e2m.inerativa.models.BeaconSensorUserGamePoints;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class TreasureHuntFragment extends Fragment implements ChangeBrand,MainHome_Activity.TreasureHuntInterface, android.view.View.OnClickListener {
	private ImageView homebtn;
	private MainHome_Activity activity;
	/**
	 * Only one of `textLinear` (intro), `beaconLinear` (grid) and `noRecord` is meant to be
	 * visible at a time; `ibtn` is shown in the grid and no-record modes and hidden on the intro.
	 */
	private LinearLayout textLinear,beaconLinear,noRecord,ll_main_treasure_hunt;
	private DataBaseHandler dataBaseHandler;
	/**
	 * Beacon settings for the current event, with `Points` filled in per user by
	 * `reloadBeaconData`. The field is reassigned on each reload, while an adapter keeps the list
	 * it was built with.
	 */
	private ArrayList<BeaconSensorGameSetting> allGameBeacons;
	private GridView mLvBeacons;
	private BeaconAdapter mBeaconAdapter;
	private Dialog gameSucessdialog;
	private UtilClass util;
	private TextView ibtn;
	private AppPreferences pref;
	private TextView textOK_id;
	private RelativeLayout bell_rell,relativeView;
	/**
	 * `ParentID` of the last beacon reported while the grid was showing; empty means none.
	 * `getView` draws that beacon with the open badge.
	 */
	private String currentBeaconId="";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.treasure_hunt, container, false);
		activity = (MainHome_Activity)getActivity();
		// The database handler and `util` are shared with the host activity, so the current event
		// and user come from there.
		dataBaseHandler = activity.databaseHandler;
		util = activity.util;
		pref = new AppPreferences(getActivity());
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// The database is opened only around the header caption lookup and closed right after.
		dataBaseHandler.open();
		((TextView)getActivity().findViewById(R.id.txt_topHeading)).setText(
				dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID,
						String.valueOf(34)));
		dataBaseHandler.close();
		ibtn = (TextView) getActivity().findViewById(R.id.btn_i);
		
		noRecord = ((LinearLayout) view.findViewById(R.id.no_record));
		relativeView=(RelativeLayout)view.findViewById(R.id.relativeView);
		textLinear = (LinearLayout) view.findViewById(R.id.textLinear);
		beaconLinear = (LinearLayout) view.findViewById(R.id.beaconLinear);
		ll_main_treasure_hunt = (LinearLayout) view.findViewById(R.id.ll_main_treasure_hunt);
		activity.setBackground(ll_main_treasure_hunt);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);
		textOK_id = (TextView) view.findViewById(R.id.textOK_id);
		textOK_id.setBackgroundColor(util.currentevents.Branding.getTopBar());
		mLvBeacons = (GridView) view.findViewById(R.id.xLVIbeacons);
		
		// The info button returns to the intro text, and hides itself since the intro has its own
		// OK button.
		ibtn.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	noRecord.setVisibility(View.GONE);
	        	textLinear.setVisibility(View.VISIBLE);
	        	beaconLinear.setVisibility(View.GONE);
	        	ibtn.setVisibility(View.GONE);
	        }

	    });
		
		// OK stores "1" before any Bluetooth check, so the next `setPagination` opens the grid
		// even if Bluetooth is off now.
		textOK_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					pref.SavePreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name(), "1");
					if (activity.beaconManager.hasBluetooth()) {
						if (!activity.beaconManager.isBluetoothEnabled()) {
							showBluetoothMessage();
						} else {
							// With Bluetooth on, the activity's beacon service is connected and a
							// panel is picked. An empty list shows the no-record notice; a null
							// list falls to the else branch and shows the grid.
							activity.connectToService();
							if(allGameBeacons!=null && allGameBeacons.size()<=0){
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
						Toast.makeText(getActivity(), "Device does not have Bluetooth Low Energy", Toast.LENGTH_LONG)
								.show();
					}
					
				}catch (Exception e) {
					showBluetoothMessage();
				}
			}
		});

		
		// Registers this fragment so the host activity forwards beacon sightings to
		// `updateTreasurHuntBeacons`.
		activity.setTreasureHuntInterfaceListener(this);
		branding(view);
		// Sets the Google Analytics screen name to the event name plus "Treasure Hunt" and sends a
		// screen view.
		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + ": Treasure Hunt");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Panel selection needs the views inflated in `onCreateView`, so it runs here rather than
		// in `onCreate`.
		setPagination();
	}

	@Override
	public void onStart() {
		super.onStart();
		// `onPause` hides the info button in grid mode, so it is restored when the fragment
		// returns.
		if (beaconLinear.getVisibility() == View.VISIBLE) {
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
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		if (beaconLinear.getVisibility() == View.VISIBLE) {
			ibtn.setVisibility(View.VISIBLE);
		}
		
	}

	private void setPagination() {
		try {
			// An absent preference counts as a first visit: "0" is stored and the intro shown. "1"
			// shows the grid and "0" the intro. Any other value leaves the panels as inflated.
			if(pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name())!=null){
				if (pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name()).equalsIgnoreCase("1")) {
					pref.SavePreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name(), "1");
					textLinear.setVisibility(View.GONE);
					beaconLinear.setVisibility(View.VISIBLE);
					ibtn.setVisibility(View.VISIBLE);
				} else if (pref.LoadPreferences(AppPreferences.Storage.CS_DISPLAY_TREASURE.name()).equalsIgnoreCase("0")) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when reading the preference failed, so the grid is always loaded.
		updateGrid();
	}

	
	public void updateGrid(){
		dataBaseHandler.open();
		// The empty list is replaced at once by the database result. If that result is null or
		// empty, no adapter is set and the grid stays blank.
		allGameBeacons = new ArrayList<>();
		allGameBeacons = dataBaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", "");
		if (allGameBeacons !=null && allGameBeacons.size() > 0) {
			System.out.println("All Game Beacons = " + allGameBeacons.toString());
			dataBaseHandler.close();
			if (beaconLinear.getVisibility() == View.VISIBLE) {
				if (allGameBeacons.size() > 0) {
					textLinear.setVisibility(View.GONE);
					beaconLinear.setVisibility(View.VISIBLE);
					noRecord.setVisibility(View.GONE);
					ibtn.setVisibility(View.VISIBLE);
				} else {
					textLinear.setVisibility(View.GONE);
					noRecord.setVisibility(View.VISIBLE);
					beaconLinear.setVisibility(View.GONE);
					ibtn.setVisibility(View.VISIBLE);
				}
			}
			
			// Reloads the list a second time, this time with the user's points attached to each
			// beacon.
			updateBeaconList();
		}
	}
	
	private void updateBeaconList() {
		reloadBeaconData();
	}
	
	
	private void reloadBeaconData(){
		// Clears the list the current adapter is showing before fetching a fresh one from the
		// database.
		allGameBeacons.clear();
		System.out.println("== size == mALIbeacon  " + allGameBeacons.size());
		dataBaseHandler.open();
		allGameBeacons = dataBaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", "");
		
		System.out.println("== size == mALIbeacon =+new+= " + allGameBeacons);
		if (allGameBeacons != null && !allGameBeacons.isEmpty()) {
			for (BeaconSensorGameSetting mBeaconSensorGameSetting : allGameBeacons) {
				if (mBeaconSensorGameSetting != null) {
					// Points are looked up by event, beacon `ParentID` and user. A beacon with no
					// record gets "0", so every grid cell has a points text.
					BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = dataBaseHandler.getBeaconSensorsUserGameSensorsPoint(activity.util.currentevents.eventID,mBeaconSensorGameSetting.ParentID,activity.util.user.userID);
					if(mBeaconSensorUserGamePoints!=null){
						mBeaconSensorGameSetting.Points=mBeaconSensorUserGamePoints.Points;
					}else{
						mBeaconSensorGameSetting.Points="0";
					}
				}
			}
		}
		dataBaseHandler.close();
		// A new adapter is built on each reload. Failures such as a null `getActivity()` after
		// detach are swallowed, leaving the old adapter in place.
		try{
			mBeaconAdapter = new BeaconAdapter(allGameBeacons, getActivity().getLayoutInflater());
			mLvBeacons.setAdapter(mBeaconAdapter);
			mBeaconAdapter.notifyDataSetChanged();
		}catch(Exception exception){
			
		}
		// Only in grid mode: switches to the no-record notice when the reloaded list is empty,
		// otherwise keeps the grid.
		if (beaconLinear.getVisibility() == View.VISIBLE) {
				if (allGameBeacons.size() > 0) {
					textLinear.setVisibility(View.GONE);
					beaconLinear.setVisibility(View.VISIBLE);
					noRecord.setVisibility(View.GONE);
					ibtn.setVisibility(View.VISIBLE);
				} else {
					textLinear.setVisibility(View.GONE);
					noRecord.setVisibility(View.VISIBLE);
					beaconLinear.setVisibility(View.GONE);
					ibtn.setVisibility(View.VISIBLE);
				}
		}
}
	
	/**
	 * Grid adapter for the beacon list, drawing each beacon's name, its points and a badge that is
	 * open only for `currentBeaconId`.
	 */
	public class BeaconAdapter extends BaseAdapter {

		private ArrayList<BeaconSensorGameSetting> mALSelectedItems = new ArrayList<>();
		BeaconSensorGameSetting msBeacon;
		private LayoutInflater minflater;

		public BeaconAdapter(ArrayList<BeaconSensorGameSetting> mHashMapBarItem, LayoutInflater layoutInflater) {
			if (mALSelectedItems.size() > 0) {
				mALSelectedItems.clear();
			}
			// Keeps a reference to the caller's list, not a copy, so clearing that list elsewhere
			// also empties this adapter.
			mALSelectedItems = mHashMapBarItem;
			System.out.println("ABCD =-= " + mALSelectedItems.toString());
			System.out.println("value listMajor =+^^^^+= " + UtilClass.listMajor.toString());
			this.minflater = layoutInflater;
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

		ViewHolder mholder = null;

		/**
		 * Reuses row views through the `ViewHolder` stored in the view's tag. `mholder` and
		 * `msBeacon` are adapter fields overwritten on each call, not per-row state.
		 */
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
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

				System.out.println("title == " + msBeacon.Name);
				mholder.tresureName.setText(msBeacon.Name);
				System.out.println("value listMajor =++= " + UtilClass.listMajor.toString());
				Log.d("currentBeaconId", currentBeaconId) ;
				// The beacon found last is shown unlocked
				if (!UtilClass.isNullOrBlank(currentBeaconId) && currentBeaconId.equalsIgnoreCase(msBeacon.ParentID)) {
					mholder.tresureImg.setImageResource(R.drawable.badge_open);
					mholder.tresurePoint.setText(msBeacon.Points);
				} else {
					mholder.tresureImg.setImageResource(R.drawable.badge_lock);
					mholder.tresurePoint.setText(msBeacon.Points);
				}
			} catch (Exception ex) {

			}
			return convertview;
		}

		public class ViewHolder {
			private ImageView tresureImg;
			private TextView tresurePoint;
			private TextView tresureName;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}


	@Override
	public void updateTreasurHuntBeacons(final String beaconId,final String major, final String minor, final String type) {
		currentBeaconId="";
		// A sighting is processed only with network, a non-blank id, this fragment visible and the
		// grid showing. Without network the adapter is just redrawn; a blank id or a hidden
		// fragment does nothing more.
		if(UtilClass.isNetworkAvailable(getActivity())){
			if (!UtilClass.isNullOrBlank(beaconId)) {
				if (isVisible()) {
					if(beaconLinear.getVisibility()==View.VISIBLE){
						dataBaseHandler.open();
						// Stores the sighting locally with the current time and type before the
						// server call is made.
						DataBaseHandler.insertorupdateBEACONPopUp(activity.util.currentevents.eventID, activity.util.user.userID, major, minor, String.valueOf(UtilClass.getCurrentDateTime()),type);
						dataBaseHandler.close();
						// `currentBeaconId` is set and the task started on the UI thread. The
						// thread-pool executor lets `SendTreasure` run alongside other AsyncTasks
						// instead of waiting in the serial queue.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								currentBeaconId = beaconId;
								new SendTreasure().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, major, minor,"3");
								if (beaconLinear.getVisibility() == View.VISIBLE) {
									if (allGameBeacons.size() > 0) {
										textLinear.setVisibility(View.GONE);
										beaconLinear.setVisibility(View.VISIBLE);
										noRecord.setVisibility(View.GONE);
										ibtn.setVisibility(View.VISIBLE);
									} else {
										textLinear.setVisibility(View.GONE);
										noRecord.setVisibility(View.VISIBLE);
										beaconLinear.setVisibility(View.GONE);
										ibtn.setVisibility(View.VISIBLE);
									}
							}
							
						}
						});
					}else{
						// Outside grid mode the adapter is only redrawn; with `currentBeaconId`
						// cleared, all badges show locked.
						if(allGameBeacons.size()>0){
							if(mBeaconAdapter!=null)
							mBeaconAdapter.notifyDataSetChanged();
						}
					}
				}
			}else{
				if(allGameBeacons.size()>0){
					if(mBeaconAdapter!=null)
					mBeaconAdapter.notifyDataSetChanged();
				}
			}
		}
	}
		
	/**
	 * Posts one beacon sighting to the service. Its arguments are major, minor and mode, in that
	 * order.
	 */
	class SendTreasure extends AsyncTask<String , Void , Void>{
		String major;
		String minor;
		String mode;
		String responseInputStreamB;
		@Override
		protected Void doInBackground(String... args) {
			major = args[0];
			minor = args[1];
			mode= args[2];
			// The JSON body carries user, device id, device type "2", region major/minor, mode,
			// event and visit time.
			HttpManager httpManager = new HttpManager();
			try{
				JSONObject jobj = new JSONObject();
				Log.d("util.user.userID == ",util.user.userID);
				jobj.put("UserID", util.user.userID);
				jobj.put("DeviceID", util.getDeviceID(getActivity()));
				jobj.put("DeviceTypeID", String.valueOf(2));
				jobj.put("RegionMinor", minor);
				jobj.put("RegionMajor", major);
				jobj.put("Mode", mode);
				jobj.put("EventID", String.valueOf(util.currentevents.eventID));
				jobj.put("visitDate", String.valueOf(util.getDateTime()));
				jobj.put("requestID", "default");
				
				httpManager.setRequestEntity(jobj);
				Log.d("++ jobj ++== ", jobj.toString());
				System.out.println("jobj:"+jobj.toString());
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			HashMap<String, String> headerMap =new HashMap<>();
			headerMap.put("AccessToken","YOUR_ACCESS_TOKEN");
			httpManager.setCustomHeader(headerMap);
			try {
				// If the request throws, `responseInputStreamB` stays null. Parsing it below then
				// throws and is caught, so no refresh happens.
				responseInputStreamB =  httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors",1);
				Log.e("++++++++++++++++++responseInputStream ==== ", responseInputStreamB.toString());
				System.out.println(" SendTreasure: "+responseInputStreamB);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				JSONObject jobjAdd = new JSONObject(responseInputStreamB).getJSONObject("RegistrationResponse");
				// When the service reports `IsSuccess` "1", the incremental refresh of type 1 runs
				// on this background thread through the shared `dataBaseHandler`.
				if((jobjAdd.optString("IsSuccess")!=null)&&(jobjAdd.getString("IsSuccess").equalsIgnoreCase("1"))){
					util.refreshIncrementalServiceByType(dataBaseHandler, 1);
				}
			}catch (Exception e) {
				e.printStackTrace();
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
			// The dialog and grid reload appear only while the grid shows and the user's points
			// for this beacon are still below its treasure points.
			if(!isMaxScoreReached(currentBeaconId)){
				if(beaconLinear.getVisibility()==View.VISIBLE){
					customDialog(getActivity(),getString(R.string.app_name),getString(R.string.congratulations),false);
					reloadBeaconData();
				}
			}
		}
	}
	
	
	/**
	 * Any open success dialog is cancelled and a new `Dialog` created on every call, so only one
	 * is ever shown. The `isBeaconFind` argument is not read.
	 */
	public void customDialog(Context context,String title,String error,boolean isBeaconFind){
		
		if(gameSucessdialog!=null){
			if(gameSucessdialog.isShowing()){
				gameSucessdialog.cancel();
				gameSucessdialog = new Dialog(context);
			}else{
				gameSucessdialog = new Dialog(context);
			}
			
		}else{
			gameSucessdialog = new Dialog(context);
		}
		
		gameSucessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameSucessdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		gameSucessdialog.setContentView(R.layout.custom_dialog);
		TextView tvTitleText=(TextView)gameSucessdialog.findViewById(R.id.tv_title);
		tvTitleText.setText(title);
		TextView tvdialogText=(TextView)gameSucessdialog.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText(error);
		TextView btnOk=(TextView)gameSucessdialog.findViewById(R.id.btn_ok);
		// The OK text takes the event's branding font colour; tapping it just cancels the dialog.
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gameSucessdialog.cancel();
			}
		});
		gameSucessdialog.show();
	}
	
	// True when the user's points for this beacon already equal its treasure points
	private boolean isMaxScoreReached(String beaconId) {
		String userPoints="";
		// Returns false for an empty list, a blank id or a user with no points record.
		if (allGameBeacons != null && !allGameBeacons.isEmpty()&& !UtilClass.isNullOrBlank(beaconId)) {
		BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = dataBaseHandler.getBeaconSensorsUserGameSensorsPoint(activity.util.currentevents.eventID,beaconId,activity.util.user.userID);
		if(mBeaconSensorUserGamePoints!=null){
			 userPoints = mBeaconSensorUserGamePoints.Points;
		}
		if(!UtilClass.isNullOrBlank(userPoints)){
			for (BeaconSensorGameSetting mBeaconSensorGameSetting : allGameBeacons) {
						if (mBeaconSensorGameSetting != null) {
							// The comparison is case-insensitive string equality, so user "50"
							// against treasure "50" returns true and skips the dialog, while "50"
							// against "50.0" does not.
							if(mBeaconSensorGameSetting.ParentID.equalsIgnoreCase(beaconId)&&mBeaconSensorGameSetting.TreasurePoints.equalsIgnoreCase(userPoints)) {
								return true;
							}
						}
			}
			
		}
		}
		return false;
	}

	private Dialog dialogError;
	/**
	 * Builds a new dialog on each call, replacing `dialogError`, with text, buttons, title and
	 * separator in the branding font colour.
	 */
	public void showBluetoothMessage(){
		dialogError = new Dialog(getActivity());
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.setContentView(R.layout.custom_bluetooth_dialog);
		
		TextView tvdialogText=(TextView)dialogError.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText("Please enable bluetooth to access this feature");
		TextView btnOk=(TextView)dialogError.findViewById(R.id.text_ok);
		
		TextView btncancel = (TextView)dialogError.findViewById(R.id.text_cancel);
		btncancel.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		((TextView)dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
		dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// OK closes the dialog and opens the system Bluetooth settings, only while the
					// activity is not finishing.
					if(dialogError!=null && !getActivity().isFinishing())
					{
						dialogError.cancel();
						Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
						startActivity(intent);
					}
				}catch(Exception ex)
				{
					
				}
			}
		});
		
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// Cancel closes the dialog, and still closes it if checking the activity
					// throws.
					if(dialogError!=null && !getActivity().isFinishing())
					{
						dialogError.cancel();
					}
				}catch(Exception ex)
				{
					dialogError.cancel();
				}
			}
		});
		dialogError.show();
	}
	
	@Override
	public void onClick(View v) {
		// The home button, found in the activity layout, calls the activity's `toggle`.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}

	}

	@Override
	public void onPause() {
		// Undoes what `onCreateView` and `onResume` turned on: notification layout back to 0, bell
		// hidden, info button hidden in grid mode.
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
		if (beaconLinear.getVisibility() == View.VISIBLE) {
			ibtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void branding(View view) {
	}
	
	@Override
	  public void onDetach() {
		 super.onDetach();
	    // Reset the support library's private child fragment manager through reflection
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
