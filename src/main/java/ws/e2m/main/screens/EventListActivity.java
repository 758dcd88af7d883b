/*
 * Lists the signed-in user's events from the local database, lets the user filter them by typed
 * text and sort them by name or date, and can open an event's home screen. onCreate wires the
 * views and click handlers, registers a connectivity receiver that toggles a no-internet banner,
 * loads events through getEvents and applies branding read from the database. Data flows from
 * originalEventList, the full database result, into temp_eventlist, the filtered copy given to a
 * new EventAdapter along with a numeric sort mode kept in param. A refresh, from a button or a
 * swipe, runs EventTask, reloads from the database and resets the sort state; a swipe first checks
 * that the user is still valid and logs out if not. When an event is opened,
 * onAutoCallMainActivity either goes straight to the home screen or first downloads the event's
 * data, depending on a per-event marker stored in preferences.
 */
package ws.e2m.main.screens;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.EventAdapter;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DataDownloadTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.PostLogOutTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The activity is its own click and swipe-refresh listener, so the single onClick switch below
 * serves every view registered with setOnClickListener(this).
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class EventListActivity extends Activity implements OnClickListener,
		OnRefreshListener {
	private ScheduledExecutorService service;

	private ListView listview;
	// Rebuilt on every filter, sort and reload; setCurrentEvent reads events back from it by
	// position, so it must match temp_eventlist.
	private EventAdapter adapter;
	private Button btn_sort_A_Z, btn_sort_Z_A, btn_assending, btn_dessending,
			cancel_btn;

	private ImageView image_atoz, image_date;
	// Singleton fetched in onCreate; getEvents and callMainActivity open it before a read and
	// close it afterwards.
	public DataBaseHandler dbHandler;

	private EditText id_edttxt_search;
	// Toggle state for the header date icon; callSortByDate flips it, callSortByAtoZ clears it and
	// fetchEvents resets it to true, which means date descending, mode 1.
	private boolean orderDate = true;
	// Toggle state for the header name icon; flipped by callSortByAtoZ, set true by the date sorts
	// so the next name tap lands on mode 3, and reset to false by fetchEvents.
	private boolean orderA2Z = false;

	private String fileName;

	GoogleCloudMessaging gcm;
	String regid;
	private EasyDialog mEasyDialog;
	private View easyDialogview;
	private SwipeRefreshLayout swipeLayout;
	private TextView tv_no_records_found;
	private TextView txt_topHeading;
	InputMethodManager imm;
	private Dialog pDialog;
	private LinearLayout buttonLayout;

	private ImageView btn_logout, btn_refresh, btn_search, btn_right;

	// Raw search text, set together with search on each keystroke.
	protected String filter = "";
	// Subset of originalEventList currently on screen; filterEvent and getEvents assign a new list
	// here before building a new adapter on it.
	private ArrayList<Event> temp_eventlist = new ArrayList<Event>();

	public AppPreferences pref;
	private ImageView iv_proceed;
	private LinearLayout ll_buttonLayout, ll_btn_logout, ll_btn_refresh,
			ll_btn_search, ll_logout_header, ll_refresh_header,
			ll_search_header, ll_setting_header;
	private ImageView btn_logout_header, btn_refresh_header, btn_search_header,
			btn_settings_header;
	private LinearLayout ll_btn_settings;

	AtomicInteger msgId = new AtomicInteger();
	private final long PERIOD = 3000;
	long lastAnimationUpdateTime;

	private RelativeLayout rl_event_list;
	RelativeLayout include_banner, include_search;
	private ImageView img_logo, img_logo_2;

	ViewGroup header;

	// Extras from the latest onNewIntent; setCurrentEvent uses a non-empty PUSHMSGEVENTID from it
	// in place of the stored current event.
	Bundle pushbundle;
	private EventMediaInfo mEventMediaInfo;

	private Button btn_cancel;

	private ImageView btn_settings;

	private Dialog mDialog;

	// Time of the previous Back press in milliseconds; it starts at 0, so the first press only
	// shows the toast.
	private long back_pressed_time;

	public RelativeLayout include_no_internet;
	public ImageView img_cross;

	// Current filter text; the sort methods pass it to filterEvent so that sorting keeps the
	// search applied.
	String search = "";
	// Whether the search bar is open; flipped by the search toggle in onClick.
	boolean isSearched = false;

	// Full event list for the user as read in getEvents; it is never filtered, so an empty search
	// shows every event again.
	ArrayList<Event> originalEventList;

	// Shared singleton holding the user, the current event and screen-wide flags used across
	// screens.
	public UtilClass util = UtilClass.getInstance();

	// Branding colors used by the list screen
	private String topBarColor = "#FFFFFF";
	// Colour strings are passed to Color.parseColor in setAllEventBranding, which throws on text
	// it cannot parse, so each must be a colour such as #RRGGBB.
	public String iconbackColor = "#000000";
	public String eventbodyfontColor = "#000000";
	public String eventboxbackColor = "#FFFFFF";
	public String eventtitlefontColor = "#000000";

	// Current sort mode passed to the adapter
	private int param = 1;

	@Override
	protected void onStart() {
		super.onStart();
	}

	// Name of the last sort picked in the filter dialogs; showFilterDialog greys the matching
	// button. The openDialog menu does not set it.
	private String sortType = "";

	// Setup order matters: window features are requested before setContentView, views are bound
	// before any listener uses them, and events load before branding is applied.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep free rotation.
		if (!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features can only be requested before setContentView, so this call must stay
		// above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getApplicationContext();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		System.out.println("All Event Screen");
		// Clears the analytics event name and reports this screen under a fixed label.
		UtilClass.CURRENT_EVENT_NAME_GA = "";
		MyApplication.setScreenNameGa("All Events");

		setContentView(R.layout.eventlist);

		// Empties the static meeting date and location lists on UtilClass each time this screen is
		// created.
		UtilClass.mMeetingDateList.clear();
		UtilClass.mMeetingLocationList.clear();

		rl_event_list = (RelativeLayout) findViewById(R.id.rl_event_list);

		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("All Events");
		txt_topHeading.setTextColor(getResources().getColor(R.color.off_white));

		tv_no_records_found = (TextView) findViewById(R.id.tv_no_records_found);

		pref = new AppPreferences(getApplicationContext());
		dbHandler = DataBaseHandler.getInstance(this);
		listview = (ListView) findViewById(R.id.list_view);
		listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated against the list so it gets list-row layout params, but not attached; it is
		// only kept in header.
		header = (ViewGroup) inflater.inflate(R.layout.header_banner, listview,
				false);
		include_banner = (RelativeLayout) findViewById(R.id.include_banner_e2m);
		include_banner.setVisibility(View.VISIBLE);

		include_search = (RelativeLayout) findViewById(R.id.include_search);
		include_search.setVisibility(View.GONE);

		include_no_internet = (RelativeLayout) findViewById(R.id.include_no_internet);
		include_no_internet.setVisibility(View.GONE);

		img_cross = (ImageView) findViewById(R.id.img_cross);
		checkInternetConnection();

		img_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				include_no_internet.setVisibility(View.GONE);
			}
		});

		// Hides the soft keyboard as soon as the list starts scrolling, using whichever view
		// currently holds focus.
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("onScrollStateChanged", "onScrollStateChanged");
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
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

		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		buttonLayout.setVisibility(View.VISIBLE);

		image_atoz = (ImageView) findViewById(R.id.atoz);
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
		image_atoz.setVisibility(View.VISIBLE);
		image_atoz.setOnClickListener(this);

		image_date = (ImageView) findViewById(R.id.date);
		// The initial icon matches the initial state: orderDate true and param 1, date descending.
		image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
		image_date.setVisibility(View.VISIBLE);
		image_date.setOnClickListener(this);

		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);

		btn_right.setOnClickListener(this);
		btn_logout = (ImageView) findViewById(R.id.btn_logout);
		btn_logout.setVisibility(View.VISIBLE);
		btn_logout.setColorFilter(getResources().getColor(R.color.off_white));
		btn_logout.setOnClickListener(this);

		btn_settings = (ImageView) findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(this);
		btn_settings.setColorFilter(getResources().getColor(R.color.off_white));

		img_logo_2 = (ImageView) findViewById(R.id.img_logo_2);
		img_logo_2.setOnClickListener(this);

		btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		btn_refresh.setColorFilter(getResources().getColor(R.color.off_white));

		ll_buttonLayout = (LinearLayout) findViewById(R.id.ll_buttonLayout);
		ll_buttonLayout.setVisibility(View.VISIBLE);

		ll_btn_logout = (LinearLayout) findViewById(R.id.ll_btn_logout);
		ll_btn_logout.setOnClickListener(this);

		ll_btn_settings = (LinearLayout) findViewById(R.id.ll_btn_settings);
		ll_btn_settings.setOnClickListener(this);

		ll_btn_refresh = (LinearLayout) findViewById(R.id.ll_btn_refresh);
		ll_btn_refresh.setOnClickListener(this);

		ll_btn_search = (LinearLayout) findViewById(R.id.ll_btn_search);
		ll_btn_search.setOnClickListener(this);
		
		btn_search = (ImageView) findViewById(R.id.btn_search);
		id_edttxt_search = (EditText) findViewById(R.id.edtxt_search);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.lightgray));
		btn_cancel.setOnClickListener(this);

		// The keyboard's Search key only closes the keyboard and consumes the action; filtering
		// has already happened as the user typed.
		id_edttxt_search
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getCurrentFocus()
										.getWindowToken(), 0);
							return true;
						}
						return handled;
					}
				});

		// Refilters on every keystroke with the last sort mode; the "header" type makes
		// filterEvent put focus back in the search box after the adapter is replaced.
		id_edttxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filter = s.toString();
				search = s.toString();

				filterEvent(param, "header", search);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Marks the shared util so other screens can tell this list was the last screen shown.
		util.comingFrom = "EVENTLIST";
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// The pull-to-refresh gesture calls onRefresh below; the four colours cycle in the
		// spinner.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// getEvents may call setCurrentEvent, which can start another activity and finish this
		// one; branding and the analytics event still run afterwards in this call.
		getEvents();

		setAllEventBranding();
		FlurryAgent.logEvent("Event List");
	}

	// Replaces any previously registered connectivity receiver with a new one, so repeated calls
	// leave one receiver. Each connectivity broadcast's NetworkInfo extra decides the banner:
	// shown unless the state is CONNECTED. onDestroy unregisters the receiver.
	public void checkInternetConnection() {
		
		// Drops the old receiver first; unlike the later register and the one in onDestroy, this
		// call is not wrapped in a try block.
		if(br!=null)
		{
			unregisterReceiver(br);
			br = null;
		}
		br = new BroadcastReceiver() {	   
	         @Override
	         public void onReceive(Context context, Intent intent) {
	        	 Bundle extras = intent.getExtras();
	        	 NetworkInfo info = (NetworkInfo) extras.getParcelable("networkInfo");
	        	 NetworkInfo.State state = info.getState();
	        	 Log.d("TEST Internet", info.toString() + " " + state.toString());
	        	 
	        	 // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, shows the
	        	 // banner; the cross icon hides it until the next broadcast.
	        	 if (state == NetworkInfo.State.CONNECTED) {
	        		 include_no_internet.setVisibility(View.GONE);
	        	 } else {
	        		 include_no_internet.setVisibility(View.VISIBLE);
	        	 }
	         }
	    };
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	    try{
	    // A registration failure is printed and ignored, leaving br set to the unregistered
	    // receiver.
	    registerReceiver(br , intentFilter);
	    }catch(IllegalArgumentException e)
	    {
	    	e.printStackTrace();
	    }
	}

	BroadcastReceiver br;

	// Applies up to three optional media entries looked up by type: "11" a background image file,
	// "12" a background colour string, "13" the logo image. It then tints the top bar, search
	// field and icons with the colour fields. Each image path is rebuilt from the URI's last
	// segment; for a URI ending in a/b/bg_1.png it gives fileName bg_1, extension png and path dir
	// + "/bg_1.png".
	public void setAllEventBranding() {
		// Background image
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("11", "1080px",
				"1920px");
		if (mEventMediaInfo != null) {
			String fullfileName = mEventMediaInfo.URI.substring(
					mEventMediaInfo.URI.lastIndexOf('/') + 1,
					mEventMediaInfo.URI.length());
			String fileName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.'));
			String extension = mEventMediaInfo.URI.substring(
					mEventMediaInfo.URI.lastIndexOf(".") + 1).trim();
			String path = util.setMckSplashDirpath("",
					mEventMediaInfo.folderName, "0")
					+ "/" + fileName + "." + extension;
			// Drawable.createFromPath returns null when the file cannot be decoded, which leaves
			// the view with no background.
			rl_event_list.setBackground(Drawable.createFromPath(path));
		}

		// Background color
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("12", "", "");
		// Runs after the image step; setBackgroundColor replaces a non-colour background, so when
		// both entries exist the colour wins.
		if (mEventMediaInfo != null) {
			rl_event_list
					.setBackgroundColor(Color.parseColor(mEventMediaInfo.URI));
		}

		// Event Logo
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("13", "600px",
				"300px");
		if (mEventMediaInfo != null) {
			String fullfileName = mEventMediaInfo.URI.substring(
					mEventMediaInfo.URI.lastIndexOf('/') + 1,
					mEventMediaInfo.URI.length());
			String fileName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.'));
			String extension = mEventMediaInfo.URI.substring(
					mEventMediaInfo.URI.lastIndexOf(".") + 1).trim();
			String path = util.setMckSplashDirpath("",
					mEventMediaInfo.folderName, "0")
					+ "/" + fileName + "." + extension;
			img_logo_2.setImageDrawable(Drawable.createFromPath(path));
		}

		// The top bar and search strip take topBarColor, the search text, hint and icons take the
		// other colour fields, all fixed values set in the field declarations.
		include_banner.setBackgroundColor(Color.parseColor(topBarColor));

		// mutate gives this field its own drawable state, so the colour filter does not reach
		// other views built from the same background resource.
		id_edttxt_search
				.getBackground()
				.mutate()
				.setColorFilter(Color.parseColor(topBarColor),
						PorterDuff.Mode.SRC_ATOP);
		Drawable img = getResources().getDrawable(R.drawable.search_login);
		img.setColorFilter(Color.parseColor(iconbackColor),
				PorterDuff.Mode.SRC_ATOP);
		id_edttxt_search.setCompoundDrawablesWithIntrinsicBounds(img, null,
				null, null);
		include_search.setBackgroundColor(Color.parseColor(topBarColor));
		id_edttxt_search.setTextColor(Color.parseColor(eventbodyfontColor));
		id_edttxt_search
				.setHintTextColor(Color.parseColor(eventbodyfontColor));
		btn_search.setColorFilter(Color.parseColor(iconbackColor));

		btn_settings.setColorFilter(Color.parseColor(iconbackColor));
	}

	// Shows the sort menu as an EasyDialog anchored to the settings button when top is false, then
	// wires its four sort buttons and cancel. Each sort button closes the dialog, records its name
	// in sortType and calls the matching sort method.
	public void showFilterToolTipDialog(boolean top) {
		easyDialogview = getLayoutInflater().inflate(R.layout.event_filter,
				null);

		if (!top) {
			mEasyDialog =
					new EasyDialog(this)
							.setLayoutResourceId(R.layout.event_filter)
							.setGravity(1)
							.setBackgroundColor(
									getResources().getColor(R.color.white))
							.setLocationByAttachedView(ll_btn_settings)
							.setLocationByAttachedView(btn_settings)
							.setTouchOutsideDismiss(true).setMatchParent(false)
							.setMarginLeftAndRight(80, 80)
							.setOutsideColor(
									getResources().getColor(
											R.color.translucent))
							.setOnEasyDialogDismissed(
									new EasyDialog.OnEasyDialogDismissed() {
										@Override
										public void onDismissed() {
											mEasyDialog.dismiss();
										}
									}).show();
		}

		// Buttons are looked up in the dialog that show created, not in easyDialogview, which is
		// inflated separately.
		btn_sort_A_Z = (Button) mEasyDialog.getDialog().findViewById(
				R.id.btn_sort_A_Z);
		btn_sort_Z_A = (Button) mEasyDialog.getDialog().findViewById(
				R.id.btn_sort_Z_A);
		btn_assending = (Button) mEasyDialog.getDialog().findViewById(
				R.id.btn_assending);
		btn_dessending = (Button) mEasyDialog.getDialog().findViewById(
				R.id.btn_dessending);
		cancel_btn = (Button) mEasyDialog.getDialog()
				.findViewById(R.id.cancel_btn);

		btn_sort_A_Z.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEasyDialog.dismiss();
				sortType = "SORT_A_Z";
				callSortByAlphabet(true);
			}
		});

		btn_sort_Z_A.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEasyDialog.dismiss();
				sortType = "SORT_Z_A";
				callSortByAlphabet(false);
			}
		});
		btn_assending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEasyDialog.dismiss();
				sortType = "SORT_ASC";
				callSortByDate(true);
			}
		});

		btn_dessending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEasyDialog.dismiss();
				sortType = "SORT_DSC";
				callSortByDate(false);
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEasyDialog.dismiss();
			}
		});
	}

	// Plain dialog version of the same sort menu, with a transparent window background. Before
	// showing, it greys the button named by sortType so the previous choice is marked; with
	// sortType empty no button changes. Returns the dialog it shows.
	public Dialog showFilterDialog() {
		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.event_filter);

		btn_sort_A_Z = (Button) mDialog.findViewById(R.id.btn_sort_A_Z);
		btn_sort_Z_A = (Button) mDialog.findViewById(R.id.btn_sort_Z_A);
		btn_assending = (Button) mDialog.findViewById(R.id.btn_assending);
		btn_dessending = (Button) mDialog.findViewById(R.id.btn_dessending);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

		// equalsIgnoreCase on sortType is null-safe here because the field starts as an empty
		// string and is only set to fixed names.
		if (sortType.equalsIgnoreCase("SORT_A_Z"))
			btn_sort_A_Z.setTextColor(getResources().getColor(R.color.gray));
		else if (sortType.equalsIgnoreCase("SORT_Z_A"))
			btn_sort_Z_A.setTextColor(getResources().getColor(R.color.gray));
		else if (sortType.equalsIgnoreCase("SORT_ASC"))
			btn_assending.setTextColor(getResources().getColor(R.color.gray));
		else if (sortType.equalsIgnoreCase("SORT_DSC"))
			btn_dessending.setTextColor(getResources().getColor(R.color.gray));

		btn_sort_A_Z.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_A_Z";
				callSortByAlphabet(true);
			}
		});

		btn_sort_Z_A.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_Z_A";
				callSortByAlphabet(false);
			}
		});
		btn_assending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_ASC";
				callSortByDate(true);
			}
		});

		btn_dessending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_DSC";
				callSortByDate(false);
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
		return mDialog;
	}

	// Bottom menu used by the settings buttons: four sort choices, sign-out and cancel. The
	// keyboard is hidden first so it does not cover the menu.
	protected void openDialog() {
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		pDialog = new Dialog(EventListActivity.this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.layout_event_popup);

		pDialog.setCancelable(true);

		pDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		pDialog.setCanceledOnTouchOutside(true);

		LinearLayout ll_sort_A_Z = (LinearLayout) pDialog
				.findViewById(R.id.ll_sort_A_Z);
		LinearLayout ll_sort_Z_A = (LinearLayout) pDialog
				.findViewById(R.id.ll_sort_Z_A);
		LinearLayout ll_new_to_old = (LinearLayout) pDialog
				.findViewById(R.id.ll_new_to_old);
		LinearLayout ll_old_to_new = (LinearLayout) pDialog
				.findViewById(R.id.ll_old_to_new);
		LinearLayout ll_sign_out = (LinearLayout) pDialog
				.findViewById(R.id.ll_sign_out);
		LinearLayout ll_cancel = (LinearLayout) pDialog
				.findViewById(R.id.ll_cancel);

		ll_sort_A_Z.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pDialog.dismiss();
				callSortByAlphabet(true);
			}
		});
		ll_sort_Z_A.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pDialog.dismiss();
				callSortByAlphabet(false);
			}
		});
		// Newest to oldest is descending date, which callSortByDate(false) maps to filterEvent
		// mode 1; oldest to newest below maps to mode 2.
		ll_new_to_old.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pDialog.dismiss();
				callSortByDate(false);
			}
		});
		ll_old_to_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pDialog.dismiss();
				callSortByDate(true);
			}
		});
		ll_sign_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pDialog.dismiss();
				onlogout();
			}
		});

		ll_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pDialog.dismiss();
			}
		});

		// Stores the display size on the shared util and sizes the dialog window to the full
		// screen, aligned to the bottom.
		Display display = getWindowManager().getDefaultDisplay();
		util.SCREEN_WIDTH = display.getWidth();
		util.SCREEN_HEIGHT = display.getHeight();

		Window window = pDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Clearing FLAG_DIM_BEHIND and setting dimAmount to 0 keeps the list behind fully visible;
		// the translucent black background supplies the shading.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0f;

		wlp.gravity = Gravity.BOTTOM;
		wlp.width = util.SCREEN_WIDTH;
		wlp.height = util.SCREEN_HEIGHT;
		// Assigning flags replaces the whole flag set with FLAG_NOT_TOUCH_MODAL, which lets
		// touches outside the dialog window reach the window behind it.
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(wlp);

		pDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		pDialog.show();

	}

	// Ends the analytics session; any exception from the library is printed, so stopping the
	// activity is not interrupted.
	@Override
	protected void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Unregisters the connectivity receiver before super.onDestroy; an IllegalArgumentException,
	// which the framework throws for a receiver that is not registered, is printed and ignored.
	@Override
	protected void onDestroy() {
		if (br != null) {
			try {
				unregisterReceiver(br);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			br = null;
		}
		super.onDestroy();
	}

	// Keeps the new extras for setCurrentEvent and reloads the list. getIntent still returns the
	// intent that created the activity, because setIntent is not called, so prepareListView reads
	// the first launch's extras.
	@Override
	protected void onNewIntent(Intent intent) {
		pushbundle = intent.getExtras();
		getEvents();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	// Opens a remembered event automatically. The target ID is the stored CS_CURRENTEVENT,
	// replaced by a non-empty PUSHMSGEVENTID from pushbundle. If util reports the current event
	// still available, the first adapter row whose ID matches ignoring case is opened; otherwise a
	// stored ID is cleared and a toast says access was lost.
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private void setCurrentEvent() {
		if (adapter != null) {
			int l = adapter.getCount();
			String eventID = pref
					.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());

			if (pushbundle != null
					&& pushbundle.containsKey("PUSHMSGEVENTID")
					&& pushbundle.getString("PUSHMSGEVENTID") != null
					&& pushbundle.getString("PUSHMSGEVENTID")
							.length() > 0)
				eventID = pushbundle
						.getString("PUSHMSGEVENTID");

			if (util.isCurrentEventAvailiable(dbHandler, pref)) {
				// Scans only the rows of the current adapter, so an event hidden by the search
				// filter cannot be matched.
				for (int k = 0; k < l; k++) {
					Event events = adapter.getItem(k);

					if (eventID != null && eventID.trim().length() > 0
							&& events.eventID.equalsIgnoreCase(eventID)) {
						onAutoCallMainActivity(events);
						break;
					}
				}
			} else {
				// The stored ID is reloaded here because eventID may hold the push ID; only the
				// stored value decides whether to clear it and show the toast.
				eventID = pref
						.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());

				if (eventID != null && eventID.trim().length() > 0) {
					pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
							"");
					Toast.makeText(EventListActivity.this,
							R.string.curr_event_no_access, Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

	// One switch for the views registered with this listener; header and bar versions of the same
	// button share a case, so they behave the same.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_logo_2:
			showInAppWebView("EventPortal", "http://eventportal.example/", "EventList");
			break;
		case R.id.ll_btn_refresh:
		case R.id.btn_refresh:
		case R.id.ll_refresh_header:
		case R.id.btn_right:
			// Refresh from a button shows the "Refreshing..." loader; the swipe path in onRefresh
			// passes false because the swipe spinner is already showing.
			fetchEvents(true);
			break;

		case R.id.ll_btn_search:
		case R.id.ll_search_header:
			// Toggles the search bar
			if (!isSearched) {
				include_search.setVisibility(View.VISIBLE);
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				isSearched = true;
			} else {
				// Closing the bar resets search only; the field text and the shown list stay as
				// they are, but the next sort runs with no filter.
				search = "";
				include_search.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(),
						0);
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
			showInAppWebView("EventPortal", "http://eventportal.example/", "EventList");
			break;
		case R.id.ll_setting_header:
		case R.id.btn_settings_header:
			openDialog();
			break;
		case R.id.atoz:
			// Header icons toggle their sort on each tap; the menu dialogs call the overloads that
			// set a fixed direction instead.
			callSortByAtoZ();
			break;
		case R.id.date:
			callSortByDate();
			break;
		case R.id.btn_cancel:
			// Setting empty text fires the text watcher, which refilters with an empty string and
			// shows every event in the current sort mode.
			id_edttxt_search.setText("");
			imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);
			break;
		default:
			break;
		}

	}

	// Asks for confirmation, then posts a logout for util.user. Only when the parsed StatusCode
	// equals "1", ignoring case, does it open the welcome login screen and finish; any other
	// status leaves the user here with the dialog closed.
	public void onlogout() {
		final Dialog alertDialog;

		alertDialog = new Dialog(EventListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		TextView tv_cancel = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
		TextView tv_message = (TextView) alertDialog
				.findViewById(R.id.tv_message);
		tv_message.setText("Are you sure you want to log-out?");

		tv_yes.setEnabled(true);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		tv_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.setScreenNameGa("User Logout");
				// The logout request is sent with an empty access token.
				String accessToken = "";
				alertDialog.dismiss();
				// With no user or user ID loaded, the dialog just closes and no request is made.
				if (util.user == null || util.user.userID == null)
					return;
				new PostLogOutTask(EventListActivity.this, accessToken,
						util.user.userID, new CompleteTask() {
							@Override
							public void completeTask(Object result) {
								ParseLogOut parseLogOut = (ParseLogOut) result;
								if (parseLogOut.StatusCode
										.equalsIgnoreCase("1")) {
									Intent intnt = new Intent(
											EventListActivity.this,
											WelcomeLoginActivity.class);
									startActivity(intnt);
									finish();
								}
							}
						}).execute(util.user.RoleCode);
			}
		});

		if (alertDialog != null && !alertDialog.isShowing())
			alertDialog.show();
	}

	/*
	 * Opens the given event; downloads its data first if it was never loaded.
	 */
	public void onAutoCallMainActivity(Event event) {
		String accessToken = null;
		System.out.println("==== clicked on ======: " + event.eventID);

		// The event is stored both in the shared singleton and as CS_CURRENTEVENT in preferences
		// before any navigation, so later screens and setCurrentEvent on a later visit see it.
		UtilClass.getInstance().currentevents = event;

		// A non-blank value stored under the event's own ID marks its data as downloaded; the
		// completion handlers below write the current time in the pattern MMM d, yyyy h:mm a under
		// that key.
		String lastUpdatedDate = pref
				.LoadPreferences(event.eventID);

		pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
				UtilClass.getInstance().currentevents.eventID);

		if (!UtilClass.isNullOrBlank(lastUpdatedDate)) {
			Intent intent = new Intent(EventListActivity.this,
					MainHome_Activity.class);
			Bundle _bnd = this.getIntent().getExtras();
			String cameFrom = null;
			// Extras passed on: the launching intent's extras when they carry a non-empty
			// COMINGFROM, else pushbundle when set, else none.
			if (_bnd != null
					&& _bnd.containsKey("COMINGFROM")
					&& _bnd.getString("COMINGFROM") != null
					&& _bnd.getString("COMINGFROM")
							.length() > 0)
				cameFrom = _bnd.getString("COMINGFROM");
			if (cameFrom != null && _bnd != null)
				intent.putExtras(_bnd);
			else if (pushbundle != null)
				intent.putExtras(pushbundle);

			startActivity(intent);
			finish();
		} else {
			DataBaseHandler dbHandler = DataBaseHandler
					.getInstance(EventListActivity.this);
			// IS_OPTIMIZED_SERVICE chooses between the two download tasks; both get the same
			// arguments and the same completion work, and both read util.user.userID, so a user
			// must be loaded.
			if (UtilClass.IS_OPTIMIZED_SERVICE)
				new GenericDataDownloadTask(EventListActivity.this, true,
						accessToken, dbHandler, event.eventID,
						UtilClass.getInstance().user.userID,
						new ProcessTask() {
							@Override
							public void completeTask() {
								String dateTime = "";
	
								// Saving the time under the event ID is what lets the next
								// selection skip the download and go straight to the home screen.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								dateTime = sdf.format(new Date(System
										.currentTimeMillis()));
								pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);
								Intent intent = new Intent(
										EventListActivity.this,
										MainHome_Activity.class);
								startActivity(intent);
								finish();
							}
						}).execute();
			else
				new DataDownloadTask(EventListActivity.this, true,
						accessToken, dbHandler, event.eventID,
						UtilClass.getInstance().user.userID,
						new ProcessTask() {
							@Override
							public void completeTask() {
								String dateTime = "";
	
								SimpleDateFormat sdf = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								dateTime = sdf.format(new Date(System
										.currentTimeMillis()));
								pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateTime);
								Intent intent = new Intent(
										EventListActivity.this,
										MainHome_Activity.class);
								startActivity(intent);
								finish();
							}
						}).execute();
		}
	}

	/*
	 * Goes to the disclaimer if the current event has menu groups, otherwise
	 * clears its last-updated marker
	 */
	public void callMainActivity() {
		// Reads the event's groups between open and close, so the connection is released before
		// any navigation.
		dbHandler.open();
		List<Child> childList = dbHandler.populateGroup(util.currentevents.eventID);
		dbHandler.close();
		// A null or empty group list blanks the event's marker, so the next selection in
		// onAutoCallMainActivity downloads the event again; otherwise navigation goes to the
		// disclaimer.
		if (childList == null || childList.isEmpty()) 
			pref.SavePreferences(UtilClass.getInstance().currentevents.eventID,
					"");
		else
            util.navigateToDisclaimer(EventListActivity.this, dbHandler, pref);
	}

	private void navigateToApp(EventMediaInfo evtmediainfocoll) {
		Intent intent = null;
		if (evtmediainfocoll != null) {
			String extension = evtmediainfocoll.URI.substring(evtmediainfocoll.URI
					.lastIndexOf('.'));
			String fullfileName = evtmediainfocoll.URI.substring(
					evtmediainfocoll.URI.lastIndexOf('/') + 1,
					evtmediainfocoll.URI.length());
			String fName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.'));
			fileName = fName + extension;

			String eventID = pref
					.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
			String assetPath = util.setMckSplashDirpath("",
					evtmediainfocoll.folderName, eventID) + "/" + fileName;
			System.out.println("assestpath: " + assetPath);
			File file = new File(assetPath);
			if (file.exists()) {
				if (evtmediainfocoll.Switch.equalsIgnoreCase("true")) {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
							+ "splash", "");
					if (evtmediainfocoll.Type.equalsIgnoreCase("1")) {
						intent = new Intent(EventListActivity.this,
								EventSplashScreenActivity.class);
						intent.putExtra("TimeSpan", evtmediainfocoll.TimeSpan);
						intent.putExtra("URL", evtmediainfocoll.URI);
						intent.putExtra("FolderName", evtmediainfocoll.folderName);
					} else if (evtmediainfocoll.Type.equalsIgnoreCase("2")) {
						intent = new Intent(EventListActivity.this,
								EventWelcomeScreenActivity.class);
						intent.putExtra("URL", evtmediainfocoll.URI);
						intent.putExtra("FolderName", evtmediainfocoll.folderName);
					}
				} else {
					String isloaded = pref
							.LoadPreferences(UtilClass.getInstance().currentevents.eventID
									+ "splash");
					if (isloaded != null && isloaded.trim().length() > 0) {
						intent = new Intent(EventListActivity.this,
								MainHome_Activity.class);
					} else {
						pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
								+ "splash", "true");
						if (evtmediainfocoll.Type.equalsIgnoreCase("1")) {
							intent = new Intent(EventListActivity.this,
									EventSplashScreenActivity.class);
							intent.putExtra("TimeSpan", evtmediainfocoll.TimeSpan);
							intent.putExtra("URL", evtmediainfocoll.URI);
							intent.putExtra("FolderName", evtmediainfocoll.folderName);
						} else if (evtmediainfocoll.Type.equalsIgnoreCase("2")) {
							intent = new Intent(EventListActivity.this,
									EventWelcomeScreenActivity.class);
							intent.putExtra("URL", evtmediainfocoll.URI);
							intent.putExtra("FolderName", evtmediainfocoll.folderName);
						}
					}
				}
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
			Intent intent1 = new Intent(EventListActivity.this,
					MainHome_Activity.class);
			startActivity(intent1);
			finish();
		}
	}

	private void navigatetoDisclaimer(EventMediaInfo evtmediainfocoll) {
		ArrayList<Disclaimer> disclaimerinfocoll = dbHandler
				.getAllDisclaimerInfo(UtilClass.getInstance().currentevents.eventID,
						"true");
		Intent intent = null;
		if (disclaimerinfocoll != null && !disclaimerinfocoll.isEmpty()) {
			Disclaimer mDisclaimer = disclaimerinfocoll.get(0);
			if (mDisclaimer != null
					&& mDisclaimer.frequency.equalsIgnoreCase("1")) {
				String isdisclaimershown = pref
						.LoadPreferences(UtilClass.getInstance().currentevents.eventID
								+ "disclaimer");
				if (isdisclaimershown != null
						&& isdisclaimershown.trim().length() > 0) {
					intent = new Intent(EventListActivity.this,
							MainHome_Activity.class);
				} else {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
							+ "disclaimer", "true");
					intent = new Intent(EventListActivity.this,
							DisclaimerActivity.class);
				}
			} else {
				pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
						+ "disclaimer", "");
				intent = new Intent(EventListActivity.this,
						DisclaimerActivity.class);
			}
		} else
			navigateToApp(evtmediainfocoll);

		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}

	// Header date icon: flips between descending, mode 1, and ascending, mode 2, and resets the
	// name icon. Example: from orderDate true a tap makes it false, shows the ascending icon and
	// calls filterEvent(2). Setting orderA2Z true means the next name tap flips it to false and
	// sorts with mode 3.
	private void callSortByDate() {
		MyApplication.setScreenNameGa("Sort By Time");
		orderA2Z = true;
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
		orderDate = !orderDate;
		// Change icon for sort

		if (orderDate) {
			image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
			filterEvent(1, null, search);
		} else {
			image_date.setBackgroundResource(R.drawable.btn_sort_date_ascending);
			filterEvent(2, null, search);
		}
	}

	// Menu date sort with a fixed direction: ascending sends mode 2 and descending mode 1. Icons
	// and orderDate are left unchanged.
	private void callSortByDate(boolean ascending) {
		if (ascending)
			MyApplication.setScreenNameGa("Sort by Oldest to Newest");
		else
			MyApplication.setScreenNameGa("Sort by Newest to Oldest");
		orderA2Z = true;
		if (ascending) {
			filterEvent(2, null, search);
		} else {
			filterEvent(1, null, search);
		}
	}

	// Header name icon: clears orderDate, so the next date tap flips it to true and sorts by mode
	// 1. Each tap flips orderA2Z; true sends mode 4 with the ascending icon and false sends mode
	// 3.
	private void callSortByAtoZ() {
		orderDate = false;
		image_date.setBackgroundResource(R.drawable.btn_sort_date);
		orderA2Z = !orderA2Z;
		// Change icon for sort
		if (orderA2Z) {
			image_atoz.setBackgroundResource(R.drawable.btn_sort_name_ascending);
			filterEvent(4, null, search);
		} else {
			image_atoz.setBackgroundResource(R.drawable.btn_sort_name_descending);
			filterEvent(3, null, search);
		}
	}

	// Menu name sort: the A to Z choice sends mode 3 and Z to A sends mode 4, both keeping the
	// current search text.
	private void callSortByAlphabet(boolean ascending) {
		orderDate = false;
		if (ascending) {
			image_atoz.setBackgroundResource(R.drawable.btn_sort_name_descending);
			MyApplication.setScreenNameGa("Sort by A to Z");
			filterEvent(3, null, search);
		} else {
			MyApplication.setScreenNameGa("Sort by Z to A");
			filterEvent(4, null, search);
		}
	}

	// Runs EventTask for the user, then on completion reloads from the database and reapplies
	// branding. getEvents rebuilds the full list in mode 1, so the search field's text no longer
	// matches what is shown.
	private void fetchEvents(boolean isLoaderenable) {
		MyApplication.setScreenNameGa("All Events: Refresh Data");
		new EventTask(this, dbHandler, new ProcessTask() {
			@Override
			public void completeTask() {
				// Stops the swipe spinner whichever path started the refresh; the button path
				// never starts it, so the check just skips.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
				image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
				// Resets every sort field and icon to match the mode 1 list that getEvents is
				// about to build.
				param = 1;
				orderDate = true;
				orderA2Z = false;
				getEvents();
				setAllEventBranding();
			}
		}, isLoaderenable, "Refreshing...").execute(util.user.userID, "",
				"", "", "0", "");
	}

	// Opens the web view with TITLE, URL and, when non-empty, CAMEFROM in its extras, and finishes
	// this activity, so returning needs a new launch of this screen.
	@SuppressLint("CutPasteId")
	public void showInAppWebView(String titel, String url, String cameFrom) {
		Bundle bnd = new Bundle();
		bnd.putString("TITLE", titel);
		bnd.putString("URL", url);
		if (cameFrom != null && !cameFrom.equals(""))
			bnd.putString("CAMEFROM", cameFrom);
		Intent intent = new Intent(EventListActivity.this,
				WebViewActivity.class);
		MyApplication.setScreenNameGa("All Events: e2m url");
		intent.putExtras(bnd);
		startActivity(intent);
		finish();

	}

	// Reloads originalEventList for the current user, copies it into temp_eventlist and builds the
	// list in mode 1. With no user, or when the database returns nothing, no new adapter is built,
	// so the previous list and visibility stay on screen.
	private void getEvents() {
		if (originalEventList != null && !originalEventList.isEmpty())
			originalEventList.clear();
		else
			originalEventList = new ArrayList<Event>();
		dbHandler.open();
		if (util.user != null)
			originalEventList = dbHandler.getAllEvent(null, this.util.user.userID);
		dbHandler.close();
		// getAllEvent may replace the list reference with null, so the check follows the database
		// call.
		if (originalEventList != null && !originalEventList.isEmpty()) {
			System.out.println("=========originalEventList size: "
					+ originalEventList.size());
			temp_eventlist = new ArrayList<Event>();
			if (originalEventList != null && !originalEventList.isEmpty())
				temp_eventlist.addAll(originalEventList);

			prepareListView(1, null);
		}
	}

	private void listPrep(final int param, final String type) {
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progdialog;

			@Override
			public void onPreExecute() {
				progdialog = new ProgressDialog(EventListActivity.this,
						R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}

			@Override
			protected Object doInBackground(Object... params) {
				if (temp_eventlist == null)
					temp_eventlist = new ArrayList<Event>();
				if (!temp_eventlist.isEmpty())
					temp_eventlist.clear();

				if (originalEventList != null && !originalEventList.isEmpty()) {

					if (filter.trim().length() == 0)
						temp_eventlist.addAll(originalEventList);
					else {
						filter = filter.toLowerCase();
						for (int i = 0; i < originalEventList.size(); i++) {

							Event event = originalEventList.get(i);
							if (event.eventName.trim().toLowerCase()
									.contains(filter)
									|| event.shortAddress.trim().toLowerCase()
											.contains(filter))
								temp_eventlist.add(event);
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (progdialog != null && progdialog.isShowing())
					progdialog.dismiss();

				prepareListView(param, type);
			}
		}.execute(null, null, null);
	}
	
	// Rebuilds temp_eventlist from originalEventList and shows it with sort mode param. An event
	// is kept when its trimmed, lowercased name or short address contains the lowercased filter;
	// for example, "Hall" becomes "hall" and matches the short address "City Hall ". An empty or
	// blank filter keeps every event.
	private void filterEvent(final int param, String type, String filter) {
		// Stores the mode so later keystrokes in the search box reuse the last sort.
		this.param = param;
		listview.setVisibility(View.VISIBLE);

		// A new list each call keeps the earlier adapter's list intact until the adapter is
		// replaced below.
		temp_eventlist = new ArrayList<Event>();
		if (originalEventList != null && !originalEventList.isEmpty()) {
			
			if (filter.trim().length() == 0) {
				temp_eventlist.addAll(originalEventList);
			} else {
				filter = filter.toLowerCase();
				
				for (int i = 0; i < originalEventList.size(); i++) {
					Event event = originalEventList.get(i);
					if (event.eventName.trim().toLowerCase().contains(filter)
							|| event.shortAddress.trim().toLowerCase().contains(filter)){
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
			
			// A new adapter is created rather than updated, so each change of filter or mode
			// reaches EventAdapter through its constructor.
			listview.setAdapter(adapter = new EventAdapter(EventListActivity.this, 0,
					temp_eventlist, param));
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			// Only keystroke calls pass "header"; they put focus back in the search box, which
			// losing its adapter may otherwise move.
			if (!UtilClass.isNullOrBlank(type) && type.equalsIgnoreCase("header")) {
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
			}

			
			// The list and the no-records text are swapped, so exactly one of them is visible
			// after filtering.
			if (!temp_eventlist.isEmpty()) {
				listview.setVisibility(View.VISIBLE);
				tv_no_records_found.setVisibility(View.GONE);
			} else {
				tv_no_records_found.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		}
	}

	// Shows the list or the empty text for temp_eventlist, builds the adapter, then decides
	// whether to open an event automatically. With launch extras, it opens only when COMINGFROM is
	// non-empty and the PUSHMSGEVENTID, default "-1", has a stored download marker, which it first
	// saves as the current event. Without extras it always tries setCurrentEvent.
	private void prepareListView(final int param, String type) {
		// Both views start hidden and exactly one is then shown: the list when there are events,
		// otherwise the no-records text.
		listview.setVisibility(View.GONE);
		tv_no_records_found.setVisibility(View.GONE);

		if (temp_eventlist != null && !temp_eventlist.isEmpty())
			listview.setVisibility(View.VISIBLE);
		else
			tv_no_records_found.setVisibility(View.VISIBLE);

		if (temp_eventlist != null) {
			listview.setAdapter(adapter = new EventAdapter(EventListActivity.this, 0,
					temp_eventlist, param));

			String camefrom = null;
			// "-1" is the key looked up when no push ID is present; it opens an event only if a
			// non-blank value is stored under "-1".
			String eventid = "-1";
			Bundle _bnd = this.getIntent().getExtras();

			if (_bnd != null) {
				if (_bnd.containsKey("COMINGFROM")
						&& _bnd.getString("COMINGFROM") != null
						&& _bnd.getString("COMINGFROM").length() > 0)
					camefrom = _bnd.getString("COMINGFROM");
				if (_bnd.containsKey("PUSHMSGEVENTID")
						&& _bnd.getString("PUSHMSGEVENTID") != null
						&& _bnd.getString("PUSHMSGEVENTID").length() > 0)
					eventid = _bnd.getString("PUSHMSGEVENTID");

				if (camefrom != null) {
					String eventDataDownloadedComplete = pref
							.LoadPreferences(eventid);
					if (eventDataDownloadedComplete != null
							&& eventDataDownloadedComplete.trim().length() > 0) {
						pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
								eventid);
						setCurrentEvent();
					}
				}
			} else
				setCurrentEvent();

			// Runs after setCurrentEvent, which may already have started another screen and
			// finished this one.
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
			if (!UtilClass.isNullOrBlank(type) && type.equalsIgnoreCase("header")) {
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
			}
		}
	}

	// Back is consumed and sent to the double-tap check, returning false; all other keys go to the
	// superclass.
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isKeyPressed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			 exitAppDoubleTap();
			break;
		default:
			isKeyPressed = super.onKeyUp(keyCode, event);
			break;
		}
		return isKeyPressed;
	}

	private void exitApp() {
	
		final Dialog alertDialog = new Dialog(EventListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		TextView tv_cancel = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
		tv_yes.setEnabled(true);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		tv_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});
		if (!alertDialog.isShowing())
			alertDialog.show();
	}

	// Closes the screen only when Back is pressed twice within three seconds
	private void exitAppDoubleTap(){
        // Example: presses at 10000 and 12000 ms give 10000 + 3000 > 12000, so the second press
        // closes the screen; a press at 14000 after one at 10000 only shows the toast.
        if (back_pressed_time + 3000 > System.currentTimeMillis()) 
            super.onBackPressed();
        else 
            Toast.makeText(getBaseContext(), 
                    "Press the Back key again to Close the App", Toast.LENGTH_SHORT).show();

        // Updated on every press, including the one that shows the toast, so each press opens a
        // new three-second window.
        back_pressed_time = System.currentTimeMillis();
   }

	// Swipe refresh. With a network, CheckUserAvailiablityTask runs first: a uservalidityStatus of
	// "1" shows the server message and logs the user out, and any other value refreshes through
	// fetchEvents without the loader. Without a network, or if starting the task throws, the
	// spinner is stopped here.
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(EventListActivity.this)) {
			try {
				new CheckUserAvailiablityTask(EventListActivity.this,
						new ProcessTask() {
							@Override
							public void completeTask() {
								// The status is compared ignoring case against "1"; the logout
								// that follows uses an empty access token and util.user.RoleCode,
								// like onlogout.
								if (util.uservalidityStatus
										.equalsIgnoreCase("1")) {
									Toast.makeText(EventListActivity.this,
											util.uservalidityMessage,
											Toast.LENGTH_SHORT).show();
									new PostLogOutTask(EventListActivity.this,
											"", util.user.userID,
											new CompleteTask() {
												@Override
												public void completeTask(
														Object result) {
													ParseLogOut parseLogOut = (ParseLogOut) result;
													if (parseLogOut.StatusCode
															.equalsIgnoreCase("1")) {
														Intent intnt = new Intent(
																EventListActivity.this,
																WelcomeLoginActivity.class);
														startActivity(intnt);
														finish();
													}
												}
											}).execute(util.user.RoleCode);
								} else {
									fetchEvents(false);
								}
							}
						}, false).execute();
			} catch (Exception e) {
				// If starting the check throws, the spinner is stopped here and no refresh runs.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			// Offline swipes only show the no-network toast and stop the spinner; the list keeps
			// its current contents.
			Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}
}
