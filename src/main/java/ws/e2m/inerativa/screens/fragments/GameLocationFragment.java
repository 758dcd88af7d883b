/*
 * Shows the location games that belong to one badge. It shows a progress bar of completed
 * locations and starts a game when the user taps an open location or when a matching beacon is
 * reported. onCreateView reads the badge arguments, loads the badge icon and calls init. init
 * refreshes badge scores from the server when the network is up, and then initDB reads locations,
 * messages and scores from the local database. Both the item click and the beacon callback store
 * the chosen location in the activity's currentGameLocation before a game starts. proceed reads
 * the gameLocation field, which only the list click sets.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.GamificationListAdapter;
import ws.e2m.inerativa.asynctask.BadgeScoreTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.models.BadgeMessage;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * It is registered with MainHome_Activity both as the current fragment and as its beacon listener,
 * so the activity can call back into it.
 */
public class GameLocationFragment extends Fragment implements View.OnClickListener, ChangeBrand, MainHome_Activity.BeaconLocationListener
{
	ImageLoader imageLoader;
	DisplayImageOptions options;
	MainHome_Activity activity;
	/**
	 * Every badge argument defaults to the empty string, so the toUpperCase call and the blank
	 * check in onCreateView work even when an argument is missing.
	 */
	private String instanceId = "", badgeType = "", badgeTitle = "", badgeIconUrl = "", badgeDescription = "";
	private TextView txt_topHeading, module_tv, game_message;
	private RelativeLayout module_progress_rl;
	private ImageView homebtn, grid_image;
	private DataBaseHandler databaseHandler;
	private ListView gamelist_lv;
	ArrayList<GameLocation> gameLocations;
	GameLocation gameLocation;
	LinearLayout ll_loading;
	ProgressBar spinner;
	ScrollView sv_location_message;
	ArrayList<BadgeMessage> mBadgeMessages;
	BadgeUserSpecific mBadgeScore;
	GameLocation mGameLocationScore;
	/**
	 * Location counts filled by initDB and passed to populateProgress: all locations of the badge,
	 * and those whose success filter is "true".
	 */
	int totalItem = 0, completedItem = 0;
	public boolean isCompleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Shared display options for the badge icon. A missing URI or a failed load shows the
		// blank drawable, and results are cached on disk and in memory. RGB_565 uses two bytes per
		// pixel, and the image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The image loader is a process-wide singleton, set up here with the library's default
		// configuration before onCreateView asks it to display anything.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.gamificationlist_fragment, container, false);
		// The heading and home button are found in the activity's layout, not in this fragment's
		// view, so they are shared with other screens.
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
		//-- Get parameters
		Bundle mBundle = getArguments();
		// Each argument replaces its empty default only when the key exists and holds a non-empty
		// string.
		if (mBundle != null)
		{
			if (mBundle.containsKey("instanceId") && mBundle.getString("instanceId") != null && mBundle.getString("instanceId").length() > 0)
				instanceId = mBundle.getString("instanceId");
			if (mBundle.containsKey("badgeType") && mBundle.getString("badgeType") != null && mBundle.getString("badgeType").length() > 0)
				badgeType = mBundle.getString("badgeType");
			if (mBundle.containsKey("badgeTitle") && mBundle.getString("badgeTitle") != null && mBundle.getString("badgeTitle").length() > 0)
				badgeTitle = mBundle.getString("badgeTitle");
			if (mBundle.containsKey("badgeDescription") && mBundle.getString("badgeDescription") != null && mBundle.getString("badgeDescription").length() > 0)
				badgeDescription = mBundle.getString("badgeDescription");
			if (mBundle.containsKey("badgeIconUrl") && mBundle.getString("badgeIconUrl") != null && mBundle.getString("badgeIconUrl").length() > 0)
				badgeIconUrl = mBundle.getString("badgeIconUrl");
		}
		module_tv.setText(badgeTitle.toUpperCase());
		if (!UtilClass.isNullOrBlank(badgeIconUrl))
		{
			// Load image, decode it to Bitmap and display Bitmap in
			// ImageView (or any other view
			// which implements ImageAware interface)
			ImageLoader.getInstance().displayImage(badgeIconUrl, grid_image, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					grid_image.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					grid_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					grid_image.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener()
			{
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total)
				{
					// Turns bytes into a percentage, for example 512 of 2048 bytes gives
					// round(25.0) = 25.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		} else
		{
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}
		// init must run after the views above are bound, because initDB writes into the list, the
		// progress area and the message views.
		init();
		activity.setCurrentFragment(this);
		//-- Click on Listener
		gamelist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A location opens the game dialog only when all four tests pass. It is not
				// already successful, its retries are not "0", and it has no activation date or
				// compareDateWithCurrentDate returns zero or more. It must also not be a
				// beacon-type location, because those are started from updateBeaconLocation.
				gameLocation = (GameLocation) gamelist_lv.getAdapter().getItem(position);
				//-- Show Game Dialog if it is not completed
				if (gameLocation != null && ((gameLocation.isSuccess == null || !gameLocation.isSuccess.equalsIgnoreCase("true")) &&
						(gameLocation.retriesLeft == null || !gameLocation.retriesLeft.equalsIgnoreCase("0")) &&
						(gameLocation.gameActivation == null || activity.util.compareDateWithCurrentDate(gameLocation.gameActivation) >= 0)) && !(gameLocation.IsBeaconTypeLocation.equalsIgnoreCase("true")))
				{
					// The chosen location goes to the activity's currentGameLocation and also
					// stays in the gameLocation field, which proceed reads later.
					activity.currentGameLocation = gameLocation;

					GameMsgLocationDialogFragment newFragment = GameMsgLocationDialogFragment.newInstance(8, 4.0F, true, false, GameLocationFragment.this);
					newFragment.show(getActivity().getFragmentManager(), "blur_sample");
				}
			}
		});
		((MainHome_Activity) getActivity()).setBeaconLocationListener(this);
		// Google Analytics
		Tracker mytracker = MyApplication.getGaTracker();
		// "&cd" is the Analytics screen name parameter. The name is set on the tracker first so
		// the app view hit sent next carries it.
		mytracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + "Badge Location List");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		//-- Apply branding
		branding(view);
		return view;
	}

	/**
	 * Starts the capture screen for the location set by the last list click, so it must be called
	 * only after gameLocation is assigned. Game type "2" uses request code 363 and type "3" uses
	 * 361; any other type starts nothing. The request goes through the activity, so its result
	 * arrives in the activity's onActivityResult, not in this fragment.
	 */
	public void proceed()
	{
		((MainHome_Activity) getActivity()).setCurrentFragment(this);
		((MainHome_Activity) getActivity()).util.ISBUSINESS_CARD = false;
		Intent _intent = new Intent(getActivity(),
				CaptureURLActivity.class);
		if (gameLocation.gameType.equalsIgnoreCase("2"))
		{
			getActivity().startActivityForResult(_intent,
					363);
		} else if (gameLocation.gameType.equalsIgnoreCase("3"))
		{
			getActivity().startActivityForResult(_intent,
					361);
		}
	}

	private void init()
	{
		// With a network, the badge scores are fetched first and the database is read in the
		// callback. Without one, the cached rows are shown directly.
		if (UtilClass.isNetworkAvailable(activity))
		{
			String loginAccessToken = null;
			// The stored login access token is sent only when a user with a non-blank ID is set;
			// otherwise the task gets null.
			if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
				loginAccessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			new BadgeScoreTask(activity, loginAccessToken, activity.databaseHandler, new CompleteTask()
			{
				@Override
				public void completeTask(Object object)
				{
					// The callback can arrive after the fragment has left its activity. Checking
					// isAdded keeps initDB from touching getActivity and views that are gone.
					if (isAdded())
					{
						System.out.println("======BadgeScoreLocationTask completeTask==============");
						ParseBadgeScore parse = (ParseBadgeScore) object;
						statusCode = parse.statusCode;
						initDB();
					}
				}
			}).execute(instanceId);
		}
		else{
			initDB();
		}
	}

	/**
	 * Status code from the last badge score response; it stays empty when the device is offline.
	 */
	String statusCode = "";

	private void initDB()
	{
		// All reads happen between open and close. totalItem and completedItem come from the same
		// location query, first with an empty filter and then with "true".
		databaseHandler.open();
		gameLocations = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, instanceId, "");
		mBadgeScore = databaseHandler.getBadgeUsrSpecific(activity.util.currentevents.eventID, instanceId);
		totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, instanceId, "").size();
		completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, instanceId, "true").size();
		mBadgeMessages = databaseHandler.getAllMessageByBadge(activity.util.currentevents.eventID, instanceId);
		mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID, instanceId, "");
		databaseHandler.close();
		populateProgress(totalItem, completedItem);
		//-- Bind list view
		availiablebeaconLocations.clear();
		gamelist_lv.setAdapter(new GamificationListAdapter(gameLocations, getActivity(), this));
		//-- Check for BagdeScore
		if (mBadgeScore != null && !UtilClass.isNullOrBlank(mBadgeScore.IsSuccess) && mBadgeScore.IsSuccess.equalsIgnoreCase("true"))
		{
			gamelist_lv.setVisibility(View.GONE);
			sv_location_message.setVisibility(View.VISIBLE);
			game_message.setText(getBadgeMessagebyType("1"));
		}
	}

	/**
	 * Returns the title of the first message whose type matches, ignoring case, or the empty
	 * string when none matches. "$$" is replaced by the game score and "##" by the retries left.
	 * For example, "Score $$, ## tries left" with score 80 and 2 retries becomes "Score 80, 2
	 * tries left". Placeholders are filled only when a score row was found.
	 */
	private String getBadgeMessagebyType(String type)
	{
		String message = "";
		if (mBadgeMessages != null && mBadgeMessages.size() > 0)
			for (BadgeMessage objBadgeMessage : mBadgeMessages)
			{
				if (objBadgeMessage != null && objBadgeMessage.messageType.equalsIgnoreCase(type))
				{
					message = objBadgeMessage.messageTitle;
					// Fill in the score and retry placeholders
					if (!UtilClass.isNullOrBlank(message) && (mGameLocationScore != null))
					{
						message = message.replace("$$", mGameLocationScore.gameScore);
						message = message.replace("##", mGameLocationScore.retriesLeft);
					}
					break;
				}
			}
		return message;
	}

	/**
	 * Beacon-type locations that updateBeaconLocation searches. initDB clears this list each time
	 * it rebinds the adapter, which receives this fragment.
	 */
	public ArrayList<GameLocation> availiablebeaconLocations = new ArrayList<GameLocation>();
	public boolean isBeaconTypeLocation = false;

	@Override
	public void branding(View v_)
	{
		View headerview = v_.findViewById(R.id.include_header);
		// The header bar takes the top bar colour from the current event's branding.
		headerview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	/**
	 * The bar container is sized to the progress_width integer resource. The filled part is that
	 * width times completed over total. For example, with a width of 600, 3 of 10 gives 180, and 1
	 * of 10 gives 60, which is raised to the 135 minimum so the count label still fits.
	 */
	@SuppressLint("NewApi")
	private void populateProgress(int Itemtotal, int Itemcompleted)
	{
		float totalItem = (float) Itemtotal;
		float completeditem = (float) Itemcompleted;
		int MinimumWidth = 135;
		module_progress_rl.getLayoutParams().width = getActivity().getResources().getInteger(R.integer.progress_width);
		//-- Calculating % of work completed
		int calculatedwidth = (int) (completeditem / totalItem * getActivity().getResources().getInteger(R.integer.progress_width));
		// With nothing completed, only the "0/total" label is added at the left, with no coloured
		// bar. This branch also covers a badge with no locations.
		if (completeditem == 0)
		{
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			//-- Set Layout Params
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			//-- Make rounded TextView
			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			int i = Color.parseColor("#c8f1f7");
			shape_tv.setColor(i);
			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			module_progress_rl.addView(tv);
		} else
		{
			if (calculatedwidth > MinimumWidth)
			{
				//-- Do nothing
			} else
			{
				calculatedwidth = MinimumWidth;
			}
			//-- Inner Gradient progress
			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			// The filled bar spans the computed width, is centred vertically and carries a
			// three-stop top-to-bottom blue gradient with rounded corners.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(calculatedwidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);
			GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
					0xFF027bce,
					0xFF268dd6,
					0xFF6db2e4,
			});
			shape.setCornerRadius(12);
			relativeLayout.setBackground(shape);

			//-- TextView for Text
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			//-- Set Layout Params
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// In the filled case, the count label sits at the right end of the bar rather than at
			// the left of the container.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			//-- Make rounded TextView
			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			int i = Color.parseColor("#c8f1f7");
			shape_tv.setColor(i);
			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			relativeLayout.addView(tv);
			//-- Add TextView and Progress to parent
			module_progress_rl.addView(relativeLayout);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The home button opens or closes the activity's side menu through toggle.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void updateBeaconLocation(final String beaconId, final String major, final String minor, final String type)
	{
		// Beacon reports are ignored unless this fragment is visible. The work is posted to the UI
		// thread because it changes fragments and activity state.
		if (isVisible())
		{
			Runnable run = new Runnable()
			{
				@Override
				public void run()
				{
					// Nothing happens unless isBeaconTypeLocation is true and the candidate list
					// is not empty.
					if (isBeaconTypeLocation && availiablebeaconLocations != null && !availiablebeaconLocations.isEmpty())
					{
						for (GameLocation mGameLocation : availiablebeaconLocations)
						{
							// The loop does not break, so every location tied to the beacon ID,
							// compared without case, is handled, not just the first.
							if (mGameLocation != null && mGameLocation.AssociatedBeaconID.equalsIgnoreCase(beaconId))
							{
								((MainHome_Activity) getActivity()).currentGameLocation = mGameLocation;
								//--Insert in DataBase
								DataBaseHandler.insertorupdateBEACONPopUp(activity.util.currentevents.eventID, activity.util.user.userID, major, minor,
										UtilClass.getCurrentDateTime() + "", type);
								// Each hit is first recorded as a beacon pop-up with event, user,
								// major, minor, current time and type. Then game type "2" opens
								// Quiz_Fragment, type "3" passes the location ID to addLocation,
								// and other types do nothing further.
								if (mGameLocation.gameType.equalsIgnoreCase("2"))
								{
									Quiz_Fragment mQuiz_Fragment = new Quiz_Fragment();
									activity.util.startFragment(GameLocationFragment.this, mQuiz_Fragment, "mQuiz_Fragment", true);
								} else if (mGameLocation.gameType.equalsIgnoreCase("3"))
								{
									activity.addLocation(mGameLocation.gameLocationid);
								}
							}
						}
					}
				}
			};
			getActivity().runOnUiThread(run);
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		try
		{
			// After detaching, the support Fragment's private child fragment manager field is
			// cleared through reflection. If the linked support library has no such field or
			// blocks access, the error is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		} catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
