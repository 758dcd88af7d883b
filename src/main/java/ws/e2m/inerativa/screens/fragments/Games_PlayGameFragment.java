/*
 * Shows a list of game options loaded from a string array and sends each tap to the matching game
 * screen. A tap on one of the first three rows first checks a stored boolean preference for that
 * game. If the preference is unset, a how-to-play text is read from the local database and shown
 * in a pop-up whose proceed button calls goToScreen; otherwise goToScreen runs at once. The
 * scavenger row starts a capture activity for a result, and onActivityResult turns the returned
 * URL into a web-page fragment; the trivia row opens that fragment directly with a built URL.
 * Phones push fragments onto the stack, while tablets show them in the details pane and hide this
 * screen's own header.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.GamesAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This fragment helps to play the game
 * 
 */

public class Games_PlayGameFragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
	private ListView lv_maps_list;
	private ArrayList<String> gameOption_list;
	private LayoutInflater li;
	View v;
	TextView tv_taplink, tv_webview;
	ImageView homebtn;;
	private DataBaseHandler databaseHandler;
	TextView tv_play_term_condition;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Option titles in array order. List rows, the switch cases in init and goToScreen, and the
	 * title goToScreen reads by position all depend on this same order.
	 */
	String[] values;
	View v_lb_bg, v_my_achiev_bg;
	String finalURL = "";
	/**
	 * Pixel width for this screen: the full width on phones, a fraction of it on tablets.
	 */
	int displayWidth;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.play_game_fragment,
				container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			final RelativeLayout rlHeader = (RelativeLayout) view
					.findViewById(R.id.include_header);
			rlHeader.setVisibility(View.GONE);
		}

		lv_maps_list = (ListView) view.findViewById(R.id.lv_maps_list);
		li = LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		final DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(display);
		// Tablets use two sixths of the width with integer division; for example, 1200 px gives
		// 2*1200/6 = 400.
		if (((MainHome_Activity) getActivity()).util.isTablet)
			displayWidth = (2 * display.widthPixels / 6);
		else
			displayWidth = display.widthPixels;
		init();
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		readDatabase();
		branding(view);
		return view;

	}

	/**
	 * used to fetch all the Games text data
	 */
	private void init() {
		values = getResources().getStringArray(R.array.game_array);
		gameOption_list = new ArrayList<String>();
		// Copies the array into a list because the adapter takes an ArrayList.
		for (int i = 0; i < values.length; i++) {
			gameOption_list.add(values[i]);
		}

		lv_maps_list
				.setAdapter(new GamesAdapter(getActivity(),
						R.layout.row_game, gameOption_list));
		lv_maps_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterview,
					final View v, final int position, final long id) {
				if (position > -1) {
					final String str = (String) lv_maps_list.getAdapter()
							.getItem(position);
					if (str != null) {
						String gameName = "", gameCat = "", SPrefType = "";

						// Each of the first three rows sets the title and category of its
						// how-to-play content and the name of the preference that marks it as
						// already seen.
						switch (position) {
						case 0:
							gameName = "How to Play";
							gameCat = "Scavenger Hunt";
							SPrefType = AppPreferences.Storage.CS_GAME_SCAVENGER
									.name();
							break;
						case 1:
							gameName = "How to Play";
							gameCat = "Trivia";
							SPrefType = AppPreferences.Storage.CS_GAME_TRIVIA
									.name();
							break;
						case 2:
							gameName = "How to Play";
							gameCat = "Make a Friend ";
							SPrefType = AppPreferences.Storage.CS_GAME_FRIEND
									.name();
							break;
						case 3:
							final Games_AutoScores_Fragment games_AutoScores_Fragment = new Games_AutoScores_Fragment();
							if(util.isTablet){
								
								util.startTabletDetailsFragment((MainHome_Activity)getActivity(), games_AutoScores_Fragment, "games_AutoScores_Fragment",true, true);
							}
							else
								util.startFragment(Games_PlayGameFragment.this, games_AutoScores_Fragment, "games_AutoScores_Fragment");	
							break;
						}

						// When the preference is false, goToScreen runs only from the pop-up
						// callback. If no content row is found, the tap does nothing.
						if (!((MainHome_Activity) getActivity()).pref
								.getBooleanPref(SPrefType)) {
							((MainHome_Activity) getActivity()).databaseHandler
									.open();
							final AppContent appCon = ((MainHome_Activity) getActivity()).databaseHandler
									.getAppContent(gameName, gameCat);
							((MainHome_Activity) getActivity()).databaseHandler
									.close();
							if (appCon != null) {
								((MainHome_Activity) getActivity())
										.showPopUpDialog(appCon,
												R.string.proceed_btn,
												new CompleteTask() {
													@Override
													public void completeTask(
															final Object obj) {
														goToScreen(position);
													}
												});
							}
						} else {
							goToScreen(position);
						}
					}
				}
			}
		});
	}

	private void goToScreen(final int position) {
		final Bundle bnd = new Bundle();
		// Every destination gets the row's title under the same key, whether or not it reads the
		// bundle.
		bnd.putString("TITLE", values[position]);

		switch (position) {
		case 0:
			System.out.println("0");
			((MainHome_Activity) getActivity())
					.setCurrentFragment(Games_PlayGameFragment.this);
			util.ISBUSINESS_CARD = false;
			final Intent intent = new Intent(getActivity(),
					CaptureURLActivity.class);
			startActivityForResult(intent, 0);
			break;
		case 1:
			System.out.println("1");
			final GamePlayTrivia_Fragment gamePlayTrivia = new GamePlayTrivia_Fragment();
			// Builds the URL from the current user and event IDs, so util.user and
			// util.currentevents must both be set, or this line throws a NullPointerException.
			final String url = "https://cms.host.example//appPages/TriviaQuestionAnswer.aspx?UID="
					+ util.user.userID
					+ "&EID="
					+ util.currentevents.eventID
					+ "&PDT=2014-OCT-08";

			bnd.putString("URL", url);
			// On tablets the bundle is attached with setArguments before the details pane shows
			// the fragment. On phones, startFragment receives the bundle as a parameter instead.
			if (util.isTablet) {
				gamePlayTrivia.setArguments(bnd);
				util.startTabletDetailsFragment(
						(MainHome_Activity) getActivity(), gamePlayTrivia,
						"gamePlayTrivia", true, true);
			} else
				util.startFragment(this, gamePlayTrivia, "gamePlayTrivia", bnd);
			break;
		case 2:
			System.out.println("2");
			final MakeFriend_Fragment mFriend_Fragment = new MakeFriend_Fragment();
			if (util.isTablet) {
				util.startTabletDetailsFragment(
						(MainHome_Activity) getActivity(), mFriend_Fragment,
						"mFriend_Fragment", true, true);
			} else
				util.startFragment(this, mFriend_Fragment, "mFriend_Fragment");
			break;
		// Row 3 navigates directly from the click handler in init, so nothing is left to do here.
		case 3:
			System.out.println("3");
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only result code 1 is acted on. The request code is not checked, and any other result
		// code is ignored without notice.
		switch (resultCode) {
		case 1:
			// If the intent or its URL extra is missing, a toast is shown and no screen opens.
			if (data != null && data.getStringExtra("URL") != null) {
				final String DisplayName = data.getStringExtra("NAME");
				final String jobTitle = data.getStringExtra("TITLE");
				final String company = data.getStringExtra("COMPANY");
				final String address = data.getStringExtra("ADDRESS");
				final String MobileNumber = data.getStringExtra("PHONE");
				final String emailID = data.getStringExtra("EMAIL");
				final String url = data.getStringExtra("URL");
				System.out
						.println("==========Games_PlayFragment onActivityResult==============");
				System.out.println("DisplayName ::" + DisplayName + "TITLE::"
						+ jobTitle + "COMPANY::" + company + "ADDRESS::"
						+ address + "PHONE::" + MobileNumber + "EMAIL:::"
						+ emailID + " url: " + url);

				final Bundle bnd = new Bundle();
				// Uses the first option's title because this result only comes from the row-0
				// capture launch.
				bnd.putString("TITLE", values[0]);
				finalURL = data.getStringExtra("URL");
				// Encoded ampersands become separators before UID is appended. For example,
				// "p?a=1%26b=2" becomes "p?a=1&b=2&UID=<id>".
				finalURL = finalURL.replace("%26", "&");
				// util.user must be non-null here, the same as for the trivia URL in goToScreen.
				finalURL += "&UID=" + util.user.userID;
				System.out.println("Scavenger finalURL: " + finalURL);
				GamePlayTrivia_Fragment gamePlayTrivia = new GamePlayTrivia_Fragment();
				bnd.putString("URL", finalURL);
				// Opens the result the same way the trivia row does, with tablet and phone handled
				// as in goToScreen.
				if (util.isTablet) {
					gamePlayTrivia.setArguments(bnd);
					util.startTabletDetailsFragment(
							(MainHome_Activity) getActivity(),
							gamePlayTrivia, "gamePlayTrivia", true, true);
				} else
					util.startFragment(this, gamePlayTrivia, "gamePlayTrivia",
							bnd);
			} else
				Toast.makeText(getActivity(), "Can't Open the Url",
						Toast.LENGTH_LONG).show();
			break;
		}
	}

	private void readDatabase() {

	}

	/**
	 * Recomputes displayWidth. Tablets use 1.6/5 of the width in portrait (800 px gives 256) and
	 * 2/6 in landscape. Any other orientation value leaves the previous width unchanged.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(display);
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				displayWidth = (int) (1.6 * display.widthPixels / 5);
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				displayWidth = (2 * display.widthPixels / 6);
		} else
			displayWidth = display.widthPixels;

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// With a null name, it pops every entry on the
			// back stack.
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}

	}

	@Override
	public void branding(final View view) {
		// Colours come from the current event's branding: the header gets the top bar colour and
		// the terms title gets the font colour. This runs even on tablets, where the header is
		// hidden.
		final RelativeLayout rlHeader = (RelativeLayout) view
				.findViewById(R.id.include_header);
		rlHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		((TextView) view.findViewById(R.id.games_t_c_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager via reflection
		try {
			// A missing field or a blocked write is rethrown as an unchecked exception, so
			// detaching crashes instead of continuing half-reset.
			final Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
