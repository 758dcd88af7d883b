/*
 * Shows the current event's photos, read from the activity's local database, as either a sectioned
 * grid or a plain list, with one header naming the chosen category ("All" or a single category).
 * onCreateView wires the activity's shared header controls and fills the data through
 * initControls. Pull-to-refresh runs a RefreshTask when online and rebuilds through initControls
 * when it completes. The filter dialog rebuilds the same lists for the chosen category. The
 * grid/list choice lives in the static UtilClass.pWall and the chosen category in
 * activity.util.selectedPhotoCategory, so both outlive this fragment instance. Each database read
 * is wrapped in open() and close() on the activity's handler.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterAdapter;
import ws.e2m.main.adapters.Photo_List_Adapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialog;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PhotoWallGrid_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, AbsListView.OnScrollListener ,SwipeRefreshLayout.OnRefreshListener{

	private View layoutview;
	private TextView txt_topHeading;
	private TextView txt_filter;
	private ImageView homebtn;
	private ImageView btn_right;
	/**
	 * Section headers for the grid, one per start position in mHeaderPositions; cleared and
	 * refilled on every rebuild rather than replaced.
	 */
	private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
	private ImageView filterGrid;
	private ImageView filterList;
	private GridView grid;

	CSDialog lDialog = null;
	private ListView list;
	private TextView tv_addNew;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	Photo_List_Adapter mPhotolistadapter;
    private ImageView btn_filter1;
    /**
     * Row checked in the filter dialog, counted in that dialog's own list where row 0 is always
     * "All".
     */
    int selectedfilterIndex = 0;
    LinearLayout ll_photowall_filter;
    private RelativeLayout bell_rell;
    private TextView list_grid_header;
    /**
     * Photo categories read from layout child "31", minus null entries and the
     * UtilClass.NO_PHOTO_CATEGORY value; getPhotoCategoryName and the filter dialog both read it,
     * so it must be loaded before either runs.
     */
    ArrayList<LayoutChild> photoCatList=new ArrayList<LayoutChild>();
    LinearLayout ll_no_result;
    /**
     * mHeaderNames and mHeaderPositions are parallel: name i labels the section that starts at
     * index mHeaderPositions.get(i) in thisPhGList. Only one category is loaded at a time, so
     * there is at most one position, and it is 0.
     */
    private ArrayList<String> mHeaderNames;
    private ArrayList<Integer> mHeaderPositions;
    /**
     * Photo list shared by the grid's ImageAdapter and the list's Photo_List_Adapter; it is
     * cleared and refilled in place, so both views show the same photos.
     */
    private ArrayList<PhotoG> thisPhGList;
    private boolean inGrid = true;
    protected boolean mPauseWork = false;
    /**
     * Guards mPauseWork; setPauseWork writes the flag under this lock and wakes waiting threads
     * through it.
     */
    private final Object mPauseWorkLock = new Object();
    MainHome_Activity activity;
    HashMap<String, String> filterKeyMap;
    /**
     * Filter dialog last built by openFilterDialog; row clicks and the cancel button dismiss it
     * only while it is showing.
     */
    AlertDialog dialog;
    private GeneralSwipeRefreshLayout swipeLayout;
    SimpleSectionedGridAdapter simpleSectionedGridAdapter;
    ImageAdapter mAdapter;
    public AppPreferences pref;
    /**
     * Builds the Universal Image Loader display options handed to Photo_List_Adapter: the noimage
     * drawable for empty URIs and failures, memory and disk caching, power-of-two downsampling,
     * RGB_565 bitmaps (2 bytes per pixel instead of 4) and a 300 ms fade-in. It then initialises
     * the shared ImageLoader singleton with the default configuration. Grid cells do not use these
     * options; they load through Glide.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.noimage)
        .showImageOnFail(R.drawable.noimage)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
    }


	/**
	 * Inflates the layout, then takes over controls that belong to the activity (home button,
	 * camera button, filter bar, heading), which onStop and onPause hide again. It fills the
	 * photos through initControls, applies branding and logs the screen for analytics.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
			{
		ImageTransform.thePic = null;
		layoutview = inflater.inflate(R.layout.pw_activity_grid,container, false);
		// Found in the activity's view rather than this layout, because the header bar is shared
		// with other screens.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);			
		homebtn.setOnClickListener(this);
		list_grid_header = (TextView) layoutview.findViewById(R.id.tv_section_title);
		tv_addNew = (TextView) layoutview.findViewById(R.id.tv_addNew);
		tv_addNew.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_filter = (TextView) getActivity().findViewById(R.id.txt_filter);
		txt_filter.setVisibility(View.GONE);
		txt_filter.setOnClickListener(this);

		activity = ((MainHome_Activity) getActivity());
        LinearLayout ll_main_pw_grid=(LinearLayout)layoutview.findViewById(R.id.ll_main_pw_grid);
		((MainHome_Activity)getActivity()).setBackground(ll_main_pw_grid);
		// The heading caption is looked up by event ID and the fixed key "16"; the database is
		// opened just for this single read and closed straight after.
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(16)));
		activity.databaseHandler.close();

		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right_camera);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);

		btn_filter1 = (ImageView) layoutview.findViewById(R.id.btn_filter1);
		btn_filter1.setVisibility(View.VISIBLE);
		btn_filter1.setOnClickListener(this);

		ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.VISIBLE);

        bell_rell =	(RelativeLayout) getActivity().findViewById(R.id.bell_rell);

		((MainHome_Activity) getActivity()).setNotificationStatus();

		filterGrid = (ImageView) layoutview.findViewById(R.id.iv_change_grid);
		filterList = (ImageView) layoutview.findViewById(R.id.iv_change_list);
		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);
		
		ll_no_result=(LinearLayout)layoutview.findViewById(R.id.ll_no_result);
		swipeLayout = (GeneralSwipeRefreshLayout)layoutview.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		grid = (GridView) layoutview.findViewById(R.id.grid);
		list = (ListView) layoutview.findViewById(R.id.list);
		// Tells the swipe layout whether the visible view can still scroll up: the grid when pWall
		// is "GRID", otherwise the list. It returns true when the first visible position is past
		// 0, when no child is laid out yet, or when the first child's top is above 0. Only a false
		// result lets a pull start a refresh. Example: first visible position 0 and first child
		// top 0 give false, so the pull refreshes; a top of -12 gives true, so the gesture scrolls
		// instead.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				boolean isGrid=false;
				if(UtilClass.pWall.equalsIgnoreCase("GRID")){
					if(grid.getFirstVisiblePosition() > 0 || grid.getChildAt(0) == null || grid.getChildAt(0) .getTop() < 0){
						isGrid=true;
					}else{
						isGrid = false;
					}
				}else{
					if(list.getFirstVisiblePosition() > 0 || list.getChildAt(0) == null || list.getChildAt(0) .getTop() < 0){
						isGrid=true;
					}else{
						isGrid = false;
					}
				}
				return isGrid;
			}
		});

		// On tablets the header inside this layout is hidden.
		if(((MainHome_Activity) getActivity()).util.isTablet){
			RelativeLayout headerView = (RelativeLayout)layoutview.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		initControls(layoutview);		
		branding(layoutview);
		
		// The Flurry event name is the current event's name followed by ":Start Photo Wall".
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Start Photo Wall");

		return layoutview;
			}


	/**
	 * Hides the notification bell and sets the activity's notification layout to 0; onResume sets
	 * it back to 28.
	 */
	@Override
	public void onPause() {
		super.onPause();
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity)getActivity()).setNotificationLayout(0);
    }

	/**
	 * Reapplies grid or list mode from the static pWall and shows the shared filter bar and
	 * buttons again, undoing what onStop hid.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		activity.setNotificationStatus();
		
		// The toggle icon shown always offers the other mode: in grid mode the list icon is
		// visible, and the other way round.
		if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
			grid.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			filterGrid.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
		} else {
			grid.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			filterGrid.setVisibility(View.VISIBLE);
			filterList.setVisibility(View.GONE);
		}

		ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_filter1.setVisibility(View.VISIBLE);
	}


	/**
	 * Online, runs a RefreshTask with the arguments false and "2". When it completes, and only if
	 * the fragment is still added, it stops the spinner and rebuilds from the database; the
	 * isAdded check keeps a late callback from touching views or a null activity. Offline, it
	 * rebuilds from local data at once.
	 */
	public void init() {
		if(UtilClass.isNetworkAvailable(activity)){
			new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {
					if(isAdded()){
						
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);	
						}
						initControls(layoutview);
					}
				}
			},false,"2").execute();
		}else{
			initControls(layoutview);
		}		
		
	}
	
	
	
	/**
	 * Starts a Flurry session with the app key; any exception is printed and ignored, so analytics
	 * never stops the screen from starting.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(),UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ends the Flurry session that onStart opened, then hides the shared filter bar and buttons so
	 * the next screen does not inherit them.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		btn_filter1.setVisibility(View.GONE);
	}


	/**
	 * Handles the header buttons, the filter button and the two mode toggles.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.btn_right_camera:
			// Posting to a Handler created on the main thread runs the dialog after the current
			// click has been dispatched. The CSDialog is made once and reused, and this fragment
			// is registered as the activity's current fragment before the upload dialog opens.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(lDialog == null)
						lDialog = new	CSDialog(getActivity());
					activity.setCurrentFragment(PhotoWallGrid_Fragment.this);
					lDialog.showDialoguploadImage();						
				}
			});

			break;
			// Switching mode only swaps visibility and records it in the static pWall. No reload
			// is needed, because both adapters are already bound to thisPhGList.
			case R.id.iv_change_grid:
				filterGrid.setVisibility(View.GONE);
				filterList.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				inGrid = true;
				UtilClass.pWall="GRID";
				break;
			case R.id.btn_filter1:
                openFilterDialog();
				break;
			case R.id.iv_change_list:
				filterGrid.setVisibility(View.VISIBLE);
				filterList.setVisibility(View.GONE);
				grid.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				inGrid=false;
				UtilClass.pWall="LIST";
				break;
	}
	}


	/**
	 * Colours the headers from the current event's branding: the top-bar colour on both this
	 * layout's header and the activity's header, the font colour as background for the title
	 * container and title, and the header-bar colour on the grid/list section header.
	 */
	@Override
	public void branding(View view) {
        //Header
        RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.include_header);
        lay.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout headerView = (RelativeLayout)getActivity().findViewById(R.id.include_header);
        headerView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
        rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        //grid and list header
        RelativeLayout sectionedView = (RelativeLayout)view.findViewById(R.id.include_list_grid_header);
        sectionedView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
	}

	/**
	 * Rebuilds everything from the database for the category in
	 * activity.util.selectedPhotoCategory, where "-1" means all photos. It does nothing when the
	 * fragment has no activity, which can happen when RefreshTask completes late. The database
	 * stays open from the category read until just before the adapters are built.
	 */
	@SuppressWarnings("unchecked")
	private void initControls(View view) {
		if(getActivity() != null){
		photoCatList=new ArrayList<LayoutChild>();
		activity.databaseHandler.open();
		ArrayList<LayoutChild> lay = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,"31",null);
		if (lay != null && !lay.isEmpty()) {
			for (LayoutChild laychild : lay) {
				if(laychild!=null){
					// Categories whose value equals NO_PHOTO_CATEGORY are left out of the filter
					// and the name lookup; a null value here would throw.
					if (!laychild.value.equalsIgnoreCase(UtilClass.NO_PHOTO_CATEGORY)) {
						photoCatList.add(laychild);
					}
				}
			}
		}
		
        if (mHeaderNames == null) {
			if (photoCatList != null && !photoCatList.isEmpty()) {
				// The size is only a capacity hint; exactly one header name is added below in
				// either case.
				mHeaderNames = new ArrayList<String>(photoCatList.size());
			} else {
				mHeaderNames = new ArrayList<String>();
			}
		} else {
			mHeaderNames.clear();
		}
        if(mHeaderPositions==null){
        mHeaderPositions = new ArrayList<Integer>();
        }
        else{
            mHeaderPositions.clear();
        }
        if(thisPhGList==null){
            thisPhGList = new ArrayList<PhotoG>();
        }
        else{
            thisPhGList.clear();
        }

        int runningTotal = 0;
		String category = "";
		// "-1" becomes an empty category string, which getAllPhotoG is given in place of a
		// category to return the event's photos across categories.
		if (!activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
			category = activity.util.selectedPhotoCategory;
		}
		ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, category,"");

		if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
			mHeaderNames.add("All");
		} else {
			// Relies on photoCatList being filled above. If the selected key is not among its
			// keys, the header name is null.
			mHeaderNames.add(getPhotoCategoryName(activity.util.selectedPhotoCategory));
		}
            
        
		// Every photo is stamped with the header's category name. Example: category "5" mapped to
		// "Beach" with 12 photos gives positions [0], one section at 0 and runningTotal 12. With
		// no photos, no position or section is added, but mHeaderNames still holds one name, so
		// the get(0) below is safe.
		if (photoGs != null && !photoGs.isEmpty()) {
			for(int j = 0;j<photoGs.size();j++){
				if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
					((PhotoG) photoGs.get(j)).categoryName = "All";
				} else {
					((PhotoG) photoGs.get(j)).categoryName = getPhotoCategoryName(activity.util.selectedPhotoCategory);
				}
			}
			thisPhGList.addAll(photoGs);
			mHeaderPositions.add(runningTotal);
			runningTotal += photoGs.size();   
		}

            activity.databaseHandler.close();
			if (sections == null) {
				sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
			}else {
                sections.clear();
            }
			// New adapters are built on every rebuild. The sectioned adapter wraps ImageAdapter
			// and draws headers from pw_grid_item_header in the event's header-bar colour; an
			// empty thisPhGList gives an empty section array.
			mAdapter = new ImageAdapter(getActivity(),thisPhGList);
			for (int i = 0; i < mHeaderPositions.size(); i++) {
				sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i),mHeaderNames.get(i)));
			}
			simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader,activity.util.currentevents.Branding.getHeaderBar());
			simpleSectionedGridAdapter.setGridView(grid);
			simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
			grid.setAdapter(simpleSectionedGridAdapter);
			list_grid_header.setText(mHeaderNames.get(0));
		mPhotolistadapter = new Photo_List_Adapter(thisPhGList,getActivity(),options,imageLoader,this);

        // Everything is set visible first and then hidden for an empty result, so an earlier empty
        // state does not stick once photos arrive.
        swipeLayout.setVisibility(View.VISIBLE);
        ll_no_result.setVisibility(View.GONE);
        RelativeLayout include =  (RelativeLayout) view.findViewById(R.id.include_list_grid_header);
        include.setVisibility(View.VISIBLE);
		if(UtilClass.pWall.equalsIgnoreCase("GRID")){
			//Grid
			grid.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			if(thisPhGList.isEmpty()){
                swipeLayout.setVisibility(View.GONE);
                include =  (RelativeLayout) view.findViewById(R.id.include_list_grid_header);
                include.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
			filterGrid.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
		}
		else{
		//list
		grid.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		if(thisPhGList.isEmpty()){
            swipeLayout.setVisibility(View.GONE);
            include =  (RelativeLayout) view.findViewById(R.id.include_list_grid_header);
            include.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
		filterGrid.setVisibility(View.VISIBLE);
		filterList.setVisibility(View.GONE);
		}		
		// The list adapter is attached in both modes, so a later mode toggle shows current data
		// without reloading.
		list.setAdapter(mPhotolistadapter);
		}
	}
	
/**
 * Looks through photoCatList for the first entry whose key equals id, ignoring case, and returns
 * its value. It returns null when the list is empty or nothing matches. id must be non-null,
 * because equalsIgnoreCase is called on it. Example: id "3" with an entry ("3", "Speakers") gives
 * "Speakers".
 */
private String getPhotoCategoryName(String id) {
		String categoryName = null;

		if (photoCatList == null || photoCatList.isEmpty()) {
			return categoryName;
		}
		for (int i = 0; i < photoCatList.size(); i++) {
			LayoutChild chld = photoCatList.get(i);
			if (id.equalsIgnoreCase(chld.key)) {
				categoryName = chld.value;
				break;
			}
		}
		return categoryName;
	}

    /**
     * Pauses work only during a fling, and only below API 11; any other scroll state resumes it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            if (Build.VERSION.SDK_INT < 11)
                setPauseWork(true);
        } else {
            setPauseWork(false);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The flag is written under mPauseWorkLock. Clearing it calls notifyAll, so every thread
     * waiting on that lock wakes and can read the new value.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Builds a single-choice category dialog. "All" (key "-1") comes first, then each category
     * from photoCatList that has at least one photo, which costs one database query per category.
     * Picking a row dismisses the dialog, stores the row index and key, and rebuilds the photo
     * lists, header, sections and adapters much as initControls does.
     */
    void openFilterDialog() {
        String title = "Filter by Category";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterview, View v,int position, long id) {

                // The row's key becomes the shared selectedPhotoCategory, so a later initControls,
                // for example after a refresh, keeps the same filter.
                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);
                    if (layoutChild != null) {
                        selectedfilterIndex = position;
                        activity.util.selectedPhotoCategory=layoutChild.key;
                        if(!layoutChild.key.equalsIgnoreCase("-1")){
                            activity.databaseHandler.open();
                        ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null,layoutChild.key, "");
                            activity.databaseHandler.close();
                        // A non-null result, even an empty one, rebuilds normally and labels the
                        // header with the row's value directly. A null result clears all lists,
                        // binds an empty grid and shows a "no record" toast, leaving the list
                        // adapter unchanged.
                        if (photoGs != null) {
                            int runningTotal = 0;
                            if(mHeaderNames!=null){
                                mHeaderNames.clear();
                            }
                            if(thisPhGList!=null){
                                thisPhGList.clear();
                            }
                            if(mHeaderPositions!=null){
                                mHeaderPositions.clear();
                            }
                            if(sections!=null){
                                sections.clear();
                            }
                            mHeaderNames.add(layoutChild.value);
                            if (photoGs != null && !photoGs.isEmpty()) {
                                for(int j = 0;j<photoGs.size();j++){

                                    ((PhotoG) photoGs.get(j)).categoryName = layoutChild.value;

                                }
                                thisPhGList.addAll(photoGs);
                                mHeaderPositions.add(runningTotal);
                                runningTotal += photoGs.size();
                            }
                            mAdapter = new ImageAdapter(getActivity(),thisPhGList);
                            // Visibility comes from the rebuilt list: an empty category hides the
                            // swipe area and header and shows the no-result view.
                            swipeLayout.setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
                            layoutview.findViewById(R.id.include_list_grid_header).setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
                            ll_no_result.setVisibility(thisPhGList.isEmpty() ? View.VISIBLE : View.GONE);
                            if(UtilClass.pWall.equalsIgnoreCase("GRID")){
                                //Grid
                                grid.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                                filterGrid.setVisibility(View.GONE);
                                filterList.setVisibility(View.VISIBLE);
                            }
                            else{
                                //list
                                grid.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                filterGrid.setVisibility(View.VISIBLE);
                                filterList.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < mHeaderPositions.size(); i++) {
                                sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i),mHeaderNames.get(i)));
                            }
                            simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader,activity.util.currentevents.Branding.getHeaderBar());
                            simpleSectionedGridAdapter.setGridView(grid);
                            simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
                            grid.setAdapter(simpleSectionedGridAdapter);
                            list_grid_header.setText(mHeaderNames.get(0));
                            mPhotolistadapter = new Photo_List_Adapter(thisPhGList,getActivity(),options,imageLoader,PhotoWallGrid_Fragment.this);
                            list.setAdapter(mPhotolistadapter);

                        }else{
                            if(mHeaderNames!=null){
                                mHeaderNames.clear();
                            }
                            if(thisPhGList!=null){
                                thisPhGList.clear();
                            }
                            if(mHeaderPositions!=null){
                                mHeaderPositions.clear();
                            }
                            if(sections!=null){
                                sections.clear();
                            }
                            mAdapter = new ImageAdapter(getActivity(),thisPhGList);
                            simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader,activity.util.currentevents.Branding.getHeaderBar());
                            simpleSectionedGridAdapter.setGridView(grid);
                            simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
                            grid.setAdapter(simpleSectionedGridAdapter);
                            Toast.makeText(getActivity(), R.string.no_record, Toast.LENGTH_LONG).show();

                        }
                        }else{
                            // "All" branch: an empty category string fetches photos across
                            // categories. selectedPhotoCategory was just set to "-1", so the
                            // header and every photo's categoryName become "All".
                            activity.databaseHandler.open();
                            int runningTotal = 0;
                            if(mHeaderNames!=null){
                                mHeaderNames.clear();
                            }
                            if(thisPhGList!=null){
                                thisPhGList.clear();
                            }
                            if(mHeaderPositions!=null){
                                mHeaderPositions.clear();
                            }
                            if(sections!=null){
                                sections.clear();
                            }
                            String category = "";
                            ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, category,"");

                        if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
                            mHeaderNames.add("All");
                        } else {
                            mHeaderNames.add(getPhotoCategoryName(activity.util.selectedPhotoCategory));
                        }
                             if (photoGs != null && !photoGs.isEmpty()) {
                                for(int j = 0;j<photoGs.size();j++){
                                    if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
                                        ((PhotoG) photoGs.get(j)).categoryName = "All";
                                    } else {
                                        ((PhotoG) photoGs.get(j)).categoryName = getPhotoCategoryName(activity.util.selectedPhotoCategory);
                                    }
                                }
                                thisPhGList.addAll(photoGs);
                                mHeaderPositions.add(runningTotal);
                                runningTotal += photoGs.size();
                            }
                            activity.databaseHandler.close();
                            mAdapter = new ImageAdapter(getActivity(),thisPhGList);
                            swipeLayout.setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
                            layoutview.findViewById(R.id.include_list_grid_header).setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
                            ll_no_result.setVisibility(thisPhGList.isEmpty() ? View.VISIBLE : View.GONE);
                            for (int i = 0; i < mHeaderPositions.size(); i++) {
                                sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i),mHeaderNames.get(i)));
                            }
                            if(UtilClass.pWall.equalsIgnoreCase("GRID")){
                                //Grid
                                grid.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                                filterGrid.setVisibility(View.GONE);
                                filterList.setVisibility(View.VISIBLE);
                            }
                            else{
                                //list
                                grid.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                filterGrid.setVisibility(View.VISIBLE);
                                filterList.setVisibility(View.GONE);
                            }
                            simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader,activity.util.currentevents.Branding.getHeaderBar());
                            simpleSectionedGridAdapter.setGridView(grid);
                            simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
                            grid.setAdapter(simpleSectionedGridAdapter);
                            list_grid_header.setText(mHeaderNames.get(0));
                            mPhotolistadapter = new Photo_List_Adapter(thisPhGList,getActivity(),options,imageLoader,PhotoWallGrid_Fragment.this);
                            list.setAdapter(mPhotolistadapter);

                    }
                }
            }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        textView.setText(title);

        // The row order here sets the meaning of selectedfilterIndex, with "All" always at 0 and
        // categories in photoCatList order after it.
        ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();
        LayoutChild all = new LayoutChild();
        all.key = "-1";
        all.value = "All";
        layoutChildList.add(all);
        if (photoCatList != null && !photoCatList.isEmpty()) {
            for (int k = 0; k < photoCatList.size(); k++) {
                LayoutChild layoutChild = (LayoutChild) photoCatList.get(k);
                LayoutChild child = new LayoutChild();
                activity.databaseHandler.open();
                ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null, photoCatList.get(k).key,"");
                activity.databaseHandler.close();
                if (photoGs != null && photoGs.size() > 0) {
                    child.key = layoutChild.key;
                    child.value = layoutChild.value;
                    layoutChildList.add(child);
                }

            }
        }

        // The previously chosen row is checked again each time the dialog opens.
        FilterAdapter adapter = new FilterAdapter(this,android.R.layout.simple_list_item_single_choice,layoutChildList);
        lv.setAdapter(adapter);
        if (selectedfilterIndex > -1) {
            lv.setItemChecked(selectedfilterIndex, true);
        }

        dialog = alertDialog.create();
        // The dialog is shown only when at least one category besides "All" has photos; otherwise
        // it is created but never displayed.
        if(lv.getCount() > 1){
            dialog.show();
            Handler handler = new Handler();
            // Posted so it runs after show() has laid out the views and their heights are known.
            // Height = list + cancel button + twice its top and bottom padding + title + 20 px.
            // Example: list 300, button 48, paddings 8 and 8, title 40 gives 300+48+16+16+40+20 =
            // 440.
            handler.post(new Runnable() {

                public void run() {

                    int height = lv.getHeight();
                    height = height + cancelButton.getHeight() + (cancelButton.getTotalPaddingTop() * 2)+ (cancelButton.getTotalPaddingBottom() * 2);
                    height = height + textView.getHeight();
                    height = height + 20;
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }


    /**
     * Grid cell adapter over the shared photo list: the count is the list size, the item ID is the
     * position and getItem returns null.
     */
    private class ImageAdapter extends BaseAdapter {

        private android.view.LayoutInflater mInflater;
        ArrayList<PhotoG> photoGList;


        public ImageAdapter(Context context,ArrayList<PhotoG> objects) {
            mInflater = (android.view.LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            photoGList = objects;
        }

        public int getCount() {
            return photoGList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given, loads the photo's file path with Glide (centre-cropped,
         * with placeholder and cross-fade), and sets a click listener on every bind. Because of
         * that rebinding, a recycled cell opens the photo it now shows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.pw_grid_item, parent,false);
            } else {
                view = convertView;
            }

            final ImageView image = ViewHolder.get(view, R.id.image);
            ProgressBar ldr = (ProgressBar) view.findViewById(R.id.loading);
            final LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
            final PhotoG phg = photoGList.get(position);
            try {
                String shortPath = phg.filepath;
               
                Glide.with(getActivity())
                        .load(shortPath)
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .crossFade()
                        .into(image);

                //Setting the onclick Listener
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager fragment gets the photo's category, ID, caption and resolved
                        // category name; the name is null when the category is not in
                        // photoCatList.
                        Bundle args = new Bundle();
                        args.putString("CATEGORY", phg.category);
                        args.putString("INSTANCEID", phg.ID);
                        args.putString("TITLE", phg.caption);
                        args.putString("CATEGORYNAME", getPhotoCategoryName(phg.category));
                        System.out.println("photoInstncID: "+phg.ID );
                        PH_ImagePagerFragment mPH_ImagePagerFragment = new PH_ImagePagerFragment();
                        mPH_ImagePagerFragment.setArguments(args);
                        ((MainHome_Activity) getActivity()).util.startFragment(PhotoWallGrid_Fragment.this,mPH_ImagePagerFragment, "mPH_ImagePagerFragment",true);
                    }
                });

            }  catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }



    }


    /**
     * Caches a row's child views so findViewById runs once per row and ID.
     */
    public static class ViewHolder {

        // Caches child views in a SparseArray stored as the row view's tag
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The row's tag must be unused or already hold this SparseArray; any other tag object
            // makes this cast fail.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Online, calls init. In optimised-service mode the spinner is stopped at once; otherwise it
     * keeps spinning until the RefreshTask callback stops it. An exception from init also stops
     * it. Offline, it shows a "no network" toast and stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                if(UtilClass.IS_OPTIMIZED_SERVICE){
                    if(swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }
                    init();
                }else{
                    init();
                }
            } catch (Exception e) {
                if (swipeLayout.isRefreshing() ) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing() ) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the support library's child fragment manager so a reattached fragment starts with a fresh one
        try {
            // Reaches the support Fragment's private field by reflection. If the field is missing
            // or not accessible, the error is rethrown as a RuntimeException, so detaching fails
            // loudly rather than silently.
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
