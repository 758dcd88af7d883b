/*
 * Shows a trivia question for the host activity's current game location, lists its answer options
 * from the local database as single-choice rows, and submits the chosen one. onCreateView wires
 * the views and calls initDB, which loads the options and has setSelection build the rows. Tapping
 * a row stores its instanceId in answerId and rebuilds the list with that row highlighted. Submit
 * needs a non-blank answerId and a network connection, runs PostTriviaGameTask, saves the returned
 * badge and game scores, then opens GameMessageFragment with the status code and badge id.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostTriviaGameTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Quiz_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private TextView tv_question;
	ImageView btn_right;
	LinearLayout ll_answer_container;
	ArrayList<GameAnswersOption> answerOptions;
	private TextView txt_topHeading;
	private ImageView homebtn;
	MainHome_Activity activity;
	private DataBaseHandler databaseHandler;
	/**
	 * Instance id of the chosen option; an empty value means nothing is chosen, which submit
	 * rejects with a toast.
	 */
	private String answerId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_fragment, container, false);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		activity = ((MainHome_Activity) getActivity());
		// The handler belongs to the activity; this fragment opens and closes it around each use
		// rather than keeping it open.
		databaseHandler = activity.databaseHandler;
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// Reset so a recreated view never submits a choice made on an earlier view.
		answerId = "";
		tv_question.setText(activity.currentGameLocation.gameTask);
		ll_answer_container = (LinearLayout) view.findViewById(R.id.ll_answer_container);
		RelativeLayout rl_main_quiz_details = (RelativeLayout) view.findViewById(R.id.rl_main_quiz_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_quiz_details);
		// Must run after ll_answer_container is assigned, because setSelection clears and refills
		// that container.
		initDB();
		txt_topHeading.setText(activity.currentGameLocation.gameTitle);
		Tracker gaTracker=MyApplication.getGaTracker();
		// The screen name is the event's name prefix followed by "Game Trivia Screen"; it is set
		// before the app view is sent so the hit carries it.
		gaTracker.set("&cd", ((MainHome_Activity) getActivity()).util.CURRENT_EVENT_NAME_GA+"Game Trivia Screen");
		// Send a screen view.
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		branding(view);
		return view;
	}

	private void initDB() {
		answerId = "";
		databaseHandler.open();
		answerOptions = databaseHandler.getAllAnswerOptionsByGame(activity.util.currentevents.eventID,
				activity.currentGameLocation.badgeId, activity.currentGameLocation.instanceId);
		databaseHandler.close();
		// Passing null draws every row in its unselected style.
		setSelection(null);
	}

	/**
	 * Rebuilds every row from answerOptions rather than restyling one, so at most one row, the one
	 * whose instanceId matches ignoring case, shows as selected.
	 */
	private void setSelection(GameAnswersOption answerOptionObj) {
		ll_answer_container.removeAllViews();
		for (GameAnswersOption answerOption : answerOptions) {

			View convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_answer_option, null);
			final ImageView iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio);
			final LinearLayout ll_option = (LinearLayout) convertView.findViewById(R.id.ll_option);
			final LinearLayout ll_radio_icon=(LinearLayout)convertView.findViewById(R.id.ll_radio_icon);
			final TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
			tv_option.setText(answerOption.answerTitle);
			iv_radio.setImageResource(R.drawable.game_option_radio_normal);
			ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
			final GradientDrawable shape = new GradientDrawable();
			// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
			// only the two left corners are rounded by 5.
			shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5 });
			shape.setColor(getActivity().getResources().getColor(R.color.quiz_option_normal_background));
			// 128 of 255 gives the radio strip roughly half opacity.
			shape.setAlpha(128);
			ll_radio_icon.setBackground(shape);
			// The tag lets the click listener recover which option the row stands for.
			convertView.setTag(answerOption);
			if (answerOptionObj != null && answerOptionObj.instanceId.equalsIgnoreCase(answerOption.instanceId)) {
				iv_radio.setImageResource(R.drawable.game_option_radio_selected);
				ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_selected_text_background));
				shape.setColor(getActivity().getResources().getColor(R.color.quiz_option_selected_background));
				tv_option.setTextColor(getActivity().getResources().getColor(R.color.white));
				shape.setAlpha(128);
				ll_radio_icon.setBackground(shape);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GameAnswersOption manswerOptionObj = (GameAnswersOption) v.getTag();
					// This restyling is immediately replaced by the rebuild in setSelection, which
					// is what also clears the previously selected row.
					iv_radio.setImageResource(R.drawable.game_option_radio_selected);
					ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_selected_text_background));
					shape.setColor(getActivity().getResources().getColor(R.color.quiz_option_selected_background));
							shape.setAlpha(128);
							ll_radio_icon.setBackground(shape);
					// Stored before the rebuild, so submit sees the newest choice even though the
					// tapped view is discarded.
					answerId = manswerOptionObj.instanceId;
					setSelection(manswerOptionObj);
				}
			});
			ll_answer_container.addView(convertView);
		}

	}

	/**
	 * Colours the header and submit button with the current event's top-bar branding colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((Button) view.findViewById(R.id.btn_submit)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_submit:
			// A blank answerId means no row was tapped since the view was built.
			if (!UtilClass.isNullOrBlank(answerId)) {

				if (activity.util.isNetworkAvailable(getActivity())) {
					String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					new PostTriviaGameTask(getActivity(), accessToken, databaseHandler, new CompleteTask() {

						@Override
						public void completeTask(Object obj) {
							// The task can finish after the fragment has left its activity;
							// without this check getActivity() and the fragment transaction below
							// would fail.
							if (isAdded()) {
								System.out.println("======PostTriviaGameTask completeTask==============");
								ParseBadgeScore parser = (ParseBadgeScore) obj;
								// write to db
								databaseHandler.open();

								// Game scores are saved only when the badge score list is
								// non-empty; an empty or null list skips both loops.
								if (parser.badgeScoreList != null && !parser.badgeScoreList.isEmpty()) {
									for (BadgeScore badgeScore : parser.badgeScoreList) {
										databaseHandler.insertorupdateBadgeScore(badgeScore);
									}
									for (GameScore gameScore : parser.gameScores) {
										databaseHandler.insertorupdateGameScore(gameScore);
									}
								}
								databaseHandler.close();
								
								// The status code and badge id are passed through arguments for
								// GameMessageFragment to read.
								Bundle bundle=new Bundle();
								bundle.putString("STATUSCODE", parser.statusCode);
								bundle.putString("BADGEID", activity.currentGameLocation.badgeId);
								GameMessageFragment mGameMessageFragment=new GameMessageFragment();
								mGameMessageFragment.setArguments(bundle);
								activity.util.startFragment(getActivity(), mGameMessageFragment, "mGameMessageFragment", true);
							}
						}
					}).execute(new String[] { activity.currentGameLocation.instanceId, answerId });
				} else {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.trivia_no_option_selected), Toast.LENGTH_SHORT).show();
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
	public void onDetach() {
		super.onDetach();

		// This reflectively clears the support Fragment's private child manager after detach, so a
		// later use builds a fresh one instead of reusing the detached one.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the support library lacks this field or blocks access, detach fails loudly with a
			// RuntimeException rather than continuing silently.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
