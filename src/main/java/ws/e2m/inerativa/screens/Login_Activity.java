/*
 * Runs the sign-in screen: it checks an e-mail and password, sends them to an authentication task,
 * and on a success status saves the login to preferences, writes the user to the local database,
 * loads events and routes the user on. UtilClass.IS_REGISTER chooses between a typed e-mail
 * (signIn) and a read-only e-mail taken from the "Email" extra (signInReg); both lock the inputs,
 * show progress and call loginUser. After a successful login, callPostLogin runs EventTask, and
 * goToEventList then reads the stored events for that user: one event is made current and handed
 * to the download routines, several open the event list, and none restarts this screen. A failed
 * login restores the controls and shows the server message. A forgot-password dialog sends the
 * address it is given to ForgotPasswordTask.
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
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AuthenticationTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.ForgotPasswordTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.asynctask.UserEventAuthenticationTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.parser.ParseUserEvent;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.CustomScrollView;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Clicks on the sign-in button, the proceed layout, the forgot-password link and the sign-up link
 * all go through the one onClick switch below; the request-trial link and the two editor-action
 * handlers have their own anonymous listeners.
 */
public class Login_Activity extends Activity implements OnClickListener {

	Button btnSignIn;
	EditText txtusername;
	EditText txtuserpassword;
	TextView tv_forgotten_pass;
	TextView tv_signup;

	TextView tv_taplink, tv_webview, txt_email;
	Intent in;
	public AppPreferences pref;

	/**
	 * Rebuilt on each forgotPass call; the cancel handler and a valid submit both dismiss it.
	 */
	Dialog forgotdialog;
	/**
	 * E-mail field inside the forgot-password dialog, reassigned each time the dialog is built.
	 */
	EditText id_edittxtrating;

	ImageView homebtn;
	LayoutInflater li;
	View view;
	private ProgressBar progress;
	private RelativeLayout rl_proceed;
	public DataBaseHandler databaseHandler;

	InputMethodManager imm;

	/**
	 * Shared singleton; its user field is set at login and read by goToEventList, so it must hold
	 * the user before that method runs.
	 */
	UtilClass util = UtilClass.getInstance();
	int counter = 0;
	int mediasize = 0;
	/**
	 * Static, so the flag set by onBackPressed outlives this activity instance and can be read
	 * after it finishes.
	 */
	public static boolean onBacKPressed;
	boolean ismainActivitycalled = false;
	/**
	 * Last trimmed e-mail and password handed to loginUser.
	 */
	String uname;
	String upass;
	/**
	 * E-mail from the "Email" extra, or "" when there is none; it is forwarded to sign-up, used to
	 * pre-fill the forgot dialog, and passed again when this screen restarts itself.
	 */
	String lvalue = "";

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		btnSignIn = (Button) findViewById(R.id.btn_signin); // Sign in button
		txtusername = (EditText) findViewById(R.id.et_email); // the E-mail
																// EditText
		txtuserpassword = (EditText) findViewById(R.id.et_password); // the
																		// Password
																		// EditText
		tv_forgotten_pass = (TextView) findViewById(R.id.tv_forgotten_pass_help); // button
																					// for
																					// resending
																					// the
																					// password
		tv_signup = (TextView) findViewById(R.id.tv_signup_now); // button for
																	// signup
		txt_email = (TextView) findViewById(R.id.txt_email);
		rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed); // proceed
																		// button
		rl_proceed.setOnClickListener(this);

		progress = (ProgressBar) findViewById(R.id.progress);

		// Bundle.getString returns null when the key maps to null; lvalue then becomes null and
		// the label keeps its layout text.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("Email")) {
				lvalue = getIntent().getExtras().getString("Email");
				if (lvalue != null) {
					txt_email.setText(lvalue);
				}
			}
		}

		// The same flag later chooses signInReg or signIn, so the e-mail view shown here is always
		// the one that the sign-in path reads.
		if (UtilClass.IS_REGISTER == true) {
			txtusername.setVisibility(View.GONE);
			txt_email.setVisibility(View.VISIBLE);
		} else {
			txtusername.setVisibility(View.VISIBLE);
			txt_email.setVisibility(View.GONE);
		}

		// One drawable with rounded corners and a blue fill is shared by both the button and the
		// proceed layout.
		GradientDrawable btn_shape = new GradientDrawable();

		btn_shape.setCornerRadius(getResources().getDimension(
				R.dimen.btn_corner));
		
		btn_shape.setColor(getResources().getColor(R.color.event_blue));

		// View.setBackground needs API 16, so older devices keep the backgrounds from the layout.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

			btnSignIn.setBackground(btn_shape);
			rl_proceed.setBackground(btn_shape);
		}

		// An EditText with a password input type defaults to a monospace face; this resets the
		// field to the default face.
		txtuserpassword.setTypeface(Typeface.DEFAULT);


		btnSignIn.setOnClickListener(this);
		tv_forgotten_pass.setOnClickListener(this);
		tv_signup.setOnClickListener(this);

		String htmlString = "<u>Forgot Password?</u>";
		tv_forgotten_pass.setText(Html.fromHtml(htmlString));

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);


		// Opens the trial-request screen directly, without going through the onClick switch.
		findViewById(R.id.tv_request_trial).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(),
								Request_Trial.class));
					}
				});

		// Enter or Done on the e-mail field clicks btn_signin, so the IS_REGISTER choice in
		// onClick applies; returning false leaves the keyboard's default handling in place.
		txtusername.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN)
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					findViewById(R.id.btn_signin).performClick();
				}
				return false;
			}
		});
		// The password field calls the sign-in method itself, making the same IS_REGISTER choice
		// as onClick.
		txtuserpassword.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					if (UtilClass.IS_REGISTER == true) {
						signInReg();
					} else {
						signIn();
					}
				}
				return false;
			}
		});

		((CustomScrollView) findViewById(R.id.sv_container))
				.setEnableScrolling(false);
		tv_taplink = (TextView) findViewById(R.id.tv_taplink);
		tv_webview = (TextView) findViewById(R.id.tv_webview);
		// Also called after a successful login, in callPostLogin and callPostLoginUserEvent.
		util.initiateGCM(this);
	}

	@Override
	public void onClick(View v) {

		// rl_proceed and btn_signin run the same sign-in choice.
		switch (v.getId()) {

		case R.id.rl_proceed:
			if (UtilClass.IS_REGISTER == true) {
				signInReg();
			} else {
				signIn();
			}

			break;
		case R.id.btn_signin:
			if (UtilClass.IS_REGISTER == true) {
				signInReg();
			} else {
				signIn();
			}

			break;

		case R.id.tv_forgotten_pass_help:
			forgotPass();
			break;
		case R.id.tv_signup_now:
			in = new Intent(Login_Activity.this, SignUpActivity.class);
			// Sign-up gets the same e-mail; the flags clear any activities above the target in the
			// task, and finish removes this screen from the back stack.
			in.putExtra("Email", lvalue);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order (empty e-mail, empty password, e-mail format), and only the first
	 * failure is shown: an empty e-mail with an empty password shows only the e-mail error.
	 */
	private void signIn() {

		// The keyboard is hidden before any check, so it closes even when validation fails.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}

		if (txtusername.getText().toString().trim().length() == 0) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.setError(getString(R.string.pls_enter_user_id));
		} else if (txtuserpassword.getText().toString().trim().length() == 0) {
			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.setError(getString(R.string.pls_enter_password));
		} else if (!UtilClass.emailValidation(txtusername.getText().toString()
				.trim())) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.setError(getString(R.string.invalid_email));
		} else {
			if (txtusername.getText().toString().trim().length() > 0
					&& txtuserpassword.getText().toString().trim().length() > 0) {

				// Both values are trimmed, so leading and trailing spaces in the password are not
				// sent.
				uname = txtusername.getText().toString().trim();
				upass = txtuserpassword.getText().toString().trim();

				if (UtilClass.isNetworkAvailable(this)) {

					// Locks the inputs while the request runs; each failure branch in loginUser
					// makes them clickable and focusable again.
					progress.setVisibility(View.VISIBLE);
					txtuserpassword.setFocusable(false);
					rl_proceed.setClickable(false);
					tv_forgotten_pass.setClickable(false);

					loginUser(uname, upass);
				} else {
					// With no network no request is made and the controls stay enabled.
					Toast.makeText(Login_Activity.this, R.string.nonet,
							Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	/**
	 * Only the password is checked here; the e-mail comes from the read-only label and is not
	 * validated, so it may be empty if no extra was given.
	 */
	private void signInReg() {
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}

		if (txtuserpassword.getText().toString().trim().length() == 0) {
			txtuserpassword.setFocusableInTouchMode(true);
			// Unlike signIn, this path also moves focus to the password field so the error shows
			// there.
			txtuserpassword.requestFocus();
			txtuserpassword.setError(getString(R.string.pls_enter_password));
		} else {
			if (txtuserpassword.getText().toString().trim().length() > 0) {

				uname = txt_email.getText().toString().trim();
				upass = txtuserpassword.getText().toString().trim();

				if (UtilClass.isNetworkAvailable(this)) {

					progress.setVisibility(View.VISIBLE);
					txtuserpassword.setFocusable(false);
					rl_proceed.setClickable(false);
					tv_forgotten_pass.setClickable(false);

					loginUser(uname, upass);
				} else {
					Toast.makeText(Login_Activity.this, R.string.nonet,
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * A new dialog is built on every call, and the field reference is reassigned to the new
	 * dialog's view.
	 */
	@SuppressLint("ShowToast")
	protected void forgotPass() {

		forgotdialog = new Dialog(Login_Activity.this);
		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.setContentView(R.layout.forgot_pass);
		forgotdialog.show();

		id_edittxtrating = (EditText) forgotdialog
				.findViewById(R.id.id_edittxtrating);

		final TextView btn_cancel = (TextView) forgotdialog
				.findViewById(R.id.tv_cancel);
		final TextView btn_submit = (TextView) forgotdialog
				.findViewById(R.id.tv_submit);

		// Pre-fills the address with lvalue so a user who came in with an e-mail does not retype
		// it.
		id_edittxtrating.setText(lvalue);

		String str = id_edittxtrating.getText().toString();

		// Work for submit button

		btn_submit.setEnabled(true);

		btn_submit.setTextColor(getResources().getColor(
				R.color.event_mckinsey_back));
		btn_cancel.setTextColor(getResources().getColor(
				R.color.event_mckinsey_back));

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forgotdialog.dismiss();
			}

		});

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty address shows a toast and an invalid one shows an inline error; in both
				// cases the dialog stays open. Only a valid address dismisses it and starts the
				// request.
				if (id_edittxtrating.getText() == null
						|| (id_edittxtrating.getText().toString().trim()
								.length() <= 0)) {
					Toast.makeText(Login_Activity.this,
							R.string.pls_enter_user_id, Toast.LENGTH_SHORT)
							.show();
				} else if (!UtilClass.emailValidation(id_edittxtrating
						.getText().toString().trim())) {
					id_edittxtrating.setFocusableInTouchMode(true);
					id_edittxtrating.setError(getString(R.string.invalid_email));
				} else {

					// The keyboard is hidden before dismissing, while the dialog's field still has
					// focus.
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0); // to hide the keypad
					}

					forgotdialog.dismiss();

					forgotPassword(id_edittxtrating.getText().toString().trim());
				}

			}
		});

	}

	// Fetching the password
	private void forgotPassword(String username) {
		
		// The analytics event is sent before the request, whatever its outcome.
		MyApplication.setGATracking(this, "User", "Forget Password", "-",
				null);
		ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(this,
				new CompleteTask() {

					@Override
					public void completeTask(Object object) {
						// Only a ParseUser with a non-blank message gives the user feedback; any
						// other result is ignored.
						if (object instanceof ParseUser) {

							ParseUser parseUser = (ParseUser) object;
							if (parseUser.message != null
									&& parseUser.message.trim().length() > 0) {
								Toast.makeText(Login_Activity.this,
										parseUser.message, Toast.LENGTH_SHORT)
										.show();
							}

						}

					}
				});

		forgotPasswordTask.execute(username);

	}

	// Fetching user ID and checking if it's valid or not for user event module

	private void loginUserEvent(final String username, final String password) {

		// Follows the same status rules as loginUser, but on success it passes the event list that
		// came with the response to callPostLoginUserEvent instead of fetching events separately;
		// its failure branches only show the message.
		UserEventAuthenticationTask authenticateTask = new UserEventAuthenticationTask(
				Login_Activity.this, new CompleteTask() {

					@Override
					public void completeTask(Object object) {
						if (object instanceof ParseUserEvent) {
							ParseUserEvent parseUser = (ParseUserEvent) object;
							if (parseUser.statusCode != null
									&& parseUser.statusCode.length() > 0) {
								// A status code of 1 means success; any other number goes to the
								// message branch.
								if (Integer.parseInt(parseUser.statusCode) == 1) { // success

									// Sets the screen name to "Login" on the tracker before
									// sending an app-view hit, so the hit is recorded under that
									// name.
									MyApplication.getGaTracker().set(
											"&cd", "Login");
									MyApplication
											.getGaTracker()
											.send(MapBuilder
													.createAppView()
													.build());

									if (parseUser.user != null) {

										setSharePreferenceValue(username,
												"", parseUser.user.userID,
												parseUser.accessToken);

										callPostLoginUserEvent(parseUser);

									} else {
										if (parseUser.message != null
												&& parseUser.message.trim()
														.length() > 0) {
											Toast.makeText(Login_Activity.this,
													parseUser.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {

									if (parseUser.message != null
											&& parseUser.message.trim()
													.length() > 0) {
										Toast.makeText(Login_Activity.this,
												parseUser.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {

								if (parseUser.message != null
										&& parseUser.message.trim().length() > 0) {
									Toast.makeText(Login_Activity.this,
											parseUser.message, Toast.LENGTH_SHORT)
											.show();
								}
							}
						}

					}
				});

		authenticateTask.execute(username, password);
	}

	private void loginUser(final String username, final String password) {

		AuthenticationTask authenticateTask = new AuthenticationTask(
				Login_Activity.this, new CompleteTask() {

					@Override
					public void completeTask(Object object) {
						if (object instanceof ParseUser) {
							
							ParseUser parseUser = (ParseUser) object;
							// Login status code is 1 then it is succeed and
							// rest of all are failure

							if (parseUser.statusCode != null
									&& parseUser.statusCode.length() > 0) {
								int statusCode = Integer
										.parseInt(parseUser.statusCode);

								if (statusCode == 1) {

									if (parseUser.user != null) {

										// The e-mail, user ID and token are stored; the password
										// slot is overwritten with an empty string, so no password
										// is kept in preferences.
										setSharePreferenceValue(username,
												"", parseUser.user.userID,
												parseUser.accessToken);

										callPostLogin(parseUser.user);
									} else {
										progress.setVisibility(View.GONE);
										txtuserpassword.setFocusable(true);
										txtuserpassword
												.setFocusableInTouchMode(true);
										txtuserpassword.requestFocus();
										rl_proceed.setClickable(true);
										tv_forgotten_pass.setClickable(true);
										if (parseUser.message != null
												&& parseUser.message.trim()
														.length() > 0) {
											Toast.makeText(Login_Activity.this,
													parseUser.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									progress.setVisibility(View.GONE);
									txtuserpassword.setFocusable(true);
									txtuserpassword
											.setFocusableInTouchMode(true);
									txtuserpassword.requestFocus();
									rl_proceed.setClickable(true);
									tv_forgotten_pass.setClickable(true);

									if (parseUser.message != null
											&& parseUser.message.trim()
													.length() > 0) {
										Toast.makeText(Login_Activity.this,
												parseUser.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {

								progress.setVisibility(View.GONE);
								txtuserpassword.setFocusable(true);
								txtuserpassword.setFocusableInTouchMode(true);
								txtuserpassword.requestFocus();
								rl_proceed.setClickable(true);
								tv_forgotten_pass.setClickable(true);

								if (parseUser.message != null
										&& parseUser.message.trim().length() > 0) {
									Toast.makeText(Login_Activity.this,
											parseUser.message, Toast.LENGTH_SHORT)
											.show();
								}
							}

						}

					}
				});

		authenticateTask.execute(username, password);

	}

	/**
	 * Writes four keys named after the Storage enum constants; each call replaces the values from
	 * the previous login.
	 */
	void setSharePreferenceValue(String userName, String password,
			String userID, String accessToken) {
		pref.SavePreferences(Storage.CS_USER_NAME.name(), userName);
		pref.SavePreferences(Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(Storage.CS_LOGIN_ID.name(), userID);
		pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);

	}

	void callPostLoginUserEvent(ParseUserEvent parser) {

		util.user = parser.user;
		util.initiateGCM(this);
		// The user is written in its own open and close; the handler is then reopened for the
		// event writes and closed before goToEventList, which opens it again.
		databaseHandler.open();
		databaseHandler.insertUser(parser.user);
		databaseHandler.close();
		databaseHandler.open();
		// A null list skips the table clearing, so previously stored events stay in place.
		if (parser.eventList != null) {
			// hasanyEvent is set true and cleared only for an empty list. hascurreventavailiable
			// starts false and becomes true when no event is current, or when an ID matches the
			// current one ignoring case: current "E5" with events "e5" and "E7" gives true.
			UtilClass.getInstance().hasanyEvent = true;
			UtilClass.getInstance().hascurreventavailiable = false;
			if (!parser.eventList.isEmpty()) {

			} else {
				UtilClass.getInstance().hasanyEvent = false;
			}
			// All three tables are wiped before inserting, so only the events in this response and
			// their media and useful info remain.
			String sql = "DELETE FROM Events";
			System.out.println("------DELETED-" + sql);
			databaseHandler.ExecuteRequest(sql);
			// To remove the mediainfo.
			String sqlmediainfo = "DELETE FROM MediaInfo";
			System.out.println("------DELETED-" + sqlmediainfo);
			databaseHandler.ExecuteRequest(sqlmediainfo);
			// To remove the Usefulinfo.
			sql = "DELETE FROM UsefulInfo";
			databaseHandler.ExecuteRequest(sql);
			
			for (Event event : parser.eventList) {
				if (UtilClass.getInstance().currentevents != null) {
					if (event.eventID.equalsIgnoreCase(UtilClass.getInstance().currentevents.eventID)) {
						UtilClass.getInstance().hascurreventavailiable = true;
					}
				}
				else{
					UtilClass.getInstance().hascurreventavailiable = true;
				}
				databaseHandler.insertEvent(event);

				// Media and useful info are written per event only when the event carries those
				// lists.
				if (event.listMediaInfo != null) {
					databaseHandler.insertorupdateMediaInfo(event.listMediaInfo);
				}

				if (event.listUsefulInfo != null) {
					databaseHandler.insertorupdateUsefulInfo(event.listUsefulInfo);
				}
			}
		}
		

		// Set even when the event list is null.
		UtilClass.ShowVerticalImage = parser.showVerticalImage;
		
		databaseHandler.close();

		goToEventList();

	}

	/**
	 * Writes the user locally, then runs EventTask for the user's ID; when it finishes it
	 * registers GCM, hides the progress bar and routes through goToEventList.
	 */
	void callPostLogin(final ProfileUser user) {

		util.user = user;
		MyApplication.setGATracking(this, "User", "Successful log In", util.user.userID,
				null);
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();

		pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

		new EventTask(this, databaseHandler, new ProcessTask() {

			@Override
			public void completeTask() {
				util.initiateGCM(Login_Activity.this);
				progress.setVisibility(View.GONE);
				goToEventList();

			}
		}, true, "false").execute(new String[] { util.user.userID, "", "", "",
				"0", "" });

	}

	void goToEventList() {

		// Events are read back from the database for util.user, so they reflect what EventTask or
		// callPostLoginUserEvent stored.
		databaseHandler.open();
		ArrayList<Event> eventList = databaseHandler.getAllEvent(null,
				this.util.user.userID);

		databaseHandler.close();
		if (eventList != null && !eventList.isEmpty()) {


			// With one event there is no list to choose from, so it becomes the current event and
			// is saved under CS_CURRENTEVENT.
			if (eventList.size() == 1) {

				final Event event = eventList.get(0);
				util.currentevents = event;
				// The action-registration result is ignored; offline, only a toast is shown and
				// the download step below still runs.
				if (UtilClass.isNetworkAvailable(this)) {
					new RegisterUserActionTask(Login_Activity.this, "",
							new CompleteTask() {

								@Override
								public void completeTask(Object object) {
								}
							})
							.execute(
									"0",
									"16",
									UtilClass.getInstance().user.userID,
									UtilClass.getInstance().currentevents.eventID);

				} else {

					Toast.makeText(Login_Activity.this, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}

				String accessToken = null;
				String lastUpdatedDate = null;
				// This local pref shadows the field and is captured by the completion callbacks
				// below.
				final AppPreferences pref =new AppPreferences(this);
				// Each event ID key holds the time of its last full download; a blank value means
				// none, so the full data task runs first.
				lastUpdatedDate = pref.LoadPreferences(event.eventID);
				
				pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), util
						.getInstance().currentevents.eventID);

				if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
					util.downloadEventMedia(this, databaseHandler, event);
				} else {
					// IS_OPTIMIZED_SERVICE selects the generic task or the older one; both receive
					// a null access token and share the same completion steps.
					if (UtilClass.IS_OPTIMIZED_SERVICE) {
						new GenericDataDownloadTask(Login_Activity.this,
								true, accessToken, this.databaseHandler,
								event.eventID, UtilClass.getInstance().user.userID, 
								new ProcessTask() {

									@Override
									public void completeTask() {
										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM d, yyyy h:mm a");
										String dateTime = sdf.format(new Date(System
												.currentTimeMillis()));
										// Stores the time in the "MMM d, yyyy h:mm a" pattern
										// under the event that is current when the task finishes,
										// so the next login for it goes straight to
										// downloadEventMedia.
										pref.SavePreferences(
												util.getInstance().currentevents.eventID,
												dateTime);
										
										util.downloadEventMedia(Login_Activity.this,
												databaseHandler, event);
									}
								}).execute();
					} else {
						new DataDownloadTask(Login_Activity.this, true,
								accessToken, this.databaseHandler, event.eventID,
								UtilClass.getInstance().user.userID, 
								new ProcessTask() {

									@Override
									public void completeTask() {
										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM d, yyyy h:mm a");
										String dateTime = sdf.format(new Date(System
												.currentTimeMillis()));
										pref.SavePreferences(
												util.getInstance().currentevents.eventID,
												dateTime);
										util.downloadEventMedia(Login_Activity.this,
												databaseHandler, event);
									}
								}).execute();
					}
				}

			} else {

				// More than one event is assigned: show the event list

				Intent intentevent = new Intent(this, EventListActivity.class);
				// Several events: the user picks one on the event list, and this screen is
				// finished.
				startActivity(intentevent);

				finish();

			}

		} else {

			// No events: a toast is shown and a fresh copy of this screen starts with the same
			// e-mail extra, then this one finishes.
			Toast.makeText(Login_Activity.this, R.string.no_event_access,
					Toast.LENGTH_SHORT).show();

			Intent intentevent = new Intent(this, Login_Activity.class);
			intentevent.putExtra("Email", lvalue);
			startActivity(intentevent);
			finish();
		};

	}

	@Override
	public void onBackPressed() {
		// Back always goes to WelcomeLoginActivity rather than the previous screen, and sets the
		// static flag before finishing.
		startActivity(new Intent(getApplicationContext(),
				WelcomeLoginActivity.class));

		onBacKPressed = true;

		finish();

	}

	/**
	 * "Yes" is on the negative button and finishes the activity; "No" has an empty handler, so the
	 * dialog closes by default and nothing else happens.
	 */
	public void exitApp() {
		AlertDialog alertDialog = new AlertDialog.Builder(Login_Activity.this)
				.create();

		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage("Do you want to exit?");

		alertDialog.setIcon(R.mipmap.ic_launcher);

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

}
