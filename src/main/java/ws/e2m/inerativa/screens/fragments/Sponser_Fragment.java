/*
 * Shows the current event's sponsors from the local database in one of two lists, grouped by
 * category (tab 1) or by name (tab 2), with live text search, a multi-choice category filter shown
 * as removable chips, an A–Z jump dialog and pull-to-refresh. Data flows from initDB, which loads
 * sponsors and sorted sponsor types, into setTab, which picks the visible tab controls and stores
 * the list to search. getSearchResult then narrows that list and populateList builds a fresh
 * SponsorAdapter for the visible list. The handlers share selectedTab, selectedCategory (where
 * "-1" means all types) and datasponsortypeList. Views must be bound in onCreateView before initDB
 * runs, and isDetailClick keeps the tab and filter when returning from a detail page.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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
import java.util.Iterator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.SponsorAdapter;
import ws.e2m.inerativa.adapters.SponsorFilterAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshSponserTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own click listener for the tabs, filter, letter and home buttons, as the branding
 * callback, and as the swipe-refresh listener.
 */
@SuppressLint("NewApi")
public class Sponser_Fragment extends Fragment implements OnClickListener, ChangeBrand,SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Only one of these two lists is visible at a time: the category list for tab 1 and the name
	 * list for tab 2; populateList hides both before showing one.
	 */
	private AmazingListView amazlv_catlist, amazlv_namelist;
	private LinearLayout ll_sp_category, ll_sp_name, ll_tabs, ll_no_result;
	private EditText edtxt_search;
	private TextView txt_abc;
	private ImageView	iv_filter;
	private MainHome_Activity activity;

	/**
	 * The category filter dialog, rebuilt on each openFilterDialog call and dismissed by its
	 * confirm button.
	 */
	AlertDialog dialog;
	/**
	 * The letter jump dialog, created once in onCreateView; openSlidingFilter refills its letter
	 * row each time it opens.
	 */
	Dialog discoverDialog;
	/** 1. category  2. Name */
	private int selectedTab = 1;
	/**
	 * Keys of the chosen sponsor types. "-1" stands for the "All" entry, and setTab and
	 * populateFilteredList treat an empty list the same as "-1".
	 */
	private ArrayList<String> selectedCategory = new ArrayList<String>();
	/**
	 * Every sponsor of the current event, reloaded by initDB.
	 */
	ArrayList<Sponsor> sponsorlist;
	/** Sponser type data object List */
	ArrayList<LayoutChildSponsor> sponsortypeList;
	/** used to store selected sponser type in show filter diaglog */
	private ArrayList<LayoutChildSponsor> tmpsponsortypeList = null;
	private TextView tv_cat_tab, tv_name_tab;
	private View vw_type, vw_name;
	private ImageView homebtn;
	private RelativeLayout bell_rell;
	/**
	 * The sponsor list that text search runs over; setTab assigns it and the search listener and
	 * populateFilteredList read it.
	 */
	ArrayList<Sponsor> dataObject;
	/**
	 * Sponsor types passed to the category adapter; after a filter it holds only the selected
	 * types, and setTab replaces it only when no specific type is selected.
	 */
	ArrayList<LayoutChildSponsor> datasponsortypeList;
	private TextView txt_topHeading;
	/**
	 * Scroll index and pixel offset of each list, saved in onPause and restored in onResume so
	 * returning to the screen keeps its place.
	 */
	int scrollTypeindex=0;
	int typetop=0;
	int scrollNamesindex=0;
	int nametop=0;
	private DataBaseHandler dbHandler;
	private GeneralSwipeRefreshLayout swipeLayout;
	/**
	 * Latest search result, replaced on each keystroke and on each filter change.
	 */
	private ArrayList<Sponsor> tempList = new ArrayList<Sponsor>();
	private InputMethodManager imm;
	/**
	 * Set just before opening a sponsor page, so the next onCreateView reloads data but keeps the
	 * current tab and filter instead of resetting them from settings.
	 */
	boolean isDetailClick = false;
	/**
	 * True once the filter dialog has been confirmed, which makes setTab rebuild the chip row for
	 * the category tab.
	 */
	boolean isFilterClicked = false;
	//for image lazy loading
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Scrollable strip holding the filter chips that setSearchKeywordTab adds to
	 * linear_horizontal.
	 */
	public HorizontalScrollView hoizontal_filter;
	public LinearLayout linear_horizontal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display settings shared by every SponsorAdapter built here: a blank drawable for empty
		// or failing image URIs, memory and disk caching, power-of-two downsampling, RGB_565
		// bitmaps (2 bytes per pixel instead of 4) and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.blank)
		.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so the loader and options set up here are
		// handed to each adapter rather than created per list.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are inflated and bound first, because initDB and setTab at the end of this method
		// read almost every field set here.
		View view = inflater.inflate(R.layout.sponser_fragment_view, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		activity = (MainHome_Activity) getActivity();
		/*********define top header controls****************/
		dbHandler = DataBaseHandler.getInstance(getActivity());

		/***********************Init views *****************************************/
		LinearLayout ll_sponsorlist = (LinearLayout)view.findViewById(R.id.ll_sponsorlist);
		activity.setBackground(ll_sponsorlist);
		ll_sp_category = (LinearLayout) view.findViewById(R.id.ll_sp_category);
		ll_sp_name = (LinearLayout) view.findViewById(R.id.ll_sp_name);
		ll_tabs=(LinearLayout) view.findViewById(R.id.ll_tabs);

		// Both tab headers start hidden; setTab shows only those that the event settings enable.
		ll_sp_category.setVisibility(View.GONE);
		ll_sp_name.setVisibility(View.GONE);
		// The home button and heading belong to the activity's shared header, not to this
		// fragment's layout, so they are looked up on the activity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		bell_rell = (RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();		
		//get header caption
		dbHandler.open();
		// The heading text comes from the database for the current event; the handler is opened
		// just for this read and closed right after.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID,String.valueOf(8)));
		dbHandler.close();
		/*----------Code for making sliding filter-----------------*/
		UtilClass.quicKScroll.clear();
		/**********************tabs *****************************/
		tv_cat_tab = (TextView) view.findViewById(R.id.tv_cat_tab);
		vw_type = view.findViewById(R.id.vw_type);
		tv_cat_tab.setOnClickListener(this);
		tv_name_tab = (TextView) view.findViewById(R.id.tv_name_tab);
		vw_name = view.findViewById(R.id.vw_name);
		tv_name_tab.setOnClickListener(this);
		// The filter icon starts hidden; setTab shows it only on the category tab.
		iv_filter= (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		iv_filter.setOnClickListener(this);
		txt_abc= (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate() gives this EditText its own background drawable, so the black tint does not
		// spread to other views that share the same drawable.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		edtxt_search.setFocusable(true);

		//for search child container
		hoizontal_filter = (HorizontalScrollView) view.findViewById(R.id.hoizontal_filter);
		linear_horizontal = (LinearLayout) view.findViewById(R.id.linear_horizontal);

		// Touching the search box while the letter dialog is open closes the dialog and forces the
		// keyboard up. Returning false lets the EditText still handle the touch itself.
		edtxt_search.setOnTouchListener(new View.OnTouchListener()
		{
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
		// The search key only hides the keyboard and consumes the action; filtering has already
		// happened on each text change.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handleen = false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					handleen = true;
				}
				return handleen;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			// Each edit re-runs the search over dataObject and rebuilds the adapter for the
			// current tab with the current category list, so clearing the text restores the full
			// list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				tempList = getSearchResult(dataObject, str);
				populateList(selectedTab, tempList, datasponsortypeList);
			}
		});

		// No title, cancelable by back or outside touch. The activity window is also set to
		// receive outside-touch events.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		discoverDialog.setCanceledOnTouchOutside(true);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		amazlv_catlist = (AmazingListView) view.findViewById(R.id.amazlv_catlist);
		amazlv_namelist = (AmazingListView) view.findViewById(R.id.amazlv_namelist);
		ll_no_result=(LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		
		// Both lists hand the tapped Sponsor to callDetailsPage; the position check skips negative
		// positions.
		amazlv_catlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
				if(position>-1){
					Sponsor mSponsor = (Sponsor)amazlv_catlist.getAdapter().getItem(position);
					callDetailsPage(mSponsor);
				}
			}
		});
		
		amazlv_namelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
				if(position>-1){
					Sponsor mSponsor = (Sponsor)amazlv_namelist.getAdapter().getItem(position);
					callDetailsPage(mSponsor);
				}
			}
		});
		
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// Set the listener to be notified when a refresh is triggered via the swipe gesture.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Reports that the visible list can still scroll up when it is past its first row or its
		// first row is partly above the top (for example first visible 0 with child top -12). This
		// lets the swipe refresh start only when the list is at its very top.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				if (selectedTab == 1) {
					if(amazlv_catlist.getFirstVisiblePosition() > 0 ||
							(amazlv_catlist.getChildAt(0) != null && amazlv_catlist.getChildAt(0).getTop() < 0))
						return true;
				} else {
					if(amazlv_namelist.getFirstVisiblePosition() > 0 ||
							(amazlv_namelist.getChildAt(0) != null && amazlv_namelist.getChildAt(0).getTop() < 0))
						return true;
				}
				return false;
			}
		});
		// Coming back from a detail page: keep selectedTab and selectedCategory and only reload
		// data.
		if(isDetailClick){
			isDetailClick = false;
			initDB();
		}else{
			// Picks the first tab from two event settings: both enabled or only the name tab
			// enabled gives the name tab (2), only category gives tab 1, and if neither is "true"
			// selectedTab keeps its current value.
			if (activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"),activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("true") && activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"),activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("true")) {
				selectedTab = 2;
			} else if (activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"),activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("true") && activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"),activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("false")) {
				selectedTab = 1;
			} else if (activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"),activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("false") && activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"),activity.util.currentevents.eventID).toUpperCase().equalsIgnoreCase("true")) {
				selectedTab = 2;
			}
			isFilterClicked = false;
			// A fresh visit resets the filter to "All".
			selectedCategory = new ArrayList<String>();
			
			selectedCategory.add("-1");
			initDB();
		}
		/**for branding **/
		branding(view);
		return view;
	}
	/**
	 * Sends the stored access token only when a user with a non-blank userID is logged in;
	 * otherwise the refresh task gets null.
	 */
	private void initService(){
		String accessToken=null;
		if(((MainHome_Activity) getActivity()).util.user!=null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)){
			accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		// On completion the callback touches views only if the fragment is still added; it then
		// stops the spinner and reloads the lists from the database the task has updated.
		RefreshSponserTask refreshSponserTask = new RefreshSponserTask(getActivity(),accessToken,dbHandler,new ProcessTask() {
			@Override
			public void completeTask() {
				if(Sponser_Fragment.this.isAdded()){
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
					initDB();
				}
			}
		},false);
		refreshSponserTask.execute(null,null,null);
	}
	/**
	 * method to open Details page
	 */
	private void callDetailsPage(Sponsor mSponsor) {
		// A null sponsor is ignored. Otherwise the keyboard is hidden, the view is tracked and
		// isDetailClick is set before navigating, so the return trip takes the reload-only path in
		// onCreateView.
		if(mSponsor!=null){
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			MyApplication.setGATracking(getActivity(), "Sponsors", mSponsor.sponsorname, "Sponsors viewed", null);
			isDetailClick = true;
			Bundle bndl = new Bundle();
			bndl.putString("SPONSORID", mSponsor.instanceId);
			// viewType "1" opens the native detail page with the sponsor's instanceId. Any other
			// type opens the sponsor's website in a WebFragment, and a blank website means nothing
			// opens.
			if(mSponsor.viewType.equalsIgnoreCase("1")){
				activity.util.startFragment(this, new Sponsor_Details_Fragment_new(),"Sponsor_Details_Fragment_new",bndl);
			}else{
				if(!UtilClass.isNullOrBlank(mSponsor.website)){
					Bundle bnd = new Bundle();
					bnd.putString("TITLE", mSponsor.sponsorname);
					bnd.putString("URL", mSponsor.website);
					WebFragment mWebFragment = new WebFragment();
					mWebFragment.setArguments(bnd);
					activity.util.startFragment(getActivity(), mWebFragment, "new WebFragment()",true);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The notification bell is hidden while this screen is paused; onResume asks the activity
		// to update the notification status again.
		bell_rell.setVisibility(View.GONE);
		// Saves the first visible index and its offset from the list padding, e.g. index 5 with
		// child top 30 and padding 10 stores offset 20, which setSelectionFromTop restores.
		if(selectedTab==1){
			scrollTypeindex = amazlv_catlist.getFirstVisiblePosition();
			View v = amazlv_catlist.getChildAt(0);
			typetop = (v == null) ? 0 : (v.getTop() - amazlv_catlist.getPaddingTop());
		}else if(selectedTab==2){
			scrollNamesindex = amazlv_namelist.getFirstVisiblePosition();
			View v = amazlv_namelist.getChildAt(0);
			nametop = (v == null) ? 0 : (v.getTop() - amazlv_namelist.getPaddingTop());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		if(selectedTab==1)
			amazlv_catlist.setSelectionFromTop(scrollTypeindex, typetop);
		else if(selectedTab==2)
			amazlv_namelist.setSelectionFromTop(scrollNamesindex, nametop);
	}

	/*************** method to get data from local database ********************/
	private void initDB() {
		// Loads all sponsors and the sponsor type list for the current event in one open/close of
		// the handler.
		dbHandler.open();
		sponsorlist = dbHandler.getAllSponsor(activity.util.currentevents.eventID);
		/** Initialize all sponser type object List from DB */
		sponsortypeList = dbHandler.getLayoutChildSponsor(activity.util.currentevents.eventID, "10",null,"");
		dbHandler.close();
		// Types are sorted case-insensitively by display value, so filters, chips and the name tab
		// see them alphabetically.
		if(sponsortypeList!=null && !sponsortypeList.isEmpty()){
			Collections.sort(sponsortypeList, new Comparator<LayoutChildSponsor>() {
				@Override
				public int compare(LayoutChildSponsor lhs,LayoutChildSponsor rhs) {
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});
		}
		/** after update set tab */
		setTab(selectedTab, sponsorlist, sponsortypeList);
		// No sponsors at all: both lists are hidden and the empty-result view is shown.
		if(sponsorlist==null || sponsorlist.isEmpty()){
			amazlv_catlist.setVisibility(View.GONE);
			amazlv_namelist.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Applies the event's brand colours to the search button, filter icon and letter button.
	 */
	@Override
	public void branding(View view){
		((Button) view.findViewById(R.id.btn_search)).setBackgroundColor(activity.util.currentevents.Branding.getFont());
		((ImageView) view.findViewById(R.id.iv_filter)).setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.txt_abc)).setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter only works on the category tab and needs at least one sponsor type; otherwise
		// a toast is shown.
		case R.id.iv_filter:
			if (selectedTab == 1) {
				if (sponsortypeList != null && !sponsortypeList.isEmpty()) {
					MyApplication.setScreenNameGa(activity, "Sponsors by Filter");
					openFilterDialog();
				} else {
					Toast.makeText(getActivity(), "No Filter Found", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Toggles the activity's side menu and closes the letter dialog if open.
		case R.id.btn_home:
			activity.toggle();
			discoverDialog.dismiss();
			break;
		// Switching to the name tab clears the search text, whose listener repopulates at once,
		// and reruns setTab with the full type list. Tapping the tab that is already selected does
		// nothing.
		case R.id.tv_name_tab:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			if (selectedTab != 2) {
				selectedTab = 2;
				edtxt_search.setText("");
				iv_filter.setVisibility(View.GONE);
				setTab(selectedTab, sponsorlist, sponsortypeList);
			}
			break;
		// Opens the A–Z dialog and clears the search so the letters jump within the full name
		// list.
		case R.id.txt_abc:
			openSlidingFilter();
			edtxt_search.setText("");
			imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
			break;
		// Switching to the category tab passes datasponsortypeList, so a filter chosen earlier
		// still applies.
		case R.id.tv_cat_tab:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			if (selectedTab != 1) {
				selectedTab = 1;
				edtxt_search.setText("");
				iv_filter.setVisibility(View.VISIBLE);
				discoverDialog.dismiss();
				/** Load Sponser by categories */
				setTab(selectedTab, sponsorlist, datasponsortypeList);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * open alert dialog to show filter content
	 */
	private void openFilterDialog() {
		// Only the category tab gets a title; for tab 2 the title stays empty.
		String title = "";
		if (getActivity().getCurrentFocus() != null)
		{
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		/** for setting title of dailog based on selected tab */
		switch (selectedTab) {
		case 1:
			title = "Filter by "+activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_caption"),activity.util.currentevents.eventID);
			break;
		case 2:

			break;
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		((Button) convertView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		View v = convertView.findViewById(R.id.view_sep);
		v.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		// Row 0 is "All": tapping it sets every row to its new checked state. Tapping any other
		// row rechecks "All" only when all rows 1..n-1 are checked, e.g. with "All" plus 3 types,
		// 3 checked gives 3 == 4-1, so "All" is checked.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
				LayoutChildSponsor layoutChild =  (LayoutChildSponsor) lv.getAdapter().getItem(position);
				if(selectedTab == 1) {
					if(layoutChild!=null && position == 0){
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						for(int cnt =0;cnt<tmpsponsortypeList.size();cnt++){
							lv.setItemChecked(cnt, positions.get(0));
						}
					}else if(layoutChild!=null){
						SparseBooleanArray positions = lv.getCheckedItemPositions();
						int totalsize = lv.getAdapter().getCount();
						int allcheckedcount = 0;
						for(int pos = 1;pos<totalsize;pos++){
							if(positions.get(pos))
								allcheckedcount ++;
						}
						if(allcheckedcount == totalsize-1){
							lv.setItemChecked(0, true);
						}else{
							lv.setItemChecked(0, false);
						}
						System.out.println(positions.size());
					}
				}
			}
		});
		dialog = alertDialog.create();
		if (selectedTab == 1) { // Load Filter by Sponser category
			// Builds the dialog list: an "All" entry with key "-1" at index 0, then each
			// non-private type that has at least one sponsor, found by one database query per
			// type.
			tmpsponsortypeList = new ArrayList<LayoutChildSponsor>();
			LayoutChildSponsor all =new LayoutChildSponsor();
			all.key="-1";
			all.value="All";
			tmpsponsortypeList.add(all);
			for (LayoutChildSponsor mSponsortype : sponsortypeList) {
				if(mSponsortype.isPrivate.equalsIgnoreCase("false")){
					activity.databaseHandler.open();
					ArrayList<Sponsor> sponsors= activity.databaseHandler.getSponsorByType(activity.util.currentevents.eventID, mSponsortype.key);
					activity.databaseHandler.close();
					if(sponsors!=null && sponsors.size()>0){
						tmpsponsortypeList.add(mSponsortype);
					}
				}
			}
			SponsorFilterAdapter adapter = new SponsorFilterAdapter(this,android.R.layout.simple_list_item_multiple_choice, tmpsponsortypeList);
			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			// Restores the previous choice: "-1" or an empty selection checks every row; otherwise
			// each saved key's row is checked.
			if(selectedCategory != null && !selectedCategory.isEmpty()){
				
				
				if(selectedCategory.contains("-1")){
					for(LayoutChildSponsor mlayoutchild:tmpsponsortypeList){
						lv.setItemChecked(tmpsponsortypeList.indexOf(mlayoutchild),true);
					}
				}else{
					for(String typeId:selectedCategory){
						lv.setItemChecked(getSponsorTypePosition(tmpsponsortypeList, typeId),true);
					}
				}
			}
			else if(selectedCategory.isEmpty()){
				for(LayoutChildSponsor mlayoutchild:tmpsponsortypeList){
					lv.setItemChecked(tmpsponsortypeList.indexOf(mlayoutchild),true);
				}
			}
		}
		final Button okButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		// Confirming rebuilds selectedCategory from the checked rows, including "-1" when "All" is
		// checked, then redraws the chips and refills the list.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if(selectedTab == 1)
					selectedCategory.clear();
				SparseBooleanArray checked = lv.getCheckedItemPositions();
				// The checked-position array also keeps rows that were unchecked with a false
				// value, so only entries whose value is true are taken.
				for (int i = 0; i < checked.size(); i++) {
					int position = checked.keyAt(i);
					if(position!=-1){
						if (checked.valueAt(i)) {
							LayoutChildSponsor layoutChild =  (LayoutChildSponsor) lv.getAdapter().getItem(position);
							if(selectedTab == 1){
								selectedCategory.add(layoutChild.key);
							}
						}	
					}
				}
				hoizontal_filter.setVisibility(View.GONE);
				isFilterClicked = true;
				setSearchedKeywordTab();
				populateFilteredList();
			}
		});
		dialog = alertDialog.create();
		// The dialog only shows when there is at least one type row besides "All".
		if (lv.getCount() > 1) {
			dialog.show();
			// fit the dialog height to the list, button and title once laid out
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					int totalHeight = lv.getHeight() + (okButton.getHeight() + okButton.getTotalPaddingTop() * 2 + okButton.getTotalPaddingBottom() * 2) + textView.getHeight();
					totalHeight += 20;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);
				}
			});
		}
	}
	/**
	 * Redraws the chip row from scratch: one "All" chip when "-1" is selected, otherwise one chip
	 * per selected, known, non-private type. An empty selection hides the row.
	 */
	private void setSearchedKeywordTab() {
		if(selectedCategory!=null && !selectedCategory.isEmpty()){
			if(linear_horizontal.getChildCount() > 0){
				linear_horizontal.removeAllViews();
			}
			String typeName = null;
			LayoutChildSponsor typelayoutchild;
			if(selectedCategory.contains("-1")){
				LayoutChildSponsor all =new LayoutChildSponsor();
				all.key="-1";
				all.value="All";
				setSearchKeywordTab(typeName, all);
			}else{
				for(String srchkeyword: selectedCategory){
					typelayoutchild = getSelectedSponsorTypeById(srchkeyword);
					if(typelayoutchild!=null &&  typelayoutchild.isPrivate.equalsIgnoreCase("false")){
						typeName = typelayoutchild.value;
						setSearchKeywordTab(typeName, typelayoutchild);
					}
				}
			}
		}else{
			hoizontal_filter.setVisibility(View.GONE);
		}
	}
	/*************** function to populate List after filter options applied *********************/
	private void populateFilteredList() {
		// Re-applies the current search text, then for the category tab rebuilds
		// datasponsortypeList: all types for an empty or "-1" selection, else only the selected
		// types found by key.
		String str = edtxt_search.getText().toString();
		tempList = getSearchResult(dataObject, str);
		if (selectedTab == 1) {
			datasponsortypeList = new ArrayList<LayoutChildSponsor>();
			if(selectedCategory.isEmpty()){
				hoizontal_filter.setVisibility(View.GONE);
				datasponsortypeList.addAll(sponsortypeList);
			}
			else if(selectedCategory.contains("-1")){
				datasponsortypeList.addAll(sponsortypeList);
			}
			else{
				for(String typeId:selectedCategory){
					LayoutChildSponsor mLayoutChildSponsor = getSelectedSponsorTypeById(typeId);
					if(mLayoutChildSponsor!=null)
						datasponsortypeList.add(mLayoutChildSponsor);
				}
			}
		}
		populateList(selectedTab, tempList, datasponsortypeList);
	}
	/**
	 * method for getting selected sponser type Object based on TypeId
	 * @param typeId :sponser type key from sponser list
	 * @return LayoutChildSponsor:object for selected sponser type
	 */
	private LayoutChildSponsor getSelectedSponsorTypeById(String typeId){
		// Case-insensitive linear search of sponsortypeList by key; returns the first match, or
		// null when nothing matches or the list is null.
		LayoutChildSponsor mLayoutChildSponsor=null;
		if(sponsortypeList!=null){
			for(LayoutChildSponsor mLayoutChild:sponsortypeList){
				if(mLayoutChild!=null && mLayoutChild.key.equalsIgnoreCase(typeId)){
					mLayoutChildSponsor=mLayoutChild;
					break;
				}
			}
		}
		return mLayoutChildSponsor;
	}
	/**
	 * method to get getSponsorTyp postion by  selected sponser id from list
	 * @param layoutTypechild : tmp sponser type list for dialog
	 * @param typeId: selected sponser type id
	 * @return position of the matching sponser type, or -1 if none
	 */
	private int getSponsorTypePosition(ArrayList<LayoutChildSponsor> layoutTypechild,
			String typeId) {
		// Position of the first entry whose key matches case-insensitively, or -1 when the list is
		// null, empty or has no match.
		int position =-1;
		if(layoutTypechild!=null && !layoutTypechild.isEmpty()){
			LayoutChildSponsor mLayoutTypeChild=null;
			for(LayoutChildSponsor tmpLayout:layoutTypechild){
				if(tmpLayout!=null && tmpLayout.key.equalsIgnoreCase(typeId)){
					mLayoutTypeChild=tmpLayout;
					break;
				}
			}
			if(mLayoutTypeChild!=null){
				position= layoutTypechild.indexOf(mLayoutTypeChild);
			}
		}
		return position;
	}
	/*************** Function to Set Tabs for changing Categorie ********************/
	private void setTab(int tabType, ArrayList<Sponsor> objsponsorData,	ArrayList<LayoutChildSponsor> objsponsortypeList) {
		// Hides the keyboard and keeps the tabs bar hidden unless both tabs are enabled.
		// Boolean.parseBoolean counts only a case-insensitive "true", so a missing or other value
		// disables that tab.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		/** hide tabs container */
		ll_tabs.setVisibility(View.GONE);
		/** load tab name based on configuration */
		if (Boolean.parseBoolean(activity.databaseHandler
				.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"),activity.util.currentevents.eventID))
				&& Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"),activity.util.currentevents.eventID))) {
			ll_sp_category.setVisibility(View.VISIBLE);
			ll_sp_name.setVisibility(View.VISIBLE);
			ll_tabs.setVisibility(View.VISIBLE);

			tv_cat_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_caption"),activity.util.currentevents.eventID));
			tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_caption"),activity.util.currentevents.eventID));

		} else if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_Enable"),activity.util.currentevents.eventID))) {

			tv_cat_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Categorytab_caption"),activity.util.currentevents.eventID));
			ll_sp_category.setVisibility(View.VISIBLE);
			ll_sp_name.setVisibility(View.GONE);


		} else if (Boolean.parseBoolean(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_Enable"),activity.util.currentevents.eventID))) {

			tv_name_tab.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("spon_Nametab_caption"),activity.util.currentevents.eventID));
			ll_sp_name.setVisibility(View.VISIBLE);
			ll_sp_category.setVisibility(View.GONE);
		}
		vw_type.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_name.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_cat_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_name_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

		// Both tab underlines are shown, then the selected tab's own underline is hidden, which is
		// how the selected tab is marked.
		vw_type.setVisibility(View.VISIBLE);
		vw_name.setVisibility(View.VISIBLE);

		if (tabType == 1) {
			txt_abc.setVisibility(View.GONE);
			iv_filter.setVisibility(View.VISIBLE);
			vw_type.setVisibility(View.GONE);
		} else if (tabType == 2) {
			txt_abc.setVisibility(View.VISIBLE);
			iv_filter.setVisibility(View.GONE);
			vw_name.setVisibility(View.GONE);
		}
		/** for initializing sponser type List */
		if(selectedCategory.isEmpty() || selectedCategory.contains("-1")){
			datasponsortypeList=objsponsortypeList;
		}
		// Later searches run over this list, so it must be set before any text change or filter
		// refresh.
		dataObject = objsponsorData;
		String str = edtxt_search.getText().toString();
		ArrayList<Sponsor> tempList = getSearchResult(dataObject, str);

		// The category tab redraws chips if a filter was confirmed before and uses the filtered
		// types; the name tab hides the chips and uses the full sorted type list.
		if (selectedTab == 1) {
			if(isFilterClicked){
				setSearchedKeywordTab();
			}
			MyApplication.setScreenNameGa(activity, "Sponsors by Category");
			populateList(tabType, tempList, datasponsortypeList);
		}
		else
		{
			hoizontal_filter.setVisibility(View.GONE);
			MyApplication.setScreenNameGa(activity, "Sponsors by Name");
			populateList(tabType, tempList, sponsortypeList);
		}
	}
	/*********** function to get search result-fetcg result from all sponsor name and all sponsor Category*******/
	private ArrayList<Sponsor> getSearchResult(ArrayList<Sponsor> data,	String str) {
		// A blank query returns the input list itself, which may be null. Otherwise a sponsor
		// matches when its lower-cased name or its comma-joined type names contain the trimmed
		// lower-case query.
		ArrayList<Sponsor> list = null;
		if (!UtilClass.isNullOrBlank(str)) {
			list = new ArrayList<Sponsor>();
			String s = str.toLowerCase().trim();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					Sponsor mSponsor= data.get(i);
					String type="";
					if(!UtilClass.isNullOrBlank(mSponsor.sponsortype)){
						// Type ids are comma-separated; each id found in sponsortypeList adds its
						// value, e.g. ids "3,7" with values "Gold" and "Media" give "Gold,Media",
						// so the query "gold" matches.
						String types[] = mSponsor.sponsortype.split(",");
						if(types.length>0){
							for(int cnt=0;cnt<types.length;cnt++){
								LayoutChildSponsor layoutchild =getSelectedSponsorTypeById(types[cnt]);
								if(layoutchild!=null){
									if(UtilClass.isNullOrBlank(type)){
										type = layoutchild.value;
									}else{
										type = type+","+layoutchild.value;
									}
								}
							}
						}
					}
					// A sponsor with a blank name is never included, even if its type names match.
					if(!UtilClass.isNullOrBlank(mSponsor.sponsorname) && !UtilClass.isNullOrBlank(type)){
						if (mSponsor.sponsorname.toLowerCase().indexOf(s) > -1 ||  type.toLowerCase().indexOf(s) > -1) {
							list.add(mSponsor);
						}
					}else if(!UtilClass.isNullOrBlank(mSponsor.sponsorname) && mSponsor.sponsorname.toLowerCase().indexOf(s) > -1){
						list.add(mSponsor);
					}
				}
			}
		} else {
			list = data;
		}
		return list;
	}

	/********** function populate data to list **********************************/
	private void populateList(int tabType,ArrayList<Sponsor> objsponsorData,ArrayList<LayoutChildSponsor> objsponsortypedata) {
		// Hides both lists and the empty view first, then shows exactly one: the list for the tab
		// with a new adapter, or the empty view for null or empty data.
		amazlv_catlist.setVisibility(View.GONE);
		amazlv_namelist.setVisibility(View.GONE);
		ll_no_result.setVisibility(View.GONE);
		if (objsponsorData != null && !objsponsorData.isEmpty())
		{

			if (tabType == 1)
			{
				amazlv_catlist.setVisibility(View.VISIBLE);
				amazlv_catlist.setAdapter(new SponsorAdapter(activity, objsponsorData, tabType, objsponsortypedata,imageLoader,options));
			}
			else if(tabType == 2)
			{
				amazlv_namelist.setVisibility(View.VISIBLE);
				amazlv_namelist.setAdapter(new SponsorAdapter(activity, objsponsorData, tabType, objsponsortypedata,imageLoader,options));
			}
		}
		else
		{
			// list is blank
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one chip: an 8 px rounded rectangle with a 5 px header-colour border, tagged with its
	 * sponsor type and spaced 10 px left and right. A blank name shows "All".
	 */
	public void setSearchKeywordTab(String typeName,final LayoutChildSponsor mLayoutChild) {
		hoizontal_filter.setVisibility(View.VISIBLE);
		final View row = getActivity().getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter,false);
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius(8);
		shape.setStroke(5, ((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		row.setBackground(shape);
		row.setTag(mLayoutChild);
		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearparams.setMargins(10, 0, 10, 0);

		TextView tView = (TextView) row.findViewById(R.id.tv_Category);
		if(!UtilClass.isNullOrBlank(typeName))
			tView.setText(typeName);
		else
			tView.setText("All");
		tView.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		linear_horizontal.addView(row,linearparams);
		row.findViewById(R.id.relativeFilter).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing a chip drops its key from the selection. The "All" chip clears the
				// whole selection; when the rest is empty or still holds "-1" the strip is hidden,
				// and populateFilteredList then treats it as all types.
				row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
				LayoutChildSponsor mLayoutChild =  (LayoutChildSponsor) v.getTag();
				selectedCategory.remove(mLayoutChild.key);
				if(mLayoutChild!=null && mLayoutChild.key.equalsIgnoreCase("-1")){
					selectedCategory.clear();
					hoizontal_filter.setVisibility(View.GONE);
				}
				else if(selectedCategory.contains("-1") || selectedCategory.isEmpty()){
					hoizontal_filter.setVisibility(View.GONE);
				}
				populateFilteredList();
			}
		});
	}

	/*----------Code for making sliding filter-----------------*/
	protected void openSlidingFilter() {

		// Builds 26 letter cells. Each is a square one-twelfth of the device width, e.g. 1080 px
		// gives 90 px cells.
		String[] prgmNameList = { "A", "B", "C", "D", "E", "F","G", "H", "I", "J", "K", "L","M", "N", "O", "P", "Q", "R","S", "T", "U", "V", "W", "X", "Y", "Z" };

		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
		row_main.removeAllViews();
		
		
		int alpha=0;
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = heightwidth/12;
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				amazlv_namelist.setSelection(0);
				discoverDialog.dismiss();
			}
		});
		for(int i=0; i<prgmNameList.length; i++){

			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			GradientDrawable shape =  new GradientDrawable();
			// The radius far exceeds half the cell size, so the border draws as a circle.
			shape.setCornerRadius( 270 );
			shape.setStroke(5, ((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
			// Letters with an entry in UtilClass.quicKScroll get a ringed cell in the icon colour;
			// the rest are faded grey and ignore taps.
			if(UtilClass.quicKScroll.get(prgmNameList[alpha]) != null){
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
			}else{
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Jumps the name list to the position stored for the tapped letter; this
					// dialog is opened from the letter button shown only on the name tab.
					if(UtilClass.quicKScroll.get(tv.getText())!= null){
						amazlv_namelist.setSelection(UtilClass.quicKScroll.get(tv.getText()));
						discoverDialog.dismiss();
					}
				}
			});

			row_main.addView(tv);
			alpha++;
		}
		// The clear icon, added after the letters, scrolls the name list back to its top.
		row_main.addView(imgFilter);
		TextView tv_cancel = (TextView) discoverDialog
				.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();
			}
		});
		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Shows the dialog at the bottom, full width, with no dimming behind it, so the list stays
		// visible.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation); 
		discoverDialog.show();
	}
	@Override
	public void onRefresh() {
		// Without a network it shows a toast and stops the spinner. With IS_OPTIMIZED_SERVICE it
		// only reloads the local database; otherwise the refresh task stops the spinner when it
		// completes.
		if(UtilClass.isNetworkAvailable(getActivity())){
			try{
				if(UtilClass.IS_OPTIMIZED_SERVICE){
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
					initDB();
				}else{
					initService();
				}
			}catch(Exception e){
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child fragment manager by reflection after
			// detaching, so a later attach does not reuse one tied to the previous activity. A
			// missing or inaccessible field is rethrown as a RuntimeException.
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
