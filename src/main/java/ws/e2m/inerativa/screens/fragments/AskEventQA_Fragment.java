/*
 * Lets a signed-in user type a question for the current event and post it to the server.
 * onCreateView inflates the form and takes over the host activity's shared toolbar views: the home
 * button, the heading, the bell layout and the tv_addNew text, which serves as the Submit control.
 * It also forces the keyboard open and applies the event's branding colors. A tap on tv_addNew
 * checks for non-blank text and a network, then askQuestion runs EventQuestionPostTask, whose
 * callback reports the outcome with toasts. Every method casts the host to MainHome_Activity and
 * reads util.currentevents, so it must be that activity with an event loaded.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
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

import java.lang.reflect.Field;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.EventQuestionPostTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseEventQuestionPost;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class AskEventQA_Fragment extends Fragment implements View.OnClickListener, ChangeBrand
{
	/**
	 * Holds the question text; askQuestion gets its trimmed contents and the text is cleared after
	 * a successful post.
	 */
	private EditText edit_txt;
	private Button btn_submit;
	public AppPreferences pref;
	String sessionID;
	private ImageView homebtn;
	private TextView tv_addNew;
	private TextView tv_taplink;
	private TextView tv_webview;
	private InputMethodManager imm;
	private RelativeLayout bell_rell;
	DataBaseHandler dbHandler;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated without attaching to the container, which the fragment manager
		// attaches itself.
		View view = inflater.inflate(R.layout.askeventquestion_fragment, container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		RelativeLayout rl_main_ask_eventqa = (RelativeLayout) view.findViewById(R.id.rl_main_ask_eventqa);
		((MainHome_Activity) getActivity()).setBackground(rl_main_ask_eventqa);

		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// The heading caption comes from the local database and is keyed by the current event's
		// ID.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList( ((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(33)  ));
		dbHandler.open();

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is shown forcibly as soon as the form is built, so the user can type
		// at once.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		edit_txt = (EditText) view.findViewById(R.id.edit_txt);

		btn_submit = (Button) view.findViewById(R.id.submit);
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setOnClickListener(this);
		// The form's own submit button ends up hidden, so posting goes only through the activity's
		// tv_addNew.
		btn_submit.setVisibility(View.GONE);

		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		tv_addNew = (TextView) getActivity().findViewById(R.id.tv_addNew);
		tv_addNew.setText("Submit");
		tv_addNew.setVisibility(View.VISIBLE);
		tv_addNew.setOnClickListener(this);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		branding(view);

		return view;

	}

	@Override
	public void onPause()
	{
		super.onPause();

		// The bell layout belongs to the activity, so it is hidden when this screen pauses.
		bell_rell.setVisibility(View.GONE);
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
			// The focus check avoids a null window token when nothing has focus, for example after
			// the keyboard was already dismissed.
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

			// Text is trimmed before the check, so input of only spaces such as "   " counts as
			// empty and gets the please-enter toast.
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
		// With no user, or a blank userID, nothing is posted and no message is shown.
		if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
		{
			String name = ((MainHome_Activity) getActivity()).util.user.firstName + " " + ((MainHome_Activity) getActivity()).util.user.lastName;
			String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			MyApplication.setGATracking(getActivity(), "Event QA", "Question Posted", qstn, null);

			// The task gets the saved login access token, and execute passes in order the event
			// ID, the trimmed question, "first last" name and the user ID.
			new EventQuestionPostTask(getActivity(), accessToken, new CompleteTask()
			{
				@Override
				public void completeTask(Object result)
				{
					// The task can finish after the fragment is detached, and then getActivity
					// would be null, so the callback does nothing.
					if (isAdded())
					{
						if (result instanceof ParseEventQuestionPost)
						{
							ParseEventQuestionPost parser = (ParseEventQuestionPost) result;
							// Only a status code that parses to 1 counts as success; a non-numeric
							// code makes Integer.parseInt throw on the UI thread.
							if (!UtilClass.isNullOrBlank(parser.statusCode))
							{
								if (Integer.parseInt(parser.statusCode) == 1)
								{
									MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Event QA");

									FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName  + ":-Event QA question successful");
									
									Toast.makeText(getActivity(), R.string.qstn_post, Toast.LENGTH_SHORT).show();
									// After success the form stays open and is emptied, ready for
									// another question.
									edit_txt.setText("");
								}
								else if (parser.message != null && parser.message.trim().length() > 0)
								{
									Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
								}
							}
							else if (parser.message != null && parser.message.trim().length() > 0)
							{
								// A blank status code with a non-blank message still shows the
								// server's message; with neither, the user sees nothing.
								Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}).execute(new String[]
			{ ((MainHome_Activity) getActivity()).util.currentevents.eventID, qstn, name, ((MainHome_Activity) getActivity()).util.user.userID });
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// tv_addNew is restored here because onStop hides it whenever the screen leaves view.
		tv_addNew.setVisibility(View.VISIBLE);

		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		try
		{
			// A Flurry session opens on each start and is closed in onStop; failures are only
			// printed.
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
		// The shared Submit view is hidden so other screens that reuse the toolbar don't show it.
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

		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		// The first lookup searches only this fragment's layout.
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		// The second lookup searches the activity's hierarchy, so a header with the same ID there
		// is colored too.
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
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
			// A missing field or a denied access turns into a RuntimeException that fails the
			// detach.
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

}
