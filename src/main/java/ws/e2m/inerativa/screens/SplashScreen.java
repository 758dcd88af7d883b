package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The launcher. After a short splash it opens the login when nobody is logged in, the event list
 * when no event is chosen yet or its data is not downloaded, and otherwise the chosen event
 * (disclaimer, splash or welcome as the event's settings say, then the home screen). A push
 * (COMINGFROM "PUSHMESSAGE") goes on with its extras to the home screen, or to the event list
 * when no event is open.
 */
public class SplashScreen extends Activity {
	private static final int SPLASH_DISPLAY_LENGTH = 2000;

	private Handler handler = new Handler();
	private Runnable navigate = new Runnable() {
		@Override
		public void run() {
			navigate();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		handler.postDelayed(navigate, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(navigate);
		super.onDestroy();
	}

	private void navigate() {
		UtilClass util = UtilClass.getInstance();
		AppPreferences pref = new AppPreferences(getApplicationContext());
		DataBaseHandler dbHandler = DataBaseHandler.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		boolean isPush = bundle != null && "PUSHMESSAGE".equals(bundle.getString("COMINGFROM"));

		// The user is null when nobody is logged in (CS_LOGIN_ID), the event when none is chosen
		// (CS_CURRENTEVENT).
		util.user = util.getSelectedUserId(dbHandler, pref);

		Intent intent;
		if (util.user == null) {
			intent = new Intent(this, WelcomeLoginActivity.class);
		} else {
			util.currentevents = util.getSelectedEvent(dbHandler, pref);
			// The event's data is downloaded once it has a last-update time stored under its ID.
			if (util.currentevents == null
					|| UtilClass.isNullOrBlank(pref.LoadPreferences(util.currentevents.eventID))) {
				intent = new Intent(this, EventListActivity.class);
			} else if (isPush) {
				intent = new Intent(this, MainHome_Activity.class);
			} else {
				util.navigateToDisclaimer(this, dbHandler, pref);
				finish();
				return;
			}
			if (isPush) {
				intent.putExtras(bundle);
			}
		}
		startActivity(intent);
		finish();
	}
}
