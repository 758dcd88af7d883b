/*
 * Shows the result screen for a badge game. It finds the badge from the "BADGEID" argument, or
 * else from the activity's current game location, and loads the badge icon with Universal Image
 * Loader. It then builds a progress bar and a status message from database records. onCreate
 * prepares the image options. onCreateView reads the arguments, wraps each database query in
 * open/close, and ends by calling initDB and then branding. initDB picks the message list and
 * score record by badge type ("1" versus the rest), sets totalItem and completedItem, and decides
 * whether the retry row or the "Done" label is shown. Both buttons leave the screen through the
 * hosting activity's back handlers.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Iterator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Badge;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.GameMessage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class GameMessageFragment extends Fragment implements OnClickListener,
		ChangeBrand {
	private ImageView grid_image;
	private TextView txt_topHeading, tv_addPostComment, module_tv,
			game_message;
	Badge badge;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ProgressBar spinner;
	LinearLayout ll_try_again, ll_loading;
	Button btn_try_again;
	MainHome_Activity activity;
	private ArrayList<GameMessage> gamesMessages;
	private ArrayList<GameMessage> userConnectionMessages;
	/**
	 * Both stay null when their argument is missing or empty; statusCode is matched against each
	 * message's messageType to choose the text shown.
	 */
	private String badgeId, statusCode;
	private DataBaseHandler databaseHandler;
	private ListView gamelist_lv;
	private ImageView homebtn;
	private RelativeLayout module_progress_rl;
	/**
	 * Filled by initDB and passed to populateProgress. For badge type "1" they are gameAttempt and
	 * gameAttempt minus retriesLeft (e.g. "3" and "1" give 2/3). For other types they are counts
	 * of score rows.
	 */
	int totalItem = 0, completedItem = 0;
	GameLocation mGameLocationScore;
	String locationId;
	BadgeUserSpecific mBadgeScore;
	int gameType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A blank drawable covers empty URIs and failed loads. Results are cached in memory and on
		// disk, RGB_565 uses 2 bytes per pixel instead of 4, and images fade in over 300 ms.
		@SuppressWarnings("deprecation")
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300));
		options = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_message_fragment, container,
				false);

		// The heading and home button are looked up in the activity's layout, not in this
		// fragment's view, so they belong to the shared header.
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		game_message = (TextView) view.findViewById(R.id.game_message);
		module_tv = (TextView) view.findViewById(R.id.module_tv);
		gamelist_lv = (ListView) view.findViewById(R.id.gamelist_lv);
		module_progress_rl = (RelativeLayout) view
				.findViewById(R.id.module_progress_rl);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		activity = (MainHome_Activity) getActivity();
		RelativeLayout rl_game_message_fragment = (RelativeLayout) view
				.findViewById(R.id.rl_game_message_fragment);
		activity.setBackground(rl_game_message_fragment);
		databaseHandler = activity.databaseHandler;
		ll_try_again = (LinearLayout) view.findViewById(R.id.ll_try_again);
		tv_addPostComment = (TextView) view
				.findViewById(R.id.tv_addPostComment);
		tv_addPostComment.setText("Done");
		txt_topHeading.setText("Badges Info");
		grid_image = (ImageView) view.findViewById(R.id.grid_image);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		// Values are copied only when non-empty, so an empty string leaves the field null, the
		// same as a missing key.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("BADGEID")) {
				if (bundle.getString("BADGEID") != null
						&& bundle.getString("BADGEID").length() > 0) {
					badgeId = bundle.getString("BADGEID");
				}
			}
			if (bundle.containsKey("STATUSCODE")) {
				if (bundle.getString("STATUSCODE") != null
						&& bundle.getString("STATUSCODE").length() > 0) {
					statusCode = bundle.getString("STATUSCODE");
				}
			}
		}

		// The database handler is the activity's shared instance, and each lookup here is
		// bracketed by open and close.
		databaseHandler.open();

		// The lookup is scoped to the current event id; without a badge id argument, the badge id
		// of the activity's current game location is used.
		if (!UtilClass.isNullOrBlank(badgeId)) {
			badge = databaseHandler.getBadgeByID(
					activity.util.currentevents.eventID, badgeId);
		} else {

			badge = databaseHandler.getBadgeByID(
					activity.util.currentevents.eventID,
					activity.currentGameLocation.badgeId);
		}
		databaseHandler.close();

		module_tv.setText(badge.badgeTitle.toUpperCase());
		Button tryAgain = (Button) view.findViewById(R.id.btn_tryagain);
		tryAgain.setOnClickListener(this);
		if (!UtilClass.isNullOrBlank(badge.badgeIconUrl)) {
			// The listener swaps the spinner and loading row for the image. Failure and completion
			// both show the image again; on failure the options supply the blank drawable.
			imageLoader.displayImage(badge.badgeIconUrl, grid_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							grid_image.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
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
							// Converts bytes to a percentage, e.g. 512 of 2048 gives round(25.0) =
							// 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
		} else {
			// With no icon URL the loader is skipped and the blank drawable is set directly.
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}

		tv_addPostComment.setOnClickListener((new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Badge types "1" and "3" use plain back navigation, "2" uses the activity's quiz
				// back handler, and any other type does nothing.
				if (badge.badgeType.equalsIgnoreCase("3")) {
					getActivity().onBackPressed();
				} else if (badge.badgeType.equalsIgnoreCase("1")) {
					getActivity().onBackPressed();
				} else if (badge.badgeType.equalsIgnoreCase("2")) {
					((MainHome_Activity) getActivity()).onQuizBackPressed();
				}
			}
		}));

		// This is the same view as tryAgain above. It must be assigned before initDB, which sets
		// its text to "Scan Again".
		btn_try_again = (Button) view.findViewById(R.id.btn_tryagain);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Game Message Screen");

		// initDB depends on badge, the view fields and statusCode all being set above.
		initDB();
		branding(view);
		return view;
	}

	// "$$" is replaced by the score and "##" by the retries left
	private String getMessage(String statusCode) {
		// Returns the title of the first game message whose messageType equals statusCode ignoring
		// case, or "" if none matches. Placeholders are filled only when a score record exists and
		// the value is non-blank, e.g. "Score $$, ## left" with score "40" and retriesLeft "2"
		// gives "Score 40, 2 left".
		String message = "";

		if (gamesMessages != null && gamesMessages.size() > 0) {
			for (GameMessage mGameMessage : gamesMessages) {
				if (mGameMessage.messageType.equalsIgnoreCase(statusCode)) {
					message = mGameMessage.messageTitle;
					if (mGameLocationScore != null) {
						if (!UtilClass.isNullOrBlank(message)) {
							if (!UtilClass.isNullOrBlank(mGameLocationScore.score)) {
								message = message.replace("$$",
										mGameLocationScore.score);
							}
							if (!UtilClass
									.isNullOrBlank(mGameLocationScore.retriesLeft)) {
								message = message.replace("##",
										mGameLocationScore.retriesLeft);
							}
						}
					}
					break;
				}
			}

		}
		return message;
	}

	/**
	 * Unlike getMessage, there is no break, so the last matching user connection message wins, and
	 * "$$" takes gameScore rather than score.
	 */
	private String getUserConnectionMessage(String statusCode) {
		String userConnmessage = "";

		if (userConnectionMessages != null && userConnectionMessages.size() > 0) {
			for (GameMessage mUserMessage : userConnectionMessages) {
				if (mUserMessage.messageType.equalsIgnoreCase(statusCode)) {
					userConnmessage = mUserMessage.messageTitle;
					if (mGameLocationScore != null
							&& !UtilClass.isNullOrBlank(userConnmessage)) {
						if (!UtilClass
								.isNullOrBlank(mGameLocationScore.gameScore)) {
							userConnmessage = userConnmessage.replace("$$",
									mGameLocationScore.gameScore);
						}
						if (!UtilClass
								.isNullOrBlank(mGameLocationScore.retriesLeft)) {
							userConnmessage = userConnmessage.replace("##",
									mGameLocationScore.retriesLeft);
						}
					}
				}
			}
		}
		return userConnmessage;

	}

	private void initDB() {

		databaseHandler.open();
		mBadgeScore = databaseHandler.getBadgeUsrSpecific(
				activity.util.currentevents.eventID, badge.instanceId);
		// Type "1" badges read messages and their score without a location id (""). Other types
		// use the current game location's instanceId.
		if (badge != null && badge.badgeType.equalsIgnoreCase("1")) {
			userConnectionMessages = databaseHandler
					.getAllMessageByGame(activity.util.currentevents.eventID,
							badge.instanceId, "");
			mGameLocationScore = databaseHandler.getGameLocationScoreById(
					activity.util.currentevents.eventID, badge.instanceId, "");

			if (mGameLocationScore != null
					&& !UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt)) {
				// gameAttempt and retriesLeft must be integer strings; Integer.parseInt throws on
				// anything else.
				totalItem = Integer.parseInt(mGameLocationScore.gameAttempt);
			}

			if (mGameLocationScore != null
					&& !UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
				completedItem = totalItem
						- Integer.parseInt(mGameLocationScore.retriesLeft);
			}
		} else {
			gamesMessages = databaseHandler
					.getAllMessageByGame(activity.util.currentevents.eventID,
							badge.instanceId, activity.currentGameLocation.instanceId);

			mGameLocationScore = databaseHandler.getGameLocationScoreById(
					activity.util.currentevents.eventID,
					badge.instanceId,activity.currentGameLocation.instanceId);
			// The "" filter counts every score row for the badge and "true" counts the successful
			// ones, e.g. 5 rows with 2 successes give 2/5.
			totalItem = databaseHandler
					.getAllGameLocationScoreByBadgeId(
							activity.util.currentevents.eventID,
							badge.instanceId, "").size();
			completedItem = databaseHandler
					.getAllGameLocationScoreByBadgeId(
							activity.util.currentevents.eventID,
							badge.instanceId, "true").size();
		}
		databaseHandler.close();
		// The progress bar is built after the database is closed and before the visibility rules
		// run.
		populateProgress(totalItem, completedItem);

		// Type "2": statusCode "1" shows the retry row as "Scan Again" and hides Done. Otherwise
		// retriesLeft "0" hides both, isSuccess "true" shows only Done, any other value shows only
		// the retry row, and a blank retriesLeft shows Done. Type "3" follows the same rules
		// without the statusCode check.
		if (mGameLocationScore != null) {

			if (badge.badgeType.equalsIgnoreCase("2")) {
				if (!UtilClass.isNullOrBlank(statusCode)
						&& statusCode.equalsIgnoreCase("1")) {
					ll_try_again.setVisibility(View.VISIBLE);
					tv_addPostComment.setVisibility(View.GONE);
					btn_try_again.setText("Scan Again");
				} else if (!UtilClass
						.isNullOrBlank(mGameLocationScore.retriesLeft)) {
					if (mGameLocationScore.retriesLeft.equals("0")) {
						ll_try_again.setVisibility(View.GONE);
						tv_addPostComment.setVisibility(View.GONE);
					} else if (mGameLocationScore.isSuccess
							.equalsIgnoreCase("true")) {
						ll_try_again.setVisibility(View.GONE);
						tv_addPostComment.setVisibility(View.VISIBLE);
					} else {
						ll_try_again.setVisibility(View.VISIBLE);
						tv_addPostComment.setVisibility(View.GONE);
					}

				} else {
					ll_try_again.setVisibility(View.GONE);
					tv_addPostComment.setVisibility(View.VISIBLE);
				}
			} else if (badge.badgeType.equalsIgnoreCase("3")) {
				if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
					if (mGameLocationScore.retriesLeft.equals("0")) {
						ll_try_again.setVisibility(View.GONE);
						tv_addPostComment.setVisibility(View.GONE);
					} else if (mGameLocationScore.isSuccess
							.equalsIgnoreCase("true")) {
						ll_try_again.setVisibility(View.GONE);
						tv_addPostComment.setVisibility(View.VISIBLE);
					} else {
						ll_try_again.setVisibility(View.VISIBLE);
						tv_addPostComment.setVisibility(View.GONE);
					}

				} else {
					ll_try_again.setVisibility(View.GONE);
					tv_addPostComment.setVisibility(View.VISIBLE);
				}
			}

		}
		// For type "1" the retry row is always hidden, and Done appears only for status "1" or
		// "3"; this runs whether or not a score record was found.
		if (badge.badgeType.equalsIgnoreCase("1")) {
			ll_try_again.setVisibility(View.GONE);
			if (statusCode.equalsIgnoreCase("1")
					|| statusCode.equalsIgnoreCase("3")) {
				tv_addPostComment.setVisibility(View.VISIBLE);
			} else {
				tv_addPostComment.setVisibility(View.GONE);
			}
			game_message.setText(getUserConnectionMessage(statusCode));
		} else {
			game_message.setText(getMessage(statusCode));
		}

	}

	/**
	 * Colors the header and the try-again button with the current event's top-bar color.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.include_header);
		relativeLayout
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		Button right = (Button) view.findViewById(R.id.btn_tryagain);
		right.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
	}

	@SuppressLint("NewApi")
	private void populateProgress(int Itemtotal, int Itemcompleted) {
		// Example: 2 of 5 completed with a progress_width of 500 gives a filled width of 200. With
		// nothing completed, only the "0/N" label is drawn at the left and no bar is drawn.
		float totalItem = Itemtotal;
		float completeditem = Itemcompleted;
		int MinimumWidth = 135;
		// The container is given the full resource width before any child is added.
		module_progress_rl.getLayoutParams().width = getActivity()
				.getResources().getInteger(R.integer.progress_width);
		int calculatedwidth = (int) ((completeditem / totalItem) * getActivity()
				.getResources().getInteger(R.integer.progress_width));
		if (completeditem == 0) {
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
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
			// The nested checks amount to a lower bound, e.g. 1 of 10 at width 500 computes 50 and
			// is raised to 135 so the label fits.
			if (calculatedwidth <= MinimumWidth) {
				if (calculatedwidth < MinimumWidth) {
					calculatedwidth = MinimumWidth;
				}
			}
			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					calculatedwidth, LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);
			// The filled bar is a rounded top-to-bottom gradient, and the "completed/total" label
			// is placed at its right end.
			GradientDrawable shape = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.parseColor("#027BCE"),
							Color.parseColor("#268DD6"),
							Color.parseColor("#6DB2E4") });
			shape.setCornerRadius(12);
			relativeLayout.setBackground(shape);
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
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

	@Override
	public void onClick(View v) {
		// Home calls the activity's toggle(); try-again goes back.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_tryagain:
			getActivity().onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager to null by reflection. A missing
	 * field or an access failure is rethrown as RuntimeException.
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
