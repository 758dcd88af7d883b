package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.utils.L;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MoreItemNew;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.fresco.imagepipeline.ImagePipelineConfigFactory;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.models.Notification;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.screens.fragments.Welcome_Fragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Main screen. It hosts the sliding menu, the five-slot footer, the alerts bell and beacon ranging
 * for the currently selected event and user.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

	private InputMethodManager imm;
	public TextView txt_place1, txt_place2, txt_place3, txt_place4,
			txt_place5;
	public ImageView img_place1, img_place2, img_place3, img_place4, img_place5;
	public String instanceId;
	private LinearLayout place1, place2, place3, place4, place5;
	public TextView tv_badge1, tv_badge2, tv_badge3, tv_badge4, tv_badge5;
	private int orientation;
	private Welcome_Fragment mwelcome;
	public FragmentManager fragmentManager = null;
	public FragmentTransaction ft = null;
	public ExpandableMenuListFragment menuSlidingFragment;
	private View view1;
	public int selectedMenuIndex = 0;
	private ArrayList<MoreItemNew> footerDataHeader = new ArrayList<MoreItemNew>();
	public String screenId;
	public Context mContext;
	public BeaconManager beaconManager;
	private ArrayList<BeaconSensor> beaconsensors;
	public static TextView tv_notif_count;
	DisplayImageOptions options;
	public ImageLoader imageloader;
	public DataBaseHandler databaseHandler;
	public AppPreferences pref;
	public RelativeLayout include_header, include_banner, include_no_internet;
	public LinearLayout include_footer;
	public LinearLayout include_socialwall_footer;
	public LinearLayout include_socialwall_comment_footer;
	TabHost tabhost;
	FrameLayout realtabcontent;
	public ImageView img_cross;
	public Dialog dialogError;
	boolean isMenuOpen = false;
	public List<Map<String, Object>> listBeacon;
	public UtilClass util = UtilClass.getInstance();
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private static RelativeLayout bell_rell;

	BeaconManager.RangingListener mBeaconRangingListner;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		showHashKey(getApplicationContext());
		Display display = getWindowManager().getDefaultDisplay();
		util.SCREEN_WIDTH = display.getWidth();
		util.SCREEN_HEIGHT = display.getHeight();

		util.activity = this;// for current activity

		// Initialised before setContentView, because Fresco must be set up before any drawee view
		// in a layout is inflated.
		Fresco.initialize(this, ImagePipelineConfigFactory
				.getImagePipelineConfig(this));

		// Empty or failed images fall back to the noimage drawable. RGB_565 uses 2 bytes per pixel
		// instead of 4, halving bitmap memory at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		listBeacon = new ArrayList<Map<String, Object>>();
		imageloader = ImageLoader.getInstance();
		dialogError = new Dialog(this);

		pref = new AppPreferences(getApplicationContext());

		databaseHandler = DataBaseHandler.getInstance(this);

		// Phones are locked to portrait, while tablets follow the device.
		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		util.currentevents = util.getSelectedEvent(databaseHandler, pref);
		util.user = util.getSelectedUserId(databaseHandler, pref);

		// The event name used for analytics is replaced only by a non-blank name. Otherwise it
		// keeps its earlier value.
		if (util.currentevents != null
				&& !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
			UtilClass.CURRENT_EVENT_NAME_GA = util.currentevents.eventName;
		}

		fragmentManager = getSupportFragmentManager();

		menuSlidingFragment = new ExpandableMenuListFragment();

		// The behind view must exist before the transaction below, because it supplies the
		// menu_frame container that the menu fragment replaces.
		setBehindContentView(R.layout.menu_frame);

		ft = fragmentManager.beginTransaction();
		ft.replace(R.id.menu_frame, menuSlidingFragment);
		ft.commit();

		setContentView(R.layout.fragment_tab);

		tabhost = (TabHost) findViewById(R.id.tabhost);
		realtabcontent = (FrameLayout) findViewById(R.id.realtabcontent);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		orientation = getResources().getConfiguration().orientation;

		include_header = (RelativeLayout) findViewById(R.id.include_header);
		include_banner = (RelativeLayout) findViewById(R.id.include_banner);
		include_footer = (LinearLayout) findViewById(R.id.include_footer);
		include_socialwall_footer = (LinearLayout) findViewById(R.id.include_socialwall_footer);
		include_socialwall_comment_footer = (LinearLayout) findViewById(R.id.include_socialwall_comment_footer);
		include_no_internet = (RelativeLayout) findViewById(R.id.include_no_internet);
		img_cross = (ImageView) findViewById(R.id.img_cross);
		// Hidden first. checkInternetConnection decides whether to show it.
		include_no_internet.setVisibility(View.GONE);
		tv_notif_count = (TextView) findViewById(R.id.tv_notif_count);

		/* ---------- No Internet ------- */
		checkInternetConnection();

		img_cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				include_no_internet.setVisibility(View.GONE);

			}
		});

		/********************* find fotter portion ******************************************/
		populateFooterData();

		callCustomAnimator();

		view1 = (View) findViewById(R.id.view1);
		view1.setVisibility(View.GONE);
		place1 = (LinearLayout) findViewById(R.id.place1);
		place1.setClickable(true);
		place2 = (LinearLayout) findViewById(R.id.place2);
		place2.setClickable(true);
		place3 = (LinearLayout) findViewById(R.id.place3);
		place3.setClickable(true);
		place4 = (LinearLayout) findViewById(R.id.place4);
		place4.setClickable(true);
		place5 = (LinearLayout) findViewById(R.id.place5);
		place5.setClickable(true);

		img_place1 = (ImageView) findViewById(R.id.img_place1);
		txt_place1 = (TextView) findViewById(R.id.txt_place1);
		tv_badge1 = (TextView) findViewById(R.id.tv_badge1);

		img_place2 = (ImageView) findViewById(R.id.img_place2);
		txt_place2 = (TextView) findViewById(R.id.txt_place2);
		tv_badge2 = (TextView) findViewById(R.id.tv_badge2);

		img_place3 = (ImageView) findViewById(R.id.img_place3);
		txt_place3 = (TextView) findViewById(R.id.txt_place3);
		tv_badge3 = (TextView) findViewById(R.id.tv_badge3);

		img_place4 = (ImageView) findViewById(R.id.img_place4);
		txt_place4 = (TextView) findViewById(R.id.txt_place4);
		tv_badge4 = (TextView) findViewById(R.id.tv_badge4);

		img_place5 = (ImageView) findViewById(R.id.img_place5);
		txt_place5 = (TextView) findViewById(R.id.txt_place5);
		tv_badge5 = (TextView) findViewById(R.id.tv_badge5);

		/*********************** Bottom Click on footer **********************/
		place1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The footer may hold fewer than five entries. A tap on a slot with no entry does
				// nothing instead of indexing past the list.
				if (footerDataHeader.size() >= 1) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(0).id);
				}
			}
		});

		place2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 2) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(1).id);
				}

			}
		});

		place3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 3) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(2).id);
				}
			}
		});

		place4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 4) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(3).id);
				}
			}
		});

		place5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 5) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(4).id);
				}
			}
		});

		mwelcome = new Welcome_Fragment();

		updateService();
		setFooterTab();

		bell_rell = (RelativeLayout) findViewById(R.id.bell_rell);

		Bundle mBundle = getIntent().getExtras();

		
		if (mBundle != null) {

			if (mBundle.containsKey("COMINGFROM")
					&& mBundle.getString("COMINGFROM") != null
					&& mBundle.getString("COMINGFROM").length() > 0) {
				mBundle.getString("COMINGFROM");
			}
			if (mBundle.containsKey("PUSHMSGEVENTID")
					&& mBundle.getString("PUSHMSGEVENTID") != null
					&& mBundle.getString("PUSHMSGEVENTID").length() > 0) {
				mBundle.getString("PUSHMSGEVENTID");
			}
			if (mBundle.containsKey("PUSHMSGTYPE")
					&& mBundle.getString("PUSHMSGTYPE") != null
					&& mBundle.getString("PUSHMSGTYPE").length() > 0) {
				// screenId is set only when the extra is present and non-empty, so otherwise it
				// keeps its previous value.
				screenId = mBundle.getString("PUSHMSGTYPE");
			}
			if (mBundle.containsKey("PUSHMSGINSTANCEID")
					&& mBundle.getString("PUSHMSGINSTANCEID") != null
					&& mBundle.getString("PUSHMSGINSTANCEID").length() > 0) {
				instanceId = mBundle.getString("PUSHMSGINSTANCEID");
			}
		}

		databaseHandler.open();
		// Takes the first menu group whose submenu is not empty. If every group is empty, this
		// ends holding the last group's empty list. If there are no groups it stays null.
		// onHomeScreenSelection accepts both cases.
		List<Child> arr_grouplist = databaseHandler.populateGroup(util.currentevents.eventID);
		ArrayList<Menu> arr_conflist = null;
		for (int i = 0; i < arr_grouplist.size(); i++) {
			arr_conflist = databaseHandler.populateSubMenu(util.currentevents.eventID, arr_grouplist.get(i).ID);
			if(arr_conflist.isEmpty()){
				continue;
			}else{
				break;
			}
		}
		meetingConfigurationAttendee = databaseHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);
		databaseHandler.close();

		include_header.setBackgroundColor(util.currentevents.Branding.getTopBar());
		onHomeScreenSelection(arr_conflist);

		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {


			@Override
			public void onOpen() {
				System.out.println("onOpen");

				isMenuOpen = true;
				// Any failure while expanding the submenu is only printed, so opening the menu
				// itself is never interrupted.
				try {

					menuSlidingFragment.expandSubMenu(UtilClass.selectedMenuIndex);

					if (menuSlidingFragment.listSubAdapter != null) {
						menuSlidingFragment.listSubAdapter.buttonClick();
						menuSlidingFragment.listSubAdapter.notifyDataSetChanged();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {


			@Override
			public void onClose() {
				System.out.println("onOpen");
				isMenuOpen = false;
			}
		});

		L.enableDebugLogging(true);

		initBeacon();

		// Message and note counts are read into static fields after the beacon manager is set up.
		// They are shared by every screen that reads UtilClass.
		UtilClass.MSG_COUNT = databaseHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
		UtilClass.NTS_COUNT = databaseHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);

	}

	/**
	 * rightmargin is in dp and is converted to pixels. For example, 40 dp at density 2.0 gives 80
	 * px. If menu 15 is not available for the event, the margin is forced to 0 and the bell is
	 * hidden.
	 */
	public void setNotificationLayout(int rightmargin) {
		// menu 15 holds the alerts
		if (util.currentevents != null
				&& !databaseHandler
						.getMenuAvailablity(util.currentevents.eventID,
								String.valueOf(15))) {
			rightmargin = 0;
		}
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				rightmargin, r.getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (rightmargin == 0) {
			bell_rell.setVisibility(View.GONE);
		}
		params.setMargins(0, 0, px, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout llprev = (RelativeLayout) findViewById(R.id.include_header1);
		llprev.setLayoutParams(params);
	}

	/**
	 * Both views start hidden. The bell shows only when menu 15 is available, and the count shows
	 * only when the list it loads is non-empty.
	 */
	public void setNotificationStatus() {
		bell_rell.setVisibility(View.GONE);
		tv_notif_count.setVisibility(View.GONE);
		if (databaseHandler.getMenuAvailablity(util.currentevents.eventID,
				String.valueOf(15))) {

			try {
				ImageView mask = (ImageView) findViewById(R.id.bell);
				mask.setColorFilter(Color.WHITE);

				bell_rell.setVisibility(View.VISIBLE);
				tv_notif_count.setVisibility(View.GONE);
				ArrayList<Notification> notificationslist = databaseHandler
						.getAllNotification(util.currentevents.eventID,
								util.user.userID, "1", "", "");
				if (notificationslist != null && !notificationslist.isEmpty()) {
					tv_notif_count.setVisibility(View.VISIBLE);
					tv_notif_count.setText(notificationslist.size() + "");
				}

				bell_rell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new RefreshTask(MainHome_Activity.this,
								new ProcessTask() {

									@Override
									public void completeTask() {

										// After the refresh finishes, this opens menu 15 and
										// expands its entry in the sliding menu so the two stay in
										// step.
										onOptionsItemSelectedForDynamicMenu(15);

										setSelectedIndex(15);
										menuSlidingFragment.expandSubMenu(15);
										if (menuSlidingFragment.listSubAdapter != null) {
											menuSlidingFragment.listSubAdapter
													.buttonClick();
											menuSlidingFragment.listSubAdapter
													.notifyDataSetChanged();

										}

									}

								}, true, "3").execute();

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A default menu stored for the event wins. Otherwise the first submenu entry is used. If
	 * neither exists, -1 is passed on. A stored or listed id that is not numeric makes parseInt
	 * throw NumberFormatException.
	 */
	public void onHomeScreenSelection(ArrayList<Menu> arr_conflist) {
		int selectedMenuId = -1;
		databaseHandler.open();
		String selectedMenu = databaseHandler
				.getDefaultSelectedMenu(util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(selectedMenu)) {
			selectedMenuId = Integer.parseInt(selectedMenu);
		}
		if(selectedMenuId==-1){
			if (arr_conflist != null && !arr_conflist.isEmpty() && arr_conflist.get(0) != null && !UtilClass.isNullOrBlank(arr_conflist.get(0).menuID)) {
				selectedMenuId = Integer.parseInt(arr_conflist.get(0).menuID);
			}
		}
		setSelectedIndex(selectedMenuId);
		onOptionsItemSelectedForDynamicMenu(selectedMenuId);
	}

	/**
	 * Runs the base back handling twice, so a single press leaves two screens.
	 */
	public void onQuizBackPressed() {
		super.onBackPressed();
		super.onBackPressed();
	}

	public void initBeacon() {
		beaconManager = new BeaconManager(this);
		// Background ranging scans for 1000 ms, then waits 500 ms before the next scan.
		beaconManager.setBackgroundScanPeriod(1000, 500);

		beaconManager.setRangingListener(mBeaconRangingListner);


	}

	/**
	 * Reloads the sensors for the current event on every call. Returns true on the first ranged
	 * beacon whose major and minor both equal a stored sensor's values, as text ignoring case.
	 * Returns false when either list is null or empty.
	 */
	private boolean isBeaconExists(List<com.estimote.sdk.Beacon> list) {

		beaconsensors = new ArrayList<BeaconSensor>();
		beaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);

		if (beaconsensors != null && list != null && !list.isEmpty()
				&& !beaconsensors.isEmpty()) {
			for (com.estimote.sdk.Beacon mBeacon : list) {
				String major = "" + mBeacon.getMajor();
				String minor = "" + mBeacon.getMinor();

				for (BeaconSensor mbeaconsensor : beaconsensors) {
					if (mbeaconsensor.Major.equalsIgnoreCase(major)) {
						if (mbeaconsensor.Minor.equalsIgnoreCase(minor)) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	private BeaconSensor getCurrentBeaconSensorDetails(String major,
			String minor) {
		beaconsensors = new ArrayList<BeaconSensor>();
		beaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);

		if (!beaconsensors.isEmpty()) {
			for (BeaconSensor mbeaconsensor : beaconsensors) {
				if (mbeaconsensor != null) {
					String beaconMajor = mbeaconsensor.Major;
					String beaconMinor = mbeaconsensor.Minor;
					// A blank minor matches on major alone. Both sides are trimmed and compared
					// ignoring case, and the first match in database order is returned. Null if
					// nothing matches.
					if (UtilClass.isNullOrBlank(minor)) {
						if (beaconMajor.trim().equalsIgnoreCase(major.trim())) {
							return mbeaconsensor;
						}
					} else {
						if (beaconMajor.trim().equalsIgnoreCase(major.trim())
								&& beaconMinor.trim().equalsIgnoreCase(
										minor.trim())) {
							return mbeaconsensor;
						}
					}
				}
			}
		}
		return null;
	}

	private void showBackgroundNotification(String notificationmessage) {
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The cast keeps only the low 32 bits of the millisecond time, so the id can be negative.
		// Calls made at different milliseconds still get different ids, so notifications do not
		// replace each other.
		int notificationId = (int) Calendar.getInstance()
				.getTimeInMillis();
		String title = getString(R.string.app_name);

		int icon = R.mipmap.ic_launcher;
		String messageOfTextView = notificationmessage;

		// A blank message posts nothing.
		if (!UtilClass.isNullOrBlank(messageOfTextView)) {
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(icon).setContentTitle(title)
					.setContentText(messageOfTextView).setSound(soundUri);
			mNotifyBuilder.setAutoCancel(true);
			RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mNotifyBuilder.setAutoCancel(true);

			Intent notificationIntent = new Intent(this,
					MainHome_Activity.class);
			// Brings an existing instance to the top and clears the activities above it, instead
			// of stacking a new one.
			notificationIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			// Read back into screenId by onCreate when the activity is started or restarted from
			// this notification.
			bundle.putString("PUSHMSGTYPE", "28");
			bundle.putString("PUSHMSGEVENTID",
					util.currentevents.eventID);
			bundle.putString(
					String.valueOf((int) Calendar.getInstance()
							.getTimeInMillis()),
					String.valueOf((int) Calendar.getInstance()
							.getTimeInMillis()));
			notificationIntent.putExtras(bundle);

			// PendingIntent matching ignores extras, so with request code 0 every notification
			// shares one PendingIntent. FLAG_UPDATE_CURRENT swaps in the newest extras, so an
			// older notification also opens with the latest bundle.
			PendingIntent intent = PendingIntent.getActivity(this, 0,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			mNotifyBuilder.setContentIntent(intent);

			// Gets an instance of the NotificationManager service
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Builds the notification and issues it.
			mNotificationManager.notify(notificationId,
					mNotifyBuilder.build());

		}
	}

}
