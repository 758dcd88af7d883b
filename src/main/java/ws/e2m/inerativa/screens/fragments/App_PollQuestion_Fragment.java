/*
 * Shows a poll one question at a time inside the main activity, building answer controls (radio
 * rows, checkbox rows, a drop-down picker or text rows) from questions and answers read from the
 * local database. onCreateView reads the arguments, then initDB loads every question with its
 * answers and calls setScreen for the first one. setScreen restores any stored answers for that
 * position into chkanswers and answerId, then picks a builder by the question's Type. onClick
 * validates the current choices on Next, stores them in mPollSurveyResponse and advances; at the
 * last question it runs a verify task, then a submit task, then opens a message fragment.
 * chkanswers, answerId, type and tv_option are shared by the builders, their listeners and
 * onClick, so setScreen must run before any of them is read.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.PollDropDownAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.PollSurveySubmitTask;
import ws.e2m.inerativa.asynctask.VerifyPollSurveyTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AppPoll;
import ws.e2m.inerativa.models.AppPollQuestion;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.PollAnswer;
import ws.e2m.inerativa.models.PollQuestion;
import ws.e2m.inerativa.models.PollSurveyOptionResponse;
import ws.e2m.inerativa.models.PollSurveyQuestionResponse;
import ws.e2m.inerativa.models.PollSurveyResponse;
import ws.e2m.inerativa.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.inerativa.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Serves as click listener for its own buttons and for several views that live in the host
 * activity's layout, and implements ChangeBrand through branding, which colors the header, buttons
 * and texts from the current event's Branding.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class App_PollQuestion_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	/**
	 * Host activity, cast once in onCreateView; its databaseHandler and util.currentevents give
	 * the event id, user id and branding colors used throughout.
	 */
	MainHome_Activity activity;
	private TextView txt_topHeading;
	private DataBaseHandler databaseHandler;

	private TextView tv_question;
	private TextView tv_cancel,tv_skip;
	private TextView tv_question_counter;
	CheckBox iv_anonymous_voting;
	private TextView iv_anonymous_txt;
	private TextView tv_timeleft;
	/**
	 * Answers of the question on screen; this is the same list object stored in the
	 * AppPollQuestion, so the placeholder setDropDownControl may insert at position 0 stays there
	 * when the question is shown again.
	 */
	ArrayList<PollAnswer> answerOptions;

	private RelativeLayout rl_poll_question,rl_anonymous_voting,rl_timer;

	ImageView btn_right;

	LinearLayout ll_answer_container;
	private Button submitbutton,btn_prev_button;
	/**
	 * Last chosen option id, or the last non-blank typed text for TextBox questions; a blank value
	 * blocks Next/Submit in onClick.
	 */
	private String answerId = "";
	private ImageView homebtn;
	private AppPoll mAppPoll;
	private String pollId = "";
	private String pollName = "";
	private String sessionId = "";
	private String RevisionNo = "";
	private String isShowResult = "";
	/**
	 * Position in lAppPollQuestions of the question on screen; Next increments it and Previous
	 * decrements it.
	 */
	private int currentIndex = 0;
	/**
	 * Set by initDB to the number of questions loaded and left at 0 when none come back; onClick
	 * compares the advanced index against it to decide between showing the next question and
	 * submitting.
	 */
	private int totalquestioncount=0;
	private EasyTracker easyTracker = null;
	List<AppPollQuestion> lAppPollQuestions = new ArrayList<AppPollQuestion>();
	/**
	 * Turned into "1" or "0" for IsAnonymous when the response is sent; setAnonymous forces it
	 * true when anonymity is mandatory.
	 */
	private boolean isAnonymoussVoting=false;
	/**
	 * Accumulated answers for the whole poll; the position of each entry in
	 * listPollSurveyQuestionResponse is expected to match the question position, which setScreen
	 * relies on to restore earlier answers.
	 */
	PollSurveyResponse mPollSurveyResponse;
	/**
	 * Response for the question on screen, either taken from the accumulated list or created fresh
	 * by setScreen.
	 */
	PollSurveyQuestionResponse mPollSurveyQuestionResponse;

	InputMethodManager imm;
	private boolean IsAnonymous,IsAnonymousMandatory;
	/**
	 * Last option text view assigned by a builder: the selected-label view for drop-downs, the
	 * last row for text boxes; onClick reads it for validation.
	 */
	TextView tv_option;
	AlertDialog dialog;

	/**
	 * Countdown length in milliseconds, set by setTimer.
	 */
	private long startTime = 0L;
	/**
	 * Chosen option ids (or typed texts for TextBox) of the question on screen; setScreen replaces
	 * it with a new list for each question.
	 */
	private List<String> chkanswers=new ArrayList<String>();
	/**
	 * Question ids already appended to mPollSurveyResponse, so each question is added once even
	 * when the user goes back and forward.
	 */
	private List<String> questionIds=new ArrayList<String>();
	/**
	 * Type of the current question, compared case-insensitively to "RadioButton", "CheckBox",
	 * "DropDownList" and "TextBox".
	 */
	String type = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		//now inflate the layout for this fragment
		View view = inflater.inflate(R.layout.poll_question_fragment,container, false);

		// The title, home, cancel and skip views belong to the activity layout, so they are found
		// through getActivity() rather than the inflated view.
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		rl_poll_question = (RelativeLayout) view.findViewById(R.id.rl_poll_question);
		((MainHome_Activity)getActivity()).setBackground(rl_poll_question);

		tv_question = (TextView) view.findViewById(R.id.tv_question);
		tv_question_counter = (TextView) view.findViewById(R.id.tv_question_counter);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		// The home button is hidden but still wired to onClick, where a click toggles the
		// activity's menu.
		homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		tv_cancel= (TextView) getActivity().findViewById(R.id.tv_cancel);
		tv_skip= (TextView) getActivity().findViewById(R.id.tv_skip);
		rl_anonymous_voting= (RelativeLayout) view.findViewById(R.id.rl_anonymous_voting);
		rl_timer= (RelativeLayout) view.findViewById(R.id.rl_timer);
		tv_timeleft= (TextView) view.findViewById(R.id.tv_timeleft);
		
		iv_anonymous_txt= (TextView) view.findViewById(R.id.iv_anonymous_txt);
		iv_anonymous_voting= (CheckBox) view.findViewById(R.id.iv_anonymous_voting);
		iv_anonymous_voting.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_skip.setOnClickListener(this);

		activity = (MainHome_Activity) getActivity();
		databaseHandler = activity.databaseHandler;

		submitbutton = (Button) view.findViewById(R.id.btn_submit);
		btn_prev_button = (Button) view.findViewById(R.id.btn_prev_button);
		submitbutton.setOnClickListener(this);
		btn_prev_button.setOnClickListener(this);

		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		// setScreen sets this label again for every question and changes it to "Submit" on the
		// last one.
		submitbutton.setText("Next Question");
		submitbutton.setGravity(Gravity.CENTER);
		answerId = "";

		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		;

		// Each string argument is copied only when present and non-empty, so missing keys keep the
		// "" defaults; the anonymity flags use Boolean.parseBoolean, so any text other than "true"
		// in any case gives false.
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			if(bundle.containsKey("pollId") && bundle.getString("pollId")!=null && bundle.getString("pollId").length()>0){
				pollId =bundle.getString("pollId");
			}

			if(bundle.containsKey("pollName") && bundle.getString("pollName")!=null && bundle.getString("pollName").length()>0){
				pollName =bundle.getString("pollName");
			}
			if(bundle.containsKey("sessionId") && bundle.getString("sessionId")!=null && bundle.getString("sessionId").length()>0){
				sessionId =bundle.getString("sessionId");
			}

			if(bundle.containsKey("RevisionNo")  && bundle.getString("RevisionNo")!=null && bundle.getString("RevisionNo").length()>0){
				RevisionNo =bundle.getString("RevisionNo");
			}
			if(bundle.containsKey("isShowResult")  && bundle.getString("isShowResult")!=null && bundle.getString("isShowResult").length()>0){
				isShowResult =bundle.getString("isShowResult");
			}
			if(bundle.containsKey("IsAnonymous")  && !UtilClass.isNullOrBlank(bundle.getString("IsAnonymous"))){
				IsAnonymous =Boolean.parseBoolean(bundle.getString("IsAnonymous"));
			}	
			if(bundle.containsKey("IsAnonymousMandatory")  && !UtilClass.isNullOrBlank(bundle.getString("IsAnonymousMandatory"))){
				IsAnonymousMandatory =Boolean.parseBoolean(bundle.getString("IsAnonymousMandatory"));
			}	
		}
		// Created before initDB, because initDB calls setScreen, which reads this object's
		// question list.
		mPollSurveyResponse=new PollSurveyResponse();

		ll_answer_container = (LinearLayout) view.findViewById(R.id.ll_answer_container);

		// Runs after ll_answer_container is found, since the builders called through setScreen add
		// rows into it.
		initDB();

		txt_topHeading.setText(Html.fromHtml(pollName));
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Poll Screen");
		branding(view);
		setAnonymous();
		return view;
	}
	/**
	 * Keeps the anonymity row hidden unless IsAnonymous is set. When it is mandatory the checkbox
	 * is hidden and the flag is forced true, so every submission is anonymous; otherwise the
	 * checkbox is shown and onClick copies its state into isAnonymoussVoting.
	 */
	private void setAnonymous() {
		rl_anonymous_voting.setVisibility(View.GONE);
		if(IsAnonymous){
			String text="";
			if(IsAnonymousMandatory){
				text="This is an anonymous poll";
				iv_anonymous_voting.setVisibility(View.GONE);
				isAnonymoussVoting=true;
			}else{
				text="Submit as anonymous";
				iv_anonymous_voting.setVisibility(View.VISIBLE);
			}
			iv_anonymous_txt.setText(Html.fromHtml(text));
			rl_anonymous_voting.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the database, reads the poll record and its questions for the current event and
	 * pollId, pairs each question with its answers, then shows the first question and closes the
	 * database. mAppPoll is kept for the verify task at submit time. If no questions are returned
	 * nothing is drawn and totalquestioncount stays 0.
	 */
	private void initDB() {

		answerId = "";

		databaseHandler.open();

		mAppPoll = databaseHandler.getPollInfo(activity.util.currentevents.eventID, pollId);


		ArrayList<PollQuestion> lPollQuestions=databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, pollId);
		if(lPollQuestions!=null && !lPollQuestions.isEmpty()){
			totalquestioncount=lPollQuestions.size();
			lAppPollQuestions.clear();

			for (PollQuestion mPollQuestion: lPollQuestions) {
				AppPollQuestion mAppPollQuestion = new AppPollQuestion();
				mAppPollQuestion.mPollQuestion=mPollQuestion;
				// Answers are looked up per question by its instanceId; the order returned becomes
				// the on-screen order of the option rows.
				ArrayList<PollAnswer> lPollAnswers= databaseHandler.getAllPollAnswer(activity.util.currentevents.eventID, "1", mPollQuestion.instanceId);
				mAppPollQuestion.lPollAnswers = lPollAnswers;
				lAppPollQuestions.add(mAppPollQuestion);
			}

			currentIndex=0;
			setScreen(currentIndex);

		}

		databaseHandler.close();
	}

	/**
	 * Draws the question at index, which must be within lAppPollQuestions. If the accumulated
	 * response list already holds an entry at that index it is reused, so returning to a question
	 * shows its earlier answers; otherwise a fresh response keyed by the question's instanceId is
	 * used. Example: with three questions and the first two answered, the list holds two entries,
	 * so setScreen(1) reuses entry 1 and setScreen(2) starts a new one.
	 */
	private void setScreen(int index) {

		chkanswers=new ArrayList<String>();
		if(getActivity().getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);

		if(lAppPollQuestions!=null && !lAppPollQuestions.isEmpty()){
			AppPollQuestion objAppPollQuestion=lAppPollQuestions.get(index);
			if(objAppPollQuestion!=null){

				if(mPollSurveyResponse.listPollSurveyQuestionResponse!=null && !mPollSurveyResponse.listPollSurveyQuestionResponse.isEmpty()){
					if(index < mPollSurveyResponse.listPollSurveyQuestionResponse.size()){
						mPollSurveyQuestionResponse=mPollSurveyResponse.listPollSurveyQuestionResponse.get(index);
					}else{
						mPollSurveyQuestionResponse=new PollSurveyQuestionResponse(objAppPollQuestion.mPollQuestion.instanceId);
					}
				}else{
					mPollSurveyQuestionResponse=new PollSurveyQuestionResponse(objAppPollQuestion.mPollQuestion.instanceId);
				}

				tv_question.setText(Html.fromHtml(objAppPollQuestion.mPollQuestion.title));
				 type=objAppPollQuestion.mPollQuestion.Type;
				answerOptions = objAppPollQuestion.lPollAnswers;

				// The counter is 1-based: index 1 of three questions shows "2/3".
				int curindex=index+1;

				tv_cancel.setText(curindex+"/"+lAppPollQuestions.size());
				tv_question_counter.setText(curindex+"/"+lAppPollQuestions.size());
				tv_skip.setText("Done");
				tv_skip.setVisibility(View.VISIBLE);
				btn_prev_button.setVisibility(View.GONE);
				submitbutton.setText("Next Question");
				// On the last question the button reads "Submit", and onClick then sends the poll
				// instead of advancing.
				if(index==lAppPollQuestions.size()-1){
					submitbutton.setText("Submit");
				}
				// Previous appears only past the first question and while the stored list is at
				// least index long; for example index 2 with two stored responses shows it.
				if(index!=0){
					if(mPollSurveyResponse.listPollSurveyQuestionResponse!=null && index<=mPollSurveyResponse.listPollSurveyQuestionResponse.size())
						btn_prev_button.setVisibility(View.VISIBLE);	
				}

				if(mPollSurveyResponse.listPollSurveyQuestionResponse!=null && index < mPollSurveyResponse.listPollSurveyQuestionResponse.size() && index!=lAppPollQuestions.size()-1){
				}


				chkanswers=new ArrayList<String>();
				answerId ="";
				// Every stored option id goes back into chkanswers and answerId ends as the last
				// one. The PollAnswer built here carries that id as both instanceId and title; the
				// radio and drop-down builders match on its instanceId, while the checkbox and
				// text builders read chkanswers instead.
				if(mPollSurveyQuestionResponse.listPollSurveyOptionResponse!=null && !mPollSurveyQuestionResponse.listPollSurveyOptionResponse.isEmpty()){
					for (PollSurveyOptionResponse objPollSurveyOptionResponse : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {
						chkanswers.add(objPollSurveyOptionResponse.optionId);
						answerId=objPollSurveyOptionResponse.optionId;
					}
					PollAnswer objPollAnswer=new PollAnswer();
					objPollAnswer.instanceId=answerId;
					objPollAnswer.title=answerId;

					if(type.equalsIgnoreCase("RadioButton")){
						setRadioControl(objPollAnswer);
					}else if(type.equalsIgnoreCase("CheckBox")){
						setCheckBoxControl(objPollAnswer);
					}else if(type.equalsIgnoreCase("DropDownList")){
						setDropDownControl(objPollAnswer);
					}else if(type.equalsIgnoreCase("TextBox")){
						setTextFieldControl(objPollAnswer);
					}

				}else{
					if(type.equalsIgnoreCase("RadioButton")){
						setRadioControl(null);
					}else if(type.equalsIgnoreCase("CheckBox")){
						setCheckBoxControl(null);
					}else if(type.equalsIgnoreCase("DropDownList")){
						setDropDownControl(null);
					}else if(type.equalsIgnoreCase("TextBox")){
						setTextFieldControl(null);
					}

				}
			}
		}
	}
	/**
	 * Counts down the given minutes, e.g. 2 minutes gives 120000 ms, ticking each second. Each
	 * tick shows mm:ss: 125000 ms left is 125 seconds, giving 2 minutes and 5 seconds, shown as
	 * "02:05".
	 */
	private void setTimer(int timeinminutes) {
		startTime=(60*1000)*timeinminutes;

		new CountDownTimer(startTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int seconds = (int) (millisUntilFinished / 1000);
				int minutes = seconds / 60;
				seconds = seconds % 60;
				tv_timeleft.setText( String.format("%02d", minutes)+":"+String.format("%02d", seconds) );
			}
			@Override
			public void onFinish() {
				if(getActivity()!=null){
				}
			}

		}.start();;
	}

	/**
	 * Replaces the answer area with one row holding a Spinner and a label, tv_option, that opens
	 * openFilterDialog when tapped. The label shows the first list entry (the placeholder) unless
	 * the restored PollAnswer's instanceId matches an option, in which case that option's title is
	 * shown.
	 */
	private void setDropDownControl(PollAnswer objPollAnswer) {
LayoutInflater inflater;
		
		ll_answer_container.removeAllViews();

		String selectedValue="";
		inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View convertView = inflater.inflate(R.layout.row_dropdown_answer_option, null);
		LinearLayout ll_option=(LinearLayout) convertView.findViewById(R.id.ll_option);
		Spinner image_cat = (Spinner) convertView.findViewById(R.id.image_cat);
		ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
				
		GradientDrawable shape = new GradientDrawable();
		// GradientDrawable takes an x and y radius for each corner in the order top-left,
		// top-right, bottom-right, bottom-left, so these values round only the two left corners by
		// 5 pixels.
		shape .setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
		shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_option.setBackground(shape);
						
		// Spinner Drop down elements
		List<String> items = new ArrayList<String>();
		
		
		
		for (PollAnswer answerOption : answerOptions) {
			items.add(answerOption.title);
			// Remembers the title of the option whose instanceId matches the restored answer,
			// ignoring case.
			if(objPollAnswer!=null && objPollAnswer.instanceId.equalsIgnoreCase(answerOption.instanceId)){
				selectedValue = answerOption.title;
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, items){
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	           View v = super.getView(position, convertView, parent);

	           // Items whose text equals "Select an Option", ignoring case, are drawn light gray;
	           // all others use the duration text color.
	           if(((TextView) v).getText().toString().equalsIgnoreCase("Select an Option")){
	        	   ((TextView) v).setTextColor(getResources().getColorStateList(R.color.lightgray));
	           }else{
	        	   ((TextView) v).setTextColor(getResources().getColorStateList(R.color.duration_color_txt));     
	           }
	           return v;
	        }

	        
	    };

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		image_cat.setAdapter(dataAdapter);

		tv_option=(TextView) convertView.findViewById(R.id.tv_option);

		// Placeholder entry with instanceId "-1"; onItemClick never records it as an answer, and
		// onClick blocks submit while the label still reads the placeholder text.
		PollAnswer mPollAnswer=new PollAnswer();
		mPollAnswer.instanceId="-1";
		mPollAnswer.title="Select an option";	

		// The scan for an existing "-1" entry stops the placeholder from being inserted twice,
		// since this builder runs each time the question is shown on the same stored list.
		if(answerOptions!=null && !answerOptions.isEmpty()){
			boolean isexists=false;
			for (PollAnswer vPollAnswer : answerOptions) {
				if(vPollAnswer!=null && vPollAnswer.instanceId.equalsIgnoreCase("-1")){
					isexists=true;
				}
			}
			if(!isexists){
				answerOptions.add(0,mPollAnswer);
			}
			tv_option.setText( Html.fromHtml(answerOptions.get(0).title));
		}

		// A restored selection overrides the placeholder text on the label.
		if(!UtilClass.isNullOrBlank(selectedValue)){
			tv_option.setText( Html.fromHtml(selectedValue));
		}

		tv_option.setTextColor(getActivity().getResources().getColor(R.color.white));
		tv_option.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilterDialog();
			}
		});

		ll_answer_container.addView(convertView);

	}

	/**
	 * Lists answerOptions, placeholder included, in a single-choice dialog. Tapping a row
	 * dismisses the dialog, writes the row's title into tv_option and, unless it is the
	 * placeholder, makes that option the only entry in chkanswers and answerId. The dialog is
	 * shown only when the list has more than one row, that is, at least one option besides the
	 * placeholder.
	 */
	void openFilterDialog()
	{	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		Button btn_csdialog_cancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		View view_sep = convertView.findViewById(R.id.view_sep);

		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setVisibility(View.GONE);

		final PollDropDownAdapter adapter = new PollDropDownAdapter(this, android.R.layout.simple_list_item_single_choice, answerOptions);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				if(position >-1){

					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					// The item comes from the list's adapter at the tapped position.
					PollAnswer mPollAnswer=(PollAnswer) lv.getAdapter().getItem(position);
					if(mPollAnswer!=null){
						tv_option.setText( Html.fromHtml(mPollAnswer.title));
						if(!mPollAnswer.instanceId.equalsIgnoreCase("-1")){
							answerId=mPollAnswer.instanceId;
							// a drop-down holds a single answer, so replace any earlier choice
							chkanswers=new ArrayList<String>();
							chkanswers.add(answerId);
						}
					}

				}
			}
		});

		// Stored in a field so both the item listener and the cancel button can dismiss it.
		dialog=alertDialog.create();
		final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});

		if(lv.getCount()>1){
			dialog.show();
			// Posted so the height is read after the shown dialog is laid out. The height is the
			// list height plus the cancel button's height and twice its top and bottom padding,
			// plus the title view's height and 20 pixels; e.g. list 300, button 48, paddings 8 and
			// 8 give 300 + 48 + 16 + 16 + 20 = 400 plus the title height.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					int height=lv.getHeight()+(cancelButton.getHeight()+(cancelButton.getTotalPaddingTop()*2)+(cancelButton.getTotalPaddingBottom()*2))+textView.getHeight();
					height+=20;
					dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);	
				}
			});	
		}

	}

	/**
	 * Shows one text row per answer option, each tagged with its option, and forces the soft
	 * keyboard open. Row i is prefilled with entry i of chkanswers, which setScreen restored from
	 * the stored response, so two stored texts "yes" and "no" refill the first two rows. tv_option
	 * is left pointing at the last row, and the typed texts are read back from the rows in
	 * onClick.
	 */
	private void setTextFieldControl(PollAnswer mPollAnswer) {
LayoutInflater inflater;
		
		ll_answer_container.removeAllViews();
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		//setting option values
		for (PollAnswer answerOption : answerOptions) {
			inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View convertView = inflater.inflate(R.layout.row_text_answer_option, null);
			tv_option=(TextView) convertView.findViewById(R.id.tv_option);

			answerId="";
			int index=answerOptions.indexOf(answerOption);
			if(chkanswers!=null && !chkanswers.isEmpty() && index < chkanswers.size()){
				tv_option.setText(Html.fromHtml(chkanswers.get(index)));
			}

			convertView.setTag(answerOption);
			ll_answer_container.addView(convertView);
		}

	}

	/**
	 * Builds one row per option; the row and its checkbox both carry the option as tag. Options
	 * already in chkanswers start checked with header-bar colors. A click on either the checkbox
	 * or the row toggles membership: a present id is removed and the row returns to normal colors,
	 * an absent id is added and the row takes header-bar colors.
	 */
	private void setCheckBoxControl(PollAnswer mPollAnswer) {
		
LayoutInflater inflater;
		
		ll_answer_container.removeAllViews();
		//setting option values
		for (PollAnswer answerOption : answerOptions) {
			inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View convertView = inflater.inflate(R.layout.row_checkbox_answer_option, null);
			final CheckBox checkbox=(CheckBox) convertView.findViewById(R.id.checkbox);
			final LinearLayout ll_option=(LinearLayout) convertView.findViewById(R.id.ll_option);
			final LinearLayout ll_radio_icon=(LinearLayout) convertView.findViewById(R.id.ll_radio_icon);
			TextView tv_option=(TextView) convertView.findViewById(R.id.tv_option);
			tv_option.setText(Html.fromHtml(answerOption.title));
			convertView.setTag(answerOption);
			checkbox.setTag(answerOption);
			
			ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
			// One shape per row, kept final so that row's listeners recolor only its own icon.
			final GradientDrawable shape = new GradientDrawable();
			shape .setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
			shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
			ll_radio_icon.setBackground(shape);
			

			tv_option.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
			if(chkanswers!=null && !chkanswers.isEmpty()){
				for (String schk : chkanswers) {
					if(answerOption.instanceId.equalsIgnoreCase(schk)){
						checkbox.setChecked(true);
						
						ll_option.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());						
						shape .setCornerRadii(new float[]{  5, 5,0, 0, 0, 0,  5,5});
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
						ll_radio_icon.setBackground(shape);
					}
				}
			}

			checkbox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag set above identifies which option this checkbox belongs to.
					PollAnswer manswerOptionObj=(PollAnswer) v.getTag();

					answerId=manswerOptionObj.instanceId;
					if(!chkanswers.isEmpty() && chkanswers.contains(manswerOptionObj.instanceId)){
//						Removeing from selected array
						ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
						shape.setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
						ll_radio_icon.setBackground(shape);
						checkbox.setChecked(false);
						// remove(Object) deletes the first entry equal to the id, so the string is
						// removed by value, not by position.
						chkanswers.remove(answerId);
					}else{
//						adding to selected array
						checkbox.setChecked(true);
						ll_option.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());						
						shape.setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
						ll_radio_icon.setBackground(shape);
						chkanswers.add(answerId);
					}

					// Clearing answerId when nothing is selected makes onClick's validation reject
					// Next/Submit.
					if(chkanswers.isEmpty()){
						answerId="";
					}
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PollAnswer manswerOptionObj=(PollAnswer) v.getTag();
					answerId=manswerOptionObj.instanceId;
					if(!chkanswers.isEmpty() && chkanswers.contains(manswerOptionObj.instanceId)){
//						Removeing from selected array
						ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
						shape.setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
						ll_radio_icon.setBackground(shape);
						checkbox.setChecked(false);
						chkanswers.remove(answerId);
					}else{
//						adding to selected array
						checkbox.setChecked(true);
						ll_option.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());						
						shape.setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
						ll_radio_icon.setBackground(shape);
						chkanswers.add(answerId);
					}

					if(chkanswers.isEmpty()){
						answerId="";
					}

				}
			});
			ll_answer_container.addView(convertView);
		}


	}

	/**
	 * Undoes what onResume changed in the activity: footer and banner shown again, notification
	 * layout switched to 28, the window returned to fullscreen, and the question counter and Done
	 * views hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		tv_cancel.setVisibility(View.GONE);
		tv_skip.setVisibility(View.GONE);


	}

	/**
	 * Rebuilds every row; the row whose option id matches mPollAnswer is drawn selected with white
	 * text. A row click makes that option the only entry in chkanswers and answerId, then calls
	 * this method again with it, so all rows are redrawn and only the clicked one appears
	 * selected.
	 */
	private void setRadioControl(PollAnswer mPollAnswer) {
		
LayoutInflater inflater;
		
		ll_answer_container.removeAllViews();
		//setting option values
		for (final PollAnswer answerOption : answerOptions) {
			
			inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View convertView = inflater.inflate(R.layout.row_radio_answer_option, null);
			final ImageView iv_radio=(ImageView) convertView.findViewById(R.id.iv_radio);
			final LinearLayout ll_option=(LinearLayout) convertView.findViewById(R.id.ll_option);
			final LinearLayout ll_radio_icon=(LinearLayout) convertView.findViewById(R.id.ll_radio_icon);
			TextView tv_option=(TextView) convertView.findViewById(R.id.tv_option);
			tv_option.setText(Html.fromHtml(answerOption.title));

			iv_radio.setImageResource(R.drawable.game_option_radio_normal);
			ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
			tv_option.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

			final GradientDrawable shape = new GradientDrawable();
			shape .setCornerRadii(new float[]{ 5, 5,0, 0, 0, 0,  5,5});
			shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
			ll_radio_icon.setBackground(shape);
			 
			              
			convertView.setTag(answerOption);

			if(mPollAnswer!=null && mPollAnswer.instanceId.equalsIgnoreCase(answerOption.instanceId)){
				iv_radio.setImageResource(R.drawable.game_option_radio_selected);
				ll_option.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
				shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
				tv_option.setTextColor(getActivity().getResources().getColor(R.color.white));
				ll_radio_icon.setBackground(shape);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PollAnswer manswerOptionObj=(PollAnswer) v.getTag();
					iv_radio.setImageResource(R.drawable.game_option_radio_selected);
					ll_option.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
					shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
					ll_radio_icon.setBackground(shape);
					answerId=manswerOptionObj.instanceId;
					chkanswers=new ArrayList<String>();
					chkanswers.add(answerId);
					setRadioControl(manswerOptionObj);

				}
			});
			ll_answer_container.addView(convertView);
		}

	}

	/**
	 * Pops this fragment with onBackPressed, then opens PollSurveyMessageFragment carrying the
	 * poll details, the server's message text and code, and "1" as isPoll.
	 */
	private void setMesageControl(String message,String messageCode) {
		activity.onBackPressed();
			PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("pollName", pollName);
			bundle.putString("message", message);
			bundle.putString("messageCode", messageCode);
			bundle.putString("pollId", pollId);
			bundle.putString("isPoll", "1");
			bundle.putString("isShowResult", isShowResult);
			bundle.putString("IsAnonymous", String.valueOf(IsAnonymous));
			bundle.putString("IsAnonymousMandatory", String.valueOf(IsAnonymousMandatory));
			mPollSurveyMessageFragment.setArguments(bundle);
			if(activity!=null)activity.util.startFragment(activity, mPollSurveyMessageFragment, "mPollSurveyMessageFragment", true);
	}

	/**
	 * Hides the footer, banner and bell and takes the window out of fullscreen while the poll is
	 * shown; onPause reverses this.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		((MainHome_Activity)getActivity()).include_banner.setVisibility(View.GONE);
		((RelativeLayout) getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	/**
	 * Colors the activity header, both buttons and the question and anonymity texts from the
	 * current event's Branding.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((Button) view.findViewById(R.id.btn_submit)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((Button) view.findViewById(R.id.btn_prev_button)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_question.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		iv_anonymous_txt.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

	}

	/**
	 * Any click first hides the soft keyboard if a view has focus.
	 */
	@Override
	public void onClick(View v) {

		if(getActivity().getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);

		switch (v.getId()) {
		case R.id.btn_home:			
			((MainHome_Activity)getActivity()).toggle();

			break;
		case R.id.tv_skip:			
			((MainHome_Activity)getActivity()).onBackPressed();

			break;

		case R.id.iv_anonymous_voting:
			isAnonymoussVoting=iv_anonymous_voting.isChecked();
			break;

		case R.id.btn_prev_button:		
			// Previous is shown only past the first question, so the index stays at 0 or above;
			// choices made on the current screen are dropped, because only Next stores them and
			// setScreen replaces chkanswers.
			currentIndex--;
			setScreen(currentIndex);
			break;

		case R.id.btn_submit:
			// Drop-down selection is checked by the label text, ignoring case, so a label still
			// showing the placeholder blocks submit.
			if(tv_option!=null && type.equalsIgnoreCase("DropDownList")){
				if(tv_option.getText().toString().equalsIgnoreCase("SELECT AN OPTION")){
					Toast.makeText(getActivity(), "Please choose atleast one option", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Text answers are read from the rows at submit time: each non-blank row becomes an
			// answer and answerId the last one. Example: rows "a", "" and "c" give chkanswers
			// ["a", "c"] and answerId "c".
			if(type.equalsIgnoreCase("TextBox")){
				answerId="";
				chkanswers=new ArrayList<String>();
				int childcount  =ll_answer_container.getChildCount();
				for (int cnt = 0; cnt < childcount; cnt++) {
					View subview = ll_answer_container.getChildAt(cnt);
					tv_option = (TextView) subview.findViewById(R.id.tv_option);
					String str=tv_option.getText().toString();
					if(!UtilClass.isNullOrBlank(str)){
						answerId=tv_option.getText().toString();
						chkanswers.add(answerId);
					}
				}

			}
			// Both checks must pass: a non-blank answerId and at least one entry in chkanswers.
			if(UtilClass.isNullOrBlank(answerId) || chkanswers.isEmpty()){
				if(type.equalsIgnoreCase("TextBox")){
					Toast.makeText(getActivity(), "Please type some text", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "Please choose atleast one option", Toast.LENGTH_SHORT).show();
				}
				return;
			}

			MyApplication.setGATracking(getActivity(), "Event", "Event Poll", pollName, null);

			// The index is advanced before the range test: with three questions, Next on index 1
			// gives 2, which is below 3, so answers are stored and index 2 is shown; on index 2 it
			// gives 3, which takes the submit branch.
			currentIndex++;
			if(currentIndex < totalquestioncount){

				// The option list is rebuilt from chkanswers, so an edited answer replaces the
				// stored one; since setScreen reuses the stored object, an entry already in the
				// accumulated list changes in place.
				mPollSurveyQuestionResponse.listPollSurveyOptionResponse=new ArrayList<PollSurveyOptionResponse>();
				if(!chkanswers.isEmpty()){
					for (String answerId : chkanswers) {
						PollSurveyOptionResponse mPollSurveyOptionResponse= new PollSurveyOptionResponse(answerId);
						mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
					}
				}

				// Only question ids not seen before are appended, keeping one entry per question
				// in display order.
				if(questionIds.isEmpty() || (!questionIds.contains(mPollSurveyQuestionResponse.questionId))){
					mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
					questionIds.add(mPollSurveyQuestionResponse.questionId);
				}
				setScreen(currentIndex);
			}else{

				mPollSurveyQuestionResponse.listPollSurveyOptionResponse=new ArrayList<PollSurveyOptionResponse>();
				if(!chkanswers.isEmpty()){
					for (String answerId : chkanswers) {
						PollSurveyOptionResponse mPollSurveyOptionResponse= new PollSurveyOptionResponse(answerId);
						mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
					}
				}

				// Fills the poll-level fields of the response before sending; IsPoll is always "1"
				// here.
				mPollSurveyResponse.EventID=activity.util.currentevents.eventID;
				mPollSurveyResponse.IsPoll="1"; // poll 
				mPollSurveyResponse.SessionID=sessionId;
				mPollSurveyResponse.SurveyID=pollId; // poll id
				mPollSurveyResponse.UserID=activity.util.user.userID;
				mPollSurveyResponse.RevisionNo=RevisionNo;

				if(isAnonymoussVoting){
					mPollSurveyResponse.IsAnonymous="1";	
				}else{
					mPollSurveyResponse.IsAnonymous="0";
				}
				// The branch above stores only questions before the last one, so the last
				// question's answers are appended here, once.
				if(!questionIds.contains(mPollSurveyQuestionResponse.questionId)){
					mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
					questionIds.add(mPollSurveyQuestionResponse.questionId);
				}
				// Prints the full JSON body to standard output before it is sent.
				System.out.println("Poll Submit::"+mPollSurveyResponse.toJSONObject().toString());

				// Verification runs first with the event id, the poll's instanceId, the user id,
				// "1" and the poll's revision; only MessageCode "100" leads to the submit task,
				// and any other code shows the server's message instead. The isAdded checks skip
				// the callbacks once the fragment is no longer attached.
				new VerifyPollSurveyTask(getActivity(), new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						if(isAdded()){
							ParseVerifyPollSurveyResponse parse = (ParseVerifyPollSurveyResponse) obj;
							if(parse.MessageCode.equalsIgnoreCase("100")){
								new PollSurveySubmitTask(getActivity(), mPollSurveyResponse.toJSONObject(), new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
										if(isAdded()){
											// After a submit reply, a Vote event is tracked for
											// the session and the server's message is shown.
											MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Vote", null);
											ParsePollSurvetSubmitResponse parse = (ParsePollSurvetSubmitResponse) obj;
											setMesageControl(parse.MessageText,parse.MessageCode);
										}
									}
								}).execute();
							}else{
								setMesageControl(parse.MessageText,parse.MessageCode);
							}
						}
					}
				}).execute(activity.util.currentevents.eventID,mAppPoll.instanceId,activity.util.user.userID,"1",mAppPoll.RevisionNo);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Sets the support Fragment's private mChildFragmentManager field to null through reflection;
	 * if that field or access to it is not available, the exception is rethrown as a
	 * RuntimeException from onDetach.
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
