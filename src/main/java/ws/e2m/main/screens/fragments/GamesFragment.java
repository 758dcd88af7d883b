/*
 * Shows the games menu screen: three rows open the leaderboard, play-game and how-to-play screens,
 * and a home button empties the fragment back stack. onCreateView inflates the layout and routes
 * every clickable view to onClick in this same fragment. It then calls branding to colour the
 * views from the host activity's current event. onClick picks the target screen by view id. On
 * tablets it clears the back stack before handing the new fragment to the tablet details helper;
 * on phones it passes this fragment to startFragment. The activity is cast to MainHome_Activity
 * throughout, so the fragment can only be hosted there.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class GamesFragment extends Fragment implements View.OnClickListener, ChangeBrand{
	
	/**
	 * Taken from the singleton accessor; the play-game and help rows read isTablet here, while
	 * other checks go through the activity's own util field.
	 */
	UtilClass util = UtilClass.getInstance();
	
	ImageView homebtn;
	LinearLayout ll_leadeboard, ll_play_game, ll_game_help;
	TextView tv_taplink, tv_webview;

	ImageView iv_leadeboard, iv_play_game, iv_game_help;
	int orientation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.games_fragment_view, container,
				false);
		
		
		homebtn = (ImageView)view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// Tablets hide the included header, but it stays in the hierarchy, so branding below can
		// still find and colour it.
		if(((MainHome_Activity)getActivity()).util.isTablet)
			((RelativeLayout)view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		ll_leadeboard =  (LinearLayout)view.findViewById(R.id.ll_leadeboard);
		ll_leadeboard.setOnClickListener(this);
		
		ll_play_game =  (LinearLayout)view.findViewById(R.id.ll_play_game);
		ll_play_game.setOnClickListener(this);
		
		ll_game_help =  (LinearLayout)view.findViewById(R.id.ll_game_help);
		ll_game_help.setOnClickListener(this);
		
		tv_taplink = (TextView)view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)view.findViewById(R.id.tv_webview);
		
		// Runs after every lookup and reads the activity's current event, so that event's Branding
		// must be set before this view is created.
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
			getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.ll_leadeboard:
			Games_LeaderboardFragment mLeaderboardFragment = new Games_LeaderboardFragment();  	
    	
			// Tablet branch: the whole back stack is emptied first, then the new screen goes to
			// the tablet details helper rather than being started from this menu.
			if (util.isTablet==true) {
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity)getActivity(), mLeaderboardFragment, "mLeaderboardFragment",true,true);
			}
			else
				((MainHome_Activity)getActivity()).util.startFragment(this, mLeaderboardFragment, "mLeaderboardFragment");
			
			break;
		
		case R.id.ll_play_game:
			Games_PlayGameFragment mPlayGameFragment = new Games_PlayGameFragment(); 
			
			if (util.isTablet==true) {
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				util.startTabletDetailsFragment((MainHome_Activity)getActivity(), mPlayGameFragment, "mPlayGameFragment",true,true);
			}
			else{
				((MainHome_Activity)getActivity()).util.startFragment(this, mPlayGameFragment, "mPlayGameFragment");
			}	
			break;
		case R.id.ll_game_help:
			 Games_HowToPlayFragment mhHowToPlayFragment = new Games_HowToPlayFragment();       	
				if (util.isTablet==true){  		
					getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					util.startTabletDetailsFragment((MainHome_Activity)getActivity(), mhHowToPlayFragment, "mhHowToPlayFragment",true,true);
				}	
				else{
					((MainHome_Activity)getActivity()).util.startFragment(this, mhHowToPlayFragment, "mhHowToPlayFragment");
				}
		default:
			break;
		}
		
	}
	/**
	 * Top-bar colour becomes the header and title background and the colour of the three row
	 * labels; font colour paints the title container background.
	 */
	@Override
	public void branding(View view)
	{
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar()); //top header
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont()); //font
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_leaderboard)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_play_game)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.tv_play_help)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}

	/**
	 * After the normal detach, the private mChildFragmentManager is nulled by reflection so a
	 * later attach builds a new child manager instead of reusing one tied to the old activity. A
	 * missing or inaccessible field is rethrown as RuntimeException, so detach then crashes.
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
