/*
 * Shows a trivia question for the host activity's current game location, lists the stored answer
 * options as tappable rows and posts the chosen one to the server. onCreateView reads the question
 * and title from MainHome_Activity, loads options through initDB and colors the header and submit
 * button from the event branding. Tapping a row stores its instanceId in answerId and rebuilds
 * every row with that one highlighted. Submit checks for a selection and a network, runs
 * PostTriviaGameTask, saves returned badge and game scores, then opens GameMessageFragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.PostTriviaGameTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameAnswersOption;
import ws.e2m.inerativa.models.GameScore;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Quiz_Fragment extends Fragment implements OnClickListener,ChangeBrand {
	private TextView txt_topHeading,tv_question;
	MainHome_Activity activity;
	private ImageView  homebtn;
	ImageView  btn_right;
	LinearLayout ll_answer_container;
	private DataBaseHandler databaseHandler;
	ArrayList<GameAnswersOption> answerOptions;
	/**
	 * Empty means no option chosen yet; the submit branch tests it with isNullOrBlank and shows a
	 * toast instead of posting.
	 */
	private String answerId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_fragment, container, false);
		// The heading is looked up in the activity's layout, not the inflated fragment view, so
		// the title written later shows in the activity's shared header.
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		homebtn=(ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		
		// The fragment needs MainHome_Activity as host; another host would make this cast throw
		// ClassCastException.
		activity=(MainHome_Activity)getActivity();
		databaseHandler=activity.databaseHandler;
		
		final Button btnSubmit=(Button)view.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		// Reset so a recreated view never carries a previous selection into a new submit.
		answerId = "";
		tv_question.setText(activity.currentGameLocation.gameTask);
		
		ll_answer_container =(LinearLayout) view.findViewById(R.id.ll_answer_container);
		RelativeLayout rl_main_quiz_details=(RelativeLayout)view.findViewById(R.id.rl_main_quiz_details);
		
		((MainHome_Activity)getActivity()).setBackground(rl_main_quiz_details);

		
		// Must run after ll_answer_container is assigned, because initDB ends in setSelection,
		// which fills that container.
		initDB();
		txt_topHeading.setText(activity.currentGameLocation.gameTitle);
		Tracker gaTracker = MyApplication.getGaTracker();
		// The screen name is the current event name followed by "Game Trivia Screen", set before
		// send so the app view below is recorded under it.
		gaTracker.set("&cd",((MainHome_Activity)getActivity()).util.CURRENT_EVENT_NAME_GA+"Game Trivia Screen");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		    branding(view);
		return view;
	}
	
	 private void initDB()
	    {
	    	answerId = "";
	    	// The handler is opened only around this query and closed right after; the submit
	    	// callback follows the same open and close pattern.
	    	databaseHandler.open();
	    	answerOptions = databaseHandler.getAllAnswerOptionsByGame(activity.util.currentevents.eventID,activity.currentGameLocation.badgeId,activity.currentGameLocation.instanceId);
	    	databaseHandler.close();
	    	// Passing null draws every row in the normal, unselected style.
	    	setSelection(null);
	    	
	    }
	    
	    // Rebuilds the option rows, highlighting the given option if any
	    private void setSelection(GameAnswersOption answerOptionObj)
	    {
	    	// All rows are removed first, so each call replaces the list rather than appending;
	    	// the chosen option is kept only in answerId and the argument.
	    	ll_answer_container.removeAllViews();
	    	for(GameAnswersOption answerOption : answerOptions)
			 {
	    		View convertView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_answer_option, null);
			 	final ImageView iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio); 
			 	final LinearLayout ll_option = (LinearLayout) convertView.findViewById(R.id.ll_option);
			 	final LinearLayout ll_radio_icon = (LinearLayout) convertView.findViewById(R.id.ll_radio_icon);
			 	final TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
				tv_option.setText(answerOption.answerTitle);
				
			 	iv_radio.setImageResource(R.drawable.game_option_radio_normal);
			 	ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_normal_text_background));
				final GradientDrawable shape = new GradientDrawable();
			    // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
			    // so 5,5 at the start and end rounds only the left corners.
			    shape.setCornerRadii(new float[] { 5, 5, 0, 0, 0, 0, 5, 5});
			    shape.setColor(getActivity().getResources().getColor(R.color.quiz_option_normal_background));
			    shape.setAlpha(128);
			    ll_radio_icon.setBackground(shape);
				// The tag carries the option object to the click listener, which reads it back
				// with getTag.
				convertView.setTag(answerOption);
				if(answerOptionObj != null)
				{
					// Rows are matched by instanceId ignoring case; a row whose id differs keeps
					// the normal colors set above.
					if(answerOptionObj.instanceId.equalsIgnoreCase(answerOption.instanceId))
					{
						iv_radio.setImageResource(R.drawable.game_option_radio_selected);
						ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_selected_text_background));
						shape.setColor(getActivity().getResources().getColor(R.color.quiz_option_selected_background));
						tv_option.setTextColor(getActivity().getResources().getColor(R.color.white));
						shape.setAlpha(128);
					    ll_radio_icon.setBackground(shape);
					}
				}
				convertView.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
							GameAnswersOption manswerOptionObj = (GameAnswersOption)v.getTag(); 
						 	// These immediate style changes are replaced moments later, since
						 	// setSelection below discards this row and builds a fresh one.
						 	iv_radio.setImageResource(R.drawable.game_option_radio_selected);
						 	ll_option.setBackgroundColor(getActivity().getResources().getColor(R.color.quiz_option_selected_text_background));
							shape.setColor(getActivity().getResources().getColor(R.color.quiz_option_selected_background));
							shape.setAlpha(128);
							ll_radio_icon.setBackground(shape);
							// Stored before rebuilding so the submit handler sees the new choice.
							answerId = manswerOptionObj.instanceId;
							setSelection(manswerOptionObj);
					}
				});
				ll_answer_container.addView(convertView);
			 }
	    }


	@Override
	public void branding(View view) {
		RelativeLayout include_header=(RelativeLayout)view.findViewById(R.id.include_header);
    	include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
    	Button btnSubmit=(Button)view.findViewById(R.id.btn_submit);
    	btnSubmit.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_submit: 
			if(!UtilClass.isNullOrBlank(answerId))
			{
				if(activity.util.isNetworkAvailable(getActivity())){
					
					String accessToken=((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					// The task receives the game instance id and the chosen answer id as its two
					// execute arguments.
					new PostTriviaGameTask(getActivity(), accessToken, databaseHandler, new CompleteTask() {
						
						@Override
						public void completeTask(Object obj) {
							// The result can arrive after the fragment is detached; without this
							// check getActivity and the fragment transaction would fail.
							if(isAdded()){
								System.out.println("======PostTriviaGameTask completeTask==============");
								ParseBadgeScore parser =(ParseBadgeScore)obj;
								
								databaseHandler.open();
								// Game scores are saved only when the badge list is non-empty;
								// with no badges both loops are skipped and nothing is written.
								if (parser.badgeScoreList != null && !parser.badgeScoreList.isEmpty()) {
									for (BadgeScore badgeScore : parser.badgeScoreList) {
										databaseHandler.insertorupdateBadgeScore(badgeScore);
									}
									for(GameScore gameScore : parser.gameScores)
									{
										databaseHandler.insertorupdateGameScore(gameScore);
									}
								}
								databaseHandler.close();
								
								Bundle bundle = new Bundle();
								// The status code and badge id are passed on whether or not any
								// scores were stored, so the message screen decides what to show.
								bundle.putString("STATUSCODE", parser.statusCode);
								bundle.putString("BADGEID", activity.currentGameLocation.badgeId);
								GameMessageFragment mGameMessageFragment = new GameMessageFragment();
								mGameMessageFragment.setArguments(bundle);
								activity.util.startFragment(getActivity(), mGameMessageFragment, "mGameMessageFragment", true);
						
							}
							
						}
					}).execute(activity.currentGameLocation.instanceId, answerId);
			   }
				else
				{
					// Without a network nothing is posted and the selection stays, so the user can
					// submit again.
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.trivia_no_option_selected), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
			
        }
		
	}
	
	// Clears the support library's child fragment manager so a re-attach starts fresh
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // Reflection sets the support Fragment's private mChildFragmentManager to null so the
	        // next attach creates a new one; if the field is missing or inaccessible, the
	        // exception is rethrown as a RuntimeException during detach.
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
