/*
 * Builds and drives the main event screen: onCreate records screen size and this activity on the
 * shared UtilClass instance, loads the selected event and user, puts the expandable menu fragment
 * behind the tabbed content and wires five footer slots to footer menu entries. It then reads
 * push-message extras, finds the sub menus of the first menu group that has any, and hands them to
 * onHomeScreenSelection, which picks the starting menu. The header bell mirrors unread
 * notifications for menu 15 and, when tapped, runs a RefreshTask before opening that menu. Beacon
 * helpers compare ranged Estimote beacons with the sensors stored for the current event, and a
 * local notification reopens this activity with push extras. Most steps read
 * util.currentevents.eventID, so a selected event must exist before onCreate reaches the database
 * section.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.utils.L;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.fresco.imagepipeline.ImagePipelineConfigFactory;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.Notification;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.screens.fragments.Welcome_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Home activity; it also receives update callbacks as an UpdateDataListener and uses the sliding
 * menu `sm` and helpers that come from BaseActivity.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener{

	/**
	 * Replaced by a fresh database read of the current event's sensors on each beacon lookup, so
	 * it only holds the list from the latest lookup.
	 */
	private ArrayList<BeaconSensor> beaconsensors;
	/**
	 * Static, so the unread count view stays reachable across instances; setNotificationStatus
	 * shows it only when there are notifications.
	 */
	public static TextView tv_notif_count;

	public List<Map<String, Object>> listBeacon;
	public BeaconManager beaconManager;
	public FragmentTransaction ft;

	public LinearLayout  include_footer;
	public LinearLayout include_socialwall_footer;
	public LinearLayout include_socialwall_comment_footer;
	public RelativeLayout  include_banner;
	public RelativeLayout  include_header;
	public RelativeLayout  include_no_internet;
	/**
	 * Static bell container; hidden by setNotificationStatus unless menu 15 is available, and by
	 * setNotificationLayout when the margin ends up 0.
	 */
	private static RelativeLayout bell_rell;

	public ImageView img_cross;
	private View view1;
	private LinearLayout place1;
	private LinearLayout place2;
	private LinearLayout place3;
	private LinearLayout place4;
	private LinearLayout place5;
	public ImageView  img_place1;
	public TextView   txt_place1;
	public TextView   tv_badge1;
	public ImageView  img_place2;
	public TextView   txt_place2;
	public TextView   tv_badge2;
	public ImageView  img_place3;
	public TextView   txt_place3;
	public TextView   tv_badge3;
	public ImageView  img_place4;
	public TextView   txt_place4;
	public TextView   tv_badge4;
	public ImageView  img_place5;
	public TextView   txt_place5;
	public TextView   tv_badge5;

	public String instanceId;
	public String screenId;

	public Dialog							dialogError;
	public ExpandableMenuListFragment menuSlidingFragment;
	public int selectedMenuIndex = 0;
	public AppPreferences pref;
	public Context mContext;
	public DataBaseHandler databaseHandler;
	public ImageLoader imageloader;
	public FragmentManager fragmentManager;
	public UtilClass util=UtilClass.getInstance(); 
	private Welcome_Fragment mwelcome;
	TabHost tabhost;
	FrameLayout realtabcontent;
	private InputMethodManager imm;

	/**
	 * Orientation captured once in onCreate; it is not refreshed on later configuration changes.
	 */
	private int orientation;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;

	/**
	 * Footer slot n (place1 to place5) uses entry n-1 of this list and does nothing while the list
	 * has fewer than n entries.
	 */
	private ArrayList<MoreItemNew> footerDataHeader       = new ArrayList<MoreItemNew>();
	/**
	 * Set to true by the sliding menu's open listener and false by its close listener.
	 */
	boolean isMenuOpen = false;
  
	/**
	 * Image display settings: noimage drawable for empty or failed URIs, disk and memory caching,
	 * exact scaling, RGB_565 bitmaps, EXIF handling and a 300 ms fade-in.
	 */
	DisplayImageOptions options;  
	 
	/**
	 * Handed to the beacon manager in initBeacon as its ranging listener.
	 */
	BeaconManager.RangingListener  mBeaconRangingListner;

	/**
	 * Setup order matters: shared state and Fresco first, then the menu fragment and layout, then
	 * footer wiring, intent extras, the starting menu, menu listeners and beacons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext=this;   showHashKey(getApplicationContext());   
		Display display = getWindowManager().getDefaultDisplay();
		// Screen width and height go onto the shared UtilClass instance so other code can read
		// them without a Display.
		util.SCREEN_WIDTH = display.getWidth();
		util.SCREEN_HEIGHT = display.getHeight();
		util.activity=this;

		// Fresco has to be initialised before setContentView inflates any drawee views in the
		// layout.
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this,ImagePipelineConfigFactory.getImagePipelineConfig(this));

		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		listBeacon = new ArrayList<Map<String, Object>>();
		imageloader = ImageLoader.getInstance();
		dialogError=new Dialog(this);


		pref=new AppPreferences(getApplicationContext());
		databaseHandler=DataBaseHandler.getInstance(this);

		// Phones are locked to portrait; tablets keep the orientation they are in.
		if(!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Event and user come from the database via the stored preferences; later lines
		// dereference both without null checks, so a missing selection fails inside onCreate.
		util.currentevents=util.getSelectedEvent(databaseHandler,pref);
		util.user=util.getSelectedUserId(databaseHandler, pref);

		// The analytics event name changes only when the event has a non-blank name; otherwise the
		// previous value stays.
		if(util.currentevents != null && !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
			UtilClass.CURRENT_EVENT_NAME_GA = util.currentevents.eventName;
		}

		fragmentManager = getSupportFragmentManager();
		menuSlidingFragment = new ExpandableMenuListFragment();

		// The menu frame behind the main content gets the expandable menu fragment, which the open
		// listener and the bell handler later ask to expand sub menus.
		setBehindContentView(R.layout.menu_frame);
		ft = fragmentManager.beginTransaction();
		ft.replace(R.id.menu_frame,menuSlidingFragment);
		ft.commit();

		setContentView(R.layout.fragment_tab);

		tabhost =(TabHost) findViewById(R.id.tabhost);
		realtabcontent= (FrameLayout) findViewById(R.id.realtabcontent);
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		orientation = getResources().getConfiguration().orientation;
		include_header = (RelativeLayout) findViewById(R.id.include_header);
		include_banner = (RelativeLayout) findViewById(R.id.include_banner);
		include_footer = (LinearLayout)  findViewById(R.id.include_footer); 
		
		include_socialwall_footer = (LinearLayout)  findViewById(R.id.include_socialwall_footer); 
		include_socialwall_comment_footer = (LinearLayout)  findViewById(R.id.include_socialwall_comment_footer); 

		include_no_internet = (RelativeLayout)  findViewById(R.id.include_no_internet);
		img_cross=(ImageView)  findViewById(R.id.img_cross);
		// The no-internet banner starts hidden before checkInternetConnection runs, and the cross
		// icon hides it again.
		include_no_internet.setVisibility(View.GONE);
		tv_notif_count = (TextView) findViewById(R.id.tv_notif_count);
		
		checkInternetConnection();

		/** Cross ImageView which hides the ,no connection available message from
		 * screen*/
		img_cross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				include_no_internet.setVisibility(View.GONE);
			}
		});

		populateFooterData();


		callCustomAnimator();

		view1= (View) findViewById(R.id.view1);
		view1.setVisibility(View.GONE); 

		// Each footer slot is made clickable so its listener fires on taps anywhere in the slot.
		place1=(LinearLayout) findViewById(R.id.place1);
		place1.setClickable(true);

		place2=(LinearLayout) findViewById(R.id.place2);
		place2.setClickable(true);

		place3=(LinearLayout) findViewById(R.id.place3);
		place3.setClickable(true);

		place4=(LinearLayout) findViewById(R.id.place4);
		place4.setClickable(true);

		place5=(LinearLayout) findViewById(R.id.place5);
		place5.setClickable(true);

		img_place1=(ImageView)findViewById(R.id.img_place1);
		txt_place1=(TextView)findViewById(R.id.txt_place1);
		tv_badge1=(TextView)findViewById(R.id.tv_badge1);

		img_place2=(ImageView) findViewById(R.id.img_place2);
		txt_place2=(TextView) findViewById(R.id.txt_place2);
		tv_badge2=(TextView)findViewById(R.id.tv_badge2);

		img_place3=(ImageView) findViewById(R.id.img_place3);
		txt_place3=(TextView)findViewById(R.id.txt_place3);
		tv_badge3=(TextView)findViewById(R.id.tv_badge3);

		img_place4=(ImageView) findViewById(R.id.img_place4);
		txt_place4=(TextView)findViewById(R.id.txt_place4);
		tv_badge4=(TextView)findViewById(R.id.tv_badge4);

		img_place5=(ImageView) findViewById(R.id.img_place5);
		txt_place5=(TextView)findViewById(R.id.txt_place5);
		tv_badge5=(TextView)findViewById(R.id.tv_badge5);

		/**
		 * place1 click listener which calls onOptionsItemSelectedForFooterMenu
		 * to perform click on that tab.
		 */
		place1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example: with three footer entries, place1 to place3 open entries 0 to 2, while
				// place4 and place5 fail their size checks and do nothing.
				if(footerDataHeader.size()>=1)
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(0).id);
			}
		});

		/**
		 * place2 click listener which calls onOptionsItemSelectedForFooterMenu
		 * to perform click on that tab.
		 */
		place2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(footerDataHeader.size()>=2)
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(1).id);
			}
		});

		/**
		 * place3 click listener which calls onOptionsItemSelectedForFooterMenu
		 * to perform click on that tab.
		 */
		place3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(footerDataHeader.size()>=3)
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(2).id);
			}
		});

		/**
		 * place4 click listener which calls onOptionsItemSelectedForFooterMenu
		 * to perform click on that tab.
		 */
		place4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(footerDataHeader.size()>=4)
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(3).id);
			}
		});

		/**
		 * place5 click listener which calls onOptionsItemSelectedForFooterMenu
		 * to perform click on that tab.
		 */
		place5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(footerDataHeader.size()>=5)
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(4).id);
			}
		});
		
		

		mwelcome=new Welcome_Fragment();

		updateService();

		setFooterTab();   

		bell_rell = (RelativeLayout) findViewById(R.id.bell_rell);

		Bundle bundable=getIntent().getExtras();
		if(bundable!=null){
			if(bundable.containsKey("COMINGFROM"))
			{
				if(bundable.getString("COMINGFROM")!=null && bundable.getString("COMINGFROM").length()>0){
					@SuppressWarnings("unused")
					String msgBody=bundable.getString("COMINGFROM");
				}
			}

			if(bundable.containsKey("PUSHMSGEVENTID"))
			{
				if(bundable.getString("PUSHMSGEVENTID")!=null && bundable.getString("PUSHMSGEVENTID").length()>0){
					@SuppressWarnings("unused")
					String eventid=bundable.getString("PUSHMSGEVENTID");
				}
			}

			if(bundable.containsKey("PUSHMSGTYPE"))
			{
				if(bundable.getString("PUSHMSGTYPE")!=null && bundable.getString("PUSHMSGTYPE").length()>0){
					// screenId is set only from a non-empty PUSHMSGTYPE, so a notification from
					// showBackgroundNotification sets it to "28".
					screenId=bundable.getString("PUSHMSGTYPE");
				}
			}

			if(bundable.containsKey("PUSHMSGINSTANCEID"))
			{ 
				if(bundable.getString("PUSHMSGINSTANCEID")!=null && bundable.getString("PUSHMSGINSTANCEID").length()>0){
					// instanceId changes only when a non-empty PUSHMSGINSTANCEID is present;
					// otherwise it keeps its current value.
					instanceId=bundable.getString("PUSHMSGINSTANCEID");
				}
			}
		}


		// Stays null if the event has no menu groups, which makes onHomeScreenSelection rely only
		// on the database default.
		ArrayList<Menu> arr_conflist = null;

		databaseHandler.open();
		// Takes the sub menus of the first group that has any
		List<Child> listChild=databaseHandler.populateGroup(util.currentevents.eventID);
		// If no group has sub menus, the loop ends holding the last group's empty list. Example:
		// groups A with none and B with two give B's two menus.
		for(int i=0;i<listChild.size();i++){
			arr_conflist=databaseHandler.populateSubMenu(util.currentevents.eventID,listChild.get(i).ID);
			if(!arr_conflist.isEmpty()){
				break;
			}
		}
		// Read while the database is open, before the close below.
		meetingConfigurationAttendee = databaseHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);

		databaseHandler.close();
		/**
		 * To set header background color according to the event branding
		 * */
		include_header.setBackgroundColor(util.currentevents.Branding.getTopBar());

		onHomeScreenSelection(arr_conflist);

		// On open the listener expands the sub menu at the static UtilClass.selectedMenuIndex, not
		// this instance's field, and refreshes the sub list adapter. Exceptions are only printed
		// so opening the menu isn't interrupted.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() 
		{
			@Override
			public void onOpen() {
				System.out.println("onOpen");

				isMenuOpen=true;

				try{
					menuSlidingFragment.expandSubMenu(UtilClass.selectedMenuIndex);

					if(menuSlidingFragment.listSubAdapter!=null){
						menuSlidingFragment.listSubAdapter.buttonClick();
						menuSlidingFragment.listSubAdapter.notifyDataSetChanged();		
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				System.out.println("onOpen");
				isMenuOpen=false;
			}
		});

		/**
		 * Enables debug logging of the beacon SDK
		 */
		L.enableDebugLogging(true);

		// Beacon manager setup comes after the sliding menu wiring; it needs mBeaconRangingListner
		// assigned to take effect.
		initBeacon();

		// Message and note totals for the current event and user go into static UtilClass fields;
		// util.user must be non-null here.
		UtilClass.MSG_COUNT = databaseHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
		UtilClass.NTS_COUNT = databaseHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);

	}

	/**
	 * Takes a right margin in dp for the header block. If menu 15 is unavailable for the event the
	 * margin becomes 0, and a 0 margin also hides the bell. Example: 40 dp on a density-2.0 screen
	 * gives 80 px.
	 */
	public void setNotificationLayout(int rightmargin){

		if(util.currentevents!=null && !databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(15)))
		{
			rightmargin=0;
		}

		final Resources r = getResources();
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightmargin, r.getDisplayMetrics());


		// New wrap-content params replace the old ones, so only the right margin and vertical
		// centering remain on include_header1.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(rightmargin==0)
			bell_rell.setVisibility(View.GONE);

		params.setMargins(0, 0, margin, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.include_header1);
		relativeLayout1.setLayoutParams(params);


	}

	/**
	 * Shows the bell only when menu 15 is available, with a count of the notifications the
	 * database returns for the current event and user.
	 */
	public void setNotificationStatus(){

		// Both views are hidden first, so they stay hidden if menu 15 is unavailable or an
		// exception stops the block below.
		bell_rell.setVisibility(View.GONE);
		tv_notif_count.setVisibility(View.GONE);

		if(databaseHandler.getMenuAvailablity(util.currentevents.eventID, String.valueOf(15))) { // Check whether menu 15 is available

			try{

				ImageView include_bell = (ImageView) findViewById(R.id.bell);
				include_bell.setColorFilter(0xFFFFFFFF);
				bell_rell.setVisibility(View.VISIBLE);
				tv_notif_count.setVisibility(View.GONE);

				ArrayList<Notification> notificationslist = databaseHandler.getAllNotification(util.currentevents.eventID, util.user.userID, "1", "", "");

				if(notificationslist!=null && !notificationslist.isEmpty()) {
					tv_notif_count.setVisibility(View.VISIBLE);
					// The badge text is the list size, e.g. three notifications show "3"; an empty
					// or null list leaves the badge hidden.
					tv_notif_count.setText(""+notificationslist.size());
				}

				// Each call sets a new listener, replacing any earlier one on the bell.
				bell_rell.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The refresh runs first; only when it completes does completeTask open
						// menu 15, select it, expand its sub menu and refresh the sub list
						// adapter.
						RefreshTask task=new RefreshTask(MainHome_Activity.this, new ProcessTask() {

							@Override
							public void completeTask() {
								onOptionsItemSelectedForDynamicMenu(15);
								setSelectedIndex(15);
								menuSlidingFragment.expandSubMenu(15);

								if(menuSlidingFragment.listSubAdapter!=null){
									menuSlidingFragment.listSubAdapter.buttonClick();
									menuSlidingFragment.listSubAdapter.notifyDataSetChanged();		
								}

							}
						}, true,"3");
						task.execute();
					}
				});

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * The database default menu wins; if it is blank, the first menu in arr_conflist with a menu
	 * ID is used. If neither gives one, -1 is passed on to the selection calls.
	 */
	public void onHomeScreenSelection(ArrayList<Menu> arr_conflist) {

		int selectedMenuId=-1;

		// Get the selected/Default menu from menu configurations
		databaseHandler.open();
		String selectedMenu = databaseHandler.getDefaultSelectedMenu(util.currentevents.eventID);
		// Integer.parseInt throws NumberFormatException if the stored default is not a plain
		// integer.
		if(!UtilClass.isNullOrBlank(selectedMenu))
			selectedMenuId=Integer.parseInt(selectedMenu);

		// if selected menu is not configured in menu configurations then consider first configured menu as default
		if(selectedMenuId==-1 && arr_conflist!=null && !arr_conflist.isEmpty()) {	
			// Example: an empty default and a first menu with ID "7" select menu 7.
			if(arr_conflist.get(0)!=null && !UtilClass.isNullOrBlank(arr_conflist.get(0).menuID))
				selectedMenuId=Integer.parseInt(arr_conflist.get(0).menuID);
		}

		// Select particular menu item as follow
		setSelectedIndex(selectedMenuId);
		onOptionsItemSelectedForDynamicMenu(selectedMenuId);

	}

	/** 
	 * Goes back twice.
	 * */
	public void onQuizBackPressed() {
		// Calls the superclass version twice directly, bypassing any onBackPressed override in
		// this class.
		super.onBackPressed();
		super.onBackPressed();
	}

	public void initBeacon() 
	{
		// A new manager is created on each call; the scan settings are 1000 and 500 milliseconds,
		// and ranging results go to mBeaconRangingListner.
		beaconManager = new BeaconManager(this);
		beaconManager.setBackgroundScanPeriod(1000, 500);
		beaconManager.setRangingListener(mBeaconRangingListner);
	}

	/**
	 * Returns true as soon as any ranged beacon's major and minor, as decimal strings, equal a
	 * stored sensor's Major and Minor ignoring case; a null or empty list on either side gives
	 * false.
	 */
	private boolean isBeaconExists(List<com.estimote.sdk.Beacon> beacons) {

		beaconsensors = new ArrayList<BeaconSensor>();
		beaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);

		if(beaconsensors!=null &&  beacons!=null && !beacons.isEmpty() && !beaconsensors.isEmpty()) {

			BeaconSensor mbeaconsensor = null;

			for(com.estimote.sdk.Beacon mBeacon:beacons) {

				boolean isBeaconExists = false;
				// Example: a beacon with major 100 and minor 7 matches a sensor stored as "100"
				// and "7"; unlike the lookup below, nothing here is trimmed.
				String major = mBeacon.getMajor()+"";
				String minor = mBeacon.getMinor()+"";

				for(BeaconSensor beaconsensor_temp:beaconsensors) {
					mbeaconsensor = beaconsensor_temp;
					if(mbeaconsensor.Major.equalsIgnoreCase(major) && mbeaconsensor.Minor.equalsIgnoreCase(minor)) {
						isBeaconExists=true;
						break;
					}
				}
				if(isBeaconExists)
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first stored sensor of the current event that matches, skipping null entries, or
	 * null when none does. Both sides are trimmed and compared ignoring case.
	 */
	private BeaconSensor getCurrentBeaconSensorDetails(String major, String minor) {

		beaconsensors = new ArrayList<BeaconSensor>();
		beaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);
		BeaconSensor mbeaconsensor = null;

		if(!beaconsensors.isEmpty()) {
			for(BeaconSensor beaconsensor_temp:beaconsensors) { 
				if(beaconsensor_temp != null) {
					mbeaconsensor = beaconsensor_temp;
					String beaconMajor = mbeaconsensor.Major;
					String beaconMinor = mbeaconsensor.Minor;



					// With a blank minor only the major is compared, so any sensor with that major
					// matches, e.g. major "100" finds a sensor stored as " 100 ".
					if(!UtilClass.isNullOrBlank(minor)) {
						if(beaconMajor.trim().equalsIgnoreCase(major.trim()) && beaconMinor.trim().equalsIgnoreCase(minor.trim()))
							return mbeaconsensor;
					} else {
						if(beaconMajor.trim().equalsIgnoreCase(major.trim()))
							return mbeaconsensor;
					}					
				}
			}
		}
		return null;
	}

	/**
	 * Shows a local notification with the default notification sound which opens this activity
	 */
	private void showBackgroundNotification(String notificationmessage) {
		Uri soundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);;
		// The current time in milliseconds, truncated to int, becomes the notification ID so
		// notifications posted at different moments don't replace each other.
		int when=(int)Calendar.getInstance().getTimeInMillis();
		@SuppressWarnings("deprecation")
		String title="";
		title = getString(R.string.app_name);
		int icon=R.mipmap.ic_launcher;
		String message=notificationmessage;

		// A blank message posts nothing.
		if(!UtilClass.isNullOrBlank(message)) {
			NotificationCompat.Builder notification=new NotificationCompat.Builder(this).setSmallIcon(icon).setContentTitle(title).setContentText(message).setSound(soundUri);
			notification.setAutoCancel(true);
			RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			notification.setAutoCancel(true);
			Intent notificationIntent = new Intent(this, MainHome_Activity.class);
			// CLEAR_TOP closes any activities above an existing instance of this activity in the
			// task.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", "28");
			bundle.putString("PUSHMSGEVENTID", util.currentevents.eventID);
			// A time-based key and value make each bundle differ, but PendingIntent matching
			// ignores extras. With request code 0 and FLAG_UPDATE_CURRENT, every such notification
			// shares one PendingIntent whose extras are replaced by the latest ones.
			bundle.putString(String.valueOf((int)Calendar.getInstance().getTimeInMillis()),String.valueOf((int)Calendar.getInstance().getTimeInMillis()));
			notificationIntent.putExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pendingIntent);

			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(when, notification.build());
		}
	}

}
