/*
 * Application class that installs MultiDex, enables Crashlytics through Fabric and sets up a
 * Google Analytics tracker kept in static fields. The static helpers send screen views and events
 * through that tracker, so they rely on onCreate having run first; until then mTracker is null.
 * Event names are prefixed with the current event's name when one is set.
 */
package ws.e2m.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import io.fabric.sdk.android.Fabric;

import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MyApplication extends Application {

  @Override public void onCreate() {
    super.onCreate();
    Crashlytics crashlyticsKit = new Crashlytics.Builder().disabled(false).build();
    Fabric.with(this, crashlyticsKit);
	initializeGa();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex is installed in attachBaseContext so secondary dex files are available before
    // onCreate runs.
    MultiDex.install(this);
  }
  	private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	private static final int GA_DISPATCH_PERIOD = 1;
	private static final boolean GA_IS_DRY_RUN = false;
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	private void initializeGa() {
		// Stores the analytics instance and tracker in static fields that the static send helpers
		// and getters read.
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		Log.e("GA" ,"initializing GA");
		// Set dispatch period.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

		// Set dryRun flag.
		mGa.setDryRun(GA_IS_DRY_RUN);

		// Set Logger verbosity.
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);

	}

	/**
	 * The activity argument is not used; this behaves exactly like the single-argument overload.
	 */
	public static void setScreenNameGa(MainHome_Activity activity,String screenName)
	{
		 // "&cd" is the screen name parameter; it stays set on the tracker, so later hits carry it
		 // until it is set again.
		 mTracker.set("&cd", ""+screenName);

	      // Send the screen view.
	      mTracker.send(MapBuilder.createAppView().build());
	}

	public static void setScreenNameGa(String screenName)
	{
		 mTracker.set("&cd", ""+screenName);

	      // Send the screen view.
	      mTracker.send(MapBuilder.createAppView().build());
	}

	public static void setGATracking(Activity fromActivity,String catagory,String action,String label,Long value)
	{
		 // Nothing is sent unless activity, category, action and label are all non-null; value may
		 // be null.
		 if(fromActivity!=null && catagory!=null && action!=null && label!=null)
	     {
			 	EasyTracker easyTracker=EasyTracker.getInstance(fromActivity);
				String evntName = UtilClass.CURRENT_EVENT_NAME_GA;
				 if(UtilClass.isNullOrBlank(evntName))
				 {
					 easyTracker.send(MapBuilder
			                 .createEvent(catagory,      // Event category (required)
			                		 ""+action,   // Event action (required)
			                             label,   // Event label
			                             value)            // Event value
			                 .build()
			                 );
				 }
				 else
				 {
					 // With a current event named "Expo" and action "Tap", the action sent is
					 // "Expo-Tap".
					 easyTracker.send(MapBuilder
			                 .createEvent(catagory,      // Event category (required)
			                		 ""+evntName+"-"+action,   // Event action (required)
			                             label,   // Event label
			                             value)            // Event value
			                 .build()
			                 );
				 }
	     }
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	public boolean isTablet(Context context)
	{
		// Always returns false, whatever context is passed.
		return false;
	}
}
