/*
 * Shows an event's splash image, read from a local file whose name comes from the URL extra, for
 * the number of seconds in the TimeSpan extra, then opens the home screen and finishes. On
 * creation it also reports a screen name to analytics. When a user and an event are known and the
 * device is online, it registers a user action as well. The delayed jump is kept as a runnable so
 * the back key can cancel it, clear the stored current event and return to the event list instead.
 */
package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class EventSplashScreenActivity extends Activity {
	/**
	 * Splash delay in milliseconds, set once from the TimeSpan extra.
	 */
	int SPLASH_DISPLAY_LENGHT = 0;
	ImageView iv_splash;
	public AppPreferences pref;
	UtilClass util;
	/**
	 * Decoded splash bitmap, kept so onDestroy can recycle it; null when the file could not be
	 * decoded.
	 */
	Bitmap bmp = null;
	DataBaseHandler dbHandler;
	private final Handler splashHandler = new Handler();
	private Runnable splashRunnable;

	/**
	 * After a configuration change the background is replaced with the bundled splash drawable, so
	 * the decoded event image is no longer shown.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		iv_splash.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.splash));
	}

	@Override
	protected void onDestroy() {
		// Recycles only a bitmap that exists and is not already recycled, freeing its pixel memory
		// before the activity is destroyed.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.event_welcome_splash);
		util = UtilClass.getInstance();
		// The launching intent must carry the TimeSpan, URL and FolderName extras; each is read
		// without a null check.
		Bundle getBundle = this.getIntent().getExtras();
		String timspan = getBundle.getString("TimeSpan");
		String url = getBundle.getString("URL");
		String folderName = getBundle.getString("FolderName");
		// TimeSpan is in whole seconds, so "3" gives a 3000 ms delay; Integer.parseInt throws on a
		// null or non-numeric value.
		SPLASH_DISPLAY_LENGHT = (Integer.parseInt(timspan)) * 1000; // Converting
																		// into
																		// milliseconds
		iv_splash = (ImageView) findViewById(R.id.iv_splash);

		// For a URL ending in "/media/splash.png", the extension is ".png", the last path segment
		// is "splash.png", the base name is "splash", and the rebuilt file name is "splash.png"
		// again.
		String extension = url.substring(url.lastIndexOf('.'));

		String fullfileName = url
				.substring(url.lastIndexOf('/') + 1, url.length());
		String fName = fullfileName;
		if (fullfileName.lastIndexOf('.') > -1) {
			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		}
		
		String fileName = fName + extension;

		pref = new AppPreferences(getApplicationContext());
		String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		String dat_path = 
				UtilClass.getInstance().getMckSplashDirpath("")+ eventID+
				"/";
		
        // The image is read from the directory returned for this folder name and event ID, with
        // the file name appended.
        String assetPath = util.setMckSplashDirpath("", folderName, eventID)+"/" + fileName;
		
		System.out.println("assest: " + assetPath);
		// decodeFile returns null for a missing or undecodable file; in that case the layout's own
		// background stays.
		bmp = BitmapFactory.decodeFile(assetPath);
		
		 Resources res = getResources();
         BitmapDrawable bgDrawable = new BitmapDrawable(res, bmp);
         if (bmp != null) {
             iv_splash.setBackground(bgDrawable);
         }
	
		System.gc();

		// The GA screen name is the event name plus ":Splash" when a named event is current,
		// otherwise a fixed label.
		if (util.currentevents != null
				&& !UtilClass
						.isNullOrBlank(util.currentevents.eventName)) {
			MyApplication
					.setScreenNameGa(util.currentevents.eventName
							+ ":Splash"); // Screen Name for GA
			
		} else {
			MyApplication.setScreenNameGa("Event Splash"); // Screen Name for GA
		}

		// IO Call
		if (util.user != null && util.user.userID != null
				&& util.currentevents != null) {

			if (UtilClass.isNetworkAvailable(this)) {
				new RegisterUserActionTask(EventSplashScreenActivity.this, "",
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								// response is not used
							}
						}).execute(new String[] {
						util.currentevents.eventID,
						"17",
						util.user.userID, util.currentevents.eventID });

			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT)
						.show();

			}

		}

		// Kept in a field so onKeyUp can remove this same runnable before it fires.
		splashRunnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(EventSplashScreenActivity.this,
						MainHome_Activity.class);
				startActivity(intent);
				finish();
			}

		};
		splashHandler.postDelayed(splashRunnable, SPLASH_DISPLAY_LENGHT);
	}

	/**
	 * Chooses between the disclaimer and home. With frequency "1" the disclaimer opens only while
	 * the preference eventID+"disclaimer" is blank, and that preference is then set to "true". Any
	 * other frequency clears the preference and always opens the disclaimer. With no disclaimer
	 * rows it goes straight home.
	 */
	private void navigateToApp() {
		DataBaseHandler databaseHandler;
		Intent disclaimerintent;
		databaseHandler = DataBaseHandler.getInstance(this);
		databaseHandler.open();
		ArrayList<Disclaimer> disclaimerinfocoll = databaseHandler
				.getAllDisclaimerInfo(
						UtilClass.getInstance().currentevents.eventID, "true");
		databaseHandler.close();

		if (disclaimerinfocoll != null && !disclaimerinfocoll.isEmpty()) {
			Disclaimer mDisclaimer = disclaimerinfocoll.get(0);
			if (mDisclaimer != null
					&& mDisclaimer.frequency.equalsIgnoreCase("1")) {

				// show the disclaimer only once per event
				String isdisclaimershown = pref
						.LoadPreferences(UtilClass.getInstance().currentevents.eventID
								+ "disclaimer");
				if (isdisclaimershown != null
						&& isdisclaimershown.trim().length() > 0) {
					disclaimerintent = new Intent(EventSplashScreenActivity.this,
							MainHome_Activity.class);
				} else {
					pref.SavePreferences(
							UtilClass.getInstance().currentevents.eventID
									+ "disclaimer", "true");
					disclaimerintent = new Intent(EventSplashScreenActivity.this,
							DisclaimerActivity.class);
					disclaimerintent.putExtra("AcceptanceLabel",
							mDisclaimer.acceptenceLabel);
					disclaimerintent.putExtra("DisclaimerText",
							mDisclaimer.disclaimerText);
				}

			} else {
				pref.SavePreferences(
						UtilClass.getInstance().currentevents.eventID
								+ "disclaimer", "");
				disclaimerintent = new Intent(EventSplashScreenActivity.this,
						DisclaimerActivity.class);
				disclaimerintent.putExtra("AcceptanceLabel",
						mDisclaimer.acceptenceLabel);
				disclaimerintent.putExtra("DisclaimerText",
						mDisclaimer.disclaimerText);
			}
		} else {
			disclaimerintent = new Intent(EventSplashScreenActivity.this,
					MainHome_Activity.class);
		}
		startActivity(disclaimerintent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back first removes the pending jump to home so it cannot fire later. It then clears the
		// current event, opens the event list, and returns false after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			splashHandler.removeCallbacks(splashRunnable);
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
			Intent intent = new Intent(this, EventListActivity.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
}
