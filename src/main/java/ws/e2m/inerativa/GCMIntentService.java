/*
 * Handles one incoming push intent. It reads the message, time, type, eventid and ID extras and
 * URL-decodes the message as UTF-8. When the message is not blank, it stores the message as an
 * unread Notification row for the logged-in user and posts a system notification. The screen a tap
 * opens depends on whether the app is in the background, in front on another screen, or showing
 * MainHome_Activity. Both outcomes of the blank check end by calling
 * GCMBroadcastReceiver.completeWakefulIntent.
 */
package ws.e2m.inerativa;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Notification;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.SplashScreen;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class GCMIntentService extends IntentService {
	/**
	 * Assigned in onHandleIntent only when a non-blank message arrives, with a new instance for
	 * each such message; it is null before that.
	 */
	public AppPreferences pref;

	public GCMIntentService() {
		// IntentService takes a name for its worker thread, and this string serves only as that
		// name.
		super("000000000000");
	}

	/**
	 * IntentService runs this on a background worker thread, one intent at a time, so the database
	 * write and the notification below stay off the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// All five values start empty, and they stay empty in both the stored row and the
		// notification when their extra is absent.
		String msg = "";
		String time = "";
		String type = "";
		String eventId = "";
		String instanceID = "";
		if (intent.hasExtra("message")) {
			// URL decoding turns each plus sign into a space and each percent-escape into its
			// UTF-8 character. If the checked exception is thrown, msg stays empty and the push is
			// dropped at the blank check below.
			try {
				msg = URLDecoder.decode(intent.getStringExtra("message")
						.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (intent.hasExtra("time")) {
			time = intent.getStringExtra("time");
		}
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
		if (intent.hasExtra("eventid")) {
			eventId = intent.getStringExtra("eventid");
		}
		if (intent.hasExtra("ID")) {
			instanceID = intent.getStringExtra("ID");
		}
		System.out.println("GCM msg recvd>>" + msg + " time: " + time
				+ " type: " + type + "EventId:" + eventId + "instanceID:"
				+ instanceID);

		// A message that is empty or only whitespace is neither stored nor shown.
		if (msg.trim().length() > 0) {

			pref = new AppPreferences(this);
			// The static insert below writes through the shared connection, which is opened here
			// when the push is the first thing this process does.
			DataBaseHandler.getInstance(this).open();

			Notification mNotification = new Notification();
			mNotification.title = msg;
			mNotification.dateTime = time;
			mNotification.screenId = type;
			mNotification.eventId = eventId;
			mNotification.Id = instanceID;
			// Ties the stored row to whoever is logged in at the moment the push is handled.
			mNotification.userId = pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
			mNotification.isRead = "0";

			DataBaseHandler.insertorupdateNotification(mNotification);
			generateNotification(this, msg, type, eventId, instanceID);

		}
		// Reached whether or not the message was blank, so each wakeful start from the receiver
		// gets its completion.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message,
			String type, String eventID, String instanceID) {
		int icon = R.mipmap.ic_launcher;
		// The current time in milliseconds cast to int keeps only the low 32 bits, so the value
		// can be negative. It serves as both the notification id and the PendingIntent request
		// code, so separate pushes get separate notifications. Two pushes in the same millisecond
		// share an id, and the later one replaces the earlier.
		int mNotificationId = (int) Calendar.getInstance().getTimeInMillis();
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The app name serves as the channel id, the channel's visible name and the builder's
		// channel id, so all three match.
		String appName = context.getString(R.string.app_name);

		// From Android 8 a notification shows only in a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel(appName, appName,
							NotificationManager.IMPORTANCE_HIGH));
		}
		NotificationCompat.Builder notification = new NotificationCompat.Builder(
				context, appName)
				.setSmallIcon(icon)
				.setContentTitle(appName)
				.setContentText(message)
				.setSound(alarmSound)
				.setTicker(message);

		notification.setAutoCancel(true);
		// Priority matters only below Android 8; from there the channel's IMPORTANCE_HIGH decides
		// how prominent the notification is.
		notification.setPriority(android.app.Notification.PRIORITY_MAX);

		// App in background: a tap opens SplashScreen. App in front on another screen:
		// EventListActivity. MainHome_Activity on top: MainHome_Activity again.
		if (isApplicationSentToBackground(context)) {
			Intent notificationIntent = new Intent(context, SplashScreen.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", type);
			bundle.putString("PUSHMSGEVENTID", eventID);
			bundle.putString("PUSHMSGINSTANCEID", instanceID);
			// The key is the current time as an int string, so it differs between calls; its value
			// repeats the instance id.
			bundle.putString(String.valueOf((int) Calendar.getInstance()
					.getTimeInMillis()), instanceID);
			notificationIntent.putExtras(bundle);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
			// request code. FLAG_IMMUTABLE is the mutability flag Android 12 requires of apps that
			// target it.
			PendingIntent intent = PendingIntent.getActivity(context, mNotificationId,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setContentIntent(intent);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(mNotificationId, notification.build());
		} else {
			if (!isApplicationMainActivity(context)) {

				Intent notificationIntent = new Intent(context,
						EventListActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("COMINGFROM", "PUSHMESSAGE");
				bundle.putString("PUSHMSGTYPE", type);
				bundle.putString("PUSHMSGEVENTID", eventID);
				bundle.putString("PUSHMSGINSTANCEID", instanceID);
				bundle.putString(String.valueOf((int) Calendar.getInstance()
						.getTimeInMillis()), instanceID);
				notificationIntent.putExtras(bundle);
				PendingIntent intent = PendingIntent.getActivity(context, mNotificationId,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				notification.setContentIntent(intent);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(mNotificationId, notification.build());
			} else {
				Intent notificationIntent = new Intent(context, MainHome_Activity.class);
				// Unlike the other branches this omits FLAG_ACTIVITY_SINGLE_TOP, so with a
				// standard launch mode the MainHome_Activity on top is finished and recreated on
				// tap.
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("COMINGFROM", "PUSHMESSAGE");
				bundle.putString("PUSHMSGTYPE", type);
				bundle.putString("PUSHMSGEVENTID", eventID);
				bundle.putString("PUSHMSGINSTANCEID", instanceID);
				bundle.putString(String.valueOf((int) Calendar.getInstance()
						.getTimeInMillis()), instanceID);
				notificationIntent.putExtras(bundle);
				PendingIntent intent = PendingIntent.getActivity(context, mNotificationId,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification.setContentIntent(intent);
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(mNotificationId, notification.build());
				// An explicit broadcast to MainHome_Activity's nested receiver class tells the
				// screen already on top that a notification arrived.
				Intent intentRcv = new Intent(context,
						MainHome_Activity.NotificationReceiver.class);
				context.sendBroadcast(intentRcv);

			}
		}
	}

	/**
	 * Method to check whether the application is in Background window
	 * 
	 * @param context
	 *            context
	 * @return boolean
	 */
	@SuppressWarnings("deprecation")
	public static boolean isApplicationSentToBackground(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		// True when the top task's top activity belongs to another package, or when this app's
		// process is not in the foreground (UtilClass checks that: newer Android returns only the
		// caller's own tasks).
		// An empty task list and a missing process entry count as foreground.
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			// Only package names are compared, so any of this app's activities on top counts as
			// foreground here.
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return UtilClass.isApplicationSentToBackground(context);

	}

	/**
	 * Returns true only when the top task's top activity class equals that activity's own package
	 * plus ".screens.MainHome_Activity", ignoring case; for package ws.e2m.inerativa that is
	 * ws.e2m.inerativa.screens.MainHome_Activity. An empty task list returns false, which sends
	 * the foreground case to EventListActivity.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isApplicationMainActivity(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getClassName().equalsIgnoreCase(
					topActivity.getPackageName() + ".screens.MainHome_Activity")) {
				return true;
			} else {
				return false;
			}
		}
		return false;

	}

}
