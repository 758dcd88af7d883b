/*
 * Runs an email-and-password sign-in screen. It validates the fields, sends them through
 * AuthenticationTask, and on success stores the user in preferences and the database, then syncs
 * events with EventTask. It then routes by the user's event count: with one event it registers an
 * action and downloads that event's data and media, with several it opens the event list, and with
 * none it returns to Login_Activity. A dialog sends a forgotten-password email through
 * ForgotPasswordTask. The singleton UtilClass carries the logged-in user and current event between
 * these steps, so each must be set before later steps read it.
 */
package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AuthenticationTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.ForgotPasswordTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.CustomScrollView;
import ws.e2m.inerativa.util.UtilClass;

public class LoginUserPassActivity extends Activity implements
		OnClickListener {
	Button btnSignIn;
	EditText id_edittxtrating;
	TextView tv_forgotten_pass;
	EditText txtusername, txtuserpassword;
	ImageView homebtn;
	LayoutInflater li;
	View view;
	int counter = 0;
	Dialog forgotdialog;
	int mediasize = 0;
	boolean ismainActivitycalled = false;

	public AppPreferences pref;
	public DataBaseHandler databaseHandler;
	InputMethodManager imm;
	/**
	 * Shared singleton: callPostLogin sets its user and goToEventList sets its currentevents, and
	 * the async tasks and later screens read these values.
	 */
	UtilClass util = UtilClass.getInstance();
	/**
	 * Hold the trimmed credentials captured when sign-in validation passes.
	 */
	String uname, upass;
	TextView tv_taplink, tv_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_pass);

		btnSignIn = (Button) findViewById(R.id.btn_signin);
		txtusername = (EditText) findViewById(R.id.et_usrname);
		txtuserpassword = (EditText) findViewById(R.id.et_password);
		tv_forgotten_pass = (TextView) findViewById(R.id.tv_forgotten_pass_help);
		txtuserpassword.setTypeface(Typeface.DEFAULT);
		btnSignIn.setOnClickListener(this);
		tv_forgotten_pass.setOnClickListener(this);

		String htmlString = "<u>Forgot Password?</u>";
		tv_forgotten_pass.setText(Html.fromHtml(htmlString));
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);
		// Pressing Enter (on key down) or the keyboard's Done action in the username field
		// triggers sign-in. Returning false leaves the editor's default handling in place.
		txtusername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN)
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					// Goes through onClick, so the same validation in signIn runs as for a tap on
					// the button.
					findViewById(R.id.btn_signin).performClick();
				}
				return false;
			}
		});

		// Scrollview
		((CustomScrollView) findViewById(R.id.sv_container))
				.setEnableScrolling(false);
		tv_taplink = (TextView) findViewById(R.id.tv_taplink);
		tv_webview = (TextView) findViewById(R.id.tv_webview);

		util.initiateGCM(this);

	}

	// Onclick of the Views
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_signin:
			signIn();
			break;
		case R.id.tv_forgotten_pass_help:
			forgotPass();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in a fixed order: empty username, empty password, then email format. The
	 * first one that fails puts an inline error on its field, focuses it and stops, so only one
	 * error shows at a time.
	 */
	private void signIn() {
		// getCurrentFocus can be null when no view has focus, so the keyboard is hidden only when
		// a focused window token exists.
		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
		// Trimming means a username of only spaces, such as "   ", counts as empty and gets the
		// "enter user id" error rather than the email-format error.
		if (txtusername.getText().toString().trim().length() == 0) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.requestFocus();
			txtusername.setError(getString(R.string.pls_enter_user_id));
		} else if (txtuserpassword.getText().toString().trim().length() == 0) {
			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.requestFocus();
			txtuserpassword.setError(getString(R.string.pls_enter_password));
		} else if (!UtilClass.emailValidation(txtusername.getText().toString()
				.trim())) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.requestFocus();
			txtusername.setError(getString(R.string.invalid_email));
		} else if (txtusername.getText().toString().trim().length() > 0
				&& txtuserpassword.getText().toString().trim().length() > 0) {
			// The password is trimmed too, so any leading or trailing spaces the user typed are
			// not sent.
			uname = txtusername.getText().toString().trim();
			upass = txtuserpassword.getText().toString().trim();

			// Offline, only a toast is shown and no request is made; the typed values stay in the
			// fields.
			if (UtilClass.isNetworkAvailable(this)) {
				// INFO: Sending User Name and Password to webservice for
				// verification
				loginUser(uname, upass);
			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Each call builds a new dialog and stores it in forgotdialog, so the listeners below dismiss
	 * whichever dialog is current.
	 */
	@SuppressLint("ShowToast")
	protected void forgotPass() {
		forgotdialog = new Dialog(this);
		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.setContentView(R.layout.forgot_pass);
		forgotdialog.show();

		id_edittxtrating = (EditText) forgotdialog
				.findViewById(R.id.id_edittxtrating);
		TextView btn_cancel = (TextView) forgotdialog
				.findViewById(R.id.tv_cancel);
		TextView btn_submit = (TextView) forgotdialog
				.findViewById(R.id.tv_submit);
		id_edittxtrating.getText().toString();
		btn_submit.setEnabled(true);
		btn_submit.setTextColor(getResources().getColor(
				R.color.event_mckinsey_back));
		btn_cancel.setTextColor(getResources().getColor(
				R.color.event_mckinsey_back));

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				forgotdialog.dismiss();

			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a toast and an invalid email shows an inline error, and in
				// both cases the dialog stays open. Only a valid address closes the dialog and
				// starts the request.
				if (id_edittxtrating.getText() != null
						&& id_edittxtrating.getText().toString().trim()
								.length() > 0) {
					if (!UtilClass.emailValidation(id_edittxtrating.getText()
							.toString().trim())) {
						id_edittxtrating.setFocusableInTouchMode(true);
						id_edittxtrating.requestFocus();
						id_edittxtrating
								.setError(getString(R.string.invalid_email));
					} else {
						if (LoginUserPassActivity.this.getCurrentFocus() != null) {
							imm.hideSoftInputFromWindow(
									LoginUserPassActivity.this.getCurrentFocus()
											.getWindowToken(), 0);
						}
						forgotdialog.dismiss();
						// Validation used the trimmed text, but the raw field text is what gets
						// passed on.
						forgotPassword(id_edittxtrating.getText().toString());
					}
				} else {
					Toast.makeText(LoginUserPassActivity.this,
							R.string.pls_enter_user_id, Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * Forgot password
	 * 
	 * @param username
	 */
	private void forgotPassword(final String username) {

		// Only a ParseUser result with a non-blank message gives feedback, as a toast; any other
		// result type is ignored silently.
		ForgotPasswordTask task = new ForgotPasswordTask(this,
				new CompleteTask() {
					@Override
					public void completeTask(Object result) {
						if (result instanceof ParseUser) {
							ParseUser response = (ParseUser) result;
							if (response.message != null
									&& response.message.trim().length() > 0) {
								Toast.makeText(LoginUserPassActivity.this,
										response.message, Toast.LENGTH_SHORT)
										.show();
							}

						}
					}
				});

		String[] params = { username };
		task.execute(params);
	}

	/**
	 * Login user
	 * 
	 * @param username
	 * @param password
	 */
	private void loginUser(final String username, final String password) {

		// Success needs all three conditions: statusCode present, equal to 1, and a non-null user.
		// Every other outcome only shows the server message, and only if it is non-blank. For
		// example, statusCode "0" with a message shows that message and stays on this screen.
		AuthenticationTask task = new AuthenticationTask(this,
				new CompleteTask() {
					@Override
					public void completeTask(Object result) {
						if (result instanceof ParseUser) {

							ParseUser response = (ParseUser) result;
							if (response.statusCode != null
									&& response.statusCode.length() > 0) {
								if (Integer.parseInt(response.statusCode) == 1) {
									if (response.user != null) {
										// Save login information in preferences
										setSharePreferenceValue(username,
												"", response.user.userID,
												response.accessToken);
										// Process call after successful login
										callPostLogin(response.user);
									} else {
										if (response.message != null
												&& response.message.trim()
														.length() > 0) {
											Toast.makeText(
													LoginUserPassActivity.this,
													response.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									if (response.message != null
											&& response.message.trim().length() > 0) {
										Toast.makeText(
												LoginUserPassActivity.this,
												response.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (response.message != null
										&& response.message.trim().length() > 0) {
									Toast.makeText(
											LoginUserPassActivity.this,
											response.message,
											Toast.LENGTH_SHORT).show();
								}

							}

						}
					}
				});

		String[] params = { username, password };
		task.execute(params);
	}

	/**
	 * Save the login information in preferences.
	 * 
	 * @param username
	 * @param password
	 * @param userid
	 * @param accesstoken
	 */
	void setSharePreferenceValue(String username, String password,
			String userid, String accesstoken) {
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), username);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userid);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accesstoken);
	}

	/**
	 * called when user login successful.
	 * 
	 * @param user
	 */
	void callPostLogin(ProfileUser user) {
		// util.user has to be set before the EventTask below, because both its parameters and
		// goToEventList read util.user.userID.
		util.user = user;
		util.initiateGCM(this);

		// The database is opened only around the insert and closed right after; goToEventList
		// opens it again on its own.
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();
		pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		// EventTask receives the user ID followed by fixed placeholder values. Its completion
		// callback is the only route to goToEventList, so navigation waits for the event sync to
		// finish.
		new EventTask(this, databaseHandler, new ProcessTask() {

			@Override
			public void completeTask() {
				goToEventList();

			}
		}, true, "").execute(new String[] { util.user.userID, "", "", "", "0",
				"" });
	}

	/**
	 * redirect to event listing screen.
	 */
	void goToEventList() {
		// A null first argument together with the user ID loads every stored event for this user,
		// and that count chooses one of three routes.
		databaseHandler.open();
		ArrayList<Event> events = databaseHandler.getAllEvent(null,
				util.user.userID);
		databaseHandler.close();
		if (events != null && !events.isEmpty()) {
			if (events.size() == 1) {
				// INFO: If the user is having only one event, then the user will
				// be direcly navigated to the Home page.

				final Event event = events.get(0);
				// currentevents is set here because the registration parameters, the preference
				// save and the download callback below all read it through the singleton.
				util.currentevents = event;

				// The network check gates only the action registration. The data or media download
				// below runs whether or not a network is available.
				if (UtilClass.isNetworkAvailable(this)) {

					String subscriptionid = "";

					// The registration result is ignored. Its parameters are "0", action type
					// "16", the user ID and the event ID, in that order.
					RegisterUserActionTask task = new RegisterUserActionTask(
							this, subscriptionid, new CompleteTask() {
								@Override
								public void completeTask(Object result) {
								}
							});
					String subactiontypeid = "16";
					String[] taskparams = { "0", subactiontypeid,
							UtilClass.getInstance().user.userID,
							UtilClass.getInstance().currentevents.eventID };
					task.execute(taskparams);

				} else {
					Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT)
							.show();
				}

				// The data download is started with a null access token.
				String accessToken = null;
				final AppPreferences pref = new AppPreferences(this);
				// A preference keyed by the event ID holds that event's last-update timestamp. If
				// it is non-blank, the full data download is skipped and only media is fetched.
				String lastUpdatedDate = pref.LoadPreferences(event.eventID);
				// The current event ID is saved whichever download branch runs.
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
						UtilClass.getInstance().currentevents.eventID);
				if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
					util.downloadEventMedia(this, databaseHandler, event);
				} else {
					new DataDownloadTask(this, true, accessToken,
							databaseHandler, event.eventID,
							UtilClass.getInstance().user.userID,
							new ProcessTask() {

								@Override
								public void completeTask() {
									// Save the current date & time as the
									// event's last update
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MMM d, yyyy h:mm a");
									final String currentDateandTime = sdf
											.format(new Date(System
													.currentTimeMillis()));
									pref.SavePreferences(
											UtilClass.getInstance().currentevents.eventID,
											currentDateandTime);
									util.downloadEventMedia(
											LoginUserPassActivity.this,
											databaseHandler, event);

								}
							}).execute();
				}
			} else {
				// With more than one event the user picks one from the list, and this screen is
				// finished so back does not return to it.
				Intent intentevent = new Intent(this, EventListActivity.class);
				startActivity(intentevent);
				finish();
			}
		} else {
			// With no events the user is told they have no access, and this activity is replaced
			// with Login_Activity.
			Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT)
					.show();
			Class<?> returningclass = Login_Activity.class;
			Intent i = new Intent(this, returningclass);
			startActivity(i);
			finish();

		}
	}

	/**
	 * Back never closes the screen directly; it always asks for confirmation first.
	 */
	@Override
	public void onBackPressed() {
		exitApp();
	}

	/**
	 * custom popup on call back press.
	 */
	public void exitApp() {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Title
		alertDialog.setTitle(R.string.app_name);
		// Setting Dialog Message
		alertDialog.setMessage("Do you want to exit?");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.mipmap.ic_launcher);
		// "Yes" sits on the negative button and finishes this activity; "No" sits on the positive
		// button and only closes the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// The dialog is shown only if it is not already showing.
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}
}
