/*
 * Shows an event's welcome image full-screen and opens the home screen when the image is tapped.
 * onCreate reads "URL" and "FolderName" from the launching intent and turns the URL's last path
 * segment into a local file name. It reads the current event id from AppPreferences and decodes
 * the image from the splash directory that UtilClass resolves for that folder and event. It also
 * records an analytics screen name and, when online, sends user action "18" through
 * RegisterUserActionTask. Back clears the stored current event and returns to the event list.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class EventWelcomeScreenActivity extends Activity {
    int SPLASH_DISPLAY_LENGHT = 0;
    ImageView iv_splash;
    public AppPreferences pref;
    Bitmap bmp = null;
    DisplayImageOptions options;
    UtilClass util;

    private DataBaseHandler databaseHandler;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change resets the background to the bundled splash drawable, which
        // replaces any event image decoded in onCreate.
        iv_splash.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.splash));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.event_welcome_splash);

        databaseHandler = DataBaseHandler.getInstance(this);
        util = UtilClass.getInstance();

        // The launching intent must carry extras with a "URL" entry, because url is dereferenced
        // below without a null check.
        Bundle getBundle = this.getIntent().getExtras();
        String url = getBundle.getString("URL");
        String folderName = getBundle.getString("FolderName");

        iv_splash = (ImageView) findViewById(R.id.iv_splash);

        // The URL must contain a dot, or substring(-1) throws. For example, ".../img/welcome.png"
        // gives extension ".png", fullfileName "welcome.png", fName "welcome" and fileName
        // "welcome.png".
        String extension = url.substring(url.lastIndexOf('.'));
        String fullfileName = url.substring(url.lastIndexOf('/') + 1,
                url.length());
        String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
        String fileName = fName + extension;

        pref = new AppPreferences(this.getApplicationContext());

        // The event id comes from the same preference key that the back handler clears.
        String eventID = pref
                .LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT
                        .name());

        String splashDirPath = UtilClass.getInstance().getMckSplashDirpath("")
                + eventID
                + "/";
        // The image path is the directory string UtilClass returns for this folder and event,
        // followed by "/" and the file name.
        String assetPath = util
                .setMckSplashDirpath("", folderName, eventID) + "/" + fileName;

        System.out.println("assest: " + assetPath);

        // decodeFile returns null when the file is missing or cannot be decoded; in that case the
        // guard below keeps the layout's own background.
        bmp = BitmapFactory.decodeFile(assetPath);

        Resources res = getResources();

        BitmapDrawable bgDrawable = new BitmapDrawable(res, bmp);
        if (bmp != null) {
            iv_splash.setBackground(bgDrawable);
        }

        // This requires util.currentevents to be set. The screen name becomes
        // "<eventName>:Welcome", or the generic "Event Welcome" when the name is blank.
        if (!UtilClass.isNullOrBlank(util.currentevents.eventName)) {
        	MyApplication.setScreenNameGa(util.currentevents.eventName + ":Welcome");
        } else {
        	MyApplication.setScreenNameGa("Event Welcome");
        }
        
        // The arguments are event id, action code "18", user id and event id again, so util.user
        // must be set. The callback is empty, so the task's result is ignored.
        if(UtilClass.isNetworkAvailable(EventWelcomeScreenActivity.this)){
    		new RegisterUserActionTask(EventWelcomeScreenActivity.this, "", new CompleteTask() {
    				@Override
    				public void completeTask(Object obj) {
    				}
            }).execute(util.currentevents.eventID,
                    "18",
                    util.user.userID,
                    util.currentevents.eventID);
        }
        else{
        	Toast.makeText(EventWelcomeScreenActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
        }

        // Tapping the welcome image opens the home screen
        iv_splash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() removes the welcome screen from the back stack, so back from home does
                // not return here.
                Intent myIntent = new Intent(EventWelcomeScreenActivity.this,
                        MainHome_Activity.class);
                startActivity(myIntent);
                finish();
            }
        });
    }

    /**
     * Opens the disclaimer screen if the current event has a disclaimer and its
     * frequency allows showing it, otherwise opens the home screen.
     */
    private void navigateToApp() {
        Intent disclaimerintent;
        DataBaseHandler databaseHandler = DataBaseHandler.getInstance(this);
        // The database is opened only for this one query and closed before any navigation.
        databaseHandler.open();
        ArrayList<Disclaimer> disclaimerinfocoll = databaseHandler
                .getAllDisclaimerInfo(UtilClass.getInstance().currentevents.eventID, "true");
        databaseHandler.close();
        if (disclaimerinfocoll != null && !disclaimerinfocoll.isEmpty()) {
            // Only the first disclaimer record is used, even if the query returns several.
            Disclaimer mDisclaimer = disclaimerinfocoll.get(0);

            // Frequency "1" means show once per event. The key "<eventID>disclaimer" is empty on
            // the first visit, so it is set to "true" and the disclaimer opens; later visits go
            // straight home.
            if (mDisclaimer != null
                    && mDisclaimer.frequency.equalsIgnoreCase("1")) {
                String isdisclaimershown = pref
                        .LoadPreferences(UtilClass.getInstance().currentevents.eventID
                                + "disclaimer");
                if (isdisclaimershown != null
                        && isdisclaimershown.trim().length() > 0) {
                    disclaimerintent = new Intent(this, MainHome_Activity.class);
                } else {
                    pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer",
                            "true");
                    disclaimerintent = new Intent(this,
                            DisclaimerActivity.class);
                    disclaimerintent.putExtra("AcceptanceLabel",
                            mDisclaimer.acceptenceLabel);
                    disclaimerintent.putExtra("DisclaimerText",
                            mDisclaimer.disclaimerText);
                }
            } else {
                // Any other frequency blanks the flag and always opens the disclaimer, passing its
                // label and text as extras.
                pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer",
                        "");
                disclaimerintent = new Intent(this,
                        DisclaimerActivity.class);
                disclaimerintent.putExtra("AcceptanceLabel",
                        mDisclaimer.acceptenceLabel);
                disclaimerintent.putExtra("DisclaimerText",
                        mDisclaimer.disclaimerText);
            }

        } else {
            disclaimerintent = new Intent(this, MainHome_Activity.class);
        }

        startActivity(disclaimerintent);
        finish();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up: it clears the current event so that no event stays selected,
        // then replaces this screen with the event list.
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
