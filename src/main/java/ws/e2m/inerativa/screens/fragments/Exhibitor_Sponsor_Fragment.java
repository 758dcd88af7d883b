/*
 * Lists an event's exhibitors from the local database in two tabs, by category (tab 1) and by name
 * (tab 2), with text search, a category filter dialog, removable filter chips and letter jump
 * controls. onCreateView loads exhibitors, category layout entries ("7") and product layout
 * entries ("19"), then setTab narrows them by the static UtilClass.filterKeyWords list and the
 * search text and passes the result to populateList, which sets a new ExhibitorAdapter on the
 * visible list. The search watcher, the filter dialog's button and each chip's click handler
 * repeat that narrowing and call populateList again, and dataObject holds the category-filtered
 * base list that typed text is matched against. Pull-to-refresh runs a background task, rereads
 * the database and calls setTab again. Filter state lives in static UtilClass fields, so it
 * outlives this view and is reset in onCreateView unless the view is being rebuilt after a details
 * screen was opened.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ExhibitorAdapter;
import ws.e2m.inerativa.adapters.FilterAdapterMultiple;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshExhibitorSponserTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Serves as click listener for its own header and tab views, supplies branding for ChangeBrand,
 * and handles the swipe-to-refresh gesture through onRefresh.
 */
public class Exhibitor_Sponsor_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener {

	/**
	 * Opened and closed around each batch of reads in onCreateView and createExhibitorList, and
	 * also handed to the refresh task.
	 */
	DataBaseHandler dbHandler;
	private TextView txt_topHeading;
	/**
	 * listViewCategory shows tab 1 and listViewName shows tab 2; populateList makes one visible
	 * and hides the other.
	 */
	AmazingListView listViewCategory, listViewName;
	TextView tv_taplink, tv_webview;
	TextView tv_taplinkCategory, tv_webviewCategory;
	TextView tv_taplinkName, tv_webviewName;
	LinearLayout ll_ex_Category;
	LinearLayout ll_ex_name;
	LinearLayout ll_ex_tab;
	TextView tv_Category;
	TextView tv_Name;
	ImageView iv_filter;
	ImageView homebtn;
	View v_CatBackView;
	View v_NameBackView;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	public AppPreferences pref;
	ExhibitorAdapter adapter;
	UtilClass util = UtilClass.getInstance();
	EditText edtxt_search;
	TextView txt_abc;
	// dialog
	AlertDialog dialog;
	/**
	 * List inside the filter dialog; the chip handlers read items from its adapter, so it has to
	 * be set by openFilterDialog before any chip is clicked.
	 */
	public ListView lv;
	/**
	 * Holds both lists and the letter strip; it is hidden when a search or load yields nothing and
	 * shown again by the search watcher.
	 */
	RelativeLayout rl_amaz_listview_cont;
	LinearLayout ll_no_result;
	/**
	 * Vertical letter strip from createAlphabetTrackNew, added to the list container hidden.
	 */
	public ViewGroup mViewGroup;

	private GeneralSwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;

	/**
	 * 1 selects the category tab and 2 the name tab; starts on the category tab.
	 */
	int selectedTab = 1;
	int[] selectedIndexes;
	public FilterAdapterMultiple filterAdapter;
	int selectedfilterIndex = -1;
	/**
	 * Category entries (key and value) read with layout id "7"; getCategory maps exhibitor type
	 * keys to category names through this list, and the filter dialog builds its rows from it.
	 */
	ArrayList<LayoutChild> layoutChildObjList;
	/**
	 * Subset of the category entries whose value appears in filterKeyWords, passed to the adapter
	 * so only the selected categories are used.
	 */
	public ArrayList<LayoutChild> tmplayoutChildObjList;
	/**
	 * Full, unfiltered exhibitor list for the current event; every filter path starts from it.
	 */
	ArrayList<Exhibitor> exhibitorObjList;
	/**
	 * Current base list after category filtering; search text always narrows this list rather than
	 * the full one.
	 */
	ArrayList<Exhibitor> dataObject;
	/**
	 * Result of the last non-blank search; rebuilt on every such query.
	 */
	public ArrayList<Exhibitor> listM;
	/**
	 * Product entries read with layout id "19", sorted by value before use.
	 */
	ArrayList<LayoutChild> productObjList;

	/**
	 * Last unfiltered data stored by setTab; the search watcher and the rebuild after a details
	 * screen reuse them.
	 */
	ArrayList<LayoutChild> dataLayoutChildObject, dataNameChildObject,
			dataProductObject;
	/**
	 * Scratch list for filter results; several methods declare locals of the same name, which hide
	 * this field inside them.
	 */
	public ArrayList<Exhibitor> tempList;
	/**
	 * Set when a row opens the details screen, so the next onCreateView keeps the current filters
	 * and lists instead of resetting them.
	 */
	boolean isDetailClick = false;
	/**
	 * Saved in onPause and restored in onResume: first visible row index and its top offset in
	 * pixels, kept per tab.
	 */
	int scrollCatindex = 0;
	int cattop = 0;
	int scrollNameindex = 0;
	int nametop = 0;
	public Context context;
	public LinearLayout linear_horizontal;
	public HorizontalScrollView hoizontal_filter;
	public ImageView rowBackView;
	/**
	 * Bottom letter picker, built once per view in onCreateView and refilled each time
	 * openSlidingFilter runs.
	 */
	public Dialog discoverDialog;

	/**
	 * Sets up image options, clears the shared filter flag and prepares the image loader before
	 * any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses a blank drawable for empty or failing URIs, caches in memory and on disk,
		// downsamples by powers of two and decodes as RGB_565 (2 bytes per pixel against 4 for
		// ARGB_8888), fading images in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.blank)
		.showImageOnFail(R.drawable.blank)
		.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();


		tempList= new ArrayList<Exhibitor>();
		// Every chip bar visibility check in this class requires checkAll, so the bar stays hidden
		// until the flag is set true again.
		UtilClass.checkAll = false;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Builds the screen in one pass: looks up views, loads data, wires the search field and lists,
	 * then either restores the filters from before a details visit or starts with no category
	 * restriction.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.exhibitor_sponsor_fragment_view, container, false);
		context = getActivity();
		// Used to hide the soft keyboard before switching tabs, opening details or opening the
		// filter dialog.
		imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// The home button belongs to the activity's layout, not this fragment's view; its clicks
		// come to onClick here, which calls the activity's toggle.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		linear_horizontal = (LinearLayout) view
				.findViewById(R.id.linear_horizontal);
		hoizontal_filter = (HorizontalScrollView) view
				.findViewById(R.id.hoizontal_filter);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		LinearLayout ll_main_exhibitor_sponsor = (LinearLayout) view
				.findViewById(R.id.ll_main_exhibitor_sponsor);
		((MainHome_Activity) getActivity())
				.setBackground(ll_main_exhibitor_sponsor);
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout puretab_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			puretab_header.setVisibility(View.GONE);
		}
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				util.currentevents.eventID, String.valueOf(7)));
		// Three reads share one open/close of the database, for exhibitors, category entries and
		// product entries of the current event.
		exhibitorObjList = dbHandler
				.getAllExhibitor(util.currentevents.eventID);
		layoutChildObjList = dbHandler.getLayoutChild(
				util.currentevents.eventID,
				"7", null, "");
		productObjList = dbHandler.getLayoutChild(util.currentevents.eventID,
				"19", null, "");
		dbHandler.close();
		// Cleared before any list is populated, so letter lookups start empty for this view.
		UtilClass.quicKScroll.clear();
		if (productObjList != null) {
			// Case-insensitive order by value, so "apple" sorts before "Banana".
			Collections.sort(productObjList, new Comparator<LayoutChild>() {
				@Override
				public int compare(LayoutChild lhs, LayoutChild rhs) {
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});

		}
		ll_ex_Category = (LinearLayout) view.findViewById(R.id.ll_ex_Category);
		ll_ex_name = (LinearLayout) view.findViewById(R.id.ll_ex_name);
		ll_ex_tab = (LinearLayout) view.findViewById(R.id.ll_ex_tab);
		// All three tab sections start hidden; ll_ex_tab is set to GONE again after the letter
		// strip is added.
		ll_ex_Category.setVisibility(View.GONE);
		ll_ex_name.setVisibility(View.GONE);
		ll_ex_tab.setVisibility(View.GONE);
		tv_Category = (TextView) view.findViewById(R.id.tv_Category);
		tv_Category.setOnClickListener(this);

		v_CatBackView = view.findViewById(R.id.v_CatBackView);
		tv_Name = (TextView) view.findViewById(R.id.tv_Name);
		tv_Name.setOnClickListener(this);

		v_NameBackView = view.findViewById(R.id.v_NameBackView);
		txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		txt_abc.setOnClickListener(this);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_filter.setOnClickListener(this);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		rl_amaz_listview_cont = (RelativeLayout) view
				.findViewById(R.id.rl_amaz_listview_cont);
		rl_amaz_listview_cont.setVisibility(View.VISIBLE);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// The keyboard's search action only hides the keyboard and consumes the event; other
		// actions return false and fall through. Filtering is done by the text watcher, not here.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(getActivity().getCurrentFocus() != null){
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);	
					}
					handled = true;
				}
				return handled;
			}
		});
		// Filters on every keystroke; beforeTextChanged and afterTextChanged are left empty.
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString();

			
				// Matches against dataObject, so typed text narrows within the active category
				// filter rather than the whole event.
				ArrayList<Exhibitor> tempList = getSearchResult(dataObject,
						str);

				if (tempList != null && !tempList.isEmpty()) {

					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
					// With keywords present, the layout entries passed on are those whose value is
					// one of the keywords, or the full list when "All" is among them.
					if (UtilClass.filterKeyWords != null
							&& !UtilClass.filterKeyWords.isEmpty()) {
						tmplayoutChildObjList = new ArrayList<LayoutChild>();
						if (layoutChildObjList != null
								&& !layoutChildObjList.isEmpty()) {
							for (LayoutChild mLayoutChild : layoutChildObjList) {

								String val = mLayoutChild.value;
								if (UtilClass.filterKeyWords.contains(val)) {
									tmplayoutChildObjList.add(mLayoutChild);
								}
							}
						}
						if (UtilClass.filterKeyWords.contains("All")) {
							tmplayoutChildObjList = layoutChildObjList;
						}
						populateList(selectedTab, tempList,
								tmplayoutChildObjList, dataProductObject);

					} else {
						// With no keywords, the layout and product data last stored by setTab are
						// passed unchanged.
						if (UtilClass.filterKeyWords.contains("All")) {
							tmplayoutChildObjList = layoutChildObjList;
						}
						populateList(selectedTab, tempList,
								dataLayoutChildObject, dataProductObject);
					}
				} else {
					// No matches, or no base list: shows the no-result panel and hides the whole
					// list container.
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);
		View footerViewCategory = layoutInflater
				.inflate(R.layout.footer, null);
		tv_taplinkCategory = (TextView) footerViewCategory
				.findViewById(R.id.tv_taplink);
		tv_webviewCategory = (TextView) footerViewCategory
				.findViewById(R.id.tv_webview);

		View footerViewName = layoutInflater.inflate(R.layout.footer, null);
		tv_taplinkName = (TextView) footerViewName
				.findViewById(R.id.tv_taplink);
		tv_webviewName = (TextView) footerViewName
				.findViewById(R.id.tv_webview);
		listViewCategory = (AmazingListView) view
				.findViewById(R.id.listViewCategory);
		// Each row in the category list opens the details screen for the Exhibitor that the
		// adapter returns at that position.
		listViewCategory.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if (position > -1) {
					Exhibitor exhibitor = (Exhibitor) listViewCategory
							.getAdapter().getItem(position);
					callDetailsPage(exhibitor);
				}

			}
		});

		// Same handling for the name list.
		listViewName = (AmazingListView) view.findViewById(R.id.listViewName);
		listViewName.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

				if (position > -1) {
					Exhibitor exhibitor = (Exhibitor) listViewName
							.getAdapter().getItem(position);
					callDetailsPage(exhibitor);
				}

			}
		});

		
		mViewGroup = createAlphabetTrackNew();
		rl_amaz_listview_cont.addView(mViewGroup);
		mViewGroup.setVisibility(View.GONE);

		ll_ex_tab.setVisibility(View.GONE);
		
		// Returning from details: the chip bar is restored from the kept keywords and the lists
		// are rebuilt from the data saved in dataObject and related fields, not from the fresh
		// reads above.
		if (isDetailClick) {
			isDetailClick = false;
			if (UtilClass.checkAll) {
				if (UtilClass.filterKeyWords.size() > 0) {
					hoizontal_filter.setVisibility(View.VISIBLE);
					customsetTab();
				} else {
					hoizontal_filter.setVisibility(View.GONE);
				}
			}else{
				hoizontal_filter.setVisibility(View.GONE);
			}
			setTab(selectedTab, dataObject, dataLayoutChildObject,
					dataProductObject);
		} else {
			// Fresh entry: the keyword list is reset to ["All"], which means no category
			// restriction.
			UtilClass.filterKeyWords = new ArrayList<String>();
			UtilClass.filterKeyWords.add("All");
			selectedfilterIndex = -1;
			setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
		}
		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Tells the swipe layout whether the visible list can still scroll up; the refresh gesture
		// starts only when this returns false. A list with no child at index 0 also returns true,
		// so refresh does not start on an empty list.
		swipeLayout
				.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
					@Override
					public boolean canChildScrollUp() {
						if (selectedTab == 1) {
							return listViewCategory
									.getFirstVisiblePosition() > 0
									|| listViewCategory.getChildAt(0) == null
									|| listViewCategory.getChildAt(0).getTop() < 0;
						} else {
							return listViewName.getFirstVisiblePosition() > 0
									|| listViewName.getChildAt(0) == null
									|| listViewName.getChildAt(0).getTop() < 0;
						}
					}
				});
		// Applies the event's top bar colour to both headers.
		branding(view);

		// Bottom letter dialog with a custom theme and no title; openSlidingFilter fills and shows
		// it.
		discoverDialog = new Dialog (getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);

		return view;
	}

	/**
	 * A null or blank query returns the given list itself. Otherwise the query is lowercased and
	 * trimmed and each exhibitor whose lowercased name contains it is kept in order, so "  Acme "
	 * keeps "ACME Corp" and "The Acme Group". The result is also kept in listM.
	 */
	ArrayList<Exhibitor> getSearchResult(ArrayList<Exhibitor> data, String str) {
		if (!UtilClass.isNullOrBlank(str)) {
			listM = new ArrayList<Exhibitor>();
			String s = str.toLowerCase().trim();
			if (data != null) {

				for (int i = 0; i < data.size(); i++) {

					Exhibitor exhibitor = data.get(i);
					System.out.println("Strt::::-----" + s);

					if (exhibitor.exhibitorName.toLowerCase().indexOf(s) > -1) {
						listM.add(exhibitor);

					}
				}
			} else {
				// With a non-blank query and no data, the result is null, and populateList shows
				// the no-result panel.
				listM = data;
			}
			data = listM;
		}

		return data;
	}

	/**
	 * Saves the visible tab's scroll state: the first visible index and that row's top minus the
	 * list's top padding, so a row 40 px above the padding gives an offset of -40.
	 */
	@Override
	public void onPause() {
	
		super.onPause();
		if (selectedTab == 1) {
			scrollCatindex = listViewCategory.getFirstVisiblePosition();
			View v = listViewCategory.getChildAt(0);
			cattop = (v == null) ? 0 : v.getTop()
					- listViewCategory.getPaddingTop();
		} else if (selectedTab == 2) {
			scrollNameindex = listViewName.getFirstVisiblePosition();
			View v = listViewName.getChildAt(0);
			nametop = (v == null) ? 0 : v.getTop()
					- listViewName.getPaddingTop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the query triggers the text watcher, which lists dataObject again without a
		// text filter.
		if(edtxt_search != null){
			edtxt_search.setText("");
		}
		// Restores the saved row and offset with setSelectionFromTop for the tab that was visible
		// on pause.
		if (selectedTab == 1) {
			listViewCategory.setSelectionFromTop(scrollCatindex, cattop);
		} else if (selectedTab == 2) {
			listViewName.setSelectionFromTop(scrollNameindex, nametop);
		}
	}

	/**
	 * A null exhibitor is ignored. Otherwise it hides the keyboard, records an analytics event,
	 * sets isDetailClick so onCreateView keeps the filters, and passes instanceId under
	 * "EXHIBITORID" to the details fragment.
	 */
	void callDetailsPage(Exhibitor exhibitor) {
		if (exhibitor != null) {
			if(getActivity().getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , 0);	
			}
			System.out.println("----------EXHIBITOR ID:-----"
					+ exhibitor.instanceId);

			MyApplication.setGATracking(getActivity(), "Exhibitor",
					exhibitor.exhibitorName, "Exhibitor Details",null);
			isDetailClick = true;
			Bundle bndl = new Bundle();
			bndl.putString("EXHIBITORID", exhibitor.instanceId);
			// On tablets the whole back stack is popped before the details fragment opens in the
			// tablet pane; on phones the activity's startFragment opens it from this fragment.
			if (util.isTablet) {
				getActivity().getSupportFragmentManager().popBackStack(null,
						android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
				Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment = new Exhibitor_Sponsor_Details_Fragment_new();
				exhibitor_Sponsor_Details_Fragment.setArguments(bndl);
				util.startTabletDetailsFragment(
						(MainHome_Activity) getActivity(),
						exhibitor_Sponsor_Details_Fragment,
						"exhibitor_Sponsor_Details_Fragment", true, true);
			} else {
				((MainHome_Activity) getActivity())
						.util.startFragment(
								this,
								new Exhibitor_Sponsor_Details_Fragment_new(),
								"exhibitor_Sponsor_Details_Fragment", bndl);
			}
		}
	}

	/**
	 * Styles the tabs for tabType, then chooses the data. On tab 1 with keywords that do not
	 * include "All", it collects exhibitors whose type matches a keyword; with "All" or no
	 * keywords, and on tab 2, it stores the given lists as the base data. In each path the search
	 * text is applied before populateList.
	 */
	void setTab(int tabType, ArrayList<Exhibitor> objExhibitorData,
			ArrayList<LayoutChild> objLayoutChildData,
			ArrayList<LayoutChild> objProductData) {
		// Both tab underline views take the header bar colour on every call.
		v_CatBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		v_NameBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		if (tabType == 1) {
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
					"Exhibitor Catagory");
			if(getActivity().getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , 0);	
			}
			tv_Category.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			// Tab 1 hides v_CatBackView and shows v_NameBackView; tab 2 does the reverse. The
			// filter icon is shown only on tab 1 and the letter button only on tab 2.
			v_CatBackView.setVisibility(View.GONE);
			v_NameBackView.setVisibility(View.VISIBLE);
			iv_filter.setVisibility(View.VISIBLE);
			txt_abc.setVisibility(View.GONE);
			// The chip bar is shown only when checkAll is true and at least one keyword exists,
			// the same rule used in populateList and customsetTab.
			if (UtilClass.checkAll) {
				if (UtilClass.filterKeyWords.size() > 0) {
					hoizontal_filter.setVisibility(View.VISIBLE);
				} else {
					hoizontal_filter.setVisibility(View.GONE);
				}
			}else{
				hoizontal_filter.setVisibility(View.GONE);
			}
		
		} else if (tabType == 2) {
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
					"Exhibitor-Name");
			if(getActivity().getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , 0);	
			}
			tv_Category.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			v_CatBackView.setVisibility(View.VISIBLE);
			v_NameBackView.setVisibility(View.GONE);
			iv_filter.setVisibility(View.GONE);
			txt_abc.setVisibility(View.VISIBLE);
			hoizontal_filter.setVisibility(View.GONE);

		}
	
		if (tabType == 1) {
			if (UtilClass.filterKeyWords.size() > 0) {
				if (tempList.size() > 0) {
					tempList.clear();
				}
				tempList = new ArrayList<Exhibitor>();
				if (!UtilClass.filterKeyWords.contains("All")) {
					// For each keyword, each exhibitor's comma-separated type keys are trimmed and
					// mapped to category names. An exhibitor is added once for every key and
					// keyword pair that matches, so type "3, 5" with keys 3→"Food" and 5→"Drinks"
					// and keywords ["Food", "Drinks"] adds it twice.
					for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
					
						if (exhibitorObjList != null) {
							for (Exhibitor exhibitor : exhibitorObjList) {

								String[] ar = exhibitor.exhibitorType.split(",");

								for (int m = 0; m < ar.length; m++) {
									String key = ar[m].trim();

									String categoryStr = getCategory(key);
									String filterKeyword = UtilClass.filterKeyWords
											.get(j);

									if (!UtilClass.isNullOrBlank(categoryStr)
											&& categoryStr
													.equalsIgnoreCase(filterKeyword)) {

										tempList.add(exhibitor);

									}
								}

							}
						}
					}
					if(!UtilClass.filterKeyWords.contains("All")){
						dataObject = tempList;
					}else{
						dataObject = objExhibitorData;
					}
									
					System.out.println("after scroll tempList $$ == "
							+ tempList.toString());
					// The current search text narrows the category-filtered list.
					String str = edtxt_search.getText().toString();
					tempList = getSearchResult(dataObject, str);

					// Keeps only the category entries whose value is one of the keywords, for the
					// adapter.
					tmplayoutChildObjList = new ArrayList<LayoutChild>();
					if (layoutChildObjList != null
							&& !layoutChildObjList.isEmpty()) {
						for (LayoutChild mLayoutChild : layoutChildObjList) {
							if (UtilClass.filterKeyWords != null
									&& !UtilClass.filterKeyWords.isEmpty()) {
								String val = mLayoutChild.value;
								if (UtilClass.filterKeyWords.contains(val)) {
									tmplayoutChildObjList.add(mLayoutChild);
								}
							}
						}
					}
					if (tempList == null && tempList.size() <= 0){
						if (UtilClass.checkAll) {
							if (UtilClass.filterKeyWords.size() > 0) {
								hoizontal_filter.setVisibility(View.VISIBLE);
								customsetTab();
							} else {
								hoizontal_filter.setVisibility(View.GONE);
							}
						}else{
							hoizontal_filter.setVisibility(View.GONE);
						}
					}else{
						// Lists the filtered exhibitors with the selected categories and the full
						// product list from the field, not the argument.
						populateList(tabType, tempList, tmplayoutChildObjList,
								productObjList);
						
						
						if (UtilClass.checkAll) {
							if (UtilClass.filterKeyWords.size() > 0) {
								hoizontal_filter.setVisibility(View.VISIBLE);
							} else {
								hoizontal_filter.setVisibility(View.GONE);
							}
						} else {
							hoizontal_filter.setVisibility(View.GONE);
						}
					}
				} else {
					// With "All" selected, the given lists become the base data without category
					// filtering.
					dataObject = objExhibitorData;
					dataProductObject = objProductData;
					dataLayoutChildObject = objLayoutChildData;
					String str = edtxt_search.getText().toString();
					ArrayList<Exhibitor> tempList = getSearchResult(dataObject,
							str);
					populateList(tabType, tempList, dataLayoutChildObject,
							dataProductObject);
				}
				
			} else {
				dataObject = objExhibitorData;
				dataProductObject = objProductData;
				dataLayoutChildObject = objLayoutChildData;
				String str = edtxt_search.getText().toString();
				ArrayList<Exhibitor> tempList = getSearchResult(dataObject,
						str);
				populateList(tabType, tempList, dataLayoutChildObject,
						dataProductObject);
				
			}

		} else {
			// The name tab never filters by category; it uses the given lists and the search text.
			dataObject = objExhibitorData;
			dataProductObject = objProductData;
			dataLayoutChildObject = objLayoutChildData;
			String str = edtxt_search.getText().toString();
			ArrayList<Exhibitor> tempList = getSearchResult(dataObject,
					str);
			populateList(tabType, tempList, dataLayoutChildObject,
					dataProductObject);
			
		}
	}
	

	/**
	 * A null list shows the no-result panel and hides the whole container. Otherwise a new adapter
	 * is set on the list for tabType, and an empty list shows the no-result panel and hides that
	 * list only. Tab values other than 1 and 2 change nothing.
	 */
	void populateList(int tabType, ArrayList<Exhibitor> objExhibitorData,
			ArrayList<LayoutChild> objLayoutChildData,
			ArrayList<LayoutChild> objProductData) {
		if (objExhibitorData != null) {
			if (tabType == 1) {
				listViewCategory.setVisibility(View.VISIBLE);
				listViewName.setVisibility(View.GONE);
				// The adapter gets the exhibitors, the tab type, the category and product entries,
				// and the shared image loader and options.
				listViewCategory.setAdapter(new ExhibitorAdapter(getActivity(),
						objExhibitorData, tabType, objLayoutChildData,
						objProductData, imageLoader, options));

				if (objExhibitorData != null && objExhibitorData.size() > 0) {
					ll_no_result.setVisibility(View.GONE);
					listViewCategory.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					listViewCategory.setVisibility(View.GONE);
				}
				iv_filter.setVisibility(View.VISIBLE);
				txt_abc.setVisibility(View.GONE);
				if (UtilClass.checkAll) {
					if (UtilClass.filterKeyWords.size() > 0) {
						hoizontal_filter.setVisibility(View.VISIBLE);
					} else {
						hoizontal_filter.setVisibility(View.GONE);
					}
				}else{
					hoizontal_filter.setVisibility(View.GONE);
				}
				
				
			} else if (tabType == 2) {
				listViewCategory.setVisibility(View.GONE);
				listViewName.setVisibility(View.VISIBLE);
				listViewName.setAdapter(new ExhibitorAdapter(getActivity(),
						objExhibitorData, tabType, objLayoutChildData,
						objProductData, imageLoader, options));
				
				if (objExhibitorData != null && objExhibitorData.size() > 0) {
					ll_no_result.setVisibility(View.GONE);
					listViewName.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					listViewName.setVisibility(View.GONE);
				}
				iv_filter.setVisibility(View.GONE);
				txt_abc.setVisibility(View.VISIBLE);
				hoizontal_filter.setVisibility(View.GONE);
				
			}

		} else {
			ll_no_result.setVisibility(View.VISIBLE);
			rl_amaz_listview_cont.setVisibility(View.GONE);
		}
	}

	/**
	 * The fragment's header and the activity's header share the id include_header; both get the
	 * top bar colour, including the fragment header that tablets hide.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout puretab_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		puretab_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		RelativeLayout phone_header = (RelativeLayout) getActivity()
				.findViewById(R.id.include_header);
		phone_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
	}
	
	/**
	 * Dispatches clicks by view id. The filter icon opens the dialog only when category entries
	 * exist, and otherwise shows a toast. A tab change rebuilds from the full lists; the current
	 * search text still applies inside setTab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_filter:

			if (layoutChildObjList != null && layoutChildObjList.size() > 0) {

				MyApplication.setScreenNameGa(
						(MainHome_Activity) getActivity(),
						"Exhibitor by Filter");
				openFilterDialog();
			} else {
				Toast.makeText(getActivity(), "No Filter Found",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.tv_Category:			
			// Clicking the tab already shown does nothing.
			if (selectedTab != 1) {
				selectedTab = 1;
				selectedfilterIndex = -1;
				setTab(selectedTab, exhibitorObjList, layoutChildObjList,
						productObjList);
			}
			break;
		case R.id.tv_Name:
			if (selectedTab != 2) {
				selectedTab = 2;
				selectedfilterIndex = -1;
				setTab(selectedTab, exhibitorObjList, layoutChildObjList,
						productObjList);
			}
			break;
		case R.id.txt_abc:
			openSlidingFilter();
			break;
		}
	}

	/**
	 * Builds the category filter dialog. Only tab 1 gets rows: a synthetic "All" entry followed by
	 * every category not marked private. The dialog's single button applies the current keywords
	 * to the list.
	 */
	void openFilterDialog() {
		String title = "";
		tempList = new ArrayList<Exhibitor>();
		if(getActivity().getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , 0);	
		}
		// The title follows the tab; on tab 2 no adapter is set, lv stays empty and the dialog is
		// not shown.
		switch (selectedTab) {
		case 1:
			title = "Filter by Category";
			break;
		case 2:
			title = "Filter by Name";
			break;
		}

		Builder alertDialog = new Builder(getActivity());

		View convertView = getActivity().getLayoutInflater().inflate(
				R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		// Button text, title and divider lines take the event's font colour.
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());	
		
		final View view_bottom =  convertView.findViewById(R.id.view_bottom);
		view_bottom.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());			

		final TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		final View view_sep = convertView.findViewById(R.id.view_sep);
		view_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		lv = (ListView) convertView.findViewById(R.id.listView);
		// Row clicks are a no-op at the list level.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {

			}
		});

		// Applies filterKeyWords as it stands when pressed and then dismisses. On tab 1, keywords
		// containing "All" restore the full lists; other keywords select matching exhibitors as in
		// setTab; no keywords restores the full lists and hides the chip bar. On tab 2 it only
		// dismisses.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out
						.println("============ insert 5 ");	
				System.out.println("UtilClass.filterKeyWords =*1*= "
						+ UtilClass.filterKeyWords.toString());
				if(selectedTab == 1)
				{
					
				
				ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
				ArrayList<LayoutChild> tmplayoutChildObjList = new ArrayList<LayoutChild>();

				if (UtilClass.filterKeyWords.size() > 0) {
										
					System.out.println("UtilClass.filterKeyWords.size() == click == "
							+ UtilClass.filterKeyWords.size());
					System.out.println("exhibitorObjList.size() == click == "
							+ exhibitorObjList.size());

					if (UtilClass.filterKeyWords.contains("All")) {

						LayoutChild item = (LayoutChild) lv.getAdapter()
								.getItem(0);
						tempList = exhibitorObjList;
						tmplayoutChildObjList.addAll(layoutChildObjList);

					} else {

						// Same key-to-category matching as setTab, so an exhibitor matching
						// several keys or keywords is added more than once.
						for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
							
							if (exhibitorObjList != null) {
								for (Exhibitor exhibitor : exhibitorObjList) {

									String[] ar = exhibitor.exhibitorType
											.split(",");

									for (int m = 0; m < ar.length; m++) {
										String key = ar[m].trim();

										String categoryStr = getCategory(key);
										String filterKeyword = UtilClass.filterKeyWords
												.get(j);

										if (!UtilClass
												.isNullOrBlank(categoryStr)
												&& categoryStr
														.equalsIgnoreCase(filterKeyword)) {

											tempList.add(exhibitor);

										}
									}

								}
							}
						}

					}
				
					System.out.println("tempList $$ == "
							+ tempList.toString());

					if(UtilClass.filterKeyWords.contains("All")){
						tmplayoutChildObjList = new ArrayList<LayoutChild>();
						tmplayoutChildObjList.addAll(layoutChildObjList);
					}else{
						tmplayoutChildObjList = new ArrayList<LayoutChild>();
						if (layoutChildObjList != null
								&& !layoutChildObjList.isEmpty()) {
							for (LayoutChild mLayoutChild : layoutChildObjList) {
								if (UtilClass.filterKeyWords != null
										&& !UtilClass.filterKeyWords.isEmpty()) {
									String val = mLayoutChild.value;
									if (UtilClass.filterKeyWords.contains(val)) {
										tmplayoutChildObjList.add(mLayoutChild);
									}
								}
							}
						}
					}
					
					// Storing the result in dataObject makes later keystrokes search inside this
					// selection.
					dataObject = tempList;
					String str = edtxt_search.getText().toString();
					tempList = getSearchResult(dataObject, str);
					populateList(selectedTab, tempList,
							tmplayoutChildObjList, productObjList);
					// Rebuilds the chips from the keywords, then shows the bar even when checkAll
					// is false.
					customsetTab();
					hoizontal_filter.setVisibility(View.VISIBLE);
					
				} else {
					LayoutChild item = (LayoutChild) lv.getAdapter()
							.getItem(0);
					tempList = exhibitorObjList;
					tmplayoutChildObjList.addAll(layoutChildObjList);
					
					dataObject = tempList;
					dataLayoutChildObject = tmplayoutChildObjList;
					String str = edtxt_search.getText().toString();
					tempList = getSearchResult(dataObject, str);
					populateList(selectedTab, tempList, tmplayoutChildObjList,
							productObjList);
					hoizontal_filter.setVisibility(View.GONE);
					
				}
			}
				// Dismissal runs whichever tab is selected.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		
		TextView txt_normal = (TextView) convertView
				.findViewById(R.id.tv_title);
		txt_normal.setText(title);

		if (selectedTab == 1) {

			ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();

			// Synthetic first row: key "-1", value "All".
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";		
			layoutChildList.add(all);
			
			if (UtilClass.filterKeyWords.size() > 0) {

				// When "All" is selected, the keywords collapse to just ["All"], since only the
				// synthetic row is in the list at that point, and every non-private category is
				// marked selected. Otherwise a category is marked selected only if its value is
				// one of the keywords, so keywords ["Food"] select Food and leave Drinks
				// unselected.
				if (UtilClass.filterKeyWords.contains("All")) {
					UtilClass.filterKeyWords.clear();
					for (int i = 0; i < layoutChildList.size(); i++) {

						LayoutChild layoutChild = layoutChildList.get(i);

											UtilClass.filterKeyWords
												.add(layoutChild.value);
					}					
					
					for (LayoutChild laysp : layoutChildObjList) {
						if (laysp != null
								&& !laysp.isPrivate
										.equalsIgnoreCase("true")) {
							// These LayoutChild objects are the same instances held in
							// layoutChildObjList, so setting selected changes them there too.
							laysp.selected = true;
							layoutChildList.add(laysp);
						}
					}
				} else {
					for (LayoutChild laysp : layoutChildObjList) {
						if (laysp != null
								&& !laysp.isPrivate
										.equalsIgnoreCase("true")) {
							laysp.selected = false;
							if (UtilClass.filterKeyWords.contains(laysp.value)) {
								laysp.selected = true;
							}
							layoutChildList.add(laysp);
						}
					}
				}

			} else {
				// With no keywords, "All" is added as the only keyword and every non-private
				// category is marked selected.
				for (int i = 0; i < layoutChildList.size(); i++) {

					LayoutChild layoutChild = layoutChildList.get(i);

					
						UtilClass.filterKeyWords
								.add(layoutChild.value);
					
				}

				for (LayoutChild laysp : layoutChildObjList) {
					if (laysp != null && !laysp.isPrivate.equalsIgnoreCase("true")) {
						laysp.selected = true;
						layoutChildList.add(laysp);
					}
				}
			}

			// The adapter receives this fragment along with the row layout and the built rows.
			filterAdapter = new FilterAdapterMultiple(this,
					R.layout.row_filter_checkbox, layoutChildList);

			lv.setAdapter(filterAdapter);
		}
		dialog = alertDialog.create();
		// The dialog is shown only when the list has at least one row.
		if (lv.getCount() >= 1) {

			dialog.show();

			// Posting delays the size change until after the dialog's first layout, when heights
			// are known. The window height is the list height, plus the button height with its top
			// and bottom padding each counted twice, plus the title height and 20 px: a 600 px
			// list, a 48 px button with 8 px padding (80), and a 50 px title give 750 px.
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					int height = lv.getHeight();
					
					int btnHeight = (cancelButton.getHeight()+(cancelButton.getTotalPaddingTop()*2))
							+ (cancelButton.getTotalPaddingBottom()*2);
					height = btnHeight+ textView.getHeight() +height ;
					height += 10+10;
					dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,height);
				}
			});
		}
	}

	/**
	 * Linear search for the first category entry whose key equals the given key, ignoring case,
	 * returning its value. Returns null when nothing matches or no categories are loaded, and
	 * callers skip null names.
	 */
	private String getCategory(String key) {
		String val = null;
		if (layoutChildObjList != null && !layoutChildObjList.isEmpty()) {
			for (LayoutChild mLayoutChild : layoutChildObjList) {
				if (mLayoutChild != null) {
					if (mLayoutChild.key.equalsIgnoreCase(key)) {
						val = mLayoutChild.value;
						break;
					}
				}
			}
		}
		return val;
	}

	/**
	 * Runs the refresh. An access token is loaded only when a user with a non-blank ID exists, and
	 * otherwise null is passed. When online, the refresh task runs with the shared database
	 * handler and rebuilds the lists when it completes. When offline, the lists are rebuilt
	 * straight from the database.
	 */
	private void init() {
		String accesstoken = null;
		if(((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)){
			accesstoken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RefreshExhibitorSponserTask(getActivity(),accesstoken,dbHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
							// The callback can arrive after the fragment is removed; it touches
							// views only while the fragment is still added.
							if (Exhibitor_Sponsor_Fragment.this.isAdded()) {
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								createExhibitorList();
							}
						}
					}, false).execute(null, null, null);
		} else {
			createExhibitorList();
		}
	}

	/**
	 * Rereads the same three data sets as onCreateView, taking the heading from getTitle, and
	 * rebuilds the current tab with the keywords kept.
	 */
	private void createExhibitorList() {
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getTitle(util.currentevents.eventID,
				String.valueOf(7)));
		exhibitorObjList = dbHandler.getAllExhibitor(util.currentevents.eventID);
		layoutChildObjList = dbHandler.getLayoutChild(util.currentevents.eventID,
				String.valueOf(7), null, "");
		productObjList = dbHandler.getLayoutChild(util.currentevents.eventID, String.valueOf(19),
				null, "");
		dbHandler.close();
		setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
	}

	/**
	 * Checks the network before refreshing; when offline, or when init throws synchronously, the
	 * spinner is stopped here, and otherwise the task's callback stops it.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				init();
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

	/**
	 * Rebuilds the chip row from filterKeyWords. If any keyword equals "All" ignoring case, the
	 * list collapses to ["All"]. Each keyword then gets a chip with a rounded background in the
	 * header bar colour and 10 px side margins, and rowBackView ends up pointing at the last
	 * chip's cross image.
	 */
	public void customsetTab(){
		if(linear_horizontal.getChildCount()>0){
			linear_horizontal.removeAllViews();
		}
		for (int k = 0; k < UtilClass.filterKeyWords.size(); k++) {
			if(UtilClass.filterKeyWords.get(k).equalsIgnoreCase("All")){
				UtilClass.filterKeyWords.clear();
				UtilClass.filterKeyWords.add("All");
				break;
			}
		}		
		if(UtilClass.checkAll){
			if(UtilClass.filterKeyWords.size()>0){
				hoizontal_filter.setVisibility(View.VISIBLE);
			}else{
				hoizontal_filter.setVisibility(View.GONE);
			}
		}else{			
			hoizontal_filter.setVisibility(View.GONE);
		}
		System.out.println("After Size  == "+UtilClass.filterKeyWords.size());
		for(int j =0;j<UtilClass.filterKeyWords.size();j++){
			final View row = getActivity().getLayoutInflater().inflate(R.layout.row_filter,hoizontal_filter, false);
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(8);
			shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			row.setBackground(shape);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 10, 0);
			final TextView tView = (TextView)row.findViewById(R.id.tv_Category);
			rowBackView = (ImageView) row.findViewById(R.id.crossView);
			tView.setText(String.valueOf(UtilClass.filterKeyWords.get(j)));
			tView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			linear_horizontal.addView(row, layoutParams);
			// Removing a chip drops its exact text from the keywords and hides it. With none left,
			// the full lists return, checkAll becomes false and the keywords reset to a new
			// ["All"] list. Otherwise the list is filtered again by the remaining keywords and the
			// search text, and customsetTab rebuilds every chip, including this one.
			row.findViewById(R.id.relativeFilter).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					UtilClass.filterKeyWords.remove(tView.getText().toString());
					row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
					System.out.println("After remove == "+UtilClass.filterKeyWords.toString());
					
					ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
					ArrayList<LayoutChild> tmplayoutChildObjList = new ArrayList<LayoutChild>();
					
					if(UtilClass.filterKeyWords.size()<=0){		
						hoizontal_filter.setVisibility(View.GONE);
						UtilClass.filterKeyWords.clear();
						LayoutChild item = (LayoutChild) lv.getAdapter().getItem(0);
						tempList = exhibitorObjList;
						tmplayoutChildObjList.addAll(layoutChildObjList);
						dataObject = tempList;
						dataLayoutChildObject = tmplayoutChildObjList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);
						UtilClass.checkAll = false;
						// Replaces the shared static list object with a new one rather than
						// reusing the cleared list.
						UtilClass.filterKeyWords = new ArrayList<String>();
                        UtilClass.filterKeyWords.add("All");
                        
					}else if(UtilClass.filterKeyWords.size()>0){	
						
						if (UtilClass.filterKeyWords.contains("All")) {
						
							if (UtilClass.filterKeyWords.contains("All")) {
							
								LayoutChild item = (LayoutChild) lv.getAdapter().getItem(0);
								tempList = exhibitorObjList;
								tmplayoutChildObjList.addAll(layoutChildObjList);
								
							}
						} else {
							// For each remaining keyword, the dialog adapter's row at the same
							// index is added, then the exhibitors matching that keyword are
							// collected; the layout list is rebuilt by name afterwards.
							for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
								
								LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(j);
								
								tmplayoutChildObjList.add(layoutChild);
									
									if (exhibitorObjList != null) {
										for (Exhibitor exhibitor : exhibitorObjList) {

											String[] ar = exhibitor.exhibitorType.split(",");

											for (int m = 0; m < ar.length; m++) {
												String key = ar[m].trim();

												String categoryStr = getCategory(key);
												String filterKeyword = UtilClass.filterKeyWords.get(j);

												if (!UtilClass.isNullOrBlank(categoryStr)
														&& categoryStr.equalsIgnoreCase(filterKeyword)) {

													tempList.add(exhibitor);

												}
											}

										}
									}
							}
							
						}
						
						dataObject = tempList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						tmplayoutChildObjList = new ArrayList<LayoutChild>();
						if (layoutChildObjList != null
								&& !layoutChildObjList.isEmpty()) {
							for (LayoutChild mLayoutChild : layoutChildObjList) {
								if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty()) {
									String val = mLayoutChild.value;
									if (UtilClass.filterKeyWords.contains(val)) {
										tmplayoutChildObjList.add(mLayoutChild);
									}
								}
							}
						}
						populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);						
						
						customsetTab();
						hoizontal_filter.setVisibility(View.VISIBLE);
						
					}
					
				}
			});
		
		
		}
		
		
	}

	/**
	 * Fills and shows the bottom letter picker. Letters with an entry in quicKScroll get an
	 * outlined circle in the icon colour and jump the name list to the stored position when
	 * clicked; the others get a faded drawable and grey text, and their clicks do nothing. A
	 * trailing clear image scrolls to the top.
	 */
	@SuppressLint("NewApi") 
	protected void openSlidingFilter()
	{
		String prgmNameList[]={"A","B","C", "D", "E", "F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};  
		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);		
		row_main.removeAllViews();

		// Each cell is a square one twelfth of the device width, so 1080 px gives 90 px cells.
		int heightwidth=UtilClass.getDeviceWidth(getActivity().getApplicationContext());  
		heightwidth=heightwidth/12;
		
		LinearLayout.LayoutParams lpIv=new LinearLayout.LayoutParams(heightwidth, heightwidth); 
		ImageView imgFilter=new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listViewName.setSelection(0);
				discoverDialog.dismiss();
				
			}
		});
		for (int i = 0; i < prgmNameList.length; i++) {
		final TextView tv= new TextView(getActivity());				
		LinearLayout.LayoutParams lptv=new LinearLayout.LayoutParams(heightwidth, heightwidth); 
		tv.setLayoutParams(lptv);
		tv.setGravity(Gravity.CENTER);
		GradientDrawable shape = new GradientDrawable();
		// The large corner radius makes the 5 px outline round in these small square cells.
		shape.setCornerRadius(270);
		shape.setStroke(5,((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		final int alpha= i;
		System.out.println("UtilClass.quicKScroll   ==  "+UtilClass.quicKScroll.toString());
		if(UtilClass.quicKScroll.get(prgmNameList[alpha]) != null){
			tv.setBackground(shape);
			tv.setText(prgmNameList[alpha]);
			tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}else{
			tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
			tv.setText(prgmNameList[alpha]);
			tv.setTextColor(getResources().getColor(R.color.greylight));
		}
		
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
				if(UtilClass.quicKScroll.get(tv.getText()) != null){			
					listViewName.setSelection(UtilClass.quicKScroll.get(tv.getText()));
					discoverDialog.dismiss();							
				}
			}
		});							
				row_main.addView(tv);						
		}

			// The clear image is added after all 26 letters, so it is the last cell.
			row_main.addView(imgFilter);
			 TextView tv_cancel=(TextView)discoverDialog.findViewById(R.id.filter_cancel);
				tv_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						discoverDialog.dismiss();
					}
				});
		 	    	// Anchors the dialog to the bottom at full width with wrapped height, turns
		 	    	// off dimming behind it, and applies the dialog animation style.
		 	    	Window window = discoverDialog.getWindow();
		 	    	WindowManager.LayoutParams wlp = window.getAttributes();

				    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				    wlp.dimAmount=0.0f;				    
				    wlp.gravity = Gravity.BOTTOM;
				    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
				    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				    window.setAttributes(wlp);  
				    discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
				    discoverDialog.show();
		
	}
	
	/**
	 * Builds a vertical strip 30 dp wide, aligned to the right and below tv_title. Screens at
	 * least 1024 px tall get all 26 letters with a weight sum of 26; shorter ones step by two (A,
	 * C, E ... Y) for 13 letters with a weight sum of 13. Each letter has weight 1, so the letters
	 * share the height evenly.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout layout = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (30 * getResources().getDisplayMetrics().density),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, R.id.tv_title);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textparams.weight = 1;
		int iterate=2;
		if(getResources().getDisplayMetrics().heightPixels>=1024){
			iterate=1;
			layout.setWeightSum(26);
		}else{
		layout.setWeightSum(13);
		}
		for (char character = 'a'; character <= 'z'; character=(char) (character+iterate)) {
			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			textview.setText(Character.toString(character).toUpperCase());
			
			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A letter with a stored position jumps the name list there and shows the
					// letter in a centred toast; other letters do nothing.
					if (UtilClass.quicKScroll.get((textview.getText())) != null) {
						listViewName.setSelection(UtilClass.quicKScroll.get((textview
								.getText())));
						Toast toast = Toast.makeText(getActivity(),
								textview.getText().toString().trim(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			});
			layout.addView(textview);
		}
		return layout;
	}
	
	/**
	 * After detaching, clears the support Fragment's private mChildFragmentManager field by
	 * reflection, so this instance keeps no child manager from the old attachment. If the field is
	 * missing or cannot be set, the reflection exception is rethrown unchecked.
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
