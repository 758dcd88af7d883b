/*
 * Lets the user type a question about one session, whose ID arrives in the SESSIONID argument, and
 * posts it with QuestionPostTask. onCreateView borrows the hosting MainHome_Activity's home
 * button, header title and tv_addNew label, and hides the header and home button on tablets.
 * Tapping tv_addNew validates the text and network and calls askQuestion; on success the callback
 * logs Google Analytics and Flurry, shows the server message and leaves the screen with
 * onBackPressed. While the fragment is resumed the window is kept out of fullscreen, and onPause
 * restores fullscreen and resets the activity's sliding menu touch mode.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.QuestionPostTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseQuestionPost;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("deprecation")
public class AskQuestion_Fragment extends Fragment implements View.OnClickListener ,ChangeBrand{
	private ImageView homebtn;
	private InputMethodManager imm;

	public AppPreferences pref;

	/**
	 * Set only from the SESSIONID argument; stays null when the argument is missing or empty, and
	 * is then sent as null to the task.
	 */
	String sessionID;
	private EditText edit_txt;
	private Button btn_submit;
	private TextView tv_taplink,tv_webview,tv_addNew;

	private EasyTracker easyTracker = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view= inflater.inflate(R.layout.askquestion_fragment, container, false);

		// The activity's home button, shown and wired to this fragment, then hidden again on
		// tablets.
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		TextView txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(R.string.askquestion_title);

		RelativeLayout rl_main_ask_question=(RelativeLayout)view.findViewById(R.id.rl_main_ask_question);
		((MainHome_Activity)getActivity()).setBackground(rl_main_ask_question);

		// On tablets the in-layout header and the home button are hidden, leaving tv_addNew as the
		// only shown action from this screen.
		if(((MainHome_Activity)getActivity()).util.isTablet){
			RelativeLayout headerView = (RelativeLayout)view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}

		Bundle extra = getArguments();

		// All three checks must pass: a SESSIONID of "" or null leaves sessionID unset rather than
		// overwriting it.
		if(extra != null && extra.containsKey("SESSIONID") && extra.getString("SESSIONID") != null && extra.getString("SESSIONID").length()>0)
			sessionID = extra.getString("SESSIONID");

		// The keyboard service is kept only to hide the keyboard before submitting; this screen
		// does not open it on creation.
		imm = (InputMethodManager)getActivity().getSystemService(MainHome_Activity.INPUT_METHOD_SERVICE);

		edit_txt=(EditText)view.findViewById(R.id.edit_txt);
		btn_submit=(Button)view.findViewById(R.id.submit);
		// The in-layout button is hidden; submitting goes through the activity's tv_addNew label.
		btn_submit.setVisibility(View.GONE);
		btn_submit.setOnClickListener(this);

		tv_taplink=(TextView)view.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)view.findViewById(R.id.tv_webview);

		// tv_addNew is shared with other screens, so its text, visibility and listener are set
		// again on each view creation.
		tv_addNew=(TextView)getActivity().findViewById(R.id.tv_addNew);
		tv_addNew.setText("Submit");
		tv_addNew.setVisibility(View.VISIBLE);
		tv_addNew.setOnClickListener(this);

		branding(view);
		return view;		
	}	

	public void onResume() {
		super.onResume();
		// Takes the window out of fullscreen while this screen is in front; onPause reverses both
		// flags.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tv_addNew.setVisibility(View.VISIBLE);
	}

	public void onPause() {
		super.onPause();
		// Restores fullscreen for the next screen and passes 1 to the activity's sliding menu
		// setTouchModeAbove.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(1);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		case R.id.tv_addNew:
			// getCurrentFocus is null when no view has focus, so the keyboard is only hidden when
			// there is a focused window token.
			if(getActivity().getCurrentFocus() !=null){
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			// Whitespace-only text counts as empty and triggers the pls_enter_qstn toast; the
			// trimmed text is what gets posted.
			if(edit_txt.getText().toString().trim().length()!=0){

				if (UtilClass.isNetworkAvailable(getActivity())) {
					askQuestion(edit_txt.getText().toString().trim());
				}
				else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(getActivity(),R.string.pls_enter_qstn, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	private void askQuestion(String qstn) {
		// Without a logged-in user or with a blank userID the method returns silently without
		// posting.
		if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			String name = ((MainHome_Activity)getActivity()).util.user.firstName+" "+((MainHome_Activity)getActivity()).util.user.lastName;
			String accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			// The task receives, in order, the session ID, the question, the "first last" name and
			// the user ID.
			new QuestionPostTask(getActivity(), accessToken, new CompleteTask() {					
				@Override
				public void completeTask(Object obj) {
					// Skips the result if the fragment has already been detached, when
					// getActivity() would return null.
					if(isAdded()){
						if(obj instanceof ParseQuestionPost){
							ParseQuestionPost parser = (ParseQuestionPost)obj;
							if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								// Status "1" means success; a non-numeric status makes parseInt
								// throw.
								if(Integer.parseInt(parser.statusCode) == 1) {  

								UtilClass util = ((MainHome_Activity)getActivity()).util;
								// "&cd" is the GA screen name field
								MyApplication.getGaTracker().set("&cd", util.CURRENT_EVENT_NAME_GA+"-Session question successful:"+sessionID);					
								// Sends an app view hit carrying that screen name; with sessionID
								// "42" the name ends in "-Session question successful:42".
								MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
								FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":-Session question successful");

									if(parser.message != null && parser.message.trim().length()>0)
										Toast.makeText(getActivity(),""+parser.message ,Toast.LENGTH_SHORT).show();
									// On success the screen closes through the activity's back
									// handling, so the text box is not cleared.
									getActivity().onBackPressed();
								}
								else {
									// On any other status only the server's message is shown, and
									// nothing at all when it is blank.
									if(parser.message != null && parser.message.trim().length()>0)
										Toast.makeText(getActivity() , parser.message ,Toast.LENGTH_SHORT).show();
								}
							}
							else {
								// A blank status is handled like a failure, showing the server's
								// message if it has one.
								if(parser.message != null && parser.message.trim().length()>0)
									Toast.makeText(getActivity() , parser.message ,Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}).execute(new String[]{sessionID, qstn, name, ((MainHome_Activity)getActivity()).util.user.userID});	
		}			
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a Flurry session that onStop ends; exceptions are printed and otherwise ignored.
		try{FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the shared Submit label once the screen is no longer visible, so other screens
		// don't show it; onResume shows it again.
		tv_addNew.setVisibility(View.GONE);
		try{FlurryAgent.onEndSession(getActivity());}catch(Exception e){e.printStackTrace();}	}

	/**
	 * Only this layout's views are colored: the header with the top bar color, and the title
	 * container, title and in-layout button with the font color.
	 */
	@Override
	public void branding(View view) {		
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((Button)view.findViewById(R.id.submit)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}

	// Clears the support Fragment's child fragment manager through reflection on detach
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// If the field lookup or the write fails, the exception is rethrown as a
			// RuntimeException from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
