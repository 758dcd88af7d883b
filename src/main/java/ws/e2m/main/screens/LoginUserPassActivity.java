/*
 * Runs the e-mail and password login screen. It checks the input locally and sends the credentials
 * to an authentication task running in the background. On success it stores the user id and access
 * token in preferences, saves the profile to the local database and fetches the user's events. The
 * number of events decides what happens next: none returns to the other login screen, several open
 * the event list, and exactly one becomes the current event and has its data and media downloaded.
 * A separate dialog sends a password-reset request for an entered e-mail, and the back key asks
 * for confirmation before the screen closes.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AuthenticationTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.ForgotPasswordTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.CustomScrollView;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener, and onClick routes the sign-in button and the forgotten-password
 * text by view id.
 */
public class LoginUserPassActivity extends Activity implements OnClickListener {
	Button btnSignIn;
	EditText txtusername, txtuserpassword;
	TextView tv_forgotten_pass,tv_webview, tv_taplink;
	ImageView homebtn;
	Dialog forgotdialog;
	EditText id_edittxtrating;
	LayoutInflater li;
	View view;
	public DataBaseHandler databaseHandler;
	public AppPreferences pref;
	
	/**
	 * Shared singleton: the user and currentevents set on it here are read again by goToEventList
	 * and by code that calls UtilClass.getInstance().
	 */
	UtilClass util=UtilClass.getInstance();
	InputMethodManager imm;
	/**
	 * Hold the trimmed credentials of the last attempt, and are set only once every check in
	 * signIn has passed.
	 */
	String uname, upass;
	int counter=0,mediasize=0;
	boolean ismainActivitycalled=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_user_pass);
		btnSignIn = (Button) findViewById(R.id.btn_signin);

		txtusername = (EditText) findViewById(R.id.et_usrname);
		txtuserpassword = (EditText) findViewById(R.id.et_password);
		tv_forgotten_pass = (TextView) findViewById(R.id.tv_forgotten_pass_help);
		// Set after inflation so it overrides any font the layout gave the password field.
		txtuserpassword.setTypeface(Typeface.DEFAULT);
		btnSignIn.setOnClickListener(this);
		tv_forgotten_pass.setOnClickListener(this);
		String htmlString="<u>Forgot Password?</u>";
		tv_forgotten_pass.setText(Html.fromHtml(htmlString));
		// The string is the value of Context.INPUT_METHOD_SERVICE.
		imm = (InputMethodManager) getSystemService("input_method");
		pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);
		
		/* Set Enter Key listener for edittext */
		txtusername.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				// Enter or the Done action on the user-name field clicks the sign-in button, so it
				// runs the same checks as a tap; returning false leaves the event to the default
				// handling as well.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| actionId == EditorInfo.IME_ACTION_DONE)
					findViewById(R.id.btn_signin).performClick();
				return false;
			}
		});

		CustomScrollView customscrollview=(CustomScrollView)findViewById(R.id.sv_container);
		customscrollview.setEnableScrolling(false);
		tv_taplink=(TextView) findViewById(R.id.tv_taplink);
		tv_webview=(TextView) findViewById(R.id.tv_webview);
		
		// Called here before any user is known, and again in callPostLogin once util.user has been
		// assigned.
		util.initiateGCM(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
	 * Checks run in a fixed order: empty e-mail, empty password, then e-mail format; the else-if
	 * chain shows only the first failure. For example, a name of three spaces trims to length 0,
	 * so only the e-mail field gets an error and the password is not looked at.
	 */
	private void signIn() {
		/* hide the soft keyboard */
		if (getCurrentFocus()!= null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
		}
		
		if (txtusername.getText().toString().trim().length() == 0) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.requestFocus();
			txtusername.setError(getString(R.string.pls_enter_user_id));
			
		} else if (txtuserpassword.getText().toString().trim().length() == 0) {
			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.requestFocus();
			txtuserpassword.setError(getString(R.string.pls_enter_password));
		} else if (!UtilClass.emailValidation(txtusername
				.getText().toString().trim())) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.requestFocus();
			txtusername
					.setError( getString(R.string.invalid_email));
		} else if (txtusername.getText().toString().trim().length() > 0
				&& txtuserpassword.getText().toString().trim().length() > 0) {

			uname = txtusername.getText().toString().trim();
			upass = txtuserpassword.getText().toString().trim();
			// Without a network only a toast is shown; the fields keep their text so the user can
			// retry.
			if(UtilClass.isNetworkAvailable(this))
			loginUser(uname,upass);
			else
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
		} 
	}

	@SuppressLint("ShowToast")
	protected void forgotPass() {
		forgotdialog = new Dialog(this);
		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.setContentView(R.layout.forgot_pass);
	
		forgotdialog.show();
		 id_edittxtrating=(EditText) forgotdialog.findViewById(R.id.id_edittxtrating);
		 TextView btn_cancel=(TextView) forgotdialog.findViewById(R.id.tv_cancel);
		 TextView btn_submit=(TextView) forgotdialog.findViewById(R.id.tv_submit);
		 String txtdata=id_edittxtrating.getText().toString();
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
				// Empty input shows a toast and invalid input sets a field error, and in both
				// cases the dialog stays open; only a valid e-mail hides the keyboard, closes the
				// dialog and sends the request.
				if (id_edittxtrating.getText() != null
						&& id_edittxtrating.getText().toString().trim().length() > 0) {
					if(!UtilClass.emailValidation( id_edittxtrating.getText().toString().trim())){
						id_edittxtrating.setFocusableInTouchMode(true);
						id_edittxtrating.requestFocus();
						id_edittxtrating.setError(getString(R.string.invalid_email));
					}else{
				if (getCurrentFocus()!= null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							0);
				}
				forgotdialog.dismiss();
				forgotPassword((id_edittxtrating.getText()
						.toString().trim()));
					}
				} else {
					Toast.makeText(LoginUserPassActivity.this, R.string.pls_enter_user_id,
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}
	/**
	 * The callback only shows a toast when the result is a ParseUser with a non-blank message; any
	 * other result is ignored.
	 */
	private void forgotPassword(String userid){
		/* Call forgot password async task */
		ForgotPasswordTask forgotPasswordTask=new ForgotPasswordTask(LoginUserPassActivity.this, new CompleteTask() {
			
			@Override
			public void completeTask(Object obj) {
				if (obj instanceof ParseUser) {
					ParseUser parseUser = (ParseUser) obj;
					
					if(parseUser.message!=null && parseUser.message.trim().length()>0){
						Toast.makeText(LoginUserPassActivity.this, parseUser.message, Toast.LENGTH_SHORT).show();
					 
					 }
				
					
				}
				
				
			}
		});
		forgotPasswordTask.execute(new String[]{userid});
		/*End forgot password task
		 * */		
	}
	/**
	 * The callback treats a statusCode that parses to 1 together with a non-null user as success;
	 * every other outcome shows the server message as a toast, if it has one.
	 */
	private void loginUser(String username, String password) {

		/* Call login async task */
		AuthenticationTask authenticateTask = new AuthenticationTask(
				LoginUserPassActivity.this, new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						if (obj instanceof ParseUser) {
							ParseUser parseUser = (ParseUser) obj;
							if (parseUser.statusCode != null
									&& parseUser.statusCode.length() > 0) {
								if (Integer.parseInt(parseUser.statusCode) == 1) {
									if (parseUser.user != null) {
										// Passes an empty string as the password, so only the
										// name, id and token are kept meaningfully.
										setSharePreferenceValue(username, "",
												parseUser.user.userID,
												parseUser.accessToken);
										callPostLogin(parseUser.user);

									} else {
										if (parseUser.message != null
												&& parseUser.message
														.trim().length() > 0) {
											Toast.makeText(
													LoginUserPassActivity.this,
													parseUser.message,
													Toast.LENGTH_SHORT).show();
										}
									}

								} else {
									if (parseUser.message != null
											&& parseUser.message.trim().length() > 0) {
										Toast.makeText(
												LoginUserPassActivity.this,
												parseUser.message,
												Toast.LENGTH_SHORT).show();

									}
								}
							} else {

								if (parseUser.message != null
										&& parseUser.message.trim().length() > 0) {
									Toast.makeText(LoginUserPassActivity.this,
											parseUser.message,
											Toast.LENGTH_SHORT).show();

								}
							}
						}

					}
				});
		// Argument order is user name, then password.
		authenticateTask.execute(new String[] { username, password });
	}

	/**
	 * Each value is stored under the name of its Storage enum constant, which is the key that
	 * LoadPreferences uses to read it back, as callPostLogin does for the token.
	 */
	void setSharePreferenceValue(String userName, String password,
			String userID, String accessToken) {
		/* Save username, password, user id and access token */
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(),
				userName);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(),
				password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userID);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(),
				accessToken);
	}

	/**
	 * util.user must be set first, because initiateGCM and the EventTask arguments below read it;
	 * the database is opened and closed around the single insert.
	 */
	void callPostLogin(ProfileUser user) {
		util.user=user;
		util.initiateGCM(this);
		/* insert User in to DB */
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();

		String at = pref
				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		
		/* get and download event Details */
		EventTask task = new EventTask(LoginUserPassActivity.this,
				databaseHandler, new ProcessTask() {
					@Override
					public void completeTask() {
						goToEventList();
					}
				}, true, "");
		// When the task finishes, its callback runs goToEventList, which reads the events back
		// from the database handler passed in.
		task.execute(new String[] { util.user.userID, "", "", "", "0",""});
		/* End get event details */

	}

	/**
	 * Event lookup uses the stored user id; the same database open/close pairing as in
	 * callPostLogin is kept.
	 */
	void goToEventList() {

		// If only one event is assigned to the user, register the action and
		// download its data and media, else go to the event list page
		databaseHandler.open();
		ArrayList<Event> eventlist = databaseHandler.getAllEvent(null,util.user.userID);
		databaseHandler.close();
		// A null or empty list takes the last branch, one event is handled on this screen, and two
		// or more go to the list page.
		if (eventlist != null && !eventlist.isEmpty()) {
			if (eventlist.size() == 1) {
				final Event event=eventlist.get(0);
				util.currentevents = event;
				if(UtilClass.isNetworkAvailable(this))
		    	{
		    		RegisterUserActionTask task=new RegisterUserActionTask(this, "", new CompleteTask() {
					
					@Override
					public void completeTask(Object obj) {
						
						
					}
				});
		    		// The result of the registration task is ignored; with no network only a toast
		    		// appears, and the download steps below still run.
		    		task.execute(new String[]{"0","16",UtilClass.getInstance().user.userID,UtilClass.getInstance().currentevents.eventID});
		    	}
		    	else{
		    		Toast.makeText(this, R.string.nonet,Toast.LENGTH_SHORT).show();
		    	}
				String accessToken=null;
				// This local instance shadows the field, and the download callback below saves
				// through it.
				AppPreferences pref=new AppPreferences(this);
				// last download date of the event
				String media=pref.LoadPreferences(event.eventID);
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
				if(!UtilClass.isNullOrBlank(media))
				{
					
					util.downloadEventMedia(this,databaseHandler, event);
				}
				else{
					
					 // First download for this event: fetch its data, then record the time and
					 // fetch the media in the completion callback.
					 new DataDownloadTask(this, true,accessToken, databaseHandler, event.eventID,UtilClass.getInstance().user.userID, new ProcessTask() {
							
							@Override
							public void completeTask() {
								// Formats the current time as the text that marks the event as
								// downloaded, which the check above reads on the next login.
								SimpleDateFormat sdf=new SimpleDateFormat("MMM d, yyyy h:mm a");
								String dateTime=sdf.format(new Date(System.currentTimeMillis()));
								pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);
								
								util.downloadEventMedia(LoginUserPassActivity.this,databaseHandler, event);	
								
							}
						}).execute();
					 
				}
			} else {
				// Call event list Page
				Intent intentevent = new Intent(this, EventListActivity.class);
				startActivity(intentevent);
				// Finishing keeps the login screen off the back stack.
				finish();
			}

		} else {
		    	Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
			// With no events, the user is sent to Login_Activity and this screen is finished.
			Intent intentevent = new Intent(this, Login_Activity.class);
			startActivity(intentevent);
			finish();

		}
	}
	@Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation dialog.
        exitApp();
        
    }
	public void exitApp()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setIcon(R.mipmap.ic_launcher);
		// The negative button is labelled Yes and closes the screen; the positive button, labelled
		// No, only dismisses the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				finish();
				
			}
		});
		
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
		if (alertDialog != null && !alertDialog.isShowing())
			alertDialog.show();

	}
} // end of acitvity
