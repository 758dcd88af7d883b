/*
 * Logs the user out of the service and, when the server reports status "1", records analytics,
 * stops beacon and update services, and signs out of Facebook, Twitter and Yammer as the current
 * event enables them. The context must be a MainHome_Activity or an EventListActivity: the
 * constructor takes the activity and its preferences from one of those, and doInBackground
 * branches on the same two types for every side effect. The parsed ParseLogOut is kept in a field
 * and returned, so onPostExecute passes it to the callback whatever status it carries, and an
 * error is toasted only when it is null. The social logout helpers run on the background thread
 * and write through the shared preferences in pref.
 */
package ws.e2m.main.asynctask;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.social.YammerPreference;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PostLogOutTask extends AsyncTask<String, String, ParseLogOut> {

	ProgressDialog progDialog;

	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

	Context context;
	CompleteTask processTask;
	String userID;
	ParseLogOut parser;
	AppPreferences pref;
	Activity activity;

	public PostLogOutTask(Context context, String accessToken, String userID,
			CompleteTask processTask) {
		this.context = context;
		this.userID = userID;
		// For any other Context type, activity and pref stay null; the social logout helpers need
		// pref, and doInBackground calls them only inside the two matching branches.
		if (context instanceof MainHome_Activity) {
			activity = (MainHome_Activity) context;
			this.pref = ((MainHome_Activity) context).pref;
		} else if (context instanceof EventListActivity) {
			activity = (EventListActivity) context;
			this.pref = ((EventListActivity) context).pref;
		}
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			this.postLoginAccessToken = accessToken;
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
		if (progDialog != null && progDialog.isShowing()) {
		}
	}

	@Override
	protected void onPostExecute(ParseLogOut parser) {

		// The cast assumes the context is an Activity; once it is destroyed, the dialog and the
		// callback are both skipped.
		if (context != null && !((Activity) context).isDestroyed()) {

			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();

			// A non-null parser reaches the callback even when StatusCode is not "1", or when an
			// exception came after parsing; the exception toast appears only when nothing was
			// parsed.
			if (parser != null) {
				if (processTask != null)
					processTask.completeTask(parser);
			} else {
				if (!UtilClass.isNullOrBlank(exceptionMsg))
					Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG)
							.show();
			}
		}
	}

	@Override
	protected ParseLogOut doInBackground(String... params) {
		// A fresh random key encrypts the userID, udid and AccessToken header of this request; the
		// key itself is sent as requestID, encrypted with the fixed string "default" as key.
		String encKey = EncryptionDecryption.RandomString(16);

		try {
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				jobj.put("userID",
						EncryptionDecryption.encryptString(userID, encKey));
				String regId = UtilClass.getRegistrationId(context);
				// The registration ID is lowercased after encryption, not before.
				jobj.put("udid", EncryptionDecryption.encryptString(regId, encKey).toLowerCase());
				System.out.println("udid:"+EncryptionDecryption.encryptString(regId, encKey).toLowerCase());
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put(
					"AccessToken",
					EncryptionDecryption.encryptString(postLoginAccessToken,
							encKey));
			httpManager.setCustomHeader(headerMap);
			try {

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/LogOut", 1);
				// A blank response leaves parser null, which onPostExecute treats like a failure.
				if (!UtilClass.isNullOrBlank(responseInputStream)) {

					parser = new ParseLogOut();
					parser.doParseLogout(responseInputStream);

					// This status gates all local cleanup; any other status returns the parser
					// without analytics, service shutdown or social logout.
					if (parser.StatusCode.equalsIgnoreCase("1")) {

						// GA-analytics log out
						if (context instanceof MainHome_Activity) {

							// Two analytics hits are sent. The first uses the user's full name and
							// the action "Log Out", and the second uses the user ID tagged
							// "MyProfile_Fragment". Between them a Flurry event joins the event
							// name, "User Logout " and the user ID, e.g. event "Expo" and user 42
							// give "ExpoUser Logout 42".
							MyApplication
									.setGATracking(
											(MainHome_Activity) context,
											"User Logout",
											((MainHome_Activity) context).util.user.firstName
													+ " "
													+ ((MainHome_Activity) context).util.user.lastName,
											"Log Out", null);

							FlurryAgent.logEvent(((MainHome_Activity) context).util.currentevents.eventName
									+ "User Logout "
									+ ((MainHome_Activity) context).util.user.userID);

							MyApplication
									.setGATracking(
											(MainHome_Activity) context,
											"User Logout",
											((MainHome_Activity) context).util.user.userID,
											"MyProfile_Fragment", null);

							// The beacon disconnect is skipped on devices without Bluetooth.
							if (((MainHome_Activity) context).beaconManager
									.hasBluetooth()) {
								((MainHome_Activity) context).beaconManager
										.disconnect();
							}
						} else if (context instanceof EventListActivity) {

							MyApplication
									.setGATracking(
											(EventListActivity) context,
											"User Logout",
											((EventListActivity) context).util.user.firstName
													+ " "
													+ ((EventListActivity) context).util.user.lastName,
											"Log Out", null);

							FlurryAgent

							.logEvent(((EventListActivity) context).util.currentevents.eventName
									+ "User Logout "
									+ ((EventListActivity) context).util.user.userID);

							MyApplication
									.setGATracking(
											(EventListActivity) context,
											"User Logout",
											((EventListActivity) context).util.user.userID,
											"MyProfile_Fragment", null);
						}

						// Shut down update service on logout
						if (context instanceof MainHome_Activity) {
							((MainHome_Activity) context)
									.shutDownUpdateService();
						}

						// Each social logout runs only when the current event's matching flag
						// equals "true", ignoring case. An EventListActivity context takes the
						// same steps, minus the beacon disconnect and the update-service shutdown.
						if (context instanceof MainHome_Activity) {

							if (((MainHome_Activity) context).util.currentevents.IsFacebookShareEnable
									.equalsIgnoreCase("true")) {
								logoutFB();
							}
							if (((MainHome_Activity) context).util.currentevents.IsTwitterShareEnable
									.equalsIgnoreCase("true")) {
								logoutTwitter();
							}

							if (((MainHome_Activity) context).util.currentevents.IsYammerShareEnable
									.equalsIgnoreCase("true")) {
								logoutYammer();
							}

						} else if (context instanceof EventListActivity) {

							if (((EventListActivity) context).util.currentevents.IsFacebookShareEnable
									.equalsIgnoreCase("true")) {
								logoutFB();
							}
							if (((EventListActivity) context).util.currentevents.IsTwitterShareEnable
									.equalsIgnoreCase("true")) {
								logoutTwitter();
							}

							if (((EventListActivity) context).util.currentevents.IsYammerShareEnable
									.equalsIgnoreCase("true")) {
								logoutYammer();
							}

						}

					}

				}

			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Catches anything else thrown, such as a runtime exception from the analytics or
			// logout calls, and keeps its message; if parser was already set, the callback still
			// receives it and no toast appears.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	/**
	 * Closes the active Facebook session and clears its token. With no active session, it tries to
	 * reopen a cached one without showing login UI so that its token can be cleared too. The
	 * stored token and expiry preferences are then blanked rather than removed.
	 */
	public void logoutFB() {

		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		} else {

			session = Session.openActiveSession(
					activity, false, null);
			if (session != null)
				session.closeAndClearTokenInformation();

		}
		// Clearing the active session stops later Session.getActiveSession calls from returning
		// the closed session.
		Session.setActiveSession(null);

		pref.SavePreferences(
				AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name(), "");
		pref.SavePreferences(
				AppPreferences.Storage.FACKBOOK_ACCESS_EXPIRES.name(), "");

	}

	/**
	 * Clears WebView session cookies, then builds a throwaway Twitter client with the app's
	 * consumer key and secret only to drop its token and shut it down. The stored OAuth token,
	 * secret and user name are removed, and the logged-in flag is set to "false".
	 */
	public void logoutTwitter() {

		// CookieSyncManager has to be created before CookieManager is used on older Android
		// versions.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();

		// Both branches read the same resources; any other context type leaves the builder without
		// keys.
		if (context instanceof MainHome_Activity) {

			configurationBuilder
					.setOAuthConsumerKey(((MainHome_Activity) context)
							.getResources().getString(
									R.string.twitter_consumer_key));
			configurationBuilder
					.setOAuthConsumerSecret(((MainHome_Activity) context)
							.getResources().getString(
									R.string.twitter_consumer_secret));

		} else if (context instanceof EventListActivity) {

			configurationBuilder
					.setOAuthConsumerKey(((EventListActivity) context)
							.getResources().getString(
									R.string.twitter_consumer_key));
			configurationBuilder
					.setOAuthConsumerSecret(((EventListActivity) context)
							.getResources().getString(
									R.string.twitter_consumer_secret));

		}
		Configuration configuration = configurationBuilder.build();
		TwitterFactory twitterFactory = new TwitterFactory(configuration);
		Twitter mTwitter = twitterFactory.getInstance();
		mTwitter.setOAuthAccessToken(null);
		mTwitter.shutdown();

		pref.removePreferences("oauth_token");
		pref.removePreferences("oauth_token_secret");
		pref.SavePreferences("is_twitter_loggedin", "false");
		pref.removePreferences("twitter_user_name");
	}

	// Yammer logout

	public void logoutYammer() {
		// Caches an empty token, so no Yammer credential remains stored.
		YammerPreference.CachingToken(context, "");
	}

}
