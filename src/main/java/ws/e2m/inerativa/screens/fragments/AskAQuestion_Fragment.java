/*
 * Shows the questions asked in one session category, lets the user post a new question by name or
 * anonymously, and reloads the list on demand. onCreateView reads the SESSIONID, CATID and CATNAME
 * arguments and the saved anonymity preference, then calls initDB. initDB loads the questions and
 * the session record from the local database and builds a new list adapter. Asking, the anonymity
 * switch, the refresh icon and pull-to-refresh all end by rebuilding the adapter from the
 * database, and each of them needs the session record that initDB loaded first. onResume and
 * onPause swap the host activity's header, banner, footer, fullscreen flag and menu touch mode.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CustomListViewAdapter_AskQ;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.asynctask.SessionQAQuestionSubmitTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Ask_Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This fragment is used to show Ask a Question screen
 */

public class AskAQuestion_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {

	// test data to show
	public static final String[] title = new String[] { "Alex Doe",

	"Sam Roe", "Kim P", "Lee Tam", "Pat Vale", " Chris", "Dana",
			"Robin", "Jordan" };

	public static final String[] questions = new String[] {
			"this is a test question", "What is the color of the sun ?",
			"What is DBMS", "Why earth is blue ?", "Rat is nocturnal? ",
			"Why earth is round? ", " Why diansaur vanoshed ? ", "......",
			"....." };

	/**
	 * Host activity, set in onCreateView; the submit task later casts it back to
	 * MainHome_Activity.
	 */
	Context context;

	ListView lv_sessionqa_list;

	RelativeLayout rl_main_ask_question;
	RelativeLayout rl_no_result;
	
	MainHome_Activity activity;

	private EditText et_ask;

	private ImageView iv_post;

	/**
	 * Mirrors the "anonymous" preference, is passed to every adapter, and doAsk turns it into the
	 * anonymity code it sends.
	 */
	private boolean isAnonymous = false;

	private boolean isPosting = true;

	public AppPreferences pref;

	DisplayImageOptions options;

	/**
	 * Loaded by initDB; its QA flags configure each adapter, and IsQAAutoPublish decides whether
	 * doAsk writes a local row before submitting.
	 */
	private Session session;

	private Switch sw_anonymous;

	/**
	 * Filled from the fragment arguments; a missing key leaves it null, and that null is passed
	 * as-is to the database queries and the submit task.
	 */
	String catID;
	String catName, sessionID,displayformat;

	TextView tv_ask, tv_category,tv_category_nodata;
	ArrayList<SessionQuestion> sessionQuestionlist;
	DataBaseHandler dataBaseHandler;
	CustomListViewAdapter_AskQ adapter;

	List<Ask_Attendee> rowItems;

	RelativeLayout include_banner;
	LinearLayout include_footer;
	private ImageView iv_done;
	private ImageView homebtn;
	private SwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Row image options: a placeholder for an empty URI or a failed load, caching in memory
		// and on disk, power-of-two downsampling, RGB_565 (2 bytes per pixel instead of 4 for
		// ARGB_8888) and a 300 ms fade-in.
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
		View view = inflater.inflate(R.layout.askaquestion_fragment,
				container, false);

		// The cast throws ClassCastException unless the host is MainHome_Activity; the database
		// handler, preferences and current event all come from it.
		activity = (MainHome_Activity) getActivity();
		this.context = getActivity();
		dataBaseHandler = activity.databaseHandler;
		
		// The banner, footer, home button and refresh icon belong to the activity layout, not this
		// fragment's view, so they are looked up through getActivity and toggled in onResume and
		// onPause.
		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);

		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);

		homebtn = ((ImageView) getActivity().findViewById(R.id.btn_home));
		homebtn.setImageResource(R.drawable.cross);
		homebtn.setOnClickListener(this);

		iv_done = ((ImageView) getActivity().findViewById(R.id.iv_done));
		iv_done.setImageResource(R.drawable.qa_refresh);
		iv_done.setOnClickListener(this);

		((TextView) getActivity().findViewById(R.id.txt_topHeading))
				.setText("Ask a Question");
		

		// set custom listview
		lv_sessionqa_list = (ListView) view
				.findViewById(R.id.lv_sessionqa_list);
		rl_no_result=(RelativeLayout) view.findViewById(R.id.rl_no_result);
		
		// The header is inflated against the list for layout params but not attached, then added
		// as non-selectable. It counts in getCount, so getCount()-1 still lands on the last
		// question.
		ViewGroup  header = (ViewGroup)inflater.inflate( R.layout.question_category_header,lv_sessionqa_list, false);
		lv_sessionqa_list.addHeaderView(header, null, false);

		// get background image
		rl_main_ask_question = (RelativeLayout) view
				.findViewById(R.id.rl_main_ask_question);
		activity.setBackground(rl_main_ask_question);
		Bundle b = getArguments();
		if (b != null) {
			if (b.containsKey("SESSIONID")) {
				sessionID = b.getString("SESSIONID");
				
			}
			if (b.containsKey("CATID")) {
				catID = b.getString("CATID");

			}
			if (b.containsKey("CATNAME")) {
				catName = b.getString("CATNAME");
				
			}

		}
		
		
		this.imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		tv_ask = (TextView) view.findViewById(R.id.tv_ask);
		tv_ask.setOnClickListener(this);

		et_ask = (EditText) view.findViewById(R.id.et_ask);
		tv_category = (TextView) view.findViewById(R.id.tv_category);
		tv_category.setText(catName);
		tv_category_nodata = (TextView) view.findViewById(R.id.tv_category_nodata);
		tv_category_nodata.setText(catName);

		sw_anonymous = (Switch) view.findViewById(R.id.sw_anonymous);

		// Only "true" or "false" (any case) changes the flag; a blank or any other stored value
		// keeps the default false.
		String anonymous_bool = activity.pref
				.LoadPreferences("anonymous");
		if (!UtilClass.isNullOrBlank(anonymous_bool)) {
			if (anonymous_bool.equalsIgnoreCase("true")) {
				isAnonymous = true;
			} else if (anonymous_bool.equalsIgnoreCase("false")) {
				isAnonymous = false;
			}
		}

		// The checked state is set before the listener is attached, so restoring it neither saves
		// the preference again nor reloads the list.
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
						
						// A toggle reloads the questions and builds a new adapter so rows redraw
						// with the new anonymity setting; it reads session, which initDB set
						// during onCreateView.
						sessionQuestionlist = new ArrayList<SessionQuestion>();
						sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(activity.util.currentevents.eventID, sessionID,catID);
						lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context, 
								AskAQuestion_Fragment.this, R.layout.askaquestion_listrow, sessionQuestionlist,displayformat,options,isAnonymous,session.QAUpvoteEnabled,session.QADisplayUpvoteEnabled,session.QACommentEnabled));
					}
				});

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The spinner cycles through these four colors while refreshing.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);


		// initDB must run after the list, no-result layout and swipe container are found, and
		// branding after tv_ask and both category labels exist.
		initDB();
		branding(view);
		
		MyApplication.setScreenNameGa(activity, "Ask a Question");
		return view;
	}

	/**
	 * Called at creation and after every submit or refresh. Each call re-queries the questions for
	 * the current event, session and category, plus the name display setting and the session
	 * record, and replaces the adapter.
	 */
	public void initDB() {
		sessionQuestionlist = new ArrayList<SessionQuestion>();
		sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(activity.util.currentevents.eventID, sessionID,catID);

		displayformat = dataBaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),activity.util.currentevents.eventID);
		// The session record is dereferenced on the next line for its three QA flags.
		session = dataBaseHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID,sessionID);
		lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ (context, this,
				R.layout.askaquestion_listrow, sessionQuestionlist,displayformat,options,isAnonymous,session.QAUpvoteEnabled,session.QADisplayUpvoteEnabled,session.QACommentEnabled));
		
		// A non-empty list shows the list and the swipe container and stops any spinner. An empty
		// list hides both, leaving only the header refresh icon to reload.
		if (sessionQuestionlist != null && sessionQuestionlist.size() > 0) {
			lv_sessionqa_list
					.setVisibility(View.VISIBLE);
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
	// set the dummy data
		private void setDummyData() {
			ArrayList<Ask_Attendee> tempList = new ArrayList<Ask_Attendee>();
			for (int i = 0; i < 9; i++) {
				Ask_Attendee a = new Ask_Attendee();
				a.setTitle(title[i]);
				a.setQuestion(questions[i]);
				System.out.println(">>" + questions[i]);
				tempList.add(a);
			}

			
		}

	@Override
	public void onResume() {

		super.onResume();

		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// 2: sliding menu touch disabled
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((RelativeLayout) getActivity().findViewById(R.id.bell_rell))
				.setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_done.setVisibility(View.VISIBLE);
		// The home button is looked up again and given the back icon. Its click listener from
		// onCreateView still routes it to onBackPressed.
		homebtn = ((ImageView) getActivity().findViewById(R.id.btn_home));
		homebtn.setImageResource(R.drawable.back);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This reverses onResume: the window becomes fullscreen again, the banner and footer
		// return, the refresh icon hides and the home icon is restored.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// 1: sliding menu touch on the full screen
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
		iv_done.setVisibility(View.GONE);
		ImageView homebtn = ((ImageView) getActivity().findViewById(
				R.id.btn_home));
		homebtn.setImageResource(R.drawable.home);
	}

	@Override
	public void onClick(View v) {
		
		// getCurrentFocus is null when no view has focus, and taking its window token would then
		// throw.
		if(getActivity().getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
		switch (v.getId()) {
		case R.id.tv_ask:
				doAsk();
			break;

		case R.id.btn_home:
			getActivity().onBackPressed();
			break;
		case R.id.iv_done:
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
	 * Offline, this only shows a toast. Otherwise it passes sessionID, the question, the anonymity
	 * code and catID to the task in that order, then reloads and scrolls to the last row.
	 */
	private void postSessionQA(String anonymous,String question) {

		if (UtilClass.isNetworkAvailable(context)) {

			new SessionQAQuestionSubmitTask((MainHome_Activity) context,
					new ProcessTask() {

						@Override
						public void completeTask() {
							// The task may finish after the fragment is detached; without this
							// guard initDB would touch views and getActivity on a dead fragment.
							if(isAdded()){
								initDB();
								
								// For example, a header plus 5 questions gives a count of 6, so
								// position 5 (the last question) is aligned to the top.
								lv_sessionqa_list.setSelectionFromTop(lv_sessionqa_list.getCount()-1, 0);
								
							} 
						}
					}).execute(sessionID,question,anonymous,catID);
		} else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	
		
		/**
		 * Writes the question locally so it appears before the server round trip. The id is the
		 * current max plus one (max "41" gives "42"), and the row is flagged offline with zero
		 * reactions and comments. Integer.parseInt throws NumberFormatException if getMaxId
		 * returns null or non-numeric text.
		 */
		private void updateQuestionList(String name, String type){
			SessionQuestion mSessionQuestion = new SessionQuestion();
			
			String questionId = dataBaseHandler.getMaxId(activity.util.currentevents.eventID, "SessionQuestion");
			
			int qId = Integer.parseInt(questionId);
			qId = qId + 1;
			
			mSessionQuestion.Id = "" + qId;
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
			
			// The whole in-memory list, including the new row, goes to
			// insertorupdateSessionQuestions, so existing rows are written again as well.
			sessionQuestionlist.add(mSessionQuestion);
			if(sessionQuestionlist != null && !sessionQuestionlist.isEmpty())
			{
			dataBaseHandler.insertorupdateSessionQuestions(sessionQuestionlist);
			}
			// The list is reloaded from the database rather than reusing the in-memory one, so its
			// order and content match what was stored.
			sessionQuestionlist = new ArrayList<SessionQuestion>();
			sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(activity.util.currentevents.eventID, sessionID,catID);
			lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context, this,
					R.layout.askaquestion_listrow, sessionQuestionlist,displayformat,options,isAnonymous,session.QAUpvoteEnabled,session.QADisplayUpvoteEnabled,session.QACommentEnabled));

			
			if (sessionQuestionlist != null && sessionQuestionlist.size() > 0) {
				lv_sessionqa_list
						.setVisibility(View.VISIBLE);
				rl_no_result.setVisibility(View.GONE);
				swipeLayout.setVisibility(View.VISIBLE);
				
			} else {
				lv_sessionqa_list.setVisibility(View.GONE);
				rl_no_result.setVisibility(View.VISIBLE);
				swipeLayout.setVisibility(View.GONE);
			}
			
			lv_sessionqa_list.setSelectionFromTop(lv_sessionqa_list.getCount()-1, 0);
		}
		

	/**
	 * Create a method for Flurry Analytics on Start
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Analytics failures are caught and printed so they cannot stop the fragment from
		// starting; onStop does the same when ending the session.
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create a method for Flurry Analytics on Stop
	 */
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
	 * Applies the current event's branding colors: the top bar color to the activity header, the
	 * icon color to the Ask label, and the header bar color to both category labels.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_ask.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		tv_category.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_category_nodata.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
	}
	
	/**
	 * Triggered by the header refresh icon. It differs from onRefresh only in passing true instead
	 * of false to RefreshTask, and it reloads the list when the task completes if the fragment is
	 * still attached.
	 */
	private void refershData() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {
					
					if (isAdded()) {
					initDB();
					}
				}
			},true,"2").execute();
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Offline, this still stops the spinner and reloads from the local database. Any exception
	 * also stops the spinner so it cannot spin forever.
	 */
	@Override
	public void onRefresh() {
		try {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				
				new RefreshTask(activity, new ProcessTask() {
					@Override
					public void completeTask() {
						if (isAdded()) {
						// The spinner is stopped before initDB, because initDB stops it only when
						// the list is non-empty.
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						initDB();
					
						}
					}
				},false,"2").execute();
				
			} else {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);	
				}
				initDB();
			}
		
		}
		catch(Exception e) {
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);	
			}
			return;
		}	

	}
	
	/**
	 * Text that is empty after trimming only shows the pls_enter_qstn toast. Otherwise, when
	 * online, an auto-publish session first writes the question locally, then it is submitted,
	 * tracked and the field is cleared.
	 */
	private void doAsk(){
		if(getActivity().getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
		if (et_ask.getText().toString().trim().length() != 0) {

			if (UtilClass.isNetworkAvailable(getActivity())) {
				String anonymousbool = "1"; //"1" - Name Visible,"2" - Anonymous
				if(isAnonymous){
					anonymousbool = "2";
				}
					
				
				// With no session record, or when auto-publish is off, no local row is written;
				// the question appears only after the submit task completes and initDB reloads.
				if(session!=null && session.IsQAAutoPublish.equalsIgnoreCase("true"))
					updateQuestionList(et_ask.getText().toString(), anonymousbool);
				postSessionQA(anonymousbool,et_ask.getText().toString()); 
				/*
				 * Below code to count the clicks on the Ask A Question for each session
				 */
				MyApplication.setGATracking(getActivity(), "Session",UtilClass.sessionName, "Ask a Question", null);
				// The field is cleared only after both calls above have read its text.
				et_ask.setText("");
				
			} else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.pls_enter_qstn, Toast.LENGTH_LONG).show();
		}
	}

	 /**
	  * After detaching, this uses reflection to set the support Fragment's private
	  * mChildFragmentManager field to null. If the field is missing or cannot be set, the error is
	  * rethrown as a RuntimeException, which fails the detach.
	  */
	 @Override
	    public void onDetach() {
	        super.onDetach();

	        try {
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
