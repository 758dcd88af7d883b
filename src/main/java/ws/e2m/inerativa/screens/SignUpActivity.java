/*
 * Sign-up screen that offers two routes: the app's own registration form, or registration through
 * a LinkedIn profile. On creation it shows any e-mail passed in the launching intent. It then runs
 * an e-mail validation task whose reply decides which of the two sign-up options stay visible. The
 * LinkedIn route runs as a chain of callbacks: session init, then a profile request that fills the
 * In* fields, then a registration task. Success saves login preferences, stores the user, fetches
 * events and routes to a single event, the event list or back to login. onActivityResult must hand
 * results to LISessionManager, or the LinkedIn auth callbacks never fire.
 */
package ws.e2m.inerativa.screens;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegistrationAuthenticationTask;
import ws.e2m.inerativa.asynctask.ValidEmailTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseRegistration;
import ws.e2m.inerativa.parser.ParseValidEmail;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class SignUpActivity extends Activity implements View.OnClickListener {
    private TextView txt_email_pass,linkedin_output;
    private LinearLayout ll_signup_e2m ,ll_signup_linkedin;
    public DataBaseHandler databaseHandler;
    UtilClass util = UtilClass.getInstance();
    public AppPreferences pref;
    int counter = 0,mediasize = 0;
    /**
     * Filled from the LinkedIn profile response in setUpdateState and then sent to registration.
     * Each stays null until its key appears, and a missing key keeps whatever an earlier response
     * stored.
     */
    public String Inid,Infname,Inlname,Inimg,Inemail,Indesg;
    private static final String host = "api.linkedin.com";
    /**
     * Asks for the listed profile fields as JSON. The response keys read later are the camelCase
     * forms, such as firstName and pictureUrl.
     */
    private static final String topCardUrl = "https://" + host + "/v1/people/~:(id,first-name,last-name,num-connections,picture-url,summary,headline,email-address,phone-numbers)?format=json";
    String fname,lname,tv1,company,email,img;
    /**
     * GradientDrawable is applied with View.setBackground, which needs API 16, hence the NewApi
     * suppression.
     */
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_via);
        pref = new AppPreferences(this);
        databaseHandler = DataBaseHandler.getInstance(this);
        ll_signup_e2m=(LinearLayout)findViewById(R.id.ll_signup_e2m);
        ll_signup_linkedin=(LinearLayout)findViewById(R.id.ll_signup_linkedin);

        txt_email_pass = (TextView) findViewById(R.id.txt_email_pass);
        linkedin_output = (TextView) findViewById(R.id.linkedin_output);

        ll_signup_e2m.setOnClickListener(this);
        ll_signup_linkedin.setOnClickListener(this);

        // Draws a rounded outline (radius 15, stroke 3 px) in the LinkedIn colour around the
        // LinkedIn option, replacing its layout background.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(15);
        shape.setStroke(3, getResources().getColor(R.color.signup_linkedin));
        ll_signup_linkedin.setBackground(shape);

        // The field is filled only when extras exist and hold a non-null "Email" string. Otherwise
        // the layout's own text stays.
        if(getIntent().getExtras() != null)
        {
            if(getIntent().getExtras().containsKey("Email"))
            {
                String lEmail = getIntent().getExtras().getString("Email");
                if(lEmail != null)
                {
                    txt_email_pass.setText(lEmail);
                }
            }
        }

        // Validation runs with an empty string rather than the displayed e-mail. Only the reply's
        // login type changes which options show.
        signUpVisible("");

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_signup_e2m:
                Intent intent = new Intent(SignUpActivity.this, RegistrationActivity.class);
                // CLEAR_TOP with NEW_TASK, together with finish(), keeps this screen off the back
                // stack. The shown e-mail is passed on under "Email".
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Email",txt_email_pass.getText().toString());
                startActivity(intent);
                finish();
                break;

            case R.id.ll_signup_linkedin:
                linkedInSignup();
                break;
        }
    }

    /**
     * The default back action finishes this screen. The next screen then depends on
     * WelcomeLoginActivity.USEREXIST: true opens Login_Activity, false opens WelcomeLoginActivity.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        if(WelcomeLoginActivity.USEREXIST){
            startActivity(new Intent(getApplicationContext(),Login_Activity.class));
        }else{
            startActivity(new Intent(getApplicationContext(),WelcomeLoginActivity.class));
        }
        finish();

    }

    /**
     * The LinkedIn SDK completes its auth flow from this result. Without forwarding, the
     * AuthListener set in linkedInSignup is never called.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this,
                requestCode, resultCode, data);
    }


    private void signUpVisible(String lEmail){
        ValidEmailTask validEmailTask = new ValidEmailTask(SignUpActivity.this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {

                // Any result that is not a ParseValidEmail is ignored, leaving both options as
                // laid out.
                if(result instanceof ParseValidEmail){

                    final ParseValidEmail parseValidEmail = (ParseValidEmail)result;

                    if(parseValidEmail.loginType != null && parseValidEmail.loginType.length() > 0){

                        // Integer.parseInt throws on a non-numeric login type. Values other than
                        // 1, 2 or 3 fall through and change nothing. Example: "2" hides the app
                        // form and shows only LinkedIn.
                        int loginType = Integer.parseInt(parseValidEmail.loginType);

                        /**LOGIN - TYPE **/
                        if(loginType == 3){
                            ll_signup_e2m.setVisibility(View.VISIBLE);
                            ll_signup_linkedin.setVisibility(View.VISIBLE);
                        } else if(loginType == 1){
                            ll_signup_e2m.setVisibility(View.VISIBLE);
                            ll_signup_linkedin.setVisibility(View.GONE);
                        } else if(loginType == 2){
                            ll_signup_e2m.setVisibility(View.GONE);
                            ll_signup_linkedin.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // With no login type, the server message is shown only when it is
                        // non-blank, and visibility is left unchanged.
                        if(parseValidEmail.message != null && parseValidEmail.message.trim().length() > 0){
                            Toast.makeText(SignUpActivity.this, parseValidEmail.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        validEmailTask.execute(lEmail);
    }


    // LINKEDIN

    //call on click in signup screen
    private void linkedInSignup() {
        // Both success and error continue to setUpdateState, so the profile request is attempted
        // even after an auth error. On error, the failure toast also shows.
        LISessionManager.getInstance(getApplicationContext()).init(SignUpActivity.this, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                setUpdateState();
            }

            @Override
            public void onAuthError(LIAuthError error) {
                setUpdateState();
                Toast.makeText(getApplicationContext(), "failed "+ error.toString(),Toast.LENGTH_LONG).show();
            }
        }, true);
    }


    private static Scope buildScope() {
        // Requests basic profile, share and e-mail scopes. The e-mail scope is what allows
        // emailAddress in the profile response.
        return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE,Scope.R_EMAILADDRESS);
    }


    // get Linkedin user info
    private void setUpdateState() {
        LISessionManager sessionManager = LISessionManager.getInstance(getApplicationContext());
        @SuppressWarnings("unused")
        LISession session = sessionManager.getSession();
        @SuppressWarnings("unused")
        boolean accessTokenValid = session.isValid();

        APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
        // Runs the profile request with the current LinkedIn session. The session's validity is
        // read but does not gate the request.
        apiHelper.getRequest(SignUpActivity.this , topCardUrl, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse){
                System.out.println("PROFILE INFO : "+apiResponse.getResponseDataAsString());
                JSONObject js = apiResponse.getResponseDataAsJson();

                // Each key is copied only when present, so absent fields keep earlier values and
                // are passed on as they are.
                if (js.has("firstName")) {
                    Infname = js.optString("firstName");
                }
                System.out.println("USER FNAME : "+Infname);

                if (js.has("lastName")) {
                    Inlname = js.optString("lastName");
                }
                System.out.println("USER LNAME : "+Inlname);

                if (js.has("headline")) {
                    Indesg = js.optString("headline");
                }
                System.out.println("USER COMPANY : "+Indesg);

                if (js.has("id")) {
                    Inid = js.optString("id");
                }
                System.out.println("USER ID : "+Inid);

                if (js.has("pictureUrl")) {
                    Inimg = js.optString("pictureUrl");
                }
                System.out.println("USER PICTURE : "+Inimg);

                if (js.has("emailAddress")) {
                    Inemail = js.optString("emailAddress");
                }
                System.out.println("USER EMAIL : "+Inemail);


                // Registration runs only with a network connection. Without one, a toast shows and
                // the parsed fields stay set until the next attempt.
                if(UtilClass.isNetworkAvailable(SignUpActivity.this)){
                    RegistrationUserLinkedIn(Infname,Inlname,Inemail,Indesg,Inid,Inimg);
                }
                else{
                    Toast.makeText(SignUpActivity.this,R.string.nonet,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onApiError(LIApiError liApiError) {
                Toast.makeText(getApplicationContext(), "failed "+ liApiError.toString(),Toast.LENGTH_LONG).show();

            }
        });
    }



    // LINKEDIN
    //api call
    private void RegistrationUserLinkedIn(String lFirstName, String lLastName, String lEmail, String lDesignation,String lLinkedInId,String lProfilePicUrl) {

        // Only statusCode "1" with a non-null user counts as success. Every other outcome,
        // including a missing status, shows the server message when it is non-blank.
        RegistrationAuthenticationTask regAuthenticateTask = new RegistrationAuthenticationTask(SignUpActivity.this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseRegistration) {
                    final ParseRegistration parseReg = (ParseRegistration) result;
                    if (parseReg.statusCode != null && parseReg.statusCode.length() > 0) {
                        // parseInt throws if statusCode is non-empty but not numeric.
                        if (Integer.parseInt(parseReg.statusCode) == 1) {

                            // Google Analytics screen view
                            MyApplication.getGaTracker().set("&cd", "LinkedIn Registration");
                            MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

                            if (parseReg.user != null) {

                                System.out.println("*********Linkedin email********"+Inemail);
                                // Stores the server-returned e-mail and user ID as the login.
                                // Password and access token are saved as empty strings for this
                                // route.
                                setSharePreferenceValue(parseReg.user.email, "", parseReg.user.userID, "");
                                callPostLogin(parseReg.user);
                            } else {
                                if (parseReg.message != null && parseReg.message.trim().length() > 0)
                                    Toast.makeText(SignUpActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (parseReg.message != null && parseReg.message.trim().length() > 0) {
                                Toast.makeText(SignUpActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (parseReg.message != null && parseReg.message.trim().length() > 0) {
                            Toast.makeText(SignUpActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // The eleven values are passed by position, so reordering them changes which field each
        // reaches. The empty strings fill the slots this route does not supply.
        regAuthenticateTask.execute(lFirstName, lLastName, lEmail, "", "Linkedin",  lLinkedInId, "", lDesignation, "", "", lProfilePicUrl);
    }


    // Post Login call
    void callPostLogin(ProfileUser user){
        // util.user must be set first, because GCM setup, the EventTask arguments and
        // goToEventList all read util.user.
        util.user = user;
        util.initiateGCM(SignUpActivity.this);
        // The database is opened only around the insert and closed straight after, the same way
        // goToEventList uses it.
        databaseHandler.open();
        databaseHandler.insertUser(user);
        databaseHandler.close();

        // Fetches the user's events. Only after the task reports completion does goToEventList
        // read them back from the database.
        new EventTask(this, databaseHandler, new ProcessTask() {

            @Override
            public void completeTask() {
                goToEventList();
            }
        }, true,"").execute(util.user.userID,"","","","0","");
    }



    // If only one event then this code redirect to that event detail
    void goToEventList(){
        // Reads every stored event for the current user. There are three outcomes: exactly one
        // event opens that event's data, several open the list, none returns to login.
        databaseHandler.open();
        String selection = null;
        ArrayList<Event> eventlist = databaseHandler.getAllEvent(selection, util.user.userID);
        databaseHandler.close();
        if (eventlist != null && !eventlist.isEmpty()) {

            if(eventlist.size() ==1)
            {
                final Event event = eventlist.get(0);
                util.currentevents = event;
                String accessToken = null;
                final AppPreferences pref = new AppPreferences(this);
                // The value stored under the event ID is the time of the last full download. A
                // non-blank value skips straight to the media download.
                final String lUpdatedDate = pref.LoadPreferences(event.eventID);
                // Records this event as the current one before any download starts.
                pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
                if(!UtilClass.isNullOrBlank(lUpdatedDate))
                {
                    util.downloadEventMedia(this, databaseHandler, event);
                }
                else
                {
                    // The flag picks the data task. Both completion callbacks do the same work:
                    // stamp the time, then download media.
                    if(UtilClass.IS_OPTIMIZED_SERVICE)
                    {
                        GenericDataDownloadTask task = new GenericDataDownloadTask(this, true, accessToken, databaseHandler, event.eventID,UtilClass.getInstance().user.userID, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                // Stores the time under the event ID in this format, so the next
                                // sign-in with this single event skips the data download.
                                SimpleDateFormat dateformatJava = new SimpleDateFormat("MMM d, yyyy h:mm a");
                                String DateTime = dateformatJava.format(new Date(System.currentTimeMillis()));
                                pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, DateTime);
                                util.downloadEventMedia(SignUpActivity.this, databaseHandler, event);
                            }
                        });
                        task.execute();
                    }
                    else
                    {
                        DataDownloadTask d = new DataDownloadTask(this, true, accessToken, databaseHandler, event.eventID, UtilClass.getInstance().user.userID, new ProcessTask() {

                            @Override
                            public void completeTask() {
                                SimpleDateFormat dateformatJava = new SimpleDateFormat("MMM d, yyyy h:mm a");
                                String DateTime = dateformatJava.format(new Date(System.currentTimeMillis()));
                                pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, DateTime);
                                util.downloadEventMedia(SignUpActivity.this, databaseHandler, event);

                            }
                        });
                        d.execute();
                    }
                }

            }
            else
            {
                // More than one event opens the event list, and this screen finishes.
                Intent intentevent=new Intent(SignUpActivity.this, EventListActivity.class);
                startActivity(intentevent);
                finish();
            }
        }
        else {
            // A null or empty event list shows a no-access toast and returns to the login screen.
            Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Login_Activity.class));
            finish();
        }
    }

    /**
     * Each value is saved under the name of its AppPreferences.Storage constant. Any existing
     * value under that key is overwritten.
     */
    void setSharePreferenceValue(String userName, String password, String userId, String accessToken){

        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), userName);
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userId);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);

    }
}
