/*
 * Collects a new account's first name, last name and password, with the email fixed from the
 * launching intent, validates them, and posts a registration request through
 * RegistrationAuthenticationTask. On a success status it stores the returned user's email and id
 * in AppPreferences, saves the user to the local database, and runs EventTask for that user. When
 * that task completes, goToEventList routes by how many events the database holds: none returns to
 * login, one becomes the current event and gets its data and media downloaded, and several open
 * EventListActivity. The UtilClass singleton carries the user and current event between these
 * steps, so util.user must be set before any event task reads its userID.
 */
package ws.e2m.main.screens;

import android.app.Activity;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * <p>
 * The Class RegistrationActivity.
 * </p>
 * <p>
 * This class is used to registration step
 */
public class RegistrationActivity extends Activity implements View.OnClickListener {
    /**
     * The btn_signup.
     */

    private Button btn_signup;

    /**
     * The tv_already_accnt.
     */
    private TextView tv_already_accnt;

    /**
     * The et_fname.
     */
    private EditText et_fname;

    /**
     * The et_lname.
     */
    private EditText et_lname;


    /**
     * The et_password.
     */
    private EditText et_password;

    /**
     * The et_re_password.
     */
    private EditText et_re_password;



    /**
     * The txt_email.
     */
    private TextView txt_email;

    /**
     * The fname.
     */
    String uname, upass, email, fname, lname, pswd;
    /**
     * The pref.
     */
    public AppPreferences pref;
    /**
     * The imm.
     */
    InputMethodManager imm;
    /**
     * The database handler.
     */
    public DataBaseHandler databaseHandler;
    /**
     * The et_email.
     */
    private EditText et_email;
    Intent in;
    /**
     * The util.
     */
    UtilClass util = UtilClass.getInstance();
    int counter = 0;
    int mediasize = 0;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        /** Initialize the Preferences Object */

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        pref = new AppPreferences(getApplicationContext());
        databaseHandler = DataBaseHandler.getInstance(this);


        et_fname = (EditText) findViewById(R.id.et_fname);
        et_lname = (EditText) findViewById(R.id.et_lname);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        et_re_password = (EditText) findViewById(R.id.et_re_password);
        txt_email = (TextView) findViewById(R.id.txt_email);
        // The email field stays hidden; the address is only displayed in txt_email and signUp
        // reads it from there, so a launch without an "Email" extra leaves it empty.
        et_email.setVisibility(View.GONE);

        // Both the extras bundle and the key are checked because getExtras returns null when the
        // intent carries no extras.
        if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("Email")) {

            String lvalue = getIntent().getExtras().getString("Email");
            if (lvalue != null) {
                txt_email.setText(lvalue);
            }

        }

        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);

        tv_already_accnt = (TextView) findViewById(R.id.tv_already_accnt);
        tv_already_accnt.setOnClickListener(this);

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */

    @Override
    public void onClick(View v) {
        // Sign-up runs validation; the "already have an account" link switches to Login_Activity
        // and finishes this screen so that Back does not return here.
        switch (v.getId()) {
            case R.id.btn_signup:
                signUp();
                break;
            case R.id.tv_already_accnt:
                Intent in = new Intent(getApplicationContext(), Login_Activity.class);
                startActivity(in);
                finish();
                break;
        }

    }

    private void signUp() {

        // The keyboard is hidden first so field errors and toasts are not covered; getCurrentFocus
        // is null when no view holds focus.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Checks run in order and stop at the first failure, putting focus and an error on that
        // field; every comparison uses trimmed text, so a value made only of spaces counts as
        // empty.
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
        } else if (!et_re_password.getText().toString().trim().equals(et_password.getText().toString().trim())) {
            et_re_password.setFocusableInTouchMode(true);
            et_re_password.requestFocus();
            et_re_password.setError(getString(R.string.cnfrm_pswd));
        } else if (et_fname.getText().toString().trim().length() > 0 && et_lname.getText().toString().trim().length() > 0 && txt_email.getText().toString().trim().length() > 0 && et_password.getText().toString().trim().length() > 0) {
            fname = et_fname.getText().toString().trim();
            lname = et_lname.getText().toString().trim();
            email = txt_email.getText().toString().trim();
            pswd = et_password.getText().toString().trim();
            // The request is sent only when a network is reported available; otherwise a long
            // toast is shown and the entered values stay on screen.
            if (UtilClass.isNetworkAvailable(this)) {
                RegistrationUser(fname, lname, email, pswd);
            } else {
                Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // While this screen is in front the window is forced out of fullscreen; onPause reverses
        // both flags when the screen leaves the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }


    /**
     * Registration user.
     *
     * @param firstName the first name
     * @param lastName  the last name
     * @param email    the username
     * @param password  the password
     */

    private void RegistrationUser(String firstName, String lastName, String email, String password) {


        // The callback receives the parsed server reply, and anything other than a
        // ParseRegistration is ignored. Status 1 with a user continues to post-login; every other
        // outcome only shows the server message, and only when that message is non-blank.
        RegistrationAuthenticationTask regAuthenticateTask = new RegistrationAuthenticationTask(this, new CompleteTask() {

            @Override
            public void completeTask(Object obj) {
                if (obj instanceof ParseRegistration) {
                    ParseRegistration parseReg = (ParseRegistration) obj;
                    if (parseReg.statusCode != null && parseReg.statusCode.length() > 0) {

                        if (Integer.parseInt(parseReg.statusCode) == 1) {
                            if (parseReg.user != null) {
                                // The user's email is stored as the login name, while the password
                                // and access token are stored as empty strings.
                                setSharePreferenceValue(parseReg.user.email, "",
                                        parseReg.user.userID, "");


                                callPostLogin(parseReg.user);


                            } else if (parseReg.message != null && parseReg.message.trim().length() > 0) {
                                Toast.makeText(RegistrationActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (parseReg.message != null && parseReg.message.trim().length() > 0) {
                                Toast.makeText(RegistrationActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else {
                        if (parseReg.message != null && parseReg.message.trim().length() > 0) {
                            Toast.makeText(RegistrationActivity.this, parseReg.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // The task receives eleven strings: first name, last name, email and password in that
        // order, followed by seven empty values.
        regAuthenticateTask.execute(new String[]{firstName, lastName, email, password, "", "", "", "", "", "", ""});
    }

    void callPostLogin(ProfileUser user) {
        // util.user is set first because initiateGCM and the EventTask arguments below read the
        // user from the singleton.
        util.user = user;
        /** gcm registration with participant id */
        util.initiateGCM(this);

        // The handler is opened and closed around each use, here to insert or update the returned
        // user before the event task starts.
        databaseHandler.open();
        /** Save or update participant data to the user table */
        databaseHandler.insertUser(user);
        databaseHandler.close();

        // EventTask is given this activity, the database handler and the user id; goToEventList
        // runs only from its completion callback, so the event lookup happens after the task
        // finishes.
        new EventTask(this, databaseHandler, new ProcessTask() {

            @Override
            public void completeTask() {
                goToEventList();
            }
        }, true, "").execute(new String[]{util.user.userID, "", "", "", "0", ""});
    }

    /**
     * Go to event list.
     */
    void goToEventList() {

        databaseHandler.open();
        ArrayList<Event> eventList = databaseHandler.getAllEvent(null, util.user.userID);
        databaseHandler.close();


        // With no events, a toast is shown and Login_Activity is started; this activity is not
        // finished, so it stays on the back stack.
        if (eventList == null || eventList.isEmpty()) {

            Toast.makeText(this, R.string.no_event_access, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, Login_Activity.class);
            startActivity(intent);
            return;
        }

        // With exactly one event, that event becomes the current event in UtilClass and its id is
        // saved under CS_CURRENTEVENT.
        if (eventList.size() == 1) {

            final Event event = eventList.get(0);
            util.currentevents = event;
            String accessToken = null;

            final AppPreferences pref = new AppPreferences(this);
            // The preference keyed by the event id holds the time of the last full download. A
            // non-blank value means only media is fetched, while a null or blank value triggers a
            // full data download first.
            String lastUpdatedDate = pref.LoadPreferences(event.eventID);
            pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
                    UtilClass.getInstance().currentevents.eventID);

            if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
                util.downloadEventMedia(this, databaseHandler, event);
            } else {
                // IS_OPTIMIZED_SERVICE selects between GenericDataDownloadTask and
                // DataDownloadTask; both get the same arguments, including a null access token,
                // and run the same completion steps.
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    new GenericDataDownloadTask(this, true, accessToken,
                            databaseHandler, event.eventID, UtilClass.getInstance().user.userID,
                            new ProcessTask() {

                                @Override
                                public void completeTask() {

                                    // On completion the current time is saved under the event id
                                    // in the form "MMM d, yyyy h:mm a" (abbreviated month, day,
                                    // year, 12-hour clock with AM/PM), so the next pass for this
                                    // event goes straight to the media download.
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "MMM d, yyyy h:mm a");
                                    String dateTime = sdf.format(new Date(System.currentTimeMillis()));
                                    pref.SavePreferences(
                                            UtilClass.getInstance().currentevents.eventID, dateTime);
                                    util.downloadEventMedia(RegistrationActivity.this,
                                            databaseHandler, event);
                                }
                            }).execute();
                } else {
                    new DataDownloadTask(this, true, accessToken,
                            databaseHandler, event.eventID, UtilClass.getInstance().user.userID,
                            new ProcessTask() {

                                @Override
                                public void completeTask() {

                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "MMM d, yyyy h:mm a");
                                    String dateTime = sdf.format(new Date(System.currentTimeMillis()));
                                    pref.SavePreferences(
                                            UtilClass.getInstance().currentevents.eventID, dateTime);
                                    util.downloadEventMedia(RegistrationActivity.this,
                                            databaseHandler, event);
                                }
                            }).execute();
                }

            }

        } else {

            // With two or more events, the event list opens for the user to choose from, and this
            // screen is finished.
            Intent intentevent = new Intent(this, EventListActivity.class);
            startActivity(intentevent);
            finish();
        }
    }


    /**
     * Sets the share perference value.
     *
     * @param userName    the user name
     * @param password    the password
     * @param userID      the user id
     * @param accessToken the access token
     */
    void setSharePreferenceValue(String userName, String password, String userID, String accessToken) {
        // Each value is written under the name of its Storage enum constant.
        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), userName);
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userID);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);

    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the welcome screen is then started
        // explicitly rather than relying on the back stack.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), WelcomeLoginActivity.class);
        startActivity(in);
        finish();
    }
}
