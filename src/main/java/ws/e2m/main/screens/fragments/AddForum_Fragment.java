/*
 * Shows a form for starting a new forum topic inside the hosting MainHome_Activity, whose shared
 * state (util.currentevents, util.user, pref) it reads after casting getActivity(). onCreateView
 * binds the header, inputs and submit button, sends a screen view and applies the event branding.
 * onClick checks the title and description, builds a JSON payload and passes it to
 * Forum_Comment_AddTask. The task's callback shows a toast and pops back on status "1", or shows
 * the server's message otherwise. A Flurry session is opened in onStart and closed in onStop.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.Forum_Comment_AddTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so the header, title container, labels and submit button take the current
 * event's colours.
 */
public class AddForum_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {
	MainHome_Activity activity;
	Button btn_submit;
	EditText et_title, et_comment;
	String noteMsg = null;
	private ImageView homebtn;
	private TextView tv_taplink, tv_webview,txt_topHeading;
	private EasyTracker easyTracker = null;
	UtilClass util = UtilClass.getInstance();
	private InputMethodManager imm;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MainHome_Activity with currentevents already loaded, because the
		// Flurry event name is built from its eventName.
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Start new forum");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_forum, container, false);
		// Kept so onClick can hide the soft keyboard before it handles a tap.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.forum_addNew_title));
		// Cached here and used later by the submit path and by the task callback.
		activity = (MainHome_Activity) getActivity();
		// On tablets the fragment's own header is hidden.
		if(activity.util.isTablet){
		
			RelativeLayout headerView= (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		et_title = (EditText) view.findViewById(R.id.et_title);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		// ***********Google Analytics
		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+"-New forum");
		// The line above sets the screen name to the event name plus "-New forum"; this line sends
		// a screen-view hit under that name.
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		
		// Runs after every view is bound, because branding looks up views inside the inflated
		// layout.
		branding(view);
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Paired with onEndSession in onStop. Exceptions are only printed, so an analytics
			// failure cannot stop the fragment from starting.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	    // The keyboard is hidden only when some view has focus, because the window token comes
	    // from the focused view.
	    if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		switch (v.getId()) {
		case R.id.btn_submit:
			// The title is checked before the description, and both are trimmed. For example, a
			// title of "   " shows pls_enter_title and nothing is sent.
			if (et_title.getText().toString().trim().length() == 0)
				Toast.makeText(getActivity(), R.string.pls_enter_title, Toast.LENGTH_SHORT).show();
			else if (et_comment.getText().toString().trim().length() == 0)
				Toast.makeText(getActivity(), R.string.pls_enter_desc, Toast.LENGTH_SHORT).show();
			else {
				if (UtilClass.isNetworkAvailable(activity)) {
					// Builds the timestamp as text in the device's default time zone, using the
					// pattern shown.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String dateTime = sdf.format(new Date(System.currentTimeMillis()));

					JSONObject jobj = new JSONObject();
					try {
						jobj.put("ID", "0");
						jobj.put("Topic", et_title.getText().toString().trim());
						jobj.put("Description", et_comment.getText().toString().trim());
						// When no user is present the value is null, and org.json's put with null
						// removes the key, so OwnerId is left out of the payload.
						jobj.put("OwnerId", activity.util.user != null ? activity.util.user.userID : null);
						jobj.put("DateTime", dateTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String accessToken = null;
					// An access token is loaded only for a user with a non-blank userID; otherwise
					// the task gets a null token.
					if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
						accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

					// The execute arguments are, in order, the JSON payload, "1" and the current
					// event id.
					new Forum_Comment_AddTask(activity, null, accessToken, new CompleteTask() {

						@Override
						public void completeTask(Object result) {
							// The callback can arrive after the fragment has been detached, so it
							// does nothing unless the fragment is still added.
							if (isAdded()) {
								if (result instanceof ParseForum) {
									ParseForum parser = (ParseForum) result;
									// Only status "1" counts as success. Any other status shows
									// parser.message, and only if that message is non-blank.
									if (parser.statusCode.equalsIgnoreCase("1")) {
										// GOOGLE ANALYTICS TRACKING
	    								MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+"-Forum added successfully for ");
	    								MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
	    								if (!UtilClass.isNullOrBlank(et_comment.getText().toString())){
	    								String socialPost=et_comment.getText().toString();
	    								// Caps the tracked text at 100 characters. A 250-character
	    								// description sends its first 100; one of exactly 100 is
	    								// sent unchanged.
	    								if (et_comment.getText().toString().length() >= 100) {
	    									 socialPost = et_comment.getText().toString().substring(0,100);
	    								} 
				    					MyApplication.setGATracking(getActivity(), "Social Wall", socialPost, "Posted", null);
	    								}
	    								Toast.makeText(getActivity(), R.string.add_forum, Toast.LENGTH_SHORT).show();
										// Leaves the form after a successful post.
										AddForum_Fragment.this.getActivity().onBackPressed();
									} else if (!UtilClass.isNullOrBlank(parser.message))
										Toast.makeText(AddForum_Fragment.this.activity, parser.message, Toast.LENGTH_LONG).show();
								}
							}
						}
					}).execute(new String[] {jobj.toString(), "1", activity.util.currentevents.eventID });

				} else
					Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title_label)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		((TextView)view.findViewById(R.id.tv_description_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		((Button)view.findViewById(R.id.btn_submit)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	
	// clears the support library's child fragment manager after detach
    @Override
    public void onDetach()
    {
        super.onDetach();
        try
        {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch(NoSuchFieldException e)
        {
            // Reflection failures are rethrown unchecked, so a missing field makes detach crash
            // instead of passing silently.
            throw new RuntimeException(e);
        }
        catch(IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

	
}
