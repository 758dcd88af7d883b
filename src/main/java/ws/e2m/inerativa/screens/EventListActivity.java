/*
 * Lists the signed-in user's events from the local database and lets the user search, sort,
 * refresh or log out, and can auto-open one event. onCreate wires the views and listeners, loads
 * events through getEvents and applies branding. getEvents fills originalEventList; filterEvent
 * and listPrep derive temp_eventlist from it, and prepareListView binds the result to a new
 * EventAdapter. prepareListView may then call setCurrentEvent, which picks the saved or pushed
 * event and hands it to onAutoCallMainActivity to download data or open the event home screen.
 * Pull-to-refresh and the refresh buttons reach fetchEvents, which downloads events and then
 * repeats getEvents and setAllEventBranding.
 */
package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.michael.easydialog.EasyDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.EventAdapter;
import ws.e2m.inerativa.asynctask.CheckUserAvailiablityTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.PostLogOutTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class EventListActivity extends Activity implements OnClickListener, OnRefreshListener {

	private ListView listview;
	private EventAdapter adapter;
	private TextView txt_topHeading;

    // Shared UtilClass singleton; this screen reads the signed-in user and current event from it
    // and writes screen size and navigation markers into it.
    public UtilClass util = UtilClass.getInstance();
	// Last search text typed; listPrep lowercases and reads it, while filterEvent works from its
	// own parameter.
	protected String filter="";
	// Rows shown by the adapter: originalEventList narrowed by the search text. Each filter pass
	// replaces it, so originalEventList is never changed by filtering.
	private ArrayList<Event> temp_eventlist = new ArrayList<Event>();

	// Time of the last back press in milliseconds; 0 until the first press, so the first press
	// always shows the hint toast.
	private long back_pressed_time;
	private Button btn_sort_A_Z;
	private Button btn_sort_Z_A;

	private Button btn_assending;
	private Button btn_dessending;
	private Button cancel_btn;

	// Toggle states for the two header sort icons, flipped by callSortByDate() and
	// callSortByAtoZ().
	private boolean orderDate = true;
	private boolean orderA2Z = false;
	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();

	String regid;
	
	//refresh
	private SwipeRefreshLayout swipeLayout;

	private EventMediaInfo mEventMediaInfo;

	private TextView tv_no_records_found;

	// Extras from the latest onNewIntent; setCurrentEvent prefers its PUSHMSGEVENTID over the
	// saved current event.
	Bundle pushbundle;
	private ImageView img_logo;
	private ImageView btn_right;
	ViewGroup header;

	InputMethodManager imm;

	private ImageView image_atoz;
	private ImageView image_date;
	private Dialog pDialog;
	private ImageView btn_settings;
	private ImageView btn_logout;
	private LinearLayout ll_btn_logout;
	private LinearLayout ll_btn_settings;
	private ImageView btn_refresh;
	private LinearLayout ll_buttonLayout;
	private ImageView btn_search;
	private Button btn_cancel;

	private LinearLayout ll_search_header;
	private LinearLayout ll_setting_header;
	private LinearLayout ll_logout_header;
	private ImageView btn_search_header;
	private ImageView btn_settings_header;
	private ImageView btn_logout_header;

	private EditText id_edttxt_search;
	private ImageView img_logo_2;
	private LinearLayout ll_btn_search;
	private LinearLayout ll_btn_refresh;
	private ImageView btn_refresh_header;
	private LinearLayout ll_refresh_header;

	private RelativeLayout rl_event_list;
	private LinearLayout buttonLayout;

	private ImageView iv_proceed;
	private EasyDialog mEasyDialog;
	private View easyDialogview;
    public ImageView img_cross;
	RelativeLayout include_banner;
	RelativeLayout include_search;
	public RelativeLayout include_no_internet;
	public AppPreferences pref;
    public DataBaseHandler dbHandler;
// Set by navigateToApp to the media file name plus extension, e.g. URI ending "/intro.mp4" gives
// "intro.mp4".
private String  fileName;
// Last choice made in a sort popup; showFilterDialog greys out the matching button. Sorting from
// openDialog or the header icons does not change it.
private String sortType= "";
// Colour strings below go through Color.parseColor in setAllEventBranding, which throws
// IllegalArgumentException on a malformed value.
private String topBarColor="#FFFFFF";

long lastAnimationUpdateTime;
private Dialog mDialog;

public String iconbackColor="#000000";
public String eventbodyfontColor="#000000";
public String eventboxbackColor="#FFFFFF";
public String eventtitlefontColor="#000000";

// Final, so it must be assigned in the constructor, which sets it to 3000.
private final long PERIOD;
private ScheduledExecutorService service;
// Sort mode passed on to EventAdapter; starts at 1, the same mode getEvents uses, and is reused by
// the search text watcher so typing keeps the chosen order.
private int param;

	public EventListActivity() {
		PERIOD = 3000;
		param=1;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep free rotation.
		if(!util.isTablet)
			{setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getApplicationContext();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		System.out.println("All Event Screen");
		// Clears the global event name and meeting lists so nothing from a previously opened event
		// leaks into this screen.
		UtilClass.CURRENT_EVENT_NAME_GA = "";
		MyApplication.setScreenNameGa("All Events");
		setContentView(R.layout.eventlist);
		UtilClass.mMeetingDateList.clear();
		UtilClass.mMeetingLocationList.clear();
		rl_event_list = (RelativeLayout)findViewById(R.id.rl_event_list);

		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("All Events");
		txt_topHeading.setTextColor(getResources().getColor(R.color.off_white));
		tv_no_records_found = (TextView) findViewById(R.id.tv_no_records_found);
		pref = new AppPreferences(getApplicationContext());
		dbHandler = DataBaseHandler.getInstance(EventListActivity.this);
		
		listview = (ListView) findViewById(R.id.list_view);
		// Lets focusable views inside rows take focus before the list itself does.
		listview.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);

		LayoutInflater inflater=getLayoutInflater();
		// Inflated without attaching, since the parent is only used for layout params.
		header = (ViewGroup) inflater.inflate(R.layout.header_banner, listview, false);
		
		include_banner= (RelativeLayout) findViewById(R.id.include_banner_e2m);
        include_banner.setVisibility(View.VISIBLE);

		include_search= (RelativeLayout) findViewById(R.id.include_search);
		include_search.setVisibility(View.GONE);
		
		include_no_internet = (RelativeLayout) findViewById(R.id.include_no_internet);
		include_no_internet.setVisibility(View.GONE);
        img_cross = (ImageView) findViewById(R.id.img_cross);
                // Registers the connectivity receiver before the close icon is wired; the
                // broadcast is sticky, so the banner state is set from the current network right
                // away.
                checkInternetConnection();
		 img_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				include_no_internet.setVisibility(View.GONE);
			}
		});
	
		listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("onScrollStateChanged", "onScrollStateChanged");
				// Hides the keyboard whenever the list scroll state changes, provided some view
				// holds focus.
				if(getCurrentFocus()!=null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 if (firstVisibleItem == 0) {

					 include_banner.setVisibility(View.VISIBLE);

		            } else {

		            	include_banner.setVisibility(View.VISIBLE);
		            	
		            }
			}
		});
		
		buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
		buttonLayout.setVisibility(View.VISIBLE);
		
		image_atoz = (ImageView) findViewById(R.id.atoz);
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
		image_atoz.setVisibility(View.VISIBLE);
		image_atoz.setOnClickListener(this);
		
		image_date = (ImageView) findViewById(R.id.date);
		image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
		image_date.setVisibility(View.VISIBLE);
		image_date.setOnClickListener(this);
		
		btn_right= (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
		btn_logout = (ImageView ) findViewById(R.id.btn_logout);
		btn_logout.setVisibility(View.VISIBLE);
		btn_logout.setColorFilter(getResources().getColor(R.color.off_white));
		btn_logout.setOnClickListener(this);

		btn_settings = (ImageView ) findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(this);
		btn_settings.setColorFilter(getResources().getColor(R.color.off_white));
		
		img_logo_2 = (ImageView ) findViewById(R.id.img_logo_2);
		img_logo_2.setOnClickListener(this);
		
		btn_refresh = (ImageView ) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		btn_refresh.setColorFilter(getResources().getColor(R.color.off_white));
		
		
		
		ll_buttonLayout = (LinearLayout)findViewById(R.id.ll_buttonLayout);
		ll_buttonLayout.setVisibility(View.VISIBLE);
		
		ll_btn_logout = (LinearLayout) findViewById(R.id.ll_btn_logout);
		ll_btn_logout.setOnClickListener(this);
		
		ll_btn_settings = (LinearLayout ) findViewById(R.id.ll_btn_settings);
		ll_btn_settings.setOnClickListener(this);
		
		ll_btn_refresh = (LinearLayout)findViewById(R.id.ll_btn_refresh);
		ll_btn_refresh.setOnClickListener(this);
		
		ll_btn_search = (LinearLayout) findViewById(R.id.ll_btn_search);
		ll_btn_search.setOnClickListener(this);
		
		btn_search = (ImageView) findViewById(R.id.btn_search);
		
		id_edttxt_search = (EditText) findViewById(R.id.edtxt_search);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.lightgray));
		btn_cancel.setOnClickListener(this);
		
		// The search key only hides the keyboard and consumes the action; the text watcher below
		// has already filtered on each keystroke.
		id_edttxt_search.setOnEditorActionListener(new OnEditorActionListener() {        
		    @Override
		    public boolean onEditorAction(TextView v, int actionId,
		            KeyEvent event) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        		if(getCurrentFocus()!=null) {
		        			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
		        		}
		        		
		        		handled = true;
		        }
		        
		        return handled;
		    }
		});

		id_edttxt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change refilters at once with the current sort mode; type "header" makes
				// filterEvent give focus back to the search box after rebinding.
				filter = s.toString();
				search = s.toString();
				filterEvent(param,"header",search);

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Marks this screen as the last one shown, for code that reads util.comingFrom.
		util.comingFrom= "EVENTLIST";
		//refresh
				swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
				swipeLayout.setOnRefreshListener(this);
				// Colours cycle on the spinner while onRefresh runs.
				swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);


	// Events load from the local database first; branding follows so it styles views that already
	// exist.
	getEvents();
		setAllEventBranding();
		FlurryAgent.logEvent("Event List");
	}


	public void checkInternetConnection() {
	// Drops any receiver from an earlier call so only one stays registered; onDestroy unregisters
	// the current one.
	if (br != null) {

			unregisterReceiver(br);
			br = null;
		}
		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bg = intent.getExtras();
				// Reads the "networkInfo" extra of the connectivity broadcast; CONNECTED hides the
				// no-internet banner, any other state shows it.
				NetworkInfo ni = (NetworkInfo) bg.getParcelable("networkInfo");
				NetworkInfo.State state = ni.getState();

				Log.d("TEST Internet", ni.toString() + " " + state.toString());

				if (state == NetworkInfo.State.CONNECTED) {
					include_no_internet.setVisibility(View.GONE);
				} else
				{include_no_internet.setVisibility(View.VISIBLE);}

			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// An IllegalArgumentException from registration is printed and the screen goes on without
		// the banner updates.
		try {
			registerReceiver(br, intentFilter);
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		}

	}

	BroadcastReceiver br = null;
	
public void  setAllEventBranding()
{

// Background Image
	mEventMediaInfo = dbHandler.getAllEventMediaInfoByType(
			"11", "1080px", "1920px");
	// Each branding lookup is optional; a null row leaves that part of the screen at its default.
	if (mEventMediaInfo != null) {

		// Splits the URI into name and extension, e.g. ".../media/bg.png" gives fileName "bg" and
		// extension "png", and rebuilds "<dir>/bg.png" under the folder from setMckSplashDirpath
		// with id "0".
		String fullfileName = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('/') + 1, mEventMediaInfo.URI
				.length());
		String fileName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		String extension = (mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf(".") + 1)).trim();

		String path = util.setMckSplashDirpath("", mEventMediaInfo.folderName, "0") + "/" + fileName
				+ "." + extension;
		rl_event_list.setBackground(Drawable.createFromPath(path));
	}

	// Background Color
	mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("12", "", "");
	// Runs after the image step, so when both rows exist the colour replaces the background image.
	if (mEventMediaInfo != null) {
		rl_event_list.setBackgroundColor(Color.parseColor(mEventMediaInfo.URI));

	}

// Logo Image
	mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("13", "600px", "300px");
	if (mEventMediaInfo != null) {

		String fullfileName = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('/') + 1, mEventMediaInfo.URI
				.length());
		String fileName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		String extension = (mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf(".") + 1)).trim();
		String path = util.setMckSplashDirpath("", mEventMediaInfo.folderName, "0") + "/" + fileName
				+ "." + extension;
		img_logo_2.setImageDrawable(Drawable.createFromPath(path));
	}

	// Colours the top bar, search box, search icon and settings icon from the colour fields;
	// mutate() keeps the tint off other users of the shared drawable.
	include_banner.setBackgroundColor(Color.parseColor(topBarColor));
	
	id_edttxt_search.getBackground().mutate().setColorFilter(Color.parseColor(topBarColor), PorterDuff.Mode.SRC_ATOP);

	Drawable img = getResources().getDrawable( R.drawable.search_login );

	img.setColorFilter(Color.parseColor(iconbackColor),PorterDuff.Mode.SRC_ATOP);

	id_edttxt_search.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
	
	include_search.setBackgroundColor(Color.parseColor(topBarColor));

	id_edttxt_search.setTextColor(Color.parseColor(eventbodyfontColor));

	id_edttxt_search.setHintTextColor(Color.parseColor(eventbodyfontColor));

	btn_search.setColorFilter(Color.parseColor(iconbackColor));
	
	btn_settings.setColorFilter(Color.parseColor(iconbackColor));

}

public void showFilterToolTipDialog(boolean isTop) {
	// With isTop false, shows a popup under the settings button that dismisses on outside touch;
	// its buttons are looked up inside the shown dialog below.
	easyDialogview = getLayoutInflater().inflate(R.layout.event_filter, null);

	if (!isTop) {
		mEasyDialog = new EasyDialog(EventListActivity.this).
						  setLayoutResourceId(R.layout.event_filter)
				  		  .setGravity(EasyDialog.GRAVITY_BOTTOM)
				  		  .setBackgroundColor(getResources().getColor(R.color.white))
				  		  .setLocationByAttachedView(ll_btn_settings).setLocationByAttachedView(btn_settings)
				  		  .setTouchOutsideDismiss(true)
				  		  .setMatchParent(false)
				  		  .setMarginLeftAndRight(80, 80)
				  		  .setOutsideColor(getResources().getColor(R.color.translucent)).setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed()
						  {
							  @Override
							  public void onDismissed() {
								  mEasyDialog.dismiss();
							  }
						  }).show();
	}

	// Each sort button dismisses the popup, records sortType and sorts through callSortByAlphabet
	// or callSortByDate.
	btn_sort_A_Z = (Button) mEasyDialog.getDialog().findViewById(R.id.btn_sort_A_Z);
	btn_sort_Z_A = (Button)mEasyDialog.getDialog().findViewById(R.id.btn_sort_Z_A);
	btn_assending = (Button) mEasyDialog.getDialog().findViewById(R.id.btn_assending);
	btn_dessending = (Button) mEasyDialog.getDialog().findViewById(R.id.btn_dessending);
	cancel_btn = (Button)mEasyDialog.getDialog().findViewById(R.id.cancel_btn);
	
	btn_sort_A_Z.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEasyDialog.dismiss();
			sortType="SORT_A_Z";
			callSortByAlphabet(true);
		}
	});
	btn_sort_Z_A.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEasyDialog.dismiss();
			sortType="SORT_Z_A";
			callSortByAlphabet(false);
		}
	});
	btn_assending.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEasyDialog.dismiss();
			sortType="SORT_ASC";
			callSortByDate(true);
		}
	});
	btn_dessending.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEasyDialog.dismiss();
			sortType="SORT_DSC";
			callSortByDate(false);
		}
	});
	cancel_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEasyDialog.dismiss();
		}
	});
}

public Dialog showFilterDialog() {

mDialog= new Dialog(EventListActivity.this);
mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
mDialog.setContentView(R.layout.event_filter);

 btn_sort_A_Z = (Button) mDialog.findViewById(R.id.btn_sort_A_Z);
 btn_sort_Z_A = (Button)mDialog.findViewById(R.id.btn_sort_Z_A);
 btn_assending = (Button) mDialog.findViewById(R.id.btn_assending);
 btn_dessending = (Button) mDialog.findViewById(R.id.btn_dessending);
 cancel_btn = (Button)mDialog.findViewById(R.id.cancel_btn);

	// Greys out the option chosen last time; sortType starts empty, so nothing is greyed out on
	// the first open.
	if(sortType.equalsIgnoreCase("SORT_A_Z"))
		btn_sort_A_Z.setTextColor(getResources().getColor(R.color.gray));
		else if(sortType.equalsIgnoreCase("SORT_Z_A"))
		btn_sort_Z_A.setTextColor(getResources().getColor(R.color.gray));
		else if(sortType.equalsIgnoreCase("SORT_ASC"))
		btn_assending.setTextColor(getResources().getColor(R.color.gray));
		else if(sortType.equalsIgnoreCase("SORT_DSC"))
		btn_dessending.setTextColor(getResources().getColor(R.color.gray));
	

	btn_sort_A_Z.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			// sortType is set before sorting so the next showFilterDialog call highlights this
			// choice.
			sortType="SORT_A_Z";
			callSortByAlphabet(true);
		}
	});
	
	btn_sort_Z_A.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			sortType="SORT_Z_A";
			callSortByAlphabet(false);
		}
	});
	
	btn_assending.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			sortType="SORT_ASC";
			callSortByDate(true);
		}
	});
	
	btn_dessending.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			sortType="SORT_DSC";
			callSortByDate(false);
		}
	});
	
	cancel_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	});


// Returns the shown dialog, which is also kept in mDialog for the button handlers.
mDialog.show();
return mDialog;
}


	protected void openDialog() {
		if(getCurrentFocus()!=null)
		{
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
		}
		// Bottom sheet of sort and sign-out options; these sort entries go straight to the sort
		// helpers without touching sortType.
		pDialog = new Dialog(EventListActivity.this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.layout_event_popup);
		pDialog.setCancelable(true);
		pDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		pDialog.setCanceledOnTouchOutside(true);

		LinearLayout ll_sort_A_Z = (LinearLayout) pDialog.findViewById(R.id.ll_sort_A_Z);
		LinearLayout ll_sort_Z_A = (LinearLayout) pDialog.findViewById(R.id.ll_sort_Z_A);
		LinearLayout ll_new_to_old = (LinearLayout) pDialog.findViewById(R.id.ll_new_to_old);
		LinearLayout ll_old_to_new = (LinearLayout) pDialog.findViewById(R.id.ll_old_to_new);
		LinearLayout ll_sign_out = (LinearLayout) pDialog.findViewById(R.id.ll_sign_out);
		LinearLayout ll_cancel = (LinearLayout) pDialog.findViewById(R.id.ll_cancel);

		// "New to old" maps to callSortByDate(false) and "old to new" to callSortByDate(true).
		ll_sort_A_Z.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				callSortByAlphabet(true);
			}
		});

		ll_sort_Z_A.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				callSortByAlphabet(false);
			}
		});

		ll_new_to_old.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pDialog.dismiss();
				callSortByDate(false);
			}
		});

		ll_old_to_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pDialog.dismiss();
				callSortByDate(true);
			}
		});

		ll_sign_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pDialog.dismiss();
				onlogout();

			}
		});

		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();

			}
		});

		// Caches the display size in util, then sizes the sheet to the full screen, anchored at
		// the bottom with no dim behind it.
		Display display = getWindowManager().getDefaultDisplay();
		util.SCREEN_WIDTH = display.getWidth();
		util.SCREEN_HEIGHT = display.getHeight();

		Window window = pDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = util.SCREEN_WIDTH;
		wlp.height = util.SCREEN_HEIGHT;

		// Replaces all window flags, so touches outside the sheet's window pass to the windows
		// behind it.
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		window.setAttributes(wlp);
		pDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		pDialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try
		{
			// Ends the analytics session; any exception is printed so stopping is not interrupted.
			FlurryAgent.onEndSession(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver never outlives the activity.
		if (br != null) {
			unregisterReceiver(br);
			br = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent() still returns the launch intent, so the new extras reach setCurrentEvent
		// only through pushbundle.
		pushbundle = intent.getExtras();
		getEvents();
		
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

    private void setCurrentEvent() {

        // Does nothing until prepareListView has created an adapter.
        if (adapter != null) {
            int l = adapter.getCount();
            String eventID = "";
            // Starts from the saved current event id; a non-empty PUSHMSGEVENTID in pushbundle
            // overrides it.
            eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());

            if (pushbundle != null && pushbundle.containsKey("PUSHMSGEVENTID") && !(pushbundle.getString("PUSHMSGEVENTID") == null) && pushbundle.getString("PUSHMSGEVENTID").length() > 0) {
                eventID = pushbundle.getString("PUSHMSGEVENTID");
            }

            // When the current event is still available, the first adapter row whose id matches
            // (ignoring case) is opened automatically; blank ids match nothing.
            if (util.isCurrentEventAvailiable(dbHandler, pref)) {
                for (int k = 0; k < l; k++) {
                    Event events = adapter.getItem(k);
                    if (!(eventID == null) && eventID.trim().length() > 0 && events.eventID.equalsIgnoreCase(eventID)) {
                        onAutoCallMainActivity(events);
                        break;
                    }
                }
            } else {
                // Otherwise a stored id is cleared and the user is told they no longer have
                // access; with nothing stored, nothing is shown.
                eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
                if (!(eventID == null) && eventID.trim().length() > 0) {
                    pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
                    Toast.makeText(EventListActivity.this,
                            R.string.curr_event_no_access, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

	String search="";
	boolean isSearched=false;
	@Override
	public void onClick(View v) {
		// Several ids map to the same action so phone and tablet layouts share one handler.
		switch (v.getId()) {

			case R.id.img_logo_2:
				showInAppWebView("EventApp", "http://eventapp.example/", "EventList");
				break;
			case R.id.ll_btn_refresh:
			case R.id.btn_refresh:
			case R.id.ll_refresh_header:
			case R.id.btn_right:
				// Manual refresh shows the loading dialog, unlike pull-to-refresh.
				fetchEvents(true);
				break;
			
			case R.id.ll_btn_search:
			case R.id.ll_search_header:
				
				// Toggles the search bar: first tap shows it and forces the keyboard up, second
				// tap hides it and the keyboard.
				if(!isSearched){
				include_search.setVisibility(View.VISIBLE);
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				isSearched = true;
				}
				else{
				// Clears search so later sort calls use no filter.
				search="";
				include_search.setVisibility(View.GONE);	
			    imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);
				isSearched = false;
			    }
				
				break;
			case R.id.ll_btn_settings:
			case R.id.btn_settings:
				openDialog();
				break;
			case R.id.ll_btn_logout:
			case R.id.btn_logout:
			case R.id.ll_logout_header:
			case R.id.btn_logout_header:
				onlogout();
				break;
			case R.id.img_logo:
				showInAppWebView("EventApp", "http://eventapp.example/", "EventList");
				break;

			case R.id.ll_setting_header:
			case R.id.btn_settings_header:
				openDialog();
				break;
			case R.id.atoz:
				callSortByAtoZ();
				break;
			case R.id.date:
				callSortByDate();
				break;
				
			case R.id.btn_cancel:
				// Clearing the text fires the text watcher, which restores the full list.
				id_edttxt_search.setText("");
				imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);
				break;

			default:
				break;
		}

	}

	public void onlogout() {
		// Confirmation dialog; only "yes" starts logout.
		final Dialog alertDialog = new Dialog(EventListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		final TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
		final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
		TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
		tv_message.setText("Are you sure you want to log-out?");
		tv_yes.setEnabled(true);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               MyApplication.setScreenNameGa("User Logout");
                String accessToken = "";
				alertDialog.dismiss();

				// Logout runs only with a user and user id; the server call is sent with an empty
				// access token and the role code.
				if( util.user != null && !(util.user.userID == null) ) {
					new PostLogOutTask(EventListActivity.this, accessToken, util.user.userID, new CompleteTask() {
						@Override
						public void completeTask(Object obj) {
							ParseLogOut parseLogOut = (ParseLogOut) obj;
							// Status "1" moves to the login screen and closes this one; any other
							// status leaves the user here.
							if(parseLogOut.StatusCode.equalsIgnoreCase("1")) {

								Intent intnt = new Intent(EventListActivity.this, WelcomeLoginActivity.class);
								startActivity(intnt);
								finish();
							}
						}
					}).execute(util.user.RoleCode);
				}
			}
		});
		if (alertDialog != null) {
			if (!alertDialog.isShowing())
				alertDialog.show();


		}
	}

	// on Automatic call
    public void onAutoCallMainActivity( Event event ) {
		String accessToken = null;
		System.out.println("==== clicked on ======: " +event.eventID);
		// Records the event as current both in the singleton and in preferences, so
		// setCurrentEvent can find it on later launches.
		UtilClass.getInstance().currentevents = event;
		// Preference keyed by the event id holds the time of its last download; a non-blank value
		// means data is already local.
		String lastUpdatedDate = pref.LoadPreferences(event.eventID);
		pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
		
		// Data already local: opens the event home screen at once.
		if(!UtilClass.isNullOrBlank(lastUpdatedDate))
		{
			Intent intent = new Intent(EventListActivity.this,MainHome_Activity.class);
			Bundle bundle =getIntent().getExtras();
			String comingFrom = null;
			// Forwards launch extras when they carry COMINGFROM, or else the push extras, so the
			// home screen sees the same origin.
			if (bundle != null && bundle.containsKey("COMINGFROM") && !(bundle.getString("COMINGFROM") == null) && bundle.getString("COMINGFROM").length() > 0) {
				comingFrom = bundle.getString("COMINGFROM");
			}

			if(!(comingFrom== null))
			{
				if(bundle!=null)
					intent.putExtras(bundle);
			}

			else if(pushbundle!=null)
			{
				intent.putExtras(pushbundle);
			}
			startActivity(intent);
			finish();
		}
		else
		{
			
			DataBaseHandler dbHandler = DataBaseHandler
	        .getInstance(EventListActivity.this);
			
			// Chooses the download task by UtilClass.IS_OPTIMIZED_SERVICE; both paths store the
			// same timestamp and open the same screen.
			if (UtilClass.IS_OPTIMIZED_SERVICE) {
				new GenericDataDownloadTask(EventListActivity.this,
						true, accessToken, dbHandler,
						event.eventID, UtilClass.getInstance().user.userID,
						new ProcessTask() {

							@Override
							public void completeTask() {

								// Stores the download time under the event id, which is the value
								// read back into lastUpdatedDate, so the next visit skips the
								// download.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								String dateTime = sdf
										.format(new Date(System
												.currentTimeMillis()));
								pref.SavePreferences(
										UtilClass.getInstance().currentevents.eventID,
										dateTime);
								
								Intent intent = new Intent(
										EventListActivity.this,
										MainHome_Activity.class);
								startActivity(intent);
								finish();

							}
						}).execute();
			} else {
				new DataDownloadTask(EventListActivity.this,
						true, accessToken, dbHandler,
						event.eventID, UtilClass.getInstance().user.userID,
						new ProcessTask() {

							@Override
							public void completeTask() {

								SimpleDateFormat sdf = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								String dateTime = sdf
										.format(new Date(System
												.currentTimeMillis()));
								pref.SavePreferences(
										UtilClass.getInstance().currentevents.eventID,
										dateTime);
								
								Intent intent = new Intent(
										EventListActivity.this,
										MainHome_Activity.class);
								startActivity(intent);
								finish();

							}
						}).execute();
			}
			
		}
	}
	
    
	public void callMainActivity() {

		// Opens the database around the query and closes it straight after.
		dbHandler.open();
       List<Child> childList = dbHandler.populateGroup(util.currentevents.eventID) ;
		dbHandler.close();

		// Any child rows hand navigation to util.navigateToDisclaimer.
		if(!((childList==null)||(childList.isEmpty()))) {
			util.navigateToDisclaimer(EventListActivity.this,dbHandler,pref);
		} else {

			// Without child rows, blanks the event's stored download time, so
			// onAutoCallMainActivity downloads again next time.
			pref.SavePreferences(UtilClass.getInstance().currentevents.eventID,
					"");

		}

}


	private void navigateToApp(EventMediaInfo evtmediainfo) {
		String path;
		Intent intent = null;
		// With no media info, or no matching local file, goes straight to the event home screen.
		if (evtmediainfo != null) {
			String extension = evtmediainfo.URI.substring(evtmediainfo.URI
					.lastIndexOf('.'));
			String fullfileName = evtmediainfo.URI.substring(
					evtmediainfo.URI.lastIndexOf('/') + 1, evtmediainfo.URI
							.length());
			String fName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.'));
			// Rebuilds the file name from the URI; extension includes its dot, e.g.
			// ".../a/intro.png" gives "intro" + ".png".
			fileName =  fName + extension;
			String id = pref
					.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT
							.name());
			// Media folder is resolved with the current event id from preferences.
			path = util.setMckSplashDirpath("",
					evtmediainfo.folderName,
					id);

		String assetPath = path + "/" + fileName;
			System.out.println("assestpath: " + assetPath);

		File file = new File(assetPath);
			if (file.exists()) {
				// Switch "true" shows the splash or welcome screen every time and clears the
				// per-event "<eventID>splash" preference.
				if (evtmediainfo.Switch.equalsIgnoreCase("true")) {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "splash", "");
					if (evtmediainfo.Type
							.equalsIgnoreCase("1")) {
						intent = new Intent(EventListActivity.this,
								EventSplashScreenActivity.class);
						intent.putExtra("TimeSpan", evtmediainfo.TimeSpan);
						intent.putExtra("URL", evtmediainfo.URI);
						intent.putExtra("FolderName", evtmediainfo.folderName);
					} else if (evtmediainfo.Type
							.equalsIgnoreCase("2")) {
						intent = new Intent(EventListActivity.this,
								EventWelcomeScreenActivity.class);
						intent.putExtra("URL", evtmediainfo.URI);
						intent.putExtra("FolderName", evtmediainfo.folderName);
					}
				} else {
					// Otherwise the screen is shown once per event: the "<eventID>splash"
					// preference is set on first display and later visits go to the home screen.
					String isloaded = pref.LoadPreferences(UtilClass.getInstance().currentevents.eventID + "splash");
					if(!(isloaded == null) && isloaded.trim().length() > 0)
					{
						intent = new Intent(EventListActivity.this, MainHome_Activity.class);
					}
					else
					{
						pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "splash", "true");
						if (evtmediainfo.Type
								.equalsIgnoreCase("1")) {
							intent = new Intent(EventListActivity.this,
									EventSplashScreenActivity.class);
							intent.putExtra("TimeSpan", evtmediainfo.TimeSpan);
							intent.putExtra("URL", evtmediainfo.URI);
							intent.putExtra("FolderName", evtmediainfo.folderName);
						} else if (evtmediainfo.Type
								.equalsIgnoreCase("2")) {
							intent = new Intent(EventListActivity.this,
									EventWelcomeScreenActivity.class);
							intent.putExtra("URL", evtmediainfo.URI);
							intent.putExtra("FolderName", evtmediainfo.folderName);
						}
					}
				}
				// When the Type is neither "1" nor "2" no intent is built and nothing starts.
				if (intent != null) {
					startActivity(intent);
					finish();
				}
			} else {
					Intent intent1 = new Intent(EventListActivity.this,
							MainHome_Activity.class);
					startActivity(intent1);
					finish();
			}
		} else {
				Intent intent1 = new Intent(EventListActivity.this, MainHome_Activity.class);
				startActivity(intent1);
				finish();
		}
	
		
		
	}
	private void navigatetoDisclaimer(EventMediaInfo evtmediainfo) {
		ArrayList<Disclaimer> disclaimerinfocoll = dbHandler
				.getAllDisclaimerInfo(
						UtilClass.getInstance().currentevents.eventID, "true");
		Intent intent = null;
		// Only the first disclaimer returned is used; with none, the media splash logic decides.
		if (disclaimerinfocoll != null && !disclaimerinfocoll.isEmpty()) {
			Disclaimer mDisclaimer = disclaimerinfocoll.get(0);
			// Frequency "1" shows the disclaimer once per event, tracked by the
			// "<eventID>disclaimer" preference.
			if (mDisclaimer != null
					&& mDisclaimer.frequency
							.equalsIgnoreCase("1")) {
				String isdisclaimershown = pref.LoadPreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer");
				if(!(isdisclaimershown == null) && isdisclaimershown.trim().length() > 0)
				{
					intent = new Intent(EventListActivity.this, MainHome_Activity.class);
				}
				else
				{
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer",
							"true");
					intent = new Intent(EventListActivity.this,
							DisclaimerActivity.class);
				}
			} else {
				// Any other frequency shows it every time and blanks that preference.
				pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer",
						"");
				intent = new Intent(EventListActivity.this,
						DisclaimerActivity.class);
			}
		} else {
			navigateToApp(evtmediainfo);
		}
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}
	
	
	private void callSortByDate() {
	MyApplication.setScreenNameGa("Sort By Time");
	// Alters the name toggle so the next callSortByAtoZ tap flips it to false and sends mode 3.
	orderA2Z=true;
	image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
	// Alternates date direction per tap: orderDate starts true, so the first tap goes to false,
	// shows the ascending icon and sends mode 2.
	orderDate = !orderDate;
	if (orderDate) {
		image_date
				.setBackgroundResource(R.drawable.btn_sort_date_descending);
		filterEvent(1, null,search);
	} else {
		image_date
				.setBackgroundResource(R.drawable.btn_sort_date_ascending);
		filterEvent(2, null,search);
	}
	}
	
	 // Used by the popups: ascending sends mode 2 (logged as oldest to newest), descending sends
	 // mode 1.
	 private void callSortByDate(boolean isAscending) {
	if(isAscending){
		MyApplication.setScreenNameGa("Sort by Oldest to Newest");
	} else{
   MyApplication.setScreenNameGa("Sort by Newest to Oldest");
	}
	
	orderA2Z=true;
	
	if (isAscending) {
		filterEvent(2, null,search);
	} else {
		filterEvent(1, null,search);
	}
	}
	
	private void callSortByAtoZ() {
		orderDate = false;
	image_date.setBackgroundResource(R.drawable.btn_sort_date);
	// Flips name order each tap: orderA2Z starts false, so the first tap sends mode 4 with the
	// ascending icon, the next sends mode 3.
	orderA2Z = !orderA2Z;
	if (orderA2Z) {
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name_ascending);
		filterEvent(4, null,search);
	} else {
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name_descending);
		filterEvent(3, null,search);
	}
	}
	
	 private void callSortByAlphabet(boolean isAscending) {

		    orderDate = false;
			// Ascending sends mode 3 (logged as A to Z), descending mode 4, each with the matching
			// header icon.
			if(isAscending) {
				image_atoz.setBackgroundResource(R.drawable.btn_sort_name_descending);
				MyApplication.setScreenNameGa("Sort by A to Z");

				filterEvent(3, null,search);
			} else {
				image_atoz.setBackgroundResource(R.drawable.btn_sort_name_ascending);
				MyApplication.setScreenNameGa("Sort by Z to A");
				filterEvent(4, null, search);
			}
    }
	
	
	// Downloads events for util.user, which must be set. On completion it stops the swipe spinner,
	// restores the default sort icons and sort mode, reloads the list from the database and
	// reapplies branding.
	private void fetchEvents(boolean isLoaderenable) {
		MyApplication.setScreenNameGa("All Events: Refresh Data");
		// Spinner, icons and sort state are reset in the callback so the reloaded list matches
		// mode 1 that getEvents uses.
		new EventTask(EventListActivity.this, dbHandler,
					new ProcessTask() {

						@Override
						public void completeTask() {
							
							// refresh complete refresh the list.
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}
							
							image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
							image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);							
							param = 1;
							orderDate = true;
							orderA2Z = false;
							getEvents();
							setAllEventBranding();
						}
					},isLoaderenable,"Refreshing...").execute(util.user.userID, "", "", "","0", "");
	}

	private void getEvents() {
		// Reuses the list when it has items, otherwise makes a new one, then replaces it with the
		// database result for the current user.
		if (originalEventList != null && !originalEventList.isEmpty()) {
			originalEventList.clear();
		} else {
			originalEventList = new ArrayList<Event>();
		}
		dbHandler.open();
		// With no signed-in user the list stays empty.
		if (util.user != null) {
			originalEventList = dbHandler.getAllEvent(null,
					util.user.userID);
		}
		dbHandler.close();

		// When events exist, the shown list starts as a full copy and is bound in mode 1; the
		// search text is not reapplied here.
		if (originalEventList != null && !originalEventList.isEmpty()) {
			System.out.println("=========originalEventList size: " +originalEventList.size());
			temp_eventlist = new ArrayList<Event>();
			if (originalEventList != null && !originalEventList.isEmpty()) {

				temp_eventlist.addAll(originalEventList);

			}

			prepareListView(1, null);
		}
	}

	// Unfiltered events from the database, the source for every filter and sort pass.
	ArrayList<Event> originalEventList;
	// Filters on a background thread under a blocking progress dialog, then binds on the main
	// thread in onPostExecute.
	private void listPrep(final int param, final String type) {
	new AsyncTask<Object, Object, Object>() {
	private ProgressDialog progdialog;
	@Override
	public void onPreExecute() {
	progdialog = new ProgressDialog(EventListActivity.this, R.style.CustomDialogTheme);

	progdialog.show();

	progdialog.setContentView(R.layout.customdialog);

	progdialog.setCanceledOnTouchOutside(false);

	progdialog.setIndeterminate(false);
	progdialog.setCancelable(false);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
	// Rebuilds temp_eventlist in place rather than replacing it.
	if (temp_eventlist == null) {
	temp_eventlist = new ArrayList<Event>();
	}
	
	if (!temp_eventlist.isEmpty()) {
	temp_eventlist.clear();
	}
	
	// Whitespace-only filter keeps every event; otherwise a case-insensitive substring match on
	// the trimmed name or short address.
	if (originalEventList != null && !originalEventList.isEmpty()) {
	if (filter.trim().length() == 0) {
	temp_eventlist.addAll(originalEventList);
	} else {
	filter = filter.toLowerCase();
	Event event;
	for (int i = 0; i < originalEventList.size(); i++) {
	event = originalEventList.get(i);
	if (event.eventName.trim().toLowerCase()
	.contains(filter)
	|| event.shortAddress.trim()
	.toLowerCase().contains(filter)) {
	temp_eventlist.add(event);
	}
	}
	}
	}
	return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
	if (progdialog != null && progdialog.isShowing()) {
	progdialog.dismiss();
	}
	// Binding runs after the dialog closes, on the main thread.
	prepareListView(param, type);
	}
	
	}.execute(null, null ,null);
	
	}

	private void filterEvent(int param, String type, String filter) {
		// Remembers the mode so the search text watcher reuses it.
		this.param = param;
		
		this.listview.setVisibility(View.VISIBLE);
		
		// A fresh list each pass, so the adapter never shares storage with originalEventList.
		temp_eventlist = new ArrayList<Event>();
		if (originalEventList != null && !originalEventList.isEmpty()) {
			// Emptiness is checked on the trimmed text, but matching uses the untrimmed lowercase
			// text, so " expo" needs the space to match.
			if (filter.trim().length() == 0) {
				temp_eventlist.addAll(originalEventList);
			} else {
				
				filter = filter.toLowerCase();
				Event event;
				for (int i = 0; i < originalEventList.size(); i++) {
					event = originalEventList.get(i);
					if (event.eventName.trim().toLowerCase()
							.contains(filter)
							|| event.shortAddress.trim()
							.toLowerCase().contains(filter)) {
						temp_eventlist.add(event);
					}
				}
			}
		}
			
		if (temp_eventlist != null) {
			if (filter.trim().length() == 0) {
				if (listview.getHeaderViewsCount() == 0) {
				}
			} else {
				if (listview.getHeaderViewsCount() > 0) {
				}
			}
			
			// A new adapter is built on every pass with the sort mode, so no state carries over
			// from the previous one.
			listview.setAdapter( adapter = new EventAdapter(	EventListActivity.this, 0, temp_eventlist,param));
				
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
			// Typing refilters and rebinds, so focus is handed back to the search box to keep
			// typing.
			if(!UtilClass.isNullOrBlank(type) && type.equalsIgnoreCase("header")){
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
			}
			
			// Shows either the list or the no-records label, never both.
			if (!temp_eventlist.isEmpty()) {
				listview.setVisibility(View.VISIBLE);
				tv_no_records_found.setVisibility(View.GONE);
			} else {
				tv_no_records_found.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		}
	
	}

	// Binds temp_eventlist and may auto-open an event based on the launch extras.
	private void prepareListView(int param,String type) {
		listview.setVisibility(View.GONE);
		tv_no_records_found.setVisibility(View.GONE);
		// Both views are hidden first, then exactly one is shown by whether the list has items.
		if (temp_eventlist != null && !temp_eventlist.isEmpty()) {
			listview.setVisibility(View.VISIBLE);
		} else {
			tv_no_records_found.setVisibility(View.VISIBLE);
		}

		if (temp_eventlist != null) {
			listview.setAdapter( adapter = new EventAdapter(	EventListActivity.this, 0, temp_eventlist,param));
			 String comingFrom = null;
				// "-1" is the preference key used when no push event id is present.
				String pushMsgEventID="-1";
				// No launch extras: setCurrentEvent runs directly. With extras, it runs only when
				// COMINGFROM is set and the pushed event already has a stored download time, after
				// making that event current.
				Bundle bundle =getIntent().getExtras();
				if(bundle!=null)
				{
					if (bundle != null && bundle.containsKey("COMINGFROM") && !(bundle.getString("COMINGFROM") == null) && bundle.getString("COMINGFROM").length() > 0) {
						comingFrom = bundle.getString("COMINGFROM");
					}
					if (bundle != null && bundle.containsKey("PUSHMSGEVENTID") && !(bundle.getString("PUSHMSGEVENTID") == null) && bundle.getString("PUSHMSGEVENTID").length() > 0) {
						pushMsgEventID = bundle.getString("PUSHMSGEVENTID");
					}
					if(!(comingFrom== null))
					{
						String eventDataDownloadedComplete = pref.LoadPreferences(pushMsgEventID);
						if(!(eventDataDownloadedComplete== null) && eventDataDownloadedComplete.trim().length() > 0)
						{
							pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),pushMsgEventID);
							setCurrentEvent();
						}
					
					}
		
				}
				else
					setCurrentEvent();
			
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
			if(!UtilClass.isNullOrBlank(type) && type.equalsIgnoreCase("header")){
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and returns false, so the default back handling does not
		// close the screen on the first press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back button needs a second press within the time window to close
			exitAppDoubleTap();
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}

	// Confirmation dialog; "yes" closes this activity.
	private void exitApp () {

		final Dialog alertDialog = new Dialog(EventListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		final TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
		final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
		tv_yes.setEnabled(true);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
				EventListActivity.this.finish();
			}
		});
		if (alertDialog != null) {
			if (!alertDialog.isShowing())
				alertDialog.show();


		}
	}

	private void exitAppDoubleTap() {
		// Closes only on a second press within 3000 ms: a press at 10000 then 12000 gives 13000 >
		// 12000 and goes back.
		if (back_pressed_time + 3000 > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(),
					"Press the Back key again to Close the App",
					Toast.LENGTH_SHORT).show();
		// Every press updates the time, so a third press counts from the second.
		back_pressed_time = System.currentTimeMillis();

	}

	// Opens the web view screen with title, address and source in the extras, then closes this
	// screen.
	public void showInAppWebView(String titel, String url,String cameFrom)
	{
		Bundle bnd= new Bundle();
		bnd.putString("TITLE", titel);
		bnd.putString("URL", url);
		if(cameFrom!=null || cameFrom!=""){
		bnd.putString("CAMEFROM", cameFrom);
		}
		Intent intent = new Intent(EventListActivity.this, WebViewActivity.class);
		MyApplication.setScreenNameGa("All Events: e2m url");
		intent.putExtras(bnd);
		startActivity(intent);
		finish();
	}

	//refresh
	@Override
	public void onRefresh() {
		
		// Without a network the spinner stops and a toast explains why.
		if (UtilClass.isNetworkAvailable(EventListActivity.this)) {
try {


	new CheckUserAvailiablityTask(EventListActivity.this, new ProcessTask() {
		@Override
		public void completeTask() {
			// Status "1" means the account is no longer valid: the server message is shown and the
			// user is logged out.
			if (util.uservalidityStatus.equalsIgnoreCase("1")) {

				Toast.makeText(EventListActivity.this, util.uservalidityMessage, Toast.LENGTH_SHORT).show();

				new PostLogOutTask(EventListActivity.this, "", util.user.userID, new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
						ParseLogOut parseLogOut = (ParseLogOut) obj;
						if (parseLogOut.StatusCode.equalsIgnoreCase("1")) {
							Intent intnt = new Intent(EventListActivity.this, WelcomeLoginActivity.class);
							startActivity(intnt);
							finish();
						}
					}
				}).execute(util.user.RoleCode);
			} else {
				// Valid account: refreshes without the loading dialog, since the swipe spinner
				// already shows progress.
				fetchEvents(false);
			}
		}
	}, false).execute();
	}catch (Exception e){
				// Any exception while starting the check stops the spinner so it does not keep
				// spinning.
				if(swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
	}
		}
			else {
				Toast.makeText(EventListActivity.this,R.string.nonet, Toast.LENGTH_SHORT).show(); 
				if(swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		
	}
}
