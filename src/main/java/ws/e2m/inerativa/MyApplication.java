package ws.e2m.inerativa;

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

import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Application entry point. It enables crash reporting, then sets up the static Google Analytics
 * tracker used by the static helpers below.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .disabled(false)
                .build();

        // Set up Crashlytics
        Fabric.with(this, crashlyticsKit);

        // Must run before any setScreenNameGa call, because mTracker stays null until then.
        initializeGa();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so secondary dex files are loaded before
        // other app classes are used.
        MultiDex.install(this);
    }

    private static final String GA_PROPERTY_ID = "UA-00000000-0";

    // Analytics swiches
    private static final boolean GA_IS_DRY_RUN = false;

    // The dispatch period in seconds
    private static final int GA_DISPATCH_PERIOD = 1;
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;

    private static GoogleAnalytics mGa;
    private static Tracker mTracker;

    /*
     * Method to handle basic Google Analytics initialization.
     */
    private void initializeGa() {

        mGa = GoogleAnalytics.getInstance(this);
        mTracker = mGa.getTracker(GA_PROPERTY_ID);

        Log.e("GA", "initializing GA");

		  /*
           * set the dispatch period (how often hits are sent off device)
		   */
        GAServiceManager.getInstance().setLocalDispatchPeriod(
                GA_DISPATCH_PERIOD);
        // Dry run is off, so hits are really sent.
        mGa.setDryRun(GA_IS_DRY_RUN);

        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
    }

    /**
     * Convenience method for setting the screen name for Google analytics.
     *
     * @param screenName The name of the screen to associate with tracking hits.
     */
    public static void setScreenNameGa(MainHome_Activity eventList,
                                       String screenName) {
        // The first argument is ignored, and a null screenName is sent as the text "null".
        mTracker.set("&cd", "" + screenName);
        mTracker.send(MapBuilder.createAppView().build());
    }

    public static void setScreenNameGa(String screenName) {

        mTracker.set("&cd", "" + screenName);
        mTracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Convenience method for sending Event screen names for Google Analytics.
     *
     * @param category - String used to categorize event
     * @param action   - Action Performed.
     * @param label    - User action
     * @param value    - Long Value
     */
    public static void setGATracking(Activity fromActivity, String category,
                                     String action, String label, Long value) {
        // Sends nothing when the activity, category, action or label is null; value may be null.
        // This goes through EasyTracker, not mTracker. With a current event name, the action gets
        // a prefix: event "E1" and action "open" give "E1-open".
        if ((fromActivity != null) && (category != null) && (action != null)
                && (label != null)) {
            EasyTracker tracker = EasyTracker.getInstance(fromActivity);
            String eventName = UtilClass.CURRENT_EVENT_NAME_GA;
            if (UtilClass.isNullOrBlank(eventName))
                tracker.send(MapBuilder
                        .createEvent(category, "" + action, label, value)
                        .build());
            else
                tracker.send(MapBuilder
                        .createEvent(category, eventName + "-" + action, label, value)
                        .build());
        }
    }

    /**
     * Tablet detection is disabled; always returns false.
     *
     * @param context
     * @return
     */
    public boolean isTablet(Context context) {
        return false;
    }

    public static Tracker getGaTracker() {
        return mTracker;
    }

    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }
}
