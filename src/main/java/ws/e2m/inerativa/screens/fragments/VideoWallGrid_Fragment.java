/*
 * Shows the current event's videos as a sectioned grid or a plain list, with the mode kept in the
 * static UtilClass.vWall so later instances open in the same mode. initControls reads the event's
 * video categories and videos from the host activity's databaseHandler and fills shared lists
 * (thisPhGList, mHeaderNames, mHeaderPositions, sections). Those lists then feed both the grid
 * adapter, an ImageAdapter wrapped in SimpleSectionedGridAdapter, and the VideoListAdapter.
 * Pull-to-refresh runs a RefreshTask when online and then rebuilds. The category dialog stores its
 * choice in activity.util.selectedVideoCategory and rebuilds the same lists. Tapping a grid cell
 * plays a locally stored mp4, downloading it first when it is missing.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.FilterAdapter;
import ws.e2m.inerativa.adapters.VideoListAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.asynctask.VideoDownloadTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CSDialog;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * @see : Class use to show the Video Wall of Grid or List format.
 * */
public class VideoWallGrid_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	private GridView grid;
	SimpleSectionedGridAdapter simpleSectionedGridAdapter;
	/**
	 * One Section per entry of mHeaderPositions, rebuilt from scratch on every reload and handed
	 * to the grid adapter as an array.
	 */
	private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
	/**
	 * Parallel to mHeaderPositions: entry i is the header text for the section starting at
	 * position i. Each reload adds exactly one name, but it adds a position only when videos were
	 * found.
	 */
	private ArrayList<String> mHeaderNames;
	private ArrayList<Integer> mHeaderPositions;

	private ListView list;
	private TextView txt_topHeading, tv_addNew, txt_filter;
	CSDialog lDialog = null;
	MainHome_Activity activity;

	public AppPreferences pref;

	private VideoListAdapter listAdapter;
	/**
	 * Backing list for both adapters. ImageAdapter keeps this same reference, so clearing or
	 * refilling it changes what an existing grid adapter reports.
	 */
	private ArrayList<VideoG> thisPhGList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	AlertDialog dialog;
	private EasyTracker easyTracker = null;
	ImageAdapter mAdapter;
	UtilClass util = UtilClass.getInstance();
	private TextView list_grid_header, topHeading;
	private ImageView homebtn, btn_right, btn_filter1, filterList, filterGrid;
	private RelativeLayout bell_rell;
	/**
	 * Checked row in the filter dialog. It lives on this fragment, while the chosen category key
	 * lives on activity.util.
	 */
	int selectedfilterIndex = 0;
	ArrayList<LayoutChild> videoCatList = new ArrayList<LayoutChild>();
	LinearLayout ll_photowall_filter, ll_no_result;
	private View layoutview;
	/**
	 * The local video file built by the most recent cell tap.
	 */
	File file;
	HashMap<String, String> filterKeyMap;
	/**
	 * Set by the grid/list toggle and read only by the filter dialog. initControls and onResume
	 * decide the mode from UtilClass.vWall instead.
	 */
	private boolean inGrid = true;
	private GeneralSwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Display options for Universal Image Loader, passed only to VideoListAdapter, since grid
		// cells load through Glide. RGB_565 stores 2 bytes per pixel instead of 4, and images fade
		// in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is initialised here with a default
		// configuration built from the host activity.
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity()));
		imageLoader.init(config);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		layoutview = inflater.inflate(R.layout.pw_activity_grid, container,
				false);

		// The home button, heading, camera button, bell and filter bar belong to the activity
		// layout, not to layoutview. Visibility set on them here lasts beyond this fragment, which
		// is why onStop and onPause hide them again.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		tv_addNew = (TextView) layoutview.findViewById(R.id.tv_addNew);
		tv_addNew.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		txt_topHeading.setVisibility(View.VISIBLE);

		LinearLayout ll_main_pw_grid = (LinearLayout) layoutview
				.findViewById(R.id.ll_main_pw_grid);
		((MainHome_Activity) getActivity())
				.setBackground(ll_main_pw_grid);

		txt_filter = (TextView) layoutview.findViewById(R.id.txt_filter);
		txt_filter.setVisibility(View.GONE);

		list_grid_header = (TextView) layoutview
				.findViewById(R.id.tv_section_title);

		txt_filter.setOnClickListener(this);
		activity = ((MainHome_Activity) getActivity());

		// The database is opened only around the heading query; the value 17 is passed as given,
		// as a string.
		activity.databaseHandler.open();
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(17)));
		
		
		activity.databaseHandler.close();

		((ImageView) layoutview.findViewById(R.id.btn_right_camera))
				.setVisibility(View.GONE);
		btn_right = (ImageView) getActivity().findViewById(
				R.id.btn_right_video_camera);

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		btn_filter1 = (ImageView) layoutview.findViewById(R.id.btn_filter1);
		btn_filter1.setVisibility(View.VISIBLE);
		btn_filter1.setOnClickListener(this);

		ll_photowall_filter = (LinearLayout) getActivity().findViewById(
				R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.VISIBLE);
		filterGrid = (ImageView) layoutview.findViewById(R.id.iv_change_grid);
		filterList = (ImageView) layoutview.findViewById(R.id.iv_change_list);

		filterList.setOnClickListener(this);
		filterGrid.setOnClickListener(this);

		ll_no_result = (LinearLayout) layoutview
				.findViewById(R.id.ll_no_result);
		swipeLayout = (GeneralSwipeRefreshLayout) layoutview
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		grid = (GridView) layoutview.findViewById(R.id.grid);
		list = (ListView) layoutview.findViewById(R.id.list);
		// The swipe layout asks this listener before starting a pull-to-refresh, and a refresh can
		// begin only when it returns false. It returns true when the visible view is past its
		// first row, has no child laid out yet, or has its first child partly above the top. For
		// example, a first child with top -12 returns true, so the pull scrolls the view instead.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
					return grid.getFirstVisiblePosition() > 0 || grid.getChildAt(0) == null || grid.getChildAt(0).getTop() < 0;
				} else {
					return list.getFirstVisiblePosition() > 0 || list.getChildAt(0) == null || list.getChildAt(0).getTop() < 0;
				}
			}
		});
		// Fills both adapters from the database before branding colours are applied and analytics
		// are logged.
		initControls(layoutview);
		branding(layoutview);
		MyApplication.setScreenNameGa(
				(MainHome_Activity) getActivity(),
				"Video Wall");
		// Logs an event named after the current event, for example "Expo:Start Video Wall" for an
		// event named Expo.
		FlurryAgent.logEvent(
				(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":"
						+ "Start Video Wall"));
		return layoutview;

	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity())
				.setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
	}

	/**
	 * When online, a RefreshTask runs first and the view is rebuilt in its callback, so the lists
	 * reflect refreshed data. Offline, the view is rebuilt at once from what the database already
	 * holds. The arguments false and "2" are passed as given.
	 */
	public void init() {

		if (UtilClass.isNetworkAvailable(activity)) {

			RefreshTask refreshTask = new RefreshTask(activity,
					new ProcessTask() {
						@Override
						public void completeTask() {
							// The task can finish after the fragment has been detached, when
							// getActivity() would be null, so rebuilding and stopping the spinner
							// happen only while the fragment is still added.
							if (isAdded()) {
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								initControls(layoutview);
							}
						}
					},
					false,
					"2");
			refreshTask.execute();

		} else {
			initControls(layoutview);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Any exception from starting the analytics session is printed and swallowed, so the
		// lifecycle continues.
		try {
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);			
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
		
		// Hides the activity-level filter bar and buttons so they do not stay on screen over the
		// next screen. onResume shows them again.
		ll_photowall_filter = (LinearLayout) getActivity().findViewById(
				R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.GONE);

		btn_right.setVisibility(View.GONE);
		btn_filter1.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each toggle hides its own icon and shows the other one, so only the icon for
			// switching away is visible. Both adapters are already set, so switching needs no
			// reload.
			case R.id.iv_change_grid:
				filterGrid.setVisibility(View.GONE);
				filterList.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				inGrid = true;
				// Static, so the chosen mode survives this fragment and is applied by onResume,
				// initControls and canChildScrollUp.
				UtilClass.vWall = "GRID";
				break;

			case R.id.iv_change_list:
				filterGrid.setVisibility(View.VISIBLE);
				filterList.setVisibility(View.GONE);
				grid.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				inGrid = false;
				UtilClass.vWall = "LIST";
				break;
						
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
	
			case R.id.btn_right_video_camera:
				// Opens UploadVideoConditionFragment through util.startFragment under the tag
				// "RecordVideoFragment".
				UploadVideoConditionFragment uploadVideoCondition_Fragment = new UploadVideoConditionFragment();
				((MainHome_Activity) getActivity()).util.startFragment(
						this,
						uploadVideoCondition_Fragment,
						"RecordVideoFragment", true);
				break;
			case R.id.btn_filter1:
				openFilterDialog();
				break;
		}
	}

	/**
	 * Colours header parts from the current event's Branding. The title and its container use the
	 * font colour as their background.
	 */
	@Override
	public void branding(View layout) {

		RelativeLayout include_header = (RelativeLayout) layout
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) layout
				.findViewById(R.id.rl_title_container);
		rl_title_container
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		RelativeLayout include_list_grid_header = (RelativeLayout) layout
				.findViewById(R.id.include_list_grid_header);
		include_list_grid_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity())
				.setNotificationLayout(28);
		// Adding FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN hides the status bar while
		// this screen is resumed.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);

		// Re-applies the static grid/list mode, which may have been changed elsewhere while this
		// fragment was not resumed.
		if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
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
		ll_photowall_filter = (LinearLayout) getActivity().findViewById(
				R.id.ll_photowall_filter);
		ll_photowall_filter.setVisibility(View.VISIBLE);

		btn_right.setVisibility(View.VISIBLE);
		btn_filter1.setVisibility(View.VISIBLE);

	}

	private void initControls(View layout) {

		// Guards the async path from init's callback, where the fragment may no longer have an
		// activity.
		if (getActivity() != null) {

			activity.databaseHandler.open();
			// Rebuilt from the database on every call. Null children are skipped, as is the
			// category whose value equals util.NO_VIDEO_CATEGORY (compared ignoring case).
			videoCatList = new ArrayList<LayoutChild>();
			ArrayList<LayoutChild> allCategory = activity.databaseHandler
					.getMultipleLayoutChild(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"35",
							null);

			if (allCategory != null && !allCategory.isEmpty()) {
				for (LayoutChild laychild : allCategory) {
					if (laychild != null && !laychild.value.equalsIgnoreCase(util.NO_VIDEO_CATEGORY)) {
						videoCatList.add(laychild);
					}
				}
			}

			// The lists are cleared in place once they exist, so any earlier adapter still holding
			// thisPhGList sees it empty until it is replaced below.
			if (mHeaderNames == null) {
				if (videoCatList != null && !videoCatList.isEmpty()) {
					mHeaderNames = new ArrayList<String>(videoCatList.size());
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

			if (thisPhGList == null) {
				thisPhGList = new ArrayList<VideoG>();
			} else {
				thisPhGList.clear();
			}
			int startIndex = 0;
			ArrayList<VideoG> videoGs = null;
			// Key "-1" means all categories: an empty category string is then passed to
			// getAllVideoG. For example, "-1" gives category "" and header "All". Key "5" gives
			// category "5" and the header name that getPhotoCategoryName finds for "5", or null if
			// no category has that key.
			String category = "";
			if (!activity.util.selectedVideoCategory.equalsIgnoreCase("-1")) {
				category = activity.util.selectedVideoCategory;
			}
			videoGs = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID, null,
					category, "");

			if (activity.util.selectedVideoCategory.equalsIgnoreCase("-1")) {
				mHeaderNames.add("All");
			} else {
				mHeaderNames
						.add(getPhotoCategoryName(activity.util.selectedVideoCategory));
			}

			// Every loaded video's categoryName is overwritten with the single header name. That
			// makes one section starting at index 0 that covers all of them.
			if (videoGs != null && !videoGs.isEmpty()) {
				for (int j = 0; j < videoGs.size(); j++) {
					if (activity.util.selectedVideoCategory.equalsIgnoreCase("-1")) {
						videoGs.get(j).categoryName = "All";
					} else {
						videoGs.get(j).categoryName = getPhotoCategoryName(activity.util.selectedVideoCategory);
					}
				}
				thisPhGList.addAll(videoGs);
				mHeaderPositions.add(startIndex);
				startIndex = startIndex + videoGs.size();
			}
			activity.databaseHandler.close();

			if (sections == null) {
				sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
			} else {
				sections.clear();
			}

			// SimpleSectionedGridAdapter wraps ImageAdapter and is given the grid and the sections
			// array built from the two parallel lists. The header bar colour comes from Branding.
			mAdapter = new ImageAdapter(getActivity(), thisPhGList);
			for (int i = 0; i < mHeaderPositions.size(); i++) {
				sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions
						.get(i), mHeaderNames.get(i)));
			}

			// Set the grid adapter
			simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
					mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
			simpleSectionedGridAdapter.setGridView(grid);
			// Set the sections
			simpleSectionedGridAdapter.setSections(sections
					.toArray(new SimpleSectionedGridAdapter.Section[0]));
			grid.setAdapter(simpleSectionedGridAdapter);
			// Safe to read index 0, because exactly one header name was added above, even when no
			// videos were found.
			list_grid_header.setText(mHeaderNames.get(0));

			listAdapter = new VideoListAdapter(thisPhGList, getActivity(),
					options, imageLoader);

			if (UtilClass.vWall.equalsIgnoreCase("GRID")) {
				grid.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				// An empty result hides the refresh container and header and shows the no-result
				// view. Nothing here shows them again; showResultViews does that after a filter
				// choice that returns videos.
				if (thisPhGList.isEmpty()) {
					swipeLayout.setVisibility(View.GONE);
					((RelativeLayout) layout.findViewById(R.id.include_list_grid_header)).setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				filterGrid.setVisibility(View.GONE);
				filterList.setVisibility(View.VISIBLE);

			} else {
				grid.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				if (thisPhGList.isEmpty()) {
					swipeLayout.setVisibility(View.GONE);
					((RelativeLayout) layout.findViewById(R.id.include_list_grid_header)).setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
				filterGrid.setVisibility(View.VISIBLE);
				filterList.setVisibility(View.GONE);
			}

			// The list adapter is set in both modes, so the toggle only swaps visibility.
			list.setAdapter(listAdapter);
		}
	}

	/**
	 * Shows the refresh container and header again and hides the no-result view when there are
	 * videos.
	 */
	private void showResultViews() {
		if (!thisPhGList.isEmpty()) {
			swipeLayout.setVisibility(View.VISIBLE);
			layoutview.findViewById(R.id.include_list_grid_header).setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear search of videoCatList by key, ignoring case. Returns the first matching value, or
	 * null when the list is empty or no key matches.
	 */
	private String getPhotoCategoryName(String id) {

		String categoryName = null;
		if (videoCatList != null && !videoCatList.isEmpty()) {

			for (int i = 0; i < videoCatList.size(); i++) {
				LayoutChild chld = videoCatList.get(i);
				if (id.equalsIgnoreCase(chld.key)) {
					categoryName = chld.value;
					break;
				}
			}
		}

		return categoryName;
	}

	/**
	 * Caches an item view's children in a SparseArray stored as that view's tag, keyed by id. The
	 * first lookup of an id calls findViewById and later lookups reuse the cached view. The tag
	 * must be unset or already such a SparseArray, otherwise the cast fails.
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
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

	/**
	 * Grid cell adapter over thisPhGList. Its count tracks the shared list, and getItemId returns
	 * the position itself.
	 */
	private class ImageAdapter extends BaseAdapter {
		ArrayList<VideoG> videoGList;
		private LayoutInflater mInflater;

		public ImageAdapter(Context context, ArrayList<VideoG> objects) {

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			videoGList = objects;

		}

		public int getCount() {
			return videoGList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new cell is inflated only when there is no recycled view. image and playIcon come
			// from the ViewHolder cache, while the other children are found again on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.vw_grid_item, parent, false);
			}
			final ImageView image = ViewHolder.get(convertView, R.id.image);
			ImageView playIcon = ViewHolder.get(convertView, R.id.iv_play);
			final ProgressBar bar = (ProgressBar) convertView
					.findViewById(R.id.loading);

			TextView txt_vw_title = (TextView) convertView
					.findViewById(R.id.txt_vw_title);
			final LinearLayout loadingLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_loading);
			final VideoG phg = videoGList.get(position);
			txt_vw_title.setText(phg.caption);

			try {
				String shortPath = phg.filepath;
				// Glide loads the video's filepath (a thumbnail) into the cell with centre-crop
				// and a placeholder shown while it loads.
				Glide.with(VideoWallGrid_Fragment.this.getActivity())
						.load(shortPath)
						.centerCrop()
						.placeholder(R.drawable.image_placeholder)
						.crossFade()
						.into(image);


				// The listener is set again on every bind, so a recycled cell always plays the
				// video at its current position, captured in phg.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String filePath_;
						String pVideopath = phg.filepath;
						// Turns a thumbnail path into its video path by replacing "_thumb." and
						// everything after it with ".mp4". For example, "clips/a12_thumb.jpg"
						// becomes "clips/a12.mp4". Paths without that marker are kept as they are.
						if (pVideopath.contains("_thumb.")) {
							int pIndex = pVideopath.indexOf("_thumb.");
							filePath_ = pVideopath.substring(0, pIndex) + ".mp4";
						} else {
							filePath_ = pVideopath;
						}
						String ext = phg.filepath.substring(phg.filepath
								.lastIndexOf('.'));

						// The local copy lives at the CS directory + "Video" + eventID + "_" + ID
						// + "/" + caption + ".mp4". For example, event 3, video 41 and caption
						// "Keynote" give <dir>Video3_41/Keynote.mp4.
						final String fileName = phg.caption + ".mp4";

						String filePath = UtilClass.getInstance()
								.getCSDirpath("")
								+ "Video" + phg.eventID + "_" + phg.ID
								+ "/";
						System.out.println("assest: " + filePath + fileName);
						file = new File(filePath + fileName);
						// A final local copy is taken because the shared field file can be
						// reassigned by another tap before the download finishes.
						final File videoFile = file;

						// An existing local copy plays at once. Otherwise it is downloaded when
						// online, and a toast is shown when offline.
						if (file.exists()) {
							playVideo(file.getPath());
						} else {
							if (UtilClass.isNetworkAvailable(getActivity())) {
								VideoDownloadTask task = new VideoDownloadTask(
										VideoWallGrid_Fragment.this
												.getActivity(), phg,
										new ProcessTask() {

											@Override
											public void completeTask() {
												// After the download, the same local path is played,
												// but only if the fragment is still added; any
												// exception from playing is ignored.
												if (isAdded()) {
													try {
														playVideo(videoFile.getPath());
													} catch (Exception e) {
													}
												}
											}
										});
								task.execute();
							} else {
								Toast.makeText(getActivity(),
										R.string.nonet,
										Toast.LENGTH_SHORT).show();
							}
						}

						// The tap is tracked every time, whether the video was already stored,
						// downloaded, or blocked by being offline.
						MyApplication.setGATracking(
								getActivity(),
								"Video Wall",
								"Download Video", fileName, null);

					}
				});

			} catch (Exception ex) {
				// A failure while binding is printed, and the cell is still returned without its
				// image or click handler.
				ex.printStackTrace();
			}
			return convertView;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Work is paused only for a fling on API levels below 11. Every other scroll state resumes
		// work.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (Build.VERSION.SDK_INT < 11)
				setPauseWork(true);
		} else {
			setPauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	protected boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();

	/**
	 * The flag is written under the lock. Turning it off calls notifyAll, so any thread waiting on
	 * mPauseWorkLock wakes and rechecks it.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public void playVideo(String pVideoFile) {

		System.out.println("Video File : " + pVideoFile);
		// The local file path is given as a file:// Uri. If no installed app accepts the VIEW
		// intent for video/mp4, startActivity throws and a toast is shown instead.
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a category picker dialog coloured from Branding. Choosing a row stores its key in
	 * activity.util and reloads thisPhGList, the header and both adapters for that category. The
	 * dialog is shown only when at least one real category has videos.
	 */
	void openFilterDialog() {
		String title = "Filter by Category";

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View convertView = inflater.inflate(
				R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);

		final Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		(convertView.findViewById(R.id.view_bottom))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		final TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		(convertView.findViewById(R.id.view_sep)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
									final View v, int position, long id) {

				if (position > -1) {
					// The dialog is closed before the rebuild, so the grid or list updates behind
					// it.
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					// Rows come from FilterAdapter and are LayoutChild entries built below, with
					// "All" at position 0.
					LayoutChild layoutChild = (LayoutChild) lv
							.getAdapter().getItem(position);
					if (layoutChild != null) {
						selectedfilterIndex = position;

						// Stored on activity.util, so later refreshes through initControls keep
						// using this category.
						activity.util.selectedVideoCategory = layoutChild.key;
						if (!layoutChild.key.equalsIgnoreCase("-1")) {

							activity.databaseHandler.open();
							ArrayList<VideoG> videoGs = null;
							videoGs = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID,
									null, layoutChild.key, "");
							activity.databaseHandler.close();

							// A null result takes the else branch: the grid is emptied and a
							// no-record toast appears. An empty but non-null result instead adds
							// the header with no section, and showResultViews then leaves the
							// views as they are.
							if (videoGs != null) {
				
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
								
								// The header uses the dialog row's own value rather than looking
								// the key up in videoCatList.
								mHeaderNames.add(layoutChild.value);
								if (videoGs != null && !videoGs.isEmpty()) {
									for (int j = 0; j < videoGs.size(); j++) {
										videoGs.get(j).categoryName = layoutChild.value;
									}
									thisPhGList.addAll(videoGs);
									mHeaderPositions.add(startIndex);
									startIndex = startIndex + videoGs.size();
								}
								
								mAdapter = new ImageAdapter(getActivity(), thisPhGList);
								if (inGrid) {
									grid.setVisibility(View.VISIBLE);
									list.setVisibility(View.GONE);
								} else {
									grid.setVisibility(View.GONE);
									list.setVisibility(View.VISIBLE);
								}
								for (int i = 0; i < mHeaderPositions.size(); i++) {
									sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions
											.get(i), (CharSequence) mHeaderNames
											.get(i)));
								}

								// Set the grid adapter
								simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
										mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
								simpleSectionedGridAdapter.setGridView(grid);
								// Set the sections
								simpleSectionedGridAdapter.setSections(sections
										.toArray(new SimpleSectionedGridAdapter.Section[0]));
								grid.setAdapter(simpleSectionedGridAdapter);
								list_grid_header.setText(mHeaderNames.get(0));

								listAdapter = new VideoListAdapter(thisPhGList, getActivity(),
										options, imageLoader);
								list.setAdapter(listAdapter);
								// Shows the refresh container and header again when the chosen
								// category has videos, undoing the empty state that initControls
								// may have set.
								showResultViews();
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

								// Only the grid adapter is replaced here; the list adapter and
								// header text are not.
								mAdapter = new ImageAdapter(getActivity(), thisPhGList);
								// Set the grid adapter
								simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
										mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
								simpleSectionedGridAdapter.setGridView(grid);
								// Set the sections
								simpleSectionedGridAdapter.setSections(sections
										.toArray(new SimpleSectionedGridAdapter.Section[0]));
								grid.setAdapter(simpleSectionedGridAdapter);
								Toast.makeText(getActivity(), R.string.no_record,
										Toast.LENGTH_LONG).show();
							}

						} else {
							// The "All" row. An empty category string loads every video of the
							// event, and because selectedVideoCategory was just set to "-1", the
							// header is always "All" on this path.
							activity.databaseHandler.open();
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
							int startIndex = 0;
							ArrayList<VideoG> videoGs = null;
							String category = "";
							videoGs = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID,
									null, category, "");

							if (activity.util.selectedVideoCategory.equalsIgnoreCase("-1")) {
								mHeaderNames.add("All");
							} else {
								mHeaderNames.add(getPhotoCategoryName(activity.util.selectedVideoCategory));
							}

							if (videoGs != null && !videoGs.isEmpty()) {
								for (int j = 0; j < videoGs.size(); j++) {
									if (activity.util.selectedVideoCategory.equalsIgnoreCase("-1")) {
										videoGs.get(j).categoryName = "All";
									} else {
										videoGs.get(j).categoryName = getPhotoCategoryName(activity.util.selectedVideoCategory);
									}
								}
								thisPhGList.addAll(videoGs);
								mHeaderPositions.add(startIndex);
								startIndex = startIndex + videoGs.size();
							}
							activity.databaseHandler.close();

							mAdapter = new ImageAdapter(getActivity(), thisPhGList);
							for (int i = 0; i < mHeaderPositions.size(); i++) {
								sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions
										.get(i), (CharSequence) mHeaderNames
										.get(i)));
							}
							if (inGrid) {
								grid.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							} else {
								grid.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
							}

							// Set the grid adapter
							simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(getActivity(),
									mAdapter, R.layout.pw_grid_item_header, R.id.header_layout, R.id.imgheader, activity.util.currentevents.Branding.getHeaderBar());
							simpleSectionedGridAdapter.setGridView(grid);
							// Set the sections
							simpleSectionedGridAdapter.setSections(sections
									.toArray(new SimpleSectionedGridAdapter.Section[0]));
							grid.setAdapter(simpleSectionedGridAdapter);
							list_grid_header.setText(mHeaderNames.get(0));

							listAdapter = new VideoListAdapter(thisPhGList, getActivity(),
									options, imageLoader);
							list.setAdapter(listAdapter);
							showResultViews();
						}
					}
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		textView.setText(title);
		// "All", with key "-1", is always the first row, so position 0 matches the default
		// selectedfilterIndex of 0.
		ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();
		LayoutChild all = new LayoutChild();
		all.key = "-1";
		all.value = "All";
		layoutChildList.add(all);

		// only offer categories that contain at least one video
		if (videoCatList != null && !videoCatList.isEmpty()) {
			for (int k = 0; k < videoCatList.size(); k++) {
				LayoutChild layoutChild = videoCatList.get(k);
				// Each kept category is copied into a new LayoutChild holding only its key and
				// value.
				LayoutChild child = new LayoutChild();

				// The database is opened and closed once per category to count that category's
				// videos.
				activity.databaseHandler.open();
				ArrayList<VideoG> videoGs = null;
				videoGs = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID,
						null, videoCatList.get(k).key, "");
				activity.databaseHandler.close();

				if (videoGs != null && videoGs.size() > 0) {
					child.key = layoutChild.key;
					child.value = layoutChild.value;
					layoutChildList.add(child);
				}
			}
		}
		FilterAdapter adapter = new FilterAdapter(this,
				android.R.layout.simple_list_item_single_choice,
				layoutChildList);
		lv.setAdapter(adapter);
		if (selectedfilterIndex > -1) {
			lv.setItemChecked(selectedfilterIndex, true);
		}
		dialog = alertDialog.create();
		// A count of 1 means only "All" is present, so a toast is shown instead of the dialog.
		if (lv.getCount() > 1) {
			dialog.show();

			// Posted so it runs after the dialog's first layout pass, when the heights are
			// measured. The height is the list height, plus the button height, plus twice its top
			// and twice its bottom padding, plus the title height, plus 20. For example, 400 + (48
			// + 16 + 16) + 50 + 20 = 550 px.
			new Handler().post(new Runnable() {
				public void run() {
					int height = lv.getHeight();
					int textCloseHeight = cancelButton.getHeight()
							+ cancelButton.getTotalPaddingTop() * 2
							+ cancelButton.getTotalPaddingBottom() * 2;
					height = height + textCloseHeight + textView.getHeight();
					height = height + 20;
					// Updating the Dialog Height
					dialog.getWindow().setLayout(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							height);
				}
			});
		} else {
			Toast.makeText(getActivity(), R.string.no_cat_record,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try {
				// Both branches call init. With IS_OPTIMIZED_SERVICE set, the spinner is stopped
				// first; otherwise it runs until init's task callback stops it. An exception also
				// stops it.
				if (util.IS_OPTIMIZED_SERVICE) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					init();
				}else{
					init();
				}
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Uses reflection to set the support Fragment's private mChildFragmentManager field to
		// null after detaching. A missing field or denied access is rethrown as a
		// RuntimeException.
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
