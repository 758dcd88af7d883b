/*
 * Shows the Q&A questions for one session and category, read from the local database, and lets the
 * user post a new question, optionally anonymously. onCreateView reads the session, category and
 * name from the arguments and wires the views, then initDB loads the questions, the name display
 * format and the session's Q&A flags, and builds the list adapter. doAsk sends the question
 * through SessionQAQuestionSubmitTask. When the session auto-publishes, it also writes the
 * question to the database straight away. Both the header refresh button and the swipe gesture run
 * RefreshTask, and their callbacks call initDB again. onResume and onPause switch the host
 * activity's banner, footer, fullscreen flag and header icons back and forth while this screen is
 * shown.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomListViewAdapter_AskQ;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.SessionQAQuestionSubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Ask_Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Also acts as the click listener for the header buttons and the ask label, the branding target,
 * and the swipe refresh listener.
 */
public class AskAQuestion_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	CustomListViewAdapter_AskQ adapter;
	DataBaseHandler dataBaseHandler;
	public static final String[] title = new String[] { "Alex Doe",
			"Sam Roe", "Lee J", "Pat Moe", "Rat Jek", " Taylor", "Jordan",
			"Casey", "Robin" };

	public static final String[] questions = new String[] {
			"this is a test question", "What is the color of the sun ?",
			"What is DBMS", "Why earth is blue ?", "Rat is nocturnal? ",
			"Why earth is round? ", " Why diansaur vanoshed ? ", "......",
			"....." };

	List<Ask_Attendee> rowItems;
	ListView lv_sessionqa_list;
	ArrayList<SessionQuestion> sessionQuestionlist;
	/**
	 * Name display format setting, read in initDB and passed to each adapter so rows can format
	 * poster names.
	 */
	String displayformat;
	RelativeLayout include_banner;
	LinearLayout include_footer;

	/**
	 * Values taken from the fragment arguments. Each stays null if its key is absent, and that
	 * null is then passed to the database queries and the submit task.
	 */
	String sessionID, catID, catName;

	private EditText et_ask;
	private Switch sw_anonymous;
	private ImageView iv_done;
	private ImageView iv_post;
	private boolean isAnonymous = false;
	private boolean isPosting = true;
	public AppPreferences pref;
	private TextView tv_ask, tv_category, tv_category_nodata;

	/**
	 * Set only in initDB, which runs in onCreateView, so the switch listener and doAsk can read
	 * its Q&A flags.
	 */
	private Session session;
	RelativeLayout rl_no_result;
	MainHome_Activity activity;

	Context context;
	private InputMethodManager imm;
	private SwipeRefreshLayout swipeLayout;
	RelativeLayout rl_main_ask_question;
	DisplayImageOptions options;
	private ImageView homebtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These image options are handed to every adapter built here. A missing or failed image
		// shows the placeholder drawable, and RGB_565 with power-of-two sampling keeps the bitmaps
		// small.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.askaquestion_fragment, container,
				false);
		// The cast assumes the host is MainHome_Activity, whose databaseHandler, util, pref and
		// sliding menu are used throughout.
		activity = (MainHome_Activity) getActivity();
		context = getActivity();

		dataBaseHandler = activity.databaseHandler;

		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);

		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setImageResource(R.drawable.cross);

		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setOnClickListener(this);
		// The refresh button lives in the activity's shared header, so it is also shown in
		// onResume and hidden in onPause.
		iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
		iv_done.setImageResource(R.drawable.qa_refresh);
		iv_done.setOnClickListener(this);

		((TextView) getActivity().findViewById(R.id.txt_topHeading))
				.setText("Ask a Question");

		lv_sessionqa_list = (ListView) view
				.findViewById(R.id.lv_sessionqa_list);
		rl_no_result = (RelativeLayout) view.findViewById(R.id.rl_no_result);

		ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.question_category_header, lv_sessionqa_list, false);
		// A non-selectable header row sits at position 0, so the list count is one more than the
		// number of questions.
		lv_sessionqa_list.addHeaderView(header, null, false);

		rl_main_ask_question = (RelativeLayout) view
				.findViewById(R.id.rl_main_ask_question);

		activity.setBackground(rl_main_ask_question);

		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.containsKey("SESSIONID")) {
				sessionID = bundle.getString("SESSIONID");
			}
			if (bundle.containsKey("CATID")) {
				catID = bundle.getString("CATID");
			}
			if (bundle.containsKey("CATNAME")) {
				catName = bundle.getString("CATNAME");
			}
		}

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		tv_ask = (TextView) view.findViewById(R.id.tv_ask);
		tv_ask.setOnClickListener(this);

		et_ask = (EditText) view.findViewById(R.id.et_ask);

		tv_category = (TextView) view.findViewById(R.id.tv_category);
		tv_category.setText(catName);

		tv_category_nodata = (TextView) view
				.findViewById(R.id.tv_category_nodata);
		tv_category_nodata.setText(catName);

		sw_anonymous = (Switch) view.findViewById(R.id.sw_anonymous);

		// Only "true" or "false" (any case) changes the default. A blank or other stored value
		// leaves the switch off.
		String anonymous = activity.pref.LoadPreferences("anonymous");
		if (!UtilClass.isNullOrBlank(anonymous)) {
			if (anonymous.equalsIgnoreCase("true")) {
				isAnonymous = true;
			} else if (anonymous.equalsIgnoreCase("false")) {
				isAnonymous = false;
			}
		}

		sw_anonymous.setChecked(isAnonymous);

		sw_anonymous
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							isAnonymous = true;
							activity.pref.SavePreferences("anonymous", "true");

						} else {
							isAnonymous = false;
							activity.pref.SavePreferences("anonymous", "false");

						}
						// Toggling reloads the questions and rebuilds the adapter with the new
						// anonymous flag. It does not change list or no-result visibility.
						sessionQuestionlist = new ArrayList<SessionQuestion>();
						sessionQuestionlist = dataBaseHandler
								.getAllSessionQuestions(
										activity.util.currentevents.eventID,
										sessionID, catID);

						lv_sessionqa_list
								.setAdapter(new CustomListViewAdapter_AskQ(
										context, AskAQuestion_Fragment.this,
										R.layout.askaquestion_listrow,
										sessionQuestionlist, displayformat,
										options, isAnonymous,
										session.QAUpvoteEnabled,
										session.QADisplayUpvoteEnabled,
										session.QACommentEnabled));

					}
				});

		// swipeLayout must be assigned before initDB runs, because initDB sets its visibility and
		// refreshing state.
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		initDB();
		// branding runs after tv_ask and both category labels are bound, since it colours them.
		branding(view);
		// Setting a screen name for Ask a Question
		MyApplication.setScreenNameGa(activity, "Ask a Question");
		return view;

	}

	/**
	 * Reloads everything from the database and replaces the adapter. It is called at creation and
	 * after each submit or refresh completes.
	 */
	public void initDB() {

		// The empty list is replaced at once by the query result, which may be null. The check
		// below handles null.
		sessionQuestionlist = new ArrayList<SessionQuestion>();
		sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(
				activity.util.currentevents.eventID, sessionID, catID);

		displayformat = dataBaseHandler.getSettingValuebyName(
				String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
				activity.util.currentevents.eventID);

		// The session is dereferenced for its Q&A flags below, so a session ID from the arguments
		// that matches no stored session falls back to an empty session.
		session = dataBaseHandler.getSessionByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				sessionID);
		if (session == null) {
			session = new Session();
		}

		// The adapter receives the current anonymous flag and the session's upvote, upvote-display
		// and comment flags.
		lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context,
				this, R.layout.askaquestion_listrow, sessionQuestionlist,
				displayformat, options, isAnonymous,
				session.QAUpvoteEnabled,
				session.QADisplayUpvoteEnabled,
				session.QACommentEnabled));

		// With no questions, the swipe container is hidden as well, so pull-to-refresh is
		// unreachable until the header refresh button brings data.
		if (sessionQuestionlist != null && sessionQuestionlist.size() > 0) {

			lv_sessionqa_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);

			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}

		} else {

			lv_sessionqa_list.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);

		}
	}

	private void setDummyData() {

		ArrayList<Ask_Attendee> tempList = new ArrayList<Ask_Attendee>();
		for (int i = 0; i < title.length; i++) {
			Ask_Attendee item = new Ask_Attendee();
			item.setTitle(title[i]);
			item.setQuestion(questions[i]);
			System.out.println(">>" + questions[i]);

			tempList.add(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Leaving fullscreen here is undone in onPause, which adds the flag back.
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 2: sliding menu touch mode "none"
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

		((RelativeLayout) getActivity().findViewById(R.id.bell_rell))
				.setVisibility(View.GONE);
		// The activity's banner and footer stay hidden only while this fragment is resumed.
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_done.setVisibility(View.VISIBLE);
		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setImageResource(R.drawable.back);

	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// 1: sliding menu touch mode "fullscreen"
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_done.setVisibility(View.GONE);
		((ImageView) getActivity().findViewById(R.id.btn_home))
				.setImageResource(R.drawable.home);

	}

	@Override
	public void onClick(View v) {

		// The keyboard is hidden for every click, before the click is dispatched.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		switch (v.getId()) {
		case R.id.tv_ask:
			doAsk();
			break;
		case R.id.btn_home:
			getActivity().onBackPressed();
			break;
		case R.id.iv_done:
			// The header refresh button asks the server for new data and then reloads from the
			// database.
			refershData();
			break;
		default:
			break;
		}

	}

	private void postingStatus() {

		if (isPosting) {
			iv_post.setImageResource(R.drawable.on_btn);
		} else {
			iv_post.setImageResource(R.drawable.off_btn);
		}
	}

	/**
	 * The first parameter receives the question type, "1" or "2", and the task gets its arguments
	 * in the order session, question, type, category.
	 */
	private void postSessionQA(String anonymous, String question) {
		if (UtilClass.isNetworkAvailable(context)) {

			new SessionQAQuestionSubmitTask((MainHome_Activity) context,
					new ProcessTask() {

						@Override
						public void completeTask() {

							// The task can finish after the fragment is detached. Skipping the
							// work then avoids touching views and the activity that are gone.
							if (isAdded()) {
								initDB();

								// getCount includes the header row, so getCount() - 1 is the last
								// question row.
								lv_sessionqa_list
										.setSelectionFromTop(
												lv_sessionqa_list.getCount() - 1,
												0);
							}
						}
					}).execute(new String[] { sessionID, question, anonymous,
					catID });
		} else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Writes a question locally before the server confirms it, flagged isOffline "1". Its id is
	 * one more than the stored maximum, so a maximum of "41" gives Id "42".
	 */
	private void updateQuestionList(String name, String type) {

		SessionQuestion mSessionQuestion = new SessionQuestion();

		String questionId = dataBaseHandler.getMaxId(
				activity.util.currentevents.eventID, "SessionQuestion");
		// Integer.parseInt throws NumberFormatException if getMaxId returns null or a non-numeric
		// string.
		int id = Integer.parseInt(questionId) + 1;

		mSessionQuestion.Id = id + "";

		mSessionQuestion.isOffline = "1";
		mSessionQuestion.sessionID = sessionID;
		mSessionQuestion.eventID = activity.util.currentevents.eventID;
		mSessionQuestion.name = name;
		mSessionQuestion.Reactions = "0";
		mSessionQuestion.Comments = "0";
		mSessionQuestion.reactedby = "";

		mSessionQuestion.Type = type;
		mSessionQuestion.isViewed = "";
		mSessionQuestion.LastModifiedDate = "";
		mSessionQuestion.PostedBy = activity.util.user.userID;
		mSessionQuestion.categoryID = catID;

		// The new question is appended to the in-memory list, and the whole list is passed to the
		// insert-or-update call.
		sessionQuestionlist.add(mSessionQuestion);

		if (sessionQuestionlist != null && !sessionQuestionlist.isEmpty()) {
			dataBaseHandler.insertorupdateSessionQuestions(sessionQuestionlist);
		}

		// The list is read back from the database so the adapter shows the stored ordering.
		sessionQuestionlist = new ArrayList<SessionQuestion>();
		sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(
				activity.util.currentevents.eventID, sessionID, catID);

		lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context,
				this, R.layout.askaquestion_listrow, sessionQuestionlist,
				displayformat, options, isAnonymous,
				session.QAUpvoteEnabled,
				session.QADisplayUpvoteEnabled,
				session.QACommentEnabled));

		if (sessionQuestionlist != null && sessionQuestionlist.size() > 0) {

			lv_sessionqa_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);

		} else {

			lv_sessionqa_list.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);

		}
		lv_sessionqa_list.setSelectionFromTop(sessionQuestionlist.size() - 1, 0);

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Starts an analytics session tied to the fragment's visible lifetime. onStop ends it.
			// Failures are only printed, so they never stop the fragment.
			FlurryAgent.onStartSession(getActivity(),
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Colours the shared header, the ask label and both category labels from the current event's
	 * branding.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		tv_ask.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());
		tv_category
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

		tv_category_nodata
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

	}

	private void refershData() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			// On completion, only the local data is reloaded. The swipe spinner is not involved on
			// this path.
			new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {

					if (isAdded()) {
						initDB();

					}
				}
			}, true, "2").execute(new String[] {});
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Called by the swipe gesture. Every path clears the spinner, including offline and exception
	 * paths, so it cannot keep spinning.
	 */
	@Override
	public void onRefresh() {
		try {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RefreshTask(activity, new ProcessTask() {

					@Override
					public void completeTask() {

						// The spinner is stopped before initDB because initDB may hide the swipe
						// container when the list is empty.
						if (isAdded()) {
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}

							initDB();

						}
					}
				}, false, "2")
						.execute(new String[] {});
			} else {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				// When offline, the screen still reloads whatever is in the local database.
				initDB();

			}
		} catch (Exception e) {
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}

		}

	}

	private void doAsk() {
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		// Whitespace-only input counts as empty and shows the prompt toast instead.
		if (et_ask.getText().toString().trim().length() != 0) {
			if (UtilClass.isNetworkAvailable(getActivity())) {

				// "1" = named question, "2" = anonymous question
				String type = "1";
				if (isAnonymous) {
					type = "2";
				}

				// With auto-publish on, the question appears in the list at once through a local
				// insert. Either way the server submission follows.
				if (session != null
						&& session.IsQAAutoPublish.equalsIgnoreCase("true")) {
					updateQuestionList(et_ask.getText().toString(), type);
				}
				// calling post question
				postSessionQA(type, et_ask.getText().toString());

				// Setting Screen and Event
				MyApplication.setGATracking(getActivity(), "Session",
						UtilClass.sessionName, "Ask a Question", null);
				// The text is cleared only after both calls have read it.
				et_ask.setText("");
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.pls_enter_qstn,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDetach() {
	    super.onDetach();
	    // Clear the support library's child fragment manager so a reattach does not reuse a stale one
	    try {
	        Field childFragmentManager = Fragment.class
	                .getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        // If the support library has no field with this name, detaching fails with a
	        // RuntimeException instead of continuing silently.
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
