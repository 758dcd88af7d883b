/*
 * Shows the current event's sponsors from the local database in two tabs: a category tab with a
 * multi-select filter dialog and removable filter chips, and a name tab with alphabet jumps.
 * onCreateView loads the sponsor and layout-child lists. setTab picks the base list for the active
 * tab and stores it in dataObject, and populateList puts a new SponsorAdapter_new on that tab's
 * list view. Search text, the filter dialog and the chips each re-filter from those stored lists,
 * while the chosen filter words live in the static UtilClass.filterKeyWords and
 * UtilClass.checkAll, so they outlive this fragment instance. Pull-to-refresh fetches new data
 * through RefreshSponserTask and then rebuilds the lists from the database.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.FilterAdapterMultiplesSPONSOR;
import ws.e2m.inerativa.adapters.SponsorAdapter_new;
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
 * Serves as the click listener for its own controls and the activity's home button, as the
 * ChangeBrand implementation through branding, and as the refresh listener for the swipe
 * container.
 */
public class Sponsor_FragmentList extends Fragment implements View.OnClickListener,
        ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    public Context context;
    UtilClass util = UtilClass.getInstance();

    /**
     * Both lists come from the same database query with the same arguments. layoutChildObjList
     * keeps database order and maps category keys to names through getCategory, while
     * productObjList is sorted by value in onCreateView and handed to the adapters.
     */
    ArrayList<LayoutChildSponsor> layoutChildObjList,productObjList;
    ArrayList<Sponsor> exhibitorObjList;
    public LinearLayout linear_horizontal;
    public HorizontalScrollView hoizontal_filter;
    TextView tv_taplink, tv_webview, tv_taplinkCategory, tv_webviewCategory,tv_taplinkName, tv_webviewName;
    public ListView lv;
    public Dialog discoverDialog;
    public AppPreferences pref;
    DataBaseHandler dbHandler;
    TextView tv_Category, tv_Name;
    private TextView txt_topHeading;
    /**
     * 1 is the category tab and 2 the name tab. The field lives on the fragment instance, so
     * returning from the details page reopens the same tab.
     */
    int selectedTab = 1;
    View v_CatBackView;
    View v_NameBackView;
    TextView txt_abc;
    ImageView iv_filter, homebtn;
    /**
     * Base child lists for the current view. setTab and the filter paths write them, and the
     * search watcher reads them when it rebuilds the list.
     */
    ArrayList<LayoutChildSponsor> dataLayoutChildObject,dataProductObject,dataNameChildObject;
    /**
     * The sponsor list every search runs against. It holds either the full list or the result of
     * the active category filter, and is always assigned before the search text is applied, never
     * from the search result.
     */
    ArrayList<Sponsor> dataObject;
    LinearLayout ll_sp_name, ll_sp_Category,ll_no_result;
    AlertDialog dialog;
    DisplayImageOptions options;
    int[] selectedIndexes;
    public ImageView rowBackView;
    ImageLoader imageLoader;
    AmazingListView listViewCategory, listViewName;
    LinearLayout ll_spon_tab;
    RelativeLayout rl_amaz_listview_cont;
    /**
     * Scratch list that setTab and openFilterDialog reassign. The watcher and the click handlers
     * declare locals of the same name that shadow it.
     */
    public ArrayList<Sponsor> tempList;
    EditText edtxt_search;
    public FilterAdapterMultiplesSPONSOR filterAdapter;
    /**
     * Reset to -1 whenever the tab changes or the view starts without a stored filter.
     */
    int selectedfilterIndex = -1;
    private InputMethodManager imm;
    private GeneralSwipeRefreshLayout swipeLayout;

    public ViewGroup mViewGroup;
    /**
     * Set just before the details page opens. onCreateView reads it to keep the active filter and
     * base lists when this instance rebuilds its view, then clears it.
     */
    boolean isDetailClick = false;

    /**
     * Images with an empty or failing URI show the blank drawable. Decoded bitmaps are cached in
     * memory and on disk, downsampled by powers of two, and stored as RGB_565, which uses two
     * bytes per pixel instead of the four of ARGB_8888. Each image fades in over 300 ms.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        tempList = new ArrayList<Sponsor>();
        // Starts with the chip bar switched off. setTab, populateList and customsetTab show the
        // bar only while checkAll is true and at least one keyword is set.
        UtilClass.checkAll = false;

    // The same loader and options are passed into every adapter that populateList builds.
    imageLoader = ImageLoader.getInstance();
	imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
   
    
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sponsor_fragment_view_new,
                container, false);
        context = getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // The home button belongs to the activity layout, so it is found through the activity and
        // rewired each time this view is created.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        

        linear_horizontal = (LinearLayout) view
                .findViewById(R.id.linear_horizontal);
        hoizontal_filter = (HorizontalScrollView) view
                .findViewById(R.id.hoizontal_filter);

        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);

        LinearLayout ll_main_exhibitor_sponsor = (LinearLayout) view.findViewById(R.id.ll_main_exhibitor_sponsor);
        ((MainHome_Activity) getActivity()).setBackground(ll_main_exhibitor_sponsor);
        
        // The database is opened only around the reads and closed right after. createSponsorList
        // repeats this open, read, close order after a refresh.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        // The heading text comes from a caption lookup keyed by the event ID and the string "8".
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(8)));
        exhibitorObjList = dbHandler.getAllSponsor(util.currentevents.eventID);
        layoutChildObjList = dbHandler.getLayoutChildSponsor( util.currentevents.eventID, "10",
                null, "");
        
        productObjList = dbHandler.getLayoutChildSponsor(
                util.currentevents.eventID, "10",
                null, "");
        dbHandler.close();
        // Letter-to-position map read by both alphabet pickers. Clearing it here drops positions
        // that belonged to a list shown earlier.
        UtilClass.quicKScroll.clear();
        
        // Case-insensitive sort by display value, so "gold", "Bronze", "Silver" become "Bronze",
        // "gold", "Silver". A null list is left alone.
        if (productObjList != null) {
            Collections.sort(productObjList, new Comparator<LayoutChildSponsor>() {
            		public int compare(LayoutChildSponsor org1, LayoutChildSponsor org2) {
            		return org1.value.compareToIgnoreCase(org2.value);
            		}
                });
        }


        ll_spon_tab = (LinearLayout) view.findViewById(R.id.ll_spon_tab);
        ll_sp_Category = (LinearLayout) view.findViewById(R.id.ll_sp_Category);
        ll_sp_name = (LinearLayout) view.findViewById(R.id.ll_sp_name);
        
        ll_spon_tab.setVisibility(View.GONE);
        ll_sp_Category.setVisibility(View.GONE);
        ll_sp_name.setVisibility(View.GONE);

        tv_Category = (TextView) view.findViewById(R.id.tv_Category);
        tv_Category.setOnClickListener(this);
        v_CatBackView = view.findViewById(R.id.v_CatBackView);
        tv_Name = (TextView) view.findViewById(R.id.tv_Name);
        tv_Name.setOnClickListener(this);
        v_NameBackView = view.findViewById(R.id.v_NameBackView);

        // The letter button and the filter icon both take the event's header bar color. setTab
        // shows exactly one of them: the filter icon on tab 1 and the letter button on tab 2.
        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        txt_abc.setOnClickListener(this);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        iv_filter.setOnClickListener(this);
        // The no-result panel and the list container swap visibility. One shows when a search or
        // filter yields sponsors, the other when it yields nothing.
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);
        rl_amaz_listview_cont = (RelativeLayout) view.findViewById(R.id.rl_amaz_listview_cont);
        rl_amaz_listview_cont.setVisibility(View.VISIBLE);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // The search key only hides the keyboard and consumes the action, because filtering
        // already runs on every text change. Other actions return false, so their default handling
        // still runs.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                // Each keystroke re-filters dataObject by name. When there are matches, the
                // adapter gets the layout children whose value is a filter keyword, or all of them
                // when "All" is selected; with no keywords it gets the child list stored by
                // setTab. With no matches, or a null base list, the no-result panel replaces the
                // list. A blank box returns dataObject itself, so clearing the text brings the
                // base list back.
                String searchText = s.toString();
               
                ArrayList<Sponsor> tempList = getSearchResult(dataObject, searchText);
                if (tempList != null && !tempList.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                    if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty()) {
                        // Writes the field rather than a local, so the chosen children stay set
                        // after the watcher returns.
                        tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();
                        if(layoutChildObjList != null && !layoutChildObjList.isEmpty())
                      for (LayoutChildSponsor mLayoutChild : layoutChildObjList)
                      {                                    
                        String val = mLayoutChild.value;
                        if (UtilClass.filterKeyWords.contains(val)) {
                          tmplayoutChildObjList.add(mLayoutChild);
                    }
                 }   
               // "All" overrides the keyword match and passes the full child list.
               if (UtilClass.filterKeyWords.contains("All")) {
                      tmplayoutChildObjList = layoutChildObjList;
                    }
               populateList(selectedTab, tempList, tmplayoutChildObjList, dataProductObject);
                    } else {
                        if (UtilClass.filterKeyWords.contains("All")) {
                                tmplayoutChildObjList = layoutChildObjList;
                              }
                       populateList(selectedTab, tempList,dataLayoutChildObject, dataProductObject);
                    }
                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    rl_amaz_listview_cont.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each inflation creates a separate footer view with its own two text views.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View footerView = layoutInflater.inflate(R.layout.footer, null);
        tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);


        View footerViewCategory = layoutInflater.inflate(R.layout.footer, null);
        tv_taplinkCategory = (TextView) footerViewCategory.findViewById(R.id.tv_taplink);
        tv_webviewCategory = (TextView) footerViewCategory.findViewById(R.id.tv_webview);
        
        
        View footerViewName = layoutInflater.inflate(R.layout.footer, null);
        tv_taplinkName = (TextView) footerViewName.findViewById(R.id.tv_taplink);
        tv_webviewName = (TextView) footerViewName.findViewById(R.id.tv_webview);


        listViewCategory = (AmazingListView) view.findViewById(R.id.listViewCategory);

        // The tapped item is read back from the list's own adapter and opened on the details page.
        // The guard skips negative positions.
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (position > -1) {
                    Sponsor exhibitor = (Sponsor) listViewCategory.getAdapter().getItem(position);
                    callDetailsPage(exhibitor);
                }
            }
        });


        // Same handling as the category list, for the name tab.
        listViewName = (AmazingListView) view.findViewById(R.id.listViewName);
        listViewName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (position > -1) {
                    Sponsor exhibitor = (Sponsor) listViewName.getAdapter().getItem(position);
                    callDetailsPage(exhibitor);
                }
            }
        });

        // The vertical alphabet strip is attached to the list container once per view and starts
        // hidden.
        mViewGroup = createAlphabetTrackNew();
        rl_amaz_listview_cont.addView(mViewGroup);     
        mViewGroup.setVisibility(View.GONE);
        ll_spon_tab.setVisibility(View.GONE);
        // This path runs when the view is rebuilt after the details page. The fragment's fields
        // still hold the previous base lists, so the chips are redrawn from the static keywords
        // and setTab reuses dataObject and the stored child lists. Otherwise the keywords are
        // replaced with a new empty list and setTab starts from the full database lists.
        if(isDetailClick)
        {
        	isDetailClick = false;
        	
                if (UtilClass.filterKeyWords.size() > 0){
                	hoizontal_filter.setVisibility(View.VISIBLE);
                	customsetTab();
                }else
                  hoizontal_filter.setVisibility(View.GONE);        	
        	setTab(selectedTab, dataObject, dataLayoutChildObject, dataProductObject);
        }
        else{
        	UtilClass.filterKeyWords = new ArrayList<String>();
        	 selectedfilterIndex = -1;
        	setTab(selectedTab, exhibitorObjList, layoutChildObjList,productObjList);
        }
        
        
        swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
	      // Returning true tells the refresh layout the child can still scroll up, which blocks
	      // the pull gesture. A list counts as scrolled unless its first row is position 0 and
	      // sits flush at the top. A list with no child rows also returns true, so a pull cannot
	      // start on it. Tab 1 checks the category list and any other tab the name list.
	      swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
				
				@Override
				public boolean canChildScrollUp() {
					if(selectedTab==1){
							return (listViewCategory.getFirstVisiblePosition() > 0 || listViewCategory.getChildAt(0)== null || listViewCategory.getChildAt(0).getTop() < 0);
					}
					else{
							return listViewName.getFirstVisiblePosition() > 0 || listViewName.getChildAt(0)== null || listViewName.getChildAt(0).getTop() < 0;
					}
				}
			});

        branding(view);

        // The letter dialog is created once per view, without a title, and openSlidingFilter
        // refills it each time it opens.
        discoverDialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);

        return view;
    }

    /**
     * Blank text returns the given list itself, possibly null, not a copy. Otherwise a new list
     * keeps, in input order, the sponsors whose lowercased name contains the lowercased, trimmed
     * query: " Gold " becomes "gold" and matches both "Golden Partners" and "Rose Gold". A null
     * input with non-blank text gives an empty list.
     */
    ArrayList<Sponsor> getSearchResult(ArrayList<Sponsor> data,
            String searchText) {
        ArrayList<Sponsor> list = null;
        if (!UtilClass.isNullOrBlank(searchText)) {
            list = new ArrayList<Sponsor>();
            String query = searchText.toLowerCase().trim();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Sponsor exhibitor = data.get(i);
                    System.out.println("Strt::::-----" + query);
                    if (exhibitor.sponsorname.toLowerCase().indexOf(query) > -1) {
                        list.add(exhibitor);
                    }
                }
            }
        } else {
            list = data;
        }
        return list;
    }
    
    /**
     * Scroll positions for each tab, written in onPause and read in onResume.
     */
    int scrollCatindex=0;
    int cattop=0;
    
    int scrollNameindex=0;
    int nametop=0;

	/**
	 * Saves the first visible row of the active list and its pixel offset from the list's top
	 * padding. A first row at top 40 in a list with 10 px of padding gives an offset of 30.
	 * onResume passes both values to setSelectionFromTop to put the row back in place.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(selectedTab==1){
			scrollCatindex = listViewCategory.getFirstVisiblePosition();
			View v = listViewCategory.getChildAt(0);
			cattop = (v == null) ? 0 : (v.getTop() - listViewCategory.getPaddingTop());
		}else if(selectedTab==2){
			scrollNameindex = listViewName.getFirstVisiblePosition();
			View v = listViewName.getChildAt(0);
			nametop = (v == null) ? 0 : (v.getTop() - listViewName.getPaddingTop());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Setting the text runs the search watcher, which rebuilds the list from dataObject before
		// the saved position is applied. Any search typed before leaving is therefore cleared.
		if(edtxt_search !=null)
			edtxt_search.setText("");
		if(selectedTab==1){
			listViewCategory.setSelectionFromTop(scrollCatindex, cattop);
		}else if(selectedTab==2){
			
			listViewName.setSelectionFromTop(scrollNameindex, nametop);
		}
		
	}

    /**
     * A null sponsor is ignored. Otherwise the keyboard is closed, a tracking event with the
     * sponsor name is sent, and isDetailClick is set so the filters survive the return. The
     * sponsor's instanceId goes to the details fragment under the "SPONSORID" key.
     */
    void callDetailsPage(Sponsor sponsor) {
        if (sponsor != null) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            System.out.println("----------Sponsor ID:-----" + sponsor.instanceId);

            MyApplication.setGATracking(getActivity(), "Sponsors", sponsor.sponsorname, "Sponsors Details", null);
            isDetailClick = true;
            Bundle bndl = new Bundle();
            bndl.putString("SPONSORID", sponsor.instanceId);
            ((MainHome_Activity) getActivity()).util.startFragment(this,
                    new Sponsor_Details_Fragment_new(),
                    "exhibitor_Sponsor_Details_Fragment", bndl);
        }
    }

    /**
     * Sets the controls and data for one tab. Tab 1 shows the filter icon and hides the letter
     * button. When keywords exist it ignores objExhibitorData and filters the full
     * exhibitorObjList by category; otherwise it stores the three lists passed in as the new base.
     * Any other tab value takes the tab 2 path and stores the passed lists. In every case the
     * current search text is applied before populateList runs.
     */
    void setTab(int tabType, ArrayList<Sponsor> objExhibitorData,
            ArrayList<LayoutChildSponsor> objLayoutChildData,
            ArrayList<LayoutChildSponsor> objProductData) {
        v_CatBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        v_NameBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        if (tabType == 1) {
        	MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Sponsors by Category");
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            tv_Category.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            tv_Name.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            // The two back views switch visibility with the tab: on tab 1 only the name back view
            // shows, and on tab 2 only the category one.
            v_CatBackView.setVisibility(View.GONE);
            v_NameBackView.setVisibility(View.VISIBLE);

            iv_filter.setVisibility(View.VISIBLE);
            txt_abc.setVisibility(View.GONE);

                // The chip bar shows only while checkAll is on and at least one keyword is set.
                // populateList and customsetTab repeat the same rule.
                if (UtilClass.checkAll) {
                	
                    if (UtilClass.filterKeyWords.size() > 0){
                    	hoizontal_filter.setVisibility(View.VISIBLE);
                    }else
                      hoizontal_filter.setVisibility(View.GONE);
                } else {
                	hoizontal_filter.setVisibility(View.GONE);
                }
        } else if (tabType == 2) {

            if (getActivity().getCurrentFocus() != null) {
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
        if (tabType == 1) {
            // Keywords drive a category filter over the full sponsor list. Each sponsor's
            // comma-separated sponsortype keys are trimmed, mapped to names with getCategory, and
            // compared with each keyword ignoring case. The outer loop runs over the keywords, so
            // with ["Gold", "Silver"] all Gold matches come before all Silver matches.
            if (UtilClass.filterKeyWords.size() > 0) {
                tempList = new ArrayList<Sponsor>();
                if (tempList.size() > 0) {
                    tempList.clear();
                }

                for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
                    if (exhibitorObjList != null) {
                        for (Sponsor exhibitor : exhibitorObjList) {
                            String[] sponsorTypes = exhibitor.sponsortype.split(",");

                            for (int m = 0; m < sponsorTypes.length; m++) {
                                String key = sponsorTypes[m].trim();
                                String categoryStr = getCategory(key);
                                String filterKeyword = UtilClass.filterKeyWords.get(j);
                                if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword)) {
                                    tempList.add(exhibitor);
                                }
                            }
                        }
                    }
                }
                // "All" replaces the matches with the full list, even when other keywords are also
                // set.
                if (UtilClass.filterKeyWords.contains("All")) {
                    tempList = exhibitorObjList;
                }
                System.out.println("after scroll tempList $$ == " + tempList.toString());
                // In this branch the filtered set becomes dataObject, the base for later
                // searches, instead of the lists passed in.
                dataObject = tempList;
                String searchText = edtxt_search.getText().toString();
                tempList = getSearchResult(dataObject, searchText);
                // getSearchResult returns null here only when the search text is blank and
                // dataObject is null. That can happen when "All" selects a null exhibitorObjList,
                // and then the list is not repopulated.
                if (tempList != null) {
                    // This call passes the productObjList field, and this branch leaves
                    // dataLayoutChildObject and dataProductObject unchanged.
                    populateList(tabType, tempList, objLayoutChildData, productObjList);
                    if (UtilClass.checkAll) {
                        if (UtilClass.filterKeyWords.size() > 0) {
                            hoizontal_filter.setVisibility(View.VISIBLE);
                        } else
                            hoizontal_filter.setVisibility(View.GONE);
                    } else {
                        hoizontal_filter.setVisibility(View.GONE);
                    }
                } else {
                    if (UtilClass.checkAll) {

                        if (UtilClass.filterKeyWords.size() > 0) {
                            hoizontal_filter.setVisibility(View.VISIBLE);
                        } else
                            hoizontal_filter.setVisibility(View.GONE);
                    } else {
                        hoizontal_filter.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without keywords, the passed lists become the base that later searches and
                // filters start from.
                dataObject = objExhibitorData;
                dataProductObject = objProductData;
                dataLayoutChildObject = objLayoutChildData;
                String searchText = edtxt_search.getText().toString();
                ArrayList<Sponsor> tempList = getSearchResult(dataObject, searchText);
                populateList(tabType, tempList, dataLayoutChildObject, dataProductObject);
            }

        }
        else {
            dataObject = objExhibitorData;
            dataProductObject = objProductData;
            dataLayoutChildObject = objLayoutChildData;
            String searchText = edtxt_search.getText().toString();
            ArrayList<Sponsor> tempList = getSearchResult(dataObject, searchText);
            populateList(tabType, tempList, dataLayoutChildObject,dataProductObject);
        }
        
    }

    /**
     * A null sponsor list hides the whole list container and shows the no-result panel. Otherwise
     * tab 1 or tab 2 gets a new SponsorAdapter_new on its own list view and the other list is
     * hidden. An empty list keeps the adapter but swaps in the no-result panel. Any other tab
     * value changes nothing. Tab 1 keeps the filter icon and follows the chip bar rule; tab 2
     * shows the letter button and always hides the chip bar.
     */
    void populateList(int tabType, ArrayList<Sponsor> objExhibitorData,
            ArrayList<LayoutChildSponsor> objLayoutChildData,
            ArrayList<LayoutChildSponsor> objProductData) {
        if (objExhibitorData != null) {
            if (tabType == 1) {
                listViewCategory.setVisibility(View.VISIBLE);
                listViewName.setVisibility(View.GONE);
                
                listViewCategory.setAdapter(new SponsorAdapter_new(getActivity(), objExhibitorData, tabType,
                        objLayoutChildData,objProductData,imageLoader,options));
                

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
                	
                    if (UtilClass.filterKeyWords.size() > 0){
                    	hoizontal_filter.setVisibility(View.VISIBLE);
                    }else
                      hoizontal_filter.setVisibility(View.GONE);
                } else {
                	hoizontal_filter.setVisibility(View.GONE);
                }

            } else if (tabType == 2) {
                listViewCategory.setVisibility(View.GONE);
                listViewName.setVisibility(View.VISIBLE);
              
                listViewName.setAdapter(new SponsorAdapter_new(getActivity(), objExhibitorData, tabType,
                        objLayoutChildData,objProductData,imageLoader,options));
              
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
     * Paints the top bar color from the current event's branding on two headers: the one inside
     * this fragment's view and the one found through the activity.
     */
    @Override
    public void branding(View view) {
        final RelativeLayout include_header = (RelativeLayout) view
                .findViewById(R.id.include_header);
        include_header
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
        RelativeLayout include_header1 = (RelativeLayout) getActivity()
                .findViewById(R.id.include_header);
        include_header1
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
    }

    /**
     * Handles clicks on the filter icon, the activity's home button, both tab labels and the
     * letter button. A tab click does nothing when that tab is already active. A real switch
     * resets selectedfilterIndex and gives setTab the full database lists, so tab 2 shows every
     * sponsor while the static keywords stay set for tab 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_filter:

            // The dialog needs at least one layout child to list; with none, a toast is shown
            // instead.
            if (layoutChildObjList != null && layoutChildObjList.size() > 0) {
            	MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Sponsors by Filter");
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
        	{
            if (selectedTab != 1) {
                selectedTab = 1;
                selectedfilterIndex = -1;
                setTab(selectedTab, exhibitorObjList, layoutChildObjList,productObjList);
            }
        }
            break;
        case R.id.tv_Name:
            if (selectedTab != 2) {
                selectedTab = 2;
                selectedfilterIndex = -1;
                setTab(selectedTab, exhibitorObjList, layoutChildObjList,productObjList);
            }
            break;
        case R.id.txt_abc:
            openSlidingFilter();
            break;
        default:
            break;
        }
    }
    /**
     * Field written by the search watcher. The dialog and chip handlers declare locals of the same
     * name, so they never touch it.
     */
    ArrayList<LayoutChildSponsor> tmplayoutChildObjList;
    
    /**
     * Builds and shows the multi-select category dialog. The title follows the tab, but the rows
     * and adapter are built only on tab 1. The row list starts with a synthetic "All" entry with
     * key "-1", followed by every layout child whose isPrivate is not "true". The button handler
     * reads UtilClass.filterKeyWords when it is pressed, not when the dialog opens.
     */
    void openFilterDialog() {

        String title = "";
        tempList = new ArrayList<Sponsor>();
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        switch (selectedTab) {
        case 1:
            title = "Filter by Category";
            break;
        case 2:
            title = "Filter by Name";
            break;
        default:
            break;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);

        // btn_csdialog_cancel
        ((Button) convertView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        // The button text, bottom line, title and separator all take the branding font color.
        convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        // tv_title
        ((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        

        lv = (ListView) convertView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });

        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        // Applies the current filter selection to the category list and closes the dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("============ insert 5 ");
                System.out.println("UtilClass.filterKeyWords =*1*= " + UtilClass.filterKeyWords.toString());
                // Only the category tab is filtered; on any other tab the press just closes the
                // dialog.
                if (selectedTab == 1) {
                    ArrayList<Sponsor> tempList = new ArrayList<Sponsor>();
                    ArrayList<LayoutChildSponsor> tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();
                    // With keywords, the sponsors are the full list when "All" is among them, and
                    // otherwise the category matches built as in setTab, grouped by keyword. The
                    // child list passed on is the full list for "All", or only the children whose
                    // value equals a keyword exactly. That child match is case-sensitive, unlike
                    // the sponsor match. The result becomes dataObject, the search text is
                    // reapplied, and the chips are redrawn.
                    if (UtilClass.filterKeyWords.size() > 0) {
                        System.out.println("UtilClass.filterKeyWords.size() == click == " + UtilClass.filterKeyWords.size());
                        System.out.println("exhibitorObjList.size() == click == " + exhibitorObjList.size());
                        if (UtilClass.filterKeyWords.contains("All")) {
                            LayoutChildSponsor all = (LayoutChildSponsor) lv.getAdapter().getItem(0);
                            tempList = exhibitorObjList;
                            tmplayoutChildObjList.addAll(layoutChildObjList);
                        } else {
                            for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
                                if (exhibitorObjList != null) {
                                    for (Sponsor sponsor : exhibitorObjList) {
                                        String[] sponsorTypes = sponsor.sponsortype.split(",");

                                        for (int m = 0; m < sponsorTypes.length; m++) {
                                            String key = sponsorTypes[m].trim();
                                            String categoryStr = getCategory(key);
                                            String filterKeyword = UtilClass.filterKeyWords.get(j);
                                            if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword)) {
                                                tempList.add(sponsor);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        System.out.println("tempList $$ == " + tempList.toString());
                        if (UtilClass.filterKeyWords.contains("All")) {
                            tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();
                            tmplayoutChildObjList.addAll(layoutChildObjList);
                        } else {
                            tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();
                            if (layoutChildObjList != null && !layoutChildObjList.isEmpty()) {
                                for (LayoutChildSponsor mLayoutChild : layoutChildObjList) {
                                    if (UtilClass.filterKeyWords != null && !UtilClass.filterKeyWords.isEmpty()) {
                                        String val = mLayoutChild.value;
                                        if (UtilClass.filterKeyWords.contains(val)) {
                                            tmplayoutChildObjList.add(mLayoutChild);
                                        }
                                    }
                                }
                            }
                        }
                        dataObject = tempList;
                        String searchText = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, searchText);
                        populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);
                        customsetTab();
                        hoizontal_filter.setVisibility(View.VISIBLE);
                    } else {
                        LayoutChildSponsor all = (LayoutChildSponsor) lv.getAdapter().getItem(0);
                        tempList = exhibitorObjList;
                        tmplayoutChildObjList.addAll(layoutChildObjList);
                        dataObject = tempList;
                        dataLayoutChildObject = tmplayoutChildObjList;
                        String searchText = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, searchText);
                        populateList(selectedTab, tempList, tmplayoutChildObjList, productObjList);
                        hoizontal_filter.setVisibility(View.GONE);
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(title);

        // Selection flags are written onto the shared LayoutChildSponsor objects from
        // layoutChildObjList, so they persist between openings of the dialog.
        if (selectedTab == 1) {
            ArrayList<LayoutChildSponsor> layoutChildList = new ArrayList<LayoutChildSponsor>();
            LayoutChildSponsor all = new LayoutChildSponsor();
            all.key = "-1";
            all.value = "All";
            layoutChildList.add(all);

                // Empty keywords, or keywords containing "All", both leave the keyword list
                // holding only "All" with every listed child marked selected. Otherwise a child is
                // marked only when its value is a keyword: keywords ["Gold"] with children Gold
                // and Silver mark Gold alone.
                if (UtilClass.filterKeyWords.size() > 0) {
                    if (UtilClass.filterKeyWords.contains("All")) {

                        UtilClass.filterKeyWords.clear();

                        for (int i = 0; i < layoutChildList.size(); i++) {
                            LayoutChildSponsor layoutChild = layoutChildList.get(i);
                            UtilClass.filterKeyWords.add(layoutChild.value);
                        }

                        for (LayoutChildSponsor laysp : layoutChildObjList) {
                            if (laysp != null) {
                            	if(!laysp.isPrivate.equalsIgnoreCase("true")){
                                  laysp.selected = true;
                                  layoutChildList.add(laysp);
                            	}
                            }
                        }

                    } else {
                        for (LayoutChildSponsor laysp : layoutChildObjList) {
                            if (laysp != null) {
                            	if(!laysp.isPrivate.equalsIgnoreCase("true")){
                                  laysp.selected = false;
                                  if (UtilClass.filterKeyWords.contains(laysp.value)) {
                                      laysp.selected = true;
                                  }
                                  layoutChildList.add(laysp);
                            	}
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < layoutChildList.size(); i++) {
                        LayoutChildSponsor layoutChild = layoutChildList.get(i);
                        UtilClass.filterKeyWords.add(layoutChild.value);
                    }

                    for (LayoutChildSponsor laysp : layoutChildObjList) {
                        if (laysp != null) {
                        	if(!laysp.isPrivate.equalsIgnoreCase("true")){
                             laysp.selected = true;
                             layoutChildList.add(laysp);
                            }
                        }
                    }
                }
            

            filterAdapter = new FilterAdapterMultiplesSPONSOR(this,
                    R.layout.row_filter_checkbox, layoutChildList);
            lv.setAdapter(filterAdapter);
        } 
      dialog = alertDialog.create();
        // On tab 2 no adapter is set, so the count is 0 and the dialog is created but not shown.
        if (lv.getCount() >= 1) {
            dialog.show();
            final Handler handler1 = new Handler();
            // The resize is posted to run on the main thread after show() has returned. The height
            // adds the list, the button with its top and bottom padding each counted twice, the
            // title, and 20 px. For example, a 400 px list, a 48 px button with 8 px paddings and
            // a 50 px title give 400 + (48 + 16 + 16) + 50 + 20 = 550.
            handler1.post(new Runnable() {
                public void run() {
                    int height =   lv.getHeight() + (cancelButton.getHeight() + cancelButton.getTotalPaddingTop() * 2 + cancelButton.getTotalPaddingBottom() * 2) + textView.getHeight();
                 height+= 20;

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * Scans layoutChildObjList in order, comparing keys ignoring case, and returns the first
     * match's value. It returns null when the list is null or empty or no key matches. For
     * example, key "12" finds a child with key "12" and value "Gold" and returns "Gold". Callers
     * trim the key first.
     */
    private String getCategory(String key) {
        if (layoutChildObjList != null && !layoutChildObjList.isEmpty()) {
            for (LayoutChildSponsor mLayoutChild : layoutChildObjList) {
                if (mLayoutChild != null && mLayoutChild.key.equalsIgnoreCase(key)) {
                    return mLayoutChild.value;

                }

            }
        }
        return null;

    }

    /**
     * The access token is read from preferences only for a signed-in user with a non-blank userID;
     * otherwise null is passed. Online, RefreshSponserTask gets the database handler and a
     * callback. The callback checks isAdded, so a task that finishes after the fragment has left
     * its activity touches no views; otherwise it stops the spinner and reloads. Offline, the
     * database is reloaded directly.
     */
    private void init() {
        String accessToken = null;
        if (((MainHome_Activity) getActivity()).util.user != null
                && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
            accessToken = ((MainHome_Activity) getActivity()).pref
                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        } 
        if (UtilClass.isNetworkAvailable(getActivity())) {
            new RefreshSponserTask(getActivity(), accessToken, dbHandler,
                    new ProcessTask() {

                        @Override
                        public void completeTask() {
                            if (isAdded()) {
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                                createSponsorList();
                            }
                        }
                    }, false).execute(null, null, null);
        } else {
            createSponsorList();
        }

    }

    /**
     * Rereads the heading, the sponsors and both child lists in the same order as onCreateView,
     * then redraws the current tab. An active category filter is therefore reapplied to the new
     * data.
     */
    private void createSponsorList() {
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(8)));
        exhibitorObjList = dbHandler.getAllSponsor(util.currentevents.eventID);
        layoutChildObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10",
                null, "");
        productObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10",
                null, "");
        dbHandler.close();
        setTab(selectedTab, exhibitorObjList, layoutChildObjList, productObjList);
    }

    /**
     * Any exception while starting the refresh stops the spinner, so it does not keep turning.
     * Offline, a toast is shown and the spinner is stopped right away.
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
     * Redraws the chip bar from UtilClass.filterKeyWords, one chip per keyword. If "All" appears
     * anywhere, the list is first collapsed to just ["All"], so ["Gold", "All", "Silver"] becomes
     * a single "All" chip. Each chip gets an 8 px rounded background in the header bar color and
     * 10 px side margins. rowBackView ends up pointing at the last chip's cross image.
     */
    public void customsetTab() {

        if (linear_horizontal.getChildCount() > 0) {
            linear_horizontal.removeAllViews();
        }
        for (int k = 0; k < UtilClass.filterKeyWords.size(); k++) {
            if (UtilClass.filterKeyWords.get(k).equalsIgnoreCase("All")) {
                UtilClass.filterKeyWords.clear();
                UtilClass.filterKeyWords.add("All");
                break;
            }
        }
        if (UtilClass.checkAll) {
        	
            if (UtilClass.filterKeyWords.size() > 0){
            	hoizontal_filter.setVisibility(View.VISIBLE);
            }else
              hoizontal_filter.setVisibility(View.GONE);
        } else {
        	hoizontal_filter.setVisibility(View.GONE);
        }
        
        System.out.println("After Size  == " + UtilClass.filterKeyWords.size());
        for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
            final View row = getActivity().getLayoutInflater().inflate(R.layout.row_filter, hoizontal_filter, false);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(8);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            row.setBackground(shape);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 10, 0);
            final TextView tView = (TextView) row.findViewById(R.id.tv_Category);
            rowBackView = (ImageView) row.findViewById(R.id.crossView);
            tView.setText(String.valueOf(UtilClass.filterKeyWords.get(j)));
            tView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            linear_horizontal.addView(row, layoutParams);
            row.findViewById(R.id.relativeFilter).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UtilClass.filterKeyWords.remove(tView.getText().toString());
                    row.findViewById(R.id.relativeFilter).setVisibility(View.GONE);
                    System.out.println("After remove == " + UtilClass.filterKeyWords.toString());

                    ArrayList<Sponsor> tempList = new ArrayList<Sponsor>();
                    ArrayList<LayoutChildSponsor> tmplayoutChildObjList = new ArrayList<LayoutChildSponsor>();

                    if (UtilClass.filterKeyWords.size() <= 0) {
                        hoizontal_filter.setVisibility(View.GONE);
                        UtilClass.filterKeyWords.clear();
                        // Reads the dialog's adapter, so this handler only works after
                        // openFilterDialog has built lv.
                        LayoutChildSponsor all = (LayoutChildSponsor) lv.getAdapter().getItem(0);
                        tempList = exhibitorObjList;
                        tmplayoutChildObjList.addAll(layoutChildObjList);
                        dataObject = tempList;
                        dataLayoutChildObject = tmplayoutChildObjList;
                        String searchText = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, searchText);
                        populateList(selectedTab, tempList,tmplayoutChildObjList, productObjList);
                        UtilClass.checkAll = false;
                        UtilClass.filterKeyWords = new ArrayList<String>();
                        UtilClass.filterKeyWords.add("All");
                    } else if (UtilClass.filterKeyWords.size() > 0) {
                        if (UtilClass.filterKeyWords.contains("All")) {
                            if (UtilClass.filterKeyWords.contains("All")) {
                                LayoutChildSponsor all = (LayoutChildSponsor) lv.getAdapter().getItem(0);
                                tempList = exhibitorObjList;
                                tmplayoutChildObjList.addAll(layoutChildObjList);
                            }
                        } else {
                            // Each remaining keyword j also takes row j of the dialog adapter,
                            // where row 0 is the "All" entry. The populateList call below passes
                            // the full layoutChildObjList instead of these collected rows.
                            for (int j = 0; j < UtilClass.filterKeyWords.size(); j++) {
                                LayoutChildSponsor layoutChild = (LayoutChildSponsor) lv.getAdapter().getItem(j);
                                tmplayoutChildObjList.add(layoutChild);

                                if (exhibitorObjList != null) {

                                    for (Sponsor mexhibitor : exhibitorObjList) {
                                        String[] sponsorTypes = mexhibitor.sponsortype.split(",");

                                        for (int m = 0; m < sponsorTypes.length; m++) {
                                            String key = sponsorTypes[m].trim();
                                            String categoryStr = getCategory(key);
                                            String filterKeyword = UtilClass.filterKeyWords.get(j);
                                            if (!UtilClass.isNullOrBlank(categoryStr) && categoryStr.equalsIgnoreCase(filterKeyword)) {
                                                tempList.add(mexhibitor);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        System.out.println("tempList $$ == " + tempList.toString());
                        dataObject = tempList;
                        dataLayoutChildObject = tmplayoutChildObjList;
                        String searchText = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, searchText);
                        populateList(selectedTab, tempList, layoutChildObjList, productObjList);
                        customsetTab();
                        hoizontal_filter.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    
    
    /**
     * Fills the letter dialog with A to Z circles plus a clear button and shows it at the bottom
     * of the screen. A letter with an entry in UtilClass.quicKScroll gets an outlined circle in
     * the branding icon color, and tapping it jumps the name list to the stored position. Any
     * other letter is drawn faded in grey and ignores taps. row_main is emptied first, so repeated
     * openings do not stack a second set of letters.
     */
    @SuppressLint("NewApi")
    protected void openSlidingFilter() {

    	String[] prgmNameList = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog
				.findViewById(R.id.row_main);
		row_main.removeAllViews();
		int alpha=0;

		int heightwidth = UtilClass.getDeviceWidth(getActivity()
				.getApplicationContext());
		// Each circle is a square one twelfth of the device width; a 1080 px screen gives 1080 /
		// 12 = 90 px.
		heightwidth = (heightwidth / 12);
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);

		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

		// Scrolls the name list to its first row and closes the dialog.
		imgFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listViewName.setSelection(0);
				 discoverDialog.dismiss();
			}
		});
        
		
    	for (int i = 0; i < prgmNameList.length; i++) {
				
		LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);
		final TextView tv = new TextView(getActivity());
		tv.setLayoutParams(lptv);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		final GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setStroke(
				5,
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
		
		
		System.out.println("UtilClass.quicKScroll   ==  " + UtilClass.quicKScroll.toString());
		
		// alpha counts up with i, so both always index the same letter.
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
		
                  tv.setOnClickListener(new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						
						if (UtilClass.quicKScroll.get(tv.getText()) != null) {
							 listViewName.setSelection(UtilClass.quicKScroll.get(tv.getText()));
								discoverDialog.dismiss();
							}
						}
				});
		
                  row_main.addView(tv);
                  
                	 alpha++;
		}
		
        // The clear button is added after Z, so it ends up last in the row.
        row_main.addView(imgFilter);

		TextView tv_cancel = (TextView) discoverDialog
				.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();
			}
		});

		// The window does not dim what lies behind it. It sits at the bottom, spans the full
		// width, wraps its height and uses the dialog_animation style.
		final Window window = discoverDialog.getWindow();
		final WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(
				R.style.dialog_animation);
		discoverDialog.show();
	}
    
    
	/**
	 * Builds a vertical letter strip 30 dp wide, pinned to the right edge below tv_title; at
	 * density 2.0 that is 60 px. Each letter has weight 1 and the weight sum equals the letter
	 * count, so the letters share the height evenly. Tapping a letter that has a quicKScroll entry
	 * moves the name list there and shows the letter in a centered toast.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout layout = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (30 * getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW,R.id.tv_title);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textparams.weight = 1;
		int iterate = 2;
		// Tall screens show every letter, smaller ones every second letter
		if (getResources().getDisplayMetrics().heightPixels >= 1024) {
			iterate = 1;
			layout.setWeightSum(26);
		} else {
			layout.setWeightSum(13);
		}

		// With a step of 2 the loop visits a, c, e and so on up to y: 13 letters, matching the
		// weight sum of 13. With a step of 1 it visits all 26.
		for (char character = 'a'; character <= 'z'; character += iterate) {
			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			textview.setText(Character.toString(character).toUpperCase());
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (UtilClass.quicKScroll.get(textview.getText()) != null) {

						listViewName.setSelection(UtilClass.quicKScroll.get(textview.getText()));
						Toast toast = Toast.makeText(getActivity(), textview
								.getText().toString().trim(),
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
     * After detaching, clears the support Fragment's private mChildFragmentManager by reflection,
     * so a later getChildFragmentManager() on this instance creates a new manager instead of
     * reusing the old one. If the field is missing or cannot be set, the error is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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
