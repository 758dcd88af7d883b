/*
 * Shows the game menu as a list built from a string array resource and sends a tapped row to its
 * game screen, first putting up an instruction dialog from the database unless that game's stored
 * preference flag is already set. The click handler in init chooses between the dialog and direct
 * navigation, and goToScreen opens the trivia or friend screen directly. For the scavenger hunt,
 * goToScreen launches a scanner activity whose result comes back through onActivityResult, which
 * builds the game URL and opens the same web game fragment used for trivia. Each screen opens in
 * the tablet detail pane or in place, depending on the util tablet flag.
 */
package ws.e2m.main.screens.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.GamesAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.encoder.CaptureURLActivity;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Games_PlayGameFragment extends Fragment implements View.OnClickListener,ChangeBrand
{

	private ArrayList<String> gameOption_list;
	private ListView lv_maps_list;
	/**
	 * Menu titles from the resource array, in list order, so goToScreen and onActivityResult read
	 * a title by list position.
	 */
	String[] values;
	private DataBaseHandler databaseHandler;
	TextView tv_play_term_condition;
	int displayWidth;
	private LayoutInflater layoutInflater;

	View footerView, v_my_achiev_bg,v_lb_bg;
	TextView tv_taplink;
	TextView tv_webview;
	UtilClass util = UtilClass.getInstance();
	 /**
	  * Scanned game URL after decoding and appending the user ID; overwritten on each successful
	  * scan result.
	  */
	 String  finalURL = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.play_game_fragment, container,
				false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// On tablets this fragment's own header bar is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerLayout = (RelativeLayout) view
					.findViewById(R.id.include_header);
			headerLayout.setVisibility(View.GONE);
		}

		lv_maps_list = (ListView) view.findViewById(R.id.lv_maps_list);
		layoutInflater = LayoutInflater.from(getActivity());
		footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

		// Getting Device Dimensions
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		// Tablets use a third of the screen width, e.g. 1200 px gives 2*1200/6 = 400 with integer
		// division; phones use the full width.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			displayWidth = (int) (((2 * displaymetrics.widthPixels) / 6));
		}else {
			displayWidth = displaymetrics.widthPixels;
		}

		// init needs lv_maps_list, so it must run after the view lookups above.
		init();
		
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		
		readDatabase();
		
		branding(view);
		return view;
	}

	private void init() {

		// The resource array is copied into a list for the adapter, so rows and values share the
		// same indexes.
		values = getResources().getStringArray(R.array.game_array);
		gameOption_list = new ArrayList<String>();

		for (int i = 0; i < values.length; i++) {
			gameOption_list.add(values[i]);
		}

		GamesAdapter adapter = new GamesAdapter(getActivity(),
				R.layout.row_game, gameOption_list);
		lv_maps_list.setAdapter(adapter);
		lv_maps_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (position > -1) {
					final String item = (String) lv_maps_list.getAdapter().getItem(position);
					if (item != null) {
						String gameName = "", gameCat = "";
						String SPrefType = "";

						// Positions 0 to 2 set the content lookup keys and the preference key for
						// that game's instructions; the category text, trailing space included, is
						// passed to getAppContent as it stands. Position 3 opens the scores screen
						// at once and sets no keys, so SPrefType stays empty.
						switch (position) {
						case 0:
							gameName = "How to Play";
							gameCat = "Scavenger Hunt";
							SPrefType = AppPreferences.Storage.CS_GAME_SCAVENGER.name();
							break;
						case 1:
							gameName = "How to Play";
							gameCat = "Trivia";
							SPrefType = AppPreferences.Storage.CS_GAME_TRIVIA.name();
							break;
						case 2:
							gameName = "How to Play";
							gameCat = "Make a Friend ";
							SPrefType = AppPreferences.Storage.CS_GAME_FRIEND.name();
							break;
						case 3:
							Games_AutoScores_Fragment games_AutoScores_Fragment = new Games_AutoScores_Fragment();
							if (util.isTablet) {
								util.startTabletDetailsFragment((MainHome_Activity) getActivity(), games_AutoScores_Fragment, "games_AutoScores_Fragment", true, true);
							} else {
								util.startFragment(Games_PlayGameFragment.this, games_AutoScores_Fragment, "games_AutoScores_Fragment");
							}
							break;
						}

						// A false flag means the instructions are read from the database and
						// shown, and the game opens only through the dialog's proceed callback; if
						// no content row matches, nothing opens. A true flag opens the game
						// straight away.
						if (!(((MainHome_Activity) getActivity()).pref.getBooleanPref(SPrefType))) {
							((MainHome_Activity) getActivity()).databaseHandler.open();
							final AppContent appCon = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent(gameName, gameCat);
							((MainHome_Activity) getActivity()).databaseHandler.close();
							if (appCon != null) {
								((MainHome_Activity) getActivity()).showPopUpDialog(appCon, R.string.proceed_btn, new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
										goToScreen(position);
									}
								});
							}
						} else {
							goToScreen(position);
						}
					} // item
				} // position
			}// onItemClick
		});
	}
	
	/**
	 * Opens the screen for a menu position; position must be within values because its title goes
	 * into the bundle first.
	 */
	private void goToScreen(int position){

		Bundle bnd = new Bundle();
		bnd.putString("TITLE", values[position]);
		
		switch (position) {
		case 0:
			System.out.println("0");
			((MainHome_Activity) getActivity()).setCurrentFragment(Games_PlayGameFragment.this);
			UtilClass.ISBUSINESS_CARD = false;
			Intent intent = new Intent(getActivity(),CaptureURLActivity.class);
			startActivityForResult(intent, 0);
			break;
		case 1:
			System.out.println("1");
			GamePlayTrivia_Fragment gamePlayTrivia = new GamePlayTrivia_Fragment();
			
			// The trivia page URL carries the user ID and the event ID as query parameters, so
			// util.user and util.currentevents must be set.
			String url = "https://cms.example//appPages/TriviaQuestionAnswer.aspx?UID="+util.user.userID+"&EID="+util.currentevents.eventID+"&PDT=2014-OCT-08";
			
			bnd.putString("URL", url);

			// On tablets the bundle is set as the fragment's arguments before it goes to the
			// detail pane; on phones it is handed to startFragment.
			if (util.isTablet) {
				gamePlayTrivia.setArguments(bnd);
				util.startTabletDetailsFragment((MainHome_Activity)getActivity(), gamePlayTrivia, "gamePlayTrivia", true,true);
			} else {
				util.startFragment(Games_PlayGameFragment.this,gamePlayTrivia, "gamePlayTrivia",bnd);
			}
			break;
		case 2:
			System.out.println("2");
			MakeFriend_Fragment mFriend_Fragment = new MakeFriend_Fragment();
			if (util.isTablet){
				util.startTabletDetailsFragment((MainHome_Activity)getActivity(), mFriend_Fragment, "mFriend_Fragment", true,true);
			} else {
				util.startFragment(Games_PlayGameFragment.this,mFriend_Fragment, "mFriend_Fragment");
			}
			break;
		case 3:
			System.out.println("3");
			break;
		}
	
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// This switches on resultCode, not requestCode. Only result 1 with a URL opens a game, and
		// every other code is ignored.
		switch (resultCode) {
		case 1:
			if (data != null && data.getStringExtra("URL") != null) {
				String DisplayName = data.getStringExtra("NAME");
				String jobTitle = data.getStringExtra("TITLE");
				String company = data.getStringExtra("COMPANY");
				String address = data.getStringExtra("ADDRESS");
				String MobileNumber = data.getStringExtra("PHONE");
				String emailID = data.getStringExtra("EMAIL");
				String url = data.getStringExtra("URL");
			
				System.out.println("==========Games_PlayFragment onActivityResult==============");
				System.out.println("DisplayName ::"+DisplayName +
						"TITLE::" + jobTitle+
						"COMPANY::" + company+
						"ADDRESS::" +address+
						"PHONE::" +MobileNumber+
						"EMAIL:::"+emailID
						+ " url: "+url
						);
				

				// A scanned game is shown under the first menu title, the same one as the
				// scavenger hunt row.
				Bundle bnd = new Bundle();
				bnd.putString("TITLE", values[0]);

				finalURL  = data.getStringExtra("URL");
				// An encoded %26 becomes & and the user ID is appended, e.g. page?a=1%26b=2 with
				// user 42 becomes page?a=1&b=2&UID=42.
				finalURL = finalURL.replace("%26", "&");
				
		        finalURL = finalURL + "&UID="+ util.user.userID ;
		        System.out.println("Scavenger finalURL: "+finalURL);
		        
				GamePlayTrivia_Fragment gamePlayTrivia = new GamePlayTrivia_Fragment();
				bnd.putString("URL", finalURL);

				if (util.isTablet) {
					gamePlayTrivia.setArguments(bnd);
					util.startTabletDetailsFragment((MainHome_Activity)getActivity(), gamePlayTrivia, "gamePlayTrivia", true,true);
				} else {
					util.startFragment(Games_PlayGameFragment.this,gamePlayTrivia, "gamePlayTrivia",bnd);
				}
			} else {
					Toast.makeText(getActivity(), "Can't Open the Url", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void readDatabase(){
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Getting Device Dimensions
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Recomputes the width from current metrics: tablet portrait uses 1.6/5 (800 px gives
		// 256), tablet landscape 2/6; any other orientation keeps the previous width.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				displayWidth = (int) (((1.6*displaymetrics.widthPixels)/5));
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				displayWidth = (int) (((2*displaymetrics.widthPixels)/6));
			}
		} else {
			displayWidth = displaymetrics.widthPixels;
		}
	}
	

	ImageView homebtn;
	


	public void onClick(View v) {

		switch (v.getId()) {
		// A null name with the inclusive flag pops every entry off the activity's back stack.
		case R.id.btn_home:
			getActivity().getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Colors the header with the current event's top-bar color and the terms title with its font
	 * color; the view passed in must contain both ids.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((TextView)view.findViewById(R.id.games_t_c_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	
	}
	/**
	 * Clears the support library's private child fragment manager field through reflection after
	 * detach; if that field is missing or inaccessible, detach fails with a RuntimeException.
	 */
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
}
