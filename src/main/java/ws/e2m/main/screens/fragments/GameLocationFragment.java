/*
 * Shows one badge's list of game locations with a progress bar, the badge icon and, once the badge
 * is won, a badge message in place of the list. onCreateView reads the badge arguments, starts the
 * icon download and calls init, which refreshes scores over the network when it can and then
 * always ends in initDB to load everything from the local database. Tapping an open, non-beacon
 * location stores it on the activity and shows a dialog, and proceed later starts the code
 * scanner. Beacon sightings arrive through updateBeaconLocation and open the matching location's
 * game directly.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.GamificationListAdapter;
import ws.e2m.main.asynctask.BadgeScoreTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.encoder.CaptureURLActivity;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click handler for the header home button, the branding target for the activity and
 * the receiver of beacon events registered in onCreateView.
 */
public class GameLocationFragment extends Fragment implements View.OnClickListener, ChangeBrand,
		MainHome_Activity.BeaconLocationListener {

	private TextView module_tv;
	private TextView txt_topHeading;
	private ImageView homebtn;
	private ListView gamelist_lv;
	private RelativeLayout module_progress_rl;
	private ImageView grid_image;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ArrayList<GameLocation> gameLocations;
	MainHome_Activity activity;
	private DataBaseHandler databaseHandler;
	GameLocation gameLocation;
	ProgressBar spinner;
	BadgeUserSpecific mBadgeScore;
	ArrayList<BadgeMessage> mBadgeMessages;
	GameLocation mGameLocationScore;
	private TextView game_message;

	/**
	 * Badge arguments start as empty strings and are overwritten only by non-empty bundle values,
	 * so later code can call methods on them without null checks.
	 */
	private String instanceId = "";
	private String badgeType = "";
	private String badgeTitle = "";
	private String badgeIconUrl = "";
	private String badgeDescription = "";
	/**
	 * Location counts filled by initDB: all rows for the badge, and rows matching the "true"
	 * filter, which feed the progress bar.
	 */
	int totalItem = 0;
	int completedItem = 0;
	/**
	 * Set from the parsed server reply when the network refresh completes; stays empty when the
	 * device is offline.
	 */
	String statusCode = "";
	LinearLayout ll_loading;
	ScrollView sv_location_message;

	/**
	 * Only when this flag is true and the list below is non-empty does updateBeaconLocation react
	 * to a beacon.
	 */
	public boolean isBeaconTypeLocation = false;
	/**
	 * Locations eligible for beacon triggering; initDB clears it before building a new adapter
	 * with a reference to this fragment.
	 */
	public ArrayList<GameLocation> availiablebeaconLocations = new ArrayList<GameLocation>();
	public boolean isCompleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed image URIs show the blank drawable, images are cached in memory and on
		// disk, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with the default configuration for the
		// hosting activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.gamificationlist_fragment, container, false);
		// The heading and home button belong to the activity's layout, not to the inflated view,
		// so they are looked up through getActivity().
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		module_tv = (TextView) view.findViewById(R.id.module_tv);
		gamelist_lv = (ListView) view.findViewById(R.id.gamelist_lv);
		module_progress_rl = (RelativeLayout) view.findViewById(R.id.module_progress_rl);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		activity = (MainHome_Activity) getActivity();
		RelativeLayout rl_gameloc_frag = (RelativeLayout) view.findViewById(R.id.rl_gameloc_frag);
		activity.setBackground(rl_gameloc_frag);
		databaseHandler = activity.databaseHandler;
		txt_topHeading.setText("Locations");
		grid_image = (ImageView) view.findViewById(R.id.grid_image);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		sv_location_message = (ScrollView) view.findViewById(R.id.sv_location_message);
		game_message = (TextView) view.findViewById(R.id.game_message);

		// Each argument is copied only when present and non-empty, so a missing key keeps the
		// field's empty-string default.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("instanceId")
					&& bundle.getString("instanceId") != null && bundle.getString("instanceId").length() > 0) {
				instanceId = bundle.getString("instanceId");
			}
			if (bundle.containsKey("badgeType")
					&& bundle.getString("badgeType") != null && bundle.getString("badgeType").length() > 0) {
				badgeType = bundle.getString("badgeType");
			}
			if (bundle.containsKey("badgeTitle")
					&& bundle.getString("badgeTitle") != null && bundle.getString("badgeTitle").length() > 0) {
				badgeTitle = bundle.getString("badgeTitle");
			}
			if (bundle.containsKey("badgeDescription")
					&& bundle.getString("badgeDescription") != null && bundle.getString("badgeDescription").length() > 0) {
				badgeDescription = bundle.getString("badgeDescription");
			}
			if (bundle.containsKey("badgeIconUrl")
					&& bundle.getString("badgeIconUrl") != null && bundle.getString("badgeIconUrl").length() > 0) {
				badgeIconUrl = bundle.getString("badgeIconUrl");
			}
		}

		// Called after the arguments are read; with no badgeTitle the module title is simply
		// blank.
		module_tv.setText(badgeTitle.toUpperCase());
		// With an icon URL the spinner and loading row replace the image until the download ends,
		// whether it succeeds or fails; without one the blank drawable is shown at once.
		if (!UtilClass.isNullOrBlank(badgeIconUrl)) {
			imageLoader.displayImage(badgeIconUrl, grid_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							grid_image.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							grid_image.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							grid_image.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts bytes read into a percentage, e.g. 512 of 2048 gives
							// round(25.0) = 25.
							spinner.setProgress(Math.round(100.0f * current  / total));
						}
					});
		} else {
			grid_image.setVisibility(View.VISIBLE);
			  grid_image.setImageResource(R.drawable.blank);
		}

		// Loads the list and progress bar before the click listener is attached.
		init();
		activity.setCurrentFragment(this);
		gamelist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				gameLocation = (GameLocation) gamelist_lv.getAdapter().getItem(
						position);

				// Only open locations that are not yet won, still have retries, are active and are not beacon based
				if (gameLocation != null

						&& (gameLocation.isSuccess == null || !gameLocation.isSuccess
								.equalsIgnoreCase("true"))
						&& (gameLocation.retriesLeft == null || !gameLocation.retriesLeft
								.equalsIgnoreCase("0"))
						&& (gameLocation.gameActivation == null || ((MainHome_Activity) getActivity()).util
								.compareDateWithCurrentDate(gameLocation.gameActivation) >= 0)
						&& !gameLocation.IsBeaconTypeLocation.equalsIgnoreCase("true")) {

					// The dialog and proceed read the chosen location back from the activity and
					// from the gameLocation field.
					activity.currentGameLocation = gameLocation;
					GameMsgLocationDialogFragment gameMsgLocationDialogFragment = GameMsgLocationDialogFragment
							.newInstance(8, 4F, true, false,
									GameLocationFragment.this);
					gameMsgLocationDialogFragment.show(getActivity()
							.getFragmentManager(), "blur_sample");
				}
			}
		});

		((MainHome_Activity) getActivity()).setBeaconLocationListener(this);

		Tracker t = MyApplication.getGaTracker();
		// current event name for GA
		UtilClass util = ((MainHome_Activity) getActivity()).util;
		// Names the analytics screen by appending "Badge Location List" to the current event name
		// before sending the app view.
		t.set("&cd", util.CURRENT_EVENT_NAME_GA + "Badge Location List");
		// Send app view.
		MyApplication.getGaTracker().send(
				MapBuilder.createAppView().build());
		
		branding(view);
		return view;

	}

	/**
	 * Called once the location dialog is accepted; gameType "2" starts the scanner with request
	 * code 363 and "3" with 361, and any other type starts nothing, so the result goes to the
	 * activity's onActivityResult.
	 */
	public void proceed() {
		((MainHome_Activity) getActivity()).setCurrentFragment(this);
		UtilClass util = ((MainHome_Activity) getActivity()).util;
		// Clears the business-card flag so the scanner handles the capture as a game scan.
		util.ISBUSINESS_CARD = false;
		Intent intent = new Intent(getActivity(), CaptureURLActivity.class);

		if (gameLocation.gameType.equalsIgnoreCase("2")) {
			getActivity().startActivityForResult(intent, 363);
		} else if (gameLocation.gameType.equalsIgnoreCase("3")) {
			getActivity().startActivityForResult(intent, 361);
		}

	}

	private void init() {
		// Online, the badge scores for instanceId are fetched first and initDB runs in the
		// callback; offline, the stored data is shown straight away.
		if (UtilClass.isNetworkAvailable(activity)) {
			String accessToken = null;
			// The access token is loaded only for a user with a non-blank ID; otherwise the task
			// receives null.
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			BadgeScoreTask badgeScoreLocationTask = new BadgeScoreTask(activity, accessToken, activity.databaseHandler, new CompleteTask() {

				@Override
				public void completeTask(Object object) {
					// The callback can arrive after the fragment has been removed, so views are
					// touched only while it is still added.
					if (isAdded()) {
						System.out
								.println("======BadgeScoreLocationTask completeTask==============");
						ParseBadgeScore parser = (ParseBadgeScore) object;
						statusCode = parser.statusCode;
						initDB();
					}
				}
			});
			badgeScoreLocationTask.execute(new String[] { instanceId });
		} else {
			initDB();
		}
	}

	/**
	 * All reads happen between open and close, and views are updated only after the database is
	 * closed.
	 */
	private void initDB() {
		databaseHandler.open();
		gameLocations = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID,
				instanceId, "");
		mBadgeScore = databaseHandler.getBadgeUsrSpecific(
				activity.util.currentevents.eventID, this.instanceId);
		// The same query runs with an empty filter for the total and with "true" for the completed
		// count, e.g. 10 rows in total and 3 matching "true" give a 3/10 bar.
		totalItem = (databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID,
				instanceId, "")).size();
		completedItem = (databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID,
				instanceId, "true")).size();
		mBadgeMessages = databaseHandler.getAllMessageByBadge(activity.util.currentevents.eventID, instanceId);
		mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID,
				instanceId, "");
		databaseHandler.close();
		populateProgress(totalItem, completedItem);
		availiablebeaconLocations.clear();
		GamificationListAdapter adapter = new GamificationListAdapter(
				gameLocations, getActivity(), this);
		gamelist_lv.setAdapter(adapter);

		// A badge marked as won replaces the list with the type "1" message.
		if (mBadgeScore != null
				&& !UtilClass.isNullOrBlank(mBadgeScore.IsSuccess)
				&& mBadgeScore.IsSuccess.equalsIgnoreCase("true")) {
			gamelist_lv.setVisibility(View.GONE);
			sv_location_message.setVisibility(View.VISIBLE);
			game_message.setText(getBadgeMessagebyType("1"));
		}

	}

	/**
	 * Returns the title of the first message whose type matches, or an empty string when none
	 * does. With a location score, "$$" becomes the score and "##" the retries left, e.g. "Score
	 * $$, tries ##" with score "40" and retries "2" gives "Score 40, tries 2".
	 */
	private String getBadgeMessagebyType(String type) {
		String message = "";
		if (mBadgeMessages != null && mBadgeMessages.size() > 0) {
			for (BadgeMessage objBadgeMessage : mBadgeMessages) {
				if (objBadgeMessage != null
						&& (objBadgeMessage.messageType
								.equalsIgnoreCase(type))) {
					message = objBadgeMessage.messageTitle;
					if (!UtilClass.isNullOrBlank(message) && mGameLocationScore != null) {
						message = message.replace("$$",
								mGameLocationScore.gameScore);
						message = message.replace("##",
								mGameLocationScore.retriesLeft);
					}
					break;
				}
			}
		}
		return message;
	}

	/**
	 * set branding
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

	}

	@SuppressLint("NewApi")
	private void populateProgress(final int Itemtotal, final int Itemcompleted) {
		final float totalItem = Itemtotal;
		final float completeditem = Itemcompleted;

		final int MinimumWidth = 135;
		final RelativeLayout.LayoutParams rlp;
		final RelativeLayout.LayoutParams lp;

		// The container is fixed to the resource width so that the filled bar's width is a
		// fraction of the same value.
		module_progress_rl.getLayoutParams().width = getActivity()
				.getResources().getInteger(R.integer.progress_width);
		// The counts are converted to floats first so the ratio is not cut to zero by integer
		// division.
		int calculatedwidth = (int) ((completeditem / totalItem) * getActivity()
				.getResources().getInteger(R.integer.progress_width));

		if (completeditem == 0) {
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.parseColor("#c8f1f7"));
			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			module_progress_rl.addView(tv);

		} else {
			RelativeLayout relativeLayout;
			// Keep the filled bar wide enough to show the counter
			if (calculatedwidth < MinimumWidth) {
				calculatedwidth = MinimumWidth;
			}

			relativeLayout = new RelativeLayout(getActivity());
			rlp = new RelativeLayout.LayoutParams(calculatedwidth,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// A value of -1 is RelativeLayout.TRUE, so the bar is centred vertically.
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2,2,2,2); 
			GradientDrawable shape_rl = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{0xff027BCE, 0xff268DD6, 0xff6DB2E4});
			shape_rl.setCornerRadius(12);
			relativeLayout.setBackground(shape_rl);
			
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.parseColor("#c8f1f7"));
			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			relativeLayout.addView(tv);
			
			module_progress_rl.addView(relativeLayout);
		}

	}

	// Toggle home icon event
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		}
	}

	@Override
	public void updateBeaconLocation(final String beaconId, final String major, final String minor,
			final String type) {

		// Beacon events are ignored while the fragment is not visible, and the work is posted to
		// the UI thread because it changes views and fragments.
		if (isVisible()) {

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
							if (isBeaconTypeLocation
									&& availiablebeaconLocations != null
									&& !availiablebeaconLocations.isEmpty()) {
								for (GameLocation mGameLocation : availiablebeaconLocations) {
									// The loop does not stop at the first hit, so every location
									// linked to the same beacon ID is processed in turn.
									if (mGameLocation != null
											&& mGameLocation.AssociatedBeaconID
													.equalsIgnoreCase(beaconId)) {
										((MainHome_Activity) getActivity()).currentGameLocation = mGameLocation;

										DataBaseHandler dataBaseHandler=databaseHandler;
										if (activity.util.user != null) {
										// Records the beacon's major and minor values, the current
										// time and the type for the current event and user, and
										// only when a user is logged in.
										dataBaseHandler.insertorupdateBEACONPopUp(
												activity.util.currentevents.eventID,
												activity.util.user.userID,
												major,
												minor, 
												String.valueOf(UtilClass.getCurrentDateTime()),type
												);
										}

										// Type "2" replaces this screen with the quiz, and type
										// "3" hands the location ID to the activity; other types
										// only set the current location.
										if (mGameLocation.gameType
												.equalsIgnoreCase("2")) {// if gametype is Quiz
											Quiz_Fragment mQuiz_Fragment = new Quiz_Fragment();
											activity.util.startFragment(
													GameLocationFragment.this,
													mQuiz_Fragment,
													"mQuiz_Fragment", true);
										} else if (mGameLocation.gameType
												.equalsIgnoreCase("3")) {// if gametype is QRcode
											activity.addLocation(mGameLocation.gameLocationid);
										}
									}
								}
							}
				}
			});
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();

		// Uses reflection to set the support Fragment's private mChildFragmentManager field to
		// null after detaching; if the field is missing or not accessible, the error is rethrown
		// as a RuntimeException.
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
