/*
 * Shows one badge's screen: its icon, the user's own game QR code, a progress bar of completed
 * versus total items, and a button that opens a QR scanner. onCreateView reads the badge fields
 * from the arguments and loads the badge from the database. It then calls init for the QR image
 * and initDB for the counts and messages, and only after that draws the title and progress bar,
 * which read those values. A scanned user id goes to PostUserConnectionGameTask. Its callback
 * upserts the returned scores and opens GameMessageFragment. badgeId, badge, mGameLocationScore
 * and the open/close calls on the activity's shared DataBaseHandler tie these steps together.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.util.Iterator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostUserConnectionGameTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.encoder.CaptureURLActivity;
import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as click listener for the scan and home buttons, and as ChangeBrand so the header and scan
 * button take the event's colour.
 */
public class Game_QRScan_Fragment extends Fragment 
									implements View.OnClickListener, ChangeBrand {

	/**
	 * Android recreates fragments through a public no-argument constructor, so badge data must
	 * come through the arguments bundle instead.
	 */
	public Game_QRScan_Fragment(){}

    private RelativeLayout module_progress_rl;
	private LinearLayout ll_loading;
	private ImageView qrImage, grid_image, homebtn;
	/**
	 * The fields default to "", so the isNullOrBlank checks and badgeTitle.toUpperCase() still run
	 * when an argument key is missing.
	 */
	private String badgeId = "", badgeType = "", badgeTitle = "",badgeIconUrl = "",badgeDescription = ""; 
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ProgressBar spinner;

	private DataBaseHandler databaseHandler;
	MainHome_Activity activity;
	private TextView txt_topHeading, tv_taplink, tv_webview,module_tv;

	private Button btn_scancard;
	private ScrollView sv_qr_box,sv_location_message;
	private TextView tv_addPostComment,game_message;

	/**
	 * Filled in by initDB and read by populateProgress; both stay 0 when no score rows match.
	 */
	int totalItem = 0, completedItem = 0;
	/**
	 * Loaded in initDB and searched by getBadgeMessagebyType.
	 */
	ArrayList<BadgeMessage> mBadgeMessages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows the blank drawable for an empty URI or a failed load, and caches in memory and on
		// disk. RGB_565 uses 2 bytes per pixel instead of 4. Images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The loader is a singleton, initialised here with the default configuration built from
		// the host activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_cardexchange_fragment,container,false);

		// These header views are looked up in the activity, not the inflated view, because they
		// belong to the activity's shared layout, so each use is null-checked.
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (homebtn != null) {
			homebtn.setVisibility(View.VISIBLE);
			homebtn.setOnClickListener(this);
		}
        module_tv = (TextView) view.findViewById(R.id.module_tv);

		activity = (MainHome_Activity) getActivity();

		RelativeLayout rl_gameqr_frag = (RelativeLayout) view.findViewById(R.id.rl_gameqr_frag);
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
		// Registers this fragment with the activity; onClick does the same again just before
		// starting the scanner.
		activity.setCurrentFragment(this);

		tv_addPostComment = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
		if (tv_addPostComment != null) {
			// The header button is reused as "View QR" and stays hidden until initDB finds every
			// attempt used.
			tv_addPostComment.setText("View QR");
			tv_addPostComment.setVisibility(View.GONE);
		}
		qrImage = (ImageView) view.findViewById(R.id.img);
		databaseHandler = activity.databaseHandler;

        module_progress_rl = (RelativeLayout) view.findViewById(R.id.module_progress_rl);

		// A value is copied only when its key is present and non-empty, so missing keys keep the
		// "" defaults; the "instanceId" key supplies badgeId.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("instanceId") && bundle.getString("instanceId") != null && bundle.getString("instanceId").length() > 0)
				badgeId = bundle.getString("instanceId");
			if (bundle.containsKey("badgeType") && bundle.getString("badgeType") != null && bundle.getString("badgeType").length() > 0)
				badgeType = bundle.getString("badgeType");
			if (bundle.containsKey("badgeTitle") && bundle.getString("badgeTitle") != null && bundle.getString("badgeTitle").length() > 0)
				badgeTitle = bundle.getString("badgeTitle");
			if (bundle.containsKey("badgeDescription") && bundle.getString("badgeDescription") != null && bundle.getString("badgeDescription").length() > 0)
				badgeDescription = bundle.getString("badgeDescription");
			if (bundle.containsKey("badgeIconUrl") && bundle.getString("badgeIconUrl") != null && bundle.getString("badgeIconUrl").length() > 0)
				badgeIconUrl = bundle.getString("badgeIconUrl");
		} 

		spinner = (ProgressBar) view.findViewById(R.id.loading);
		ll_loading = (LinearLayout)view.findViewById(R.id.ll_loading);
		grid_image = (ImageView) view.findViewById(R.id.grid_image);
		sv_location_message=(ScrollView)view.findViewById(R.id.sv_location_message);
		sv_qr_box=(ScrollView)view.findViewById(R.id.sv_qr_box);
		game_message=(TextView)view.findViewById(R.id.game_message);


		// With no instanceId argument, badgeId falls back to the activity's current game location.
		// The lookup runs between open and close.
		databaseHandler.open();
		if(!UtilClass.isNullOrBlank(badgeId)){
			badge = databaseHandler.getBadgeByID(activity.util.currentevents.eventID, badgeId);
		}else{
			badgeId = activity.currentGameLocation.badgeId;
			badge =databaseHandler.getBadgeByID(activity.util.currentevents.eventID, badgeId); 
		}

		databaseHandler.close();

		// --- Start Image loader methods ---
		if (!UtilClass.isNullOrBlank(badgeIconUrl)) {

			imageLoader.displayImage(badgeIconUrl, grid_image,
					options, new SimpleImageLoadingListener() {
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
				public void onLoadingComplete(
						String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					grid_image.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri,
						View view, int current,
						int total) {
					spinner.setProgress(Math
							.round(100.0f * current / total));
				}
			});
		} else {
			// Without an icon URL the blank drawable is shown directly.
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}

		// Tapping "View QR" swaps the message panel for the QR box and hides both buttons.
		tv_addPostComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sv_qr_box.setVisibility(View.VISIBLE);
				sv_location_message.setVisibility(View.GONE);
				tv_addPostComment.setVisibility(View.GONE);
				btn_scancard.setVisibility(View.GONE);
			}
		});

		// init and initDB must run first, because the title and populateProgress below read
		// badgeTitle, totalItem and completedItem.
		init();

		initDB();

        module_tv.setText(badgeTitle.toUpperCase());

        populateProgress(totalItem,completedItem);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Game User Connection Screen");

		branding(view);

		return view;
	}


	BadgeUserSpecific mBadgeUserSpecificScore;	
	/**
	 * Set only for badges of type "1"; it stays null otherwise, and both the message check in
	 * initDB and addFriend test for that.
	 */
	GameLocation mGameLocationScore;

	private void initDB(){

		databaseHandler.open();

		mBadgeUserSpecificScore = databaseHandler.getBadgeUsrSpecific(activity.util.currentevents.eventID,badgeId);

		// For type "1", total is gameAttempt and completed is attempts minus retriesLeft, e.g. 5
		// attempts with 2 retries left gives 3. Other types count all location scores against
		// those matching the "true" filter.
		if(badge!=null && badge.badgeType.equalsIgnoreCase("1")){
			mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID, badgeId, "");
			if(!UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt))
				totalItem =Integer.parseInt(mGameLocationScore.gameAttempt);
			if(!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft))
				completedItem =  totalItem-Integer.parseInt(mGameLocationScore.retriesLeft);
		}else{
			totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, badgeId, "").size();
			completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, badgeId, "true").size();
		}

		mBadgeMessages = databaseHandler.getAllMessageByBadge(activity.util.currentevents.eventID, badgeId);

		// Once every attempt is used, the badge message is shown together with the "View QR" button.
		if(totalItem !=0 && completedItem !=0 && (totalItem ==completedItem)&&mGameLocationScore!=null){
				game_message.setText(getBadgeMessagebyType("1"));
				sv_qr_box.setVisibility(View.GONE);
				sv_location_message.setVisibility(View.VISIBLE);
				tv_addPostComment.setVisibility(View.VISIBLE);
		}

		databaseHandler.close();

	}
	/**
	 * Returns the title of the first message whose type matches, ignoring case, with "$$" replaced
	 * by gameScore and "##" by retriesLeft. For example, "Score $$, ## left" with score 40 and 0
	 * retries gives "Score 40, 0 left". Returns "" when nothing matches.
	 */
	private String getBadgeMessagebyType(String type){
		String message = "";
		BadgeMessage objBadgeMessage;
		if(mBadgeMessages!=null&& mBadgeMessages.size()>0){
			Iterator<BadgeMessage> badgeMsgItr = mBadgeMessages.iterator();


			while (badgeMsgItr.hasNext()){
				objBadgeMessage= badgeMsgItr.next();
				if(objBadgeMessage!=null && objBadgeMessage.messageType.equalsIgnoreCase(type)){
					message =  objBadgeMessage.messageTitle;
					if(!UtilClass.isNullOrBlank(message)){
						message = message.replace("$$", mGameLocationScore.gameScore);
						message = message.replace("##", mGameLocationScore.retriesLeft);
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
		// The "View QR" button lives in the activity's header, so it is hidden when this screen
		// pauses.
		tv_addPostComment.setVisibility(View.GONE);
	}
	Badge badge;
	/**
	 * Decodes the user's QR image from qRGamePath; the ImageView keeps its layout image when the
	 * path is blank or decoding returns null.
	 */
	private void init() {

		/*************** Show the user's game QR code *****************/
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
	 * The container width comes from the progress_width integer, and the fill is proportional to
	 * it. With a width of 600, 3 of 5 gives 360, while 1 of 5 gives 120, which is raised to 135 so
	 * the label fits. With nothing completed, only a left-aligned "0/5" label is added and no bar
	 * is drawn. NewApi is suppressed for View.setBackground(Drawable), which needs API 16.
	 */
	@SuppressLint("NewApi")
	private void populateProgress(int Itemtotal,int Itemcompleted) {

		float totalItem=Itemtotal, completeditem=Itemcompleted;
		int MinimumWidth = 135;
		int Progresswidth;
		module_progress_rl.getLayoutParams().width =getActivity().getResources().getInteger(R.integer.progress_width);

		Progresswidth = (int) ((completeditem/totalItem)*getActivity().getResources().getInteger(R.integer.progress_width));

		if(completeditem==0){

			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted+"/"+Itemtotal);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.parseColor("#c8f1f7"));

			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10,5,10,5);
			module_progress_rl.addView(tv);

		}else{

			// Any width below 135 is raised to 135.
			if(Progresswidth<=MinimumWidth){
				Progresswidth=MinimumWidth;
			}
			else if(Progresswidth<MinimumWidth){
				Progresswidth=MinimumWidth;
			}

			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Progresswidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);

			// The bar has a top-to-bottom gradient of three blues, with 12 px corners matching the
			// label.
			GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff027bce,0xff268dd6,0xff6db2e4});
			shape.setCornerRadius(12);
			relativeLayout.setBackground(shape);

			TextView tv = new TextView(getActivity());
			tv.setSingleLine(true);
			tv.setText(Itemcompleted+"/"+Itemtotal);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Right-aligning the label inside the bar places the count at the end of the fill.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.parseColor("#c8f1f7"));

			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10,5,10,5);

			relativeLayout.addView(tv);
			module_progress_rl.addView(relativeLayout);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The scanner is started through the activity with request code 362, which
		// onActivityResult checks. The static ISBUSINESS_CARD flag is cleared first.
		case R.id.btn_scancard:
			UtilClass.ISBUSINESS_CARD = false;
			((MainHome_Activity) getActivity()).setCurrentFragment(this);
			Intent intent2 = new Intent(getActivity(),
					CaptureURLActivity.class);
			getActivity().startActivityForResult(intent2,362);

			break;

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}

	}

	/**
	 * Only resultCode 1 is handled. With request 362, the "USERID" extra goes to addFriend; a null
	 * intent shows a toast instead.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) 
	{
		if(data!=null && data.getExtras()!=null)
			System.out.println("data: "+data.getExtras().keySet().toString());
		switch(resultCode)
		{
		case 1:
			if(data!=null)
			{
				//QR Code
				if(requestCode == 362)
				{
					String userId=data.getStringExtra("USERID");
					System.out.println("userId: "+userId);
					addFriend(userId);
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Can't Open the Url", Toast.LENGTH_LONG).show();
			}
			break;
		}
	};

	/*******      Add Friend AsynsTask      *********/
	@SuppressWarnings("unchecked")
	private void addFriend(String userId) {
		System.out.println("UserId: " + userId);
		// check the QR id that it is own or not
		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID.trim()
						.length() > 0) {
			String accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
							.name());
			if (((MainHome_Activity) getActivity()).util.user.userID != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.equalsIgnoreCase(userId)) {
				Toast.makeText(getActivity(), R.string.make_frnd,
						Toast.LENGTH_SHORT).show();
			} else if (UtilClass.isNetworkAvailable(getActivity())) {
				// Arguments go in the order instance id, scanned user id, badge id, all taken from
				// the badge's location score.
				GameLocation gameLocation = mGameLocationScore;
				// When initDB left mGameLocationScore null, as it does for badges not of type "1",
				// the location is looked up by badge id instead.
				if (gameLocation == null) {
					databaseHandler.open();
					gameLocation = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID, badgeId, "");
					databaseHandler.close();
				}
				if (gameLocation == null) {
					Toast.makeText(getActivity(), "No game location found for this badge",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The access token read above is passed with the task; the task's three arguments
				// are instance id, scanned user id and badge id.
				new PostUserConnectionGameTask(getActivity(), accessToken,databaseHandler, new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						// Skips the work if the fragment is no longer attached when the task
						// finishes, since getActivity and the fragment transaction need a host.
						if (isAdded()) {
							System.out.println("======AddFriendTask completeTask==============");
							ParseBadgeScore parser = (ParseBadgeScore) obj;
							databaseHandler.open();
							// Game scores are written only when the badge score list is non-empty,
							// both through insert-or-update calls.
							if (parser.badgeScoreList != null&& !parser.badgeScoreList.isEmpty()) {

								for (BadgeScore badgeScore : parser.badgeScoreList) {
									databaseHandler.insertorupdateBadgeScore(badgeScore);
								}
								for (GameScore gameScore : parser.gameScores) {
									databaseHandler.insertorupdateGameScore(gameScore);
								}
							}

							databaseHandler.close();
							// The status code and badge id are passed on so GameMessageFragment
							// can show the result for this badge.
							Bundle bundle = new Bundle();
							bundle.putString("STATUSCODE", parser.statusCode);
							bundle.putString("BADGEID", badgeId);
							GameMessageFragment mGameMessageFragment = new GameMessageFragment();
							mGameMessageFragment.setArguments(bundle);

							// show the game result message
							activity.util.startFragment(getActivity(),mGameMessageFragment,"mGameMessageFragment",true);

						}
					}
				}).execute( gameLocation.instanceId,userId,gameLocation.badgeId);

			}else {
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.nonet),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast toast = Toast.makeText(getActivity(), "Invalid User Id",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}


	/**
	 * Paints the header and the scan button with the current event's top-bar colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
		.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		((Button) view.findViewById(R.id.btn_scancard))
		.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

	}


	/**
	 * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
	 * after detaching. A missing field or denied access is rethrown as a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManagerField =
					Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
