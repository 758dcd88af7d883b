/*
 * Shows a game badge's details and progress and lets the user scan another user's QR code to
 * record a connection for that badge. Creating the view reads the badge fields from the arguments
 * and loads the badge and its scores from the local database. Those scores drive a progress bar
 * and, once every item is done, a completion message in place of the QR box. A scan starts a
 * capture activity, and its result is routed back through onActivityResult into addFriend.
 * addFriend posts the connection, stores the returned scores and opens the game message screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.PostUserConnectionGameTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.encoder.CaptureURLActivity;
import ws.e2m.inerativa.models.Badge;
import ws.e2m.inerativa.models.BadgeMessage;
import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.GameScore;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own click listener for the scan and home buttons, and as a ChangeBrand target so
 * branding can recolor its header and scan button.
 */
public class Game_QRScan_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {
	private DataBaseHandler databaseHandler;
	private ImageView homebtn, qrImage;
	private Button btn_scancard;
	private TextView txt_topHeading, tv_addPostComment, tv_taplink,
			tv_webview, module_tv;
	private RelativeLayout module_progress_rl;
	MainHome_Activity activity;
	ScrollView sv_location_message, sv_qr_box;
	ProgressBar spinner;
	private ImageView grid_image;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Each of these starts as "" and is replaced only by a non-empty argument of the same kind, so
	 * later blank checks treat a missing argument and an empty one alike.
	 */
	private String badgeId = "", badgeType = "", badgeTitle = "", badgeIconUrl = "",
			badgeDescription = "";
	BadgeUserSpecific mBadgeUserSpecificScore;
	LinearLayout ll_loading;
	GameLocation mGameLocationScore;
	ArrayList<BadgeMessage> mBadgeMessages;
	private TextView game_message;
	/**
	 * Filled by initDB and then passed to populateProgress: totalItem is the number of items for
	 * the badge and completedItem is how many of them are done.
	 */
	int totalItem = 0, completedItem = 0;
	Badge badge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display options for the badge icon: the blank drawable is shown for an empty URI or a
		// failed load, bitmaps are cached in memory and on disk and decoded as RGB_565, and each
		// image fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.blank).showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Initializes the shared ImageLoader singleton with the default configuration for the host
		// activity before any displayImage call in onCreateView.
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration
						.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.game_cardexchange_fragment, container, false);
		// The heading, home button and "View QR" link belong to the host activity's layout rather
		// than this fragment's, so they can be null and are checked before use.
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (homebtn != null) {
			homebtn.setVisibility(View.VISIBLE);
			homebtn.setOnClickListener(this);
		}
		module_tv = (TextView) view.findViewById(R.id.module_tv);
		activity = (MainHome_Activity) getActivity();
		RelativeLayout rl_gameqr_frag = (RelativeLayout) view
				.findViewById(R.id.rl_gameqr_frag);
		activity.setBackground(rl_gameqr_frag);
		if (txt_topHeading != null) {
			txt_topHeading.setText("Badge Info");
		}
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		btn_scancard = (Button) view.findViewById(R.id.btn_scancard);
		if (btn_scancard != null) {
			btn_scancard.setText("Scan QR Code");
			btn_scancard.setOnClickListener(this);
		}

		// Registers this fragment with the activity, which lets scan results started from the
		// activity be delivered back to onActivityResult here.
		activity.setCurrentFragment(this);
		tv_addPostComment = (TextView) getActivity().findViewById(
				R.id.tv_addPostComment);
		if (tv_addPostComment != null) {
			tv_addPostComment.setText("View QR");
			tv_addPostComment.setVisibility(View.GONE);
		}

		qrImage = (ImageView) view.findViewById(R.id.img);
		databaseHandler = activity.databaseHandler;
		module_progress_rl = (RelativeLayout) view
				.findViewById(R.id.module_progress_rl);
		// Each key is copied only when present and non-empty, so an argument of "" keeps the
		// default rather than overwriting it.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("instanceId")
					&& bundle.getString("instanceId") != null
					&& bundle.getString("instanceId")
							.length() > 0)
				badgeId = bundle.getString("instanceId");
			if (bundle.containsKey("badgeType")
					&& bundle.getString("badgeType") != null
					&& bundle.getString("badgeType")
							.length() > 0)
				badgeType = bundle
						.getString("badgeType");
			if (bundle.containsKey("badgeTitle")
					&& bundle.getString("badgeTitle") != null
					&& bundle.getString("badgeTitle")
							.length() > 0)
				badgeTitle = bundle
						.getString("badgeTitle");
			if (bundle.containsKey("badgeDescription")
					&& bundle.getString("badgeDescription") != null
					&& bundle.getString("badgeDescription")
							.length() > 0)
				badgeDescription = bundle
						.getString("badgeDescription");
			if (bundle.containsKey("badgeIconUrl")
					&& bundle.getString("badgeIconUrl") != null
					&& bundle.getString("badgeIconUrl")
							.length() > 0)
				badgeIconUrl = bundle
						.getString("badgeIconUrl");
		}
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		grid_image = (ImageView) view.findViewById(R.id.grid_image);
		sv_location_message = (ScrollView) view
				.findViewById(R.id.sv_location_message);
		sv_qr_box = (ScrollView) view.findViewById(R.id.sv_qr_box);
		game_message = (TextView) view.findViewById(R.id.game_message);
		// The badge is looked up by the argument id when one was given, otherwise by the badge id
		// of the activity's current game location.
		databaseHandler.open();
		if (!UtilClass.isNullOrBlank(badgeId))
			badge = databaseHandler.getBadgeByID(
					activity.util.currentevents.eventID, badgeId);
		else
			badge = databaseHandler.getBadgeByID(
					activity.util.currentevents.eventID,
					activity.currentGameLocation.badgeId);
		databaseHandler.close();
		if (!UtilClass.isNullOrBlank(badgeIconUrl)) {
			// While the icon downloads, the spinner and loading row are shown and the image is
			// hidden; on either failure or completion they swap back so the image view is visible.
			imageLoader.displayImage(badgeIconUrl, grid_image, options,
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
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							grid_image.setVisibility(View.VISIBLE);

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts bytes loaded to a percentage, e.g. 50 of 200 gives
							// round(25.0) = 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
		} else {
			// Without an icon URL nothing is downloaded and the blank drawable is shown directly.
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}
		// Switches from the completion message back to the QR box, hiding this link and the scan
		// button while the QR is shown.
		tv_addPostComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sv_qr_box.setVisibility(View.VISIBLE);
				sv_location_message.setVisibility(View.GONE);
				tv_addPostComment.setVisibility(View.GONE);
				btn_scancard.setVisibility(View.GONE);
			}
		});
		// initDB must run before populateProgress because it fills totalItem and completedItem;
		// init only sets the user's QR image.
		init();
		initDB();
		module_tv.setText(badgeTitle.toUpperCase());
		populateProgress(totalItem, completedItem);

		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Game User Connection Screen");
		branding(view);
		return view;
	}

	/**
	 * Computes progress counts for the badge and, when everything is complete, swaps the QR box
	 * for the completion message.
	 */
	private void initDB() {
			databaseHandler.open();
			mBadgeUserSpecificScore = databaseHandler.getBadgeUsrSpecific(
					activity.util.currentevents.eventID, badgeId);
			// For a badge of type "1", progress comes from one location score record. For example,
			// gameAttempt "5" and retriesLeft "2" give totalItem 5 and completedItem 5 - 2 = 3.
			if (badge != null && badge.badgeType.equalsIgnoreCase("1")) {
				mGameLocationScore = databaseHandler.getGameLocationScoreById(
						activity.util.currentevents.eventID, badgeId, "");
				if (mGameLocationScore != null
						&& !UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt))
					totalItem = Integer
							.parseInt(mGameLocationScore.gameAttempt);
				if (mGameLocationScore != null
						&& !UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft))
					completedItem = totalItem
							- Integer.parseInt(mGameLocationScore.retriesLeft);
			} else {
				// For other badge types, the total is the number of location scores for the badge
				// and the completed count is the number of those matched with "true".
				totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(
						activity.util.currentevents.eventID, badgeId, "")
						.size();
				completedItem = databaseHandler
						.getAllGameLocationScoreByBadgeId(
								activity.util.currentevents.eventID, badgeId,
								"true").size();
			}
			mBadgeMessages = databaseHandler.getAllMessageByBadge(
					activity.util.currentevents.eventID, badgeId);
			// The completion view is shown only when both counts are non-zero and equal and a
			// location score was loaded, which happens only on the type "1" path.
			if (totalItem != 0 && completedItem != 0
					&& totalItem == completedItem
					&& mGameLocationScore != null) {
				game_message.setText(getBadgeMessagebyType("1"));
				sv_qr_box.setVisibility(View.GONE);
				sv_location_message.setVisibility(View.VISIBLE);
				tv_addPostComment.setVisibility(View.VISIBLE);
			}
			databaseHandler.close();
	}

	/**
	 * Returns the title of the first message whose type matches, ignoring case, or "" if none
	 * matches. "$$" is replaced with the game score and "##" with the retries left, so "Score $$,
	 * ## tries left" with score "80" and retries "2" becomes "Score 80, 2 tries left".
	 */
	private String getBadgeMessagebyType(String type) {
		String message = "";
		if (mBadgeMessages != null && mBadgeMessages.size() > 0) {
			for (BadgeMessage objBadgeMessage : mBadgeMessages) {
				if (objBadgeMessage != null
						&& objBadgeMessage.messageType
								.equalsIgnoreCase(type)) {
					message = objBadgeMessage.messageTitle;
					if (!UtilClass.isNullOrBlank(message)) {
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

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the host activity's "View QR" link so it does not stay visible after this fragment
		// stops being active.
		tv_addPostComment.setVisibility(View.GONE);
	}

	/**
	 * Sets the QR image from the current user's stored QR path when that path is non-empty and the
	 * bitmap can be loaded.
	 */
	private void init() {
		if (((MainHome_Activity) getActivity()).util.user.qRGamePath != null
				&& ((MainHome_Activity) getActivity()).util.user.qRGamePath
						.length() > 0) {
			Bitmap bmp = ((MainHome_Activity) getActivity()).util.user
					.getImageBitmapQRImage(((MainHome_Activity) getActivity()).util.user.qRGamePath);
			if (bmp != null)
				qrImage.setImageBitmap(bmp);
		}
	}

	/**
	 * Adds a progress indicator to module_progress_rl, whose width is set to the progress_width
	 * resource. With nothing completed, only a "0/total" label is added on the left. Otherwise a
	 * gradient bar is added whose width is completed/total of that resource width, with the label
	 * aligned right inside it.
	 */
	@SuppressLint("NewApi")
	private void populateProgress(int Itemtotal, int Itemcompleted) {
		float totalItem = Itemtotal;
		float completeditem = Itemcompleted;
		int MinimumWidth = 135;
		module_progress_rl.getLayoutParams().width = getActivity()
				.getResources().getInteger(R.integer.progress_width);
		// Uses float division so partial progress is kept. For example, 3 of 5 with a resource
		// width of 400 gives 0.6 * 400 = 240.
		int calculatedwidth = (int) (completeditem / totalItem * getActivity()
				.getResources().getInteger(R.integer.progress_width));
		if (completeditem == 0) {
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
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
			// Clamps the bar to at least 135 pixels so the label fits; for example 1 of 10 at
			// width 400 gives 40, which is raised to 135.
			if (calculatedwidth <= MinimumWidth) {
				if (calculatedwidth < MinimumWidth) {
					calculatedwidth = MinimumWidth;
				}
			}
			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			LayoutParams rlp = new LayoutParams(calculatedwidth,
					LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);
			// Vertical gradient of three blues running from top to bottom, with rounded corners
			// matching the label's radius of 12.
			GradientDrawable shape = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xff027bce, 0xff268dd6, 0xff6db2e4 });
			shape.setCornerRadius(12);
			relativeLayout.setBackground(shape);
			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted + "/" + Itemtotal);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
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
		switch (v.getId()) {
		// Clears the business-card flag before scanning and launches the capture activity with
		// request code 362, which onActivityResult checks for.
		case R.id.btn_scancard:
			activity.util.ISBUSINESS_CARD = false;
			((MainHome_Activity) getActivity())
					.setCurrentFragment(this);
			Intent intent = new Intent(getActivity(),
					CaptureURLActivity.class);
			getActivity().startActivityForResult(intent, 362);
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Only a result code of 1 is handled. In that case, with request code 362 the scanned "USERID"
	 * extra is passed to addFriend, and with no data a toast reports that the URL can't be opened.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getExtras() != null) {
			System.out.println("data: " + data.getExtras().keySet().toString());
		}
		switch (resultCode) {
		case 1:
			if (data != null) {
				if (requestCode == 362) {
					String userId = data.getStringExtra("USERID");
					System.out.println("userId: "+ userId);
					addFriend(userId);
				}
			} else {
				Toast.makeText(getActivity(), "Can't Open the Url",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Requires a logged-in user with a non-blank id. Scanning one's own id, compared ignoring
	 * case, only shows the make_frnd toast. Otherwise, with a network connection, the connection
	 * is posted with the saved access token.
	 */
	private void addFriend(String userId) {
		System.out.println("UserId: " + userId);
		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID.trim()
						.length() > 0) {
			String accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			if (((MainHome_Activity) getActivity()).util.user.userID != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.equalsIgnoreCase(userId))
				Toast.makeText(getActivity(), R.string.make_frnd,
						Toast.LENGTH_SHORT).show();
			else {
				if (activity.util.isNetworkAvailable(getActivity())) {
					// Uses the location score cached by initDB, and reads it from the database
					// only when that cache is null.
					GameLocation location = mGameLocationScore;
					if (location == null) {
						databaseHandler.open();
						location = databaseHandler.getGameLocationScoreById(
								activity.util.currentevents.eventID, badgeId, "");
						databaseHandler.close();
					}
					new PostUserConnectionGameTask(getActivity(), accessToken,
							databaseHandler, new CompleteTask() {
								@Override
								public void completeTask(Object obj) {
									// The result is applied only while the fragment is still
									// attached, because getActivity() and fragment navigation need
									// an attached host.
									if (isAdded()) {
										System.out
												.println("======AddFriendTask completeTask==============");
										ParseBadgeScore parser = (ParseBadgeScore) obj;
										databaseHandler.open();
										// Game scores are stored only when the badge score list is
										// non-empty; the status code and badge id are then handed
										// to the game message screen either way.
										if (parser.badgeScoreList != null
												&& !parser.badgeScoreList
														.isEmpty()) {
											for (BadgeScore badgeScore : parser.badgeScoreList) {
												databaseHandler
														.insertorupdateBadgeScore(badgeScore);
											}
											for (GameScore gameScore : parser.gameScores) {
												databaseHandler
														.insertorupdateGameScore(gameScore);
											}
										}
										databaseHandler.close();
										Bundle bundle = new Bundle();
										bundle.putString("STATUSCODE",
												parser.statusCode);
										bundle.putString("BADGEID", badgeId);
										GameMessageFragment mGameMessageFragment = new GameMessageFragment();
										mGameMessageFragment
												.setArguments(bundle);
										activity.util
												.startFragment(
														getActivity(),
														mGameMessageFragment,
														"mGameMessageFragment", true);
									}
								}
							}).execute(location.instanceId, userId,
							location.badgeId);
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getActivity(), "Invalid User Id", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Colors the header and the scan button with the current event's top bar branding color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((Button) view.findViewById(R.id.btn_scancard))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the support library's child fragment manager through reflection
		try {
			// Uses reflection to null the support Fragment's private child fragment manager field
			// on detach; if that field cannot be found or set, the error is rethrown as a
			// RuntimeException.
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
