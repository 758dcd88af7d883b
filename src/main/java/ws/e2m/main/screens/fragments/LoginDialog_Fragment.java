/*
 * Shows a sign-in dialog over MainHome_Activity and runs the login chain for the current event.
 * The constructor receives the host activity, a database handler and an optional ProcessTask and
 * keeps them in fields rather than in arguments. Pressing sign-in, or Enter/Done in the password
 * box, validates both fields, checks the network and starts AuthenticationTask. A success status
 * dismisses the dialog, stores the login in the host's preferences and calls callPostLogin, which
 * saves the user, runs PostLoginTask and then opens the welcome screen and runs the caller's
 * ProcessTask.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AuthenticationTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostLoginTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class LoginDialog_Fragment extends DialogFragment implements ChangeBrand {

	MainHome_Activity thisActivity;
	TextView tv_taplink;
	TextView tv_webview;
	private DataBaseHandler dbHandler;
	ProcessTask processTask;

	/**
	 * The dialog depends on these references being passed at creation; processTask may be null,
	 * which the post-login callback checks before use.
	 */
	public LoginDialog_Fragment(MainHome_Activity activity, DataBaseHandler dbHandler, ProcessTask processTask) {
		this.thisActivity = activity;
		this.dbHandler = dbHandler;
		this.processTask = processTask;
	}

	LoginDialog_Fragment frag;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_dialog, container, false);
		final Button btnSignIn = (Button) view.findViewById(R.id.btn_signin);
		final EditText txtusername = (EditText) view.findViewById(R.id.et_usrname);
		final EditText txtuserpassword = (EditText) view.findViewById(R.id.et_password);
		TextView tv_forgotten_pass = (TextView) view.findViewById(R.id.tv_forgotten_pass_help);
		
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		
		txtuserpassword.setTypeface(Typeface.DEFAULT);
		
		
		tv_forgotten_pass.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The forgotten-password help only opens a fixed address in the browser through
				// ACTION_VIEW.
				Intent browserIntent = new Intent(	Intent.ACTION_VIEW, Uri.parse("https://www.google.co.in"));
				startActivity(browserIntent);
			}
		});
		
		txtuserpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {

				// && binds tighter than ||, so this fires on any Enter key event or on the Done
				// action; returning false leaves the editor's own handling of the action in place.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
					view.findViewById(R.id.btn_signin).performClick();
				}
				return false;
			}
		});
		btnSignIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: an empty user ID marks the name field and stops, and an
				// empty password shows a toast and marks the password field. Only with both fields
				// non-blank does login start, and then only if a network is available.
				if (txtusername.getText().toString().trim().length() == 0) {
					txtusername.setFocusableInTouchMode(true);
					txtusername.requestFocus();
					txtusername.setError(getString(R.string.pls_enter_user_id));
				} else if (txtuserpassword.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity(),R.string.pls_enter_password, Toast.LENGTH_LONG).show();
					txtuserpassword.setFocusableInTouchMode(true);
					txtuserpassword.requestFocus();
					txtuserpassword.setError(getString(R.string.login_error));
				} else if (txtusername.getText().toString().trim().length() > 0	&& txtuserpassword.getText().toString().trim().length() > 0) {
					if (UtilClass.isNetworkAvailable(thisActivity)) {
						loginUser(txtusername.getText().toString().trim(),
								txtuserpassword.getText().toString().trim());

					} else {
						Toast.makeText(thisActivity, R.string.nonet, Toast.LENGTH_LONG).show();
					}
				}
			}

		});
		branding(view);
		return view;
	}

	private void loginUser(String username, String password) {
		AuthenticationTask authenticateTask = new AuthenticationTask(thisActivity, new CompleteTask() {

			@Override
			public void completeTask(Object parseUserObj) {
				// The task reports back asynchronously, so the result is dropped if the dialog is
				// no longer added; results that are not a ParseUser are ignored too.
				if (LoginDialog_Fragment.this.isAdded()) {
					if (parseUserObj instanceof ParseUser) {
						ParseUser parseUser = (ParseUser) parseUserObj;
						if (null != parseUser.statusCode && parseUser.statusCode.length() > 0) {
							// Only a status that parses to 1 counts as success, and a non-numeric
							// status makes Integer.parseInt throw NumberFormatException. Any other
							// status, or an empty one, shows the server message if it has text.
							if (Integer.parseInt(parseUser.statusCode) == 1) {
								// dismiss() runs before saving, so the post-login steps carry on
								// after the dialog is gone and work through thisActivity rather
								// than this fragment's views.
								dismiss();
								// The password slot is saved as an empty string; only the name,
								// user ID and access token keep real values.
								setSharePreferenceValue(username, "", parseUser.user.userID, parseUser.accessToken);
								callPostLogin(parseUser.user);
							} else {
								if (null != parseUser.message && parseUser.message.trim().length() > 0) {
									Toast.makeText(thisActivity,
											parseUser.message, Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if (null != parseUser.message && parseUser.message.trim().length() > 0) {
								Toast.makeText(thisActivity,
										parseUser.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

		// The current event ID is sent as the third argument alongside the trimmed credentials.
		authenticateTask.execute(username, password, thisActivity.util.currentevents.eventID);
	}

	void setSharePreferenceValue(String userName, String password, String userID, String accessToken) {
		thisActivity.pref.SavePreferences( AppPreferences.Storage.CS_USER_NAME.name(), userName);
		thisActivity.pref.SavePreferences( AppPreferences.Storage.CS_USER_PASS.name(), password);
		thisActivity.pref.SavePreferences( AppPreferences.Storage.CS_LOGIN_ID.name(), userID);
		thisActivity.pref.SavePreferences( AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}

	void callPostLogin(ProfileUser user) {
		// The user is stored on the shared util object first, since the PostLoginTask constructor
		// below reads util.user.userID and the execute call reads its RoleCode.
		thisActivity.util.user = user;
		thisActivity.util.initiateGCM(getActivity());
		// The database is opened just for the insert and closed straight after.
		thisActivity.databaseHandler.open();
		thisActivity.databaseHandler.insertUser(user);
		thisActivity.databaseHandler.close();
		// The token is read back from preferences, where setSharePreferenceValue has just written
		// it.
		String accessToken =thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		PostLoginTask postLoginTask = new PostLoginTask(thisActivity, accessToken, dbHandler,
				thisActivity.util.currentevents.eventID, thisActivity.util.user.userID, new ProcessTask() {

					@Override
					public void completeTask() {
						// The welcome screen and the caller's task are skipped when the host is
						// finishing.
						if (!thisActivity.isFinishing()) {
							thisActivity.callWelcomeFragment(true);
							if (processTask != null) {
								processTask.completeTask();
							}
						}
					}
				});
		postLoginTask.execute(this.thisActivity.util.user.RoleCode);
	}

	@Override
	public void branding(View view) {
		Button btnSignin = (Button) view.findViewById(R.id.btn_signin);
		// The sign-in button's background colour comes from the current event's Branding, through
		// its getFont value.
		btnSignin.setBackgroundColor(((MainHome_Activity)getActivity()). util.currentevents.Branding.getFont());
	}
	
}
