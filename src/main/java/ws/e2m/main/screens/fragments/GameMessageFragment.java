/*
 * Shows the result screen for a badge game: it loads a badge, its messages and its score rows from
 * the local database, then fills in a message, the badge icon and a progress bar. onCreateView
 * reads the "BADGEID" and "STATUSCODE" arguments, looks up the badge and then calls initDB, which
 * sets the message lists, score row and counts that getMessage, getUserConnectionMessage and
 * populateProgress read. The badge type string ("1", "2" or "3") and the status code decide which
 * message list is used and whether the "Done" text or the try-again panel shows. Taps go back,
 * call the activity's quiz back handling, or call the activity's toggle.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for the header home button and the try-again button, and as the
 * ChangeBrand target for header and button colours.
 */
public class GameMessageFragment extends Fragment implements View.OnClickListener, ChangeBrand {
	MainHome_Activity activity;
	private TextView txt_topHeading;
	/**
	 * Both stay null when the argument is missing or empty; a null statusCode matches no message
	 * type, so the message text ends up empty.
	 */
	private String badgeId;
	private String statusCode;

	private DataBaseHandler databaseHandler;
	/**
	 * Used only when the badge type is not "1"; type "1" badges fill userConnectionMessages
	 * instead.
	 */
	private ArrayList<GameMessage> gamesMessages;
	private ArrayList<GameMessage> userConnectionMessages;
	private TextView game_message;
	private TextView module_tv;
	private ImageView homebtn;
	private ListView gamelist_lv;
	/**
	 * Reset to 0 for each new fragment instance; initDB overwrites them and hands them to
	 * populateProgress as completed out of total.
	 */
	int totalItem = 0;
	int completedItem = 0;
	private ImageView grid_image;
	/**
	 * Score row whose score, gameScore and retriesLeft values are put into message templates and
	 * whose retriesLeft and isSuccess values pick the visible buttons.
	 */
	GameLocation mGameLocationScore;
	private RelativeLayout module_progress_rl;
	ImageLoader imageLoader;
	String locationId;
	LinearLayout ll_try_again, ll_loading;
	Badge badge;
	BadgeUserSpecific mBadgeScore;
	int gameType;
	Button btn_try_again;
	private TextView tv_addPostComment;
	ProgressBar spinner;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failing icon URLs show the blank drawable; images are cached in memory and on
		// disk, downsampled by powers of two, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_message_fragment, container,
				false);
		// The heading and home button come from the activity's layout, not the inflated view, so
		// they belong to a header shared with other screens and are reset here.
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

		// Setting background
		RelativeLayout rl_game_message_fragment = (RelativeLayout) view
				.findViewById(R.id.rl_game_message_fragment);
		activity.setBackground(rl_game_message_fragment);
		// The handler belongs to the activity; every use below is wrapped in its own open/close
		// pair.
		databaseHandler = activity.databaseHandler;
		ll_try_again = (LinearLayout) view.findViewById(R.id.ll_try_again);
		tv_addPostComment = (TextView) view.findViewById(R.id.tv_addPostComment);
		tv_addPostComment.setText("Done");
		txt_topHeading.setText("Badges Info");
		grid_image = (ImageView) view.findViewById(R.id.grid_image);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		Bundle bundle = this.getArguments();

		// An empty string counts as missing, so the field keeps its earlier value, null for a new
		// instance.
		if (bundle != null) {
			if (bundle.containsKey("BADGEID") && bundle.getString("BADGEID") != null
					&& bundle.getString("BADGEID").length() > 0) {
				badgeId = bundle.getString("BADGEID");
			}

			if (bundle.containsKey("STATUSCODE") && bundle.getString("STATUSCODE") != null
					&& bundle.getString("STATUSCODE").length() > 0) {
				statusCode = bundle.getString("STATUSCODE");
			}
		}

		databaseHandler.open();
		// getData
		if (!UtilClass.isNullOrBlank(badgeId)) { 
			badge = databaseHandler.getBadgeByID(activity.util.currentevents.eventID, badgeId);
		} else {
			badge = databaseHandler.getBadgeByID(activity.util.currentevents.eventID,
					activity.currentGameLocation.badgeId);
		}

		databaseHandler.close();

		// Relies on the lookup having returned a badge; initDB also reads badge fields without
		// checking for null.
		module_tv.setText(badge.badgeTitle.toUpperCase());
		btn_try_again = (Button) view.findViewById(R.id.btn_tryagain);
		btn_try_again.setOnClickListener(this);
		// While the icon downloads, the image is hidden behind the spinner; it comes back on
		// success or failure, and a failure shows the blank drawable set in options.
		if (!UtilClass.isNullOrBlank(badge.badgeIconUrl)) {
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
						public void onProgressUpdate(String imageUri, View view, int current,
								int total) {
							// Converts bytes to a percentage, for example 512 of 2048 gives 25; a
							// total of 0 makes the float division give Infinity or NaN instead of
							// throwing.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
		} else {
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}

		tv_addPostComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Types "1" and "3" simply go back, type "2" uses the activity's quiz back
				// handling, and any other type makes the tap do nothing.
				if (badge.badgeType.equalsIgnoreCase("3")) {
					getActivity().onBackPressed();
				} else if (badge.badgeType.equalsIgnoreCase("1")) {
					getActivity().onBackPressed();
				} else if (badge.badgeType.equalsIgnoreCase("2")) {
					((MainHome_Activity) getActivity()).onQuizBackPressed();
				}
			}
		});

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Game Message Screen");
		// Must run after badge is set, since initDB keys every query on badge.instanceId and
		// badge.badgeType.
		initDB();
		branding(view);
		return view;
	}

	/**
	 * Returns the title of the first message whose type matches case-insensitively, or an empty
	 * string. "$$" is replaced by the score and "##" by retriesLeft when both are present. For
	 * example, "You scored $$, ## left" with score "8" and retriesLeft "2" becomes "You scored 8,
	 * 2 left".
	 */
	private String getMessage(String type) {
		String message = "";
		if (gamesMessages != null && gamesMessages.size() > 0) {
			for (GameMessage mGameMessage : gamesMessages) {
				if (mGameMessage.messageType.equalsIgnoreCase(type)) {
					message = mGameMessage.messageTitle;
					if (mGameLocationScore != null && !UtilClass.isNullOrBlank(message)) {
						if (!UtilClass.isNullOrBlank(mGameLocationScore.score)) {
							message = message.replace("$$", mGameLocationScore.score);
						}
						if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
							message = message.replace("##", mGameLocationScore.retriesLeft);
						}
					}
					break;
				}
			}
		}
		return message;
	}

	/**
	 * Works like getMessage but has no break, so the last matching message wins, and it puts
	 * gameScore rather than score into "$$". It reads mGameLocationScore without a null check.
	 */
	private String getUserConnectionMessage(String type) {
		String userConnmessage = "";
		if (userConnectionMessages != null && userConnectionMessages.size() > 0) {
			for (GameMessage mUserMessage : userConnectionMessages) {
				if (mUserMessage.messageType.equalsIgnoreCase(type)) {
					userConnmessage = mUserMessage.messageTitle;
					if (!UtilClass.isNullOrBlank(userConnmessage)) {
						if (!UtilClass.isNullOrBlank(mGameLocationScore.gameScore)) {
							userConnmessage = userConnmessage.replace("$$",
									mGameLocationScore.gameScore);
						}
						if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
							userConnmessage = userConnmessage.replace("##",
									mGameLocationScore.retriesLeft);
						}
					}
				}
			}
		}
		return userConnmessage;
	}
 
	/**
	 * Loads the badge's score data and messages in one open/close span, then derives the progress
	 * counts, button visibility and message text from them.
	 */
	private void initDB() {
		databaseHandler.open();
		mBadgeScore = databaseHandler.getBadgeUsrSpecific(
				activity.util.currentevents.eventID, badge.instanceId);
		// Type "1" badges query with an empty location id. Total is gameAttempt and completed is
		// total minus retriesLeft, so "3" and "1" give 2/3. A blank gameAttempt leaves total at 0,
		// so completed becomes negative.
		if (badge != null && badge.badgeType.equalsIgnoreCase("1")) {
			userConnectionMessages = databaseHandler.getAllMessageByGame(
					activity.util.currentevents.eventID, badge.instanceId, "");
			mGameLocationScore = databaseHandler.getGameLocationScoreById(
					activity.util.currentevents.eventID, badge.instanceId, "");
			if (!UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt)) {
				totalItem = Integer.parseInt(mGameLocationScore.gameAttempt);
			}
			if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
				completedItem = totalItem - Integer.parseInt(mGameLocationScore.retriesLeft);
			}
		} else {
			// Other types are scoped to the activity's current location. Total counts the rows
			// returned with an empty filter and completed counts those returned with "true", so 5
			// and 2 rows show 2/5.
			gamesMessages = databaseHandler.getAllMessageByGame(
					activity.util.currentevents.eventID, badge.instanceId,
					activity.currentGameLocation.instanceId);
			mGameLocationScore = databaseHandler.getGameLocationScoreById(
					activity.util.currentevents.eventID, badge.instanceId,
					activity.currentGameLocation.instanceId);
			totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(
					activity.util.currentevents.eventID, badge.instanceId, "").size();
			completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(
					activity.util.currentevents.eventID, badge.instanceId, "true").size();
		}
		databaseHandler.close();
		// Runs after the database is closed because it only needs the two counts.
		populateProgress(totalItem, completedItem);
		if (mGameLocationScore != null) {
			// For type "2", status "1" forces the try-again panel, labelled "Scan Again", and
			// hides Done. Otherwise retriesLeft "0" hides both, a true isSuccess shows Done, any
			// other isSuccess shows try-again, and a blank retriesLeft shows Done.
			if (badge.badgeType.equalsIgnoreCase("2")) {
				if (!UtilClass.isNullOrBlank(statusCode) && statusCode.equalsIgnoreCase("1")) {
					ll_try_again.setVisibility(View.VISIBLE);
					tv_addPostComment.setVisibility(View.GONE);
					btn_try_again.setText("Scan Again");

				} else {
					if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
						if (mGameLocationScore.retriesLeft.equals("0")) {
							ll_try_again.setVisibility(View.GONE);
							tv_addPostComment.setVisibility(View.GONE);
						} else {
							if (mGameLocationScore.isSuccess.equalsIgnoreCase("true")) {
								ll_try_again.setVisibility(View.GONE);
								tv_addPostComment.setVisibility(View.VISIBLE);
							} else {
								ll_try_again.setVisibility(View.VISIBLE);
								tv_addPostComment.setVisibility(View.GONE);
							}
						}
					} else {
						ll_try_again.setVisibility(View.GONE);
						tv_addPostComment.setVisibility(View.VISIBLE);
					}
				}
			} else if (badge.badgeType.equalsIgnoreCase("3")) {
				if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
					if (mGameLocationScore.retriesLeft.equals("0")) {
						ll_try_again.setVisibility(View.GONE);
						tv_addPostComment.setVisibility(View.GONE);
					} else {
						if (mGameLocationScore.isSuccess.equalsIgnoreCase("true")) {
							ll_try_again.setVisibility(View.GONE);
							tv_addPostComment.setVisibility(View.VISIBLE);
						} else {
							ll_try_again.setVisibility(View.VISIBLE);
							tv_addPostComment.setVisibility(View.GONE);
						}
					}
				} else {
					ll_try_again.setVisibility(View.GONE);
					tv_addPostComment.setVisibility(View.VISIBLE);
				}
			}
		}
		// Applied after the block above and whatever the score row is: type "1" never shows
		// try-again and shows Done only for status "1" or "3".
		if (badge.badgeType.equalsIgnoreCase("1")) {
			ll_try_again.setVisibility(View.GONE);
			if ("1".equalsIgnoreCase(statusCode) || "3".equalsIgnoreCase(statusCode)) {
				tv_addPostComment.setVisibility(View.VISIBLE);
			} else {
				tv_addPostComment.setVisibility(View.GONE);
			}
			game_message.setText(getUserConnectionMessage(statusCode));
		} else {
			// The status code serves as the message type to look up, so an unknown or null code
			// leaves the message empty.
			game_message.setText(getMessage(statusCode));
		}
	}

	@Override
	public void branding(View view) {
		RelativeLayout header_top_rl = (RelativeLayout) view.findViewById(R.id.include_header);
		header_top_rl.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		Button tryAgain_btn = (Button) view.findViewById(R.id.btn_tryagain);
		tryAgain_btn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

	}

	@SuppressLint("NewApi")
	private void populateProgress(int Itemtotal, int Itemcompleted) {
		float totalItem = Itemtotal;
		float completeditem = Itemcompleted;

		int MinimumWidth = 135;

		module_progress_rl.getLayoutParams().width = getActivity().getResources().getInteger(
				R.integer.progress_width);

		// Float division avoids integer truncation; a total of 0 with a nonzero completed count
		// gives Infinity, which the cast turns into Integer.MAX_VALUE.
		int calculatedwidth = (int) ((completeditem / totalItem) * getActivity().getResources()
				.getInteger(R.integer.progress_width));

		// With nothing completed no bar is drawn, only the "0/N" label pinned to the left edge.
		if (completeditem == 0) {
			
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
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

			// The floor keeps a bar wide enough to hold its "completed/total" label, even for
			// small fractions.
			if (calculatedwidth < MinimumWidth) {
				calculatedwidth = MinimumWidth;
			}

			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(calculatedwidth,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);

			// Three-stop vertical blue gradient; the 2 px padding keeps the label inside the
			// rounded edge.
			GradientDrawable shape = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF027BCE, 0xFF268DD6,
							0xFF6DB2E4 });

			shape.setCornerRadius(12);
			relativeLayout.setBackground(shape);

			// serialNo textView
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Inside a bar, the count label sits at the bar's right end, marking how far it has
			// filled.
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
		// Any other clicked view id is ignored.
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
			case R.id.btn_tryagain:
				getActivity().onBackPressed();
				break;
		}

	}

	// Clears the support library's private child fragment manager via reflection
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field is rethrown unchecked, so detaching crashes instead
			// of carrying on.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
