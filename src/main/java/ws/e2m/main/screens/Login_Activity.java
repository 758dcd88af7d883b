/*
 * Runs the sign-in screen: it checks the typed email and password, or only a password when an
 * email arrives with the launch intent. It then calls a server task and, on success, loads the
 * user's events. A success saves the login id and access token in AppPreferences and stores the
 * user in the local database. EventTask then refreshes events, and goToEventList reads them back
 * and branches on how many there are. While a request runs, the progress bar is shown and some
 * inputs are disabled; failure callbacks restore them. A forgot-password dialog and an alternate
 * login path that rewrites the event tables share the same preferences and database helpers.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.AuthenticationTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.ForgotPasswordTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.UserEventAuthenticationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParseUserEvent;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.CustomScrollView;
import ws.e2m.main.util.UtilClass;

/**
 * One onClick, switched on view id, serves the sign-in button, the proceed layout, and the
 * forgot-password and sign-up links; onCreate registers this activity as their listener.
 */
public class Login_Activity extends Activity implements OnClickListener {

	/**
	 * Shared singleton holding the logged-in user and the current event; the login callbacks write
	 * to it and goToEventList reads from it.
	 */
	UtilClass util = UtilClass.getInstance();
	Button btnSignIn;
	EditText txtusername, txtuserpassword, id_edittxtrating;
	/**
	 * Set by signIn or signInReg just before loginUser is called with them.
	 */
	String uname, upass;
	TextView tv_forgotten_pass, tv_signup, tv_taplink, tv_webview, txt_email;

	LayoutInflater layoutInflater;
	/**
	 * Created in onCreate; callPostLogin reads back the access token that setSharePreferenceValue
	 * stored here.
	 */
	public AppPreferences pref;


	InputMethodManager imm;
	Intent signUpIntent;

	/**
	 * Static, so the true value set in onBackPressed outlives this activity instance.
	 */
	public static boolean onBacKPressed;
	Dialog forgotdialog;

	int counter = 0;

	int mediasize = 0;
	ImageView homebtn;

	/**
	 * Every use in this class opens the handler, does its work and closes it again.
	 */
	public DataBaseHandler databaseHandler;

	private ProgressBar progress;

	private RelativeLayout rl_proceed;

	@Override
	protected void onStart() {
		super.onStart();
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	boolean ismainActivitycalled = false;

    /**
     * Email passed in the "Email" intent extra, or an empty string if none was given; it fills the
     * email label and pre-fills the forgot-password field.
     */
    String lvalue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById below, or those lookups return null.
		setContentView(R.layout.login);


        btnSignIn = (Button) findViewById(R.id.btn_signin);
        txtusername = (EditText) findViewById(R.id.et_email);
        txtuserpassword = (EditText) findViewById(R.id.et_password);
        tv_forgotten_pass = (TextView) findViewById(R.id.tv_forgotten_pass_help);
        tv_signup = (TextView) findViewById(R.id.tv_signup_now);
        txt_email = (TextView) findViewById(R.id.txt_email);


        rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);

        rl_proceed.setOnClickListener(this);

        progress = (ProgressBar) findViewById(R.id.progress);

        // getExtras() is null when the activity starts without extras, and getString can still
        // return null for a present key, hence both checks.
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("Email")){

            lvalue = getIntent().getExtras().getString("Email");

            if(lvalue!=null)
                txt_email.setText(lvalue);
        }

        // In register mode the email is a fixed label and signInReg is used; otherwise the
        // editable email field is shown and signIn validates it.
        if(UtilClass.IS_REGISTER){
            txtusername.setVisibility(View.GONE);
            txt_email.setVisibility(View.VISIBLE);
        }else{
            txtusername.setVisibility(View.VISIBLE);
            txt_email.setVisibility(View.GONE);
        }

        GradientDrawable btn_shape = new GradientDrawable();
        btn_shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        btn_shape.setColor(getResources().getColor(R.color.event_blue));

        // View.setBackground exists only from API 16, so older devices keep the layout's own
        // background for both controls.
        if (Build.VERSION.SDK_INT >= 16) {
            btnSignIn.setBackground(btn_shape);
            rl_proceed.setBackground(btn_shape);
        }

        txtuserpassword.setTypeface(Typeface.DEFAULT);

        btnSignIn.setOnClickListener(this);
        tv_forgotten_pass.setOnClickListener(this);
        tv_signup.setOnClickListener(this);

        // Html.fromHtml turns the tag into an underline span so the link text looks clickable.
        String htmlString = "<u>Forgot Password?</u>";
        tv_forgotten_pass.setText(Html.fromHtml(htmlString));


        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);


        findViewById(R.id.tv_request_trial).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Request_Trial.class));
            }
        });
        
		// Enter or Done in the email field simulates a click on btn_signin, so it takes the same
		// IS_REGISTER branch as onClick. Returning false leaves the keyboard's default handling in
		// place.
		txtusername.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                if ((null != key && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    findViewById(R.id.btn_signin).performClick();

                }
                return false;
            }
        });
		
		// Enter or Done in the password field starts sign-in directly, choosing signInReg or
		// signIn by the same flag as onClick.
		txtuserpassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
				if ((null != key && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {

					if(UtilClass.IS_REGISTER){
						signInReg();
					}else{
						signIn();
					}

				}
				return false;
			}
		});

        ((CustomScrollView) findViewById(R.id.sv_container)).setEnableScrolling(false);

        tv_taplink = (TextView) findViewById(R.id.tv_taplink);
        tv_webview = (TextView) findViewById(R.id.tv_webview);


		// Called again after a successful login, once util.user has been set.
		util.initiateGCM(this);

	}

	@Override
	public void onClick(View v) {

        // rl_proceed and btn_signin behave the same: register mode uses the preset email,
        // otherwise the typed one.
        switch (v.getId()) {

            case R.id.rl_proceed:
                if(UtilClass.IS_REGISTER){
                    signInReg();
                }else{
                signIn();
                }
                break;

            case R.id.btn_signin:
                if(UtilClass.IS_REGISTER){
                    signInReg();
                }else{
                    signIn();
                }
                break;

            case R.id.tv_forgotten_pass_help:

                forgotPass();
                break;

            case R.id.tv_signup_now:

                // CLEAR_TOP plus NEW_TASK, followed by finish(), takes this login screen off the
                // back stack before sign-up opens.
                signUpIntent = new Intent(this, SignUpActivity.class);
                signUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(signUpIntent);

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure stops the chain: empty email, then empty
     * password, then email format. For example, "user@" with password "x" passes the first two
     * checks and gets the invalid-email error. The last branch is therefore reached only with both
     * fields filled and a valid email.
     */
    private void signIn() {

        // Hides the keyboard first so the field error or the progress bar is visible.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        if (txtusername.getText().toString().trim().length() == 0) {

            txtusername.setFocusableInTouchMode(true);

            txtusername.setError(getString(R.string.pls_enter_user_id));

        } else if (txtuserpassword.getText().toString().trim().length() == 0) {

            txtuserpassword.setFocusableInTouchMode(true);
            txtuserpassword.setError(getString(R.string.pls_enter_password));


        } else if(!UtilClass.emailValidation(txtusername.getText().toString().trim())) {

            txtusername.setFocusableInTouchMode(true);
            txtusername.setError(getString(R.string.invalid_email));

        }else if (txtusername.getText().toString().trim().length() > 0
                && txtuserpassword.getText().toString().trim().length() > 0) {

            uname = txtusername.getText().toString().trim();
            upass = txtuserpassword.getText().toString().trim();

            // While the request is pending, the password field, proceed layout and forgot link are
            // disabled. loginUser's failure branches, or goToEventList when no events exist, turn
            // them back on; otherwise nothing does.
            if (UtilClass.isNetworkAvailable(this)) {
                progress.setVisibility(View.VISIBLE);
                txtuserpassword.setFocusable(false);
                rl_proceed.setClickable(false);
                tv_forgotten_pass.setClickable(false);
                loginUser(uname, upass);
            } else {
                Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Takes the user name from the email label filled from the intent extra. Only the password is
     * checked: there is no empty or format check on the label's text.
     */
    private void signInReg() {

        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        if (txtuserpassword.getText().toString().trim().length() == 0) {

            txtuserpassword.setFocusableInTouchMode(true);
            txtuserpassword.requestFocus();
            txtuserpassword.setError(getString(R.string.pls_enter_password));

        } else if (txtuserpassword.getText().toString().trim().length() > 0) {

            uname = txt_email.getText().toString().trim();
            upass = txtuserpassword.getText().toString().trim();

            if (UtilClass.isNetworkAvailable(this)) {
                progress.setVisibility(View.VISIBLE);
                txtuserpassword.setFocusable(false);
                rl_proceed.setClickable(false);
                tv_forgotten_pass.setClickable(false);
                loginUser(uname, upass);
            } else {
                Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Builds a new dialog on every call and pre-fills its field with lvalue; forgotdialog always
     * refers to the most recent one.
     */
    @SuppressLint("ShowToast")
	protected void forgotPass() {
		// custom dialog
		forgotdialog = new Dialog(this);
		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.setContentView(R.layout.forgot_pass);

        forgotdialog.show();

		id_edittxtrating = (EditText) forgotdialog
				.findViewById(R.id.id_edittxtrating);

		final TextView btn_cancel = (TextView) forgotdialog
				.findViewById(R.id.tv_cancel);

        final TextView btn_submit = (TextView) forgotdialog
				.findViewById(R.id.tv_submit);

        id_edittxtrating.setText(lvalue);

		id_edittxtrating.getText().toString();

		btn_submit.setEnabled(true);
		btn_submit.setTextColor(getResources().getColor(R.color.event_mckinsey_back));
		btn_cancel.setTextColor(getResources().getColor(R.color.event_mckinsey_back));

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forgotdialog.dismiss();
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty field shows a toast and an invalid email sets a field error, leaving
				// the dialog open in both cases. Only a valid email hides the keyboard, dismisses
				// the dialog and sends the request.
				if (id_edittxtrating.getText() != null
						&& id_edittxtrating.getText().toString().trim()
								.length() > 0) {

					if (!UtilClass.emailValidation(id_edittxtrating.getText().toString().trim())) {

                        id_edittxtrating.setFocusableInTouchMode(true);
                        id_edittxtrating.setError(getString(R.string.invalid_email));

                    }else{

					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

					forgotdialog.dismiss();
					
					forgotPassword(id_edittxtrating.getText().toString());
					}
				} else {
					
					Toast.makeText(Login_Activity.this, R.string.pls_enter_user_id, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Logs an analytics event, then runs ForgotPasswordTask. The callback only shows the server
	 * message when a ParseUser with non-empty text comes back; no UI state changes here.
	 */
	private void forgotPassword(String username) {
		
		MyApplication.setGATracking(Login_Activity.this, "User", "Forget Password", "-", null );		
			ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(Login_Activity.this, new CompleteTask() {
                @Override
				public void completeTask(Object obj) {

					if (obj instanceof ParseUser) {

						ParseUser parseUser = (ParseUser) obj;

						if (parseUser.message != null && parseUser.message.trim().length() > 0) {
							Toast.makeText(Login_Activity.this, parseUser.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
	
			forgotPasswordTask.execute(username);
	}

	/**
	 * Alternate login through UserEventAuthenticationTask, which returns a ParseUserEvent. Status
	 * 1 with a user saves preferences and goes to callPostLoginUserEvent. Every other outcome only
	 * shows the server message, if there is one; the progress bar and disabled controls are not
	 * reset here.
	 */
	private void loginUserEvent(final String username, final String password) {

		UserEventAuthenticationTask authenticateTask = new UserEventAuthenticationTask(Login_Activity.this,
				new CompleteTask() {
			        @Override
					public void completeTask(Object obj) {

						if (obj instanceof ParseUserEvent) {

							ParseUserEvent parseUser = (ParseUserEvent) obj;

							if (parseUser.statusCode != null && parseUser.statusCode.length() > 0) {

								// Integer.parseInt throws NumberFormatException for non-numeric
								// text. "1" takes the success branch; any other number, such as
								// "0", falls to the message branch.
								int status_code = Integer.parseInt(parseUser.statusCode);

								if (status_code == 1) {

									// Sets the analytics screen name to "Login" and sends an
									// app-view hit.
									MyApplication.getGaTracker().set("&cd", "Login");
									MyApplication.getGaTracker().send(
											MapBuilder.createAppView().build());

									if (parseUser.user != null) {
										setSharePreferenceValue(username, "", parseUser.user.userID, parseUser.accessToken);
										callPostLoginUserEvent(parseUser);
									} else {
										if (parseUser.message != null && parseUser.message.trim().length() > 0) {
											Toast.makeText(Login_Activity.this,
													parseUser.message, Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									if (parseUser.message != null && parseUser.message.trim().length() > 0) {
										Toast.makeText(Login_Activity.this, parseUser.message, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (parseUser.message != null
										&& parseUser.message.trim().length() > 0) {
									Toast.makeText(Login_Activity.this, parseUser.message, Toast.LENGTH_SHORT).show();
								}
							}

						}

					}
				});

		authenticateTask.execute(username, password);
	}

	/**
	 * Same decision tree as loginUserEvent, but every non-success path restores the UI: it hides
	 * progress, refocuses the password field and re-enables the proceed layout and forgot link.
	 * This covers status not 1, status 1 without a user, and a missing status. The server message
	 * is toasted when present.
	 */
	private void loginUser(final String username, final String password) {

		AuthenticationTask authenticateTask = new AuthenticationTask(
				Login_Activity.this, new CompleteTask() {
                    @Override
					public void completeTask(Object obj) {

						if (obj instanceof ParseUser) {

							ParseUser parseUser = (ParseUser) obj;

							if (parseUser.statusCode != null && parseUser.statusCode.length() > 0) {

								int status_code = Integer.parseInt(parseUser.statusCode);

								if (status_code == 1) {

									if (parseUser.user != null) {

										// Both call sites pass an empty string as the password, so
										// CS_USER_PASS is overwritten with "" rather than the
										// typed password.
										setSharePreferenceValue(username, "", parseUser.user.userID, parseUser.accessToken);
										callPostLogin(parseUser.user);
									} else {
										progress.setVisibility(View.GONE);
										txtuserpassword.setFocusable(true);
										txtuserpassword.setFocusableInTouchMode(true);
										txtuserpassword.requestFocus();
										rl_proceed.setClickable(true);
										tv_forgotten_pass.setClickable(true);
										if (parseUser.message != null && parseUser.message.trim().length() > 0) {
											Toast.makeText(Login_Activity.this, parseUser.message, Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									progress.setVisibility(View.GONE);
									txtuserpassword.setFocusable(true);
									txtuserpassword.setFocusableInTouchMode(true);
									txtuserpassword.requestFocus();
									rl_proceed.setClickable(true);
									tv_forgotten_pass.setClickable(true);
									if (parseUser.message != null && parseUser.message.trim().length() > 0) {
										Toast.makeText(Login_Activity.this, parseUser.message, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								progress.setVisibility(View.GONE);
								txtuserpassword.setFocusable(true);
								txtuserpassword.setFocusableInTouchMode(true);
								txtuserpassword.requestFocus();
								rl_proceed.setClickable(true);
								tv_forgotten_pass.setClickable(true);
								if (parseUser.message != null && parseUser.message.trim().length() > 0) {
									Toast.makeText(Login_Activity.this, parseUser.message, Toast.LENGTH_SHORT).show();
								}
							}

						}

					}
				});

		authenticateTask.execute(username, password);

	}

	/**
	 * Writes the four values under the names of their Storage enum constants, the keys other code
	 * uses to load them.
	 */
	void setSharePreferenceValue(String userName, String password, String userID, String accessToken) {

		pref.SavePreferences(Storage.CS_USER_NAME.name(), userName);
		pref.SavePreferences(Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(Storage.CS_LOGIN_ID.name(), userID);
		pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}

    /**
     * Makes the user current, stores them and, if the server sent an event list, rebuilds the
     * Events, MediaInfo and UsefulInfo tables from it. A null list leaves the tables and both
     * flags unchanged. After the loop, hascurreventavailiable is true if no current event was set,
     * or if any event ID matches the current one ignoring case. For example, current "abc" and
     * list IDs "ABC","x" give true. An empty list sets hasanyEvent to false.
     */
    void callPostLoginUserEvent(ParseUserEvent parser) {

        util.user = parser.user;

        util.initiateGCM(this);

        // The user insert has its own open/close; the second open stays active through all the
        // deletes and inserts until the close before goToEventList.
        databaseHandler.open();
        databaseHandler.insertUser(parser.user);
        databaseHandler.close();


        databaseHandler.open();

        if (parser.eventList != null) {

            UtilClass.getInstance().hasanyEvent = true;
            UtilClass.getInstance().hascurreventavailiable = false;

            if (parser.eventList.isEmpty()) {
                UtilClass.getInstance().hasanyEvent = false;
            }

            // All three tables are cleared before the loop, so events missing from the new list
            // disappear along with their media and useful-info rows.
            String sql = "DELETE FROM Events";
            System.out.println("------DELETED-" + sql);
            databaseHandler.ExecuteRequest(sql);

            String sqlmediainfo = "DELETE FROM MediaInfo";
            System.out.println("------DELETED-" + sqlmediainfo);
            databaseHandler.ExecuteRequest(sqlmediainfo);


            sql = "DELETE FROM UsefulInfo";
            databaseHandler.ExecuteRequest(sql);

            for (Event event : parser.eventList) {

                if (UtilClass.getInstance().currentevents != null) {

                    if (event.eventID.equalsIgnoreCase(UtilClass.getInstance().
                            currentevents.eventID)) {
                        UtilClass.getInstance().hascurreventavailiable = true;
                    }

                } else {
                    UtilClass.getInstance().hascurreventavailiable = true;
                }

                databaseHandler.insertEvent(event);

                if (event.listMediaInfo != null) {
                    databaseHandler.insertorupdateMediaInfo(event.listMediaInfo);
                }

                if (event.listUsefulInfo != null) {
                    databaseHandler.insertorupdateUsefulInfo(event.listUsefulInfo);
                }
            }
        }

        // Copied even when eventList is null.
        UtilClass.ShowVerticalImage = parser.showVerticalImage;

        databaseHandler.close();

        goToEventList();

    }

    /**
     * Makes the user current, logs a successful-login analytics event with the user ID and stores
     * the user. It then runs EventTask for that user ID. Only when that task completes is
     * util.initiateGCM re-run, progress hidden and goToEventList called.
     */
    void callPostLogin(ProfileUser user) {

        util.user = user;

        MyApplication.setGATracking(Login_Activity.this, "User", "Successful log In", util.user.userID, null );
        databaseHandler.open();

        databaseHandler.insertUser(user);

        databaseHandler.close();

        String accessToken = pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());

        EventTask eventTask = new EventTask(this, databaseHandler,
                new ProcessTask() {

                    @Override
                    public void completeTask() {

                        util.initiateGCM(Login_Activity.this);

                        progress.setVisibility(View.GONE);

                        goToEventList();
                    }
                }, true, "false");

        eventTask.execute(util.user.userID, "", "", "", "0", "");

    }

    /**
     * Reads all stored events for util.user.userID and branches on the count. Exactly one event
     * becomes the current event and its data is downloaded. Two or more open EventListActivity.
     * None shows a message and re-enables the login controls.
     */
    void goToEventList() {
        databaseHandler.open();

        ArrayList<Event> eventList = databaseHandler.
                getAllEvent(null, util.user.userID);

        databaseHandler.close();

        // not null and not empty

        if (eventList != null && !eventList.isEmpty()) {

            if (eventList.size() == 1) {

                // only one event go into event detail

                final Event event = eventList.get(0);

                // Set before the action task and the preference save below, since both read it
                // through UtilClass.getInstance().currentevents.
                util.currentevents = event;

                if (UtilClass.isNetworkAvailable(Login_Activity.this)) {
                    RegisterUserActionTask registerUserAction = new RegisterUserActionTask(Login_Activity.this, "", new CompleteTask() {
                        @Override
                        public void completeTask(Object obj) {

                        }
                    });

                    // Records a user action for the current event; the callback ignores the
                    // result. Offline, only a toast is shown, and the data download below still
                    // goes ahead.
                    registerUserAction.execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents.eventID);

                } else {
                    Toast.makeText(Login_Activity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
                }


                // Stays null and is passed as the access token to whichever download task runs.
                String accessToken = null;

                final AppPreferences pref= new AppPreferences(Login_Activity.this);

                // A preference keyed by the event ID holds the time of its last data download. A
                // non-blank value means the data is already stored, so only the media download
                // runs.
                String lastUpdatedDate = pref.LoadPreferences(event.eventID);

                pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance()
                        .currentevents.eventID);

                if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
                    util.downloadEventMedia(Login_Activity.this, databaseHandler,
                            event);
                } else {

                    // IS_OPTIMIZED_SERVICE picks GenericDataDownloadTask or DataDownloadTask. Both
                    // get the same arguments and the same completion, which saves the download
                    // time and then fetches media.
                    if(UtilClass.IS_OPTIMIZED_SERVICE){
                    GenericDataDownloadTask dataDownLoadTask = new GenericDataDownloadTask(
                            Login_Activity.this, true, accessToken, databaseHandler,
                            event.eventID, UtilClass.getInstance().user.userID,
                            new ProcessTask() {
                                @Override
                                public void completeTask() {

                                    // Pattern gives an abbreviated month, day, four-digit year and
                                    // 12-hour time with an AM/PM marker. Once saved, the key is
                                    // non-blank and later logins skip the data download.
                                    final SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
                                    String dateTime = sdf.format(new Date(System.currentTimeMillis()));

                                    pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);

                                    util.downloadEventMedia(Login_Activity.this,
                                            databaseHandler, event);
                                }
                            });

                    dataDownLoadTask.execute();
                }else{
                        DataDownloadTask dataDownLoadTask = new DataDownloadTask(
                                Login_Activity.this, true, accessToken, databaseHandler,
                                event.eventID, UtilClass.getInstance().user.userID,
                                new ProcessTask() {
                                    @Override
                                    public void completeTask() {
                                        final SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
                                        String dateTime = sdf.format(new Date(System.currentTimeMillis()));

                                        pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);

                                        util.downloadEventMedia(Login_Activity.this,
                                                databaseHandler, event);
                                    }
                                });

                        dataDownLoadTask.execute();
                    }

                }
            } else {

                // With two or more events the user chooses one on the list screen; finish()
                // removes the login screen from the back stack.
                Intent intentevent = new Intent(this, EventListActivity.class);
                startActivity(intentevent);
                finish();
            }

        } else {

            // No events for this user: the controls are re-enabled so another account can be
            // tried, but unlike the failure paths the password field is not refocused.
            Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
            txtuserpassword.setFocusable(true);
            txtuserpassword.setFocusableInTouchMode(true);
            rl_proceed.setClickable(true);
            tv_forgotten_pass.setClickable(true);
            @SuppressWarnings("unused")
            Intent intentevent = new Intent(this, Login_Activity.class);

        }
    }

    /**
     * Back does not simply close the screen: it opens WelcomeLoginActivity, sets the static flag
     * and finishes this activity.
     */
    @Override
	public void onBackPressed() {

	        Intent welcomeIntent = new Intent(getApplicationContext(), WelcomeLoginActivity.class);
	        startActivity(welcomeIntent);
	        onBacKPressed = true;
	        finish();

	}

	/**
	 * Builds an exit prompt. "Yes", on the negative button, finishes this activity; "No", on the
	 * positive button, only closes the dialog.
	 */
	public void exitApp() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Title
		alertDialog.setTitle(R.string.app_name);
		// Setting Dialog Message
		alertDialog.setMessage("Do you want to exit?");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.mipmap.ic_launcher);
		// Setting Negative "Yes" Button to Dialog
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Yes",
				new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

						finish();

					}
				});

		// Setting Positive "No" Button to Dialog
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// Showing Alert Message
		if (alertDialog != null && !alertDialog.isShowing()) {
			// The dialog was just created, so this check passes and the prompt is shown.
			alertDialog.show();
		}

	}

}
