/*
 * Full-page sign-in screen inside MainHome_Activity that runs the same login chain as the dialog
 * version, with stricter input rules. onAttach keeps the host activity, and onCreateView binds the
 * views and routes the home button, sign-in button and forgotten-password text to one onClick
 * switch. signIn hides the keyboard, requires an email-shaped user name and a password, checks the
 * network and calls loginUser. A success status stores the login in preferences and runs
 * callPostLogin, which saves the user, runs PostLoginTask and then opens the welcome screen.
 * onDetach clears the support Fragment's child fragment manager field by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AuthenticationTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostLoginTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class LoginFragment extends Fragment implements ChangeBrand,
		android.view.View.OnClickListener {

	Button btnSignIn;
	EditText txtusername;
	EditText txtuserpassword;
	TextView tv_forgotten_pass;
	ImageView homebtn;

	String uname, upass;
	View view;

	TextView tv_taplink;
	TextView tv_webview;

	MainHome_Activity activity;
	InputMethodManager imm;
	LayoutInflater li;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity;
		// most later methods use this field instead of getActivity().
		this.activity = (MainHome_Activity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_screen, container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// On tablets this page's own header view is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}

		btnSignIn = (Button) view.findViewById(R.id.btn_signin);
		txtusername = (EditText) view.findViewById(R.id.et_usrname);
		txtuserpassword = (EditText) view.findViewById(R.id.et_password);
		tv_forgotten_pass = (TextView) view
				.findViewById(R.id.tv_forgotten_pass_help);

		txtuserpassword.setTypeface(Typeface.DEFAULT);

		btnSignIn.setOnClickListener(this);
		tv_forgotten_pass.setOnClickListener(this);

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		txtuserpassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Enter counts only on its key-down event, so one press does not trigger
						// sign-in twice, while the Done action triggers on its own. Returning
						// false keeps the editor's default handling.
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							view.findViewById(R.id.btn_signin).performClick();
						}

						return false;
					}
				});

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.btn_signin:
			signIn();
			break;
		case R.id.tv_forgotten_pass_help:
			forgotPass();
			break;
		}
	}

	private void signIn() {
		// getCurrentFocus is null when no view has focus, and then there is no window token to
		// hide the keyboard from.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		// The user name must be non-blank and pass UtilClass.emailValidation; a failure marks the
		// field and returns before the password is checked.
		if (txtusername.getText().toString().trim().length() == 0
				|| !UtilClass.emailValidation((txtusername.getText().toString()
						.trim()))) {// Edit Text is empty or it is not valid
									// email
			txtusername.setFocusableInTouchMode(true);
			txtusername.requestFocus();
			txtusername.setError(getString(R.string.login_error));
			return;
		}
		if (txtuserpassword.getText().toString().trim().length() == 0) {
			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.requestFocus();
			txtuserpassword.setError(getString(R.string.login_error));
		} else if (txtusername.getText().toString().trim().length() > 0
				&& txtuserpassword.getText().toString().trim().length() > 0) {
			// The trimmed values are kept in uname and upass as well as passed on to loginUser.
			uname = txtusername.getText().toString().trim();
			upass = txtuserpassword.getText().toString().trim();
			if (UtilClass.isNetworkAvailable(activity)) {
				loginUser(uname, upass);
			} else {
				Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	protected void forgotPass() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.google.co.in"));
		startActivity(browserIntent);
	}

	private void loginUser(String username, String password) {
		AuthenticationTask authenticateTask = new AuthenticationTask(activity,
				new CompleteTask() {

					@Override
					public void completeTask(Object parseUserObj) {
						// isAdded drops results that arrive after the fragment has left its
						// activity; results that are not a ParseUser are ignored.
						if (isAdded()) {
							if (parseUserObj instanceof ParseUser) {
								ParseUser parseUser = (ParseUser) parseUserObj;
								if (null != parseUser.statusCode
										&& parseUser.statusCode.length() > 0) {
									// Status 1 means success, and a non-numeric status makes
									// Integer.parseInt throw. Unlike the dialog, nothing is
									// dismissed here and this page stays in place while post-login
									// runs.
									if (Integer.parseInt(parseUser.statusCode) == 1) {

										// An empty string is stored in the password slot.
										setSharePreferenceValue(username,
												"", parseUser.user.userID,
												parseUser.accessToken);
										callPostLogin(parseUser.user);
									} else {
										if (null != parseUser.message
												&& parseUser.message.trim()
														.length() > 0) {
											Toast.makeText(activity,
															parseUser.message,
															Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									if (null != parseUser.message
											&& parseUser.message.trim()
													.length() > 0) {
										Toast.makeText(activity,
														parseUser.message,
														Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				});

		// The current event ID is sent with the trimmed credentials.
		authenticateTask.execute(username, password,
				activity.util.currentevents.eventID);
	}

	void setSharePreferenceValue(String userName, String password,
			String userID, String accessToken) {
		activity.pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(),
				userName);
		activity.pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(),
				password);
		activity.pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(),
				userID);
		activity.pref.SavePreferences(
				AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}

	void callPostLogin(ProfileUser user) {
		activity.util.user = user;
		((MainHome_Activity) getActivity()).util.initiateGCM(getActivity());
		activity.databaseHandler.open();
		activity.databaseHandler.insertUser(user);
		activity.databaseHandler.close();
		// The token is read back from preferences, where setSharePreferenceValue has just written
		// it.
		String accessToken = activity.pref
				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		PostLoginTask postLoginTask = new PostLoginTask(activity, accessToken,
				activity.databaseHandler, activity.util.currentevents.eventID,
				activity.util.user.userID, new ProcessTask() {

					@Override
					public void completeTask() {
						// The welcome screen opens only if the fragment is still attached; unlike
						// the dialog, no caller callback is run.
						if (isAdded()) {
							activity.callWelcomeFragment(true);
						}
					}
				});
		postLoginTask.execute(this.activity.util.user.RoleCode);
	}

	@Override
	public void branding(View view) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflection sets the support Fragment's private mChildFragmentManager field to null
			// after detaching, dropping this fragment's reference to its child manager. A missing
			// or inaccessible field is rethrown as a RuntimeException, so the detach then crashes.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
