/*
 * Walks the user through one survey's questions one at a time and submits the collected answers.
 * initDB loads the questions and their answer options from the local database, and setScreen
 * renders the question at currentIndex as a radio, checkbox, dropdown or text control, depending
 * on the question type. Selection handlers keep the current choice in the shared fields answerId
 * and chkanswers. onClick turns those into a PollSurveyQuestionResponse, appends it to
 * mPollSurveyResponse (deduplicated through questionIds) and moves on. On the last question,
 * surveySubmitTask sends the whole response as JSON and hands the server's message to
 * setMesageControl.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SurveyDropDownAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PollSurveySubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.AppSurveyQuestion;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollSurveyOptionResponse;
import ws.e2m.main.models.PollSurveyQuestionResponse;
import ws.e2m.main.models.PollSurveyResponse;
import ws.e2m.main.models.SurveyAnswer;
import ws.e2m.main.models.SurveyQuestion;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for clicks on the submit, previous, home, cancel and skip views, and implements
 * ChangeBrand so that branding can recolour its views from the current event's Branding.
 */
@SuppressLint("NewApi") public class App_SurveyQuestion_Fragment extends Fragment
		implements OnClickListener , ChangeBrand{

	/**
	 * Collects one PollSurveyQuestionResponse per answered question, in question order. setScreen
	 * relies on position i of its list belonging to question i, so it can restore earlier answers
	 * when the user goes back.
	 */
	PollSurveyResponse mPollSurveyResponse;

	/**
	 * The question currently on screen, set by setScreen and read by onClick to test the mandatory
	 * flag.
	 */
	AppSurveyQuestion objAppSurveyQuestion;
	MainHome_Activity activity;
	/**
	 * This is the same list object held by the current AppSurveyQuestion, so the placeholder that
	 * setDropDownControl inserts stays on that question for later visits.
	 */
	List<SurveyAnswer> answerOptions;
	/**
	 * The last chosen option id, or the typed text for TextBox questions. A blank value stops
	 * onClick from advancing.
	 */
	private String answerId = "";

	InputMethodManager imm;
	@SuppressWarnings("unused") private TextView txt_topHeading, tv_question,
			tv_showoptional;

	private DataBaseHandler databaseHandler;
	private AppSurvey mAppSurvey;
	private String surveyId = "";
	private String surveyName = "";
	/**
	 * Copied into the submitted response unchanged; it stays empty when the argument is missing or
	 * empty.
	 */
	private String RevisionNo = "";
	/**
	 * Zero-based index into lAppSurveyQuestions. Next and skip increment it, and previous
	 * decrements it.
	 */
	private int currentIndex = 0;
	ArrayList<AppSurveyQuestion> lAppSurveyQuestions = new ArrayList<AppSurveyQuestion>();
	/**
	 * Answers for the current question: option ids for radio, checkbox and dropdown questions, or
	 * row texts for TextBox questions. setScreen resets it for each question shown.
	 */
	private ArrayList<String> chkanswers = new ArrayList<String>();
	ImageView btn_right;
	LinearLayout ll_answer_container;
	private Button submitbutton, btn_prev_button;
	private ImageView homebtn;
	private TextView tv_cancel, tv_skip;
	/**
	 * Question ids already appended to mPollSurveyResponse's list. It keeps a response from being
	 * added twice, for example when the user goes back and advances again.
	 */
	private ArrayList<String> questionIds = new ArrayList<String>();
	/**
	 * Type string of the current question, compared case-insensitively with "RadioButton",
	 * "CheckBox", "DropDownList" and "TextBox".
	 */
	String type = "";
	/**
	 * Response object for the current question. It is either taken from mPollSurveyResponse when
	 * revisiting or newly created, and onClick and surveySubmitTask write the chosen options into
	 * it.
	 */
	PollSurveyQuestionResponse mPollSurveyQuestionResponse;
	/**
	 * setScreen sets this to true when the shown index already has a stored response and is not
	 * the last question.
	 */
	boolean isNext = false;
	/**
	 * The dropdown picker from openFilterDialog, kept in a field so the item handler and the
	 * cancel handler can dismiss it.
	 */
	AlertDialog dialog;
	RelativeLayout rl_survey_question;

	/**
	 * Inflates the layout, wires the header views that the activity owns, and reads surveyId,
	 * surveyName and RevisionNo from the arguments. A missing or empty argument keeps the empty
	 * default. It then calls initDB, which also renders the first question, so every view that
	 * setScreen touches must be found before that call.
	 */
	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.survey_question_fragment,
				container, false);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		rl_survey_question = (RelativeLayout) view
				.findViewById(R.id.rl_survey_question);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		tv_showoptional = (TextView) view.findViewById(R.id.tv_showoptional);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		// The home button is hidden on this screen but still receives this listener.
		homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
		tv_cancel = (TextView) getActivity().findViewById(R.id.tv_cancel);
		tv_skip = (TextView) getActivity().findViewById(R.id.tv_skip);
		tv_cancel.setOnClickListener(this);
		tv_skip.setOnClickListener(this);
		activity = ((MainHome_Activity) getActivity());
		activity.setBackground(rl_survey_question);
		databaseHandler = activity.databaseHandler;
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		submitbutton = (Button) view.findViewById(R.id.btn_submit);
		submitbutton.setOnClickListener(this);

		btn_prev_button = (Button) view.findViewById(R.id.btn_prev_button);
		btn_prev_button.setOnClickListener(this);
		submitbutton.setText("Next Question");
		answerId = "";
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Without arguments, surveyId stays empty and the database lookups in initDB run with an
		// empty id.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("surveyId")) {
				if (bundle.getString("surveyId") != null
						&& bundle.getString("surveyId").length() > 0) {
					surveyId = bundle.getString("surveyId");
				}
			}
			if (bundle.containsKey("surveyName")) {
				if (bundle.getString("surveyName") != null
						&& bundle.getString("surveyName").length() > 0) {
					surveyName = bundle.getString("surveyName");
				}
			}
			if (bundle.containsKey("RevisionNo")) {
				if (bundle.getString("RevisionNo") != null
						&& bundle.getString("RevisionNo").length() > 0) {
					RevisionNo = bundle.getString("RevisionNo");
				}
			}
		}
		// Must exist before initDB, because setScreen reads its question-response list while
		// rendering the first question.
		mPollSurveyResponse = new PollSurveyResponse();
		ll_answer_container = (LinearLayout) view
				.findViewById(R.id.ll_answer_container);
		initDB();
		txt_topHeading.setText(Html.fromHtml(surveyName));

		// Reports this screen's name through MyApplication.
		MyApplication.setScreenNameGa(activity, " Event Survey Screen");

		// Runs last, after every view it recolours has been found.
		branding(view);
		return view;

	}

	/**
	 * Opens the database and loads the survey info and question list for the current event and
	 * surveyId. For each question it also loads the answers by the question's instanceId and wraps
	 * the pair in an AppSurveyQuestion. When no questions come back, nothing is rendered and
	 * totalquestioncount stays 0.
	 */
	private void initDB() {

		databaseHandler.open();
		mAppSurvey = databaseHandler.getSurveyInfo(
				activity.util.currentevents.eventID, surveyId);
		ArrayList<SurveyQuestion> lSurveyQuestions = databaseHandler
				.getAllSurveyQuestion(activity.util.currentevents.eventID,
						surveyId);
		if (lSurveyQuestions != null && !lSurveyQuestions.isEmpty()) {
			// onClick compares currentIndex with this count to detect the last question. For
			// example, with 4 questions the last index is 3.
			totalquestioncount = lSurveyQuestions.size();
			// Clearing first means a repeated call rebuilds the list instead of appending
			// duplicates.
			lAppSurveyQuestions.clear();
			for (SurveyQuestion mSurveyQuestion : lSurveyQuestions) {
				AppSurveyQuestion mAppSurveyQuestion = new AppSurveyQuestion();
				mAppSurveyQuestion.mSurveyQuestion = mSurveyQuestion;
				ArrayList<SurveyAnswer> lSurveyAnswers = databaseHandler
						.getAllSurveyAnswer(activity.util.currentevents.eventID,
								"1", mSurveyQuestion.instanceId);
				mAppSurveyQuestion.lSurveyAnswers = lSurveyAnswers;

				lAppSurveyQuestions.add(mAppSurveyQuestion);
			}
			currentIndex = 0;
			// The first question is rendered while the database is still open. setScreen itself
			// only reads the in-memory lists.
			setScreen(currentIndex);

		}
		databaseHandler.close();
	}
	/**
	 * Set once in initDB from the number of loaded questions.
	 */
	private int totalquestioncount = 0;

	/**
	 * Renders the question at index and restores any stored answer for it. If mPollSurveyResponse
	 * already holds a response at that index, it is reused; otherwise a new one is created with
	 * the question's instanceId. For example, with 2 stored responses, index 1 reuses the stored
	 * one and index 2 gets a fresh one. The header counter, the Skip/Submit/Previous visibility
	 * and the control type are all chosen here.
	 */
	private void setScreen(int index) {
		chkanswers = new ArrayList<String>();
		// Hides the keyboard left open by a TextBox question before the next question is drawn.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		if (lAppSurveyQuestions != null && !lAppSurveyQuestions.isEmpty()) {

			objAppSurveyQuestion = lAppSurveyQuestions.get(index);
			if (objAppSurveyQuestion != null) {

				if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
						&& !mPollSurveyResponse.listPollSurveyQuestionResponse
								.isEmpty()) {
					// Relies on responses being stored in question order, so list position equals
					// question index.
					if (index < mPollSurveyResponse.listPollSurveyQuestionResponse
							.size())
						mPollSurveyQuestionResponse = mPollSurveyResponse.listPollSurveyQuestionResponse
								.get(index);
					else
						mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(
								objAppSurveyQuestion.mSurveyQuestion.instanceId);
				} else {
					mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(
							objAppSurveyQuestion.mSurveyQuestion.instanceId);
				}
				tv_question.setText(Html
						.fromHtml(objAppSurveyQuestion.mSurveyQuestion.title));
				tv_showoptional.setVisibility(View.GONE);
				// The flag is a string, so only "true" in any letter case shows the optional
				// marker.
				if (objAppSurveyQuestion.mSurveyQuestion.showOptional
						.equalsIgnoreCase("true")) {
					tv_showoptional.setVisibility(View.VISIBLE);
				}
				type = objAppSurveyQuestion.mSurveyQuestion.type;
				answerOptions = objAppSurveyQuestion.lSurveyAnswers;
				// Progress counter, for example "3/10" for index 2 of 10 questions.
				tv_cancel.setText((index + 1) + "/"
						+ lAppSurveyQuestions.size());
				tv_skip.setText("Done");
				tv_cancel.setVisibility(View.VISIBLE);
				tv_skip.setVisibility(View.GONE);
				submitbutton.setText("Next Question");
				isNext = false;
				// Skip is visible only when isMandatory equals "true" in any case. Otherwise its
				// text is "Done" and it stays hidden.
				if (objAppSurveyQuestion.mSurveyQuestion != null)
					if (objAppSurveyQuestion.mSurveyQuestion.isMandatory
							.equalsIgnoreCase("true")) {
						tv_skip.setText("Skip");
						tv_skip.setVisibility(View.VISIBLE);
					}
				// On the final index the same button submits instead of advancing.
				if (index == lAppSurveyQuestions.size() - 1) {
					submitbutton.setText("Submit");
				}
				// Previous is hidden on the first question. For later indices it is shown when the
				// index is at most the stored-response count, that is, at most one step past the
				// last stored answer.
				if (index == 0) {
					btn_prev_button.setVisibility(View.GONE);
				} else if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
						&& index <= mPollSurveyResponse.listPollSurveyQuestionResponse
								.size()) {
					btn_prev_button.setVisibility(View.VISIBLE);
					tv_cancel.setVisibility(View.VISIBLE);
				}
				if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
						&& index < mPollSurveyResponse.listPollSurveyQuestionResponse
								.size()
						&& index != lAppSurveyQuestions.size() - 1) {
					isNext = true;
				}
				// Both are cleared before the stored options are replayed, so answers from the
				// previous question never carry over.
				chkanswers = new ArrayList<String>();
				answerId = "";
				if (mPollSurveyQuestionResponse.listPollSurveyOptionResponse != null
						&& !mPollSurveyQuestionResponse.listPollSurveyOptionResponse
								.isEmpty()) {
					// Every stored option id goes into chkanswers, and answerId ends up as the
					// last one. For example, stored ids "4" and "7" give chkanswers ["4","7"] and
					// answerId "7".
					for (PollSurveyOptionResponse objPollSurveyOptionResponse : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {
						chkanswers.add(objPollSurveyOptionResponse.optionId);
						answerId = objPollSurveyOptionResponse.optionId;
					}
					SurveyAnswer objSurveyAnswer = null;
					// A stored id of "0" counts as no answer: chkanswers is emptied and the
					// control gets null. Any other value becomes a SurveyAnswer whose instanceId
					// and title both hold it. Radio and dropdown controls match it by instanceId,
					// and TextBox shows the title as text.
					if (!answerId.equalsIgnoreCase("0")) {
						objSurveyAnswer = new SurveyAnswer();
						objSurveyAnswer.instanceId = answerId;
						objSurveyAnswer.title = answerId;
					} else
						chkanswers = new ArrayList<String>();
					if (type.equalsIgnoreCase("RadioButton")) {
						setRadioControl(objSurveyAnswer);
					} else if (type.equalsIgnoreCase("CheckBox")) {
						setCheckBoxControl(objSurveyAnswer);
					} else if (type
							.equalsIgnoreCase("DropDownList")) {
						setDropDownControl(objSurveyAnswer);
					} else if (type.equalsIgnoreCase("TextBox")) {
						setTextFieldControl(objSurveyAnswer);
					}
				} else {
					// No stored response, so every control renders with nothing preselected.
					if (type.equalsIgnoreCase("RadioButton")) {
						setRadioControl(null);
					} else if (type.equalsIgnoreCase("CheckBox")) {
						setCheckBoxControl(null);
					} else if (type
							.equalsIgnoreCase("DropDownList")) {
						setDropDownControl(null);
					} else if (type.equalsIgnoreCase("TextBox")) {
						setTextFieldControl(null);
					}
				}
			}

		}
	}

	/**
	 * Builds a single row that holds a Spinner backed by the option titles and a tv_option label.
	 * Tapping the label opens openFilterDialog, where the actual choice is made. selectedValue is
	 * the title of the option whose instanceId matches the restored answer, and it overrides the
	 * label text when present.
	 */
	private void setDropDownControl(SurveyAnswer objSurveyAnswer) {
		ll_answer_container.removeAllViews();
		String selectedValue = "";
		View convertView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.row_dropdown_answer_option, null);

		LinearLayout ll_option = (LinearLayout) convertView
				.findViewById(R.id.ll_option);
		Spinner image_cat = (Spinner) convertView.findViewById(R.id.image_cat);

		ll_option.setBackgroundColor(getActivity().getResources().getColor(
				R.color.quiz_option_normal_text_background));
		GradientDrawable shape = new GradientDrawable();
		// The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
		// bottom-left corners, so only the two left corners are rounded, by 5 pixels.
		shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
		shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		ll_option.setBackground(shape);
		List<String> items = new ArrayList<String>();

		// The items are gathered before the placeholder insert below. On a first render they lack
		// the placeholder; on a later render of the same question they include it.
		for (SurveyAnswer answerOption : answerOptions) {
			items.add(answerOption.title);
			if (objSurveyAnswer != null
					&& objSurveyAnswer.instanceId
							.equalsIgnoreCase(answerOption.instanceId)) {
				selectedValue = answerOption.title;
			}
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, items) {

			// The placeholder entry is greyed and real options take the normal colour.
			// equalsIgnoreCase lets "Select an Option" match the "Select an option" title.
			@Override public View getView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (((TextView) v).getText().toString()
						.equalsIgnoreCase("Select an Option")) {
					((TextView) v)
							.setTextColor(getResources().getColorStateList(
									R.color.lightgray));
				} else {
					((TextView) v)
							.setTextColor(getResources().getColorStateList(
									R.color.duration_color_txt));
				}
				return v;
			}

		};
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		image_cat.setAdapter(dataAdapter);

		// Points the shared tv_option field at this label. openFilterDialog and onClick read the
		// field.
		tv_option = (TextView) convertView.findViewById(R.id.tv_option);
		SurveyAnswer mSurveyAnswer = new SurveyAnswer();
		mSurveyAnswer.instanceId = "-1";
		mSurveyAnswer.title = "Select an option";
		if (answerOptions != null && !answerOptions.isEmpty()) {
			// The placeholder has id "-1" and goes to position 0. Because answerOptions is the
			// question's own list, the isexists scan stops a second copy from being inserted when
			// the question is shown again.
			boolean isexists = false;
			for (SurveyAnswer vSurveyAnswer : answerOptions) {
				if (vSurveyAnswer != null
						&& vSurveyAnswer.instanceId.equalsIgnoreCase("-1"))
					isexists = true;
			}
			// Placeholder entry at the top of the options list
			if (!isexists)
				answerOptions.add(0, mSurveyAnswer);
			// Shows the first entry, which is the placeholder here, unless a restored selection
			// replaces it on the next line.
			tv_option.setText(Html.fromHtml(answerOptions.get(0).title));
		}
		if (!UtilClass.isNullOrBlank(selectedValue))
			tv_option.setText(Html.fromHtml(selectedValue));
		tv_option.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		tv_option.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				openFilterDialog();
			}
		});

		ll_answer_container.addView(convertView);
	}
	
	/**
	 * Lists answerOptions, including the "-1" placeholder, in a single-choice dialog. Picking a
	 * real option shows its title in tv_option and makes it the only entry in chkanswers. The
	 * dialog opens only when the list has more than one entry, that is, at least one option
	 * besides the placeholder.
	 */
	void openFilterDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        View btnCancel = convertView.findViewById(R.id.btn_csdialog_cancel);
        View view_sep = convertView.findViewById(R.id.view_sep);
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> adapterview, View v,
                    int position, long id) {
                // List clicks always give a position of 0 or more, so this check always passes for
                // real taps.
                if (position > -1)
               
                {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    
                    // The cast holds because SurveyDropDownAdapter is built from answerOptions
                    // just below.
                    SurveyAnswer mSurveyAnswer = (SurveyAnswer)lv.getAdapter().getItem(position);
                    if (mSurveyAnswer != null) {
                        tv_option.setText(Html.fromHtml(mSurveyAnswer.title));
                        // Picking the placeholder only resets the label. answerId and chkanswers
                        // keep any earlier choice.
                        if (!mSurveyAnswer.instanceId.equalsIgnoreCase("-1")) {
                            answerId = mSurveyAnswer.instanceId;
                            chkanswers = new ArrayList<String>();
                            chkanswers.add(answerId);
                        }
                    }
                }
            }

        });
        
        final TextView textView = (TextView)convertView.findViewById(R.id.tv_title);
        textView.setVisibility(View.GONE);
        
        // Receives this fragment rather than a Context.
        SurveyDropDownAdapter adapter = new SurveyDropDownAdapter(this, android.R.layout.simple_list_item_single_choice, answerOptions);
        lv.setAdapter(adapter);
        
        // Stored in the field before the handlers can fire, so the dismiss calls in the item and
        // cancel handlers find it.
        dialog = alertDialog.create();
        
        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            
            @Override public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        
        // With only the placeholder in the list, nothing would be selectable, so the dialog is not
        // shown.
        if (lv.getCount() > 1) {
            dialog.show();
            // Size the dialog after layout so the list and button heights are known
            new Handler().post(new Runnable() {

                @Override public void run() {
                    // Sums the list height, the button height, twice its top and bottom padding
                    // and the title height, then adds 20. For example, a 300 list, a 48 button and
                    // padding of 8 and 8 give 300+48+16+16+0+20 = 400 pixels.
                    int height = lv.getHeight() + (cancelButton.getHeight()) + (cancelButton.getTotalPaddingTop()*2) + (cancelButton.getTotalPaddingBottom()*2)+textView.getHeight();
                    height = height + 20;
                    // Only the height is fixed; the width still wraps the content.
                    dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

	/**
	 * Shared label field. It points at the label built by the last control rendered, and onClick
	 * reassigns it while collecting TextBox text.
	 */
	TextView tv_option;

	/**
	 * Adds one editable row per answer option and forces the soft keyboard open. Rows are
	 * prefilled from the restored answer's title, and then from the entry in chkanswers at the
	 * same position. Afterwards chkanswers becomes the one-element list [""] and answerId is
	 * cleared, so the typed text is only read when next or skip collects it from the rows.
	 */
	private void setTextFieldControl(SurveyAnswer objSurveyAnswer) {
		ll_answer_container.removeAllViews();
		for (SurveyAnswer answerOption : answerOptions) {
			View convertView = ((LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.row_text_answer_option, null);

			tv_option = (TextView) convertView.findViewById(R.id.tv_option);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			answerId = "";
			if (objSurveyAnswer != null) {
				tv_option.setText(Html.fromHtml(objSurveyAnswer.title));
			}
			// indexOf returns the position of the first equal element, which matches this option's
			// own position unless the list holds equal options. For example, a restored chkanswers
			// of ["hello"] puts "hello" into row 0.
			int index = answerOptions.indexOf(answerOption);
			if (chkanswers != null && !chkanswers.isEmpty()) {

				if (index < chkanswers.size()) {
					tv_option
							.setText(Html.fromHtml(chkanswers.get(index)));
				}

			}
			// Because the list is replaced inside the loop, only the first row can take a value
			// from the restored chkanswers. Later rows see [""] and keep the title text.
			chkanswers = new ArrayList<String>();
			chkanswers.add(answerId);
			// The row's tag carries its option.
			convertView.setTag(answerOption);

			ll_answer_container.addView(convertView);
		}
	}

	/**
	 * Adds one row per option with a checkbox. A row starts checked when its option id is in
	 * chkanswers. Tapping either the checkbox or the row toggles that id in chkanswers and
	 * switches the row between normal and highlighted colours, so several options can be selected
	 * at once.
	 */
	private void setCheckBoxControl(SurveyAnswer mSurveyAnswer) {
		ll_answer_container.removeAllViews();
		for (SurveyAnswer answerOption : answerOptions) {
			View convertView = ((LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.row_checkbox_answer_option, null);
			CheckBox checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			LinearLayout ll_option = (LinearLayout) convertView
					.findViewById(R.id.ll_option);
			LinearLayout ll_radio_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_radio_icon);
			TextView tv_option = (TextView) convertView
					.findViewById(R.id.tv_option);

			tv_option.setText(Html.fromHtml(answerOption.title));

			convertView.setTag(answerOption);
			checkbox.setTag(answerOption);

			ll_option
					.setBackgroundColor(getActivity().getResources().getColor(
							R.color.quiz_option_normal_text_background));
			// One drawable per row, which both click handlers capture, so a toggle recolours only
			// this row's icon.
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
			shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getTopBar());
			ll_radio_icon.setBackground(shape);
			tv_option
					.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getFont());
			if (chkanswers != null && !chkanswers.isEmpty()) {
				for (String schk : chkanswers) {
					if (answerOption.instanceId.equalsIgnoreCase(schk)) {
						checkbox.setChecked(true);
						ll_option
								.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getHeaderBar());
						shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5,
								5 });
						shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getHeaderBar());
						ll_radio_icon.setBackground(shape);
					}
				}
			}
			// If the id is already selected, it is removed and normal colours are restored;
			// otherwise it is added and highlighted. answerId is cleared once the list empties, so
			// onClick will not advance. For example, with ["3"], tapping 3 gives [] and an empty
			// answerId, and then tapping 5 gives ["5"] and answerId "5".
			checkbox.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					SurveyAnswer manswerOptionObj = (SurveyAnswer) v.getTag();
					answerId = manswerOptionObj.instanceId;
					if (!(chkanswers.isEmpty())
							&& chkanswers.contains(manswerOptionObj.instanceId)) {
						ll_option
								.setBackgroundColor(getActivity()
										.getResources()
										.getColor(
												R.color.quiz_option_normal_text_background));
						shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5,
								5 });
						shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getTopBar());
						ll_radio_icon.setBackground(shape);
						checkbox.setChecked(false);
						// With a String argument this is List.remove(Object), which removes the
						// first equal entry.
						chkanswers.remove(answerId);
					} else {
						checkbox.setChecked(true);
						ll_option
								.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getHeaderBar());
						shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5,
								5 });
						shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getHeaderBar());
						ll_radio_icon.setBackground(shape);
						chkanswers.add(answerId);
					}
					if (chkanswers.isEmpty())
						answerId = "";
				}
			});

			// Same toggle as the checkbox handler. It reads the row's tag, which holds the same
			// option.
			convertView.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					SurveyAnswer manswerOptionObj = (SurveyAnswer) v.getTag();
					answerId = manswerOptionObj.instanceId;
					if (!(chkanswers.isEmpty())
							&& chkanswers.contains(manswerOptionObj.instanceId)) {
						ll_option
								.setBackgroundColor(getActivity()
										.getResources()
										.getColor(
												R.color.quiz_option_normal_text_background));
						shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5,
								5 });
						shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getTopBar());
						ll_radio_icon.setBackground(shape);
						checkbox.setChecked(false);
						chkanswers.remove(answerId);
					} else {
						checkbox.setChecked(true);
						ll_option
								.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getHeaderBar());
						shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5,
								5 });
						shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getHeaderBar());
						ll_radio_icon.setBackground(shape);
						chkanswers.add(answerId);
					}
					if (chkanswers.isEmpty())
						answerId = "";
				}
			});

			ll_answer_container.addView(convertView);
		}
	}

	/**
	 * Reverses onResume: shows the activity's footer and banner again, sets the notification
	 * layout to 28, turns fullscreen back on and hides the header counter and skip label.
	 */
	@Override public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		getActivity()
				.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		tv_cancel.setVisibility(View.GONE);
		tv_skip.setVisibility(View.GONE);
	}

	/**
	 * Adds one radio row per option and highlights the row whose id matches mSurveyAnswer. A tap
	 * records the option as the single answer and calls setRadioControl again with it. The rebuild
	 * redraws every row, so only the tapped option remains highlighted, and the colours set in the
	 * handler just before are replaced.
	 */
	private void setRadioControl(SurveyAnswer mSurveyAnswer) {
		ll_answer_container.removeAllViews();

		if (answerOptions != null && !answerOptions.isEmpty()) {
			for (SurveyAnswer answerOption : answerOptions) {

				View convertView = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.row_radio_answer_option, null);

				final ImageView iv_radio = (ImageView) convertView
						.findViewById(R.id.iv_radio);
				LinearLayout ll_option = (LinearLayout) convertView
						.findViewById(R.id.ll_option);
				LinearLayout ll_radio_icon = (LinearLayout) convertView
						.findViewById(R.id.ll_radio_icon);
				TextView tv_option = (TextView) convertView
						.findViewById(R.id.tv_option);
				tv_option.setText(Html.fromHtml(answerOption.title));
				iv_radio
						.setImageResource(R.drawable.game_option_radio_normal);
				ll_option.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.quiz_option_normal_text_background));
				tv_option
						.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
				// Declared final so the click handler can recolour this row's icon.
				final GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
				shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
				ll_radio_icon.setBackground(shape);
				convertView.setTag(answerOption);
				if (mSurveyAnswer != null
						&& mSurveyAnswer.instanceId
								.equalsIgnoreCase(answerOption.instanceId)) {
					iv_radio
							.setImageResource(R.drawable.game_option_radio_selected);
					ll_option
							.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
									.getHeaderBar());
					shape
							.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
									.getHeaderBar());
					tv_option
							.setTextColor(getActivity().getResources()
									.getColor(R.color.white));
					ll_radio_icon.setBackground(shape);
				}
				convertView.setOnClickListener(new OnClickListener() {

					@Override public void onClick(View v) {
						SurveyAnswer manswerOptionObj = (SurveyAnswer) v
								.getTag();
						iv_radio
								.setImageResource(R.drawable.game_option_radio_selected);
						ll_option
								.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getHeaderBar());
						shape
								.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getHeaderBar());
						ll_radio_icon.setBackground(shape);
						// A radio choice always leaves exactly one id in chkanswers.
						answerId = manswerOptionObj.instanceId;
						chkanswers = new ArrayList<String>();
						chkanswers.add(answerId);
						setRadioControl(manswerOptionObj);
					}
				});

				ll_answer_container.addView(convertView);
			}
		}
	}

	/**
	 * Leaves this screen through the activity's back handling, then opens
	 * PollSurveyMessageFragment with the survey name and the server's message text and code.
	 * isPoll "0" matches the IsPoll value set on the submitted response.
	 */
	private void setMesageControl(String message, String messageCode) {
		activity.onBackPressed();
		PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pollName", surveyName);
		bundle.putString("message", message);
		bundle.putString("messageCode", messageCode);
		bundle.putString("isPoll", "0");
		mPollSurveyMessageFragment.setArguments(bundle);
		activity.util.startFragment(getActivity(),
				mPollSurveyMessageFragment,
				"mPollSurveyMessageFragment", true);
	}

	/**
	 * Paints the header bar and both buttons with the event's top-bar colour and the question text
	 * with its font colour. The buttons are looked up in the view passed in, so it must be this
	 * fragment's inflated layout.
	 */
	@Override
	public void branding(View view){
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		
		((Button) view.findViewById(
				R.id.btn_submit)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		
		((Button) view.findViewById(
				R.id.btn_prev_button)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		
		tv_question.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()); 

	}
	
	/**
	 * Hides the activity's footer and banner and forces a non-fullscreen window while the survey
	 * is visible. onPause undoes each change.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Hides the keyboard and then dispatches on the clicked view's id. Submit checks and stores
	 * the current answer and advances or submits. Skip advances or submits without requiring a
	 * choice, previous steps back, and home calls the activity's toggle.
	 */
	@Override
	public void onClick(View v) {
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		switch (v.getId()) {
		case R.id.btn_submit:{
			// On the last question, when it is flagged mandatory, submission goes ahead without
			// the empty-answer check below.
			if ((currentIndex == totalquestioncount - 1)
					&& (objAppSurveyQuestion.mSurveyQuestion != null)
					&& (objAppSurveyQuestion.mSurveyQuestion.isMandatory
							.equalsIgnoreCase("true"))) {
				if (type.equalsIgnoreCase("TextBox")) {
					answerId = "";
					chkanswers = new ArrayList<String>();
					// Each row with non-blank text adds that text to chkanswers. answerId ends as
					// the last non-blank text, or stays empty when every row is blank.
					int childcount = ll_answer_container.getChildCount();
					for (int cnt = 0; cnt < childcount; cnt++) {
						View convertView = ll_answer_container
								.getChildAt(cnt);
						tv_option = (TextView) convertView
								.findViewById(R.id.tv_option);
						String str = "";
						
						if (tv_option != null && tv_option.getText() !=null && tv_option.getText().toString()!=null)
							str = tv_option.getText().toString();
						if (!UtilClass.isNullOrBlank(str)) {
							answerId = tv_option.getText().toString();
							chkanswers.add(answerId);
						}
					}
				}
				surveySubmitTask();
			} else {
				if (type.equalsIgnoreCase("TextBox")) {
					// Blocks advancing while the label still shows the dropdown placeholder text,
					// compared case-insensitively.
					if (tv_option !=null && tv_option.getText() !=null && tv_option.getText().toString()!=null && tv_option.getText().toString().equalsIgnoreCase("SELECT AN OPTION")) {
						Toast.makeText(getActivity(),
								"Please choose atleast one option", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				if (type.equalsIgnoreCase("TextBox")) {
					answerId = "";
					chkanswers = new ArrayList<String>();
					int childcount = ll_answer_container.getChildCount();
					for (int cnt = 0; cnt < childcount; cnt++) {
						View convertView = ll_answer_container
								.getChildAt(cnt);
						tv_option = (TextView) convertView
								.findViewById(R.id.tv_option);
						String str = "";
						if (tv_option != null && tv_option.getText() !=null && tv_option.getText().toString()!=null)
							str = tv_option.getText().toString();
						if (!UtilClass.isNullOrBlank(str)) {
							answerId = tv_option.getText().toString();
							chkanswers.add(answerId);
						}
					}
				}
				// currentIndex is incremented before the bounds test. With 5 questions, index 3
				// becomes 4, which is less than 5, so the answer is stored and question 4 is
				// shown. At index 4 it becomes 5, and surveySubmitTask stores the last answer and
				// sends everything.
				if (!(UtilClass.isNullOrBlank(answerId))
						&& !(chkanswers.isEmpty())) {
					currentIndex++;
					if (currentIndex < totalquestioncount) {
						// A fresh option list means a revisited question's stored options are
						// replaced, not merged.
						mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();

						if (!(chkanswers.isEmpty())) {
							for (String answerId : chkanswers) {
								PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
										answerId);
								mPollSurveyQuestionResponse.listPollSurveyOptionResponse
										.add(mPollSurveyOptionResponse);
							}
						}
						// A revisited question's response was taken from this list in setScreen,
						// so updating it in place is enough and it is not appended again.
						if (questionIds.isEmpty()
								|| !questionIds
										.contains(mPollSurveyQuestionResponse.questionId)) {
							mPollSurveyResponse.listPollSurveyQuestionResponse
									.add(mPollSurveyQuestionResponse);
							questionIds
									.add(mPollSurveyQuestionResponse.questionId);
						}
						setScreen(currentIndex);
					} else {
						surveySubmitTask();
					}
				} else {
					// The hint depends on the question type: typed text or a chosen option.
					if (type.equalsIgnoreCase("TextBox")) {
						Toast.makeText(getActivity(),
								"Please type some text", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getActivity(),
								"Please choose atleast one option", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		}
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		// On a mandatory last question, skip submits with whatever chkanswers holds. Otherwise a
		// TextBox question takes the last row's text even when blank, and other types store an
		// empty option id. The question advances only when isMandatory is "true", which is also
		// the only case in which setScreen shows the skip label.
		case R.id.tv_skip:{
			if ((currentIndex == totalquestioncount - 1)
					&& (objAppSurveyQuestion.mSurveyQuestion != null)
					&& (objAppSurveyQuestion.mSurveyQuestion.isMandatory
							.equalsIgnoreCase("true"))) {
				surveySubmitTask();
			} else {
				answerId = "";
				if (type.equalsIgnoreCase("TextBox")) {
					chkanswers = new ArrayList<String>();
					int childcount = ll_answer_container.getChildCount();
					for (int cnt = 0; cnt < childcount; cnt++) {
						View convertView = ll_answer_container
								.getChildAt(cnt);
						tv_option = (TextView) convertView
								.findViewById(R.id.tv_option);
						String str = "";
						if (tv_option != null && tv_option.getText() !=null && tv_option.getText().toString()!=null)
							str = tv_option.getText().toString();
						answerId = tv_option.getText().toString();
					}
				}
				// For non-text questions this adds "", so the stored response holds one empty
				// option id.
				chkanswers.add(answerId);
				if (objAppSurveyQuestion.mSurveyQuestion != null)
					if (objAppSurveyQuestion.mSurveyQuestion.isMandatory
							.equalsIgnoreCase("true")) {
						currentIndex++;
						if (currentIndex < totalquestioncount) {
							mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();

							if (!(chkanswers.isEmpty())) {
								for (String answerId : chkanswers) {
									PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
											answerId);
									mPollSurveyQuestionResponse.listPollSurveyOptionResponse
											.add(mPollSurveyOptionResponse);
								}
							}
							if (questionIds.isEmpty()
									|| !questionIds
											.contains(mPollSurveyQuestionResponse.questionId)) {
								mPollSurveyResponse.listPollSurveyQuestionResponse
										.add(mPollSurveyQuestionResponse);
								questionIds
										.add(mPollSurveyQuestionResponse.questionId);
							}
							setScreen(currentIndex);
						} else {
							surveySubmitTask();
						}
					}
			}
			break;
		}
		// Previous is hidden on the first question, so the UI never steps below index 0. Answers
		// on the current screen that were not yet stored are not saved.
		case R.id.btn_prev_button:
			currentIndex--;
			setScreen(currentIndex);
			break;
		}
	}

	/**
	 * Writes chkanswers into the current question's response and sets the event, survey, user and
	 * revision fields, with IsPoll and SessionID both "0". It appends the current response if its
	 * question id is new, prints the JSON and sends it with PollSurveySubmitTask. The completion
	 * callback shows the server's message.
	 */
	private void surveySubmitTask() {

		mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
		if (!(chkanswers.isEmpty())) {
			for (String answerId : chkanswers) {
				PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
						answerId);
				mPollSurveyQuestionResponse.listPollSurveyOptionResponse
						.add(mPollSurveyOptionResponse);
			}
		}
		// The event and user ids come from the activity's util state at submit time.
		mPollSurveyResponse.EventID = activity.util.currentevents.eventID;
		mPollSurveyResponse.IsPoll = "0";
		mPollSurveyResponse.SessionID = "0";
		mPollSurveyResponse.SurveyID = surveyId;
		mPollSurveyResponse.UserID = activity.util.user.userID;
		mPollSurveyResponse.RevisionNo = RevisionNo;
		if (questionIds.isEmpty()
				|| !questionIds
						.contains(mPollSurveyQuestionResponse.questionId)) {
			mPollSurveyResponse.listPollSurveyQuestionResponse
					.add(mPollSurveyQuestionResponse);
			questionIds.add(mPollSurveyQuestionResponse.questionId);
		}
		// Prints the full request JSON, including every answer, to standard output.
		System.out
				.println("Poll Submit::"
						+ mPollSurveyResponse.toJSONObject()
								.toString());
		new PollSurveySubmitTask(getActivity(), mPollSurveyResponse
				.toJSONObject(), new CompleteTask() {

			@Override public void completeTask(Object obj) {
				// The task finishes asynchronously. If the fragment has been removed in the
				// meantime, the result is ignored, because setMesageControl needs this fragment's
				// activity.
				if (!isAdded())
					return;
				// Assumes the task always delivers a ParsePollSurvetSubmitResponse; any other type
				// would fail this cast.
				ParsePollSurvetSubmitResponse parse = (ParsePollSurvetSubmitResponse) obj;
				setMesageControl(parse.MessageText, parse.MessageCode);

			}
		}).execute();

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Drop the support library's child fragment manager on detach
		try {
			// Looks the field up by its private name on the support Fragment class. If the field
			// is missing or cannot be set, detaching throws a RuntimeException.
			Field childFragmentManagerField = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
