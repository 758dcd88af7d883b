package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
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
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.models.BeaconSensorGameSetting;
import ws.e2m.inerativa.models.BeaconSensorNotification;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParserBeaconProduct;
import ws.e2m.inerativa.parser.ParserBeaconUser;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener
{
	public HttpManager httpManager;
	public Dialog dialogError;
	public UtilClass util = UtilClass.getInstance();
	public DataBaseHandler databaseHandler;
	
	
	public BeaconLocationListener mBeaconLocationListener;
	public TreasureHuntInterface mTreasureHuntInterface;
	
	
	
	
	public void showErrorMessage()
	{
		// requestWindowFeature has to come before setContentView, because Android rejects it once
		// content is set, so a given Dialog can be set up here only once. dialogError must already
		// be created.
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.getWindow().setBackgroundDrawable(
	            new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogError.setContentView(R.layout.custom_dialog); 
		
		TextView tvTitleText=(TextView)dialogError.findViewById(R.id.tv_title);
		tvTitleText.setText("Alert");
		tvTitleText.setTextColor(Color.parseColor("#FF0000"));
		TextView tvDescText=(TextView)dialogError.findViewById(R.id.tv_dialog_text);
		tvDescText.setText("Please check your internet connection");
		TextView tvDescText2=(TextView)dialogError.findViewById(R.id.tv_dialog_text2);
		tvDescText2.setText("");
		TextView dialogButton = (TextView) dialogError.findViewById(R.id.btn_ok);
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The OK button closes the dialog and opens Wi-Fi settings, but does nothing once
				// the activity is finishing.
				if(dialogError!=null&&!isFinishing()){
					dialogError.cancel();
					Intent openWifiSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					startActivity(openWifiSettings);
				}
			}
		});
		
		dialogError.show();	
	}
	
	private void showNotificationMessage(final BeaconSensor mBeaconSensor,final BeaconSensorNotification mBeaconSensorNotification,Double currentbeaconDistance,String type)
	{
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadius))
		{
			// Double.parseDouble throws NumberFormatException on a non-numeric RangeRadius. For
			// example, RangeRadius "5" with a distance of 3.2 counts as inside the range.
			double notificationRange=Double.parseDouble(mBeaconSensor.RangeRadius);
			
			
			
			// currentbeaconDistance is unboxed here, so a null distance throws
			// NullPointerException.
			if(currentbeaconDistance<=notificationRange)
			{
				if(mBeaconSensorNotification!=null)
				{
					
					String boothState=mBeaconSensorNotification.Desc;
					
					// The popup row for this event, user, Major and type marks the beacon as
					// already handled; it is written before the popup or notification, so later
					// scans inside the range show nothing more.
					if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
					{
						databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
	
						// In the background a system notification is shown; in the foreground an
						// in-app dialog is shown instead.
						if(UtilClass.isApplicationSentToBackground(this))
						{
							showBackgroundNotification(mBeaconSensorNotification.ViewUserMsgTitle);
						}
						else
						{
							customDialog_boothnumber(this,mBeaconSensorNotification.Name, mBeaconSensorNotification.Desc,mBeaconSensorNotification.ImageUrl,"","",true);
						}
					}
				}
			}
			else
			{
				// Leaving the range clears the marker only when checkDifferTime returns true for
				// the stored entry time and FootfallDuration; otherwise the popup stays suppressed
				// on re-entry.
				if(databaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type))
				{
					String entryTime=databaseHandler.getCurrentTime(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type);
					// Long.parseLong throws NumberFormatException if FootfallDuration is blank or
					// not numeric.
					boolean isintimeslot=UtilClass.checkDifferTime(entryTime,Long.parseLong(mBeaconSensor.FootfallDuration));
					
					if(isintimeslot)
					{
						databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
					}
				}
			}
		}
	}
	/**
	 * Inside RangeRadiusFootfall a first sighting records the row and sends mode "1"; a repeat
	 * sighting re-stamps and resends only when checkDifferTime returns true. Outside the range,
	 * mode "2" is sent on every call while the network is up, with no row check.
	 */
	private void registerCurrentUser(final BeaconSensor mBeaconSensor,final BeaconSensorNotification mBeaconSensorNotification,Double currentbeaconDistance,String isViewUserCount,String type)
	{
		
		
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusFootfall))
		{
			double aroundmeRange=Double.parseDouble(mBeaconSensor.RangeRadiusFootfall);
			if(currentbeaconDistance<=aroundmeRange)
			{
				if(databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
				{
					
					String entryTime=databaseHandler.getCurrentTime(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type);
					boolean isintimeslot=UtilClass.checkDifferTime(entryTime,Long.parseLong(mBeaconSensor.FootfallDuration));
					if(isintimeslot)
					{
						databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
						if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
						{
							sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor,"1",isViewUserCount,type);
						}
					}
				}
				else
				{
					
					databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
					
					if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
					{
						sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor,"1",isViewUserCount,type);
					}
				}
			}
			else
			{
				if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
				{
					sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor,"2",isViewUserCount,type);
				}
			}
		}
	}
	
	// mode "1": the user is inside the footfall range, "2": the user has left it
	private void sendUserFootFall(final  String major, final String minor, final String mode, final String isViewUserCount,final String type)
	{
		try
		{
			// Each call starts its own thread, so the network request never runs on the UI thread;
			// exceptions inside run() are caught there, not by the outer catch.
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					HttpManager httpManager=new HttpManager();
					try 
					{
					
						JSONObject jobj = new JSONObject();					
						jobj.put("UserID", util.user.userID);
						jobj.put("DeviceID", util.getDeviceID(MainHome_Activity.this));
						// All values are sent as JSON strings, including the numeric ones.
						jobj.put("DeviceTypeID", String.valueOf(2));
						jobj.put("RegionMinor", String.valueOf(minor));
						jobj.put("RegionMajor", String.valueOf(major));
						jobj.put("Mode", String.valueOf(mode));
						jobj.put("EventID",String.valueOf(util.currentevents.eventID));
						jobj.put("requestID", "default");
						
						httpManager.setRequestEntity(jobj);
						Log.e("sendAroundMeUserInfo:",jobj.toString());
					} 
					catch (JSONException e1) 
					{
						e1.printStackTrace();
					}
					
					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
					httpManager.setCustomHeader(headerMap);
					try 
					{
						String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors",1);
						
						if(!UtilClass.isNullOrBlank(responseInputStream))
						{
							System.out.println("sendAroundMeUserInfo responseInputStream "+ responseInputStream.toString());
							
							ParserBeaconProduct lBeaconProduct = new ParserBeaconProduct();
							lBeaconProduct.doParse(responseInputStream, "Default");
							if(lBeaconProduct!=null)
							{
								if(mode.equalsIgnoreCase("1") )
								{
									String ReturnMessage=lBeaconProduct.ReturnMessage;
									String ReturnMessageTitle=lBeaconProduct.ReturnMessageTitle;
								}
								else
								{
										// Any mode other than "1" removes the popup row on this
										// worker thread once the server replies with a non-blank
										// body.
										databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,major);
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			
			});
			t.start();
		
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * Inside the footfall range the nearby-user count is fetched only while no row exists; outside
	 * it the row is deleted, so the count can be shown again on the next entry.
	 */
	private void showAroundMeUsers(final BeaconSensor mBeaconSensor, final BeaconSensorNotification mBeaconSensorNotification ,Double currentbeaconDistance,String isViewUserCount,String type)
	{
		//Compare RangeRadiusFootfall
		
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusFootfall))
		{
			double aroundmeRange=Double.parseDouble(mBeaconSensor.RangeRadiusFootfall);
			
			if(currentbeaconDistance<=aroundmeRange)
			{
				if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
				{
		          showAroundMeUserCount(mBeaconSensor, mBeaconSensorNotification,currentbeaconDistance, isViewUserCount,type);
				}
			}
			else
			{
				if(databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
				{
					String entryTime=databaseHandler.getCurrentTime(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type);
					databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
				}
			}
		}
		
		
	}
	
	
	private void showAroundMeUserCount(final BeaconSensor mBeaconSensor, final BeaconSensorNotification mBeaconSensorNotification, Double currentbeaconDistance,final String isViewUserCount,final String type)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpManager httpManager=new HttpManager();
				Long specialNumber=Long.valueOf(mBeaconSensorNotification.ShowMessageInterval);
				try 
				{
				
					JSONObject jobj = new JSONObject();					
					jobj.put("RegionMinor", mBeaconSensor.Minor);
					jobj.put("RegionMajor", mBeaconSensor.Major);
					jobj.put("EventID",String.valueOf(util.currentevents.eventID));
					jobj.put("requestID", "default");
					
					httpManager.setRequestEntity(jobj);
					System.out.println("getAroundMeUserCount:"+jobj.toString());
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
				httpManager.setCustomHeader(headerMap);
				try 
				{
					String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers",1);
					
					if(!UtilClass.isNullOrBlank(responseInputStream))
					{
						System.out.println("sendAroundMeUserInfo responseInputStream "+ responseInputStream.toString());
						
						final ParserBeaconUser lBeaconUser = new ParserBeaconUser();
						lBeaconUser.doParse(responseInputStream, "Default");
						if(lBeaconUser!=null)
						{
							// The row is checked again after the response arrives and is then
							// written on the UI thread, so it is recorded even when the app is in
							// the background and no dialog is shown.
							if((!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))&&(isViewUserCount.equalsIgnoreCase("true")))
							{
								runOnUiThread(new Runnable()
								{
								public void run() 
								{
									// Touching the database or showing a dialog is skipped once
									// the activity is finishing.
									if(!isFinishing())
									{
										databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
									
										if(!UtilClass.isApplicationSentToBackground(MainHome_Activity.this))
										{
										String message=setUserCountNotificationMessage(lBeaconUser);
										if(message.trim().length()!=0)
										{
											customDialog(MainHome_Activity.this,getResources().getString(R.string.app_name), message, "", true);
											
										}
										}
									}
								}
								});
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		
		});
		t.start();
	}
	
	/**
	 * Returns an empty string when the parser is null, TotalCount is blank, or the count is 0;
	 * callers use that to show nothing. For example, "3" gives "Total 3 people are in this area"
	 * and "1" gives "Total 1 person is in this area". A non-numeric TotalCount makes
	 * Integer.parseInt throw.
	 */
	private String setUserCountNotificationMessage(ParserBeaconUser lBeaconUser)
	{
		String message="";
		int personCount=0;
		if(lBeaconUser!=null)
		{
			if(!UtilClass.isNullOrBlank(lBeaconUser.TotalCount))
			{
				personCount=Integer.parseInt(lBeaconUser.TotalCount);
			}
		}
		
		if(personCount!=0)
		{
			if(personCount>1)
			{
				message="Total "+ lBeaconUser.TotalCount + " people are in this area";
			}
			else
			{
				message="Total "+ lBeaconUser.TotalCount + " person is in this area";
			}
		}
		return message;
	}
	
	private void showBackgroundUserCountNotification(ParserBeaconUser lBeaconUser)
	{
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The millisecond clock is cut to an int and used as the notification id, so each call
		// posts a separate notification instead of replacing the previous one.
		int messageCode = (int) Calendar.getInstance().getTimeInMillis();
		
		String notificationmessage;
		
		String title = getString(R.string.app_name);
		int icon = R.mipmap.ic_launcher;
		notificationmessage=setUserCountNotificationMessage(lBeaconUser);
		
		if(notificationmessage.trim().length()!=0)
		{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(icon).setContentTitle(title).setContentText(notificationmessage).setSound(alarmSound);
			mBuilder.setAutoCancel(true);
		
			Uri alarmSound1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mBuilder.setAutoCancel(true);
			Intent notificationIntent = new Intent(this, MainHome_Activity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putString("COMINGFROM", "PUSHMESSAGE");
			b.putString("PUSHMSGTYPE", "25");
			b.putString("PUSHMSGEVENTID", util.currentevents.eventID);
			b.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), String.valueOf((int) Calendar.getInstance().getTimeInMillis()));
			notificationIntent.putExtras(b);
	
			// Extras are not part of PendingIntent matching, so with request code 0 every
			// notification posted here shares one PendingIntent, and FLAG_UPDATE_CURRENT gives all
			// of them the extras of the latest call.
			PendingIntent intent = PendingIntent.getActivity(this, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(intent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	
	
			mNotificationManager.notify(messageCode, mBuilder.build());
		}	
	}
	
	 
/**
 * Nothing happens, not even row deletion, while mBeaconLocationListener is null; outside the range
 * the row is deleted on every scan.
 */
private void scanBeaconForBadgeGames(BeaconSensor mBeaconSensor, BeaconSensorNotification mBeaconSensorNotification, Double currentDistance,String isViewUserCount,String type) 
	  {
		 if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusTreasureHunt))
			{
			 double treasurehuntRange=Double.parseDouble(mBeaconSensor.RangeRadiusTreasureHunt);
			 
				if(mBeaconLocationListener != null)
				{
					if(currentDistance <= treasurehuntRange)
					{
						if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
						{
							if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
							{
								mBeaconLocationListener.updateBeaconLocation(mBeaconSensor.ID, mBeaconSensor.Major, mBeaconSensor.Minor, type);
							}
						}
					}
					else
					{
							databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
					}
				}
			}
			
  }
	
	
	private void scanSensorForTreasurHunt(BeaconSensor mBeaconSensor, BeaconSensorNotification mBeaconSensorNotification , Double currentDistance, String isViewUserCount,String type)
	{
		
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusTreasureHunt))
		{
			 double treasurehuntRange=Double.parseDouble(mBeaconSensor.RangeRadiusTreasureHunt);
			
			if(mTreasureHuntInterface != null)
			{
				if(currentDistance <= treasurehuntRange)
				{
					if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
					{
						if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
						{
							mTreasureHuntInterface.updateTreasurHuntBeacons(mBeaconSensor.ID, mBeaconSensor.Major, mBeaconSensor.Minor, type);
						}
					}
				}
				else
				{
					// Empty strings are passed to the listener on every out-of-range scan, before
					// the row is deleted.
					mTreasureHuntInterface.updateTreasurHuntBeacons("", "", "", "");
					databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
				}
			}
		}
		
	}
	
/**
 * True only when at least one game setting exists for the current event and this beacon id.
 */
private boolean isTreasureHuntBeacon(String beaconId)
{
	ArrayList<BeaconSensorGameSetting> arrayList = new ArrayList<BeaconSensorGameSetting>();
	arrayList=databaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", beaconId);
	boolean status=false;
	if(arrayList!=null)
	{
		if(!arrayList.isEmpty())
		{
			status=true;
		}
	}
	return status;
}
	
	/*
	 * Method show welcome message
	 */
	public void showWelcomeMessage()
	{
		// A new Dialog is built on every call, so repeated calls stack separate dialogs.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
	            new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog);
		 
		TextView tvTitleText=(TextView)dialog.findViewById(R.id.tv_title);
		tvTitleText.setText("Welcome to");
		
		TextView tvDescText=(TextView)dialog.findViewById(R.id.tv_dialog_text);
		tvDescText.setText(util.currentevents.eventName);
		
		TextView tvDescText2=(TextView)dialog.findViewById(R.id.tv_dialog_text2);
		tvDescText2.setText("");
		
		TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(dialog!=null&&!isFinishing()){
					dialog.cancel();
				}
			}
		});
		
		dialog.show();
	}

}
