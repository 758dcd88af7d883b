/*
 * Shows the current event's photos from the local database as either a sectioned grid or a list,
 * with one photo list backing both adapters. onCreateView wires the activity's toolbar views, then
 * initControls reads categories and photos, builds the section headers and installs fresh
 * adapters. The category filter dialog and pull-to-refresh rebuild that same state in the same
 * way. The chosen category lives in activity.util.selectedPhotoCategory, where "-1" means all, and
 * the grid/list mode lives in the static UtilClass.pWall, so both persist beyond this fragment.
 * Lifecycle callbacks show and hide the activity-level filter and camera buttons that this screen
 * uses.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter.Section;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.FilterAdapter;
import ws.e2m.inerativa.adapters.Photo_List_Adapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CSDialog;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own click, scroll and refresh listener, and implements ChangeBrand through branding.
 */
public class PhotoWallGrid_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnScrollListener, OnRefreshListener {

	private GeneralSwipeRefreshLayout swipeLayout;
	public AppPreferences pref;
	private ImageView homebtn;
	private GridView grid;
	ImageAdapter mAdapter;
	/**
	 * Sections handed to the sectioned grid adapter, rebuilt from mHeaderPositions and
	 * mHeaderNames. These are parallel lists where entry i gives a header's start index and its
	 * title.
	 */
	private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();

	SimpleSectionedGridAdapter simpleSectionedGridAdapter;
	private ListView list;

	private TextView tv_addNew;
	private TextView txt_filter;
	private RelativeLayout bell_rell;
	private ImageView btn_filter1, btn_right;
	private TextView txt_topHeading;
	private ImageView filterList;
	private ImageView filterGrid;

	MainHome_Activity activity;
	private View layoutview;

	private TextView list_grid_header;
	/**
	 * Upload dialog, created on the first camera tap and reused afterwards.
	 */
	CSDialog lDialog = null;
	/**
	 * Each rebuild that sets the header text first adds exactly one title here, so get(0) has an
	 * entry. mHeaderPositions stays empty when no photos match, and then no grid section is made.
	 */
	private ArrayList<String> mHeaderNames;
	private ArrayList<Integer> mHeaderPositions;
	LinearLayout ll_photowall_filter;

	/**
	 * The filter dialog last built by openFilterDialog; its item and cancel listeners dismiss it
	 * through this field.
	 */
	AlertDialog dialog;
	HashMap<String, String> filterKeyMap;
	/**
	 * Row index in the filter dialog's list, where 0 is the leading "All" entry; it is rechecked
	 * when the dialog reopens.
	 */
	int selectedfilterIndex = 0;
	/**
	 * Photo categories for the event, refilled by initControls from layout-child group "31" minus
	 * the NO_PHOTO_CATEGORY entry. openFilterDialog and getPhotoCategoryName read it, so
	 * initControls must run first for category names to resolve.
	 */
	ArrayList<LayoutChild> photoCatList = new ArrayList<LayoutChild>();

	Photo_List_Adapter mPhotolistadapter;

	LinearLayout ll_no_result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Options for the Universal Image Loader, which is passed to the list adapter. They use
		// the noimage drawable for empty or failed URIs, memory and disk caching, power-of-two
		// downsampling, RGB_565 bitmaps at two bytes per pixel, EXIF orientation and a 300 ms
		// fade-in. Grid cells load with Glide instead.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Initialises the shared loader singleton with the default configuration for the hosting
		// activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	/*****************************************************
	 * Handles the user interface
	 ***********************************************/
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resets the static ImageTransform.thePic before this screen builds its views.
		ImageTransform.thePic = null;

		layoutview = inflater.inflate(R.layout.pw_activity_grid, container, false);

		// The home, title, filter text, camera and filter container views are looked up on the
		// activity rather than in the inflated layout. Their state therefore outlives this
		// fragment and is reset in onPause and onStop.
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

		activity = (MainHome_Activity) getActivity();

		LinearLayout ll_main_pw_grid = (LinearLayout) layoutview.findViewById(R.id.ll_main_pw_grid);
		((MainHome_Activity) getActivity()).setBackground(ll_main_pw_grid);

		// The database handler is opened just for this caption query and closed right after; the
		// other queries in this class follow the same open/close pairing.
		activity.databaseHandler.open();

		// The caption is looked up for the current event with layout key "16".
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(16)));

		activity.databaseHandler.close();

		btn_right = (ImageView) getActivity().findViewById(R.id.btn_right_camera);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);

		btn_filter1 = (ImageView) layoutview.findViewById(R.id.btn_filter1);
		btn_filter1.setVisibility(View.VISIBLE);
		btn_filter1.setOnClickListener(this);
		ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.VISIBLE);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		filterGrid = (ImageView) layoutview.findViewById(R.id.iv_change_grid);
		filterList = (ImageView) layoutview.findViewById(R.id.iv_change_list);

		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);
		ll_no_result = (LinearLayout) layoutview.findViewById(R.id.ll_no_result);
		swipeLayout = (GeneralSwipeRefreshLayout) layoutview.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		grid = (GridView) layoutview.findViewById(R.id.grid);
		list = (ListView) layoutview.findViewById(R.id.list);

		// Tells the swipe layout whether the visible grid or list is away from its top. It returns
		// true when the first visible position is past 0, when no child is laid out, or when the
		// first child's top is above the container. For example, first position 0 with top -12
		// returns true; only position 0 with top 0 or more returns false.
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {

			@Override
			public boolean canChildScrollUp() {
				boolean ret = false;
				if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
					if (grid.getFirstVisiblePosition() > 0 || grid.getChildAt(0) == null
							|| grid.getChildAt(0).getTop() < 0) {
						ret = true;
					}
				} else {
					if (list.getFirstVisiblePosition() > 0 || list.getChildAt(0) == null
							|| list.getChildAt(0).getTop() < 0) {
						ret = true;
					}
				}

				return ret;
			}
		});

		// Tablets hide the fragment's own header bar.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) layoutview.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}

		// initControls fills the adapters and visibility; branding then colours the header views
		// found in the same layout.
		initControls(layoutview);
		branding(layoutview);
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");

		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
				+ ":Start Photo Wall");

		return layoutview;
	}

	/**
	 * Hides the notification bell and sets notification layout 0 while this screen is paused;
	 * onResume sets layout 28 again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

	}

	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		activity.setNotificationStatus();
		// Reapplies the stored mode. Grid mode shows the grid with the list-switch icon, and list
		// mode shows the list with the grid-switch icon, so only the icon for the other mode is
		// visible.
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
	 * Reloads the screen. With a network it runs RefreshTask with argument "2" and rebuilds in its
	 * completion callback; without one it rebuilds from the local database at once.
	 */
	public void init() {

		if (UtilClass.isNetworkAvailable(activity)) {
			new RefreshTask(activity, new ProcessTask() {

				@Override
				public void completeTask() {
					// The callback may arrive after the fragment has left its activity, so isAdded
					// guards the view access. The spinner is stopped here for the refresh path
					// that left it running.
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						initControls(layoutview);
					}
				}
			}, false, "2").execute();
		} else {
			initControls(layoutview);
		}

	}

	/**
	 * The Flurry session starts here and ends in onStop; failures are only printed.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hides the activity's filter container, camera and filter buttons that onCreateView and
		// onResume made visible, so other screens don't show them.
		ll_photowall_filter = (LinearLayout) getActivity().findViewById(R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		btn_filter1.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		// Both toggle cases flip the same four views as onResume and write UtilClass.pWall, which
		// each later rebuild reads to decide which view to show.
		switch (v.getId()) {
			case R.id.btn_home:

				((MainHome_Activity) getActivity()).toggle();

				break;

			case R.id.btn_right_camera:
				// Posting defers the dialog until the current click has finished dispatching. The
				// activity is told this fragment is current before the upload dialog opens.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (lDialog == null) {
							lDialog = new CSDialog(getActivity());
						}
						activity.setCurrentFragment(PhotoWallGrid_Fragment.this);
						lDialog.showDialoguploadImage();

					}
				});
				break;

			case R.id.iv_change_grid:

				filterGrid.setVisibility(View.GONE);
				filterList.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				inGrid = true;
				UtilClass.pWall = "GRID";
				break;
			case R.id.btn_filter1:
				openFilterDialog();
				break;

			case R.id.iv_change_list:

				filterGrid.setVisibility(View.VISIBLE);
				filterList.setVisibility(View.GONE);
				grid.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);

				inGrid = false;
				UtilClass.pWall = "LIST";
				break;

		}
	}

	/*****************************************************
	 * Change the branding of the screen based on events
	 ***********************************************/
	@Override
	public void branding(View view) {
		// top bar

		RelativeLayout topbarLayout = (RelativeLayout) view.findViewById(R.id.include_header);
		// include_header is coloured both in this layout and in the activity, since both contain a
		// view with that id.
		topbarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		topbarLayout = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		topbarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		topbarLayout = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		topbarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView topbarTxt = (TextView) view.findViewById(R.id.tv_title);
		topbarTxt.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		RelativeLayout listgridlayout = (RelativeLayout) view
				.findViewById(R.id.include_list_grid_header);
		listgridlayout
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

	}

	private ArrayList<PhotoG> thisPhGList;

	/**
	 * Rebuilds all list state from the database for the selected category and installs new grid
	 * and list adapters; it does nothing while detached. Example: with category "-1" and 5 photos,
	 * the header is "All", mHeaderPositions is [0], and one section (0, "All") sits before 5
	 * cells. With 0 photos, no section is added and the no-result view replaces the swipe layout.
	 */
	private void initControls(View view) {

		if (getActivity() != null) {
			photoCatList = new ArrayList<LayoutChild>();
			activity.databaseHandler.open();
			ArrayList<LayoutChild> allCategory = activity.databaseHandler.getMultipleLayoutChild(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"31", null);
			if (allCategory != null && !allCategory.isEmpty()) {
				for (LayoutChild laychild : allCategory) {
					// Rows whose value is NO_PHOTO_CATEGORY are skipped, so they never appear as
					// filters.
					if (laychild != null && !laychild.value.equalsIgnoreCase(UtilClass.NO_PHOTO_CATEGORY)) {
						photoCatList.add(laychild);
					}
				}
			}
			if (mHeaderNames == null) {
				if (photoCatList != null && !photoCatList.isEmpty()) {
					mHeaderNames = new ArrayList<String>(photoCatList.size());
				} else {
					mHeaderNames = new ArrayList<String>();
				}
			} else {
				mHeaderNames.clear();
			}
			if (mHeaderPositions == null) {
				mHeaderPositions = new ArrayList<Integer>();
			} else {
				mHeaderPositions.clear();
			}
			int startIndex = 0;
			if (thisPhGList == null) {
				thisPhGList = new ArrayList<PhotoG>();
			} else {
				thisPhGList.clear();
			}

			String category = "";

			// "-1" selects all photos and is passed to the query as an empty category string.
			if (!activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {

				category = activity.util.selectedPhotoCategory;

			}

			ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID, null,
					category, "");

			if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {

				mHeaderNames.add("All");
			} else {
				// getPhotoCategoryName returns null when the selected key isn't in photoCatList,
				// and that null then becomes the header title and each photo's categoryName.
				mHeaderNames.add(getPhotoCategoryName(activity.util.selectedPhotoCategory));

			}
			if (photoGs != null && !photoGs.isEmpty()) {
				for (int j = 0; j < photoGs.size(); j++) {

					if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
						photoGs.get(j).categoryName = "All";
					} else {
						photoGs.get(j).categoryName = getPhotoCategoryName(activity.util.selectedPhotoCategory);
					}

				}

				thisPhGList.addAll(photoGs);
				// Only one section is created; it starts at 0 and spans all photos, while
				// startIndex would give the start of a following section.
				mHeaderPositions.add(startIndex);
				startIndex = startIndex + photoGs.size();

			}

			activity.databaseHandler.close();

			if (sections == null) {
				sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
			} else {
				sections.clear();
			}
			// The adapter keeps a reference to thisPhGList, not a copy, so later clear and addAll
			// calls on that list change what it shows.
			mAdapter = new ImageAdapter(getActivity(), thisPhGList);

			for (int i = 0; i < mHeaderPositions.size(); i++) {
				sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i),
						mHeaderNames.get(i)));
			}

			// Wraps the photo adapter and inserts header cells at the section start positions,
			// coloured with the branding header bar.
			simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(), mAdapter,
					R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader,
					activity.util.currentevents.Branding.getHeaderBar());
			simpleSectionedGridAdapter.setGridView(grid);
			simpleSectionedGridAdapter.setSections(sections.toArray(new Section[0]));
			grid.setAdapter(simpleSectionedGridAdapter);

			list_grid_header.setText(mHeaderNames.get(0));
			mPhotolistadapter = new Photo_List_Adapter(thisPhGList, getActivity(), options,
					imageLoader, this);
			swipeLayout.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			RelativeLayout include_list_gridheader = (RelativeLayout) view
					.findViewById(R.id.include_list_grid_header);
			include_list_gridheader.setVisibility(View.VISIBLE);

			// In either mode, an empty result hides the swipe layout and the header and shows the
			// no-result view.
			if (UtilClass.pWall.equalsIgnoreCase("GRID")) {
				grid.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				if (thisPhGList.isEmpty()) {
					swipeLayout.setVisibility(View.GONE);
					include_list_gridheader = (RelativeLayout) view
							.findViewById(R.id.include_list_grid_header);
					include_list_gridheader.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}

				filterGrid.setVisibility(View.GONE);
				filterList.setVisibility(View.VISIBLE);
			} else {
				grid.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				if (thisPhGList.isEmpty()) {
					swipeLayout.setVisibility(View.GONE);
					include_list_gridheader = (RelativeLayout) view
							.findViewById(R.id.include_list_grid_header);
					include_list_gridheader.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				filterGrid.setVisibility(View.VISIBLE);
				filterList.setVisibility(View.GONE);
			}

			list.setAdapter(mPhotolistadapter);
		}

	}

	/**
	 * Searches photoCatList in order for a key equal to id, ignoring case. It returns the first
	 * match's value, or null when nothing matches or the list is empty; id must not be null.
	 */
	private String getPhotoCategoryName(String id) {

		String categoryName = null;
		if (photoCatList != null && !photoCatList.isEmpty()) {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);

				if (id.equalsIgnoreCase(chld.key)) {
					categoryName = chld.value;
					break;
				}
			}
		}

		return categoryName;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		// Image work is paused only during a fling on pre-Honeycomb devices. Any other state,
		// including idle and touch scrolling, resumes it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				setPauseWork(true);
			}
		} else {
			setPauseWork(false);
		}

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Caches child views of a row in a SparseArray stored as the view's tag.
	 */
	public static class ViewHolder {
		/**
		 * Returns a child view by id and caches lookups in a SparseArray kept as the row's tag, so
		 * findViewById runs once per id per row. The tag must hold only this array, since it is
		 * cast without a check.
		 */
		public static <T extends View> T get(View view, int id) {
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

	private boolean inGrid = true;

	/**
	 * Backs the sectioned grid with one cell per photo, loaded with Glide. Tapping a cell opens
	 * PH_ImagePagerFragment for that photo.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<PhotoG> photoGList;

		public ImageAdapter(Context context, ArrayList<PhotoG> objects) {
			super();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			photoGList = objects;

		}

		@Override
		public int getCount() {
			return photoGList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {

			// Recycled cells are reused; only new ones are inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.pw_grid_item, parent, false);
			}

			ImageView image = ViewHolder.get(convertView, R.id.image);
			ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.loading);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
			final PhotoG phg = photoGList.get(position);

			// Any exception while binding is printed, and the cell is returned without its image
			// or click handler.
			try {
				String shortPath = phg.filepath;

				// Glide centre-crops the file path into the cell and shows the placeholder until
				// the image loads. Binding to getActivity ties the request to the activity's
				// lifecycle.
				Glide.with(getActivity()).load(shortPath).centerCrop()
						.placeholder(R.drawable.image_placeholder).crossFade().into(image);

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The pager receives the category key, the photo ID, the caption, and the
						// category name resolved through photoCatList, which is null when the key
						// is unknown.
						Bundle args = new Bundle();
						args.putString("CATEGORY", phg.category);
						args.putString("INSTANCEID", phg.ID);
						args.putString("TITLE", phg.caption);
						args.putString("CATEGORYNAME", getPhotoCategoryName(phg.category));
						System.out.println("photoInstncID: " + phg.ID);
						PH_ImagePagerFragment mPH_ImagePagerFragment = new PH_ImagePagerFragment();
						mPH_ImagePagerFragment.setArguments(args);
						((MainHome_Activity) getActivity()).util.startFragment(PhotoWallGrid_Fragment.this,
								mPH_ImagePagerFragment, "mPH_ImagePagerFragment", true);

					}
				});

			} catch (Exception ex) {

				ex.printStackTrace();
			}

			return convertView;
		}
	}

	private final Object mPauseWorkLock = new Object();
	protected boolean mPauseWork = false;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	/**
	 * Sets the pause flag under mPauseWorkLock; when work resumes, notifyAll wakes any thread
	 * waiting on that lock.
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
	 * Builds and shows the category filter dialog. Its entries are "All" (key "-1") followed by
	 * each category from photoCatList that has at least one photo. Selecting an entry stores its
	 * key in activity.util.selectedPhotoCategory and rebuilds the lists in place.
	 */
	void openFilterDialog() {
		String title = "Filter by Category";

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		Button cancelButton;
		cancelButton = ((Button) convertView.findViewById(R.id.btn_csdialog_cancel));
		cancelButton
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		convertView
				.findViewById(R.id.view_bottom)
				.setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		final TextView textView;
		textView = (TextView) convertView.findViewById(R.id.tv_title);

		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		convertView.findViewById(R.id.view_sep)
				.setBackgroundColor(
						((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

				// The dialog is dismissed before the rebuild. selectedfilterIndex and the category
				// key are saved so that reopening checks the same row and initControls reuses the
				// filter.
				if (position > -1) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					LayoutChild layoutChild = (LayoutChild) lv.getAdapter().getItem(position);
					if (layoutChild != null) {
						selectedfilterIndex = position;
						activity.util.selectedPhotoCategory = layoutChild.key;
						// For a specific category, the query result replaces the lists with one
						// section titled with the category's value.
						if (!layoutChild.key.equalsIgnoreCase("-1")) {
							activity.databaseHandler.open();
							ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID,
									null, layoutChild.key, "");

							activity.databaseHandler.close();

							// A null result clears all lists, installs an empty grid adapter and
							// shows the no-record toast. An empty but non-null result instead goes
							// through the full rebuild and shows the no-result view.
							if (photoGs != null) {

								int startIndex = 0;
								if (mHeaderNames != null) {
									mHeaderNames.clear();
								}

								if (thisPhGList != null) {
									thisPhGList.clear();
								}
								if (mHeaderPositions != null) {
									mHeaderPositions.clear();
								}
								if (sections != null) {
									sections.clear();
								}

								mHeaderNames.add(layoutChild.value);
								if (photoGs != null && !photoGs.isEmpty()) {
									for (int j = 0; j < photoGs.size(); j++) {

										photoGs.get(j).categoryName = layoutChild.value;

									}
									thisPhGList.addAll(photoGs);
									mHeaderPositions.add(startIndex);
									startIndex = startIndex + photoGs.size();

								}

								mAdapter = new ImageAdapter(getActivity(), thisPhGList);
								// Visibility follows emptiness: with no photos, the swipe layout
								// and header hide and the no-result view shows.
								swipeLayout.setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
								layoutview.findViewById(R.id.include_list_grid_header).setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
								ll_no_result.setVisibility(thisPhGList.isEmpty() ? View.VISIBLE : View.GONE);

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

								for (int i = 0; i < mHeaderPositions.size(); i++) {
									sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions
											.get(i), mHeaderNames.get(i)));
								}

								simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
										mAdapter, R.layout.pw_grid_item_header, R.id.header_layout,
										R.id.imgheader,
										activity.util.currentevents.Branding.getHeaderBar());
								simpleSectionedGridAdapter.setGridView(grid);
								simpleSectionedGridAdapter.setSections(sections.toArray(new Section[0]));
								grid.setAdapter(simpleSectionedGridAdapter);
								list_grid_header.setText(mHeaderNames.get(0));
								mPhotolistadapter = new Photo_List_Adapter(thisPhGList, getActivity(),
										options, imageLoader, PhotoWallGrid_Fragment.this);
								list.setAdapter(mPhotolistadapter);

							} else {
								if (mHeaderNames != null) {
									mHeaderNames.clear();
								}

								if (thisPhGList != null) {
									thisPhGList.clear();
								}
								if (mHeaderPositions != null) {
									mHeaderPositions.clear();
								}
								if (sections != null) {
									sections.clear();
								}
								mAdapter = new ImageAdapter(getActivity(), thisPhGList);
								simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
										mAdapter, R.layout.pw_grid_item_header, R.id.header_layout,
										R.id.imgheader,
										activity.util.currentevents.Branding.getHeaderBar());
								simpleSectionedGridAdapter.setGridView(grid);
								simpleSectionedGridAdapter.setSections(sections.toArray(new Section[0]));
								grid.setAdapter(simpleSectionedGridAdapter);
								Toast.makeText(getActivity(), R.string.no_record, Toast.LENGTH_LONG).show();
							}

						} else {

							// For "All", every photo of the event is reloaded with an empty
							// category, the same way initControls does it.
							activity.databaseHandler.open();
							int startIndex = 0;
							if (mHeaderNames != null) {
								mHeaderNames.clear();
							}

							if (thisPhGList != null) {
								thisPhGList.clear();
							}
							if (mHeaderPositions != null) {
								mHeaderPositions.clear();
							}

							if (sections != null) {
								sections.clear();
							}

							String category = "";
							ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(
									activity.util.currentevents.eventID, null, category, "");

							if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {

								mHeaderNames.add("All");
							} else {
								mHeaderNames.add(getPhotoCategoryName(activity.util.selectedPhotoCategory));

							}
							if (photoGs != null && !photoGs.isEmpty()) {
								for (int j = 0; j < photoGs.size(); j++) {

									if (activity.util.selectedPhotoCategory.equalsIgnoreCase("-1")) {
										photoGs.get(j).categoryName = "All";
									} else {
										photoGs.get(j).categoryName = getPhotoCategoryName(activity.util.selectedPhotoCategory);
									}

								}

								thisPhGList.addAll(photoGs);
								mHeaderPositions.add(startIndex);
								startIndex = startIndex + photoGs.size();

							}

							activity.databaseHandler.close();

							mAdapter = new ImageAdapter(getActivity(), thisPhGList);
							swipeLayout.setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
							layoutview.findViewById(R.id.include_list_grid_header).setVisibility(thisPhGList.isEmpty() ? View.GONE : View.VISIBLE);
							ll_no_result.setVisibility(thisPhGList.isEmpty() ? View.VISIBLE : View.GONE);
							for (int i = 0; i < mHeaderPositions.size(); i++) {
								sections.add(new Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
							}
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

							simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
									mAdapter, R.layout.pw_grid_item_header, R.id.header_layout,
									R.id.imgheader,
									activity.util.currentevents.Branding.getHeaderBar());
							simpleSectionedGridAdapter.setGridView(grid);
							simpleSectionedGridAdapter.setSections(sections.toArray(new Section[0]));
							grid.setAdapter(simpleSectionedGridAdapter);
							list_grid_header.setText(mHeaderNames.get(0));
							mPhotolistadapter = new Photo_List_Adapter(thisPhGList, getActivity(), options,
									imageLoader, PhotoWallGrid_Fragment.this);
							list.setAdapter(mPhotolistadapter);
						}

					}

				}
			}

		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		textView.setText(title);

		// "All" always comes first, so row 0 maps to key "-1".
		ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();

		LayoutChild all = new LayoutChild();
		all.key = "-1";
		all.value = "All";
		layoutChildList.add(all);

		if (photoCatList != null && !photoCatList.isEmpty()) {

			for (int k = 0; k < photoCatList.size(); k++) {
				LayoutChild layoutChild = photoCatList.get(k);

				LayoutChild child = new LayoutChild();

				// One query runs per category to decide whether it has photos; a category whose
				// query returns null or nothing is left out.
				activity.databaseHandler.open();
				ArrayList<PhotoG> photoGs = activity.databaseHandler.getAllPhotoG(activity.util.currentevents.eventID,
						null, photoCatList.get(k).key, "");
				activity.databaseHandler.close();

				if (photoGs != null && photoGs.size() > 0) {

					child.key = layoutChild.key;
					child.value = layoutChild.value;

					layoutChildList.add(child);
				}

			}

		}

		FilterAdapter adapter = new FilterAdapter(PhotoWallGrid_Fragment.this,
				android.R.layout.simple_list_item_single_choice, layoutChildList);
		lv.setAdapter(adapter);
		// Restores the previous selection; selectedfilterIndex starts at 0, the "All" row.
		if (selectedfilterIndex > -1) {
			lv.setItemChecked(selectedfilterIndex, true);
		}

		dialog = alertDialog.create();
		// The dialog only opens when at least one category besides "All" has photos.
		if (lv.getCount() > 1) {
			dialog.show();

			// Runs after show so the views have measured heights. The height is the list plus the
			// cancel button, twice its top and bottom paddings, the title and 20. For example, 300
			// + 48 + 2*8 + 2*8 + 40 + 20 = 440 px.
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					int dialogHeight;

					dialogHeight = lv.getHeight()
							+ (cancelButton.getHeight() + (cancelButton.getTotalPaddingTop() * 2)
									+ (cancelButton.getTotalPaddingBottom() * 2) + textView.getHeight());
					dialogHeight = dialogHeight + 20;

					dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, dialogHeight);
				}
			});
		}
	}

	/**
	 * Pull-to-refresh handler. With the optimised-service flag, the spinner stops right away and
	 * init runs; otherwise the spinner keeps going until RefreshTask's callback stops it. Without
	 * a network a toast shows and the spinner stops, and any exception also stops it.
	 */
	@Override
	public void onRefresh() {

		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				if (UtilClass.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					init();
				} else {
					init();
				}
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
	 * After the normal detach, clears the support Fragment's private mChildFragmentManager field
	 * by reflection. If that field or access is missing in the linked support library, the
	 * exception is rethrown unchecked.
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
