/*
 * Shows an event's exhibitors, read from the local database, in two lists: tab 1 narrows them by
 * categories picked in a multi-select dialog, and tab 2 lists them by name with letter jump
 * controls. onCreateView loads the exhibitors and two layout-child lists. setTab then picks the
 * data for the current tab, applies the category keywords in the static UtilClass.filterKeyWords
 * and the search text, and hands the result to populateList, which sets a new ExhibitorAdapter on
 * the visible list. The keyword list, UtilClass.checkAll and UtilClass.quicKScroll are static, so
 * their state is shared with any other code that uses them rather than owned by this instance.
 * Pull-to-refresh runs RefreshExhibitorSponserTask and then reloads from the database, and
 * onPause/onResume save and restore the scroll position of whichever list is showing.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import java.util.LinkedHashSet;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ExhibitorAdapter;
import ws.e2m.main.adapters.FilterAdapterMultiple;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshExhibitorSponserTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * One listener handles taps on the tabs, the filter icon, the letter button and the activity's
 * home button; branding(View) recolours the headers, and onRefresh serves the swipe container.
 */
public class Exhibitor_Sponsor_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener
{
	/**
	 * listViewCategory serves tab 1 and listViewName serves tab 2; populateList makes only the
	 * list of the tab it is given visible.
	 */
	AmazingListView listViewCategory, listViewName;
	ExhibitorAdapter adapter;
	DataBaseHandler dbHandler;
	UtilClass util = UtilClass.getInstance();
	/**
	 * exhibitorObjList is the full set read from the database; dataObject is the base list that
	 * the search text is applied to, so after a category filter it holds only the filtered
	 * exhibitors and typing narrows within that filter.
	 */
	ArrayList<Exhibitor> exhibitorObjList, dataObject;
	/**
	 * layoutChildObjList is the key/value list that getCategory uses to turn exhibitor type keys
	 * into category names and that the filter dialog offers; the data* lists keep what setTab last
	 * received so the text watcher and a return from the details page can reuse them.
	 */
	ArrayList<LayoutChild> layoutChildObjList, productObjList, dataProductObject, dataLayoutChildObject, dataNameChildObject;
	
	EditText edtxt_search;
	TextView tv_Category, tv_Name;
	ImageView iv_filter;
	public ImageView rowBackView;
	TextView txt_abc;
	View v_CatBackView, v_NameBackView;
	/**
	 * selectedTab is 1 for the category list and 2 for the name list; every tab switch resets
	 * selectedfilterIndex to -1.
	 */
	int selectedTab = 1, selectedfilterIndex = -1;
	AlertDialog dialog;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	public ListView lv;
	public Dialog discoverDialog;
	int[] selectedIndexes;
	public FilterAdapterMultiple filterAdapter;
	public HorizontalScrollView hoizontal_filter;
	public LinearLayout linear_horizontal;
	public AppPreferences pref;
	private TextView txt_topHeading;
	public ViewGroup mViewGroup;
	public Context context;
	/**
	 * Set by every non-blank search to that search's result list.
	 */
	public ArrayList<Exhibitor> listM;
	/**
	 * Holds category-filtered exhibitors; openFilterDialog and setTab replace it with a fresh list
	 * before filling it.
	 */
	public ArrayList<Exhibitor> tempList;
	/**
	 * Subset of layoutChildObjList whose values are among the selected keywords, passed to the
	 * adapter as the category list to show.
	 */
	public ArrayList<LayoutChild> tmplayoutChildObjList;
	
	LinearLayout ll_ex_name, ll_ex_Category;
	RelativeLayout rl_amaz_listview_cont;
	LinearLayout ll_ex_tab, ll_no_result;
	ImageView homebtn;
	/**
	 * Set when a row opens the details page; when onCreateView finds it true it rebuilds the
	 * screen from the lists kept in the fields instead of resetting the filter to "All".
	 */
	boolean isDetailClick = false;
	/**
	 * First visible position and pixel offset of the category list, saved in onPause and restored
	 * in onResume.
	 */
	int scrollCatindex = 0, cattop = 0;
	/**
	 * Same pair for the name list.
	 */
	int scrollNameindex = 0, nametop = 0;
	
	TextView tv_webviewCategory, tv_taplinkCategory, tv_webview, tv_taplink, tv_taplinkName, tv_webviewName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Image options for the adapter's rows: the blank drawable for empty or failed URIs,
		// caching in memory and on disk, downsampling by powers of two, RGB_565 bitmaps at 2 bytes
		// per pixel, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().
		        showImageForEmptyUri(R.drawable.blank).
		        showImageOnFail(R.drawable.blank).
		        cacheOnDisk(true).cacheInMemory(true).
		        imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
		        bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).
		        displayer(new FadeInBitmapDisplayer(300)).build();
		// Created here so setTab can call tempList.size() on the very first pass.
		tempList = new ArrayList<Exhibitor>();
		// checkAll gates whether the horizontal bar of keyword chips may be shown; clearing it on
		// creation keeps the bar hidden until it is set again.
		UtilClass.checkAll = false;
		imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton is initialised with a default configuration built from the
		// hosting activity before any adapter uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without attaching; the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.exhibitor_sponsor_fragment_view, container, false);
		context = getActivity();
		// Must be set before setTab runs below, because every keyboard-hiding step uses imm.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// The home button belongs to the activity's layout, not this view; onClick routes its tap
		// to the activity's toggle().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// add linear layout and horizontal scrolview.
		linear_horizontal = (LinearLayout) view.findViewById(R.id.linear_horizontal);
		hoizontal_filter = (HorizontalScrollView) view.findViewById(R.id.hoizontal_filter);
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		LinearLayout ll_main_exhibitor_sponsor = (LinearLayout) view.findViewById(R.id.ll_main_exhibitor_sponsor);
		((MainHome_Activity) getActivity()).setBackground(ll_main_exhibitor_sponsor);
		
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout rl_backbtn = (RelativeLayout) view.findViewById(R.id.include_header);
			rl_backbtn.setVisibility(View.GONE);
		}

		dbHandler = DataBaseHandler.getInstance(getActivity());
		// The database is opened only for these four reads and closed right after;
		// createExhibitorList repeats the same pattern on refresh.
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(7)));
		exhibitorObjList = dbHandler.getAllExhibitor(util.currentevents.eventID);
		// The two layout-child lists are queried with the codes "7" and "19"; the first feeds the
		// category lookups and filter dialog, the second goes to the adapter as product data.
		layoutChildObjList = dbHandler.getLayoutChild(util.currentevents.eventID, "7", null, "");
		productObjList = dbHandler.getLayoutChild(util.currentevents.eventID, "19", null, "");
		dbHandler.close();

		((MainHome_Activity) getActivity()).util.quicKScroll.clear();

		// Sorted by value ignoring case, so "apple" comes before "Banana" instead of after it as a
		// plain compare would put it.
		if (productObjList != null)
		{
			Collections.sort(productObjList, new Comparator<LayoutChild>()
			{
				@Override
				public int compare(LayoutChild lhs, LayoutChild rhs)
				{
					return lhs.value.compareToIgnoreCase(rhs.value);
				}
			});
		}

		ll_ex_Category = (LinearLayout) view.findViewById(R.id.ll_ex_Category);
		ll_ex_name = (LinearLayout) view.findViewById(R.id.ll_ex_name);
		ll_ex_tab = (LinearLayout) view.findViewById(R.id.ll_ex_tab);
		// The tab row and both tab containers start hidden; the tab row is never made visible in
		// this code.
		ll_ex_Category.setVisibility(View.GONE);
		ll_ex_name.setVisibility(View.GONE);
		ll_ex_tab.setVisibility(View.GONE);

		tv_Category = (TextView) view.findViewById(R.id.tv_Category);
		tv_Category.setOnClickListener(this);
		v_CatBackView = (View) view.findViewById(R.id.v_CatBackView);

		tv_Name = (TextView) view.findViewById(R.id.tv_Name);
		tv_Name.setOnClickListener(this);
		v_NameBackView = (View) view.findViewById(R.id.v_NameBackView);

		txt_abc = (TextView) view.findViewById(R.id.txt_abc);
		txt_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		txt_abc.setOnClickListener(this);

		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_filter.setOnClickListener(this);
		
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		rl_amaz_listview_cont = (RelativeLayout) view.findViewById(R.id.rl_amaz_listview_cont);
		rl_amaz_listview_cont.setVisibility(View.VISIBLE);

		// search functionality.
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		// The keyboard's search key only hides the keyboard and consumes the action; filtering
		// already happens on each text change.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// hide the soft keyboard..
					if (getActivity().getCurrentFocus() != null)
					{	 
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each keystroke searches dataObject, the current base set; an empty or null
				// result shows the no-result panel and returns without touching the list.
				String str = s.toString();
				ArrayList<Exhibitor> tempList = getSearchResult(dataObject, str);
				if (tempList == null || tempList.isEmpty())
				{
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
					return;
				}
				ll_no_result.setVisibility(View.GONE);
				rl_amaz_listview_cont.setVisibility(View.VISIBLE);
				
				// With keywords selected, the category headers are cut down to those whose value
				// is a selected keyword; a selection containing "All" uses the whole list.
				if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty())
				{
					tmplayoutChildObjList = new ArrayList<LayoutChild>();
					if (layoutChildObjList != null && !layoutChildObjList.isEmpty())
					{
						for (LayoutChild mLayoutChild : layoutChildObjList)
						{
							String val = mLayoutChild.value;
							if (UtilClass.filterKeyWords.contains(val))
							{
								tmplayoutChildObjList.add(mLayoutChild);
							}
						}
					}
					if (UtilClass.filterKeyWords.contains("All"))
					{
						tmplayoutChildObjList = layoutChildObjList;
					}
					populateList(selectedTab, tempList, tmplayoutChildObjList, dataProductObject);
					
				}
				else
				{
					if (UtilClass.filterKeyWords.contains("All"))
					{
						tmplayoutChildObjList = layoutChildObjList;
					}
					// Without keywords, the lists saved by the last setTab call are reused
					// unchanged.
					populateList(selectedTab, tempList, dataLayoutChildObject, dataProductObject);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// Three footers are inflated from the same layout so each list can have its own text-view
		// references.
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// exhibittor category footer
		View footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

		// category complete footer view.
		View footerViewCategory = layoutInflater.inflate(R.layout.footer, null);
		tv_taplinkCategory = (TextView) footerViewCategory.findViewById(R.id.tv_taplink);
		tv_webviewCategory = (TextView) footerViewCategory.findViewById(R.id.tv_webview);

		// name complete footer view.
		View footerViewName = layoutInflater.inflate(R.layout.footer, null);
		tv_taplinkName = (TextView) footerViewName.findViewById(R.id.tv_taplink);
		tv_webviewName = (TextView) footerViewName.findViewById(R.id.tv_webview);

		listViewCategory = (AmazingListView) view.findViewById(R.id.listViewCategory);

		// Rows resolve to the adapter's Exhibitor at the tapped position and open its details
		// page.
		listViewCategory.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id)
			{
				if (position > -1)
				{
					Exhibitor exhibitor = (Exhibitor) listViewCategory.getAdapter().getItem(position);
					callDetailsPage(exhibitor);
				}
			}
		});
		listViewName = (AmazingListView) view.findViewById(R.id.listViewName);
		
		listViewName.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id)
			{
				if (position > -1)
				{
					Exhibitor exhibitor = (Exhibitor) listViewName.getAdapter().getItem(position);
					callDetailsPage(exhibitor);
				}
			}
		});

		// The vertical letter track is built and added to the list container but starts hidden.
		mViewGroup = createAlphabetTrackNew();
		
		rl_amaz_listview_cont.addView(mViewGroup);
		
		mViewGroup.setVisibility(View.GONE);

		ll_ex_tab.setVisibility(View.GONE);
		
		// Coming back from the details page: the flag is cleared, the chip bar is shown and
		// rebuilt only when checkAll is set and keywords exist, and setTab reuses the data lists
		// that were current when the row was tapped.
		if (isDetailClick)
		{
			isDetailClick = false;
			if (UtilClass.checkAll)
			{
				if (UtilClass.filterKeyWords.size() > 0)
				{
					hoizontal_filter.setVisibility(View.VISIBLE);
					customsetTab();
				}
				else
				{
					hoizontal_filter.setVisibility(View.GONE);
				}
			}
			else
			{
				hoizontal_filter.setVisibility(View.GONE);
			}
			
			setTab(selectedTab, dataObject, dataLayoutChildObject, dataProductObject);
		}
		else
		{
			// A fresh view resets the static keywords to the single entry "All", so setTab shows
			// every exhibitor.
			UtilClass.filterKeyWords = new ArrayList<String>();
			UtilClass.filterKeyWords.add("All");
			
			selectedfilterIndex = -1;
			setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
		}

		// pull to refresh
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// Set the pull to refresh listener
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Pull-to-refresh may start only when the visible list sits at its very top. A first
		// visible position above 0, a first child whose top is above 0 (for example -12), or no
		// first child at all all report that the list can still scroll up, so an empty list also
		// blocks the pull.
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener()
		{

			@Override
			public boolean canChildScrollUp()
			{
				boolean result = true;
				if (selectedTab == 1)
				{
					if (listViewCategory.getFirstVisiblePosition() > 0 || listViewCategory.getChildAt(0) == null || listViewCategory.getChildAt(0).getTop() < 0)
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				else
				{
					if (listViewName.getFirstVisiblePosition() > 0 || listViewName.getChildAt(0) == null || listViewName.getChildAt(0).getTop() < 0)
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				return result;
			}

		});
		
		// apply branding colors
		branding(view);

		// The letter dialog is created once per view and filled each time openSlidingFilter runs.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		
		return view;
	}
	
	/**
	 * A null or blank query returns data unchanged; otherwise the query is lowercased and trimmed
	 * and every exhibitor whose lowercased name contains it is kept in order. For example "  Acme
	 * " becomes "acme" and matches "ACME Corp". A null data list returns null.
	 */
	ArrayList<Exhibitor> getSearchResult(ArrayList<Exhibitor> data, String str)
	{
		
		if (!util.isNullOrBlank(str))
		{
			listM = new ArrayList<Exhibitor>();
			str = str.toLowerCase().trim();
			if (data != null)
			{

				for (int i = 0; i < data.size(); ++i)
				{
					Exhibitor exhibitor = data.get(i);
					System.out.println("Strt::::-----" + str);
					if (exhibitor.exhibitorName.toLowerCase().indexOf(str) > -1)
					{
						listM.add(exhibitor);
					}
				}
			}
			else
			{
				listM = data;
			}
			data = listM;
		}
		return data;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stores the first visible index and its child's top minus the list padding; a child
		// scrolled 30 px above the top with no padding gives -30, which setSelectionFromTop later
		// uses to restore the exact offset.
		if (selectedTab == 1) // category list
		{
			scrollCatindex = listViewCategory.getFirstVisiblePosition();
			View v = listViewCategory.getChildAt(0);
			cattop = (v == null) ? 0 : (v.getTop() - listViewCategory.getPaddingTop());
		}
		else if (selectedTab == 2) // name list
		{
			scrollNameindex = listViewName.getFirstVisiblePosition();
			View v = listViewName.getChildAt(0);
			nametop = (v == null) ? 0 : (v.getTop() - listViewName.getPaddingTop());
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Clearing a non-empty search field runs the text watcher, which repopulates the list from
		// the unsearched base set.
		if (edtxt_search != null)
		{
			edtxt_search.setText("");
		}
		// Restores the offset saved in onPause for the tab that is showing.
		if (selectedTab == 1)
		{
			listViewCategory.setSelectionFromTop(scrollCatindex, cattop);
		}
		else if (selectedTab == 2)
		{
			listViewName.setSelectionFromTop(scrollNameindex, nametop);
		}
	}
	
	/**
	 * A null exhibitor does nothing. Otherwise the keyboard is hidden, an analytics event is sent
	 * with the exhibitor's name, isDetailClick is set so this fragment's view rebuilds from its
	 * kept lists, and the instanceId is passed as "EXHIBITORID".
	 */
	void callDetailsPage(Exhibitor exhibitor)
	{
		if (exhibitor != null)
		{
			//hide the soft keyboard..
			if (getActivity().getCurrentFocus() != null)
			{	 
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			
			//Google Analytics
			System.out.println("----------EXHIBITOR ID:-----" + exhibitor.instanceId);
			MyApplication.setGATracking(getActivity(), "Exhibitor", exhibitor.exhibitorName, "Exhibitor Details", null);
			
			isDetailClick = true;
			Bundle bndl = new Bundle();
			bndl.putString("EXHIBITORID", exhibitor.instanceId);
			
			//start fragment detail page.
			if (util.isTablet)
			{ 
				// On tablets the whole back stack is popped first, then the details fragment is
				// shown through the tablet details helper.
				getActivity().getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment = new Exhibitor_Sponsor_Details_Fragment_new();
				exhibitor_Sponsor_Details_Fragment.setArguments(bndl);
				util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), 
						exhibitor_Sponsor_Details_Fragment, "exhibitor_Sponsor_Details_Fragment", true, true);
				
			} else {
				((MainHome_Activity) getActivity()).util.startFragment(Exhibitor_Sponsor_Fragment.this, new Exhibitor_Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bndl);
			}
		}
	}
	
	/**
	 * Assigned in onCreateView; every method that hides the keyboard depends on it.
	 */
	private InputMethodManager imm;

	/**
	 * Styles the tabs first, then chooses the data: tab 1 applies the static keywords and the
	 * search text, while tab 2 always shows the lists it is given, searched by the current text.
	 */
	void setTab(final int tabType, ArrayList<Exhibitor> objExhibitorData, ArrayList<LayoutChild> objLayoutChildData, ArrayList<LayoutChild> objProductData)
	{
		v_CatBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		v_NameBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		if (tabType == 1)
		{
			//Google Analytics
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Exhibitor Catagory");
			
			//hide the soft keyboard..
			if (getActivity().getCurrentFocus() != null)
			{	 
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			
			tv_Category.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			// The selected tab's backing view is hidden and the other's is shown; the filter icon
			// exists only on tab 1 and the letter button only on tab 2.
			v_CatBackView.setVisibility(View.GONE);
			v_NameBackView.setVisibility(View.VISIBLE);
			iv_filter.setVisibility(View.VISIBLE);
			txt_abc.setVisibility(View.GONE);
			
			if (UtilClass.checkAll)
			{
				if (UtilClass.filterKeyWords.size() > 0)
				{
					hoizontal_filter.setVisibility(View.VISIBLE);
				}
				else
				{	
					hoizontal_filter.setVisibility(View.GONE);
				}
			}
			else
			{
				hoizontal_filter.setVisibility(View.GONE);
			}	
		}
		else if (tabType == 2)
		{
			//Google Analytics
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Exhibitor-Name");
			//hide the soft keyboard..
			if (getActivity().getCurrentFocus() != null)
			{	 
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			tv_Category.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			v_CatBackView.setVisibility(View.VISIBLE);
			v_NameBackView.setVisibility(View.GONE);
			iv_filter.setVisibility(View.GONE);
			txt_abc.setVisibility(View.VISIBLE);
			hoizontal_filter.setVisibility(View.GONE);
		}
		
		
		if (tabType == 1) // category
		{
			if (UtilClass.filterKeyWords.size() > 0)
			{
				// A fresh list is built each time so earlier filter results do not carry over.
				if (tempList.size() > 0) 
				{
					tempList.clear();
				}
				tempList = new ArrayList<Exhibitor>();
				if (!UtilClass.filterKeyWords.contains("All"))
				{
					// For each keyword, each exhibitor and each comma-separated key in its type,
					// the key is turned into a category name and compared ignoring case. With type
					// "3, 5", children 3→"Food" and 5→"Drinks", and keywords ["Food","Drinks"],
					// the exhibitor is added once per matching keyword.
					for (int j = 0; j < UtilClass.filterKeyWords.size(); j++)
					{
						// Category //filter exhibitor data
						if (exhibitorObjList != null) 
						{
							for (Exhibitor exhibitor : exhibitorObjList)
							{
								String[] ar = exhibitor.exhibitorType.split(",");
								for (int m = 0; m < ar.length; m++)
								{
									String key = ar[m].trim();
									String categoryStr = getCategory(key);
									String filterKeyword = UtilClass.filterKeyWords.get(j);
									if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword))
									{
										tempList.add(exhibitor);
									}
								}
							}
						}
					}
					// setting main data array..
					if (!UtilClass.filterKeyWords.contains("All"))
					{
						dataObject = tempList;
					}
					else
					{
						dataObject = objExhibitorData;
					}
					System.out.println("after scroll tempList $$ == " + tempList.toString());
					// The search text is applied on top of the category result.
					String str = edtxt_search.getText().toString();
					tempList = getSearchResult(dataObject, str);
					// Only headers whose value is a selected keyword are passed to the adapter.
					tmplayoutChildObjList = new ArrayList<LayoutChild>();
					if (layoutChildObjList != null && !layoutChildObjList.isEmpty())
					{
						for (LayoutChild mLayoutChild : layoutChildObjList)
						{
							if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty())
							{
								String val = mLayoutChild.value;
								if (UtilClass.filterKeyWords.contains(val))
								{
									tmplayoutChildObjList.add(mLayoutChild);
								}
							}
						}
					}
					if (tempList != null || tempList.size() > 0)
					{
						// The product list given to the adapter here is the field, not the
						// parameter.
						populateList(tabType, tempList, tmplayoutChildObjList, productObjList);
						if (UtilClass.checkAll)
						{
							if (UtilClass.filterKeyWords.size() > 0)
							{
								hoizontal_filter.setVisibility(View.VISIBLE);
							}
							else
							{	
								hoizontal_filter.setVisibility(View.GONE);
							}
						}
						else
						{
							hoizontal_filter.setVisibility(View.GONE);
						}
					}
					else
					{
						if (UtilClass.checkAll)
						{
							if (UtilClass.filterKeyWords.size() > 0)
							{
								hoizontal_filter.setVisibility(View.VISIBLE);
								customsetTab();
							}
							else
							{	
								hoizontal_filter.setVisibility(View.GONE);
							}
						}
						else
						{
							hoizontal_filter.setVisibility(View.GONE);
						}
					}
				}
				else
				{
					// With "All" selected, the given lists become the current data and only the
					// search text narrows them.
					dataObject = objExhibitorData;
					dataProductObject = objProductData;
					dataLayoutChildObject = objLayoutChildData;
					String str = edtxt_search.getText().toString();
					ArrayList<Exhibitor> tempList = getSearchResult(dataObject, str);
					populateList(tabType, tempList, dataLayoutChildObject, dataProductObject);
				}
			}
			else
			{
				// An empty keyword list behaves like "All".
				dataObject = objExhibitorData;
				dataProductObject = objProductData;
				dataLayoutChildObject = objLayoutChildData;
				String str = edtxt_search.getText().toString();
				ArrayList<Exhibitor> tempList = getSearchResult(dataObject, str);
				populateList(tabType, tempList, dataLayoutChildObject, dataProductObject);
			}
		}
		else // name
		{
			// The name tab ignores the category keywords entirely.
			dataObject = objExhibitorData;
			dataProductObject = objProductData;
			dataLayoutChildObject = objLayoutChildData;
			String str = edtxt_search.getText().toString();
			ArrayList<Exhibitor> tempList = getSearchResult(dataObject, str);
			populateList(tabType, tempList, dataLayoutChildObject, dataProductObject);
		}
	}
	
	/**
	 * A null list hides the list container and shows the no-result panel. Otherwise a new
	 * ExhibitorAdapter is set on the tab's list each call, and an empty list swaps that list for
	 * the no-result panel.
	 */
	void populateList(int tabType, ArrayList<Exhibitor> objExhibitorData, ArrayList<LayoutChild> objLayoutChildData, ArrayList<LayoutChild> objProductData)
	{
		if (objExhibitorData != null)
		{
			rl_amaz_listview_cont.setVisibility(View.VISIBLE);
			if (tabType == 1)
			{
				listViewCategory.setVisibility(View.VISIBLE);
				listViewName.setVisibility(View.GONE);

				listViewCategory.setAdapter(new ExhibitorAdapter(getActivity(), objExhibitorData, tabType, objLayoutChildData, objProductData, imageLoader, options));
				
				if (objExhibitorData != null && objExhibitorData.size() > 0)
				{
			   		ll_no_result.setVisibility(View.GONE);
			   		listViewCategory.setVisibility(View.VISIBLE);
			   	}
			   	else
			   	{
			   		ll_no_result.setVisibility(View.VISIBLE);
			   		listViewCategory.setVisibility(View.GONE);
			   	}
				
				iv_filter.setVisibility(View.VISIBLE);
				txt_abc.setVisibility(View.GONE);
				
				// The chip bar shows only on tab 1, and only when checkAll is set and keywords
				// exist.
				if (UtilClass.checkAll)
				{
					if (UtilClass.filterKeyWords.size() > 0)
					{
						hoizontal_filter.setVisibility(View.VISIBLE);
					}
					else
					{
						hoizontal_filter.setVisibility(View.GONE);
					}
				}
				else
				{
					hoizontal_filter.setVisibility(View.GONE);
				}
			}
			else if (tabType == 2)
			{
				listViewCategory.setVisibility(View.GONE);
				listViewName.setVisibility(View.VISIBLE);

				listViewName.setAdapter(new ExhibitorAdapter(getActivity(), objExhibitorData, tabType, objLayoutChildData, objProductData, imageLoader, options));
				if (objExhibitorData != null && objExhibitorData.size() > 0)
				{
			   		ll_no_result.setVisibility(View.GONE);
			   		listViewName.setVisibility(View.VISIBLE);
			   	}
			   	else
			   	{
			   		ll_no_result.setVisibility(View.VISIBLE);
			   		listViewName.setVisibility(View.GONE);
			   	}
				
				iv_filter.setVisibility(View.GONE);
				txt_abc.setVisibility(View.VISIBLE);
				hoizontal_filter.setVisibility(View.GONE);
			}
		}
		else
		{
			ll_no_result.setVisibility(View.VISIBLE);
			rl_amaz_listview_cont.setVisibility(View.GONE);
		}
	}

	/**
	 * Colours both the fragment's header and the activity's header with the event's top-bar
	 * colour, including on tablets where the fragment header is hidden.
	 */
	@Override
	public void branding(View view)
	{
		// change the layout color of the Exhibittor
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_UpperBar = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		rl_UpperBar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// The filter dialog opens only when there are categories to offer; otherwise a toast
			// reports that none were found.
			case R.id.iv_filter:
				if (layoutChildObjList != null && layoutChildObjList.size() > 0)
				{
					//Google Analytics
					MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Exhibitor by Filter");	
					openFilterDialog();
				}
				else
				{
					Toast.makeText(getActivity(), "No Filter Found", Toast.LENGTH_SHORT).show();
				}				
				break;
			case R.id.btn_home:
				
				((MainHome_Activity) getActivity()).toggle();
				break;
			// Tapping the tab already shown does nothing; switching tabs always restarts from the
			// full database lists.
			case R.id.tv_Category:
				if (selectedTab != 1)
				{
					selectedTab = 1;
					selectedfilterIndex = -1;
					setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
				}
				break;
			case R.id.tv_Name:
				if (selectedTab != 2)
				{
					selectedTab = 2;
					selectedfilterIndex = -1;
					setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
				}
				break;
			case R.id.txt_abc:
				openSlidingFilter();
				break;
		}
	}

	/**
	 * Builds the filter dialog from scratch on each open, styling its title, separators and button
	 * with the event's font colour.
	 */
	void openFilterDialog()
	{
		String title = "";
		tempList = new ArrayList<Exhibitor>();

		//hide the soft keyboard..
		if (getActivity().getCurrentFocus() != null)
		{	 
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		switch (selectedTab)
		{
			case 1:
				title = "Filter by Category";
				break;
			case 2:
				title = "Filter by Name";
				break;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		lv = (ListView) convertView.findViewById(R.id.listView);
		// Row taps on the dialog list are consumed here without any action.
		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id)
			{
				
			}
		});
		// The close button applies the filter: on tab 1 it reads UtilClass.filterKeyWords as it
		// stands when tapped, rebuilds the exhibitor and header lists, repopulates, and then
		// dismisses the dialog.
		cancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LayoutChild data = null;
				System.out.println("============ insert 5 ");
				System.out.println("UtilClass.filterKeyWords =*1*= " + UtilClass.filterKeyWords.toString());
				if (selectedTab == 1) 
				{
					ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
					ArrayList<LayoutChild> tmplayoutChildObjList = new ArrayList<LayoutChild>();
					if (UtilClass.filterKeyWords.size() > 0)
					{
						System.out.println("UtilClass.filterKeyWords.size() == click == " + UtilClass.filterKeyWords.size());
						System.out.println("exhibitorObjList.size() == click == " + exhibitorObjList.size());
						
						// A selection containing "All" takes every exhibitor and every header.
						if (UtilClass.filterKeyWords.contains("All"))
						{
							data = (LayoutChild) lv.getAdapter().getItem(0);
							tempList = exhibitorObjList;
							tmplayoutChildObjList.addAll(layoutChildObjList);
						}
						else
						{
							for (int j = 0; j < UtilClass.filterKeyWords.size(); j++)
							{
								// Category
								// filter exhibitor data
								if (exhibitorObjList != null) 
								{
									for (Exhibitor exhibitor : exhibitorObjList)
									{
										
										String[] ar = exhibitor.exhibitorType.split(",");
										for (int m = 0; m < ar.length; m++)
										{
											String key = ar[m].trim();
											String categoryStr = getCategory(key);
											String filterKeyword = UtilClass.filterKeyWords.get(j);
											if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword))
											{
												tempList.add(exhibitor);
											}
										}
									}
								}
							}
						}
						// Copying through a LinkedHashSet removes repeats while keeping first-seen
						// order, using Exhibitor's equals and hashCode, so [A, B, A] becomes [A,
						// B].
						tempList = new ArrayList<Exhibitor>(new LinkedHashSet<Exhibitor>(tempList));
						System.out.println("tempList $$ == " + tempList.toString());
						if (UtilClass.filterKeyWords.contains("All"))
						{
							tmplayoutChildObjList = new ArrayList<LayoutChild>();
							tmplayoutChildObjList.addAll(layoutChildObjList);
						}
						else
						{
							tmplayoutChildObjList = new ArrayList<LayoutChild>();							
							if (layoutChildObjList != null && !layoutChildObjList.isEmpty())
							{
								for (LayoutChild mLayoutChild : layoutChildObjList)
								{
									if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty())
									{								
										String val = mLayoutChild.value;
										if (UtilClass.filterKeyWords.contains(val))
										{
											tmplayoutChildObjList.add(mLayoutChild);
										}
									}
								}
							}
						}
						// Stored as the base set so later typing searches inside the filter
						// result.
						dataObject = tempList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);
						// The chip row is rebuilt to match the selection before the bar is made
						// visible.
						customsetTab();
						hoizontal_filter.setVisibility(View.VISIBLE);
						
					}
					else
					{
						// No keywords left means no filter: every exhibitor and header is used,
						// and the chip bar is hidden.
						data = (LayoutChild) lv.getAdapter().getItem(0);
						tempList = exhibitorObjList;
						tmplayoutChildObjList.addAll(layoutChildObjList);
						
						dataObject = tempList;
						dataLayoutChildObject = tmplayoutChildObjList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);
						
						hoizontal_filter.setVisibility(View.GONE);
					}
				}
				// The dialog closes on every tap, including when tab 2 is showing.
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});

		textView.setText(title);

		if (selectedTab == 1)
		{
			// The dialog list always starts with a synthetic "All" row whose key is "-1".
			ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";
			layoutChildList.add(all);
			
			if (UtilClass.filterKeyWords.size() > 0)
			{
				// When "All" is selected the keywords collapse to just ["All"], because
				// layoutChildList holds only that row at this point, and every non-private
				// category is listed as selected.
				if (UtilClass.filterKeyWords.contains("All"))
				{
					UtilClass.filterKeyWords.clear();
					for (int i = 0; i < layoutChildList.size(); i++)
					{
						LayoutChild layoutChild = layoutChildList.get(i);
						UtilClass.filterKeyWords.add(layoutChild.value);
					}

					for (LayoutChild laysp : layoutChildObjList)
					{
						if (laysp != null && !laysp.isPrivate.equalsIgnoreCase("true"))
						{
							laysp.selected = true;
							layoutChildList.add(laysp);
						}
					}	
				}
				else
				{
					// Otherwise each non-private category is listed and checked only if its value
					// is a current keyword; categories whose isPrivate is "true" in any case are
					// never offered.
					for (LayoutChild laysp : layoutChildObjList)
					{
						if (laysp != null && !laysp.isPrivate.equalsIgnoreCase("true"))
						{
							laysp.selected = false;
							if (UtilClass.filterKeyWords.contains(laysp.value))
							{
								laysp.selected = true;
							}
							layoutChildList.add(laysp);
						}
					}
				}
			}
			else
			{
				// An empty selection is treated as "All": the keyword is added and every listed
				// category is checked.
				for (int i = 0; i < layoutChildList.size(); i++)
				{
					LayoutChild layoutChild = layoutChildList.get(i);
					UtilClass.filterKeyWords.add(layoutChild.value);
				}
				
				for (LayoutChild laysp : layoutChildObjList)
				{
					if (laysp != null && !laysp.isPrivate.equalsIgnoreCase("true"))
					{
						laysp.selected = true;
						layoutChildList.add(laysp);
					}
				}
			}
			
			filterAdapter = new FilterAdapterMultiple(Exhibitor_Sponsor_Fragment.this, R.layout.row_filter_checkbox, layoutChildList);
			lv.setAdapter(filterAdapter);
		}
		dialog = alertDialog.create();
		// On tab 2 no adapter is set, so the count is 0 and the dialog is never shown.
		if (lv.getCount() >= 1)
		{
			dialog.show();
			// Heights are read in a posted task so show() can lay the views out first; read
			// earlier they would be 0. The button paddings count twice, so a 600 px list, 96 px
			// button with 12 px top and bottom padding and 60 px title give 600+96+24+24+60+20 =
			// 824 px.
			new Handler().post(new Runnable()
			{
				public void run()
				{
					// Height of all the element we had in the dialog, the content view is our list
					int h = lv.getHeight() + cancelButton.getHeight() + cancelButton.getTotalPaddingTop() * 2 + cancelButton.getTotalPaddingBottom() * 2 + textView.getHeight();
					h += 20;
					dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, h);
				}
			});
		}
	}

	/**
	 * Linear scan that returns the value of the first non-null child whose key equals the given
	 * key ignoring case, for example "5" to "Drinks"; returns null when nothing matches or the
	 * list is empty or null.
	 */
	private String getCategory(String key)
	{
		String val = null;
		if (layoutChildObjList != null && !layoutChildObjList.isEmpty())
		{
			for (LayoutChild mLayoutChild : layoutChildObjList)
			{
				if (mLayoutChild != null)
				{
					if (mLayoutChild.key.equalsIgnoreCase(key))
					{
						val = mLayoutChild.value;
						break;
					}
				}
			}
		}
		return val;
	}
	
	@SuppressWarnings("deprecation")
	private GeneralSwipeRefreshLayout swipeLayout;

	/**
	 * Loads the saved access token only for a user with a non-blank userID; otherwise the task
	 * gets null.
	 */
	private void init() 
	{
		String accessToken = null;
		if (((MainHome_Activity)getActivity()).util.user != null && !((MainHome_Activity)getActivity()).util.isNullOrBlank(((MainHome_Activity)getActivity()).util.user.userID)) 
		{
			accessToken = ((MainHome_Activity)getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		
		if (UtilClass.isNetworkAvailable(getActivity())) 
		{
			// The completion callback runs only while the fragment is still added, stopping the
			// spinner and reloading the lists from the database.
			new RefreshExhibitorSponserTask(getActivity(), accessToken, 
					dbHandler, new ProcessTask() {
						
						@Override
						public void completeTask() 
						{
							if (isAdded()) 
							{
								//hide the pull-to-refresh bar
								if (swipeLayout.isRefreshing()) 
								{
									swipeLayout.setRefreshing(false);
								}

								createExhibitorList();
							}
							
						}
					}, false).execute(null, null, null);
		} 
		else 
		{
			//Network is not available, so just display from the database...
			createExhibitorList();
		}

	}

	/**
	 * Rereads the three lists with the same codes as onCreateView, sets the heading from getTitle,
	 * and redraws the current tab.
	 */
	private void createExhibitorList() 
	{
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getTitle(util.currentevents.eventID, String.valueOf(7)));
		exhibitorObjList = dbHandler.getAllExhibitor(util.currentevents.eventID);
		layoutChildObjList = dbHandler.getLayoutChild(
				util.currentevents.eventID, "7", null, "");
		productObjList = dbHandler.getLayoutChild(util.currentevents.eventID, "19", null, "");

		dbHandler.close();
		setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);

	}

	/**
	 * An exception thrown by init while starting the refresh stops the spinner instead of leaving
	 * it running.
	 */
	@Override
	public void onRefresh() 
	{
		//Initiate the refresh of the API data from WebService...
		if (UtilClass.isNetworkAvailable(getActivity())) 
		{
			try 
			{
				init();

			} 
			catch (Exception e) 
			{
				//Handle refresh error...
				if (swipeLayout.isRefreshing()) 
				{
					swipeLayout.setRefreshing(false);
				}
			}
		} 
		else 
		{
			// Offline, the refresh is refused with a toast and the spinner is hidden at once.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			//hide the refresh spinner
			if (swipeLayout.isRefreshing()) 
			{
				swipeLayout.setRefreshing(false);
			}
		}

	}

	@SuppressLint("InflateParams")
	public void customsetTab()
	{
		// The chip row is cleared first so repeated calls do not stack duplicate chips.
		if (linear_horizontal.getChildCount() > 0)
		{
			linear_horizontal.removeAllViews();
		}

		// Any keyword equal to "All" ignoring case collapses the list to ["All"], so
		// ["Food","all"] becomes ["All"] and shows a single chip.
		for (int k = 0; k < UtilClass.filterKeyWords.size(); k++) 
		{
			if (UtilClass.filterKeyWords.get(k).equalsIgnoreCase("All")) 
			{
				UtilClass.filterKeyWords.clear();
				UtilClass.filterKeyWords.add("All");
				break;
			}
		}
		
		if (UtilClass.checkAll)
		{
			if (UtilClass.filterKeyWords.size() > 0)
			{
				hoizontal_filter.setVisibility(View.VISIBLE);
			}
			else
			{	
				hoizontal_filter.setVisibility(View.GONE);
			}
		}
		else
		{
			hoizontal_filter.setVisibility(View.GONE);
		}

		System.out.println("After Size  == " + UtilClass.filterKeyWords.size());
		for (int j = 0; j < UtilClass.filterKeyWords.size(); j++)
		{

			// One chip per keyword, with a rounded background in the header-bar colour and 10 px
			// side margins; rowBackView is left pointing at the last chip's cross image.
			final View row = getActivity().getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(8);
			shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			row.setBackground(shape);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 10, 0);
			final TextView tView = (TextView) row.findViewById(R.id.tv_Category);
			rowBackView = (ImageView) row.findViewById(R.id.crossView);
			tView.setText(String.valueOf(UtilClass.filterKeyWords.get(j)));

			tView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			linear_horizontal.addView(row, layoutParams);
			row.findViewById(R.id.relativeFilter).setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Tapping a chip removes its keyword and hides it; lv must already hold the
					// filter dialog's adapter for the lookups below.
					UtilClass.filterKeyWords.remove(tView.getText().toString());
					row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
					System.out.println("After remove == " + UtilClass.filterKeyWords.toString());
					ArrayList<Exhibitor> tempList = new ArrayList<Exhibitor>();
					ArrayList<LayoutChild> tmplayoutChildObjList = new ArrayList<LayoutChild>();
					
					// With no keywords left the full lists are shown, checkAll is cleared so the
					// bar stays hidden, and the keywords are reset to ["All"] only after the list
					// has been repopulated.
					if (UtilClass.filterKeyWords.size() <= 0)
					{
						hoizontal_filter.setVisibility(View.GONE);
						UtilClass.filterKeyWords.clear();
						LayoutChild data = (LayoutChild) lv.getAdapter().getItem(0);
						tempList = exhibitorObjList;
						tmplayoutChildObjList.addAll(layoutChildObjList);
						
						dataObject = tempList;
						dataLayoutChildObject = tmplayoutChildObjList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);
						
						UtilClass.checkAll = false;
						UtilClass.filterKeyWords = new ArrayList<String>();
						UtilClass.filterKeyWords.add("All");
					}
					else if (UtilClass.filterKeyWords.size() > 0)
					{
						if (UtilClass.filterKeyWords.contains("All"))
						{
							if (UtilClass.filterKeyWords.contains("All"))
							{
								LayoutChild data = (LayoutChild) lv.getAdapter().getItem(0);
								tempList = exhibitorObjList;
								tmplayoutChildObjList.addAll(layoutChildObjList);
								
							}
						}
						else
						{
							// Each remaining keyword is matched against every exhibitor's type
							// keys as in setTab, one pass per keyword.
							for (int j = 0; j < UtilClass.filterKeyWords.size(); j++)
							{
								LayoutChild data = (LayoutChild) lv.getAdapter().getItem(j);
								
								tmplayoutChildObjList.add(data);

								// Category
								// filter exhibitor data
								if (exhibitorObjList != null) 
								{
									for (Exhibitor exhibitor : exhibitorObjList)
									{
										String[] ar = exhibitor.exhibitorType.split(",");
										for (int m = 0; m < ar.length; m++)
										{
											String key = ar[m].trim();
											String categoryStr = getCategory(key);
											String filterKeyword = UtilClass.filterKeyWords.get(j);
											if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword))
											{
												tempList.add(exhibitor);
											}
										}
									}
								}
							}
						}
			
						// The remaining filter result becomes the base set for searching, the
						// header subset is recomputed, and the chip row is rebuilt by calling this
						// method again.
						dataObject = tempList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						tmplayoutChildObjList = new ArrayList<LayoutChild>();
						if (layoutChildObjList != null && !layoutChildObjList.isEmpty())
						{
							for (LayoutChild mLayoutChild : layoutChildObjList)
							{
								if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty())
								{
									String val = mLayoutChild.value;
									if (UtilClass.filterKeyWords.contains(val))
									{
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
	 * Fills the bottom letter dialog with 26 circles and a clear icon, then shows it; only letters
	 * found in UtilClass.quicKScroll are active.
	 */
	@SuppressLint("NewApi")
	protected void openSlidingFilter()
	{
		String prgmNameList[] = {
		        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
		        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
		};

		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
		row_main.removeAllViews();

		// Each cell is a twelfth of the device width, so a 1080 px wide screen gives 90 px square
		// circles.
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = heightwidth / 12;
		int alpha = 0;

		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The clear icon jumps the name list back to its first row.
				listViewName.setSelection(0);
				discoverDialog.dismiss();
			}
		});

		for (int i = 0; i < prgmNameList.length; i++)
		{
			LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);

			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			System.out.println("UtilClass.quicKScroll   ==  " + UtilClass.quicKScroll.toString());
			// Letters with a stored position get a ring and text in the icon-background colour;
			// the rest get the faded circle and grey text, and tapping them does nothing.
			if (UtilClass.quicKScroll.get(prgmNameList[alpha]) != null)
			{
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

			}
			else
			{
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}

			tv.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (UtilClass.quicKScroll.get(tv.getText()) != null)
					{
						// Jumps the name list to the position stored for this letter and closes
						// the dialog.
						listViewName.setSelection(UtilClass.quicKScroll.get(tv.getText()));
						discoverDialog.dismiss();
					}
				}
			});
			row_main.addView(tv);

			// alpha advances in step with i, so it always indexes the same letter.
			alpha = alpha + 1;
		}
		row_main.addView(imgFilter);

		TextView tv_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				discoverDialog.dismiss();
			}
		});

		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The dialog sits full-width at the bottom without dimming the list behind it.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;// amount of dim: i.e. 0.0f = none, 0.5f= half,
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(wlp);

		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		discoverDialog.show();

	}
	
	/**
	 * Builds a 30 dp wide vertical letter strip pinned to the right edge, in which each letter has
	 * weight 1 so the letters share the height evenly.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout layout = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (30 * getResources().getDisplayMetrics().density),
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, R.id.tv_title);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textparams.weight = 1;

		final int iterate;
		// Screens at least 1024 px tall get all 26 letters and weight sum 26; shorter ones get
		// every second letter (A, C, E ... Y), 13 in all with weight sum 13, since 'y' plus 2
		// passes 'z' and ends the loop.
		if (getResources().getDisplayMetrics().heightPixels >= 1024) {

			iterate = 1;
			layout.setWeightSum(26);

		} else {

			iterate = 2;
			layout.setWeightSum(13);
		}

		for (char character = 'a'; character <= 'z'; character = (char) (character
				+ iterate)) {
			final TextView textview = new TextView(getActivity());

			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getFont());
			textview.setText(Character.toString(character).toUpperCase());

			textview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// A letter with a stored position jumps the name list there and shows the
					// letter in a centred toast.
					if (UtilClass.quicKScroll.get(textview.getText()) != null) {
						listViewName
								.setSelection(UtilClass.quicKScroll.get(textview
										.getText()));

						CharSequence text = textview.getText().toString()
								.trim();
						Toast toast = Toast.makeText(getActivity(), text,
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
	 * After detaching, the support Fragment's private child-fragment-manager field is set to null
	 * by reflection, so a later attach starts without the old manager. A missing or inaccessible
	 * field is rethrown as a RuntimeException.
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
