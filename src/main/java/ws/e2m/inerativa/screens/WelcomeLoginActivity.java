/*
 * Welcome screen that lets a user continue by email or by LinkedIn sign-in, then sends them to
 * login, registration or their events. onCreate clears the previous session (LastUpdate rows,
 * util.user, stored credentials and current event), restores the last email, copies bundled icon
 * assets when their flags are blank, and starts loginType to learn whether LinkedIn sign-in and
 * registration are offered. The email path runs loginCheck, then loginExist; the LinkedIn path
 * runs linkedInSignIn, setUpdateState, RegistrationUserLinkedIn, callPostLogin and goToEventList.
 * State is shared through the UtilClass singleton (user, currentevents, comingFrom),
 * AppPreferences and the DataBaseHandler instance.
 */
package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.DatabaseUtils;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.LoginTypeTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegistrationAuthenticationTask;
import ws.e2m.inerativa.asynctask.ValidEmailTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseLoginType;
import ws.e2m.inerativa.parser.ParseRegistration;
import ws.e2m.inerativa.parser.ParseValidEmail;
import ws.e2m.inerativa.uielements.CleanableEditText;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.UtilClass;

/**
 * 
 * Welcome/Login Activity class. This shows a welcome screen with option to login into the app
 * 
 */
public class WelcomeLoginActivity extends Activity implements OnClickListener 
{
	private Button btn_next;
	private CleanableEditText et_email;
	private LinearLayout ll_signin_linkedin;

	/**
	 * Used by loginCheck to hide the soft keyboard before validation messages or the toast appear.
	 */
	InputMethodManager imm;
	private RelativeLayout rl_proceed;
	private ProgressBar progress;
	/**
	 * Singleton whose user, currentevents and comingFrom fields carry session state to other
	 * screens.
	 */
	UtilClass util = UtilClass.getInstance();
	private TextView txt_or;
	/**
	 * Private preferences file "saved_email"; its "tag" key holds the last email that led to the
	 * login or registration screen.
	 */
	private SharedPreferences saved_email;
	int counter=0;
	
	/**
	 * Time of the last back press in milliseconds. It starts at 0, so 0 + 3000 is below the
	 * current time and the first press only shows the toast.
	 */
	private long back_pressed_time;
	private final long PERIOD=3000; // Max interval between two back presses = 3 seconds
	
	public AppPreferences pref;
	Intent in;
	/**
	 * Raw "resister" value from loginType. loginExist routes to registration only when it equals
	 * "true" or "1", ignoring case. It stays null until that async callback delivers a non-empty
	 * value.
	 */
	private String regUser;
	String uname;
	/**
	 * Static flag set by loginExist: true for a known email, false when the user is sent to
	 * registration.
	 */
	public static boolean USEREXIST;
	/**
	 * LinkedIn profile request with a field selector. setUpdateState reads the camelCase keys of
	 * the JSON response.
	 */
	private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,num-connections,picture-url,summary,headline,email-address,phone-numbers)?format=json";
	/**
	 * Profile values parsed in setUpdateState. A key missing from the response leaves the field
	 * null, or holding whatever an earlier sign-in in this activity stored.
	 */
	public String Infname,Inlname,Indesg,Inid,Inimg,Inemail;
	int mediasize=0;
	public DataBaseHandler databaseHandler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_login);	
		
		// The handler must exist before deleteUserData, which runs its DELETE through it.
		databaseHandler = DataBaseHandler.getInstance(this);
		// The previous user's LastUpdate rows are purged and util.user cleared, so no later step
		// sees the old session.
		if(util.user!=null)
		{
			deleteUserData(util.user.userID);
		}
		util.user = null;
		
		pref=new AppPreferences(getApplicationContext());
		
		// Empty strings wipe the stored event and credentials. setSharePreferenceValue refills the
		// four credential keys after a LinkedIn registration.
		pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), "");
		pref.SavePreferences(Storage.CS_USER_NAME.name(), "");
		pref.SavePreferences(Storage.CS_USER_PASS.name(), "");
		pref.SavePreferences(Storage.CS_LOGIN_ID.name(), "");
		pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(), "");
		
		
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		et_email 		 =(CleanableEditText)	findViewById(R.id.et_email);
		btn_next 		 =(Button)				findViewById(R.id.btn_next);
		ll_signin_linkedin=(LinearLayout)		findViewById(R.id.ll_signin_linkedin);
		ll_signin_linkedin.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		txt_or 			 =(TextView)			findViewById(R.id.txt_or);		
		rl_proceed		 =(RelativeLayout)		findViewById(R.id.rl_proceed);
		rl_proceed.setOnClickListener(this);
		progress		 = (ProgressBar) findViewById(R.id.progress);
		// The filled rounded shape goes on the two proceed controls only on API 16 and later,
		// where View.setBackground(Drawable) exists. Older devices keep the layout's background.
		GradientDrawable btn_shape =new GradientDrawable();
		btn_shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		btn_shape.setColor(getResources().getColor(R.color.event_blue));
		if (Build.VERSION.SDK_INT >= 16)
		{
			btn_next.setBackground(btn_shape);
			rl_proceed.setBackground(btn_shape);
		}
		
		// The last email saved by makeTag under "tag" is restored,
		// and the cursor is placed at its end.
		saved_email=getSharedPreferences("saved_email", MODE_PRIVATE);
		
		if(saved_email!=null)
		{
			et_email.setText(saved_email.getString("tag", ""));
			et_email.setSelection(et_email.getText().toString().length());
		}
		et_email.setOnEditorActionListener(new OnEditorActionListener()
		{	
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// Fires on a hardware Enter key-down or the IME "next" action. Checking only
				// ACTION_DOWN keeps the matching key-up from running a second check. Returning
				// false leaves the event unconsumed, so the editor's default handling still runs.
				if((event!=null && (event.getKeyCode()==KeyEvent.KEYCODE_ENTER) && (event.getAction()==KeyEvent.ACTION_DOWN)) || (actionId == EditorInfo.IME_ACTION_NEXT))
				{	
					loginCheck();
				}
				return false;
			}
		});

		// Outlined shape with a 15px radius and a 3px stroke for the LinkedIn button.
		// setBackgroundDrawable is the pre-API-16 way to apply it.
		GradientDrawable shape =new GradientDrawable();
		shape.setCornerRadius(15);
		shape.setStroke(3, getResources().getColor(R.color.signup_linkedin));
		if (Build.VERSION.SDK_INT < 16)
		{
			ll_signin_linkedin.setBackgroundDrawable(shape);
		}
		else
		{
			ll_signin_linkedin.setBackground(shape);
		}
		
		findViewById(R.id.tv_request_trial).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),Request_Trial.class));
				
			}
		});
		
		// This local pref shadows the field. Both wrap the application context.
		AppPreferences pref=new AppPreferences(getApplicationContext());
		
		// Menu icons are copied only when the target directory exists and ASSETS_COPIED is blank.
		// Setting the flag to "true" afterwards stops the copy on later launches.
		String menuIconfilepath = UtilClass.getInstance().setMenuIconsDirPath("");
		File menuiconfile = new File(menuIconfilepath);
		
		String assetcopied = pref.LoadPreferences(Storage.ASSETS_COPIED.name());
		if(menuiconfile.exists() && menuiconfile.isDirectory() && UtilClass.isNullOrBlank(assetcopied))
		{
		  util.copyAssets(WelcomeLoginActivity.this,menuIconfilepath);
		  pref.SavePreferences(Storage.ASSETS_COPIED.name(), "true");
		}
		
		// Same pattern for the all-events assets, guarded by its own flag
		// ALL_EVENTS_ASSETS_COPIED.
		String allEventIconfilepath = UtilClass.getInstance().setMckSplashDirpath("","all_events","0");
		File alleventmenuiconfile = new File(allEventIconfilepath);
		
		String alleventassetcopied = pref.LoadPreferences(Storage.ALL_EVENTS_ASSETS_COPIED.name());
		if(alleventmenuiconfile.exists() && alleventmenuiconfile.isDirectory() && UtilClass.isNullOrBlank(alleventassetcopied))
		{
		  util.copyAllEventAssets(WelcomeLoginActivity.this,allEventIconfilepath);
		  pref.SavePreferences(Storage.ALL_EVENTS_ASSETS_COPIED.name(), "true");
		}
		// Runs asynchronously. Until its callback arrives, regUser is null and the LinkedIn views
		// keep their inflated visibility.
		loginType();
		
		// Marks this login screen as the origin for code that reads util.comingFrom.
		util.comingFrom="LOGIN";
	}
	
	
	 /**
	  * Deletes the given user's LastUpdate rows. sqlEscapeString wraps the id in single quotes and
	  * doubles any quote inside it, so O'Neil becomes 'O''Neil' and stays one literal inside the
	  * IN list.
	  */
	 private void deleteUserData(String UserId) 
	  {
		   	String sql="DELETE FROM LastUpdate WHERE UserID IN (" + DatabaseUtils.sqlEscapeString(UserId) + ")";
		    System.out.println("------DELETED-"+sql);
		    databaseHandler.ExecuteRequest(sql);
		    
	  }
	
	@Override
	public void onClick(View v)
	{
		// The next button and the proceed layout both run the same email check; the LinkedIn
		// layout starts the OAuth flow.
		switch (v.getId()) 
		{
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
	@Override
	public void onBackPressed() 
	{
		// Back closes the screen only when pressed twice within PERIOD; see exitAppDoubleTap.
		exitAppDoubleTap();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int responseCode, final Intent data)
	{
		// Every result goes to LISessionManager so the sign-in started by init in linkedInSignIn
		// can finish and reach its AuthListener.
		LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, responseCode, data);
	}

	/**
	 * Validates email address with proper format and go to next screen i.e Register screen for new user else Login screen for existing user.
	 */
	private void loginCheck()
	{
		// The tracking event is recorded on every attempt, including blank or invalid input.
		MyApplication.setGATracking(this, "User", "Email Proceed Button", "-", null);
		if(getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		// Three outcomes: blank input gets an error, a malformed address gets an error, and
		// anything else continues. By the third test the trimmed text is already non-empty.
		if (et_email.getText().toString().trim().length() == 0)
		{
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.pls_enter_email));
		}
		else if(!UtilClass.emailValidation(et_email.getText().toString().trim()))
		{
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.invalid_email));
		}
		else if(et_email.getText().toString().trim().length() > 0)
		{
			uname=et_email.getText().toString().trim();
			if(UtilClass.isNetworkAvailable(WelcomeLoginActivity.this))
			{
			   // While the request runs, the progress bar shows and the proceed layout and email
			   // field are disabled. loginExist's callback turns them back on in the branches that
			   // stay on this screen.
			   progress.setVisibility(View.VISIBLE);
			   rl_proceed.setClickable(false);
			   et_email.setFocusable(false);
			   loginExist(uname);
			}
			else
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
			
		}
	}
	/**
	 * Saves the email under "tag" so the next onCreate can restore it. commit writes
	 * synchronously, so the value is stored before the activity finishes.
	 */
	private void makeTag(String tagaccess)
	{

		Editor preferencesEditor = saved_email.edit();
		preferencesEditor.putString("tag", tagaccess);
		preferencesEditor.commit();

	}
	
	/**
	 * Async server query whose callback sets up the LinkedIn option and regUser.
	 */
	private void loginType()
	{
		LoginTypeTask loginTask = new LoginTypeTask(WelcomeLoginActivity.this, new CompleteTask()
		{
			@Override
			public void completeTask(Object result)
			{
				// Any result that is not a ParseLoginType leaves the views and regUser unchanged.
				if(result instanceof ParseLoginType)
				{
					ParseLoginType parselogintype=(ParseLoginType)result;
					
					if((parselogintype.loginType!=null) && (parselogintype.loginType.length() > 0))
					{

						// Boolean.parseBoolean is true only for "true", ignoring case. A loginType
						// of "1" therefore hides the LinkedIn button and divider, while regUser
						// accepts "1".
						if(Boolean.parseBoolean(parselogintype.loginType))
						{
							ll_signin_linkedin.setVisibility(View.VISIBLE);
							txt_or.setVisibility(View.VISIBLE);
						}
						else
						{
							ll_signin_linkedin.setVisibility(View.GONE);	
							txt_or.setVisibility(View.GONE);
						}
		
					}
					
					
					// regUser is overwritten only by a non-empty value.
					if((parselogintype.resister != null) && parselogintype.resister.length() > 0)
					{	
						regUser=parselogintype.resister;
						
					}
				}
			}
		});
		loginTask.execute();
	}
	
	/**
	 * Checks the email on the server and routes on the integer statusCode. 1 opens Login_Activity.
	 * Any other code except 10 opens RegistrationActivity when regUser is "true" or "1". Every
	 * other case shows the server message and turns input back on. For example, status 10 with
	 * regUser "true" takes the last branch and stays here; status 0 with regUser null does too.
	 */
	private void loginExist(String uname)
	{
		ValidEmailTask validEmailTask = new ValidEmailTask(WelcomeLoginActivity.this, new CompleteTask()
		{
			@Override
			public void completeTask(Object result)
			{
				if(result instanceof ParseValidEmail)
				{
					ParseValidEmail parseValidEmail=(ParseValidEmail)result;
					
					if((parseValidEmail.statusCode != null) && parseValidEmail.statusCode.length() > 0)
					{	
						// Integer.parseInt throws NumberFormatException for a non-numeric code.
						// Nothing in this callback catches it.
						int status = Integer.parseInt(parseValidEmail.statusCode);
						if(status==1)
						{
							// login with this email 
							MyApplication.setScreenNameGa("Welcome Login");
							USEREXIST=true;
			
							in= new Intent(WelcomeLoginActivity.this,Login_Activity.class);
							overridePendingTransition(R.anim.slideinfromright, R.anim.slideouttoleft);
							// The untrimmed field text is passed on and saved with makeTag.
							in.putExtra("Email",et_email.getText().toString());
							
								if(!UtilClass.isNullOrBlank(et_email.getText().toString()))
								{
									makeTag(et_email.getText().toString());
								}
							
							startActivity(in);
							// finish takes this screen off the back stack, so Back from the next
							// screen does not return here.
							finish();
						}
						else if(regUser!=null && status != 10)
						{	
							// equalsIgnoreCase accepts "TRUE" or "True" as well as "true" and "1".
							if(regUser.equalsIgnoreCase("true") || regUser.equalsIgnoreCase("1"))
							{
								USEREXIST=false;
								in= new Intent(WelcomeLoginActivity.this,RegistrationActivity.class);
								overridePendingTransition(R.anim.slideinfromright, R.anim.slideouttoleft);
								in.putExtra("Email",et_email.getText().toString());
								if(!UtilClass.isNullOrBlank(et_email.getText().toString()))
								{
									makeTag(et_email.getText().toString());
								}
								startActivity(in);
								progress.setVisibility(View.GONE);
								et_email.setFocusable(true);
								et_email.setFocusableInTouchMode(true);	
								et_email.requestFocus();
								rl_proceed.setClickable(true);
								finish();
							}
							else
							{
								in= new Intent(WelcomeLoginActivity.this,WelcomeLoginActivity.class);
								
								if((parseValidEmail.message != null) && parseValidEmail.message.trim().length() > 0)
								{
									Toast.makeText(WelcomeLoginActivity.this, parseValidEmail.message, Toast.LENGTH_SHORT).show();
								}
								progress.setVisibility(View.GONE);
								et_email.setFocusable(true);
								et_email.setFocusableInTouchMode(true);
								et_email.requestFocus();
								rl_proceed.setClickable(true);
							}
						}
						else
						{
							in= new Intent(WelcomeLoginActivity.this,WelcomeLoginActivity.class);
							
							if(!UtilClass.isNullOrBlank(parseValidEmail.message))
							{
								Toast.makeText(WelcomeLoginActivity.this, parseValidEmail.message, Toast.LENGTH_SHORT).show();
							}
							progress.setVisibility(View.GONE);
							et_email.setFocusable(true);
							et_email.setFocusableInTouchMode(true);
							et_email.requestFocus();
							rl_proceed.setClickable(true);
						}
					}
					else if(!UtilClass.isNullOrBlank(parseValidEmail.message))
					{
						Toast.makeText(WelcomeLoginActivity.this, parseValidEmail.message, Toast.LENGTH_SHORT).show();
						progress.setVisibility(View.GONE);
						et_email.setFocusable(true);
						et_email.setFocusableInTouchMode(true);
						et_email.requestFocus();
						rl_proceed.setClickable(true);
						
					}
				}
			}
		});
		validEmailTask.execute(uname);
	}
	
	// LinkedIn Integration code starts here
			private void linkedInSignIn() 
			{
				// Starts LinkedIn authentication with the scopes from buildScope; the final true
				// is the SDK's option to show its go-to-app-store dialog. A successful sign-in
				// leads to setUpdateState, which fetches the profile.
				LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(),new AuthListener() 
				{
					@Override
					public void onAuthSuccess()
					{
						setUpdateState();
					}
					@Override
					public void onAuthError(LIAuthError error)
					{
					}
				}, true);
			}

			// Build the list of member permissions our LinkedIn session requires
			private static Scope buildScope() 
			{
				// R_EMAILADDRESS is needed for emailAddress to appear in the profile response,
				// which supplies Inemail.
				return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE,Scope.R_EMAILADDRESS);
			}

			/**
			 * This method fetch the user details when successful result of authentication.
			 */
			private void setUpdateState() 
			{

				// Fetches the profile from topCardUrl. onApiSuccess fills each profile field only
				// when its key exists, then registers the user if the network is up.
				APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
				apiHelper.getRequest(this, topCardUrl, new ApiListener() 
				{
					@Override
					public void onApiSuccess(ApiResponse s) 
					{
						System.out.println("PROFILE INFO : "+s.getResponseDataAsString());
						JSONObject lJsonObject =s.getResponseDataAsJson();
						
						if(lJsonObject.has("firstName"))
							Infname=lJsonObject.optString("firstName");
						System.out.println("USER FNAME : "+Infname);
						
						if(lJsonObject.has("lastName"))
							Inlname=lJsonObject.optString("lastName");
						System.out.println("USER LNAME : "+Inlname);
						
						if(lJsonObject.has("headline"))
							Indesg=lJsonObject.optString("headline");
						System.out.println("USER COMPANY : "+Indesg);
						
						if(lJsonObject.has("id"))	
							Inid=lJsonObject.optString("id");
						System.out.println("USER ID : "+Inid);
						
						if(lJsonObject.has("pictureUrl"))
							Inimg=lJsonObject.optString("pictureUrl");
						System.out.println("USER PICTURE : "+Inimg);
						
						if(lJsonObject.has("emailAddress"))
							Inemail=lJsonObject.optString("emailAddress");
						System.out.println("USER EMAIL : "+Inemail);
						

						// With no network after a successful fetch, the parsed values stay in the
						// fields, but registration does not run until the next sign-in.
						if(UtilClass.isNetworkAvailable(WelcomeLoginActivity.this))
						{
							
							RegistrationUserLinkedIn(Infname, Inlname, Inemail, Indesg, Inid, Inimg);
						}
						else
							Toast.makeText(WelcomeLoginActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();

					}

					@Override
					public void onApiError(LIApiError error)
					{
					}
				});

			}
			
			/**
			 * Registers or signs in the LinkedIn user on the server. Status 1 with a user object
			 * stores the credentials and continues to callPostLogin; every other outcome only
			 * toasts a non-blank message.
			 */
			private void RegistrationUserLinkedIn(String firstName,String lastName, String email,String designantion,String ID ,String img)
			{
				RegistrationAuthenticationTask regAuthenticateTask = new RegistrationAuthenticationTask(WelcomeLoginActivity.this, new CompleteTask()
				{
					@Override
					public void completeTask(Object result)
					{
						if(result instanceof ParseRegistration)
						{
							ParseRegistration parseReg=(ParseRegistration)result;
							
							if((parseReg.statusCode != null) && parseReg.statusCode.length() > 0)
							{
								if(Integer.parseInt(parseReg.statusCode) == 1)
								{
									MyApplication.setScreenNameGa("LinkedIn Registration");
									if(parseReg.user != null)
									{
										System.out.println("*********Linkedin email********"+Inemail);
										// The stored user name is the server's user.email, not
										// Inemail; the password and access token are stored empty.
										setSharePreferenceValue(parseReg.user.email, "", parseReg.user.userID, "");
										callPostLogin(parseReg.user);
									}
									else if((parseReg.message != null) && parseReg.message.trim().length() > 0)
													Toast.makeText(WelcomeLoginActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
								}
								else if((parseReg.message != null) && parseReg.message.trim().length() > 0)
										Toast.makeText(WelcomeLoginActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
							}
							else if((parseReg.message != null) && parseReg.message.trim().length() > 0)
									Toast.makeText(WelcomeLoginActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
						}
					}
				});
				// The eleven values are positional: first name, last name, email, "", "Linkedin",
				// ID, "", designation, "", "", image. Their order must match what
				// RegistrationAuthenticationTask reads.
				regAuthenticateTask.execute(firstName,lastName,email,"","Linkedin",ID,"",designantion,"","",img);
			}
			
			/**
			 * Makes puser the session user, runs GCM setup and saves the user locally. The
			 * EventTask then loads this user's events and calls goToEventList when done.
			 */
			void callPostLogin(ProfileUser puser)
			{
				util.user=puser;
				util.initiateGCM(this);
				// The handler is opened and closed around each batch of calls, a pattern used in
				// goToEventList as well.
				databaseHandler.open();
				databaseHandler.insertUser(util.user);
				databaseHandler.close();
				
			new EventTask(this, databaseHandler,new ProcessTask() {
			
				@Override
				public void completeTask()
				{
					
					goToEventList();
				}
			},true,"").execute(new String[] { util.user.userID, "", "", "", "0", "" });
					
			}
			
			void goToEventList()
			{
				databaseHandler.open();
				// Reads back the events EventTask stored for this user.
				ArrayList<Event> eventList = databaseHandler.getAllEvent(null, util.user.userID);
				databaseHandler.close();
				
				if(eventList != null && !eventList.isEmpty())
				{
					// A single event is selected directly and its data loaded. Two or more open
					// EventListActivity. None shows a toast.
					if(eventList.size() == 1) 
					{
						Event event=eventList.get(0);
						util.currentevents = event;
						String accessToken = null;
						AppPreferences pref=new AppPreferences(WelcomeLoginActivity.this);
					
						// The last-update time is stored under the event ID itself. A non-blank
						// value means the event's data was downloaded before, so only the media
						// refresh runs.
						String lastUpdatedDate=pref.LoadPreferences(event.eventID);
						pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
						
						databaseHandler.open();
						
						//Banner
						ArrayList<EventMediaInfo> mbannerlist=databaseHandler.getBannerInfo("1080px", "132px", event.eventID);
						ArrayList<Banner> lbanner=new ArrayList<Banner>();
						
						if((mbannerlist!=null) && (mbannerlist.size() > 0))
						{
							for(EventMediaInfo mEventMediaInfo : mbannerlist)
							{
								Banner mbanner=new Banner();
								mbanner.interval=mEventMediaInfo.TimeSpan;
								String url=mEventMediaInfo.URI;
								
								if(!UtilClass.isNullOrBlank(url))
								{
									// URI holds "<image path>|<link url>"
									String[] urlarr = url.split("\\|");
									String bannerUrl = null;
									
									if(urlarr.length > 0)
									{
										bannerUrl="https://cms.example/"+urlarr[0];
									}
									mbanner.eventID=mEventMediaInfo.EventID;
									mbanner.bannerID=mEventMediaInfo.ID;
									mbanner.name=bannerUrl;
									mbanner.interval=mEventMediaInfo.TimeSpan;
									mbanner.BannerImagePathData=bannerUrl;
									// Each banner image is downloaded and turned into bytes inside
									// this loop, one URL after another.
									mbanner.blob=UtilClass.getInstance().getBytes(UtilClass.getInstance().getBitmapFromURL(bannerUrl));
									if(urlarr.length > 1)
									{
										mbanner.url=urlarr[1];
									}						
									lbanner.add(mbanner);
								}
							}
						}
						// Old banner rows for the event are deleted only when at least one new
						// banner was built, so an empty result keeps the existing rows.
						if(lbanner!=null && lbanner.size()>0)
						{
							String sql = "DELETE FROM Banner WHERE EventId = " + DatabaseUtils.sqlEscapeString(util.currentevents.eventID);
							System.out.println("------DELETED-"+sql);	
							databaseHandler.ExecuteRequest(sql);							
							databaseHandler.insertorupdateBanner(lbanner);
						}
						
						databaseHandler.close();
						if(!UtilClass.isNullOrBlank(lastUpdatedDate))
						{
							util.downloadEventMedia(this, databaseHandler,event);
						}
					    else 	if(UtilClass.IS_OPTIMIZED_SERVICE)
					    {   
							new GenericDataDownloadTask(WelcomeLoginActivity.this, true, accessToken, databaseHandler,event.eventID,UtilClass.getInstance().user.userID,new ProcessTask()
							{
								@Override
								public void completeTask()
								{				
									// Saving the finish time under the event ID makes the next
									// login with this event take the media-only branch.
									SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
									String dateTime = sdf.format(new Date(System.currentTimeMillis()));
									pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);
									util.downloadEventMedia(WelcomeLoginActivity.this, databaseHandler,event);
								}
							}).execute();
					    }
					    else
					    {
							
							new DataDownloadTask(WelcomeLoginActivity.this, true, accessToken, databaseHandler,event.eventID,UtilClass.getInstance().user.userID,new ProcessTask()
							{
								@Override
								public void completeTask()
								{				
									SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
									String dateTime = sdf.format(new Date(System.currentTimeMillis()));
									pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);
									util.downloadEventMedia(WelcomeLoginActivity.this, databaseHandler,event);
								}
							}).execute();
					    }
					}
					else
					{
						Intent intentevent = new Intent(WelcomeLoginActivity.this, EventListActivity.class);
						startActivity(intentevent);
						finish();
					}		
				}
				else
				{
					// With no events, the user stays on this screen after the toast.
					Toast.makeText(WelcomeLoginActivity.this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
					new Intent(WelcomeLoginActivity.this, WelcomeLoginActivity.class);
				}
			}
			
			
			/**
			 * Writes the four credential keys that onCreate cleared.
			 */
			void setSharePreferenceValue(String userName,String password,String userID,String accessToken)
			{
				pref.SavePreferences(Storage.CS_USER_NAME.name(),userName);
				pref.SavePreferences(Storage.CS_USER_PASS.name(),password);
				pref.SavePreferences(Storage.CS_LOGIN_ID.name(),userID);
				pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(),accessToken);
			}
			
			/**
			 * Confirmation dialog with no title bar. Cancel only closes it; Yes closes it and
			 * finishes this activity.
			 */
			public void exitApp()
			{
			
				final Dialog alertDialog = new Dialog(WelcomeLoginActivity.this);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);
				TextView tv_cancel = (TextView)alertDialog.findViewById(R.id.tv_cancel);
				TextView  tv_yes = (TextView)alertDialog.findViewById(R.id.tv_yes);
				tv_yes.setEnabled(true);
				tv_cancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						alertDialog.dismiss();
					}
				});
				tv_yes.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						alertDialog.dismiss();
						finish();
					}
				});
				if(!alertDialog.isShowing())
					alertDialog.show();
			}
			
			/**
			 * With PERIOD 3000: a first press at 10,000 ms shows the toast and stores 10,000. A
			 * second press at 12,000 passes because 13,000 > 12,000, and the default back handling
			 * runs. A second press at 14,000 shows the toast again and restarts the window.
			 */
			private void exitAppDoubleTap()
			{
				if(back_pressed_time + PERIOD > System.currentTimeMillis())
				{
				    super.onBackPressed();
				}
				else
				{
					Toast.makeText(getBaseContext(), "Press the Back key again to Close the App", Toast.LENGTH_SHORT).show();
				}
				// The timestamp updates after either branch, so each press starts a new 3-second
				// window.
				back_pressed_time = System.currentTimeMillis();
			}
}
