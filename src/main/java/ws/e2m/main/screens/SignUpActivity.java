/*
 * Offers up to two sign-up routes, chosen by what the server reports: one hands the shown email to
 * RegistrationActivity, the other authenticates through LISessionManager, fetches the profile with
 * APIHelper and registers it via RegistrationAuthenticationTask. The steps run as chained async
 * callbacks in a fixed order: authentication, profile request, registration, event download, then
 * routing. After a successful registration the returned user goes into preferences and the local
 * database, and EventTask fetches the user's events. goToEventList then opens a screen according
 * to how many events are stored. The In* fields carry profile values from the API callback to the
 * registration call.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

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
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.asynctask.ValidEmailTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.parser.ParseValidEmail;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SignUpActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll_signup_e2m,ll_signup_linkedin;
	private TextView txt_email_pass;
	private TextView linkedin_output;
 /**
  * Filled in setUpdateState from the profile JSON; a key missing from the response leaves the
  * field's earlier value, which is null on first use.
  */
 public String Inemail,Infname,Inlname,Indesg,Inimg,Inid;
	private static final String host = "api.linkedin.com";
	/**
	 * The field selector names the profile fields read in setUpdateState, and format=json lets the
	 * response be read with getResponseDataAsJson.
	 */
	private static final String topCardUrl = "https://" + host + "/v1/people/~:(id,first-name,last-name,num-connections,picture-url,summary,headline,email-address,phone-numbers)?format=json";
	public AppPreferences pref;
	public DataBaseHandler databaseHandler;
	 String fname,lname,company,img,email,tv1;
	 UtilClass util=UtilClass.getInstance();
	int counter=0;
	int mediasize=0;
	/**
	 * Wires both choice panels to onClick and gives the LinkedIn panel a rounded outline (radius
	 * 15, stroke 3) in the signup_linkedin colour. It copies an optional "Email" extra into the
	 * text view, then asks the server which panels to show.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_via);
		pref=new AppPreferences(this);
		databaseHandler=DataBaseHandler.getInstance(SignUpActivity.this);
		ll_signup_e2m=(LinearLayout)findViewById(R.id.ll_signup_e2m);
		ll_signup_linkedin=(LinearLayout)findViewById(R.id.ll_signup_linkedin);
		txt_email_pass=(TextView)findViewById(R.id.txt_email_pass);
		linkedin_output=(TextView)findViewById(R.id.linkedin_output);
		ll_signup_e2m.setOnClickListener(this);
		ll_signup_linkedin.setOnClickListener(this);
		GradientDrawable shape = new GradientDrawable();  
		shape.setCornerRadius(15); 
		shape.setStroke(3, getResources().getColor(R.color.signup_linkedin));
		ll_signup_linkedin.setBackground(shape);
		// Without the extra the text view keeps its layout text, which is what the e2m route then
		// forwards as "lEmail".
		if(getIntent().getExtras() != null&&getIntent().getExtras().containsKey("Email")){
			String lvalue = getIntent().getExtras().getString("Email");
			if (lvalue != null) {
				txt_email_pass.setText(lvalue);
			}
		}
		signUpVisible("");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_signup_e2m:
			Intent intent = new Intent(SignUpActivity.this, RegistrationActivity.class);
			// Together with finish() below, this leaves no copy of this screen on the back stack
			// once registration opens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("lEmail", txt_email_pass.getText().toString());
			startActivity(intent);
			finish();
			break;
		case R.id.ll_signup_linkedin:
			linkedInSignup();
			break;
		}
	}
	/**
	 * After the default back handling, opens the login screen when WelcomeLoginActivity.USEREXIST
	 * is set and the welcome screen otherwise, then finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(WelcomeLoginActivity.USEREXIST){
			startActivity(new Intent(getApplicationContext(),Login_Activity.class));
		}else{
			startActivity(new Intent(getApplicationContext(),WelcomeLoginActivity.class));
		}
		finish();
	}	
	/**
	 * Every result is passed to the LinkedIn session manager, which is how the login begun in
	 * linkedInSignup reports back to its AuthListener.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int responseCode,
			final Intent data) {
		LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, responseCode, data);
	}
	/**
	 * Runs ValidEmailTask and sets the panels from loginType: 3 shows both, 1 only the e2m panel,
	 * 2 only the LinkedIn panel. Any other number leaves the visibility from the layout as it is.
	 * A null or empty loginType shows the server message as a toast instead, but only if that
	 * message is not blank.
	 */
	private void signUpVisible(String email)
	{
		final ValidEmailTask validEmailTask = new ValidEmailTask(SignUpActivity.this, new CompleteTask() {
			@Override
			public void completeTask(Object response) {
				if (response instanceof ParseValidEmail) {
					ParseValidEmail parseValidEmail = (ParseValidEmail) response;
					if(parseValidEmail.loginType!=null&&parseValidEmail.loginType.length()>0)
					{
						int status = Integer.parseInt(parseValidEmail.loginType);
						 if(status==3)
						{
							ll_signup_e2m.setVisibility(View.VISIBLE);	
							ll_signup_linkedin.setVisibility(View.VISIBLE);	
						}
						else if(status==1)
						{
							ll_signup_e2m.setVisibility(View.VISIBLE);	
							ll_signup_linkedin.setVisibility(View.GONE);	
						}
						else if(status==2)
						{
							ll_signup_e2m.setVisibility(View.GONE);
							ll_signup_linkedin.setVisibility(View.VISIBLE);	
						} 
					}
					else
					{
						
						if(parseValidEmail.message!=null&&parseValidEmail.message.trim().length()>0)
						Toast.makeText(SignUpActivity.this, parseValidEmail.message, Toast.LENGTH_SHORT).show();
					}
				} 
			}
		});
		validEmailTask.execute(new String[] { email});
	}
	/**
	 * Starts LinkedIn authentication with the scopes from buildScope. Both callbacks go on to
	 * setUpdateState; the error callback also shows the error in a long toast.
	 */
	private void linkedInSignup()
	{
		LISessionManager.getInstance(getApplicationContext()).init(SignUpActivity.this, buildScope(), new AuthListener() {
			@Override
			public void onAuthSuccess() {
				setUpdateState();
			}

			@Override
			public void onAuthError(LIAuthError error) {
				setUpdateState();
				Toast.makeText(getApplicationContext(), "failed " + error.toString(), Toast.LENGTH_LONG).show();
			}
		}, true);
	}
	/**
	 * Basic-profile and email-address read scopes cover the fields topCardUrl asks for; share
	 * write is requested as well.
	 */
	private static Scope buildScope() {
		return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE, Scope.R_EMAILADDRESS);
	}
	/**
	 * Requests the profile at topCardUrl. On success it copies each present key into its In* field
	 * and, only when the network is available, passes the values to RegistrationUserLinkedIn. An
	 * API error just shows a toast.
	 */
	private void setUpdateState() {
		LISessionManager sessionManager = LISessionManager.getInstance(getApplicationContext());
		LISession session = sessionManager.getSession();
		session.isValid();
		
		APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
		apiHelper.getRequest(this, topCardUrl, new ApiListener() {
			@Override
			public void onApiSuccess(ApiResponse s) {
				System.out.println("PROFILE INFO : "+s.getResponseDataAsString());
				JSONObject lJsonObject = s.getResponseDataAsJson();
				// The has() check means an absent key keeps the field's old value rather than
				// setting the empty string optString would give.
				if (lJsonObject.has("firstName"))
				{
					Infname = lJsonObject.optString("firstName");
				}
				System.out.println("USER FNAME : "+Infname);
				if (lJsonObject.has("lastName"))
				{
					Inlname = lJsonObject.optString("lastName");
				}
				System.out.println("USER LNAME : "+Inlname);
				if (lJsonObject.has("headline"))
				{
					Indesg = lJsonObject.optString("headline");
				}
				System.out.println("USER COMPANY : "+Indesg);
				if (lJsonObject.has("id"))
				{
					Inid = lJsonObject.optString("id");
				}
				System.out.println("USER ID : "+Inid);
				if (lJsonObject.has("pictureUrl"))
				{
					Inimg = lJsonObject.optString("pictureUrl");
				}
				System.out.println("USER PICTURE : "+Inimg);
				if (lJsonObject.has("emailAddress"))
				{
					Inemail = lJsonObject.optString("emailAddress");
				}
				System.out.println("USER EMAIL : "+Inemail);
				// Without connectivity the user only sees the nonet message, and nothing is
				// retried.
				if(UtilClass.isNetworkAvailable(SignUpActivity.this))
				{
					RegistrationUserLinkedIn(Infname,Inlname,Inemail,Indesg,Inid,Inimg);
				}
				else
				{
					Toast.makeText(SignUpActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();	
				}
			}

			@Override
			public void onApiError(LIApiError error) {
				Toast.makeText(getApplicationContext(), "failed " + error.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Status 1 with a user object logs a "LinkedIn Registration" analytics screen view. It then
	 * saves the returned email and user id as login preferences, leaving password and token empty,
	 * and goes on to callPostLogin. Every other outcome only shows the server message, and only
	 * when that message is not blank.
	 */
	private void RegistrationUserLinkedIn(String firstName,String lastName,String email,String designantion,String ID,String img) {
		final RegistrationAuthenticationTask regAuthenticateTask = new RegistrationAuthenticationTask(SignUpActivity.this, new CompleteTask() {
			@Override
			public void completeTask(Object response) {
				if (response instanceof ParseRegistration) {
					ParseRegistration parseReg = (ParseRegistration) response;
					if(parseReg.statusCode!=null&&parseReg.statusCode.length()>0)
					{
						int status = Integer.parseInt(parseReg.statusCode);
						if(status==1)
						{
							MyApplication.getGaTracker().set("&cd", "LinkedIn Registration");
							MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
							if(parseReg.user!=null){
								System.out.println("*********Linkedin email********"+Inemail);
								setSharePreferenceValue(parseReg.user.email, "", parseReg.user.userID, "");
							callPostLogin(parseReg.user);	
							}else {
								if(parseReg.message!=null&&parseReg.message.trim().length()>0)
								Toast.makeText(SignUpActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
							}
						}
						else 
						{ 
							if(parseReg.message!=null&&parseReg.message.trim().length()>0)
							Toast.makeText(SignUpActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
						} 
					}
					else
					{
						if(parseReg.message!=null&&parseReg.message.trim().length()>0)
						Toast.makeText(SignUpActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
					}
				} 
			}
		});
		// The task takes eleven positional values: first name, last name, email, empty, the
		// literal "Linkedin", the LinkedIn id, empty, headline, empty, empty, picture URL. Their
		// order must match what the task reads.
		regAuthenticateTask.execute(new String[] { firstName,lastName,email,"","Linkedin",ID,"",designantion,"","",img});	
		
	
	}

	/**
	 * Sets the user as UtilClass's current user, starts GCM setup and stores the user in the
	 * database. It then runs EventTask for that user id, and goToEventList runs from the task's
	 * completion callback, so its database read comes after the event request.
	 */
	void callPostLogin(ProfileUser user){
		util.user=user;
		util.initiateGCM(SignUpActivity.this);
		databaseHandler.open();
		databaseHandler.insertUser(user);// insert user to database
		databaseHandler.close();
		new EventTask(SignUpActivity.this,databaseHandler,new ProcessTask(){
			@Override
			public void completeTask() {
				goToEventList();	
			}
		},true,"").execute(new String[]{util.user.userID, "","", "","0",""});
	}

	/**
	 * With no stored events it shows no_event_access and opens the login screen, and with several
	 * it opens EventListActivity. With exactly one event, that event becomes the current one, is
	 * saved as CS_CURRENTEVENT, and its data is loaded here.
	 */
	void goToEventList(){

		databaseHandler.open();
		ArrayList<Event> eventArr=databaseHandler.getAllEvent( null,util.user.userID);
		databaseHandler.close();
		if(eventArr!=null && !eventArr.isEmpty()){
			if(eventArr.size()==1){
				final Event event=eventArr.get(0);
				util.currentevents=event; 
				String accessToken=null;
				final AppPreferences pref =new AppPreferences(this);
				String lastUpdatedDate=pref.LoadPreferences(event.eventID);
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),UtilClass.getInstance().currentevents.eventID);
				
				// The preference keyed by the event id holds the last download time. A blank value
				// triggers a full download first, through GenericDataDownloadTask if
				// IS_OPTIMIZED_SERVICE is set and DataDownloadTask otherwise. Only then is the
				// time stored in "MMM d, yyyy h:mm a" form and the media download started. A
				// stored time skips straight to the media download.
				if(UtilClass.isNullOrBlank(lastUpdatedDate)){//first time
					if(UtilClass.IS_OPTIMIZED_SERVICE)
					{
						new GenericDataDownloadTask(SignUpActivity.this, true,accessToken,databaseHandler, event.eventID,UtilClass.getInstance().user.userID, new ProcessTask(){
							public void completeTask(){
								SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
								String dateTime = sdf.format(new Date(System.currentTimeMillis())); 
								pref.SavePreferences(UtilClass.getInstance().currentevents.eventID,dateTime);
								util.downloadEventMedia(SignUpActivity.this, databaseHandler, event);
							}}
						).execute();
					}	
					else
					{
						new DataDownloadTask(SignUpActivity.this, true,accessToken,databaseHandler, event.eventID,UtilClass.getInstance().user.userID, new ProcessTask(){
							public void completeTask(){
								SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
								String dateTime = sdf.format(new Date(System.currentTimeMillis())); 
								pref.SavePreferences(UtilClass.getInstance().currentevents.eventID,dateTime);
								util.downloadEventMedia(SignUpActivity.this, databaseHandler, event);
							}}
						).execute();
					}							
				}
				else{
					util.downloadEventMedia(SignUpActivity.this, databaseHandler, event);
				}				
			}
			else{
				Intent intentevent=new Intent(this,EventListActivity.class);
				startActivity(intentevent);
				finish();
			}
		}
		else{
			Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
			Intent signinscreen =new Intent(this,Login_Activity.class);
			startActivity(signinscreen);
			finish();
		}
	}

	
	/**
	 * Writes the four login values under their AppPreferences keys; callers pass empty strings for
	 * the values they lack.
	 */
	void setSharePreferenceValue(String userName, String password, String userID, String accessToken)
	{
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), userName);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userID);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}
}
