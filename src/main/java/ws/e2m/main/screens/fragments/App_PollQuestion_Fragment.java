/*
 * Runs a multi-question poll inside the host activity: questions and their answer options are read
 * from the local database, then shown one at a time with a control chosen by each question's type
 * (radio, checkbox, drop-down or text). The fields answerId and chkanswers hold the selection for
 * the screen in view. Pressing the submit button validates them, stores them as option responses
 * in mPollSurveyResponse and moves currentIndex forward, while the previous button moves it back
 * and setScreen restores any answers already stored for that index. After the last question the
 * whole response is first checked by a verify task and is sent by a submit task only when that
 * returns message code 100; either way the result text is handed to a message fragment opened
 * after this one is popped. The resume and pause callbacks hide and restore the host's footer,
 * banner and full-screen flags while the poll is shown.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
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

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.PollDropDownAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PollSurveySubmitTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.AppPollQuestion;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollSurveyOptionResponse;
import ws.e2m.main.models.PollSurveyQuestionResponse;
import ws.e2m.main.models.PollSurveyResponse;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View) and acts as the one click listener for the home,
 * Done, anonymous checkbox, previous and submit views, dispatching by view id in onClick.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class App_PollQuestion_Fragment extends Fragment implements
        OnClickListener, ChangeBrand {

    /**
     * Poll header row from the database; its instanceId and RevisionNo are passed to the verify
     * task, so it must be non-null by the time the last question is submitted.
     */
    private AppPoll mAppPoll;
    private Button submitbutton;
    /**
     * Argument strings default to empty and are replaced in onCreateView only by non-empty bundle
     * values. answerId is the id of the latest selection on the current screen, or for text
     * questions the last non-blank text; an empty value means nothing is chosen and blocks submit.
     */
    private String answerId = "", pollId = "", pollName = "", sessionId = "",
            RevisionNo = "", isShowResult = "";
    MainHome_Activity activity;
    private DataBaseHandler databaseHandler;
    /**
     * currentIndex is the zero-based position of the question in view; totalquestioncount is the
     * number of questions loaded, and once currentIndex reaches it a submit press sends the poll
     * instead of advancing.
     */
    private int currentIndex = 0, totalquestioncount = 0;
    private EasyTracker easyTracker = null;
    /**
     * One entry per question, in the order the database returns them, pairing the question with
     * its answer options; setScreen indexes into it with currentIndex.
     */
    List<AppPollQuestion> lAppPollQuestions = new ArrayList<AppPollQuestion>();
    LinearLayout ll_answer_container;
    /**
     * Shared by the drop-down and text controls and by onClick: it points to the drop-down's label
     * or, for text questions, to the last row inflated or read, so what it holds depends on the
     * current type.
     */
    TextView tv_option;
    private TextView tv_cancel, tv_skip;
    AlertDialog dialog;
    ImageView btn_right;
    private TextView txt_topHeading;
    private Button btn_prev_button;
    /**
     * True when the response should be sent anonymously: forced on for mandatory anonymous polls,
     * otherwise mirrors the anonymous checkbox.
     */
    private boolean isAnonymoussVoting = false;
    private RelativeLayout rl_poll_question, rl_anonymous_voting, rl_timer;
    private boolean IsAnonymous, IsAnonymousMandatory;
    /**
     * Accumulates one question response per answered question, in the order they were first
     * completed, and is sent as JSON at the end.
     */
    PollSurveyResponse mPollSurveyResponse;
    /**
     * Response object for the question on screen; on revisiting an earlier index it is the same
     * instance already stored in mPollSurveyResponse, so answering again overwrites it in place.
     */
    PollSurveyQuestionResponse mPollSurveyQuestionResponse;
    InputMethodManager imm;
    /**
     * Options of the question on screen; this is the same list held in lAppPollQuestions, so the
     * drop-down placeholder inserted into it stays there for later visits.
     */
    ArrayList<PollAnswer> answerOptions;
    private ImageView homebtn;
    /**
     * Countdown length in milliseconds, set by setTimer.
     */
    private long startTime = 0;
    private TextView tv_timeleft;
    /**
     * Option ids picked on the current screen, or typed texts for text questions; reset by every
     * setScreen and rebuilt from any stored response.
     */
    private List<String> chkanswers = new ArrayList<String>();

    /**
     * Question ids already appended to mPollSurveyResponse, used to keep a question from being
     * appended twice when the user steps back and forward.
     */
    private List<String> questionIds = new ArrayList<String>();

    private TextView tv_question, iv_anonymous_txt;
    CheckBox iv_anonymous_voting;
    /**
     * Control type of the current question, compared ignoring case with RadioButton, CheckBox,
     * DropDownList and TextBox; any other value draws no answer control.
     */
    String type = "";

    /**
     * Wires the views, reads the poll arguments, loads and draws the first question, then applies
     * branding and the anonymous row. Everything setScreen touches (counter, Done, both buttons,
     * answer container, input manager) and mPollSurveyResponse must exist before initDB runs,
     * because initDB draws question 0 at once.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poll_question_fragment,
                container, false);
        // The heading, home button, counter and Done views live in the host activity's layout
        // rather than this fragment's, so they are found through getActivity().
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        rl_poll_question = (RelativeLayout) view
                .findViewById(R.id.rl_poll_question);
        ((MainHome_Activity) getActivity()).setBackground(rl_poll_question);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button is hidden for the poll even though it still gets this fragment as its
        // click listener.
        homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        tv_cancel = (TextView) getActivity().findViewById(R.id.tv_cancel);
        tv_skip = (TextView) getActivity().findViewById(R.id.tv_skip);
        rl_anonymous_voting = (RelativeLayout) view
                .findViewById(R.id.rl_anonymous_voting);
        rl_timer = (RelativeLayout) view.findViewById(R.id.rl_timer);
        tv_timeleft = (TextView) view.findViewById(R.id.tv_timeleft);
        iv_anonymous_txt = (TextView) view.findViewById(R.id.iv_anonymous_txt);
        iv_anonymous_voting = (CheckBox) view
                .findViewById(R.id.iv_anonymous_voting);
        iv_anonymous_voting.setOnClickListener(this);
        // tv_cancel shows the question counter and tv_skip, labelled Done by setScreen, leaves the
        // poll through the activity's back handling.
        tv_cancel.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        activity = (MainHome_Activity) getActivity();
        databaseHandler = activity.databaseHandler;
        submitbutton = (Button) view.findViewById(R.id.btn_submit);
        btn_prev_button = (Button) view.findViewById(R.id.btn_prev_button);

        submitbutton.setOnClickListener(this);
        btn_prev_button.setOnClickListener(this);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        submitbutton.setText("Next Question");
        submitbutton.setGravity(Gravity.CENTER);
        answerId = "";
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Each argument replaces its default only when present and non-empty, so a missing or
        // empty value leaves the empty string, or false for the two anonymity flags.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("pollId")) {
                if (bundle.getString("pollId") != null
                        && bundle.getString("pollId").length() > 0) {
                    pollId = bundle.getString("pollId");
                }
            }
            if (bundle.containsKey("pollName")) {
                if (bundle.getString("pollName") != null
                        && bundle.getString("pollName").length() > 0) {
                    pollName = bundle.getString("pollName");
                }
            }
            if (bundle.containsKey("sessionId")) {
                if (bundle.getString("sessionId") != null
                        && bundle.getString("sessionId").length() > 0) {
                    sessionId = bundle.getString("sessionId");
                }
            }

            if (bundle.containsKey("RevisionNo")) {
                if (bundle.getString("RevisionNo") != null
                        && bundle.getString("RevisionNo").length() > 0) {
                    RevisionNo = bundle.getString("RevisionNo");
                }
            }
            if (bundle.containsKey("isShowResult")) {
                if (bundle.getString("isShowResult") != null
                        && bundle.getString("isShowResult").length() > 0) {
                    isShowResult = bundle.getString("isShowResult");
                }
            }

            if (bundle.containsKey("IsAnonymous")) {
                if (!UtilClass.isNullOrBlank(bundle.getString("IsAnonymous"))) {
                    // Boolean.parseBoolean gives true only for the text true in any letter case,
                    // e.g. TRUE gives true while 1 or yes give false.
                    IsAnonymous = Boolean.parseBoolean(bundle
                            .getString("IsAnonymous"));
                }
            }

            if (bundle.containsKey("IsAnonymousMandatory")) {
                if (!UtilClass.isNullOrBlank(bundle.getString("IsAnonymousMandatory"))) {
                    IsAnonymousMandatory = Boolean.parseBoolean(bundle
                            .getString("IsAnonymousMandatory"));
                }
            }

        }
        // Created before initDB because setScreen reads its question response list while drawing
        // the first question.
        mPollSurveyResponse = new PollSurveyResponse();
        ll_answer_container = (LinearLayout) view
                .findViewById(R.id.ll_answer_container);

        // Loads the questions and draws the first one; if the poll has no questions nothing is
        // drawn and totalquestioncount stays 0.
        initDB();

        txt_topHeading.setText(Html.fromHtml(pollName));
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Poll Screen");

        branding(view);
        // Runs after the flags are read from the arguments, since it decides the anonymous row
        // from them.
        setAnonymous();
        return view;
    }

    /**
     * Shows the anonymous row only for anonymous polls: a mandatory one shows a fixed note, hides
     * the checkbox and forces anonymous sending; an optional one shows the checkbox, whose state
     * onClick copies into isAnonymoussVoting. For other polls the row stays hidden and the flag
     * keeps its false default.
     */
    private void setAnonymous() {
        rl_anonymous_voting.setVisibility(View.GONE);
        if (IsAnonymous) {
            String str = "";
            if (IsAnonymousMandatory) {
                str = "This is an anonymous poll";
                iv_anonymous_voting.setVisibility(View.GONE);
                isAnonymoussVoting = true;
            } else {
                str = "Submit as anonymous";
                iv_anonymous_voting.setVisibility(View.VISIBLE);
            }
            iv_anonymous_txt.setText(Html.fromHtml(str));
            rl_anonymous_voting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the poll header and its questions for the current event between open and close, and
     * for each question fetches its answer options by the question's instanceId, appending one
     * AppPollQuestion per question to lAppPollQuestions.
     */
    private void initDB() {
        answerId = "";
        databaseHandler.open();
        mAppPoll = databaseHandler.getPollInfo(
                activity.util.currentevents.eventID, pollId);
        ArrayList<PollQuestion> lPollQuestions = databaseHandler
                .getAllPollQuestion(activity.util.currentevents.eventID, pollId);
        if (lPollQuestions != null && !lPollQuestions.isEmpty()) {
            // The total is fixed here; onClick compares currentIndex with it to choose between
            // advancing and sending.
            totalquestioncount = lPollQuestions.size();

            for (PollQuestion mPollQuestion : lPollQuestions) {
                AppPollQuestion mAppPollQuestion = new AppPollQuestion();

                mAppPollQuestion.mPollQuestion = mPollQuestion;

                ArrayList<PollAnswer> lPollAnswers = databaseHandler
                        .getAllPollAnswer(
                                activity.util.currentevents.eventID, "1",
                                mPollQuestion.instanceId);

                mAppPollQuestion.lPollAnswers = lPollAnswers;
                lAppPollQuestions.add(mAppPollQuestion);
            }
            currentIndex = 0;

            // Called while the database is still open; setScreen only works on the lists already
            // built.
            setScreen(currentIndex);
        }
        databaseHandler.close();
    }

    /**
     * After the normal detach, sets the support Fragment's private mChildFragmentManager field to
     * null through reflection. If that field is not found or cannot be written, the checked
     * exception is rethrown as a RuntimeException, so the detach fails loudly rather than quietly.
     */
    @SuppressLint("Override")
    @Override
    public void onDetach() {
        super.onDetach();

        try {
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

    /**
     * Draws the question at index and restores its earlier answers. The response object is taken
     * from mPollSurveyResponse when that index was already stored, else a fresh one is made for
     * the question's id; stored option ids are copied back into chkanswers and answerId ends as
     * the last of them. Example: returning to index 1 whose stored options are ids 7 and 9 gives
     * chkanswers [7, 9], answerId 9, and a checkbox control marks both rows. index must lie within
     * lAppPollQuestions, or the list lookup throws.
     */
    private void setScreen(int index) {

        chkanswers = new ArrayList<String>();

        // Closes the soft keyboard left open by a text question before another control replaces
        // it.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }

        if (lAppPollQuestions != null && !lAppPollQuestions.isEmpty()) {
            AppPollQuestion objAppPollQuestion = lAppPollQuestions.get(index);
            if (objAppPollQuestion != null) {

                if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
                        && !mPollSurveyResponse.listPollSurveyQuestionResponse
                                .isEmpty()) {
                    // Stored responses line up with question indexes because they are appended in
                    // order while advancing, so index < size means this question was already
                    // answered.
                    if (index < mPollSurveyResponse.listPollSurveyQuestionResponse
                            .size()) {
                        mPollSurveyQuestionResponse = mPollSurveyResponse.listPollSurveyQuestionResponse
                                .get(index);
                    } else {
                        mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(
                                objAppPollQuestion.mPollQuestion.instanceId);
                    }
                } else {
                    mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(
                            objAppPollQuestion.mPollQuestion.instanceId);
                }

                tv_question
                        .setText(Html.fromHtml(objAppPollQuestion.mPollQuestion.title));

                type = objAppPollQuestion.mPollQuestion.Type;
                answerOptions = objAppPollQuestion.lPollAnswers;
                // The counter is one-based, e.g. index 2 of 5 questions reads 3/5.
                tv_cancel.setText((index+1) + "/" + lAppPollQuestions.size());

                tv_skip.setText("Done");
                tv_skip.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                // Previous starts hidden and is shown again below only past the first question.
                btn_prev_button.setVisibility(View.GONE);
                submitbutton.setText("Next Question");

                // On the last index the main button reads Submit; onClick sends the poll on that
                // press because currentIndex then reaches totalquestioncount.
                if (index == lAppPollQuestions.size() - 1) {
                    submitbutton.setText("Submit");
                }

                if (index == 0) {
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (mPollSurveyResponse.listPollSurveyQuestionResponse != null) {

                        // Reached only with index of 1 or more; when at least index responses are
                        // stored the previous question's response exists, e.g. index 2 with 2
                        // stored responses shows Previous.
                        if (index <= mPollSurveyResponse.listPollSurveyQuestionResponse
                                .size()) {
                            btn_prev_button.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (mPollSurveyResponse.listPollSurveyQuestionResponse != null
                        && index < mPollSurveyResponse.listPollSurveyQuestionResponse
                                .size()) {
                    if (index == lAppPollQuestions.size() - 1) {

                    }
                }

                chkanswers = new ArrayList<String>();
                answerId = "";
                if (mPollSurveyQuestionResponse.listPollSurveyOptionResponse != null
                        && !mPollSurveyQuestionResponse.listPollSurveyOptionResponse
                                .isEmpty()) {

                    for (PollSurveyOptionResponse objPollSurveyOptionResponse : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {
                        chkanswers.add(objPollSurveyOptionResponse.optionId);
                        answerId = objPollSurveyOptionResponse.optionId;
                    }

                    // Synthetic answer holding only the last restored id, used by the radio and
                    // drop-down controls to preselect it; the checkbox and text controls read
                    // chkanswers instead.
                    PollAnswer objPollAnswer = new PollAnswer();
                    objPollAnswer.instanceId = answerId;
                    objPollAnswer.title = answerId;
                    if (type.equalsIgnoreCase("RadioButton")) {
                        setRadioControl(objPollAnswer);
                    } else if (type.equalsIgnoreCase("CheckBox")) {
                        setCheckBoxControl(objPollAnswer);

                    } else if (type
                            .equalsIgnoreCase("DropDownList")) {
                        setDropDownControl(objPollAnswer);
                    } else if (type.equalsIgnoreCase("TextBox")) {
                        setTextFieldControl(objPollAnswer);
                    }
                } else {
                    // Nothing stored for this question yet, so the control is drawn with no
                    // preselection.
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
     * Starts a countdown of the given minutes that writes mm:ss into tv_timeleft each second.
     * Example: 2 minutes gives startTime 120000 ms; a tick with 75000 ms left is 75 seconds, i.e.
     * 1 minute 15 seconds, shown as 01:15.
     */
    private void setTimer(final int timeinminutes) {
        startTime = timeinminutes * 60 * 1000;

        new CountDownTimer(startTime, 1000) {

            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second, so 75999 ms left still shows 01:15.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                tv_timeleft.setText(String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds));

            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                }

            }
        }.start();
    }

    /**
     * Draws one label row in the answer container that opens openFilterDialog on tap; the Spinner
     * in the row gets an adapter, but only the dialog's item listener records a choice. A
     * placeholder with id -1 and title Select an option is put at the front of answerOptions
     * unless one is already there, and the label shows the restored choice's title or else the
     * first option.
     */
    private void setDropDownControl(PollAnswer objPollAnswer) {

        ll_answer_container.removeAllViews();

        String selectedValue = "";
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(
                R.layout.row_dropdown_answer_option, null);

        LinearLayout ll_option = (LinearLayout) convertView
                .findViewById(R.id.ll_option);

        Spinner image_cat = (Spinner) convertView
                .findViewById(R.id.image_cat);

        ll_option.setBackgroundColor(getActivity().getResources().getColor(
                R.color.quiz_option_normal_text_background));

        GradientDrawable shape = new GradientDrawable();
        // Radii are four x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the left corners are rounded, by 5 px.
        shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getHeaderBar());
        ll_option.setBackground(shape);

        List<String> items = new ArrayList<String>();
        // Titles are gathered before the placeholder is inserted below, so on a question's first
        // visit the spinner items lack it; on later visits answerOptions already starts with it. A
        // restored id picks its option's title, matched ignoring case.
        for (PollAnswer answerOption : answerOptions) {
            items.add(answerOption.title);
            if (objPollAnswer != null)
                if (objPollAnswer.instanceId
                        .equalsIgnoreCase(answerOption.instanceId))
                    selectedValue = answerOption.title;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                // Greys the placeholder row by its title, matched ignoring case so it catches the
                // inserted Select an option; every other row gets the normal text colour.
                if(((TextView) v).getText().toString().equalsIgnoreCase("Select an Option")) {
                    ((TextView) v).setTextColor(getResources()
                            .getColorStateList(R.color.lightgray));
                }else {
                    ((TextView) v).setTextColor(getResources()
                            .getColorStateList(R.color.duration_color_txt));
                }
                return v;
            }
        };

        // Drop down style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        image_cat.setAdapter(dataAdapter);

        tv_option = (TextView) convertView.findViewById(R.id.tv_option);
        PollAnswer mPollAnswer = new PollAnswer();
        mPollAnswer.instanceId = "-1";
        mPollAnswer.title = "Select an option";
        if (answerOptions != null && !answerOptions.isEmpty()) {
            // Looking for an existing -1 entry keeps repeated draws of the same question from
            // stacking placeholders, since answerOptions is the list stored with that question.
            boolean isexists = false;
            for (PollAnswer vPollAnswer : answerOptions) {
                if (vPollAnswer != null && vPollAnswer.instanceId.equalsIgnoreCase("-1")) {
                    isexists = true;
                }
            }
            if (!isexists) {
                answerOptions.add(0, mPollAnswer);
            }

            // Index 0 is now the placeholder, so with nothing chosen the label reads Select an
            // option, which onClick rejects on submit.
            tv_option.setText(Html.fromHtml(answerOptions.get(0).title));
        }
        // A restored choice overrides the placeholder text.
        if (!UtilClass.isNullOrBlank(selectedValue)) {
            tv_option.setText(Html.fromHtml(selectedValue));
        }
        tv_option.setTextColor(getActivity().getResources().getColor(
                R.color.white));

        tv_option.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });

        ll_answer_container.addView(convertView);

    }

    /**
     * Lists answerOptions, placeholder included, in a single-choice dialog through
     * PollDropDownAdapter. Choosing a row copies its title to the drop-down label, and choosing
     * any row other than the -1 placeholder also makes it the only answer. The dialog opens only
     * when the list holds more than one row.
     */
    @SuppressLint("InflateParams")
    void openFilterDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = (View) inflater
                .inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);

        final ListView lv = (ListView) convertView
                .findViewById(R.id.listView);
        final Button cancelButton = (Button) convertView
                .findViewById(R.id.btn_csdialog_cancel);
        convertView.findViewById(R.id.view_sep);
        final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setVisibility(View.GONE);
        PollDropDownAdapter adapter = new PollDropDownAdapter(this,
                android.R.layout.simple_list_item_single_choice, answerOptions);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View v,
                    int position, long id) {
                if (position > -1) {
                    // The listener reads the dialog field, which is assigned below before the
                    // dialog can be shown, so by the time a row is tapped it refers to this
                    // dialog.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    PollAnswer mPollAnswer = (PollAnswer) lv.getAdapter()
                            .getItem(position);
                    if (mPollAnswer != null) {
                        tv_option.setText(Html.fromHtml(mPollAnswer.title));
                        // Picking the placeholder changes only the label; answerId keeps any
                        // earlier choice, but the placeholder text on the label then blocks submit
                        // by itself.
                        if (!mPollAnswer.instanceId.equalsIgnoreCase("-1")) {
                            answerId = mPollAnswer.instanceId;
                            // a drop-down holds a single answer, so drop any earlier pick
                            chkanswers = new ArrayList<String>();
                            chkanswers.add(answerId);
                        }
                    }
                }
            }
        });

        dialog = alertDialog.create();

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // With only the placeholder there is nothing to choose, so no dialog opens.
        if (lv.getCount() > 1) {
            dialog.show();
            // Deferred with a post so the heights are read after show() has returned rather than
            // inside it. Example: a 400 px list, a 48 px button with 8 px top and bottom padding
            // and a 0 px title give 400 + (48 + 16 + 16) + 0 + 20 = 500 px.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight()
                            + (cancelButton.getHeight()
                                    + cancelButton.getTotalPaddingTop() * 2 + cancelButton
                                    .getTotalPaddingBottom() * 2)
                            + textView.getHeight();

                    height = height + 20;

                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                            height);
                }
            });
        }

    }

    /**
     * Inflates one text row per answer option and refills each from chkanswers by position, so the
     * nth stored text goes back into the nth row. The argument is not read. tv_option ends up
     * pointing at the last row, and the typed texts are collected from the container only when
     * submit is pressed.
     */
    private void setTextFieldControl(PollAnswer mPollAnswer) {

        ll_answer_container.removeAllViews();
        for (PollAnswer answerOption : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(
                    R.layout.row_text_answer_option, null);

            tv_option = (TextView) convertView.findViewById(R.id.tv_option);

            // Asks for the soft keyboard only while the first row is being added, when the
            // container is still empty.
            if (ll_answer_container.getChildCount() == 0)
                imm.toggleSoftInput(2, 0);
            answerId = "";
            // The option's position picks which stored text, if any, refills this row; e.g. with
            // two stored texts only the first two rows are refilled.
            int index = answerOptions.indexOf(answerOption);
            if (chkanswers != null && !chkanswers.isEmpty()) {
                if (index < chkanswers.size()) {
                    tv_option.setText(Html.fromHtml(chkanswers.get(index)));
                }
            }

            convertView.setTag(answerOption);

            ll_answer_container.addView(convertView);

        }

    }

    /**
     * Multi-select control: each option row shows a checkbox and toggles its id in chkanswers,
     * switching the row and icon to the header-bar colour when chosen and back to the normal
     * colours when not. The checkbox and the whole row carry the same option as tag and run the
     * same toggle, so a tap on either updates the list. The argument is not read; preselection
     * comes from chkanswers.
     */
    private void setCheckBoxControl(PollAnswer mPollAnswer) {
        ll_answer_container.removeAllViews();
        for (PollAnswer answerOption : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(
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
            ll_option
                    .setBackgroundColor(getActivity().getResources().getColor(
                            R.color.quiz_option_normal_text_background));

            final GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                    .getTopBar());
            ll_radio_icon.setBackground(shape);

            tv_option
                    .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                            .getFont());

            // Marks rows whose id matches a restored id, ignoring case.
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

            checkbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PollAnswer manswerOptionObj = (PollAnswer) v.getTag();

                    // answerId follows the last tapped option, and is cleared below when the last
                    // chosen option is unticked so the submit check sees no answer.
                    answerId = manswerOptionObj.instanceId;

                    // Presence in chkanswers, not the checkbox's own state, decides the toggle;
                    // contains and remove compare exactly, e.g. tapping a chosen option removes
                    // its id and restores the normal colours.
                    if (!chkanswers.isEmpty()
                            && chkanswers
                                    .contains(manswerOptionObj.instanceId)) {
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

            // Row taps repeat the checkbox logic so the whole row works as a target.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PollAnswer manswerOptionObj = (PollAnswer) v.getTag();

                    answerId = manswerOptionObj.instanceId;

                    if (!chkanswers.isEmpty()
                            && chkanswers
                                    .contains(manswerOptionObj.instanceId)) {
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

                    if (chkanswers.isEmpty()) {
                        answerId = "";
                    }

                }
            });

            ll_answer_container.addView(convertView);

        }
    }

    /**
     * Reverses what onResume does to the host: shows footer and banner again, passes 28 to
     * setNotificationLayout, switches the window back to full screen and hides the counter and
     * Done views that setScreen made visible.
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
     * Single-choice control: options are drawn in the normal colours, and the one whose id equals
     * the argument's id, ignoring case, is drawn selected with the header-bar colour and white
     * text. A tap records the option as the only answer and redraws the whole list with it as the
     * argument, which is how the earlier selection loses its highlight.
     */
    private void setRadioControl(PollAnswer mPollAnswer) {
        ll_answer_container.removeAllViews();
        for (final PollAnswer answerOption : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(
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
            ll_option
                    .setBackgroundColor(getActivity().getResources().getColor(
                            R.color.quiz_option_normal_text_background));

            tv_option
                    .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                            .getFont());

            final GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                    .getTopBar());
            ll_radio_icon.setBackground(shape);

            convertView.setTag(answerOption);

            if (mPollAnswer != null) {
                if (mPollAnswer.instanceId
                        .equalsIgnoreCase(answerOption.instanceId)) {
                    iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                    ll_option
                            .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                    .getHeaderBar());

                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                            .getHeaderBar());
                    tv_option.setTextColor(getActivity().getResources()
                            .getColor(R.color.white));
                    ll_radio_icon.setBackground(shape);
                }
            }

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PollAnswer manswerOptionObj = (PollAnswer) v.getTag();
                    // This highlight is visible only until the redraw below replaces every row.
                    iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                    ll_option
                            .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                    .getHeaderBar());

                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                            .getHeaderBar());
                    ll_radio_icon.setBackground(shape);
                    answerId = manswerOptionObj.instanceId;

                    chkanswers = new ArrayList<String>();
                    chkanswers.add(answerId);

                    // Rebuilding removes all rows, including the one whose listener is running,
                    // and draws the list afresh with this option selected.
                    setRadioControl(manswerOptionObj);
                }
            });

            ll_answer_container.addView(convertView);

        }

    }

    /**
     * Pops this fragment through the activity's back handling, then opens a message fragment with
     * the server's text and code plus the poll's settings and isPoll set to 1. The two anonymity
     * flags are passed as true or false strings, the same form onCreateView parses.
     */
    private void setMesageControl(String message, String messageCode) {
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
        bundle.putString("IsAnonymousMandatory",
                String.valueOf(IsAnonymousMandatory));
        mPollSurveyMessageFragment.setArguments(bundle);

        if (activity != null) {
            activity.util.startFragment(getActivity(),
                    mPollSurveyMessageFragment, "mPollSurveyMessageFragment",
                    true);
        }
    }

    /**
     * While the poll is visible, hides the host's footer, banner and bell area and leaves
     * full-screen mode; onPause brings back the footer, banner and full-screen flag.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_banner
                .setVisibility(View.GONE);

        RelativeLayout rellBell = (RelativeLayout) getActivity().findViewById(
                R.id.bell_rell);
        rellBell.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity())
                .setNotificationLayout(0);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Applies the event's branding colours: the top-bar colour to the host header and both
     * buttons, the font colour to the question and the anonymous note.
     */
    @Override
    public void branding(View view) {
        RelativeLayout rl_header = (RelativeLayout) getActivity().findViewById(
                R.id.include_header);
        rl_header
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
        Button homeAction = (Button) view.findViewById(R.id.btn_submit);
        homeAction
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());

        Button btnPrev = (Button) view.findViewById(R.id.btn_prev_button);
        btnPrev.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

        tv_question
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getFont());
        iv_anonymous_txt
                .setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getFont());

    }

    /**
     * Closes any open keyboard, then dispatches by view id. Submit validates the current answer,
     * records it, and either shows the next question or, past the last, builds and sends the full
     * response.
     */
    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {

        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (v.getId()) {
        case R.id.btn_home:
            ((MainHome_Activity) getActivity()).toggle();
            break;
        case R.id.tv_skip:
        	((MainHome_Activity) getActivity()).onBackPressed();
        	break;
        case R.id.iv_anonymous_voting:
            // Reached only for optional anonymous polls, since the checkbox is hidden when
            // anonymity is mandatory.
            isAnonymoussVoting = iv_anonymous_voting.isChecked();
            break;

        case R.id.btn_prev_button:

            // Picks on the current screen are not stored on going back unless an earlier Next
            // already saved them. The button is shown only past the first question, which keeps
            // currentIndex at 0 or more.
            currentIndex--;
            setScreen(currentIndex);
            break;

        case R.id.btn_submit:

            // The drop-down label still reading the placeholder, in any letter case, means nothing
            // was picked.
            if (tv_option != null && type.equalsIgnoreCase("DropDownList")) {
                if (tv_option.getText().toString()
                        .equalsIgnoreCase("SELECT AN OPTION")) {
                    Toast.makeText(getActivity(),
                            "Please choose atleast one option",
                            Toast.LENGTH_SHORT).show();
                    return;

                }
            }

            // Text answers are read from the rows now: every non-blank row text becomes an entry
            // in chkanswers and answerId ends as the last one, e.g. rows yes, empty, no give [yes,
            // no] and answerId no.
            if (type.equalsIgnoreCase("TextBox")) {
                answerId = "";
                chkanswers = new ArrayList<String>();
                int childcount = ll_answer_container.getChildCount();
                for (int cnt = 0; cnt < childcount; cnt++) {
                    tv_option = (TextView) ll_answer_container.getChildAt(cnt)
                            .findViewById(R.id.tv_option);
                    String str = tv_option.getText().toString();

                    if (!UtilClass.isNullOrBlank(str)) {
                        answerId = tv_option.getText().toString();
                        chkanswers.add(answerId);
                    }

                }
            }

            // An answer needs a non-empty answerId and at least one entry in chkanswers; otherwise
            // the user is told what is missing and currentIndex is left unchanged.
            if (UtilClass.isNullOrBlank(answerId) || chkanswers.isEmpty()) {
                if (type.equalsIgnoreCase("TextBox")) {
                    Toast.makeText(getActivity(), "Please type some text",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Please choose atleast one option",
                            Toast.LENGTH_SHORT).show();

                }
                return;
            }

            MyApplication.setGATracking(getActivity(), "Event", "Event Poll", pollName, null);


            // Incremented before the branch, so reaching totalquestioncount marks the last
            // question; e.g. with 3 questions, submitting index 2 makes it 3 and takes the sending
            // path.
            currentIndex++;

            if (currentIndex < totalquestioncount) {

                // The option list is replaced rather than added to, so answering a revisited
                // question again overwrites its earlier options on the object already stored.
                mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
                if (!chkanswers.isEmpty()) {
                    for (String answerId : chkanswers) {
                        PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
                                answerId);
                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse
                                .add(mPollSurveyOptionResponse);
                    }
                }

                // Appends only on a question's first completion; a revisited question's object is
                // already in the list and was updated just above.
                if (!questionIds.isEmpty()) {
                    if (!questionIds
                            .contains(mPollSurveyQuestionResponse.questionId)) {
                        mPollSurveyResponse.listPollSurveyQuestionResponse
                                .add(mPollSurveyQuestionResponse);
                        questionIds
                                .add(mPollSurveyQuestionResponse.questionId);

                    }
                } else {
                    mPollSurveyResponse.listPollSurveyQuestionResponse
                            .add(mPollSurveyQuestionResponse);
                    questionIds.add(mPollSurveyQuestionResponse.questionId);

                }

                setScreen(currentIndex);

            } else {
                mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
                if (!chkanswers.isEmpty()) {
                    for (String answerId : chkanswers) {
                        PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(
                                answerId);
                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse
                                .add(mPollSurveyOptionResponse);
                    }
                }
                // Header fields are filled only at send time; IsPoll is 1 and IsAnonymous is 1 or
                // 0 from the anonymous flag.
                mPollSurveyResponse.EventID = activity.util.currentevents.eventID;
                mPollSurveyResponse.IsPoll = "1";
                mPollSurveyResponse.SessionID = sessionId;
                mPollSurveyResponse.SurveyID = pollId;
                mPollSurveyResponse.UserID = activity.util.user.userID;
                mPollSurveyResponse.RevisionNo = RevisionNo;
                if (isAnonymoussVoting) {
                    mPollSurveyResponse.IsAnonymous = "1";
                } else {
                    mPollSurveyResponse.IsAnonymous = "0";
                }

                // The last question is appended here once; questionIds keeps a second press, e.g.
                // a retry after a failed send, from appending it again.
                if (!questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
                    mPollSurveyResponse.listPollSurveyQuestionResponse
                            .add(mPollSurveyQuestionResponse);
                    questionIds.add(mPollSurveyQuestionResponse.questionId);
                }


                // Writes the outgoing JSON to standard output.
                System.out.println("Poll Submit::"
                        + mPollSurveyResponse.toJSONObject().toString());
                // Two steps: the verify task checks the poll for this event, poll id, user and
                // revision, and only message code 100 leads to the submit task with the JSON; any
                // other code is shown as a message without submitting. Each callback checks
                // isAdded, so nothing runs once the fragment is detached.
                new VerifyPollSurveyTask(getActivity(), new CompleteTask() {

                    @Override
                    public void completeTask(Object obj) {
                        if (isAdded()) {
                            ParseVerifyPollSurveyResponse parse = (ParseVerifyPollSurveyResponse) obj;
                            if (parse.MessageCode.equalsIgnoreCase("100")) {
                                new PollSurveySubmitTask(getActivity(),
                                        mPollSurveyResponse.toJSONObject(),
                                        new CompleteTask() {

                                            @Override
                                            public void completeTask(
                                                    Object obj) {
                                                if (isAdded()) {
                                                    // A vote event is recorded only after a submit
                                                    // response arrives.
                                                    MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Vote", null);
                                                    ParsePollSurvetSubmitResponse parse = (ParsePollSurvetSubmitResponse) obj;
                                                    setMesageControl(
                                                            parse.MessageText,
                                                            parse.MessageCode);
                                                }
                                            }
                                        }).execute();

                            } else {
                                setMesageControl(parse.MessageText,
                                        parse.MessageCode);
                            }

                        }
                    }
                }).execute(activity.util.currentevents.eventID,
                        mAppPoll.instanceId, activity.util.user.userID, "1",
                        mAppPoll.RevisionNo);

            }
            break;

        default:
            break;
        }

    }
}
