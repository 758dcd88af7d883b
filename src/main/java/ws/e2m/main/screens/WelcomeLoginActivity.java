/*
 * Runs the welcome screen. It first clears the previous session, then takes an email address or a
 * LinkedIn sign-in and sends the user on to the right next step. The email path asks the server
 * whether the address exists, then opens login or registration, using the regUser flag that
 * loginType fills in asynchronously at startup. The LinkedIn path goes from auth to profile fetch,
 * then registration, callPostLogin and goToEventList, which either opens the event list or
 * preloads the only event's data, banners and media. The steps share the UtilClass singleton
 * (user, currentevents, comingFrom), AppPreferences and the DataBaseHandler singleton.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.LoginTypeTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.asynctask.ValidEmailTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseLoginType;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.parser.ParseValidEmail;
import ws.e2m.main.uielements.CleanableEditText;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * onClick serves the three views that onCreate registers with this activity as listener: btn_next,
 * rl_proceed and ll_signin_linkedin.
 */
public class WelcomeLoginActivity extends Activity implements OnClickListener {

	private Button btn_next;
	private CleanableEditText et_email;
	InputMethodManager imm;
	private LinearLayout ll_signin_linkedin;
	private SharedPreferences saved_email;
	private ProgressBar progress;
	Intent in;
	/**
	 * Static, so the value is shared by every instance and outlives this screen; it is set to true
	 * when the server reports status 1 for the email and to false when the user is routed to
	 * registration.
	 */
	public static boolean USEREXIST = false;
	public AppPreferences pref;
	private TextView txt_or;
	private RelativeLayout rl_proceed;
	public DataBaseHandler databaseHandler;
	/**
	 * Comes from the loginType response and stays null until that task delivers a non-empty value;
	 * while null, loginExist skips its registration branch and only shows the server message.
	 */
	private String regUser;
	// LinkedIn profile request URL
	private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,num-connections,picture-url,summary,headline,email-address,phone-numbers)?format=json";
	/**
	 * Filled from the LinkedIn profile JSON; a key missing from the response leaves the field as
	 * it was, which is null on first use.
	 */
	public String Infname, Inlname, Inid, Inimg, Indesg, Inemail;
	String uname;
	UtilClass util = UtilClass.getInstance();
	int counter = 0;
	int mediasize = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_login);
		databaseHandler = DataBaseHandler.getInstance(this);
		// LastUpdate rows of the previous user are deleted before util.user is cleared, because
		// the delete needs that user's id.
		if (util.user != null) {
			deleteUserData(util.user.userID);
		}
		util.user = null;

		// Clear stored session values on the welcome screen
		pref = new AppPreferences(getApplicationContext());
		
		// Empty strings blank the current event, credentials and token, so nothing from a previous
		// login carries into this one; setSharePreferenceValue refills the same keys after a
		// LinkedIn registration.
		pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), "");
				

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		et_email = (CleanableEditText) findViewById(R.id.et_email);
		btn_next = (Button) findViewById(R.id.btn_next);
		ll_signin_linkedin = (LinearLayout) findViewById(R.id.ll_signin_linkedin);
		ll_signin_linkedin.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		txt_or = (TextView) findViewById(R.id.txt_or);
		rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
		rl_proceed.setOnClickListener(this);
		progress = (ProgressBar) findViewById(R.id.progress);
		GradientDrawable btn_shape = new GradientDrawable();
		btn_shape.setCornerRadius(getResources()
				.getDimension(R.dimen.btn_corner));
		btn_shape.setColor(getResources().getColor(R.color.event_blue));
		// setBackground exists only from API 16, so older devices keep the layout's own background
		// for these two views.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			btn_next.setBackground(btn_shape);
			rl_proceed.setBackground(btn_shape);
		}
		// restore the last used email into the edittext
		saved_email = getSharedPreferences("saved_email", Context.MODE_PRIVATE);
		if (saved_email != null) {
			// The address is stored under the key "tag" by makeTag; the default "" leaves the
			// field empty on first run, and setSelection puts the cursor after any restored text.
			et_email.setText(saved_email.getString("tag", ""));
			et_email.setSelection(et_email.getText().toString().length());
		}

		et_email.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both a hardware Enter key and the keyboard's Next action submit the email;
				// returning false leaves the event unconsumed, so the system's default handling
				// still runs.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
					loginCheck();

				}
				return false;
			}
		});

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(15);
		shape.setStroke(3, getResources().getColor(R.color.signup_linkedin));
		// Same rounded outline for both API ranges; below 16 only the deprecated
		// setBackgroundDrawable is available.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			ll_signin_linkedin.setBackgroundDrawable(shape);
		} else {
			ll_signin_linkedin.setBackground(shape);
		}
		findViewById(R.id.tv_request_trial).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(),
								Request_Trial.class));
					}
				});

		// This local pref hides the field of the same name; both are built from the application
		// context.
		AppPreferences pref = new AppPreferences(getApplicationContext());
		String menuIconfilepath = UtilClass.getInstance().setMenuIconsDirPath(
				"");
		File menuiconfile = new File(menuIconfilepath);

		String assetcopied=pref.LoadPreferences(AppPreferences.Storage.ASSETS_COPIED.name());
		// Bundled menu icons are copied only once: when the directory exists and the ASSETS_COPIED
		// flag is still blank, after which the flag is set to "true".
		if (menuiconfile.exists() && menuiconfile.isDirectory()&&UtilClass.isNullOrBlank(assetcopied)) {
			util.copyAssets(this, menuIconfilepath);
			pref.SavePreferences(AppPreferences.Storage.ASSETS_COPIED.name(), "true");
		}

		String allEventIconfilepath = UtilClass.getInstance()
				.setMckSplashDirpath("", "all_events", "0");
		File alleventmenuiconfile = new File(allEventIconfilepath);

		String alleventassetcopied=pref.LoadPreferences(AppPreferences.Storage.ALL_EVENTS_ASSETS_COPIED.name());
		
		// The all-events icons follow the same one-time copy with their own flag, so each set is
		// copied independently.
		if (alleventmenuiconfile.exists() && alleventmenuiconfile.isDirectory()&&UtilClass.isNullOrBlank(alleventassetcopied)) {
			util.copyAllEventAssets(this, allEventIconfilepath);
			pref.SavePreferences(AppPreferences.Storage.ALL_EVENTS_ASSETS_COPIED.name(), "true");
		}
		// loginType runs asynchronously; its result decides whether the LinkedIn option is shown
		// and sets regUser for later email checks.
		loginType();
		util.comingFrom = "LOGIN";
	}

	/**
	 * sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the id
	 * always forms one SQL string literal; for example, 42 becomes '42' inside the IN list.
	 */
	private void deleteUserData(String userId) {
		String sql = "DELETE FROM LastUpdate WHERE UserID IN ("
				+ DatabaseUtils.sqlEscapeString(userId) + ")";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		// The Next button and the proceed area both run the same email check.
		switch (view.getId()) {
		case R.id.btn_next:
			loginCheck();
			break;
		case R.id.rl_proceed:
			loginCheck();
			break;
		case R.id.ll_signin_linkedin:
			linkedInSignIn();
			break;
		default:
			break;
		}
	}

	/**
	 * Overrides the default action for the physical Back button: the app
	 * closes only when Back is pressed twice in quick succession.
	 */
	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; exitAppDoubleTap decides.
		exitAppDoubleTap();

	}

	/**
	 * Required method override to accomplish initialization of the LISession
	 * Manager and its components via a call to onActivityResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The LinkedIn SDK completes the auth started in linkedInSignIn only when the activity
		// result is handed back to LISessionManager here.
		LISessionManager.getInstance(getApplicationContext()).onActivityResult(
				this, requestCode, resultCode, intent);
	}

	/**
	 * Checks run in order: an empty field shows one error, a badly formed address shows another,
	 * and only a non-empty valid address reaches the server call; each error puts focus back on
	 * the field.
	 */
	private void loginCheck() {
		MyApplication.setGATracking(this, "User",
				"Email Proceed Button", "-", null);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		if (et_email.getText().toString().trim().length() == 0) {

			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.pls_enter_email));
		}

		else if (!UtilClass.emailValidation(et_email.getText().toString()
				.trim())) {
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.invalid_email));
		}

		else if (et_email.getText().toString().trim().length() > 0) {

			uname = et_email.getText().toString().trim();

			// While the request is pending the progress bar shows, the proceed area cannot be
			// clicked and the field loses focusability; the branches of loginExist that do not
			// leave this screen restore them.
			if (UtilClass.isNetworkAvailable(WelcomeLoginActivity.this)) {

				progress.setVisibility(View.VISIBLE);
				rl_proceed.setClickable(false);
				et_email.setFocusable(false);
				loginExist(uname);
			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Writes under the same "tag" key that onCreate reads back; commit writes synchronously before
	 * the next screen starts.
	 */
	private void makeTag(String tag) {
		SharedPreferences.Editor preferencesEditor = saved_email.edit();
		preferencesEditor.putString("tag", tag);
		preferencesEditor.commit();
	}

	/**
	 * Boolean.parseBoolean accepts only "true" in any case, so "1" or "yes" hide the LinkedIn
	 * option and its "or" label; a null or empty loginType leaves visibility unchanged.
	 */
	private void loginType() {
		LoginTypeTask loginTask = new LoginTypeTask(this, new CompleteTask() {
			@Override
			public void completeTask(Object obj) {
				if (obj instanceof ParseLoginType) {
					ParseLoginType parselogintype = (ParseLoginType) obj;
					if (parselogintype.loginType != null
							&& parselogintype.loginType.length() > 0) {

						if (Boolean.parseBoolean(parselogintype.loginType)) {
							ll_signin_linkedin.setVisibility(View.VISIBLE);
							txt_or.setVisibility(View.VISIBLE);

						} else {
							ll_signin_linkedin.setVisibility(View.GONE);
							txt_or.setVisibility(View.GONE);

						}

					}

					// Unlike loginType, regUser is later matched against "true"/"1" and
					// "false"/"0", so numeric flags work for registration.
					if (parselogintype.resister != null
							&& parselogintype.resister.length() > 0) {
						regUser = parselogintype.resister;

					}

				}

			}
		});
		loginTask.execute();
	}

	/**
	 * The server status code is parsed as an int, so a non-numeric code throws here. Status 1
	 * opens Login_Activity. Any other status except 10 consults regUser: "true"/"1" opens
	 * RegistrationActivity, while "false"/"0" shows the server message. Status 10, or a null
	 * regUser, only shows the message. For example, status 3 with regUser "1" goes to
	 * registration, while status 10 with regUser "1" stays here.
	 */
	private void loginExist(String email) {
		ValidEmailTask validEmailTask = new ValidEmailTask(this,
				new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseValidEmail) {
							ParseValidEmail parseValidEmail = (ParseValidEmail) obj;
							if (parseValidEmail.statusCode != null
									&& parseValidEmail.statusCode.length() > 0) {
								int status = Integer
										.parseInt(parseValidEmail.statusCode);
								if (status == 1) {
									MyApplication
											.setScreenNameGa("Welcome Login");
									USEREXIST = true;
									in = new Intent(WelcomeLoginActivity.this,
											Login_Activity.class);
									overridePendingTransition(
											R.anim.slideinfromright,
											R.anim.slideouttoleft);
									in.putExtra("Email", et_email.getText()
											.toString());
									// Saving the address lets the next visit prefill the field in
									// onCreate.
									if (!UtilClass.isNullOrBlank(et_email
											.getText().toString())) {
										makeTag(et_email.getText().toString());
									}
									startActivity(in);
									finish();

								} else if (regUser != null && status != 10) {
									if (regUser.equalsIgnoreCase("true")
											|| regUser.equalsIgnoreCase("1")) {
										USEREXIST = false;
										in = new Intent(
												WelcomeLoginActivity.this,
												RegistrationActivity.class);
										overridePendingTransition(
												R.anim.slideinfromright,
												R.anim.slideouttoleft);
										in.putExtra("Email", et_email.getText()
												.toString());
										if (!UtilClass.isNullOrBlank(et_email
												.getText().toString())) {
											makeTag(et_email.getText()
													.toString());
										}
										startActivity(in);
										progress.setVisibility(View.GONE);
										et_email.setFocusable(true);
										et_email.setFocusableInTouchMode(true);
										et_email.requestFocus();
										rl_proceed.setClickable(true);
										finish();
									} else if (regUser
											.equalsIgnoreCase("false")
											|| regUser.equalsIgnoreCase("0")) {

										in = new Intent(
												WelcomeLoginActivity.this,
												WelcomeLoginActivity.class);
										// The message is shown and the controls are re-enabled
										// only when the server sent a non-blank message.
										if (parseValidEmail.message != null
												&& parseValidEmail.message
														.trim().length() > 0) {
											Toast.makeText(
													WelcomeLoginActivity.this,
													parseValidEmail.message,
													Toast.LENGTH_SHORT).show();
											progress.setVisibility(View.GONE);
											et_email.setFocusable(true);
											et_email.setFocusableInTouchMode(true);
											et_email.requestFocus();
											rl_proceed.setClickable(true);
										}

									}
								} else {

									in = new Intent(WelcomeLoginActivity.this,
											WelcomeLoginActivity.class);
									// Reached for status 10, or when regUser is still null; the
									// screen stays and the server message explains why.
									if (!UtilClass
											.isNullOrBlank(parseValidEmail.message)) {
										Toast.makeText(
												WelcomeLoginActivity.this,
												parseValidEmail.message,
												Toast.LENGTH_SHORT).show();
										progress.setVisibility(View.GONE);
										et_email.setFocusable(true);
										et_email.setFocusableInTouchMode(true);
										et_email.requestFocus();
										rl_proceed.setClickable(true);
									}

								}

							} else {
								// A missing or empty status code is handled the same way: the
								// message is shown if present and the controls are restored inside
								// that check.
								if (!UtilClass
										.isNullOrBlank(parseValidEmail.message)) {
									Toast.makeText(WelcomeLoginActivity.this,
											parseValidEmail.message,
											Toast.LENGTH_SHORT).show();
									progress.setVisibility(View.GONE);
									et_email.setFocusable(true);
									et_email.setFocusableInTouchMode(true);
									et_email.requestFocus();
									rl_proceed.setClickable(true);
								}

							}
						}
					}
				});
		validEmailTask.execute(email);
	}

	/**
	 * Starts LinkedIn auth with the scopes from buildScope; a successful auth continues to the
	 * profile request in setUpdateState.
	 */
	private void linkedInSignIn() {
		LISessionManager.getInstance(getApplicationContext()).init(this,
				buildScope(), new AuthListener() {

					@Override
					public void onAuthSuccess() {
						setUpdateState();
					}

					@Override
					public void onAuthError(LIAuthError error) {

					}
				}, true);
	}

	/**
	 * R_EMAILADDRESS is the scope that lets the profile response include emailAddress, which
	 * becomes the email sent to registration.
	 */
	private static Scope buildScope() {
		return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE,
				Scope.R_EMAILADDRESS);
	}

	/**
	 * Fetches the signed-in LinkedIn profile, copies each present key into the In* fields, then
	 * registers that profile with the app server if a network is available.
	 */
	private void setUpdateState() {
		APIHelper apiHelper = APIHelper
				.getInstance(getApplicationContext());
		apiHelper.getRequest(this, topCardUrl, new ApiListener() {
			@Override
			public void onApiSuccess(ApiResponse s) {
				System.out.println("PROFILE INFO : "
						+ s.getResponseDataAsString());
				JSONObject lJsonObject = s.getResponseDataAsJson();
				if (lJsonObject.has("firstName")) {
					Infname = lJsonObject.optString("firstName");
				}
				System.out.println("USER FNAME : " + Infname);
				if (lJsonObject.has("lastName")) {
					Inlname = lJsonObject.optString("lastName");
				}
				System.out.println("USER LNAME : " + Inlname);
				if (lJsonObject.has("headline")) {
					Indesg = lJsonObject.optString("headline");
				}
				System.out.println("USER COMPANY : " + Indesg);
				if (lJsonObject.has("id")) {
					Inid = lJsonObject.optString("id");
				}
				System.out.println("USER ID : " + Inid);
				if (lJsonObject.has("pictureUrl")) {
					Inimg = lJsonObject.optString("pictureUrl");
				}
				System.out.println("USER PICTURE : " + Inimg);

				if (lJsonObject.has("emailAddress")) {
					Inemail = lJsonObject.optString("emailAddress");
				}
				System.out.println("USER EMAIL : " + Inemail);

				if (UtilClass.isNetworkAvailable(WelcomeLoginActivity.this)) {
					RegistrationUserLinkedIn(Infname, Inlname, Inemail,
							Indesg, Inid, Inimg);
				} else {
					Toast.makeText(WelcomeLoginActivity.this, R.string.nonet,
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onApiError(LIApiError liApiError) {

			}

		});
	}

	/**
	 * Sends the LinkedIn profile to the server with "Linkedin" as the fifth argument. Only status
	 * 1 with a returned user continues: the server's email becomes the stored user name, the
	 * password and token are stored empty, and callPostLogin runs. Every other outcome only shows
	 * the server message, if it has one.
	 */
	private void RegistrationUserLinkedIn(String firstName, String lastName,
			String email, String designantion, String ID, String img) {
		RegistrationAuthenticationTask regAuthenticateTask = new RegistrationAuthenticationTask(
				this, new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseRegistration) {
							ParseRegistration parseReg = (ParseRegistration) obj;
							if (parseReg.statusCode != null
									&& parseReg.statusCode.length() > 0) {
								// The status code must be numeric, or parseInt throws inside the
								// callback.
								if (Integer.parseInt(parseReg.statusCode) == 1) {
									MyApplication
											.setScreenNameGa("LinkedIn Registration");
									if (parseReg.user != null) {
										System.out
												.println("*********Linkedin email********"
														+ Inemail);
										setSharePreferenceValue(
												parseReg.user.email, "",
												parseReg.user.userID, "");
										callPostLogin(parseReg.user);
									} else {
										if (parseReg.message != null
												&& parseReg.message.trim()
														.length() > 0) {
											Toast.makeText(
													WelcomeLoginActivity.this,
													parseReg.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									if (parseReg.message != null
											&& parseReg.message.trim()
													.length() > 0) {
										Toast.makeText(
												WelcomeLoginActivity.this,
												parseReg.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (parseReg.message != null
										&& parseReg.message.trim().length() > 0) {
									Toast.makeText(WelcomeLoginActivity.this,
											parseReg.message,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
		regAuthenticateTask.execute(firstName, lastName, email, "", "Linkedin",
				ID, "", designantion, "", "", img);
	}

	/**
	 * Call Post Login Method After Success....
	 */
	void callPostLogin(ProfileUser user) {
		util.user = user;
		util.initiateGCM(this);
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();

		new EventTask(this, databaseHandler, new ProcessTask() {

			@Override
			public void completeTask() {
				goToEventList();
			}
		}, true, "").execute(util.user.userID, "", "", "", "0", "");
	}

	/**
	 * Reads the user's events from the local database. Exactly one event is preloaded and shown in
	 * place; two or more open EventListActivity and close this screen; none shows a toast and
	 * leaves the user here.
	 */
	void goToEventList() {
		databaseHandler.open();
		ArrayList<Event> eventList = databaseHandler.getAllEvent(null,
				util.user.userID);
		databaseHandler.close();
		if (eventList != null && !eventList.isEmpty()) {
			if (eventList.size() == 1) {
				final Event event = eventList.get(0);
				util.currentevents = event;

				String accessToken = null;

				final AppPreferences pref = new AppPreferences(this);

				// The saved timestamp is keyed by event id; a blank value means this event's data
				// was never downloaded, which forces the full download branch below.
				String lastUpdatedDate = pref.LoadPreferences(event.eventID);

				pref.SavePreferences(
						AppPreferences.Storage.CS_CURRENTEVENT.name(),
						UtilClass.getInstance().currentevents.eventID);

				databaseHandler.open();
				// Only banner entries for the 1080px by 132px size are read for this event.
				ArrayList<EventMediaInfo> mbannerlist = databaseHandler
						.getBannerInfo("1080px", "132px", event.eventID);
				EventMediaInfo mEventMediaInfo;
				Banner mbanner;
				ArrayList<Banner> lbanner = new ArrayList<Banner>();

				if (mbannerlist != null && mbannerlist.size() > 0) {
					for (int i = 0; i < mbannerlist.size(); i++) {
						mbanner = new Banner();
						mEventMediaInfo = mbannerlist.get(i);
						mbanner.interval = mEventMediaInfo.TimeSpan;
						String url = mEventMediaInfo.URI;
						if (!UtilClass.isNullOrBlank(url)) {
							// split takes a regex, so the pipe is escaped to match a literal '|'.
							// The first part is the image path appended to the base address, and a
							// second part, if present, becomes the banner's link; for example,
							// "img/a.png|promo" gives path img/a.png and url promo.
							String[] urlarr = url.split("\\" + "|");
							String bannerUrl = null;

							if (urlarr.length > 0) {
								bannerUrl = "https://cms.example/"
										+ urlarr[0];
							}

							mbanner.eventID = mEventMediaInfo.EventID;
							mbanner.bannerID = mEventMediaInfo.ID;
							mbanner.name = bannerUrl;
							mbanner.interval = mEventMediaInfo.TimeSpan;
							mbanner.BannerImagePathData = bannerUrl;
							// The blob holds the bytes of the bitmap loaded from bannerUrl, so the
							// banner is stored with its image data.
							mbanner.blob = UtilClass.getInstance().getBytes(
									UtilClass.getInstance().getBitmapFromURL(
											bannerUrl));
							if (urlarr.length > 1) {
								mbanner.url = urlarr[1];
							}

							lbanner.add(mbanner);
						}
					}
				}

				// Old banners for the event are removed only when at least one new banner was
				// built, so an empty banner list keeps what is already stored.
				if (lbanner != null && lbanner.size() > 0) {
					String sql = "DELETE FROM Banner WHERE EventId = "
							+ DatabaseUtils.sqlEscapeString(util.currentevents.eventID);
					System.out.println("------DELETED-" + sql);
					databaseHandler.ExecuteRequest(sql);
					databaseHandler.insertorupdateBanner(lbanner);
				}
				databaseHandler.close();

				// Data fetched before means only media is refreshed; otherwise the data is
				// downloaded first and the media after it.
				if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
					util.downloadEventMedia(this, databaseHandler, event);
				} else {
					// IS_OPTIMIZED_SERVICE picks between the two download tasks; both receive the
					// same arguments and the same completion steps.
					if (UtilClass.IS_OPTIMIZED_SERVICE) {

						new GenericDataDownloadTask(this, true, accessToken,
								databaseHandler, event.eventID,
								UtilClass.getInstance().user.userID,
								new ProcessTask() {

									@Override
									public void completeTask() {
										// The pattern gives an abbreviated month, the day, the
										// year and a 12-hour time with an AM/PM marker; storing it
										// under the event id makes the next login for this event
										// take the media-only branch.
										SimpleDateFormat sdf = new SimpleDateFormat(
												"MMM d, yyyy h:mm a");
										String dateTime = sdf
												.format(new Date(System
														.currentTimeMillis()));

										pref.SavePreferences(
												UtilClass
														.getInstance().currentevents.eventID,
												dateTime);

										util.downloadEventMedia(
												WelcomeLoginActivity.this,
												databaseHandler, event);

									}
								}).execute();
					} else {
						new DataDownloadTask(this, true, accessToken,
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
												UtilClass
														.getInstance().currentevents.eventID,
												dateTime);

										util.downloadEventMedia(
												WelcomeLoginActivity.this,
												databaseHandler, event);

									}
								}).execute();
					}
				}

			} else {
				final Intent intentevent = new Intent(this, EventListActivity.class);
				startActivity(intentevent);
				finish();
			}
		} else {
			Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
			final Intent intentevent = new Intent(this,WelcomeLoginActivity.class);
		}
	}
	
	
	

	/**
	 * Fills the same keys that onCreate blanked, so a later screen can read the logged-in user's
	 * name, id and token.
	 */
	void setSharePreferenceValue(String userName, String password,
			String userID, String accessToken) {
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(),
				userName);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(),
				password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userID);
		pref.SavePreferences(
				AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}

	/**
	 * Shows a custom two-button dialog: cancel only dismisses it, and yes dismisses it and
	 * finishes this activity.
	 */
	public void exitApp() {
		final Dialog alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		TextView tv_cancel = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
		tv_yes.setEnabled(true);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});
		tv_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});

		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * Starts at 0, so the first Back press always falls outside the window and only shows the
	 * toast.
	 */
	private long back_pressed_time;

	private final long PERIOD = 3000;

	private void exitAppDoubleTap() {

		// A second press within 3000 ms of the previous one closes the screen. The timestamp is
		// reset on every press, so presses 2500 ms apart exit, while presses 3500 ms apart show
		// the toast again.
		if (back_pressed_time + PERIOD > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(),
					"Press the Back key again to Close the App",
					Toast.LENGTH_SHORT).show();
		back_pressed_time = System.currentTimeMillis();
	}

}
