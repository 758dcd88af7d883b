/*
 * Shows the current event's badges in a grid with each badge's progress, fetching fresh badge data
 * when a network is available and otherwise using what is already stored. init starts a background
 * badge download whose completion calls populateGameData, which reads badges and game-location
 * scores from the database, works out total and completed items per badge and replaces the grid
 * adapter. Pull-to-refresh repeats the load, a tap on an active badge opens a dialog fragment
 * given this fragment and the badge, and proceed opens the game screen for a badge type. The
 * fragment shows header views owned by the activity and hides them again in onPause.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.GamificationAdapter;
import ws.e2m.main.asynctask.BadgeInfoTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Gamification_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener{

	private SwipeRefreshLayout swipe_container;
	private DataBaseHandler databaseHandler;
	private RelativeLayout bell_rell;
	ImageView btn_right;
	/**
	 * Host activity, cached in onCreateView; init and populateGameData read its util, pref and
	 * databaseHandler.
	 */
	MainHome_Activity activity;
	ArrayList<BadgeUserSpecific> mBadge;
	/**
	 * Badges shown in the grid, in grid order; each populateGameData clears and refills it, so a
	 * tapped grid position indexes straight into it.
	 */
	ArrayList<BadgeUserSpecific> mBadgeScores = new ArrayList<BadgeUserSpecific>();
	GridView gridView;
	private TextView txt_topHeading;
	private ImageView homebtn;
	
	/**
	 * Cleared when the update scheduler stops and when the grid is rebuilt.
	 */
	public boolean isRunningUpdate = false;

	
	/**
	 * Set by proceed before leaving for a game screen; when the view is created again,
	 * onCreateView clears it and redraws from the database without a network load.
	 */
	boolean isDetailClick = false;
	GameLocation mGameLocationScore;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gamification_fragment, container,
				false);
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		activity =  (MainHome_Activity) getActivity();
		RelativeLayout rl_gamification_frag = (RelativeLayout) view.findViewById(R.id.rl_gamification_frag);
		activity.setBackground(rl_gamification_frag);
		databaseHandler = activity.databaseHandler;
		databaseHandler.open();
		// The header caption is read for the current event with the fixed list value 42, opening
		// and closing the database around the one query.
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(42)));
		databaseHandler.close();
		gridView = (GridView) view.findViewById(R.id.grid_view);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {

	        	BadgeUserSpecific badge = mBadgeScores.get(position);
				// Opens the detail dialog only when compareDateWithCurrentDate returns zero or
				// more for the badge's activation date; other taps do nothing.
				if(activity.util.compareDateWithCurrentDate(badge.BadgeActivatedOn) >= 0)
				{
					// Fragment args.
					final int blurRadius = 8;
					final float blurDownSampling = 4;
					final boolean needToCheckBroken = true;
					final boolean needToDrawWithBlur = false;
					final SampleDialogFragment fragment = SampleDialogFragment.newInstance(
							blurRadius, blurDownSampling, needToCheckBroken, needToDrawWithBlur,Gamification_Fragment.this,badge);
					// The dialog uses the platform fragment manager, not the support one this
					// fragment lives in.
					fragment.show(getActivity().getFragmentManager(), "blur_sample");
				}
	        }
	    });
		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.game_leader_icon);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
		swipe_container 	= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(Gamification_Fragment.this);
        swipe_container.setColorScheme(android.R.color.holo_blue_bright, 
        		android.R.color.holo_green_light, 
        		android.R.color.holo_orange_light, 
        		android.R.color.holo_red_light);
        
		// Coming back from a badge detail skips the network fetch; otherwise init(true) loads with
		// the progress loader shown.
		if (isDetailClick && (MainHome_Activity)getActivity() !=null) {
			isDetailClick =false;
			populateGameData();
		} else {
			if ((MainHome_Activity)getActivity() !=null) {
				init(true);
			}
		}
		
		//GA
		Tracker gaTracker = MyApplication.getGaTracker();
		// Sets the analytics screen name to the current event prefix plus the badge list label,
		// then sends an app view hit.
		gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+"Badge list");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());	
		
		branding(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(32);
		// Re-shows the right header button that onPause hides.
		btn_right.setVisibility(View.VISIBLE);
	}
	@Override
	public void onPause() {
		// Leaving the foreground hides the shared header extras and stops the periodic refresh.
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		shutDownUpdateService();
		
	}

	private ScheduledExecutorService service;

	
	/**
	 * Creates a single-thread scheduler that reruns populateGameData every 60 seconds after a
	 * first 60-second wait, on the scheduler's own thread. While a live scheduler exists the call
	 * does nothing, so repeated calls never stack timers.
	 */
	public void updateService() {
		if (service == null || service.isTerminated() || service.isShutdown()) {
			service = Executors.newSingleThreadScheduledExecutor();
			service.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					populateGameData();
				}
			}, 60, 60, TimeUnit.SECONDS);
		}
	}

	/**
	 * Stops future runs and drops the scheduler so a later updateService builds a new one;
	 * shutdown does not interrupt a run already in progress.
	 */
	public void shutDownUpdateService() {
		if (service != null) {
			try {
				if (!service.isShutdown()) {
					service.shutdown();
					service = null;
					isRunningUpdate = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With a network, an access token is loaded only for a signed-in user with a non-blank ID,
	 * otherwise null is passed. Completion ends any refresh spinner and reloads the grid only
	 * while the fragment is still added. Without a network the stored data is shown at once.
	 */
	private void init(final boolean isLoaderEnable){
		if (UtilClass.isNetworkAvailable(activity)) {
			String accessToken = null;
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			
			BadgeInfoTask task = new BadgeInfoTask(activity, accessToken,activity.databaseHandler,new ProcessTask() {
				
				@Override
				public void completeTask() {
					if (Gamification_Fragment.this.isAdded()) {
						if (swipe_container.isRefreshing()) {
							swipe_container.setRefreshing(false);
						}
						
						populateGameData();
					}
				}

			}, isLoaderEnable);
			task.execute("","","");
		} else {
			populateGameData();
		}
	}
	
	 /**
	  * Builds the badge bundle, stops the refresh and sets isDetailClick before leaving. Type 1
	  * opens the QR scan screen, types 2 and 3 the location screen, and any other number opens
	  * nothing; a BadgeType that is not an integer makes parseInt throw NumberFormatException.
	  */
	 public void proceed(BadgeUserSpecific mBadge) {
		 Bundle mBundle = new Bundle();
		 mBundle.putString("instanceId", mBadge.InstanceID);
		 mBundle.putString("badgeType", mBadge.BadgeType);
		 mBundle.putString("badgeIconUrl", mBadge.BadgeIconUrl);
		 mBundle.putString("badgeTitle", mBadge.BadgeTitle);
		 mBundle.putString("badgeDescription", mBadge.BadgeDescription);
		 shutDownUpdateService();
		isDetailClick = true;
		int badgeType = Integer.parseInt(mBadge.BadgeType);
		switch (badgeType) {
		case 1:
			Game_QRScan_Fragment mGame_QRScan_Fragment = new Game_QRScan_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(Gamification_Fragment.this, mGame_QRScan_Fragment, "GamificationList",mBundle);
			break;
		case 2:
		case 3:
			GameLocationFragment mGamificationList = new GameLocationFragment();
			((MainHome_Activity) getActivity()).util.startFragment(Gamification_Fragment.this, mGamificationList, "GamificationList",mBundle);
			break;
		}
	}
	
	/**
	 * Reads the event's badges and computes each one's progress inside one open/close of the
	 * database, then replaces the grid adapter.
	 */
	private void populateGameData() {
		databaseHandler.open();
		mBadge = databaseHandler.getAllBadgeUsrSpecific(activity.util.currentevents.eventID);
		mBadgeScores.clear();
		if (mBadge != null && mBadge.size() > 0) {
			for (BadgeUserSpecific mBadgeUserSpecific : mBadge) {
				
		        
		    	if (mBadgeUserSpecific != null){
					int totalItem = 0,completedItem = 0;
					// Type 1 progress comes from one score row: total is gameAttempt and completed
					// is total minus retriesLeft, e.g. 5 attempts with 2 retries left gives 3 of
					// 5; a blank field leaves its value at 0.
					if (mBadgeUserSpecific != null && mBadgeUserSpecific.BadgeType.equalsIgnoreCase("1")){	
		             mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID,mBadgeUserSpecific.InstanceID, "");
		             if (!UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt)) {
		            	 totalItem =   Integer.parseInt(mGameLocationScore.gameAttempt);
		             }
		             
		             if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
		            	 completedItem =  totalItem - Integer.parseInt(mGameLocationScore.retriesLeft);
		             }
					
		    	 } else {
		    		 // Other types count score rows for the badge: all rows give the total, rows
		    		 // fetched with the "true" filter give the completed count.
		    		 totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, mBadgeUserSpecific.InstanceID, "").size();
		    		 completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, mBadgeUserSpecific.InstanceID, "true").size();
		    	 }
					

					mBadgeUserSpecific.badgeTotalItem = totalItem;
					mBadgeUserSpecific.badgeCompleteItem = completedItem;
		    		mBadgeScores.add(mBadgeUserSpecific);
				}

		    	 
			}
		}
		
		databaseHandler.close();
		if (mBadge != null) {
			// Only the fetched list is cleared; the badge objects stay referenced by mBadgeScores.
			mBadge.clear();
		}
		
		if (mBadgeScores != null) {
			isRunningUpdate = false;
			gridView.setAdapter(new GamificationAdapter(mBadgeScores, getActivity()));
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// Both header buttons stop the refresh before the activity's toggle or the leaderboard
			// opens.
			shutDownUpdateService();
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_right:
			shutDownUpdateService();
			Games_LeaderboardFragment mGames_LeaderboardFragment = new Games_LeaderboardFragment();
			Bundle bndl  = new Bundle();
			// Opens the leaderboard with tab value 3 passed as a string argument.
			bndl.putString("SELTAB", String.valueOf(3));
			mGames_LeaderboardFragment.setArguments(bndl);
			((MainHome_Activity) getActivity()).util.startFragment((MainHome_Activity) getActivity(), mGames_LeaderboardFragment, "mGames_LeaderboardFragment");
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// With a network, init(false) reloads without the loader, and an exception thrown while
		// starting it only ends the spinner. Without one, a toast shows, and only if the spinner
		// is on is it stopped and the grid redrawn from stored data.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				init(false);
			} catch (Exception e) {
				if (swipe_container.isRefreshing()) {
					swipe_container.setRefreshing(false);
				}
			}
			
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipe_container.isRefreshing()) {
				swipe_container.setRefreshing(false);
				populateGameData();
			}
		}
	}
	
	@Override
	public void onDetach() {
		// Same reflective reset of the child fragment manager as the other game screens; a missing
		// field makes detach throw.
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

}
