/*
 * Shows an event's splash image for the number of seconds given in the launching intent, then
 * opens the home screen. onCreate reads "TimeSpan", "URL" and "FolderName", converts the time to
 * milliseconds and builds the local file name from the URL. It decodes the image from the splash
 * directory that UtilClass resolves for the folder and the stored current event id. It sets an
 * analytics screen name and, when a user and event are known and the device is online, sends user
 * action "17". A Handler posts the move to the home screen, onDestroy recycles the decoded bitmap,
 * and back returns to the event list with the current event cleared.
 */
package ws.e2m.main.screens;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class EventSplashScreenActivity extends Activity {
    DataBaseHandler dbHandler;
    /**
     * SPLASH_DISPLAY_LENGHT holds the splash duration in milliseconds, set in onCreate from the
     * "TimeSpan" extra.
     */
    int SPLASH_DISPLAY_LENGHT = 0;
    ImageView iv_splash;
    public AppPreferences pref;
    Bitmap bmp = null;
    UtilClass util;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the bundled splash drawable replaces the event image as
        // background.
        iv_splash.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.splash));
    }

    @Override
    protected void onDestroy() {
        // The decoded bitmap's pixel memory is released when the screen is destroyed. The
        // isRecycled check avoids recycling it twice, and this runs before super.onDestroy().
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.event_welcome_splash);

        util = UtilClass.getInstance();
        Bundle getBundle = this.getIntent().getExtras();
        String timspan = getBundle.getString("TimeSpan");
        String url = getBundle.getString("URL");
        String folderName = getBundle.getString("FolderName");

        // "TimeSpan" is in whole seconds, so "3" becomes 3000 ms. A missing or non-numeric value
        // makes parseInt throw NumberFormatException.
        SPLASH_DISPLAY_LENGHT = Integer.parseInt(timspan) * 1000;

        iv_splash = (ImageView) findViewById(R.id.iv_splash);

        // The whole URL must still contain a dot here. The guard below only covers a last segment
        // without one, in which case the full segment is kept as the name.
        String extension = url.substring(url.lastIndexOf('.'));
        String fullfileName = url.substring(url.lastIndexOf('/') + 1,
                url.length());
        String fName = fullfileName;

        if (fullfileName.lastIndexOf('.') > -1) {
            fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
        }
        // For example, ".../media/splash.jpg" gives extension ".jpg", fName "splash" and fileName
        // "splash.jpg".
        String fileName = fName + extension;

        pref = new AppPreferences(this.getApplicationContext());

        String eventID = pref
                .LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT
                        .name());

        String splashDirPath = UtilClass.getInstance().getMckSplashDirpath("")
                + eventID
                + "/";
        String assetPath = util
                .setMckSplashDirpath("", folderName, eventID) + "/" + fileName;

        System.out.println("assest: " + assetPath);

        // When the file is missing or cannot be decoded, bmp is null, the background stays as in
        // the layout, and onDestroy skips recycling.
        bmp = BitmapFactory.decodeFile(assetPath);

        Resources res = getResources();

        BitmapDrawable bgDrawable = new BitmapDrawable(res, bmp);
        if (bmp != null) {
            iv_splash.setBackground(bgDrawable);
        }

        // System.gc() only asks the runtime to collect after the large decode; it does not force a
        // collection.
        System.gc();

        // The screen name is "<eventName>:Splash" when there is an event with a non-blank name,
        // otherwise "Event Splash".
        if (util.currentevents != null && !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
        	MyApplication.setScreenNameGa(util.currentevents.eventName + ":Splash");
        } else {
        	MyApplication.setScreenNameGa("Event Splash");
        }

    	// Action "17" is sent only when a user id and a current event both exist. The offline
    	// toast appears only in that same case; with no user or event nothing is shown.
    	if (util.user != null && util.user.userID != null) {
			if(util.currentevents != null){
	    		if(UtilClass.isNetworkAvailable(EventSplashScreenActivity.this)){
	    			new RegisterUserActionTask(EventSplashScreenActivity.this, "", new CompleteTask() {
	    				@Override
	    				public void completeTask(Object obj) {
	
	    				}
	
	    			}).execute(util.currentevents.eventID,
		    			"17",
		    			util.user.userID,
		    			util.currentevents.eventID);
	    		}
	            else{
	            	Toast.makeText(EventSplashScreenActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
	            }
			}
		}

        // Open the home screen once the splash time is over
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // After the delay the home screen starts and this screen finishes. With a TimeSpan
                // of "0" the delay is 0 ms, so the move is posted to run almost at once.
                Intent myIntent = new Intent(EventSplashScreenActivity.this,
                        MainHome_Activity.class);
                startActivity(myIntent);
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    /**
     * Opens the disclaimer screen if the current event has a disclaimer and its
     * frequency allows showing it, otherwise opens the home screen.
     */
    private void navigateToApp() {
        Intent disclaimerintent;
        DataBaseHandler databaseHandler = DataBaseHandler.getInstance(this);
        databaseHandler.open();
        // The database stays open only around this query, and only the first disclaimer record is
        // used.
        ArrayList<Disclaimer> disclaimerinfocoll = databaseHandler.getAllDisclaimerInfo(UtilClass.getInstance().currentevents.eventID,"true");
        databaseHandler.close();
        if (disclaimerinfocoll != null && !disclaimerinfocoll.isEmpty()) {
            Disclaimer mDisclaimer = disclaimerinfocoll.get(0);

            // With frequency "1" the "<eventID>disclaimer" flag is set on the first visit, and the
            // disclaimer opens; while the flag is non-blank, later visits go home.
            if (mDisclaimer != null && mDisclaimer.frequency.equalsIgnoreCase("1")) {
                String isdisclaimershown = pref.LoadPreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer");
                if (isdisclaimershown != null && isdisclaimershown.trim().length() > 0) {
                    disclaimerintent = new Intent(this, MainHome_Activity.class);
                } else {
                    pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer", "true");
                    disclaimerintent = new Intent(this, DisclaimerActivity.class);
                    disclaimerintent.putExtra("AcceptanceLabel", mDisclaimer.acceptenceLabel);
                    disclaimerintent.putExtra("DisclaimerText", mDisclaimer.disclaimerText);
                }
            } else {

            	// Any other frequency clears the flag and opens the disclaimer each time.
            	pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer", "");
            	disclaimerintent = new Intent(this, DisclaimerActivity.class);
                disclaimerintent.putExtra("AcceptanceLabel", mDisclaimer.acceptenceLabel);
                disclaimerintent.putExtra("DisclaimerText", mDisclaimer.disclaimerText);
                
            }

        } else {
            disclaimerintent = new Intent(this, MainHome_Activity.class);
        }

        startActivity(disclaimerintent);
        finish();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On back key-up the current event is cleared and the event list replaces this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pref.SavePreferences(
                    AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
            Intent myIntent = new Intent(this, EventListActivity.class);
            startActivity(myIntent);
            finish();
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
