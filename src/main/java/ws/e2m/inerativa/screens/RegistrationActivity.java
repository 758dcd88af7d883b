/*
 * Collects a first name, a last name and a password for an email address passed in by the
 * launching screen, validates them, and sends a registration request in the background. When the
 * server reports status 1 and returns a user, it saves login values to preferences, stores the
 * user in the local database and runs an event fetch. Once that fetch completes, it reads the
 * user's events from the database. With exactly one event it selects that event and downloads its
 * data and media. With several events it opens the event list, and with none it shows a message.
 * The shared UtilClass instance carries the user and the current event between these steps.
 */
package ws.e2m.inerativa.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegistrationAuthenticationTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseRegistration;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class RegistrationActivity extends Activity implements
		View.OnClickListener {

	/**
	 * et_email is hidden in onCreate, so the address comes from txt_email instead.
	 */
	private EditText et_fname, et_lname, et_email, et_password, et_re_password;
	private TextView tv_already_accnt, txt_email;
	private Button btn_signup;

	String uname, upass, email,pswd, lname, fname;

	InputMethodManager imm;
	Intent in;

	/**
	 * Shared singleton: callPostLogin sets its user, and goToEventList and the download callbacks
	 * read user and currentevents from it.
	 */
	UtilClass util = UtilClass.getInstance();
	/**
	 * Opened and closed around each direct query or insert in this class.
	 */
	public DataBaseHandler databaseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.signup);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// pref must be set here, because setSharePreferenceValue writes to it later from the
		// registration callback.
		pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);
		et_fname = (EditText) findViewById(R.id.et_fname);
		et_lname = (EditText) findViewById(R.id.et_lname);
		et_email = (EditText) findViewById(R.id.et_email);
		et_password = (EditText) findViewById(R.id.et_password);
		et_re_password = (EditText) findViewById(R.id.et_re_password);

		txt_email = (TextView) findViewById(R.id.txt_email);
		// The address comes only from the "Email" extra, and only if that extra is non-null;
		// otherwise txt_email keeps whatever text the layout gives it.
		et_email.setVisibility(View.GONE);
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("Email")){
			String uemail = getIntent().getExtras()
					.getString("Email");
			if(uemail!=null)
				txt_email.setText(uemail);
		}

		
		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(this);

		tv_already_accnt = (TextView) findViewById(R.id.tv_already_accnt);
		tv_already_accnt.setOnClickListener(this);

	}
	int counter = 0, mediasize = 0;

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_signup:
			signUp();
			
			
			break;
		case R.id.tv_already_accnt:
			// Opens login and finishes this screen, so pressing back from login does not return
			// here.
			startActivity(new Intent(getApplicationContext(),
					Login_Activity.class));
			finish();
			break;
		}

	}

	private void signUp() {
		// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
		// a focused view exists.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		// Checks run in order, and only the first failing field gets focus and an error, so
		// several blank fields are reported one at a time. Both passwords are compared after
		// trimming, so "secret1 " matches "secret1". Only the re-entered password is checked for a
		// minimum of 6 characters, but because the two must be equal, the first is held to the
		// same length.
		if (et_fname.getText().toString().trim().length() == 0) {
			et_fname.setFocusableInTouchMode(true);
			et_fname.requestFocus();
			et_fname.setError(getString(R.string.pls_enter_fname));
		} else if (et_lname.getText().toString().trim().length() == 0) {
			et_lname.setFocusableInTouchMode(true);
			et_lname.requestFocus();
			et_lname.setError(getString(R.string.pls_enter_lname));
		} else if (et_password.getText().toString().trim().length() == 0) {
			et_password.setFocusableInTouchMode(true);
			et_password.requestFocus();
			et_password.setError(getString(R.string.pls_enter_password));
		} else if (et_re_password.getText().toString().trim().length() == 0) {
			et_re_password.setFocusableInTouchMode(true);
			et_re_password.requestFocus();
			et_re_password.setError(getString(R.string.pls_enter_repassword));
		} else if (et_re_password.getText().toString().trim().length() < 6) {
			et_re_password.setFocusableInTouchMode(true);
			et_re_password.requestFocus();
			et_re_password.setError(getString(R.string.invalid_pswd_n));
		} else if (!(et_re_password.getText().toString().trim()
				.equals(et_password.getText().toString().trim()))) {
			et_re_password.setFocusableInTouchMode(true);
			et_re_password.requestFocus();
			et_re_password.setError(getString(R.string.cnfrm_pswd));
		}
		else if (et_fname.getText().toString().trim().length() > 0 && et_lname.getText().toString().trim().length() > 0 && txt_email.getText().toString().trim().length() > 0 &&et_password.getText().toString().trim().length() > 0) {

			fname = et_fname.getText().toString().trim();
			lname = et_lname.getText().toString().trim();
			email = txt_email.getText().toString().trim();
			pswd = et_password.getText().toString().trim();

			// Without a network, a toast is shown and no task starts.
			if (UtilClass.isNetworkAvailable(this)) {
				RegistrationUser(fname, lname, email,pswd);
			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
			}
		}
	}

	public AppPreferences pref;

	@Override
	public void onResume() {
		super.onResume();
		// Leaves fullscreen while this screen is visible; onPause sets the flags back to
		// fullscreen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onPause() {
		super.onPause();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}




	private void RegistrationUser(String fname, String lname, String email, String password) {
		RegistrationAuthenticationTask regAuthenticateTask = new RegistrationAuthenticationTask(
				RegistrationActivity.this, new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						// Only a ParseRegistration result is handled, so any other object,
						// including null, is silently ignored. Success needs statusCode "1" and a
						// non-null user; every other case shows the server message, but only if
						// that message is non-blank.
						if (obj instanceof ParseRegistration) {
							ParseRegistration parseReg = (ParseRegistration) obj;
							if (parseReg.statusCode != null
									&& parseReg.statusCode.length() > 0) {
								// Integer.parseInt throws NumberFormatException if the status is
								// non-empty but not numeric, for example "ok".
								if (Integer.parseInt(parseReg.statusCode) == 1) {

									if (parseReg.user != null) {
										// The email is stored as the user name and the user ID as
										// the login ID, with an empty password and an empty token.
										setSharePreferenceValue(
												parseReg.user.email, "",
												parseReg.user.userID,"");
										callPostLogin(parseReg.user);
									} else {
										if (parseReg.message != null
												&& parseReg.message.trim()
														.length() > 0) {
											Toast.makeText(
													RegistrationActivity.this,
													parseReg.message,
													Toast.LENGTH_SHORT).show();
										}
									}

								} else {
									if (parseReg.message != null
											&& parseReg.message.trim().length() > 0) {
										Toast.makeText(
												RegistrationActivity.this,
												parseReg.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (parseReg.message != null
										&& parseReg.message.trim().length() > 0) {
									Toast.makeText(RegistrationActivity.this,
											parseReg.message,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
		// Eleven arguments: the four form values followed by seven empty strings, whose positions
		// RegistrationAuthenticationTask interprets.
		regAuthenticateTask.execute(new String[] { fname, lname, email,
				password, "", "", "", "", "", "", "" });
	}

	/**
	 * util.user is set first because the event task call below and goToEventList both read
	 * util.user.userID.
	 */
	void callPostLogin(ProfileUser user) {
		util.user = user;
		util.initiateGCM(RegistrationActivity.this);
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();

		// goToEventList runs only from this callback, so the database read below happens after the
		// event task finishes.
		EventTask eventtask = new EventTask(RegistrationActivity.this,
				databaseHandler, new ProcessTask() {
					public void completeTask() {
						goToEventList();
					}
				}, true, "");

		eventtask.execute(new String[] { util.user.userID, "", "", "", "0", ""});
	}

	void goToEventList() {
		databaseHandler.open();
		ArrayList<Event> eventList = databaseHandler.getAllEvent(null,
				util.user.userID);
		databaseHandler.close();
		// For a null or empty list, the no-access toast is shown and this screen stays open.
		if (eventList != null && !eventList.isEmpty()) {

			if (eventList.size() == 1) {

				final Event event = eventList.get(0);

				util.currentevents = event;
				String accessToken = null;
				AppPreferences pref = new AppPreferences(this);
				// A per-event timestamp is stored under the eventID. If it is non-blank, the event
				// was downloaded before, so only the media download runs.
				String lastUpdatedDate = pref
						.LoadPreferences(event.eventID);
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
						UtilClass.getInstance().currentevents.eventID);
				if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
					util.downloadEventMedia(RegistrationActivity.this,
							databaseHandler, event);
				} else if (UtilClass.IS_OPTIMIZED_SERVICE) {
					GenericDataDownloadTask task = new GenericDataDownloadTask(
							RegistrationActivity.this, true, accessToken,
							databaseHandler, event.eventID,
							UtilClass.getInstance().user.userID,
							new ProcessTask() {
								@Override
								public void completeTask() {
									// The format gives a month abbreviation, the day, the year and
									// a 12-hour time with AM/PM. It is saved under the eventID so
									// that the next run takes the media-only branch above.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MMM d, yyyy h:mm a");
									String dateTime = sdf
											.format(new Date(System
													.currentTimeMillis()));
									pref.SavePreferences(
											UtilClass.getInstance().currentevents.eventID,
											dateTime);
									util.downloadEventMedia(
											RegistrationActivity.this,
											databaseHandler, event);

								}
							});
					task.execute();
				} else {
					DataDownloadTask task = new DataDownloadTask(
							RegistrationActivity.this, true, accessToken,
							databaseHandler, event.eventID,
							UtilClass.getInstance().user.userID,
							new ProcessTask() {
								@Override
								public void completeTask() {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MMM d, yyyy h:mm a");
									String dateTime = sdf
											.format(new Date(System
													.currentTimeMillis()));
									pref.SavePreferences(
											UtilClass.getInstance().currentevents.eventID,
											dateTime);
									util.downloadEventMedia(
											RegistrationActivity.this,
											databaseHandler, event);

								}
							});
					task.execute();
				}

			} else {
				// With several events, the user picks one from the list, and this screen finishes.
				Intent intentevent = new Intent(RegistrationActivity.this,
						EventListActivity.class);
				startActivity(intentevent);
				finish();
			}
		} else {
			Toast.makeText(RegistrationActivity.this, R.string.no_event_access,
					Toast.LENGTH_SHORT).show();
			Intent loginIntent = new Intent(RegistrationActivity.this,
					Login_Activity.class);
		}
	}

	/**
	 * Writes the four values under the names of the matching Storage enum keys.
	 */
	void setSharePreferenceValue(String userName, String password,
			String loginID, String facebookToken) {
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), userName);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), loginID);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), facebookToken);
	}

	@Override
	public void onBackPressed() {
		// Default back handling finishes this activity. The welcome screen is then started
		// explicitly, so back leads there rather than to whatever launched registration.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), WelcomeLoginActivity.class));
		finish();
	}

}
