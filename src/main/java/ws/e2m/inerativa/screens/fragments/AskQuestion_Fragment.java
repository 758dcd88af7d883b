/*
 * Lets a signed-in user post a question about one session, whose ID arrives in the "SESSIONID"
 * argument. onCreateView inflates the form, sets the heading, and hides the inner header and home
 * button on tablets. It also makes the activity's tv_addNew the Submit control and applies
 * branding colors. onResume takes the window out of fullscreen and onPause puts it back, so these
 * two calls must stay paired. Submitting runs QuestionPostTask. On success it logs analytics,
 * shows the server's message and goes back to the previous screen.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.QuestionPostTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseQuestionPost;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class AskQuestion_Fragment extends Fragment implements View.OnClickListener, ChangeBrand
{
	private EditText edit_txt;
	private Button btn_submit;
	public AppPreferences pref;
	/**
	 * Stays null unless the argument holds a non-empty value; askQuestion sends it as it is.
	 */
	String sessionID;
	private ImageView homebtn;
	private TextView tv_addNew;
	private TextView tv_taplink;
	private TextView tv_webview;
	private InputMethodManager imm;
	/**
	 * Always null; the success path reads the tracker from MyApplication instead.
	 */
	private EasyTracker easyTracker = null;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.askquestion_fragment, container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(R.string.askquestion_title);

		RelativeLayout rl_main_ask_question = (RelativeLayout) view.findViewById(R.id.rl_main_ask_question);
		((MainHome_Activity) getActivity()).setBackground(rl_main_ask_question);

		// On tablets both the form's header and the shared home button are hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet)
		{
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
			homebtn.setVisibility(View.GONE);
		}

		Bundle bundle = getArguments();
		// A missing or empty SESSIONID leaves sessionID null, and the task then gets null as its
		// first parameter.
		if (bundle != null && bundle.containsKey("SESSIONID"))
		{
			if (bundle.getString("SESSIONID") != null && bundle.getString("SESSIONID").length() > 0)
			{
				sessionID = bundle.getString("SESSIONID");
			}
		}

		// The keyboard service is kept only for hiding the keyboard on submit; this form does not
		// force it open.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		edit_txt = (EditText) view.findViewById(R.id.edit_txt);

		btn_submit = (Button) view.findViewById(R.id.submit);
		// The form's own button stays hidden; the activity's tv_addNew drives submission.
		btn_submit.setVisibility(View.GONE);
		btn_submit.setOnClickListener(this);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		tv_addNew = (TextView) getActivity().findViewById(R.id.tv_addNew);
		tv_addNew.setText("Submit");
		tv_addNew.setVisibility(View.VISIBLE);
		tv_addNew.setOnClickListener(this);

		branding(view);

		return view;

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// While this screen is resumed the window is kept out of fullscreen; onPause reverses both
		// flags.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		tv_addNew.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// The fullscreen flags are restored in the opposite way from onResume, so the two methods
		// must change the same pair of flags.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.tv_addNew:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

			// Whitespace-only input is rejected after trimming, for example "  " shows the
			// please-enter toast.
			if (edit_txt.getText().toString().trim().length() != 0)
			{
				if (UtilClass.isNetworkAvailable(getActivity()))
				{
					askQuestion(edit_txt.getText().toString().trim());
				}
				else
				{
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(getActivity(), R.string.pls_enter_qstn, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void askQuestion(String qstn)
	{
		// Without a user or with a blank userID, the submit does nothing and shows no message.
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
		{
			String name = ((MainHome_Activity) getActivity()).util.user.firstName + " " + ((MainHome_Activity) getActivity()).util.user.lastName;
			String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			// Parameters go in the order: session ID, trimmed question, "first last" name, user
			// ID.
			new QuestionPostTask(getActivity(), accessToken, new CompleteTask()
			{
				@Override
				public void completeTask(Object result)
				{
					// One check covers both a detached fragment and a result of the wrong type,
					// and then the callback does nothing.
					if (isAdded() && result instanceof ParseQuestionPost)
					{

						ParseQuestionPost parser = (ParseQuestionPost) result;

						if (!UtilClass.isNullOrBlank(parser.statusCode))
						{
							// Success means the status code parses to 1; a non-numeric code makes
							// parseInt throw.
							if (Integer.parseInt(parser.statusCode) == 1)
							{

								Tracker gaTracker = MyApplication.getGaTracker();
								// The screen name gets the session ID appended, so session "42"
								// gives "<event>-Session question successful:42", and then an
								// app-view hit is sent.
								gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + "-Session question successful:" + sessionID);
								MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

								FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName  + ":-Session question successful");
								
								// Prefixing the empty string makes a null message display as the
								// text "null".
								Toast.makeText(getActivity(), "" + parser.message, Toast.LENGTH_SHORT).show();
								// After a successful post the screen closes by simulating the back
								// button.
								getActivity().onBackPressed();

							}
							else if (parser.message != null && parser.message.trim().length() > 0)
							{
								Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
							}
						}
						else if (parser.message != null && parser.message.trim().length() > 0)
						{
							// A blank status code with a non-blank message shows that message;
							// otherwise the user gets no feedback.
							Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}).execute(new String[]
			{ sessionID, qstn, name, ((MainHome_Activity) getActivity()).util.user.userID });
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		try
		{
			// Starts the Flurry session that onStop ends; errors are printed and the screen
			// carries on.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// The shared Submit view is hidden once the screen stops, and onResume shows it again.
		tv_addNew.setVisibility(View.GONE);

		try
		{
			FlurryAgent.onEndSession(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void branding(View view)
	{
		// Colors only views inside this fragment's layout, not the activity's own header.
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		Button button = (Button) view.findViewById(R.id.submit);
		button.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Drop the support library's child fragment manager so a re-attach starts with a fresh one
		try
		{
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		}
		catch (NoSuchFieldException e)
		{
			// A missing field or an access error becomes a RuntimeException, so the detach fails
			// rather than leaving the manager in place.
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

}
