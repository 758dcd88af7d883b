/*
 * Shows the current event's sponsors from the local database in two tabs: tab 1 lists them by
 * category with a multi-select category filter and a strip of removable filter chips, and tab 2
 * lists them by name with A–Z jump controls. onCreateView loads sponsors and category key/value
 * rows, then setTab picks the tab's controls and category filter, getSearchResult narrows by the
 * search text, and populateList installs a fresh SponsorAdapter_new. Selected category names live
 * in the static UtilClass.filterKeyWords, where "All" means unfiltered. Pull-to-refresh syncs over
 * the network when possible, then reloads from the database.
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
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.LinearLayout.LayoutParams;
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
import java.util.Iterator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterAdapterMultiplesSPONSOR;
import ws.e2m.main.adapters.SponsorAdapter_new;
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
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the home button, tab buttons, filter icon and letter button,
 * as the ChangeBrand target through branding(View), and as the refresh listener for the swipe
 * container.
 */
public class Sponsor_FragmentList extends Fragment implements OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener{
	public Context context;
	private InputMethodManager imm;
	ImageView homebtn,iv_filter;
	private TextView txt_topHeading;
	TextView tv_Category,tv_Name,tv_taplink,tv_webview,tv_taplinkCategory,tv_webviewCategory,tv_taplinkName,tv_webviewName,txt_abc;
	LinearLayout ll_spon_tab,ll_sp_Category,ll_sp_name,ll_no_result;
	RelativeLayout rl_amaz_listview_cont;
	View v_NameBackView,v_CatBackView;
	EditText edtxt_search;
	DataBaseHandler dbHandler;
	/**
	 * layoutChildObjList and productObjList come from the same query; only productObjList is
	 * sorted by value. The data* lists hold the inputs last used by setTab or a filter change,
	 * which the search watcher reuses to rebuild the list.
	 */
	ArrayList<LayoutChildSponsor> layoutChildObjList,productObjList,dataNameChildObject,dataProductObject,dataLayoutChildObject;
	ArrayList<Sponsor> exhibitorObjList,dataObject;
	UtilClass util = UtilClass.getInstance();
	/**
	 * First visible position and its pixel offset for each tab, saved in onPause and restored in
	 * onResume.
	 */
	int scrollCatindex=0,cattop=0,scrollNameindex=0,nametop=0;
	public AppPreferences pref;
	AmazingListView listViewCategory,listViewName;
	private GeneralSwipeRefreshLayout swipeLayout;
	/**for change filter*/
	public HorizontalScrollView hoizontal_filter;
	public LinearLayout linear_horizontal;
	public ImageView rowBackView;
	/**
	 * Sponsors matching the selected categories in tab 1; setTab and openFilterDialog replace it
	 * with a new list.
	 */
	public ArrayList<Sponsor> tempList;
	AlertDialog dialog;
	public Dialog discoverDialog;
	public FilterAdapterMultiplesSPONSOR filterAdapter;
	public ArrayList<LayoutChildSponsor> tmplayoutChildObjList;
	/**
	 * Filter dialog list, created in openFilterDialog; the chip and apply handlers call
	 * lv.getAdapter(), so lv must already be set when they run.
	 */
	public ListView lv;

	/**
	 * Alphabet strip from createAlphabetTrackNew, added to the list container but kept hidden.
	 */
	public ViewGroup mViewGroup;
	DisplayImageOptions options;
	ImageLoader imageLoader ;
	public Sponsor_FragmentList() {}
	int[] selectedIndexes;
	/**
	 * selectedTab is 1 for the category tab and 2 for the name tab; selectedfilterIndex is reset
	 * to -1 on every tab switch.
	 */
	int selectedTab=1,selectedfilterIndex=-1;
	/**
	 * Set by callDetailsPage so the next onCreateView keeps the current filters and data instead
	 * of resetting them.
	 */
	boolean isDetailClick=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder for empty or failed image URIs, caching on disk and in memory, power-of-two
		// downsampling, RGB_565 decoding at 2 bytes per pixel and a 300 ms fade-in; the same
		// options go to every adapter this fragment builds.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.blank)
		.showImageOnFail(R.drawable.blank)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		tempList = new ArrayList<Sponsor>();
		// Starts each fragment instance with checkAll false, which keeps the chip strip hidden in
		// setTab, populateList and customsetTab.
		UtilClass.checkAll=false;
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with a default configuration before any
		// adapter uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)getActivity())));
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		final View view = inflater.inflate(R.layout.sponsor_fragment_view_new, container,false);
		context = getActivity();
		imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The home button belongs to the activity layout, so it is looked up there; its click
		// toggles the activity in onClick.
		homebtn	=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		linear_horizontal = (LinearLayout) view.findViewById(R.id.linear_horizontal);
		hoizontal_filter = (HorizontalScrollView) view.findViewById(R.id.hoizontal_filter);

		txt_topHeading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		
		LinearLayout ll_main_exhibitor_sponsor = (LinearLayout)view.findViewById(R.id.ll_main_exhibitor_sponsor);
		((MainHome_Activity)getActivity()).setBackground(ll_main_exhibitor_sponsor);
		
		// Reads all lists in one open/close window; both category lists come from the same query,
		// so they hold equal rows until productObjList is sorted.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(8)));
		exhibitorObjList = dbHandler.getAllSponsor(util.currentevents.eventID);	
		layoutChildObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10",null,"");
		productObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10",null,"");
		dbHandler.close();
		// Clears the letter-to-position map so the jump panels don't use positions left from a
		// previously shown list.
		UtilClass.quicKScroll.clear();
		// Orders productObjList by value ignoring case, so "apple" sorts before "Banana".
		if(productObjList!=null)Collections.sort(productObjList,new Comparator<LayoutChildSponsor>() {

			@Override
			public int compare(LayoutChildSponsor obj1, LayoutChildSponsor obj2) {
				return obj1.value.compareToIgnoreCase(obj2.value);
			}
		});


		ll_spon_tab = (LinearLayout)view.findViewById(R.id.ll_spon_tab);
		
		ll_sp_Category = (LinearLayout)view.findViewById(R.id.ll_sp_Category);
		ll_sp_name = (LinearLayout)view.findViewById(R.id.ll_sp_name);
		
		// The tab bar and both tab containers start hidden, and the tab bar is hidden again before
		// the first setTab call.
		ll_spon_tab.setVisibility(View.GONE);
		ll_sp_Category.setVisibility(View.GONE);
		ll_sp_name.setVisibility(View.GONE);
		
		
		tv_Category = (TextView)view.findViewById(R.id.tv_Category);
		tv_Category.setOnClickListener(this);
		v_CatBackView = (View)view.findViewById(R.id.v_CatBackView);
		tv_Name = (TextView)view.findViewById(R.id.tv_Name);
		tv_Name.setOnClickListener(this);
		v_NameBackView = (View) view.findViewById(R.id.v_NameBackView);
		txt_abc = (TextView)view.findViewById(R.id.txt_abc);
		txt_abc.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		txt_abc.setOnClickListener(this);
		
		iv_filter = (ImageView)view.findViewById(R.id.iv_filter);
		iv_filter.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_filter.setOnClickListener(this);
		
		ll_no_result= (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		
		rl_amaz_listview_cont = (RelativeLayout) view.findViewById(R.id.rl_amaz_listview_cont);
		rl_amaz_listview_cont.setVisibility(View.VISIBLE);
		
		edtxt_search = (EditText)view.findViewById(R.id.edtxt_search);
		
		// The search key only hides the keyboard, since filtering already happens as text changes;
		// returning false for other actions leaves them to default handling.
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					if(getActivity().getCurrentFocus()!=null)imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			        handled = true;
			    }
			    return handled;
			}
			});
		
		
		
		edtxt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters dataObject, the list the current tab and filter last used, by the typed
				// text; blank text gives back dataObject itself.
				String str = s.toString();
				ArrayList<Sponsor> tempList = getSearchResult(dataObject, str);
				if(tempList!=null && ! tempList.isEmpty()){
					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
					// With categories selected, the adapter receives only the category rows whose
					// value is a selected name, or every row when "All" is among them. Example:
					// keywords [Gold] keep the row valued "Gold" and drop "Silver".
					if(UtilClass.filterKeyWords!=null&&!UtilClass.filterKeyWords.isEmpty()){
						tmplayoutChildObjList= new ArrayList<LayoutChildSponsor>();
						if(layoutChildObjList!=null && !layoutChildObjList.isEmpty())
						{
							for(LayoutChildSponsor mLayoutChild: layoutChildObjList){
								String val = mLayoutChild.value;
								if(UtilClass.filterKeyWords.contains(val)){
									tmplayoutChildObjList.add(mLayoutChild);
								}
							}
						}
						if(UtilClass.filterKeyWords.contains("All")){
							tmplayoutChildObjList= layoutChildObjList;
						}
						populateList(selectedTab, tempList, tmplayoutChildObjList, dataProductObject);
					}else{
						if(UtilClass.filterKeyWords.contains("All")){
							tmplayoutChildObjList= layoutChildObjList;
						}
						// Without selected categories, the stored category rows from the last
						// setTab or filter change are passed on.
						populateList(selectedTab, tempList, dataLayoutChildObject, dataProductObject);
					}
				}else{
					// Empty or null results hide the whole list container; it is shown again only
					// when a later search finds sponsors.
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		LayoutInflater layoutInflater	= LayoutInflater.from(getActivity());

		// Each footer is inflated separately with no parent, giving three independent views, each
		// with its own tap-link and web-view text fields.
		View footerView = layoutInflater.inflate(R.layout.footer,null);
		
		tv_taplink = (TextView)footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView)footerView.findViewById(R.id.tv_webview);
		
		View footerViewCategory = layoutInflater.inflate(R.layout.footer,null);
		
		tv_taplinkCategory = (TextView)footerViewCategory.findViewById(R.id.tv_taplink);
		tv_webviewCategory = (TextView)footerViewCategory.findViewById(R.id.tv_webview);
		
		
		View footerViewName = layoutInflater.inflate(R.layout.footer,null);
		
		tv_taplinkName = (TextView)footerViewName.findViewById(R.id.tv_taplink);
		tv_webviewName = (TextView)footerViewName.findViewById(R.id.tv_webview);
		
		listViewCategory = (AmazingListView)view.findViewById(R.id.listViewCategory);
		
		// Opens the detail page for the tapped sponsor; the adapter item at that position is cast
		// to Sponsor.
		listViewCategory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,int position, long id) {
				if (position > -1) {
					Sponsor exhibitor = (Sponsor) listViewCategory.getAdapter().getItem(position);
					callDetailsPage(exhibitor);
				}
			}
		});
		
		
		listViewName = (AmazingListView)view.findViewById(R.id.listViewName);
		
		listViewName.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,int position, long id) {
				if (position > -1) {
					Sponsor exhibitor = (Sponsor) listViewName.getAdapter().getItem(position);
					callDetailsPage(exhibitor);
				}
			}
		});
		
		// Built once per view and kept hidden; its letter taps move listViewName when quicKScroll
		// has that letter.
		mViewGroup=createAlphabetTrackNew();
		rl_amaz_listview_cont.addView(mViewGroup);
		mViewGroup.setVisibility(View.GONE);
		ll_spon_tab.setVisibility(View.GONE);
		// When the view is built again after a detail tap, the flag is cleared, the kept keywords
		// rebuild the chips and setTab reuses the lists last shown; otherwise the keywords are
		// reset to an empty list and the full database lists are shown.
		if(isDetailClick){
			isDetailClick=false;
			if(UtilClass.filterKeyWords.size()>0){
				hoizontal_filter.setVisibility(View.VISIBLE);
				customsetTab();
			}else hoizontal_filter.setVisibility(View.GONE);
			setTab(selectedTab, dataObject, dataLayoutChildObject, dataProductObject);
		}
		else {
			UtilClass.filterKeyWords= new ArrayList<String>();
			selectedfilterIndex=-1;
			setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
		}
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		// Tells the swipe container whether the visible list can still scroll up, so a pull starts
		// a refresh only at the top. Example: position 0 with its top at -12 px counts as
		// scrollable; an empty list also returns true, so pulling it does nothing.
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				boolean canScroll=false;
				
				if(selectedTab==1) {
					
					if(listViewCategory.getFirstVisiblePosition() > 0 || listViewCategory.getChildAt(0) == null 
							|| listViewCategory.getChildAt(0).getTop() < 0)canScroll=true;
					
					}
				else if(listViewName.getFirstVisiblePosition() > 0 || listViewName.getChildAt(0) == null 
						|| listViewName.getChildAt(0).getTop() < 0)	canScroll=true;
				return canScroll;
			}
		});
		branding(view);
		// The jump panel dialog is created once here and reused; openSlidingFilter clears and
		// refills its letter row each time it opens.
		discoverDialog= new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		return view;
	}
	

	/**
	 * Case-insensitive substring match on sponsor name after trimming the query, keeping data's
	 * order. Example: query " Acme " matches "ACME Corp". A null or blank query returns data
	 * itself, possibly null; a non-blank query on null data returns an empty list.
	 */
	ArrayList<Sponsor> getSearchResult(ArrayList<Sponsor> data, String str){
		ArrayList<Sponsor> tempList;
		if(!UtilClass.isNullOrBlank(str)){
			tempList = new ArrayList<Sponsor>();
			String s = str.toLowerCase().trim();	
			if(data!=null){
				for(int i=0;i<data.size();i++){
					Sponsor exhibitor = data.get(i);
					System.out.println("Strt::::-----"+s);
					if(exhibitor.sponsorname.toLowerCase().indexOf(s)>-1){
						tempList.add(exhibitor);
					}
				}
			}
		}else{
			tempList = data;
		}
		return tempList;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the first visible row and its offset below the list padding. Example: the first
		// child at top -25 px with 10 px padding stores -35, which setSelectionFromTop puts back
		// on resume.
		if(selectedTab==1) {
			
			scrollCatindex = listViewCategory.getFirstVisiblePosition();
	        View v = listViewCategory.getChildAt(0);
	        cattop = (v == null) ? 0 : v.getTop()-listViewCategory.getPaddingTop();
		}
		else if(selectedTab==2) {
			scrollNameindex = listViewName.getFirstVisiblePosition();
	        View v = listViewName.getChildAt(0);
	        nametop = (v == null) ? 0 : v.getTop()-listViewName.getPaddingTop();
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// Clearing the search box runs the text watcher, which rebuilds the list from dataObject
		// before the saved scroll position is applied.
		if(edtxt_search!=null)edtxt_search.setText("");
		if(selectedTab==1) {
			listViewCategory.setSelectionFromTop(scrollCatindex,cattop);
		}
		else if(selectedTab==2) {
			listViewName.setSelectionFromTop(scrollNameindex, nametop);
		}
	}



	/**
	 * Ignores null sponsors. Sets isDetailClick before starting the detail fragment so
	 * onCreateView keeps filters on return; the detail page receives only instanceId under
	 * "SPONSORID".
	 */
	void callDetailsPage(Sponsor sponsor){
		if(sponsor!=null){
		if(getActivity().getCurrentFocus()!=null)imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		System.out.println("----------Sponsor ID:-----" + sponsor.instanceId);
		// Logs an analytics event naming the sponsor.
		MyApplication.setGATracking(getActivity(),"Sponsors", sponsor.sponsorname, "Sponsors Details", null);
		isDetailClick=true;
		Bundle bndl = new Bundle();
		bndl.putString("SPONSORID",sponsor.instanceId);
		((MainHome_Activity)getActivity()).util.startFragment(this, new Sponsor_Details_Fragment_new(), "exhibitor_Sponsor_Details_Fragment", bndl);
		}
	}


	/**
	 * Sets control visibility and colours for the tab, then picks the sponsors to show. Tab 1 with
	 * selected categories filters exhibitorObjList, not objExhibitorData, and leaves the data*
	 * category fields untouched; every other case stores the three inputs in the data* fields for
	 * the search watcher.
	 */
	void setTab(final int tabType, final ArrayList<Sponsor> objExhibitorData,final ArrayList<LayoutChildSponsor> objLayoutChildData,final ArrayList<LayoutChildSponsor> objProductData){
		
		v_CatBackView.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		v_NameBackView.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
		if(tabType==1){
			MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Sponsors by Category");
			
			if(getActivity().getCurrentFocus()!=null)imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			tv_Category.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Name.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
			v_CatBackView.setVisibility(View.GONE);
			v_NameBackView.setVisibility(View.VISIBLE);
			iv_filter.setVisibility(View.VISIBLE);
			txt_abc.setVisibility(View.GONE);
			
			// The chip strip shows only when checkAll is true and at least one category name is
			// selected; populateList and customsetTab repeat this rule.
			if(UtilClass.checkAll){
				if(UtilClass.filterKeyWords.size()>0)hoizontal_filter.setVisibility(View.VISIBLE);
				else hoizontal_filter.setVisibility(View.GONE);
				}else hoizontal_filter.setVisibility(View.GONE);
			
			
		}else if(tabType==2){
			if(getActivity().getCurrentFocus()!=null)imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			tv_Category.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Name.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
			v_CatBackView.setVisibility(View.VISIBLE);
			v_NameBackView.setVisibility(View.GONE);
			iv_filter.setVisibility(View.GONE);
			txt_abc.setVisibility(View.VISIBLE);
			hoizontal_filter.setVisibility(View.GONE);
		}

		if(tabType==1){

			if(UtilClass.filterKeyWords.size()>0){
			this.tempList = new ArrayList<Sponsor>();
			if (tempList.size() > 0) {
				tempList.clear();
			}
			// Keeps a sponsor when any comma-separated key in sponsortype maps through getCategory
			// to a selected name, ignoring case, and adds it once. Example: sponsortype "3, 7", a
			// row with key "7" valued "Gold" and keyword "gold" match through the trimmed "7".
			for(int j=0;j<UtilClass.filterKeyWords.size();j++){

				if(exhibitorObjList!=null){
					for(Sponsor exhibitor:exhibitorObjList){
					    String[] ar = exhibitor.sponsortype.split(",");
					    for(int m=0;m<ar.length;m++){
					    		String key = ar[m].trim();
					    		String categoryStr = getCategory(key);
					    		String filterKeyword = UtilClass.filterKeyWords.get(j);
						    	if(!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword) && !this.tempList.contains(exhibitor)){
						    		this.tempList.add(exhibitor);
						    	}
					    }
					}
					}
				}
			System.out.println("after scroll tempList $$ == "+this.tempList.toString());
			String str = edtxt_search.getText().toString();
			// "All" among the keywords shows every sponsor passed in; otherwise the category
			// matches are searched.
			dataObject = UtilClass.filterKeyWords.contains("All") ? objExhibitorData : this.tempList;
			this.tempList =  getSearchResult(dataObject, str);
			// When nothing matches, populateList is not called, so the previous adapter stays on
			// screen.
			if(tempList==null || tempList.size()<=0){
				if(UtilClass.checkAll){
					if(UtilClass.filterKeyWords.size()>0)hoizontal_filter.setVisibility(View.VISIBLE);
					else hoizontal_filter.setVisibility(View.GONE);
					}else hoizontal_filter.setVisibility(View.GONE);
			}
				else {
				// Passes the field productObjList rather than the objProductData argument.
				populateList(tabType, tempList, objLayoutChildData, productObjList);
					if(UtilClass.checkAll){
				if(UtilClass.filterKeyWords.size()>0)hoizontal_filter.setVisibility(View.VISIBLE);
				else hoizontal_filter.setVisibility(View.GONE);
					}else hoizontal_filter.setVisibility(View.GONE);
					
				}
			
			}
			
			else {
			// No categories selected: the inputs are stored in the data* fields and searched
			// directly.
			dataObject = objExhibitorData;
			dataProductObject =objProductData;
			dataLayoutChildObject = objLayoutChildData;
			String str = edtxt_search.getText().toString();
			ArrayList<Sponsor> tempList = getSearchResult(dataObject, str);
			populateList(tabType, tempList,dataLayoutChildObject, dataProductObject);
			}
		}else{
			// Tab 2 ignores the category keywords entirely.
			dataObject = objExhibitorData;
			dataProductObject =objProductData;
			dataLayoutChildObject = objLayoutChildData;
			String str = edtxt_search.getText().toString();
			ArrayList<Sponsor> tempList = getSearchResult(dataObject, str);
			populateList(tabType, tempList,dataLayoutChildObject, dataProductObject);
		}
	}
	

	/**
	 * Installs a new adapter, sharing imageLoader and options, on the tab's list and sets the
	 * surrounding controls. An empty list shows the no-result panel in place of the list; null
	 * data hides the whole list container, which this method never shows again.
	 */
	void populateList(int tabType,final ArrayList<Sponsor> objExhibitorData,final ArrayList<LayoutChildSponsor> objLayoutChildData,final ArrayList<LayoutChildSponsor> objProductData){
		
		if(objExhibitorData!=null){
		if(tabType==1){
			
			listViewCategory.setVisibility(View.VISIBLE);
			listViewName.setVisibility(View.GONE);
			listViewCategory.setAdapter(new SponsorAdapter_new(getActivity(), objExhibitorData,tabType,objLayoutChildData,objProductData,imageLoader,options));
			if(objExhibitorData!=null && objExhibitorData.size()>0) {
				ll_no_result.setVisibility(View.GONE);
				listViewCategory.setVisibility(View.VISIBLE);
			}else {
				ll_no_result.setVisibility(View.VISIBLE);
				listViewCategory.setVisibility(View.GONE);
			}
			
			iv_filter.setVisibility(View.VISIBLE);
			txt_abc.setVisibility(View.GONE);
			if(UtilClass.checkAll){
				if(UtilClass.filterKeyWords.size()>0)hoizontal_filter.setVisibility(View.VISIBLE);
				else hoizontal_filter.setVisibility(View.GONE);
				}else hoizontal_filter.setVisibility(View.GONE);
		}
		else if(tabType==2){
			
			listViewCategory.setVisibility(View.GONE);
			listViewName.setVisibility(View.VISIBLE);
			listViewName.setAdapter(new SponsorAdapter_new(getActivity(), objExhibitorData,tabType,objLayoutChildData,objProductData,imageLoader,options));
			if(objExhibitorData!=null && objExhibitorData.size()>0) {
				ll_no_result.setVisibility(View.GONE);
				listViewName.setVisibility(View.VISIBLE);
			}else {
				ll_no_result.setVisibility(View.VISIBLE);
				listViewName.setVisibility(View.GONE);
			}

			iv_filter.setVisibility(View.GONE);
			txt_abc.setVisibility(View.VISIBLE);
			hoizontal_filter.setVisibility(View.GONE);
			
			
		}
		}else{
			ll_no_result.setVisibility(View.VISIBLE);
			rl_amaz_listview_cont.setVisibility(View.GONE);
		}
	}





	


	@Override
	public void branding(View view) {
		// Colours both header bars with the event's top bar colour: the one inside this fragment's
		// view and the one in the activity layout that shares the same id.
		RelativeLayout include_header=(RelativeLayout)view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		include_header=(RelativeLayout)getActivity().findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_filter:
			// The filter dialog opens only when categories exist; otherwise a short toast appears.
			if(layoutChildObjList!= null&&layoutChildObjList.size()>0){
				MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Sponsors by Filter");
				openFilterDialog();
			}else Toast.makeText(getActivity(), "No Filter Found",Toast.LENGTH_SHORT).show();break;
		case R.id.btn_home:((MainHome_Activity)getActivity()).toggle(); break;
		// Tab buttons act only on a change of tab and rerun setTab with the full database lists;
		// the name tab is never category-filtered.
		case R.id.tv_Category:if(selectedTab!=1){selectedTab=1;selectedfilterIndex=-1;setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);}break;	
		case R.id.tv_Name:if(selectedTab!=2){selectedTab=2;selectedfilterIndex=-1;setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);}break;
		case R.id.txt_abc:openSlidingFilter();break;
		default:break;
		}
	}


	/**
	 * Builds the category filter dialog. Only tab 1 fills the list: an "All" row with key "-1"
	 * first, then every category whose isPrivate is not "true", with selected flags written
	 * straight onto the shared layoutChildObjList rows.
	 */
	void openFilterDialog(){
		String title = "";

		tempList = new ArrayList<Sponsor>();
		if(getActivity().getCurrentFocus()!=null)imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		switch(selectedTab){
		case 1:title = "Filter by Category";break;
		case 2:title = "Filter by Name";break;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());



		LayoutInflater inflater	= getActivity().getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		/**viewBottom*/
		View viewBottom = (View) convertView.findViewById(R.id.view_bottom);
		viewBottom.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		/**viewSep*/
		View viewSep = (View) convertView.findViewById(R.id.view_sep);
		viewSep.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		lv = (ListView) convertView.findViewById(R.id.listView);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,int position, long id) {

			}
		});

		// The cancel button also applies the choice: on tab 1 it rebuilds the list from
		// UtilClass.filterKeyWords as it stands when pressed, then dismisses the dialog on every
		// tab.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("============ insert 5 ");
				System.out.println("UtilClass.filterKeyWords =*1*= "+UtilClass.filterKeyWords.toString());

				if(selectedTab==1){

					ArrayList<Sponsor> tempList1 = new ArrayList<Sponsor>();
					ArrayList<LayoutChildSponsor> tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();

					if(UtilClass.filterKeyWords.size()>0){
						System.out.println("UtilClass.filterKeyWords.size() == click == "+UtilClass.filterKeyWords.size());
						System.out.println("exhibitorObjList.size() == click == "+exhibitorObjList.size());
						// "All" selects every sponsor and every category row; other names use the
						// same key-to-category match as setTab.
						if(UtilClass.filterKeyWords.contains("All")){
							LayoutChildSponsor item = (LayoutChildSponsor) lv.getAdapter().getItem(0);
							tempList1	= exhibitorObjList;tmplayoutChildObjList.addAll(layoutChildObjList);
						}
						else{
							for(int j=0;j<UtilClass.filterKeyWords.size();j++){

								if(exhibitorObjList!=null){
									for(Sponsor exhibitor:exhibitorObjList){
										String[] ar = exhibitor.sponsortype.split(",");
										for(int m=0;m<ar.length;m++){
											String key = ar[m].trim();
											String categoryStr = getCategory(key);
											String filterKeyword = UtilClass.filterKeyWords.get(j);
											if(!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword) && !tempList1.contains(exhibitor)){
												tempList1.add(exhibitor);
											}
										}
									}
								}
							}
						}
						System.out.println("tempList $$ == "+tempList1.toString());
						if(UtilClass.filterKeyWords.contains("All")){
							tmplayoutChildObjList= new ArrayList<LayoutChildSponsor>();
							tmplayoutChildObjList.addAll(layoutChildObjList);}
						else{
							tmplayoutChildObjList= new ArrayList<LayoutChildSponsor>();
							if(layoutChildObjList!=null && !layoutChildObjList.isEmpty())
							{
								for(LayoutChildSponsor mLayoutChild: layoutChildObjList){
									if(UtilClass.filterKeyWords!=null&&!UtilClass.filterKeyWords.isEmpty()){
										String val = mLayoutChild.value;
										if(UtilClass.filterKeyWords.contains(val)){
											tmplayoutChildObjList.add(mLayoutChild);
										}
									}
								}
							}
						}
						// Filtered sponsors become dataObject so later searches start from them;
						// the search text is reapplied and the chips rebuilt.
						dataObject = tempList1;
						String str = edtxt_search.getText().toString();
						tempList1 = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList1, tmplayoutChildObjList, productObjList);
						customsetTab();
						hoizontal_filter.setVisibility(View.VISIBLE);
					}
					else {
						// No categories selected: shows every sponsor, hides the chip strip and
						// stores all category rows for the search watcher.
						LayoutChildSponsor item = (LayoutChildSponsor) lv.getAdapter().getItem(0);
						tempList1	= exhibitorObjList;tmplayoutChildObjList.addAll(layoutChildObjList);
						dataObject = tempList1;
						dataLayoutChildObject=tmplayoutChildObjList;
						String str = edtxt_search.getText().toString();
						tempList1 = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList1, tmplayoutChildObjList, productObjList);
						hoizontal_filter.setVisibility(View.GONE);
					}

				}
				if(dialog!=null && dialog.isShowing())dialog.dismiss();
			}
		});

		final TextView textView = (TextView)convertView.findViewById(R.id.tv_title);
		textView.setText(title);


		if(selectedTab==1) {
			
			ArrayList<LayoutChildSponsor> layoutChildList=new ArrayList<LayoutChildSponsor>();
			LayoutChildSponsor item;

			LayoutChildSponsor allitem = new LayoutChildSponsor();
			allitem.key = "-1";
			allitem.value = "All";
			layoutChildList.add(allitem);
			// Keywords containing "All" collapse to just "All" and every listed category is
			// checked; other keywords check only matching categories; no keywords seeds "All" and
			// checks every category. Example: keywords [Gold] with Gold and Silver rows checks
			// only Gold.
			if(UtilClass.filterKeyWords.size()>0){
				if(UtilClass.filterKeyWords.contains("All")){

					UtilClass.filterKeyWords.clear();
					for(int i=0; i < layoutChildList.size(); i++) { item = layoutChildList.get(i); UtilClass.filterKeyWords.add(item.value);}
					for(LayoutChildSponsor laysp:layoutChildObjList){
						if(laysp!=null && !laysp.isPrivate.equalsIgnoreCase("true")){laysp.selected=true;layoutChildList.add(laysp);}
					}
				}
				else {
					for(LayoutChildSponsor laysp:layoutChildObjList){
						if(laysp!=null && !laysp.isPrivate.equalsIgnoreCase("true")){laysp.selected=false;if(UtilClass.filterKeyWords.contains(laysp.value))laysp.selected=true;layoutChildList.add(laysp);}
					}
				}


			}
			else {
				for(int i=0; i < layoutChildList.size(); i++) { item = layoutChildList.get(i); UtilClass.filterKeyWords.add(item.value);}
				for(LayoutChildSponsor laysp:layoutChildObjList){
					if(laysp!=null && !laysp.isPrivate.equalsIgnoreCase("true")){laysp.selected=true;layoutChildList.add(laysp);}
				}
			}

			// The adapter gets this fragment and the row list, with "All" always at position 0.
			filterAdapter = new FilterAdapterMultiplesSPONSOR(this, R.layout.row_filter_checkbox,layoutChildList);
			lv.setAdapter(filterAdapter);

		}

		dialog = alertDialog.create();
		// In tab 2 no adapter is set, so lv has no rows and the dialog is not shown.
		if(lv.getCount()>=1){
		dialog.show();

		// size the dialog to its list, button and title once they are laid out
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Runs after show(), once the views have been measured. Button padding is counted
				// twice on top and bottom, plus 20 px. Example: list 600, button 96 with 12 px
				// padding each side, title 60 gives 600 + 144 + 60 + 20 = 824 px.
				int allheight = 0;
				allheight += lv.getHeight();
				allheight += cancelButton.getHeight()+cancelButton.getTotalPaddingTop()*2+cancelButton.getTotalPaddingBottom()*2;
				allheight += textView.getHeight();
				allheight += 20;
				dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, allheight);
			}
		});
		}
	}

	/**
	 * Returns the value of the first category row whose key equals key, ignoring case, or null
	 * when none matches or the list is null or empty; null rows are skipped. Each call walks
	 * layoutChildObjList, and the filters call it once per key per sponsor per keyword.
	 */
	private String getCategory(String key) {

		String value = null;
		LayoutChildSponsor mLayoutChild;

		if(layoutChildObjList!= null && !layoutChildObjList.isEmpty()){

			Iterator<LayoutChildSponsor> iterator = layoutChildObjList.iterator();
			while (iterator.hasNext()) {

				mLayoutChild = iterator.next();
				if(mLayoutChild!=null){
					String propensityKey = mLayoutChild.key;
					if(propensityKey.equalsIgnoreCase(key)){
						value = mLayoutChild.value;
						break;
					}
				}
			}
		}
		return value;
	}
	/**
	 * Sends an access token only for a logged-in user with a non-blank id. Online,
	 * RefreshSponserTask runs and its callback stops the spinner and reloads from the database;
	 * offline, the database is reloaded at once.
	 */
	private void init() {
		String accessToken = null;
		if(((MainHome_Activity)getActivity()).util.user!=null && !UtilClass.isNullOrBlank(((MainHome_Activity)getActivity()).util.user.userID))
		{
			accessToken=((MainHome_Activity)getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());

		}
		if(UtilClass.isNetworkAvailable(getActivity())){
			new RefreshSponserTask(getActivity(),accessToken,dbHandler,new ProcessTask() {

				@Override
				public void completeTask() {
					// The task finishes asynchronously, so the reload runs only while the fragment
					// is still attached.
					if(isAdded()){
						if(swipeLayout.isRefreshing())swipeLayout.setRefreshing(false);
					createSponsorList();
					}
				}
			},false).execute(null,null,null);
		}else{
			createSponsorList();
		}

	}


	/**
	 * Repeats the queries from onCreateView and reruns setTab for the current tab, keeping the
	 * selected categories and the search text.
	 */
	private void createSponsorList() {
		dbHandler.open();
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(8)));
		exhibitorObjList = dbHandler.getAllSponsor(util.currentevents.eventID);	
		layoutChildObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10",null,"");
		productObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10",null,"");
		dbHandler.close();
		setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);

	}


	@Override
	public void onRefresh() {
		// Any exception from starting the refresh stops the spinner instead of propagating;
		// offline, a toast appears and the spinner stops.
		if(UtilClass.isNetworkAvailable(getActivity())){
			try{
			init();
			}
			catch(Exception e){
				if(swipeLayout.isRefreshing())swipeLayout.setRefreshing(false);
			}
		}
		else{
			Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())swipeLayout.setRefreshing(false);
		}
		
	}
    /**
     * Rebuilds the chip strip from UtilClass.filterKeyWords, one chip per name. Tapping a chip
     * removes that name and recomputes the list: with none left it shows every sponsor, clears
     * checkAll and resets the keywords to just "All"; otherwise it filters again and rebuilds the
     * chips.
     */
    public void customsetTab(){



        if(linear_horizontal.getChildCount()>0){
            linear_horizontal.removeAllViews();
        }

        // Any "All" entry, in any case, collapses the keywords to the single name "All".
        for(int k=0;k<UtilClass.filterKeyWords.size();k++){
            if(UtilClass.filterKeyWords.get(k).equalsIgnoreCase("All")){
                UtilClass.filterKeyWords.clear();
                UtilClass.filterKeyWords.add("All");
                break;
            }
        }


        if(UtilClass.checkAll){
    		if(UtilClass.filterKeyWords.size()>0)hoizontal_filter.setVisibility(View.VISIBLE);
    		else hoizontal_filter.setVisibility(View.GONE);
    		}else hoizontal_filter.setVisibility(View.GONE);
        System.out.println("After Size  == "+UtilClass.filterKeyWords.size());
        for(int j=0;j<UtilClass.filterKeyWords.size();j++){


            // The chip background is a rounded rectangle of 8 px radius in the header bar colour,
            // with 10 px side margins.
            final View row = getActivity().getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter,false );



            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(8);

            shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());

            row.setBackground(shape);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 10, 0);

            final TextView tView = (TextView) row.findViewById(R.id.tv_Category);

            // rowBackView ends up holding the cross image of the last chip built.
            rowBackView = (ImageView) row.findViewById(R.id.crossView);

            tView.setText(String.valueOf(UtilClass.filterKeyWords.get(j)));

            tView.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());

            linear_horizontal.addView(row,layoutParams);
            row.findViewById(R.id.relativeFilter).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by the chip's text, so only the first equal entry goes.
                    UtilClass.filterKeyWords.remove(tView.getText().toString());
                    row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                    System.out.println("After remove == " + UtilClass.filterKeyWords.toString());
                    ArrayList<Sponsor> tempList1 = new ArrayList<Sponsor>();
                    ArrayList<LayoutChildSponsor> tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();

                    if (UtilClass.filterKeyWords.size() <= 0) {

                        hoizontal_filter.setVisibility(View.GONE);
                        UtilClass.filterKeyWords.clear();
                        LayoutChildSponsor item = (LayoutChildSponsor) lv.getAdapter().getItem(0);
                        tempList1 = exhibitorObjList;
                        tmplayoutChildObjList.addAll(layoutChildObjList);
                        dataObject = tempList1;
                        dataLayoutChildObject = tmplayoutChildObjList;
                        String str = edtxt_search.getText().toString();
                        tempList1 = getSearchResult(dataObject, str);
                        populateList(selectedTab, tempList1, tmplayoutChildObjList, productObjList);
					// These lines run after populateList, so the list shows every sponsor while
					// checkAll becomes false and the keywords become just "All".
					UtilClass.checkAll=false;
					UtilClass.filterKeyWords= new ArrayList<String>();
					UtilClass.filterKeyWords.add("All");
                    } else if (UtilClass.filterKeyWords.size() > 0) {


                        if (UtilClass.filterKeyWords.contains("All")) {
                            if (UtilClass.filterKeyWords.contains("All")) {
                                LayoutChildSponsor item = (LayoutChildSponsor) lv.getAdapter().getItem(0);
                                tempList1 = exhibitorObjList;
                                tmplayoutChildObjList.addAll(layoutChildObjList);
                            }
                        }
                        else
                        {
                            // Unlike setTab, this loop also collects matching category rows, but
                            // populateList below still receives the full layoutChildObjList.
                            for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
                                if (layoutChildObjList != null) {
                                    for (LayoutChildSponsor layoutChild : layoutChildObjList) {
                                        if (layoutChild != null && UtilClass.filterKeyWords.get(j).equals(layoutChild.value)) tmplayoutChildObjList.add(layoutChild);
                                    }
                                }
                                if (exhibitorObjList != null) {
                                    for (Sponsor exhibitor : exhibitorObjList) {
                                        String[] ar = exhibitor.sponsortype.split(",");
                                        for (int m = 0; m < ar.length; m++) {
                                            String key = ar[m].trim();
                                            String categoryStr = getCategory(key);
                                            String filterKeyword = UtilClass.filterKeyWords.get(j);
                                            if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword)) {
                                                tempList1.add(exhibitor);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        System.out.println("tempList $$ == " + tempList1.toString());

                        dataObject = tempList1;
                        dataLayoutChildObject = tmplayoutChildObjList;
                        String str = edtxt_search.getText().toString();
                        tempList1 = getSearchResult(dataObject, str);
                        populateList(selectedTab, tempList1, layoutChildObjList, productObjList);
                        // Rebuilds the strip recursively from the shortened keyword list.
                        customsetTab();
                        hoizontal_filter.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }
	
	
    @SuppressLint("NewApi")
	protected void openSlidingFilter() {

    	String[] prgmNameList = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
        row_main.removeAllViews();

        int heightwidth=UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth/=12;

		LayoutParams lpIv = new LayoutParams(heightwidth,heightwidth);
		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		imgFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear button scrolls the name list back to the top.
				listViewName.setSelection(0);
				discoverDialog.dismiss();
			}
		});
		// alpha advances with i and indexes the same letter.
		int alpha=0;
        for(int i=0;i<prgmNameList.length;i++){
            LayoutParams lptv = new LayoutParams(heightwidth,heightwidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lptv);
			tv.setGravity(android.view.Gravity.CENTER);
			final GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setStroke(5,((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
			System.out.println("UtilClass.quicKScroll   ==  " + UtilClass.quicKScroll.toString());
			// Letters present in quicKScroll get an outlined circle in the icon colour and jump
			// the name list on tap; the others are greyed and ignore taps.
			if(UtilClass.quicKScroll.get(prgmNameList[alpha])!=null){
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
			}
         else{
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(UtilClass.quicKScroll.get(tv.getText())!=null){
							listViewName.setSelection(UtilClass.quicKScroll.get(tv.getText()));
						discoverDialog.dismiss();
					}

					}
				});
			row_main.addView(tv);
			alpha++;
		}
		row_main.addView(imgFilter);

	TextView tv_cancel = (TextView)discoverDialog.findViewById(R.id.filter_cancel);
	tv_cancel.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			discoverDialog.dismiss();
		}
	});
		// The dialog sits at the bottom, spans the full width and leaves the screen behind
		// undimmed.
		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount=0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		discoverDialog.show();
	}

	/**
	 * Vertical letter strip 30 dp wide on the right edge. Screens at least 1024 px tall show all
	 * 26 letters with weightSum 26; shorter screens show every second letter, A, C, E through Y,
	 * which is 13 with weightSum 13, so each weight-1 letter gets an equal share of the height.
	 */
	private ViewGroup createAlphabetTrackNew() {

        LinearLayout layout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(30 * getResources().getDisplayMetrics().density),   LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, R.id.tv_title);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textparams.weight=1;
        int iterate=2;
        if (getResources().getDisplayMetrics().heightPixels >= 1024) {
                iterate = 1;
                layout.setWeightSum(26);
        }
        else {
            iterate = 2;
            layout.setWeightSum(13);
        }

        for (char character = 'a'; character <= 'z'; character = (char) (character + iterate)) {
            final TextView textview = new TextView(getActivity());
            textview.setLayoutParams(textparams);
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
            textview.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
            textview.setText(Character.toString(character).toUpperCase());

            textview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps only when quicKScroll has a position for the letter, then shows the
                    // letter in a centred toast.
                    if(UtilClass.quicKScroll.get(textview.getText())!=null){
                    	listViewName.setSelection(UtilClass.quicKScroll.get(textview.getText()));
                        Toast toast = Toast.makeText(getActivity(), textview.getText().toString().trim(), Toast.LENGTH_SHORT);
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
	 * After detaching, clears the support Fragment's private mChildFragmentManager by reflection;
	 * the support Fragment builds a new child manager when that field is null. If the field is
	 * missing or inaccessible, detaching throws a RuntimeException.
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
