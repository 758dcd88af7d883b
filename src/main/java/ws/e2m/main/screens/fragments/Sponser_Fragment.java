/*
 * Shows the current event's sponsors in one of two tabs: tab 1 lists them with their sponsor types
 * and offers a multi-select type filter, and tab 2 lists them by name with an A–Z jump dialog.
 * initDB reads sponsors and sorted types from DataBaseHandler and hands them to setTab. setTab
 * picks the visible tab bar and stores dataObject and datasponsortypeList. getSearchResult narrows
 * dataObject by the search text, and populateList binds the result to a new SponsorAdapter. The
 * filter dialog, the removable filter chips and the search box all write shared state
 * (selectedTab, selectedCategory, datasponsortypeList) and then go back through populateList.
 * Pull-to-refresh either reloads the database directly or runs RefreshSponserTask first.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import ws.e2m.main.adapters.SponsorAdapter;
import ws.e2m.main.adapters.SponsorFilterAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSponserTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Handles its own clicks (tabs, filter, A–Z, home button), applies event branding through
 * ChangeBrand, and is the refresh listener for the swipe layout.
 */
@SuppressLint("NewApi")
public class Sponser_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private View vw_type, vw_name;
	private LinearLayout ll_no_result, ll_sp_category, ll_sp_name, ll_tabs;
	private RelativeLayout bell_rell;
	private TextView tv_cat_tab, tv_name_tab, txt_topHeading, txt_abc;
	AlertDialog dialog;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Type keys chosen in the filter dialog. The key "-1" means "All", and most methods treat an
	 * empty list the same way as "-1".
	 */
	private ArrayList<String> selectedCategory = new ArrayList<String>();
	private AmazingListView amazlv_catlist, amazlv_namelist;
	private EditText edtxt_search;
	private ImageView iv_filter, homebtn;
	private DataBaseHandler dbHandler;
	private MainHome_Activity activity;
	private InputMethodManager imm;
	Dialog discoverDialog;
	private GeneralSwipeRefreshLayout swipeLayout;
	public HorizontalScrollView hoizontal_filter;
	public LinearLayout linear_horizontal;
	/**
	 * 1 is the category tab and 2 is the name tab. Nearly every method branches on this value, so
	 * it must be set before setTab or populateList runs.
	 */
	private int selectedTab = 1;
	/**
	 * Full sponsor list for the current tab, set only in setTab. Every search filters this list,
	 * not the adapter's contents.
	 */
	ArrayList<Sponsor> dataObject;
	ArrayList<Sponsor> sponsorlist;
	/**
	 * sponsortypeList holds every type read from the database, sorted by value.
	 * datasponsortypeList is the subset given to the tab 1 adapter once a category filter is
	 * applied.
	 */
	ArrayList<LayoutChildSponsor> sponsortypeList,datasponsortypeList;
	/**
	 * Scroll position and top offset for each list. onPause saves them and onResume restores them,
	 * only for the tab that is selected at the time.
	 */
	int scrollTypeindex = 0;
	int typetop = 0;
	int scrollNamesindex = 0;
	int nametop = 0;
	private ArrayList<Sponsor> tempList = new ArrayList<Sponsor>();
	/**
	 * Rows of the open filter dialog. Index 0 is always the synthetic "All" row, so list positions
	 * are offset by one from the real types.
	 */
	private ArrayList<LayoutChildSponsor> tmpsponsortypeList = null ;
	/**
	 * Set before opening a sponsor's details. When the view is recreated afterwards, onCreateView
	 * skips the tab and filter reset, so the user comes back to the same tab and filter.
	 */
	boolean isDetailClick = false;
	/**
	 * Becomes true once the filter dialog's OK button is pressed. From then on, setTab redraws the
	 * filter chips for tab 1.
	 */
	boolean isFilterClicked=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Image options: a blank drawable for empty or failed URIs, memory and disk caching,
		// power-of-two downsampling, RGB_565 (2 bytes per pixel instead of 4), and a 300 ms
		// fade-in. These options are passed to every SponsorAdapter.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Initialises the shared ImageLoader singleton with its default configuration before any
		// adapter uses it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.sponser_fragment_view, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		activity = (MainHome_Activity) getActivity();
		dbHandler = DataBaseHandler.getInstance(getActivity());
		LinearLayout ll_sponsorlist = (LinearLayout) view
				.findViewById(R.id.ll_sponsorlist);
		activity.setBackground(ll_sponsorlist);
		ll_sp_category = (LinearLayout) view.findViewById(R.id.ll_sp_category);
		ll_sp_name = (LinearLayout) view.findViewById(R.id.ll_sp_name);
		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		ll_sp_category.setVisibility(View.GONE);
		ll_sp_name.setVisibility(View.GONE);
		// The home button, heading and bell are part of the activity's layout, not this fragment's
		// view, so they are looked up through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		// The database is opened only around the header caption read. The event ID and
		// String.valueOf(8) select which caption is shown.
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(8)));
		dbHandler.close();
		// openSlidingFilter reads UtilClass.quicKScroll as a map from letter to list position. It
		// is shared static state, so it is cleared whenever this view is built.
		UtilClass.quicKScroll.clear();
		tv_cat_tab = (TextView) view.findViewById(R.id.tv_cat_tab);
		vw_type = view.findViewById(R.id.vw_type);
		tv_cat_tab.setOnClickListener(this);
		tv_name_tab = (TextView) view.findViewById(R.id.tv_name_tab);
		vw_name = view.findViewById(R.id.vw_name);
		tv_name_tab.setOnClickListener(this);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		iv_filter.setOnClickListener(this);
		txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate() gives this EditText its own copy of the background drawable, so the black tint
		// does not spread to other views that share that drawable.
		edtxt_search.getBackground()
				.mutate()
				.setColorFilter(getResources().getColor(R.color.black),
						PorterDuff.Mode.SRC_ATOP);
		edtxt_search.setFocusable(true);
		hoizontal_filter = (HorizontalScrollView) view
				.findViewById(R.id.hoizontal_filter);
		linear_horizontal = (LinearLayout) view
				.findViewById(R.id.linear_horizontal);
		// If the A–Z dialog is open, touching the search box closes it and forces the keyboard up.
		// Returning false lets the EditText still handle the touch normally.
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(discoverDialog!=null && discoverDialog.isShowing())
				{
					discoverDialog.dismiss();
					edtxt_search.requestFocus();
					edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				}
				
				return false;
			}
		});
		// The search action only hides the keyboard. Filtering already happens on every keystroke
		// in the TextWatcher below.
		edtxt_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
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

		// Each text change re-filters dataObject and rebuilds the adapter for the current tab. It
		// passes datasponsortypeList, so an active category filter stays in place while typing.
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				tempList = getSearchResult(dataObject, str);
				populateList(selectedTab, tempList, datasponsortypeList);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// Dialog settings...
		discoverDialog = new Dialog(getActivity(),
				R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		discoverDialog.setCanceledOnTouchOutside(true);

		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		// end of dialog settings.

		amazlv_catlist = (AmazingListView) view.findViewById(R.id.amazlv_catlist);
		amazlv_namelist = (AmazingListView) view
				.findViewById(R.id.amazlv_namelist);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		// The tapped row's adapter item is cast to Sponsor. The position > -1 check skips the
		// negative positions a list can report.
		amazlv_catlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					Sponsor mSponsor = (Sponsor) amazlv_catlist.getAdapter().getItem(position);
					callDetailsPage(mSponsor);
				}
			}
		});
		
		amazlv_namelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					Sponsor mSponsor = (Sponsor) amazlv_namelist.getAdapter().getItem(position);
					callDetailsPage(mSponsor);
				}
			}
		});
		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Refresh is allowed only when the visible list is at its very top. For example, first
		// visible position 0 with child top -12 returns true, so there is no refresh. A top of 0
		// returns false, so pulling down refreshes. An empty list (no child 0) also returns true.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				if (selectedTab == 1) {
					return amazlv_catlist
							.getFirstVisiblePosition() > 0
							|| amazlv_catlist.getChildAt(0) == null || amazlv_catlist
							.getChildAt(0).getTop() < 0;
				} else {
					return amazlv_namelist
							.getFirstVisiblePosition() > 0
							|| amazlv_namelist.getChildAt(0) == null || amazlv_namelist
							.getChildAt(0).getTop() < 0;
				}
			}
		});
		
		// Coming back from a details page: selectedTab and selectedCategory are kept, and only the
		// data is reloaded.
		if(isDetailClick)
		{
			isDetailClick=false;
			initDB();
		}
		else
		{
			
			// Chooses the starting tab from two event settings compared without regard to case.
			// Both "TRUE" gives 2, category only gives 1, and name only gives 2. Any other
			// combination leaves selectedTab unchanged, which is 1 on a new instance.
			if(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE") && activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE"))
			{
				selectedTab = 2;
			}
			else if(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE") && activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("FALSE"))
			{
				selectedTab = 1;
			}
			else if(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("FALSE") && activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"), activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("TRUE"))
			{
				selectedTab = 2;
			}
			
			
			// A fresh view starts unfiltered: the "All" key and no chips.
			isFilterClicked=false;
			selectedCategory = new ArrayList<String>();
			selectedCategory.add("-1");
			initDB();
		}
		branding(view);
		return view;
	}

	/**
	 * Passes an access token only when a user with a non-blank userID is logged in, and null
	 * otherwise. The completion callback stops the spinner and reloads from the database only if
	 * the fragment is still added, so it never touches views after the fragment is removed.
	 */
	private void initService() {
		String accessToken = null;
		if (((MainHome_Activity) getActivity()).util.user != null
				&& !UtilClass
						.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
			accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
							.name());
		}
		new RefreshSponserTask(getActivity(), accessToken, dbHandler,
				new ProcessTask() {
					@Override
					public void completeTask() {
						if (isAdded()) {
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}
							initDB();
						}
					}
				}, false).execute(null, null, null);
	}

	@SuppressWarnings("static-access")
	private void callDetailsPage(Sponsor mSponsor) {
		if (mSponsor != null) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			MyApplication.setGATracking(getActivity(),
					"Sponsors", mSponsor.sponsorname,
					"Sponsors viewed", null);

			isDetailClick = true;
			Bundle bndl = new Bundle();
			bndl.putString("SPONSORID", mSponsor.instanceId);
			if (mSponsor.viewType.equalsIgnoreCase("1")) {
				activity.util.startFragment(this,
						new Sponsor_Details_Fragment_new(),
						"Sponsor_Details_Fragment_new", bndl);
			} else {
				if (!UtilClass.isNullOrBlank(mSponsor.website)) {
					Bundle bnd = new Bundle();
					bnd.putString("TITLE", mSponsor.sponsorname);
					bnd.putString("URL", mSponsor.website);
					WebFragment mWebFragment = new WebFragment();
					mWebFragment.setArguments(bnd);
					activity.util.startFragment(getActivity(),
							mWebFragment, "new WebFragment()", true);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The bell icon belongs to the activity, so it is hidden whenever this fragment pauses.
		bell_rell.setVisibility(View.GONE);
		// Saves the first visible row and its offset minus the list's top padding. For example,
		// row 14 at top -30 with padding 0 stores 14 and -30, and onResume calls
		// setSelectionFromTop(14, -30).
		if (selectedTab == 1) {
			scrollTypeindex = amazlv_catlist
					.getFirstVisiblePosition();
			View v = amazlv_catlist.getChildAt(0);
			typetop = (v == null) ? 0 : v.getTop()
					- amazlv_catlist.getPaddingTop();
		} else if (selectedTab == 2) {
			scrollNamesindex = amazlv_namelist.getFirstVisiblePosition();
			View v = amazlv_namelist.getChildAt(0);
			nametop = (v == null) ? 0
					: v.getTop() - amazlv_namelist.getPaddingTop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		if (selectedTab == 1) {
			amazlv_catlist.setSelectionFromTop(scrollTypeindex,typetop);
		} else if (selectedTab == 2) {
			amazlv_namelist.setSelectionFromTop(scrollNamesindex,nametop);
		}
	}

	/**
	 * Reloads sponsors and types for the current event, then redraws the current tab through
	 * setTab. The type query uses the arguments "10", null and "" exactly as shown.
	 */
	private void initDB() {
		dbHandler.open();
		sponsorlist = dbHandler.getAllSponsor(activity.util.currentevents.eventID);
		sponsortypeList = dbHandler.getLayoutChildSponsor(activity.util.currentevents.eventID, "10", null, "");
		dbHandler.close();
		if (sponsortypeList != null && !sponsortypeList.isEmpty()) {
			// Sort on basis of name..
			Collections.sort(sponsortypeList,new Comparator<LayoutChildSponsor>() {
				@Override
				public int compare(LayoutChildSponsor lhs,
						LayoutChildSponsor rhs) {
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});
		}
		setTab(selectedTab, sponsorlist, sponsortypeList);
		// With no sponsors at all, both lists are hidden and the empty view is shown, whichever
		// tab is selected.
		if (sponsorlist == null || sponsorlist.isEmpty()) {
			amazlv_catlist.setVisibility(View.GONE);
			amazlv_namelist.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void branding(View view) {
		Button btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundColor(activity.util.currentevents.Branding.getFont());
		ImageView iv_filter = (ImageView) view.findViewById(R.id.iv_filter); // by category
		iv_filter.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		TextView txt_abc = (TextView) view.findViewById(R.id.txt_abc);  // by a - z
		txt_abc.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter button acts only on tab 1. If no types were loaded, it shows a toast instead
		// of the dialog.
		case R.id.iv_filter:
			if (selectedTab == 1) {
				if (sponsortypeList != null && !sponsortypeList.isEmpty()) {
					MyApplication.setScreenNameGa(activity,
							"Sponsors by Filter");
					openFilterDialog();
				} else {
					Toast.makeText(getActivity(), "No Filter Found",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_name_tab:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			// setText("") fires the TextWatcher, which repopulates using the already-updated
			// selectedTab. setTab then repeats the job with the full sponsor list. The name tab is
			// given the full sponsortypeList.
			if (selectedTab != 2) {
				selectedTab = 2;
				edtxt_search.setText("");
				iv_filter.setVisibility(View.GONE);
				setTab(selectedTab, sponsorlist, sponsortypeList);
			}
			break;
		case R.id.tv_cat_tab:
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			// Switching to tab 1 passes datasponsortypeList, so a category filter chosen earlier
			// still applies when the user comes back to this tab.
			if (selectedTab != 1) {
				selectedTab = 1;
				edtxt_search.setText("");
				iv_filter.setVisibility(View.VISIBLE);
				discoverDialog.dismiss();
				setTab(selectedTab, sponsorlist, datasponsortypeList);
			}
			break;
		// Opens the A–Z dialog and empties the search box, which repopulates the list without a
		// text filter.
		case R.id.txt_abc:
			openSlidingFilter();
			edtxt_search.setText("");
			imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
			break;
		case R.id.btn_home:
			activity.toggle();
			discoverDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a multi-choice list of types titled "Filter by" plus the category tab caption. The OK
	 * button writes the checked keys to selectedCategory and then redraws the chips and the list.
	 */
	private void openFilterDialog() {
		String title = "";
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		switch (selectedTab) {
		case 1:
			title = "Filter by "+activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_caption"), activity.util.currentevents.eventID);
			break;
		default:
			break;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater().inflate(
				R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final Button okButton = ((Button) convertView
				.findViewById(R.id.btn_csdialog_cancel));
		okButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		TextView tv_title = ((TextView) convertView
				.findViewById(R.id.tv_title));
		tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		final TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setText(title);
		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);
		// Keeps the "All" row in step with the others. Tapping "All" copies its new checked state
		// to every row. For other rows, "All" is checked only when every real row is checked. For
		// example, with 4 rows (All + 3), checking all 3 gives a count of 3 == 4 - 1, so "All"
		// becomes checked. Unchecking one clears it.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				LayoutChildSponsor layoutChild = (LayoutChildSponsor) lv
						.getAdapter().getItem(position);
				if (selectedTab == 1) {
					if (layoutChild != null && position == 0) { // 0 position is all
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						for (int cnt = 0; cnt < tmpsponsortypeList.size(); cnt++) {
							lv.setItemChecked(cnt, positions.get(0));
						}
					} else if (layoutChild != null) {
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						int totalsize = lv.getAdapter().getCount();
						int allcheckedcount = 0;
						for (int cnt = 1; cnt < totalsize; cnt++) {
							if (positions.get(cnt)) {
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

		// Row 0 is the synthetic "All" row with key "-1". It is followed only by non-private types
		// that have at least one sponsor, found by one database query per type.
		if (selectedTab == 1) {
			tmpsponsortypeList = new ArrayList<LayoutChildSponsor>();
			LayoutChildSponsor all = new LayoutChildSponsor();
			all.key = "-1"; all.value = "All";
			tmpsponsortypeList.add(all);
			for (LayoutChildSponsor mSponsortype : sponsortypeList) {
				if(mSponsortype.isPrivate.equalsIgnoreCase("false"))
				{
					activity.databaseHandler.open();
					ArrayList<Sponsor> sponsors=activity.databaseHandler.getSponsorByType(activity.util.currentevents.eventID,mSponsortype.key);
					activity.databaseHandler.close();
					
					if (sponsors != null && sponsors.size()>0) {
						tmpsponsortypeList.add(mSponsortype);
					}
				}
				
			}
			SponsorFilterAdapter adapter = new SponsorFilterAdapter(this,
					android.R.layout.simple_list_item_multiple_choice,
					tmpsponsortypeList);
			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			// Restores the previous choice. "-1" or an empty selection checks every row. Otherwise
			// each saved key is checked at its position, and getSponsorTypePosition returns -1 for
			// a key that is no longer listed.
			if (selectedCategory != null && !selectedCategory.isEmpty()) {
				if (selectedCategory.contains("-1")) {
					for (LayoutChildSponsor mlayoutchild : tmpsponsortypeList) {
						lv.setItemChecked(tmpsponsortypeList.indexOf(mlayoutchild), true);
					}
				} else {
					for (String typeId : selectedCategory) {
						lv.setItemChecked(getSponsorTypePosition(tmpsponsortypeList, typeId), true);
					}
				}
			}
			else if(selectedCategory.isEmpty())
			{
				for (LayoutChildSponsor mlayoutchild : tmpsponsortypeList) {
					lv.setItemChecked(tmpsponsortypeList.indexOf(mlayoutchild), true);
				}
			}
		}

		// Rebuilds selectedCategory from the checked rows. "-1" is added too when "All" is
		// checked, and setSearchedKeywordTab then reduces the chips to a single "All" chip.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				if (selectedTab == 1) {
					selectedCategory.clear();
				}
				LayoutChildSponsor layoutChild;
				SparseBooleanArray checked = lv.getCheckedItemPositions();
				// getCheckedItemPositions also keeps entries for rows that were unchecked, with
				// the value false, so valueAt must be tested as well as the key.
				for (int i = 0; i < checked.size(); i++) {
					int position = checked.keyAt(i);
					if (position != -1 && checked.valueAt(i)) {
						layoutChild = (LayoutChildSponsor) lv.getAdapter().getItem(position);
						if (selectedTab == 1) {
							selectedCategory.add(layoutChild.key);
						}
					}
				}
				hoizontal_filter.setVisibility(View.GONE);
				isFilterClicked=true;
				setSearchedKeywordTab();
				populateFilteredList();
			}
		});

		dialog = alertDialog.create();
		// The dialog is shown only when there is at least one real type besides "All".
		if (lv.getCount() > 1) {
			dialog.show();
			// Posted so the views have been measured before their heights are read. For example, a
			// list of 600, a button of 96 with paddings of 12 and 12 (96 + 24 + 24 = 144), and a
			// title of 60 give 600 + 144 + 60 + 20 = 824 px.
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					int height = 0;
					height += lv.getHeight();
					height += okButton.getHeight()
							+ (okButton.getTotalPaddingTop() * 2)
							+ (okButton.getTotalPaddingBottom() * 2);
					height += textView.getHeight();
					height += 20;

					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
							height);
				}
			});
		}
	}

	/**
	 * Rebuilds the chip strip from scratch. "-1" gives a single "All" chip. Otherwise there is one
	 * chip per selected key that maps to a non-private type. An empty selection hides the strip.
	 */
	private void setSearchedKeywordTab() {
		if (selectedCategory != null && !selectedCategory.isEmpty()) {
			if (linear_horizontal.getChildCount() > 0) {
				linear_horizontal.removeAllViews();
			}
			if (selectedCategory.contains("-1")) {
				LayoutChildSponsor all = new LayoutChildSponsor();
				all.key="-1"; all.value="All"; 
				setSearchKeywordTab(null, all);
			} else {
				LayoutChildSponsor typelayoutchild;
				for (String srchkeyword : selectedCategory) {
					typelayoutchild = getSelectedSponsorTypeById(srchkeyword);
					if (typelayoutchild != null && typelayoutchild.isPrivate.equalsIgnoreCase("false")) {
						setSearchKeywordTab(typelayoutchild.value,typelayoutchild);
					}
				}
			}
		} else {
			hoizontal_filter.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Re-applies the current search text, then derives datasponsortypeList for tab 1. An empty
	 * selection or "-1" gives all types. Otherwise it gives the matching types in selection order,
	 * and keys with no matching type are dropped. Tab 2 reuses whatever datasponsortypeList
	 * already holds.
	 */
	private void populateFilteredList()
	{
		String str = edtxt_search.getText().toString();
		tempList = getSearchResult(dataObject, str);
		if(selectedTab==1)
		{
			datasponsortypeList= new ArrayList<LayoutChildSponsor>();
			if(selectedCategory.isEmpty())
			{
				hoizontal_filter.setVisibility(View.GONE);
				datasponsortypeList.addAll(sponsortypeList);
			}
			else if(selectedCategory.contains("-1"))
			{
				datasponsortypeList.addAll(sponsortypeList);
			}
			else
			{
				LayoutChildSponsor mLayoutChildSponsor;
				for(String typeId : selectedCategory)
				{
					mLayoutChildSponsor=getSelectedSponsorTypeById(typeId);
					if(mLayoutChildSponsor!=null)
					{
						datasponsortypeList.add(mLayoutChildSponsor);
					}
				}
			}
		}
		populateList(selectedTab, tempList, datasponsortypeList);
	}

	/**
	 * Returns the first type in sponsortypeList whose key equals typeId, ignoring case. Returns
	 * null when nothing matches or the list is null.
	 */
	private LayoutChildSponsor getSelectedSponsorTypeById(String typeId) {
		if (sponsortypeList != null) {
			for (LayoutChildSponsor mSponsor : sponsortypeList) {
				if (mSponsor != null && mSponsor.key.equalsIgnoreCase(typeId)) {
					return mSponsor;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first element whose key matches typeId, ignoring case, or -1 when
	 * there is no match or the list is null or empty.
	 */
	private int getSponsorTypePosition(ArrayList<LayoutChildSponsor> layoutTypechild,String typeId) {
		int position = -1;
		if (layoutTypechild != null && !layoutTypechild.isEmpty()) {
			for (LayoutChildSponsor mLayoutTypeChild : layoutTypechild) {
				if (mLayoutTypeChild != null && mLayoutTypeChild.key.equalsIgnoreCase(typeId)) {
					position = layoutTypechild.indexOf(mLayoutTypeChild);
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Configures the tab bar and then the list. Boolean.parseBoolean is true only for "true" in
	 * any case. If both settings are true, both tabs and the bar are shown with their captions. If
	 * only one is true, only that tab's layout is shown. If neither is true, the layouts keep
	 * their current visibility.
	 */
	private void setTab(int tabType, ArrayList<Sponsor> objsponsorData,
			ArrayList<LayoutChildSponsor> objsponsortypeList) {

		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		ll_tabs.setVisibility(View.GONE);
		if(Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"), activity.util.currentevents.eventID)) && Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"), activity.util.currentevents.eventID)))
		{
			ll_sp_category.setVisibility(View.VISIBLE);
			ll_sp_name.setVisibility(View.VISIBLE);
			ll_tabs.setVisibility(View.VISIBLE);
			
			tv_cat_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_caption"), activity.util.currentevents.eventID));
			tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_caption"), activity.util.currentevents.eventID));
		}
		else if(Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"), activity.util.currentevents.eventID)))
		{
			tv_cat_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_caption"), activity.util.currentevents.eventID));
			ll_sp_category.setVisibility(View.VISIBLE);
			ll_sp_name.setVisibility(View.GONE);
		}
		else if(Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"), activity.util.currentevents.eventID)))
		{
			tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_caption"), activity.util.currentevents.eventID));
			ll_sp_name.setVisibility(View.VISIBLE);
			ll_sp_category.setVisibility(View.GONE);
		}

		vw_type.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_name.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_cat_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_name_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_type.setVisibility(View.VISIBLE);
		vw_name.setVisibility(View.VISIBLE);
		

		// The underline view of the selected tab is hidden and the other stays visible. Tab 1
		// shows the filter icon and tab 2 shows the A–Z control.
		if (tabType == 1) {
			txt_abc.setVisibility(View.GONE);
			iv_filter.setVisibility(View.VISIBLE);
			vw_type.setVisibility(View.GONE);
		} else if (tabType == 2) {
			txt_abc.setVisibility(View.VISIBLE);
			iv_filter.setVisibility(View.GONE);
			vw_name.setVisibility(View.GONE);
		}

		// datasponsortypeList is replaced only when no specific category is selected, so a
		// narrowed type list from the filter survives a reload.
		if (selectedCategory.isEmpty() || selectedCategory.contains("-1")) {
			datasponsortypeList = objsponsortypeList;
		}
		dataObject = objsponsorData;
		String str = edtxt_search.getText().toString();
		ArrayList<Sponsor> tempList = getSearchResult(dataObject, str);
		// Tab 1 redraws the chips once a filter has been applied and shows datasponsortypeList.
		// Tab 2 hides the chip strip and always passes the full sponsortypeList.
		if (selectedTab == 1) {
			
			if(isFilterClicked)
			{
				setSearchedKeywordTab();
			}
			MyApplication.setScreenNameGa(activity,
				"Sponsors by Category");
			populateList(tabType, tempList, datasponsortypeList);
		} else {
			hoizontal_filter.setVisibility(View.GONE);
			MyApplication.setScreenNameGa(activity,"Sponsors by Name");
			populateList(tabType, tempList, sponsortypeList);
		}
	}

	/**
	 * A blank query returns data itself. Otherwise the query is lower-cased and trimmed, each
	 * sponsor's comma-separated sponsortype keys are turned into a comma-joined string of type
	 * names (unknown keys are skipped), and a sponsor is kept if its name or those type names
	 * contain the query. For example, keys "3,7" with 3 mapping to "Gold" give "Gold", so the
	 * query "gol" matches. Sponsors with a blank name never match, and null data gives an empty
	 * list.
	 */
	private ArrayList<Sponsor> getSearchResult(ArrayList<Sponsor> data,String str) {
		ArrayList<Sponsor> list;
		if (!UtilClass.isNullOrBlank(str)) {
			list = new ArrayList<Sponsor>();
			str = str.toLowerCase().trim();
			if (data != null) {
				LayoutChildSponsor layoutchild;
				Sponsor mSponsor;
				for (int i = 0; i < data.size(); i++) {
					mSponsor = data.get(i);
					String type = "";
					if (!UtilClass.isNullOrBlank(mSponsor.sponsortype)) {
						String[] types = mSponsor.sponsortype.split(",");
						if (types.length > 0) {
							for (int cnt = 0; cnt < types.length; cnt++) {
								layoutchild = getSelectedSponsorTypeById(types[cnt]);
								if (layoutchild != null) {
									if (UtilClass.isNullOrBlank(type)) {
										type = layoutchild.value;
									} else {
										type += "," + layoutchild.value;
									}
								}
							}
						}
					}
					if (!UtilClass.isNullOrBlank(mSponsor.sponsorname)
							&& !UtilClass.isNullOrBlank(type)) {
						if ((mSponsor.sponsorname.toLowerCase().indexOf(str) > -1)
								|| (type.toLowerCase().indexOf(str) > -1)) {
							list.add(mSponsor);
						}
					} else if (!UtilClass.isNullOrBlank(mSponsor.sponsorname)
							&& mSponsor.sponsorname.toLowerCase().indexOf(str) > -1) {
						list.add(mSponsor);
					}

				}
			}
		} else {
			list = data;
		}
		return list;
	}

	/**
	 * Hides both lists and the empty view first, so at most one of them is visible afterwards.
	 * Null or empty data shows the empty view. Each call builds a new SponsorAdapter for the tab's
	 * list, and a tabType other than 1 or 2 leaves everything hidden.
	 */
	private void populateList(int tabType, ArrayList<Sponsor> objsponsorData,ArrayList<LayoutChildSponsor> objsponsortypedata) {
		amazlv_catlist.setVisibility(View.GONE);
		amazlv_namelist.setVisibility(View.GONE);
		ll_no_result.setVisibility(View.GONE);
		if (objsponsorData == null || objsponsorData.isEmpty()) {
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			if (tabType == 1) {
				amazlv_catlist.setVisibility(View.VISIBLE);
				amazlv_catlist.setAdapter(new SponsorAdapter(activity,objsponsorData, tabType, objsponsortypedata,imageLoader,options));
			} else if (tabType == 2) {
				amazlv_namelist.setVisibility(View.VISIBLE);
				amazlv_namelist.setAdapter(new SponsorAdapter(activity,objsponsorData, tabType, objsponsortypedata,	imageLoader,
								options));
			}
		}
	}

	/**
	 * Adds one chip to the horizontal strip: a rounded 8 px corner with a 5 px border in the
	 * header bar colour, tagged with its type, and captioned "All" when typeName is blank.
	 */
	public void setSearchKeywordTab(String typeName,final LayoutChildSponsor mLayoutChild) {
		hoizontal_filter.setVisibility(View.VISIBLE);
		final View row = getActivity().getLayoutInflater().inflate(
				R.layout.row_filter, hoizontal_filter, false);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(8);
		shape.setStroke(5,((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		row.setBackground(shape);
		row.setTag(mLayoutChild);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		TextView tView = (TextView) row.findViewById(R.id.tv_Category);
		if(!(UtilClass.isNullOrBlank(typeName)))
		{
			tView.setText(typeName);
		}
		else
			tView.setText("All");
		tView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		linear_horizontal.addView(row, layoutParams);

		// Removing a chip takes the key of the type tagged on the clicked view out of
		// selectedCategory. The "All" chip clears the whole selection. If "-1" or nothing remains,
		// the strip is hidden. The list is then rebuilt.
		row.findViewById(R.id.relativeFilter).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						 row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
						 LayoutChildSponsor mLayoutChild = (LayoutChildSponsor) v.getTag();
						 selectedCategory.remove(mLayoutChild.key);
						 if(mLayoutChild!=null && mLayoutChild.key.equalsIgnoreCase("-1")){selectedCategory.clear();hoizontal_filter.setVisibility(View.GONE);}
						 else if(selectedCategory.contains("-1") || selectedCategory.isEmpty()){hoizontal_filter.setVisibility(View.GONE);}
						 populateFilteredList();
					}
				});
	}

	/**
	 * Refills the reused dialog with 26 square letter cells and a clear icon, each one twelfth of
	 * the device width (1080 px gives 90 px). Letters that have an entry in quicKScroll get a
	 * branded ring and jump the name list to that position. The others are greyed out and clicking
	 * them does nothing.
	 */
	protected void openSlidingFilter() {
		String[] prgmNameList = { "A", "B", "C", "D", "E", "F", "G", "H", "I","J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		final RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
		row_main.removeAllViews();
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = heightwidth / 12;
		int i = 0;
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
		final ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The clear icon scrolls the name list back to its first row and closes the
				// dialog.
				amazlv_namelist.setSelection(0);
				discoverDialog.dismiss();
			}
		});
		
		for (String Name : prgmNameList) {
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(
					heightwidth, heightwidth);
			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setStroke(5,((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			// i advances in step with the for-each loop, so prgmNameList[i] is always the same
			// letter as Name.
			if (UtilClass.quicKScroll.get(prgmNameList[i]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[i]);
				tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			} else {
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[i]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}
			i++;
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (UtilClass.quicKScroll.get(tv.getText()) != null) {
						amazlv_namelist.setSelection(UtilClass.quicKScroll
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
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				discoverDialog.dismiss();
			}
		});
		// The dialog is placed at the bottom of the screen at full width with no dimming behind
		// it, and uses the dialog_animation style.
		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		discoverDialog.show();
	}
	
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					initDB();
				} else {
					initService();
				}
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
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
