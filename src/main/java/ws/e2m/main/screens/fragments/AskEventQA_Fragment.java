/*
 * Shows a text box for posting a question about the current event and sends it to the server.
 * onCreateView inflates the layout, takes shared views from the hosting MainHome_Activity (home
 * button, header title, bell layout and the tv_addNew label) and routes their clicks to this
 * fragment's onClick. Tapping tv_addNew hides the keyboard, checks for non-blank text and a
 * network, then askQuestion runs EventQuestionPostTask and reports the parsed status as toasts.
 * The lifecycle methods show or hide the shared label and bell and open and close a Flurry
 * session; all of them assume the host is a MainHome_Activity whose util.currentevents is set.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventQuestionPostTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseEventQuestionPost;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("deprecation")
public class AskEventQA_Fragment extends Fragment implements View.OnClickListener ,ChangeBrand{
	/**
	 * The activity's home button, not a view in this layout; its click listener is replaced here,
	 * so its clicks reach this fragment's onClick.
	 */
	private ImageView homebtn;
	private InputMethodManager imm;

	public AppPreferences pref;

	String sessionID;
	private EditText edit_txt;
	private Button btn_submit;
	private TextView tv_taplink,tv_webview,tv_addNew;
	private RelativeLayout bell_rell;

	/**
	 * Shared instance from DataBaseHandler.getInstance, opened before the header caption is read.
	 */
	DataBaseHandler dbHandler;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view= inflater.inflate(R.layout.askeventquestion_fragment, container, false);

		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_ask_eventqa=(RelativeLayout)view.findViewById(R.id.rl_main_ask_eventqa);
		((MainHome_Activity)getActivity()).setBackground(rl_main_ask_eventqa);

		TextView txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		dbHandler=DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// The header caption is looked up by the current event's ID and the key "33", passed as a
		// string.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(33)));
		dbHandler.open();		

		
		imm = (InputMethodManager)getActivity().getSystemService(MainHome_Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so with SHOW_FORCED it opens the keyboard as
		// the screen appears if it was closed.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		edit_txt=(EditText)view.findViewById(R.id.edit_txt);
		btn_submit=(Button)view.findViewById(R.id.submit);
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setOnClickListener(this);
		// The in-layout button ends up GONE; questions are submitted through the activity's
		// tv_addNew label instead.
		btn_submit.setVisibility(View.GONE);

		bell_rell = (RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();

		// tv_addNew belongs to the activity and is shared with other screens, so its text and
		// listener are reset each time this view is created.
		tv_addNew=(TextView)getActivity().findViewById(R.id.tv_addNew);
		tv_addNew.setText("Submit");
		tv_addNew.setVisibility(View.VISIBLE);
		tv_addNew.setOnClickListener(this);

		tv_taplink=(TextView)view.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)view.findViewById(R.id.tv_webview);

		branding(view);
		return view;		
	}	

	@Override
	public void onPause() {
		super.onPause();
		// Hides the activity's bell layout while this screen is not in front.
		bell_rell.setVisibility(View.GONE);
	}	

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		case R.id.tv_addNew:
			// getCurrentFocus returns null when no view has focus, and getWindowToken would then
			// throw.
			if(getActivity().getCurrentFocus() !=null){
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			// Whitespace-only input counts as empty: "   " trims to length 0 and shows the
			// pls_enter_qstn toast; otherwise the trimmed text is what gets sent.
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
		// With no logged-in user or a blank userID nothing is sent and no message is shown.
		if(((MainHome_Activity)getActivity()).util.user != null && ((MainHome_Activity)getActivity()).util.user.userID.trim().length()>0){
			String name = ((MainHome_Activity)getActivity()).util.user.firstName+" "+((MainHome_Activity)getActivity()).util.user.lastName;
			String accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

// The analytics event is logged before the request is made, so it counts attempts, not successful
// posts.
MyApplication.setGATracking(getActivity(), "Event QA", "Question Posted", qstn, null);			
			// The task receives, in order, the current event ID, the question, the "first last"
			// name and the user ID.
			new EventQuestionPostTask(getActivity(), accessToken, new CompleteTask() {					
				@Override
				public void completeTask(Object obj) {
					// The callback can arrive after the fragment is detached; isAdded stops
					// getActivity() from being used when it would be null.
					if(isAdded()){
						if(obj instanceof ParseEventQuestionPost){
							ParseEventQuestionPost parser = (ParseEventQuestionPost)obj;
							if (!UtilClass.isNullOrBlank(parser.statusCode)) {
								// Status "1" means success; a non-numeric status makes parseInt
								// throw. On success the text box is cleared and the screen stays
								// open for another question.
								if(Integer.parseInt(parser.statusCode) == 1) {  

									MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Event QA");
									FlurryAgent.logEvent(((MainHome_Activity)getActivity()).util.currentevents.eventName+":-Event QA question successful");
									Toast.makeText(getActivity(),R.string.qstn_post ,Toast.LENGTH_SHORT).show();
									edit_txt.setText("");
								}
								else {
									// Any other status only shows the server's message, and is
									// silent when that message is blank.
									if(parser.message != null && parser.message.trim().length()>0)
										Toast.makeText(getActivity() , parser.message ,Toast.LENGTH_SHORT).show();
								}
							}
							else {
								// A blank status code is handled like a failure: the server's
								// message is shown only if it is non-blank.
								if(parser.message != null && parser.message.trim().length()>0)
									Toast.makeText(getActivity() , parser.message ,Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}).execute(new String[]{((MainHome_Activity)getActivity()).util.currentevents.eventID,qstn,name,((MainHome_Activity)getActivity()).util.user.userID});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the shared label again, since onStop hides it when the screen goes to the
		// background.
		tv_addNew.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).setNotificationStatus();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a Flurry session that onStop ends; any exception is printed and ignored.
		try{FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity)getActivity()).util.FLURY_API_KEY);
		}catch(Exception e){e.printStackTrace();}	
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the shared label so other screens do not show a Submit action.
		tv_addNew.setVisibility(View.GONE);
		try{FlurryAgent.onEndSession(getActivity());}catch(Exception e){e.printStackTrace();}	}

	/**
	 * Colors both this layout's header and the activity's header with the event's top bar color,
	 * and the title container, title and in-layout button with its font color.
	 */
	@Override
	public void branding(View view) {		
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((Button)view.findViewById(R.id.submit)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}

	// Clears the support Fragment's child fragment manager through reflection on detach
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// If the field lookup or the write fails, onDetach throws a RuntimeException.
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
