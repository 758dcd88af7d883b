/*
 * Reacts to beacon proximity readings for the current event and user. Each handler parses a radius
 * string from the beacon, compares it with the measured distance and uses a BEACONPOPUP row
 * (event, user, major, type) as a marker of what has already been done for that beacon. Inside the
 * radius, a beacon with no marker gets acted on: a dialog or system notification is shown, a
 * footfall is posted, the nearby-user count is fetched or the beacon is forwarded to a game
 * listener. Leaving the radius clears the marker, sometimes only after a footfall duration.
 * Requests run on new threads with a JSON body and an AccessToken header, and UI work returns
 * through runOnUiThread; util.currentevents, util.user and databaseHandler must be set before any
 * handler runs.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.BeaconSensorGameSetting;
import ws.e2m.main.models.BeaconSensorNotification;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParserBeaconProduct;
import ws.e2m.main.parser.ParserBeaconUser;
import ws.e2m.main.util.UtilClass;

/**
 * Activity whose beacon handlers need the shared util state and the fields below set before the
 * handlers are called.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener  {

	/**
	 * Instance used for getCurrentTime, deleteBeaconPopup and game-setting lookups, while
	 * existence checks and inserts go through static DataBaseHandler methods; while it is null
	 * those instance calls throw NullPointerException.
	 */
	public DataBaseHandler databaseHandler;
	/**
	 * While null, scanSensorForTreasurHunt does nothing at all, not even clear the marker.
	 */
	public TreasureHuntInterface mTreasureHuntInterface;

	/**
	 * While null, scanBeaconForBadgeGames does nothing, so badge beacons are neither forwarded nor
	 * cleared.
	 */
	public BeaconLocationListener mBeaconLocationListener ;

	/**
	 * Must already be a created Dialog when showErrorMessage runs; that method only fills in and
	 * shows it.
	 */
	public Dialog dialogError;
	public HttpManager httpManager;
	
	/**
	 * Singleton whose currentevents.eventID and user.userID key every table row and request in
	 * this class.
	 */
	public UtilClass util = UtilClass.getInstance();  

	/**
	 * Shows the beacon notification once while the user is within its range and records it in the BEACONPOPUP table;
	 * the entry is removed again once the user is out of range and the footfall duration has passed.
	 * 
	 * @param mBeaconSensor
	 * @param mBeaconSensorNotification
	 * @param currentbeaconDistance
	 * @param type
	 */
	private void showNotificationMessage(BeaconSensor mBeaconSensor, BeaconSensorNotification mBeaconSensorNotification, Double currentbeaconDistance, String type){
		// A blank RangeRadius skips the beacon, and a non-numeric one makes parseDouble throw
		// NumberFormatException.
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadius)){
			double notificationRange = Double.parseDouble(mBeaconSensor.RangeRadius);
			// Example: RangeRadius "3.0" and a distance of 2.5 count as in range; 3.5 takes the
			// out-of-range branch.
			if (currentbeaconDistance <= notificationRange) {
				if(mBeaconSensorNotification != null){
					String sMessageType = mBeaconSensorNotification.Desc;
					// The marker keeps the message to one showing per visit, because later scans
					// find the row and skip it.
					if(!DataBaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major,type)){
						// The stored current time becomes the entry time that the out-of-range
						// branch later passes to checkDifferTime.
						DataBaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major,mBeaconSensor.Minor,
												String.valueOf(UtilClass.getCurrentDateTime()),type);
							// In the background only the title goes into a system notification; in
							// the foreground a dialog shows name, description and image.
							if(UtilClass.isApplicationSentToBackground(MainHome_Activity.this)){
								showBackgroundNotification(mBeaconSensorNotification.ViewUserMsgTitle);
							} else {
								customDialog_boothnumber(MainHome_Activity.this, mBeaconSensorNotification.Name,
										mBeaconSensorNotification.Desc, mBeaconSensorNotification.ImageUrl, "", "", true);
							}
					}
				}
			} else {
				// Leaving the radius removes the marker only once checkDifferTime accepts the
				// stored time against FootfallDuration; until then coming back in range shows
				// nothing new.
				if(DataBaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID,mBeaconSensor.Major,type)){
					String entryTime = databaseHandler.getCurrentTime(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major,type);
					// FootfallDuration must be numeric or parseLong throws.
					if(UtilClass.checkDifferTime(entryTime, Long.parseLong(mBeaconSensor.FootfallDuration))){
						databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
					}
				}
			}
		}
	}

	/**
	 * Reports footfall: mode "1" while within RangeRadiusFootfall, mode "2" while outside it.
	 */
	private void registerCurrentUser(BeaconSensor mBeaconSensor,BeaconSensorNotification mBeaconSensorNotification,
			Double currentbeaconDistance, String isViewUserCount, String type) {
		if (!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusFootfall)) {
			double aroundmeRange = Double.parseDouble(mBeaconSensor.RangeRadiusFootfall);
			if (currentbeaconDistance <= aroundmeRange) {
				// A known beacon is reported again only when checkDifferTime accepts its stored
				// time, and then the timestamp is refreshed; scans within that window send
				// nothing.
				if (DataBaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major, type)) {
					String entryTime = databaseHandler.getCurrentTime(util.currentevents.eventID,
							util.user.userID, mBeaconSensor.Major,type);
					if (UtilClass.checkDifferTime(entryTime,Long.parseLong(mBeaconSensor.FootfallDuration))) {
						DataBaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major,
								mBeaconSensor.Minor,String.valueOf(UtilClass.getCurrentDateTime()),type);
						if(UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
							sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor, "1", isViewUserCount, type);
						}
					}
				} else {
					// First sighting: the row is written even without network, so an offline first
					// sighting is recorded but its mode "1" report is not sent.
					DataBaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID,
							util.user.userID, mBeaconSensor.Major,
							mBeaconSensor.Minor,String.valueOf(UtilClass.getCurrentDateTime()),type);
					if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
						sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor, "1", isViewUserCount, type);
					}
				}
			} else if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {

				// Mode "2" goes out on every out-of-range scan while online; the row is removed
				// only when that request's response is parsed.
				sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor, "2", isViewUserCount, type);
			}
		}
	}

	/**
	 * Returns at once; the request, parsing and any row deletion happen on a new thread.
	 */
	private void sendUserFootFall(final String major, final String minor,
									final String mode, final String isViewUserCount, final String type) {
		try {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					HttpManager httpManager = new HttpManager();
					try {
						// DeviceTypeID is always "2" and requestID "default"; the other fields
						// come from the arguments and util.
						JSONObject jobj = new JSONObject();
						jobj.put("UserID", util.user.userID);
						jobj.put("DeviceID",util.getDeviceID(MainHome_Activity.this));
						jobj.put("DeviceTypeID", String.valueOf(2));
						jobj.put("RegionMinor", String.valueOf(minor));
						jobj.put("RegionMajor", String.valueOf(major));
						jobj.put("Mode", String.valueOf(mode));
						jobj.put("EventID", String.valueOf(util.currentevents.eventID));
						jobj.put("requestID", "default");

						httpManager.setRequestEntity(jobj);
						Log.e("sendAroundMeUserInfo:", jobj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
					httpManager.setCustomHeader(headerMap);
					String responseInputStream = null;
					try {
						// A null or blank response skips parsing and leaves the table unchanged.
						responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors", 1);
						if (!UtilClass.isNullOrBlank(responseInputStream)) {
							System.out.println("sendAroundMeUserInfo responseInputStream " + responseInputStream.toString());

							ParserBeaconProduct lBeaconProduct = new ParserBeaconProduct();
							lBeaconProduct.doParse(responseInputStream, "Default");
							if (lBeaconProduct != null) {
								// Only a non-"1" mode changes state: the marker is deleted, so the
								// next in-range scan counts as a first sighting.
								if(mode.equalsIgnoreCase("1")){
									String returnMsg = lBeaconProduct.ReturnMessage;
									String returnTitle = lBeaconProduct.ReturnMessageTitle;
								} else {
									databaseHandler.deleteBeaconPopup(
											util.currentevents.eventID,
											util.user.userID,
											type, major);
								}

							}
						}
					} catch (Exception e1) {
						// Network and parse failures are only printed; nothing retries and the
						// marker stays as it was.
						e1.printStackTrace();
					}
				}
			});
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getting user count showing within range of beacon till user goes out of range
	 * @param mBeaconSensor
	 * @param mBeaconSensorNotification
	 * @param currentbeaconDistance
	 * @param isViewUserCount
	 * @param type
	 */
	private void showAroundMeUsers(BeaconSensor mBeaconSensor, BeaconSensorNotification mBeaconSensorNotification, Double currentbeaconDistance, String isViewUserCount, String type) {
		// Unlike registerCurrentUser, this only queries while no marker exists; the marker is
		// written later, inside showAroundMeUserCount after a successful response.
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusFootfall)){
			double aroundmeRange = Double.parseDouble(mBeaconSensor.RangeRadiusFootfall);
			if(currentbeaconDistance <= aroundmeRange) {
				if(!DataBaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major,type)){
					showAroundMeUserCount(mBeaconSensor,mBeaconSensorNotification,currentbeaconDistance,isViewUserCount,type);
				}
			}else{
				// Out of range clears the marker at once, with no FootfallDuration wait.
				if(DataBaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major,type)){
					String entryTime = databaseHandler.getCurrentTime(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major,type);
						databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID, type, mBeaconSensor.Major);
				}
			}
		}
	}

	/**
	 * Posts the beacon's region to NearbyAppUsers on a new thread and, in the foreground, shows
	 * the returned count in a dialog.
	 */
	private void showAroundMeUserCount(final BeaconSensor mBeaconSensor, final BeaconSensorNotification mBeaconSensorNotification, Double currentbeaconDistance, final String isViewUserCount, final String type) {
		Thread t = new  Thread(new Runnable() {
			@Override
			public void run() {
				HttpManager httpManager =  new HttpManager();
				// ShowMessageInterval is parsed before the try, so when present and not blank it must be numeric.
				long differTime = (mBeaconSensorNotification != null && !UtilClass.isNullOrBlank(mBeaconSensorNotification.ShowMessageInterval))
						? Long.valueOf(mBeaconSensorNotification.ShowMessageInterval) : 0L;
				try {
					JSONObject jobj =  new JSONObject();
					jobj.put("RegionMinor", mBeaconSensor.Minor);
					jobj.put("RegionMajor",mBeaconSensor.Major);
					jobj.put("EventID", String.valueOf(util.currentevents.eventID));
					jobj.put("requestID","default");
					httpManager.setRequestEntity(jobj);
					System.out.println("getAroundMeUserCount:"+jobj.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
				httpManager.setCustomHeader(headerMap);
				String responseInputStream = null;
				try {
					responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", 1);
					if (!UtilClass.isNullOrBlank(responseInputStream)) {
						System.out.println("sendAroundMeUserInfo responseInputStream " + responseInputStream.toString());

						final ParserBeaconUser lBeaconUser = new ParserBeaconUser();
						lBeaconUser.doParse(responseInputStream, "Default");
						if (lBeaconUser != null) {
							// Checked again on the worker thread, because the marker may have been
							// written while the request was running.
							if(!DataBaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major,type)) {
								// Case-insensitive, so "TRUE" also matches; any other value writes
								// no marker and shows nothing, and the next in-range scan queries
								// again.
								if(isViewUserCount.equalsIgnoreCase("true")){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Skips both the marker and the dialog when the
											// activity is finishing.
											if (!isFinishing()) {
												DataBaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major,mBeaconSensor.Minor,
														String.valueOf(UtilClass.getCurrentDateTime()),type);
												// In the background the marker is still written, so
												// this visit never shows the count.
												if (!UtilClass.isApplicationSentToBackground(MainHome_Activity.this)) {
													String message = setUserCountNotificationMessage(lBeaconUser);
													// An empty message, from a zero or blank TotalCount,
													// shows no dialog.
													if (message.trim().length() != 0) {
														customDialog(MainHome_Activity.this, getResources().getString(R.string.app_name),
																message, "",true);
													}
												}
											}
										}
									});
								}
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * Example: TotalCount "3" gives "Total 3 people are in this area", "1" gives "Total 1 person
	 * is in this area", and "0", a blank value or a null parser give "". A non-numeric count
	 * throws NumberFormatException.
	 */
	private String setUserCountNotificationMessage(ParserBeaconUser lBeaconUser) {
		int personCount = 0;
		String message = "";
		if(lBeaconUser != null){
			if(!UtilClass.isNullOrBlank(lBeaconUser.TotalCount)){
				personCount = Integer.parseInt(lBeaconUser.TotalCount) ;
			}
		}
		if(personCount != 0){
			if(personCount > 1){
				message = "Total "+ lBeaconUser.TotalCount + " people are in this area";
			} else 	message = "Total "+ lBeaconUser.TotalCount + " person is in this area";
		}
		return message;
	}

	/**
	 * Posts the count message as a system notification, and only when it is non-empty; tapping it
	 * reopens this activity with push-message extras.
	 */
	private void showBackgroundUserCountNotification(ParserBeaconUser mBeaconSensorNotification) {
		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The current millis, cast to int, is the notification id, so notifications posted at
		// different times get different ids and do not replace each other.
		int to = (int) Calendar.getInstance().getTimeInMillis();
		String Title = getString(R.string.app_name);
		int icon;
		if (android.os.Build.VERSION.SDK_INT >= 21) icon = R.mipmap.ic_launcher;
		else icon = R.mipmap.ic_launcher;
		String message =setUserCountNotificationMessage(mBeaconSensorNotification);
		if(message.trim().length() != 0){
			NotificationCompat.Builder notification = new NotificationCompat.Builder(MainHome_Activity.this).setSmallIcon(icon)
					.setContentTitle(Title).setContentText(message).setSound(notificationSound);
			notification.setAutoCancel(true);


			Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			notification.setAutoCancel( true );


			Intent notificationIntent = new Intent(MainHome_Activity.this, MainHome_Activity.class);
			// CLEAR_TOP brings an existing instance of this activity to the front and removes
			// activities above it.
			notificationIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", "25");
			bundle.putString("PUSHMSGEVENTID", util.currentevents.eventID);

			bundle.putString(String.valueOf((int)Calendar.getInstance().getTimeInMillis()),String.valueOf((int)Calendar.getInstance().getTimeInMillis()));
			notificationIntent.putExtras( bundle );

			// With request code 0 and an intent that differs from earlier ones only in extras,
			// Android hands back the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its
			// extras with these.
			PendingIntent intent = PendingIntent.getActivity(MainHome_Activity.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setContentIntent( intent );

			NotificationManager mNotiMgr = (NotificationManager)MainHome_Activity.this.getSystemService( NOTIFICATION_SERVICE );
			mNotiMgr.notify( to, notification.build() );
		}
	}

	/**
	 * check beacon for badges and triggers
	 * @param mBeaconSensor
	 * @param mBeaconSensorNotification
	 * @param currentbeaconDistance
	 * @param isViewUserCount
	 * @param type
	 */
	private void scanBeaconForBadgeGames(BeaconSensor mBeaconSensor,BeaconSensorNotification mBeaconSensorNotification
			,Double currentbeaconDistance,String isViewUserCount,String type) {
		// Shares RangeRadiusTreasureHunt as its radius with scanSensorForTreasurHunt.
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusTreasureHunt)){
			double treasurehuntRange = Double.parseDouble(mBeaconSensor.RangeRadiusTreasureHunt);
			if(mBeaconLocationListener != null){
				if(currentbeaconDistance <= treasurehuntRange){
					if(UtilClass.isNetworkAvailable(MainHome_Activity.this)){
						// Forwarded only while no marker exists, and this method never inserts one
						// itself.
						if(!DataBaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major,type)){
							mBeaconLocationListener.updateBeaconLocation(mBeaconSensor.ID,mBeaconSensor.Major,mBeaconSensor.Minor,type);
						}
					}
				} else {
					// Leaving the radius deletes the marker at once, with no network check or
					// duration wait.
					databaseHandler.deleteBeaconPopup(util.currentevents.eventID, util.user.userID, type, mBeaconSensor.Major);
				}
			}
		}
	}

	/**
	 * check beacon for treasure hunt games
	 * @param mBeaconSensor
	 * @param mBeaconSensorNotification
	 * @param currentbeaconDistance
	 * @param isViewUserCount
	 * @param type
	 */
	private void scanSensorForTreasurHunt(BeaconSensor mBeaconSensor,BeaconSensorNotification mBeaconSensorNotification
			,Double currentbeaconDistance,String isViewUserCount,String type) {
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusTreasureHunt)){
			double treasurehuntRange = Double.parseDouble(mBeaconSensor.RangeRadiusTreasureHunt);
			if(mTreasureHuntInterface != null){
				if(currentbeaconDistance <= treasurehuntRange){
					if(UtilClass.isNetworkAvailable(MainHome_Activity.this)){
						if(!DataBaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID, mBeaconSensor.Major,type)){
							mTreasureHuntInterface.updateTreasurHuntBeacons(mBeaconSensor.ID,mBeaconSensor.Major,mBeaconSensor.Minor,type);
						}
					}
				} else {
					// Empty strings tell the listener no beacon is in range, and then the marker
					// is removed.
					mTreasureHuntInterface.updateTreasurHuntBeacons("","","","");
					databaseHandler.deleteBeaconPopup(util.currentevents.eventID, util.user.userID, type, mBeaconSensor.Major);
				}
			}
		}
	}

	/**
	 * True when the current event has at least one game setting for this beacon id, with an empty
	 * second filter; a null or empty list gives false.
	 */
	private boolean isTreasureHuntBeacon(String beaconId) {
		boolean isTreasureHunt = false;
		ArrayList<BeaconSensorGameSetting> allGameBeacons = new ArrayList<BeaconSensorGameSetting>();
		allGameBeacons = databaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID,"", beaconId) ;
		if(allGameBeacons != null && !allGameBeacons.isEmpty()){
			isTreasureHunt = true;
		}
		return isTreasureHunt;
	}

	/**
	 * Builds a new dialog on each call with the event name as its text.
	 */
	public void showWelcomeMessage(){
		// custom dialog
		final Dialog dialog = new Dialog(MainHome_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.custom_dialog);
		TextView tvTitleText = (TextView) dialog.findViewById(R.id.tv_title);
		tvTitleText.setText("Welcome to");
		TextView tvText = (TextView) dialog.findViewById(R.id.tv_dialog_text);
		tvText.setText(util.currentevents.eventName);
		TextView tvText2 = (TextView) dialog.findViewById(R.id.tv_dialog_text2);
		tvText2.setText("");
		TextView button2 = (TextView) dialog.findViewById(R.id.btn_ok);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not cancelling once the activity is finishing avoids touching a window that is
				// going away.
				if(dialog != null && !isFinishing()) dialog.cancel();
			}


		});
		dialog.show();
	}

	public void showErrorMessage(){
		// requestWindowFeature has to come before setContentView; the platform rejects it
		// afterwards.
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogError.setContentView(R.layout.custom_dialog);
		TextView tvTitleText = (TextView) dialogError.findViewById(R.id.tv_title);
		tvTitleText.setText("Alert");
		tvTitleText.setTextColor(Color.parseColor("#FF0000"));
		TextView tvText = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
		tvText.setText("Please check your internet connection");
		TextView tvText2 = (TextView) dialogError.findViewById(R.id.tv_dialog_text2);
		tvText2.setText("");
		TextView button2 = (TextView) dialogError.findViewById(R.id.btn_ok);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Besides closing the alert, OK opens the system Wi-Fi settings screen.
				if(dialogError != null && !isFinishing()){ dialogError.cancel();
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			}


		});
		dialogError.show();
	}
}
