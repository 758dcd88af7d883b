/*
 * Shows the current event's networking attendee list under a row of tabs. Tab 0 lists attendees
 * stored offline. Tab 1 (Around Me) asks the server for users near every self-registered beacon,
 * and each later tab asks about one beacon sensor's major and minor. A tab's row, its
 * tabNametitles entry and its tab type share one index; newTabType and selectedTab carry the
 * choice into onResume, onPause and the beacon callbacks. Search text and two letter pickers
 * narrow or jump the list, and a toggle sends the user's visibility in a profile update.
 * generateHashmap must run before any adapter is built, since adapters take matchID and hmTag.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.NetworkingAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DemoUserProfileUpdateTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AroundMeBeacon;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.AttendeeGroup;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.models.BeaconShow;
import ws.e2m.inerativa.models.BeaconUser;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.parser.ParserBeaconUser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.MainHome_Activity.AttendeeInterface;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Is its own click listener for the home button and the letter button, its own branding target,
 * and its own attendee-update listener. onCreateView registers this fragment with the activity and
 * then also registers an anonymous AttendeeInterface.
 */
public class Networking_fragment extends Fragment implements OnClickListener,ChangeBrand,AttendeeInterface  
{	

	/** The selected tab. */
	int selectedTab = 0;
	
	/** The selectedfilter index. */
	int selectedfilterIndex = -1;
	
	/** The attngroup data. */
	ArrayList<AttendeeGroup> attengroupData;

	/** The beacon data. */
	ArrayList<ws.e2m.inerativa.models.Beacon> beaconData;

	/** The matchatten data. */
	ArrayList<MatchingAttendees> attenMatchData;

	/** The lstattend view. */
	private AmazingListView lstattendView;

	/** The lv_attendes_group_list. */
	private ListView lv_attendes_group_list;

	/** The ll_attendee_title. */
	private LinearLayout ll_attendee_title;

	/** The layout_Main. */
	private RelativeLayout mLayout_Main;

	/** The mViewGroup. */
	private ViewGroup mViewGroup;
	/** The options. */
	DisplayImageOptions options;

	/** The image loader. */
	private ImageLoader imageLoader;

	/**
	 * Opens the letter filter dialog through onClick; it is shown only on tab 0.
	 */
	private TextView txt_abc;

	private EditText edtxt_search;

	/**
	 * Backs tab 0 and the search filter, and ArroundMeDetails also fills it with one beacon's
	 * results. Tab 1 clears it, and it stays null if the database read fails.
	 */
	ArrayList<Attendee> attenData;
	ArrayList<Attendee> groupedAttende;

	/**
	 * Filled only by getBeaconname, which appends to it without clearing it first.
	 */
	public List<Map<String, Object>> listTitle;
	
	/** The include_search. */
	RelativeLayout include_search;
	/**
	 * Hidden as soon as the view is built; onClick has no case for it.
	 */
	private ImageView iv_filter;
	/**
	 * Its image follows the parity of k, and each tap sends a visibility update to the server.
	 */
	public ImageView iv_makemeVisible;

	/**
	 * The activity's handler object. Each database method here opens it just before its reads and
	 * closes it right after.
	 */
	private DataBaseHandler databaseHandler;
	public AppPreferences pref;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private LinearLayout ll_no_result;
	private InputMethodManager imm;
	/**
	 * First visible row of the tab 0 list, saved in onPause and restored in onResume together with
	 * top.
	 */
	int scrollindex = 0;
	private ImageView my_profile_img;
	public HorizontalScrollView ll_hoizontal;
	
	/** The v_ cat back view. */
	View v_CatBackView;
	
	/** The btn cat back view. */
	View btnCatBackView;
	
	/** The btn date back view. */
	View btnDateBackView;
	
	/** The row back view. */
	View rowBackView;
	private RelativeLayout rl_make_me;
	private TextView my_profile_name;
	public TextView tv_Category;
	public Context nContext;
	private LayoutInflater li;
	

	/** The Devheight. */
	int Devheight;
	
	/** The Devwidth. */
	int Devwidth;

	/** The util. */
	UtilClass util=UtilClass.getInstance();
	Beacon beacon;
	/** The networking adapter. */
	public NetworkingAdapter networkingAdapter;

	public Hashtable<String,Beacon> arrayBeaconAround=new Hashtable<String,Beacon>();
	private ProfileUser user;
	/** The txt_noimg. */
	private TextView txt_noimg;
	private RelativeLayout bell_rell;
	
	public boolean ismeVisible=true;
 
	/**
	 * The profile update in flight. Before a newer update starts, on a tab change and in onResume,
	 * it is cancelled if it is still running, so a stale visibility value does not finish last.
	 */
	public DemoUserProfileUpdateTask task;

	public String make_Visible;
 
	/**
	 * Toggle counter whose parity picks the next action: even turns visibility off, odd turns it
	 * on. createAroundMeTab and callDB set it to 1 for a hidden user and 2 for a visible one.
	 * Example: a visible user gives k = 2; a tap sees 2 % 2 == 0, sets k = 3 and sends "0"; the
	 * next tap sees an odd k, sets 4 and sends "1".
	 */
	public int k=0;
	
	/**
	 * Most recently started ArroundMeDetails. Tab switches and in-range beacon updates cancel it
	 * before starting over.
	 */
	public ArroundMeDetails arroundMeDetails;
	/**
	 * Most recently started ArroundMeDetailsTask; createAroundmeAttendees may start several in a
	 * row, and only the last is kept here.
	 */
	public ArroundMeDetailsTask arroundMeDetailstask;
	
	/** The dialog error. */
	public Dialog dialogError;
	
	/** The discover dialog. */
	Dialog discoverDialog;
	
	/** The matchtag. */
	HashMap<String,ArrayList<MatchCategoryCollection>> hmTag;
	
	/** The new tab type. */
	public int newTabType=0;
	/**
	 * One map per tab, keyed "title_name"; beacon-sensor entries (index 2 and up) also carry
	 * "major" and "minor" as strings. The index equals the row's position in ll_attendee_title and
	 * the tab type passed to setTab.
	 */
	public List<Map<String, Object>> tabNametitles;
	/**
	 * Snapshot of the in-range beacons that updateList takes and initListItem walks.
	 */
	private ArrayList<AroundMeBeacon> listbeacon;
	/** The matchid. */
	HashMap<String,String> matchID=new HashMap<String, String>();
	boolean isPullRefresh=false;
	
	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Built once per fragment instance, so the image options outlive view recreation.
		super.onCreate(savedInstanceState);
		listbeacon=new ArrayList<AroundMeBeacon>();
		// Missing or failed images fall back to the same drawable. Images are cached in memory and
		// on disk and sampled down by powers of two. RGB_565 stores two bytes per pixel instead of
		// ARGB_8888's four, and each image fades in over 300 ms.
		options=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		// ImageLoader is a process-wide singleton, so this configuration applies to every user of
		// the loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	/**
	 * On create view.
	 *
	 * @param inflater the inflater
	 * @param container the container
	 * @param savedInstanceState the saved instance state
	 * @return the view
	 */
	@SuppressLint("NewApi")
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view=inflater.inflate(R.layout.networking_amaze_list_screen, container, false);	
		// Must be set before the Bluetooth check below, because showBluetoothMessage builds its
		// dialog from nContext.
		nContext=getActivity();
		tabNametitles=new ArrayList<Map<String,Object>>();
		listTitle=new ArrayList<Map<String,Object>>();
		
		ll_attendee_title=(LinearLayout) view.findViewById(R.id.ll_attendee_title);
		mLayout_Main=(RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);
		ll_hoizontal = (HorizontalScrollView) view.findViewById(R.id.ll_hoizontal);
		
		// The home button belongs to the activity's layout, not this view; its clicks reach
		// onClick, which toggles the activity and closes the letter dialog.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		// The letter-to-position map that both letter pickers read. Only letters with an entry
		// make the list jump, so it starts empty for each new view.
		UtilClass.quicKScroll.clear();
		
		LinearLayout ll_main_networking_list=(LinearLayout)view.findViewById(R.id.ll_main_networking_list);
		((MainHome_Activity) getActivity()).setBackground(ll_main_networking_list);
		// Shown while this screen is visible; onPause hides it again.
		bell_rell=(RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		bell_rell.setVisibility(View.VISIBLE);
		
		iv_makemeVisible=(ImageView) view.findViewById(R.id.iv_makemeVisible);
		// Each tap flips the image and cancels any update still running, so only the newest
		// visibility value is in flight. It then reloads the stored user and sends the update.
		iv_makemeVisible.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.out.println(" == value of K == "+k);
				// Even k means visibility is currently on, so this branch turns it off.
				if (k%2 == 0) {

					k++;
					iv_makemeVisible.setImageResource(R.drawable.off_btn);
					if (task != null) {
						if(!task.isCancelled())
						{
							task.cancel(true);
						}
					}
					
					// "0" is the hidden value; executeDB sends it as the last field of the update.
					executeDB("0");
				} else {

					k++;
					iv_makemeVisible.setImageResource(R.drawable.on_btn);
					if (task != null) {
						if(!task.isCancelled())
						{
							task.cancel(true);
						}
					}
					
					// "1" makes the user visible again.
					executeDB("1");
				}

				
			}
		});
		
		
		my_profile_img=(ImageView) view.findViewById(R.id.my_profile_img);	
		my_profile_name=(TextView) view.findViewById(R.id.my_profile_name);	
	
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		rl_make_me=(RelativeLayout) view.findViewById(R.id.rl_make_me);
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		lstattendView=(AmazingListView) view.findViewById(R.id.amazlv_attendelist);
		include_search=(RelativeLayout) view.findViewById(R.id.include_search);
		btnDateBackView=view.findViewById(R.id.btnDateBackView);
		btnCatBackView=view.findViewById(R.id.btnCatBackView);
		lv_attendes_group_list=(ListView)view.findViewById(R.id.lv_attendes_group_list);
		li = LayoutInflater.from(getActivity());
		ll_no_result=(LinearLayout) view.findViewById(R.id.ll_no_result);
		edtxt_search=(EditText) view.findViewById(R.id.edtxt_search);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		iv_filter.setOnClickListener(this);
		txt_abc=(TextView)view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);
		// Built once here and reused by openSlidingFilter, which clears and refills its letter row
		// on every opening.
		discoverDialog = new Dialog(getActivity() , R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		
		// to show orginal list
		if (edtxt_search != null) {
			// The text watcher is only added further down, so clearing the text here does not
			// trigger filtering.
			edtxt_search.setText("");
		}
		
		include_search.setVisibility(View.GONE);
		// mutate() gives this EditText its own copy of the background drawable, so the black tint
		// does not spread to other views sharing the same drawable state.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		edtxt_search.requestFocus();
		edtxt_search.setFocusableInTouchMode(true);
		imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
	
		// Tapping the search box closes an open letter dialog and brings the keyboard back.
		// Returning false leaves normal touch handling to the EditText.
		edtxt_search.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (discoverDialog != null) {
					if(discoverDialog.isShowing())
					{
						discoverDialog.dismiss();
						edtxt_search.requestFocus();
		 				edtxt_search.setFocusableInTouchMode(true);
		 				imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
					}
				}
				return false;
			}
		});

		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed (true), after the keyboard is hidden. Other
				// editor actions return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null) {
						
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);

					}
					return true;
				}
				return false;
			}
		});
	
		databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;
		 // A new BeaconManager replaces the activity's on every view creation. With BLE present
		 // but switched off, the user gets the enable dialog; with it on, the activity connects to
		 // the beacon service. Devices without BLE get a toast, and any exception here also shows
		 // the Bluetooth dialog.
		 try {
			 ((MainHome_Activity) getActivity()).beaconManager = new BeaconManager(getActivity());
			if(((MainHome_Activity) getActivity()).beaconManager.hasBluetooth())
			{
				if(!((MainHome_Activity) getActivity()).beaconManager.isBluetoothEnabled())
				{
					showBluetoothMessage();
				}
				else
				{
					((MainHome_Activity) getActivity()).connectToService();
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Device does not have Bluetooth Low Energy", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			showBluetoothMessage();
		} 
		
		// Must come before createAttendeList, whose adapter receives matchID and hmTag.
		generateHashmap();
		
		
		edtxt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,  
	                                int count) {

				
				// The query is lowercased and trimmed, and each attendee is kept if it contains
				// the query as a substring of its name, then company, then designation. The
				// else-if chain adds an attendee at most once. Example: "an" keeps "Anna" on her
				// name alone. Blank text restores the whole of attenData.
				String str = s.toString();
				ArrayList<Attendee> tempList = new ArrayList<Attendee>();
				
				if (!UtilClass.isNullOrBlank(str)) {

					str = str.toLowerCase().trim();
					if (attenData != null) {
						
						lstattendView.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						for (int i = 0 ; i < attenData.size(); i++) 
						{
							Attendee spk = attenData.get(i);	
							if (spk.attendeeName.toLowerCase().indexOf(str) > -1) {
								tempList.add(spk);
							} else if (spk.company.toLowerCase().indexOf(str) > -1) {
								tempList.add(spk);
							} else if (spk.designation.toLowerCase().indexOf(str) > -1) {
								tempList.add(spk);
							}
						}
					}
				
				} else if (attenData != null) {

					tempList.addAll(attenData);
				}

				// A non-empty result rebuilds the adapter and hides the group list; an empty one
				// shows the no-result panel.
				if (!tempList.isEmpty()) {
					lstattendView.setVisibility(View.VISIBLE);
					lv_attendes_group_list.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.GONE);
					
					// These three settings are read through the activity's handler, which is the
					// same object as databaseHandler; this path does not open or close it.
					String sortBy=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String matchEnabled=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					// Dedupes on Attendee equality and drops nulls. The list then follows HashSet
					// iteration order, not query order, and sortBy goes to the adapter.
					Set<Attendee> uniqueAttendees = new HashSet<Attendee>();
					for (Attendee mAttendee : tempList) {
						if (mAttendee != null) {
							uniqueAttendees.add(mAttendee);
						}
					}
					
					tempList=new ArrayList<Attendee>();
					tempList.addAll(uniqueAttendees);
					networkingAdapter = new NetworkingAdapter(Networking_fragment.this, tempList,matchID,newTabType,hmTag,sortBy, displayFormat, matchEnabled);
					lstattendView.setAdapter(networkingAdapter);
					if (networkingAdapter != null) {
						networkingAdapter.notifyDataSetChanged();
					}

				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);

				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Closes the letter dialog, hides the keyboard and stores the tapped attendee in the
		// activity's currentAttendee. The next screen gets no bundle from here.
		lstattendView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) 
			{
				{
					
					if (discoverDialog != null) {
						if(discoverDialog.isShowing())
						{
							discoverDialog.dismiss();
						}
					}
						
					// The logged-in user's own row opens their profile; any other row opens the
					// attendee detail screen. The ID match ignores case and needs a non-blank user
					// ID.
					if (position > -1) 
					{
						if (getActivity().getCurrentFocus() != null) {
							
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(), 0);

						}
						Attendee attendee =(Attendee)lstattendView.getAdapter().getItem(position);
						if (attendee != null) {
							
							((MainHome_Activity) getActivity()).currentAttendee= attendee; 
							
							System.out.println("----------ATTENDEE ID:-----" + attendee.toString());

							// Check for logged in user
							if (((MainHome_Activity) getActivity()).util.user != null && 
									((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 &&
									((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID))
							{
								((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this,new MyProfile_Fragment(),"MyProfile_Fragment");
				 			} 
							else
							{
								AttendesDetail_Fragment attendesDetail_Fragment=new AttendesDetail_Fragment();
								((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");
								
							}
						}
					}
				}
			}
		});
		
		// Opens the grouped list for the tapped group and passes its id and name under the keys
		// "GROUPID" and "GROUP_NAME".
		lv_attendes_group_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {

					if (getActivity().getCurrentFocus() != null) {
							imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					}
					AttendeeGroup attendeegrp = (AttendeeGroup) lv_attendes_group_list.getAdapter().getItem(position);

					if (attendeegrp != null) {

						Bundle bndl = new Bundle();
						bndl.putString("GROUPID", attendeegrp.id);
						System.out.println("----------GROUPD ID:-----" + attendeegrp.id);
						bndl.putString("GROUP_NAME", attendeegrp.name);
						System.out.println("----------GROUP_NAME:-----" + attendeegrp.name);
						((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this, new GroupedAttendeList_Fragment(), "GroupedAttendeList_Fragment", bndl);
					}
				}
			}

		});
		// The heading caption is read per event; the handler stays open only for this read.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(36)));
		databaseHandler.close();
		
		// Loads tab 0. createAttendeGroupList then only fills attengroupData.
		createAttendeList();
		createAttendeGroupList();
		
		// No filter letter is selected on a fresh view.
		selectedfilterIndex=-1;
		((MainHome_Activity) getActivity()).setAttendeeListener(this);
		
		// Records the screen as "Networking-All" in Google Analytics and logs a Flurry event;
		// setTab sends the matching screen name on each tab change.
		MyApplication.getGaTracker().set("&cd",UtilClass.CURRENT_EVENT_NAME_GA+ ": Networking-All");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
        FlurryAgent.logEvent("Networking");
        
        // The 30 dp side letter track is created once, added to the main layout and left hidden.
        mViewGroup = createAlphabetTrackNew();
        mLayout_Main.addView(mViewGroup);
        mViewGroup.setVisibility(View.GONE);

        // Tab 0 is current before the tab rows are built, so onResume marks the first row.
        newTabType=0;
        customsetTab();
        ((MainHome_Activity)getActivity()).setAttendeeListener(new AttendeeInterface() {
			
			@Override
			public void updateAttendeeList(String msg) {
				try {
					
					if (newTabType == 1) {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								if (arroundMeDetails != null) {
									if (!arroundMeDetails.isCancelled()) {
										arroundMeDetails.cancel(true);
									}
								}
								count = UtilClass.arrayAroundBeaconInrange.size();
								updateList();

							}
						});
					}
						
				} catch (Exception e) {
					
				}
				
				
			}
		});
        
        // For Branding 
      branding(view); 
		
		// Returned unattached; the fragment manager adds it to the container.
		return view;
	}
	
	  /**
	   * Fills the reusable bottom dialog with 26 letter cells and a clear icon, then shows it full
	   * width with no dimming.
	   */
	  @SuppressLint("NewApi") protected  void openSlidingFilter() 
		{
			String[] prgmNameList ={"A", "B", "C", "D", "E", "F","G", "H", "I", "J", "K", "L","M", "N", "O", "P", "Q", "R","S", "T", "U", "V", "W", "X","Y","Z" };
			
			RowLayoutFilter row_main=(RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
			row_main.removeAllViews();
			
			// Each cell is a square one twelfth of the device width; for example, 720 px gives 60
			// px cells, so a row of the dialog fits about twelve of them.
			int heightwidth=UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		     heightwidth=heightwidth/12;
		     LinearLayout.LayoutParams lpIv=new LinearLayout.LayoutParams(heightwidth,heightwidth);
			ImageView imgFilter=new ImageView(getActivity());
		     imgFilter.setLayoutParams(lpIv);
		     imgFilter.setImageResource(R.drawable.clear_filter);
		     imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		     // The clear icon scrolls back to the top of the list and closes the dialog.
		     imgFilter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 lstattendView.setSelection(0);
					 discoverDialog.dismiss();
				}
			});
		     
			for (int i = 0; i < prgmNameList.length; i++) 
			{			
			LinearLayout.LayoutParams lptv=new LinearLayout.LayoutParams(heightwidth, heightwidth);
		    final TextView tv=new TextView(getActivity());
		     tv.setLayoutParams(lptv);
		     tv.setGravity(Gravity.CENTER);
		      GradientDrawable shape = new GradientDrawable();
		      shape.setCornerRadius(270F);
		      shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		     
		     // Letters that have a quicKScroll entry get a branded ring and text colour; the rest
		     // are drawn faded grey. Tapping a faded letter does nothing, because its click
		     // handler finds no position.
		     if (UtilClass.quicKScroll.get(prgmNameList[i]) != null) 
		     {
		    	 tv.setBackground(shape);
					tv.setText(prgmNameList[i]);
					tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
				} 
		     else 
				{
					tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
					tv.setText(prgmNameList[i]);
					tv.setTextColor(getResources().getColor(R.color.greylight));
				}
				tv.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if (UtilClass.quicKScroll.get(tv.getText()) != null) {
							lstattendView.setSelection(UtilClass.quicKScroll.get(tv.getText()));
							discoverDialog.dismiss();
						}
					}
				});
				
				row_main.addView(tv);
			}
			// The clear icon goes after Z, as the last item of the row.
			row_main.addView(imgFilter);
			TextView tv_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
			tv_cancel.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					discoverDialog.dismiss();
				}
			});
			
			
			// Anchors the dialog to the bottom at full width and wrapped height, with dimming
			// switched off so the list behind stays fully visible.
			Window window = discoverDialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			wlp.dimAmount = 0.0f;
			wlp.gravity = Gravity.BOTTOM;
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			
			window.setAttributes(wlp);
			
			discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
			
			discoverDialog.show();
		}
	  
	  /**
	   * Copies the shared in-range beacon table into listbeacon, clearing it first so beacons that
	   * left range drop out. It then starts one lookup per beacon through initListItem.
	   */
	  public void updateList()
	  {
		  
		  final Enumeration<AroundMeBeacon> enumeration=UtilClass.arrayAroundBeaconInrange.elements();
		  listbeacon.clear();
		  while (enumeration.hasMoreElements() ) 
			{
			  final AroundMeBeacon aBeacon = enumeration.nextElement();
			  listbeacon.add(aBeacon);
				
			}
		  initListItem();
	  }
	  
	  /**
  	 * Generate hashmap.
  	 */
  	public void generateHashmap()
		  {
			     attenMatchData=null;
				 hmTag=null;
				 	try 
					{
						databaseHandler.open();
						
						attenMatchData	=	databaseHandler.	getAllMatchingAttendee(((MainHome_Activity)getActivity()).util.currentevents.eventID,((MainHome_Activity)getActivity()).util.user.userID);
						
						matchID.clear();
						
						for (int i = 0; i < attenMatchData.size(); i++) 
				    	{  
							matchID.put(attenMatchData.get(i).attendeeID, attenMatchData.get(i).percentage);
							
				    	}
						hmTag	=	databaseHandler.	getTag(((MainHome_Activity)getActivity()).util.currentevents.eventID,attenMatchData);
						
					} 
					catch (SQLException e) 
					{
					} 
					finally 
					{
						if (databaseHandler != null) {
							databaseHandler.close();
						}
					}
		  }
  	
		/**
		 * On start.
		 */
		@Override
	    public void onStart() {
	        // Opens a Flurry session that lasts until onStop; errors are only printed.
	        super.onStart();
	        
	        // send FlurryAnalytics events
	        try{
	        	FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
	     	}catch(Exception e){
	     		e.printStackTrace();
	     	}
	    }

		/**
		 * On stop.
		 */
		@Override
	    public void onStop() {
	        // Closes the Flurry session opened in onStart.
	        super.onStop();
	        
	        // send FlurryAnalytics events
	        try{
	        	FlurryAgent.onEndSession(getActivity());
	     	}catch(Exception e){
	     		e.printStackTrace();
	     	}
	    }
		
		/**
		 * Beacon sensors for the event, loaded by customsetTab and turned into tabs 2 and up.
		 */
		ArrayList<BeaconSensor> allbeaconsensors;

		/**
		 * Customset tab.
		 */
		public void customsetTab()
		{
			tabNametitles = new ArrayList<Map<String, Object>>();
			allbeaconsensors=new ArrayList<BeaconSensor>();
			databaseHandler.open();
	        allbeaconsensors=databaseHandler.getAllBeaconSensors(util.currentevents.eventID);
	        databaseHandler.close();
	        
	        Map<String, Object> mapTitle = new HashMap<String, Object>();
			mapTitle.put("title_name", getResources().getString(R.string.all));
			tabNametitles.add(mapTitle);
			Map<String, Object> mapTitle1 = new HashMap<String, Object>();
			mapTitle1.put("title_name", getResources().getString(R.string.around_me));
			tabNametitles.add(mapTitle1);
			
			
			
			if (allbeaconsensors != null && !allbeaconsensors.isEmpty()) {
				
				for (BeaconSensor mBeaconSensor : allbeaconsensors) {
					Map<String, Object> mapTitle2 = new HashMap<String, Object>();
					mapTitle2.put("title_name", String.valueOf(mBeaconSensor.Name));
					mapTitle2.put("major", String.valueOf(mBeaconSensor.Major));
					mapTitle2.put("minor", String.valueOf(mBeaconSensor.Minor));
					tabNametitles.add(mapTitle2);
				}
			}
			
			
			
			
			for (int j=0;j<tabNametitles.size();j++)
			{
				final int tempJ=j;
				
				View row = getActivity().getLayoutInflater().inflate(R.layout.row_attendee_title, ll_attendee_title, false);
				TextView tView=(TextView)row.findViewById(R.id.tv_Category);
				// rowBackView is overwritten on each pass and ends up holding the last row's
				// indicator.
				rowBackView=row.findViewById(R.id.v_CatBackView);
				tView.setText(String.valueOf(tabNametitles.get(j).get("title_name")));
				
				ll_attendee_title.addView(row);
				rowBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				row.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				
				// A tap resets aroundMeAttendees to a new empty list so Around Me results
				// accumulate afresh. It then closes the letter dialog, hides the indicator on the
				// tapped row, shows it on the others, hides the keyboard and switches the tab.
				row.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						aroundMeAttendees =new ArrayList<Attendee>();
						
						if (discoverDialog.isShowing()) {
							discoverDialog.dismiss();
						}
						
						
						for (int k = 0; k < tabNametitles.size(); k++) {
							
							if (k == tempJ) {
								ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.GONE);
							} else {
								ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.VISIBLE);
							}

						}
						
						imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
						setTab(tempJ);
					
					}
				});
			}
		}

		/**
		 * Gets the beaconname.
		 *
		 * @return the beaconname
		 */
		public void getBeaconname()
		{
			databaseHandler.open();
			ArrayList<ws.e2m.inerativa.models.Beacon> beaconlist=databaseHandler.getAllBEACONtab(util.currentevents.eventID);
			databaseHandler.close();
			Map<String, Object> mapTitle = new HashMap<String, Object>();
			mapTitle.put("title_name", getResources().getString(R.string.all));
			listTitle.add(mapTitle);
			Map<String, Object> mapTitle1 = new HashMap<String, Object>();
			mapTitle1.put("title_name", getResources().getString(R.string.around_me));
			listTitle.add(mapTitle1);
			if (beaconlist != null && beaconlist.size() > 0) {
				for (int j = 0; j < beaconlist.size(); j++) {
					Map<String, Object> mapTitle2 = new HashMap<String, Object>();
					mapTitle2.put("title_name", String.valueOf(beaconlist.get(j).Name));
					mapTitle2.put("major", String.valueOf(beaconlist.get(j).Major));
					mapTitle2.put("minor", String.valueOf(beaconlist.get(j).Minor));
					listTitle.add(mapTitle2);
				}
			}
		}
		
		/**
		 * Creates the attende list.
		 */
		private void createAttendeList() 
		{
			
			attenData = null;
			try {
				
				databaseHandler.open();
				attenData = databaseHandler.getAllOfflineAttendee(((MainHome_Activity)getActivity()).util.currentevents.eventID);
				
				if (attenData != null) {
					
					String sortBy=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String matchEnabled=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					Set<Attendee> uniqueAttendees = new HashSet<Attendee>();
					for (Attendee mAttendee : attenData) {
						if (mAttendee != null) {
							uniqueAttendees.add(mAttendee);
						}
					}
					
					attenData=new ArrayList<Attendee>();
					attenData.addAll(uniqueAttendees);
					networkingAdapter = new NetworkingAdapter(Networking_fragment.this, attenData,matchID,newTabType,hmTag,sortBy, displayFormat, matchEnabled);
					lstattendView.setAdapter(networkingAdapter);
					if (networkingAdapter != null) {
						networkingAdapter.notifyDataSetChanged();
					}
				}
				
				// Only a non-empty list is shown; null or empty shows the no-result panel.
				if (attenData != null && attenData.size()>0) {
					lstattendView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					
				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			} 
			catch (SQLException e) 
			{
				
			} 
			finally 
			{
				if (databaseHandler != null) 
				{
					databaseHandler.close();
				}
			}
			
		}

		/**
		 * Creates the attende group list.
		 */
		private void createAttendeGroupList()
		{
			try {
				databaseHandler.open();
				attengroupData = databaseHandler.getAllAttendeGroup(((MainHome_Activity)getActivity()).util.currentevents.eventID);
		} catch (SQLException e) {
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}
		}
		
		/**
		 * On click.
		 *
		 * @param v the v
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				discoverDialog.dismiss();
				break;
			case R.id.txt_abc:
				openSlidingFilter();
				imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Records the tab in both newTabType and selectedTab and cancels any running profile
		 * update. It then sets the toggle row, letter button and analytics screen name for the tab
		 * and loads its data. Tab 1's visibility check runs before the fetch, so after a row tap
		 * the no-result panel shows until results arrive.
		 */
		void setTab(int tabType)
		{
			
			newTabType=tabType;
			if (task != null) {
				if(!task.isCancelled())
				{
					task.cancel(true);
				}
			}
			
			
			selectedTab=tabType;
			if(tabType==0)
			{
				rl_make_me.setVisibility(View.GONE);
				MyApplication.getGaTracker().set("&cd",UtilClass.CURRENT_EVENT_NAME_GA+ ": Networking-All");
		        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				
				txt_abc.setVisibility(View.VISIBLE);
			}
			else if (tabType==1)
			{
				
				
				rl_make_me.setVisibility(View.VISIBLE);
					MyApplication.getGaTracker().set("&cd",UtilClass.CURRENT_EVENT_NAME_GA+ ": Networking-Around Me");
			        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				txt_abc.setVisibility(View.GONE);
					
					if (aroundMeAttendees != null && aroundMeAttendees.size() > 0) {
						lstattendView.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						
					} else {
						lstattendView.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
					}
			}else
			{
				rl_make_me.setVisibility(View.GONE);
				txt_abc.setVisibility(View.GONE);
			}
			
			populateAttendeList(tabType);

		}

		/** The serviceCount. */
		int serviceCount = 0;
		/**
		 * Set to the number of in-range beacons when the activity reports a beacon update.
		 */
		int count = 0;
		/**
		 * Results gathered across the Around Me tasks; each task's rows are added to those already
		 * here.
		 */
		ArrayList<Attendee> aroundMeAttendees =null;
		
		/**
		 * Tab 0 cancels the beacon lookup and reloads offline attendees. Tab 1 clears attenData,
		 * refreshes the user header and asks about every self-registered beacon. Any later tab
		 * asks about the major and minor stored in its tabNametitles entry.
		 */
		private void populateAttendeList(int tabType) {
			if (tabType == 0) {

				if (arroundMeDetails != null) {
					if (!arroundMeDetails.isCancelled()) {
						arroundMeDetails.cancel(true);
					}
				}
				lstattendView.setVisibility(View.GONE);
				lv_attendes_group_list.setVisibility(View.GONE);
				createAttendeList();
			} else if (tabType==1) {
				lstattendView.setVisibility(View.GONE);
				lv_attendes_group_list.setVisibility(View.GONE);
				if (attenData!=null) {
					attenData.clear();
				}
			createAroundMeTab();
			createAroundmeAttendees("", "");
			}else{
				rl_make_me.setVisibility(View.GONE);
				if (arroundMeDetails != null) {
					if (!arroundMeDetails.isCancelled()) {
						arroundMeDetails.cancel(true);
					}
				}
				// Only tabs 2 and up reach here, and only those entries carry "major" and "minor"
				// keys.
				String major=String.valueOf(tabNametitles.get(tabType).get("major"));
				String minor=String.valueOf(tabNametitles.get(tabType).get("minor"));
				createAroundmeAttendees(major,minor);
			}
		}

		// Call Fetch beacon list on tab
		private void createAroundmeAttendees(String major, String minor) {

			// Blank major and minor mean every beacon registered as "SELFREGISTER" for the event,
			// with one task per beacon. Network availability is checked per beacon, and nothing is
			// reported when it is missing. A specific pair starts a single task without a network
			// check.
			if (UtilClass.isNullOrBlank(major) && UtilClass.isNullOrBlank(minor)) {
				ArrayList<BeaconShow> beaconShowList = DataBaseHandler.getAllBeaconExistInTable(util.currentevents.eventID,    
						"SELFREGISTER");
				if (beaconShowList != null && !beaconShowList.isEmpty()) {
					
					for (BeaconShow mBeaconShow : beaconShowList) {
						

						if (mBeaconShow != null) {
							if (UtilClass.isNetworkAvailable(getActivity())) {
								serviceCount++;
								
								arroundMeDetailstask = new ArroundMeDetailsTask();
								arroundMeDetailstask.execute(new String[] {String.valueOf(mBeaconShow.Major),String.valueOf(mBeaconShow.Minor)});
							}
						}
					}
				}
			
			}else{
				
				arroundMeDetailstask = new ArroundMeDetailsTask();
				arroundMeDetailstask.execute(new String[] {String.valueOf(major),String.valueOf(minor)});
				
			}
			
		}

		/**
		 * Loads the logged-in user and fills the Around Me header with their photo or initials. It
		 * also sets the visibility toggle from the stored MakeMeVisible value.
		 */
		private void createAroundMeTab() 
		{
			MainHome_Activity context = (MainHome_Activity) getActivity();
				context.databaseHandler.open();
				user = context.databaseHandler.getUserByID(context.util.user.userID,null);
				context.databaseHandler.close();
				
			    GradientDrawable shape = new GradientDrawable();
	            shape.setCornerRadius(270F);
	            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
	            txt_noimg.setBackground(shape);
	        	txt_noimg.setVisibility(View.GONE);
	        	
	        	if (user != null) {
	        		String lname = "";
	        		String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
	        		// Display format "1" shows last name first and "2" shows first name first. Any
	        		// other value leaves the name empty and the initials text unchanged.
	        		if (displayFormat.equalsIgnoreCase("1")) {
						lname = user.lastName+ " " + user.firstName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(user.lastName, user.firstName));
	        		} else if (displayFormat.equalsIgnoreCase("2")) {
						lname = user.firstName + " " + user.lastName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
					}

					my_profile_name.setText(lname);
					// Without an image path, the photo view is hidden and a branded circle with
					// initials is shown instead.
					if (user.imagePath != null && user.imagePath.trim().length() > 0)
		        	{
						imageLoader.displayImage(user.imagePath, my_profile_img);
		        	} 
		        	else 
		        	{
		        		my_profile_img.setVisibility(View.GONE);
		        		txt_noimg.setVisibility(View.VISIBLE);
		        	}
		        	
		        	// "false" or "0" means hidden: k = 1 makes the next tap's odd branch send "1".
		        	// Any other value sets k = 2, so the next tap sends "0".
		        	if (user.MakeMeVisible.equalsIgnoreCase("false") || user.MakeMeVisible.equalsIgnoreCase("0")) 
					{
						k=1;
						
						iv_makemeVisible.setImageResource(R.drawable.off_btn);
					}
					else
					{
						k=2;
						iv_makemeVisible.setImageResource(R.drawable.on_btn);
					}
				}
        	
		}
		
		/**
		 * Starts one ArroundMeDetails per in-range beacon, or shows one no-network toast per
		 * beacon. When no beacon is in range, it empties attenData and shows the no-result panel.
		 */
		private void initListItem() {
			
			if (listbeacon != null && listbeacon.size() > 0) {
				
				System.out.println(listbeacon.toString());
				for (int j = 0; j < listbeacon.size(); j++) {
					Beacon beacon=listbeacon.get(j).mBeacon;
					System.out.println(beacon.getMajor());
					System.out.println(beacon.getMinor());
					if (UtilClass.isNetworkAvailable(getActivity())) 
					{
						arroundMeDetails = new ArroundMeDetails();
						arroundMeDetails.execute(new String[] {String.valueOf(beacon.getMajor()),String.valueOf(beacon.getMinor())});
					}
					else 
					{
						Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_LONG).show();
					}
				}
			

			}else{
				if (attenData != null) {
					attenData.clear();
				}
				if (networkingAdapter != null) {
					networkingAdapter.notifyDataSetChanged();
				}
			
				// attenData was just emptied or is null, so this check always reaches the
				// no-result branch.
				if (attenData != null && attenData.size()>0) {
					lstattendView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					
				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Refetches all self-registered beacons only on tab 1 and only after serviceCount has gone
		 * negative.
		 */
		@Override
		public void updateAttendeeList(String msg) {

			if (selectedTab == 1) {
				if (serviceCount < 0) {
					createAroundmeAttendees("", "");
				}
			}
		}
		
		/**
		 * Maps the users in the shared parser to local attendees and stores them in attenData.
		 * lBeaconUser is replaced in every task's onPreExecute, so this reads the parser assigned
		 * most recently.
		 */
		private void createAroundAttendeList() 
		{
			attenData = null;
			try {
				databaseHandler.open();
				attenData = databaseHandler.getAroundMeAttendee(lBeaconUser.mBeconUser);
				
				System.out.println("attenData attenData ==" + attenData.toString());
			} catch (SQLException e) {
			} finally {
				if (databaseHandler != null) {
					databaseHandler.close();
				}
			}
		}
		
		/**
		 * Show error message.
		 */
		public void showErrorMessage()
		{
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.custom_dialog);
		 	
		 	((TextView)dialog.findViewById(R.id.tv_title)).setText("Alert");
			
		 	((TextView)dialog.findViewById(R.id.tv_dialog_text)).setText("No Records Found");
		 	((TextView)dialog.findViewById(R.id.tv_dialog_text2)).setText("");
		 	TextView btnOk = (TextView)dialog.findViewById(R.id.btn_ok);
		 	
		 	btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog!= null){dialog.cancel();}
				}
			}); 
			dialog.show();
		}

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		// Refreshes the activity's notification indicator before restoring the tab.
		super.onResume();
			// Update Main Toll bar
			((MainHome_Activity) getActivity()).setNotificationStatus();
			
			
			// to show orginal list
			if (edtxt_search != null) {
				// The text watcher is attached now, so clearing the text runs the filter with
				// empty text. That rebuilds the adapter from attenData or shows the no-result
				// panel.
				edtxt_search.setText("");
			}
			
			// Drops any profile update still running before the tab reloads.
			if (task != null) {
				if(!task.isCancelled())
				{
					task.cancel(true);
				}
			}
			
			// tabNametitles must hold no more entries than ll_attendee_title has rows, or getChildAt
			// returns null.
			for (int k = 0; k < tabNametitles.size(); k++) {
				
				if (k == newTabType) {
					ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.GONE);
				} else {
					ll_attendee_title.getChildAt(k).findViewById(R.id.v_CatBackView).setVisibility(View.VISIBLE);
				}

			}
			
			// Tab 0 keeps its list and only restores the scroll offset saved in onPause. Other
			// tabs hide the list and fetch their data again through setTab.
			if (newTabType==0) {
				
				lstattendView.setSelectionFromTop(scrollindex,top);
			} else {
				lstattendView.setVisibility(View.GONE);
				setTab(newTabType);
			}
			
			
			
	}

	/**
	 * Pixel offset of the first visible row below the list's top padding, saved in onPause.
	 */
	int top = 0;

	/**
	 * On pause.
	 */
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Hides the activity's bell area, which onCreateView showed.
		bell_rell.setVisibility(View.GONE);
		
		// Only tab 0 saves its position. Example: first visible row 12 with its top at −30 px and
		// no padding gives scrollindex 12 and top −30, so onResume shows row 12 partly scrolled
		// off.
		if(selectedTab==0)
        {   
        	scrollindex = lstattendView.getFirstVisiblePosition();
            View v = lstattendView.getChildAt(0);
            top = (v == null) ? 0 : v.getTop()-lstattendView.getPaddingTop();
        }
	}

	/**
	 * Creates the alphabet track new.
	 *
	 * @return the view group
	 */
	private ViewGroup createAlphabetTrackNew(){
		// Builds a 30 dp column along the right edge, below the title, with letter cells of equal
		// weight.
		LinearLayout layout = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(30*getResources().getDisplayMetrics().density),RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, R.id.tv_title);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		textparams.weight = 1;
		
		int iterate;
		
		// Screens at least 1024 px tall show all 26 letters in a weight sum of 26. Shorter screens
		// step by two (A, C, E … Y), which gives 13 letters in a weight sum of 13.
		if(getResources().getDisplayMetrics().heightPixels>=1024){
			iterate = 1;
			layout.setWeightSum(26);
		}else{
			iterate = 2;
			layout.setWeightSum(13);
		}
		
		for (char character = 'a'; character <= 'z'; character+=iterate){

            final TextView textview = new TextView(getActivity());
            textview.setLayoutParams(textparams);
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
            // The letters are uppercased, so lookups use the same keys as the dialog's letters.
            textview.setText(Character.toString(character).toUpperCase());
            textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            textview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					
					
						// Jumps only when the letter has a position, and confirms the jump with a
						// centred toast of the letter.
						if (UtilClass.quicKScroll.get(textview.getText()) != null) {
							lstattendView.setSelection(UtilClass.quicKScroll.get(textview.getText()));
							Toast toast = Toast.makeText(getActivity(), textview.getText().toString().trim(), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
						}
						
				}
			});
            
            layout.addView(textview);

          

        }
		return layout;
	}
	
	/**
	 * Applies the event's branding colours: the top-bar colour to the header in both this view and
	 * the activity, the font colour to the title container, and the header-bar colour to the
	 * letter button and tab strip.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.txt_abc)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_hoizontal.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		
		
		
	}
	
	
	
	/**
	 * Reloads the logged-in user, then sends an update through init.
	 */
	private void initDB() {
		MainHome_Activity context = (MainHome_Activity) getActivity();
			context.databaseHandler.open();
			user = context.databaseHandler.getUserByID(context.util.user.userID,null);
			context.databaseHandler.close();
			
			init();
	}
	
	
	/**
	 * Refreshes the photo or initials and the name in the chosen display format. It then sends a
	 * profile update whose visibility comes from make_Visible, with "false" or "0" giving "0" and
	 * anything else "1". Its completion callback does nothing.
	 */
	private void init() {
		
		 GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270F);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(shape);
    	txt_noimg.setVisibility(View.GONE);
    	
    	if (user != null) {
    		if (user.imagePath != null && user.imagePath.trim().length() > 0)
        	{
				imageLoader.displayImage(user.imagePath, my_profile_img);
        	} 
        	else 
        	{
        		my_profile_img.setVisibility(View.GONE);
        		txt_noimg.setVisibility(View.VISIBLE);
        	}
    		
    		String lname = "";
    		String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
    		if (displayFormat.equalsIgnoreCase("1")) {
				lname = user.lastName+ " " + user.firstName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(user.lastName, user.firstName));
    		} else if (displayFormat.equalsIgnoreCase("2")) {
				lname = user.firstName + " " + user.lastName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
			}

			my_profile_name.setText(lname);
        	
        	String tokenKey=((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()); 
        	String visibility="";
        	if (make_Visible.equalsIgnoreCase("false") || make_Visible.equalsIgnoreCase("0")) 
			{
				visibility="0";
			}
			else
			{
				 visibility="1";
			}

			task = new DemoUserProfileUpdateTask(getActivity(),tokenKey,((MainHome_Activity) getActivity()).util.currentevents.eventID,new CompleteTask() {
         		
         		@Override
         		public void completeTask(Object obj) {
         			
         			
         		}

         		
         	});

         // Same 14 values, in the same order, as newInit sends; only the last one, the visibility
         // flag, differs in where it comes from.
         task.execute(new String[] {
         		user.firstName, 
         		user.lastName,
         		user.designation, 
         		user.company,  
         		user.profile, 
         		user.userID, 
         		user.isMessagingDisabled, 
         		user.facebook,
         		"",					 	
         		user.contactNo,				
         		"1",						
         		user.isEmailDisabled,
         		user.isPhoneNoDisabled,
         		visibility
         });
		}
	}
	
	/**
	 * Reloads the user and redraws the header: photo or initials, the name always as first then
	 * last, and the toggle image with k set by the same rule as createAroundMeTab.
	 */
	private void callDB() {
		MainHome_Activity context = (MainHome_Activity) getActivity();
			context.databaseHandler.open();
			user = context.databaseHandler.getUserByID(context.util.user.userID,null);
			context.databaseHandler.close();
		
		 GradientDrawable shape = new GradientDrawable();
	        shape.setCornerRadius(270F);
	        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
	        txt_noimg.setBackground(shape);
	    
    	String fName = "";
    	String lastName = "";
        if (user != null && !UtilClass.isNullOrBlank(user.firstName)) {

        	fName = user.firstName;
		}
        if (user != null && !UtilClass.isNullOrBlank(user.lastName)) {

        	lastName = user.lastName;
		}
        // Initials are set only when the combined name is not blank; they are shown only when
        // there is no photo.
        if (!UtilClass.isNullOrBlank(fName + " " + lastName)) {

        	txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
		}
       
    	txt_noimg.setVisibility(View.GONE);
    	
    	if (user != null) {
    		if (user.imagePath != null && user.imagePath.trim().length() > 0)
        	{
				imageLoader.displayImage(user.imagePath, my_profile_img);
        	} 
        	else 
        	{
        		my_profile_img.setVisibility(View.GONE);
        		txt_noimg.setVisibility(View.VISIBLE);
        	}
        	
			my_profile_name.setText(user.firstName+ " " + user.lastName);
        	System.out.println("== user.MakeMeVisible == "+user.MakeMeVisible);
			if (user.MakeMeVisible.equalsIgnoreCase("false") || user.MakeMeVisible.equalsIgnoreCase("0")) 
        	{
        		k=1;
				iv_makemeVisible.setImageResource(R.drawable.off_btn);
			}
			else
			{
				k=2;
				iv_makemeVisible.setImageResource(R.drawable.on_btn);
			}
    	}
	}
	
	/**
	 * Reloads the stored user first, so the update carries the current profile fields and changes
	 * only the visibility value i.
	 */
	private void executeDB(String i) {
		MainHome_Activity context = (MainHome_Activity) getActivity();
			context.databaseHandler.open();
			user = context.databaseHandler.getUserByID(context.util.user.userID,null);
			context.databaseHandler.close();
			newInit(i);
	}
	
	
	/**
	 * Sends the stored profile with visibility i. On a status code of 1, the reply's user replaces
	 * the activity's user and is written to the database. Other replies are ignored.
	 */
	private void newInit(String i){
		
		String tokenKey=((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		
		task = new DemoUserProfileUpdateTask(getActivity(),tokenKey,((MainHome_Activity) getActivity()).util.currentevents.eventID,new CompleteTask() {
    		
    		@Override
    		public void completeTask(Object obj) {
    			// Skips the reply if the fragment is no longer added, because the callback needs
    			// the activity.
    			if (isAdded()) {
    				if(obj instanceof ParseUser && obj != null) 
            		{
    						ParseUser parseUser = (ParseUser) obj;
    						if(parseUser.statusCode != null && parseUser.statusCode.length() > 0) {
    							
    								if(Integer.parseInt(parseUser.statusCode) == 1) {
    									((MainHome_Activity) getActivity()).util.user=parseUser.user;
    									((MainHome_Activity) getActivity()).databaseHandler.open();
    									((MainHome_Activity) getActivity()).databaseHandler.insertUser(parseUser.user);
    									((MainHome_Activity) getActivity()).databaseHandler.close();
    									
    								} else if(parseUser.message != null && parseUser.message.trim().length() > 0) {

    								}
    								
    							} else if(parseUser.message != null && parseUser.message.trim().length() > 0) {
    							}
    						}
    				
    			}
    			
    			
    		}

    		
    	});
		
		// Values are passed by position: names, designation, company, profile, user ID, messaging
		// flag, facebook, an empty string, contact number, "1", email flag, phone flag, then
		// visibility.
		task.execute(new String[] {
				user.firstName, 
	     		user.lastName,
	     		user.designation, 
	     		user.company,  
	     		user.profile, 
	     		user.userID, 
	     		user.isMessagingDisabled, 
	     		user.facebook,
	     		"",					 	
	     		user.contactNo,				
	     		"1",						
	     		user.isEmailDisabled,
	     		user.isPhoneNoDisabled,
				i
		});
	}
	
	/**
	 * Show bluetooth message.
	 */
	public void showBluetoothMessage()
	{
		 // Branded dialog asking the user to enable Bluetooth; it is built from nContext, which
		 // onCreateView sets first.
		 dialogError = new Dialog(nContext);
		 dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialogError.setContentView(R.layout.custom_bluetooth_dialog);
		
		 ((TextView)dialogError.findViewById(R.id.tv_dialog_text)).setText("Please enable bluetooth to access this feature");
		 TextView btnOk = (TextView)dialogError.findViewById(R.id.text_ok);
		 TextView btncancel = (TextView)dialogError.findViewById(R.id.text_cancel);
		 btncancel.setTextColor(util.currentevents.Branding.getFont());
		 btnOk.setTextColor(util.currentevents.Branding.getFont());
		 ((TextView)dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
		 dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
		 // OK closes the dialog and opens the system Bluetooth settings, unless the activity is
		 // finishing; any exception is swallowed.
		 btnOk.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			try
			{
				if(dialogError!= null && !getActivity().isFinishing())
				{
					dialogError.cancel();
					Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
					startActivity(intent); 
				}
	
			}
			catch(Exception e)
			{
			 	 
			}
		 }
		});
		 
		// Cancel only closes the dialog; if the guarded close throws, the catch closes it again.
		btncancel.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 	try {
					if(dialogError!= null && !getActivity().isFinishing())
					{
						dialogError.cancel();
					}
				} catch (Exception e) {
					 dialogError.cancel();
				}
			 }
			});
		 
		dialogError.show(); 
	}
	
	/**
	 * Parser shared by both task classes; each task's onPreExecute replaces it, and its
	 * onPostExecute parses into it.
	 */
	public ParserBeaconUser lBeaconUser;
	
	/**
	 * Asks the nearby-users service about one beacon for tab 1 and adds the matching local
	 * attendees to aroundMeAttendees. Each completion with rows lowers serviceCount.
	 */
	class ArroundMeDetailsTask extends AsyncTask<String, Void, Void>
	{
		String major,minor;
		String ResponseID,responseInputStream; 
		
		@Override
		protected Void doInBackground(String... arg) 
		{

			 
			// The two strings are major and minor, in that order; callers pass them as decimal
			// strings.
			major = arg[0];
			minor = arg[1];
			
			// A fresh random 16-character key per request is used to encrypt the access-token
			// header.
			String encKey=EncryptionDecryption.RandomString(16);
			
			HttpManager httpManager = new HttpManager();
			try {
				// The event ID, major and minor go as plain JSON fields; if building the JSON
				// fails, the request is sent without this body.
				JSONObject jobj = new JSONObject();
				jobj.put("EventID",util.currentevents.eventID);
				jobj.put("RegionMinor", String.valueOf(minor));
				jobj.put("RegionMajor", String.valueOf(major));
				jobj.put("requestID","default");
				
				httpManager.setRequestEntity(jobj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
			httpManager.setCustomHeader(headerMap);
			
			
			// On any failure the response and ResponseID stay null, and onPostExecute handles that
			// inside its own catch.
			try {
				responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", 1);
				
				ResponseID = httpManager.getResponseHeader().get("ResponseID");
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// Runs on the UI thread just before the request, so the shared field points at this
			// task's parser by the time onPostExecute runs.
			lBeaconUser = new ParserBeaconUser();
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Parsing happens on the UI thread, and the result is dropped if the activity is
				// finishing.
				lBeaconUser.doParse(responseInputStream, ResponseID);
				
				if (getActivity().isFinishing()) {
					return;
				}
				
				if (lBeaconUser.mBeconUser != null && !lBeaconUser.mBeconUser.isEmpty()) {

					// New rows are added to the ones gathered from earlier beacons; the first
					// batch becomes the list itself.
					if (aroundMeAttendees != null && !aroundMeAttendees.isEmpty()) {
						aroundMeAttendees.addAll(createAroundMeAttendeList(lBeaconUser.mBeconUser));
					}
					else {
						aroundMeAttendees=createAroundMeAttendeList(lBeaconUser.mBeconUser);
					}

					

				}

				if (aroundMeAttendees != null && !aroundMeAttendees.isEmpty()) {
					lstattendView.setVisibility(View.VISIBLE);
					
					String sortBy=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String matchEnabled=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					// Dedupes on Attendee equality. Example: beacon A returns x and y, beacon B
					// returns y and z; if the two y entries are equal, the list holds x, y and z.
					Set<Attendee> uniqueAttendees = new HashSet<Attendee>();
					for (Attendee mAttendee : aroundMeAttendees) {
						if (mAttendee != null) {
							uniqueAttendees.add(mAttendee);
						}
					}
					
					aroundMeAttendees=new ArrayList<Attendee>();
					aroundMeAttendees.addAll(uniqueAttendees);
					
					serviceCount--;
					networkingAdapter = new NetworkingAdapter(Networking_fragment.this, aroundMeAttendees,matchID,newTabType,hmTag,sortBy, displayFormat, matchEnabled);
					lstattendView.setAdapter(networkingAdapter);
					
					// Any scroll closes the letter dialog.
					lstattendView.setOnScrollListener(new OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							if (discoverDialog != null) {
								if (discoverDialog.isShowing()) {
									discoverDialog.dismiss();
								}
							}
						}
						
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
							if (discoverDialog != null) {
								if (discoverDialog.isShowing()) {
									discoverDialog.dismiss();
								}
							}
							
						}
					});
					
					if (networkingAdapter != null) {
						networkingAdapter.notifyDataSetChanged();
					}
					
				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				
				// This final check decides the visibility: the list shows only when
				// aroundMeAttendees is non-empty.
				if (aroundMeAttendees != null && aroundMeAttendees.size()>0) {
					lstattendView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					
				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks the nearby-users service about one in-range beacon and replaces attenData with the
	 * matching local attendees. Each completion replaces the last one's result instead of adding
	 * to it, and serviceCount is not touched.
	 */
	class ArroundMeDetails extends AsyncTask<String, Void, Void>
	{
		String major,minor;
		String ResponseID,responseInputStream; 
		
		@Override
		protected Void doInBackground(String... arg) 
		{

			 
			major = arg[0];
			minor = arg[1];
			
			String encKey=EncryptionDecryption.RandomString(16);
			
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();
				// Unlike ArroundMeDetailsTask, the event ID is sent as "DeviceID", and it, the
				// minor and the major are all encrypted with the request key.
				jobj.put("DeviceID",EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
				jobj.put("RegionMinor", EncryptionDecryption.encryptString(String.valueOf(minor), encKey));
				jobj.put("RegionMajor",  EncryptionDecryption.encryptString(String.valueOf(major), encKey));
				jobj.put("requestID","default");
				
				httpManager.setRequestEntity(jobj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
			httpManager.setCustomHeader(headerMap);
			
			
			try {
				responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", 1);
				
				// Logs the raw response; if the response is null, the exception is printed and
				// ResponseID is not read.
				Log.e("Around_me responseInputStream ==== ", responseInputStream.toString());
				ResponseID = httpManager.getResponseHeader().get("ResponseID");
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			lBeaconUser = new ParserBeaconUser();
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				lBeaconUser.doParse(responseInputStream, ResponseID);
				
				if (getActivity().isFinishing()) {
					return;
				}
				
				// An empty or missing user list sets attenData to null, which leads to the
				// no-result panel below.
				if (lBeaconUser.mBeconUser != null && lBeaconUser.mBeconUser.size() >0) {

					createAroundAttendeList();

				}
				else{
					attenData=null;
				}

				if (attenData != null && attenData.size()>0) {
					lstattendView.setVisibility(View.VISIBLE);
					
					String sortBy=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String displayFormat=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					String matchEnabled=((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
					Set<Attendee> uniqueAttendees = new HashSet<Attendee>();
					for (Attendee mAttendee : attenData) {
						if (mAttendee != null) {
							uniqueAttendees.add(mAttendee);
						}
					}
					
					attenData=new ArrayList<Attendee>();
					attenData.addAll(uniqueAttendees);
					networkingAdapter = new NetworkingAdapter(Networking_fragment.this, attenData,matchID,newTabType,hmTag,sortBy, displayFormat, matchEnabled);
					lstattendView.setAdapter(networkingAdapter);
					
					lstattendView.setOnScrollListener(new OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							if (discoverDialog != null) {
								if (discoverDialog.isShowing()) {
									discoverDialog.dismiss();
								}
							}
						}
						
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
							if (discoverDialog != null) {
								if (discoverDialog.isShowing()) {
									discoverDialog.dismiss();
								}
							}
							
						}
					});
					
					
					if (networkingAdapter != null) {
						networkingAdapter.notifyDataSetChanged();
					}
					
				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				
				// This final check decides the visibility: the list shows only when attenData is
				// non-empty.
				if (attenData != null && attenData.size()>0) {
					lstattendView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					
				} else {
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps beacon users to local attendees for ArroundMeDetailsTask; returns null if the query
	 * throws SQLException.
	 */
	private ArrayList<Attendee> createAroundMeAttendeList(ArrayList<BeaconUser> mBeconUsers) 
	{
		ArrayList<Attendee> aroundmeAttendees =null;
		try {
			databaseHandler.open();
			aroundmeAttendees = databaseHandler.getAroundMeAttendee(mBeconUsers);
			
			System.out.println("attenData attenData ==" + aroundmeAttendees);
		} catch (SQLException e) {
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}
		
		return aroundmeAttendees;
		
	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager to null by reflection, so a later
	 * attach does not reuse the old child manager. If the support library has no field of that
	 * name, the RuntimeException ends the detach.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
