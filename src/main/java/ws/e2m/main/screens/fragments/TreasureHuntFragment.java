/*
 * Shows a treasure-hunt screen for the current event that starts on an explanation panel and, once
 * the user confirms with Bluetooth on, switches to a grid of beacon game settings with the user's
 * points. updateGrid and reloadBeaconData read the settings from the local database, join each one
 * with the user's stored points and bind the list to a new BeaconAdapter. The host activity calls
 * updateTreasurHuntBeacons when a beacon is seen. That call records the sighting, sets
 * currentBeaconId so the matching cell shows the open badge, and starts SendTreasure, which posts
 * the sighting and, on success, refreshes local data before the grid reloads on the main thread.
 * The CS_DISPLAY_TREASURE preference ("1" grid, "0" explanation) carries the chosen panel across
 * visits.
 */
package ws.e2m.main.screens.fragments;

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

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorGameSetting;
import ws.e2m.main.models.BeaconSensorUserGamePoints;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

public class TreasureHuntFragment extends Fragment implements ChangeBrand, MainHome_Activity.TreasureHuntInterface, OnClickListener {
	private DataBaseHandler dataBaseHandler;

	private ImageView homebtn;
	/**
	 * Host activity, cast in onCreateView; the fragment reads its database handler, util object,
	 * beacon manager and views, so any other host fails with a ClassCastException.
	 */
	private MainHome_Activity activity;
	private UtilClass util;
	private TextView ibtn;
	private LinearLayout noRecord;
	private GridView mLvBeacons;
	private LinearLayout ll_main_treasure_hunt;
	private BeaconAdapter mBeaconAdapter;
	/**
	 * Null until updateGrid runs; each reload replaces the reference with a fresh database result
	 * instead of filling it in place.
	 */
	private ArrayList<BeaconSensorGameSetting> allGameBeacons;
	private LinearLayout textLinear;
	private LinearLayout beaconLinear;
	private RelativeLayout relativeView;
	private TextView textOK_id;
	private Dialog dialogError;
	
	private RelativeLayout bell_rell;
	private AppPreferences pref;
	/**
	 * ParentID-style id of the beacon last delivered by the activity; the empty string means no
	 * cell is drawn with the open badge.
	 */
	private String currentBeaconId = "";
	private Dialog gameSucessdialog;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.treasure_hunt, container, false);

		// Header, home button, bell and info button belong to the activity layout, not this
		// fragment's view, so they are looked up through getActivity().
		activity = (MainHome_Activity) getActivity();
		dataBaseHandler = activity.databaseHandler;
		util = activity.util;
		pref = new AppPreferences(getActivity());

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// The handler is opened only around the header lookup and closed straight after, the same
		// open/close pairing used by the other database reads here.
		dataBaseHandler.open();
		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText(
				dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(34)));
		dataBaseHandler.close();
		ibtn = (TextView) getActivity().findViewById(R.id.btn_i);

		noRecord = (LinearLayout) view.findViewById(R.id.no_record);
		relativeView = (RelativeLayout) view.findViewById(R.id.relativeView);
		textLinear = (LinearLayout) view.findViewById(R.id.textLinear);
		beaconLinear = (LinearLayout) view.findViewById(R.id.beaconLinear);
		ll_main_treasure_hunt = (LinearLayout) view.findViewById(R.id.ll_main_treasure_hunt);

		activity.setBackground(ll_main_treasure_hunt);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);
		textOK_id = (TextView) view.findViewById(R.id.textOK_id);

		textOK_id.setBackgroundColor(util.currentevents.Branding.getTopBar());
		mLvBeacons = (GridView) view.findViewById(R.id.xLVIbeacons);
		// The info button switches back to the explanation panel and hides itself until the grid
		// is shown again.
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noRecord.setVisibility(View.GONE);
				textLinear.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.GONE);

			}
		});

		/**
		 * On click to get OK Button to display beacon Listing
		 */
		textOK_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The grid choice is saved before any Bluetooth check, so the next visit opens
					// on the grid even if Bluetooth turns out to be off here.
					pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "1");

					if (activity.beaconManager.hasBluetooth()) {

						if (!activity.beaconManager.isBluetoothEnabled()) {
							showBluetoothMessage();
						} else {
							activity.connectToService();

							// True when the list is not loaded yet (null) or has items; only a
							// loaded empty list shows the no-record panel instead of the grid.
							if (allGameBeacons == null || (allGameBeacons != null && allGameBeacons.size() > 0)) {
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
					} else {
						Toast.makeText(getActivity(), "Device does not have Bluetooth Low Energy", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any exception from the beacon manager calls is treated the same as Bluetooth
					// being off.
					showBluetoothMessage();
				}
			}
		});
		// Registers this fragment so the activity can deliver beacon detections to
		// updateTreasurHuntBeacons.
		activity.setTreasureHuntInterfaceListener(this);
		branding(view);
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

		// Runs after onCreateView, so every view field used by setPagination and updateGrid is
		// already assigned.
		setPagination();

	}

	@Override
	public void onStart() {
		super.onStart();
		// onPause hides the shared info button while the grid is up, so it is shown again when the
		// fragment comes back.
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

	/**
	 * Set Pagination of beaconLinear image and text
	 */

	private void setPagination() {

		try {
			// A missing value means a first visit: "0" is stored and the explanation panel is
			// shown. Values other than "1" or "0" leave the panels as the layout defines them.
			if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name()) !=null) {
			if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name()).equalsIgnoreCase("1")) {
				pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "1");
				textLinear.setVisibility(View.GONE);
				beaconLinear.setVisibility(View.VISIBLE);
				ibtn.setVisibility(View.VISIBLE);

			} else if (pref.LoadPreferences(Storage.CS_DISPLAY_TREASURE.name()).equalsIgnoreCase("0")) {
				pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "0");
				textLinear.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.GONE);
			
			}
			}
			else
			{
				pref.SavePreferences(Storage.CS_DISPLAY_TREASURE.name(), "0");
				textLinear.setVisibility(View.VISIBLE);
				beaconLinear.setVisibility(View.GONE);
				ibtn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The grid is loaded whichever panel is shown, so it is ready when the user presses OK.
		updateGrid();

	}

	/**
	 * Method for update Grid view
	 */
	public void updateGrid() {
		dataBaseHandler.open();
		allGameBeacons = new ArrayList<BeaconSensorGameSetting>();
		// The empty list created on the previous line is replaced at once by the database result.
		allGameBeacons = dataBaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", "");

		// Only a non-empty result goes on to close the handler and rebuild the adapter; with null
		// or an empty list the existing adapter and grid are left untouched.
		if (allGameBeacons != null && allGameBeacons.size() > 0) {
			System.out.println("All Game Beacons = " + allGameBeacons.toString());
			dataBaseHandler.close();
			if (beaconLinear.getVisibility() == View.VISIBLE) {
				if (allGameBeacons != null && allGameBeacons.size() > 0) {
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
			updateBeaconList();
		}
	}

	/**
	 * Method for update Beacons list
	 */

	private void updateBeaconList() {
		reloadBeaconData();
	}

	/**
	 * Method for Refresh GridView after update
	 */
	private void reloadBeaconData()
	{
		// Empties the current list before it is queried again; the adapter holds this same list
		// object, so it sees no rows until the new adapter is set.
		allGameBeacons.clear();
		System.out.println("== size == mALIbeacon  " + allGameBeacons.size());
		dataBaseHandler.open();
		allGameBeacons = dataBaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", "");
		System.out.println("== size == mALIbeacon =+new+= " + allGameBeacons);

		if (allGameBeacons != null && !allGameBeacons.isEmpty()) {
			
			// Joins each setting with the user's stored points by ParentID. Example: a setting
			// with ParentID "A" and a stored record of "20" shows "20"; with no record it shows
			// "0".
			for (BeaconSensorGameSetting mBeaconSensorGameSetting : allGameBeacons) {
				if (mBeaconSensorGameSetting != null) {
					BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = dataBaseHandler.getBeaconSensorsUserGameSensorsPoint(activity.util.currentevents.eventID, mBeaconSensorGameSetting.ParentID, activity.util.user.userID);
					if (mBeaconSensorUserGamePoints != null) {
						mBeaconSensorGameSetting.Points = mBeaconSensorUserGamePoints.Points;
					} else {
						mBeaconSensorGameSetting.Points = "0";
					}
				}
			}
		}

		dataBaseHandler.close();
		try {
			// A new adapter is built on each reload and wraps the list itself, so the grid always
			// shows the latest query result.
			mBeaconAdapter = new BeaconAdapter(allGameBeacons, getActivity().getLayoutInflater());
			mLvBeacons.setAdapter(mBeaconAdapter);
			mBeaconAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}

		// The grid and no-record panels are chosen only while the grid is up; an empty list swaps
		// the grid for the no-record panel while keeping the info button.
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
	 * beacon adapter,show list of all beacons
	 */
	public class BeaconAdapter extends BaseAdapter {
		/**
		 * The adapter keeps the caller's list by reference (assigned in the constructor, not
		 * copied), so changes to that list show up on the next notifyDataSetChanged.
		 */
		private LayoutInflater minflater;
		ViewHolder mholder = null;
		private ArrayList<BeaconSensorGameSetting> mALSelectedItems = new ArrayList<BeaconSensorGameSetting>();
		BeaconSensorGameSetting msBeacon;

		public BeaconAdapter(ArrayList<BeaconSensorGameSetting> mHashMapBarItem, LayoutInflater layoutInflater) {
			if (mALSelectedItems.size() > 0) {
				mALSelectedItems.clear();
			}
			mALSelectedItems = mHashMapBarItem;
			System.out.println("ABCD =-= " + mALSelectedItems.toString());
			System.out.println("value listMajor =+^^^^+= " + UtilClass.listMajor.toString());
			minflater = layoutInflater;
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
			// Rows have no stable id, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			mholder = null;
			msBeacon = mALSelectedItems.get(position);

			try {
				// Reused rows carry their ViewHolder as a tag, so findViewById runs only once per
				// inflated row.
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

				Log.d("currentBeaconId", currentBeaconId);
				// Only the cell whose ParentID equals currentBeaconId, ignoring case, gets the
				// open badge. Example: current "b7" and ParentID "B7" opens that cell, and every
				// other cell stays locked. Points are shown either way.
				if (!UtilClass.isNullOrBlank(currentBeaconId) && currentBeaconId.equalsIgnoreCase(msBeacon.ParentID)) {
					mholder.tresureImg.setImageResource(R.drawable.badge_open);
					mholder.tresurePoint.setText(msBeacon.Points);

				} else {
					mholder.tresureImg.setImageResource(R.drawable.badge_lock);

					mholder.tresurePoint.setText(msBeacon.Points);
				}

			} catch (Exception e) {

			}
			// Any exception while binding is swallowed and the row is returned as far as it was
			// filled.
			return convertview;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}

		public class ViewHolder {
			private TextView tresureName;
			private TextView tresurePoint;
			private ImageView tresureImg;

		}
	}

	@Override
	public void updateTreasurHuntBeacons(final String beaconId, final String major, final String minor, String type) {
		// Reset first, so if any later check fails, the next redraw shows every cell locked.
		currentBeaconId = "";
		// Without a network connection the call does nothing at all, not even a redraw.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			if (!UtilClass.isNullOrBlank(beaconId)) {
				if (isVisible()) {

					// While the grid is up, the sighting is stored with major, minor, the current
					// time and type before the server call is made.
					if (beaconLinear.getVisibility() == View.VISIBLE) {
						dataBaseHandler.open();
						DataBaseHandler.insertorupdateBEACONPopUp(activity.util.currentevents.eventID, activity.util.user.userID, major, minor,
								String.valueOf(UtilClass.getCurrentDateTime()), type);
						dataBaseHandler.close();
						// The id is set and the task started on the main thread, where view
						// changes and AsyncTask execution must happen.
						getActivity().runOnUiThread(new Runnable() {

							public void run() {

								currentBeaconId = beaconId;

								// The thread pool lets this send run alongside other async tasks;
								// the arguments are read as major, minor, mode in doInBackground.
								new SendTreasure().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { major, minor, "3" });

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
					} else {

						// With the grid hidden, only a redraw happens; since the id was cleared
						// above, all cells show locked.
						if (allGameBeacons.size() > 0 && mBeaconAdapter!=null) {
							mBeaconAdapter.notifyDataSetChanged();
						}

					}
				}
			} else {

				// A blank beacon id just redraws the grid with every cell locked.
				if (allGameBeacons.size() > 0 && mBeaconAdapter!=null) {
					mBeaconAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
		if (beaconLinear.getVisibility() == View.VISIBLE) {
			ibtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Method for display custom dialog
	 */

	public void customDialog(Context context, String title, String error, boolean isBeaconFind) {
		// Any earlier success dialog is cancelled if still showing and replaced, so the field only
		// ever tracks the latest one.
		if (gameSucessdialog != null) {
			if (gameSucessdialog.isShowing()) {
				gameSucessdialog.cancel();
				gameSucessdialog = new Dialog(context);
			} else {
				gameSucessdialog = new Dialog(context);
			}
		} else {
			gameSucessdialog = new Dialog(context);
		}
		gameSucessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameSucessdialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		gameSucessdialog.setContentView(R.layout.custom_dialog);
		TextView tvTitleText = (TextView) gameSucessdialog
				.findViewById(R.id.tv_title);
		tvTitleText.setText(title);
		TextView tvdialogText = (TextView) gameSucessdialog
				.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText(error);
		TextView btnOk = (TextView) gameSucessdialog.findViewById(R.id.btn_ok);
		
		// The OK button text takes the event's branding font colour.
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gameSucessdialog.cancel();

			}
		});
		gameSucessdialog.show();
	}

	/**
	 * Checks whether the user's points for the beacon equal its treasure points
	 */
	private boolean isMaxScoreReached(String beaconId) {

		// Stays empty when the user has no points record, and a blank value makes the method
		// return false.
		String userPoints = "";

		if (allGameBeacons != null && !allGameBeacons.isEmpty() && !UtilClass.isNullOrBlank(beaconId)) {

			BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = dataBaseHandler
					.getBeaconSensorsUserGameSensorsPoint(activity.util.currentevents.eventID,
							beaconId, activity.util.user.userID);

			if (mBeaconSensorUserGamePoints != null) {
				userPoints = mBeaconSensorUserGamePoints.Points;
			}

			if (!UtilClass.isNullOrBlank(userPoints)) {
				// Matches by ParentID and compares points as strings, ignoring case. Example:
				// TreasurePoints "50" and stored "50" give true, while "40", or "50.0" against
				// "50", give false.
				for (BeaconSensorGameSetting mBeaconSensorGameSetting : allGameBeacons) {
					if (mBeaconSensorGameSetting != null
							&& mBeaconSensorGameSetting.ParentID.equalsIgnoreCase(beaconId)
							&& mBeaconSensorGameSetting.TreasurePoints.equalsIgnoreCase(userPoints)) {
						return true;
					}
				}
			}

		}

		return false;
	}

	/**
	 * Posts one beacon sighting to the server off the main thread, then on the main thread shows
	 * the success dialog and reloads the grid unless the user already holds the full points for
	 * currentBeaconId.
	 */
	class SendTreasure extends AsyncTask<String, Void, Void> {
		String responseInputStreamB;
		String major, minor, mode;

		@Override
		protected Void doInBackground(String... args) {

			// Argument order is fixed by the caller: major, minor, mode.
			major = args[0];
			minor = args[1];
			mode = args[2];

			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();
				// The request body carries the user, device, beacon region, mode, event and visit
				// time as string values.
				Log.d("util.user.userID == ", util.user.userID);
				jobj.put("UserID", util.user.userID);
				jobj.put("DeviceID",
						util.getDeviceID(getActivity()));
				jobj.put("DeviceTypeID", String.valueOf(2));
				jobj.put("RegionMinor", minor);
				jobj.put("RegionMajor", major);
				jobj.put("Mode", mode);
				jobj.put("EventID", String.valueOf(util.currentevents.eventID));
				jobj.put("visitDate", String.valueOf(util.getDateTime()));
				jobj.put("requestID", "default");

				httpManager.setRequestEntity(jobj);

				Log.d("++ jobj ++== ", jobj.toString());
				System.out.println("jobj:" + jobj.toString());
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", "ACCESS_TOKEN_PLACEHOLDER");

			// The custom header map is attached to the request before it is sent.
			httpManager.setCustomHeader(headerMap);
			try {

				// If the request throws, responseInputStreamB stays null; the parse below then
				// throws and is caught, so no refresh happens.
				responseInputStreamB = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors", 1);
				Log.e("++++++++++++++++++responseInputStream ==== ", responseInputStreamB.toString());

				System.out.println(" SendTreasure: " + responseInputStreamB);
			} catch (Exception e) {

				e.printStackTrace();
			}
			try {
				JSONObject jobjAdd = new JSONObject(responseInputStreamB).getJSONObject("RegistrationResponse");
				// Only an IsSuccess of "1" in RegistrationResponse triggers the incremental
				// refresh, which runs here on the background thread.
				if (jobjAdd.optString("IsSuccess") != null && jobjAdd.getString("IsSuccess").equalsIgnoreCase("1")) {
				   util.refreshIncrementalServiceByType(
							dataBaseHandler,
							1);
				}
			} catch (Exception e) {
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
			// Reads currentBeaconId when the task finishes, so a newer detection that arrived
			// during the request decides whether the dialog appears.
			if (!isMaxScoreReached(currentBeaconId)) {
				if (beaconLinear.getVisibility() == View.VISIBLE) {
					customDialog(getActivity(), getString(R.string.app_name),
							getString(R.string.congratulations), false);
					reloadBeaconData();
				}
			}

		}

	}

	/**
	 * Show bluetooth message
	 */
	public void showBluetoothMessage() {
		// A new dialog is built on each call and replaces the field, so the buttons act on the
		// latest one.
		dialogError = new Dialog(getActivity());
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.setContentView(R.layout.custom_bluetooth_dialog);

		TextView tvdialogText = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText("Please enable bluetooth to access this feature");
		TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
		TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);

		btncancel.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		((TextView) dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
		dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Opens the system Bluetooth settings only while the activity is not
					// finishing; exceptions are swallowed.
					if (dialogError != null && !getActivity().isFinishing()) {
						dialogError.cancel();
						Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
						startActivity(intent);
					}
				} catch (Exception e) {
				}

			}
		});

		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (dialogError != null && !getActivity().isFinishing()) {
						dialogError.cancel();
					}
				} catch (Exception e) {
					// If the finishing check itself throws, the dialog is still cancelled.
					dialogError.cancel();
				}

			}
		});
		dialogError.show();
	}

	@Override
	public void onClick(View v) {
		// Only the activity's home button is routed here; it calls the activity's toggle().
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void branding(View branding) {
		
		
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // After the normal detach, clears the support Fragment's private mChildFragmentManager
	        // field by reflection. If the library's Fragment class has no such field or denies
	        // access, the detach fails with a RuntimeException.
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
