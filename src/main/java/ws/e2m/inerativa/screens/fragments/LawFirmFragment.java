/*
 * Shows an event's law firms in three tabs (the firm list, a state tab and a practice tab), loaded
 * from the local database and refreshed by pulling down on the list. initDB reads the firms and
 * the two sorted category lists. It hands them to setTab, which stores them as the current data,
 * applies the search text through getSearchResult and has populateList attach a new LawFirmAdapter
 * to the visible list. Typing in the search box, switching tabs and confirming the category filter
 * dialog all lead back to getSearchResult and populateList. The isDetailClick flag, set before the
 * details screen opens, lets onCreateView reuse the stored lists when the user comes back. onPause
 * and onResume save and restore the scroll position of the current tab.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ExhibitorFilterAdapter;
import ws.e2m.inerativa.adapters.LawFirmAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshLawFirmTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as the click listener for the tabs, the filter and letter buttons and the home button.
 * Through ChangeBrand it applies event colors in branding, and through the refresh listener it
 * reloads data on a pull-down.
 */
public class LawFirmFragment extends Fragment implements OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private MainHome_Activity activity;
	private ImageView homebtn;
	private ImageView iv_filter;
	private RelativeLayout include_search;
	private TextView tv_lawfirms_tab, tv_States_tab, tv_practices_tab;
	private TextView txt_abc;
	private EditText edtxt_search;
	private DataBaseHandler dbHandler;
	private RelativeLayout bell_rell;
	private TextView txt_topHeading;
	private View vw_lawfirms, vw_states, vw_practices;
	/**
	 * The active tab: 1 is firms, 2 is states, 3 is practices. onPause, onResume, populateList and
	 * canChildScrollUp treat any value other than 1 or 2 as the practice tab.
	 */
	private int selectedTab = 1;
	/**
	 * Keys of the checked rows from the filter dialog. "-1" is the key of the added "All" row, and
	 * a fresh view starts with only "-1".
	 */
	private ArrayList<String> selectedStateCategory = new ArrayList<String>();
	private ArrayList<String> selectedPracticeCategory = new ArrayList<String>();
	/**
	 * The firm list the search runs over. Only setTab assigns it, so it is null until the first
	 * setTab call.
	 */
	ArrayList<LawFirm> dataObject;
	/**
	 * Unfiltered results from the last initDB call. The state and practice lists are sorted by
	 * value, ignoring case.
	 */
	ArrayList<LawFirm> lawfirmlist;
	ArrayList<LayoutChild> lawfirmstateList;
	ArrayList<LayoutChild> lawfirmpracticeAreaList;
	/**
	 * Category lists passed to the adapter. setTab sets them, and the filter dialog's OK handler
	 * narrows them to the chosen keys.
	 */
	ArrayList<LayoutChild> datalawfirmstateList;
	ArrayList<LayoutChild> datalawfirmpracticeAreaList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private GeneralSwipeRefreshLayout swipeLayout;

	private InputMethodManager imm;

	/**
	 * One first-visible position and pixel offset per tab. onPause saves only the current tab's
	 * pair, and onResume applies only the current tab's pair.
	 */
	int scrollLawFirmindex = 0;
	int lawfirmtop = 0;
	int scrollStatesindex = 0;
	int statetop = 0;
	int scrollPracticesindex = 0;
	int practicetop = 0;
	private AmazingListView amazlv_lawfirmlist;
	private AmazingListView amazlv_statelist;
	private AmazingListView amazlv_practicelist;
	private LinearLayout ll_no_result;
	/**
	 * Bottom panel of letter buttons. It is created in onCreateView and filled each time
	 * openSlidingFilter runs.
	 */
	Dialog discoverDialog;
	/**
	 * Firms matching the current search text. populateList receives it in place of the whole list.
	 */
	private ArrayList<LawFirm> tempList = new ArrayList<LawFirm>();
	boolean isDetailClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images fall back to the blank drawable for empty or failed URIs, are cached on disk and
		// in memory, and are decoded as RGB_565, which uses two bytes per pixel. They fade in over
		// 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader with default settings each time this fragment is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lawfirm_fragment, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		activity = ((MainHome_Activity) getActivity());
		dbHandler = DataBaseHandler.getInstance(getActivity());
		LinearLayout ll_lawfirm_list = (LinearLayout) view.findViewById(R.id.ll_lawfirm_list);
		activity.setBackground(ll_lawfirm_list);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The database is opened only for the header caption read and closed right after.
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(99)));
		dbHandler.close();
		// Drops letter entries left from an earlier list. openSlidingFilter reads this map to
		// decide which letters are active and where they jump.
		UtilClass.quicKScroll.clear();
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		tv_lawfirms_tab = (TextView) view.findViewById(R.id.tv_lawfirms_tab);
		vw_lawfirms = view.findViewById(R.id.vw_lawfirms);
		tv_lawfirms_tab.setOnClickListener(this);
		tv_States_tab = (TextView) view.findViewById(R.id.tv_States_tab);
		vw_states = view.findViewById(R.id.vw_states);
		tv_States_tab.setOnClickListener(this);
		tv_practices_tab = (TextView) view.findViewById(R.id.tv_practices_tab);
		vw_practices = view.findViewById(R.id.vw_practices);
		tv_practices_tab.setOnClickListener(this);
		include_search = (RelativeLayout) view.findViewById(R.id.include_search);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		iv_filter.setOnClickListener(this);
		txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.getBackground().mutate()
				.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		// If the letter panel is open, a touch on the search box closes it and forces the keyboard
		// up. Returning false lets the EditText still handle the touch itself.
		edtxt_search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (discoverDialog != null && discoverDialog.isShowing()) {
					discoverDialog.dismiss();
                    edtxt_search.requestFocus();
                    edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				}
				return false;

			}
		});

		// The search key only hides the keyboard, because the list is already filtered on every
		// keystroke.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change filters dataObject again and rebuilds the current tab with the
				// current category lists. For example, typing "sm" keeps firms whose lowercased
				// title contains "sm".
				String str = s.toString();
				tempList = getSearchResult(dataObject, str);
				populateList(selectedTab, tempList, datalawfirmstateList, datalawfirmpracticeAreaList);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Created once per view and reused. openSlidingFilter rebuilds its letter row before each
		// show.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		discoverDialog.setCanceledOnTouchOutside(true);

		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		amazlv_lawfirmlist = (AmazingListView) view.findViewById(R.id.amazlv_lawfirmlist);
		amazlv_statelist = (AmazingListView) view.findViewById(R.id.amazlv_statelist);
		amazlv_practicelist = (AmazingListView) view.findViewById(R.id.amazlv_practicelist);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		// The three lists open the same details screen, each reading the firm from its own adapter
		// at the clicked position.
		amazlv_lawfirmlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					LawFirm mlawfirm = (LawFirm) amazlv_lawfirmlist.getAdapter().getItem(position);
					callDetailsPage(mlawfirm);
				}
			}
		});
		amazlv_statelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				LawFirm mlawfirm = (LawFirm) amazlv_statelist.getAdapter().getItem(position);
				callDetailsPage(mlawfirm);
			}
		});
		amazlv_practicelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				LawFirm mlawfirm = (LawFirm) amazlv_practicelist.getAdapter().getItem(position);
				callDetailsPage(mlawfirm);
			}
		});

		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// Tells the swipe layout whether the visible list can still scroll up, so a pull-down
		// starts a refresh only at the top. For example, first position 0 with the top child at 0
		// gives false and allows a refresh, while a top child at -20 gives true. With no child
		// views, the method returns true.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				boolean canscroll = false;
				if (selectedTab == 1) {
					if (amazlv_lawfirmlist.getFirstVisiblePosition() > 0) {
						canscroll = true;
					} else if (amazlv_lawfirmlist.getChildAt(0) != null && amazlv_lawfirmlist.getChildAt(0).getTop() >= 0) {
						canscroll = false;
					} else {
						canscroll = true;
					}
				} else if (selectedTab == 2) {
					if (amazlv_statelist.getFirstVisiblePosition() > 0) {
						canscroll = true;
					} else if (amazlv_statelist.getChildAt(0) != null && amazlv_statelist.getChildAt(0).getTop() >= 0) {
						canscroll = false;
					} else {
						canscroll = true;
					}
				} else if (amazlv_practicelist.getFirstVisiblePosition() > 0) {
					canscroll = true;
				} else if (amazlv_practicelist.getChildAt(0) != null && amazlv_practicelist.getChildAt(0).getTop() >= 0) {
					canscroll = false;
				} else {
					canscroll = true;
				}
				return canscroll;
			}
		});

		// The flag is set by callDetailsPage when opening the details screen. The fields outlive
		// the view, so on return the previous tab, firm list and filtered state/practice lists
		// are shown again instead of being reloaded from the database. The flag is reset so the
		// next fresh view does a full load.
		if (isDetailClick) {
			isDetailClick = false;
			setTab(selectedTab, dataObject, datalawfirmstateList, datalawfirmpracticeAreaList);
		} else {
			// Fresh path: the first tab is shown, both selections are reset to only the "All" key,
			// and the data is loaded from the database.
			selectedTab = 1;
			selectedStateCategory = new ArrayList<String>();
			selectedPracticeCategory = new ArrayList<String>();
			selectedStateCategory.add("-1");
			selectedPracticeCategory.add("-1");
			initDB();
		}

		// Colors are applied after the data load on both paths.
		branding(view);

		return view;
	}

    /**
     * Passes the stored access token only when a user with a non-blank ID is present; otherwise
     * the token is null. When online, the refresh task runs and its callback reloads from the
     * database. When offline, the database is read directly.
     */
    private void initService() {
		String mToken = null;
		if (((MainHome_Activity) getActivity()).util.user != null
				&& !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
			mToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RefreshLawFirmTask(getActivity(), mToken, dbHandler, new ProcessTask() {
				public void completeTask() {
					// The task can finish after the fragment is gone, so views are touched only
					// while it is still added. The spinner is stopped before the lists are
					// rebuilt.
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						initDB();
					}
				}
			}, false).execute(new Void[] { null, null, null });
		} else {
			initDB();
		}
	}

	/**
	 * Does nothing for a null firm. Otherwise it hides the keyboard and passes the firm's
	 * instanceId under "LAWFIRMID". The flag is set before the new screen starts so that
	 * onCreateView restores the old state on return.
	 */
	private void callDetailsPage(LawFirm mLawFirm) {
		if (mLawFirm != null) {
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			Bundle bndl = new Bundle();
			bndl.putString("LAWFIRMID", mLawFirm.instanceId);
			isDetailClick = true;
			activity.util.startFragment(this, new LawFirm_Details_Fragment(), "LawFirm_Details_Fragment", bndl);
		}
	}

	/**
	 * Reads every firm for the current event (the empty filter arguments) and the two category
	 * lists, then sorts the category lists. setTab receives the full category lists, so any
	 * category narrowing from the filter dialog is replaced after each load.
	 */
	private void initDB() {
		dbHandler.open();
		lawfirmlist = dbHandler.getAllLawFirmInfo(activity.util.currentevents.eventID, "", "");
		lawfirmstateList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, "45", null, "");
		lawfirmpracticeAreaList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, "44", null, "");
		dbHandler.close();
		if (lawfirmstateList != null && !lawfirmstateList.isEmpty()) {
			// Case-insensitive order by display value, for example "alabama" before "Colorado".
			Collections.sort(lawfirmstateList, new Comparator<LayoutChild>() {
				@Override
				public int compare(LayoutChild lhs, LayoutChild rhs) {
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});
		}
		if (lawfirmpracticeAreaList != null && !lawfirmpracticeAreaList.isEmpty()) {
			Collections.sort(lawfirmpracticeAreaList, new Comparator<LayoutChild>() {
				@Override
				public int compare(LayoutChild lhs, LayoutChild rhs) {
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});
		}

		setTab(selectedTab, lawfirmlist, lawfirmstateList, lawfirmpracticeAreaList);
		// The same no-result state also covers a null firm list, and all three lists stay hidden.
		if (lawfirmlist == null || lawfirmlist.isEmpty()) {
			amazlv_lawfirmlist.setVisibility(View.GONE);
			amazlv_statelist.setVisibility(View.GONE);
			amazlv_practicelist.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
		if (selectedTab == 1) {
			scrollLawFirmindex = amazlv_lawfirmlist.getFirstVisiblePosition();
			View v = amazlv_lawfirmlist.getChildAt(0);
			// The offset is the top child's position minus the list padding, so
			// setSelectionFromTop can put it back exactly. For example, item 12 shown 30 px above
			// the top with no padding saves 12 and -30.
			lawfirmtop = (v == null) ? 0 : v.getTop() - amazlv_lawfirmlist.getPaddingTop();
		} else if (selectedTab == 2) {
			scrollStatesindex = amazlv_statelist.getFirstVisiblePosition();
			View v = amazlv_statelist.getChildAt(0);
			statetop = (v == null) ? 0 : v.getTop() - amazlv_statelist.getPaddingTop();
		} else {
			scrollPracticesindex = amazlv_practicelist.getFirstVisiblePosition();
			View v = amazlv_practicelist.getChildAt(0);
			practicetop = (v == null) ? 0 : v.getTop() - amazlv_practicelist.getPaddingTop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		if (edtxt_search != null) {
			// Clearing the text runs the search watcher, which rebuilds the list adapter. The
			// saved scroll position is applied after that rebuild.
			edtxt_search.setText("");
		}

		if (selectedTab == 1) {
			amazlv_lawfirmlist.setSelectionFromTop(scrollLawFirmindex, lawfirmtop);
		} else if (selectedTab == 2) {
			amazlv_statelist.setSelectionFromTop(scrollStatesindex, statetop);
		} else {
			amazlv_practicelist.setSelectionFromTop(scrollPracticesindex, practicetop);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter only works on the state and practice tabs, and shows a toast when there are
		// no categories to choose from.
		case R.id.iv_filter:
			if (selectedTab == 2) {
				if (lawfirmstateList == null || lawfirmstateList.isEmpty()) {
					Toast.makeText(getActivity(), "No Filter Found", Toast.LENGTH_SHORT).show();
				} else {
					openFilterDialog();
				}
			} else if (selectedTab == 3) {
				if (lawfirmpracticeAreaList == null || lawfirmpracticeAreaList.isEmpty()) {
					Toast.makeText(getActivity(), "No Filter Found", Toast.LENGTH_SHORT).show();
				} else {
					openFilterDialog();
				}
			}
			break;
		case R.id.btn_home:
			activity.toggle();
			discoverDialog.dismiss();
			break;

		// Each tab click hides the keyboard and logs a screen view to Google Analytics and Flurry,
		// even when the tab is already selected. The list is rebuilt only when the tab actually
		// changes.
		case R.id.tv_lawfirms_tab:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Law Firm-Law Firms");
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Law Firm-Law Firms");
			if (selectedTab != 1) {
				selectedTab = 1;
				// Clearing the search first means setTab sees empty text and shows every firm in
				// lawfirmlist.
				edtxt_search.setText("");
				iv_filter.setVisibility(View.GONE);
				setTab(selectedTab, lawfirmlist, datalawfirmstateList, datalawfirmpracticeAreaList);
			}
			break;
		case R.id.tv_States_tab:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Law Firm-State");
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Law Firm-State");
			if (selectedTab != 2) {
				selectedTab = 2;
				edtxt_search.setText("");
				iv_filter.setVisibility(View.VISIBLE);
				discoverDialog.dismiss();
				// All three tabs keep the filtered category lists.
				setTab(selectedTab, lawfirmlist, datalawfirmstateList, datalawfirmpracticeAreaList);
			}
			break;
		case R.id.tv_practices_tab:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			// Sets the tracker's screen-name parameter directly and sends an app view. The name
			// prefix comes from UtilClass.CURRENT_EVENT_NAME_GA instead of the current event.
			MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + ": Law Firm-Practices");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Law Firm-Practices");
			if (selectedTab != 3) {
				selectedTab = 3;
				edtxt_search.setText("");
				iv_filter.setVisibility(View.VISIBLE);
				discoverDialog.dismiss();
				setTab(selectedTab, lawfirmlist, datalawfirmstateList, datalawfirmpracticeAreaList);
			}
			break;
		// Shows the letter panel, then clears the search and hides the keyboard.
		case R.id.txt_abc:
			openSlidingFilter();
			edtxt_search.setText("");
			imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the filter dialog so that its OK handler can dismiss it.
	 */
	AlertDialog dialog;

	/**
	 * Builds a multi-choice list whose row 0 is an added "All" row with key "-1", followed by the
	 * full sorted categories for the current tab. Checks are restored from the saved keys.
	 * Pressing OK stores the new keys, narrows the category list and redraws.
	 */
	private void openFilterDialog() {

		String title = "";
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		switch (selectedTab) {
		case 2:
			title = "Filter by State";
			break;
		case 3:
			title = "Filter by Practice";
			break;
		default:
			break;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		((Button) convertView.findViewById(R.id.btn_csdialog_cancel))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom)
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) convertView.findViewById(R.id.tv_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep)
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		// A tap on row 0 sets every row to row 0's new checked state. A tap on any other row
		// checks row 0 only if all other rows are checked. For example, with 4 categories (5
		// rows), checking the 4 category rows also checks All, and unchecking one clears it.
		lv.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);
				if (selectedTab == 2) {
					if (layoutChild != null && position == 0) {
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						// The category count plus one matches the row count, because of the "All"
						// row.
						for (int cnt = 0; cnt < lawfirmstateList.size() + 1; cnt++) {
							lv.setItemChecked(cnt, positions.get(position));
						}
					} else if (layoutChild != null) {
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						int totalsize = lv.getAdapter().getCount();
						int allcheckedcount = 0;
						for (int pos = 1; pos < totalsize; pos++) {
							if (positions.get(pos)) {
								allcheckedcount++;
							}
						}

						// totalsize - 1 is the number of category rows, leaving out row 0.
						if (allcheckedcount == (totalsize - 1)) {
							lv.setItemChecked(0, true);
						} else {
							lv.setItemChecked(0, false);
						}
						System.out.println(positions.size());
					}
				} else if (selectedTab == 3) {
					if (layoutChild != null && position == 0) {
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						for (int cnt = 0; cnt < lawfirmpracticeAreaList.size() + 1; cnt++) {
							lv.setItemChecked(cnt, positions.get(position));
						}
					} else if (layoutChild != null) {
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						int totalsize = lv.getAdapter().getCount();
						int allcheckedcount = 0;
						for (int pos = 1; pos < totalsize; pos++) {
							if (positions.get(pos)) {
								allcheckedcount++;
							}
						}

						if (allcheckedcount == (totalsize - 1)) {
							lv.setItemChecked(0, true);
						} else {
							lv.setItemChecked(0, false);
						}
						System.out.println(positions.size());
					}
				}
			}
		});

		dialog = alertDialog.create();
		// If the saved keys contain "-1" or the list is empty, every row is checked. Otherwise the
		// row for each saved key is checked, found by a case-insensitive key match.
		if (selectedTab == 2) {
			ArrayList<LayoutChild> tmplawfirmstateList = new ArrayList<LayoutChild>();
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";
			tmplawfirmstateList.add(all);
			tmplawfirmstateList.addAll(lawfirmstateList);
			ExhibitorFilterAdapter adapter = new ExhibitorFilterAdapter(LawFirmFragment.this,
					android.R.layout.simple_list_item_multiple_choice, tmplawfirmstateList);
			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			if (selectedStateCategory != null && !selectedStateCategory.isEmpty()) {
				if (selectedStateCategory.contains("-1")) {
					for (LayoutChild mlayoutchild : tmplawfirmstateList) {
						lv.setItemChecked(tmplawfirmstateList.indexOf(mlayoutchild), true);
					}
				} else {
					for (String stateId : selectedStateCategory) {
						lv.setItemChecked(getLawfirmStatePosition(tmplawfirmstateList, stateId), true);
					}
				}
			} else if (selectedStateCategory.isEmpty()) {
				for (LayoutChild mlayoutchild : tmplawfirmstateList) {
					lv.setItemChecked(tmplawfirmstateList.indexOf(mlayoutchild), true);
				}
			}

		} else if (selectedTab == 3) {
			ArrayList<LayoutChild> tmplawfirmpracticeAreaList = new ArrayList<LayoutChild>();
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";
			tmplawfirmpracticeAreaList.add(all);
			tmplawfirmpracticeAreaList.addAll(lawfirmpracticeAreaList);
			ExhibitorFilterAdapter adapter = new ExhibitorFilterAdapter(LawFirmFragment.this,
					android.R.layout.simple_list_item_multiple_choice, tmplawfirmpracticeAreaList);
			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			if (selectedPracticeCategory != null && !selectedPracticeCategory.isEmpty()) {
				if (selectedPracticeCategory.contains("-1")) {
					for (LayoutChild mlayoutchild : tmplawfirmpracticeAreaList) {
						lv.setItemChecked(tmplawfirmpracticeAreaList.indexOf(mlayoutchild), true);
					}
				} else {
					for (String pracId : selectedPracticeCategory) {
						lv.setItemChecked(getLawfirmPracticePosition(tmplawfirmpracticeAreaList, pracId), true);
					}
				}
			} else if (selectedPracticeCategory.isEmpty()) {
				for (LayoutChild mlayoutchild : tmplawfirmpracticeAreaList) {
					lv.setItemChecked(tmplawfirmpracticeAreaList.indexOf(mlayoutchild), true);
				}
			}
		}
		final Button okButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		// On OK: the dialog closes, the tab's saved keys are replaced by the keys of rows whose
		// check value is true, and the search is run again. The tab's category list is then
		// rebuilt, full when no key is chosen or All is chosen, or else narrowed to the chosen
		// keys. For example, rows All, state A (key 2) and state B (key 7) with only B checked
		// give ["7"] and a list holding just B.
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (selectedTab == 2) {
					selectedStateCategory.clear();
				} else if (selectedTab == 3) {
					selectedPracticeCategory.clear();
				}
				SparseBooleanArray checked = lv.getCheckedItemPositions();
				// The checked-position array can hold entries for unchecked rows, so each entry's
				// value is tested before its row is used.
				for (int i = 0; i < checked.size(); i++) {
					int position = checked.keyAt(i);
					if (position != -1) {
						if (checked.valueAt(i)) {
							LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);
							if (selectedTab == 2) {
								selectedStateCategory.add(layoutChild.key);
							} else if (selectedTab == 3) {
								selectedPracticeCategory.add(layoutChild.key);
							}
						}
					}

				}
				// search
				String str = edtxt_search.getText().toString();

				tempList = getSearchResult(dataObject, str);

				if (selectedTab == 2) {
					datalawfirmstateList = new ArrayList<LayoutChild>();
					if (selectedStateCategory.isEmpty()) {
						datalawfirmstateList.addAll(lawfirmstateList);
					} else {
						if (selectedStateCategory.contains("-1")) {
							datalawfirmstateList.addAll(lawfirmstateList);
						} else {
							for (String stateId : selectedStateCategory) {
								datalawfirmstateList.add(getSelectedLawFirmStateById(stateId));
							}
						}
					}
				} else if (selectedTab == 3) {
					datalawfirmpracticeAreaList = new ArrayList<LayoutChild>();
					if (selectedPracticeCategory.isEmpty()) {
						datalawfirmpracticeAreaList.addAll(lawfirmpracticeAreaList);
					} else {
						if (selectedPracticeCategory.contains("-1")) {
							datalawfirmpracticeAreaList.addAll(lawfirmpracticeAreaList);
						} else {
							for (String pracId : selectedPracticeCategory) {
								datalawfirmpracticeAreaList.add(getSelectedLawFirmPracById(pracId));
							}
						}
					}
				}

				populateList(selectedTab, tempList, datalawfirmstateList, datalawfirmpracticeAreaList);

			}
		});
		dialog = alertDialog.create();

		// Shown only when there is at least one category besides All. The size is set in a posted
		// runnable so the views have been measured by then. The height is list + button + twice
		// each button padding + title + 20; for example, 600 + 48 + 16 + 16 + 40 + 20 = 740 px.
		if (lv.getCount() > 1) {
			dialog.show();
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					int height = lv.getHeight() + okButton.getHeight() + okButton.getTotalPaddingTop() * 2
							+ okButton.getTotalPaddingBottom() * 2 + textView.getHeight();
					height = height + 20;
					dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height);
				}
			});
		}

	}

	/**
	 * Scans the full state list for a case-insensitive key match and returns the first hit, or
	 * null when there is none.
	 */
	private LayoutChild getSelectedLawFirmStateById(String stateId) {
		LayoutChild state = null;
		for (LayoutChild mLayoutChapter : lawfirmstateList) {
			if (mLayoutChapter != null && mLayoutChapter.key.equalsIgnoreCase(stateId)) {
				state = mLayoutChapter;
				break;
			}
		}
		return state;
	}

	/**
	 * Same lookup as for states, run over the full practice list.
	 */
	private LayoutChild getSelectedLawFirmPracById(String pracId) {
		LayoutChild prac = null;
		for (LayoutChild mLayoutChapter : lawfirmpracticeAreaList) {
			if (mLayoutChapter != null && mLayoutChapter.key.equalsIgnoreCase(pracId)) {
				prac = mLayoutChapter;
				break;
			}
		}
		return prac;
	}

	/**
	 * Returns the index of the first row whose key matches, ignoring case. It returns -1 when the
	 * list is null, empty or has no match.
	 */
	private int getLawfirmStatePosition(ArrayList<LayoutChild> layoutStatechild, String stateId) {
		int position = -1;
		if (layoutStatechild == null || layoutStatechild.isEmpty()) {
			return position;
		}
		for (LayoutChild mLayoutStateChild : layoutStatechild) {
			if (mLayoutStateChild != null && mLayoutStateChild.key.equalsIgnoreCase(stateId)) {
				position = layoutStatechild.indexOf(mLayoutStateChild);
				break;
			}
		}
		return position;
	}

	private int getLawfirmPracticePosition(ArrayList<LayoutChild> layoutpracticechild, String pracId) {
		int position = -1;
		if (layoutpracticechild == null || layoutpracticechild.isEmpty()) {
			return position;
		}
		for (LayoutChild mLayoutpractChild : layoutpracticechild) {
			if (mLayoutpractChild != null && mLayoutpractChild.key.equalsIgnoreCase(pracId)) {
				position = layoutpracticechild.indexOf(mLayoutpractChild);
				break;
			}
		}
		return position;
	}

	/**
	 * Paints all six tab views in the header-bar color and makes the three indicator views
	 * visible, then hides the indicator under the chosen tab. The letter button shows only on tab
	 * 1 and the filter button only on tabs 2 and 3. The given lists become the current data before
	 * the search text is applied.
	 */
	private void setTab(final int tabType, final ArrayList<LawFirm> objlawfirmData,
			final ArrayList<LayoutChild> objlawfirmstateList, final ArrayList<LayoutChild> objlawfirmpracticeAreaList) {

		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		vw_lawfirms.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_states.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_practices.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_lawfirms_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_States_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_practices_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_lawfirms.setVisibility(View.VISIBLE);
		vw_states.setVisibility(View.VISIBLE);
		vw_practices.setVisibility(View.VISIBLE);

		if (tabType == 1) {
			txt_abc.setVisibility(View.VISIBLE);
			iv_filter.setVisibility(View.GONE);
			vw_lawfirms.setVisibility(View.GONE);
		} else if (tabType == 2) {
			txt_abc.setVisibility(View.GONE);
			iv_filter.setVisibility(View.VISIBLE);
			vw_states.setVisibility(View.GONE);
		} else if (tabType == 3) {
			txt_abc.setVisibility(View.GONE);
			iv_filter.setVisibility(View.VISIBLE);
			vw_practices.setVisibility(View.GONE);
		}
		this.dataObject = objlawfirmData;
		this.datalawfirmstateList = objlawfirmstateList;
		this.datalawfirmpracticeAreaList = objlawfirmpracticeAreaList;
		String str = edtxt_search.getText().toString();
		tempList = getSearchResult(dataObject, str);
		populateList(tabType, tempList, datalawfirmstateList, datalawfirmpracticeAreaList);
	}

	/**
	 * A blank query returns the input list itself, which may be null. Otherwise it returns a new
	 * list of firms whose lowercased title contains the trimmed, lowercased query, or an empty
	 * list when the data is null. For example, "  Smith " becomes "smith" and matches "Smith &
	 * Co".
	 */
	private ArrayList<LawFirm> getSearchResult(ArrayList<LawFirm> data, String str) {
		ArrayList<LawFirm> list = data;
		if (!UtilClass.isNullOrBlank(str)) {
			list = new ArrayList<LawFirm>();
			String s = str.toLowerCase().trim();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					LawFirm lawfirm = data.get(i);
					if (lawfirm.title.toLowerCase().indexOf(s) > -1) {
						list.add(lawfirm);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Hides all three lists and the no-result view, then shows no-result whenever the firm list is
	 * null or empty, whatever the tab. The last two parameters shadow fields of the same names,
	 * and only the arguments are used.
	 */
	private void populateList(int tabType, ArrayList<LawFirm> objlawfirmData, ArrayList<LayoutChild> lawfirmstateList,
			ArrayList<LayoutChild> lawfirmpracticeAreaList) {
		amazlv_lawfirmlist.setVisibility(View.GONE);
		amazlv_statelist.setVisibility(View.GONE);
		amazlv_practicelist.setVisibility(View.GONE);
		ll_no_result.setVisibility(View.GONE);
		if (objlawfirmData == null || objlawfirmData.isEmpty()) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			if (tabType == 1) {
				amazlv_lawfirmlist.setVisibility(View.VISIBLE);
				amazlv_lawfirmlist.setAdapter(new LawFirmAdapter(getActivity(), objlawfirmData, tabType, lawfirmstateList,
						lawfirmpracticeAreaList, imageLoader, options));
			} else if (tabType == 2) {
				amazlv_statelist.setVisibility(View.VISIBLE);
				// The state and practice lists get a pinned header in the header-bar color before
				// a new adapter is set.
				View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amazlv_statelist,
						false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				amazlv_statelist.setPinnedHeaderView(vw);
				amazlv_statelist.setAdapter(new LawFirmAdapter(getActivity(), objlawfirmData, tabType, lawfirmstateList,
						lawfirmpracticeAreaList, imageLoader, options));
			} else {
				amazlv_practicelist.setVisibility(View.VISIBLE);
				View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header,
						amazlv_practicelist, false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				amazlv_practicelist.setPinnedHeaderView(vw);
				amazlv_practicelist.setAdapter(new LawFirmAdapter(getActivity(), objlawfirmData, tabType, lawfirmstateList,
						lawfirmpracticeAreaList, imageLoader, options));
			}
		}
	}

	/**
	 * Fills the panel with 26 round letter buttons and a clear button, each one twelfth of the
	 * device width square. For example, a 1080 px width gives 90 px buttons. Letters found in
	 * quicKScroll are outlined in the icon color and jump the firm list on tap. Other letters are
	 * faded grey and ignore taps.
	 */
	protected void openSlidingFilter() {
		String[] prgmNameList = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
				"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
		int alpha = 0;
		row_main.removeAllViews();
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = heightwidth / 12;
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
		final ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		// The clear button scrolls the firm list back to its first item and closes the panel.
		imgFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				amazlv_lawfirmlist.setSelection(0);
				discoverDialog.dismiss();
			}
		});

		// alpha always equals i, so both index the same letter.
		for (int i = 0; i < prgmNameList.length; i++) {
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);

			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

			if (UtilClass.quicKScroll.get(prgmNameList[alpha]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			} else {
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Jumps only the firm-list view, to the position stored for this letter.
					if (UtilClass.quicKScroll.get(tv.getText()) != null) {
						amazlv_lawfirmlist.setSelection(UtilClass.quicKScroll.get(tv.getText()));
						discoverDialog.dismiss();
					}
				}
			});
			row_main.addView(tv);
			alpha++;
		}
		row_main.addView(imgFilter);
		TextView tv_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();
			}
		});

		// The panel sits at the bottom at full width, wraps its height, does not dim the screen
		// behind it and uses the dialog animation.
		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		discoverDialog.show();
	}

    @Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				initService();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

    /**
     * Colors the search button with the event font color, and the filter and letter buttons with
     * the header-bar color.
     */
    @Override
    public void branding(View view) {
        ((Button) view.findViewById(R.id.btn_search)).setBackgroundColor(activity.util.currentevents.Branding.getFont());
        ((ImageView) view.findViewById(R.id.iv_filter)).setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());

        ((TextView) view.findViewById(R.id.txt_abc)).setBackgroundColor(activity.util.currentevents.Branding
                .getHeaderBar());

    }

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
