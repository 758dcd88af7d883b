/*
 * Shows an event's law firms in three tabs: a flat list, a list grouped by state and a list
 * grouped by practice area. The data comes from the local database, and a pull-to-refresh
 * downloads it again first. setTab stores which firm and category lists are current,
 * getSearchResult narrows the firms by the search box text, and populateList shows only the
 * selected tab's list with a new LawFirmAdapter. The state and practice filter dialogs rebuild the
 * category lists handed to that adapter, and a bottom dialog of letter buttons jumps the firm list
 * through UtilClass.quicKScroll. The tab number, filter choices and scroll offsets are fields, so
 * returning from the details page can rebuild the view without reading the database again.
 */
package ws.e2m.main.screens.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.LawFirmAdapter;
import ws.e2m.main.adapters.LawFirmFilterAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshLawFirmTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for the tabs, the filter icon, the letter button and the activity's
 * home button. It is also the swipe refresh listener, and it applies event colours through
 * branding.
 */
public class LawFirmFragment extends Fragment implements OnClickListener,
		ChangeBrand, OnRefreshListener {

	/**
	 * One list per tab, and only the one matching selectedTab is visible at a time.
	 * canChildScrollUp, onPause, onResume and populateList all choose the list by the same tab
	 * number.
	 */
	private AmazingListView amazlv_lawfirmlist, amazlv_statelist,
			amazlv_practicelist;

	private RelativeLayout bell_rell, include_search;

	private MainHome_Activity activity;

	AlertDialog dialog;

	private GeneralSwipeRefreshLayout swipeLayout;

	/**
	 * Tab number: 1 is firms, 2 is states and 3 is practices. In the scroll handlers and in
	 * populateList, any value other than 1 or 2 falls into the practice list branch.
	 */
	private int selectedTab = 1;

	private TextView txt_topHeading;

	private LinearLayout ll_no_result;

	/**
	 * Category keys chosen in the filter dialogs. The key "-1" belongs to the synthetic All row,
	 * and onCreateView seeds both lists with it so every row starts checked the first time a
	 * dialog opens.
	 */
	private ArrayList<String> selectedStateCategory = new ArrayList<String>(),
			selectedPracticeCategory = new ArrayList<String>();

	ImageLoader imageLoader;
	DisplayImageOptions options;

	private EditText edtxt_search;

	private ImageView homebtn, iv_filter;

	private DataBaseHandler dbHandler;

	/**
	 * Bottom dialog of letter buttons, filled by openSlidingFilter. It is built once per view so
	 * the search box touch handler and the tab clicks can dismiss it.
	 */
	Dialog discoverDialog;

	private View vw_lawfirms, vw_practices, vw_states;

	/**
	 * dataObject is the firm list that setTab last received, and every keystroke searches it.
	 * lawfirmlist is the full list that initDB read from the database.
	 */
	ArrayList<LawFirm> dataObject, lawfirmlist;
	/**
	 * The lawfirm... lists hold every category, sorted by name. The data... lists are the ones
	 * handed to the adapter; the filter dialog's OK button narrows them to the selected
	 * categories.
	 */
	ArrayList<LayoutChild> datalawfirmstateList, datalawfirmpracticeAreaList,
			lawfirmstateList, lawfirmpracticeAreaList;

	private InputMethodManager imm;

	private TextView tv_lawfirms_tab, tv_States_tab, tv_practices_tab,
			txt_abc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images fall back to the blank drawable when the URL is empty or loading fails. They are
		// cached in memory and on disk, decoded at a power-of-two sample size in RGB_565 to keep
		// bitmaps small, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.blank).showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The shared loader gets the default configuration here, in onCreate, before any adapter
		// built in onCreateView is handed imageLoader.
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.lawfirm_fragment, container, false);

		// imm is reused by every handler that hides the keyboard before changing what the screen
		// shows.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		activity = (MainHome_Activity) getActivity();
		dbHandler = DataBaseHandler.getInstance(getActivity());

		LinearLayout ll_lawfirm_list = (LinearLayout) view
				.findViewById(R.id.ll_lawfirm_list);

		activity.setBackground(ll_lawfirm_list);

		// The home button and the heading belong to the activity's layout, not this fragment's
		// view, so they are found through getActivity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity()
				.findViewById(R.id.txt_topHeading);

		// The database is opened only for the header caption query and closed right after it.
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(99)));
		dbHandler.close();

		// The letter-to-position map starts empty for this view. openSlidingFilter reads it to
		// decide which letters are active and where each letter scrolls.
		UtilClass.quicKScroll.clear();

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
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
		// Hidden because tab 1 is the starting tab; setTab shows the filter icon again for tabs 2
		// and 3.
		iv_filter.setVisibility(View.GONE);
		iv_filter.setOnClickListener(this);

		txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		// mutate gives this EditText its own copy of the background drawable, so the black tint
		// does not reach other views that share the same drawable.
		edtxt_search.getBackground().mutate()
				.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

		// Touching the search box while the letter dialog is open closes the dialog and forces the
		// keyboard up. Returning false still lets the EditText handle the touch in the normal way.
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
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

		edtxt_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean handled = false;
						// The search key only hides the keyboard, because the TextWatcher already
						// updates the results on each keystroke; other editor actions are left
						// unhandled.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (getActivity().getCurrentFocus() != null) {
								imm.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(), 0);
							}
							handled = true;
						}

						return handled;
					}
				});

		// Each change searches dataObject again and redraws the current tab with the current data
		// category lists. For example, typing "sm" keeps only firms whose lowercased title
		// contains "sm".
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				final String query = s.toString();
				tempList = getSearchResult(dataObject, query);
				populateList(selectedTab, tempList, datalawfirmstateList,
						datalawfirmpracticeAreaList);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The dialog can be cancelled by a touch outside it. FLAG_WATCH_OUTSIDE_TOUCH is set on
		// the activity window, not on this dialog.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		discoverDialog.setCanceledOnTouchOutside(true);
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		amazlv_lawfirmlist = (AmazingListView) view
				.findViewById(R.id.amazlv_lawfirmlist);
		amazlv_statelist = (AmazingListView) view
				.findViewById(R.id.amazlv_statelist);
		amazlv_practicelist = (AmazingListView) view
				.findViewById(R.id.amazlv_practicelist);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		amazlv_lawfirmlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						// Only non-negative positions are looked up in the adapter.
						if (i > -1) {
							LawFirm mlawfirm = (LawFirm) amazlv_lawfirmlist
									.getAdapter().getItem(i);
							callDetailsPage(mlawfirm);

						}
					}
				});

		amazlv_statelist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						// Each tab's adapter holds LawFirm items, so the clicked row is cast and
						// opened the same way as on the firms tab.
						LawFirm mlawfirm = (LawFirm) amazlv_statelist
								.getAdapter().getItem(i);
						callDetailsPage(mlawfirm);

					}
				});

		amazlv_practicelist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int i, long l) {
						LawFirm mlawfirm = (LawFirm) amazlv_practicelist
								.getAdapter().getItem(i);
						callDetailsPage(mlawfirm);

					}
				});

		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);

		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Returns true, which blocks the refresh gesture, when the visible list is scrolled at
		// all. That is the case when its first visible position is above 0, when it has no child
		// laid out yet, or when its first child sits partly above the top. For example, position 0
		// with a top of -12 returns true, so a downward drag scrolls the list instead of starting
		// a refresh.
		swipeLayout
				.setOnChildScrollUpListener(new OnChildScrollUpListener() {
					@Override
					public boolean canChildScrollUp() {
						boolean retVal = false;
						if (selectedTab == 1) {
							retVal = amazlv_lawfirmlist.getFirstVisiblePosition() > 0
									|| amazlv_lawfirmlist.getChildAt(0) == null
									|| amazlv_lawfirmlist.getChildAt(0).getTop() < 0;
						} else if (selectedTab == 2) {
							retVal = amazlv_statelist.getFirstVisiblePosition() > 0
									|| amazlv_statelist.getChildAt(0) == null
									|| amazlv_statelist.getChildAt(0).getTop() < 0;
						} else {
							retVal = amazlv_practicelist
									.getFirstVisiblePosition() > 0
									|| amazlv_practicelist.getChildAt(0) == null
									|| amazlv_practicelist.getChildAt(0)
									.getTop() < 0;
						}

						return retVal;
					}
				});

		// isDetailClick is set just before opening the details page. On return the previous tab
		// and filters are shown without reading the database again. Otherwise the tab resets
		// to 1 and both filters reset to "-1".
		if (isDetailClick) {
			// The flag is cleared so that a later creation without a detail click reads the
			// database again. setTab receives the stored firm list and the data category lists, so
			// any filter chosen earlier stays applied.
			isDetailClick = false;
			setTab(selectedTab, lawfirmlist, datalawfirmstateList,
					datalawfirmpracticeAreaList);
		} else {
			// A fresh visit starts on the firms tab with both filters set to All, then loads
			// everything from the database.
			selectedTab = 1;
			selectedStateCategory = new ArrayList<String>();
			selectedPracticeCategory = new ArrayList<String>();

			selectedStateCategory.add("-1");
			selectedPracticeCategory.add("-1");

			initDB();
		}

		// branding runs after the tab setup and colours the search button, filter icon and letter
		// button inside this view.
		branding(view);

		return view;
	}

	/**
	 * An access token is loaded only when a user with a non-blank userID is present; otherwise
	 * null is passed to the task. When online, RefreshLawFirmTask runs, and its completeTask stops
	 * the spinner and rereads the database. isAdded is checked because the fragment may have been
	 * detached by the time the task finishes. When offline, the database is reread directly.
	 */
	private void initService() {

		String accessToken = null;
		if (((MainHome_Activity) getActivity()).util.user != null
				&& !UtilClass
				.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
			accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
		}

		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RefreshLawFirmTask(getActivity(), accessToken, dbHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {

							if (isAdded()) {
								if (swipeLayout.isRefreshing())
									swipeLayout.setRefreshing(false);
								initDB();
							}
						}
					}, false).execute(null, null, null);
		} else
			initDB();

	}

	/**
	 * A null firm does nothing. isDetailClick is set before the details fragment is started, so
	 * when this fragment's view is created again it restores the tab instead of resetting it.
	 */
	private void callDetailsPage(LawFirm mLawFirm) {
		if (mLawFirm != null) {
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}

			Bundle bndl = new Bundle();
			bndl.putString("LAWFIRMID", mLawFirm.instanceId);

			isDetailClick = true;
			activity.util.startFragment(
					LawFirmFragment.this,
					new LawFirm_Details_Fragment(), "LawFirm_Details_Fragment",
					bndl);
		}
	}

	/**
	 * Reads all firms and two category groups for the current event in one open/close pair. Each
	 * category list is sorted case-insensitively by value, so "alabama" comes before "Texas".
	 * setTab then receives the full lists, which become the current data lists whatever categories
	 * were selected before.
	 */
	private void initDB() {

		dbHandler.open();
		lawfirmlist = dbHandler.getAllLawFirmInfo(
				activity.util.currentevents.eventID, "", "");
		lawfirmstateList = dbHandler.getLayoutChild(
				activity.util.currentevents.eventID, "45", null, "");
		lawfirmpracticeAreaList = dbHandler.getLayoutChild(
				activity.util.currentevents.eventID, "44", null, "");
		dbHandler.close();

		if (lawfirmstateList != null && !lawfirmstateList.isEmpty()) {
			Collections.sort(lawfirmstateList, new Comparator<LayoutChild>() {
				@Override
				public int compare(LayoutChild lhs, LayoutChild rhs) {
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});
		}

		if (lawfirmpracticeAreaList != null && !lawfirmpracticeAreaList.isEmpty()) {
			Collections.sort(lawfirmpracticeAreaList,
					new Comparator<LayoutChild>() {
						@Override
						public int compare(LayoutChild lhs, LayoutChild rhs) {
							return lhs.value.compareToIgnoreCase(rhs.value);
						}
					});

		}

		setTab(selectedTab, lawfirmlist, lawfirmstateList,
				lawfirmpracticeAreaList);

		// An empty or missing firm list hides all three lists and shows the no-result panel.
		if (lawfirmlist == null || lawfirmlist.isEmpty()) {
			amazlv_lawfirmlist.setVisibility(View.GONE);
			amazlv_statelist.setVisibility(View.GONE);
			amazlv_practicelist.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scroll state for each tab: the index of the first visible row and its pixel offset. onPause
	 * saves these values and onResume restores them.
	 */
	int scrollLawFirmindex = 0, lawfirmtop = 0, scrollStatesindex = 0,
			statetop = 0, scrollPracticesindex = 0, practicetop = 0;

	/**
	 * Holds the last searched list.
	 */
	private ArrayList<LawFirm> tempList = new ArrayList<LawFirm>();

	/**
	 * True only between callDetailsPage and the next onCreateView, which reads it and clears it.
	 */
	boolean isDetailClick = false;

	/**
	 * Saves the scroll state of the visible tab only. The offset is the first child's top minus
	 * the list's top padding, which is the value setSelectionFromTop expects. For example, first
	 * visible 5, child top 30 and padding 10 are stored as index 5 and top 20.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The bell belongs to the activity and is hidden while this screen is not in front;
		// setNotificationStatus in onResume and onCreateView manages it again.
		bell_rell.setVisibility(View.GONE);
		View v;
		if (selectedTab == 1) {
			scrollLawFirmindex = amazlv_lawfirmlist.getFirstVisiblePosition();
			v = amazlv_lawfirmlist.getChildAt(0);
			lawfirmtop = (v == null) ? 0 : v.getTop()
					- amazlv_lawfirmlist.getPaddingTop();
		} else if (selectedTab == 2) {
			scrollStatesindex = amazlv_statelist.getFirstVisiblePosition();
			v = amazlv_statelist.getChildAt(0);
			statetop = (v == null) ? 0 : v.getTop()
					- amazlv_statelist.getPaddingTop();
		} else {
			scrollPracticesindex = amazlv_practicelist.getFirstVisiblePosition();
			v = amazlv_practicelist.getChildAt(0);
			practicetop = (v == null) ? 0 : v.getTop()
					- amazlv_practicelist.getPaddingTop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();

		if (edtxt_search != null) {
			// Clearing the search box runs the TextWatcher, so the current tab is redrawn with
			// unsearched firms before its scroll position is restored.
			edtxt_search.setText("");
		}

		// Only the visible tab's list is moved back, using the index and offset saved in onPause.
		if (selectedTab == 1) {
			amazlv_lawfirmlist.setSelectionFromTop(scrollLawFirmindex,
					lawfirmtop);
		} else if (selectedTab == 2) {
			amazlv_statelist.setSelectionFromTop(scrollStatesindex, statetop);
		} else {
			amazlv_practicelist.setSelectionFromTop(scrollPracticesindex,
					practicetop);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_filter:

				// The filter icon acts only on tabs 2 and 3. An empty or missing category list
				// shows a toast instead of opening the dialog.
				if (selectedTab == 2) {
					if (lawfirmstateList == null || lawfirmstateList.isEmpty()) {
						Toast.makeText(getActivity(), "No Filter Found",
								Toast.LENGTH_SHORT).show();
					} else {
						openFilterDialog();
					}

				} else if (selectedTab == 3) {
					if (lawfirmpracticeAreaList == null
							|| lawfirmpracticeAreaList.isEmpty()) {
						Toast.makeText(getActivity(), "No Filter Found",
								Toast.LENGTH_SHORT).show();
					} else {
						openFilterDialog();
					}
				}

				break;

			// The home button toggles the activity's menu and closes the letter dialog if it is
			// open.
			case R.id.btn_home:
				activity.toggle();
				discoverDialog.dismiss();
				break;
			case R.id.tv_lawfirms_tab:
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), 0);
				}

				MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
						"Law Firm-Law Firms");
				FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Law Firm-Law Firms");

				// Nothing is redrawn when the tab is already selected. Tab 1 gives setTab the full
				// category lists, which setTab stores as the data lists. Tabs 2 and 3 pass
				// whatever the data lists hold at that moment.
				if (selectedTab != 1) {
					selectedTab = 1;
					edtxt_search.setText("");
					iv_filter.setVisibility(View.GONE);

					setTab(selectedTab, lawfirmlist, lawfirmstateList,
							lawfirmpracticeAreaList);
				}
				break;
			case R.id.tv_States_tab:
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), 0);
				}

				MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
						"Law Firm-State");
				FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Law Firm-State");

				if (selectedTab != 2) {
					selectedTab = 2;
					edtxt_search.setText("");
					iv_filter.setVisibility(View.VISIBLE);
					discoverDialog.dismiss();
					setTab(selectedTab, lawfirmlist, datalawfirmstateList,
							datalawfirmpracticeAreaList);
				}
				break;
			case R.id.tv_practices_tab:
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), 0);
				}
				MyApplication.getGaTracker().set("&cd",
						UtilClass.CURRENT_EVENT_NAME_GA + ": Law Firm-Practices");
				MyApplication.getGaTracker().send(
						MapBuilder.createAppView().build());
				FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ": Law Firm-Practices");

				if (selectedTab != 3) {
					selectedTab = 3;
					edtxt_search.setText("");
					iv_filter.setVisibility(View.VISIBLE);
					discoverDialog.dismiss();
					setTab(selectedTab, lawfirmlist, datalawfirmstateList,
							datalawfirmpracticeAreaList);
				}
				break;

			// Opens the letter dialog, clears any search so the firm list is complete, and hides
			// the keyboard.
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
	 * Builds a multi-choice list: a synthetic All row with key "-1" at position 0, followed by the
	 * sorted categories of the current tab. Rows are checked from the saved selection. The
	 * button's click listener rewrites the selection and the data category list, then redraws the
	 * tab.
	 */
	private void openFilterDialog() {

		String title = "";

		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
					0);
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
		View convertView = (View) inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		((android.widget.Button) convertView.findViewById(R.id.btn_csdialog_cancel))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		// The dialog's button, bottom line, title and separator all take the event's font colour.
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) convertView.findViewById(R.id.tv_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		convertView.findViewById(R.id.view_sep).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		// A tap on position 0 copies All's new checked state onto rows 0 to size, which covers All
		// plus every category. A tap elsewhere counts the checked rows from 1 to count-1 and
		// checks All only if all of them are checked. For example, with 3 states the count is 4,
		// so checking rows 1, 2 and 3 gives 3 == 4-1 and All becomes checked; unchecking row 2
		// unchecks All.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {

				SparseBooleanArray positions = null;
				LayoutChild layoutChild = (LayoutChild) lv.getAdapter()
						.getItem(position);

				if (selectedTab == 2) {

					// Position 0 is the "All" entry: mirror its state onto every item
					if (layoutChild != null && position == 0) {

						positions = lv.getCheckedItemPositions();

						for (int cnt = 0; cnt < lawfirmstateList.size() + 1; cnt++) {
							lv.setItemChecked(cnt, positions.get(position));
						}
					} else if (layoutChild != null) {

						positions = lv.getCheckedItemPositions();
						int totalsize = lv.getAdapter().getCount();
						int allcheckedcount = 0;

						for (int pos = 1; pos < totalsize; pos++) {

							if (positions.get(pos))
								allcheckedcount++;
						}

						if (allcheckedcount == totalsize - 1) {
							lv.setItemChecked(0, true);
						} else {
							lv.setItemChecked(0, false);
						}

						System.out.println(positions.size());
					}

				} else if (selectedTab == 3) {
					if (layoutChild != null && position == 0) {
						positions = lv.getCheckedItemPositions();

						for (int cnt = 0; cnt < lawfirmpracticeAreaList.size() + 1; cnt++) {
							lv.setItemChecked(cnt, positions.get(position));
						}
					} else if (layoutChild != null) {

						positions = lv.getCheckedItemPositions();
						int totalsize = lv.getAdapter().getCount();
						int allcheckedcount = 0;

						for (int pos = 1; pos < totalsize; pos++) {

							if (positions.get(pos))
								allcheckedcount++;
						}

						if (allcheckedcount == totalsize - 1) {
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
		if (selectedTab == 2) {

			ArrayList<LayoutChild> tmplawfirmstateList = new ArrayList<LayoutChild>();
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";
			tmplawfirmstateList.add(all);
			tmplawfirmstateList.addAll(lawfirmstateList);

			LawFirmFilterAdapter adapter = new LawFirmFilterAdapter(this,
					android.R.layout.simple_list_item_multiple_choice,
					tmplawfirmstateList);

			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// If the saved keys contain "-1", or if the selection is empty, every row is checked.
			// Otherwise each saved key is checked at the row getLawfirmStatePosition finds for it.
			if (selectedStateCategory != null && !selectedStateCategory.isEmpty()) {

				if (selectedStateCategory.contains("-1")) {

					for (LayoutChild mlayoutchild : tmplawfirmstateList) {
						lv.setItemChecked(
								tmplawfirmstateList.indexOf(mlayoutchild), true);
					}
				} else {
					for (String stateId : selectedStateCategory) {
						lv.setItemChecked(getLawfirmStatePosition(
								tmplawfirmstateList, stateId), true);
					}
				}

			} else if (selectedStateCategory.isEmpty()) {
				for (LayoutChild mlayoutchild : tmplawfirmstateList) {
					lv.setItemChecked(
							tmplawfirmstateList.indexOf(mlayoutchild), true);
				}
			}

		} else if (selectedTab == 3) {

			ArrayList<LayoutChild> tmplawfirmpracticeAreaList = new ArrayList<LayoutChild>();
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";
			tmplawfirmpracticeAreaList.add(all);
			tmplawfirmpracticeAreaList.addAll(lawfirmpracticeAreaList);

			LawFirmFilterAdapter adapter = new LawFirmFilterAdapter(this,
					android.R.layout.simple_list_item_multiple_choice,
					tmplawfirmpracticeAreaList);

			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// The practice tab restores its checks by the same rules as the state tab, using
			// selectedPracticeCategory and getLawfirmPracticePosition.
			if (selectedPracticeCategory != null && !selectedPracticeCategory.isEmpty()) {

				if (selectedPracticeCategory.contains("-1")) {

					for (LayoutChild mlayoutchild : tmplawfirmpracticeAreaList) {
						lv.setItemChecked(
								tmplawfirmpracticeAreaList
										.indexOf(mlayoutchild), true);
					}
				} else {

					for (String prac : selectedPracticeCategory) {
						lv.setItemChecked(getLawfirmPracticePosition(
								tmplawfirmpracticeAreaList, prac), true);
					}
				}

			} else if (selectedPracticeCategory.isEmpty()) {
				for (LayoutChild mlayoutchild : tmplawfirmpracticeAreaList) {
					lv.setItemChecked(
							tmplawfirmpracticeAreaList.indexOf(mlayoutchild),
							true);
				}
			}

		}

		final android.widget.Button okButton = (android.widget.Button) convertView.findViewById(R.id.btn_csdialog_cancel);

		// Clears the current tab's selection and collects the key of every checked row. When All
		// is checked, its "-1" key makes the data list the full category list. For example,
		// checking only Texas leaves one key, and datalawfirmstateList becomes just the Texas
		// entry.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

				if (selectedTab == 2) {
					selectedStateCategory.clear();
				} else if (selectedTab == 3) {
					selectedPracticeCategory.clear();
				}

				SparseBooleanArray checked = lv.getCheckedItemPositions();
				for (int i = 0; i < checked.size(); i++) {
					int position = checked.keyAt(i);
					// getCheckedItemPositions keeps entries for rows that were unchecked as false
					// values, so valueAt has to be tested and not just the key.
					if (position != -1 && checked.valueAt(i)) {
						LayoutChild layoutChild = (LayoutChild) lv.getAdapter()
								.getItem(position);
						if (selectedTab == 2) {
							selectedStateCategory.add(layoutChild.key);
						} else if (selectedTab == 3) {
							selectedPracticeCategory.add(layoutChild.key);
						}
					}
				}
				// The search text is applied again so the redrawn list keeps the current query.
				final String query = edtxt_search.getText().toString();
				tempList = getSearchResult(dataObject, query);

				if (selectedTab == 2) {
					datalawfirmstateList = new ArrayList<LayoutChild>();

					if (selectedStateCategory.isEmpty()) {
						datalawfirmstateList.addAll(lawfirmstateList);
					} else if (selectedStateCategory.contains("-1")) {
						datalawfirmstateList.addAll(lawfirmstateList);
					} else {
						// getSelectedLawFirmStateById returns null when no category has the key,
						// and that null is added to the list as it is.
						for (String stateId : selectedStateCategory) {
							datalawfirmstateList
									.add(getSelectedLawFirmStateById(stateId));
						}
					}
				} else if (selectedTab == 3) {
					datalawfirmpracticeAreaList = new ArrayList<LayoutChild>();
					if (selectedPracticeCategory.isEmpty()) {
						datalawfirmpracticeAreaList
								.addAll(lawfirmpracticeAreaList);
					} else if (selectedPracticeCategory.contains("-1")) {
						datalawfirmpracticeAreaList
								.addAll(lawfirmpracticeAreaList);
					} else {
						for (String pracId : selectedPracticeCategory) {
							datalawfirmpracticeAreaList
									.add(getSelectedLawFirmPracById(pracId));
						}
					}
				}

				populateList(selectedTab, tempList, datalawfirmstateList,
						datalawfirmpracticeAreaList);

			}
		});
		dialog = alertDialog.create();
		// The dialog is shown only when the list holds more than the All row. The runnable is
		// posted so it runs after layout, when the heights are measured. The window height is list
		// + button + twice its top and bottom padding + title + 20. For example, list 400, button
		// 48, paddings 8 and title 40 give 400 + 48 + 16 + 16 + 40 + 20 = 540 pixels.
		if (lv.getCount() > 1) {
			dialog.show();
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					int height = lv.getHeight()
							+ (okButton.getHeight()
							+ okButton.getTotalPaddingTop() * 2 + okButton
							.getTotalPaddingBottom() * 2)
							+ textView.getHeight();
					height = height + 20;

					dialog.getWindow().setLayout(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							height);
				}
			});

		}

	}

	/**
	 * Linear search with a case-insensitive key match that returns the first match. Null entries
	 * are skipped, and null is returned when nothing matches.
	 */
	private LayoutChild getSelectedLawFirmStateById(String stateId) {
		for (LayoutChild mlayoutchild : lawfirmstateList) {
			if (mlayoutchild != null
					&& mlayoutchild.key.equalsIgnoreCase(stateId)) {
				return mlayoutchild;
			}
		}
		return null;
	}

	private LayoutChild getSelectedLawFirmPracById(String pracId) {
		for (LayoutChild mlayoutchild : lawfirmpracticeAreaList) {
			if (mlayoutchild != null
					&& mlayoutchild.key.equalsIgnoreCase(pracId)) {
				return mlayoutchild;
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first row whose key matches case-insensitively. It returns -1 for a
	 * null or empty list or when no key matches.
	 */
	private int getLawfirmStatePosition(
			ArrayList<LayoutChild> layoutStatechild, String stateId) {
		int position = -1;
		if (layoutStatechild != null && !layoutStatechild.isEmpty()) {
			for (LayoutChild mLayoutStateChild : layoutStatechild) {
				if (mLayoutStateChild != null
						&& mLayoutStateChild.key.equalsIgnoreCase(stateId)) {
					position = layoutStatechild.indexOf(mLayoutStateChild);
					break;
				}
			}
		}

		return position;
	}

	/**
	 * Same lookup as getLawfirmStatePosition, applied to the practice rows.
	 */
	private int getLawfirmPracticePosition(
			ArrayList<LayoutChild> layoutpracticechild, String pracId) {
		int position = -1;
		if (layoutpracticechild != null && !layoutpracticechild.isEmpty()) {
			for (LayoutChild mLayoutpractChild : layoutpracticechild) {
				if (mLayoutpractChild != null
						&& mLayoutpractChild.key.equalsIgnoreCase(pracId)) {
					position = layoutpracticechild.indexOf(mLayoutpractChild);
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Hides the keyboard and paints every tab label and indicator view in the header bar colour.
	 * It then shows all indicators and hides only the selected tab's indicator. It switches
	 * between the letter button on tab 1 and the filter icon on tabs 2 and 3, stores the three
	 * lists as the current data, and redraws through the search.
	 */
	private void setTab(int tabType, ArrayList<LawFirm> objlawfirmData,
						ArrayList<LayoutChild> objlawfirmstateList,
						ArrayList<LayoutChild> objlawfirmpracticeAreaList) {

		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		vw_lawfirms.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());

		vw_states.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());

		vw_practices.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());

		tv_lawfirms_tab.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());

		tv_States_tab.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());

		tv_practices_tab.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());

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

		dataObject = objlawfirmData;
		datalawfirmstateList = objlawfirmstateList;
		datalawfirmpracticeAreaList = objlawfirmpracticeAreaList;

		final String query = edtxt_search.getText().toString();
		tempList = getSearchResult(dataObject, query);

		populateList(tabType, tempList, datalawfirmstateList,
				datalawfirmpracticeAreaList);

	}

	/**
	 * When UtilClass.isNullOrBlank accepts the text, the same list object is returned, which may
	 * be null. Otherwise a new list is built of the firms whose lowercased title contains the
	 * trimmed, lowercased query. For example, "  Smith " becomes "smith" and matches "Smith & Co".
	 * Null data with a non-blank query gives an empty list.
	 */
	private ArrayList<LawFirm> getSearchResult(ArrayList<LawFirm> data,
											   String searchText) {

		if (!UtilClass.isNullOrBlank(searchText)) {
			ArrayList<LawFirm> list = new ArrayList<LawFirm>();
			String query = searchText.toLowerCase().trim();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					LawFirm lawfirm = data.get(i);

					if (lawfirm.title.toLowerCase().indexOf(query) > -1) {
						list.add(lawfirm);
					}
				}
			}
			return list;
		} else {
			return data;
		}

	}

	/**
	 * Hides every list and the no-result panel, then shows either the panel for a null or empty
	 * firm list or the list for tabType. The parameters shadow the category fields, so the adapter
	 * gets the lists that were passed in. Tabs 2 and 3 also get a pinned header view in the header
	 * bar colour.
	 */
	private void populateList(int tabType, ArrayList<LawFirm> objlawfirmData,
							  ArrayList<LayoutChild> lawfirmstateList,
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
				amazlv_lawfirmlist.setAdapter(new LawFirmAdapter(
						getActivity(), objlawfirmData, tabType,
						lawfirmstateList, lawfirmpracticeAreaList, imageLoader,
						options));
			} else if (tabType == 2) {

				amazlv_statelist.setVisibility(View.VISIBLE);
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_composer_header, amazlv_statelist, false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
				amazlv_statelist.setPinnedHeaderView(vw);
				amazlv_statelist.setAdapter(new LawFirmAdapter(
						getActivity(), objlawfirmData, tabType,
						lawfirmstateList, lawfirmpracticeAreaList, imageLoader,
						options));

			} else {
				amazlv_practicelist.setVisibility(View.VISIBLE);
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_composer_header, amazlv_practicelist,
						false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
				amazlv_practicelist.setPinnedHeaderView(vw);
				amazlv_practicelist.setAdapter(new LawFirmAdapter(
						getActivity(), objlawfirmData, tabType,
						lawfirmstateList, lawfirmpracticeAreaList, imageLoader,
						options));
			}
		}
	}

	/**
	 * Fills the dialog's row with 26 letter buttons and a clear button. Each button is a square
	 * one twelfth of the device width, so a width of 1080 gives 90 pixels. Letter clicks and the
	 * clear button only move amazlv_lawfirmlist, which is the list shown on tab 1.
	 */
	protected void openSlidingFilter() {

		String[] prgmNameList = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z"};

		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog
				.findViewById(R.id.row_main);
		row_main.removeAllViews();

		int heightwidth = UtilClass.getDeviceWidth(getActivity()
				.getApplicationContext());
		heightwidth = heightwidth / 12;

		LayoutParams lpIv = new LayoutParams(heightwidth, heightwidth);
		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
		imgFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The clear button scrolls the firm list back to its first row and closes the
				// dialog.
				amazlv_lawfirmlist.setSelection(0);
				discoverDialog.dismiss();
			}
		});

		// i and alpha always advance together, so both index the same letter.
		for (int i = 0, alpha = 0; i < prgmNameList.length; i++, alpha++) {

			LayoutParams lptv = new LayoutParams(heightwidth, heightwidth);

			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);

			GradientDrawable shape = new GradientDrawable();
			// A radius of 270 is larger than half the button side, so on typical screens the
			// stroked shape draws as a circle or pill.
			shape.setCornerRadius(270);
			shape.setStroke(5,
					((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());

			// Letters with entries in the list are highlighted, the rest faded
			if (UtilClass.quicKScroll.get(prgmNameList[alpha]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
			} else {
				tv.setBackground(getActivity().getResources().getDrawable(
						R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}

			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// A letter with no entry in quicKScroll does nothing when tapped, and the
					// dialog stays open.
					if (UtilClass.quicKScroll.get(tv.getText()) != null) {
						amazlv_lawfirmlist.setSelection(UtilClass.quicKScroll
								.get(tv.getText()));
						discoverDialog.dismiss();
					}

				}
			});
			row_main.addView(tv);
		}
		row_main.addView(imgFilter);

		TextView tv_cancel = (TextView) discoverDialog
				.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();

			}
		});

		// The dialog sits at the bottom at full width with no dimming behind it, so the list above
		// stays fully visible.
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
	 * Runs initService when online and stops the spinner if it throws. When offline it shows a
	 * toast and stops the spinner, because no refresh task will do that.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				initService();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Takes the whole fragment view because the search button, filter icon and letter button are
	 * found inside it. It is called once at the end of onCreateView.
	 */
	@Override
	public void branding(View view) {

		((android.widget.Button) view.findViewById(R.id.btn_search))
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getFont());

		((ImageView) view.findViewById(R.id.iv_filter))
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getHeaderBar());

		((TextView) view.findViewById(R.id.txt_abc))
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getHeaderBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clear the support library's child fragment manager via reflection
		try {
			// Setting the support Fragment's private child manager field to null means a later
			// attach does not reuse a manager tied to the previous activity. If the field is
			// missing or cannot be written, a RuntimeException is thrown.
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
