/*
 * Walks the user through one survey's questions one at a time. For each question it rebuilds the
 * answer area as radio rows, check boxes, a drop-down picker or text fields, and after the last
 * question it posts the collected answers to the server. onCreateView reads the survey id, name
 * and revision from the arguments and calls initDB, which loads the questions with their answers
 * and shows the first one through setScreen. onClick moves between questions: Next and Skip copy
 * the working selection (chkanswers and answerId, which the control builders and their listeners
 * edit) into a per-question response kept in mPollSurveyResponse, and Previous steps back. Saved
 * responses are looked up by position, so setScreen can restore an earlier selection when the user
 * returns to a question. onResume and onPause hide and then restore the activity's footer, banner
 * and fullscreen state around this screen.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SurveyDropDownAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.PollSurveySubmitTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AppSurvey;
import ws.e2m.inerativa.models.AppSurveyQuestion;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.PollSurveyOptionResponse;
import ws.e2m.inerativa.models.PollSurveyQuestionResponse;
import ws.e2m.inerativa.models.PollSurveyResponse;
import ws.e2m.inerativa.models.SurveyAnswer;
import ws.e2m.inerativa.models.SurveyQuestion;
import ws.e2m.inerativa.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The survey state lives in fields shared by the builders and listeners: the question list, the
 * current position, the working selection for the shown question and the response being assembled.
 * The host must be MainHome_Activity, because several methods cast getActivity() to it and read
 * its util, branding and layout fields.
 */
@SuppressLint("NewApi")
public class App_SurveyQuestion_Fragment extends Fragment implements
        View.OnClickListener, ChangeBrand {

    /**
     * Host activity, cast once in onCreateView. Its databaseHandler and util supply the data
     * source, the event id, the user id and the branding colours.
     */
    MainHome_Activity activity;
    /**
     * Points at the option label of whichever drop-down or text control was built last: the
     * drop-down caption, or the last text-field row. onClick and the dialog read and overwrite it,
     * so it only means something for the question currently shown.
     */
    TextView tv_option;
    /**
     * Same list object as the current question's lSurveyAnswers, since it is assigned and not
     * copied. The placeholder that setDropDownControl inserts at position 0 therefore stays in
     * that question's answers for later visits.
     */
    List<SurveyAnswer> answerOptions;
    private AppSurvey mAppSurvey;
    LinearLayout ll_answer_container;
    RelativeLayout rl_survey_question;

    private DataBaseHandler databaseHandler;

    /**
     * Response for the question on screen. It is either an entry already held in
     * mPollSurveyResponse (when revisiting) or a fresh one keyed by the question's instanceId.
     * Next, Skip and surveySubmitTask replace its option list with the contents of chkanswers.
     */
    PollSurveyQuestionResponse mPollSurveyQuestionResponse;
    /**
     * Collects one question response per question passed, in the order each question is first
     * passed. onCreateView creates it anew, and surveySubmitTask posts it as the request body.
     */
    PollSurveyResponse mPollSurveyResponse;
    AppSurveyQuestion objAppSurveyQuestion;
    ImageView btn_right;
    /**
     * Last chosen option id, or for text questions the last non-blank text. Next advances only
     * when this is non-blank and chkanswers is non-empty.
     */
    private String answerId = "";
    private String surveyId = "";
    private String surveyName = "";
    /**
     * Revision number from the fragment arguments, copied unchanged into the submission.
     */
    private String RevisionNo = "";

    private TextView txt_topHeading, tv_question_counter;
    InputMethodManager imm;
    /**
     * Zero-based position of the question on screen. Next and Skip increment it and Previous
     * decrements it. It can reach totalquestioncount just before the final submit.
     */
    private int currentIndex = 0;
    /**
     * Number of questions loaded by initDB. It stays 0 when the survey has no questions, in which
     * case no question is shown.
     */
    private int totalquestioncount = 0;
    ArrayList<AppSurveyQuestion> lAppSurveyQuestions = new ArrayList<AppSurveyQuestion>();
    private TextView tv_question, tv_showoptional;
    private ImageView homebtn;
    private Button submitbutton, btn_prev_button;
    private TextView tv_cancel, tv_skip;
    /**
     * Working selection for the question on screen: option ids for choice questions, typed texts
     * for text questions. setScreen refills it from the saved response, the builders and listeners
     * edit it, and it becomes PollSurveyOptionResponse entries when the user moves on.
     */
    private ArrayList<String> chkanswers = new ArrayList<String>();
    /**
     * Question ids already appended to mPollSurveyResponse. It is checked before each append, so
     * going back and forward again updates the existing response in place instead of adding a
     * duplicate.
     */
    private ArrayList<String> questionIds = new ArrayList<String>();
    /**
     * Control type of the shown question. The values acted on are RadioButton, CheckBox,
     * DropDownList and TextBox, compared ignoring case.
     */
    String type = "";
    /**
     * Dialog opened by openFilterDialog. It is kept as a field so the list listener and the cancel
     * listener can both dismiss it.
     */
    AlertDialog dialog;
    boolean isNext = false;

    /**
     * Wires the header views owned by the activity and this fragment's buttons, reads the
     * arguments, then loads and shows the first question. branding runs last because it colours
     * tv_question, which must already have been found.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.survey_question_fragment,
                container, false);

        // The header title, home button, cancel label and skip label live in the activity layout
        // rather than in this fragment's view, so they are looked up through getActivity().
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);


        rl_survey_question = (RelativeLayout) view
                .findViewById(R.id.rl_survey_question);

        tv_question = (TextView) view.findViewById(R.id.tv_question);

        tv_showoptional = (TextView) view.findViewById(R.id.tv_showoptional);

        tv_question_counter = (TextView) view
                .findViewById(R.id.tv_question_counter);


        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

        homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(this);
        tv_cancel = (TextView) getActivity().findViewById(R.id.tv_cancel);
        tv_skip = (TextView) getActivity().findViewById(R.id.tv_skip);
        tv_cancel.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        activity = (MainHome_Activity) getActivity();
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
                getActivity().INPUT_METHOD_SERVICE);
        // Each argument is copied only when it is present and non-empty. A missing or blank value
        // leaves the field at its empty-string default.
        Bundle bundle = getArguments();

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
        // Created before initDB because setScreen, reached from initDB, reads its question
        // response list to look for saved answers.
        mPollSurveyResponse = new PollSurveyResponse();

        ll_answer_container = (LinearLayout) view
                .findViewById(R.id.ll_answer_container);

        initDB();

        // Html.fromHtml renders any markup in the survey name. With no name argument the heading
        // is set from the empty string.
        txt_topHeading.setText((Html.fromHtml(surveyName)));
        MyApplication.setScreenNameGa(activity," Event Survey Screen");

        branding(view);
        return view;
    }

    /**
     * Loads the survey questions and their answers from the database.
     */
    private void initDB() {

        // Opens the shared handler for the reads below and closes it before returning. The survey
        // info and questions are both looked up by the current event id and surveyId.
        databaseHandler.open();
        mAppSurvey = databaseHandler.getSurveyInfo(activity.util.currentevents.eventID, surveyId);


        ArrayList<SurveyQuestion> lSurveyQuestions = databaseHandler
                .getAllSurveyQuestion(activity.util.currentevents.eventID,
                        surveyId);

        // With no questions the list is left untouched and no question is shown.
        if (lSurveyQuestions != null && !lSurveyQuestions.isEmpty()) {
            totalquestioncount = lSurveyQuestions.size();
            // Cleared so that a second load does not append another copy of the questions.
            lAppSurveyQuestions.clear();

            for (SurveyQuestion mSurveyQuestion : lSurveyQuestions) {
                AppSurveyQuestion mAppSurveyQuestion = new AppSurveyQuestion();
                mAppSurveyQuestion.mSurveyQuestion = mSurveyQuestion;
                // Each question's answers are fetched by event id, the literal "1" and the
                // question's instanceId. They are attached to the wrapper so setScreen can build
                // controls without going back to the database.
                ArrayList<SurveyAnswer> lSurveyAnswers = databaseHandler
                        .getAllSurveyAnswer(activity.util.currentevents.eventID,
                                "1", mSurveyQuestion.instanceId);

                mAppSurveyQuestion.lSurveyAnswers = lSurveyAnswers;
                lAppSurveyQuestions.add(mAppSurveyQuestion);
            }

            currentIndex = 0;
            setScreen(currentIndex);
        }
        databaseHandler.close();
    }

    /**
     * Shows the question at index. It restores any response saved for that position, updates the
     * title, counter and buttons, then rebuilds the answer area by type. index must lie within the
     * question list; callers keep it there by hiding Previous on the first question and by
     * submitting instead of showing a question when Next passes the last one.
     */
    private void setScreen(int index) {
        // The working selection is reset first so nothing from the previous question leaks in. It
        // is refilled from the saved response further down.
        chkanswers = new ArrayList<String>();
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        if (lAppSurveyQuestions != null && !lAppSurveyQuestions.isEmpty()) {
            // objAppSurveyQuestion stays the question on screen, and onClick reads its isMandatory
            // flag.
            objAppSurveyQuestion = lAppSurveyQuestions.get(index);


            if (objAppSurveyQuestion != null) {

                if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
                        && !mPollSurveyResponse.listPollSurveyQuestionResponse
                        .isEmpty()) {

                    // Saved responses are matched by position. This works because each question's
                    // response is appended when that question is first passed, and questions are
                    // passed in order. Example: after answering questions 0 and 1 and pressing
                    // Previous, index 1 < size 2 returns the stored response for question 1.
                    if (index < mPollSurveyResponse.listPollSurveyQuestionResponse
                            .size()) {
                        mPollSurveyQuestionResponse = mPollSurveyResponse.listPollSurveyQuestionResponse
                                .get(index);

                    } else {
                        // No saved response exists for this position yet, so a new one is started
                        // and keyed by this question's instanceId.
                        mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(
                                objAppSurveyQuestion.mSurveyQuestion.instanceId);

                    }
                } else {
                    mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(
                            objAppSurveyQuestion.mSurveyQuestion.instanceId);

                }
                tv_question.setText((Html
                        .fromHtml(objAppSurveyQuestion.mSurveyQuestion.title)));
                // The optional marker is shown only when showOptional is the text "true", ignoring
                // case.
                tv_showoptional.setVisibility(View.GONE);
                if (objAppSurveyQuestion.mSurveyQuestion.showOptional
                        .equalsIgnoreCase("true")) {
                    tv_showoptional.setVisibility(View.VISIBLE);
                }
                // type and answerOptions are kept in fields because the builders and onClick read
                // them after setScreen returns.
                type = objAppSurveyQuestion.mSurveyQuestion.type;
                answerOptions = objAppSurveyQuestion.lSurveyAnswers;

                // The counter is one-based: index 2 of 5 questions shows "3/5".
                int curindex = index + 1;
                tv_cancel.setText(curindex + "/" + lAppSurveyQuestions.size());
                tv_question_counter.setText(curindex + "/"
                        + lAppSurveyQuestions.size());

                // Skip is hidden by default. It is shown, labelled Skip, only for questions whose
                // isMandatory is "true".
                tv_skip.setText("Done");
                tv_cancel.setVisibility(View.GONE);
                tv_skip.setVisibility(View.GONE);
                submitbutton.setText("Next Question");
                isNext = false;

                if (objAppSurveyQuestion.mSurveyQuestion != null
                        && objAppSurveyQuestion.mSurveyQuestion.isMandatory
                        .equalsIgnoreCase("true")) {
                    tv_skip.setText("Skip");
                    tv_skip.setVisibility(View.VISIBLE);
                }

                // On the last question the Next button reads Submit, and onClick submits instead
                // of advancing.
                if (index == lAppSurveyQuestions.size() - 1) {
                    submitbutton.setText("Submit");

                }

                // Previous is hidden on the first question. On later questions it is shown while
                // index does not exceed the saved response count; otherwise it keeps whatever
                // visibility it had before.
                if (index == 0) {

                    btn_prev_button.setVisibility(View.GONE);
                } else if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
                        && index <= mPollSurveyResponse.listPollSurveyQuestionResponse
                        .size()) {
                    btn_prev_button.setVisibility(View.VISIBLE);
                }


                // isNext marks that this position already has a saved response and is not the last
                // question.
                if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
                        && index < mPollSurveyResponse.listPollSurveyQuestionResponse
                        .size() && index != lAppSurveyQuestions.size() - 1) {
                    isNext = true;
                }
                chkanswers = new ArrayList<String>();
                answerId = "";

                // Restores the saved selection: every saved option id goes back into chkanswers,
                // and answerId ends up as the last one. Example: saved options 12 and 15 give
                // chkanswers [12, 15], answerId 15, and a SurveyAnswer with instanceId 15 passed
                // to the builder.
                if (mPollSurveyQuestionResponse.listPollSurveyOptionResponse != null
                        && !mPollSurveyQuestionResponse.listPollSurveyOptionResponse
                        .isEmpty()) {

                    for (PollSurveyOptionResponse objPollSurveyOptionResponse : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {

                        chkanswers.add(objPollSurveyOptionResponse.optionId);
                        answerId = objPollSurveyOptionResponse.optionId;

                    }

                    SurveyAnswer objSurveyAnswer = null;

                    // A saved id of "0" restores nothing: the builder gets null and chkanswers is
                    // emptied. Otherwise the id is also used as the title, which is how a text
                    // answer's saved text reaches setTextFieldControl.
                    if (!answerId.equalsIgnoreCase("0")) {
                        objSurveyAnswer = new SurveyAnswer();
                        objSurveyAnswer.instanceId = answerId;
                        objSurveyAnswer.title = answerId;
                    } else {
                        chkanswers = new ArrayList<String>();

                    }

                    // Any other type builds no control, leaving the answer container with whatever
                    // the previous question put there.
                    if (type.equalsIgnoreCase("RadioButton")) {
                        setRadioControl(objSurveyAnswer);
                    } else if (type.equalsIgnoreCase("CheckBox")) {
                        setCheckBoxControl(objSurveyAnswer);
                    } else if (type.equalsIgnoreCase("DropDownList")) {
                        setDropDownControl(objSurveyAnswer);
                    } else if (type.equalsIgnoreCase("TextBox")) {
                        setTextFieldControl(objSurveyAnswer);
                    }
                } else {
                    // No saved response, so the control is built with nothing preselected.
                    if (type.equalsIgnoreCase("RadioButton")) {
                        setRadioControl(null);
                    } else if (type.equalsIgnoreCase("CheckBox")) {
                        setCheckBoxControl(null);
                    } else if (type.equalsIgnoreCase("DropDownList")) {
                        setDropDownControl(null);
                    } else if (type.equalsIgnoreCase("TextBox")) {
                        setTextFieldControl(null);
                    }
                }
            }
        }

    }

    /**
     * Builds the drop-down row: a spinner filled with the answer titles, plus a caption that opens
     * openFilterDialog when tapped. The caption shows the saved choice when objSurveyAnswer
     * matches an answer; otherwise it shows the first answer's title.
     */
    private void setDropDownControl(SurveyAnswer objSurveyAnswer) {

        ll_answer_container.removeAllViews();
        String selectedValue = "";
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(
                R.layout.row_dropdown_answer_option, null);

        LinearLayout ll_option = (LinearLayout) convertView
                .findViewById(R.id.ll_option);
        final Spinner image_cat = (Spinner) convertView
                .findViewById(R.id.image_cat);

        /*******************
         * setup dropdown
         ************************************/

        ll_option.setBackgroundColor(getActivity().getResources().getColor(
                R.color.quiz_option_normal_text_background));

        GradientDrawable shape = new GradientDrawable();

        // Corner radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two left corners are rounded, by 5 pixels.
        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getHeaderBar());
        ll_option.setBackground(shape);

        // The spinner items are collected before the placeholder is inserted below. On the first
        // display they hold only the real answers; on later displays of the same question they
        // start with the placeholder.
        List<String> items = new ArrayList<String>();
        for (SurveyAnswer answerOption : answerOptions) {

            items.add(answerOption.title);
            // Matches are compared ignoring case. If several answers match, the last one wins.
            if (objSurveyAnswer != null) {
                if (objSurveyAnswer.instanceId
                        .equalsIgnoreCase(answerOption.instanceId)) {
                    selectedValue = answerOption.title;
                }
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item,
                items) {

            // Rows whose text equals "Select an Option", ignoring case, are drawn grey; all other
            // rows use the normal text colour.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (((TextView) v).getText().toString()
                        .equalsIgnoreCase("Select an Option")) {
                    ((TextView) v).setTextColor(getResources().getColorStateList(
                            R.color.lightgray));
                } else {
                    ((TextView) v).setTextColor(getResources()
                            .getColorStateList(R.color.duration_color_txt));
                }

                return v;
            }

        };

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        image_cat.setAdapter(dataAdapter);

        tv_option = (TextView) convertView.findViewById(R.id.tv_option);

        // Placeholder entry with id "-1". The dialog treats picking it as making no selection.
        SurveyAnswer mSurveyAnswer = new SurveyAnswer();
        mSurveyAnswer.instanceId = "-1";
        mSurveyAnswer.title = "Select an option";

        if (answerOptions != null && !answerOptions.isEmpty()) {
            boolean isexists = false;
            for (SurveyAnswer vSurveyAnswer : answerOptions) {

                // The "-1" check keeps the placeholder from being inserted again each time this
                // question is shown, because answerOptions is the question's own list.
                if (vSurveyAnswer != null
                        && vSurveyAnswer.instanceId.equalsIgnoreCase("-1")) {
                    isexists = true;
                }

            }

            if (!isexists) {
                answerOptions.add(0, mSurveyAnswer);
            }
            // The caption starts on the first entry, which is the placeholder once inserted. It is
            // replaced below when a saved choice was found.
            tv_option.setText(Html.fromHtml(answerOptions.get(0).title));
        }

        if (!UtilClass.isNullOrBlank(selectedValue)) {
            tv_option.setText(Html.fromHtml(selectedValue));
        }
        tv_option.setTextColor(getActivity().getResources().getColor(
                R.color.white));

        tv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });

        ll_answer_container.addView(convertView);

    }

    /**
     * Shows the answer list in a dialog. Picking an entry updates the caption and, unless the
     * entry is the placeholder, makes it the single selection for the drop-down question.
     */
    void openFilterDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity());

        LayoutInflater inflator = getActivity().getLayoutInflater();
        View convertView = inflator.inflate(R.layout.filter_dialog,
                null);


        alertDialog.setView(convertView);

        ListView lv = (ListView) convertView.findViewById(R.id.listView);

        Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {
                if (position > -1) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Rows are read from the adapter as SurveyAnswer objects. Picking the
                    // placeholder changes the caption but keeps the previous answerId and
                    // chkanswers, so an earlier real choice still counts on Next.
                    SurveyAnswer mSurveyAnswer = (SurveyAnswer) lv.getAdapter()
                            .getItem(position);
                    if (mSurveyAnswer != null) {
                        tv_option.setText(Html.fromHtml(mSurveyAnswer.title));
                        if (!mSurveyAnswer.instanceId.equalsIgnoreCase("-1")) {
                            answerId = mSurveyAnswer.instanceId;
                            chkanswers = new ArrayList<String>();
                            chkanswers.add(answerId);
                        }
                    }
                }
            }
        });
        final TextView textView = (TextView) convertView
                .findViewById(R.id.tv_title);
        textView.setVisibility(View.GONE);
        // The adapter is built over answerOptions, which includes the placeholder inserted by
        // setDropDownControl.
        SurveyDropDownAdapter adapter = new SurveyDropDownAdapter(this,
                android.R.layout.simple_list_item_single_choice, answerOptions);
        lv.setAdapter(adapter);

        // Created before any listener can fire, so both the list listener and the cancel listener
        // can dismiss it through the field.
        dialog = alertDialog.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog opens only when the list reports more than one row. With a single row,
        // tapping the caption does nothing visible.
        if (lv.getCount() > 1) {
            dialog.show();
            // Posting defers the resize until after the dialog has been laid out, when the view
            // heights are known; read straight after show() they would still be 0.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // set height depends on the ListView height
                    int height = lv.getHeight()
                            + (cancelButton.getHeight()
                            + cancelButton.getTotalPaddingTop() * 2 + cancelButton
                            .getTotalPaddingBottom() * 2)
                            + textView.getHeight();

                    // Example: a 400-pixel list, a 48-pixel button with 6 pixels of top and 6 of
                    // bottom padding, and a title height of 0 give 400 + 48 + 12 + 12 + 0 = 472,
                    // plus 20 = 492 pixels.
                    height = height + 20;

                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                            height);

                }
            });
        }

    }

    /**
     * Builds one text row per answer option and prefills it from the saved text. What the user
     * types is not tracked here; onClick reads it back from the rows.
     */
    private void setTextFieldControl(SurveyAnswer objSurveyAnswer) {
        ll_answer_container.removeAllViews();
        for (SurveyAnswer answerOption : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            getActivity().LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(
                    R.layout.row_text_answer_option, null);
            tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            // The keyboard is forced open only while the first row is being added.
            if (ll_answer_container.getChildCount() == 0)
                imm.toggleSoftInput(imm.SHOW_FORCED, 0);
            answerId = "";
            // The saved text arrives through objSurveyAnswer.title, which setScreen fills from the
            // saved option id.
            if (objSurveyAnswer != null) {
                tv_option.setText(Html.fromHtml(objSurveyAnswer.title));
            }

            // A row takes text from chkanswers at its own position. After every row, chkanswers is
            // replaced by a one-element list holding the empty answerId, so only the first row can
            // get text this way; for later rows, index 1 is never below size 1.
            int index = answerOptions.indexOf(answerOption);
            if (chkanswers != null && !chkanswers.isEmpty()) {
                if (index < chkanswers.size()) {
                    tv_option.setText(Html.fromHtml(chkanswers.get(index)));
                }
            }

            chkanswers = new ArrayList<String>();
            chkanswers.add(answerId);
            convertView.setTag(answerOption);
            ll_answer_container.addView(convertView);
        }
    }

    /**
     * Builds one check row per answer option and ticks those whose id is in chkanswers. Tapping
     * the box or the row toggles that id in chkanswers and recolours the row.
     */
    private void setCheckBoxControl(SurveyAnswer mSurveyAnswer) {
        ll_answer_container.removeAllViews();
        for (SurveyAnswer answerOption : answerOptions) {

            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(
                            getActivity().LAYOUT_INFLATER_SERVICE);
            final View convertView = inflater.inflate(
                    R.layout.row_checkbox_answer_option, null);
            final CheckBox checkbox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);
            final LinearLayout ll_option = (LinearLayout) convertView
                    .findViewById(R.id.ll_option);
            final LinearLayout ll_radio_icon = (LinearLayout) convertView
                    .findViewById(R.id.ll_radio_icon);
            final TextView tv_option = (TextView) convertView
                    .findViewById(R.id.tv_option);
            tv_option.setText(Html.fromHtml(answerOption.title));
            convertView.setTag(answerOption);
            checkbox.setTag(answerOption);
            ll_option.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.quiz_option_normal_text_background));

            // Each row has its own shape, captured by that row's listeners, so recolouring one row
            // leaves the others alone.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
            ll_radio_icon.setBackground(shape);

            tv_option.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                    .getFont());

            if (chkanswers != null && !chkanswers.isEmpty()) {
                for (String schk : chkanswers) {
                    // The initial ticks compare ids ignoring case, while the click handlers below
                    // use List.contains and remove, which compare exactly.
                    if (answerOption.instanceId.equalsIgnoreCase(schk)) {
                        checkbox.setChecked(true);

                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());

                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());
                        ll_radio_icon.setBackground(shape);
                    }
                }
            }

            // The explicit setChecked calls make the final tick state follow chkanswers, whatever
            // the box did on its own click.
            checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SurveyAnswer manswerOptionObj = (SurveyAnswer) v.getTag();
                    // answerId holds the last tapped id and is reset to empty only when no ids
                    // remain. Example: tick A, then tick B, gives [A, B] with answerId B; untick B
                    // gives [A] while answerId stays B; untick A gives [] and answerId "".
                    answerId = manswerOptionObj.instanceId;
                    if (!chkanswers.isEmpty()
                            && chkanswers.contains(manswerOptionObj.instanceId)) {

                        ll_option.setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.quiz_option_normal_text_background));

                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getTopBar());
                        ll_radio_icon.setBackground(shape);
                        checkbox.setChecked(false);

                        chkanswers.remove(answerId);
                    } else {
                        checkbox.setChecked(true);

                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());

                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());
                        ll_radio_icon.setBackground(shape);

                        chkanswers.add(answerId);
                    }

                    if (chkanswers.isEmpty()) {
                        answerId = "";
                    }
                }
            });

            // Same toggle as the box listener, so tapping anywhere on the row behaves the same as
            // tapping the box.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SurveyAnswer manswerOptionObj = (SurveyAnswer) v.getTag();
                    answerId = manswerOptionObj.instanceId;
                    if (!chkanswers.isEmpty()
                            && chkanswers.contains(manswerOptionObj.instanceId)) {

                        ll_option.setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.quiz_option_normal_text_background));

                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getTopBar());
                        ll_radio_icon.setBackground(shape);

                        checkbox.setChecked(false);

                        chkanswers.remove(answerId);
                    } else {
                        checkbox.setChecked(true);

                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());

                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());
                        ll_radio_icon.setBackground(shape);
                        chkanswers.add(answerId);
                    }

                    if (chkanswers.isEmpty()) {
                        answerId = "";
                    }
                }
            });
            ll_answer_container.addView(convertView);
        }
    }

    /**
     * Undoes what onResume did: the footer and banner become visible again, the notification
     * layout is set to 28 and fullscreen is restored. The header's cancel and skip labels are also
     * hidden so they are not left showing once this fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_banner
                .setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity())
                .setNotificationLayout(28);


        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        tv_cancel.setVisibility(View.GONE);
        tv_skip.setVisibility(View.GONE);

    }

    /**
     * Builds one radio row per answer option and draws the row matching mSurveyAnswer as selected.
     * A tap stores that option as the only selection and rebuilds every row.
     */
    private void setRadioControl(SurveyAnswer mSurveyAnswer) {

        ll_answer_container.removeAllViews();
        if (answerOptions != null && !answerOptions.isEmpty()) {
            for (SurveyAnswer answerOption : answerOptions) {

                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

                final View convertView = inflater.inflate(
                        R.layout.row_radio_answer_option, null);
                final ImageView iv_radio = (ImageView) convertView
                        .findViewById(R.id.iv_radio);
                final LinearLayout ll_option = (LinearLayout) convertView
                        .findViewById(R.id.ll_option);
                final LinearLayout ll_radio_icon = (LinearLayout) convertView
                        .findViewById(R.id.ll_radio_icon);

                final TextView tv_option = (TextView) convertView
                        .findViewById(R.id.tv_option);
                tv_option.setText(Html.fromHtml(answerOption.title));


                iv_radio.setImageResource(R.drawable.game_option_radio_normal);

                ll_option.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.quiz_option_normal_text_background));

                tv_option.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getFont());

                GradientDrawable shape = new GradientDrawable();

                shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});

                shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
                ll_radio_icon.setBackground(shape);
                convertView.setTag(answerOption);

                // Ids are compared ignoring case. With null, nothing is preselected.
                if (mSurveyAnswer != null) {
                    if (mSurveyAnswer.instanceId
                            .equalsIgnoreCase(answerOption.instanceId)) {
                        iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());

                        tv_option.setTextColor(getActivity().getResources().getColor(
                                R.color.white));
                        ll_radio_icon.setBackground(shape);

                    }
                }

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SurveyAnswer manswerOptionObj = (SurveyAnswer) v.getTag();
                        iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getHeaderBar());
                        ll_radio_icon.setBackground(shape);

                        // Once a radio row is tapped, chkanswers holds exactly that one id.
                        answerId = manswerOptionObj.instanceId;
                        chkanswers = new ArrayList<String>();
                        chkanswers.add(answerId);

                        // Rebuilding redraws every row from scratch, which clears the previously
                        // selected row. The styling applied just above is replaced by the rebuilt
                        // row for the tapped option.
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
     * isPoll "0" matches the IsPoll value sent for surveys.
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
        activity.util
                .startFragment(activity, mPollSurveyMessageFragment,
                        "mPollSurveyMessageFragment", true);
    }

    /**
     * Applies the current event's branding: the top-bar colour goes to the activity header and
     * both buttons, and the font colour goes to the question text. tv_question must already have
     * been found.
     */
    @Override
    public void branding(View view) {

        RelativeLayout include_header = (RelativeLayout) getActivity()
                .findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

        Button searchBtn = (Button) view.findViewById(R.id.btn_submit);
        searchBtn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

        Button showbtn = (Button) view.findViewById(R.id.btn_prev_button);
        showbtn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());
        tv_question.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getFont());

    }

    /**
     * Gives the survey the full screen: hides the activity's footer and banner, sets notification
     * layout 0 and leaves fullscreen mode. onPause reverses each of these steps.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_banner
                .setVisibility(View.GONE);
        ((MainHome_Activity) getActivity())
                .setNotificationLayout(0);

        getActivity()
                .getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

    /**
     * Handles Next/Submit, Skip, Previous and the home button. The keyboard is hidden first so
     * that a text field gives it up before the screen changes.
     */
    @Override
    public void onClick(final View v) {
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.btn_submit:


                // On a mandatory last question, text answers are gathered from the rows and the
                // survey is submitted at once with whatever chkanswers holds, without the
                // non-empty check used further down.
                if (currentIndex == totalquestioncount - 1) {

                    if (objAppSurveyQuestion.mSurveyQuestion != null
                            && objAppSurveyQuestion.mSurveyQuestion.isMandatory
                            .equalsIgnoreCase("true")) {
                        if (type.equalsIgnoreCase("TextBox")) {
                            answerId = "";
                            chkanswers = new ArrayList<String>();
                            // Only non-blank row texts are kept, and answerId ends as the last of
                            // them.
                            int childcount = ll_answer_container.getChildCount();
                            for (int cnt = 0; cnt < childcount; cnt++) {
                                View convertView = ll_answer_container.getChildAt(cnt);
                                tv_option = (TextView) convertView
                                        .findViewById(R.id.tv_option);
                                String str = "";
                                if (tv_option != null && tv_option.getText() != null
                                        && tv_option.getText().toString() != null) {
                                    str = tv_option.getText().toString();
                                }
                                if (!UtilClass.isNullOrBlank(str)) {
                                    answerId = tv_option.getText().toString();
                                    chkanswers.add(answerId);
                                }
                            }
                        }

                        surveySubmitTask();

                        break;

                    }
                }

                // tv_option here is the last text row built, so a text question whose field holds
                // "select an option", in any case, is refused.
                if (type.equalsIgnoreCase("TextBox")
                        && tv_option != null
                        && tv_option.getText() != null
                        && tv_option.getText().toString() != null
                        && tv_option.getText().toString()
                        .equalsIgnoreCase("SELECT AN OPTION")) {
                    Toast.makeText(getActivity(), "Please choose atleast one option",
                            Toast.LENGTH_SHORT).show();

                } else {
                    if (type.equalsIgnoreCase("TextBox")) {
                        answerId = "";
                        chkanswers = new ArrayList<String>();
                        int childcount = ll_answer_container.getChildCount();
                        for (int cnt = 0; cnt < childcount; cnt++) {
                            View convertView = ll_answer_container.getChildAt(cnt);
                            tv_option = (TextView) convertView
                                    .findViewById(R.id.tv_option);
                            String str = "";
                            if (tv_option != null && tv_option.getText() != null
                                    && tv_option.getText().toString() != null) {
                                str = tv_option.getText().toString();
                            }
                            if (!UtilClass.isNullOrBlank(str)) {
                                answerId = tv_option.getText().toString();
                                chkanswers.add(answerId);
                            }
                        }
                    }

                    // The question advances only when there is a selection. Example: with 3
                    // questions, on index 1 with chkanswers [7], currentIndex becomes 2, question
                    // 1's response gets option 7 and question 2 is shown. From a non-mandatory
                    // last question, currentIndex becomes 3 and the survey is submitted.
                    if (!UtilClass.isNullOrBlank(answerId) && !chkanswers.isEmpty()) {

                        currentIndex++;
                        if (currentIndex < totalquestioncount) {

                            // The option list is replaced rather than appended to, so revisiting a
                            // question overwrites its earlier answer.
                            mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();

                            if (!chkanswers.isEmpty()) {

                                for (String answerId : chkanswers) {
                                    PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
                                            answerId);
                                    mPollSurveyQuestionResponse.listPollSurveyOptionResponse
                                            .add(mPollSurveyOptionResponse);
                                }

                            }

                            // The response is appended only the first time a question is passed. A
                            // revisited response is already in the list and was updated in place
                            // above.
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
                            // currentIndex now equals totalquestioncount, and surveySubmitTask
                            // adds the last question's response itself.
                            surveySubmitTask();

                        }

                    } else {
                        if (type.equalsIgnoreCase("TextBox")) {
                            Toast.makeText(getActivity(), "Please type some text",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    "Please choose atleast one option",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.tv_skip:

                // Skip on a mandatory last question submits with the current selection.
                if (currentIndex == totalquestioncount - 1) {

                    if (objAppSurveyQuestion.mSurveyQuestion != null
                            && objAppSurveyQuestion.mSurveyQuestion.isMandatory
                            .equalsIgnoreCase("true")) {
                        surveySubmitTask();
                        break;
                    }
                }
                // For text questions, answerId becomes the last row's text, blank or not, and
                // chkanswers is reset first. For other types, chkanswers keeps the current
                // selection and the empty answerId is appended to it.
                answerId = "";

                if (type.equalsIgnoreCase("TextBox")) {
                    chkanswers = new ArrayList<String>();
                    int childcount = ll_answer_container.getChildCount();
                    for (int cnt = 0; cnt < childcount; cnt++) {
                        View convertView = ll_answer_container.getChildAt(cnt);
                        tv_option = (TextView) convertView
                                .findViewById(R.id.tv_option);
                        if (tv_option != null && tv_option.getText() != null
                                && tv_option.getText().toString() != null) {
                            tv_option.getText().toString();
                        }
                        answerId = tv_option.getText().toString();
                    }
                }
                chkanswers.add(answerId);

                // Skip advances only for mandatory questions, which are the only ones on which
                // setScreen shows it. The response is stored the same way as for Next.
                if (objAppSurveyQuestion.mSurveyQuestion != null
                        && objAppSurveyQuestion.mSurveyQuestion.isMandatory
                        .equalsIgnoreCase("true")) {

                    currentIndex++;
                    if (currentIndex < totalquestioncount) {

                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();

                        if (!chkanswers.isEmpty()) {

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

                break;
            // Steps back without saving the current selection. Previous is hidden on the first
            // question, so the index does not go below 0 from here.
            case R.id.btn_prev_button:
                currentIndex--;
                setScreen(currentIndex);

                break;

            default:
                break;
        }
    }

    /**
     * Stores the current question's selection, fills in the survey-level fields and posts the
     * whole response as JSON. The server's reply is shown through setMesageControl.
     */
    private void surveySubmitTask() {


        // The current question's options are rebuilt from chkanswers, so an empty selection sends
        // that question with no options.
        mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();

        if (!chkanswers.isEmpty()) {

            for (String answerId : chkanswers) {
                PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
                        answerId);
                mPollSurveyQuestionResponse.listPollSurveyOptionResponse
                        .add(mPollSurveyOptionResponse);
            }

        }

        mPollSurveyResponse.EventID = activity.util.currentevents.eventID;
        // IsPoll and SessionID are both sent as "0" from this survey screen.
        mPollSurveyResponse.IsPoll = "0";
        mPollSurveyResponse.SessionID = "0";
        mPollSurveyResponse.SurveyID = surveyId;

        mPollSurveyResponse.UserID = activity.util.user.userID;


        mPollSurveyResponse.RevisionNo = RevisionNo;

        // The current response is appended unless an earlier Next or Skip already added it, in
        // which case the update above changed it in place.
        if (questionIds.isEmpty()
                || !questionIds
                .contains(mPollSurveyQuestionResponse.questionId)) {
            mPollSurveyResponse.listPollSurveyQuestionResponse
                    .add(mPollSurveyQuestionResponse);
            questionIds
                    .add(mPollSurveyQuestionResponse.questionId);
        }
        // The same JSON is printed to standard output before it is sent.
        System.out.println("Poll Submit::"
                + mPollSurveyResponse.toJSONObject().toString());


        new PollSurveySubmitTask(getActivity(),
                mPollSurveyResponse.toJSONObject(), new CompleteTask() {

            @Override
            public void completeTask(Object obj) {
                // The reply can arrive after the fragment has left its activity. isAdded guards
                // the activity calls made by setMesageControl.
                if (isAdded()) {
                    // The callback's result is cast to the parsed submit response, whose
                    // MessageText and MessageCode are passed on.
                    ParsePollSurvetSubmitResponse parse = (ParsePollSurvetSubmitResponse) obj;

                    setMesageControl(parse.MessageText, parse.MessageCode);
                }

            }
        }).execute();
    }


    /**
     * After detaching, sets the support library's private child fragment manager field to null
     * through reflection. If that field cannot be found or written, the error is rethrown
     * unchecked and the detach fails with it.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the child fragment manager so it is not reused after re-attach
        try {
            // The field is looked up on Fragment.class because it is declared there, and
            // setAccessible is needed because it is private.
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
