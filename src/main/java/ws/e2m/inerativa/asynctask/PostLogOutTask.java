/*
 * Logs the user out on the server and, when the reply status is "1", clears local session state.
 * That cleanup sends tracking events and closes the Facebook, Twitter and Yammer sessions that the
 * current event enables; for MainHome_Activity it also disconnects beacons and stops the update
 * service. The constructor takes the activity and its AppPreferences from the two supported host
 * types. doInBackground encrypts the request fields and the token header with a fresh random key,
 * calls the LogOut endpoint, parses the reply and runs the cleanup on the worker thread.
 * onPostExecute dismisses the dialog and then calls the callback or toasts the error.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.social.YammerPreference;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class PostLogOutTask extends
        AsyncTask<String, String, ParseLogOut> {
    /**
     * context to access resources.
     */
    Context context;
    /**
     * Null unless the context is a MainHome_Activity or EventListActivity. logoutFB and
     * logoutTwitter write through it, so they need one of those hosts.
     */
    AppPreferences pref;
    Activity activity;
    /**
     * Holds the parsed reply. It is set as soon as a non-blank reply arrives, so it is still
     * returned if the cleanup that follows throws.
     */
    ParseLogOut parser;
    /**
     * Calling activity to update ui
     */
    CompleteTask processTask;

    ProgressDialog progDialog;
    /**
     * store exception message
     */
    String exceptionMsg = null;
    /**
     * The access to access token key
     */
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    String userID;

    public PostLogOutTask(Context context, String accessToken, String userID,
                          CompleteTask processTask) {
        this.context = context;
        this.userID = userID;

        // Only these two activity types are recognized; any other context leaves activity and pref
        // null.
        if (context instanceof MainHome_Activity) {
            this.activity = (MainHome_Activity) context;
            pref = ((MainHome_Activity) context).pref;
        } else if (context instanceof EventListActivity) {
            this.activity = (EventListActivity) context;
            pref = ((EventListActivity) context).pref;
        }

        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken))
            postLoginAccessToken = accessToken;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (progDialog != null && progDialog.isShowing()) ;
    }

    @Override
    protected void onPostExecute(ParseLogOut parser) {
        // Casts context to Activity, so the task must be created with an activity. If that
        // activity is destroyed, nothing is dismissed or shown.
        if (context != null && !((Activity) context).isDestroyed()) {
            if (progDialog != null && progDialog.isShowing())
                progDialog.dismiss();

            if (parser != null) {
                if (processTask != null)
                    processTask.completeTask(parser);
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected ParseLogOut doInBackground(String... params) {
        // A new 16-character key is made on each run, and the user ID, device ID and token header
        // are all encrypted with it.
        String encKey = EncryptionDecryption.RandomString(16);

        try {
            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("userID", EncryptionDecryption.encryptString(userID, encKey));
                // The device registration ID is encrypted and then lowercased, and the server
                // receives the lowercased form.
                String regId = UtilClass.getRegistrationId(context);

                jobj.put("udid", EncryptionDecryption.encryptString(regId, encKey).toLowerCase());
                System.out.println("udid:" + EncryptionDecryption.encryptString(regId, encKey).toLowerCase());
                // Unlike the other fields, requestID is this run's key itself, encrypted with the
                // literal "default" as the key.
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey,"default"));

                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The access token is sent only in the AccessToken header, encrypted with the same
            // per-run key as the body.
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("AccessToken",
                    EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
            httpManager.setCustomHeader(headerMap);
            try {
                String responseInputStream = httpManager.sendHttpRequest(
                        "/E2MService.svc/LogOut",
                        1);

                if (!UtilClass.isNullOrBlank(responseInputStream)) {
                    parser = new ParseLogOut();

                    parser.doParseLogout(responseInputStream);
                    // Status "1" is the only value that triggers local cleanup. Any other status
                    // still reaches the callback but leaves local sessions as they are.
                    if (parser.StatusCode.equalsIgnoreCase("1")) {
                        //Send User Log Out GoogleAnalytics Tracking Code To Server
                        if (context instanceof MainHome_Activity) {

                            // Two tracking events go through MyApplication.setGATracking, one
                            // labelled with the full name and one with the user ID. A Flurry event
                            // is also logged, named by joining the event name, "User Logout " and
                            // the user ID, so "Expo" and "42" give "ExpoUser Logout 42".
                            MyApplication.setGATracking((MainHome_Activity) context,
                                    "User Logout",
                                    ((MainHome_Activity) context).util.user.firstName + " "
                                            + ((MainHome_Activity) context).util.user.lastName, "Log Out", null);
                            FlurryAgent.logEvent(((MainHome_Activity) context).util.currentevents.eventName
                                    + "User Logout "
                                    + ((MainHome_Activity) context).util.user.userID);

                            MyApplication.setGATracking((MainHome_Activity) context,
                                    "User Logout",
                                    ((MainHome_Activity) context).util.user.userID,
                                    "MyProfile_Fragment", null);
                            // Only the MainHome_Activity branch disconnects beacons (when the
                            // device has Bluetooth) and stops the update service, and these calls
                            // run on the worker thread.
                            if (((MainHome_Activity) context).beaconManager.hasBluetooth())
                                ((MainHome_Activity) context).beaconManager.disconnect();
                            ((MainHome_Activity) context).shutDownUpdateService();
                            // Each social logout runs only when the current event's flag equals
                            // "true", ignoring case.
                            if (((MainHome_Activity) context).util.currentevents.IsFacebookShareEnable.equalsIgnoreCase("true")) {
                                logoutFB();
                            }
                            if (((MainHome_Activity) context).util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")) {
                                logoutTwitter();
                            }
                            if (((MainHome_Activity) context).util.currentevents.IsYammerShareEnable.equalsIgnoreCase("true")) {
                                logoutYammer();

                            }
                        } else if (context instanceof EventListActivity) {

                            MyApplication.setGATracking((EventListActivity) context,
                                    "User Logout",
                                    ((EventListActivity) context).util.user.firstName + " "
                                            + ((EventListActivity) context).util.user.lastName, "Log Out", null);
                            FlurryAgent.logEvent(((EventListActivity) context).util.currentevents.eventName
                                    + "User Logout " + ((EventListActivity) context).util.user.userID);

                            MyApplication.setGATracking((EventListActivity) context,
                                    "User Logout",
                                    ((EventListActivity) context).util.user.userID, "MyProfile_Fragment", null);
                            if (((EventListActivity) context).util.currentevents.IsFacebookShareEnable.equalsIgnoreCase("true")) {
                                logoutFB();
                            }
                            if (((EventListActivity) context).util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")) {
                                logoutTwitter();
                            }
                            if (((EventListActivity) context).util.currentevents.IsYammerShareEnable.equalsIgnoreCase("true")) {
                                logoutYammer();

                            }
                        }
                    }
                }

            } catch (CS_Exception ex) {
                exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }
        } catch (Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }


    /**
     * Logout Event Facebook user from Event.
     */
    public void logoutFB() {
        // If no active session exists, one is opened from the cache without showing login UI, so
        // its token can still be cleared. The active session is then reset and the stored token
        // and expiry are blanked.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        } else {
            session = Session.openActiveSession((Activity) context, false, null);
            if (session != null)
                session.closeAndClearTokenInformation();
        }
        Session.setActiveSession(null);
        pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name(), "");
        pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_EXPIRES.name(), "");
    }

    /**
     * Logout Twitter user from Event.
     */
    public void logoutTwitter() {
        // The cookie sync manager instance is created before the WebView session cookies are
        // removed.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        // A twitter4j client is built with the consumer key and secret from resources, then its
        // access token is set to null and it is shut down. With any other context type, the
        // builder gets no keys.
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        if (context instanceof MainHome_Activity) {
            configurationBuilder.setOAuthConsumerKey(((MainHome_Activity) context).getResources().getString(R.string.twitter_consumer_key));
            configurationBuilder.setOAuthConsumerSecret(((MainHome_Activity) context).getResources().getString(R.string.twitter_consumer_secret));
        } else if (context instanceof EventListActivity) {
            configurationBuilder.setOAuthConsumerKey(((EventListActivity) context).getResources().getString(R.string.twitter_consumer_key));
            configurationBuilder.setOAuthConsumerSecret(((EventListActivity) context).getResources().getString(R.string.twitter_consumer_secret));
        }
        Configuration configuration = configurationBuilder.build();
        TwitterFactory twitterFactory = new TwitterFactory(configuration);
        Twitter twitter = twitterFactory.getInstance();
        twitter.setOAuthAccessToken(null);
        twitter.shutdown();
        // Clear Twitter Preferences data
        pref.removePreferences("oauth_token");
        pref.removePreferences("oauth_token_secret");
        pref.SavePreferences("is_twitter_loggedin", "false");
        pref.removePreferences("twitter_user_name");
    }

    /**
     * Logout Yammer user from Event.
     */
    public void logoutYammer() {
        // Clears the Yammer login by caching an empty token in place of the stored one.
        YammerPreference.CachingToken(context, "");
    }
}
