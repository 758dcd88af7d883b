package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.estimote.sdk.BeaconManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CapacityWaitlistPushDataAsyncTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParserBeaconProduct;
import ws.e2m.inerativa.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.inerativa.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.inerativa.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.inerativa.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingExpertInfoFragment;
import ws.e2m.inerativa.screens.fragments.Message_Fragment;
import ws.e2m.inerativa.screens.fragments.MySeatingFragment;
import ws.e2m.inerativa.screens.fragments.Networking_fragment;
import ws.e2m.inerativa.screens.fragments.SessionListFragment;
import ws.e2m.inerativa.screens.fragments.SocialWall_Fragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Main screen that hosts the feature fragments. It opens the screen targeted by a push message in
 * onNewIntent, reports beacon region data to the server, and shows the booth dialog.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements
		UpdateDataListener {

	public AppPreferences pref;
	public UtilClass util = UtilClass.getInstance();
	public HttpManager httpManager;
	public ExpandableMenuListFragment menuSlidingFragment;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private Meeting meeting;

	MeetingDetails_Fragment meetingDetails_Fragment;
	Games_LeaderboardFragment mGames_LeaderboardFragment;
	AnnouncementList_Fragment mAnnouncementList_Fragment;
	public DataBaseHandler databaseHandler;
	Networking_fragment mNetworking_fragment;
	MySeatingFragment mMySeatingFragment;
	Message_Fragment mMessage_Fragment;
	HelpSetting_Fragment_New mHelpSetting_Fragment;

	public String screenId, instanceId;

	public BeaconManager beaconManager;

	public SocialWall_Fragment forum_Fragment;

	/**
	 * Sends the beacon region data of this device to the server on a
	 * background thread.
	 */
	private void sendIbeaconRemove(final int major, final int minor,
			final int mode) {
		try {
			ParserBeaconProduct iBeaconParser = new ParserBeaconProduct();

			// The network check and the HTTP call both run on this worker thread. The surrounding
			// try only covers creating the parser and the thread, not errors inside run().
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
						// One random 16-character key per request encrypts every field and the
						// AccessToken header, so all values in a single call share it.
						String encKey = EncryptionDecryption
								.RandomString(16);
						HttpManager httpManager = new HttpManager();

						// Creating JSONObject
						try {
							JSONObject jobj = new JSONObject();

							jobj.put("UserID", EncryptionDecryption
									.encryptString(util.user.userID, encKey));
							jobj.put(
									"DeviceID",
									EncryptionDecryption.encryptString(
											util.getDeviceID(MainHome_Activity.this),
											encKey));
							jobj.put("DeviceTypeID", EncryptionDecryption
									.encryptString(String.valueOf(2), encKey));
							jobj.put("RegionMinor", EncryptionDecryption
									.encryptString(String.valueOf(minor),
											encKey));
							jobj.put("RegionMajor", EncryptionDecryption
									.encryptString(String.valueOf(major),
											encKey));
							jobj.put("Mode", EncryptionDecryption
									.encryptString(String.valueOf(mode), encKey));
							jobj.put("EventID",
									EncryptionDecryption.encryptString(
											String.valueOf(util.currentevents.eventID),
											encKey));
							jobj.put("visitDate", EncryptionDecryption
									.encryptString(String.valueOf(util
											.getDateTime()), encKey));
							// requestID is the only field sent without encryption.
							jobj.put("requestID", "default");

							httpManager.setRequestEntity(jobj);
							Log.e("++ jobj ++== ", "" + jobj.toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}

						HashMap<String, String> headerMap = new HashMap<String, String>();

						headerMap
								.put("AccessToken", EncryptionDecryption
										.encryptString(
												"ACCESS_TOKEN_PLACEHOLDER", encKey));

						httpManager.setCustomHeader(headerMap);

						// Request failures are only printed; the caller gets no result and no
						// retry happens.
						try {

							String responseInputStream = httpManager
									.sendHttpRequest(
											"/E2MService.svc/RegisterWithSensors", 1);

							System.out
									.println(" \n\n\n --- ADD_DEL_BECONE_DEVICES_API Response : "
											+ responseInputStream);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Toasts must be shown on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainHome_Activity.this,
										"Check your internet connection",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			});
			t.start();

		} catch (Exception e) {
		}
	}

	public Dialog dialogNew;

	@SuppressLint("NewApi")
	public void customDialog_boothnumber(Context context, String title,
			String error, String imageUrl, final String productUrl,
			String price, boolean isBeaconFind) {

		// A dialog that is still showing is dismissed before it is replaced, so only one booth
		// dialog is ever shown.
		if (dialogNew != null && dialogNew.isShowing()) {
			dialogNew.dismiss();
			dialogNew = new Dialog(context);
		} else {
			dialogNew = new Dialog(context);
		}
		dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNew.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogNew.setContentView(R.layout.custom_dialog_booth_find);

		TextView tvTitleText = (TextView) dialogNew.findViewById(R.id.tv_title);
		tvTitleText.setText(title);

		LinearLayout priceLinear = (LinearLayout) dialogNew
				.findViewById(R.id.priceLinear);
		priceLinear.setVisibility(View.GONE);

		final ImageView offerImage = (ImageView) dialogNew
				.findViewById(R.id.offerImageView);
		// spinner is a shared field that is reassigned for each dialog. The image callbacks read
		// the field, not a local copy.
		spinner = (ProgressBar) dialogNew.findViewById(R.id.loadingBar);
		if (UtilClass.isNullOrBlank(imageUrl)
				|| imageUrl.equalsIgnoreCase("")) {
			offerImage.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
		} else {
			offerImage.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.VISIBLE);
			// imageUrl is a relative path appended to the CMS base address.
			String newURL = "https://cms.example/"
					+ imageUrl;

			imageloader.displayImage(newURL, offerImage, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							offerImage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// On failure the image view stays visible with a white background
							// instead of being hidden.
							spinner.setVisibility(View.GONE);
							offerImage.setVisibility(View.VISIBLE);
							offerImage.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							offerImage.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Worked example: current 512 of total 2048 gives 25. With total 0 the
							// float division gives NaN or infinity instead of throwing.
							spinner.setProgress(Math
									.round(100.0f * current / total));
						}
					});
		}
		TextView tvdialogText = (TextView) dialogNew
				.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText(error);

		Button button_viewoffer = (Button) dialogNew
				.findViewById(R.id.button_viewoffer);
		button_viewoffer.setVisibility(View.GONE);

		TextView btnclose = (TextView) dialogNew.findViewById(R.id.btn_ok);
		// util.currentevents and its Branding must be set before this dialog opens.
		btnclose.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNew.cancel();
			}
		});

		button_viewoffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (productUrl != null && !productUrl.trim().isEmpty()) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(productUrl));
					startActivity(i);
				}
				dialogNew.cancel();
			}
		});

		dialogNew.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The login redirect below only runs on devices that report Bluetooth LE. Without it, only
		// the toast is shown.
		if (!beaconManager.hasBluetooth()) {
			Toast.makeText(this, "Device does not have Bluetooth Low Energy",
					Toast.LENGTH_LONG).show();
		} else {

			// Connects only when Bluetooth is already enabled; nothing here asks the user to turn
			// it on.
			if (beaconManager.isBluetoothEnabled()) {
				connectToService();
			}
			// With no user in memory, the activity closes and the login screen opens instead.
			if (util.user == null) {
				Intent intent = new Intent(this, Login_Activity.class);
				startActivity(intent);
				finish();
			}

		}

	}

	DisplayImageOptions options;

	public ImageLoader imageloader;
	ProgressBar spinner;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT
				.name());

		// Set for every push. The forum, meeting and help cases reset it to false before opening
		// their fragment.
		UtilClass.isServiceInvoked = true;
		int menupos = 0;

		Bundle bundle = intent.getExtras();

		String storedUserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID
				.name());

		if (bundle != null) {
			if (bundle.containsKey("PUSHMSGTYPE")
					&& (bundle.getString("PUSHMSGTYPE") != null && bundle
							.getString("PUSHMSGTYPE").length() > 0)) {
				try {

					// screenId and instanceId are fields and are only overwritten when the new
					// intent carries a non-empty value, so an intent without these keys reuses the
					// values from the previous push.
					this.screenId = bundle.getString("PUSHMSGTYPE");

				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
			}

			if (bundle.containsKey("PUSHMSGINSTANCEID")
					&& (bundle.getString("PUSHMSGINSTANCEID") != null && bundle
							.getString("PUSHMSGINSTANCEID").length() > 0)) {

				this.instanceId = bundle.getString("PUSHMSGINSTANCEID");
			}

			String pushMsgEventID = "-1";
			if (bundle.containsKey("PUSHMSGEVENTID")
					&& (bundle.getString("PUSHMSGEVENTID") != null && bundle
							.getString("PUSHMSGEVENTID").length() > 0)) {
				pushMsgEventID = bundle.getString("PUSHMSGEVENTID");
			}
			// With no stored login, the push extras are passed on so Login_Activity receives the
			// same push data.
			if (storedUserID == null || storedUserID.trim().length() == 0) {
				Intent intentevt = new Intent(this, Login_Activity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}

			// A push for another event goes through the event list first
			if (!eventID.equalsIgnoreCase(pushMsgEventID)) {
				Intent intentevt = new Intent(this,
						EventListActivity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}

		}

		// 1 = POP_BACK_STACK_INCLUSIVE
		getSupportFragmentManager().popBackStack(null, 1);
		// Stays -1 when no screen id was given or it is not numeric, which falls through to the
		// default case and leaves menupos at 0.
		int scrID = -1;
		try {
			if (this.screenId != null) {
				scrID = Integer.parseInt(this.screenId);

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Open the screen the push message points to
		switch (scrID) {
		case 2:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(14))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					mMessage_Fragment = new Message_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("SenderID", this.instanceId);
					mMessage_Fragment.setArguments(bnd);
					util.startFragment(this, mMessage_Fragment,
							"mMessage_Fragment", false);
					menupos = 14;
					resetFooterBar();
					setSelectedFooterTab(menupos);

				} else {
					Toast.makeText(this,
							"Login and go to Messages to check your message",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 3:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(13))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					UtilClass.isServiceInvoked = false;
					forum_Fragment = new SocialWall_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("topicID", this.instanceId);
					forum_Fragment.setArguments(bnd);
					util.startFragment(this, forum_Fragment,
							"forum_Fragment", false);
					menupos = 13;
					resetFooterBar();
					setSelectedFooterTab(menupos);

				} else {
					Toast.makeText(this,
							"Login and go to Forum to read the comment to your post",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 4:
		case 15:
		case 16:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(13))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					menupos = 13;
					resetFooterBar();
					setSelectedFooterTab(menupos);
					setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
					UtilClass.isServiceInvoked = false;
					forum_Fragment = new SocialWall_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("topicID", this.instanceId);
					forum_Fragment.setArguments(bnd);
					util.startFragment(this, forum_Fragment,
							"forum_Fragment", false);

				} else {
					Toast.makeText(this,
							"Login and go to Forum to read the comment to your post",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 12:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(18))) {
				menupos = 18;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				mGames_LeaderboardFragment = new Games_LeaderboardFragment();
				Bundle bndl = new Bundle();
				bndl.putString("SELTAB", "3");
				mGames_LeaderboardFragment.setArguments(bndl);

				util.startFragment(this, mGames_LeaderboardFragment,
						"mGames_LeaderboardFragment", false);

			}

			break;

		case 17:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(44))) {
				menupos = 44;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				mMySeatingFragment = new MySeatingFragment();

				util.startFragment(this, mMySeatingFragment,
						"mMySeatingFragment", false);

			}

			break;

		case 1:

			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(15))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {

					Bundle bnd = new Bundle();
					bnd.putString("ANNOUNCEMENTID", this.instanceId);
					mAnnouncementList_Fragment = new AnnouncementList_Fragment();
					mAnnouncementList_Fragment.setArguments(bnd);
					util.startFragment(this,
							mAnnouncementList_Fragment,
							"AnnouncementList_Fragment", false);
					menupos = 15;
					resetFooterBar();
					setSelectedFooterTab(menupos);

				} else {
					Toast.makeText(this,
							"Login and go to News to check your message",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 14:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(41))) {
				menupos = 41;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				UtilClass.isServiceInvoked = false;

				final Bundle bnd1 = new Bundle();
				bnd1.putString("MEETINGID", this.instanceId);
				// Only the string "TRUE", in any case, takes the refresh path; any other value
				// opens MeetingDetails_Fragment directly. meetingConfigurationAttendee must be
				// non-null here.
				if (meetingConfigurationAttendee.IsNewMeeting
						.equalsIgnoreCase("TRUE")) {
					bnd1.putBoolean("FROM_PUSH", true);

					// Refresh the meetings, then open the one from the push
					new RefreshTask(this, new ProcessTask() {

						@Override
						public void completeTask() {

							// Looked up only after the refresh completes. If the meeting is still
							// not found, no fragment is opened, although the footer was already
							// switched to 41.
							meeting = databaseHandler
									.getSpecificMeeting(
											util.currentevents.eventID,
											instanceId);

							if (meeting != null) {
								// TopicID "0" opens the attendee view; any other value opens the
								// expert view.
								if (meeting.TopicID
										.equalsIgnoreCase("0")) {
									MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
									meetingAttendeeInfoFragment
											.setArguments(bnd1);
									util.startFragment(
											MainHome_Activity.this,
											meetingAttendeeInfoFragment,
											"meetingAttendeeInfoFragment");
								} else {
									MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
									meetingExpertInfoFragment
											.setArguments(bnd1);
									util.startFragment(
											MainHome_Activity.this,
											meetingExpertInfoFragment,
											"meetingExpertInfoFragment");
								}
							}
						}
					}, false, "3")

							.execute();
				} else {
					bnd1.putInt("TABTYPE_PUSH", 0);
					meetingDetails_Fragment = new MeetingDetails_Fragment();
					meetingDetails_Fragment.setArguments(bnd1);
					util.startFragment(this, meetingDetails_Fragment,
							"MeetingDetails_Fragment");
				}

			}
			break;
		case 5:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(5))) {
				// Without a network this case does nothing and shows no message. util.user must be
				// non-null, because userID is read without a check.
				if (UtilClass.isNetworkAvailable(this))
					new CapacityWaitlistPushDataAsyncTask(this,
							new ProcessTask() {

								@Override
								public void completeTask() {

									SessionListFragment mSessionListFragment = new SessionListFragment();
									Bundle bnd = new Bundle();
									bnd.putString("SESSIONID", instanceId);
									bnd.putString("ISPUSH", "true");
									mSessionListFragment.setArguments(bnd);

									util.startFragment(MainHome_Activity.this,
											mSessionListFragment,
											"mSessionListFragment", false);

									// The footer changes only once the task completes, unlike the
									// other cases, which set it before opening the fragment.
									resetFooterBar();
									setSelectedFooterTab(5);
								}
							}).execute(util.user.userID, this.instanceId,
							util.currentevents.eventID);

			}
			break;

		// This is the only case with no menu availability check.
		case 25:
			menupos = 36;
			resetFooterBar();
			setSelectedFooterTab(menupos);

			mNetworking_fragment = new Networking_fragment();

			util.startFragment(this, mNetworking_fragment,
					"mNetworking_fragment", false);

			break;
		case 9:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(32))) {

				menupos = 32;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				UtilClass.isServiceInvoked = false;
				mHelpSetting_Fragment = new HelpSetting_Fragment_New();
				Bundle bnd = new Bundle();
				bnd.putString("topicID", this.instanceId);
				mHelpSetting_Fragment.setArguments(bnd);
				util.startFragment(this, mHelpSetting_Fragment,
						"HelpSetting_Fragment", false);
			}
			break;
		default:
			break;
		}
		// Resets the stored screen id and syncs the side menu to menupos, which is 0 when no
		// screen was opened.
		util.screenID = "-1";
		setSelectedIndex(menupos);
		menuSlidingFragment.expandSubMenu(menupos);
		if (menuSlidingFragment.listSubAdapter != null) {
			menuSlidingFragment.listSubAdapter.buttonClick();
			menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
		}
	}

}
