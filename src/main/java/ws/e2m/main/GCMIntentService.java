/*
 * Handles incoming push messages: each intent's extras are read into strings, a non-blank message
 * is saved as a Notification record for the logged-in user, and a system notification is then
 * posted. Which screen the notification opens depends on what is in the foreground when it
 * arrives: a splash screen when another app is on top, the event list when this app is on top but
 * not on its main screen, and the main screen otherwise. In that last case a broadcast is also
 * sent to the main screen's receiver. The two foreground checks inspect only the top running task.
 */
package ws.e2m.main;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Notification;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.SplashScreen;
import ws.e2m.main.util.AppPreferences;

public class GCMIntentService extends IntentService {

	public AppPreferences pref;

	public GCMIntentService() {

		// The string passed to super is the name IntentService gives its worker thread.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Every field defaults to an empty string, so a missing extra is stored and forwarded as
		// "" rather than null.
		String message = "", time = "", type = "", eventId = "", instanceID = "";

		if (intent.hasExtra("message"))
			try {
				// The message arrives URL-encoded and is decoded as UTF-8, so "Hello%20there" and
				// "Hello+there" both become "Hello there".
				message = URLDecoder.decode(intent.getStringExtra("message").toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		if (intent.hasExtra("time"))
			time = intent.getStringExtra("time");
		if (intent.hasExtra("type"))
			type = intent.getStringExtra("type");
		if (intent.hasExtra("eventid"))
			eventId = intent.getStringExtra("eventid");
		if (intent.hasExtra("ID"))
			instanceID = intent.getStringExtra("ID");

		System.out.println("GCM msg recvd>>"+ message +" time: "+ time+" type: "+type+"EventId:"+eventId+"instanceID:"+instanceID);
		// A message that is empty or only whitespace is neither stored nor shown.
		if (message.trim().length() > 0) {
			pref = new AppPreferences(this);
			// The returned instance is not kept; the call comes before the static insert that uses
			// the database.
			DataBaseHandler.getInstance(this);
			Notification mNotification = new Notification();
			mNotification.title = message;
			mNotification.dateTime = time;
			mNotification.screenId = type;
			mNotification.eventId = eventId;
			mNotification.Id = instanceID;
			mNotification.userId = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
			// New notifications are stored with isRead "0".
			mNotification.isRead = "0";
			DataBaseHandler.insertorupdateNotification(mNotification);

			generateNotification(this, message, type, eventId, instanceID);
		}
	}
	
	/**
	 * The current time in milliseconds is cast to int, keeping its low 32 bits, and that value
	 * serves as both the PendingIntent request code and the notification id, so notifications
	 * posted at different milliseconds get separate ids and intents. All three branches pass the
	 * same extras, with COMINGFROM set to "PUSHMESSAGE", and differ only in the target screen and
	 * flags.
	 */
	private static void generateNotification(Context context, String message,String type, String eventID, String instanceID) {
		
		int icon = R.mipmap.ic_launcher;
		int when = (int) Calendar.getInstance().getTimeInMillis();
		
	
		Uri soundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		String title = context.getString(R.string.app_name);

		NotificationCompat.Builder notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setContentTitle(title).setContentText(message).setSound(soundUri).setTicker(message);
		notification.setAutoCancel(true);
		notification.setPriority(NotificationCompat.PRIORITY_MAX);

		
		if (isApplicationSentToBackground(context)) {
			
			Intent notificationIntent = new Intent(context, SplashScreen.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", type);
			bundle.putString("PUSHMSGEVENTID", eventID);
			bundle.putString("PUSHMSGINSTANCEID", instanceID);
			bundle.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), instanceID);
			
			notificationIntent.putExtras(bundle);
			
			PendingIntent intent = PendingIntent.getActivity(context, when, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setContentIntent(intent);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(when, notification.build());
			
		} else if (!isApplicationMainActivity(context)) {
			
			Intent notificationIntent = new Intent(context, EventListActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", type);
			bundle.putString("PUSHMSGEVENTID", eventID);
			bundle.putString("PUSHMSGINSTANCEID", instanceID);
			bundle.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), instanceID);
			
			notificationIntent.putExtras(bundle);
			
			PendingIntent intent = PendingIntent.getActivity(context, when, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setContentIntent(intent);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(when, notification.build());
		} else {
			Intent notificationIntent = new Intent(context, MainHome_Activity.class);
			// Unlike the other branches this one uses only CLEAR_TOP, without SINGLE_TOP.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", type);
			bundle.putString("PUSHMSGEVENTID", eventID);
			bundle.putString("PUSHMSGINSTANCEID", instanceID);
			bundle.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), instanceID);
			
			notificationIntent.putExtras(bundle);
			
			PendingIntent intent = PendingIntent.getActivity(context, when, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setContentIntent(intent);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(when, notification.build());
			
			// The broadcast is sent only when the main screen is on top, after the notification
			// has been posted.
			Intent intentRcv = new Intent(context, MainHome_Activity.NotificationReceiver.class);
			context.sendBroadcast(intentRcv);
		}
	}

	/**
	 * Returns true only when the top activity of the most recent task belongs to another package;
	 * an empty task list or this app on top gives false.
	 */
	public static boolean isApplicationSentToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares the top activity's class name, ignoring case, with that activity's package name
	 * plus ".screens.MainHome_Activity"; an empty task list gives false.
	 */
	public static boolean isApplicationMainActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getClassName().equalsIgnoreCase(topActivity.getPackageName()+".screens.MainHome_Activity")) {
				return true;
			}
		}
		return false;
	}
}
