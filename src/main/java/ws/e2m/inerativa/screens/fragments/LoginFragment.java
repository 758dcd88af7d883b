/*
 * Shows a login form as a fragment inside MainHome_Activity and signs the user in for the current
 * event. One click handler serves sign-in, forgotten password and home. Sign-in hides the
 * keyboard, checks the username with emailValidation and the password for text, then, if a network
 * is available, runs AuthenticationTask. A status code of 1 saves the user id and token to
 * preferences, stores the user, and starts PostLoginTask, whose completion opens the welcome
 * screen while the fragment is still added. The home button pops the whole back stack, and
 * onDetach clears the child fragment manager by reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.AuthenticationTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.PostLoginTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class LoginFragment extends Fragment implements ChangeBrand,View.OnClickListener{

	EditText txtusername,txtuserpassword;
	Button btnSignIn;
	MainHome_Activity activity;
	LayoutInflater li;
	/**
	 * The last submitted trimmed username and password, set just before loginUser runs.
	 */
	String uname,upass;
	View view;
	ImageView homebtn;
	
	/**
	 * Obtained in onCreateView and used by signIn to close the soft keyboard.
	 */
	InputMethodManager imm;
	TextView tv_forgotten_pass,tv_taplink,tv_webview;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainHome_Activity) activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.login_screen, container, false);
		homebtn = (ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		
		homebtn.setOnClickListener(this);
		
		// On tablets the header included in this layout is hidden.
		if(((MainHome_Activity)getActivity()).util.isTablet)
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		
		btnSignIn = (Button)view.findViewById(R.id.btn_signin);
		txtusername = (EditText)view.findViewById(R.id.et_usrname);
		txtuserpassword = (EditText)view.findViewById(R.id.et_password);			
		tv_forgotten_pass =(TextView)view.findViewById(R.id.tv_forgotten_pass_help);
		
		
		// Password input types can switch to a monospace face; the default typeface keeps it
		// matching the username field.
		txtuserpassword.setTypeface(Typeface.DEFAULT);
		
		btnSignIn.setOnClickListener(this);
		tv_forgotten_pass.setOnClickListener(this);
		
		imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		
		txtuserpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// && binds tighter than ||, so an Enter key-down with a non-null event, or IME Done,
			// clicks sign-in. Returning false leaves the action to the system as well.
			if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN||(actionId==EditorInfo.IME_ACTION_DONE)) {
				view.findViewById(R.id.btn_signin).performClick();
			    }
			return false;
			}
		});
		
		
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)view.findViewById(R.id.tv_webview);
		
		
		return view;
	}
	
	
	@Override
	public void branding(View view) {
	}


	@Override
	public void onClick(View v) {
		// Dispatches by view id; any other id does nothing.
		switch(v.getId()){
		case R.id.btn_signin:
			signIn();
			break;
			
		case R.id.tv_forgotten_pass_help:
			forgotPass();
			break;
			
		case R.id.btn_home:
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the back stack
			// empty.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}
	}
	
	
	private void signIn(){
		
		// The keyboard is hidden only when some view holds focus, since that view's window token
		// is needed.
		if(getActivity().getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		
		// Stops with an error and returns only when emailValidation rejects the trimmed username;
		// otherwise the password is checked next.
		if(txtusername.getText().toString().trim().length()==0 || !UtilClass.emailValidation(txtusername.getText().toString().trim())){
			if(!UtilClass.emailValidation(txtusername.getText().toString().trim())){
				txtusername.setFocusableInTouchMode(true);
				txtusername.requestFocus();
				txtusername.setError(getString(R.string.login_error));
				return;
			}
		}
		// An empty password gets an inline error and no request is made. The message is the same
		// login_error used for the username.
		if(txtuserpassword.getText().toString().trim().length()==0){
			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.requestFocus();
			txtuserpassword.setError(getString(R.string.login_error));
		}else if(txtusername.getText().toString().trim().length()>0 && 
				txtuserpassword.getText().toString().trim().length()>0){
			uname = txtusername.getText().toString().trim();
			upass = txtuserpassword.getText().toString().trim();
			// Without a network only a toast is shown and no task starts.
			if(UtilClass.isNetworkAvailable(activity))
				loginUser(uname,upass);
			else
				Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();				
		}
	}
	
	
	
	protected void forgotPass() {
		// Opens a fixed web address with an ACTION_VIEW intent; nothing from the form goes with
		// it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.co.in"));
		startActivity(browserIntent);
	}
	
	
	
	
	private void loginUser(final String username,final String password) {
		AuthenticationTask authenticateTask = new AuthenticationTask(activity, new CompleteTask() {
			@Override
			public void completeTask(Object result) {
				// Results that arrive after the fragment has been detached are dropped.
				if (isAdded()) {
					if (result instanceof ParseUser) {
						ParseUser parseUser = (ParseUser) result;
						if (parseUser.statusCode != null&& parseUser.statusCode.length() > 0) {
							// Unlike the dialog version, nothing is dismissed on success; the
							// screen stays until the welcome screen replaces it. A non-numeric
							// code makes parseInt throw.
							if(Integer.parseInt(parseUser.statusCode)==1){
								// Saved before callPostLogin, which reads the token back from
								// preferences. The password is stored as an empty string.
								setSharePreferenceValue(username, "",parseUser.user.userID,parseUser.accessToken);
								callPostLogin(parseUser.user);
							}else{
								if(parseUser.message!=null && parseUser.message.trim().length()>0)
									Toast.makeText(activity, parseUser.message, Toast.LENGTH_SHORT).show();	
							}
						}else{
							if(parseUser.message!=null && parseUser.message.trim().length()>0)
								Toast.makeText(activity, parseUser.message, Toast.LENGTH_SHORT).show();									
						}
					}
				}
			}
		});					
		// Arguments reach the task in this order: username, password, current event id.
		authenticateTask.execute(username, password,activity.util.currentevents.eventID);
	}
	
	
	/**
	 * Each value is written with its Storage enum constant's name as the key.
	 */
	void setSharePreferenceValue(String userName,String password,String userID,String accessToken){
		activity.pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(),userName);
		activity.pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(),password);
		activity.pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(),userID);
		activity.pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}
	
	
	void callPostLogin(ProfileUser user){
		activity.util.user=user;
		((MainHome_Activity)getActivity()).util.initiateGCM(getActivity());	
		// The database is opened and closed around the single insert.
		activity.databaseHandler.open();		
		activity.databaseHandler.insertUser(user);
		activity.databaseHandler.close();
		String accessToken=activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		// Passes the activity's own database handler and sends the user's role code as the execute
		// argument.
		new PostLoginTask(activity, accessToken, activity.databaseHandler,activity.util.currentevents.eventID, 
				activity.util.user.userID, new ProcessTask() {
			
			@Override
			public void completeTask() {
				// isAdded() keeps the welcome screen from being opened by a fragment that has
				// already left its activity.
				if (isAdded()) 
					activity.callWelcomeFragment(true);
			}
		}).execute(activity.util.user.RoleCode);
	}
	
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
	        // Reflection sets the support Fragment's private mChildFragmentManager to null after
	        // detach, so getChildFragmentManager builds a new one on a later attach. If the field
	        // is missing or can't be accessed, the error is rethrown unchecked.
	        Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
	        f.setAccessible(true);
	        f.set(this, null);
	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
}
